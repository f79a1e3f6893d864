/*
 * Shows a centered confirm dialog whose title, content text, layout resource and Callback are
 * fixed at construction. onCreate looks up each view by id and skips any that the chosen layout
 * lacks. It writes the title and content only when they are non-empty, and wires cancel and
 * confirm so that each tap dismisses the dialog and then reports onCancel or onConfirm. The size,
 * animator and max-size overrides return 0 or delegate to CenterPopupView.
 */
package com.galtevia.pifashangcheng.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

public class ConfirmTextView extends CenterPopupView {

    private int layout;
    private Callback callback;
    String title, content;

    public ConfirmTextView(Context context, String title, String content, int layout, Callback callback) {
        super(context);
        this.title = title;
        this.content = content;
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        // A null or empty title keeps whatever text the layout defines; the same rule applies to
        // content below.
        if (tv_title != null && !TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        TextView tv_content = findViewById(R.id.tv_content);
        if (tv_content != null && !TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss is requested before the callback, so the callback runs while the
                    // dialog is already closing.
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
        }
    }

    // 返回自定义弹窗的宽度
    @Override
    protected int getPopupWidth() {
        // Returns 0 rather than a pixel width, so the width is left to how CenterPopupView treats
        // a zero value.
        return 0;
    }

    // 返回自定义弹窗的高度
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * This override and the two below only call super, so their behavior matches the base class.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Exactly one method fires per button tap, after dismiss has been called.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
