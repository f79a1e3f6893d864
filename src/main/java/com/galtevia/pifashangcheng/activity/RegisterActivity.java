/*
 * A registration screen where the user enters a phone number, asks the server to send a
 * verification code, then enters the code, a password twice and an optional invite code, ticks the
 * agreement and submits. Text watchers and the agreement toggle keep a set of boolean flags, and
 * the register button is enabled only while all six are true. Requesting a code starts a
 * one-second countdown on a Timer created in initRegisterFromLocal, which must have run before
 * gotoGetVerifyCode; onDestroy cancels it. Both server calls post a single "json" form field to
 * the same service address and hand results to the UI thread, where result "0" means success and
 * "1" failure. A successful registration stores the phone number in preferences and opens the
 * login screen.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.CompleteUserInforRequest;
import com.galtevia.pifashangcheng.request.VerifyCodeRequest;
import com.galtevia.pifashangcheng.respond.RegisterRespond;
import com.galtevia.pifashangcheng.respond.VerifyCodeRespond;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * Number of countdown ticks at a 1000 ms period. Starting from 60, the ticks show 59 down to
     * 0, and the 61st tick, about 60 seconds after the request, re-enables the get-code button.
     */
    private static final int RE_GET_VERIFY_CODE_TIME = 60;
    @BindView(R.id.fl_left)
    FrameLayout flLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_verifyCode)
    EditText etVerifyCode;
    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_rePassword)
    EditText etRePassword;
    @BindView(R.id.et_inviteCode)
    EditText etInviteCode;

    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.bt_register)
    Button btRegister;

    /**
     * One Timer serves the whole screen; each countdown is a new TimerTask scheduled on it, and
     * finished or replaced tasks are cancelled and dropped.
     */
    private Timer getVerifyCodeTimer;
    /**
     * Non-null while a countdown is scheduled; the account watcher checks it before re-enabling
     * the get-code button.
     */
    private TimerTask getVerifyCodeTimerTask;
    /**
     * Seconds left in the countdown, read and decremented only inside the Runnable posted to the
     * UI thread.
     */
    private int getVerifyCodeTimerCount;
    private BasePopupView waitingPopupView;
    /**
     * Readiness flags, one per required input, ANDed together by enableHandIn and enableRegister.
     * isGotVerifyCode is set once a code request is sent and cleared when the account changes or
     * the server rejects the request.
     */
    private boolean isAccountAdded;
    private boolean isGotVerifyCode;
    private boolean isVerifyCodeAdded;
    private boolean isPasswordAdded;
    private boolean isRePasswordAdded;
    private boolean isAgreementAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding comes before initView so the annotated view fields are already set when initView
        // runs.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    @Override
    protected void getData() {
        initTopBar();
        initRegister();
    }

    private void initRegister() {
        initRegisterFromLocal();
        initRegisterFromServer();
    }

    private void initRegisterFromServer() {

    }

    private void initRegisterFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // The null check keeps a repeated call from replacing a Timer that may still have a
        // countdown scheduled.
        if (getVerifyCodeTimer == null) {
            getVerifyCodeTimer = new Timer();
        }
    }

    private void getSharedPreferencesData() {

    }

    private void getBundleData() {

    }

    private void initTopBar() {
        // On API 23 and above, content is laid out under the status bar and dark status-bar icons
        // are requested for a light background.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ivLeft.setBackgroundResource(R.mipmap.left_black);
        flLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.register));
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number invalidates an earlier code request. The reset runs
                // first and disables the button; it is then re-enabled only if the field is
                // non-empty. For example, typing "1" into an empty field enables it, and deleting
                // that character leaves it disabled.
                reSetGetVerifyCode();
                if (TextUtils.isEmpty(s)) {
                    isAccountAdded = false;
                } else {
                    isAccountAdded = true;
                    if (getVerifyCodeTimerTask == null) {
                        tvGetVerifyCode.setEnabled(true);
                    }
                }
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-emptiness is tracked here; whether the code is correct is decided by
                // the server in handIn.
                isVerifyCodeAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is not checked while typing; register rejects passwords shorter than 6
                // characters on submit.
                isPasswordAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etRePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isRePasswordAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void enableHandIn() {
        // For example, with every field filled and the agreement ticked but no code requested yet,
        // isGotVerifyCode is false and the button stays disabled.
        btRegister.setEnabled(isAccountAdded && isGotVerifyCode && isVerifyCodeAdded && isPasswordAdded && isRePasswordAdded && isAgreementAdded);
    }

    /**
     * Unlike reGetVerifyCode, this leaves the get-code button disabled with its initial label and
     * does not clear the code field; the caller decides whether to re-enable it.
     */
    private void reSetGetVerifyCode() {
        isGotVerifyCode = false;
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setText(getString(R.string.getVerifyCode));
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    @Override
    protected void reGetData() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * ButterKnife routes clicks on these six views here; the onClick override above does nothing.
     */
    @OnClick({R.id.fl_left, R.id.tv_agreement, R.id.tv_agreement2, R.id.tv_getVerifyCode, R.id.ll_agreement, R.id.bt_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_left:
                onBackPressed();
                break;
            case R.id.tv_agreement:
                seeAgreement();
                break;
            case R.id.tv_agreement2:
                seeAgreement2();
                break;
            case R.id.ll_agreement:
                agreeAgreement();
                break;
            case R.id.tv_getVerifyCode:
                gotoGetVerifyCode();
                break;
            case R.id.bt_register:
                register();
                break;
        }
    }

    private void register() {
        String tempPassword = etPassword.getText().toString();
        // "12345" is rejected with a toast and nothing is sent; "123456" passes. The check applies
        // only to the first password field, while both fields are hashed and sent by handIn.
        if (TextUtils.isEmpty(tempPassword) || tempPassword.length() < 6) {
            Toast.makeText(this, "密码必须大于等于6位字符", Toast.LENGTH_LONG).show();
            return;
        }
        handIn();
    }

    private void seeAgreement() {
        // WebActivity receives the page title, a close flag and the page address as extras;
        // seeAgreement2 does the same for the privacy page.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("topTitle", "示例商城用户协议");
        intent.putExtra("close",true);
        intent.putExtra("url", "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=05ed02b34f6d4e74970552d7f280cb3a");
        startActivity(intent);
    }

    private void seeAgreement2() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("topTitle", "示例商城隐私协议");
        intent.putExtra("close",true);
        intent.putExtra("url", "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=8");
        startActivity(intent);
    }

    private void agreeAgreement() {
        // The image's selected state is the source of truth; the flag is copied from it after
        // toggling, so each tap flips both together.
        ivAgreement.setSelected(!ivAgreement.isSelected());
        isAgreementAdded = ivAgreement.isSelected();
        enableRegister();
    }

    private void gotoGetVerifyCode() {
        // Disabling the button at once blocks repeated taps while the request and countdown start.
        tvGetVerifyCode.setEnabled(false);
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();
        // A cancelled TimerTask cannot be rescheduled, and two live tasks would both decrement the
        // shared counter, so any earlier task is cancelled and replaced with a new one.
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
        // Counts down once per second before the code may be requested again
        getVerifyCodeTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so the counter and the label are
                // touched only inside a Runnable posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Post-decrement compares before lowering: at 1 the test passes and the
                        // label shows 0; at 0 it fails, the counter drops to -1, and the button
                        // comes back with the retry label.
                        if (getVerifyCodeTimerCount-- > 0) {
                            tvGetVerifyCode.setText(getString(R.string.readyGetVerifyCodePre) + getVerifyCodeTimerCount + getString(R.string.readyGetVerifyCodePost));
                        } else {
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
                            // The task cancels itself once the countdown ends, so the Timer stops
                            // calling it.
                            if (getVerifyCodeTimerTask != null) {
                                getVerifyCodeTimerTask.cancel();
                                getVerifyCodeTimerTask = null;
                            }
                        }
                    }
                });
            }
        };
        // The counter is set before scheduling; the first tick fires with no delay but only reads
        // the counter after its Runnable reaches the UI thread.
        getVerifyCodeTimerCount = RE_GET_VERIFY_CODE_TIME;
        getVerifyCodeTimer.schedule(getVerifyCodeTimerTask, 0, 1000);
        getVerifyCode();
        // The flag is set as soon as the request is sent, before any reply; a "1" reply clears it
        // again through reGetVerifyCode.
        isGotVerifyCode = true;
    }

    /**
     * Serialises the phone number into a request object and posts it as the "json" parameter; the
     * OkHttp callbacks arrive off the UI thread.
     */
    private void getVerifyCode() {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setPhone(etAccount.getText().toString());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(request));
        Log.e("[Request]", "[VerifyCodeRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(
                this,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RegisterActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread because reading it is blocking
                        // I/O; only the parsed result is handled on the UI thread.
                        String result = response.body().string();
                        Log.e("[Respond]", "[VerifyCodeRespond][received]");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VerifyCodeRespond respond = JSONUtils.parseJSON(result, VerifyCodeRespond.class);
                                // A null parse result is reported like a network error. Result
                                // values other than "0" and "1" match no case and change nothing.
                                if (respond != null) {
                                    // "0": success, "1": failure
                                    switch (respond.getResult()) {
                                        case "0":
                                            handleVerifyCodeRespond(respond);
                                            break;
                                        case "1":
                                            Toast.makeText(RegisterActivity.this, respond.getResultNote(), Toast.LENGTH_LONG).show();
                                            reGetVerifyCode();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(RegisterActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                }
        );
    }

    /**
     * Used after the server rejects a code request: it clears the typed code, stops the countdown
     * and lets the user ask again at once.
     */
    private void reGetVerifyCode() {
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();
        isGotVerifyCode = false;
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
    }


    /**
     * Shows a confirmation toast only; the response fields are not read.
     */
    private void handleVerifyCodeRespond(VerifyCodeRespond respond) {
        Toast.makeText(RegisterActivity.this, "验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
    }

    private void enableRegister() {
        // Same condition as enableHandIn; this copy is the one called when the agreement is
        // toggled.
        btRegister.setEnabled(isAccountAdded && isGotVerifyCode && isVerifyCodeAdded && isPasswordAdded && isRePasswordAdded && isAgreementAdded);
    }

    private void handIn() {
        // The button is disabled and a blocking loading popup shown before the request, so it
        // cannot be submitted twice.
        btRegister.setEnabled(false);
        showWaitting("注册账号中...");
        CompleteUserInforRequest request = new CompleteUserInforRequest();
        request.setPhone(etAccount.getText().toString());
        request.setCode(etVerifyCode.getText().toString());
        // Both password fields pass through MD5Utils.getMD5Code, so the plain text is not placed
        // in the request.
        request.setPassword(MD5Utils.getMD5Code(etPassword.getText().toString()));
        request.setQrPassword(MD5Utils.getMD5Code(etRePassword.getText().toString()));
        request.setInviteCode(etInviteCode.getText().toString());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(request));
        NetWorkUtils.getDataFromServer(
                this,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every failure path hides the popup and calls enableHandIn to
                                // recompute the button state from the flags; on success the button
                                // stays disabled.
                                hideWaitting();
                                Toast.makeText(RegisterActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                enableHandIn();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.e("[Response]", "[RegisterRespond][result]" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitting();
                                // Parsing happens after the popup is hidden, so a null result
                                // still leaves the screen usable, with a network error toast.
                                RegisterRespond respond = JSONUtils.parseJSON(result, RegisterRespond.class);
                                if (respond != null) {
                                    // "0": success, "1": failure
                                    switch (respond.getResult()) {
                                        case "0":
                                            handleRegisterRespond(respond);
                                            break;
                                        case "1":
                                            Toast.makeText(RegisterActivity.this, respond.getResultNote(), Toast.LENGTH_LONG).show();
                                            enableHandIn();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(RegisterActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                    enableHandIn();
                                }
                            }
                        });

                    }
                }
        );
    }

    private void handleRegisterRespond(RegisterRespond respond) {
        // The phone number is saved under "userAccount" in the config preferences; commit writes
        // synchronously before the login screen is started. This activity is not finished, so it
        // stays on the back stack.
        SharedPreferences.Editor editor = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE).edit();
        editor.putString("userAccount", etAccount.getText().toString());
        editor.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void showWaitting(String tip) {
        // Hides the soft keyboard, if a view has focus, so it does not cover the loading popup.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built only when none exists or the previous one is no longer showing. If
        // one is already showing, its tip text is left unchanged.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(tip)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(tip)
                        .show();
            }
        }
    }

    /**
     * The reference is cleared after dismissal so the next showWaitting builds a fresh popup.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops any countdown still scheduled, so no further ticks start
        // after the screen is destroyed.
        if (getVerifyCodeTimer != null) {
            getVerifyCodeTimer.cancel();
            getVerifyCodeTimer = null;
        }
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // Also reached from the top-bar back button. The keyboard is hidden after the default back
        // handling so it does not linger over the previous screen.
        super.onBackPressed();
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
