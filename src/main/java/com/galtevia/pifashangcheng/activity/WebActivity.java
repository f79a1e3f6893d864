/*
 * Displays a web page passed in through the launching intent, inside a pull-to-refresh container
 * with a title bar and an optional close button. getData first sets the default bar, then reads
 * topTitle, title, url and close from the extras, which can overwrite those defaults. It then sets
 * up the WebView and loads the url, or shows the no-result text when there is no url.
 * Pull-to-refresh reloads the page, and onPageFinished ends the refresh animation. The back key
 * steps through the WebView's history before leaving the screen, and onDestroy releases the
 * WebView.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;

public class WebActivity extends BaseActivity {

    @BindView(R.id.fl_left)
    FrameLayout flLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_wv_title)
    TextView tvWVTitle;
    @BindView(R.id.bt_close)
    Button btClose;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.x_rv_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.rl_web)
    RelativeLayout rlWeb;
    @BindView(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * 顶部标题
     */
    private String topTitle;
    /**
     * Web标题
     */
    private String title;
    /**
     * Web网址
     */
    private String url;
    /**
     * 是否显示关闭按钮
     */
    private boolean isClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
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
        // initTopBar must run before initWeb, because getBundleData inside initWeb overwrites the
        // default title and arrow that initTopBar sets.
        initTopBar();
        initWeb();
    }

    /**
     * 初始化Web数据
     */
    private void initWeb() {
        /**
         * 获取本地数据
         */
        getWebFromLocal();
        // Must follow getWebFromLocal, which fills url from the extras; without a url no page is
        // loaded.
        getWebFromServer();
    }

    /**
     * 加载网页
     */
    private void getWebFromServer() {
        if (!TextUtils.isEmpty(url)) {
            /**
             * 设置WebView
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Exposes this activity to page scripts under the name "android", only on API 17
                // and above.
                wvContent.addJavascriptInterface(this,"android");
            }
            wvContent.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView webView, String s) {
                    Log.e("[xRVRefresh]","[onPageFinished]");
                    /**
                     * 设置刷新、加载控件
                     */
                    if (xRVRefresh != null) {
                        // If pull-to-refresh is on, a finished load ends the refresh animation as
                        // successful; otherwise pull-to-refresh is switched on so the user can
                        // reload afterwards.
                        if (xRVRefresh.getPullRefreshEnable()) {
                            xRVRefresh.stopRefresh(true);
                        } else {
                            xRVRefresh.setPullRefreshEnable(true);
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    Log.e("[xRVRefresh]","[onPageStarted]");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returns the default result, so followed links load inside this WebView.
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            });
            wvContent.setWebChromeClient(new WebChromeClient(){

                @Override
                public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
                    localBuilder.setMessage(s1).setPositiveButton("确定",null);
                    localBuilder.setCancelable(false);
                    localBuilder.create().show();
                    // The alert is confirmed at once, so the page's script continues without
                    // waiting for the dialog to be dismissed. Returning true keeps the WebView
                    // from showing its own alert.
                    jsResult.confirm();
                    return true;
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    Log.e("[wvContent]","[setWebChromeClient][onProgressChanged][newProgress]" + newProgress);
                }
            });
            WebSettings webSettings = wvContent.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // With caching turned off, every load, including a pull-to-refresh reload, is fetched
            // again from the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            // A url starting with "http" (https included) is loaded as given; anything else is
            // treated as a path on the fixed server host.
            if (!url.startsWith("http")){
                url = "http://203.0.113.10" + url;
            }
            wvContent.loadUrl(url);
        } else {
            /**
             * 设置刷新、加载控件
             */
            if (xRVRefresh.getPullRefreshEnable()) {
                // With no url there is nothing to load, so the refresh ends as failed and the
                // no-result text is shown.
                xRVRefresh.stopRefresh(false);
            } else {
                xRVRefresh.setPullRefreshEnable(true);
            }
            /**
             * 显示无数据样式
             */
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }

    public void getClient(String name) {
        
    }

    /**
     * 获取数据
     */
    private void getWebFromLocal() {
        /**
         * 获取Bundle数据
         */
        getBundleData();
        /**
         * 获取SharedPreferences数据
         */
        getSharedPreferencesData();
        /**
         * 设置刷新、加载控件
         */
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * 获取SharedPreferences数据
     */
    private void getSharedPreferencesData() {

    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        // Every extra is optional: a missing or empty value leaves the initTopBar defaults in
        // place. With no extras at all, url stays null and the no-result view is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            /**
             * 设置标题
             */
            topTitle = bundle.getString("topTitle",null);
            if (!TextUtils.isEmpty(topTitle)) {
                tvTitle.setText(topTitle);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setVisibility(View.VISIBLE);
            }
            /**
             * 设置网页标题
             */
            title = bundle.getString("title",null);
            if (!TextUtils.isEmpty(title)) {
                tvWVTitle.setText(title);
                tvWVTitle.setTextColor(getResources().getColor(R.color.black));
                tvWVTitle.setVisibility(View.VISIBLE);
            }
            /**
             * 设置网址
             */
            url = bundle.getString("url",null);
            if (!TextUtils.isEmpty(url)) {
                // For this one exact page address the bar switches to a light style: dark
                // status-bar icons on API 23 and above, a black back arrow and title, and a white
                // background.
                if ("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=05ed02b34f6d4e74970552d7f280cb3a".equals(url)) {
                    /**
                     * 状态栏字体颜色改变
                     */
                    if (Build.VERSION.SDK_INT >= 23) {
                        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    ivLeft.setBackgroundResource(R.mipmap.left_black);
                    tvTitle.setTextColor(getResources().getColor(R.color.black));
                    rlWeb.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            /**
             * 获取关闭按钮
             */
            isClose = bundle.getBoolean("close",false);
            // The close button shows only when the "close" extra is true; it defaults to false.
            if (isClose) {
                btClose.setVisibility(View.VISIBLE);
            } else {
                btClose.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置顶部Bar信息
     */
    private void initTopBar() {
        // The white arrow and the generic webTitle text are defaults, which getBundleData may
        // replace later.
        ivLeft.setBackgroundResource(R.mipmap.left_white);
        flLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.webTitle));
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        /**
         * 刷新、加载监听
         */
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page; onPageFinished then stops the refresh animation.
                wvContent.reload();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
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
    public void onClick(View v) {
    }

    @OnClick({R.id.bt_close,R.id.fl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_left:
            case R.id.bt_close:
                // Both buttons call onBackPressed directly, which does not pass through onKeyDown
                // below, so they skip the step back through the WebView history.
                this.onBackPressed();
                break;
        }
    }

    /**
     * 设置返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key goes to the previous page and is consumed;
        // only on the first page does it fall through to the default handling.
        if ((wvContent.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            wvContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 释放WebView占用的内存
         */
        wvContent.destroy();
        // The field is cleared after destroy so that the destroyed WebView is not used again
        // through it.
        wvContent = null;
    }
}
