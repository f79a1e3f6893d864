/*
 * Shows nearby merchants in a grid under an advertising banner, inside a pull-to-refresh scroll
 * view, with a back-to-top card and sort tabs. initData runs initTopBar, then initNear, then
 * setListener. initNear reads local state first (user id, sort type, coordinates) and configures
 * the refresh view, then initNearFromServer fills the banner and grid with built-in sample content
 * and posts a page-1 request. A successful reply merges server banners and items, by id, into
 * lists kept in fields across replies, and moves the grid from the sample adapter to a
 * server-backed one. Scroll deltas show or hide the back-to-top card, and the sort tabs cycle
 * currentNearMerchantDataType through four values while restyling the tab labels.
 */
package com.galtevia.pifashangcheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.WebActivity;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.MerchantActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.request.NearMerchantRequest;
import com.galtevia.pifashangcheng.respond.NearMerchantRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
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
 * @desc 商家列表
 */
public class NearFragment extends BaseFragment {

    /**
     * Scroll container whose scroll deltas drive the back-to-top card in setListener, and which
     * the cv_top click scrolls back to the origin.
     */
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_zongHe)
    LinearLayout llZongHe;
    @BindView(R.id.tv_zongHe)
    TextView tvZongHe;
    @BindView(R.id.ll_qiSong)
    LinearLayout llQiSong;
    @BindView(R.id.tv_qiSong)
    TextView tvQiSong;
    @BindView(R.id.iv_qiSong)
    ImageView ivQiSong;
    @BindView(R.id.ll_juLi)
    LinearLayout llJuLi;
    @BindView(R.id.tv_juLi)
    TextView tvJuLi;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.iv_messageTag)
    ImageView ivMessageTag;
    @BindView(R.id.gv_near)
    MyGridView gvNear;
    /**
     * Pull-to-refresh wrapper, given custom header and footer views in initNearFromLocal;
     * setUserVisibleHint stops any running refresh or load-more on it when the fragment is hidden.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    /**
     * Banner that initBNADData first fills with plain String image addresses and setBannerData
     * later fills with server banner objects; each time, its image loader must cast path to the
     * element type it was given.
     */
    @BindView(R.id.bn_AD)
    Banner bnAD;
    /**
     * Back-to-top card, shown with anim_in and hidden with anim_out by the scroll listener;
     * clicking it scrolls xSVContent to the top.
     */
    @BindView(R.id.cv_top)
    CardView cvTop;
    /**
     * Set in onCreateView and released in onDestroyView, which is why bound view fields can be
     * null once the view is gone.
     */
    Unbinder unbinder;
    /**
     * Read from shared preferences under the key "uid"; it stays null when nothing is stored and
     * is sent as the request's uid as is.
     */
    private String userID;
    /**
     * 当前数据类型
     * 0  综合
     * 1  起送价（升序）
     * 2  起送价（降序）
     * 3  距离
     */
    private int currentNearMerchantDataType;
    /**
     * 当前共有多少页数据可拿
     */
    private int maxIndex;
    /**
     * 列表页面数据加载个数
     */
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Sample rows built by initNearData; onItemClick reads this list whenever the grid is not
     * showing the server-backed adapter.
     */
    private ArrayList<Merchant> merchantArrayList;
    /**
     * Adapter over merchantArrayList, installed on the grid until setNearMerchantData installs the
     * server-backed adapter in its place.
     */
    private MerchantAdapter merchantAdapter;
    /**
     * 当前页码
     */
    private int currentIndex;
    /**
     * 广告数据
     */
    private ArrayList<NearMerchantRespond.NearMerchantRespondBanner> nearMerchantRespondBannerArrayList;
    /**
     * 列表数据
     */
    private ArrayList<NearMerchantRespond.NearMerchantRespondItem> nearMerchantRespondItemArrayList;
    /**
     * 数据适配器
     */
    private NearMerchantRespond.NearMerchantRespondItemAdapter nearMerchantRespondItemAdapter;
    /**
     * 是否在执行动画
     */
    private boolean isRuningAnimOut;
    /**
     * Comma-separated coordinate string set by getLngAndLat during initNearFromLocal and copied
     * into every request that getNearMerchantData builds.
     */
    private String lngAndLat;

    /**
     * 刷新当前Fragment的填充数据
     */
    @Override
    protected void reSetAdapter() {

    }

    /**
     * When the fragment becomes hidden, a refresh or load-more that is still running is stopped;
     * the null check covers the case where the hint arrives before the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (xRVRefresh != null) {
                if (xRVRefresh.mPullRefreshing) {
                    // Only a refresh that is actually running gets stopped, so nothing is stopped
                    // twice; refresh is stopped with false and load-more with true.
                    xRVRefresh.stopRefresh(false);
                }
                if (xRVRefresh.mPullLoading) {
                    xRVRefresh.stopLoadMore(true);
                }
            }
        }
    }

    /**
     * Inflates fragment_near with attachToRoot false, so the caller decides where the returned
     * root is added.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_near, container, false);
    }

    /**
     * initNear and setListener use xRVRefresh, gvNear, bnAD and xSVContent without null checks, so
     * the bound views must already be present when this runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();
        initNear();
        setListener();
    }

    private void setListener() {
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Positive when scrollY grows and negative when it shrinks. For example,
                // oldScrollY 230 and scrollY 250 give 20, which shows the card; 245 to 250 gives
                // 5, and that value, like 0 to 10 in general, changes nothing, so slow scrolling
                // does not toggle the card.
                int temp = scrollY - oldScrollY;
                if (temp > 10) {//向下滑动，出现Top
                    // The visibility check keeps repeated scroll events from restarting the in
                    // animation while the card is already showing.
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_in);
                        cvTop.startAnimation(in);
                    }
                } else if (temp < 0) {
                    // The card stays VISIBLE until the out animation ends, so this flag stops a
                    // fling of negative deltas from starting a new out animation on every event.
                    if (!isRuningAnimOut) {
                        if (cvTop.getVisibility() == View.VISIBLE) {
                            Log.e("[isRuningAnimOut]", "[isRuningAnimOut]");
                            isRuningAnimOut = true;
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_out);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The card is set GONE only when the animation finishes, and
                                    // the flag is cleared at the same moment so the next
                                    // qualifying scroll can hide it again.
                                    isRuningAnimOut = false;
                                    cvTop.setVisibility(View.GONE);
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
        });
        // Returning false declines the drag, so this view receives no further events for that drag
        // operation; the getAction result is discarded.
        xSVContent.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                event.getAction();
                return false;
            }
        });
        // Each callback only writes its arguments to the log; none of them builds a request or
        // changes list state.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                Log.e("[xRVRefresh]", "[onRefresh]");
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                Log.e("[xRVRefresh]", "[onRefresh][isPullDown]" + isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                Log.e("[xRVRefresh]", "[onLoadMore][isSilence]" + isSilence);
            }

            @Override
            public void onRelease(float direction) {
                Log.e("[xRVRefresh]", "[onRelease][direction]" + direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Log.e("[xRVRefresh]", "[onHeaderMove][headerMovePercent]" + headerMovePercent + "[offsetY]" + offsetY);
            }
        });
        //点击进入商家页面
        gvNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent merchantIntent = new Intent(context, MerchantActivity.class);
                // The adapter identity test chooses which list position indexes. Once
                // setNearMerchantData has installed the server adapter, positions map to
                // nearMerchantRespondItemArrayList; before that they map to the sample
                // merchantArrayList.
                if (nearMerchantRespondItemAdapter != null && parent.getAdapter() == nearMerchantRespondItemAdapter) {
                    merchantIntent.putExtra("merchantID", nearMerchantRespondItemArrayList.get(position).getId());
                } else {
                    Merchant merchant = merchantArrayList.get(position);
                    merchantIntent.putExtra("merchantID", merchant.getTitle());
                }
                // Opens MerchantActivity with the chosen value under the "merchantID" extra.
                startActivity(merchantIntent);
            }
        });
    }

    /**
     * Local state comes first so that userID, lngAndLat and currentNearMerchantDataType are set
     * before initNearFromServer builds the request from them.
     */
    private void initNear() {
        initNearFromLocal();
        initNearFromServer();
    }

    private void initNearFromServer() {
        // The banner and grid get placeholder content at once, so the screen is not empty while
        // the request is in flight; a non-empty reply replaces both.
        initBNADData();//初始化广告数据
        initNearData();//初始化附近商家数据
        // currentIndex is set before the call and then passed as the argument, which is the value
        // that goes out as nowPage.
        currentIndex = 1;//当前是第一页
        getNearMerchantData(currentIndex);//获取商家数据
    }

    /**
     * Builds the request object from userID, lngAndLat, the sort type as a string ("0" to "3") and
     * the page number, serializes it to JSON, and posts it as a single parameter named "json". The
     * currentIndex parameter hides the field of the same name, so the value sent is this argument.
     */
    private void getNearMerchantData(int currentIndex) {
        NearMerchantRequest nearMerchantRequest = new NearMerchantRequest();
        nearMerchantRequest.setUid(userID);
        nearMerchantRequest.setLngAndLat(lngAndLat);
        nearMerchantRequest.setType(String.valueOf(currentNearMerchantDataType));
        nearMerchantRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(nearMerchantRequest));
        // Both callbacks move to the UI thread through the hosting activity before showing toasts
        // or touching widgets; context has to be a BaseActivity for those casts to succeed.
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string on the callback thread, before posting to the UI
                // thread, because reading it is I/O and an OkHttp body can be consumed only once.
                final String result = response.body().string();
                Log.e("[NearMerchantRespond]", "[result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that parses to null shows the generic network error. Result "0"
                        // is applied to the screen, "1" shows the server's resultNote, and any
                        // other result code does nothing.
                        NearMerchantRespond nearMerchantRespond = JSONUtils.parseJSON(result, NearMerchantRespond.class);
                        if (nearMerchantRespond != null) {
                            switch (nearMerchantRespond.getResult()) {
                                case "0"://正确
                                    handleNearMerchantRespond(nearMerchantRespond);
                                    break;
                                case "1"://错误
                                    Toast.makeText(context, nearMerchantRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * totalPage is copied into maxIndex only when it is non-empty, so an empty value keeps the
     * previous maxIndex, and a non-numeric value throws NumberFormatException. A null or empty
     * banner list or data list leaves that part of the screen as it was, so the sample content
     * stays.
     */
    private void handleNearMerchantRespond(NearMerchantRespond nearMerchantRespond) {
        if (nearMerchantRespond != null) {
            String totalPage = nearMerchantRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }
            ArrayList<NearMerchantRespond.NearMerchantRespondBanner> bannerList = nearMerchantRespond.getBannerList();
            if (bannerList != null && !bannerList.isEmpty()) {
                setBannerData(bannerList);
            }
            ArrayList<NearMerchantRespond.NearMerchantRespondItem> dataList = nearMerchantRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setNearMerchantData(dataList);
            }
        }
    }

    /**
     * Merges dataList into nearMerchantRespondItemArrayList by id, appending only ids not already
     * held. For example, held ids A,B and a reply of B,C give A,B,C. The gvNear check skips the
     * update once the view has been unbound, which can happen before the async reply arrives.
     */
    private void setNearMerchantData(ArrayList<NearMerchantRespond.NearMerchantRespondItem> dataList) {
        if (gvNear != null) {
            if (nearMerchantRespondItemArrayList == null) {
                nearMerchantRespondItemArrayList = new ArrayList<>();
            }
            for (NearMerchantRespond.NearMerchantRespondItem data : dataList) {
                boolean isNew = true;
                // Linear scan of everything already held, so merging m new items into n held ones
                // costs about n·m id comparisons.
                for (NearMerchantRespond.NearMerchantRespondItem nearMerchantRespondItem : nearMerchantRespondItemArrayList) {
                    if (nearMerchantRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    nearMerchantRespondItemArrayList.add(data);
                }
            }
            // The first non-empty reply creates the adapter over the same list object and replaces
            // the sample adapter. Later replies only append to that list, so notifyDataSetChanged
            // is enough to show them.
            if (nearMerchantRespondItemAdapter == null) {
                // NearMerchantRespondItemAdapter is an inner class, so Java needs an enclosing
                // NearMerchantRespond instance to construct it, hence the fresh outer object.
                nearMerchantRespondItemAdapter = new NearMerchantRespond().new NearMerchantRespondItemAdapter(context, R.layout.item_near_merchant_list_v2, nearMerchantRespondItemArrayList);
                gvNear.setAdapter(nearMerchantRespondItemAdapter);
            } else {
                nearMerchantRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Merges bannerList into nearMerchantRespondBannerArrayList by id, the same way as the grid
     * items. The banner is then given the whole accumulated list, a new loader and a new click
     * listener, and restarted, so it shows held and new banners alike.
     */
    private void setBannerData(ArrayList<NearMerchantRespond.NearMerchantRespondBanner> bannerList) {
        if (bnAD != null) {
            if (nearMerchantRespondBannerArrayList == null) {
                nearMerchantRespondBannerArrayList = new ArrayList<>();
            }
            for (NearMerchantRespond.NearMerchantRespondBanner banner : bannerList) {
                boolean isNew = true;
                // The duplicate check compares ids, so a banner whose id is already held is
                // skipped even if its image or type changed.
                for (NearMerchantRespond.NearMerchantRespondBanner nearMerchantRespondBanner : nearMerchantRespondBannerArrayList) {
                    if (nearMerchantRespondBanner.getId().equals(banner.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    nearMerchantRespondBannerArrayList.add(banner);
                }
            }
            bnAD.setImages(nearMerchantRespondBannerArrayList).setImageLoader(new ImageLoader() {
                //自己定制轮播图加载控件
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    //加载图片
                    NearMerchantRespond.NearMerchantRespondBanner nearMerchantRespondBanner = (NearMerchantRespond.NearMerchantRespondBanner) path;
                    // The loader casts path to a banner object because the list handed to
                    // setImages now holds those objects, not Strings. An image that starts with
                    // "http" (which also covers https) is used as is; otherwise it is treated as a
                    // path and the server host is put in front of it.
                    String image = nearMerchantRespondBanner.getImage();
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, (image.startsWith("http") ? image : "http://203.0.113.10" + image), imageView, new RequestOptions().transforms(new CenterCrop()).skipMemoryCache(true));
                }
            }).setBannerAnimation(Transformer.Default).setDelayTime(3000).isAutoPlay(true).setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(new OnBannerListener() {
                // position indexes the same accumulated list that setImages received, so it
                // matches the banner tapped.
                @Override
                public void OnBannerClick(int position) {
                    NearMerchantRespond.NearMerchantRespondBanner nearMerchantRespondBanner = nearMerchantRespondBannerArrayList.get(position);
                    // type is parsed as an int, so a non-numeric value throws
                    // NumberFormatException. 0 opens WebActivity with the banner title, close set
                    // to true and the banner id under the "url" key; 1 opens MerchantActivity; 2
                    // opens GoodsActivity; any other value does nothing.
                    int type = Integer.parseInt(nearMerchantRespondBanner.getType());
                    switch (type) {
                        case 0://广告页面
                            Intent webIntent = new Intent(context, WebActivity.class);
                            webIntent.putExtra("topTitle", nearMerchantRespondBanner.getTitle());
                            webIntent.putExtra("close", true);
                            webIntent.putExtra("url", nearMerchantRespondBanner.getId());
                            startActivity(webIntent);
                            break;
                        case 1://商家页面
                            Intent merchantIntent = new Intent(context, MerchantActivity.class);
                            merchantIntent.putExtra("merchantID", nearMerchantRespondBanner.getId());
                            startActivity(merchantIntent);
                            break;
                        case 2://商品页面
                            Intent goodsIntent = new Intent(context, GoodsActivity.class);
                            goodsIntent.putExtra("goodsID", nearMerchantRespondBanner.getId());
                            startActivity(goodsIntent);
                            break;
                    }
                }
            }).start();
        }
    }

    /**
     * Enables both pull-to-refresh and pull-to-load and installs the custom header and footer
     * views. It then resets the sort to 0 and styles the tabs the same way a click on ll_zongHe
     * does: the active label is blue and bold, the other labels are dark and normal, and the
     * start-price arrow is neutral.
     */
    private void initNearFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        MyIHeaderCallBack myIHeaderCallBack = new MyIHeaderCallBack(context);
        xRVRefresh.setCustomHeaderView(myIHeaderCallBack);
        MyIFooterCallBack myIFooterCallBack = new MyIFooterCallBack(context);
        xRVRefresh.setCustomFooterView(myIFooterCallBack);
        //当前的排序类型
        currentNearMerchantDataType = 0;//0  综合
        tvZongHe.setTextColor(getResources().getColor(R.color.app_Blue));
        tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvQiSong.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ivQiSong.setBackgroundResource(R.mipmap.list_order_null);
        tvJuLi.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        getLngAndLat();
    }

    /**
     * Sets a fixed coordinate string, in the comma-separated form that getNearMerchantData sends.
     */
    private void getLngAndLat() {
        //默认坐标
        lngAndLat="0,0";
    }

    /**
     * Builds three identical sample Merchant rows and installs them on the grid, so the list has
     * content before the server replies; setNearMerchantData replaces this adapter once a
     * non-empty data list arrives.
     */
    private void initNearData() {
        merchantArrayList = new ArrayList<>();
        merchantArrayList.add(new Merchant("示例商家", "100", "100.00", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        merchantArrayList.add(new Merchant("示例商家", "100", "100.00", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        merchantArrayList.add(new Merchant("示例商家", "100", "100.00", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        merchantAdapter = new MerchantAdapter(context, R.layout.item_near_merchant_list_v2, merchantArrayList);
        gvNear.setAdapter(merchantAdapter);
    }

    /**
     * Raw ArrayAdapter over Merchant rows. getCount and getItem read the same list object that was
     * also passed to super, and getView uses a holder stored on each row to avoid repeated view
     * lookups.
     */
    private class MerchantAdapter extends ArrayAdapter {

        private ArrayList<Merchant> merchantItemList;
        private int layout_item;
        Context context;

        public MerchantAdapter(@NonNull Context context, int textViewResourceId, @NonNull ArrayList<Merchant> merchantItemList) {
            super(context, textViewResourceId, merchantItemList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.merchantItemList = merchantItemList;
        }

        @Override
        public int getCount() {
            return this.merchantItemList.size();
        }

        @Nullable
        @Override
        public Merchant getItem(int position) {
            // Returns the Merchant directly; a position outside the list throws
            // IndexOutOfBoundsException.
            return this.merchantItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Defers to ArrayAdapter, which returns the position itself as the id.
            return super.getItemId(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            ViewHolder holder;
            Merchant merchantItem = getItem(position);
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.tv_juLi = view.findViewById(R.id.tv_juLi);
                holder.tv_qiSong = view.findViewById(R.id.tv_qiSong);
                holder.ll_image = view.findViewById(R.id.ll_image);
                holder.ll_image1 = view.findViewById(R.id.ll_image1);
                holder.iv_image1 = view.findViewById(R.id.iv_image1);
                holder.tv_title1 = view.findViewById(R.id.tv_title1);
                holder.tv_price1 = view.findViewById(R.id.tv_price1);
                holder.ll_image2 = view.findViewById(R.id.ll_image2);
                holder.iv_image2 = view.findViewById(R.id.iv_image2);
                holder.tv_title2 = view.findViewById(R.id.tv_title2);
                holder.tv_price2 = view.findViewById(R.id.tv_price2);
                holder.ll_image3 = view.findViewById(R.id.ll_image3);
                holder.iv_image3 = view.findViewById(R.id.iv_image3);
                holder.tv_title3 = view.findViewById(R.id.tv_title3);
                holder.tv_price3 = view.findViewById(R.id.tv_price3);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            //设置标题
            String title = merchantItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            //设置距离信息
            String distance = merchantItem.getDistance();
            if (!TextUtils.isEmpty(distance)) {
                holder.tv_juLi.setText(distance);
            }
            //设置起送价格
            String startPrice = merchantItem.getStartPrice();
            if (!TextUtils.isEmpty(startPrice)) {
                holder.tv_qiSong.setText(startPrice);
            }
            //设置库存1
            String url1 = merchantItem.getUrl1();
            String url2 = merchantItem.getUrl2();
            String url3 = merchantItem.getUrl3();
            // The whole image strip is hidden only when all three urls are empty. Otherwise each
            // product slot is shown only when its url, title and price are all non-empty. For
            // example, url1 set but title1 empty hides slot 1 while the strip itself stays
            // visible.
            if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2) && TextUtils.isEmpty(url3)) {
                holder.ll_image.setVisibility(View.GONE);
            } else {
                holder.ll_image.setVisibility(View.VISIBLE);
                String title1 = merchantItem.getTitle1();
                String price1 = merchantItem.getPrice1();
                if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(title1) || TextUtils.isEmpty(price1)) {
                    holder.ll_image1.setVisibility(View.GONE);
                } else {
                    holder.ll_image1.setVisibility(View.VISIBLE);
                    // Same rule as for banner images: an address starting with "http" is loaded as
                    // is, anything else has the server host put in front; no transform or cache
                    // option is set here.
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, (url1.startsWith("http") ? url1 : "http://203.0.113.10" + url1), holder.iv_image1, new RequestOptions());
                    if (!TextUtils.isEmpty(title1)) {
                        holder.tv_title1.setText(title1);
                    }
                    if (!TextUtils.isEmpty(price1)) {
                        holder.tv_price1.setText(price1);
                    }
                }
                //设置库存2
                String title2 = merchantItem.getTitle2();
                String price2 = merchantItem.getPrice2();
                if (TextUtils.isEmpty(url2) || TextUtils.isEmpty(title2) || TextUtils.isEmpty(price2)) {
                    holder.ll_image2.setVisibility(View.GONE);
                } else {
                    holder.ll_image2.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, (url2.startsWith("http") ? url2 : "http://203.0.113.10" + url2), holder.iv_image2, new RequestOptions());
                    if (!TextUtils.isEmpty(title2)) {
                        holder.tv_title2.setText(title2);
                    }
                    if (!TextUtils.isEmpty(price2)) {
                        holder.tv_price2.setText(price2);
                    }
                }
                //设置库存3
                String title3 = merchantItem.getTitle3();
                String price3 = merchantItem.getPrice3();
                if (TextUtils.isEmpty(url3) || TextUtils.isEmpty(title3) || TextUtils.isEmpty(price3)) {
                    holder.ll_image3.setVisibility(View.GONE);
                } else {
                    holder.ll_image3.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, (url3.startsWith("http") ? url3 : "http://203.0.113.10" + url3), holder.iv_image3, new RequestOptions());
                    if (!TextUtils.isEmpty(title3)) {
                        holder.tv_title3.setText(title3);
                    }
                    if (!TextUtils.isEmpty(price3)) {
                        holder.tv_price3.setText(price3);
                    }
                }
            }
            return view;
        }
        /**
         * Holds the view lookups for one inflated row, attached through setTag and read back when
         * the row is recycled.
         */
        private class ViewHolder {
            TextView tv_title;
            TextView tv_juLi;
            TextView tv_qiSong;
            LinearLayout ll_image;
            LinearLayout ll_image1;
            ImageView iv_image1;
            TextView tv_title1;
            TextView tv_price1;
            LinearLayout ll_image2;
            ImageView iv_image2;
            TextView tv_title2;
            TextView tv_price2;
            LinearLayout ll_image3;
            ImageView iv_image3;
            TextView tv_title3;
            TextView tv_price3;
        }
    }

    /**
     * Plain holder for one merchant summary (title, distance, start price) plus up to three
     * product previews, each a url, title and price; every value is a String that is shown without
     * conversion.
     */
    private class Merchant {
        private String title;
        private String distance;
        private String startPrice;
        private String url1;
        private String title1;
        private String price1;
        private String url2;
        private String title2;
        private String price2;
        private String url3;
        private String title3;
        private String price3;

        /**
         * The argument order is title, distance, startPrice, followed by url, title and price for
         * slot 1, then slot 2, then slot 3.
         */
        public Merchant(String title, String distance, String startPrice, String url1, String title1, String price1, String url2, String title2, String price2, String url3, String title3, String price3) {
            this.title = title;
            this.distance = distance;
            this.startPrice = startPrice;
            this.url1 = url1;
            this.title1 = title1;
            this.price1 = price1;
            this.url2 = url2;
            this.title2 = title2;
            this.price2 = price2;
            this.url3 = url3;
            this.title3 = title3;
            this.price3 = price3;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getUrl1() {
            return url1;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getUrl2() {
            return url2;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }

        public String getUrl3() {
            return url3;
        }

        public void setUrl3(String url3) {
            this.url3 = url3;
        }

        public String getTitle3() {
            return title3;
        }

        public void setTitle3(String title3) {
            this.title3 = title3;
        }

        public String getPrice3() {
            return price3;
        }

        public void setPrice3(String price3) {
            this.price3 = price3;
        }
    }

    /**
     * Fills the banner with ten fixed image addresses stored as Strings, which is why this loader
     * casts path to String; clicks only show a toast with the position. setBannerData later
     * replaces both the images and the loader, and each loader's cast must match the list it is
     * given.
     */
    private void initBNADData() {
        ArrayList<String> adImageArrayList = new ArrayList<>();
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
        bnAD.setImages(adImageArrayList).setImageLoader(new ImageLoader() {
            //自己定制轮播图加载控件
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                //加载图片
                String image = (String) path;
                // Images are center-cropped and kept out of Glide's memory cache; an address that
                // does not start with "http" has the server host put in front.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, (image.startsWith("http") ? image : "http://203.0.113.10" + image), imageView, new RequestOptions().transforms(new CenterCrop()).skipMemoryCache(true));
            }
        }).setBannerAnimation(Transformer.Default).setDelayTime(3000).isAutoPlay(true).setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Toast.makeText(context, "[OnBannerClick][position]" + position, Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    /**
     * 获取SharedPreferences存储的数据
     */
    private void getSharedPreferencesData() {
        // Opens the preferences file named by R.string.config in private mode.
        SharedPreferences preferences = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
        // A missing key yields null, which flows unchanged into the request's uid.
        userID = preferences.getString("uid", null);
    }

    /**
     * 获取传递过来的数据
     */
    private void getBundleData() {
    }

    private void initTopBar() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views, so callbacks that arrive later see null fields.
        // setNearMerchantData and setBannerData check gvNear and bnAD for that reason.
        unbinder.unbind();
    }

    /**
     * Handles the back-to-top card, the message and search entries, and the three sort tabs. A new
     * sort value is stored in currentNearMerchantDataType and takes effect the next time
     * getNearMerchantData builds a request.
     */
    @OnClick({R.id.fl_message, R.id.ll_search, R.id.ll_zongHe, R.id.ll_qiSong, R.id.ll_juLi,R.id.cv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_top://回到顶部
                // Jumping to the top gives a negative scroll delta, so the scroll listener also
                // plays the out animation and hides the card.
                xSVContent.scrollTo(0,0);
                break;
            case R.id.fl_message://消息中心
                Intent messageIntent = new Intent(context, MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.ll_search://搜索页
                Intent searchIntent = new Intent(context, SearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.ll_zongHe://综合排序
                // Tapping an already active tab only restyles nothing; the type and labels change
                // only when it was not already 0.
                if (currentNearMerchantDataType != 0) {
                    currentNearMerchantDataType = 0;
                    tvZongHe.setTextColor(getResources().getColor(R.color.app_Blue));
                    tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvQiSong.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ivQiSong.setBackgroundResource(R.mipmap.list_order_null);
                    tvJuLi.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case R.id.ll_qiSong://起送排序
                // The start-price tab cycles its two directions. From 0 or 3 the first tap gives 1
                // with the up arrow and moves the highlight here, and later taps alternate between
                // 2 (down arrow) and 1 (up arrow). For example, three taps starting from 0 give 1,
                // 2, 1.
                switch (currentNearMerchantDataType) {
                    case 1://需要由低到高排序
                        currentNearMerchantDataType = 2;
                        ivQiSong.setBackgroundResource(R.mipmap.list_order_down);
                        break;
                    case 2://需要由高到低排序
                        currentNearMerchantDataType = 1;
                        ivQiSong.setBackgroundResource(R.mipmap.list_order_up);
                        break;
                    default://0(综合)或3(距离)
                        currentNearMerchantDataType = 1;
                        tvZongHe.setTextColor(getResources().getColor(R.color.bg_dark_88));
                        tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvQiSong.setTextColor(getResources().getColor(R.color.app_Blue));
                        tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        ivQiSong.setBackgroundResource(R.mipmap.list_order_up);
                        tvJuLi.setTextColor(getResources().getColor(R.color.bg_dark_88));
                        tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                }
                break;
            case R.id.ll_juLi://距离排序
                // Switching to distance sorting highlights the distance label and resets the
                // start-price arrow to neutral, because that direction no longer applies.
                if (currentNearMerchantDataType != 3) {
                    currentNearMerchantDataType = 3;
                    tvZongHe.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvQiSong.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ivQiSong.setBackgroundResource(R.mipmap.list_order_null);
                    tvJuLi.setTextColor(getResources().getColor(R.color.app_Blue));
                    tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                break;
        }
    }
}
