/*
 * Exercises two respond classes directly. The first is the row adapter of GoodsInforRespond's
 * specification items, which picks one of three prices by a type value and reports taps on the add
 * button by position. The second is the equality of cart and specification items, which the
 * asserts show goes by specification id alone.
 */
package com.galtevia.pifashangcheng;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevia.pifashangcheng.respond.CartRespond;
import com.galtevia.pifashangcheng.respond.GoodsInforRespond;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the first commit's respond classes that the goods and cart screens rest on. */
public class RespondRulesTest extends AppTestBase {

    @Test
    public void specificationRowShowsThePriceOfItsTypeAndReportsItsPosition() {
        // The three price arguments are 80.00, 75.00 and 60.00; the last argument is -2, yet the
        // row is expected to show 0.
        GoodsInforRespond.SpecificationItem item = new GoodsInforRespond().new SpecificationItem("s1", "5斤装", null, "9", "80.00", "75.00", "60.00", -2);
        int[] added = {-1};
        // A new adapter is made for each type, so each pass renders the same item under a
        // different price rule.
        for (int type = 0; type < 3; type++) {
            GoodsInforRespond.SpecificationItemAdapter adapter = new GoodsInforRespond().new SpecificationItemAdapter(app,
                    R.layout.item_goods_specification_list, new ArrayList<>(Arrays.asList(item)), type,
                    new GoodsInforRespond.SpecificationItemCallback() {
                        @Override
                        public void onSub(int position) {
                        }

                        @Override
                        public void onAdd(int position) {
                            added[0] = position;
                        }
                    });
            View row = adapter.getView(0, null, new FrameLayout(app));
            // Type 0 shows the first price, type 1 the third and type 2 the second: 80.00, 60.00,
            // 75.00.
            assertEquals(new String[]{"80.00", "60.00", "75.00"}[type], ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
            assertEquals("0", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
            row.findViewById(R.id.tv_add).performClick();
        }
        // The slot starts at -1, so 0 here proves onAdd fired with the row's position.
        assertEquals(0, added[0]);
    }

    @Test
    public void cartSpecificationsAndSpecificationItemsAreFoundById() {
        ArrayList<CartRespond.CartRespondItemGoodsItem> cart = new ArrayList<>(Arrays.asList(
                new CartRespond().new CartRespondItemGoodsItem("c1", "s1", "5斤装", "80.00", "1", "9", false)));
        // Cart id, name, price, count and flag all differ; only s1 matches, and contains still
        // finds the item.
        assertTrue(cart.contains(new CartRespond().new CartRespondItemGoodsItem("c2", "s1", null, null, "3", null, true)));
        ArrayList<GoodsInforRespond.SpecificationItem> specs = new ArrayList<>(Arrays.asList(
                new GoodsInforRespond().new SpecificationItem("s1", "5斤装", null, "9", "80.00", null, null, 0),
                new GoodsInforRespond().new SpecificationItem("s2", "10斤装", null, "9", "150.00", null, null, 0)));
        // The query item has only its id in common with s2, and indexOf returns s2's position, 1.
        assertEquals(1, specs.indexOf(new GoodsInforRespond().new SpecificationItem("s2", null, null, null, null, null, null, 4)));
    }
}
