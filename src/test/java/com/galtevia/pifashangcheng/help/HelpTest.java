/*
 * Covers the mine-side screens: a message opening its detail page, version check and download, the
 * about-us and common-question pages, feedback, invitations, customer service contacts, chat from
 * a goods page, and push delivery to the registered receiver. Tests drive screens by Intent and
 * clicks and check results through backend json commands, the Intents and services Robolectric
 * records as started, and the pages themselves fetched over HTTP. Guest tests skip or clear the
 * login and expect the login toast.
 */
package com.galtevia.pifashangcheng.help;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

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
    /**
     * Detail pages are this prefix plus an id; the message and about-us use one id, while common
     * questions use their own, q2 for the second.
     */
    private static final String PAGE = "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=";

    // ---- jobs ----

    @Test
    public void messageIsListedAndOpeningItMarksItRead() {
        // Registering a new user leaves one unread notice, so the message count goes from 1 to 0
        // once it is opened.
        String uid = register("13900000001", "123456", null);// leaves a welcome notice
        loggedIn(uid);
        assertEquals("1", call(json("cmd", "messageState", "uid", uid)).get("messageCount").getAsString());
        MessageActivity messages = open(MessageActivity.class);
        await("the notice", () -> texts(messages).contains("欢迎加入示例商城"));

        ListView list = messages.findViewById(R.id.lv_content);
        // performItemClick with a null view is enough for the list's click listener; position 0 is
        // the notice.
        list.performItemClick(null, 0, 0);
        Intent web = started(messages, WebActivity.class);
        assertEquals(PAGE + "3002aa9de285424ca3ad18eeb6241b1b", web.getStringExtra("url"));
        assertEquals("0", call(json("cmd", "messageState", "uid", uid)).get("messageCount").getAsString());
        WebActivity page = open(web);
        assertTrue(texts(page).containsAll(Arrays.asList("消息详情", "欢迎加入示例商城")));
        // The web screen shows the title and message, and its WebView loaded exactly the URL from
        // the Intent.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void settingsFindNewerVersionAndDownloadIt() throws Exception {
        loggedIn("u1");
        SettingActivity settings = open(SettingActivity.class);
        // The version text leaves its loading placeholder once the backend answer is in; only then
        // does the version tap show the update dialog.
        await("the version", () -> !texts(settings).contains("获取版本信息中..."));
        click(settings, R.id.ll_currentVersion);
        assertTrue(texts(settings).contains("发现新版本：1.1.0"));
        click(settings, R.id.tv_confirm);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pb_download).getVisibility());

        // Confirming starts the download service with the start flag and the package URL; the test
        // then builds and starts that service itself.
        Intent start = shadowOf(settings).getNextStartedService();
        assertEquals("start", start.getStringExtra("fag"));
        assertEquals("http://203.0.113.10/userfiles/app/shop-1.1.0.apk", start.getStringExtra("url"));
        // the placeholder is no signed package of this app, so the screen refuses to install it
        assertEquals("下载失败", toastOf(() -> Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1)));
        // The progress bar hides again after the failure, yet the file is fully written: its bytes
        // equal the served file.
        assertEquals(View.GONE, settings.findViewById(R.id.pb_download).getVisibility());
        // The download lands in the app's external downloads folder under a fixed name, whatever
        // the version.
        File apk = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pifashangcheng.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/userfiles/app/shop-1.1.0.apk")), Files.readAllBytes(apk.toPath()));
        assertNull(shadowOf(settings).getNextStartedActivity());// no installer
    }

    @Test
    public void aboutUsShowsTheShopsPage() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.ll_aboutUs);
        WebActivity web = follow(main, WebActivity.class);
        assertTrue(texts(web).contains("关于示例商城"));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertEquals(PAGE + "3002aa9de285424ca3ad18eeb6241b1b", url);
        // The page is fetched over HTTP as well, so the backend must serve this id's page with its
        // heading.
        assertTrue(get(url).contains("<h1>关于示例商城</h1>"));
    }

    @Test
    public void feedbackIsSent() {
        loggedIn("u1");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_feedback);
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        type(feedback, R.id.et_feedback, "希望增加夜间配送");
        assertEquals("提交成功", toastOf(() -> click(feedback, R.id.bt_handIn)));
        // A successful send closes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void commonQuestionOpensItsPage() throws Exception {
        loggedIn("u1");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_normalQuestion);
        NormalQuestionActivity questions = follow(settings, NormalQuestionActivity.class);
        await("the questions", () -> texts(questions).containsAll(Arrays.asList("如何下单？", "配送范围和时间")));
        ((ListView) questions.findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
        // Position 1 is the second question, whose page id is q2.
        WebActivity web = follow(questions, WebActivity.class);
        assertTrue(texts(web).containsAll(Arrays.asList("常见问题", "配送范围和时间")));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertEquals(PAGE + "q2", url);
        assertTrue(get(url).contains("<h1>配送范围和时间</h1>"));
    }

    @Test
    public void invitationShowsCodeInviteesAndShares() {
        // A friend registered with u1's invitation code shows as u1's invitee, with a count of 1
        // and 5.00 in the money field.
        register("13900000002", "123456", "DEMO01");// a friend registers with u1's code
        loggedIn("u1");
        InvitationActivity invitation = open(InvitationActivity.class);
        await("the invitee", () -> texts(invitation).contains("用户0002"));
        assertEquals("DEMO01", text(invitation, R.id.tv_invitate_code));
        assertEquals("1", text(invitation, R.id.tv_count));
        assertEquals("5.00", text(invitation, R.id.tv_money));
        assertEquals("分享失败未安装微信", toastOf(() -> click(invitation, R.id.bt_share)));// no WeChat here (Umeng stand-in)
    }

    @Test
    public void customerServiceShowsTheShopsContacts() {
        MainActivity main = mineTab();
        click(main, R.id.ll_myService);
        ServiceActivity service = follow(main, ServiceActivity.class);
        assertTrue(texts(service).containsAll(Arrays.asList("400-000-0000", "shili_shop", "10000001", "service@shop.example")));
        // The copy row puts the shown account into the system clipboard; the phone row starts a
        // dial Intent, not a call, with the tel: URI.
        assertEquals("微信号已复制", toastOf(() -> click(service, R.id.ll_weiXin)));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shili_shop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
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
        ConversationActivity chat = follow(goods, ConversationActivity.class);
        // The chat is opened by a URI whose targetId is the goods' merchant m1; the title shows
        // that merchant's name and the container holds the library's conversation fragment.
        assertEquals("m1", chat.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("鲜多多冻品批发", text(chat, R.id.tv_title));
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConversationFragment);
    }

    @Test
    public void pushReceiverAndServiceAreRegisteredAndTakeDeliveries() throws Exception {
        ComponentName receiver = new ComponentName(app, MyRongYunReceiver.class);
        // Both the receiver and the service must be declared in the manifest, or the package
        // manager finds neither.
        assertNotNull(app.getPackageManager().getReceiverInfo(receiver, 0));
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0));
        Intent clicked = new Intent(PushMessageReceiver.MESSAGE_CLICKED).setComponent(receiver)
                .putExtra("senderName", "客服").putExtra("targetUserName", "演示用户");
        app.sendBroadcast(clicked);
        // AppHost.settle gives the broadcast time to be delivered before the log is read.
        AppHost.settle(100);
        assertTrue(logged("[onNotificationMessageClicked]", "[pushNotificationMessage][getSenderName]客服"));
        // an arrival names no receiver: the manifest's intent-filter brings it to MyRongYunReceiver
        app.sendBroadcast(new Intent(PushMessageReceiver.MESSAGE_ARRIVED).setPackage(app.getPackageName()).putExtra("senderName", "商家"));
        AppHost.settle(100);
        assertTrue(logged("[onNotificationMessageArrived]", "[pushNotificationMessage][getSenderName]商家"));
        // The push service can be built and created.
        assertNotNull(Robolectric.buildService(PushService.class).create().get());
    }

    // ---- rules and error paths ----

    @Test
    public void guestGetsNoMessages() {
        // The array holds the screen created inside the lambda, so it can be checked after the
        // toast; as a guest the list never gets an adapter.
        MessageActivity[] messages = new MessageActivity[1];
        assertEquals("请先登录", toastOf(() -> messages[0] = open(MessageActivity.class)));
        assertNull(((ListView) messages[0].findViewById(R.id.lv_content)).getAdapter());
    }

    @Test
    public void feedbackNeedsTextAndALogin() {
        loggedIn("u1");
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // The first click comes before anything is typed, giving the empty-text toast.
        assertEquals("请输入反馈内容", toastOf(() -> click(feedback, R.id.bt_handIn)));// nothing typed yet
        type(feedback, R.id.et_feedback, "好");
        type(feedback, R.id.et_feedback, "");
        // Emptying the field after typing disables the button again, so the button follows the
        // text.
        assertFalse(feedback.findViewById(R.id.bt_handIn).isEnabled());

        // Clearing the config logs out; the new screen then refuses the send with the login toast
        // and stays open.
        config().edit().clear().commit();
        FeedbackActivity guest = open(FeedbackActivity.class);
        type(guest, R.id.et_feedback, "希望增加夜间配送");
        assertEquals("请先登录", toastOf(() -> click(guest, R.id.bt_handIn)));
        assertFalse(guest.isFinishing());
    }

    @Test
    public void guestCannotSeeOrShareInvitations() {
        InvitationActivity[] invitation = new InvitationActivity[1];
        assertEquals("请先登录", toastOf(() -> invitation[0] = open(InvitationActivity.class)));
        // Sharing as a guest sends the user to the login screen instead.
        click(invitation[0], R.id.bt_share);
        started(invitation[0], LoginActivity.class);
    }

    // ---- helpers ----

    /** The main window on the mine tab of the demo user u1, with the mine data in. */
    private MainActivity mineTab() {
        loggedIn("u1");
        // Tab 3 is the mine tab; its data is in once 演示用户 shows.
        MainActivity main = open(MainActivity.class);
        ((XTabLayout) main.findViewById(R.id.xTL_main)).getTabAt(3).select();
        await("the mine data", () -> texts(main).contains("演示用户"));
        return main;
    }

    /** The page at the address, as a browser gets it. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws for an error status, so a missing page fails the test.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads the whole body in 8 KB chunks until read returns -1, then decodes it as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static boolean logged(String tag, String msg) {
        // True when any log line under the tag has exactly this message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
    }
}
