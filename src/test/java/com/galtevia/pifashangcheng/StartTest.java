package com.galtevia.pifashangcheng;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.SplashActivity;

import org.junit.Test;

import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: launcher, splash countdown, MainActivity with the home tab showing the backend's data. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensSplashThenMainWithHomeData() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);
        assertTrue(splash instanceof SplashActivity);
        Activity[] next = new Activity[1];
        await("MainActivity", () -> (next[0] = AppHost.follow(splash)) != null);
        assertTrue(next[0] instanceof MainActivity);
        await("the home menus", () -> AppHost.visibleTexts(next[0].getWindow().getDecorView()).contains("冻品区"));
        List<String> texts = AppHost.visibleTexts(next[0].getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("首页", "分类", "购物车", "我的")));
    }
}
