package com.galtevia.pifashangcheng.browse;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.activity.MainActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import apphost.AppHost;

/** Steps the browsing tests share: texts on screen, list rows, pulls on a refresh view, following started screens. */
abstract class BrowseSteps extends AppTestBase {

    /** The view of the main window's tab that this fragment shows. */
    static View tab(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The visible texts of the activity (popups included). */
    static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        return AppHost.visibleTexts(view);
    }

    /** Waits until the screen shows all these texts; a timeout names what it showed. */
    protected void awaitTexts(Activity activity, String... wanted) {
        if (!AppHost.idleUntil(() -> texts(activity).containsAll(Arrays.asList(wanted)), 10000)) {
            throw new AssertionError("waited for " + Arrays.toString(wanted) + " on " + activity.getClass().getSimpleName() + ", saw " + texts(activity));
        }
    }

    /** Does the step and returns the text of the toast it leads to (shown at once or after an answer). */
    protected String toastAfter(Runnable step) {
        int before = ShadowToast.shownToastCount();
        step.run();
        await("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of a TextView. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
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
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /** The texts of the view and the views in it, on screen or not. */
    static List<String> allTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the view on screen that shows this text (e.g. a row of a popup list). */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen: " + texts(activity));
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        View found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found == null; i++) found = find(((ViewGroup) view).getChildAt(i), text);
        }
        if (found == null && view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) found = view;
        return found;
    }

    /** Taps a row as the user would. */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Waits for the screen the activity starts next and opens it. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity[] next = new Activity[1];
        await(expected.getSimpleName(), () -> (next[0] = AppHost.follow(from)) != null);
        return expected.cast(next[0]);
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
