/*
 * Checks the home tab after login: its goods grid, menus, limited-time list and new-goods grid,
 * paging and refreshing by pulls on the refresh view, the unread-message mark after returning from
 * messages, and a banner page that opens a merchant. Pulls go through pull, which feeds the
 * refresh view a finger drag; each later check waits on adapter row counts.
 */
package com.galtevia.pifashangcheng.browse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.MerchantActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.fragment.HomeFragment;
import com.youth.banner.Banner;

import org.junit.Test;

import apphost.AppHost;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the home tab. */
public class HomeTest extends BrowseSteps {

    @Test
    public void homeShowsBannersMenusGoodsAndRefreshesAndLoadsMore() {
        loggedIn("u1");
        MainActivity main = open(MainActivity.class);
        View home = tab(main, HomeFragment.class).getView();
        GridView goods = home.findViewById(R.id.gv_chaoZhi);
        await("the first goods page", () -> rows(goods) == 4);
        await("the menus", () -> AppHost.visibleTexts(home).containsAll(asList("冻品区", "蔬菜区", "干调区", "更多")));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rv_xianShi)).getAdapter().getItemCount());
        assertEquals(3, rows(home.findViewById(R.id.gv_xinPin)));

        XRefreshView refresh = home.findViewById(R.id.xRV_refresh);
        // A pull up loads the next page onto the grid: 4 rows grow to 6.
        pull(refresh, false);
        await("the second goods page", () -> rows(goods) == 6);
        assertEquals("已加载最后一条数据", toastOf(() -> pull(refresh, false)));
        pull(refresh, true);
        // The pull down leaves the view refreshing at once; the await after it sees that end.
        assertTrue(refresh.mPullRefreshing);
        await("the refresh", () -> !refresh.mPullRefreshing);
        // After the refresh the grid holds the first page alone, 4 rows rather than the 6 it had.
        assertEquals(4, rows(goods));

        // back from the messages the unread mark is asked again
        View mark = home.findViewById(R.id.iv_messageTag);
        click(main, R.id.fl_message);
        Intent messages = started(main, MessageActivity.class);
        // The mark is made visible by hand first, so its turning GONE below can only come from the
        // check run on the result.
        mark.setVisibility(View.VISIBLE);
        // Robolectric delivers RESULT_OK for the messages intent to the main activity, as if that
        // screen had closed.
        shadowOf(main).receiveResult(messages, Activity.RESULT_OK, null);
        await("the message state", () -> mark.getVisibility() == View.GONE);

        // the second banner is the merchant's
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.bn_AD)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation; page then finds the view whose left edge lines up with the
        // pager's scroll.
        pager.setCurrentItem(1, false);
        await("the banner page", () -> page(pager) != null);
        page(pager).performClick();
        MerchantActivity merchant = follow(main, MerchantActivity.class);
        assertEquals("m1", merchant.getIntent().getStringExtra("merchantID"));
    }

    /**
     * Returns the laid-out child (width above 0) whose left equals the pager's scroll offset, the
     * page now in view; null before layout, which is why the await comes before the click.
     */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) return child;
        }
        return null;
    }
}
