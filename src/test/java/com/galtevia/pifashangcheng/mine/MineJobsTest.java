package com.galtevia.pifashangcheng.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.ChargeActivity_v3;
import com.galtevia.pifashangcheng.activity.CollectionActivity_v2;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.PayActivity;
import com.galtevia.pifashangcheng.activity.PaySuccessActivity;
import com.galtevia.pifashangcheng.activity.ScoreActivity_v2;
import com.galtevia.pifashangcheng.activity.ScoreGoodsActivity;
import com.galtevia.pifashangcheng.activity.ScoreHistoryActivity;
import com.galtevia.pifashangcheng.activity.ScoreOrderActivity;
import com.galtevia.pifashangcheng.activity.ScoreOrderInforActivity;
import com.galtevia.pifashangcheng.activity.UserInforActivity;
import com.galtevia.pifashangcheng.activity.WalletActivity;
import com.galtevia.pifashangcheng.fragment.MineFragment;
import com.galtevia.pifashangcheng.request.CollectionHistoryRequest;
import com.galtevia.pifashangcheng.request.CollectionRequest;
import com.galtevia.pifashangcheng.request.CompleteUserInforRequest;
import com.galtevia.pifashangcheng.request.LoginRequest;
import com.galtevia.pifashangcheng.request.MineRequest;
import com.galtevia.pifashangcheng.request.VerifyCodeRequest;
import com.galtevia.pifashangcheng.respond.CollectionHistoryRespond;
import com.galtevia.pifashangcheng.respond.LoginRespond;
import com.galtevia.pifashangcheng.respond.MineRespond;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.androidkun.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and what it opens: summary, profile, wallet and recharge, points, collection. */
public class MineJobsTest extends AppTestBase {
    private static final String SERVICE = "http://203.0.113.10/wholesaleshop/api/service";

    @Test
    public void mineTabShowsTheUserAndUnreadMessages() throws IOException {
        String uid = register("13900001234");// registering leaves a welcome message, unread
        loggedIn(uid);
        MainActivity main = open(MainActivity.class);
        ((XTabLayout) main.findViewById(R.id.xTL_main)).getTabAt(3).select();
        View mine = mineTab(main).getView();
        await("the user's summary", () -> "用户1234".equals(text(mine, R.id.tv_nickname)));
        assertEquals("13900001234", text(mine, R.id.tv_userID));
        await("the unread count", () -> "1".equals(text(mine, R.id.tv_messageTag)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_messageTag).getVisibility());
    }

    @Test
    public void profileUploadsAvatarAndChangesNickname() throws IOException {
        loggedIn("u1");
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.copy(Paths.get("stubs/server/data/userfiles/images/avatar.png"), new File(pictures, "me.png").toPath());

        MainActivity main = open(MainActivity.class);
        MineFragment mineTab = mineTab(main);
        await("the mine data", () -> "演示用户".equals(text(mineTab.getView(), R.id.tv_nickname)));
        mineTab.getView().findViewById(R.id.ll_userInfor).performClick();
        ShadowActivity.IntentForResult toProfile = nextForResult(main);
        UserInforActivity profile = open(toProfile.intent);
        assertEquals("演示用户", text(profile, R.id.et_nickname));
        assertFalse(profile.findViewById(R.id.bt_handIn).isEnabled());

        // the avatar: pick the picture, which is uploaded at once
        tap(profile, R.id.ll_icon);
        ShadowActivity.IntentForResult toPicker = nextForResult(profile);
        Activity picker = open(toPicker.intent);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        root.getChildAt(0).performClick();// 完成
        shadowOf(profile).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await("the upload", () -> profile.findViewById(R.id.bt_handIn).isEnabled());

        type(profile, R.id.et_nickname, "张记饭店");
        assertEquals("更新个人资料成功", tapForToast(profile, R.id.bt_handIn));
        assertTrue(profile.isFinishing());

        shadowOf(main).receiveResult(toProfile.intent, Activity.RESULT_OK, null);
        await("the new nickname on the mine tab", () -> "张记饭店".equals(text(mineTab.getView(), R.id.tv_nickname)));
        MineRequest mine = new MineRequest();
        mine.setUid("u1");
        String icon = call(mine, MineRespond.class).getUserIcon();
        assertTrue(icon, icon.matches("http://203\\.0\\.113\\.10/userfiles/upload/\\w+\\.png"));
    }

    @Test
    public void walletShowsBalanceAndRechargeLeavesItUnpaid() {
        loggedIn("u1");
        WalletActivity wallet = fromMineTab(R.id.ll_myWallet);
        await("the balance", () -> "200.00".equals(text(wallet, R.id.tv_money)));
        await("the records", () -> texts(wallet).contains("余额充值"));

        tap(wallet, R.id.bt_charge);
        ChargeActivity_v3 charge = (ChargeActivity_v3) follow(wallet);
        AdapterView<?> menus = charge.findViewById(R.id.gvContent);
        await("the set menus", () -> menus.getAdapter() != null && menus.getAdapter().getCount() == 3);
        menus.performItemClick(menus.getAdapter().getView(0, null, menus), 0, 0);// 100.00 for 98.00
        Activity[] next = new Activity[1];
        await("the payment screen", () -> (next[0] = follow(charge)) != null);
        PayActivity pay = (PayActivity) next[0];
        assertEquals("98.00", text(pay, R.id.tv_charge));
        tap(pay, R.id.ll_aLiPay);
        tap(pay, R.id.bt_handIn);
        await("the payment to fail", () -> "您尚未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));

        WalletActivity again = open(WalletActivity.class);
        await("the balance", () -> "200.00".equals(text(again, R.id.tv_money)));
        await("the records", () -> again.<ListView>findViewById(R.id.lv_history).getAdapter() != null);
        assertEquals(1, again.<ListView>findViewById(R.id.lv_history).getAdapter().getCount());
    }

    @Test
    public void pointsBuyScoreGoodsForAnAddressAndShowTheOrderAndHistory() {
        loggedIn("u1");
        ScoreActivity_v2 score = fromMineTab(R.id.ll_myScore);
        AdapterView<?> goods = score.findViewById(R.id.gv_merchant);
        await("the points and score goods", () -> "120".equals(text(score, R.id.tv_score))
                && goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        goods.performItemClick(null, 1, 1);
        ScoreGoodsActivity detail = (ScoreGoodsActivity) follow(score);
        await("the score goods", () -> "冷库防寒手套".equals(text(detail, R.id.tv_title)) && "100".equals(text(detail, R.id.tv_price)));

        tap(detail, R.id.bt_handIn);
        ScoreOrderActivity order = (ScoreOrderActivity) follow(detail);
        await("the default address", () -> order.findViewById(R.id.bt_handIn).isEnabled());
        assertEquals("演示用户", text(order, R.id.tv_nickname));
        tap(order, R.id.ll_self);
        tap(order, R.id.bt_handIn);
        tap(order, R.id.tv_confirm);
        Activity[] next = new Activity[1];
        await("the exchange", () -> (next[0] = follow(order)) != null);
        PaySuccessActivity done = (PaySuccessActivity) next[0];

        tap(done, R.id.bt_look);
        ScoreOrderInforActivity infor = (ScoreOrderInforActivity) follow(done);
        await("the score order", () -> "冷库防寒手套".equals(text(infor, R.id.tv_title)));
        assertEquals("自提", text(infor, R.id.tv_send));
        assertEquals("100", text(infor, R.id.tv_total_score));
        assertEquals("金水区金水路100号金水广场3号楼201室", text(infor, R.id.tv_address));
        assertEquals("公司", text(infor, R.id.tv_tag));

        ScoreActivity_v2 after = open(ScoreActivity_v2.class);
        await("the points left", () -> "20".equals(text(after, R.id.tv_score)));
        tap(after, R.id.ll_scoreChange);
        await("the score order listed", () -> texts(after).contains("冷库防寒手套"));
        tap(after, R.id.tv_scoreMore);
        ScoreHistoryActivity history = (ScoreHistoryActivity) follow(after);
        await("the points history", () -> texts(history).contains("兑换商品"));
        assertTrue(texts(history).contains("下单购买"));
    }

    @Test
    public void collectionListsAndRemovesCollectedGoodsAndShops() throws IOException {
        loggedIn("u1");
        collect("0", "g1");
        collect("1", "m2");
        CollectionActivity_v2 collection = fromMineTab(R.id.ll_myCollection);
        AdapterView<?> goods = collection.findViewById(R.id.grid_mygridview);
        await("the collected goods", () -> texts(collection).contains("精品牛肉"));

        View row = goods.getAdapter().getView(0, null, goods);
        row.findViewById(R.id.ll_delete).performClick();
        assertEquals("取消收藏成功", awaitToast());
        assertEquals(0, goods.getAdapter().getCount());
        CollectionHistoryRequest left = new CollectionHistoryRequest();
        left.setUid("u1");
        left.setType("0");
        left.setNowPage("1");
        assertTrue(call(left, CollectionHistoryRespond.class).getDataList().isEmpty());

        tap(collection, R.id.tv_merchant);
        await("the collected shop", () -> texts(collection).contains("绿源蔬菜配送"));
    }

    // ---- rules and error paths ----

    @Test
    public void profileRefusesAnEmptyNickname() {
        loggedIn("u1");
        Intent intent = new Intent(app, UserInforActivity.class).putExtra("userNickname", "演示用户");
        UserInforActivity profile = open(intent);
        type(profile, R.id.et_nickname, "");
        assertEquals("请输入昵称", tapForToast(profile, R.id.bt_handIn));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void exchangeNeedsASendTimeAndEnoughPoints() {
        loggedIn("u1");
        Intent intent = new Intent(app, ScoreOrderActivity.class).putExtra("goodsID", "sg1")
                .putExtra("goodsName", "保温配送袋").putExtra("goodsScore", "200");
        ScoreOrderActivity order = open(intent);
        await("the default address", () -> order.findViewById(R.id.bt_handIn).isEnabled());
        tap(order, R.id.bt_handIn);// delivery is chosen, with no time
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());

        tap(order, R.id.ll_self);
        tap(order, R.id.bt_handIn);
        assertEquals("积分不足", tapForToast(order, R.id.tv_confirm));// 200 wanted, 120 held
        ScoreActivity_v2 score = open(ScoreActivity_v2.class);
        await("the points", () -> "120".equals(text(score, R.id.tv_score)));
    }

    // ---- helpers ----

    /** The app keeps its preferences in a static field: let it read this test's ones. */
    @Before
    public void freshPreferences() throws ReflectiveOperationException {
        Field cached = SharedPreferencesUtils.class.getDeclaredField("sharedPreferences");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** Clicks the view and lets the main looper run (ButterKnife takes one click per frame). */
    private void tap(Activity activity, int id) {
        click(activity, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and waits for the toast that follows. */
    private String tapForToast(Activity activity, int id) {
        int before = ShadowToast.shownToastCount();
        tap(activity, id);
        await("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started last, launched; permission requests (no component) are skipped. */
    private static Activity follow(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : AppHost.launch(next);
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && next.intent.getComponent() == null);
        return next;
    }

    /** Opens the main window, clicks the view of the mine tab and returns the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T fromMineTab(int id) {
        MainActivity main = open(MainActivity.class);
        assertTrue(mineTab(main).getView().findViewById(id).performClick());
        return (T) follow(main);
    }

    private static MineFragment mineTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no mine tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static java.util.List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Posts a request to the backend as the app does and parses the answer. */
    private static <T> T call(Object request, Class<T> respond) throws IOException {
        Map<String, String> param = new HashMap<>();
        param.put("json", JSONUtils.parseJSON(request));
        return JSONUtils.parseJSON(NetWorkUtils.getDataFromServer(NetWorkUtils.METHOD_POST, SERVICE, param), respond);
    }

    /** Registers a user with this phone and returns the uid its login answers. */
    private String register(String phone) throws IOException {
        VerifyCodeRequest code = new VerifyCodeRequest();
        code.setPhone(phone);
        call(code, LoginRespond.class);
        CompleteUserInforRequest user = new CompleteUserInforRequest();
        user.setPhone(phone);
        user.setCode(server.verifyCode(phone));
        user.setPassword("e10adc3949ba59abbe56e057f20f883e");
        user.setQrPassword("e10adc3949ba59abbe56e057f20f883e");
        call(user, LoginRespond.class);
        LoginRequest login = new LoginRequest();
        login.setPhone(phone);
        login.setPassword("e10adc3949ba59abbe56e057f20f883e");
        return call(login, LoginRespond.class).getUid();
    }

    /** Collects goods (type "0") or a shop (type "1") for u1, as the goods and shop screens do. */
    private static void collect(String type, String id) throws IOException {
        CollectionRequest request = new CollectionRequest();
        request.setUid("u1");
        request.setType(type);
        request.setId(id);
        assertEquals("0", call(request, LoginRespond.class).getResult());
    }
}
