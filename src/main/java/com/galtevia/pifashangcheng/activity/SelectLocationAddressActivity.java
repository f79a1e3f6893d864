/*
 * Lets the user pick a delivery location: it finds the device's city with the Baidu location SDK,
 * opens a city picker on request, and finishes with RESULT_OK when the address row or a list row
 * is tapped. Setup reads the user id from the "config" preferences and then starts location, first
 * asking for fine-location permission when it is not yet held; onRequestPermissionsResult starts
 * location once permission is granted. Each usable fix is cached in the same preferences as JSON
 * under "latAndLng" and "city", and the outcome is tracked in locateProcess, which goes to
 * SelectCityActivity together with the located City. The picker's reply updates the city label.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.google.gson.Gson;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.LatLngBean;
import com.galtevia.pifashangcheng.city.AppJsonFileReader;
import com.galtevia.pifashangcheng.city.City;
import com.galtevia.pifashangcheng.city.SelectCityActivity;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

public class SelectLocationAddressActivity extends BaseActivity {

    /**
     * Request code for SelectCityActivity, matched in onActivityResult.
     */
    private static final int SELECT_CITY = 0;
    /**
     * Matched in onRequestPermissionsResult to recognise the reply to this request.
     */
    private static final int REQUEST_PERMISSIONS_LOCATION = 1;  //定位权限请求
    private String userID;
    /**
     * Passed to the city picker: starts at 1, becomes 0 once a city name is located, and 2 when
     * the user confirms the location-failure dialog.
     */
    private int locateProcess = 1;//定位过程
    /**
     * City looked up from the located city name; it stays null until a fix with a city name
     * arrives and is passed to the picker as is.
     */
    private City locationCity;
    /**
     * Created only once permission is held, so it may still be null when onDestroy runs.
     */
    private LocationClient mLocationClient;

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.tv_location_address)
    TextView tvLocationAddress;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.pb_location)
    ProgressBar pbLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_address);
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
        initSelectLocationAddress();
    }

    private void initSelectLocationAddress() {
        getSelectLocationAddressFromLocal();
        getSelectLocationAddressFromServer();
    }

    private void getSelectLocationAddressFromServer() {
        initLocation();
    }

    /**
     * Without permission the request is asynchronous, and location then starts from
     * onRequestPermissionsResult instead of here. The rationale toast appears only when the system
     * reports that the user has refused before.
     */
    private void initLocation() {
        //启动定位
        //先判断定位权限
        int locationPermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission1 == PackageManager.PERMISSION_GRANTED) {
            locationByBaiDu();
        } else {
            //如果没有权限请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_LOCATION);
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, "授予相关权限，方可定位城市", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void locationByBaiDu() {
        // The client is kept in mMLocationClient's field so onDestroy can stop it; each call
        // builds a new one.
        mLocationClient = new LocationClient(this);
        //初始化定位参数
        LocationClientOption option = new LocationClientOption();
        //设置坐标类型
        option.setCoorType("bd0911");
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //设置扫描间隔，单位是毫秒
        int span=5000;              //扫描间隔时间5秒
        option.setScanSpan(span);
        //设置 LocationClientOption
        mLocationClient.setLocOption(option);

        //注册  声明LocationListener类
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The failure dialog appears only when no fix came back and the label still shows
                // the placeholder "城市", so a missing fix after a city was already shown is ignored
                // silently.
                if (bdLocation == null && "城市".equals(tvLocation.getText().toString())) {
                    //定位失败，提示选择城市
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectLocationAddressActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("定位失败，请选择城市");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Marks the failed state before opening the picker, so the picker
                            // receives 2 together with a locationCity that has not been set yet.
                            locateProcess = 2;
                            city();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    //清空之前缓存的定位数据
                    SharedPreferences latLngIntense = SharedPreferencesUtils.getIntense(SelectLocationAddressActivity.this, getString(R.string.config), Context.MODE_PRIVATE);
                    SharedPreferences.Editor latLngIntenseEdit = latLngIntense.edit();
                    latLngIntenseEdit.putString("latAndLng", null);
                    latLngIntenseEdit.putString("city", null);
                    latLngIntenseEdit.commit();
                }
                // Only GPS and network fix types count as success; any other type on a non-null
                // fix runs neither branch, so nothing is shown or saved.
                if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    //请求成功
                    //获取纬度
                    double latitude = bdLocation.getLatitude();
                    //获取经度
                    double longitude = bdLocation.getLongitude();
                    //保存数据
                    LatLngBean latLngBean = new LatLngBean(latitude,longitude);
                    SharedPreferences latLngIntense = SharedPreferencesUtils.getIntense(SelectLocationAddressActivity.this, getString(R.string.config), Context.MODE_PRIVATE);
                    SharedPreferences.Editor latLngIntenseEdit = latLngIntense.edit();
                    // The coordinates are saved even when no city name follows, so "latAndLng" can
                    // be newer than the cached "city".
                    latLngIntenseEdit.putString("latAndLng", new Gson().toJson(latLngBean));
                    latLngIntenseEdit.commit();

                    //获取位置
                    Address address = bdLocation.getAddress();
                    if(address!=null){
                        //获取城市
                        String city = address.city;
                        // The label, locationCity, the state 0 and the cached "city" JSON are
                        // updated together, and only for a non-empty city name.
                        if(!TextUtils.isEmpty(city)){
                            tvLocation.setText(city);
                            //获取到城市实体类
                            locationCity = AppJsonFileReader.getCity(city,SelectLocationAddressActivity.this);
                            //保存定位数据
                            locateProcess=0;
                            SharedPreferences cityIntense = SharedPreferencesUtils.getIntense(SelectLocationAddressActivity.this, getString(R.string.config), Context.MODE_PRIVATE);
                            SharedPreferences.Editor cityIntenseEdit = cityIntense.edit();
                            cityIntenseEdit.putString("city", new Gson().toJson(locationCity));
                            cityIntenseEdit.commit();
                        }
                    }
                }
            }
        });
        //启动定位
        mLocationClient.start();
    }

    private void getSelectLocationAddressFromLocal() {
        //获取Intent传递数据
        getBundleData();
        //获取SharedPreferences保存的数据
        getSharedPreferencesData();
    }

    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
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
        // Any list row finishes the screen with RESULT_OK and an Intent carrying no extras, the
        // same result as tapping the address row.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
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
    public void onClick(View view) {

    }

    @OnClick({R.id.ll_left, R.id.tv_address, R.id.tv_city, R.id.tv_location})
    public void onViewClicked(View view) {
        // Routes the four bound click targets; any other view id falls through without action.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_address:
                address();
                break;
            case R.id.tv_city:
                city();
                break;
            case R.id.tv_location:
                location();
                break;
        }
    }

    private void address() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void location() {
        pbLocation.setVisibility(View.VISIBLE);
    }

    private void city() {
        // Sends the located City, null when none was found, and the current locateProcess; the
        // chosen city comes back to onActivityResult under SELECT_CITY.
        Intent intent = new Intent(SelectLocationAddressActivity.this, SelectCityActivity.class);
        intent.putExtra("locationCity", locationCity);
        intent.putExtra("locateProcess", locateProcess);
        startActivityForResult(intent, SELECT_CITY);
    }

    @Override//处理请求权限的响应
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_LOCATION) {
            // Location starts only if every result is granted; an empty grantResults, which
            // Android delivers when the request is interrupted, counts as denied.
            boolean isAllGranted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    isAllGranted = isAllGranted && grantResult == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                isAllGranted = false;
            }
            if (isAllGranted) {
                //初始化定位
                locationByBaiDu();
            } else {
                Toast.makeText(this, "授予相关权限，方可定位城市", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful reply to the city request is handled, and an empty "city" extra leaves
        // the label unchanged.
        if (requestCode == SELECT_CITY && resultCode == RESULT_OK && tvCity != null) {
            intent.getStringExtra("cityId");
            String city = intent.getStringExtra("city");
            if (!TextUtils.isEmpty(city)) {
                tvCity.setText(city);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client ends the location callbacks; the field is null when locationByBaiDu
        // never ran.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        //关闭软键盘
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //关闭软键盘
        View v = getCurrentFocus();
        // getCurrentFocus() is null when no view has focus, and then there is no keyboard window
        // to hide.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
