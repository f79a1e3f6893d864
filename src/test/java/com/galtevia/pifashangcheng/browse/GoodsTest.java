/*
 * Opens the goods details screen by id and checks what it shows, the spec popup's totals,
 * collecting through the backend, sharing, the comment list and the rejections for stock, unknown
 * goods and guests. openGoods is the shared entry: it starts the activity and waits until the
 * image list's adapter has rows, the sign used here that the details have arrived. Tests that
 * collect or order log in first; the comment and unknown-goods tests run without logging in.
 */
package com.galtevia.pifashangcheng.browse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.LoginActivity;
import com.galtevia.pifashangcheng.activity.MoreCommentActivity;
import com.youth.banner.Banner;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 5 and 6: the goods details page and all comments of a goods. */
public class GoodsTest extends BrowseSteps {

    GoodsActivity openGoods(String id) {
        GoodsActivity goods = open(new Intent(app, GoodsActivity.class).putExtra("goodsID", id));
        await("the goods details", () -> rows(goods.findViewById(R.id.lv_image)) > 0);
        return goods;
    }

    @Test
    public void goodsDetailsSpecsInThePopupCollectAndShare() {
        loggedIn("u1");
        GoodsActivity goods = openGoods("g1");
        assertEquals("精品牛肉", text(goods, R.id.tv_title));
        assertEquals("99.00", text(goods, R.id.tv_price));// the flash-sale price
        assertEquals("125.00", text(goods, R.id.tv_oldPrice));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_price).getVisibility());
        // The count label reads 2, matching the two comment rows checked below.
        assertEquals("2", text(goods, R.id.tv_commentCount));
        // The banner's first child is its ViewPager, and the count of that pager's adapter is what
        // the test compares, 2 here.
        assertEquals(2, ((ViewPager) ((Banner) goods.findViewById(R.id.bn_AD)).getChildAt(0)).getAdapter().getCount());
        ListView comments = goods.findViewById(R.id.lv_comment);
        assertTrue(rowTexts(comments).containsAll(asList("李家小馆", "送货准时，包装完好。", "张记饭店")));

        // the specs in the popup add up
        click(goods, R.id.bt_order);
        // The popup is reached as the parent of its submit button, which is found through the
        // activity, and the spec list and totals are looked up under it.
        View popup = (View) goods.findViewById(R.id.bt_handIn).getParent();
        ListView specs = popup.findViewById(R.id.lv_content);
        // Waits on laid-out children, not adapter rows, because the plus buttons are clicked on
        // views taken from getChildAt.
        await("the specs", () -> specs.getChildCount() == 2);
        assertTrue(rowTexts(specs).containsAll(asList("5斤装", "99.00", "50", "10斤装", "190.00", "20")));
        specs.getChildAt(0).findViewById(R.id.tv_add).performClick();
        specs.getChildAt(0).findViewById(R.id.tv_add).performClick();
        specs.getChildAt(1).findViewById(R.id.tv_add).performClick();
        assertEquals("3", text(popup, R.id.tv_count));
        // Two of the first spec and one of the second: 2 × 99.00 + 1 × 190.00 = 388.00, and 2 + 1
        // gives the count of 3.
        assertEquals("388.00", text(popup, R.id.tv_price));
        assertEquals("商品已加入进货单", toastOf(() -> click(goods, R.id.bt_handIn)));
        XRefreshView refresh = goods.findViewById(R.id.xRV_refresh);
        // Waits until the refresh view is no longer refreshing, so the collect steps act on
        // settled details.
        await("the details again", () -> !refresh.mPullRefreshing);

        // collect, kept by the backend, then take it back
        View collected = goods.findViewById(R.id.iv_collection);
        assertFalse(collected.isSelected());
        click(goods, R.id.ll_collection);
        await("collected", collected::isSelected);
        // A fresh activity for the same goods reads the collected state anew, so its mark shows
        // the state was kept beyond the first screen.
        GoodsActivity again = openGoods("g1");
        assertTrue(again.findViewById(R.id.iv_collection).isSelected());
        click(again, R.id.ll_collection);
        await("not collected", () -> !again.findViewById(R.id.iv_collection).isSelected());
        // A third opening confirms the removal was kept too.
        assertFalse(openGoods("g1").findViewById(R.id.iv_collection).isSelected());

        // share: the Umeng stand-in finds no sharing app
        assertTrue(toastOf(() -> click(goods, R.id.fl_share)).startsWith("分享失败"));
    }

    @Test
    public void allCommentsOfAGoods() {
        GoodsActivity goods = openGoods("g1");
        click(goods, R.id.tv_commentMore);
        MoreCommentActivity more = follow(goods, MoreCommentActivity.class);
        assertEquals("2", text(more, R.id.tv_count));
        ListView comments = more.findViewById(R.id.lv_comment);
        await("the comments", () -> rows(comments) == 2);
        // The first row's texts come first from rowTexts: the author, the time and the comment, in
        // that order.
        assertEquals(asList("李家小馆", "2026-11-20 16:40:00", "送货准时，包装完好。"), rowTexts(comments).subList(0, 3));
        assertTrue(rowTexts(comments).containsAll(asList("张记饭店", "肉质新鲜，切得整齐，回购了。")));
    }

    @Test
    public void specCountsStayWithinStock() {
        loggedIn("u1");
        GoodsActivity goods = openGoods("g3");
        click(goods, R.id.bt_order);
        View popup = (View) goods.findViewById(R.id.bt_handIn).getParent();
        ListView specs = popup.findViewById(R.id.lv_content);
        await("the specs", () -> specs.getChildCount() == 2);
        specs.getChildAt(1).findViewById(R.id.tv_add).performClick();// the 4斤盒 is out of stock
        // The add is refused with a message naming the stock of 0.
        awaitTexts(goods, "购买数量不可大于库存数量 (0 件)");
        // Minus on the first spec, still at 0, is refused likewise, so the total count never
        // leaves 0.
        specs.getChildAt(0).findViewById(R.id.tv_sub).performClick();
        awaitTexts(goods, "单个规格购买数量不可小于 0 件");
        assertEquals("0", text(popup, R.id.tv_count));
    }

    @Test
    public void unknownGoodsAndGuestsCollecting() {
        // An unknown id gives only a toast.
        assertEquals("商品不存在", toastOf(() -> open(new Intent(app, GoodsActivity.class).putExtra("goodsID", "g404"))));
        GoodsActivity goods = openGoods("g1");
        // A guest's tap on collect toasts, starts the login screen and leaves the mark unselected.
        assertEquals("请先登录", toastOf(() -> click(goods, R.id.ll_collection)));
        started(goods, LoginActivity.class);
        assertFalse(goods.findViewById(R.id.iv_collection).isSelected());
    }
}
