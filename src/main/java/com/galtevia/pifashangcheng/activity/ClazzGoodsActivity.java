/*
 * Shows a paged grid of goods for one category, sorted by whichever tab the user picks, and opens
 * a goods page when an item is tapped. The category id and title come from the launching Intent,
 * and local setup selects the overall tab. Every load then goes through XRefreshView: startRefresh
 * reaches the onRefresh listener, which resets to page 1 and posts a request, while pull-up
 * load-more moves to the next page. Each response is parsed on the UI thread and merged into one
 * list that backs the grid adapter. currentType, currentIndex and maxIndex are shared by the
 * request builder, the listener callbacks and the sort tabs.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ClazzGoodsRequest;
import com.galtevia.pifashangcheng.respond.ClazzGoodsRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ClazzGoodsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    LinearLayout llLeft;
    @BindView(R.id.tv_zongHe)
    TextView tvZongHe;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.tv_new)
    TextView tvNew;
    LinearLayout llNew;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_count)
    ImageView ivCount;
    LinearLayout llCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    LinearLayout llPrice;
    LinearLayout llZongHe;
    @BindView(R.id.gv_content)
    MyGridView gvContent;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    CardView cvTop;
    /**
     * Items shown in the grid. The list is created on the first non-empty response and is
     * afterwards only cleared or added to in place. This lets the adapter built from it be
     * refreshed with notifyDataSetChanged, and lets item clicks index into it by position.
     */
    private ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList;
    private ClazzGoodsRespond.ClazzGoodsRespondItemAdapter clazzGoodsRespondItemAdapter;

    // sort type: 0 overall; 1/2 new, 3/4 count, 5/6 price (up/down)
    private int currentType;

    /**
     * Page number sent as nowPage. onRefresh sets it to 1 and onLoadMore adds 1, while a failed
     * request takes back one page unless the page is already 1.
     */
    private int currentIndex;

    /**
     * Total page count from the last response that carried one. It stays 0 until then, so any
     * load-more before that finds currentIndex above it and stops without sending a request.
     */
    private int maxIndex;

    private final int LIST_PAGE_COUNT = 10;

    private String clazzID;
    private String title;
    private String userID;
    private boolean isRuningAnimOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz_goods);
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
        initClazzGoods();
    }

    private void initTopBar(){

    }

    private void initClazzGoods(){
        // Local setup must run first, because it reads clazzID and sets currentType to 0, and the
        // request built in getClazzGoodsData sends both values.
        initClazzGoodsFromLocal();
        initClazzGoodsFromServer();
    }

    /**
     * No request is sent here directly. The load relies on startRefresh reaching the onRefresh
     * listener set in setListener, which resets the page to 1 and calls getClazzGoodsData.
     */
    private void initClazzGoodsFromServer(){
        xRVRefresh.startRefresh();
    }

    /**
     * Builds the request from clazzID, currentType and currentIndex as they stand at call time and
     * posts it as JSON under the single form key "json". Both callbacks run off the UI thread and
     * switch to it before touching views or state.
     */
    private void getClazzGoodsData(){
        ClazzGoodsRequest clazzGoodsRequest = new ClazzGoodsRequest();
        clazzGoodsRequest.setSjCategoryId(clazzID);
        clazzGoodsRequest.setType(String.valueOf(currentType));
        clazzGoodsRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("json", JSONUtils.parseJSON(clazzGoodsRequest));
        Log.e("[Request]","[ClazzGoodsRequest][json]"+map.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        // A failed load-more takes its page back, so the next pull asks for the
                        // same page again. For example, a failed page 3 leaves currentIndex at 2.
                        // Page 1 is never taken below 1.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        Toast.makeText(ClazzGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read here, off the UI thread, because string() does blocking I/O.
                // Only the resulting text is passed into the Runnable.
                final String result = response.body().string();
                Log.e("[Respond]","[ClazzGoodsRespond][result]"+result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are stopped whatever the result, because the same
                        // callback serves refreshes and load-mores.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        ClazzGoodsRespond clazzGoodsRespond = JSONUtils.parseJSON(result, ClazzGoodsRespond.class);
                        if(clazzGoodsRespond!=null){
                            // "0" is success and "1" is a refusal whose note is shown. Any other
                            // code only stops the indicators.
                            switch (clazzGoodsRespond.getResult()){

                                case "0":
                                    handleClazzGoodsRespond(clazzGoodsRespond);
                                    break;

                                case "1":
                                    if (currentIndex > 1) {
                                        currentIndex--;
                                    }
                                    Toast.makeText(ClazzGoodsActivity.this, clazzGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }else {
                            // A body that cannot be parsed into ClazzGoodsRespond is reported as a
                            // network error. In this case the page number is left as it was
                            // advanced.
                            Toast.makeText(ClazzGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void handleClazzGoodsRespond(ClazzGoodsRespond clazzGoodsRespond){
        if(clazzGoodsRespond!=null){
            setClazzGoodsData(clazzGoodsRespond);
        }
    }

    /**
     * Does nothing if the grid is not bound. maxIndex is updated only when totalPage is non-empty,
     * and a non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private void setClazzGoodsData(ClazzGoodsRespond clazzGoodsRespond){
        if(gvContent!=null){
            String totalPage = clazzGoodsRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }
            ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList = clazzGoodsRespond.getDataList();
            // An empty or missing page clears what is shown only on page 1.
            if(clazzGoodsRespondItemArrayList!=null&&!clazzGoodsRespondItemArrayList.isEmpty()){
                if (this.clazzGoodsRespondItemArrayList == null) {
                    this.clazzGoodsRespondItemArrayList = new ArrayList<>();
                }
                // Page 1 (first load, refresh, new sort) replaces the items shown. A later page
                // adds only ids not already in the list, so an overlapping page adds no duplicates.
                if (currentIndex == 1) {
                    clearList();
                }
                // Example: the grid shows ids A and B, and page 2 returns B and C. B matches and
                // is skipped, so only C is appended. Each incoming item is compared with the whole
                // list.
                for (ClazzGoodsRespond.ClazzGoodsRespondItem clazzGoodsRespondItem0 : clazzGoodsRespondItemArrayList) {
                    boolean isNew = true;
                    for (ClazzGoodsRespond.ClazzGoodsRespondItem clazzGoodsRespondItem1 : this.clazzGoodsRespondItemArrayList) {
                        if (clazzGoodsRespondItem1.getId().equals(clazzGoodsRespondItem0.getId())) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        this.clazzGoodsRespondItemArrayList.add(clazzGoodsRespondItem0);
                    }
                }
                // The adapter is created once around the field list. Later pages and refreshes
                // reuse it and only notify it, so the list must keep being changed in place rather
                // than replaced.
                if (clazzGoodsRespondItemAdapter == null) {
                    clazzGoodsRespondItemAdapter = new ClazzGoodsRespond().new ClazzGoodsRespondItemAdapter(this, R.layout.item_clazz_goods_list, this.clazzGoodsRespondItemArrayList);
                    gvContent.setAdapter(clazzGoodsRespondItemAdapter);
                } else {
                    clazzGoodsRespondItemAdapter.notifyDataSetChanged();
                }
            }else {
                if (currentIndex == 1) {
                    clearList();
                }
                // The message also appears for an empty later page, and in that case the items
                // already loaded stay visible.
                Toast.makeText(this,"暂无分类商品", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the Intent extras and the stored user id, then enables pull-to-refresh and pull-up
     * load-more with the app's own header and footer. It also resets the tabs to the overall sort
     * (type 0), with that label blue and bold and every order arrow cleared.
     */
    private void initClazzGoodsFromLocal(){
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        currentType = 0;
        tvZongHe.setTextColor(getResources().getColor(R.color.app_Blue));
        tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ivNew.setBackgroundResource(R.mipmap.list_order_null);
        tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ivCount.setBackgroundResource(R.mipmap.list_order_null);
        tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ivPrice.setBackgroundResource(R.mipmap.list_order_null);
    }

    private void getSharedPreferencesData(){
        // Reads "uid" from the private preferences file named by R.string.config. The result is
        // null when no user id is stored.
        userID = SharedPreferencesUtils.getIntense(this,getString(R.string.config),Context.MODE_PRIVATE).getString("uid",null);
    }

    private void getBundleData(){
        // With no extras, clazzID and title stay null, the title view keeps its layout text, and
        // setSjCategoryId later receives null.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Both extras are cast to String, so an Intent that stores another type under these
            // keys makes this throw ClassCastException.
            clazzID = (String) bundle.get("clazzID");
            title = (String) bundle.get("title");
            if(!TextUtils.isEmpty(title)){
                tvTitle.setText(title);
            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Every refresh restarts at page 1, whether the user pulls or startRefresh is
                // called from setup or a sort tab. That makes setClazzGoodsData replace the items
                // rather than append them.
                currentIndex = 1;
                getClazzGoodsData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the check. For example, with maxIndex 3 and page 3
                // already shown, currentIndex becomes 4, so no request is sent and the footer
                // stops with a last-page message.
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getClazzGoodsData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(ClazzGoodsActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into the field list, because the grid's adapter was built
                // on that same list.
                ClazzGoodsRespond.ClazzGoodsRespondItem clazzGoodsRespondItem = clazzGoodsRespondItemArrayList.get(position);
                Intent intent = new Intent(ClazzGoodsActivity.this, GoodsActivity.class);
                intent.putExtra("goodsID", clazzGoodsRespondItem.getId());
                startActivity(intent);
            }
        });

    }

    private void clearList(){
        if(clazzGoodsRespondItemArrayList!=null&&!clazzGoodsRespondItemArrayList.isEmpty()){
            clazzGoodsRespondItemArrayList.clear();
        }
        if(clazzGoodsRespondItemAdapter!=null){
            clazzGoodsRespondItemAdapter.notifyDataSetChanged();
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
     * One handler serves the back button, the four sort tabs and the back-to-top card, routed by
     * view id.
     */
    @OnClick({R.id.ll_left, R.id.ll_zongHe, R.id.ll_new, R.id.ll_count, R.id.ll_price, R.id.cv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_zongHe:
                zongHe_Goods();
                break;
            case R.id.ll_new:
                new_Goods();
                break;
            case R.id.ll_count:
                count_Goods();
                break;
            case R.id.ll_price:
                price_Goods();
                break;
            case R.id.cv_top:
                top();
                break;
        }
    }

    private void zongHe_Goods() {
        Log.e("[xRVRefresh]","[mPullRefreshing]"+xRVRefresh.mPullRefreshing+"[mPullLoading]"+xRVRefresh.mPullLoading);
        // Sort taps are ignored while a refresh or load-more is running, so currentType and the
        // tab styling change only between requests. The other three sort tabs use the same guard.
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // Tapping overall while already on type 0 does nothing and starts no refresh, unlike
            // the other tabs, which toggle direction.
            if (currentType == 0) {
                return;
            } else {
                currentType = 0;
            }
            tvZongHe.setTextColor(getResources().getColor(R.color.app_Blue));
            tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
            tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivNew.setBackgroundResource(R.mipmap.list_order_null);
            tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
            tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivCount.setBackgroundResource(R.mipmap.list_order_null);
            tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivPrice.setBackgroundResource(R.mipmap.list_order_null);
            // Starting the refresh sends page 1 with the new type through onRefresh.
            xRVRefresh.startRefresh();
        }
    }

    private void new_Goods() {
        Log.e("[xRVRefresh]","[mPullRefreshing]"+xRVRefresh.mPullRefreshing+"[mPullLoading]"+xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // The first tap from any other sort picks 1 with an up arrow and restyles every tab.
            // Later taps toggle between 1 and 2 and only swap the arrow, so the sequence runs 0 to
            // 1 to 2 to 1.
            if (currentType == 1) {
                currentType = 2;
                ivNew.setBackgroundResource(R.mipmap.list_order_down);
            } else if (currentType == 2) {
                currentType = 1;
                ivNew.setBackgroundResource(R.mipmap.list_order_up);
            } else {
                currentType = 1;
                tvZongHe.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvNew.setTextColor(getResources().getColor(R.color.app_Blue));
                tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivNew.setBackgroundResource(R.mipmap.list_order_up);
                tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivCount.setBackgroundResource(R.mipmap.list_order_null);
                tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivPrice.setBackgroundResource(R.mipmap.list_order_null);
            }
            xRVRefresh.startRefresh();
        }
    }

    private void count_Goods() {
        Log.e("[xRVRefresh]","[mPullRefreshing]"+xRVRefresh.mPullRefreshing+"[mPullLoading]"+xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // Same toggle as the new tab, using 3 and 4: a first tap picks 3 with an up arrow, and
            // later taps swap between 3 and 4.
            if (currentType == 3) {
                currentType = 4;
                ivCount.setBackgroundResource(R.mipmap.list_order_down);
            } else if (currentType == 4) {
                currentType = 3;
                ivCount.setBackgroundResource(R.mipmap.list_order_up);
            } else {
                currentType = 3;
                tvZongHe.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivNew.setBackgroundResource(R.mipmap.list_order_null);
                tvCount.setTextColor(getResources().getColor(R.color.app_Blue));
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivCount.setBackgroundResource(R.mipmap.list_order_up);
                tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivPrice.setBackgroundResource(R.mipmap.list_order_null);
            }
            xRVRefresh.startRefresh();
        }

    }

    private void price_Goods() {
        Log.e("[xRVRefresh]","[mPullRefreshing]"+xRVRefresh.mPullRefreshing+"[mPullLoading]"+xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // Same toggle again, using 5 for up and 6 for down.
            if (currentType == 5) {
                currentType = 6;
                ivPrice.setBackgroundResource(R.mipmap.list_order_down);
            } else if (currentType == 6) {
                currentType = 5;
                ivPrice.setBackgroundResource(R.mipmap.list_order_up);
            } else {
                currentType = 5;
                tvZongHe.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivNew.setBackgroundResource(R.mipmap.list_order_null);
                tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivCount.setBackgroundResource(R.mipmap.list_order_null);
                tvPrice.setTextColor(getResources().getColor(R.color.app_Blue));
                tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivPrice.setBackgroundResource(R.mipmap.list_order_up);
            }
            xRVRefresh.startRefresh();
        }
    }

    private void top() {
        // Only scrolls back to the top. No data is reloaded.
        xSVContent.scrollTo(0, 0);
    }
}
