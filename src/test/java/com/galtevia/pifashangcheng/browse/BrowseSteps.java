package com.galtevia.pifashangcheng.browse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import apphost.AppHost;

/** Steps the browsing tests share: texts on screen, list rows, pulls on a refresh view. */
abstract class BrowseSteps extends AppTestBase {

    /** Waits until the screen shows all these texts; a timeout names what it showed. */
    protected void awaitTexts(Activity activity, String... wanted) {
        if (!AppHost.idleUntil(() -> texts(activity).containsAll(Arrays.asList(wanted)), 10000)) {
            throw new AssertionError("waited for " + Arrays.toString(wanted) + " on " + activity.getClass().getSimpleName() + ", saw " + texts(activity));
        }
    }

    /** Waits until the value is the expected one; a timeout names the last value. */
    protected <T> void awaitEquals(T expected, Supplier<T> actual) {
        if (!AppHost.idleUntil(() -> expected.equals(actual.get()), 10000)) {
            throw new AssertionError("waited for " + expected + ", last saw " + actual.get());
        }
    }

    /** Rows in the list's adapter (0 before it has one). */
    static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts of every row of the list as its adapter binds them, on screen or not. */
    static List<String> rowTexts(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            texts.addAll(AppHost.allTexts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** Taps the view on screen that shows this text (e.g. a row of a popup list). */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen: " + texts(activity));
        view.performClick();
    }

    /** Taps a row as the user would. */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Pulls the refresh view down (refresh) or up (load more) by a finger's drag. */
    static void pull(XRefreshView refresh, boolean down) {
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View child = refresh.getChildAt(i);
            if (child.getId() != View.NO_ID) child.scrollTo(0, down ? 0 : 1 << 20);// the content, not the header or footer
        }
        float x = refresh.getWidth() / 2f, from = down ? 20 : 400, step = down ? 100 : -100;
        long t = SystemClock.uptimeMillis();
        touch(refresh, t, MotionEvent.ACTION_DOWN, x, from);
        touch(refresh, t + 10, MotionEvent.ACTION_MOVE, x, from + step);
        touch(refresh, t + 20, MotionEvent.ACTION_MOVE, x, from + 2 * step);
        touch(refresh, t + 30, MotionEvent.ACTION_MOVE, x, from + 3 * step);
        touch(refresh, t + 40, MotionEvent.ACTION_UP, x, from + 3 * step);
    }

    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
