/*
 * Supplies the pull-to-refresh header for the andview refresh library. The view inflates its own
 * layout into itself, keeps a handle on the title label, and rewrites that label each time the
 * library reports a state change. The states run from normal, to ready once pulled far enough, to
 * refreshing after release, then to finish with a success flag. hide, show and getHeaderHeight let
 * the library control visibility and measure the header.
 */
package com.galtevia.pifashangcheng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.galtevia.pifashangcheng.R;

public class MyIHeaderCallBack extends LinearLayout implements IHeaderCallBack {
    private Context context;

    /**
     * Null when the inflated layout has no tv_title, so every state callback checks for that
     * before setting text.
     */
    private TextView tv_title;

    public MyIHeaderCallBack(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyIHeaderCallBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyIHeaderCallBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Needs API 21, where the four-argument View constructor exists; like the others it stores the
     * context before initView, which inflates with it.
     */
    public MyIHeaderCallBack(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        // 成员初始化
        View root = LayoutInflater.from(context).inflate(R.layout.xrefreshview_headerview, this, true);
        // Inflating with attachToRoot true returns this view itself, so the lookup searches the
        // children just added.
        tv_title = root.findViewById(R.id.tv_title);
    }

    @Override
    public void onStateNormal() {
        if (tv_title != null) {
            tv_title.setText("下拉刷新");
        }
    }

    @Override
    public void onStateReady() {
        if (tv_title != null) {
            tv_title.setText("松开刷新");
        }
    }

    @Override
    public void onStateRefreshing() {
        if (tv_title != null) {
            tv_title.setText("正在刷新");
        }
    }

    @Override
    public void onStateFinish(boolean success) {
        if (tv_title != null) {
            tv_title.setText(success ? "刷新成功" : "刷新失败");
        }
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        Log.e("[getHeaderHeight]", "[getMeasuredHeight]" + getMeasuredHeight());
        // Returns 0 until the view has been measured, and the error-level log fires on every call.
        return getMeasuredHeight();
    }

}
