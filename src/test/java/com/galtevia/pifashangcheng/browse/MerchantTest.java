/*
 * Drives the merchant screen and its coupon list through the running app: reaching a merchant from
 * a goods page, its ranked goods, its category menu, following it, taking a coupon once, and the
 * login gate for guests. Each test logs in (or leaves the session empty on purpose), opens an
 * activity from an Intent carrying an id extra, and waits for the backend answer to fill the views
 * before reading texts. Effects kept by the backend are checked by opening a fresh screen, not by
 * trusting the old one's views.
 */
package com.galtevia.pifashangcheng.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.LoginActivity;
import com.galtevia.pifashangcheng.activity.MerchantActivity;
import com.galtevia.pifashangcheng.activity.TicketActivity;

import org.junit.Test;

import apphost.AppHost;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 7 and 8: a merchant's page and its coupons. */
public class MerchantTest extends BrowseSteps {

    /**
     * Opens the merchant screen by its merchantID extra and returns only after the ranking grid
     * has at least one row, so callers can read the screen's texts at once without their own wait.
     */
    MerchantActivity openMerchant(String id) {
        MerchantActivity merchant = open(new Intent(app, MerchantActivity.class).putExtra("merchantID", id));
        await("the merchant", () -> rows(merchant.findViewById(R.id.gv_paiHang)) > 0);
        return merchant;
    }

    @Test
    public void merchantPageGoodsByCategoryAndFollow() {
        // Logging in first matters: following and taking coupons are refused for a guest, as the
        // last test shows.
        loggedIn("u1");
        GoodsActivity goods = open(new Intent(app, GoodsActivity.class).putExtra("goodsID", "g2"));
        await("the goods", () -> "冷鲜猪五花".equals(text(goods, R.id.tv_title)));
        click(goods, R.id.ll_merchant);
        MerchantActivity merchant = follow(goods, MerchantActivity.class);
        GridView bySales = merchant.findViewById(R.id.gv_paiHang);
        // The ranking grid of merchant m1 holds exactly three goods; the page's texts are only
        // read once they are in.
        await("the merchant's goods", () -> rows(bySales) == 3);
        assertEquals("鲜多多冻品批发", text(merchant, R.id.tv_title));
        assertEquals("326", text(merchant, R.id.tv_count));
        assertTrue(merchant.findViewById(R.id.iv_star5).isSelected());// 4.8 stars
        // The names are read at flat indexes 0, 3 and 6 of the row texts, which fits three texts
        // per row with the name first; a change to the row layout shifts these indexes.
        assertEquals(asList("精品牛肉", "冷鲜猪五花", "冷冻大虾"), asList(rowTexts(bySales).get(0), rowTexts(bySales).get(3), rowTexts(bySales).get(6)));
        // The on-sale grid also holds three goods of this merchant.
        assertEquals(3, rows(merchant.findViewById(R.id.gv_liJian)));// its goods on sale

        // its goods by its categories
        click(merchant, R.id.ll_goodsMenu);
        GridView inCategory = merchant.findViewById(R.id.gv_content);
        // The category page opens on the first category, so before any tap it shows only that
        // category's single goods.
        await("the beef", () -> rows(inCategory) == 1 && rowTexts(inCategory).contains("精品牛肉"));
        RecyclerView categories = merchant.findViewById(R.id.rv_menu);
        awaitEquals(asList("牛肉", "猪肉", "虾类"), () -> AppHost.allTexts(categories));
        // Tapping a category by its shown name swaps the grid to that category's goods, again
        // exactly one.
        clickText(merchant, "虾类");
        await("the shrimps", () -> rows(inCategory) == 1 && rowTexts(inCategory).contains("冷冻大虾"));

        // follow: one fan more, kept by the backend
        click(merchant, R.id.ll_collection);
        // A follow flips the button to its unfollow label and raises the fan count from 326 to 327
        // on the same screen.
        await("followed", () -> "取消关注".equals(text(merchant, R.id.tv_collection)));
        assertEquals("327", text(merchant, R.id.tv_count));
        // A fresh screen for m1 proves the followed state and the 327 count come back from the
        // backend, not only from the first screen's views.
        MerchantActivity again = openMerchant("m1");
        assertEquals("取消关注", text(again, R.id.tv_collection));
        assertEquals("327", text(again, R.id.tv_count));
    }

    @Test
    public void takeAMerchantsCoupon() {
        loggedIn("u1");
        MerchantActivity merchant = openMerchant("m1");
        // The coupon entry leads to the coupon list screen for this merchant.
        click(merchant, R.id.ll_quan);
        TicketActivity tickets = follow(merchant, TicketActivity.class);
        ListView list = tickets.findViewById(R.id.lv_content);
        await("the coupons", () -> rows(list) == 2);
        // The first five texts belong to the first coupon: its amount, threshold, merchant name,
        // end date and take button label.
        assertEquals(asList("10.00", "100.00", "鲜多多冻品批发", "2099-12-31", "立即领取"), rowTexts(list).subList(0, 5));
        // The adapter count alone is not enough to click: the row's child views must be laid out,
        // so the wait is on the ListView's children.
        await("the rows", () -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.tv_get).performClick();
        awaitTexts(tickets, "恭喜您获取优惠券成功！");
        // the list is loaded again and the row says so at once
        awaitEquals(asList("已领取", "立即领取"), () -> asList(rowTexts(list).get(4), rowTexts(list).get(9)));
    }

    @Test
    public void aCouponIsTakenOnce() {
        loggedIn("u1");
        // Opens the coupon list directly; only the merchantID extra is needed, without passing
        // through the merchant screen.
        TicketActivity tickets = open(new Intent(app, TicketActivity.class).putExtra("merchantID", "m1"));
        ListView list = tickets.findViewById(R.id.lv_content);
        await("the rows", () -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.tv_get).performClick();
        awaitTexts(tickets, "恭喜您获取优惠券成功！");

        // A second, fresh list for the same merchant: tapping the coupon already taken must bring
        // the refusal toast, not a second success, so the backend keeps one take per user and
        // coupon.
        TicketActivity again = open(new Intent(app, TicketActivity.class).putExtra("merchantID", "m1"));
        ListView taken = again.findViewById(R.id.lv_content);
        await("the rows again", () -> taken.getChildCount() == 2);
        taken.getChildAt(0).findViewById(R.id.tv_get).performClick();
        awaitTexts(again, "您已领取过当前优惠券，不可重复领取哦！");
    }

    @Test
    public void guestsAreSentToLoginToFollowOrTakeCoupons() {
        // No loggedIn call here, so the session is empty and both follow and coupons must send the
        // user to login.
        MerchantActivity merchant = openMerchant("m1");
        assertEquals("请先登录", toastOf(() -> click(merchant, R.id.ll_collection)));
        started(merchant, LoginActivity.class);
        assertEquals("请先登录", toastOf(() -> click(merchant, R.id.ll_quan)));
        started(merchant, LoginActivity.class);
        // The refused follow leaves the button on its follow label.
        assertEquals("关注", text(merchant, R.id.tv_collection));
    }
}
