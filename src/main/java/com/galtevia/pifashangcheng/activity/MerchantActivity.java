/*
 * Shows one merchant's shop page with four tabs chosen by currentType: 0 for recommended and
 * best-selling goods, 1 for goods by category, 2 for a detail web page and 3 for an invoice web
 * page. The shop id from the launching intent and the user id from shared preferences go into JSON
 * requests posted to one service endpoint through NetWorkUtils. Each OkHttp callback reads the
 * body off the main thread, then updates views through runOnUiThread. The pull-to-refresh view
 * drives loading by branching on currentType, while currentIndex and maxIndex gate load-more
 * paging. Follow, coupon and share check login first.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.GoodsAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.Goods;
import com.galtevia.pifashangcheng.request.CollectionRequest;
import com.galtevia.pifashangcheng.request.MerchantGoodsClazzRequest;
import com.galtevia.pifashangcheng.request.MerchantGoodsContentRequest;
import com.galtevia.pifashangcheng.request.MerchantInforRequest;
import com.galtevia.pifashangcheng.respond.CollectionRespond;
import com.galtevia.pifashangcheng.respond.MerchantGoodsClazzRespond;
import com.galtevia.pifashangcheng.respond.MerchantGoodsContentRespond;
import com.galtevia.pifashangcheng.respond.MerchantInforRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

//商家详情Activity
public class MerchantActivity extends BaseActivity {

    /**
     * Tab header views: each of the four tabs has a menu container, an underline container (the
     * Tag layout) and a label. mainMenu, goodsMenu, merchantMenu and invoiceMenu set all four
     * groups together, so after any of them runs exactly one label is bold and one underline and
     * one content panel are visible.
     */
    LinearLayout llGoodsMenu;
    LinearLayout llGoodsTag;
    TextView tvGoodsTag;
    /**
     * User id read from shared preferences under key uid; null when the key is absent. It is
     * reread on every onResume, so a login finished in another screen is used by later requests
     * from this one.
     */
    private String userID;
    /**
     * Shop id from the launching intent's merchantID extra; stays null if the intent has no
     * extras. It is sent as shopId or id in every request and is passed on to the coupon and
     * search screens.
     */
    private String merchantID;
    private UMShareAPI uumShareAPI;
    /**
     * Reports share outcomes as long toasts; attached to each ShareAction built in share().
     */
    private UMShareListener umShareListener;
    /**
     * Detail page address from the merchant info reply, made absolute when relative. Null or empty
     * means the detail tab has nothing to reload, which onRefresh and onLoadMore report with a
     * toast instead.
     */
    private String contentUrl;
    /**
     * Invoice page address for wvInvoice, handled the same way as contentUrl but checked by the
     * tab 3 branches.
     */
    private String fpcontentUrl;
    private String shopName;
    /**
     * Follow state as the server sends it; only "1" counts as followed, and anything else, null
     * included, shows the follow label. handleCollectionRespond flips it between "1" and "0"
     * locally after a successful request.
     */
    private String isCollection;
    /**
     * Follower count kept as text so it can be shown directly; handleCollectionRespond parses it,
     * adds or subtracts one and writes it back, e.g. "12" becomes "11" on unfollow.
     */
    private String fanCount;
    /**
     * Star rating as text; only the values "1" to "5" change the five star views.
     */
    private String score;
    private ArrayList<Menu> menuArrayList;
    private MenuAdapter menuAdapter;
    private ArrayList<Goods_v2> goods_v2ArrayList;
    private Goods_v2Adapter goods_v2Adapter;
    /**
     * Loading popup shown while a follow request runs; set to null on hide so showWaitting builds
     * a fresh one next time.
     */
    private BasePopupView waitingPopupView;
    LinearLayout llMainMenu;
    LinearLayout llMainTag;
    TextView tvMainTag;
    LinearLayout llMerchantMenu;
    LinearLayout llMerchantTag;
    TextView tvMerchantTag;
    LinearLayout llInvoiceMenu;
    LinearLayout llInvoiceTag;
    TextView tvInvoiceTag;
    /**
     * Active tab: 0 main lists, 1 category goods, 2 detail web page, 3 invoice web page. Refresh,
     * load-more, both onPageFinished handlers and clearList all branch on it. Being an int field
     * it starts at 0.
     */
    private int currentType;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Page number of the paged list on the active tab. It is reset to 1 on refresh of tab 0 or on
     * a category change, pre-incremented by onLoadMore, and stepped back by one when a page
     * request fails, but never below 1.
     */
    private int currentIndex;
    /**
     * Total page count from the last reply's totalPage. It stays 0 until a reply carries one, so a
     * load-more before that ends at once with the last-page toast.
     */
    private int maxIndex;
    /**
     * Recommended goods shown in gvLiJian, merged by id across replies; the gvLiJian click
     * listener indexes into this list.
     */
    private ArrayList<Goods> shangJiaLiJianGoodsArrayList;
    private GoodsAdapter shangJiaLiJianGoodsAdapter;
    FrameLayout flShare;
    ImageView ivShareTag;
    FrameLayout flDelete;
    ImageView ivDeleteTag;
    CardView cvTop;
    /**
     * Goods of the selected category shown in gvContent; cleared whenever the category changes and
     * then appended page by page.
     */
    private ArrayList<Goods> merchantGoodsContentRespondItemArrayList;
    private GoodsAdapter merchantGoodsContentRespondItemAdapter;
    /**
     * Best-selling goods for gvPaiHang, appended for each page of merchant info and cleared only
     * when page 1 comes back empty.
     */
    private ArrayList<Goods> xiaoLiangPaiHangGoodsArrayList;
    private GoodsAdapter xiaoLiangPaiHangGoodsAdapter;
    /**
     * Categories shown in the horizontal rvMenu strip; after each merge the first one is selected
     * and its id becomes currentClazzID.
     */
    private ArrayList<MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem> merchantGoodsClazzRespondItemArrayList;
    private MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItemAdapter merchantGoodsClazzRespondItemAdapter;
    private Goods_v2Adapter paiHangGoods_v2Adapter;
    private ArrayList<Goods_v2> paiHangGoods_v2ArrayList;
    private ArrayList<Goods_v2> liJianGoods_v2ArrayList;
    private Goods_v2Adapter liJianGoods_v2Adapter;

    /**
     * Scroll container whose vertical scroll deltas show and hide the back-to-top card cvTop.
     */
    XScrollView xSVContent;
    LinearLayout llMain;
    LinearLayout llGoods;
    LinearLayout llMerchant;
    LinearLayout llInvoice;

    /**
     * Pull-to-refresh wrapper around the content; its public mPullRefreshing and mPullLoading
     * flags are read by the tab switch methods to refuse switching while a load runs.
     */
    XRefreshView xRVRefresh;
    TextView tvTitle;
    WebView wvContent;
    ImageView ivStar1;
    ImageView ivStar2;
    ImageView ivStar3;
    ImageView ivStar4;
    ImageView ivStar5;
    LinearLayout llCollection;
    TextView tvCollection;
    TextView tvCount;
    LinearLayout llQuan;
    LinearLayout llSearch;
    MyGridView gvLiJian;
    MyGridView gvPaiHang;
    RecyclerView rvMenu;
    MyGridView gvContent;
    WebView wvInvoice;
    /**
     * True while cvTop's hide animation plays, so further upward scroll events do not start it
     * again.
     */
    private boolean isRuningAnimOut;

    /**
     * Rereads the uid each time the screen comes back to the front, so follow and info requests
     * use the current login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSharedPreferencesData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before binding and initView, since both look views up in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void addView() {
    }

    /**
     * Local setup runs first so merchantID, userID, the refresh view and the share listener exist
     * before the first server load that initMerchantFromServer starts.
     */
    @Override
    protected void getData() {
        initTopBar();
        initMerchant();
    }

    private void initTopBar() {
    }

    private void initMerchant() {
        initMerchantFromLocal();
        initMerchantFromServer();
    }

    /**
     * currentType is set to 2 first because mainMenu only acts when currentType differs from 0,
     * and the field starts at 0. mainMenu then opens the main tab and starts a refresh, whose tab
     * 0 branch loads page 1 of the merchant info.
     */
    private void initMerchantFromServer() {
        currentType = 2;
        mainMenu();
    }

    /**
     * Reads both ids, then gives the refresh view custom header and footer views with pull refresh
     * and load-more on, lays rvMenu out in one horizontal row for the category strip, and prepares
     * the share API and the listener used by share().
     */
    private void initMerchantFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMenu.setLayoutManager(linearLayoutManager);

        // The share API is fetched once here; onActivityResult fetches it again for forwarding
        // results.
        uumShareAPI = UMShareAPI.get(this);
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(MerchantActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The throwable's message is appended to the failure text; a null message shows up
                // as the word null through string concatenation.
                Toast.makeText(MerchantActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(MerchantActivity.this, "取消分享", Toast.LENGTH_LONG).show();
            }
        };
    }

    private void initMainData() {
        getLiJianGoodsList();
        getPaiHangGoodsList();
    }

    private void getPaiHangGoodsList() {
        paiHangGoods_v2ArrayList = new ArrayList<>();
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        paiHangGoods_v2Adapter = new Goods_v2Adapter(this, R.layout.item_chaozhi_list, paiHangGoods_v2ArrayList);
        gvPaiHang.setAdapter(paiHangGoods_v2Adapter);
    }

    private void getLiJianGoodsList() {
        liJianGoods_v2ArrayList = new ArrayList<>();
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        liJianGoods_v2Adapter = new Goods_v2Adapter(this, R.layout.item_chaozhi_list, liJianGoods_v2ArrayList);
        gvLiJian.setAdapter(liJianGoods_v2Adapter);
    }

    private void initGoodsData() {
        getMenuList();
        getGoodsList();
    }

    private void getGoodsList() {
        goods_v2ArrayList = new ArrayList<>();
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2ArrayList.add(new Goods_v2("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        goods_v2Adapter = new Goods_v2Adapter(this, R.layout.item_chaozhi_list, goods_v2ArrayList);
        gvContent.setAdapter(goods_v2Adapter);
    }

    private void getMenuList() {
        menuArrayList = new ArrayList<>();
        menuArrayList.add(new Menu("精装牛肉", true));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuArrayList.add(new Menu("精装牛肉", false));
        menuAdapter = new MenuAdapter(this, R.layout.item_merchant_menu_list, menuArrayList, new MenuAdapterCallback() {
            @Override
            public void onClicked(int position) {
                if (menuArrayList != null && menuArrayList.size() > position) {
                    for (int i = 0; i < menuArrayList.size(); ++i) {
                        menuArrayList.get(i).setSelected(i == position);
                    }

                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        rvMenu.setAdapter(menuAdapter);
    }

    private void initMerchantData() {
        if (xRVRefresh != null) {
            xRVRefresh.startRefresh();
        }

        wvContent.addJavascriptInterface(this, "android");
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (currentType == 2 && xRVRefresh != null) {
                    xRVRefresh.stopRefresh(true);
                    xRVRefresh.stopLoadMore(true);
                }
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
                localBuilder.setMessage(message).setPositiveButton("确定", null);
                localBuilder.setCancelable(false);
                localBuilder.create().show();
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });

        WebSettings webSettings = wvContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        String url = "http://203.0.113.1/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=c452380b6e344d929eca9db136889b00";
        if (!url.startsWith("http")) {
            url = "http://203.0.113.1" + url;
        }
        wvContent.loadUrl(url);
    }

    private void getSharedPreferencesData() {
        // Reads the uid from the private preferences file named by R.string.config; the null
        // default applies when the key is missing.
        userID = SharedPreferencesUtils.getIntense(this
                , getString(R.string.config)
                , Context.MODE_PRIVATE).getString("uid", null);
    }

    private void getBundleData() {
        // getExtras returns null when the intent carries no extras, hence the guard; a missing key
        // also leaves merchantID null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            merchantID = bundle.getString("merchantID", null);
        }
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void setListener() {
        // A positive delta above 10 pixels (content moving further down the page) reveals the
        // back-to-top card with anim_in; any negative delta hides it with anim_out; deltas from 0
        // to 10 change nothing. For example scrollY going from 100 to 115 gives 15 and shows the
        // card, and from 115 to 110 gives -5 and hides it.
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int temp = scrollY - oldScrollY;
                if (temp > 10) {
                    // The in animation only starts when the card is not yet visible, so steady
                    // downward scrolling does not replay it on every event.
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(MerchantActivity.this, R.anim.anim_in);
                        cvTop.startAnimation(animation);
                    }
                } else {
                    if (temp < 0) {
                        // Upward scroll events keep arriving while the out animation runs; this
                        // flag stops each of them from restarting it, and onAnimationEnd clears
                        // it.
                        if (!isRuningAnimOut) {
                            if (cvTop.getVisibility() == View.VISIBLE) {
                                isRuningAnimOut = true;
                                Animation animation = AnimationUtils.loadAnimation(MerchantActivity.this, R.anim.anim_out);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        isRuningAnimOut = false;
                                        // Visibility changes only when the out animation ends so
                                        // the card stays drawn while it leaves; INVISIBLE keeps
                                        // its layout space.
                                        cvTop.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                cvTop.startAnimation(animation);
                            }
                        }
                    }
                }
            }
        });

        // Both callbacks branch on the active tab: tab 0 pages the merchant info, tab 1 pages the
        // selected category's goods, and tabs 2 and 3 reload their web page and leave ending the
        // refresh to that view's onPageFinished.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                switch (currentType) {
                    case 0:
                        // A refresh restarts paging at page 1 without clearing the lists first;
                        // replies merge by id, so items already shown are not added twice.
                        currentIndex = 1;
                        getMerchantData();
                        break;
                    case 1:
                        // Reloading the categories also reloads goods: setMerchantGoodsClazzData
                        // clears the goods grid and fetches page 1 of the first category.
                        getMerchantGoodsClazzData();
                        break;
                    case 2:
                        // Without a page address there is nothing to reload, so the refresh is
                        // ended here and a toast says the detail page is unavailable; with one,
                        // the web view's onPageFinished ends it.
                        if (!TextUtils.isEmpty(contentUrl)) {
                            wvContent.reload();
                        } else {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(MerchantActivity.this, "暂无商家详情", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        // Same as the detail tab, but for the invoice page and its own toast.
                        if (!TextUtils.isEmpty(fpcontentUrl)) {
                            wvInvoice.reload();
                        } else {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(MerchantActivity.this, "暂无商家发票", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean silence) {
                // currentIndex is incremented before the check. With maxIndex 3 and currentIndex 2
                // this loads page 3; the next pull makes it 4 and ends with the last-page toast.
                // The index stays past maxIndex from then on until a tab 0 refresh or a category
                // change sets it back to 1.
                if (++currentIndex <= maxIndex) {
                    switch (currentType) {
                        case 0:
                            getMerchantData();
                            break;
                        case 1:
                            getMerchantGoodsContentData();
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(contentUrl)) {
                                wvContent.reload();
                            } else {
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(MerchantActivity.this, "暂无商家详情", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(fpcontentUrl)) {
                                wvInvoice.reload();
                            } else {
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(MerchantActivity.this, "暂无商家发票", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(MerchantActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });

        // Each grid tap opens GoodsActivity with the tapped item's id as goodsID; the guard skips
        // taps while the backing list is still null or empty, as before the first reply.
        gvLiJian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (shangJiaLiJianGoodsArrayList != null && !shangJiaLiJianGoodsArrayList.isEmpty()) {
                    Goods goods = shangJiaLiJianGoodsArrayList.get(position);
                    Intent intent = new Intent(MerchantActivity.this, GoodsActivity.class);
                    intent.putExtra("goodsID", goods.getId());
                    startActivity(intent);
                }
            }
        });

        // Same as the recommendation grid, reading the best-selling list.
        gvPaiHang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (xiaoLiangPaiHangGoodsArrayList != null && !xiaoLiangPaiHangGoodsArrayList.isEmpty()) {
                    Goods goods = xiaoLiangPaiHangGoodsArrayList.get(position);
                    Intent intent = new Intent(MerchantActivity.this, GoodsActivity.class);
                    intent.putExtra("goodsID", goods.getId());
                    startActivity(intent);
                }
            }
        });

        // Same again for the category goods grid and its list.
        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (merchantGoodsContentRespondItemArrayList != null && !merchantGoodsContentRespondItemArrayList.isEmpty()) {
                    Goods goods = merchantGoodsContentRespondItemArrayList.get(position);
                    Intent intent = new Intent(MerchantActivity.this, GoodsActivity.class);
                    intent.putExtra("goodsID", goods.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Id of the selected category, sent as cid with each goods page request; set from the first
     * category after every merge and from the tapped category on a click.
     */
    private String currentClazzID;

    /**
     * Posts the shop id to the service endpoint and handles the reply on the UI thread; a
     * non-empty reply leads on to the first goods page through setMerchantGoodsClazzData.
     */
    private void getMerchantGoodsClazzData() {
        MerchantGoodsClazzRequest merchantGoodsClazzRequest = new MerchantGoodsClazzRequest();
        merchantGoodsClazzRequest.setShopId(merchantID);

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The request bean is serialized to JSON and sent as the single json parameter, the shape
        // every request in this class uses; the LinkedHashMap keeps parameters in insertion order.
        param.put("json", JSONUtils.parseJSON(merchantGoodsClazzRequest));
        Log.e("[Request]", "[MerchantGoodsClazzRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this
                , NetWorkUtils.METHOD_POST
                , "http://203.0.113.1/wholesaleshop/api/service"
                , param
                , new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls this off the main thread, so the indicator, the toast and
                        // all view work are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread before posting, since reading it
                        // is network I/O that must stay off the main thread; only the resulting
                        // string crosses over.
                        final String result = response.body().string();
                        Log.e("[Respond]", "[MerchantGoodsClazzRespond][result]" + result);

                        MerchantActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MerchantGoodsClazzRespond merchantGoodsClazzRespond = JSONUtils.parseJSON(result, MerchantGoodsClazzRespond.class);
                                if (merchantGoodsClazzRespond != null) {
                                    // Result "0" is success and "1" carries a server message in
                                    // resultNote; any other code matches no case and leaves the
                                    // screen as it is.
                                    switch (merchantGoodsClazzRespond.getResult()) {
                                        case "0":
                                            handleMerchantGoodsClazzRespond(merchantGoodsClazzRespond);
                                            break;
                                        case "1":
                                            xRVRefresh.stopRefresh(true);
                                            xRVRefresh.stopLoadMore(true);
                                            Toast.makeText(MerchantActivity.this, merchantGoodsClazzRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    // A reply that does not parse is reported as a network error.
                                    Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * An empty or missing category list ends the refresh, clears the active tab's lists through
     * clearList and tells the user there are no categories.
     */
    private void handleMerchantGoodsClazzRespond(MerchantGoodsClazzRespond merchantGoodsClazzRespond) {
        if (merchantGoodsClazzRespond != null) {
            ArrayList<MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem> dataList = merchantGoodsClazzRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setMerchantGoodsClazzData(dataList);
            } else {
                xRVRefresh.stopRefresh(true);
                xRVRefresh.stopLoadMore(true);
                clearList();
                Toast.makeText(this, "暂无商家商品分类", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends categories whose id is not already held, then selects the first held category and
     * reloads its goods from page 1. For example, held A and B with a reply of B and C gives A, B,
     * C with A selected. Nothing happens if rvMenu is null.
     */
    private void setMerchantGoodsClazzData(ArrayList<MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem> dataList) {
        if (rvMenu != null) {
            if (merchantGoodsClazzRespondItemArrayList == null) {
                merchantGoodsClazzRespondItemArrayList = new ArrayList<>();
            }
            // The nested scan keeps the first copy of each id and keeps reply order for new ones;
            // its cost grows with held items times incoming items.
            for (MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem data : dataList) {
                boolean isNew = true;
                for (MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem merchantGoodsClazzRespondItem : merchantGoodsClazzRespondItemArrayList) {
                    if (merchantGoodsClazzRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    merchantGoodsClazzRespondItemArrayList.add(data);
                }
            }

            if (!merchantGoodsClazzRespondItemArrayList.isEmpty()) {
                // The selection is reset to the first category on every merge, so entering the tab
                // again starts at the first category even if another was chosen before.
                MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem merchantGoodsClazzRespondItem = merchantGoodsClazzRespondItemArrayList.get(0);
                for (MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem item : merchantGoodsClazzRespondItemArrayList) {
                    item.setSelected(false);
                }
                merchantGoodsClazzRespondItem.setSelected(true);
                currentClazzID = merchantGoodsClazzRespondItem.getId();

                // The adapter is created once around this list; later merges mutate the same list
                // and only notify it.
                if (merchantGoodsClazzRespondItemAdapter == null) {
                    merchantGoodsClazzRespondItemAdapter = new MerchantGoodsClazzRespond().new MerchantGoodsClazzRespondItemAdapter(this, R.layout.item_merchant_menu_list, merchantGoodsClazzRespondItemArrayList, new MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItemAdapterCallback() {
                        @Override
                        public void onClicked(int position) {
                            // The bounds check skips stale positions; on a valid tap exactly the
                            // tapped category ends up marked selected.
                            if (merchantGoodsClazzRespondItemArrayList != null && merchantGoodsClazzRespondItemArrayList.size() > position) {
                                for (int i = 0; i < merchantGoodsClazzRespondItemArrayList.size(); ++i) {
                                    MerchantGoodsClazzRespond.MerchantGoodsClazzRespondItem item = merchantGoodsClazzRespondItemArrayList.get(i);
                                    item.setSelected(i == position);
                                }

                                if (merchantGoodsClazzRespondItemAdapter != null) {
                                    merchantGoodsClazzRespondItemAdapter.notifyDataSetChanged();
                                }

                                // Old goods are cleared before the request so the grid never mixes
                                // two categories while the new page loads.
                                if (merchantGoodsContentRespondItemArrayList != null) {
                                    merchantGoodsContentRespondItemArrayList.clear();
                                    if (merchantGoodsContentRespondItemAdapter != null) {
                                        merchantGoodsContentRespondItemAdapter.notifyDataSetChanged();
                                    }
                                }

                                currentClazzID = merchantGoodsClazzRespondItemArrayList.get(position).getId();
                                // Paging restarts because each category has its own page count,
                                // which the reply writes to maxIndex.
                                currentIndex = 1;
                                getMerchantGoodsContentData();
                            }
                        }
                    });
                    rvMenu.setAdapter(merchantGoodsClazzRespondItemAdapter);
                } else {
                    merchantGoodsClazzRespondItemAdapter.notifyDataSetChanged();
                }

                // The first category's goods start from an empty grid, just as after a tap.
                if (merchantGoodsContentRespondItemArrayList != null) {
                    merchantGoodsContentRespondItemArrayList.clear();
                    if (merchantGoodsContentRespondItemAdapter != null) {
                        merchantGoodsContentRespondItemAdapter.notifyDataSetChanged();
                    }
                }

                currentIndex = 1;
                getMerchantGoodsContentData();
            }
        }
    }

    /**
     * Requests one page of the selected category's goods; shopId, cid and nowPage come from
     * merchantID, currentClazzID and currentIndex at the moment of the call.
     */
    private void getMerchantGoodsContentData() {
        MerchantGoodsContentRequest merchantGoodsContentRequest = new MerchantGoodsContentRequest();
        merchantGoodsContentRequest.setShopId(merchantID);
        merchantGoodsContentRequest.setCid(currentClazzID);
        merchantGoodsContentRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(merchantGoodsContentRequest));
        Log.e("[Request]", "[MerchantGoodsContentRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this
                , NetWorkUtils.METHOD_POST
                , "http://203.0.113.1/wholesaleshop/api/service"
                , param
                , new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed page is undone by stepping currentIndex back, so the
                                // next load-more asks for the same page again; page 1 is kept as
                                // is.
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                if (currentIndex > 1) {
                                    currentIndex--;
                                }
                                Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Respond]", "[MerchantGoodsContentRespond][result]" + result);

                        MerchantActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The refresh and load-more indicators stop on every reply, before
                                // the result code is examined.
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                MerchantGoodsContentRespond merchantGoodsContentRespond = JSONUtils.parseJSON(result, MerchantGoodsContentRespond.class);
                                if (merchantGoodsContentRespond != null) {
                                    switch (merchantGoodsContentRespond.getResult()) {
                                        case "0":
                                            handleMerchantGoodsContentRespond(merchantGoodsContentRespond);
                                            break;
                                        case "1":
                                            // A server-side failure rolls the page back the same
                                            // way a network failure does.
                                            if (currentIndex > 1) {
                                                currentIndex--;
                                            }
                                            Toast.makeText(MerchantActivity.this, merchantGoodsContentRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    if (currentIndex > 1) {
                                        currentIndex--;
                                    }
                                    Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Takes the page count when present, then appends the goods. An empty page 1 clears the grid,
     * while an empty later page leaves earlier pages shown; either empty case shows a no-goods
     * toast.
     */
    private void handleMerchantGoodsContentRespond(MerchantGoodsContentRespond merchantGoodsContentRespond) {
        if (merchantGoodsContentRespond != null) {
            String totalPage = merchantGoodsContentRespond.getTotalPage();
            // maxIndex keeps its previous value when totalPage is null or empty.
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }

            ArrayList<Goods> dataList = merchantGoodsContentRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setMerchantGoodsContentData(dataList);
            } else {
                if (currentIndex == 1 && merchantGoodsContentRespondItemArrayList != null && !merchantGoodsContentRespondItemArrayList.isEmpty()) {
                    merchantGoodsContentRespondItemArrayList.clear();
                }
                if (merchantGoodsContentRespondItemAdapter != null) {
                    merchantGoodsContentRespondItemAdapter.notifyDataSetChanged();
                }
                Toast.makeText(this, "暂无当前分类商品", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same id merge as the categories: goods already shown are skipped and new ones appended in
     * reply order. The adapter is built once with item_chaozhi_list_v2 and only notified
     * afterwards. Nothing happens if gvContent is null.
     */
    private void setMerchantGoodsContentData(ArrayList<Goods> dataList) {
        if (gvContent != null) {
            if (merchantGoodsContentRespondItemArrayList == null) {
                merchantGoodsContentRespondItemArrayList = new ArrayList<>();
            }
            for (Goods data : dataList) {
                boolean isNew = true;
                for (Goods goods : merchantGoodsContentRespondItemArrayList) {
                    if (goods.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    merchantGoodsContentRespondItemArrayList.add(data);
                }
            }

            if (merchantGoodsContentRespondItemAdapter == null) {
                merchantGoodsContentRespondItemAdapter = new GoodsAdapter(this, R.layout.item_chaozhi_list_v2, merchantGoodsContentRespondItemArrayList);
                gvContent.setAdapter(merchantGoodsContentRespondItemAdapter);
            } else {
                merchantGoodsContentRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the lists of whichever tab currentType names at call time: tab 0 both main grids, tab
     * 1 categories and category goods. Tabs 2 and 3 hold no lists and match no case.
     */
    private void clearList() {
        switch (currentType) {
            case 0:
                if (shangJiaLiJianGoodsArrayList != null && !shangJiaLiJianGoodsArrayList.isEmpty()) {
                    shangJiaLiJianGoodsArrayList.clear();
                }
                if (shangJiaLiJianGoodsAdapter != null) {
                    shangJiaLiJianGoodsAdapter.notifyDataSetChanged();
                }

                if (xiaoLiangPaiHangGoodsArrayList != null && !xiaoLiangPaiHangGoodsArrayList.isEmpty()) {
                    xiaoLiangPaiHangGoodsArrayList.clear();
                }
                if (xiaoLiangPaiHangGoodsAdapter != null) {
                    xiaoLiangPaiHangGoodsAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (merchantGoodsClazzRespondItemArrayList != null && !merchantGoodsClazzRespondItemArrayList.isEmpty()) {
                    merchantGoodsClazzRespondItemArrayList.clear();
                }
                if (merchantGoodsClazzRespondItemAdapter != null) {
                    merchantGoodsClazzRespondItemAdapter.notifyDataSetChanged();
                }

                if (merchantGoodsContentRespondItemArrayList != null && !merchantGoodsContentRespondItemArrayList.isEmpty()) {
                    merchantGoodsContentRespondItemArrayList.clear();
                }
                if (merchantGoodsContentRespondItemAdapter != null) {
                    merchantGoodsContentRespondItemAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Sends uid, shopId and nowPage; a successful reply fills the header, both web tabs and both
     * main grids through handleMerchantInforRespond.
     */
    private void getMerchantData() {
        MerchantInforRequest merchantInforRequest = new MerchantInforRequest();
        merchantInforRequest.setUid(userID);
        merchantInforRequest.setShopId(merchantID);
        merchantInforRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(merchantInforRequest));
        Log.e("[Request]", "[MerchantInforRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this
                , NetWorkUtils.METHOD_POST
                , "http://203.0.113.1/wholesaleshop/api/service"
                , param
                , new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                // As with category goods, a failed page steps currentIndex back so
                                // the same page is requested next time.
                                if (currentIndex > 1) {
                                    currentIndex--;
                                }
                                Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Respond]", "[MerchantInforRespond][result]" + result);

                        MerchantActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Indicators stop here for every reply, whether it parses or not.
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                MerchantInforRespond merchantInforRespond = JSONUtils.parseJSON(result, MerchantInforRespond.class);
                                if (merchantInforRespond != null) {
                                    switch (merchantInforRespond.getResult()) {
                                        case "0":
                                            handleMerchantInforRespond(merchantInforRespond);
                                            break;
                                        case "1":
                                            if (currentIndex > 1) {
                                                currentIndex--;
                                            }
                                            Toast.makeText(MerchantActivity.this, merchantInforRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    if (currentIndex > 1) {
                                        currentIndex--;
                                    }
                                    Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Runs for every successful page of merchant info, so each page also reapplies title, follow
     * state, count and stars and loads both web views again before merging the grids.
     */
    private void handleMerchantInforRespond(MerchantInforRespond merchantInforRespond) {
        if (merchantInforRespond != null) {
            String totalPage = merchantInforRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }

            shopName = merchantInforRespond.getShopName();
            // Title, count and stars keep their previous content when the reply leaves the field
            // empty.
            if (!TextUtils.isEmpty(shopName)) {
                tvTitle.setText(shopName);
            }

            isCollection = merchantInforRespond.getIsCollection();
            // Only "1" shows the followed style: the cancel-follow label in normal weight and the
            // bg_dark_88 color. Anything else shows the follow label bold in app_Blue.
            // handleCollectionRespond applies the same two styles.
            if (!TextUtils.isEmpty(isCollection) && "1".equals(isCollection)) {
                tvCollection.setText("取消关注");
                tvCollection.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvCollection.setTextColor(getResources().getColor(R.color.bg_dark_88));
            } else {
                tvCollection.setText("关注");
                tvCollection.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvCollection.setTextColor(getResources().getColor(R.color.app_Blue));
            }

            fanCount = merchantInforRespond.getFanCount();
            if (!TextUtils.isEmpty(fanCount)) {
                tvCount.setText(fanCount);
            }

            score = merchantInforRespond.getScore();
            if (!TextUtils.isEmpty(score)) {
                // Each score from "1" to "5" selects that many star views from the left and clears
                // the rest, e.g. "3" selects stars 1 to 3 and clears 4 and 5; any other text
                // leaves the stars as they were.
                switch (score) {
                    case "1":
                        ivStar1.setSelected(true);
                        ivStar2.setSelected(false);
                        ivStar3.setSelected(false);
                        ivStar4.setSelected(false);
                        ivStar5.setSelected(false);
                        break;
                    case "2":
                        ivStar1.setSelected(true);
                        ivStar2.setSelected(true);
                        ivStar3.setSelected(false);
                        ivStar4.setSelected(false);
                        ivStar5.setSelected(false);
                        break;
                    case "3":
                        ivStar1.setSelected(true);
                        ivStar2.setSelected(true);
                        ivStar3.setSelected(true);
                        ivStar4.setSelected(false);
                        ivStar5.setSelected(false);
                        break;
                    case "4":
                        ivStar1.setSelected(true);
                        ivStar2.setSelected(true);
                        ivStar3.setSelected(true);
                        ivStar4.setSelected(true);
                        ivStar5.setSelected(false);
                        break;
                    case "5":
                        ivStar1.setSelected(true);
                        ivStar2.setSelected(true);
                        ivStar3.setSelected(true);
                        ivStar4.setSelected(true);
                        ivStar5.setSelected(true);
                        break;
                }
            }

            contentUrl = merchantInforRespond.getContentUrl();
            Log.e("[MerchantInforRespond]", "[contentUrl]" + contentUrl);
            // With a page address, the detail web view is set up and loaded; with none, the tab
            // stays blank and refreshing it only shows a toast.
            if (!TextUtils.isEmpty(contentUrl)) {
                // Exposes this activity to page scripts under the name android.
                wvContent.addJavascriptInterface(this, "android");
                wvContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        return super.shouldOverrideUrlLoading(webView, s);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        // Only ends the refresh when the detail tab is active, so a page finishing
                        // in the background does not stop another tab's refresh.
                        if (currentType == 2 && xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                        }
                    }
                });
                wvContent.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                        // Page alerts appear in a native dialog that cannot be cancelled;
                        // result.confirm() is called at once so the script resumes without waiting
                        // for the tap, and returning true replaces the default alert.
                        AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
                        localBuilder.setMessage(message).setPositiveButton("确定", null);
                        localBuilder.setCancelable(false);
                        localBuilder.create().show();
                        result.confirm();
                        return true;
                    }

                    @Override
                    public void onProgressChanged(WebView webView, int progress) {
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        super.onReceivedTitle(webView, title);
                    }
                });

                WebSettings webSettings = wvContent.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // LOAD_NO_CACHE makes every load and reload fetch from the network, so a refresh
                // shows current content; zoom works by gesture without on-screen zoom buttons.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);

                // Relative addresses get the server root of the service endpoint prepended, so a
                // path starting with a slash becomes that root plus the path; an address already
                // starting with http is used as it is.
                if (!contentUrl.startsWith("http")) {
                    contentUrl = "http://203.0.113.1" + contentUrl;
                }
                wvContent.loadUrl(contentUrl);
            }

            // The invoice page goes through the same setup into wvInvoice.
            fpcontentUrl = merchantInforRespond.getFpcontentUrl();
            Log.e("[MerchantInforRespond]", "[fpcontentUrl]" + fpcontentUrl);
            if (!TextUtils.isEmpty(fpcontentUrl)) {
                wvInvoice.addJavascriptInterface(this, "android");
                wvInvoice.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        return super.shouldOverrideUrlLoading(webView, s);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        // Ends the refresh only while the invoice tab is active.
                        if (currentType == 3 && xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                        }
                    }
                });
                wvInvoice.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                        AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
                        localBuilder.setMessage(message).setPositiveButton("确定", null);
                        localBuilder.setCancelable(false);
                        localBuilder.create().show();
                        result.confirm();
                        return true;
                    }

                    @Override
                    public void onProgressChanged(WebView webView, int progress) {
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        super.onReceivedTitle(webView, title);
                    }
                });

                WebSettings webSettings = wvInvoice.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);

                if (!fpcontentUrl.startsWith("http")) {
                    fpcontentUrl = "http://203.0.113.1" + fpcontentUrl;
                }
                wvInvoice.loadUrl(fpcontentUrl);
            }

            // An empty recommendation list clears its grid on any page, unlike the ranking list
            // below, which is cleared only on page 1.
            ArrayList<Goods> recommendList = merchantInforRespond.getRecommendList();
            if (recommendList != null && !recommendList.isEmpty()) {
                setShangJiaLiJianData(recommendList);
            } else {
                if (shangJiaLiJianGoodsArrayList != null && !shangJiaLiJianGoodsArrayList.isEmpty()) {
                    shangJiaLiJianGoodsArrayList.clear();
                }
                if (shangJiaLiJianGoodsAdapter != null) {
                    shangJiaLiJianGoodsAdapter.notifyDataSetChanged();
                }
                Toast.makeText(this, "暂无商家力荐商品", Toast.LENGTH_LONG).show();
            }

            ArrayList<Goods> dataList = merchantInforRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setTuiJianPaiHangData(dataList);
            } else {
                // Clearing only on page 1 keeps earlier pages shown when a later page comes back
                // empty.
                if (currentIndex == 1 && xiaoLiangPaiHangGoodsArrayList != null && !xiaoLiangPaiHangGoodsArrayList.isEmpty()) {
                    xiaoLiangPaiHangGoodsArrayList.clear();
                }
                if (xiaoLiangPaiHangGoodsAdapter != null) {
                    xiaoLiangPaiHangGoodsAdapter.notifyDataSetChanged();
                }
                Toast.makeText(this, "暂无销量排行商品", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends ranking goods whose id is not held yet, in reply order, and builds the gvPaiHang
     * adapter on first use; later pages only notify it. Nothing happens if gvPaiHang is null.
     */
    private void setTuiJianPaiHangData(ArrayList<Goods> dataList) {
        if (gvPaiHang != null) {
            if (xiaoLiangPaiHangGoodsArrayList == null) {
                xiaoLiangPaiHangGoodsArrayList = new ArrayList<>();
            }

            for (Goods data : dataList) {
                boolean isNew = true;
                for (Goods goods : xiaoLiangPaiHangGoodsArrayList) {
                    if (goods.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    xiaoLiangPaiHangGoodsArrayList.add(data);
                }
            }

            if (xiaoLiangPaiHangGoodsAdapter == null) {
                xiaoLiangPaiHangGoodsAdapter = new GoodsAdapter(this, R.layout.item_chaozhi_list_v2, xiaoLiangPaiHangGoodsArrayList);
                gvPaiHang.setAdapter(xiaoLiangPaiHangGoodsAdapter);
            } else {
                xiaoLiangPaiHangGoodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same id merge for the recommended goods in gvLiJian; an item repeated across pages is shown
     * once.
     */
    private void setShangJiaLiJianData(ArrayList<Goods> recommendList) {
        if (gvLiJian != null) {
            if (shangJiaLiJianGoodsArrayList == null) {
                shangJiaLiJianGoodsArrayList = new ArrayList<>();
            }

            for (Goods data : recommendList) {
                boolean isNew = true;
                for (Goods goods : shangJiaLiJianGoodsArrayList) {
                    if (goods.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    shangJiaLiJianGoodsArrayList.add(data);
                }
            }

            if (shangJiaLiJianGoodsAdapter == null) {
                shangJiaLiJianGoodsAdapter = new GoodsAdapter(this, R.layout.item_chaozhi_list_v2, shangJiaLiJianGoodsArrayList);
                gvLiJian.setAdapter(shangJiaLiJianGoodsAdapter);
            } else {
                shangJiaLiJianGoodsAdapter.notifyDataSetChanged();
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
    public void onClick(View v) {
    }

    /**
     * Routes taps on the close, share, back-to-top, tab, follow, coupon and search views by view
     * id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_delete:
                onBackPressed();
                break;
            case R.id.fl_share:
                share();
                break;
            case R.id.cv_top:
                top();
                break;
            case R.id.ll_mainMenu:
                mainMenu();
                break;
            case R.id.ll_goodsMenu:
                goodsMenu();
                break;
            case R.id.ll_merchantMenu:
                merchantMenu();
                break;
            case R.id.ll_invoiceMenu:
                invoiceMenu();
                break;
            case R.id.ll_collection:
                collection();
                break;
            case R.id.ll_quan:
                quan();
                break;
            case R.id.ll_search:
                search();
                break;
        }
    }

    /**
     * Switches to tab 3 unless a refresh or load-more is running or the tab is already active. It
     * turns pull refresh back on, which goodsMenu turns off, and shows only the invoice panel; it
     * loads nothing, since the invoice page is loaded with the merchant info.
     */
    private void invoiceMenu() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading && currentType != 3) {
            currentType = 3;

            xRVRefresh.setPullRefreshEnable(true);

            tvMainTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llMainTag.setVisibility(View.INVISIBLE);
            llMain.setVisibility(View.INVISIBLE);

            tvGoodsTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llGoodsTag.setVisibility(View.INVISIBLE);
            llGoods.setVisibility(View.INVISIBLE);

            tvMerchantTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llMerchantTag.setVisibility(View.INVISIBLE);
            llMerchant.setVisibility(View.INVISIBLE);

            tvInvoiceTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llInvoiceTag.setVisibility(View.VISIBLE);
            llInvoice.setVisibility(View.VISIBLE);
        }
    }

    private void top() {
        // Jumps straight to the top without smooth scrolling; the scroll listener then sees a
        // negative delta and hides the card.
        xSVContent.scrollTo(0, 0);
    }

    /**
     * Switches to tab 2 under the same guard as the other tabs; the detail page was already loaded
     * with the merchant info, so only visibility and styles change.
     */
    private void merchantMenu() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading && currentType != 2) {
            currentType = 2;

            xRVRefresh.setPullRefreshEnable(true);

            tvMainTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llMainTag.setVisibility(View.INVISIBLE);
            llMain.setVisibility(View.INVISIBLE);

            tvGoodsTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llGoodsTag.setVisibility(View.INVISIBLE);
            llGoods.setVisibility(View.INVISIBLE);

            tvMerchantTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llMerchantTag.setVisibility(View.VISIBLE);
            llMerchant.setVisibility(View.VISIBLE);

            tvInvoiceTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llInvoiceTag.setVisibility(View.INVISIBLE);
            llInvoice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches to tab 1 and turns pull refresh off, so only load-more pages this tab. Categories
     * are fetched again each time the tab is entered.
     */
    private void goodsMenu() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading && currentType != 1) {
            currentType = 1;

            xRVRefresh.setPullRefreshEnable(false);

            tvMainTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llMainTag.setVisibility(View.INVISIBLE);
            llMain.setVisibility(View.INVISIBLE);

            tvGoodsTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llGoodsTag.setVisibility(View.VISIBLE);
            llGoods.setVisibility(View.VISIBLE);

            tvMerchantTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llMerchantTag.setVisibility(View.INVISIBLE);
            llMerchant.setVisibility(View.INVISIBLE);

            tvInvoiceTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llInvoiceTag.setVisibility(View.INVISIBLE);
            llInvoice.setVisibility(View.INVISIBLE);

            getMerchantGoodsClazzData();
        }
    }

    /**
     * Switches to tab 0 and starts a refresh so the main lists load from page 1; thanks to the
     * guard, tapping the tab that is already active does nothing.
     */
    private void mainMenu() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading && currentType != 0) {
            currentType = 0;

            xRVRefresh.setPullRefreshEnable(true);

            tvMainTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llMainTag.setVisibility(View.VISIBLE);
            llMain.setVisibility(View.VISIBLE);

            tvGoodsTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llGoodsTag.setVisibility(View.INVISIBLE);
            llGoods.setVisibility(View.INVISIBLE);

            tvMerchantTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llMerchantTag.setVisibility(View.INVISIBLE);
            llMerchant.setVisibility(View.INVISIBLE);

            tvInvoiceTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llInvoiceTag.setVisibility(View.INVISIBLE);
            llInvoice.setVisibility(View.INVISIBLE);

            xRVRefresh.startRefresh();
        }
    }

    /**
     * Logged-in users open the coupon screen for this shop; others get a login prompt and
     * LoginActivity with isForceLogin set.
     */
    private void quan() {
        if (UserStateUtils.isLogin(this)) {
            Intent intent = new Intent(this, TicketActivity.class);
            intent.putExtra("merchantID", merchantID);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    private void search() {
        // Opens search in mode 1 with this shop's id; there is no login check here.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("searchMode", 1);
        intent.putExtra("merchantID", merchantID);
        startActivity(intent);
    }

    /**
     * Logged-in users get a share board limited to three targets that shares a web link with
     * title, description and the app logo as thumbnail; outcomes come back through
     * umShareListener. Others are sent to login.
     */
    private void share() {
        if (UserStateUtils.isLogin(this)) {
            UMWeb web = new UMWeb("https://www.baidu.com/");
            web.setTitle("御帮臣");//标题
            web.setDescription("推荐商铺");//描述
            UMImage umImage = new UMImage(this, R.mipmap.logo);
            web.setThumb(umImage);
            ShareAction shareAction = new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener);
            ShareBoardConfig config = new ShareBoardConfig();
            // BG_SHAPE_NONE drops the background shape behind each item on the share board.
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            shareAction.open(config);
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    /**
     * Sends a follow request of type 1 for this shop while a waiting popup shows. The request
     * carries no add or remove flag; on success handleCollectionRespond flips the local state from
     * its previous value.
     */
    private void collection() {
        if (UserStateUtils.isLogin(this)) {
            showWaitting("收藏店铺中...");

            CollectionRequest collectionRequest = new CollectionRequest();
            collectionRequest.setUid(userID);
            collectionRequest.setType(String.valueOf(1));
            collectionRequest.setId(merchantID);

            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            param.put("json", JSONUtils.parseJSON(collectionRequest));
            Log.e("[Request]", "[CollectionRequest][json]" + param.get("json"));

            NetWorkUtils.getDataFromServer(this
                    , NetWorkUtils.METHOD_POST
                    , "http://203.0.113.1/wholesaleshop/api/service"
                    , param
                    , new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The popup is hidden first on both the failure and the reply
                                    // path so the result toast is not covered.
                                    hideWaitting();

                                    Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String result = response.body().string();
                            Log.e("[Response]", "[CollectionRespond][result]" + result);

                            MerchantActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideWaitting();

                                    CollectionRespond collectionRespond = JSONUtils.parseJSON(result, CollectionRespond.class);
                                    if (collectionRespond != null) {
                                        switch (collectionRespond.getResult()) {
                                            case "0":
                                                handleCollectionRespond(collectionRespond);
                                                break;
                                            case "1":
                                                Toast.makeText(MerchantActivity.this, collectionRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                                break;
                                        }
                                    } else {
                                        Toast.makeText(MerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    /**
     * Hides the soft keyboard when a view holds focus, then shows a loading popup that neither an
     * outside touch nor the back key can dismiss. A new popup is built only when none exists or
     * the old one is no longer showing, so a call while one is up keeps its title.
     */
    private void showWaitting(String title) {
        View localView = getCurrentFocus();
        if (localView != null) {
            InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService("input_method");
            localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        }
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(title)
                        .show();
            }
        }
    }

    /**
     * Dismisses and drops the popup so the next showWaitting builds a new one; with no popup it
     * does nothing.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * Ignores the reply body and toggles from the previous local state: followed ("1") becomes "0"
     * with the count lowered by one, otherwise it becomes "1" with the count raised, e.g. "12" to
     * "13". The count is left alone when it is empty.
     */
    private void handleCollectionRespond(CollectionRespond collectionRespond) {
        if (!TextUtils.isEmpty(isCollection) && "1".equals(isCollection)) {
            if (!TextUtils.isEmpty(fanCount)) {
                fanCount = String.valueOf(Integer.parseInt(fanCount) - 1);
                tvCount.setText(fanCount);
            }
            isCollection = "0";
            tvCollection.setText("关注");
            tvCollection.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvCollection.setTextColor(getResources().getColor(R.color.app_Blue));
        } else {
            if (!TextUtils.isEmpty(fanCount)) {
                fanCount = String.valueOf(Integer.parseInt(fanCount) + 1);
                tvCount.setText(fanCount);
            }
            isCollection = "1";
            tvCollection.setText("取消关注");
            tvCollection.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCollection.setTextColor(getResources().getColor(R.color.bg_dark_88));
        }
    }

    /**
     * Title and selected flag of one horizontal menu entry; MenuAdapter reads both on every bind.
     */
    private class Menu {
        private String title;
        private boolean isSelected;

        public Menu(String title, boolean isSelected) {
            this.title = title;
            this.isSelected = isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Receives the adapter position of a tapped menu title.
     */
    public interface MenuAdapterCallback {
        void onClicked(int position);
    }

    /**
     * RecyclerView adapter over a Menu list: each row's title shows bold and selected when its
     * entry is selected, and a tap passes the bound position to the callback, which is expected to
     * update selection and notify the adapter.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
        private Context context;
        private int layout_item;
        private ArrayList<Menu> menuArrayList;
        private MenuAdapterCallback menuAdapterCallback;

        public MenuAdapter(Context context, int layout_item, ArrayList<Menu> menuArrayList, MenuAdapterCallback menuAdapterCallback) {
            this.context = context;
            this.layout_item = layout_item;
            this.menuArrayList = menuArrayList;
            this.menuAdapterCallback = menuAdapterCallback;
        }

        @Override
        public MenuAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null root drops the item root's layout params, so RecyclerView
            // supplies default ones.
            return new MenuAdapter.ViewHolder(View.inflate(context, layout_item, null));
        }

        @Override
        public void onBindViewHolder(MenuAdapter.ViewHolder viewHolder, final int position) {
            Menu menu = menuArrayList.get(position);

            String title = menu.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            // Selection is mirrored onto the view's selected state as well as its typeface, and
            // both branches set them so recycled rows do not keep an old style.
            if (menu.isSelected()) {
                viewHolder.tv_title.setSelected(true);
                viewHolder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                viewHolder.tv_title.setSelected(false);
                viewHolder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            viewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuAdapterCallback != null) {
                        menuAdapterCallback.onClicked(position);
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return menuArrayList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Plain holder of image address, title, price and count text for one grid cell in
     * Goods_v2Adapter.
     */
    private class Goods_v2 {
        private String url;
        private String title;
        private String price;
        private String count;

        public Goods_v2(String url, String title, String price, String count) {
            this.url = url;
            this.title = title;
            this.price = price;
            this.count = count;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * ArrayAdapter that reuses cells through a ViewHolder kept in the view tag and fills image,
     * title, price and count from a Goods_v2 list; count and item lookups read that list directly.
     */
    private class Goods_v2Adapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<Goods_v2> goodsItemList;

        public Goods_v2Adapter(Context context, int textViewResourceId, ArrayList<Goods_v2> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsItemList = objects;
        }

        @Override
        public int getCount() {
            return goodsItemList.size();
        }

        @Override
        public Goods_v2 getItem(int position) {
            return goodsItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            Goods_v2 goodsItem = getItem(position);
            // A new cell is inflated against the grid without being attached and its holder stored
            // as the tag; a recycled cell gets its holder back from the tag, skipping the
            // findViewById calls.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_price = view.findViewById(R.id.tv_price);
                viewHolder.tv_count = view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String url = goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The context is cast to BaseActivity, so this adapter has to be built with such
                // an activity as its context.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_icon, new RequestOptions());
            }

            // Empty fields skip their setter, so the cell keeps whatever it showed before.
            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            String price = goodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }

            String count = goodsItem.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }
            return view;

        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
        }
    }

    @Override
    protected void onDestroy() {
        // Both web views are destroyed and dropped before super.onDestroy, releasing their pages
        // and the script interface each holds to this activity.
        wvContent.destroy();
        wvContent = null;
        wvInvoice.destroy();
        wvInvoice = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to UMShareAPI so the share flow started in share()
        // can receive results from the app it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
