/*
 * Shows one goods item that is redeemed with points, which the shop's own comments call 积分商品. It
 * reads the goods id from the intent extras and the user id from preferences, then sets up the
 * pull-to-refresh view and the WebView. It then starts a refresh, whose listener posts a JSON
 * request and fills the banner, title, points price and an HTML detail page from the reply. Reply
 * values are kept in fields so the redeem button can pass them to the order screen, or send the
 * user to login. The WebView page loads only once per activity instance, while banner URLs build
 * up, without duplicates, across refreshes.
 */
package com.galtevia.pifashangcheng.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ScoreGoodsRequest;
import com.galtevia.pifashangcheng.respond.ScoreGoodsRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 积分商品的页面
 */

public class ScoreGoodsActivity extends BaseActivity {
    //region description
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.bn_AD)
    Banner bnAD;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.iv_shareTag)
    ImageView ivShareTag;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    //endregion
    //region description
    private ArrayList<String> adImageArrayList;
    /**
     * Banner URLs without duplicates; setBNData appends to it on every successful refresh and
     * clearList empties it.
     */
    private ArrayList<String> bnADArrayList;
    private ArrayList<String> imageArrayList;
    private ImageAdapter imageAdapter;
    private String userID;
    private boolean isRuningAnimOut;
    /**
     * Set the first time a detail URL is loaded, so later refreshes never reload the WebView.
     */
    private boolean isLoadURL;
    /**
     * Goods id from the intent extras; stays null when the activity is started without extras, and
     * is then sent as a null id.
     */
    private String goodsID;
    /**
     * The goods fields below start as null and are filled by setScoreGoodsRespond; handIn forwards
     * whatever they hold at click time.
     */
    private String goodsURL;
    private String goodsImage;
    private String goodsStock;
    private String goodsScore;
    private String goodsName;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_goods_v3);
        // ButterKnife must bind the @BindView fields before initView, or every view reference used
        // in the setup methods would still be null.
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
        // Order matters: initScoreGoods ends by starting a refresh, so all local setup has to be
        // finished first.
        initTopBar();
        initScoreGoods();
    }

    private void initTopBar() {

    }

    /**
     * Local setup runs first, because the server request it triggers needs goodsID, which is read
     * during that local setup.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initScoreGoods() {
        //初始化本地积分商品数据
        initScoreGoodsFromLocal();
        //初始化服务器积分商品数据
        initScoreGoodsFromServer();
    }

    /**
     * Reads the ids, then configures the refresh view and the WebView before any network reply can
     * arrive and use them.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initScoreGoodsFromLocal() {
        //获取Bundle的数据
        getBundleData();
        //获取SharedPreferences的数据
        getSharedPreferencesData();
        //设置xRV的刷新属性
        xRVRefresh.setPullRefreshEnable(true);
        // Only pull-down refresh is used; there is no paging, so load-more stays off.
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));

        //设置WebView的相关属性
        wvContent.addJavascriptInterface(this, "android");
        // Calls pass through to the default loading behaviour; only page completion gets extra
        // handling.
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //页面加载开始时调用
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成时调用
                // The WebView sits inside the scroll view, so finishing a page load can leave the
                // scroll view moved down; this resets it to the top so the banner shows first.
                xSVContent.scrollTo(0, 0);
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            // Replaces the WebView's own alert handling with a native dialog.
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                Context context = webView.getContext();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                //设置内容
                dialogBuilder.setMessage(message).setPositiveButton("确定", null);
                //使点击对话框以外的区域无效
                dialogBuilder.setCancelable(false);
                //创建对话框
                AlertDialog dialog = dialogBuilder.create();
                // The dialog is not cancelable; the positive button with a null listener still
                // dismisses it.
                dialog.show();
                // The result is confirmed at once rather than on the button press, so the page
                // script continues while the dialog is still showing.
                result.confirm();
                // Returning true tells the WebView the alert was handled, so it shows no dialog of
                // its own.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String topTitle) {
                super.onReceivedTitle(view, topTitle);
            }
        });
        WebSettings webSettings = wvContent.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持javascript,默认值false
        // LOAD_NO_CACHE makes each load go to the network, so the detail page always reflects the
        // server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存类型
        webSettings.setSupportZoom(true);//支持缩放功能
        webSettings.setBuiltInZoomControls(true);//支持内置的缩放控件
        // Pinch zoom keeps working through the built-in controls, but the on-screen zoom buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);//隐藏默认的缩放控件
    }

    private void getSharedPreferencesData() {
        //获取SharedPreferences
        SharedPreferences sP = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        // userID is null when no uid was ever saved under the config preferences.
        userID = sP.getString("uid", null);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so goodsID then keeps its null
        // default.
        if (bundle != null) {
            goodsID = bundle.getString("goodsID", null);
        }
    }

    /**
     * startRefresh does not fetch data itself; the listener registered in setListener calls
     * getScoreGoodsData from onRefresh, so that listener must be in place for any data to load.
     */
    private void initScoreGoodsFromServer() {
        //自动刷新
        xRVRefresh.startRefresh();
    }

    /**
     * Serialises the request holding the goods id to JSON and posts it as the single form field
     * "json"; the reply is handled on the UI thread.
     */
    private void getScoreGoodsData() {
        //设置请求的参数
        ScoreGoodsRequest scoreGoodsRequest = new ScoreGoodsRequest();
        scoreGoodsRequest.setId(goodsID);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String paramsJSON = JSONUtils.parseJSON(scoreGoodsRequest);
        // The server expects the whole request as a JSON string in one parameter, not as separate
        // form fields.
        params.put("json", paramsJSON);
        Log.e("[Request]", "[ScoreGoodsRequest][json]" + params.get("json"));
        // OkHttp calls back on a background thread, so both branches below post their view work
        // through runOnUiThread.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // stopRefresh(false) marks the pull-to-refresh as failed, so its header shows
                // failure instead of success.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //结束刷新
                        xRVRefresh.stopRefresh(false);
                        // Load-more is disabled, but its state is reset anyway in both branches.
                        xRVRefresh.stopLoadMore(true);
                        //提示联网失败
                        Toast.makeText(ScoreGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread; a body can be read once, so the
                // string is captured for the UI runnable.
                final String result = response.body().string();
                Log.e("[Response]", "[ScoreGoodsRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //结束刷新
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // A null parse result, for example from a body that is not JSON, is shown
                        // with the same network-error toast as a failed call.
                        ScoreGoodsRespond scoreGoodsRespond = JSONUtils.parseJSON(result, ScoreGoodsRespond.class);
                        if (scoreGoodsRespond != null) {
                            String resultStatus = scoreGoodsRespond.getResult();
                            // Result "0" is success and "1" carries a server message in
                            // resultNote; any other code changes nothing apart from ending the
                            // refresh.
                            switch (resultStatus) {
                                case "0":
                                    //处理获取到的数据
                                    handleScoreGoodsRespond(scoreGoodsRespond);
                                    break;
                                case "1":
                                    //提示错误信息
                                    Toast.makeText(ScoreGoodsActivity.this, scoreGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            //提示联网失败
                            Toast.makeText(ScoreGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * The null check repeats the caller's check, so the method is also usable with a reply from
     * elsewhere.
     */
    private void handleScoreGoodsRespond(ScoreGoodsRespond scoreGoodsRespond) {
        if (scoreGoodsRespond != null) {
            //设置获取到的数据
            setScoreGoodsRespond(scoreGoodsRespond);
        }
    }

    /**
     * Fills the views from the reply and stores the name, image, points and stock in fields for
     * handIn.
     */
    private void setScoreGoodsRespond(ScoreGoodsRespond scoreGoodsRespond) {
        //如果冻结了
        if (UserStateUtils.isFreezed(ScoreGoodsActivity.this)) {
            //隐藏商品标题以及积分信息
            tvTitle.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
        }
        // The carousel list takes priority; only when it is null or empty does the single main
        // image become a one-item banner.
        ArrayList<String> ads = scoreGoodsRespond.getLbImageList();
        if (ads != null && !ads.isEmpty()) {
            //设置Banner的数据
            setBNData(ads);
        } else if (!TextUtils.isEmpty(goodsImage = scoreGoodsRespond.getImage())) {
            //设置Banner的数据
            setBNData(new ArrayList<String>() {
                {
                    add(goodsImage);
                }
            });
        }
        // Each assignment inside a condition stores the field even when its view is left
        // unchanged; an empty value keeps the old view text.
        if (!TextUtils.isEmpty(goodsName = scoreGoodsRespond.getName())) {
            tvTitle.setText(goodsName);
        }
        // This assignment stores goodsImage for handIn, overwriting it with the reply value even
        // when that value is empty.
        if (!TextUtils.isEmpty(goodsImage = scoreGoodsRespond.getImage())) {
        }
        if (!TextUtils.isEmpty(goodsScore = scoreGoodsRespond.getIntegral())) {
            tvPrice.setText(goodsScore);
        }
        // Only the field is stored here; stock is shown on no view and is used only by handIn.
        if (!TextUtils.isEmpty(goodsStock = scoreGoodsRespond.getStock())) {
        }
        // The detail URL goes to the WebView only when present; a reply without one leaves the
        // page as it was.
        if (!TextUtils.isEmpty(goodsURL = scoreGoodsRespond.getContentUrl())) {
            //设置WebView的数据
            setScoreGoodsInforData(goodsURL);
        }
    }

    /**
     * Loads the detail page at most once, using isLoadURL; a URL not starting with "http" gets a
     * fixed server prefix, so "/goods/1.html" becomes that prefix followed by "/goods/1.html".
     */
    private void setScoreGoodsInforData(String goodsURL) {
        if (!TextUtils.isEmpty(goodsURL)) {
            // Later refreshes only update the banner and text, so scroll position and page state
            // in the WebView survive a pull-to-refresh.
            if (!isLoadURL) {
                isLoadURL = true;
                //如果URL没有头部
                if (!goodsURL.startsWith("http")) {
                    goodsURL = "http://203.0.113.1" + goodsURL;
                }
                wvContent.loadUrl(goodsURL);
            }
        } else if (xRVRefresh.getPullRefreshEnable()) {
            //提示数据加载失败
            xRVRefresh.stopRefresh(false);
        } else {
            xRVRefresh.setPullRefreshEnable(true);
        }
    }

    /**
     * Merges new URLs into bnADArrayList, keeping first-seen order, and restarts the banner with
     * the merged list.
     */
    private void setBNData(ArrayList<String> ads) {
        if (ads != null && !ads.isEmpty()) {
            if (bnADArrayList == null) {
                bnADArrayList = new ArrayList<>();
            }
            //去重
            for (String ad : ads) {
                // Linear search per incoming URL: with [a, b] stored and [b, c] arriving, only c
                // is added, giving [a, b, c].
                boolean isNew = true;
                for (String goodsAD : bnADArrayList) {
                    if (goodsAD.equals(ad)) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    bnADArrayList.add(ad);
                }
            }
            // Rotates every 3000 ms with auto play and centered indicators; the same list object
            // is passed in on each refresh.
            bnAD.setImages(bnADArrayList).setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // The banner hands back the items given to setImages, so the cast holds as
                    // long as only Strings are put in the list.
                    String path2 = (String) path;
                    //进行适配
                    if (!path2.startsWith("http")) {
                        // Relative image paths get the same server prefix as the detail page URL;
                        // the image is center-cropped and skips Glide's memory cache.
                        path2 = "http://203.0.113.1" + path2;
                    }
                    //设置Banner的Image
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, path2, imageView, new RequestOptions().transforms(new CenterCrop()).skipMemoryCache(true));
                }
            }).setBannerAnimation(Transformer.Default).setDelayTime(3000).isAutoPlay(true).setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            }).start();
        }
    }

    /**
     * Builds a fixed list of ten image URLs and starts the banner with the same settings as
     * setBNData, except that a click toasts the tapped position.
     */
    private void initBNADData() {
        //设置广告推荐假数据
        adImageArrayList = new ArrayList<>();
        adImageArrayList.add("http://g.hiphotos.baidu.com/image/pic/item/203fb80e7bec54e7f0e0839fb7389b504fc26a27.jpg");
        adImageArrayList.add("http://g.hiphotos.baidu.com/image/pic/item/c2cec3fdfc03924590b2a9b58d94a4c27d1e2500.jpg");
        adImageArrayList.add("http://b.hiphotos.baidu.com/image/pic/item/63d9f2d3572c11df7831c799692762d0f603c2ac.jpg");
        adImageArrayList.add("http://d.hiphotos.baidu.com/image/pic/item/0b46f21fbe096b63ed734aef06338744ebf8ac22.jpg");
        adImageArrayList.add("http://c.hiphotos.baidu.com/image/pic/item/83025aafa40f4bfbf9ae4def094f78f0f736180a.jpg");
        adImageArrayList.add("http://e.hiphotos.baidu.com/image/pic/item/d4628535e5dde711341fad4dadefce1b9c1661b8.jpg");
        adImageArrayList.add("http://a.hiphotos.baidu.com/image/pic/item/738b4710b912c8fc9333ac77f6039245d7882143.jpg");
        adImageArrayList.add("http://d.hiphotos.baidu.com/image/pic/item/cdbf6c81800a19d88fc3debf39fa828ba71e4643.jpg");
        adImageArrayList.add("http://d.hiphotos.baidu.com/image/pic/item/c9fcc3cec3fdfc03c197b902de3f8794a5c22698.jpg");
        adImageArrayList.add("http://h.hiphotos.baidu.com/image/pic/item/91529822720e0cf3101814410046f21fbf09aa99.jpg");

        //设置Banner的数据
        bnAD.setImages(adImageArrayList).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                String path2 = (String) path;
                //设置Banner的Image
                GlideUtils.getInstance().glideLoad((BaseActivity) context, path2.startsWith("http") ? path2 : "http://203.0.113.1" + path2, imageView, new RequestOptions().transforms(new CenterCrop()).skipMemoryCache(true));
            }
        }).setBannerAnimation(Transformer.Default).setDelayTime(3000).isAutoPlay(true).setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Toast.makeText(ScoreGoodsActivity.this, "[OnBannerClick][position]" + position, Toast.LENGTH_SHORT).show();
            }
        }).start();

    }

    @Override
    protected void setAdapter() {
    }

    /**
     * Only the no-argument onRefresh does work; the other callbacks of the listener interface are
     * left empty.
     */
    @Override
    protected void setListener() {
        //设置xRV的监听器
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            // Each pull-down, including the automatic one from initScoreGoodsFromServer, sends a
            // new request.
            @Override
            public void onRefresh() {
                //刷新积分商品列表
                getScoreGoodsData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                //do nothing
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //do nothing
            }

            @Override
            public void onRelease(float direction) {
                //do nothing
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                //do nothing
            }
        });
    }

    /**
     * Empties the stored banner URLs and passes the empty list to the banner; the bnAD check
     * covers a call made after the views are gone.
     */
    private void clearList() {
        if (bnADArrayList != null && !bnADArrayList.isEmpty()) {
            //清空Banner广告的数据
            bnADArrayList.clear();
            if (bnAD != null) {
                //设置Banner的数据
                bnAD.setImages(bnADArrayList);
            }
        }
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
    public void onClick(View view) {
    }

    /**
     * ButterKnife sends clicks from these three views here and chooses the action by view id.
     */
    @OnClick({R.id.ll_left, R.id.fl_share, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                //结束当前页面
                onBackPressed();
                break;
            case R.id.fl_share:
                //分享功能
                share();
                break;
            case R.id.bt_handIn:
                //兑换功能
                handIn();
                break;
        }
    }

    private void share() {
        //分享功能
        Toast.makeText(ScoreGoodsActivity.this, "[分享]", Toast.LENGTH_SHORT).show();
    }
    /**
     * Logged-in users go to the order screen with the cached goods fields; before the first
     * successful reply those fields are null apart from goodsID.
     */
    private void handIn() {
        //兑换功能
        if (UserStateUtils.isLogin(this)) {
            Intent intent = new Intent(this, ScoreOrderActivity.class);
            intent.putExtra("goodsID", goodsID);
            intent.putExtra("goodsName", goodsName);
            intent.putExtra("goodsImage", goodsImage);
            intent.putExtra("goodsScore", goodsScore);
            intent.putExtra("goodsStock", goodsStock);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            // isForceLogin is passed so the login screen can treat this as a required login; this
            // screen stays on the back stack.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    //图片列表的适配器
    private class ImageAdapter extends ArrayAdapter {
        /**
         * Row layout resource id, inflated once for each view that has not yet been recycled.
         */
        private int layout_item;
        private ArrayList<String> imageArrayList;
        Context context;

        /**
         * Keeps its own reference to the list so getCount and getItem read the same list the rows
         * are built from.
         */
        public ImageAdapter(Context context, int textViewResourceId, ArrayList<String> imageArrayList) {
            super(context, textViewResourceId, imageArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.imageArrayList = imageArrayList;
        }

        @Override
        public int getCount() {
            return imageArrayList.size();
        }

        @Override
        public String getItem(int position) {
            return imageArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Uses a view holder: a recycled row reuses the ImageView stored in its tag, so
         * findViewById runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View viewType = convertView;
            ViewHolder holder;
            String image = getItem(position);
            if (viewType == null) {
                viewType = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) viewType.findViewById(R.id.iv_icon);
                viewType.setTag(holder);
            } else {
                holder = (ViewHolder) viewType.getTag();
            }
            // An empty URL skips the Glide call, leaving the row's ImageView as it was.
            if (!TextUtils.isEmpty(image)) {
                GlideUtils.getInstance().glideLoad(ScoreGoodsActivity.this, image, holder.iv_icon, new RequestOptions());
            }
            return viewType;
        }

        private class ViewHolder {
            ImageView iv_icon;
        }
    }

    /**
     * Back first walks the WebView's page history; only when it cannot go back does the key reach
     * the activity and close it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (wvContent.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            wvContent.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void getClient(String name) {
    }

    /**
     * Destroys the WebView to release its resources, then clears the reference so the destroyed
     * instance is no longer held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wvContent.destroy();
        wvContent = null;
    }
}
