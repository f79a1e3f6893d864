/*
 * Checks that the manifest's launcher entry is SplashActivity. It also checks that opening
 * MainActivity directly creates its tab fragments with views, among them the home, category, cart
 * and mine tabs.
 */
package com.galtevia.pifashangcheng;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.SplashActivity;
import com.galtevia.pifashangcheng.fragment.CartFragment_v2;
import com.galtevia.pifashangcheng.fragment.ClazzFragment_v4;
import com.galtevia.pifashangcheng.fragment.HomeFragment;
import com.galtevia.pifashangcheng.fragment.MineFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The manifest names SplashActivity as its launcher (StartTest runs it); MainActivity and its four tab fragments are created. */
public class ScreensCreatedTest extends AppTestBase {

    @Test
    public void launcherMainActivityAndTheFourTabFragmentsAreCreated() {
        // Resolved from the manifest's launcher intent filter.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Opened straight, without going through the splash.
        FragmentActivity main = open(MainActivity.class);
        List<Class<?>> created = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // A view means onCreateView ran, not just that the fragment was added.
            assertNotNull(fragment.getView());
            created.add(fragment.getClass());
        }
        // containsAll ignores order and allows extra fragments beyond the four.
        assertTrue(created.containsAll(java.util.Arrays.asList(HomeFragment.class, ClazzFragment_v4.class, CartFragment_v2.class, MineFragment.class)));
    }
}
