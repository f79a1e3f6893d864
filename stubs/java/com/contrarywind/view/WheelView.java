// Stand-in for PickerView's WheelView: one wheel of a picker, built on the platform NumberPicker.
package com.contrarywind.view;

import android.content.Context;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    public enum DividerType {
        FILL
    }
}
