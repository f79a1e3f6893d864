package com.galtevia.pifashangcheng.help;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.ConversationActivity;
import com.galtevia.pifashangcheng.activity.FeedbackActivity;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.InvitationActivity;
import com.galtevia.pifashangcheng.activity.LoginActivity;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.NormalQuestionActivity;
import com.galtevia.pifashangcheng.activity.ServiceActivity;
import com.galtevia.pifashangcheng.activity.SettingActivity;
import com.galtevia.pifashangcheng.activity.WebActivity;
import com.galtevia.pifashangcheng.receiver.MyRongYunReceiver;
import com.galtevia.pifashangcheng.service.DownloadService;
import com.galtevia.pifashangcheng.service.PushService;
import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import apphost.AppHost;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.push.notification.PushMessageReceiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine jobs: messages, settings and update, feedback, common questions, invitations, customer service, push. */
public class HelpTest extends AppTestBase {
    private static final String PAGE = "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=";
    private static final String PASSWORD = "e10adc3949ba59abbe56e057f20f883e";// MD5 of 123456

    // ---- jobs ----

    @Test
    public void messageIsListedAndOpeningItMarksItRead() {
        String uid = register("13900000001", null);// leaves a welcome notice
        loggedIn(uid);
        assertEquals("1", call("messageState", "uid", uid).get("messageCount").getAsString());
        MessageActivity messages = open(MessageActivity.class);
        await("the notice", () -> texts(messages).contains("欢迎加入示例商城"));

        ListView list = messages.findViewById(R.id.lv_content);
        list.performItemClick(null, 0, 0);
        Intent[] web = new Intent[1];
        await("the notice's page", () -> (web[0] = shadowOf(messages).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
        assertEquals(PAGE + "3002aa9de285424ca3ad18eeb6241b1b", web[0].getStringExtra("url"));
        assertEquals("0", call("messageState", "uid", uid).get("messageCount").getAsString());
        WebActivity page = open(web[0]);
        assertTrue(texts(page).containsAll(Arrays.asList("消息详情", "欢迎加入示例商城")));
        assertEquals(web[0].getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void settingsFindNewerVersionAndDownloadIt() throws Exception {
        loggedIn("u1");
        SettingActivity settings = open(SettingActivity.class);
        await("the version", () -> !texts(settings).contains("获取版本信息中..."));
        click(settings, R.id.ll_currentVersion);
        assertTrue(texts(settings).contains("发现新版本：1.1.0"));
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings, R.id.tv_confirm);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pb_download).getVisibility());

        Intent start = shadowOf(settings).getNextStartedService();
        assertEquals("start", start.getStringExtra("fag"));
        assertEquals("http://203.0.113.10/userfiles/app/shop-1.1.0.apk", start.getStringExtra("url"));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // the placeholder is no signed package of this app, so the screen refuses to install it
        awaitToast("下载失败");
        assertEquals(View.GONE, settings.findViewById(R.id.pb_download).getVisibility());
        File apk = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pifashangcheng.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/userfiles/app/shop-1.1.0.apk")), Files.readAllBytes(apk.toPath()));
        assertNull(shadowOf(settings).getNextStartedActivity());// no installer
    }

    @Test
    public void aboutUsShowsTheShopsPage() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.ll_aboutUs);
        WebActivity web = (WebActivity) AppHost.follow(main);
        assertTrue(texts(web).contains("关于示例商城"));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertEquals(PAGE + "3002aa9de285424ca3ad18eeb6241b1b", url);
        assertTrue(get(url).contains("<h1>关于示例商城</h1>"));
    }

    @Test
    public void feedbackIsSent() {
        loggedIn("u1");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_feedback);
        FeedbackActivity feedback = (FeedbackActivity) AppHost.follow(settings);
        type(feedback, R.id.et_feedback, "希望增加夜间配送");
        click(feedback, R.id.bt_handIn);
        awaitToast("提交成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void commonQuestionOpensItsPage() throws Exception {
        loggedIn("u1");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_normalQuestion);
        NormalQuestionActivity questions = (NormalQuestionActivity) AppHost.follow(settings);
        await("the questions", () -> texts(questions).containsAll(Arrays.asList("如何下单？", "配送范围和时间")));
        ((ListView) questions.findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
        WebActivity web = (WebActivity) AppHost.follow(questions);
        assertTrue(texts(web).containsAll(Arrays.asList("常见问题", "配送范围和时间")));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertEquals(PAGE + "q2", url);
        assertTrue(get(url).contains("<h1>配送范围和时间</h1>"));
    }

    @Test
    public void invitationShowsCodeInviteesAndShares() {
        register("13900000002", "DEMO01");// a friend registers with u1's code
        loggedIn("u1");
        InvitationActivity invitation = open(InvitationActivity.class);
        await("the invitee", () -> texts(invitation).contains("用户0002"));
        assertEquals("DEMO01", text(invitation, R.id.tv_invitate_code));
        assertEquals("1", text(invitation, R.id.tv_count));
        assertEquals("5.00", text(invitation, R.id.tv_money));
        click(invitation, R.id.bt_share);
        awaitToast("分享失败未安装微信");// no WeChat here (Umeng stand-in)
    }

    @Test
    public void customerServiceShowsTheShopsContacts() {
        MainActivity main = mineTab();
        click(main, R.id.ll_myService);
        ServiceActivity service = (ServiceActivity) AppHost.follow(main);
        assertTrue(texts(service).containsAll(Arrays.asList("400-000-0000", "shili_shop", "10000001", "service@shop.example")));
        click(service, R.id.ll_weiXin);
        awaitToast("微信号已复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shili_shop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service, R.id.ll_phone);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }

    @Test
    public void chatWithTheShopOpensFromGoods() {
        loggedIn("u1");
        Activity goods = open(new Intent(app, GoodsActivity.class).putExtra("goodsID", "g1"));
        await("the goods", () -> "精品牛肉".equals(text(goods, R.id.tv_title)));
        click(goods, R.id.ll_service);
        Activity chat = AppHost.follow(goods);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("m1", chat.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("鲜多多冻品批发", text(chat, R.id.tv_title));
        assertTrue(((ConversationActivity) chat).getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConversationFragment);
    }

    @Test
    public void pushReceiverAndServiceAreRegisteredAndTakeDeliveries() throws Exception {
        ComponentName receiver = new ComponentName(app, MyRongYunReceiver.class);
        assertNotNull(app.getPackageManager().getReceiverInfo(receiver, 0));
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0));
        Intent clicked = new Intent(PushMessageReceiver.MESSAGE_CLICKED).setComponent(receiver)
                .putExtra("senderName", "客服").putExtra("targetUserName", "演示用户");
        app.sendBroadcast(clicked);
        AppHost.settle(100);
        assertTrue(logged("[onNotificationMessageClicked]", "[pushNotificationMessage][getSenderName]客服"));
        assertNotNull(Robolectric.buildService(PushService.class).create().get());
    }

    // ---- rules and error paths ----

    @Test
    public void guestGetsNoMessages() {
        MessageActivity messages = open(MessageActivity.class);
        awaitToast("请先登录");
        assertNull(((ListView) messages.findViewById(R.id.lv_content)).getAdapter());
    }

    @Test
    public void feedbackNeedsTextAndALogin() {
        loggedIn("u1");
        FeedbackActivity feedback = open(FeedbackActivity.class);
        click(feedback, R.id.bt_handIn);// nothing typed yet
        awaitToast("请输入反馈内容");
        type(feedback, R.id.et_feedback, "好");
        type(feedback, R.id.et_feedback, "");
        assertFalse(feedback.findViewById(R.id.bt_handIn).isEnabled());

        app.getSharedPreferences(app.getString(R.string.config), Context.MODE_PRIVATE).edit().clear().commit();
        FeedbackActivity guest = open(FeedbackActivity.class);
        type(guest, R.id.et_feedback, "希望增加夜间配送");
        click(guest, R.id.bt_handIn);
        awaitToast("请先登录");
        assertFalse(guest.isFinishing());
    }

    @Test
    public void guestCannotSeeOrShareInvitations() {
        InvitationActivity invitation = open(InvitationActivity.class);
        awaitToast("请先登录");
        click(invitation, R.id.bt_share);
        Intent login = shadowOf(invitation).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    // ---- helpers ----

    /** The main window on the mine tab of the demo user u1, with the mine data in. */
    private MainActivity mineTab() {
        loggedIn("u1");
        MainActivity main = open(MainActivity.class);
        ((XTabLayout) main.findViewById(R.id.xTL_main)).getTabAt(3).select();
        await("the mine data", () -> texts(main).contains("演示用户"));
        return main;
    }

    /** Registers a user as the register screen does (code, password, optional invite code); returns the uid. */
    private String register(String phone, String inviteCode) {
        call("verifyCode", "phone", phone);
        JsonObject added = call("addUserInfo", "phone", phone, "code", server.verifyCode(phone), "password", PASSWORD,
                "qrPassword", PASSWORD, "inviteCode", inviteCode);
        assertEquals(added.toString(), "0", added.get("result").getAsString());
        return call("login", "phone", phone, "password", PASSWORD).get("uid").getAsString();
    }

    /** Posts a service call to the backend stand-in as the app does and returns its answer. */
    private static JsonObject call(String cmd, String... kv) {
        JsonObject req = new JsonObject();
        req.addProperty("cmd", cmd);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) req.addProperty(kv[i], kv[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/wholesaleshop/api/service").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("json=" + URLEncoder.encode(req.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            return new Gson().fromJson(read(c), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until the latest toast reads so (it may have shown during the click already). */
    private void awaitToast(String text) {
        await("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
    }
}
