/*
 * Drives the order and after-sale screens under Robolectric, mixing two kinds of step. Direct
 * calls to server commands build an order's history: checkout, pay, send, receive, cancel and
 * refund. Taps and typing on the activities then show and change that history. Each test creates
 * orders for u1 through those calls, logs u1 in, opens a screen, and checks the rows on screen and
 * the order record read back with orderInfor. List checks go through rows, which gives -1 until
 * every adapter item has a laid-out child, so an await on a count passes only once the list has
 * settled.
 */
package com.galtevia.pifashangcheng.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.ApplyRefundActivity;
import com.galtevia.pifashangcheng.activity.CancelOrderActivity;
import com.galtevia.pifashangcheng.activity.CommentActivity;
import com.galtevia.pifashangcheng.activity.CommentingActivity;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.OrderActivity_v3;
import com.galtevia.pifashangcheng.activity.OrderInforActivity;
import com.galtevia.pifashangcheng.activity.OrderInforActivity_v2;
import com.galtevia.pifashangcheng.activity.RefundActivity;
import com.galtevia.pifashangcheng.activity.RefundInforActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Orders and after-sale: order lists by state, details, cancel, receive, delete, refund and comments. */
public class AfterSaleTest extends AppTestBase {

    @Test
    public void ordersByStateFromMineTab() {
        // The first order is left unpaid and the second is paid, so each state tab holds one order
        // and the all tab holds both.
        checkout();
        pay(checkout());
        loggedIn("u1");
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("currentIndex", 3));
        // Waiting until ll_unPay is shown keeps the click from landing before the mine tab is laid
        // out.
        await("the mine tab", () -> main.findViewById(R.id.ll_unPay) != null && main.findViewById(R.id.ll_unPay).isShown());

        click(main, R.id.ll_unPay);
        OrderActivity_v3 orders = follow(main, OrderActivity_v3.class);
        await("the unpaid order", () -> texts(orders, R.id.lv_unPay).contains("待付款"));
        assertEquals(1, rows(orders, R.id.lv_unPay));
        assertTrue(texts(orders, R.id.lv_unPay).containsAll(Arrays.asList("绿源蔬菜配送", "22.00", "取消订单", "付款")));

        click(orders, R.id.tv_unSend);
        await("the paid order", () -> texts(orders, R.id.lv_unSend).contains("待接单"));
        assertEquals(1, rows(orders, R.id.lv_unSend));

        click(orders, R.id.tv_allOrder);
        await("both orders", () -> rows(orders, R.id.lv_all) == 2);
        assertTrue(texts(orders, R.id.lv_all).containsAll(Arrays.asList("待付款", "待接单")));
    }

    @Test
    public void unpaidListAnsweringAfterTheTabChangedLeavesTheNewTab() {
        checkout();
        pay(checkout());
        loggedIn("u1");
        OrderActivity_v3 orders = open(new Intent(app, OrderActivity_v3.class).putExtra("orderType", 1));
        // The unSend tab is chosen while the unpaid list's request is still pending. After
        // settling, that tab must still hold only its own single row, so a late unpaid answer does
        // not fill it.
        click(orders, R.id.tv_unSend);// before the unpaid list has been shown
        await("the paid order", () -> texts(orders, R.id.lv_unSend).contains("待接单"));
        AppHost.settle(300);
        assertEquals(1, rows(orders, R.id.lv_unSend));

        // Switching back must still bring up the unpaid order.
        click(orders, R.id.tv_unPay);
        await("the unpaid order", () -> texts(orders, R.id.lv_unPay).contains("待付款"));
    }

    @Test
    public void orderDetails() {
        String id = checkout();
        pay(id);
        send(id);
        loggedIn("u1");
        // orderType 3 opens the to-receive tab, where the sent order is listed.
        OrderActivity_v3 orders = open(new Intent(app, OrderActivity_v3.class).putExtra("orderType", 3));
        await("the sent order", () -> rows(orders, R.id.lv_unReceive) == 1);

        tap(row(orders, R.id.lv_unReceive, 0).findViewById(R.id.ll_order));
        OrderInforActivity_v2 infor = follow(orders, OrderInforActivity_v2.class);
        // The shown order number is compared with the orderNum that orderInfor returns.
        String orderNum = infor(id).get("orderNum").getAsString();
        await("the details", () -> orderNum.equals(text(infor, R.id.tv_orderID)));
        assertEquals("商品配送中，请耐心等待", text(infor, R.id.tv_state));
        assertEquals("李师傅", text(infor, R.id.tv_senderName));
        assertEquals("金水区金水路100号金水广场3号楼201室", text(infor, R.id.tv_address));
        assertEquals("余额支付", text(infor, R.id.tv_pay));
        assertEquals("22.00", text(infor, R.id.tv_price));
        assertTrue(texts(infor, R.id.lv_content).contains("上海青"));
        assertEquals("确认收货", text(infor, R.id.bt_handIn));
    }

    @Test
    public void cancelUnpaidOrderWithReason() {
        String id = checkout();
        loggedIn("u1");
        OrderActivity_v3 orders = open(new Intent(app, OrderActivity_v3.class).putExtra("orderType", 1));
        await("the unpaid order", () -> rows(orders, R.id.lv_unPay) == 1);

        tap(row(orders, R.id.lv_unPay, 0).findViewById(R.id.bt_cancel));
        CancelOrderActivity cancel = follow(orders, CancelOrderActivity.class);
        await("the cancel reasons", () -> texts(cancel, R.id.lv_content).contains("计划有变"));
        // Reason 0 is picked and submitted, and follow takes up the order list that comes next;
        // the order then shows as cancelled and the server status reads "6".
        pick(cancel, R.id.lv_content, 0);
        click(cancel, R.id.bt_handIn);

        OrderActivity_v3 list = follow(cancel, OrderActivity_v3.class);
        await("the cancelled order", () -> texts(list, R.id.lv_all).contains("订单已取消"));
        assertEquals("6", infor(id).get("status").getAsString());
    }

    @Test
    public void confirmReceiptAndDeleteFinishedOrder() {
        String sent = checkout();
        pay(sent);
        send(sent);
        String cancelled = checkout();
        // The second order is cancelled by a direct command, so it is newer than the sent one and
        // later tops the all tab.
        ok(call("{cmd:'cancelOrder', id:'" + cancelled + "', reasonId:'r01'}"));
        loggedIn("u1");
        OrderActivity_v3 orders = open(new Intent(app, OrderActivity_v3.class).putExtra("orderType", 3));
        await("the sent order", () -> rows(orders, R.id.lv_unReceive) == 1);

        // Confirming receipt moves the order out of the to-receive tab; the tab then reloads empty
        // and shows its no-records toast.
        assertEquals("确认收货成功", toastOf(() -> tap(row(orders, R.id.lv_unReceive, 0).findViewById(R.id.bt_receive))));
        await("the toast 暂无待收货订单记录", () -> ShadowToast.showedToast("暂无待收货订单记录"));// the tab reloads without it

        click(orders, R.id.tv_allOrder);
        await("both orders", () -> rows(orders, R.id.lv_all) == 2);
        assertTrue(texts(orders, R.id.lv_all).containsAll(Arrays.asList("待评价", "订单已取消")));
        // newest first: the cancelled one is on top
        assertEquals("订单已删除", toastOf(() -> tap(row(orders, R.id.lv_all, 0).findViewById(R.id.bt_delete))));
        // Only the order waiting for a comment remains after the delete.
        await("the list without it", () -> rows(orders, R.id.lv_all) == 1);
        assertTrue(texts(orders, R.id.lv_all).contains("待评价"));
    }

    @Test
    public void applyForRefundWithReasonAndPicture() {
        String id = checkout();
        pay(id);
        loggedIn("u1");
        // orderType 2 opens the tab for paid orders not yet sent.
        OrderActivity_v3 orders = open(new Intent(app, OrderActivity_v3.class).putExtra("orderType", 2));
        await("the paid order", () -> rows(orders, R.id.lv_unSend) == 1);

        tap(row(orders, R.id.lv_unSend, 0).findViewById(R.id.bt_refund));
        ApplyRefundActivity apply = follow(orders, ApplyRefundActivity.class);
        await("the refund reasons", () -> texts(apply, R.id.lv_reason).contains("商品质量问题"));
        assertTrue(texts(apply, R.id.lv_goods).contains("上海青"));
        // Tapping the first cell of the picture grid starts the pick, and the upload answers with
        // a toast.
        assertEquals("上传成功！", toastOf(() -> pickPicture(apply, row(apply, R.id.gv_image, 0).findViewById(R.id.iv_image))));
        pick(apply, R.id.lv_reason, 0);
        type(apply, R.id.et_note, "菜叶发黄");
        click(apply, R.id.bt_handIn);

        RefundActivity refunds = follow(apply, RefundActivity.class);
        await("the refund", () -> texts(refunds, R.id.lv_content).contains("退款中"));
        tap(row(refunds, R.id.lv_content, 0).findViewById(R.id.ll_order));
        RefundInforActivity refund = follow(refunds, RefundInforActivity.class);
        await("the refund's details", () -> "商品质量问题".equals(text(refund, R.id.tv_orderRefundReason)));
        assertEquals("商家审核中", text(refund, R.id.tv_refundCheck));
        assertEquals(infor(id).get("orderNum").getAsString(), text(refund, R.id.tv_orderID));

        JsonObject order = infor(id);
        // The server keeps the typed note as proDesc, and the record holds exactly one uploaded
        // image URL.
        assertEquals("菜叶发黄", order.get("proDesc").getAsString());
        assertEquals(1, order.getAsJsonArray("imageList").size());
        assertTrue(order.getAsJsonArray("imageList").get(0).getAsString().startsWith("http://203.0.113.10/userfiles/upload/"));
    }

    @Test
    public void commentOnReceivedGoodsWithStarsAndPicture() {
        String id = received();
        // The received order lists one goods item to rate.
        CommentingActivity commenting = commentForm(1);
        tap(row(commenting, R.id.lv_comment, 0).findViewById(R.id.ll_star4));
        // The short settle lets the star tap's work run before the note is set.
        AppHost.settle(50);
        ((EditText) row(commenting, R.id.lv_comment, 0).findViewById(R.id.et_note)).setText("很新鲜，下次还买");
        pickPicture(commenting, row(commenting, R.id.lv_comment, 0).findViewById(R.id.iv_image));
        // The grid counts two cells once the upload is done: the picture and the add-picture cell.
        await("the uploaded picture", () -> ((GridView) row(commenting, R.id.lv_comment, 0).findViewById(R.id.gv_image)).getCount() == 2);
        click(commenting, R.id.bt_handIn);

        OrderInforActivity finished = follow(commenting, OrderInforActivity.class);
        await("its state", () -> "已完成".equals(text(finished, R.id.tv_state)));
        // Submitting the comment moves the order on to status "5", which the details screen shows
        // as finished.
        assertEquals("5", infor(id).get("status").getAsString());

        CommentActivity mine = open(CommentActivity.class);
        await("my comment", () -> texts(mine, R.id.lv_comment).contains("很新鲜，下次还买"));
        // The user's comment list shows the words, the user's name and the goods name.
        assertTrue(texts(mine, R.id.lv_comment).containsAll(Arrays.asList("演示用户", "上海青")));
        assertTrue(row(mine, R.id.lv_comment, 0).findViewById(R.id.gv_image).isShown());
    }

    @Test
    public void confirmingReceiptShowsTheOrdersNewState() {
        String id = checkout();
        pay(id);
        send(id);
        loggedIn("u1");
        // Opens the details screen directly for the sent order, passing both the tab type and the
        // id.
        OrderInforActivity infor = open(new Intent(app, OrderInforActivity.class).putExtra("orderType", 3).putExtra("orderID", id));
        await("its state", () -> "商品配送中，请耐心等待".equals(text(infor, R.id.tv_state)));
        click(infor, R.id.bt_handIn);// 确认收货
        // After receipt the state is read again, and the button switches to the comment action.
        await("the state after receipt", () -> "待评价".equals(text(infor, R.id.tv_state)));
        assertEquals("立即评价", text(infor, R.id.bt_handIn));
    }

    @Test
    public void commentIsSentAgainAfterTheNetworkFailed() throws IOException {
        String id = received();
        CommentingActivity commenting = commentForm(1);
        rate(commenting, 0, R.id.ll_star4, "很新鲜");
        pickPicture(commenting, row(commenting, R.id.lv_comment, 0).findViewById(R.id.iv_image));
        GridView pictures = row(commenting, R.id.lv_comment, 0).findViewById(R.id.gv_image);
        await("the uploaded picture", () -> pictures.getCount() == 2);

        // The current proxy port is saved so it can be put back in finally, whether or not the
        // assertion passes.
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed when the try block ends, so nothing listens on its port any
            // more and requests sent through the proxy fail while the property points there.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));// the network is down
        }
        try {
            assertEquals(app.getString(R.string.errorNetwork), toastOf(() -> click(commenting, R.id.bt_handIn)));
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // After the failed send the button is enabled again and the uploaded picture is kept, so a
        // second tap can send the same comment.
        assertTrue(commenting.findViewById(R.id.bt_handIn).isEnabled());
        assertEquals(2, pictures.getCount());// the picture and the "add picture" cell

        // The second tap goes through, follow takes up the details screen, and the order reaches
        // status "5".
        click(commenting, R.id.bt_handIn);
        follow(commenting, OrderInforActivity.class);
        assertEquals("5", infor(id).get("status").getAsString());
    }

    @Test
    public void cancelNeedsAReasonAndAnUnpaidOrder() {
        String id = checkout();
        loggedIn("u1");
        CancelOrderActivity cancel = open(new Intent(app, CancelOrderActivity.class).putExtra("orderID", id));
        await("the cancel reasons", () -> rows(cancel, R.id.lv_content) == 3);

        assertFalse(cancel.findViewById(R.id.bt_handIn).isEnabled());// until a reason is picked

        pay(id);// paid in the meantime
        pick(cancel, R.id.lv_content, 2);
        // Reason 2 is picked, but the submit is refused because the order is no longer unpaid, and
        // the status stays at the value paying set.
        assertEquals("订单已支付或已取消，不能取消", toastOf(() -> click(cancel, R.id.bt_handIn)));
        assertEquals("1", infor(id).get("status").getAsString());
    }

    @Test
    public void refundNeedsAReasonAndIsAppliedForOnce() {
        String id = checkout();
        pay(id);
        loggedIn("u1");
        ApplyRefundActivity apply = open(new Intent(app, ApplyRefundActivity.class).putExtra("orderID", id));
        await("the refund reasons", () -> rows(apply, R.id.lv_reason) == 3);
        // Three reasons are listed, and submit stays disabled until one of them is picked.
        assertFalse(apply.findViewById(R.id.bt_handIn).isEnabled());

        pick(apply, R.id.lv_reason, 2);
        assertTrue(apply.findViewById(R.id.bt_handIn).isEnabled());
        click(apply, R.id.bt_handIn);
        await("the refund list", () -> AppHost.follow(apply) != null);
        // The picked reason's text is saved as the order's content.
        assertEquals("送货太慢", infor(id).get("content").getAsString());

        pick(apply, R.id.lv_reason, 1);// back on the form, sent again
        // The second submit is refused, because a refund already exists for this order.
        assertEquals("该订单已申请退款", toastOf(() -> click(apply, R.id.bt_handIn)));
    }

    @Test
    public void refundListLoadsItsNextPageAndAPullDownStartsAgain() {
        for (int i = 0; i < 5; i++) {// one more than a page
            refund(checkout());
        }
        loggedIn("u1");
        RefundActivity refunds = open(RefundActivity.class);
        // Five refunds against a page of four put four rows on the first page, and the pull-up
        // brings the fifth.
        await("the first page", () -> rows(refunds, R.id.lv_content) == 4);

        pullUp(refunds.findViewById(R.id.xRV_refresh));
        await("the second page", () -> rows(refunds, R.id.lv_content) == 5);

        // A sixth refund with other goods is made; pulling down reloads from page one, so the
        // count returns to 4 with the newest refund first.
        refund(checkout("g6", "g6s1"));
        ((XRefreshView) refunds.findViewById(R.id.xRV_refresh)).startRefresh();// pull down
        await("the first page again", () -> rows(refunds, R.id.lv_content) == 4);
        assertTrue(AppHost.allTexts(row(refunds, R.id.lv_content, 0)).contains("特级生抽"));// the newest first
    }

    @Test
    public void anEmptyLaterOrderPageKeepsTheOrdersShown() {
        for (int i = 0; i < 4; i++) checkout();
        // Five unpaid orders: four on the first page and one left for the second.
        String newest = checkout();// one more than a page
        loggedIn("u1");
        OrderActivity_v3 orders = open(new Intent(app, OrderActivity_v3.class).putExtra("orderType", 1));
        await("the first page", () -> rows(orders, R.id.lv_unPay) == 4);

        // Cancelling one order leaves four unpaid, so the second page comes back empty; the
        // pull-up must then keep the four rows and only show the no-records toast.
        ok(call("{cmd:'cancelOrder', id:'" + newest + "', reasonId:'r01'}"));// the second page is now empty
        pullUp(orders.findViewById(R.id.xRV_unPay));
        await("the toast 暂无待付款订单记录", () -> ShadowToast.showedToast("暂无待付款订单记录"));
        assertEquals(4, rows(orders, R.id.lv_unPay));
    }

    @Test
    public void commentNeedsStarsAndWordsForEveryGoodsAndIsGivenOnce() {
        // Two goods in one order give the form two rows to rate.
        String id = received("g4", "g4s1", "g6", "g6s1");
        CommentingActivity commenting = commentForm(2);
        Button handIn = commenting.findViewById(R.id.bt_handIn);

        rate(commenting, 0, R.id.ll_star5, "好");
        // Row 0 is fully rated but row 1 is not, so submit stays disabled; stars alone on row 1 do
        // not enable it either, and only adding the words does.
        assertFalse(handIn.isEnabled());
        tap(row(commenting, R.id.lv_comment, 1).findViewById(R.id.ll_star3));
        AppHost.settle(50);
        assertFalse(handIn.isEnabled());
        ((EditText) row(commenting, R.id.lv_comment, 1).findViewById(R.id.et_note)).setText("一般");
        assertTrue(handIn.isEnabled());

        click(commenting, R.id.bt_handIn);
        // Both comments go out in one submit, after which the next screen is started.
        await("the finished order", () -> AppHost.follow(commenting) != null);
        assertEquals("5", infor(id).get("status").getAsString());
        CommentActivity mine = open(CommentActivity.class);
        await("both comments, given at one time", () -> rows(mine, R.id.lv_comment) == 2);

        rate(commenting, 1, R.id.ll_star4, "还行");// back on the form, sent again
        // A second submit for the same order is refused.
        assertEquals("该订单已评价", toastOf(() -> click(commenting, R.id.bt_handIn)));
    }

    // ---- helpers ----

    /** u1 opens the comment form of the one received order from the to-comment tab; it lists the given number of goods. */
    private CommentingActivity commentForm(int goods) {
        // orderType 4 is the to-comment tab; it must show exactly one order, so callers first
        // create a single received order.
        loggedIn("u1");
        OrderActivity_v3 orders = open(new Intent(app, OrderActivity_v3.class).putExtra("orderType", 4));
        await("the received order", () -> rows(orders, R.id.lv_unComment) == 1);
        tap(row(orders, R.id.lv_unComment, 0).findViewById(R.id.bt_comment));
        CommentingActivity commenting = follow(orders, CommentingActivity.class);
        // Waiting until the row count equals goods ensures every row is laid out before it is
        // rated.
        await("the goods to rate", () -> rows(commenting, R.id.lv_comment) == goods);
        return commenting;
    }

    /** u1 checks out the given goods/spec pairs of shop m2 (default one box of 上海青, 22.00) to address a1; returns the unpaid order's id. */
    private String checkout(String... goodsAndSpecs) {
        // With no arguments the one pair g4/g4s1 is used. Arguments are read two at a time, so an
        // odd count fails with ArrayIndexOutOfBoundsException at the last id.
        if (goodsAndSpecs.length == 0) goodsAndSpecs = new String[]{"g4", "g4s1"};
        StringBuilder products = new StringBuilder();
        // Example: ("g4","g4s1","g6","g6s1") builds two productList entries joined by a comma,
        // each with count '1'.
        for (int i = 0; i < goodsAndSpecs.length; i += 2) {
            products.append(i == 0 ? "" : ",").append("{productId:'").append(goodsAndSpecs[i]).append("', specificationId:'")
                    .append(goodsAndSpecs[i + 1]).append("', count:'1'}");
        }
        ok(call("{cmd:'buyCommodity', uid:'u1', addrId:'a1', orderList:[{shopId:'m2', psMethod:'1', psTime:'明天 09:00-12:00', productList:["
                + products + "]}]}"));
        // The new order's id is read as the first entry of u1's type 0 order list, which lists the
        // newest order first.
        return call("{cmd:'order', uid:'u1', type:'0'}").getAsJsonArray("dataList").get(0).getAsJsonObject().get("orderId").getAsString();
    }

    private void pay(String id) {
        JsonObject order = infor(id);
        // Pays from the balance with the exact orderNum and payMoney the server holds for the
        // order.
        ok(call("{cmd:'balancePay', uid:'u1', orderNum:'" + order.get("orderNum").getAsString() + "', payMoney:'"
                + order.get("payMoney").getAsString() + "', type:'0'}"));
    }

    private void refund(String id) {
        // A refund needs a paid order, so pay runs first; the reason is fixed, and content and
        // images are left empty.
        pay(id);
        ok(call("{cmd:'refundOrder', id:'" + id + "', reasonId:['r13'], content:'', imageList:[]}"));
    }

    /** The shop takes the paid order and sends it out (a call of the shops' app). */
    private void send(String id) {
        // The rider name set here is the one the details screen shows later.
        ok(call("{cmd:'shopSendOrder', id:'" + id + "', riderName:'李师傅', riderTele:'13900000001'}"));
    }

    /** An order u1 paid, got and confirmed; returns its id. */
    private String received(String... goodsAndSpecs) {
        // Runs the whole chain of checkout, pay, send and receive, which leaves the order waiting
        // for a comment.
        String id = checkout(goodsAndSpecs);
        pay(id);
        send(id);
        ok(call("{cmd:'receiveOrder', id:'" + id + "'}"));
        return id;
    }

    private JsonObject infor(String id) {
        return ok(call("{cmd:'orderInfor', orderId:'" + id + "'}"));
    }

    /** Gives stars and words to the goods in a row of the rating screen. */
    private void rate(CommentingActivity commenting, int index, int starId, String words) {
        // index counts laid-out rows; the settle lets the star tap finish before the words are
        // set.
        tap(row(commenting, R.id.lv_comment, index).findViewById(starId));
        AppHost.settle(50);
        ((EditText) row(commenting, R.id.lv_comment, index).findViewById(R.id.et_note)).setText(words);
    }

    /** Puts a picture in the device's Pictures folder, taps the "add picture" cell and picks the picture. */
    private void pickPicture(Activity from, View addCell) {
        // Writes an 8 by 8 PNG named greens.png into the public Pictures folder, creating the
        // folder if needed, so the picker has a file to find.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "greens.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The IOException is rethrown unchecked so that callers need not declare it, as when
            // this helper runs inside a lambda.
            throw new UncheckedIOException(e);
        }

        tap(addCell);
        pickFirstPicture(from);
    }

    private void tap(View view) {
        // Fails with the view's resource name if the view is not shown; performClick returns true
        // only when a click listener ran, so a view with no handler also fails.
        assertTrue("not shown: " + view.getResources().getResourceEntryName(view.getId()), view.isShown());
        assertTrue(view.performClick());
    }

    /** Pulls a list's refresh view up (load more) by a finger's drag. */
    private static void pullUp(XRefreshView refresh) {
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View child = refresh.getChildAt(i);
            // Each child with an id is scrolled 1 << 20 pixels down so its content sits at its
            // end, while the header and footer, which have no id, stay put.
            if (child.getId() != View.NO_ID) child.scrollTo(0, 1 << 20);// the content, not the header or footer
        }
        float x = refresh.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Five events 10 ms apart: DOWN at y 400, MOVE to 300, 200 and 100, then UP at 100 because
        // min(4, 3) caps the step. The result is an upward drag of 300 pixels at mid width.
        for (int i = 0; i <= 4; i++) {
            MotionEvent event = MotionEvent.obtain(t + 10 * i, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x, 400 - 100 * Math.min(i, 3), 0);
            refresh.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Clicks a row of a list as a user's tap does. */
    private void pick(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The child at the same index as the position is passed, which matches only while the list
        // sits at its top; a 50 ms settle follows.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        AppHost.settle(50);
    }

    /** The rows of a list once they are laid out, else -1. */
    private static int rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // A missing adapter counts as 0 items; -1 means some item has no laid-out child yet, so 5
        // items with 4 children gives -1.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        return list.getChildCount() == count ? count : -1;
    }

    private static View row(Activity activity, int listId, int index) {
        // index counts laid-out child rows, not adapter positions.
        return ((ViewGroup) activity.findViewById(listId)).getChildAt(index);
    }

    private static List<String> texts(Activity activity, int id) {
        // Only texts that are currently visible are gathered, so hidden parts of a row do not
        // match.
        return AppHost.visibleTexts(activity.findViewById(id));
    }
}
