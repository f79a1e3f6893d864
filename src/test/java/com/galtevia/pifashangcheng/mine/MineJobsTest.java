/*
 * Tests the app's "mine" tab and the screens it opens by driving real activities against a
 * backend, then checking on-screen texts, toasts and backend data. Each test logs a user in, opens
 * a screen, and waits with await because answers arrive asynchronously. It then follows the intent
 * a click started to reach the next screen. Some tests first change data through direct backend
 * calls, such as collecting items or setting a default address, so the screens have something to
 * list.
 */
package com.galtevia.pifashangcheng.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.galtevia.pifashangcheng.request.MineRequest;
import com.andview.refreshview.XRefreshView;
import com.androidkun.xtablayout.XTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and what it opens: summary, profile, wallet and recharge, points, collection. */
public class MineJobsTest extends AppTestBase {

    @Test
    public void mineTabShowsTheUserAndUnreadMessages() {
        // The nickname expected below, 用户1234, ends with the last four digits of this phone
        // number.
        String uid = register("13900001234", "123456", null);// registering leaves a welcome message, unread
        loggedIn(uid);
        MainActivity main = open(MainActivity.class);
        ((XTabLayout) main.findViewById(R.id.xTL_main)).getTabAt(3).select();
        View mine = tab(main, MineFragment.class).getView();
        await("the user's summary", () -> "用户1234".equals(text(mine, R.id.tv_nickname)));
        assertEquals("13900001234", text(mine, R.id.tv_userID));
        await("the unread count", () -> "1".equals(text(mine, R.id.tv_messageTag)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_messageTag).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_messageTag).getVisibility());
        // A width above zero means layout gave the user ID a share of the row.
        assertTrue(mine.findViewById(R.id.tv_userID).getWidth() > 0);// beside the nickname, not pushed out of the row
        // performClick returns true only when a click listener is set, so this fails if the word's
        // row cannot be clicked.
        assertTrue(((View) find(mine, "我的收藏").getParent()).performClick());// an entry found by its word
        started(main, CollectionActivity_v2.class);
    }

    @Test
    public void profileUploadsAvatarAndChangesNickname() throws IOException {
        loggedIn("u1");
        // The picker needs a picture to choose from. Files.copy throws FileAlreadyExistsException
        // if me.png is already there.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.copy(Paths.get("stubs/server/data/userfiles/images/avatar.png"), new File(pictures, "me.png").toPath());

        MainActivity main = open(MainActivity.class);
        MineFragment mineTab = tab(main, MineFragment.class);
        await("the mine data", () -> "演示用户".equals(text(mineTab.getView(), R.id.tv_nickname)));
        mineTab.getView().findViewById(R.id.ll_userInfor).performClick();
        Intent toProfile = started(main, UserInforActivity.class);
        UserInforActivity profile = open(toProfile);
        assertEquals("演示用户", text(profile, R.id.et_nickname));
        // Submitting stays disabled until something on the profile has changed.
        assertFalse(profile.findViewById(R.id.bt_handIn).isEnabled());

        // the avatar: pick the picture, which is uploaded at once
        click(profile, R.id.ll_icon);
        pickFirstPicture(profile);
        // The button becoming enabled is the only sign the test has that the upload finished.
        await("the upload", () -> profile.findViewById(R.id.bt_handIn).isEnabled());

        type(profile, R.id.et_nickname, "张记饭店");
        // toastOf runs the click and returns the toast it raised. Success also finishes the
        // profile screen.
        assertEquals("更新个人资料成功", toastOf(() -> click(profile, R.id.bt_handIn)));
        assertTrue(profile.isFinishing());

        // Robolectric does not return results between activities by itself, so RESULT_OK is fed
        // back to the main window by hand. The mine tab's new nickname is awaited only after that.
        shadowOf(main).receiveResult(toProfile, Activity.RESULT_OK, null);
        await("the new nickname on the mine tab", () -> "张记饭店".equals(text(mineTab.getView(), R.id.tv_nickname)));
        MineRequest mine = new MineRequest();
        mine.setUid("u1");
        String icon = call(mine).get("userIcon").getAsString();
        // The uploaded file's name is not known in advance, so only its shape is checked. The icon
        // URL is the assertion message.
        assertTrue(icon, icon.matches("http://203\\.0\\.113\\.10/userfiles/upload/\\w+\\.png"));
    }

    @Test
    public void walletShowsBalanceAndRechargeLeavesItUnpaid() {
        loggedIn("u1");
        WalletActivity wallet = fromMineTab(R.id.ll_myWallet, WalletActivity.class);
        await("the balance", () -> "200.00".equals(text(wallet, R.id.tv_money)));
        await("the records", () -> texts(wallet).contains("余额充值"));

        click(wallet, R.id.bt_charge);
        ChargeActivity_v3 charge = follow(wallet, ChargeActivity_v3.class);
        AdapterView<?> menus = charge.findViewById(R.id.gvContent);
        await("the set menus", () -> menus.getAdapter() != null && menus.getAdapter().getCount() == 3);
        // Building the row view for position 0 lets the click carry a real view, as a tap would.
        menus.performItemClick(menus.getAdapter().getView(0, null, menus), 0, 0);// 100.00 for 98.00
        PayActivity pay = follow(charge, PayActivity.class);
        assertEquals("98.00", text(pay, R.id.tv_charge));
        click(pay, R.id.ll_aLiPay);
        click(pay, R.id.bt_handIn);
        // With no Alipay app installed under Robolectric, the payment stops at this toast.
        await("the payment to fail", () -> "您尚未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh wallet shows the balance still at 200.00 with one record, so the unpaid recharge
        // added neither money nor a record.
        WalletActivity again = open(WalletActivity.class);
        await("the balance", () -> "200.00".equals(text(again, R.id.tv_money)));
        await("the records", () -> again.<ListView>findViewById(R.id.lv_history).getAdapter() != null);
        assertEquals(1, again.<ListView>findViewById(R.id.lv_history).getAdapter().getCount());
    }

    @Test
    public void rechargeOfATypedAmountAsksThePaymentForItsCents() {
        loggedIn("u1");
        // These extras give the payment screen no fixed amount, so the amount comes from the typed
        // field.
        PayActivity pay = open(new Intent(app, PayActivity.class).putExtra("payFor", 0).putExtra("payFrom", 2));// no set amount
        type(pay, R.id.et_charge, "0.29");
        click(pay, R.id.ll_aLiPay);
        assertEquals("您尚未安装支付宝", toastOf(() -> click(pay, R.id.bt_handIn)));
        // 0.29 yuan must be logged as 29 cents. A truncating conversion of 0.29 * 100 in double
        // arithmetic (28.999999999999996) would log 28 and fail. The trailing comma keeps a value
        // such as 290 from passing.
        assertTrue(ShadowLog.getLogsForTag("[payByALi]").stream().anyMatch(l -> l.msg.contains("billTotalFee=29,")));
    }

    @Test
    public void pointsBuyScoreGoodsForAnAddressAndShowTheOrderAndHistory() {
        loggedIn("u1");
        // Sets address a2 as u1's default, so the order screen has an address to fill in.
        ok(call(json("cmd", "defaultAddress", "uid", "u1", "id", "a2")));// 家, with the name and phone of 公司
        ScoreActivity_v2 score = fromMineTab(R.id.ll_myScore, ScoreActivity_v2.class);
        AdapterView<?> goods = score.findViewById(R.id.gv_merchant);
        await("the points and score goods", () -> "120".equals(text(score, R.id.tv_score))
                && goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        // Position 1 picks the second of the two score goods, without a row view.
        goods.performItemClick(null, 1, 1);
        ScoreGoodsActivity detail = follow(score, ScoreGoodsActivity.class);
        await("the score goods", () -> "冷库防寒手套".equals(text(detail, R.id.tv_title)) && "100".equals(text(detail, R.id.tv_price)));

        click(detail, R.id.bt_handIn);
        ScoreOrderActivity order = follow(detail, ScoreOrderActivity.class);
        // The submit button is enabled once the default address has loaded.
        await("the default address", () -> order.findViewById(R.id.bt_handIn).isEnabled());
        assertEquals("演示用户", text(order, R.id.tv_nickname));
        // Self-pickup avoids the delivery time that delivery would demand, and shows as 自提 in the
        // order.
        click(order, R.id.ll_self);
        click(order, R.id.bt_handIn);
        // The order goes through only after this confirmation, which is also where the points
        // check happens.
        click(order, R.id.tv_confirm);
        PaySuccessActivity done = follow(order, PaySuccessActivity.class);

        click(done, R.id.bt_look);
        ScoreOrderInforActivity infor = follow(done, ScoreOrderInforActivity.class);
        await("the score order", () -> "冷库防寒手套".equals(text(infor, R.id.tv_title)));
        assertEquals("自提", text(infor, R.id.tv_send));
        assertEquals("100", text(infor, R.id.tv_total_score));
        assertEquals("金水区花园路66号花园路批发城东门", text(infor, R.id.tv_address));
        assertEquals("家", text(infor, R.id.tv_tag));

        ScoreActivity_v2 after = open(ScoreActivity_v2.class);
        // 120 points held minus the 100 spent leaves 20.
        await("the points left", () -> "20".equals(text(after, R.id.tv_score)));
        click(after, R.id.ll_scoreChange);
        await("the score order listed", () -> texts(after).contains("冷库防寒手套"));
        click(after, R.id.tv_scoreMore);
        ScoreHistoryActivity history = follow(after, ScoreHistoryActivity.class);
        await("the points history", () -> texts(history).contains("兑换商品"));
        assertTrue(texts(history).contains("下单购买"));
    }

    @Test
    public void collectionListsAndRemovesCollectedGoodsAndShops() {
        loggedIn("u1");
        // Type "0" collects goods g1 and type "1" collects shop m2, before the screen loads.
        collect("0", "g1");
        collect("1", "m2");
        CollectionActivity_v2 collection = fromMineTab(R.id.ll_myCollection, CollectionActivity_v2.class);
        AdapterView<?> goods = collection.findViewById(R.id.grid_mygridview);
        await("the collected goods", () -> texts(collection).contains("精品牛肉"));

        // The row for position 0 is built from the adapter so its delete control can be clicked.
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("取消收藏成功", toastOf(() -> row.findViewById(R.id.ll_delete).performClick()));
        // Removal is checked both in the list and in the backend, which returns an empty dataList
        // for page 1.
        assertEquals(0, goods.getAdapter().getCount());
        CollectionHistoryRequest left = new CollectionHistoryRequest();
        left.setUid("u1");
        left.setType("0");
        left.setNowPage("1");
        assertEquals(0, call(left).getAsJsonArray("dataList").size());

        click(collection, R.id.tv_merchant);
        await("the collected shop", () -> texts(collection).contains("绿源蔬菜配送"));
        // a shop followed meanwhile: a refresh lists it first, newest first as the backend sends them
        collect("1", "m1");
        ((XRefreshView) collection.findViewById(R.id.xrv_merchantList)).startRefresh();
        // indexOf ≥ 0 proves the new shop is listed, and comparing positions proves it comes
        // before the older one.
        await("both shops, newest first", () -> texts(collection).indexOf("鲜多多冻品批发") >= 0
                && texts(collection).indexOf("鲜多多冻品批发") < texts(collection).indexOf("绿源蔬菜配送"));
    }

    // ---- rules and error paths ----

    @Test
    public void profileRefusesAnEmptyNickname() {
        loggedIn("u1");
        // The extra pre-fills the nickname field, as the mine tab does when it opens the profile.
        Intent intent = new Intent(app, UserInforActivity.class).putExtra("userNickname", "演示用户");
        UserInforActivity profile = open(intent);
        type(profile, R.id.et_nickname, "");
        // An emptied nickname is refused with a toast, and the screen stays open.
        assertEquals("请输入昵称", toastOf(() -> click(profile, R.id.bt_handIn)));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void exchangeNeedsASendTimeAndEnoughPoints() {
        loggedIn("u1");
        Intent intent = new Intent(app, ScoreOrderActivity.class).putExtra("goodsID", "sg1")
                .putExtra("goodsName", "保温配送袋").putExtra("goodsScore", "200");
        ScoreOrderActivity order = open(intent);
        await("the default address", () -> order.findViewById(R.id.bt_handIn).isEnabled());
        click(order, R.id.bt_handIn);// delivery is chosen, with no time
        // The toast is read directly, since the click was made without toastOf.
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());

        click(order, R.id.ll_self);
        click(order, R.id.bt_handIn);
        assertEquals("积分不足", toastOf(() -> click(order, R.id.tv_confirm)));// 200 wanted, 120 held
        assertTrue(order.findViewById(R.id.bt_handIn).isEnabled());// the user may try again
        ScoreActivity_v2 score = open(ScoreActivity_v2.class);
        // The refused exchange left the points at 120.
        await("the points", () -> "120".equals(text(score, R.id.tv_score)));
    }

    // ---- helpers ----

    /** Opens the main window, clicks the view of the mine tab and returns the screen it starts. */
    private <T extends Activity> T fromMineTab(int id, Class<T> cls) {
        // The tab's view is read without selecting the tab, then the screen the click started is
        // followed.
        MainActivity main = open(MainActivity.class);
        assertTrue(tab(main, MineFragment.class).getView().findViewById(id).performClick());
        return follow(main, cls);
    }

    /** Collects goods (type "0") or a shop (type "1") for u1, as the goods and shop screens do. */
    private static void collect(String type, String id) {
        // The backend's answer goes through ok, as for the address call, so a refused collection
        // stops the test here.
        CollectionRequest request = new CollectionRequest();
        request.setUid("u1");
        request.setType(type);
        request.setId(id);
        ok(call(request));
    }
}
