/*
 * Runs a screen where the user binds a phone number: they type a number, request an SMS
 * verification code, type the code, and submit both with the stored user id. Three boolean flags
 * are updated by the text watchers and the network callbacks, and together they decide when the
 * submit button is enabled. A shared Timer drives a once-per-second countdown that keeps the "get
 * code" link disabled until it runs out. Both network calls are POSTs through NetWorkUtils, and
 * their callbacks move work to the UI thread before touching views. A successful bind returns the
 * number to the caller via setResult.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.BindPhoneRequest;
import com.galtevia.pifashangcheng.request.VerifyCodeRequest;
import com.galtevia.pifashangcheng.respond.BindPhoneRespond;
import com.galtevia.pifashangcheng.respond.VerifyCodeRespond;
import com.galtevia.pifashangcheng.util.JSONUtils;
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

public class BindPhoneActivity extends BaseActivity {
    LinearLayout llLeft;
    TextView tvTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.et_verifyCode)
    EditText etVerifyCode;
    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    /**
     * True while the phone field holds any text; set only by the account watcher.
     */
    private boolean isAccountAdded;
    /**
     * True while the code field holds any text; clearing the field from code also resets it,
     * because setText("") fires the watcher.
     */
    private boolean isVerifyCodeAdded;
    /**
     * Set as soon as a code request is sent, not when the server confirms it; cleared when the
     * number changes or the server answers "1".
     */
    private boolean isGotVerifyCode;
    /**
     * Countdown length in ticks; the task ticks once per second.
     */
    private static final int RE_GET_VERIFY_CODE_TIME = 60;
    /**
     * Decremented on the UI thread by the countdown task; reset to RE_GET_VERIFY_CODE_TIME each
     * time a new countdown starts.
     */
    private int getVerifyCodeTimerCount;
    /**
     * Created once in initBindPhoneFromServer and cancelled in onDestroy; gotoGetVerifyCode
     * schedules on it, so it must exist before the code link is clicked.
     */
    private Timer getVerifyCodeTimer;
    /**
     * Non-null only while a countdown is running; the account watcher uses this to decide whether
     * the code link may be re-enabled.
     */
    private TimerTask getVerifyCodeTimerTask;
    /**
     * Kept so a second showWaitting call does not open a second popup while one is visible.
     */
    private BasePopupView waitingPopupView;
    /**
     * Read from the config preferences under "uid"; stays null if no value was stored, and is sent
     * as-is in the bind request.
     */
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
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
        initBindPhone();
    }

    private void initBindPhone() {
        initBindPhoneFromLocal();
        initBindPhoneFromServer();
    }
    /**
     * Creates the Timer only if none exists yet, so repeated calls reuse a single timer thread.
     */
    private void initBindPhoneFromServer() {
        getBundleData();
        getSharedPreferencesData();
        if (getVerifyCodeTimer == null) {
            getVerifyCodeTimer = new Timer();
        }
    }
    private void getSharedPreferencesData() {
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), MODE_PRIVATE).getString("uid", null);
    }
    private void getBundleData(){

    }
    private void initBindPhoneFromLocal() {

    }
    private void initTopBar(){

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
                // Any edit to the number invalidates an earlier code request: the flag is cleared,
                // the countdown stops and the link goes back to its default text.
                reSetGetVerifyCode();
                if (TextUtils.isEmpty(s)) {
                    isAccountAdded = false;
                } else {
                    isAccountAdded = true;
                    // reSetGetVerifyCode always nulls the task just above, so this check is true
                    // whenever the field is non-empty and the link is re-enabled.
                    if (getVerifyCodeTimerTask == null) {
                        tvGetVerifyCode.setEnabled(true);
                    }
                }
                // Selected state of the icon mirrors whether a number has been entered.
                ivIcon.setSelected(isAccountAdded);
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
                isVerifyCodeAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Submit is allowed only when a number is entered, a code was requested for that number, and a
     * code is typed.
     */
    private void enableHandIn() {
        btHandIn.setEnabled(isAccountAdded && isGotVerifyCode && isVerifyCodeAdded);
    }
    /**
     * Leaves the link disabled; the caller re-enables it if the field is not empty.
     */
    private void reSetGetVerifyCode() {
        isGotVerifyCode = false;
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setText(getString(R.string.getVerifyCode));
        // Cancelling and dropping the task stops the countdown from overwriting the link text on
        // its next tick.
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
     * The button is disabled first so a double tap cannot send two bind requests; only the
     * network-failure path turns it back on.
     */
    private void handIn() {
        btHandIn.setEnabled(false);
        showWaitting("绑定手机号中...");
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        bindPhoneRequest.setUid(userID);
        // The request type is sent as the string "0".
        bindPhoneRequest.setType(String.valueOf(0));
        bindPhoneRequest.setMobile(etAccount.getText().toString());
        bindPhoneRequest.setVerificatioCode(etVerifyCode.getText().toString());
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(bindPhoneRequest));
        Log.e("[Request]", "[BindPhoneRequest][json]");
        // OkHttp invokes these callbacks on a background thread, so every view change is posted
        // with runOnUiThread.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btHandIn.setEnabled(true);
                        hideWaitting();
                        Toast.makeText(BindPhoneActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before switching threads, so the blocking read does not
                // run on the UI thread.
                String result = response.body().string();
                Log.e("[Response]", "[BindPhoneRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        final BindPhoneRespond bindPhoneRespond = JSONUtils.parseJSON(result, BindPhoneRespond.class);
                        if (bindPhoneRespond != null) {
                            // Only "0" (bound) and "1" (rejected, with a server note) are handled;
                            // any other code only closes the loading popup.
                            switch (bindPhoneRespond.getResult()) {
                                case "0":
                                    handleBindPhoneRespond(bindPhoneRespond);
                                    break;
                                case "1":
                                    Toast.makeText(BindPhoneActivity.this, bindPhoneRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    // Clears the typed code and the requested flag, so the user
                                    // must request a new code before submitting again.
                                    reGetVerifyCode();
                                    break;
                            }
                        } else {
                            Toast.makeText(BindPhoneActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Hands the bound number back to the launching activity under "userAccount" and closes this
     * screen.
     */
    private void handleBindPhoneRespond(BindPhoneRespond bindPhoneRespond) {
        Intent intent = new Intent();
        intent.putExtra("userAccount", etAccount.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Hides the soft keyboard first so it does not cover the loading popup.
     */
    private void showWaitting(String des) {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built only when none exists or the old one is no longer showing, so
        // repeated calls never stack popups.
        if (waitingPopupView == null) {
            // Touch-outside and back-press dismissal are off, so hideWaitting is the only way this
            // popup closes.
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(des).show();
        } else if (!waitingPopupView.isShow()) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(des).show();
        }
    }
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            // Nulling the reference makes the next showWaitting build a fresh popup instead of
            // reusing a dismissed one.
            waitingPopupView = null;
        }
    }
    private void gotoGetVerifyCode() {
        // The link stays disabled until the countdown reaches its end branch.
        tvGetVerifyCode.setEnabled(false);
        // Clearing the field runs the code watcher, which sets isVerifyCodeAdded to false and
        // disables submit.
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();
        // A TimerTask cannot be scheduled again once cancelled or already scheduled, so any old
        // task is cancelled and a new one is built each time.
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
        getVerifyCodeTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Post-decrement trace with 60: the first tick tests 60 and shows 59; the
                        // tick that tests 1 shows 0; the next tick tests 0, takes the else branch
                        // and leaves the count at -1.
                        if (getVerifyCodeTimerCount-- > 0) {
                            tvGetVerifyCode.setText(getString(R.string.readyGetVerifyCodePre) + getVerifyCodeTimerCount + getString(R.string.readyGetVerifyCodePost));
                        } else {
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
                            // The task cancels itself so the timer stops firing once the link is
                            // active again.
                            if (getVerifyCodeTimerTask != null) {
                                getVerifyCodeTimerTask.cancel();
                                getVerifyCodeTimerTask = null;
                            }
                        }
                    }
                });
            }
        };
        getVerifyCodeTimerCount = RE_GET_VERIFY_CODE_TIME;
        // Zero delay makes the first tick run at once, so the text changes to the countdown right
        // after the click.
        getVerifyCodeTimer.schedule(getVerifyCodeTimerTask, 0, 1 * 1000);
        getVerifyCode();
        // Set before the server replies; a network failure leaves it true, while a "1" answer
        // clears it through reGetVerifyCode.
        isGotVerifyCode = true;
    }
    /**
     * Sends only the phone number; the reply just decides whether to confirm delivery or let the
     * user ask again.
     */
    private void getVerifyCode() {
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.setPhone(etAccount.getText().toString());
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(verifyCodeRequest));
        Log.e("[Request]", "[VerifyCodeRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindPhoneActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("[Response]","[VerifyCodeRespond][received]");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VerifyCodeRespond verifyCodeRespond = JSONUtils.parseJSON(result, VerifyCodeRespond.class);
                        if (verifyCodeRespond != null) {
                            switch (verifyCodeRespond.getResult()) {
                                case "0":
                                    handleVerifyCodeRespond(verifyCodeRespond);
                                    break;
                                case "1":
                                    Toast.makeText(BindPhoneActivity.this, verifyCodeRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    // Stops the countdown and re-enables the link right away, so
                                    // the user does not have to wait for it to run out.
                                    reGetVerifyCode();
                                    break;
                            }
                        } else {
                            Toast.makeText(BindPhoneActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Shared by the bind and code callbacks after a "1" result.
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
    private void handleVerifyCodeRespond(VerifyCodeRespond verifyCodeRespond) {
        Toast.makeText(BindPhoneActivity.this, "验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
        Log.e("[RegisterActivity]", "[handleVerifyCodeRespond]");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its thread and drops any scheduled countdown task, so no tick
        // can touch views after the activity is gone.
        if (getVerifyCodeTimer != null) {
            getVerifyCodeTimer.cancel();
            getVerifyCodeTimer = null;
        }
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after super.onBackPressed(), using whatever view still has focus
        // at that point.
        super.onBackPressed();
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
