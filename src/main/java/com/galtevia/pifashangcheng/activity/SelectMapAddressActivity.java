/*
 * Lets the user pick an address on a Baidu map and hands it back to the caller. After the location
 * permission is granted, it locates the device, searches POIs for the located street, and lists
 * the results with pull-to-refresh and load-more paging. A typed keyword instead runs a city
 * search on the same paged list. getSelectMapAddressFromLocal must build both listeners before
 * initLocation registers them. The fields currentIndex, maxIndex, isLocationed and the shared
 * result list carry paging and search state between the refresh view, the location callback and
 * the POI callback. Tapping a row returns "lng,lat" and the address through setResult.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.POIInforAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.LatLngBean;
import com.galtevia.pifashangcheng.bean.POIInfor;
import com.galtevia.pifashangcheng.city.AppJsonFileReader;
import com.galtevia.pifashangcheng.city.City;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 百度地图选择地址
 */
public class SelectMapAddressActivity extends BaseActivity {

    private static final int SELECT_CITY = 0;

    LinearLayout llLeft;
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    TextView tvSearch;
    ImageView ivFlash;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    XScrollView xSVContent;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.mv_map)
    MapView mvMap;

    /**
     * Only the first usable fix moves the camera to the device position; later fixes, which repeat
     * every 5 s, leave the camera where the user put it.
     */
    private boolean isFirstLocation=true;
    /**
     * Starts at 1 and is set to 0 once a located address yields a city name.
     */
    private int locateProcess=1;
    private City locationCity;
    private final int LIST_PAGE_COUNT= 10;
    /**
     * Zero-based page passed to pageNum. A refresh resets it to 0, load-more pre-increments it,
     * and a failed result steps it back.
     */
    private int currentIndex;
    /**
     * Total pages from the last successful result. While it is still 0, the first load-more gives
     * ++currentIndex = 1, which is not below 0, so it shows the last-data toast.
     */
    private int maxIndex;
    /**
     * Backing list of the adapter; it is cleared in place and appended to, so the adapter keeps
     * the same list instance.
     */
    private ArrayList<POIInfor> poiInforArrayList;
    private POIInforAdapter poiInforAdapter;
    /**
     * Field updated on every fix that has a city; keyword searches fall back to a fixed city name
     * while it is empty.
     */
    private String cityName;
    private String userID;

    private PoiSearch poiSearch;

    private LocationClient locationClient;
    private BDLocationListener bdLocationListener;
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener;
    private BaiduMap baiduMap;

    /**
     * Set by the search button; when true, every successful result with POIs recenters the map on
     * its first POI.
     */
    private boolean isSearchPOI;
    private double latitude;
    private double longitude;
    /**
     * Gates the street search so it runs only once per location start, because fixes arrive every
     * 5 s and each POI result is appended to the list.
     */
    private boolean isLocationed;
    /**
     * Request code checked in onRequestPermissionsResult to resume locating.
     */
    private static final int REQUEST_PERMISSIONS_LOCATION=1;

    /**
     * The null check matters because onDestroy sets mvMap to null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        if(null!=mvMap){
            mvMap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        if(null!=mvMap){
            mvMap.onPause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map_address);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {}

    @Override
    protected void addView() {}

    @Override
    protected void getData() {
        initTopBar();
        initSelectMapAddress();
    }

    /**
     * Order matters: the local step creates bdLocationListener and onGetPoiSearchResultListener,
     * and the server step registers them; swapped, null listeners would be registered.
     */
    private void initSelectMapAddress() {
        getSelectMapAddressFromLocal();
        getSelectMapAddressFromServer();
    }

    /**
     * Clearing the flag lets the next usable fix run the street POI search again.
     */
    private void getSelectMapAddressFromServer() {
        isLocationed=false;
        initLocation();
    }

    /**
     * Without permission, the request is asynchronous and locating resumes in
     * onRequestPermissionsResult; the toast appears only when the system reports that a rationale
     * should be shown.
     */
    private void initLocation() {
        int checkPermission= ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
        if(checkPermission!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_PERMISSIONS_LOCATION);

            boolean shouldShowRequestPermissionRationale= ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION);
            if(shouldShowRequestPermissionRationale){
                Toast.makeText(this,"授予相关权限，方可定位城市", Toast.LENGTH_LONG).show();
            }
        }else{
            locationByBaiDu();
        }
    }

    /**
     * Turns on the map's traffic layer and location layer, creates PoiSearch once, and replaces
     * any previous LocationClient, so each refresh leaves a single client feeding
     * bdLocationListener.
     */
    private void locationByBaiDu() {
        //普通地图
        baiduMap = mvMap.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启交通图
        baiduMap.setTrafficEnabled(true);
        //隐藏缩放控件
        mvMap.showZoomControls(false);
        //打开定位图层
        baiduMap.setMyLocationEnabled(true);

        //创建PoiSearch实例
        if(null==poiSearch){
            // The listener attached here must already exist, so this relies on
            // getSelectMapAddressFromLocal having run first.
            poiSearch=PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        }

        //定位初始化
        if(null!=locationClient){
            // The old client is detached and stopped before a new one is made; otherwise two
            // clients would both deliver fixes to the same listener.
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient.stop();
        }
        locationClient = new LocationClient(this);
        //设置定位监听器,异步获取定位结果
        locationClient.registerLocationListener(bdLocationListener);
        //定位参数
        LocationClientOption locationOption=new LocationClientOption();
        //高精度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置百度坐标类型
        locationOption.setCoorType("bd09ll");
        //设置定位间隔  5s
        locationOption.setScanSpan(5000);
        //设置是否需要地址信息
        locationOption.setIsNeedAddress(true);
        //设置是否开启gps
        locationOption.setOpenGps(true);
        //设置每次定位成功后是否都通知
        locationOption.setLocationNotify(true);
        //设置是否需要位置语义化结果
        locationOption.setIsNeedLocationDescribe(true);
        //设置是否需要POI结果，可以在BDLocation中getPoiList
        locationOption.setIsNeedLocationPoiList(true);
        //设置stop时是否忽略杀死定位进程
        locationOption.setIgnoreKillProcess(false);
        //设置是否收集CRASH信息，默认收集
        locationOption.SetIgnoreCacheException(false);
        //是否开启模拟gps定位
        locationOption.setEnableSimulateGps(false);
        //设置定位参数
        locationClient.setLocOption(locationOption);
        // Fixes arrive asynchronously in bdLocationListener, repeating at the 5000 ms scan span
        // until the client is stopped.
        locationClient.start();

    }

    /**
     * Reads stored settings, sets up the refresh view with custom header and footer, and builds
     * the two listeners that locationByBaiDu and keyword searches rely on.
     */
    private void getSelectMapAddressFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));

        // Each fix first ends any running refresh or load-more animation, then uses only GPS or
        // network fixes; fixes of any other type change no state.
        bdLocationListener=new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (null!=xRVRefresh){
                    xRVRefresh.stopRefresh(true);
                    xRVRefresh.stopLoadMore(true);
                }
                if(null!=bdLocation){
                    if(bdLocation.getLocType()== BDLocation.TypeGpsLocation ||
                            bdLocation.getLocType()==BDLocation.TypeNetWorkLocation){
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();

                        //定位到的经纬度进行保存
                        LatLngBean myLatLng=new LatLngBean(latitude,longitude);
                        // The fix is stored as JSON under "latAndLng" in the config preferences,
                        // and commit writes it synchronously.
                        String latAndLng=new Gson().toJson(myLatLng);
                        SharedPreferences sharedPreferences=SharedPreferencesUtils.getIntense(SelectMapAddressActivity.this,getString(R.string.config),Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("latAndLng",latAndLng);
                        editor.commit();

                        //定位地址包含省市区、街道等信息
                        Address address = bdLocation.getAddress();
                        if (null != address ) {
                            Log.e("[address]","[isLocationed]"+isLocationed);
                            // Only the first fix after a location start searches; isLocationed is
                            // set before the asynchronous search so later fixes skip this block.
                            if (!isLocationed) {
                                isLocationed=true;
                                String cityName = address.city;
                                //例如想获取街道 则 address.street
                                String street = address.street;

                                //查询城市中的POI信息
                                if(!TextUtils.isEmpty(street)){
                                    // The street is the keyword, and the default-city resource is
                                    // used when the address has no city. The page is currentIndex,
                                    // which a location refresh resets to 0.
                                    poiSearch.searchInCity(new PoiCitySearchOption()
                                            .city(TextUtils.isEmpty(cityName)?getString(R.string.defaultCity):cityName)
                                            .keyword(street)
                                            .pageNum(currentIndex)
                                    );
                                }
                            }
                            // Unlike the local variable in the block above, this assigns the
                            // field, so later keyword searches use the most recently located city.
                            cityName = address.city;
                            if (!TextUtils.isEmpty(cityName)) {
                                /**
                                 * 定位城市
                                 */
                                locationCity = AppJsonFileReader.getCity(cityName,SelectMapAddressActivity.this);
                                locateProcess = 0;
                                SharedPreferences preferences = SharedPreferencesUtils.getIntense(SelectMapAddressActivity.this,getString(R.string.config), MODE_PRIVATE);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putString("city", new Gson().toJson(locationCity));
                                edit.commit();
                            }
                        }

                        //将地图移动到定位点
                        if(isFirstLocation){
                            isFirstLocation=false;
                            setPosition2Center(baiduMap,bdLocation,true);
                        }
                    }
                }
            }
        };

        // Handles every POI callback. Each one ends the refresh and load-more animations, and only
        // a list search result changes data.
        onGetPoiSearchResultListener=new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (null!=xRVRefresh){
                    xRVRefresh.stopRefresh(true);
                    xRVRefresh.stopLoadMore(true);
                }
                // A null result or "not found" shows a toast. Other error codes, such as a failed
                // network, change nothing but step a load-more's page back.
                if(poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND){
                    Toast.makeText(SelectMapAddressActivity.this,"未找到结果", Toast.LENGTH_LONG).show();
                    return;
                }

                // A successful page replaces maxIndex and appends its POIs to the list; an empty
                // page changes nothing else.
                if (SearchResult.ERRORNO.NO_ERROR==poiResult.error) {
                    // Load-more runs while the pre-incremented index stays below this total.
                    // For example, with a total of 3 and currentIndex 0, it requests pages 1
                    // and 2, then shows the last-data toast.
                    maxIndex = poiResult.getTotalPageNum();
                    ArrayList<PoiInfo> poiInfoArrayList = (ArrayList<PoiInfo>) poiResult.getAllPoi();
                    if (null!=poiInfoArrayList&&!poiInfoArrayList.isEmpty()) {
                        //移动到第一个结果的位置
                        if(isSearchPOI){
                            BDLocation bdLocation=new BDLocation();
                            bdLocation.setLatitude(poiInfoArrayList.get(0).getLocation().latitude);
                            bdLocation.setLongitude(poiInfoArrayList.get(0).getLocation().longitude);
                            setPosition2Center(baiduMap,bdLocation,true);
                        }

                        // Results are appended, each wrapped with a false flag; onRefresh clears
                        // the list first, so a new search replaces the old rows.
                        if (null == poiInforArrayList) {
                            poiInforArrayList=new ArrayList<>();
                        }

                        for (PoiInfo poiInfo : poiInfoArrayList) {
                            Log.e("[onGetPoiResult]","[PoiInfo]"+"[Name]"+poiInfo.getName()+"[Address]"+poiInfo.getAddress());
                            poiInforArrayList.add(new POIInfor(poiInfo,false));
                        }
                        // The adapter is created on the first non-empty result and reuses the
                        // shared list, so later pages only need notifyDataSetChanged.
                        if(null==poiInforAdapter){
                            poiInforAdapter=new POIInforAdapter(SelectMapAddressActivity.this,R.layout.item_poi_list,poiInforArrayList);
                            lvContent.setAdapter(poiInforAdapter);
                        }else{
                            poiInforAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (currentIndex > 0) {
                    // Stepping back lets the next load-more ask for the same page again: a failed
                    // page 2 leaves currentIndex at 1, and the next ++currentIndex requests page 2
                    // once more.
                    currentIndex--;
                }
            }

            // Detail and indoor results are not used here; these callbacks only stop the
            // animations.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                if (null!=xRVRefresh){
                    xRVRefresh.stopRefresh(true);
                    xRVRefresh.stopLoadMore(true);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                if (null!=xRVRefresh){
                    xRVRefresh.stopRefresh(true);
                    xRVRefresh.stopLoadMore(true);
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                if (null!=xRVRefresh){
                    xRVRefresh.stopRefresh(true);
                    xRVRefresh.stopLoadMore(true);
                }
            }
        };
    }

    /**
     * Feeds the fix's radius, direction and coordinates to the map's location layer; when
     * isShowLoc is true it also animates the camera to that point at zoom 18.
     */
    private void setPosition2Center(BaiduMap map, BDLocation bdLocation,boolean isShowLoc){
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                // 设置定位数据的精度信息，单位：米
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();
        // 设置定位数据
        map.setMyLocationData(locData);
        if(isShowLoc){
            // 定义地图状态
            LatLng updateLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(updateLatLng).zoom(18.0f);
            // 改变地图状态
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Reads the stored user id "uid", or null if none is saved.
     */
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences=SharedPreferencesUtils.getIntense(this,getString(R.string.config), Context.MODE_PRIVATE);
        userID=sharedPreferences.getString("uid",null);
    }

    private void getBundleData() {
    }

    private void initTopBar() {
    }

    @Override
    protected void setAdapter() {}

    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                clearList();

                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    if (null != xRVRefresh) {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                    }
                    isLocationed = false;
                    currentIndex=0;
                    initLocation();
                } else {
                    currentIndex=0;
                    getSearchAddressData();
                }
            }

            @Override
            public void onRefresh(boolean isPullDown) {}

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pre-increment: with maxIndex 3, currentIndex 0 becomes 1 and page 1 is
                // requested, and at 3 the toast is shown instead.
                if(++currentIndex<maxIndex){
                    getSearchAddressData();
                }else{
                    // Past the last page the footer is closed here, since no search runs to
                    // trigger the POI callback that would close it.
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(SelectMapAddressActivity.this,"已加载最后一条数据",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {}

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {}
        });

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a row inside the list whose POI has a location returns a result; other taps
                // do nothing.
                if(null!=poiInforArrayList&&poiInforArrayList.size()>position){
                    POIInfor poiInfor = poiInforArrayList.get(position);
                    LatLng location = poiInfor.getLocation();
                    if(null!=location){
                        Intent intent=new Intent();
                        // Longitude comes first: longitude 113.6 and latitude 34.7 give
                        // "113.6,34.7" under the extra "lngAndLat".
                        String LngAndLat = location.longitude + "," + location.latitude;
                        intent.putExtra("lngAndLat",LngAndLat);
                        intent.putExtra("address",poiInfor.getAddress());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Empty text restarts locating instead of searching. Otherwise PoiSearch is created on demand,
     * for when locationByBaiDu never ran, and the city search is sent with cityLimit false for
     * page currentIndex, using the located city or the fixed fallback.
     */
    private void getSearchAddressData() {
        String searchAddress=etSearch.getText().toString();
        if(TextUtils.isEmpty(searchAddress)){
            isLocationed=false;
            initLocation();
        }else{
            if(null==poiSearch){
                baiduMap=mvMap.getMap();
                poiSearch=PoiSearch.newInstance();
                poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
            }
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(TextUtils.isEmpty(cityName)?"郑州市":cityName)
                    .cityLimit(false)
                    .keyword(searchAddress)
                    .pageNum(currentIndex)
            );
        }
    }

    /**
     * Clears in place rather than replacing the list, because the adapter holds this same
     * instance.
     */
    private void clearList() {
        if(null!= poiInforArrayList&& !poiInforArrayList.isEmpty()){
            poiInforArrayList.clear();
        }
        if(null!=poiInforAdapter){
            poiInforAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void registerReceiver() {}

    @Override
    protected void startService() {}

    @Override
    protected void reGetData() {}

    @Override
    public void onClick(View view) {}

    /**
     * ButterKnife routes these three views here.
     */
    @OnClick({R.id.ll_left, R.id.tv_search, R.id.iv_flash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.iv_flash://刷新
                flash();
                break;
        }
    }

    /**
     * startRefresh goes through the same onRefresh path as a pull-down.
     */
    private void flash() {
        xRVRefresh.startRefresh();
    }


    /**
     * Hides the keyboard, then refreshes; onRefresh reads etSearch, so empty text relocates and
     * other text runs a keyword search that recenters on the first POI.
     */
    private void search() {
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        isSearchPOI=true;
        xRVRefresh.startRefresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_LOCATION:
                boolean isGrantAllPermissions=true;
                // Locating resumes only when at least one result came back and each one is
                // PERMISSION_GRANTED; an empty array, as from a cancelled request, counts as
                // denied.
                if(grantResults.length>0){
                    for(int temp:grantResults){
                        isGrantAllPermissions=(isGrantAllPermissions && (temp==PackageManager.PERMISSION_GRANTED));
                    }
                }else{
                    isGrantAllPermissions=false;
                }

                if(isGrantAllPermissions){
                    locationByBaiDu();
                }else{
                    Toast.makeText(this,"授予相关权限，方可定位城市",Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered and the client stopped first, so no further fixes reach the
        // listener while the map is being destroyed.
        if(null!=locationClient){
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient.stop();
        }
        if(null!=mvMap){
            if(null!=baiduMap){
                // 关闭定位图层
                baiduMap.setMyLocationEnabled(false);
            }
            //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
            mvMap.onDestroy();
            // Setting mvMap to null makes the null checks in onResume and onPause skip the map
            // afterwards.
            mvMap=null;
        }
        if(null!=poiSearch){
            //释放检索对象
            poiSearch.destroy();
            // Released and set to null so no search is sent through a destroyed PoiSearch.
            poiSearch=null;
        }
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after super.onBackPressed, using whichever view still has focus.
        View view = getCurrentFocus();
        if (null!=view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
