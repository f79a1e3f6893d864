package com.galtevia.pifashangcheng.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.BindPhoneActivity;
import com.galtevia.pifashangcheng.activity.CheckPhoneActivity;
import com.galtevia.pifashangcheng.activity.ForgetActivity;
import com.galtevia.pifashangcheng.activity.LoginActivity;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.RegisterActivity;
import com.galtevia.pifashangcheng.activity.ResetLoginPasswordActivity;
import com.galtevia.pifashangcheng.activity.SetPayPasswordActivity;
import com.galtevia.pifashangcheng.activity.SettingActivity;
import com.galtevia.pifashangcheng.manager.MyActivityManager;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Timer;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs (register, log in, passwords, pay password, phone, log out) through their screens. */
public class AccountTest extends AppTestBase {
    private static final String DEMO_PHONE = "13800000000";
    private static final String CODE_SENT = "验证码已发送，请注意查收";

    /** ButterKnife's click debouncing may still wait for a looper turn that ended with the last test. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The verify code screens count down on a Timer whose thread outlives the test: stop them. */
    @After
    public void stopCountdowns() throws Exception {
        Field stack = MyActivityManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        Collection<?> activities = (Collection<?>) stack.get(MyActivityManager.getInstance());
        for (Object activity : activities == null ? Collections.emptyList() : activities) {
            for (Field field : activity.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(activity);
                    if (timer != null) timer.cancel();
                }
            }
        }
    }

    // ---- the jobs ----

    @Test
    public void registerWithVerifyCode() {
        Activity login = open(forcedLogin());
        click(login, R.id.tv_register);
        Activity register = AppHost.follow(login);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.et_account, "13900000001");
        assertEquals(CODE_SENT, clickForToast(register, R.id.tv_getVerifyCode));
        type(register, R.id.et_verifyCode, server.verifyCode("13900000001"));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_rePassword, "abc123");
        click(register, R.id.ll_agreement);
        assertTrue(register.findViewById(R.id.bt_register).isEnabled());
        click(register, R.id.bt_register);

        Activity[] next = new Activity[1];
        await("LoginActivity", () -> (next[0] = AppHost.follow(register)) != null);
        assertTrue(next[0] instanceof LoginActivity);
        assertEquals("13900000001", text(next[0], R.id.et_account));
        assertEquals("0", login("13900000001", "abc123").get("result").getAsString());
    }

    @Test
    public void logInWithPhoneAndPasswordReturnsToTheAskingScreen() {
        Activity main = open(MainActivity.class);
        tapTab(main, 3);
        Activity login = AppHost.follow(main);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_account, DEMO_PHONE);
        type(login, R.id.et_password, "123456");
        click(login, R.id.bt_login);

        await("LoginActivity to close", login::isFinishing);
        SharedPreferences config = config();
        assertEquals("u1", config.getString("uid", null));
        assertEquals("1", config.getString("userState", null));
        assertTrue(UserStateUtils.isLogin(app));
        tapTab(main, 3);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void weChatSignInStopsAtTheMissingWeChatApp() {
        Activity login = open(forcedLogin());
        click(login, R.id.ll_weiXin);
        assertEquals("暂未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(config().getString("uid", null));
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetForgottenPasswordWithVerifyCode() {
        Activity login = open(forcedLogin());
        click(login, R.id.tv_forget);
        Activity forget = AppHost.follow(login);
        assertTrue(forget instanceof ForgetActivity);
        type(forget, R.id.et_account, DEMO_PHONE);
        assertEquals(CODE_SENT, clickForToast(forget, R.id.tv_getVerifyCode));
        type(forget, R.id.et_verifyCode, server.verifyCode(DEMO_PHONE));
        type(forget, R.id.et_password, "654321");
        type(forget, R.id.et_rePassword, "654321");
        click(forget, R.id.bt_handIn);

        Activity[] next = new Activity[1];
        await("LoginActivity", () -> (next[0] = AppHost.follow(forget)) != null);
        assertEquals(DEMO_PHONE, text(next[0], R.id.et_account));
        assertEquals("0", login(DEMO_PHONE, "654321").get("result").getAsString());
        assertEquals("1", login(DEMO_PHONE, "123456").get("result").getAsString());
    }

    @Test
    public void changeLoginPasswordFromSettings() {
        loggedInAsDemo();
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.ll_reSetLoginPassword);
        Activity reset = AppHost.follow(setting);
        assertTrue(reset instanceof ResetLoginPasswordActivity);
        assertEquals(DEMO_PHONE, text(reset, R.id.tv_account));
        assertEquals(CODE_SENT, clickForToast(reset, R.id.tv_getVerifyCode));
        type(reset, R.id.et_verifyCode, server.verifyCode(DEMO_PHONE));
        type(reset, R.id.et_password, "abcdef");
        type(reset, R.id.et_rePassword, "abcdef");
        click(reset, R.id.bt_handIn);

        Activity[] next = new Activity[1];
        await("LoginActivity", () -> (next[0] = AppHost.follow(reset)) != null);
        assertTrue(next[0] instanceof LoginActivity);
        assertFalse(UserStateUtils.isLogin(app));
        assertEquals("0", login(DEMO_PHONE, "abcdef").get("result").getAsString());
    }

    @Test
    public void setThenChangePayPassword() {
        String uid = registeredUser("13900000003", "abc123");
        loggedIn(uid);
        // set: the mine screen hands SettingActivity the user's pay password, none yet
        Activity set = openSetPayPassword(uid);
        assertEquals(View.GONE, set.findViewById(R.id.ll_oldPayPassword).getVisibility());
        type(set, R.id.et_newPayPassword, "112233");
        type(set, R.id.et_reNewPayPassword, "112233");
        assertEquals("设置支付密码成功", clickForToast(set, R.id.bt_handIn));
        assertTrue(set.isFinishing());
        assertEquals(MD5Utils.getMD5Code("112233"), mine(uid).get("payPassword").getAsString());

        // change: now the old one is asked for
        Activity change = openSetPayPassword(uid);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_oldPayPassword).getVisibility());
        type(change, R.id.et_oldPayPassword, "112233");
        type(change, R.id.et_newPayPassword, "445566");
        type(change, R.id.et_reNewPayPassword, "445566");
        assertEquals("重置支付密码成功", clickForToast(change, R.id.bt_handIn));
        assertEquals(MD5Utils.getMD5Code("445566"), mine(uid).get("payPassword").getAsString());
        assertEquals(MD5Utils.getMD5Code("445566"), config().getString("payPassword", null));
    }

    @Test
    public void changeBoundPhoneWithBothCodes() {
        loggedInAsDemo();
        Activity check = open(CheckPhoneActivity.class);
        assertEquals(DEMO_PHONE, text(check, R.id.tv_account));
        assertEquals(CODE_SENT, clickForToast(check, R.id.tv_getVerifyCode));
        type(check, R.id.et_verifyCode, server.verifyCode(DEMO_PHONE));
        click(check, R.id.bt_handIn);
        Intent toBind = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity bind = open(toBind);
        assertTrue(bind instanceof BindPhoneActivity);

        type(bind, R.id.et_account, "13900000002");
        assertEquals(CODE_SENT, clickForToast(bind, R.id.tv_getVerifyCode));
        type(bind, R.id.et_verifyCode, server.verifyCode("13900000002"));
        click(bind, R.id.bt_handIn);
        await("BindPhoneActivity to close", bind::isFinishing);
        ShadowActivity bound = shadowOf(bind);
        shadowOf(check).receiveResult(toBind, bound.getResultCode(), bound.getResultIntent());

        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("13900000002", shadowOf(check).getResultIntent().getStringExtra("userAccount"));
        assertEquals("13900000002", mine("u1").get("phoneNum").getAsString());
        assertEquals("0", login("13900000002", "123456").get("result").getAsString());
    }

    @Test
    public void logOutFromSettings() {
        loggedInAsDemo();
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.bt_logout);
        Activity next = AppHost.follow(setting);
        assertTrue(next instanceof LoginActivity);
        assertNull(config().getString("uid", null));
        assertEquals(-1, config().getLong("loginTimestamp", 0));
        assertFalse(UserStateUtils.isLogin(app));
    }

    @Test
    public void cartTabWhileLoggedOutAsksForLogin() {
        Activity main = open(MainActivity.class);
        tapTab(main, 2);
        assertEquals(app.getString(R.string.gotoLogin), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isForceLogin", false));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    // ---- the rules and error paths they rest on ----

    @Test
    public void wrongVerifyCodesAreRefused() {
        // register: the backend compares the code it sent
        Activity register = open(RegisterActivity.class);
        type(register, R.id.et_account, "13900000004");
        assertEquals(CODE_SENT, clickForToast(register, R.id.tv_getVerifyCode));
        type(register, R.id.et_verifyCode, wrong(server.verifyCode("13900000004")));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_rePassword, "abc123");
        click(register, R.id.ll_agreement);
        assertEquals("验证码错误", clickForToast(register, R.id.bt_register));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("1", login("13900000004", "abc123").get("result").getAsString());

        // check phone: the screen compares the code the backend answered with
        loggedInAsDemo();
        Activity check = open(CheckPhoneActivity.class);
        assertEquals(CODE_SENT, clickForToast(check, R.id.tv_getVerifyCode));
        type(check, R.id.et_verifyCode, wrong(server.verifyCode(DEMO_PHONE)));
        click(check, R.id.bt_handIn);
        assertEquals("验证码不匹配，请重新验证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivityForResult());
    }

    @Test
    public void wrongPasswordsAreRefused() {
        Activity login = open(forcedLogin());
        type(login, R.id.et_account, DEMO_PHONE);
        type(login, R.id.et_password, "000000");
        assertEquals("密码错误", clickForToast(login, R.id.bt_login));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        assertNull(config().getString("uid", null));

        loggedInAsDemo();
        Activity change = openSetPayPassword("u1");
        type(change, R.id.et_oldPayPassword, "000000");
        type(change, R.id.et_newPayPassword, "445566");
        type(change, R.id.et_reNewPayPassword, "445566");
        assertEquals("原支付密码错误", clickForToast(change, R.id.bt_handIn));
        assertEquals(MD5Utils.getMD5Code("123456"), mine("u1").get("payPassword").getAsString());
    }

    @Test
    public void screensCheckTheirFieldsBeforeSending() {
        Activity login = open(forcedLogin());
        type(login, R.id.et_account, DEMO_PHONE);
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());

        Activity register = open(RegisterActivity.class);
        type(register, R.id.et_account, "13900000005");
        clickForToast(register, R.id.tv_getVerifyCode);
        type(register, R.id.et_verifyCode, server.verifyCode("13900000005"));
        type(register, R.id.et_password, "abc");
        type(register, R.id.et_rePassword, "abc");
        assertFalse("agreement not ticked", register.findViewById(R.id.bt_register).isEnabled());
        click(register, R.id.ll_agreement);
        click(register, R.id.bt_register);
        assertEquals("密码必须大于等于6位字符", ShadowToast.getTextOfLatestToast());

        loggedInAsDemo();
        Activity pay = openSetPayPassword("u1");
        type(pay, R.id.et_oldPayPassword, "123456");
        type(pay, R.id.et_newPayPassword, "123");
        type(pay, R.id.et_reNewPayPassword, "123");
        click(pay, R.id.bt_handIn);
        await("the hint", () -> AppHost.visibleTexts(pay.getWindow().getDecorView()).contains("支付密码不可少于 6 位"));
    }

    @Test
    public void userStateRules() {
        long now = System.currentTimeMillis(), day = 24L * 60 * 60 * 1000;
        SharedPreferences config = SharedPreferencesUtils.getIntense(app, app.getString(R.string.config), Context.MODE_PRIVATE);

        config.edit().putString("uid", "u1").putString("userState", "1").putLong("loginTimestamp", now).commit();
        assertTrue(UserStateUtils.isLogin(app));
        assertFalse(UserStateUtils.isFreezed(app));

        config.edit().putString("userState", "0").commit();
        assertTrue("frozen users stay logged in", UserStateUtils.isLogin(app));
        assertTrue(UserStateUtils.isFreezed(app));

        config.edit().putString("userState", "1").putLong("loginTimestamp", now - 30 * day - 60000).commit();
        assertTrue("30 whole days still count", UserStateUtils.isLogin(app));
        config.edit().putLong("loginTimestamp", now - 31 * day - 60000).commit();
        assertFalse(UserStateUtils.isLogin(app));
        assertTrue(UserStateUtils.isFreezed(app));

        config.edit().remove("uid").putLong("loginTimestamp", now).commit();
        assertFalse(UserStateUtils.isLogin(app));
        assertTrue(UserStateUtils.isFreezed(app));
    }

    // ---- helpers ----

    /** LoginActivity as MainActivity starts it when a tab needs a login. */
    private Intent forcedLogin() {
        return new Intent(app, LoginActivity.class).putExtra("isForceLogin", true);
    }

    /** u1 logged in, with the phone LoginActivity keeps as userAccount. */
    private void loggedInAsDemo() {
        loggedIn("u1");
        config().edit().putString("userAccount", DEMO_PHONE).commit();
    }

    /** SettingActivity with the extras the mine screen gives it (from the mine answer), then its pay password row. */
    private Activity openSetPayPassword(String uid) {
        JsonObject mine = mine(uid);
        Intent intent = new Intent(app, SettingActivity.class)
                .putExtra("isSet", mine.get("isSet").getAsString())
                .putExtra("payPassword", mine.has("payPassword") ? mine.get("payPassword").getAsString() : null);
        Activity setting = open(intent);
        click(setting, R.id.ll_setPayPassword);
        Activity set = AppHost.follow(setting);
        assertTrue(set instanceof SetPayPasswordActivity);
        return set;
    }

    /** Clicks and waits for the toast that answers it (it may come while the click is handled). */
    private String clickForToast(Activity activity, int id) {
        int before = ShadowToast.shownToastCount();
        click(activity, id);
        await("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private void tapTab(Activity main, int index) {
        assertTrue(((ViewGroup) main.findViewById(R.id.xTL_main)).getChildAt(index).performClick());
    }

    private SharedPreferences config() {
        return SharedPreferencesUtils.getIntense(app, app.getString(R.string.config), Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** A user registered straight with the backend; returns its uid. */
    private String registeredUser(String phone, String password) {
        backend("cmd", "verifyCode", "phone", phone);
        String md5 = MD5Utils.getMD5Code(password);
        backend("cmd", "addUserInfo", "phone", phone, "code", server.verifyCode(phone), "password", md5, "qrPassword", md5);
        return login(phone, password).get("uid").getAsString();
    }

    private JsonObject login(String phone, String password) {
        return backend("cmd", "login", "phone", phone, "password", MD5Utils.getMD5Code(password));
    }

    private JsonObject mine(String uid) {
        return backend("cmd", "mine", "uid", uid);
    }

    /** Posts a request to the backend stand-in as the screens do (form field json) and returns its answer. */
    private static JsonObject backend(String... keysAndValues) {
        JsonObject request = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) request.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/wholesaleshop/api/service").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("json=" + URLEncoder.encode(request.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
