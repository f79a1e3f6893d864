package com.galtevia.pifashangcheng;

import android.app.Activity;
import android.content.Intent;

import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The start: launcher, splash countdown, MainActivity with the home tab showing the backend's data and the located city. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensSplashThenMainWithHomeData() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);
        assertTrue(splash instanceof SplashActivity);
        MainActivity main = follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());// back from the main window leaves the app
        await("the home menus", () -> texts(main).contains("冻品区"));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("首页", "分类", "购物车", "我的")));
        await("the located city", () -> "郑州市".equals(text(main, R.id.tv_location)));// the host allowed the location
    }
}
