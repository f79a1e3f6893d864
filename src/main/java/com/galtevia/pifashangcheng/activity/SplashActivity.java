/*
 * Shows a splash screen for about two seconds, then opens MainActivity and finishes. The stored
 * "splashImage" preference chooses between a remote image loaded with Glide and the default splash
 * layout. onResume starts a one-second Timer and onPause and onDestroy cancel it, so leaving and
 * returning restarts the countdown from the beginning.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity{

    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.ll_splash)
    LinearLayout llSplash;

    /**
     * Value of the "splashImage" preference. Null or empty means the default layout is shown.
     */
    private String  splashImage;

    private Timer splashTimer;//倒计时，定时器
    private int splashTimerCount;//倒计时，次数
    private TimerTask splashTimerTask;//倒计时执行

    //倒计时次数
    private static final int SPLASH_TIMER_COUNT=0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_v2);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    @Override
    protected void getData() {
        initTopBar();
        initSplash();
    }

    private void initSplash() {
        initSplashFromLocal();
        initSplashFromServer();
    }

    private void initSplashFromServer() {

    }

    private void initSplashFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    private void startTimer() {
        //设置一次任务
        splashTimerCount=1;
        //设置任务倒计时
        if (splashTimer==null) {
            splashTimer=new Timer();
        }
        if (splashTimerTask==null) {
            splashTimerTask=new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread, so the count check and the navigation cannot
                            // interleave with onPause cancelling the task.
                            if (splashTimerCount-- < 0) {
                                splashTimerTask.cancel();
                                splashTimerTask=null;
                                //跳到首页
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                }
            };
        }
        // The first tick runs immediately (delay 0), then one every 1000 ms until the task is
        // cancelled.
        splashTimer.schedule(splashTimerTask,0,1000);
    }

    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferencesUtils=SharedPreferencesUtils.getIntense(this,getString(R.string.config),Context.MODE_PRIVATE);
        String splashImage=sharedPreferencesUtils.getString("splashImage",null);
        this.splashImage=splashImage;
        // A missing or empty image hides the ImageView and shows the default splash layout
        // instead.
        if (TextUtils.isEmpty(splashImage)) {
            ivSplash.setVisibility(View.GONE);
            llSplash.setVisibility(View.VISIBLE);
        }else{
            llSplash.setVisibility(View.GONE);
            // A relative path gets the server host prefixed. A value starting with "http" is
            // loaded as given.
            String remoteAddress=splashImage.startsWith("http")?splashImage:"http://203.0.113.10"+splashImage;
            GlideUtils.getInstance().glideLoad(this, remoteAddress, ivSplash, new RequestOptions());
            ivSplash.setVisibility(View.VISIBLE);
        }
    }

    private void getBundleData() {

    }

    private void initTopBar() {

    }


    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    @Override
    protected void reGetData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashTimerTask!=null) {
            splashTimerTask.cancel();
            splashTimerTask=null;
        }
        if (splashTimer!=null) {
            splashTimer.cancel();
            splashTimer=null;
        }
    }

    @Override
    protected void onDestroy() {
        // Same cleanup as onPause. The null checks make it do nothing when onPause has already
        // cancelled and cleared both objects.
        if (splashTimerTask!=null) {
            splashTimerTask.cancel();
            splashTimerTask=null;
        }
        if (splashTimer!=null) {
            splashTimer.cancel();
            splashTimer=null;
        }
        super.onDestroy();
    }
}
