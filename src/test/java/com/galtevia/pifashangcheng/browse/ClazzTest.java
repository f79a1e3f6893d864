/*
 * Drives the category screens through one logged-in session: the category tab's discounted goods
 * and its search entry, a home menu's second-level categories, the all-categories page and a
 * third-level category page. Each step waits on an adapter's row count and bound texts rather than
 * on what is laid out, so goods off screen still count.
 */
package com.galtevia.pifashangcheng.browse;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.ClazzGoodsActivity;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.MenuGoodsActivity;
import com.galtevia.pifashangcheng.activity.MenuGoodsAllActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.fragment.ClazzFragment_v4;
import com.galtevia.pifashangcheng.fragment.HomeFragment;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** Job 2: the category tab, the goods of a menu, of all categories and of one category. */
public class ClazzTest extends BrowseSteps {

    @Test
    public void categoryTabMenusAndCategoryGoods() {
        loggedIn("u1");
        MainActivity main = open(MainActivity.class);
        View tab = tab(main, ClazzFragment_v4.class).getView();
        GridView special = tab.findViewById(R.id.gv_score);
        await("the category tab's goods", () -> rows(special) == 3);// the discounted goods
        // tapRow looks the child up by position minus the first visible position, so it needs the
        // row laid out; the await above makes sure the adapter is filled first.
        tapRow(special, 0);
        assertEquals("g2", follow(main, GoodsActivity.class).getIntent().getStringExtra("goodsID"));
        tab.findViewById(R.id.ll_search).performClick();
        follow(main, SearchActivity.class);

        // a home menu: its second-level categories, the first one's goods, then the second one's
        GridView menus = tab(main, HomeFragment.class).getView().findViewById(R.id.gv_jingXuan);
        // The home tab's menu grid is reached through the same main activity; of its four cells
        // the last opens every category further down.
        await("the menus", () -> rows(menus) == 4);
        tapRow(menus, 0);
        MenuGoodsActivity menu = follow(main, MenuGoodsActivity.class);
        GridView menuGoods = menu.findViewById(R.id.gv_content);
        // rowTexts binds each row through the adapter, so the goods' names are checked even for
        // rows not on screen.
        await("the meat", () -> rows(menuGoods) == 2 && rowTexts(menuGoods).containsAll(asList("精品牛肉", "冷鲜猪五花")));
        awaitTexts(menu, "冻品", "肉类", "水产");
        // Index 1 of the second-level list is its second entry, whose goods replace the grid's
        // contents: 2 rows become 1.
        tapRow((ListView) menu.findViewById(R.id.lv_menu), 1);
        await("the seafood", () -> rows(menuGoods) == 1 && rowTexts(menuGoods).contains("冷冻大虾"));

        // the last cell: every category
        tapRow(menus, 3);
        MenuGoodsAllActivity all = follow(main, MenuGoodsAllActivity.class);
        GridView allGoods = all.findViewById(R.id.gv_content);
        await("the meat", () -> rows(allGoods) == 2 && rowTexts(allGoods).contains("精品牛肉"));
        awaitTexts(all, "冻品", "蔬菜", "干调", "肉类", "水产");
        ListView firstLevel = all.findViewById(R.id.lv_menu);
        // The first-level row is switched by clicking its text view directly rather than through
        // tapRow's item click; getChildAt(1) returns a view only once the list is laid out.
        firstLevel.getChildAt(1).findViewById(R.id.tv_menu).performClick();// 蔬菜
        await("the greens", () -> rows(allGoods) == 1 && rowTexts(allGoods).contains("上海青"));
        awaitTexts(all, "叶菜", "根茎");

        // a third-level category, as the category list opens it
        ClazzGoodsActivity pork = open(new Intent(app, ClazzGoodsActivity.class).putExtra("clazzID", "c112").putExtra("title", "猪肉"));
        GridView goods = pork.findViewById(R.id.gv_content);
        await("the pork", () -> rows(goods) == 1);
        // With one row, rowTexts returns just that row's texts in the order its view holds them,
        // so the whole list is compared exactly.
        assertEquals(asList("冷鲜猪五花", "75.00", "元/袋", "86"), rowTexts(goods));
    }
}
