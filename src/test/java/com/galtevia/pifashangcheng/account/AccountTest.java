/*
 * Drives the account screens as a user would, against the backend the base class starts for each
 * test: register, log in and return, reset or change the login password, set and change the pay
 * password, rebind the phone and log out. Each job reads verify codes from server.verifyCode.
 * Results are checked both on screen and through direct backend calls such as login and mine. A
 * second group covers wrong codes, wrong passwords, field checks and the login-state rules kept in
 * the config preferences.
 */
package com.galtevia.pifashangcheng.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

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
import com.galtevia.pifashangcheng.fragment.CartFragment_v2;
import com.galtevia.pifashangcheng.fragment.ClazzFragment_v4;
import com.galtevia.pifashangcheng.fragment.HomeFragment;
import com.galtevia.pifashangcheng.fragment.MineFragment;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs (register, log in, passwords, pay password, phone, log out) through their screens. */
public class AccountTest extends AppTestBase {
    /**
     * Phone of the demo user u1 in the backend's data; its login password, and its pay password
     * before any change, is 123456.
     */
    private static final String DEMO_PHONE = "13800000000";
    /**
     * Toast every get-code button is expected to show once the backend has sent a code.
     */
    private static final String CODE_SENT = "验证码已发送，请注意查收";

    // ---- the jobs ----

    @Test
    public void registerWithVerifyCode() {
        Activity login = open(forcedLogin());
        click(login, R.id.tv_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_account, "13900000001");
        // toastOf waits for the toast, so the code exists on the backend before it is read.
        assertEquals(CODE_SENT, toastOf(() -> click(register, R.id.tv_getVerifyCode)));
        // The backend keeps the code it issued for each phone; reading it lets the test type the
        // right one.
        type(register, R.id.et_verifyCode, server.verifyCode("13900000001"));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_rePassword, "abc123");
        // The register button is expected to stay disabled until the agreement row is ticked.
        click(register, R.id.ll_agreement);
        assertTrue(register.findViewById(R.id.bt_register).isEnabled());
        click(register, R.id.bt_register);

        // A successful register is expected to open the login screen with the new phone filled in.
        LoginActivity next = follow(register, LoginActivity.class);
        assertEquals("13900000001", text(next, R.id.et_account));
        // Checked on the backend directly, with the MD5 of the password as the screens send it.
        assertEquals("0", login("13900000001", "abc123").get("result").getAsString());
    }

    @Test
    public void logInWithPhoneAndPasswordReturnsToTheAskingScreen() {
        // Puts one item in u1's cart so the cart tab has a 5斤装 row to show after login.
        ok(call("{\"cmd\":\"addCart\",\"uid\":\"u1\",\"productId\":\"g1\",\"specificationList\":[{\"specificationId\":\"g1s1\",\"count\":\"1\"}]}"));
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Built with a controller from the intent the splash started, so the test can stop and
        // restart it as the system would while login covers it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started(splash, MainActivity.class)).setup();
        MainActivity main = controller.get();
        // Index 3 is the mine tab; while logged out, tapping it starts the login screen instead.
        tapTab(main, 3);
        LoginActivity login = follow(main, LoginActivity.class);
        // Login now covers main; pausing and stopping main mirrors that, and restarting it below
        // brings it back.
        controller.pause().stop();
        type(login, R.id.et_account, DEMO_PHONE);
        type(login, R.id.et_password, "123456");
        click(login, R.id.bt_login);

        // Login answers over the network, so the test waits for the screen to close itself.
        await("LoginActivity to close", login::isFinishing);
        controller.restart().resume();
        SharedPreferences config = config();
        assertEquals("u1", config.getString("uid", null));
        assertEquals("1", config.getString("userState", null));
        assertTrue(UserStateUtils.isLogin(app));
        // Now that the user is logged in, the same tap switches the pager rather than asking for
        // login.
        tapTab(main, 3);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        // the same window now shows the user: nickname, cart, goods names and prices, and settings get the pay password
        await("the nickname", () -> "演示用户".equals(nickname(main)));
        await("the cart", () -> find(tab(main, CartFragment_v2.class).getView(), "5斤装") != null);
        View goods = tab(main, HomeFragment.class).getView().findViewById(R.id.gv_chaoZhi);
        await("the goods names and prices", () -> find(goods, "精品牛肉") != null && find(goods, "99.00") != null);
        View clazzGoods = tab(main, ClazzFragment_v4.class).getView().findViewById(R.id.gv_score);
        await("the category tab's goods names", () -> find(clazzGoods, "冷鲜猪五花") != null);
        click(main, R.id.ll_setting);
        // The settings row passes on the pay password as its MD5, here that of 123456.
        assertEquals(MD5Utils.getMD5Code("123456"), started(main, SettingActivity.class).getStringExtra("payPassword"));
    }

    @Test
    public void weChatSignInStopsAtTheMissingWeChatApp() {
        Activity login = open(forcedLogin());
        // Under the test runner no such app is installed, so only the toast is expected: nothing
        // is saved and the login screen stays open.
        click(login, R.id.ll_weiXin);
        assertEquals("暂未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(config().getString("uid", null));
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetForgottenPasswordWithVerifyCode() {
        Activity login = open(forcedLogin());
        click(login, R.id.tv_forget);
        ForgetActivity forget = follow(login, ForgetActivity.class);
        type(forget, R.id.et_account, DEMO_PHONE);
        assertEquals(CODE_SENT, toastOf(() -> click(forget, R.id.tv_getVerifyCode)));
        type(forget, R.id.et_verifyCode, server.verifyCode(DEMO_PHONE));
        type(forget, R.id.et_password, "654321");
        type(forget, R.id.et_rePassword, "654321");
        click(forget, R.id.bt_handIn);

        LoginActivity next = follow(forget, LoginActivity.class);
        assertEquals(DEMO_PHONE, text(next, R.id.et_account));
        // The new password logs in and the old one is refused with result 1.
        assertEquals("0", login(DEMO_PHONE, "654321").get("result").getAsString());
        assertEquals("1", login(DEMO_PHONE, "123456").get("result").getAsString());
    }

    @Test
    public void changeLoginPasswordFromSettings() {
        loggedInAsDemo();
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.ll_reSetLoginPassword);
        ResetLoginPasswordActivity reset = follow(setting, ResetLoginPasswordActivity.class);
        // The account shown comes from the userAccount that loggedInAsDemo saved.
        assertEquals(DEMO_PHONE, text(reset, R.id.tv_account));
        assertEquals(CODE_SENT, toastOf(() -> click(reset, R.id.tv_getVerifyCode)));
        type(reset, R.id.et_verifyCode, server.verifyCode(DEMO_PHONE));
        type(reset, R.id.et_password, "abcdef");
        type(reset, R.id.et_rePassword, "abcdef");
        click(reset, R.id.bt_handIn);

        follow(reset, LoginActivity.class);
        // Changing the login password is expected to log the user out.
        assertFalse(UserStateUtils.isLogin(app));
        assertEquals("0", login(DEMO_PHONE, "abcdef").get("result").getAsString());
    }

    @Test
    public void setThenChangePayPassword() {
        // Registered straight on the backend; json() leaves the null invite code out of the
        // request.
        String uid = register("13900000003", "abc123", null);
        loggedIn(uid);
        // set: the mine screen hands SettingActivity the user's pay password, none yet
        Activity set = openSetPayPassword(uid);
        // A user without a pay password sees no old-password row.
        assertEquals(View.GONE, set.findViewById(R.id.ll_oldPayPassword).getVisibility());
        type(set, R.id.et_newPayPassword, "112233");
        type(set, R.id.et_reNewPayPassword, "112233");
        assertEquals("设置支付密码成功", toastOf(() -> click(set, R.id.bt_handIn)));
        assertTrue(set.isFinishing());
        assertEquals(MD5Utils.getMD5Code("112233"), mine(uid).get("payPassword").getAsString());

        // change: now the old one is asked for
        Activity change = openSetPayPassword(uid);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_oldPayPassword).getVisibility());
        type(change, R.id.et_oldPayPassword, "112233");
        type(change, R.id.et_newPayPassword, "445566");
        type(change, R.id.et_reNewPayPassword, "445566");
        assertEquals("重置支付密码成功", toastOf(() -> click(change, R.id.bt_handIn)));
        assertEquals(MD5Utils.getMD5Code("445566"), mine(uid).get("payPassword").getAsString());
        // The new value is also kept in the config preferences.
        assertEquals(MD5Utils.getMD5Code("445566"), config().getString("payPassword", null));
    }

    @Test
    public void changeBoundPhoneWithBothCodes() {
        loggedInAsDemo();
        Activity check = open(CheckPhoneActivity.class);
        assertEquals(DEMO_PHONE, text(check, R.id.tv_account));
        assertEquals(CODE_SENT, toastOf(() -> click(check, R.id.tv_getVerifyCode)));
        type(check, R.id.et_verifyCode, server.verifyCode(DEMO_PHONE));
        click(check, R.id.bt_handIn);
        // Check starts bind for a result and waits on it.
        Intent toBind = started(check, BindPhoneActivity.class);
        BindPhoneActivity bind = open(toBind);

        type(bind, R.id.et_account, "13900000002");
        assertEquals(CODE_SENT, toastOf(() -> click(bind, R.id.tv_getVerifyCode)));
        String code = server.verifyCode("13900000002");
        type(bind, R.id.et_verifyCode, code);
        click(bind, R.id.bt_handIn);
        // bind finishes itself once the backend accepts the new phone.
        await("BindPhoneActivity to close", bind::isFinishing);
        // Scans every captured log line for the code in quotes.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("\"" + code + "\"")));// no code in the system log
        ShadowActivity bound = shadowOf(bind);
        // Hands bind's result back to check as the system would after bind closes.
        shadowOf(check).receiveResult(toBind, bound.getResultCode(), bound.getResultIntent());

        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("13900000002", shadowOf(check).getResultIntent().getStringExtra("userAccount"));
        // u1 keeps its login password; only its phone moves.
        assertEquals("13900000002", mine("u1").get("phoneNum").getAsString());
        assertEquals("0", login("13900000002", "123456").get("result").getAsString());
    }

    @Test
    public void logOutFromSettings() {
        loggedInAsDemo();
        // Built without an intent; the saved login alone is expected to let the mine tab show the
        // nickname.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await("the nickname", () -> "演示用户".equals(nickname(main.get())));
        // Hidden while settings is on top, then restarted to see the logged-out state.
        main.pause().stop();
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.bt_logout);
        follow(setting, LoginActivity.class);
        assertNull(config().getString("uid", null));
        // Logging out is expected to set the login timestamp to -1 rather than remove it; a
        // removed key would read as the default 0.
        assertEquals(-1, config().getLong("loginTimestamp", 0));
        assertFalse(UserStateUtils.isLogin(app));
        main.restart().resume();
        assertEquals("未登录", nickname(main.get()));
    }

    @Test
    public void cartTabWhileLoggedOutAsksForLogin() {
        Activity main = open(MainActivity.class);
        tapTab(main, 2);
        // Index 2 is the cart tab.
        assertEquals(app.getString(R.string.gotoLogin), ShadowToast.getTextOfLatestToast());
        Intent next = started(main, LoginActivity.class);
        assertTrue(next.getBooleanExtra("isForceLogin", false));
        // The pager stays on the home page, index 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    // ---- the rules and error paths they rest on ----

    @Test
    public void wrongVerifyCodesAreRefused() {
        // register: the backend compares the code it sent
        Activity register = open(RegisterActivity.class);
        type(register, R.id.et_account, "13900000004");
        assertEquals(CODE_SENT, toastOf(() -> click(register, R.id.tv_getVerifyCode)));
        type(register, R.id.et_verifyCode, wrong(server.verifyCode("13900000004")));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_rePassword, "abc123");
        click(register, R.id.ll_agreement);
        assertEquals("验证码错误", toastOf(() -> click(register, R.id.bt_register)));
        // Nothing is started and no account exists, so login answers 1.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("1", login("13900000004", "abc123").get("result").getAsString());

        // check phone: the screen compares the code the backend answered with
        loggedInAsDemo();
        Activity check = open(CheckPhoneActivity.class);
        assertEquals(CODE_SENT, toastOf(() -> click(check, R.id.tv_getVerifyCode)));
        type(check, R.id.et_verifyCode, wrong(server.verifyCode(DEMO_PHONE)));
        click(check, R.id.bt_handIn);
        // This toast appears at once, because the comparison happens on screen without a request.
        assertEquals("验证码不匹配，请重新验证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivityForResult());
    }

    @Test
    public void checkPhoneGetsANewCodeAfterAWrongOne() {
        loggedInAsDemo();
        Activity check = open(CheckPhoneActivity.class);
        assertEquals(CODE_SENT, toastOf(() -> click(check, R.id.tv_getVerifyCode)));
        type(check, R.id.et_verifyCode, wrong(server.verifyCode(DEMO_PHONE)));
        click(check, R.id.bt_handIn);
        // After a wrong code, the get-code button is expected to be enabled again at once.
        assertTrue(check.findViewById(R.id.tv_getVerifyCode).isEnabled());
        assertEquals(CODE_SENT, toastOf(() -> click(check, R.id.tv_getVerifyCode)));
        type(check, R.id.et_verifyCode, server.verifyCode(DEMO_PHONE));
        click(check, R.id.bt_handIn);
        // The second code is accepted and bind is started.
        started(check, BindPhoneActivity.class);
    }

    @Test
    public void wrongPasswordsAreRefused() {
        Activity login = open(forcedLogin());
        type(login, R.id.et_account, DEMO_PHONE);
        type(login, R.id.et_password, "000000");
        assertEquals("密码错误", toastOf(() -> click(login, R.id.bt_login)));
        // A refused login leaves the screen open and its button enabled for another try.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        assertNull(config().getString("uid", null));

        loggedInAsDemo();
        Activity change = openSetPayPassword("u1");
        type(change, R.id.et_oldPayPassword, "000000");
        type(change, R.id.et_newPayPassword, "445566");
        type(change, R.id.et_reNewPayPassword, "445566");
        assertEquals("原支付密码错误", toastOf(() -> click(change, R.id.bt_handIn)));
        // The refused change leaves the stored pay password at the MD5 of 123456.
        assertEquals(MD5Utils.getMD5Code("123456"), mine("u1").get("payPassword").getAsString());
    }

    @Test
    public void screensCheckTheirFieldsBeforeSending() {
        Activity login = open(forcedLogin());
        type(login, R.id.et_account, DEMO_PHONE);
        // With the password still empty, the login button stays disabled.
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());

        Activity register = open(RegisterActivity.class);
        type(register, R.id.et_account, "13900000005");
        // The toast is only waited for, so the issued code can be read next.
        toastOf(() -> click(register, R.id.tv_getVerifyCode));
        type(register, R.id.et_verifyCode, server.verifyCode("13900000005"));
        type(register, R.id.et_password, "abc");
        type(register, R.id.et_rePassword, "abc");
        assertFalse("agreement not ticked", register.findViewById(R.id.bt_register).isEnabled());
        click(register, R.id.ll_agreement);
        click(register, R.id.bt_register);
        // The agreement is ticked, so the click goes through and the screen refuses the
        // three-character password.
        assertEquals("密码必须大于等于6位字符", ShadowToast.getTextOfLatestToast());

        loggedInAsDemo();
        Activity pay = openSetPayPassword("u1");
        type(pay, R.id.et_oldPayPassword, "123456");
        type(pay, R.id.et_newPayPassword, "123");
        type(pay, R.id.et_reNewPayPassword, "123");
        click(pay, R.id.bt_handIn);
        // texts includes popups, so the hint is found wherever the screen shows it.
        await("the hint", () -> texts(pay).contains("支付密码不可少于 6 位"));
    }

    @Test
    public void userStateRules() {
        // One day is 86,400,000 ms.
        long now = System.currentTimeMillis(), day = 24L * 60 * 60 * 1000;
        // Same file as config(), reached through the utility the app uses.
        SharedPreferences config = SharedPreferencesUtils.getIntense(app, app.getString(R.string.config), Context.MODE_PRIVATE);

        config.edit().putString("uid", "u1").putString("userState", "1").putLong("loginTimestamp", now).commit();
        assertTrue(UserStateUtils.isLogin(app));
        assertFalse(UserStateUtils.isFreezed(app));

        // userState 0 marks a frozen user.
        config.edit().putString("userState", "0").commit();
        assertTrue("frozen users stay logged in", UserStateUtils.isLogin(app));
        assertTrue(UserStateUtils.isFreezed(app));

        // A login 30 days and one minute ago still counts as logged in; 31 days and one minute,
        // below, does not.
        config.edit().putString("userState", "1").putLong("loginTimestamp", now - 30 * day - 60000).commit();
        assertTrue("30 whole days still count", UserStateUtils.isLogin(app));
        config.edit().putLong("loginTimestamp", now - 31 * day - 60000).commit();
        assertFalse(UserStateUtils.isLogin(app));
        // isFreezed also holds whenever the login has lapsed.
        assertTrue(UserStateUtils.isFreezed(app));

        // Without a uid the user is logged out, even with a fresh timestamp.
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
        // userAccount is what the reset and check-phone screens show.
        config().edit().putString("userAccount", DEMO_PHONE).commit();
    }

    /** SettingActivity with the extras the mine screen gives it (from the mine answer), then its pay password row. */
    private Activity openSetPayPassword(String uid) {
        // The mine answer gives isSet and, once a pay password is set, payPassword.
        JsonObject mine = mine(uid);
        Intent intent = new Intent(app, SettingActivity.class)
                .putExtra("isSet", mine.get("isSet").getAsString())
                .putExtra("payPassword", mine.has("payPassword") ? mine.get("payPassword").getAsString() : null);
        Activity setting = open(intent);
        click(setting, R.id.ll_setPayPassword);
        return follow(setting, SetPayPasswordActivity.class);
    }

    private static String nickname(MainActivity main) {
        return text(tab(main, MineFragment.class).getView(), R.id.tv_nickname);
    }

    private void tapTab(Activity main, int index) {
        // performClick is true only when a click listener ran, so a tab without one fails here.
        assertTrue(((ViewGroup) main.findViewById(R.id.xTL_main)).getChildAt(index).performClick());
    }

    private static String wrong(String code) {
        // Gives a six-digit code sure to differ from the real one: 000000, unless the real code is
        // 000000, in which case 111111.
        return "000000".equals(code) ? "111111" : "000000";
    }

    private static JsonObject login(String phone, String password) {
        // Sends the MD5 of the password, as the screens do.
        return call(json("cmd", "login", "phone", phone, "password", MD5Utils.getMD5Code(password)));
    }

    private static JsonObject mine(String uid) {
        // The user's mine answer, read for payPassword, isSet and phoneNum.
        return call(json("cmd", "mine", "uid", uid));
    }
}
