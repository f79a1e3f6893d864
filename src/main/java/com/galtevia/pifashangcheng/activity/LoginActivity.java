/*
 * Runs the login screen, supporting phone-and-password login and Weixin or QQ login through the
 * Umeng social SDK. Either way, a request object is serialized to JSON and posted through
 * NetWorkUtils as the single form field "json". Callbacks arrive off the main thread and switch to
 * it with runOnUiThread before touching views. On result "0" the uid, status, RongIM token,
 * account text and a timestamp are committed to the shared preferences file, RongIM is connected
 * when a token came back, and the app moves on. An unbound third-party account first goes to
 * BindPhoneActivity, whose result returns through onActivityResult. The isForceLogin flag read
 * from the launching intent decides both where a finished login goes and what the back button
 * does.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.manager.MyActivityManager;
import com.galtevia.pifashangcheng.request.LoginByThirdPartyRequest;
import com.galtevia.pifashangcheng.request.LoginRequest;
import com.galtevia.pifashangcheng.respond.LoginByThirdPartyRespond;
import com.galtevia.pifashangcheng.respond.LoginRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.LogUtils;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Holds the two popups, the two input flags that gate the login button, the force-login flag and
 * the time of the last back press. Network callbacks post to the main thread with runOnUiThread
 * before reading or writing any of them.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code used by both places that open BindPhoneActivity for a result (an unbound
     * third-party login and the retry popup) and matched in onActivityResult.
     */
    private static final int BIND_PHONE = 0;
    //等待框
    private BasePopupView waitingPopupView;
    /**
     * Retry popup built by showText; the reference is kept so a call while it is still visible
     * does not stack a second one.
     */
    private BasePopupView confirmPopupView;
    @BindView(R.id.fl_left)
    FrameLayout flLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ll_weiXin)
    LinearLayout llWeiXin;
    @BindView(R.id.ll_QQ)
    LinearLayout llQQ;
    //是否为强制登录
    private boolean isForceLogin;
    /**
     * Whether each input field currently holds text; enableHandIn turns the login button on only
     * when both are true. The account flag is also set when a saved account is prefilled.
     */
    private boolean isAccountAdded;
    private boolean isPasswordAdded;
    /**
     * Values from the last successful login, reloaded from the shared preferences file on each
     * getLoginFromLocal call.
     */
    private String userAccount;
    private String userID;
    /**
     * Recreated on every getLoginFromLocal call; loginByQQ and loginByWeiXin dereference both, so
     * getLoginFromLocal must have run before those clicks are handled.
     */
    private UMShareAPI umShareAPI;
    private UMAuthListener umAuthListener;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long backTime;
    /**
     * Clears both fields and then reloads local data, so a saved account comes back while the
     * password always starts empty. Once the setListener watchers are attached, the clearing also
     * resets both input flags and disables the button before the account is refilled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        etAccount.setText("");
        etPassword.setText("");
        getLoginFromLocal();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_login);
        //绑定控件
        ButterKnife.bind(this);
        //初始化界面
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    /**
     * Sets up the title bar, then loads the locally saved state and the social-login listener.
     */
    @Override
    protected void getData() {
        //初始化顶部标题
        initTopBar();
        //初始化登陆
        initLogin();
    }

    private void initLogin() {
        getLoginFromLocal();
        getLoginFromServer();
    }

    private void getLoginFromServer() {

    }

    /**
     * Reads the force-login flag and the saved account, then creates the Umeng handle and the auth
     * listener that the Weixin and QQ buttons hand to getPlatformInfo.
     */
    private void getLoginFromLocal() {
        //获取bundledata
        getBundleData();
        //获取本地保存的账号
        getSharedPreferencesData();
        //umShareAPI实例化初始化
        umShareAPI = UMShareAPI.get(this);
        //初始化友盟联盟登陆监听器
        umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("onStart", "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("onComplete", "onComplete: 授权成功");
                String thirdUid = map.get("openid");
                String nickName = map.get("name");
                String userIcon = map.get("iconurl");
                if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                    loginByThirdParty(thirdUid, null, nickName, userIcon);
                } else if (SHARE_MEDIA.QQ.equals(share_media)) {
                    loginByThirdParty(null, thirdUid, nickName, userIcon);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("onError", "onError: 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("onCancel", "onCancel: 授权取消");
            }
        };
    }

    /**
     * Called from onComplete with only one of the two uid slots filled and the other null. The
     * push registration id goes along as the token, and the waiting popup stays up until a
     * callback calls hideWaitting.
     */
    private void loginByThirdParty(String weixinUid, String qqUid, String nickName, String userIcon) {
        showWaitting("登录账号中...");
        LoginByThirdPartyRequest loginByThirdPartyRequest = new LoginByThirdPartyRequest();
        loginByThirdPartyRequest.setThirdWUid(weixinUid);
        loginByThirdPartyRequest.setThirdQUid(qqUid);
        loginByThirdPartyRequest.setNickName(nickName);
        loginByThirdPartyRequest.setIcon(userIcon);
        loginByThirdPartyRequest.setToken(JPushInterface.getRegistrationID(this));
        Log.e("[LoginByThirdParty]", "[JPushInterface.getRegistrationID]" + JPushInterface.getRegistrationID(this));
        //创建集合将json和key
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The whole request travels as one JSON string under the key "json"; the LinkedHashMap
        // keeps form fields in insertion order.
        param.put("json", JSONUtils.parseJSON(loginByThirdPartyRequest));
        Log.e("[Request]", "[LoginByThirdPartyRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(
                this, NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //主线程提示网络链接错误
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitting();
                                Toast.makeText(LoginActivity.this,
                                        getString(R.string.errorNetwork),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here, on the callback thread, because string() does
                        // blocking I/O; only the finished string crosses to the main thread.
                        final String result = response.body().string();
                        Log.e("[Response]", "[LoginRespond][result]");
                        //返回数据成功判断成功与失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitting();
                                LoginByThirdPartyRespond loginByThirdPartyRespond = JSONUtils.parseJSON(result,
                                        LoginByThirdPartyRespond.class);
                                // A null parse result, meaning the body could not be mapped, gets
                                // the generic network-error toast. Result "0" continues the login,
                                // and "1" shows the server's note. Any other code only closes the
                                // popup.
                                if (loginByThirdPartyRespond != null) {
                                    //处理登陆结果数据
                                    switch (loginByThirdPartyRespond.getResult()) {
                                        //登陆成功
                                        case "0":
                                            handleLoginByThirdPartyRespond(loginByThirdPartyRespond);
                                            break;
                                        //登陆失败
                                        case "1":
                                            Toast.makeText(LoginActivity.this,
                                                    loginByThirdPartyRespond.getResultNote(),
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    //登陆出现未知错误
                                    Toast.makeText(LoginActivity.this,
                                            getString(R.string.errorNetwork),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Commits the session before looking at isBind, so uid and tokens are stored even when the
     * account still needs a phone. Only isBind "1" continues like a password login; null, empty or
     * any other value opens BindPhoneActivity for a result.
     */
    private void handleLoginByThirdPartyRespond(LoginByThirdPartyRespond loginByThirdPartyRespond) {
        //保存用户登陆信息
        SharedPreferences config = SharedPreferencesUtils.getIntense(this, getString(R.string.config),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putString("userAccount", etAccount.getText().toString());
        editor.putString("uid", loginByThirdPartyRespond.getUid());
        editor.putString("userState", loginByThirdPartyRespond.getStatus());
        editor.putString("ryToken", loginByThirdPartyRespond.getRyToken());
        //记录登陆时间
        editor.putLong("loginTimestamp", System.currentTimeMillis());
        // commit writes synchronously, so the values are stored before the next screen is started
        // below.
        editor.commit();

        String isBind = loginByThirdPartyRespond.getIsBind();
        if (!TextUtils.isEmpty(isBind) && "1".equals(isBind)) {
            //连接融云
            String ryToken = loginByThirdPartyRespond.getRyToken();
            if (!TextUtils.isEmpty(ryToken)) {
                connectRongYun(ryToken);
            }
            //验证是否是强制登陆
            if (isForceLogin) {
                onBackPressed();
            } else {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
            }
        } else {
            //跳转绑定页面
            Intent bindPhoneIntent = new Intent(this, BindPhoneActivity.class);
            startActivityForResult(bindPhoneIntent, BIND_PHONE);
        }
    }

    /**
     * Prefills the last saved account with the cursor at its end (an 11-character account puts the
     * cursor at 11) and marks the account as present, so only a password is still needed to enable
     * the button.
     */
    private void getSharedPreferencesData() {
        SharedPreferences config = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userAccount = config.getString("userAccount", null);
        if (!TextUtils.isEmpty(userAccount)) {
            etAccount.setText(userAccount);
            etAccount.setSelection(userAccount.length());
            isAccountAdded = true;
        }
        userID = config.getString("uid", null);
    }

    private void enableHandIn() {
        btLogin.setEnabled(isAccountAdded && isPasswordAdded);
    }

    /**
     * With no extras, or no such key, isForceLogin keeps its current value, which is false unless
     * set earlier.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isForceLogin = bundle.getBoolean("isForceLogin", false);
        }
    }

    private void initTopBar() {
        //全屏布局并设置状态栏字体为深色
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //设置返回按钮
        ivLeft.setBackgroundResource(R.mipmap.left_black);
        flLeft.setVisibility(View.VISIBLE);
        //设置标题
        tvTitle.setText(getString(R.string.login));
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Each watcher recomputes its flag from the full current text on every change. For
        // example, deleting the last character of the password sets isPasswordAdded to false and
        // disables the button again.
        etAccount.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        isAccountAdded = !TextUtils.isEmpty(s);
                        enableHandIn();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
        etPassword.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        isPasswordAdded = !TextUtils.isEmpty(s);
                        enableHandIn();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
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
     * ButterKnife routes clicks on these six views here, one action per view id.
     */
    @OnClick({
            R.id.fl_left,
            R.id.tv_forget,
            R.id.bt_login,
            R.id.tv_register,
            R.id.ll_weiXin,
            R.id.ll_QQ
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_left:
                onBackPressed();
                break;
            case R.id.tv_forget:
                forget();
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_register:
                register();
                break;
            case R.id.ll_weiXin:
                loginByWeiXin();
                break;
            case R.id.ll_QQ:
                loginByQQ();
                break;
        }
    }

    private void register() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        startActivity(registerIntent);
    }

    private void forget() {
        Intent forgetIntent = new Intent(this, ForgetActivity.class);
        startActivity(forgetIntent);
    }

    /**
     * Checks that the QQ app is installed before asking Umeng for the user's info. The answer
     * arrives through umAuthListener once onActivityResult has forwarded the result to UMShareAPI.
     */
    private void loginByQQ() {
        boolean qqInstalled = umShareAPI.isInstall(this, SHARE_MEDIA.QQ);
        if (qqInstalled) {
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
        } else {
            Toast.makeText(this, "暂未安装QQ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as loginByQQ with the Weixin platform and its own not-installed message.
     */
    private void loginByWeiXin() {
        boolean weiXinInstalled = umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
        if (weiXinInstalled) {
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else {
            Toast.makeText(this, "暂未安装微信", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Disables the button first so a second tap cannot send another request while this one is
     * pending. The network failure, result "1" and unparseable-response paths turn it back on. A
     * successful login leaves it off, and onResume's clearing turns it off again anyway.
     */
    private void login() {
        btLogin.setEnabled(false);
        //显示等待弹窗
        showWaitting("登录账号中...");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPhone(etAccount.getText().toString());
        // Only the MD5 digest of the typed password is placed in the request.
        loginRequest.setPassword(MD5Utils.getMD5Code(etPassword.getText().toString()));
        loginRequest.setToken(JPushInterface.getRegistrationID(this));
        Log.e("[LoginRequest]", "[JPushInterface.getRegistrationID]" + JPushInterface.getRegistrationID(this));
        //创建集合将json和key
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(loginRequest));
        Log.e("[Request]", "[LoginRequest][json]");
        NetWorkUtils.getDataFromServer(
                this, NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //主线程提示网络链接错误
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checks btLogin for null before closing the popup and showing the
                                // toast, so this whole block is skipped when the bound view is
                                // null.
                                if (btLogin != null) {
                                    btLogin.setEnabled(true);
                                    hideWaitting();
                                    Toast.makeText(LoginActivity.this,
                                            getString(R.string.errorNetwork),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Response]", "[LoginRespond][result]");
                        //返回数据成功判断成功与失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitting();
                                // Result "0" hands off to handleLoginRespond, "1" turns the button
                                // back on and shows the server's note, and a null parse turns it
                                // back on with the network-error text.
                                LoginRespond loginRespond = JSONUtils.parseJSON(result, LoginRespond.class);
                                if (loginRespond != null) {
                                    //处理登陆结果数据
                                    switch (loginRespond.getResult()) {
                                        //登陆成功
                                        case "0":
                                            handleLoginRespond(loginRespond);
                                            break;
                                        //登陆失败
                                        case "1":
                                            if (btLogin != null) {
                                                btLogin.setEnabled(true);
                                                Toast.makeText(LoginActivity.this,
                                                        loginRespond.getResultNote(),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                    }
                                } else {
                                    //登陆出现未知错误
                                    if (btLogin != null) {
                                        btLogin.setEnabled(true);
                                        Toast.makeText(LoginActivity.this,
                                                getString(R.string.errorNetwork),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Uses the same preference keys as the third-party path but has no isBind check: a password
     * login goes straight to the RongIM connection and navigation.
     */
    private void handleLoginRespond(LoginRespond loginRespond) {
        //保存用户登陆信息
        SharedPreferences config = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putString("userAccount", etAccount.getText().toString());
        editor.putString("uid", loginRespond.getUid());
        editor.putString("userState", loginRespond.getStatus());
        editor.putString("ryToken", loginRespond.getRyToken());
        //记录登陆时间
        editor.putLong("loginTimestamp", System.currentTimeMillis());
        editor.commit();
        //连接融云
        String ryToken = loginRespond.getRyToken();
        if (!TextUtils.isEmpty(ryToken)) {
            connectRongYun(ryToken);
        }
        //验证是否是强制登陆
        if (isForceLogin) {
            onBackPressed();
        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
    }

    /**
     * Starts the RongIM connection in the background. Every outcome is only logged, so a rejected
     * token or an error does not hold up the navigation that runs right after this call.
     */
    private void connectRongYun(String userToken) {
        LogUtils.e("[RongIM]", "[connectRongYun]");
        RongIM.connect(userToken, new RongIMClient.ConnectCallbackEx() {
            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                LogUtils.e("[RongIM]", "[OnDatabaseOpened]");
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.e("[RongIM]", "[onTokenIncorrect]");
            }

            @Override
            public void onSuccess(String userid) {
                LogUtils.e("[RongIM]", "[onSuccess][userid]" + userid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.e("[RongIM]", "[onError]");
            }
        });
    }

    //显示登陆中提示弹窗
    private void showWaitting(String hint) {
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(hint)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(hint)
                        .show();
            }
        }
    }

    /**
     * Nulling the field lets the next showWaitting build a fresh popup; with nothing held, the
     * call does nothing.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * Hides the keyboard if a view still has focus while the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * In forced mode, back just finishes this screen. Otherwise this screen acts as the app's exit
     * point: a press more than 2000 ms after the last hint shows the hint again, and a press
     * within 2000 ms finishes every activity through MyActivityManager. For example, presses at
     * t=5000 and t=6500: the first shows the hint (5000 - 0 > 2000), the second is 1500 ms later
     * and exits.
     */
    @Override
    public void onBackPressed() {
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (isForceLogin) {
            //销毁当前页面
            super.onBackPressed();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - backTime > 2000) {
                Toast.makeText(this,
                        "再按一次退出程序",
                        Toast.LENGTH_LONG).show();
                backTime = System.currentTimeMillis();
            } else {
                //结束所有Activity
                MyActivityManager.getInstance().finishAllActivity();
            }
        }
    }

    /**
     * Shows a confirm popup whose confirm button reopens BindPhoneActivity with the same request
     * code, so a failed bind can be retried; cancelling only closes the popup. The builder code is
     * the same in both branches, and a new popup is built only when none is held or the held one
     * is hidden.
     */
    private void showText(String title, String content) {
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (confirmPopupView == null) {
            confirmPopupView = new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(false)
                    .asCustom(new ConfirmTextView(this,
                                    title,
                                    content,
                                    R.layout.confirm_text,
                                    new ConfirmTextView.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            //跳转绑定手机页面
                                            Intent bindPhoneIntent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                                            startActivityForResult(bindPhoneIntent, BIND_PHONE);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }
                            )
                    ).show();
        } else {
            if (!confirmPopupView.isShow()) {
                confirmPopupView = new XPopup.Builder(this)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .hasShadowBg(false)
                        .asCustom(new ConfirmTextView(this,
                                        title,
                                        content,
                                        R.layout.confirm_text,
                                        new ConfirmTextView.Callback() {
                                            @Override
                                            public void onConfirm() {
                                                //跳转绑定手机页面
                                                Intent bindPhoneIntent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                                                startActivityForResult(bindPhoneIntent, BIND_PHONE);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }
                                )
                        ).show();
            }
        }
    }

    /**
     * Forwards every result to UMShareAPI first, which lets social logins started here reach
     * umAuthListener. For BIND_PHONE, RESULT_OK with a non-empty userAccount extra finishes the
     * login the same way as a direct success. An empty or missing extra offers a retry through
     * showText. Any other result code, or null data, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BIND_PHONE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String userAccount = data.getStringExtra("userAccount");
                        if (TextUtils.isEmpty(userAccount)) {
                            showText("温馨提示", "绑定账号失败，请重新验证！");
                        } else {
                            //验证是否是强制登陆
                            if (isForceLogin) {
                                onBackPressed();
                            } else {
                                Intent mainIntent = new Intent(this, MainActivity.class);
                                startActivity(mainIntent);
                            }
                        }
                    }
                }
                break;
        }
    }
}
