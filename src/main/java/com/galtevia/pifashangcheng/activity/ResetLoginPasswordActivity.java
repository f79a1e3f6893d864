/*
 * Lets a user set a new login password for the account stored in preferences by requesting a
 * verification code (sent as the phone field) and then submitting that code with the new password.
 * getData reads the stored account and creates one Timer. Tapping the code label starts a 60-tick
 * countdown on that Timer and posts the code request, while text watchers and flags decide when
 * the submit button is enabled. handIn posts the reset request; on success it clears the stored
 * uid and login timestamp and opens LoginActivity. Both network callbacks move to the UI thread
 * before touching views, and a shared loading popup covers each request.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ForgetAndResetPasswordRequest;
import com.galtevia.pifashangcheng.request.VerifyCodeRequest;
import com.galtevia.pifashangcheng.respond.ForgetAndResetPasswordRespond;
import com.galtevia.pifashangcheng.respond.VerifyCodeRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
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

public class ResetLoginPasswordActivity extends BaseActivity {
    // region 数据定义
    //region [UI]
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    /**
     * Doubles as the countdown label; it is enabled only when an account was loaded and no
     * countdown is running.
     */
    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_verifyCode)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_rePassword)
    EditText etRePassword;
    /**
     * Enabled by enableHandIn and disabled while a reset request is in flight.
     */
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    //endregion

    //region [数据]
    private String userAccount;
    /**
     * Read from the "uid" preference next to the account.
     */
    private String userID;
    /**
     * Countdown length in timer ticks; the task runs every 1000 ms, so this is about 60 seconds
     * before a new code can be requested.
     */
    private static final int RE_GET_VERIFY_CODE_TIME = 60;
    /**
     * Ticks left in the current countdown; reset before each schedule and decremented only on the
     * UI thread inside the timer task.
     */
    private int getVerifyCodeTimerCount;
    /**
     * Submit-gating flags: isAccountAdded comes from preferences, isGotVerifyCode is set when a
     * code request is sent and cleared by reGetVerifyCode, and the Added flags track whether each
     * field is non-empty.
     */
    private boolean isAccountAdded;
    private boolean isGotVerifyCode;
    private boolean isVerifyCodeAdded;
    private boolean isLoginPasswordAdded;
    private boolean isLoginPasswordCheckAdded;

    //endregion

    //region [工具]
    private Timer getVerifyCodeTimer;
    /**
     * The current countdown task, or null; each path that replaces or ends it cancels it first so
     * the old task stops being scheduled.
     */
    private TimerTask getVerifyCodeTimerTask;
    /**
     * Loading popup currently shown, or null once hidden; showWaitting and hideWaitting share it
     * so a request shows at most one.
     */
    private BasePopupView waitingPopupView;
    //endregion
    // endregion

    // region 通用事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_password);
        // Bind before initView so the @BindView fields hold views for whatever setup it runs.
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
        initResetLoginPassword();
    }

    private void initResetLoginPassword() {
        getBundleData();

        getSharedPreferencesData();

        // Created only once; gotoGetVerifyCode schedules on this Timer and relies on it being
        // non-null.
        if (null == getVerifyCodeTimer) {
            getVerifyCodeTimer = new Timer();
        }
    }

    /**
     * Reads the account and uid saved in the app's config preferences. The code label is enabled
     * and isAccountAdded is set only when a non-empty account is stored; with none, no code can be
     * requested, so submit stays disabled.
     */
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userAccount = sharedPreferences.getString("userAccount", null);
        if (!TextUtils.isEmpty(userAccount)) {
            tvAccount.setText(userAccount);
            tvGetVerifyCode.setEnabled(true);
            isAccountAdded = true;
        }
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {

    }

    private void initTopBar() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Clearing this field, including the setText("") calls in gotoGetVerifyCode and
        // reGetVerifyCode, flips isVerifyCodeAdded to false and disables submit again.
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isVerifyCodeAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Records whether a new password was typed; the six-character minimum is enforced in
        // handIn, not by the button state.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isLoginPasswordAdded = !TextUtils.isEmpty(s);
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
                isLoginPasswordCheckAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables submit only when an account is loaded, a code has been requested and the code field
     * is non-empty; for example, typing a code before tapping the request label leaves it
     * disabled.
     */
    private void enableHandIn() {
        boolean isAble = isAccountAdded && isGotVerifyCode && isVerifyCodeAdded;
        btHandIn.setEnabled(isAble);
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
     * ButterKnife routes clicks on the back area, the code label and the submit button here by
     * view id.
     */
    @OnClick({R.id.ll_left, R.id.tv_getVerifyCode, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_getVerifyCode:
                gotoGetVerifyCode();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    /**
     * Checks the new password length, then posts the reset request with the code and hashes of
     * both password fields. A five-character password shows a dialog and sends nothing. Six or
     * more characters disable submit and show the loading popup until a reply or a failure
     * arrives.
     */
    private void handIn() {
        if (etPassword.getText().toString().length() < 6) {
            showText("温馨提示", "登录密码不可少于 6 位");
        } else {
            // Disabled so a second tap cannot send a duplicate request; the network-failure path
            // turns it back on directly.
            btHandIn.setEnabled(false);
            showWaitting("设置登录密码中...");

            ForgetAndResetPasswordRequest forgetAndResetPasswordRequest = new ForgetAndResetPasswordRequest();
            forgetAndResetPasswordRequest.setPhone(userAccount);
            forgetAndResetPasswordRequest.setCode(etVerifyCode.getText().toString());
            // Both password fields are sent as MD5Utils hashes, not as the typed text.
            forgetAndResetPasswordRequest.setPassword(MD5Utils.getMD5Code(etPassword.getText().toString()));
            forgetAndResetPasswordRequest.setQrPassword(MD5Utils.getMD5Code(etRePassword.getText().toString()));

            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            // The whole request object is serialized to JSON and sent as a single form parameter
            // named json.
            param.put("json", JSONUtils.parseJSON(forgetAndResetPasswordRequest));
            Log.e("[Request]", "[ForgetAndResetPasswordRequest]");

            NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The callback may run off the main thread, so view changes are posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            btHandIn.setEnabled(true);
                            Toast.makeText(ResetLoginPasswordActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is a one-shot stream and is read here, before posting; only the
                    // resulting string crosses to the UI thread.
                    final String result = response.body().string();
                    Log.e("[Response]", "[ForgetAndResetPasswordRespond][result]" + result);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            ForgetAndResetPasswordRespond forgetAndResetPasswordRespond = JSONUtils.parseJSON(result, ForgetAndResetPasswordRespond.class);
                            if (null != forgetAndResetPasswordRespond) {
                                // Result "0" means success and "1" a rejection whose resultNote is
                                // shown; any other value only leaves the popup hidden.
                                switch (forgetAndResetPasswordRespond.getResult()) {
                                    case "0":
                                        handleForgetAndResetPasswordRespond(forgetAndResetPasswordRespond);
                                        break;
                                    case "1":
                                        Toast.makeText(ResetLoginPasswordActivity.this, forgetAndResetPasswordRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        // A rejection empties the code field and ends the
                                        // countdown so a fresh code can be requested.
                                        reGetVerifyCode();
                                        break;
                                }
                            } else {
                                Toast.makeText(ResetLoginPasswordActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Logs the user out locally by clearing uid and writing -1 as loginTimestamp, then opens
     * LoginActivity. commit writes synchronously, so the cleared values are stored before the next
     * screen starts.
     */
    private void handleForgetAndResetPasswordRespond(ForgetAndResetPasswordRespond forgetAndResetPasswordRespond) {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("uid", null);
        edit.putLong("loginTimestamp", -1);
        edit.commit();

        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Starts a countdown on the label and requests a code. The label stays disabled for the whole
     * countdown. With RE_GET_VERIFY_CODE_TIME at 60, the first tick runs at once and shows 59, and
     * one tick per second brings it to 0. The sixty-first tick, about 60 s later, re-enables the
     * label and shows the re-get text.
     */
    private void gotoGetVerifyCode() {
        tvGetVerifyCode.setEnabled(false);
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();

        // Cancel any earlier countdown so only the new task stays scheduled.
        if (null != getVerifyCodeTimerTask) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }

        getVerifyCodeTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Post-decrement: the test uses the old value and the label shows the new
                        // one, so 60 is displayed as 59, and this branch ends once the old value
                        // reaches 0.
                        if (getVerifyCodeTimerCount-- > 0) {
                            tvGetVerifyCode.setText(getString(R.string.readyGetVerifyCodePre) + getVerifyCodeTimerCount + getString(R.string.readyGetVerifyCodePost));
                        } else {
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
                            // The task cancels itself from inside its own UI-thread run so the
                            // Timer stops scheduling it.
                            if (null != getVerifyCodeTimerTask) {
                                getVerifyCodeTimerTask.cancel();
                                getVerifyCodeTimerTask = null;
                            }
                        }
                    }
                });
            }
        };
        // Set before scheduling because a delay of 0 lets the first tick start right away.
        getVerifyCodeTimerCount = RE_GET_VERIFY_CODE_TIME;

        getVerifyCodeTimer.schedule(getVerifyCodeTimerTask, 0, 1000);
        getVerifyCode();
        // Marked as requested as soon as the call is sent, not when the reply arrives; a rejected
        // reply clears it through reGetVerifyCode.
        isGotVerifyCode = true;
    }

    /**
     * Posts a code request for the stored account and reports the outcome as a toast. A "1" result
     * shows the server note and resets through reGetVerifyCode, while a network failure only shows
     * an error and leaves the countdown running.
     */
    private void getVerifyCode() {
        showWaitting("获取验证码中...");

        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.setPhone(userAccount);

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(verifyCodeRequest));
        Log.e("[Request]", "[VerifyCodeRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        Toast.makeText(ResetLoginPasswordActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[VerifyCodeRespond][received]");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        VerifyCodeRespond verifyCodeRespond = JSONUtils.parseJSON(result, VerifyCodeRespond.class);
                        if (null != verifyCodeRespond) {
                            switch (verifyCodeRespond.getResult()) {
                                case "0":
                                    handleVerifyCodeRespond(verifyCodeRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ResetLoginPasswordActivity.this, verifyCodeRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    reGetVerifyCode();
                                    break;
                            }
                        } else {
                            Toast.makeText(ResetLoginPasswordActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void handleVerifyCodeRespond(VerifyCodeRespond verifyCodeRespond) {
        Log.e("[ForgetActivity]", "[handleVerifyCodeRespond]");
        Toast.makeText(this, "验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the screen to its state before a request: empties and focuses the code field, clears
     * isGotVerifyCode, re-enables the label with its re-get text and cancels the running
     * countdown. Used after either server call reports result "1".
     */
    private void reGetVerifyCode() {
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();
        isGotVerifyCode = false;
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
        if (null != getVerifyCodeTimerTask) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
    }

    /**
     * Shows a title and message in a ConfirmTextView popup; both callbacks are empty, so the
     * dialog only informs.
     */
    private void showText(String title, String content) {
        ConfirmTextView confirmTextView = new ConfirmTextView(
                this,
                title,
                content,
                R.layout.confirm_text,
                new ConfirmTextView.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });

        new XPopup.Builder(this)
                .asCustom(confirmTextView)
                .show();
    }

    /**
     * Hides the soft keyboard, then shows a loading popup that neither outside taps nor the back
     * key dismiss. If a popup is already showing, it is kept and the new title is ignored; a
     * missing or no-longer-shown popup is replaced.
     */
    private void showWaitting(String title) {
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (null == waitingPopupView) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        } else if (!waitingPopupView.isShow()) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        }
    }

    /**
     * Dismisses and forgets the popup so the next showWaitting builds a new one; with no popup it
     * does nothing.
     */
    private void hideWaitting() {
        if (null != waitingPopupView) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * Cancelling the Timer stops further countdown ticks once the screen is gone; the keyboard is
     * also hidden.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != getVerifyCodeTimer) {
            getVerifyCodeTimer.cancel();
            getVerifyCodeTimer = null;
        }

        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard after the default back handling; the top-bar back area also comes through
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    // endregion

}
