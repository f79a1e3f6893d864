package com.galtevia.pifashangcheng.cart;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;

public class DbgTest extends AppTestBase {
    @Test
    public void dbg() {
        loggedIn("u1");
        GoodsActivity goods = open(new Intent(app, GoodsActivity.class).putExtra("goodsID", "g2"));
        await("the goods", () -> AppHost.visibleTexts(goods.getWindow().getDecorView()).contains("冷鲜猪五花"));
        ViewGroup content = goods.findViewById(android.R.id.content);
        System.out.println("DBG children " + content.getChildCount() + " toasts " + ShadowToast.shownToastCount());
        View b = goods.findViewById(R.id.bt_order);
        System.out.println("DBG bt_order " + b + " shown " + b.isShown() + " enabled " + b.isEnabled());
        System.out.println("DBG click " + b.performClick());
        AppHost.settle(500);
        System.out.println("DBG children " + content.getChildCount() + " toasts " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
        System.out.println("DBG texts " + AppHost.visibleTexts(goods.getWindow().getDecorView()));
    }
}
