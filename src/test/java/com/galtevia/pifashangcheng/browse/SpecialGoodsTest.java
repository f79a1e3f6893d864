/*
 * Opens the special-price list and the flash-sale list from the home tab and checks their goods,
 * prices, price sorting, sold-out marks and the goods page each row leads to. The home view is
 * kept once and reused for the second entry point, since both buttons live on it and the main
 * window stays open underneath.
 */
package com.galtevia.pifashangcheng.browse;

import android.view.View;
import android.widget.GridView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.TeJiaActivity;
import com.galtevia.pifashangcheng.activity.XianShiActivity;
import com.galtevia.pifashangcheng.fragment.HomeFragment;

import org.junit.Test;

import java.util.List;
import java.util.function.Supplier;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: special-price goods and the flash sale, from the home tab. */
public class SpecialGoodsTest extends BrowseSteps {

    @Test
    public void specialPriceAndFlashSaleGoods() {
        loggedIn("u1");
        MainActivity main = open(MainActivity.class);
        // The home fragment's view holds both entry buttons, so it is fetched once here.
        View home = tab(main, HomeFragment.class).getView();

        home.findViewById(R.id.ll_teJia).performClick();
        TeJiaActivity teJia = follow(main, TeJiaActivity.class);
        GridView special = teJia.findViewById(R.id.gv_content);
        await("the special-price goods", () -> rows(special) == 3);
        // Each goods name comes with two prices in its row.
        assertTrue(rowTexts(special).containsAll(asList("冷鲜猪五花", "75.00", "80.00", "冷冻大虾", "88.00", "96.00", "上海青", "22.00", "25.00")));
        // by price up, then down: the rows turn round
        Supplier<List<String>> names = () -> rowTexts(special).stream().filter(asList("冷鲜猪五花", "冷冻大虾", "上海青")::contains).collect(toList());
        // names keeps only the three goods names in row order; the first tap sorts by price up
        // (22.00, 75.00, 88.00), the second turns it round.
        click(teJia, R.id.ll_price);
        awaitEquals(asList("上海青", "冷鲜猪五花", "冷冻大虾"), names);
        click(teJia, R.id.ll_price);
        awaitEquals(asList("冷冻大虾", "冷鲜猪五花", "上海青"), names);
        // After the sort by price down, row 2 is the cheapest goods, whose id is g4 in the goods
        // page's Intent.
        tapRow(special, 2);
        assertEquals("g4", follow(teJia, GoodsActivity.class).getIntent().getStringExtra("goodsID"));

        home.findViewById(R.id.ll_xianShiMore).performClick();
        XianShiActivity xianShi = follow(main, XianShiActivity.class);
        GridView flash = xianShi.findViewById(R.id.gv_content);
        await("the flash-sale goods", () -> rows(flash) == 2);
        assertTrue(rowTexts(flash).containsAll(asList("精品牛肉", "99.00", "125.00", "黄心土豆", "26.00", "30.00")));
        // getView(position, null, parent) builds a fresh row from the adapter, so the sold-out
        // mark is checked without relying on laid-out children: hidden on row 0, shown on row 1.
        assertEquals(View.GONE, flash.getAdapter().getView(0, null, flash).findViewById(R.id.ll_state).getVisibility());
        assertEquals(View.VISIBLE, flash.getAdapter().getView(1, null, flash).findViewById(R.id.ll_state).getVisibility());// sold out
        tapRow(flash, 0);
        // Row 0 leads to goods g1.
        assertEquals("g1", follow(xianShi, GoodsActivity.class).getIntent().getStringExtra("goodsID"));
    }
}
