/*
 * Sets up the app-wide libraries once, when the process starts and before any activity runs. It
 * covers the xUtils core, the map SDK, the instant-messaging kit and push. It also starts the
 * share/login SDK and registers the WeChat and QQ keys that this SDK uses.
 */
package com.galtevia.pifashangcheng;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * 应用入口: 使用前初始化各组件
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        //百度地图
        SDKInitializer.initialize(this);
        //融云即时通讯
        RongIM.init(this, "YOUR_RONG_APP_KEY");
        //极光推送
        JPushInterface.init(this);
        //友盟分享与第三方登录
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
