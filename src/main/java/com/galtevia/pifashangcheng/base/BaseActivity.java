/*
 * Base for screens. It registers each activity with MyActivityManager on create and removes it on
 * destroy. It also fixes the order of the setup hooks that initView runs.
 */
package com.galtevia.pifashangcheng.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galtevia.pifashangcheng.manager.MyActivityManager;

/**
 * 所有页面的基类: onCreate 里 setContentView、ButterKnife.bind 之后调用 initView() 依次执行各钩子
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as soon as the subclass calls super.onCreate, before that subclass's own
        // setup runs.
        MyActivityManager.getInstance().pushOneActivity(this);
    }

    /**
     * Subclasses must call this after their views are bound, because hooks such as getData write
     * to those views.
     */
    protected void initView() {
        findView();
        addView();
        getData();
        setAdapter();
        setListener();
        registerReceiver();
        startService();
        reGetData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, mirroring the push in onCreate.
        MyActivityManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    protected abstract void findView();

    protected abstract void addView();

    protected abstract void getData();

    protected abstract void setAdapter();

    protected abstract void setListener();

    protected abstract void registerReceiver();

    protected abstract void startService();

    protected abstract void reGetData();
}
