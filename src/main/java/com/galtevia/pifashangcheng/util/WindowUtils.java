/*
 * Focuses an EditText and asks the input method to show the soft keyboard for it.
 */
package com.galtevia.pifashangcheng.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class WindowUtils {
    private WindowUtils() {}

    public static void openKeyboard(Context context, EditText editText) {
        // Focus comes first, because showSoftInput acts on the view that is to receive input.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
