/*
 * Runs a storefront home screen. initData sets up the refresh container and horizontal lists, then
 * posts a paged JSON request built from the stored uid and from currentIndex. A page-1 response
 * replaces the banner, categories, flash-sale list and main goods grid, merges new goods, sets the
 * message badge and starts a countdown to the server's next midnight. Later pages, fetched by
 * load-more, only append to the main grid and skip ids already present. A Baidu location client,
 * restarted on every resume once fine location is granted, writes coordinates and city into the
 * config preferences, and so does the city picker result.
 */
package com.galtevia.pifashangcheng.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.WebActivity;
import com.galtevia.pifashangcheng.activity.ChargeActivity_v3;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.LoginActivity;
import com.galtevia.pifashangcheng.activity.MenuGoodsActivity;
import com.galtevia.pifashangcheng.activity.MenuGoodsAllActivity;
import com.galtevia.pifashangcheng.activity.MerchantActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.activity.TeJiaActivity;
import com.galtevia.pifashangcheng.activity.XianShiActivity;
import com.galtevia.pifashangcheng.adapter.HomeMenuAdapter;
import com.galtevia.pifashangcheng.adapter.HomeMenuItemAdapter;
import com.galtevia.pifashangcheng.adapter.PagerSnapListener;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.bean.LatLngBean;
import com.galtevia.pifashangcheng.city.AppJsonFileReader;
import com.galtevia.pifashangcheng.city.City;
import com.galtevia.pifashangcheng.city.SelectCityActivity;
import com.galtevia.pifashangcheng.request.HomeRequest;
import com.galtevia.pifashangcheng.request.MessageStateRequest;
import com.galtevia.pifashangcheng.respond.HomeRespond;
import com.galtevia.pifashangcheng.respond.MessageStateRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.LogUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Home screen fragment. Server lists live in fields that persist across page loads. Each adapter
 * wraps the same list object it was created with, so lists are changed in place and then notified
 * rather than replaced. Async callbacks recheck views because ButterKnife nulls them in
 * onDestroyView.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Request code for the fine-location prompt; onRequestPermissionsResult acts only on this
     * value.
     */
    private static final int REQUEST_PERMISSIONS_LOCATION = 1;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: SELECT_CITY for the
     * city picker and MESSAGE for the message screen. They must stay distinct.
     */
    private static final int SELECT_CITY = 0;
    private static final int MESSAGE = 2;
    private static final int MAX_JX_COUNT = 15;
    /**
     * Back-to-top button. Downward scrolling makes it visible, upward scrolling hides it with an
     * exit animation, and a tap scrolls the content back to the origin.
     */
    @BindView(R.id.iv_top)
    ImageView ivTop;
    CardView cvTop;
    /**
     * Scroll container whose scroll deltas drive ivTop's visibility and which top() resets to the
     * origin.
     */
    @BindView(R.id.xSV_content)
    NestedScrollView xSVContent;
    FrameLayout flMessage;
    /**
     * Dot shown only when a server reply has isMessage "1". Both page-1 home responses and the
     * message-state request set it.
     */
    @BindView(R.id.iv_messageTag)
    ImageView ivMessageTag;
    /**
     * Unread count text; numeric values above 99 are shown as "99".
     */
    @BindView(R.id.tv_messageTag)
    TextView tvMessageTag;
    LinearLayout llLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rv_xianShi)
    RecyclerView rvXianShi;
    LinearLayout llCharge;
    LinearLayout llFast;
    LinearLayout llZero;
    LinearLayout llTeJia;
    LinearLayout llSearch;
    @BindView(R.id.bn_AD)
    Banner bnAD;
    @BindView(R.id.gv_jingXuan)
    GridView gvJingXuan;
    ImageView ivXianShiMore;
    LinearLayout llXianShiMore;
    @BindView(R.id.gv_chaoZhi)
    GridView gvChaoZhi;
    LinearLayout llChaoZhiMore;
    LinearLayout llRefund;

    LinearLayout llXinPinMore;
    @BindView(R.id.gv_xinPin)
    MyGridView gvXinPin;
    @BindView(R.id.rv_jingXuan)
    RecyclerView rvJingXuan;

    private ViewPager vpMain;

    //超值
    private ArrayList<ChaoZhiGoods> chaoZhiGoodsArrayList;
    private ChaoZhiGoodsAdapter chaoZhiGoodsAdapter;

    //精选
    private ArrayList<JingXuanGoods> jingXuanGoodsArrayList;
    private JingXuanGoodsAdapter jingXuanGoodsAdapter;

    //限时
    private ArrayList<XianShiGoods> xianShiGoodsArrayList;
    private XianShiGoodsAdapter xianShiGoodsAdapter;

    Unbinder unbinder;

    /**
     * City found by looking up the located city name through AppJsonFileReader. It is passed to
     * the city picker with locateProcess and is only set once a fix with a non-empty city arrives.
     */
    private City locationCity;

    /**
     * Adapter for the main paged goods grid. It is created on the first non-empty data and only
     * notified after that. The list beside it accumulates pages and is emptied when page 1 loads.
     */
    private HomeRespond.HomeRespondItemAdapter homeRespondItemAdapter;
    private ArrayList<HomeRespond.HomeRespondItem> homeRespondItemArrayList;

    /**
     * New-goods grid state. It is filled only from page-1 responses and merged by id, and
     * clearList never empties it.
     */
    private HomeRespond.HomeRespondXinPinAdapter homeRespondXinPinAdapter;
    private ArrayList<HomeRespond.HomeRespondXinPin> homeRespondXinPinArrayList;

    /**
     * Flash-sale horizontal list state. clearList empties it on page 1 and the same response then
     * refills it.
     */
    private HomeRespond.HomeRespondQiangGouAdapter homeRespondQiangGouAdapter;
    private ArrayList<HomeRespond.HomeRespondQiangGou> homeRespondQiangGouArrayList;

    private HomeMenuAdapter homeMenuAdapter;
    /**
     * Category grid adapter and its backing list. An entry with an empty id opens the
     * all-categories screen instead of a single category.
     */
    private HomeMenuItemAdapter homeMenuItemAdapter;
    private ArrayList<HomeRespond.HomeRespondCategory> homeRespondCategoryArrayList;

    /**
     * Banner entries, merged by id. The banner widget is given this same list as its image source,
     * and the click handler indexes into it by position.
     */
    private ArrayList<HomeRespond.HomeRespondBanner> homeRespondBannerArrayList;
    private ArrayList<String> adImageArrayList;
    /**
     * Pull-to-refresh and load-more container. Its listener resets or advances currentIndex before
     * calling getHomeData, and every response path stops both of its indicators.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * One-based page number sent with the home request. A value of 1 means a fresh load that
     * clears the lists; higher values append.
     */
    private int currentIndex;
    /**
     * Page count taken from totalPage in the last page-1 response; load-more stops once
     * currentIndex goes past it. It starts at 0, so any load-more before the first page-1 success
     * is refused.
     */
    private int maxIndex;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * uid read from the config preferences, or null when absent. It is sent with both requests,
     * and onResume compares it with a fresh read to notice a changed login.
     */
    private String userID;

    public ViewPager getVpMain() {
        return vpMain;
    }

    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    /**
     * Reattaches the existing adapters to their views. Null views or adapters are skipped, so a
     * call before any data has loaded changes nothing.
     */
    @Override
    public void reSetAdapter() {
        if (gvJingXuan != null) {
            if (homeMenuItemAdapter != null) {
                gvJingXuan.setAdapter(homeMenuItemAdapter);
            }
        }
        if (rvXianShi != null) {
            if (homeRespondQiangGouAdapter != null) {
                rvXianShi.setAdapter(homeRespondQiangGouAdapter);
            }
        }
        if (gvChaoZhi != null) {
            if (homeRespondItemAdapter != null) {
                gvChaoZhi.setAdapter(homeRespondItemAdapter);
            }
        }
    }

    /**
     * When the fragment stops being visible to the user, any running pull or load indicator is
     * stopped and the countdown is cancelled and its text cleared. Becoming visible again does not
     * restart the countdown; only the next page-1 response with a systemTime does.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (xRVRefresh != null) {
                // Each flag is checked first, so only an indicator that is actually in progress
                // gets stopped.
                if (xRVRefresh.mPullRefreshing) xRVRefresh.stopRefresh(false);
                if (xRVRefresh.mPullLoading) xRVRefresh.stopLoadMore(true);
            }
            stopCountdown();
        }
    }

    /**
     * Starts at 1 and becomes 0 once a location callback yields a non-empty city; it is forwarded
     * to SelectCityActivity together with locationCity.
     */
    private int locateProcess = 1;
    /**
     * The single live client. locationByBaiDu stops the previous one before replacing it, and
     * onDestroyView stops it and drops the reference.
     */
    private LocationClient locationClient;
    /**
     * Starts locating at once when fine location is already granted. Otherwise it asks for the
     * permission, and onRequestPermissionsResult starts locating if it is granted. context must be
     * a BaseActivity because it is cast for the request. onResume and selectCity both call this,
     * so each call builds a fresh client.
     */
    private void initLocation() {
        //判断是否授予了相关权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationByBaiDu();
        } else {
            //申请相关权限
            ActivityCompat.requestPermissions((BaseActivity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_LOCATION);

            // Adds a toast explaining that the city needs the permission, shown when the platform
            // says a rationale is due, which happens after an earlier denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(context, "授予相关权限，方可定位城市", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces any running client with a new one set up for repeated high-accuracy fixes that
     * include address details. It registers a listener that writes results into the location label
     * and the config preferences, then starts the client.
     */
    private void locationByBaiDu() {
        //定位
        if (locationClient != null) {
            locationClient.stop();
        }
        final LocationClient client = new LocationClient(context);
        locationClient = client;
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd0911");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(true);
        // Asks for a new fix every 1000 ms, so the listener keeps firing, and keeps rewriting
        // preferences, until the client is stopped.
        option.setScanSpan(1000);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setIsNeedAltitude(false);
        client.setLocOption(option);
        // Runs for every fix. It returns early once the label view is unbound, so a fix that
        // arrives after the view is destroyed changes nothing, not even preferences.
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.e("[LocationClient]", "[onReceiveLocation][bdLocation]" + location);
                if (location != null) {
                    Log.e("[LocationClient]", "[onReceiveLocation][location][getCity]" + location.getCity());
                    Log.e("[LocationClient]", "[onReceiveLocation][location][getLongitude]" + location.getLongitude());
                    Log.e("[LocationClient]", "[onReceiveLocation][location][getLatitude]" + location.getLatitude());
                }

                if (tvLocation == null) {
                    return;
                }

                // A null fix matters only while no city has been shown yet. The user gets a
                // failure toast, and the stored coordinates and city are removed, because
                // putString with null removes the key. Once a city label exists, a null fix is
                // ignored.
                if (location == null) {
                    if (TextUtils.isEmpty(tvLocation.getText().toString())) {
                        Toast.makeText(context, "定位失败", Toast.LENGTH_LONG).show();

                        SharedPreferences sharedPreferencesCity = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorCity = sharedPreferencesCity.edit();
                        editorCity.putString("latAndLng", null);
                        editorCity.putString("city", null);
                        editorCity.commit();
                    }
                }

                if (location != null) {
                    // Only location types 61 and 161 count as a usable fix; any other type leaves
                    // the label and preferences as they were.
                    if (location.getLocType() == 61 || location.getLocType() == 161) {
                        double lat = location.getLatitude();// 纬度
                        double lng = location.getLongitude();// 经度

                        LatLngBean latLngBean = new LatLngBean(lat, lng);

                        Log.e("[LocationClient]", "[LatLngBean][LAT_AND_LNG]" + new Gson().toJson(latLngBean)
                                + "[address]" + location.getAddress() + "[city]"
                                + (location.getAddress() != null ? location.getAddress().city : null));

                        SharedPreferences sharedPreferencesLatLng = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorSelectedLatLng = sharedPreferencesLatLng.edit();
                        // Coordinates are stored as Gson JSON of LatLngBean under latAndLng before
                        // the address is checked, so a fix without a city still updates them.
                        editorSelectedLatLng.putString("latAndLng", new Gson().toJson(latLngBean));
                        editorSelectedLatLng.commit();

                        Address address = location.getAddress();
                        // The label, locationCity, locateProcess and the stored city JSON change
                        // only when the address carries a non-empty city name.
                        if (address != null) {
                            String city = address.city;
                            if (!TextUtils.isEmpty(city)) {
                                tvLocation.setText(city);
                                // The looked-up City is both kept in locationCity for the picker
                                // and serialized under the city key, the same key onActivityResult
                                // writes, so whichever writes last wins.
                                locationCity = AppJsonFileReader.getCity(city, context);
                                locateProcess = 0;
                                SharedPreferences sharedPreferencesCity = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editorCity = sharedPreferencesCity.edit();
                                editorCity.putString("city", new Gson().toJson(locationCity));
                                editorCity.commit();
                            }
                        }
                    }
                }
            }
        });
        client.start();
    }

    /**
     * Restarts locating on every resume, which stops and replaces the previous location client,
     * and then rereads the uid.
     */
    @Override
    public void onResume() {
        super.onResume();
        initLocation();
        // 登录或退出登录后回到本页面：uid变化时按新的uid重新加载
        String lastUserID = userID;
        getSharedPreferencesData();
        // TextUtils.equals treats two nulls as equal, so staying logged out does not reload. A
        // change from null to a uid, or from one uid to another, reloads from page 1.
        if (!TextUtils.equals(lastUserID, userID)) {
            initHomeFromServer();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_v3, container, false);
    }

    /**
     * Order matters: initHome prepares the refresh view and lists and sends the first request, and
     * setListener then attaches listeners to those same bound views.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();
        initHome();
        setListener();
    }

    /**
     * Attaches the scroll, refresh, grid-click and snap listeners. Grid clicks index the backing
     * lists by position, so those lists must be the ones the adapters are showing.
     */
    private void setListener() {
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive delta means the content moved further down. A jump of more than 10 px
                // shows the back-to-top button, any negative delta hides it, and deltas from 0 to
                // 10 change nothing.
                int medium = scrollY - oldScrollY;
                if (medium > 10) {
                    //向下滑
                    if (ivTop.getVisibility() != View.VISIBLE) {
                        ivTop.setVisibility(View.VISIBLE);
                        ivTop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_in));
                    }
                } else if (medium < 0) {
                    //向上滑
                    if (!isRuningAnimOut) {
                        // isRuningAnimOut keeps repeated scroll events from restarting the exit
                        // animation. The button stays visible until the animation ends, then it
                        // becomes GONE and the flag is cleared.
                        if (ivTop.getVisibility() == View.VISIBLE) {
                            isRuningAnimOut = true;
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_out);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    isRuningAnimOut = false;
                                    ivTop.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            ivTop.startAnimation(animation);
                        }
                    }
                }
            }
        });
        // Pull-down resets to page 1, so the lists are cleared when that response arrives.
        // Load-more advances the page first and only sends a request while the new page is within
        // maxIndex.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                currentIndex = 1;
                getHomeData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Example: with maxIndex 3 and currentIndex 3, a load-more makes currentIndex 4,
                // which exceeds 3, so the footer is closed and a last-page toast is shown.
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getHomeData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(context, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });

        // Opens the goods detail for the tapped main-grid item, passing its id as goodsID.
        gvChaoZhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeRespond.HomeRespondItem homeRespondItem = homeRespondItemArrayList.get(position);
                Intent intentGoods = new Intent(context, GoodsActivity.class);
                intentGoods.putExtra("goodsID", homeRespondItem.getId());
                context.startActivity(intentGoods);
            }
        });

        // Tapping a category opens its goods list with clazzID and title, or opens the
        // all-categories screen when the id is empty. Taps are ignored while no categories are
        // loaded.
        gvJingXuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (homeRespondCategoryArrayList != null && !homeRespondCategoryArrayList.isEmpty()) {
                    HomeRespond.HomeRespondCategory homeRespondCategory = homeRespondCategoryArrayList.get(position);
                    String id1 = homeRespondCategory.getId();
                    String name = homeRespondCategory.getName();
                    if (!TextUtils.isEmpty(id1)) {
                        Intent intentMenuGoods = new Intent(context, MenuGoodsActivity.class);
                        intentMenuGoods.putExtra("clazzID", id1);
                        intentMenuGoods.putExtra("title", name);
                        startActivity(intentMenuGoods);
                    } else {
                        Intent intentMenuGoodsAll = new Intent(context, MenuGoodsAllActivity.class);
                        startActivity(intentMenuGoodsAll);
                    }
                }
            }
        });

        // Opens the goods detail for a new-goods item, passing its id.
        gvXinPin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeRespond.HomeRespondXinPin homeRespondQianggou = homeRespondXinPinArrayList.get(position);
                Intent intentGoods = new Intent(context, GoodsActivity.class);
                intentGoods.putExtra("goodsID", homeRespondQianggou.getId());
                startActivity(intentGoods);
            }
        });

        // Makes the horizontal rvJingXuan stop on one item per fling. The existing fling listener
        // is cleared first because attachToRecyclerView throws when one is already set.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        rvJingXuan.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(rvJingXuan);
        rvJingXuan.addOnScrollListener(new PagerSnapListener(pagerSnapHelper, new PagerSnapListener.OnPagerSnapChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        }));
    }

    /**
     * Empties the banner, category, flash-sale and main-grid lists in place and notifies their
     * adapters, so a page-1 response replaces those sections instead of extending them. The
     * new-goods list is not touched.
     */
    private void clearList() {
        if (homeRespondBannerArrayList != null && !homeRespondBannerArrayList.isEmpty()) {
            homeRespondBannerArrayList.clear();
            if (bnAD != null) {
                // The banner is given the emptied list, so its image source stays empty until
                // setBannerData refills and restarts it.
                bnAD.setImages(homeRespondBannerArrayList);
            }
        }

        if (homeRespondCategoryArrayList != null && !homeRespondCategoryArrayList.isEmpty()) {
            homeRespondCategoryArrayList.clear();
        }
        if (homeMenuItemAdapter != null) {
            homeMenuItemAdapter.notifyDataSetChanged();
        }

        if (homeRespondQiangGouArrayList != null && !homeRespondQiangGouArrayList.isEmpty()) {
            homeRespondQiangGouArrayList.clear();
        }
        if (homeRespondQiangGouAdapter != null) {
            homeRespondQiangGouAdapter.notifyDataSetChanged();
        }

        if (homeRespondItemArrayList != null && !homeRespondItemArrayList.isEmpty()) {
            homeRespondItemArrayList.clear();
        }
        if (homeRespondItemAdapter != null) {
            homeRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Local setup must run first, because it reads the uid that the first request sends and gives
     * the lists their layout managers.
     */
    private void initHome() {
        initHomeFromLocal();
        initHomeFromServer();
    }

    /**
     * Always restarts at page 1, so the response clears and rebuilds every section that clearList
     * handles.
     */
    private void initHomeFromServer() {
        currentIndex = 1;
        getHomeData();
    }

    /**
     * 首页数据
     */
    private void getHomeData() {
        // The request carries the uid and the current page number. Its JSON is sent as the single
        // json entry of the parameter map.
        HomeRequest homeRequest = new HomeRequest();
        homeRequest.setUid(userID);
        homeRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<>();
        mHashMap.put("json", JSONUtils.parseJSON(homeRequest));
        Log.e("[Request]",  "[HomeRequest][json]" + mHashMap.get("json"));
        // The okhttp callbacks run off the UI thread, so both branches post their work to the host
        // activity's UI thread, which requires context to be a BaseActivity. When context is null
        // the outcome is dropped and the indicators are left as they were.
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", mHashMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed load-more moves the page number back, so the next load-more
                            // asks for the same page again. Page 1 stays at 1.
                            if (currentIndex > 1) {
                                currentIndex--;
                            }
                            if (xRVRefresh != null) {
                                // Both indicators are stopped whichever one was active. The
                                // network-error toast is skipped when the view is already unbound.
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread, which keeps the network read off the UI
                // thread; only the finished string is handed over.
                final String result = response.body().string();
                LogUtils.e("[Response]",  "[HomeRespond][result]" + result);

                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is parsed once the refresh view, and with it the other bound
                            // views, is gone. A body that fails to parse gives the network-error
                            // toast.
                            if (xRVRefresh != null) {
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);

                                final HomeRespond homeRespond = JSONUtils.parseJSON(result, HomeRespond.class);

                                if (homeRespond != null) {
                                    // Result "0" is applied as data and "1" shows the server's
                                    // resultNote. Any other value falls through with no visible
                                    // effect.
                                    switch (homeRespond.getResult()) {
                                        case "0":
                                            handleHomeRespond(homeRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(context, homeRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies a parsed home response. Every page goes through setItemData, which merges into the
     * main grid. Only page 1 also sets the page count, new goods, flash sale, countdown,
     * categories, banners, message badge and splash image.
     */
    private void handleHomeRespond(HomeRespond homeRespond) {
        if (homeRespond != null) {
            // Clearing before the merge makes page 1 replace the main grid and the other sections
            // clearList handles.
            if (currentIndex == 1) {
                clearList();
            }
            setItemData(homeRespond);
            if (currentIndex == 1) {
                String totalPageString = homeRespond.getTotalPage();
                if (!TextUtils.isEmpty(totalPageString)) {
                    // totalPage is parsed as an int; an empty value keeps the previous maxIndex.
                    maxIndex = Integer.parseInt(totalPageString);
                }
                setXinPinData(homeRespond);
                setQiangGouData(homeRespond);

                String systemTime = homeRespond.getSystemTime();
                Log.e("[systemTime]", "[systemTime]" + systemTime);
                if (!TextUtils.isEmpty(systemTime)) {
                    // Any running timer is cancelled first and a new Timer and TimerTask are
                    // prepared, because a cancelled Timer can never schedule again.
                    stopCountdown();
                    //限时抢购
                    initCountdown();

                    try {
                        // Both times are parsed with the same pattern and default time zone, so
                        // only their difference is used.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date curDate = simpleDateFormat.parse(systemTime);

                        Date endDate = new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(systemTime.split(" ")[0] + " 00:00:00").getTime() + 24 * 60 * 60 * 1000);//只要当前（格式化成yyyy-MM-dd）和24小时（24*60*60*1000）
                        long diff = endDate.getTime() - curDate.getTime();
                        if (diff > 0) {
                            // Example: a server time of 22:30:15 leaves 5385 s until midnight.
                            // 5385 % 60 = 45 seconds, 89 % 60 = 29 minutes, 1 % 24 = 1 hour and 0
                            // days, shown as 00, 01, 29, 45. Values below 10 get a leading zero.
                            long algorithm = diff / 1000;
                            second = algorithm % 60;
                            tvSecond.setText(second < 10 ? "0" + second : String.valueOf(second));
                            long minute1 = algorithm / 60;
                            minute = minute1 % 60;
                            tvMinute.setText(minute < 10 ? "0" + minute : String.valueOf(minute));

                            long hour1 = minute1 / 60;
                            hour = hour1 % 24;
                            tvHour.setText(hour < 10 ? "0" + hour : String.valueOf(hour));

                            // The day count is whatever is left after 24-hour groups. A server
                            // time of exactly 00:00:00 gives 86400 s, which becomes 1 day and 0
                            // hours, 0 minutes, 0 seconds.
                            long day1 = hour1 / 24;
                            day = day1;
                            tvDay.setText(day < 10 ? "0" + day : String.valueOf(day));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Schedules ticks only if some countdown field is non-zero.
                    startCountdown();
                }

                // Categories and banners sit inside the page-1 branch, so later pages never
                // rebuild them.
                setCategoryData(homeRespond);
                setBannerData(homeRespond);

                // The badge is shown only for exactly "1"; any other value, or an empty one, hides
                // it.
                String isMessageString = homeRespond.getIsMessage();
                if (!TextUtils.isEmpty(isMessageString)) {
                    switch (isMessageString) {
                        case "1":
                            ivMessageTag.setVisibility(View.VISIBLE);
                            break;
                        default:
                            ivMessageTag.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    ivMessageTag.setVisibility(View.GONE);
                }
                String messageCount = homeRespond.getMessageCount();
                if (!TextUtils.isEmpty(messageCount)) {
                    // The count is compared as a number but shown as the original string, so "100"
                    // becomes "99" and "7" stays "7". An empty count leaves the previous text.
                    double aDouble = Double.parseDouble(messageCount);
                    tvMessageTag.setText(aDouble > 99 ? "99" : messageCount);
                }

                // The splash image path is stored under splashImage only when present; otherwise
                // the previous value stays.
                String startImage = homeRespond.getStartImage();
                if (!TextUtils.isEmpty(startImage)) {
                    SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("splashImage", startImage);
                    editor.commit();
                }
            }
        }
    }

    /**
     * Merges the response's new goods into the persistent list, skipping ids already present. The
     * grid adapter is created on first use and only notified later. An empty or missing list
     * leaves the grid as it was.
     */
    private void setXinPinData(HomeRespond homeRespond) {
        if (gvXinPin != null) {
            ArrayList<HomeRespond.HomeRespondXinPin> xinpinList = homeRespond.getXinpinList();
            if (xinpinList != null && !xinpinList.isEmpty()) {
                //去重
                if (homeRespondXinPinArrayList == null) {
                    homeRespondXinPinArrayList =  new ArrayList<>();
                }

                // The dedupe is a nested scan, n × m comparisons for n incoming and m stored
                // items. Ids are compared with equals on the stored item, so stored ids must be
                // non-null.
                for (HomeRespond.HomeRespondXinPin xinPin : xinpinList) {
                    boolean isHave = false;
                    for (HomeRespond.HomeRespondXinPin xinPin_temp : homeRespondXinPinArrayList) {
                        if (xinPin_temp.getId().equals(xinPin.getId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        homeRespondXinPinArrayList.add(xinPin);
                    }
                }

                if (homeRespondXinPinAdapter == null) {
                    HomeRespond homeRespond1 = new HomeRespond();
                    // HomeRespondXinPinAdapter is an inner class of HomeRespond, so a throwaway
                    // HomeRespond instance serves as its outer object.
                    homeRespondXinPinAdapter = homeRespond1.new HomeRespondXinPinAdapter(context, R.layout.item_tejia_goods_list, homeRespondXinPinArrayList);
                    gvXinPin.setAdapter(homeRespondXinPinAdapter);
                } else {
                    homeRespondXinPinAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The timer and its task are replaced together: stopCountdown cancels and nulls both, and
     * initCountdown recreates whichever is null.
     */
    private Timer countdownTimer;
    private TimerTask countdownTimerTask;
    /**
     * Time left on the countdown. handleHomeRespond sets it on the UI thread, and the timer task
     * decrements it in work posted to the UI thread as well.
     */
    private long day;
    private long hour;
    private long minute;
    private long second;
    /**
     * True while the back-to-top exit animation is running.
     */
    private boolean isRuningAnimOut;

    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;

    /**
     * Creates the timer and the per-tick task if they are missing. Each tick moves to the UI
     * thread and subtracts one second, borrowing from minutes, then hours, then days like a clock
     * counting down. It stops the countdown once every unit reaches zero.
     */
    private void initCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTimerTask == null) {
            countdownTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (context != null) {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ticks that arrive after the views are unbound do nothing; the
                                // timer keeps running until stopCountdown.
                                if (tvDay == null || tvHour == null || tvMinute == null || tvSecond == null) {
                                    return;
                                }

                                // Usual case: the seconds still have room, so only the seconds
                                // text changes. Example: 00:01:29:45 becomes 00:01:29:44.
                                if (--second >= 0) {
                                    tvSecond.setText(second < 10 ? "0" + second : String.valueOf(second));

                                    return;
                                } else {
                                    // The seconds went below zero, and a borrow is possible while
                                    // any larger unit remains. Example: 00:00:05:00 becomes
                                    // 00:00:04:59.
                                    if (minute > 0 || hour > 0 || day > 0) {
                                        if (--minute >= 0) {
                                            second = 59;
                                            tvSecond.setText(String.valueOf(second));

                                            tvMinute.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
                                        } else {
                                            if (hour > 0 || day > 0) {
                                                // Reached when minute was 0, so the borrowed hour
                                                // resets both minutes and seconds to 59. Example:
                                                // 00:01:00:00 becomes 00:00:59:59.
                                                if (--hour >= 0) {
                                                    second = 59;
                                                    tvSecond.setText(String.valueOf(second));

                                                    minute = 59;
                                                    tvMinute.setText(String.valueOf(minute));

                                                    tvHour.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
                                                } else {
                                                    if (day > 0) {
                                                        // Borrowing a day sets hours to 23, so 01:00:00:00
                                                        // becomes 00:23:59:59.
                                                        if (--day >= 0) {
                                                            second = 59;
                                                            tvSecond.setText(String.valueOf(second));

                                                            minute = 59;
                                                            tvMinute.setText(String.valueOf(minute));

                                                            hour = 23;
                                                            tvHour.setText(String.valueOf(hour));

                                                            tvDay.setText(day < 10 ? "0" + day : String.valueOf(day));
                                                        }
                                                    } else {
                                                        second = 59;
                                                        tvSecond.setText(String.valueOf(second));

                                                        minute = 59;
                                                        tvMinute.setText(String.valueOf(minute));

                                                        tvHour.setText("00");
                                                    }
                                                }
                                            } else {
                                                second = 59;
                                                tvSecond.setText(String.valueOf(second));

                                                tvMinute.setText("00");
                                            }
                                        }
                                    } else {
                                        // Every unit is used up, so the timer is cancelled and the
                                        // four texts are cleared.
                                        stopCountdown();
                                    }
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * The first tick comes one second after scheduling, and ticks repeat every second. Nothing is
     * scheduled when all four fields are zero. initCountdown must run first so a live timer and
     * task exist.
     */
    private void startCountdown() {
        if (day != 0 || hour != 0 || minute != 0 || second != 0) {
            countdownTimer.schedule(countdownTimerTask, 1000, 1000);
        }
    }

    /**
     * Cancels the task and the timer and drops both references, so the next initCountdown builds
     * fresh ones. A call with nothing running only clears the texts, and only when all four views
     * are still bound.
     */
    private void stopCountdown() {
        if (countdownTimerTask != null) {
            countdownTimerTask.cancel();
            countdownTimerTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (tvDay != null && tvHour != null && tvMinute != null && tvSecond != null) {
            tvDay.setText("");
            tvHour.setText("");
            tvMinute.setText("");
            tvSecond.setText("");
        }
    }

    /**
     * Merges a page of main goods into the accumulating list by id. An empty or missing list on
     * page 1 empties the grid; on later pages it leaves the appended items in place.
     */
    private void setItemData(HomeRespond homeRespond) {
        if (gvChaoZhi != null) {
            ArrayList<HomeRespond.HomeRespondItem> dataList = homeRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                //去重
                if (homeRespondItemArrayList == null) {
                    homeRespondItemArrayList =  new ArrayList<>();
                }

                for (HomeRespond.HomeRespondItem xinPin : dataList) {
                    boolean isHave = false;
                    for (HomeRespond.HomeRespondItem xinPin_temp : homeRespondItemArrayList) {
                        if (xinPin_temp.getId().equals(xinPin.getId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        homeRespondItemArrayList.add(xinPin);
                    }
                }

                // Created on the first non-empty data and bound to gvChaoZhi. Later calls only
                // notify, because the adapter wraps this same list object.
                if (homeRespondItemAdapter == null) {
                    HomeRespond homeRespond1 = new HomeRespond();
                    homeRespondItemAdapter = homeRespond1.new HomeRespondItemAdapter(context, R.layout.item_chaozhi_list_v2, homeRespondItemArrayList);
                    gvChaoZhi.setAdapter(homeRespondItemAdapter);
                } else {
                    homeRespondItemAdapter.notifyDataSetChanged();
                }
            } else {
                if (currentIndex == 1 && homeRespondItemArrayList != null && !homeRespondItemArrayList.isEmpty()) {
                    homeRespondItemArrayList.clear();
                }
                if (homeRespondItemAdapter != null) {
                    homeRespondItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Merges flash-sale items by id into the persistent list and creates the horizontal list
     * adapter on first use. Tapping an item opens its goods detail through the adapter callback.
     */
    private void setQiangGouData(HomeRespond homeRespond) {
        if (rvXianShi != null) {
            ArrayList<HomeRespond.HomeRespondQiangGou> qianggouList = homeRespond.getQianggouList();
            if (qianggouList != null && !qianggouList.isEmpty()) {
                //去重
                if (homeRespondQiangGouArrayList == null) {
                    homeRespondQiangGouArrayList =  new ArrayList<>();
                }

                for (HomeRespond.HomeRespondQiangGou qianggou : qianggouList) {
                    boolean isHave = false;
                    for (HomeRespond.HomeRespondQiangGou qianggou_temp : homeRespondQiangGouArrayList) {
                        if (qianggou_temp.getId().equals(qianggou.getId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        homeRespondQiangGouArrayList.add(qianggou);
                    }
                }

                if (homeRespondQiangGouAdapter == null) {
                    HomeRespond homeRespond1 = new HomeRespond();
                    homeRespondQiangGouAdapter = homeRespond1.new HomeRespondQiangGouAdapter(context, R.layout.item_xianshi_list_v2, homeRespondQiangGouArrayList, new HomeRespond.HomeRespondQiangGouAdapterCallback() {
                        @Override
                        public void onMore(int position) {
                            // The callback's position indexes homeRespondQiangGouArrayList, the
                            // same list the adapter displays.
                            HomeRespond.HomeRespondQiangGou homeRespondQianggou = homeRespondQiangGouArrayList.get(position);
                            Intent intentGoods = new Intent(context, GoodsActivity.class);
                            intentGoods.putExtra("goodsID", homeRespondQianggou.getId());
                            startActivity(intentGoods);
                        }
                    });
                    rvXianShi.setAdapter(homeRespondQiangGouAdapter);
                } else {
                    homeRespondQiangGouAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Merges categories into the grid list by id. Unlike the other setters it sets the adapter on
     * gvJingXuan on every call, which puts it back even if a different adapter was set on that
     * grid.
     */
    private void setCategoryData(HomeRespond homeRespond) {
        if (gvJingXuan != null) {
            ArrayList<HomeRespond.HomeRespondCategory> categoryList = homeRespond.getCategoryList();
            if (categoryList != null && !categoryList.isEmpty()) {
                if (homeRespondCategoryArrayList == null) {
                    homeRespondCategoryArrayList = new ArrayList<>();
                } else {
                    if (!homeRespondCategoryArrayList.isEmpty()) {
                        // A trailing entry with an empty id is removed before the merge, so the
                        // merged list ends the way the response ends. Otherwise new categories
                        // would be appended after the old empty-id entry.
                        if (TextUtils.isEmpty(homeRespondCategoryArrayList.get(homeRespondCategoryArrayList.size() - 1).getId())) {
                            homeRespondCategoryArrayList.remove(homeRespondCategoryArrayList.size() - 1);
                        }
                    }
                }

                for (HomeRespond.HomeRespondCategory category : categoryList) {
                    boolean isHave = false;
                    for (HomeRespond.HomeRespondCategory category_temp : homeRespondCategoryArrayList) {
                        if (category_temp.getId().equals(category.getId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        homeRespondCategoryArrayList.add(category);
                    }
                }

                if (homeMenuItemAdapter == null) {
                    homeMenuItemAdapter = new HomeMenuItemAdapter(context, R.layout.item_home_menu_item, homeRespondCategoryArrayList);
                    gvJingXuan.setAdapter(homeMenuItemAdapter);
                } else {
                    gvJingXuan.setAdapter(homeMenuItemAdapter);
                    homeMenuItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Merges banners by id, then sets up the banner widget on each call: a Glide image loader,
     * 3000 ms autoplay and a click handler, followed by start. An empty or missing banner list
     * leaves the widget untouched.
     */
    private void setBannerData(HomeRespond homeRespond) {
        if (bnAD != null) {
            ArrayList<HomeRespond.HomeRespondBanner> bannerList = homeRespond.getBannerList();
            if (bannerList != null && !bannerList.isEmpty()) {
                if (homeRespondBannerArrayList == null) {
                    homeRespondBannerArrayList = new ArrayList<>();
                }

                for (HomeRespond.HomeRespondBanner banner : bannerList) {
                    boolean isHave = false;
                    for (HomeRespond.HomeRespondBanner banner_temp : homeRespondBannerArrayList) {
                        if (banner_temp.getId().equals(banner.getId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        homeRespondBannerArrayList.add(banner);
                    }
                }

                bnAD.setImages(homeRespondBannerArrayList)
                        .setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                String url = ((HomeRespond.HomeRespondBanner) path).getImage();
                                // A relative image path gets the service host put in front; a URL
                                // that starts with "http" is used as it is. The context the banner
                                // passes in is cast to BaseActivity for Glide.
                                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.10" + url, imageView, new RequestOptions());
                            }
                        })
                        .setBannerAnimation(Transformer.Default)
                        .setDelayTime(3000)
                        .isAutoPlay(true)
                        .setIndicatorGravity(6)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                HomeRespond.HomeRespondBanner banner = homeRespondBannerArrayList.get(position);
                                // The banner type picks the target: 0 opens a web page whose URL
                                // is carried in the id field, 1 opens a merchant by id, and 2
                                // opens a goods detail by id. Any other number does nothing.
                                switch (Integer.parseInt(banner.getType())) {
                                    case 0:
                                        Intent intentWeb = new Intent(context, WebActivity.class);
                                        intentWeb.putExtra("topTitle", banner.getTitle());
                                        intentWeb.putExtra("close", true);
                                        intentWeb.putExtra("url", banner.getId());
                                        HomeFragment.this.startActivity(intentWeb);
                                        break;
                                    case 1:
                                        Intent intentMerchant = new Intent(context, MerchantActivity.class);
                                        intentMerchant.putExtra("merchantID", banner.getId());
                                        HomeFragment.this.startActivity(intentMerchant);
                                        break;
                                    case 2:
                                        Intent intentGoods = new Intent(context, GoodsActivity.class);
                                        intentGoods.putExtra("goodsID", banner.getId());
                                        HomeFragment.this.startActivity(intentGoods);
                                        break;
                                }
                            }
                        })
                        .start();
            }
        }
    }

    private void getChaoZhiList() {
        currentIndex = 1;
        getChaoZhiList(currentIndex);
    }

    private void getChaoZhiList(int currentIndex) {

    }

    /**
     * Prepares everything that needs no network. It reads the uid, enables pull and load, installs
     * the custom header and footer views, and gives both horizontal lists a horizontal
     * LinearLayoutManager, which a RecyclerView needs before it can lay out items.
     */
    private void initHomeFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);

        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));

        LinearLayoutManager linearLayoutManagerJX = new LinearLayoutManager(context);
        linearLayoutManagerJX.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvJingXuan.setLayoutManager(linearLayoutManagerJX);

        LinearLayoutManager linearLayoutManagerXS = new LinearLayoutManager(context);
        linearLayoutManagerXS.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvXianShi.setLayoutManager(linearLayoutManagerXS);
    }

    private void initChaoZhiData() {
        chaoZhiGoodsArrayList = new ArrayList<>();
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsArrayList.add(new ChaoZhiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        chaoZhiGoodsAdapter = new ChaoZhiGoodsAdapter(context, R.layout.item_chaozhi_list_v2, chaoZhiGoodsArrayList);
        gvChaoZhi.setAdapter(chaoZhiGoodsAdapter);
    }

    private void initXianShiData() {
        xianShiGoodsArrayList = new ArrayList<>();
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsArrayList.add(new XianShiGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99"));
        xianShiGoodsAdapter = new XianShiGoodsAdapter(context, R.layout.item_xianshi_list_v2, xianShiGoodsArrayList, new XianShiGoodsCallback() {
            @Override
            public void onMore(int position) {
                XianShiGoods xianShiGoods = xianShiGoodsArrayList.get(position);
                Intent intentGoods = new Intent(context, GoodsActivity.class);
                intentGoods.putExtra("goodsID", xianShiGoods.getTitle());
                startActivity(intentGoods);
            }
        });
        rvXianShi.setAdapter(xianShiGoodsAdapter);
    }

    private void initJingXuanData() {
        jingXuanGoodsArrayList = new ArrayList<>();
        jingXuanGoodsArrayList.add(new JingXuanGoods("http://203.0.113.20/userfiles/files/2019/7/201907111612522787.jpg", "冻品区"));
        jingXuanGoodsArrayList.add(new JingXuanGoods("http://203.0.113.20/userfiles/files/2019/7/201907111610243316.jpg", "干调区"));
        jingXuanGoodsArrayList.add(new JingXuanGoods("http://203.0.113.20/userfiles/files/2019/7/201907111609273070.jpg", "海鲜区"));
        jingXuanGoodsArrayList.add(new JingXuanGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "活鱼区"));
        jingXuanGoodsArrayList.add(new JingXuanGoods("http://203.0.113.20/userfiles/files/2019/7/201907111612088145.jpg", "蔬菜区"));
        jingXuanGoodsArrayList.add(new JingXuanGoods("http://203.0.113.20/userfiles/files/2019/7/201907111600301952.jpg", "更多"));
        jingXuanGoodsAdapter = new JingXuanGoodsAdapter(context, R.layout.item_jingxuan_list_v2, jingXuanGoodsArrayList);
        gvJingXuan.setAdapter(jingXuanGoodsAdapter);
    }

    /**
     * Reads only the uid from the config preferences file. The same file also holds latAndLng,
     * city and splashImage, which this class writes elsewhere.
     */
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {
    }

    private void initTopBar() {
    }

    /**
     * RecyclerView adapter for XianShiGoods rows. A click on a row's ll_goods reports that row's
     * bound position to the callback.
     */
    private class XianShiGoodsAdapter extends RecyclerView.Adapter<XianShiGoodsAdapter.ViewHolder> {
        private ArrayList<XianShiGoods> goodsItemList;
        private XianShiGoodsCallback xianShiGoodsCallback;
        private Context context;
        private int layout_item;

        public XianShiGoodsAdapter(Context context, int layout_item, ArrayList<XianShiGoods> goodsItemList, XianShiGoodsCallback xianShiGoodsCallback) {
            this.context = context;
            this.layout_item = layout_item;
            this.goodsItemList = goodsItemList;
            this.xianShiGoodsCallback = xianShiGoodsCallback;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With a null root, the layout parameters on the item layout's root are dropped and
            // the RecyclerView supplies default ones.
            View v = View.inflate(context, layout_item, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            XianShiGoods goodsItem = goodsItemList.get(position);

            String url = goodsItem.getUrl();
            // Image, title and price are set only when non-empty, and a relative image path gets
            // the service host put in front.
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.10" + url, viewHolder.iv_icon, new RequestOptions());
            }
            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String price = goodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }

            // position is captured when the row is bound, so the callback receives the index the
            // row had at that time.
            viewHolder.ll_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (xianShiGoodsCallback != null) {
                        xianShiGoodsCallback.onMore(position);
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
            // The row count follows the given list directly, so changes to that list need a notify
            // from whoever owns it.
            return goodsItemList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            LinearLayout ll_goods;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_goods = itemView.findViewById(R.id.ll_goods);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_price = itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Plain holder for a flash-sale row's image URL, title and price.
     */
    private class XianShiGoods {
        private String url;
        private String title;
        private String price;

        public XianShiGoods(String url, String title, String price) {
            this.url = url;
            this.title = title;
            this.price = price;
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
    }

    /**
     * ArrayAdapter for ChaoZhiGoods grid cells using the view-holder pattern. Count and items come
     * straight from the list passed in.
     */
    private class ChaoZhiGoodsAdapter extends ArrayAdapter {
        private ArrayList<ChaoZhiGoods> order_goodsItemList;
        private Context context;
        private int layout_item;

        public ChaoZhiGoodsAdapter(Context context, int textViewResourceId, ArrayList<ChaoZhiGoods> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.order_goodsItemList = objects;
        }

        @Override
        public int getCount() {
            return order_goodsItemList.size();
        }

        @Nullable
        @Override
        public ChaoZhiGoods getItem(int position) {
            return order_goodsItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChaoZhiGoods report_goodsItem = getItem(position);
            final ViewHolder holder;
            // A new cell is inflated against the grid without being attached, and its child views
            // are cached in the tag; recycled cells read them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                holder.tv_price = convertView.findViewById(R.id.tv_price);
                holder.tv_count = convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each field is written only when its value is non-empty, and the count goes into
            // tv_count.
            String url = report_goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.10" + url, holder.iv_icon, new RequestOptions());
            }
            String title = report_goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            String price = report_goodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                holder.tv_price.setText(price);
            }
            String count = report_goodsItem.getCount();
            if (!TextUtils.isEmpty(count)) {
                holder.tv_count.setText(count);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
        }
    }

    /**
     * Holder for a grid cell's image URL, title, price and count.
     */
    private class ChaoZhiGoods {
        private String url;
        private String title;
        private String price;
        private String count;

        public ChaoZhiGoods(String url, String title, String price, String count) {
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
     * ArrayAdapter for JingXuanGoods cells showing an image and a title, recycled through a tagged
     * view holder.
     */
    private class JingXuanGoodsAdapter extends ArrayAdapter {
        private ArrayList<JingXuanGoods> order_goodsItemList;
        private Context context;
        private int layout_item;

        public JingXuanGoodsAdapter(Context context, int textViewResourceId, ArrayList<JingXuanGoods> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.order_goodsItemList = objects;
        }

        @Override
        public int getCount() {
            return order_goodsItemList.size();
        }

        @Nullable
        @Override
        public JingXuanGoods getItem(int position) {
            return order_goodsItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JingXuanGoods report_goodsItem = getItem(position);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = report_goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.10" + url, holder.iv_icon, new RequestOptions());
            }
            String title = report_goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }

            // The first six positions each get a fixed title color; positions from 6 on set no
            // color.
            switch (position) {
                case 0:
                    holder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 1:
                    holder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
                case 2:
                    holder.tv_title.setTextColor(Color.parseColor("#41E15B"));
                    break;
                case 3:
                    holder.tv_title.setTextColor(Color.parseColor("#F0A0DC"));
                    break;
                case 4:
                    holder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 5:
                    holder.tv_title.setTextColor(Color.parseColor("#8456F7"));
                    break;
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
        }
    }

    /**
     * Holder for a category cell's image URL and title.
     */
    private class JingXuanGoods {
        private String url;
        private String title;

        public JingXuanGoods(String url, String title) {
            this.url = url;
            this.title = title;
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unbinding nulls the bound views, which the null checks in the callbacks depend on. The
     * location client is stopped too, so fixes no longer reach this fragment. The countdown is
     * left to onDestroy or to a visibility change.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Single click entry for the listed ids; both back-to-top views lead to the same action.
     */
    @OnClick({R.id.cv_top, R.id.iv_top, R.id.fl_message, R.id.ll_charge, R.id.ll_fast, R.id.ll_zero, R.id.ll_location, R.id.ll_search, R.id.ll_teJia, R.id.ll_refund, R.id.ll_xianShiMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_top://置顶
            case R.id.iv_top://置顶
                top();
                break;
            case R.id.fl_message://消息
                message();
                break;
            case R.id.ll_charge://充值
                charge();
                break;
            case R.id.ll_fast://下单送积分
                fast();
                break;
            case R.id.ll_zero:
                zero();
                break;
            case R.id.ll_location://定位
                selectCity();
                break;
            case R.id.ll_search://搜索
                search();
                break;
            case R.id.ll_teJia://特价
                teJia();
                break;
            case R.id.ll_refund:
                refund();
                break;
            case R.id.ll_xianShiMore://限时抢购
                xianShiMore();
                break;
        }
    }

    /**
     * Top-up needs a logged-in user. Without one, a toast is shown and the login screen opens with
     * isForceLogin set to true.
     */
    private void charge() {
        if (UserStateUtils.isLogin(context)) {
            Intent intent = new Intent(context, ChargeActivity_v3.class);
            startActivity(intent);
        } else {
            Toast.makeText(context, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intentLogin = new Intent(context, LoginActivity.class);
            intentLogin.putExtra("isForceLogin", true);
            startActivity(intentLogin);
        }
    }

    /**
     * Opens an informational web page with a fixed title and URL.
     */
    private void fast() {
        Intent intentFast = new Intent(context, WebActivity.class);
        intentFast.putExtra("topTitle", "下单送积分");
        intentFast.putExtra("url", "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=4c3397d73577407fb24642d290aafbde");
        startActivity(intentFast);
    }

    /**
     * Opens another fixed informational web page the same way as fast().
     */
    private void zero() {
        Intent intentZero = new Intent(context, WebActivity.class);
        intentZero.putExtra("topTitle", "100元配送");
        intentZero.putExtra("url", "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=319dadd934ba4d8988000372c81fd914");
        startActivity(intentZero);
    }

    /**
     * Restarts locating, then opens the city picker with the current located City and
     * locateProcess. The choice comes back in onActivityResult under SELECT_CITY.
     */
    private void selectCity() {
        initLocation();
        Intent intentCity = new Intent(context, SelectCityActivity.class);
        intentCity.putExtra("locationCity", locationCity);
        intentCity.putExtra("locateProcess", locateProcess);
        startActivityForResult(intentCity, SELECT_CITY);
    }

    /**
     * Jumps straight to the origin without smooth scrolling; the scroll listener then hides ivTop
     * because the delta is negative.
     */
    private void top() {
        xSVContent.scrollTo(0, 0);
    }

    private void xianShiMore() {
        Intent intentXianShi = new Intent(context, XianShiActivity.class);
        startActivity(intentXianShi);
    }

    private void teJia() {
        Intent intentTeJia = new Intent(context, TeJiaActivity.class);
        startActivity(intentTeJia);
    }

    /**
     * Opens search with searchMode 0.
     */
    private void search() {
        Intent intentSearch = new Intent(context, SearchActivity.class);
        intentSearch.putExtra("searchMode", 0);
        startActivity(intentSearch);
    }

    /**
     * The message centre needs a login. It is started for a result so that returning from it
     * refreshes the badge through getMessageState. Without a login it opens the login screen, this
     * time without isForceLogin.
     */
    private void message() {
        Log.e("[message]", "[isLogin]" + UserStateUtils.isLogin(context));
        if (UserStateUtils.isLogin(context)) {
            Intent intentMessage = new Intent(context, MessageActivity.class);
            startActivityForResult(intentMessage, MESSAGE);
        } else {
            Toast.makeText(context, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intentLogin = new Intent(context, LoginActivity.class);
            startActivity(intentLogin);
        }
    }

    /**
     * Opens the return-policy web page with a fixed title and URL.
     */
    private void refund() {
        Intent intentWeb = new Intent(context, WebActivity.class);
        intentWeb.putExtra("topTitle", "安心退原则");
        intentWeb.putExtra("url", "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=c452380b6e344d929eca9db136889b00");
        startActivity(intentWeb);
    }

    /**
     * Handles only the location request code. A grant means every entry in grantResults is
     * PERMISSION_GRANTED; an empty array, which the platform returns when the request is
     * interrupted, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //回调于运行时动态请求权限。

        Log.e("[PermissionsResult]", "[requestCode]" + requestCode);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_LOCATION:
                boolean isAllGranted = true;
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        isAllGranted = isAllGranted && result == PackageManager.PERMISSION_GRANTED;
                    }
                } else {
                    isAllGranted = false;
                }
                //所有的权限都授予
                if (isAllGranted) {
                    locationByBaiDu();
                } else {
                    //只要有一个权限被拒绝，就会执行
                    Toast.makeText(context, "授予相关权限，方可定位城市", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * SELECT_CITY applies the picked city only with RESULT_OK. MESSAGE refreshes the badge
     * whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("[onActivityResult]", "[requestCode]" + requestCode + "[resultCode]" + resultCode + "[data]" + data);
        switch (requestCode) {
            case SELECT_CITY:
                if (resultCode == Activity.RESULT_OK) {
                    if (tvLocation != null) {
                        String cityId = data.getStringExtra("cityId");
                        String city1 = data.getStringExtra("city");
                        // The label changes only for a non-empty city name, but the lookup below
                        // still runs with the name as given.
                        if (!TextUtils.isEmpty(city1)) {
                            tvLocation.setText(city1);
                        }

                        City city2 = AppJsonFileReader.getCity(city1, context);
                        if (city2 != null) {
                            // The City's lat and lng strings are parsed to doubles and stored as
                            // latAndLng, and the whole City is stored as JSON under city. These
                            // are the same keys the location listener writes, so the last writer
                            // wins.
                            double lat = Double.parseDouble(city2.getLat());
                            double lng = Double.parseDouble(city2.getLng());

                            LatLngBean latLngBean = new LatLngBean(lat, lng);
                            SharedPreferences sharedPreferencesLatLng = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorSelectedLatLng = sharedPreferencesLatLng.edit();
                            editorSelectedLatLng.putString("latAndLng", new Gson().toJson(latLngBean));
                            editorSelectedLatLng.commit();

                            SharedPreferences sharedPreferencesCity = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorCity = sharedPreferencesCity.edit();
                            editorCity.putString("city", new Gson().toJson(city2));
                            editorCity.commit();
                        }
                    }
                }
                break;
            case MESSAGE:
                getMessageState();
                break;
        }
    }

    /**
     * Posts the uid to the service endpoint and updates only the message dot from the reply. Like
     * the home request, it also stops any refresh indicators.
     */
    private void getMessageState() {
        MessageStateRequest messageStateRequest = new MessageStateRequest();
        messageStateRequest.setUid(userID);

        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<>();
        mHashMap.put("json", JSONUtils.parseJSON(messageStateRequest));
        Log.e("[Request]",  "[MessageStateRequest][json]" + mHashMap.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", mHashMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (xRVRefresh != null) {
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]",  "[MessageStateRespond][result]" + result);

                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (xRVRefresh != null) {
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);

                                final MessageStateRespond messageStateRespond = JSONUtils.parseJSON(result, MessageStateRespond.class);

                                if (messageStateRespond != null) {
                                    // Result "0" updates the dot and "1" shows the server's
                                    // resultNote; any other value does nothing.
                                    switch (messageStateRespond.getResult()) {
                                        case "0":
                                            handleMessageStateRespond(messageStateRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(context, messageStateRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes a non-null reply on to setMessageState.
     */
    private void handleMessageStateRespond(MessageStateRespond messageStateRespond) {
        if (messageStateRespond != null) {
            setMessageState(messageStateRespond);
        }
    }

    /**
     * Uses the same rule as the home response: the dot is visible only for isMessage "1", and
     * nothing happens once the view is unbound.
     */
    private void setMessageState(MessageStateRespond messageStateRespond) {
        if (ivMessageTag != null) {
            String isMessage = messageStateRespond.getIsMessage();
            if (!TextUtils.isEmpty(isMessage)) {
                switch (isMessage) {
                    case "1":
                        ivMessageTag.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ivMessageTag.setVisibility(View.GONE);
                        break;
                }
            } else {
                ivMessageTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row-click callback for XianShiGoodsAdapter; position is the row's index in the adapter's
     * list.
     */
    public interface XianShiGoodsCallback {
        void onMore(int position);
    }

    /**
     * Cancels the countdown a final time, which ends the timer's background thread so no more
     * ticks are posted to the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }
}
