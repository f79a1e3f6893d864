/*
 * Keeps a view's height equal to the visible part of its window, so the content shrinks when the
 * soft keyboard or other system UI covers the screen. Each assistActivity call registers a
 * global-layout listener that recomputes the visible height and resizes the view only when that
 * height has changed. That listener is the only reference keeping each instance alive.
 */
package com.galtevia.pifashangcheng.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AdjustUtils {

    private Context mContext;
    private View mViewObserved;
    /**
     * Starts at 0, so the first layout pass that reports a non-zero height always resizes the
     * view.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;//被观察视图的布局参数



    /**
     * 注意，如果使用沉浸式状态栏，请使用assistActivity(Context context, View viewObserving)
     */
    public static void assistActivity(View viewObserving) {
        new AdjustUtils(viewObserving);

    }

    private AdjustUtils(View viewObserving) {
        mViewObserved = viewObserving;
        mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        resetLayoutByUsableHeight(computeUsableHeight());
                    }
                });


        // Read after the listener is registered but before any layout pass runs it; the view must
        // already have layout params for the first resize to work.
        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    /**
     * 计算视图的可见区域高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mViewObserved.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    /**
     * 适用于使用了沉浸式状态栏的情况，这里的context用于获取状态栏高度
     *
     */

    public static void assistActivity(Context context, View viewObserving) {
        new AdjustUtils(context, viewObserving);
    }

    private AdjustUtils(Context context, View viewObserving) {
        mContext = context;
        mViewObserved = viewObserving;
        mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        resetLayoutByUsableHeight(computeUsableHeightWithImmersiveStatusBar());
                    }
                });


        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    /**
     * 计算视图的可见区域高度，并加上状态栏高度
     */
    private int computeUsableHeightWithImmersiveStatusBar() {
        Rect r = new Rect();
        mViewObserved.getWindowVisibleDisplayFrame(r);
        int statusBarHeight = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }

        // Example: a visible frame from 72 to 1920 with a 72 px status bar gives 1848 + 72 = 1920;
        // if the dimen is not found, the bar adds 0.
        return (r.bottom - r.top) + statusBarHeight;
    }

    private void resetLayoutByUsableHeight(int usableHeightNow) {
        // 比较当前可用高度与上次的高度
        if (usableHeightNow != usableHeightPrevious) {
            // 重新调整布局的高度
            frameLayoutParams.height = usableHeightNow;
            // requestLayout triggers another global layout; because the height now matches
            // usableHeightPrevious, that pass changes nothing and the cycle stops.
            mViewObserved.requestLayout();//请求重新布局
            usableHeightPrevious = usableHeightNow;
        }
    }
}
