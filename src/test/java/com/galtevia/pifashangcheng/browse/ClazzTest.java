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
        GridView special = HomeTest.tab(main, ClazzFragment_v4.class).findViewById(R.id.gv_score);
        await("the category tab's goods", () -> rows(special) == 3);// the discounted goods
        tapRow(special, 0);
        assertEquals("g2", next(main, GoodsActivity.class).getIntent().getStringExtra("goodsID"));

        // a home menu: its second-level categories, the first one's goods, then the second one's
        GridView menus = HomeTest.tab(main, HomeFragment.class).findViewById(R.id.gv_jingXuan);
        await("the menus", () -> rows(menus) == 4);
        tapRow(menus, 0);
        MenuGoodsActivity menu = next(main, MenuGoodsActivity.class);
        await("the meat", () -> texts(menu).containsAll(asList("冻品", "肉类", "水产", "精品牛肉", "冷鲜猪五花")));
        tapRow((ListView) menu.findViewById(R.id.lv_menu), 1);
        await("the seafood", () -> texts(menu).contains("冷冻大虾") && !texts(menu).contains("精品牛肉"));

        // the last cell: every category
        tapRow(menus, 3);
        MenuGoodsAllActivity all = next(main, MenuGoodsAllActivity.class);
        await("all categories", () -> texts(all).containsAll(asList("冻品", "蔬菜", "干调", "肉类", "精品牛肉")));
        View vegetables = all.findViewById(R.id.lv_menu);
        ListView firstLevel = (ListView) vegetables;
        firstLevel.getChildAt(1).findViewById(R.id.tv_menu).performClick();
        await("the greens", () -> texts(all).containsAll(asList("叶菜", "上海青")) && !texts(all).contains("精品牛肉"));

        // a third-level category, as the category list opens it
        ClazzGoodsActivity pork = open(new Intent(app, ClazzGoodsActivity.class).putExtra("clazzID", "c112").putExtra("title", "猪肉"));
        GridView goods = pork.findViewById(R.id.gv_content);
        await("the pork", () -> rows(goods) == 1);
        assertEquals(asList("冷鲜猪五花", "75.00", "元/袋", "86"), rowTexts(goods));
    }
}
