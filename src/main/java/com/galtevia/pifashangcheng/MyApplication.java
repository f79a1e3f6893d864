package com.galtevia.pifashangcheng;

import android.app.Application;

import org.xutils.x;

/**
 * 应用入口: 使用前初始化各组件
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
