/*
 * Checks search on SearchActivity: goods by keyword, merchants through the type selector, the
 * history built from past searches, and the toasts for an empty keyword, no result and an empty
 * history. Most tests set the focus on the search field through the Robolectric shadow before
 * typing; the last one checks that a history tap works with no focus set at all.
 */
package com.galtevia.pifashangcheng.browse;

import android.widget.GridView;
import android.widget.ListView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: searching goods and merchants, and the search history. */
public class SearchTest extends BrowseSteps {

    @Test
    public void searchGoodsAndMerchantsThenFindThemInTheHistory() {
        loggedIn("u1");
        MainActivity main = open(MainActivity.class);
        // The search screen is reached from the home tab's search bar, then taken up with follow.
        tab(main, HomeFragment.class).getView().findViewById(R.id.ll_search).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        GridView goods = search.findViewById(R.id.gv_goods);
        // Robolectric gives no window focus by itself, so the field is focused by hand before
        // typing.
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.et_search));// the field the user types in
        type(search, R.id.et_search, "牛");
        click(search, R.id.tv_search);
        // The keyword matches exactly one goods, whose name must be among the row texts.
        await("the goods found", () -> rows(goods) == 1);
        assertTrue(rowTexts(goods).contains("精品牛肉"));

        // the merchants whose name holds the keyword
        ListView merchants = search.findViewById(R.id.lv_merchant);
        // The same field now holds the merchant keyword; choosing the merchant type in the
        // selector runs the search, so the list fills with no further tap on the search button.
        type(search, R.id.et_search, "蔬菜");
        click(search, R.id.ll_selectClazz);
        clickText(search, "商家");
        await("the merchants found", () -> rows(merchants) == 1);
        // A merchant row shows the merchant's name together with the other texts of its row.
        assertTrue(rowTexts(merchants).containsAll(asList("绿源蔬菜配送", "50.00", "上海青")));

        // the history, newest first; a tap searches again
        SearchActivity again = open(SearchActivity.class);
        // A fresh screen is used so the history is loaded anew from the two searches just made.
        shadowOf(again).setCurrentFocus(again.findViewById(R.id.et_search));// the window's first field has the focus
        GridView history = again.findViewById(R.id.gv_history);
        await("the history", () -> rows(history) == 2);
        // Newest first: the later merchant keyword leads, so row 1 is the goods keyword and
        // tapping it repeats the goods search.
        assertEquals(asList("蔬菜", "牛"), rowTexts(history));
        tapRow(history, 1);
        GridView found = again.findViewById(R.id.gv_goods);
        await("the goods found again", () -> rows(found) == 1);
    }

    @Test
    public void searchNeedsAKeywordAndSaysWhenNothingIsFound() {
        SearchActivity search = open(SearchActivity.class);
        // A guest has no history, so that toast comes on opening; it is awaited first so that
        // toastOf below does not catch it instead of the toast its own click causes.
        await("the history (none yet)", () -> ShadowToast.showedToast("暂无搜索记录"));// its toast would come between the others
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.et_search));
        // An empty field gives the keyword prompt; a keyword with no match gives the no-result
        // toast.
        assertEquals("请输入搜索关键词", toastOf(() -> click(search, R.id.tv_search)));
        type(search, R.id.et_search, "海参");
        assertEquals("暂无搜索结果", toastOf(() -> click(search, R.id.tv_search)));
    }

    @Test
    public void searchFromTheHistoryWhileNoViewHasTheFocus() {
        loggedIn("u1");
        // The search is made straight on the backend with the search command and searchType 0, so
        // the history has one entry without typing or focusing anything on screen.
        ok(call(json("cmd", "search", "uid", "u1", "searchType", "0", "keyword", "牛")));
        SearchActivity search = open(SearchActivity.class);
        GridView history = search.findViewById(R.id.gv_history);
        await("the history", () -> rows(history) == 1);
        // The tap on the only history entry must search even though no view holds the focus.
        tapRow(history, 0);
        GridView found = search.findViewById(R.id.gv_goods);
        await("the goods found", () -> rows(found) == 1);
    }
}
