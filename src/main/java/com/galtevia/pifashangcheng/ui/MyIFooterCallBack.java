/*
 * Provides a custom load-more footer for XRefreshView. It inflates its layout into itself and sets
 * one title TextView's text in each state callback that the refresh view invokes. show and hide
 * collapse or restore the footer by changing the layout height rather than the visibility. Every
 * constructor calls initView, so rootView and tv_title are set before any callback arrives.
 */
package com.galtevia.pifashangcheng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.galtevia.pifashangcheng.R;

/**
 * 底部自定义刷新
 */
public class MyIFooterCallBack extends LinearLayout implements IFooterCallBack {
    /**
     * Inflating with attachToRoot true returns the parent, so this field refers to this
     * LinearLayout itself.
     */
    private View rootView;

    private TextView tv_title;

    private Context context;

    public MyIFooterCallBack(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyIFooterCallBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyIFooterCallBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MyIFooterCallBack(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView(){
        // rootView's layout params are therefore the params this view receives from its container,
        // and they exist only once the view is attached.
        rootView = LayoutInflater.from(context).inflate(R.layout.xrefreshview_footerview, this, true);
        tv_title = rootView.findViewById(R.id.tv_title);
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
        // Setting a listener makes the footer clickable, so taps are consumed here instead of
        // reaching views behind it.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onStateReady() {
        // The guard covers a layout without tv_title; each state handler below applies the same
        // check.
        if(tv_title != null) {
            tv_title.setText("松开加载");
        }
    }

    @Override
    public void onStateRefreshing() {
        if(tv_title != null) {
            tv_title.setText("正在加载");
        }
    }


    @Override
    public void onReleaseToLoadMore() {
        if(tv_title != null) {
            tv_title.setText("加载更多");
        }
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        if(tv_title != null) {
            tv_title.setText("加载结束");
        }
    }

    @Override
    public void onStateComplete() {
        if(tv_title != null) {
            tv_title.setText("已加载全部");
        }
    }

    @Override
    public void show(boolean show) {
        // The cast requires the container to assign LinearLayout.LayoutParams, and the params must
        // be non-null, which means the view is attached.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView
                .getLayoutParams();
        // A height of 0 collapses the footer while it stays in the hierarchy with its visibility
        // unchanged.
        layoutParams.height = show ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isShowing() {
        // Only visibility is read here, so the height set by show or hide does not change this
        // result.
        return getVisibility()==View.VISIBLE;
    }

    /**
     * Has the same effect as show(false).
     */
    public void hide() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView
                .getLayoutParams();
        layoutParams.height = 0;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public int getFooterHeight() {
        Log.e("[getHeaderHeight]", "[getMeasuredHeight]" + getMeasuredHeight());
        // Stays 0 until the view has been measured by a layout pass.
        return getMeasuredHeight();
    }
}
