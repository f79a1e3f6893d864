/*
 * Walks cart, checkout and payment through the screens and checks the backend state each step
 * leaves behind. Setup goes straight to the backend through request objects (addCart, takeCoupon,
 * buy, deleteAddresses); screens are then opened by Intent and driven by clicks on views found by
 * their text or id, with popups taken as the last child of the activity's content frame. The
 * backend's cart, orders, users and taken coupons are read back by reflection through state and
 * get. Every test logs in as u1 first, and buyRequest fixes the address, send time and merchant of
 * each order it builds.
 */
package com.galtevia.pifashangcheng.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.MoneyOrderActivity_v2;
import com.galtevia.pifashangcheng.activity.PayActivity;
import com.galtevia.pifashangcheng.activity.PaySuccessActivity;
import com.galtevia.pifashangcheng.activity.SelectTicketActivity;
import com.galtevia.pifashangcheng.request.AddressRequest;
import com.galtevia.pifashangcheng.request.BalancePayRequest;
import com.galtevia.pifashangcheng.request.BuyGoodsRequest;
import com.galtevia.pifashangcheng.request.DeleteAddressRequest;
import com.galtevia.pifashangcheng.request.GetMerchantTicketRequest;
import com.galtevia.pifashangcheng.request.OrderGoodsRequest;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout and payment: goods popup to cart, the cart tab, order confirmation, balance, WeChat and Alipay. */
public class CartJobsTest extends AppTestBase {

    @Test
    public void addToCartFromGoodsPopup() {
        loggedIn("u1");
        GoodsActivity goods = open(new Intent(app, GoodsActivity.class).putExtra("goodsID", "g2"));
        await("the goods", () -> has(goods, "冷鲜猪五花"));
        click(goods, R.id.bt_order);
        View popup = overlay(goods);
        // The spec row is the parent of the text naming the spec; its plus is pressed twice, so
        // two of this spec at 75.00 make 150.00.
        View spec = row(popup, "5斤装");
        spec.findViewById(R.id.tv_add).performClick();
        spec.findViewById(R.id.tv_add).performClick();
        assertEquals("150.00", text(popup, R.id.tv_price));
        // The toast is the only sign on screen that the confirm worked; the backend's cart line is
        // checked next.
        assertEquals("商品已加入进货单", toastOf(() -> popup.findViewById(R.id.bt_handIn).performClick()));
        Object line = cart().get(0);
        // One line for u1 and spec g2s1 with count 2, as chosen in the popup.
        assertEquals(Arrays.asList("u1", "g2s1", 2), Arrays.asList(get(line, "uid"), get(line, "specId"), get(line, "count")));
    }

    @Test
    public void cartTabGroupsByMerchantChangesSelectsAndDeletes() {
        loggedIn("u1");
        addCart("g1", "g1s1", 1);
        addCart("g3", "g3s1", 1);// a second goods of the same merchant
        addCart("g4", "g4s1", 2);
        // currentIndex 2 opens the main window on the cart tab.
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("currentIndex", 2));
        await("both merchants", () -> has(main, "鲜多多冻品批发") && has(main, "绿源蔬菜配送"));
        // The parent of the merchant name's row is the merchant's block, so both goods of m1 must
        // sit inside it.
        View shop = (View) row(main, "鲜多多冻品批发").getParent();
        assertTrue(find(shop, "精品牛肉") != null && find(shop, "冷冻大虾") != null);// a row for each goods of the merchant, not the first only

        // The 5斤装 row is the g1s1 line added first, so its count goes from 1 to 2 on screen and at
        // cart index 0.
        row(main, "5斤装").findViewById(R.id.tv_add).performClick();
        await("the new count", () -> "2".equals(text(row(main, "5斤装"), R.id.tv_count)));
        assertEquals(2, intOf(cart().get(0), "count"));

        // Selecting the 10斤/箱 line of g4s1 with count 2 gives 44.00, so 22.00 each; deleting the
        // selection then removes that merchant's only line and with it its block.
        row(main, "10斤/箱").findViewById(R.id.iv_select).performClick();
        await("the total of the selection", () -> "44.00".equals(text(main, R.id.tv_totalPrice)));
        click(main, R.id.tv_delete);
        await("the merchant gone", () -> !has(main, "绿源蔬菜配送"));
        // Three lines less the deleted one leaves two, with g1s1 still first.
        assertEquals(2, cart().size());
        assertEquals("g1s1", get(cart().get(0), "specId"));

        // g2 belongs to m1 like g1 and g3, so after the refresh it must join the existing block
        // rather than a new one.
        addCart("g2", "g2s1", 1);// a goods of a merchant already shown, added elsewhere
        ((XRefreshView) main.findViewById(R.id.xRV_refresh)).startRefresh();// pull down
        await("the merchant's new goods", () -> find((View) row(main, "鲜多多冻品批发").getParent(), "冷鲜猪五花") != null);
    }

    @Test
    public void settleFromCartWithAddressAndCoupon() {
        loggedIn("u1");
        takeCoupon("cp1");// 10 off from 100
        // 2 x 99.00 is 198.00, well over the coupon's threshold of 100.
        addCart("g1", "g1s1", 2);// 2 x 99.00 flash price
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("currentIndex", 2));
        await("the cart", () -> has(main, "5斤装"));
        // Nothing is selected until the line is tapped; the total then shows 198.00.
        row(main, "5斤装").findViewById(R.id.iv_select).performClick();
        await("the total", () -> "198.00".equals(text(main, R.id.tv_totalPrice)));
        click(main, R.id.bt_handIn);

        MoneyOrderActivity_v2 confirm = follow(main, MoneyOrderActivity_v2.class);
        await("the default address", () -> has(confirm, "金水区金水路100号金水广场3号楼201室"));
        click(confirm, R.id.ll_quan);
        // started returns the Intent the screen launched; the picker is opened with it so its
        // result can be handed back.
        Intent pick = started(confirm, SelectTicketActivity.class);
        SelectTicketActivity tickets = open(pick);
        ListView usable = tickets.findViewById(R.id.lv_ableTicket);
        await("the coupon", () -> usable.getCount() == 1);
        usable.performItemClick(null, 0, 0);
        ShadowActivity picked = shadowOf(tickets);
        // The result is not returned by itself: the picker's result code and Intent are given to
        // the confirmation screen by hand.
        shadowOf(confirm).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        // 198.00 less the 10.00 coupon is 188.00; last() is used because the rows reuse tv_price
        // and the screen's own total comes after them.
        await("the price less the coupon", () -> "188.00".equals(text(last(confirm, R.id.tv_price))));

        // The send time is chosen in a popup: the morning option, then its confirm.
        click(confirm, R.id.ll_sendTime);
        overlay(confirm).findViewById(R.id.tv_am).performClick();
        overlay(confirm).findViewById(R.id.tv_confirm).performClick();
        click(confirm, R.id.bt_handIn);
        overlay(confirm).findViewById(R.id.tv_confirm).performClick();// the notice before ordering

        Intent pay = started(confirm, PayActivity.class);
        // The pay screen gets the discounted 188.00 and the order number the backend stored as the
        // order's payNum.
        assertEquals("188.00", pay.getStringExtra("money"));
        Object order = orders().get(0);
        assertEquals(pay.getStringExtra("orderNum"), get(order, "payNum"));
        // The new order is unpaid with status 0, for merchant m1, address a1 and the morning slot.
        assertEquals(Arrays.asList("0", "m1", "a1", "上午"), Arrays.asList(get(order, "status"), get(order, "shopId"), get(order, "addrId"), get(order, "psTime")));
        // Checking out empties the cart and marks u1's taken coupon as used.
        assertTrue(cart().isEmpty());
        assertTrue(get(((List<?>) state("browse", "taken")).get(0), "used"));
    }

    @Test
    public void payWithBalanceAndPayPassword() {
        loggedIn("u1");
        payPasswordSaved();
        // Bought straight on the backend: 2 x 75.00 = 150.00, so the 200.00 balance drops to 50.00
        // once paid.
        JsonObject bought = buy("g2", "g2s1", 2, null);// 2 x 75.00
        PayActivity pay = openPay(bought);
        await("the balance", () -> "200.00".equals(text(pay, R.id.tv_balance)));
        click(pay, R.id.ll_balancePay);
        click(pay, R.id.bt_handIn);
        // The password entry alone leads on to the success screen, with no further click.
        type(pay, R.id.et_password, "123456");

        PaySuccessActivity done = follow(pay, PaySuccessActivity.class);
        assertEquals(app.getString(R.string.mc_pay_success_order), text(done, R.id.tv_content));
        assertEquals(new BigDecimal("50.00"), get(user(), "balance"));
        Object order = orders().get(0);
        // A balance payment leaves the order with status 1 and payMethod 0.
        assertEquals(Arrays.asList("1", "0"), Arrays.asList(get(order, "status"), get(order, "payMethod")));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        loggedIn("u1");
        PayActivity pay = openPay(buy("g2", "g2s1", 2, null));
        click(pay, R.id.ll_weiXinPay);
        // Neither payment app is installed, so each tap only gives its toast.
        assertEquals("您尚未安装微信或者安装的微信版本不支持", toastOf(() -> click(pay, R.id.bt_handIn)));
        click(pay, R.id.ll_aLiPay);
        assertEquals("您尚未安装支付宝", toastOf(() -> click(pay, R.id.bt_handIn)));

        // No screen starts, the order stays unpaid and the balance untouched.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", get(orders().get(0), "status"));
        assertEquals(new BigDecimal("200.00"), get(user(), "balance"));
    }

    // ---- rules ----

    @Test
    public void cartRefusesMoreThanTheStock() {
        loggedIn("u1");
        // Thirty of g3s1 are all of its stock, so one more from the popup is refused and the cart
        // count stays 30.
        addCart("g3", "g3s1", 30);// all of the stock
        GoodsActivity goods = open(new Intent(app, GoodsActivity.class).putExtra("goodsID", "g3"));
        await("the goods", () -> has(goods, "冷冻大虾"));
        click(goods, R.id.bt_order);
        View popup = overlay(goods);
        row(popup, "2斤盒").findViewById(R.id.tv_add).performClick();
        assertEquals("2斤盒 库存不足", toastOf(() -> popup.findViewById(R.id.bt_handIn).performClick()));
        assertEquals(30, intOf(cart().get(0), "count"));
    }

    @Test
    public void checkoutNeedsSendTimeAndAddress() {
        loggedIn("u1");
        // No send time is chosen yet, so the confirm button brings the send-time toast first.
        MoneyOrderActivity_v2 confirm = buyTwoNow("g2", "冷鲜猪五花", "5斤装");
        assertEquals("请选择配送时间", toastOf(() -> click(confirm, R.id.bt_handIn)));

        // With every address deleted on the backend, a pull to refresh reloads the screen into its
        // no-address state with the confirm disabled.
        deleteAddresses();
        ((XRefreshView) confirm.findViewById(R.id.xRV_refresh)).startRefresh();// pull down
        await("no address", () -> "暂未设置默认收货地址".equals(text(confirm, R.id.tv_nickname)));
        assertFalse(confirm.findViewById(R.id.bt_handIn).isEnabled());
        // The backend refuses on its own too: an order with address a1, now deleted, answers with
        // the choose-address note, and no order is made.
        assertEquals("请选择收货地址", call(buyRequest("g2", "g2s1", 2, null)).get("resultNote").getAsString());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void checkoutRefusedByTheShopCanBeSentAgain() {
        loggedIn("u1");
        MoneyOrderActivity_v2 confirm = buyTwoNow("g3", "冷冻大虾", "2斤盒");
        click(confirm, R.id.ll_sendTime);
        overlay(confirm).findViewById(R.id.tv_am).performClick();
        overlay(confirm).findViewById(R.id.tv_confirm).performClick();

        // Another order takes all 30 of the stock after the screen loaded, so the backend refuses
        // the confirm; the button is enabled again so it can be sent once more.
        buy("g3", "g3s1", 30, null);// the stock runs out meanwhile
        click(confirm, R.id.bt_handIn);
        assertEquals("冷冻大虾 2斤盒 库存不足", toastOf(() -> overlay(confirm).findViewById(R.id.tv_confirm).performClick()));
        assertTrue(confirm.findViewById(R.id.bt_handIn).isEnabled());
    }

    @Test
    public void pointsTypedOnTheOrderAreSpent() {
        loggedIn("u1");// 120 points; 100 points make 1.00
        MoneyOrderActivity_v2 confirm = buyTwoNow("g2", "冷鲜猪五花", "5斤装");
        // The expected price is the screen's own total before points, less 1.00 for the 100
        // points, so the test does not depend on the goods price.
        String less = new BigDecimal(text(last(confirm, R.id.tv_price))).subtract(BigDecimal.ONE).toString();
        type(confirm, R.id.et_score, "100");
        assertEquals(less, text(last(confirm, R.id.tv_price)));
        click(confirm, R.id.ll_sendTime);
        overlay(confirm).findViewById(R.id.tv_am).performClick();
        overlay(confirm).findViewById(R.id.tv_confirm).performClick();
        click(confirm, R.id.bt_handIn);
        overlay(confirm).findViewById(R.id.tv_confirm).performClick();

        assertEquals(less, started(confirm, PayActivity.class).getStringExtra("money"));
        // 120 - 100 = 20 points remain once the order is placed.
        assertEquals(20, intOf(user(), "points"));
    }

    @Test
    public void couponMustReachItsThresholdAndIsSpentOnce() {
        loggedIn("u1");
        takeCoupon("cp1");// 10 off from 100
        takeCoupon("cp2");// 30 off from 300
        // With 150.00 to pay, only the coupon with threshold 100 is offered; the one needing 300
        // is left out.
        SelectTicketActivity tickets = open(new Intent(app, SelectTicketActivity.class).putExtra("merchantID", "m1").putExtra("money", "150.00"));
        await("the usable coupons", () -> has(tickets, "10.00"));
        assertFalse(has(tickets, "30.00"));

        // The coupon id used in orders is read from the backend's taken list, whose first entry is
        // cp1, taken first.
        String cp1 = get(((List<?>) state("browse", "taken")).get(0), "id");
        buy("g2", "g2s1", 2, cp1);
        // A second order with the same coupon is refused, and the picker then has nothing usable
        // left for 150.00, so opening it gives the no-coupon toast.
        JsonObject again = call(buyRequest("g2", "g2s1", 2, cp1));
        assertEquals("优惠券不可用", again.get("resultNote").getAsString());
        assertEquals("暂无可用优惠券", toastOf(() -> open(new Intent(app, SelectTicketActivity.class).putExtra("merchantID", "m1").putExtra("money", "150.00"))));
    }

    @Test
    public void wrongPayPasswordAndShortBalanceAreRefused() {
        loggedIn("u1");
        payPasswordSaved();
        PayActivity pay = openPay(buy("g2", "g2s1", 2, null));// 150.00
        await("the balance", () -> "200.00".equals(text(pay, R.id.tv_balance)));
        click(pay, R.id.ll_balancePay);
        click(pay, R.id.bt_handIn);
        // A wrong password is refused as it is typed, with its own toast.
        assertEquals("密码不正确，请重新输入", toastOf(() -> type(pay, R.id.et_password, "654321")));

        // 2 x 190.00 = 380.00 is more than the 200.00 balance: the screen refuses before asking
        // for the password, and a direct balance request for 380.00 is refused by the backend too.
        JsonObject big = buy("g1", "g1s2", 2, null);// 2 x 190.00
        PayActivity payBig = openPay(big);
        await("the balance", () -> "200.00".equals(text(payBig, R.id.tv_balance)));
        click(payBig, R.id.ll_balancePay);
        assertEquals("账户余额不足，请使用其他支付方式", toastOf(() -> click(payBig, R.id.bt_handIn)));
        BalancePayRequest direct = new BalancePayRequest();
        direct.setUid("u1");
        direct.setOrderNum(big.get("orderNum").getAsString());
        direct.setPayMoney("380.00");
        direct.setType("0");
        assertEquals("账户余额不足", call(direct).get("resultNote").getAsString());

        // Both orders stay unpaid and the balance unchanged.
        assertEquals(Arrays.asList("0", "0"), Arrays.asList(get(orders().get(0), "status"), get(orders().get(1), "status")));
        assertEquals(new BigDecimal("200.00"), get(user(), "balance"));
    }

    // ---- helpers ----

    /** The pay password as MineFragment saves it from the mine answer. */
    private void payPasswordSaved() {
        // Stores the set flag and the MD5 of 123456 in the app config, so typing 123456 on the pay
        // screen matches.
        config().edit().putString("isSet", "1").putString("payPassword", MD5Utils.getMD5Code("123456")).commit();
    }

    /** PayActivity as the order confirmation opens it for the checkout just made. */
    private PayActivity openPay(JsonObject bought) {
        // orderNum and totalPayMoney come from the backend's buy answer, so the screen pays that
        // exact order.
        return open(new Intent(app, PayActivity.class).putExtra("payFor", 2).putExtra("payFrom", 0)
                .putExtra("orderNum", bought.get("orderNum").getAsString()).putExtra("money", bought.get("totalPayMoney").getAsString()));
    }

    /**
     * Puts one spec line into u1's cart on the backend; the item is an inner class of the request,
     * hence r.new, and the count goes as a string.
     */
    private void addCart(String goodsId, String specId, int count) {
        OrderGoodsRequest r = new OrderGoodsRequest();
        r.setUid("u1");
        r.setProductId(goodsId);
        r.setSpecificationList(new ArrayList<>(Arrays.asList(r.new OrderGoodsRequestItem(specId, String.valueOf(count)))));
        ok(call(r));
    }

    /**
     * Takes the coupon for u1 straight on the backend, with no screen involved.
     */
    private void takeCoupon(String couponId) {
        GetMerchantTicketRequest r = new GetMerchantTicketRequest();
        r.setUid("u1");
        r.setCouponId(couponId);
        ok(call(r));
    }

    /** Deletes all of the user's addresses, as AddressActivity does one by one. */
    private static void deleteAddresses() {
        // Lists u1's addresses first, then deletes each one by its id.
        AddressRequest list = new AddressRequest();
        list.setUid("u1");
        for (JsonElement a : call(list).getAsJsonArray("dataList")) {
            DeleteAddressRequest r = new DeleteAddressRequest();
            r.setId(a.getAsJsonObject().get("id").getAsString());
            ok(call(r));
        }
    }

    /** Orders the goods as MoneyOrderActivity_v2 does (address a1, delivered in the morning); the answer must be ok. */
    /** From the goods page, buys two of the spec now and returns the order confirmation once it has the address. */
    private MoneyOrderActivity_v2 buyTwoNow(String goodsId, String goodsName, String spec) {
        GoodsActivity goods = open(new Intent(app, GoodsActivity.class).putExtra("goodsID", goodsId));
        await("the goods", () -> has(goods, goodsName));
        // bt_buy, not bt_order: this path skips the cart and leads straight to the order
        // confirmation.
        click(goods, R.id.bt_buy);// buy now
        View popup = overlay(goods);
        row(popup, spec).findViewById(R.id.tv_add).performClick();
        row(popup, spec).findViewById(R.id.tv_add).performClick();
        popup.findViewById(R.id.bt_handIn).performClick();
        MoneyOrderActivity_v2 confirm = follow(goods, MoneyOrderActivity_v2.class);
        // The confirm button is enabled only once the default address has loaded, so that is the
        // sign the screen is ready.
        await("the address", () -> confirm.findViewById(R.id.bt_handIn).isEnabled());
        return confirm;
    }

    private JsonObject buy(String goodsId, String specId, int count, String couponId) {
        // Sends the order and returns the answer, which holds orderNum and totalPayMoney for
        // openPay.
        return ok(call(buyRequest(goodsId, specId, count, couponId)));
    }

    private static BuyGoodsRequest buyRequest(String goodsId, String specId, int count, String couponId) {
        BuyGoodsRequest r = new BuyGoodsRequest();
        r.setUid("u1");
        r.setType("0");
        r.setAddrId("a1");
        BuyGoodsRequest.BuyGoodsRequestItem shop = r.new BuyGoodsRequestItem();
        // The merchant comes from the goods id: g4, g5 and g6 go to m2, any other id to m1.
        shop.setShopId(goodsId.equals("g4") || goodsId.equals("g5") || goodsId.equals("g6") ? "m2" : "m1");
        // A null coupon id sends the order with no coupon.
        shop.setCouponId(couponId);
        shop.setPsMethod("1");
        shop.setPsTime("上午");
        // No points are spent on these orders.
        shop.setIntegral("0");
        BuyGoodsRequest.GoodsItem item = r.new GoodsItem();
        item.setProductId(goodsId);
        item.setSpecificationId(specId);
        item.setCount(String.valueOf(count));
        shop.setProductList(new ArrayList<>(Arrays.asList(item)));
        r.setOrderList(new ArrayList<>(Arrays.asList(shop)));
        return r;
    }

    /** Whether a shown TextView (on screen or scrolled off) has this text. */
    private static boolean has(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static String text(View v) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** The last view with this id (a screen's own one after the list rows that reuse the id). */
    private static View last(Activity a, int id) {
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, all);
        // With no view of that id the list is empty and get(-1) throws, so a missing id fails the
        // test.
        return all.get(all.size() - 1);
    }

    private static void collect(View v, int id, List<View> out) {
        // Pre-order: a view is added before its children, so a screen's own view laid out after
        // the list's rows comes last.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The popup shown last: the top child of the activity's content. */
    private View overlay(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The content frame holds the screen's own layout as its first child; the wait is for any
        // further child.
        await("a popup", () -> content.getChildCount() > 1);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private View row(Activity a, String text) {
        // Searches the whole window from its decor view.
        return row(a.getWindow().getDecorView(), text);
    }

    /** The list row holding the shown text (the text's parent view). */
    private View row(View root, String text) {
        View[] found = new View[1];
        // The one-element array lets the lambda keep the found view for use after the wait.
        await("a row with " + text, () -> (found[0] = find(root, text)) != null);
        // Returns the text's direct parent, which is the row only when the text sits directly in
        // it.
        return (View) found[0].getParent();
    }

    // the backend stand-in's state, read through its package-private fields

    private List<?> orders() {
        return state("orders", "list");
    }

    private List<?> cart() {
        return state("cart");
    }

    private Object user() {
        return ((Map<?, ?>) state("users")).get("u1");
    }

    private <T> T state(String... path) {
        // Starts at the server's shop field and follows each name as a field in turn, e.g. orders
        // then list reads shop.orders.list.
        Object o = get(server, "shop");
        for (String name : path) o = get(o, name);
        @SuppressWarnings("unchecked") T t = (T) o;
        return t;
    }

    private static int intOf(Object o, String name) {
        // The generic get is taken as Integer and unboxed; a field of another type fails with
        // ClassCastException.
        return get(o, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones; setAccessible opens package-private and private fields.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing field becomes an unchecked error, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
