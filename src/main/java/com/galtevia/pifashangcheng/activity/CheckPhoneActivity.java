/*
 * Screen that confirms the phone number stored locally as the user's account by requesting a code
 * from the server, checking what the user types against that code, and then opening
 * BindPhoneActivity. The account comes from SharedPreferences and is the number the request is
 * sent to. A java.util.Timer drives a 60-second countdown that blocks repeated requests. Three
 * boolean flags, updated by the preference load, the code request and the text watcher, decide
 * together whether the submit button is enabled. A RESULT_OK with a non-empty "userAccount" from
 * BindPhoneActivity is passed back to this screen's caller before it finishes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.VerifyCodeRequest;
import com.galtevia.pifashangcheng.respond.CheckAccountByPhoneRespond;
import com.galtevia.pifashangcheng.respond.VerifyCodeRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Timer ticks run on the Timer's background thread, but each tick posts its work through
 * runOnUiThread, so the countdown field and the views are only touched on the main thread.
 */
public class CheckPhoneActivity extends BaseActivity {

    //region 固定常量

    private static final int RE_GET_VERIFY_CODE_TIME = 60;      //重复获取验证码时间，60秒

    //endregion

    //region 获取结果码标记

    private static final int BIND_PHONE = 0;  //绑定手机号

    //endregion

    //region 内部变量

    private BasePopupView confirmPopupView;//确认提示框

    /**
     * At most one countdown task exists at a time: every place that starts or ends a countdown
     * cancels this task and sets the field to null first.
     */
    private TimerTask getVerifyCodeTimerTask;               //获取验证码倒计时任务，60s后才能重新获取

    /**
     * Created once in initCheckPhoneFromLocal and cancelled in onDestroy; a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer getVerifyCodeTimer;//获取验证码定时器
    /**
     * Set to 60 when a countdown starts and decremented once per tick; it reaches -1 on the tick
     * that ends the countdown.
     */
    private int getVerifyCodeTimerCount;//倒计时剩余秒数

    /**
     * Set to null by hideWaitting, so the next showWaitting always builds a new loading popup.
     */
    private BasePopupView waitingPopupView;//等待提示框

    /**
     * enableHandIn enables submit only when all three flags are true; each flag is updated by a
     * different path, and that path calls enableHandIn again where it can.
     */
    private boolean isAccountAdded;             //手机号是否添加（第一个条件）
    /**
     * Set to true as soon as the request is sent, not when the code arrives, so handIn must still
     * check that verifyCode is non-null.
     */
    private boolean isGotVerifyCode;            //是否已经获取验证码（第二个条件）true 已获取到 ， false 未获取到
    private boolean isVerifyCodeAdded;          //验证码是否添加（第三个条件）

    //endregion

    //region 绑定控件

    //region 按钮

    @BindView(R.id.bt_handIn)
    Button btHandIn;

    //endregion

    //region 布局

    @BindView(R.id.ll_left)
    LinearLayout llLeft;

    //endregion

    //region 文本/编辑框

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Shows the stored account; the code request uses userAccount, not this text.
     */
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_verifyCode)
    EditText etVerifyCode;

    //endregion

    //region 图像

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    //endregion

    //endregion

    //region 内部变量

    private String verifyCode;//后台返回的手机验证码
    /**
     * Read here but not used by any method shown.
     */
    private String userID;//用户ID，从SharedPreferences中获取
    private String userAccount;//用户账号，从SharedPreferences中获取

    //endregion

    //region View、Data、Adapter、Listener

    //region 初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView so that the bound views are already set when
        // any setup step touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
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
        // initTopBar is empty, so only initCheckPhone has an effect here.
        initTopBar();
        initCheckPhone();
    }

    private void initTopBar() {

    }

    private void initCheckPhone() {
        // The local step loads the account and creates the timer, which gotoGetVerifyCode needs
        // before the first tap on the get-code view.
        initCheckPhoneFromLocal();
        initCheckPhoneFromServer();
    }

    private void initCheckPhoneFromServer() {

    }

    private void initCheckPhoneFromLocal() {
        // getBundleData is empty, so the Intent extras are not read.
        getBundleData();
        getSharedPreferencesData();
        //初始化定时器
        if (getVerifyCodeTimer == null) {
            getVerifyCodeTimer = new Timer();
        }
    }

    private void getBundleData() {

    }

    private void getSharedPreferencesData() {
        //获取本地数据
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), 0);
        //用户账号
        userAccount = sharedPreferences.getString("userAccount",null);
        // If no account is stored, the get-code view keeps whatever enabled state the layout gives
        // it, and isAccountAdded stays false, so submit cannot be enabled.
        if (!TextUtils.isEmpty(userAccount)){
            tvAccount.setText(userAccount);
            // The selected state is used only as a visual marker that an account is present.
            ivIcon.setSelected(true);
            //启用获取验证码
            tvGetVerifyCode.setEnabled(true);
            //填写账号
            isAccountAdded = true;
            // Only one of the three flags is true at this point, so this call still leaves submit
            // disabled.
            enableHandIn();
        }
        //用户ID
        userID = sharedPreferences.getString("uid",null);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

        //验证码变化监听器
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts as entered, whatever its length; the actual comparison
                // happens in handIn.
                isVerifyCodeAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //endregion

    //region 注册广播、启动服务、获取数据
    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    @Override
    protected void reGetData() {

    }

    //endregion

    //region 功能函数
    /**
     * 重置获取验证码状态
     */
    private void reSetGetVerifyCode() {
        //更新状态
        isGotVerifyCode = false;
        // Unlike the end of a countdown, this restores the first-time label rather than the re-get
        // label.
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setText(getString(R.string.getVerifyCode));
        // The null check allows this to be called when no countdown is running, for example after
        // the timer has already finished.
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
    }

    private void enableHandIn() {
        // Re-evaluated on every change to a flag; for example, with the account loaded and a code
        // requested, typing one character enables the button and clearing the field disables it
        // again.
        btHandIn.setEnabled(isAccountAdded && isGotVerifyCode && isVerifyCodeAdded);
    }

    //region 事件监听
    @Override
    public void onClick(View v) {

    }

    /**
     * ButterKnife sends clicks on these three views here; the View.OnClickListener override above
     * is left empty.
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
     * Order matters: the view is disabled and the old task cancelled before the new one is
     * scheduled, so two countdowns never update the label at once.
     */
    private void gotoGetVerifyCode() {
        //停用获取验证码,避免短时间随便点击即可重复获取验证码
        tvGetVerifyCode.setEnabled(false);
        //清除验证码框文本
        etVerifyCode.setText("");
        // Clearing the field sets isVerifyCodeAdded to false through the text watcher, so submit
        // turns off until a new code is typed.
        etVerifyCode.requestFocus();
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
                        // This is a post-decrement checked against zero. Starting at 60, the first
                        // tick shows 59, and the tick that starts at 1 shows 0. The next tick
                        // finds 0, drops the count to -1 and restores the view, about 60 seconds
                        // after the start.
                        if (getVerifyCodeTimerCount-- > 0) {
                            tvGetVerifyCode.setText(getString(R.string.readyGetVerifyCodePre) + getVerifyCodeTimerCount + getString(R.string.readyGetVerifyCodePost));
                        } else {
                            //倒计时结束,重置
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
                            // Cancelling from inside the task's own run stops later ticks; the
                            // null check covers the case where a reset has already cleared the
                            // field.
                            if (getVerifyCodeTimerTask != null) {
                                getVerifyCodeTimerTask.cancel();
                                getVerifyCodeTimerTask = null;
                            }
                        }
                    }
                });
            }
        };
        // Set before scheduling because the first tick runs with zero delay.
        getVerifyCodeTimerCount = CheckPhoneActivity.RE_GET_VERIFY_CODE_TIME;
        // The task is scheduled with no initial delay and then runs every 1000 ms on the Timer's
        // thread.
        getVerifyCodeTimer.schedule(getVerifyCodeTimerTask, 0, 1000);
        //获取验证码
        getVerifyCode();
        // Marks a code as requested while the network call is still pending; reGetVerifyCode and
        // reSetGetVerifyCode set it back to false.
        isGotVerifyCode = true;
    }

    private void handIn() {
        // Disabled first so that a double tap cannot open two bind screens. After a mismatch,
        // reSetGetVerifyCode clears isGotVerifyCode, and a new code must be requested before the
        // button turns on again.
        btHandIn.setEnabled(false);
        //验证码可能尚未返回
        if (verifyCode != null && verifyCode.equals(etVerifyCode.getText().toString())){
            Intent intent = new Intent(this,BindPhoneActivity.class);
            startActivityForResult(intent,CheckPhoneActivity.BIND_PHONE);
        }else {
            Toast.makeText(this,"验证码不匹配，请重新验证",Toast.LENGTH_LONG).show();
            reSetGetVerifyCode();
        }
    }


    /**
     * A null response is ignored. An isHas value of exactly "0" means the number is free. An empty
     * value or any other value is treated as already bound: a notice is shown and the screen stays
     * open.
     */
    private void handleCheckAccountByPhoneRespond(CheckAccountByPhoneRespond checkAccountByPhoneRespond) {
        if (checkAccountByPhoneRespond != null) {
            String isHas = checkAccountByPhoneRespond.getIsHas();
            if (TextUtils.isEmpty(isHas) || !"0".equals(isHas)) {
                //已存在，提示
                btHandIn.setEnabled(true);
                showText("温馨提示", "当前手机号已被其他账号绑定，同一手机号不可同时绑定多个账号！");
                return;
            }
            //手机号未被绑定，返回结果
            Intent intent = new Intent();
            intent.putExtra("userAccount", userAccount);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * If a popup is already on screen, a new call is dropped and the visible message stays. A new
     * popup is built only when none exists or the previous one has closed.
     */
    private void showText(String title, String content) {
        //隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            // The keyboard is hidden first so that it does not cover the centred popup.
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (confirmPopupView == null) {
            confirmPopupView = new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(false)
                    .asCustom(new ConfirmTextView(this, title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    }))
                    .show();
            return;
        }
        if (!confirmPopupView.isShow()) {
            confirmPopupView = new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(false)
                    .asCustom(new ConfirmTextView(this, title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    }))
                    .show();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // 显示获取验证码中
        showWaitting("获取验证码中...");
        // The request object is serialized to JSON and sent as a single form field named "json".
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        //获取手机号
        verifyCodeRequest.setPhone(userAccount);
        // 使用LinkedHashMap存放数据
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        // 将手机号封装到json
        param.put("json", JSONUtils.parseJSON(verifyCodeRequest));
        // Logs only the request JSON; the response log below leaves out the body because it
        // contains the code.
        Log.e("[Request]","[VerifyCodeRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        Toast.makeText(CheckPhoneActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp callback thread before switching to the main thread, because
                // view work must happen there.
                final String result = response.body().string();
                //返回数据中包含验证码，不写入日志
                Log.e("[Response]","[VerifyCodeRespond][received]");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        //处理返回数据
                        VerifyCodeRespond verifyCodeRespond = JSONUtils.parseJSON(result, VerifyCodeRespond.class);
                        if (null != verifyCodeRespond) {
                            //获取结果:0-成功 1-失败
                            String registerResult = verifyCodeRespond.getResult();
                            // Only "0" and "1" are handled; any other result just hides the
                            // waiting popup and leaves the countdown running.
                            switch (registerResult) {
                                case "0":
                                    handleVerifyCodeRespond(verifyCodeRespond);
                                    break;
                                case "1":
                                    //验证码发送失败
                                    Toast.makeText(CheckPhoneActivity.this, verifyCodeRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    // A failed send stops the countdown at once, so the user can
                                    // ask for a new code without waiting 60 seconds.
                                    reGetVerifyCode();
                                    break;
                            }
                        } else {
                            // Reached when the body cannot be parsed into a VerifyCodeRespond.
                            Toast.makeText(CheckPhoneActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });


            }

            ;
        });
    }

    /**
     * 处理获取验证码结果
     */
    private void handleVerifyCodeRespond(VerifyCodeRespond verifyCodeRespond) {
        //保存code
        verifyCode = verifyCodeRespond.getCode();
        // A success result with an empty code is treated as a failed send.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "验证码发送失败，请重新点击发送", Toast.LENGTH_LONG).show();
            //重置获取验证码功能
            reSetGetVerifyCode();
            return;
        }
        Toast.makeText(this, "验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
        // The log line confirms that a code arrived without writing its value.
        Log.e("[ForgetActivity]", "[handleVerifyCodeRespond][Code] received");
    }



    //region 显示/隐藏等待中
    private void showWaitting(String title) {
        //隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (waitingPopupView == null) {
            // The loading popup cannot be dismissed by tapping outside it or pressing back; only
            // hideWaitting closes it, and both network callbacks call it.
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
            return;
        }
        if (!waitingPopupView.isShow()) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        }
    }

    /**
     * Safe to call when no popup is open, because the null check makes a second call do nothing.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }
    //endregion

    /**
     * 重新获取验证码
     */
    private void reGetVerifyCode() {
        //清空验证码文本，获取焦点
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();
        //更新状态
        isGotVerifyCode = false;
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
        //关闭倒计时任务
        getVerifyCodeTimerTask.cancel();
        getVerifyCodeTimerTask = null;
    }
    //endregion

    //endregion

    //region 回调函数/接口
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CheckPhoneActivity.BIND_PHONE:
                // A cancelled or empty result from the bind screen is ignored, and this screen
                // stays open.
                if (resultCode == RESULT_OK && data != null) {
                    //获取手机号
                    String phone = data.getStringExtra("userAccount");
                    // An OK result without a phone number is treated as a failed bind, so the user
                    // must request and enter a new code.
                    if (TextUtils.isEmpty(phone)){
                        showText("温馨提示","绑定账号失败，请重新验证！");
                        reSetGetVerifyCode();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("userAccount", phone);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    //endregion

    //endregion

    //region Android事件监听
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭获取验证码定时器
        if (getVerifyCodeTimer != null) {
            // Cancelling the timer drops any pending countdown ticks, so none run after the
            // activity is gone.
            getVerifyCodeTimer.cancel();
        }
        //隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after super.onBackPressed, which may already have started
        // finishing the activity.
        super.onBackPressed();
        //隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    //endregion
}
