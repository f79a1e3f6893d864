/*
 * Pay-password entry box: a layout holding one EditText and six TextViews is inflated into this
 * FrameLayout, and a TextWatcher on the EditText shows its length as one dot per box. When the
 * text reaches exactly six characters, the listener set through setComparePassword receives it
 * through inputFinished. The text is then cleared, which blanks the boxes again. This view itself
 * calls only inputFinished; the interface's other two methods are left to whoever holds the
 * listener.
 */
package com.galtevia.pifashangcheng.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;

/**
 * 输入6位支付密码的控件: six boxes show a dot per digit typed into a see-through EditText laid over
 * them. When the sixth digit is in, inputFinished gets the password and the boxes are cleared for
 * another try.
 */
public class EnterPayPasswordView extends FrameLayout {

    //密码位数
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Holds the typed digits; the six boxes only ever show dots, never the characters.
     */
    private EditText et_password;
    private TextView[] tv_passwords;
    /**
     * May stay null, in which case a full entry is still cleared but reported to no one.
     */
    private onPasswordListener listener;

    public EnterPayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_enter_pay_password, this, true);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_passwords = new TextView[]{
                (TextView) findViewById(R.id.tv_password1),
                (TextView) findViewById(R.id.tv_password2),
                (TextView) findViewById(R.id.tv_password3),
                (TextView) findViewById(R.id.tv_password4),
                (TextView) findViewById(R.id.tv_password5),
                (TextView) findViewById(R.id.tv_password6)};
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // Box i gets a dot when more than i characters are typed, e.g. three digits
                    // fill boxes 0 to 2.
                    tv_passwords[i].setText(i < password.length() ? "●" : "");
                }
                // Only exactly six fires. Clearing re-runs this watcher with empty text, which
                // blanks every box without firing again.
                if (password.length() == PASSWORD_LENGTH) {
                    if (listener != null) {
                        listener.inputFinished(password);
                    }
                    //清空，便于重新输入
                    s.clear();
                }
            }
        });
    }

    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    public interface onPasswordListener {
        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }
}
