/*
 * Shows the user's point balance above a two-tab paged grid: merchant welfare goods (type 0, two
 * columns) and point-exchange orders (type 1, one column). Tapping a tab runs scoreStore or
 * scoreChange, which restyle the tabs and start the pull-refresh. The refresh listener clears both
 * lists, resets to page 1 and posts a JSON request, and load-more advances the page until it
 * passes the server's total page count. Responses are applied on the UI thread only if the tab
 * that sent them is still current, and a failure steps the page counter back by one. New items are
 * merged into that tab's list by id, and tapping an item opens a goods or order detail screen.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ScoreMerchantRequest;
import com.galtevia.pifashangcheng.request.ScoreOrderRequest;
import com.galtevia.pifashangcheng.respond.ScoreMerchantRespond;
import com.galtevia.pifashangcheng.respond.ScoreOrderRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 积分
 */
public class ScoreActivity extends BaseActivity {

    private final int LIST_PAGE_COUNT = 10;

    /**
     * 左侧
     */
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    /**
     * 积分
     */
    @BindView(R.id.tv_score)
    TextView tvScore;
    /**
     * 商家福利
     */
    @BindView(R.id.ll_scoreStore)
    LinearLayout llScoreStore;
    /**
     * Underline for the goods tab: scoreStore makes it VISIBLE and scoreChange makes it INVISIBLE,
     * which hides it but keeps its space in the layout, so the tab row does not shift.
     */
    @BindView(R.id.ll_scoreStore_tag)
    LinearLayout llScoreStoreTag;
    /**
     * Filled from the merchant response's mdjf value, and only when that value is non-empty; the
     * order response never touches it.
     */
    @BindView(R.id.tv_scorePer)
    TextView tvScorePer;
    /**
     * 兑换福利
     */
    @BindView(R.id.ll_scoreChange)
    LinearLayout llScoreChange;
    /**
     * Underline for the exchange tab, toggled the opposite way to llScoreStoreTag so exactly one
     * of the two tab markers is visible after any switch.
     */
    @BindView(R.id.ll_scoreChange_tag)
    LinearLayout llScoreChangeTag;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    /**
     * 商家福利
     */
    @BindView(R.id.tv_scoreStore)
    TextView tvScoreStore;
    /**
     * 兑换福利
     */
    @BindView(R.id.tv_scoreChange)
    TextView tvScoreChange;
    /**
     * 查看
     */
    @BindView(R.id.tv_scoreMore)
    TextView tvScoreMore;
    /**
     * 列表
     */
    @BindView(R.id.gv_score)
    MyGridView gvScore;
    /**
     * 刷新
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * Read from the "uid" preference in getSharedPreferencesData and sent as the uid of both list
     * requests; it stays null when no such preference is stored, and null is then what the request
     * carries.
     */
    private String userID;

    /**
     * 当前数据类型
     * 1：兑换订单
     * 0：福利商品
     */
    private int currentScoreDataType;
    /**
     * 当前页码
     */
    private int currentIndex;
    /**
     * 最大页码
     */
    private int maxIndex;
    /**
     * 积分对象集合
     */
    private ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> scoreMerchantRespondItemArrayList;
    /**
     * 积分对象集合
     */
    private ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> scoreOrderRespondItemArrayList;
    /**
     * 积分对象集合
     */
    private ArrayList<ScoreChange> scoreChangeArrayList;
    /**
     * 积分对象集合
     */
    private ArrayList<ScoreStore> scoreStoreArrayList;
    /**
     * 适配器
     */
    private ScoreMerchantRespond.ScoreMerchantRespondItemAdapter scoreMerchantRespondItemAdapter;
    /**
     * 适配器
     */
    private ScoreOrderRespond.ScoreOrderRespondItemAdapter scoreOrderRespondItemAdapter;
    /**
     * 适配器
     */
    private ScoreChangeAdapter scoreChangeAdapter;
    /**
     * 适配器
     */
    private ScoreStoreAdapter scoreStoreAdapter;

    /**
     * The layout must be set before ButterKnife.bind so the annotated views can be found;
     * initView, inherited from BaseActivity, runs only after the fields are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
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
     * The top bar comes first, then initScore, which reads local state and then starts the first
     * server fetch.
     */
    @Override
    protected void getData() {
        initTopBar();
        initScore();
    }

    private void initTopBar() {

    }

    private void initScore() {
        // Local setup has to come first: it loads userID and configures the refresh view, and the
        // first request needs both.
        getScoreFromLocal();
        getScoreFromServer();
    }

    /**
     * The first page is fetched only through the refresh listener installed in setListener,
     * because scoreStore only calls startRefresh, so that listener must already be attached when
     * this runs.
     */
    private void getScoreFromServer() {
        // 先置为兑换类型，使 scoreStore() 切换到商家福利并触发刷新
        currentScoreDataType = 1;
        // Without the assignment above, the field's default of 0 would make scoreStore see the
        // goods tab as already selected and return without styling the tabs or loading anything.
        scoreStore();
    }

    /**
     * Requests one page of welfare goods: the uid and currentIndex, sent as a string such as "2",
     * go into a ScoreMerchantRequest, which is serialized to JSON and posted as the single form
     * field "json"; the answer comes back asynchronously through the callback below.
     */
    private void getScoreMerchantData() {
        ScoreMerchantRequest scoreMerchantRequest = new ScoreMerchantRequest();
        scoreMerchantRequest.setUid(userID);
        scoreMerchantRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(scoreMerchantRequest));
        Log.e("[Request]", "[ScoreMerchantRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(ScoreActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every UI change is posted to the main thread, and only while the goods tab is
                // still current. Both indicators are stopped because the call may have come from
                // either a pull-refresh or a load-more.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentScoreDataType == 0) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            // Undoes the increment made by onLoadMore so the same page is retried
                            // next time: a failed load of page 3 sets the counter back to 2, and
                            // the next pull-up asks for 3 again. Page 1 is never decremented, so
                            // the counter does not drop below 1.
                            if (currentIndex > 1) currentIndex -= 1;
                            Toast.makeText(ScoreActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before the switch to the UI thread, and the resulting
                // string is captured by the Runnable, which then parses it and updates fields and
                // views on the main thread.
                String result = response.body().string();
                Log.e("[Response]", "[ScoreMerchantRespond][result]" + result);
                /**
                 * 解决异步加载，区分请求和返回对象
                 * 过滤其他页面请求对象
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user switched to the exchange tab while this request was in
                        // flight, the reply is dropped, so goods rows never land in the order
                        // grid. In that case the indicators are left to the newer request.
                        if (currentScoreDataType == 0) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            ScoreMerchantRespond scoreMerchantRespond = JSONUtils.parseJSON(result, ScoreMerchantRespond.class);
                            if (scoreMerchantRespond != null) {
                                // "0" means success and "1" carries a server message to show; any
                                // other result code only stops the indicators and changes nothing
                                // else.
                                switch (scoreMerchantRespond.getResult()) {
                                    case "0":
                                        handleScoreMerchantRespond(scoreMerchantRespond);
                                        break;
                                    case "1":
                                        if (currentIndex > 1) currentIndex -= 1;
                                        Toast.makeText(ScoreActivity.this, scoreMerchantRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                // A reply that JSONUtils cannot turn into a ScoreMerchantRespond
                                // is handled like a network failure: the page counter steps back
                                // and the generic network error is shown.
                                if (currentIndex > 1) currentIndex -= 1;
                                Toast.makeText(ScoreActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies a successful goods page. The tab check is repeated so the method is safe to call on
     * its own, and each header value is written only when non-empty, so a blank field keeps
     * whatever was shown before.
     */
    private void handleScoreMerchantRespond(ScoreMerchantRespond scoreMerchantRespond) {
        /**
         * 解决异步加载，区分请求和返回对象
         * 过滤其他页面请求对象
         */
        if (scoreMerchantRespond != null && currentScoreDataType == 0) {

            String integral = scoreMerchantRespond.getIntegral();
            if (!TextUtils.isEmpty(integral)) {
                tvScore.setText(integral);
            }

            String mdjf = scoreMerchantRespond.getMdjf();
            if (!TextUtils.isEmpty(mdjf)) {
                tvScorePer.setText(mdjf);
            }

            String totalPage = scoreMerchantRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                // Sets the load-more limit: with a totalPage of "3", pages 1 to 3 load, and the
                // next pull-up moves currentIndex to 4, which fails the check in onLoadMore and
                // shows the last-data toast instead. If totalPage is blank, the previous limit
                // stays in force.
                maxIndex = Integer.parseInt(totalPage);
            }

            ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> dataList = scoreMerchantRespond.getDataList();
            // An empty or missing page appends nothing and creates no adapter, so after a refresh
            // the grid stays as clearList left it.
            if (dataList != null && !dataList.isEmpty()) {
                setScoreMerchantData(dataList);
            }
        }
    }

    /**
     * 添加列表数据
     *
     * @param dataList
     */
    private void setScoreMerchantData(ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> dataList) {
        if (gvScore != null) {
            if (scoreMerchantRespondItemArrayList == null) {
                scoreMerchantRespondItemArrayList = new ArrayList<>();
            }

            // Merges by id against the list as it grows, so repeats inside one page are dropped
            // too: with ids {a, b} already held and an incoming page of {b, c, c}, only one c is
            // appended.
            for (ScoreMerchantRespond.ScoreMerchantRespondItem data : dataList) {
                boolean isNew = true;
                for (ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespondItem : scoreMerchantRespondItemArrayList) {
                    if (scoreMerchantRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    scoreMerchantRespondItemArrayList.add(data);
                }
            }

            // The adapter is null on the first page after each refresh, because clearList drops
            // it. It is then rebuilt and set on the grid, which replaces any order adapter the
            // other tab left there; later pages reuse it.
            if (scoreMerchantRespondItemAdapter == null) {
                // ScoreMerchantRespondItemAdapter is an inner class, so constructing it needs an
                // enclosing ScoreMerchantRespond; a fresh instance is made just to supply one.
                ScoreMerchantRespond scoreMerchantRespond = new ScoreMerchantRespond();
                scoreMerchantRespondItemAdapter
                        = scoreMerchantRespond.new
                        ScoreMerchantRespondItemAdapter(
                        ScoreActivity.this,
                        R.layout.item_score_store_list_v2,
                        scoreMerchantRespondItemArrayList);
                gvScore.setAdapter(scoreMerchantRespondItemAdapter);
            } else {
                // Later pages only append to the list the adapter was built with, so a change
                // notification is enough to redraw the grid.
                scoreMerchantRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Chooses the request for the current tab: 0 loads goods and 1 loads exchange orders; any
     * other value sends nothing.
     */
    private void getScoreList() {
        switch (currentScoreDataType) {
            case 0:
                getScoreMerchantData();
                break;
            case 1:
                getScoreChangeData();
                break;
        }
    }

    /**
     * 兑换福利
     */
    private void initScoreChangeData() {
        // Builds ten identical ScoreChange entries and sets a ScoreChangeAdapter on the grid,
        // replacing whatever adapter it held.
        scoreChangeArrayList = new ArrayList<>();
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeArrayList.add(new ScoreChange("1008611", "2019-12-31 23:59:59", "http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "200"));
        scoreChangeAdapter = new ScoreChangeAdapter(
                ScoreActivity.this,
                R.layout.item_score_against_list,
                scoreChangeArrayList);
        gvScore.setAdapter(scoreChangeAdapter);
    }

    @OnClick(R.id.tv_scoreChange)
    public void onViewClicked() {

    }

    /**
     * 商家福利
     */
    private void initScoreStoreData() {
        // Builds ten identical ScoreStore entries and sets a ScoreStoreAdapter on the grid,
        // replacing whatever adapter it held.
        scoreStoreArrayList = new ArrayList<>();
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreArrayList.add(new ScoreStore("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "200"));
        scoreStoreAdapter = new ScoreStoreAdapter(
                ScoreActivity.this,
                R.layout.item_score_store_list_v2,
                scoreStoreArrayList);
        gvScore.setAdapter(scoreStoreAdapter);
    }

    /**
     * 从本地获取数据
     */
    private void getScoreFromLocal() {
        // Reads the user id, then prepares the refresh view; nothing here touches the network.
        getBundleData();
        getSharedPreferencesData();

        /**
         * 设置刷新控件
         */
        xRVRefresh.setPullRefreshEnable(true);
        // Both pull directions are enabled: pulling down fires onRefresh and pulling up fires
        // onLoadMore in the listener set in setListener.
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(ScoreActivity.this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(ScoreActivity.this));
    }

    private void getSharedPreferencesData() {
        Context context = ScoreActivity.this;
        // The preferences file is named by the R.string.config resource and opened in
        // MODE_PRIVATE.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // This listener is the only place in the activity that turns a refresh or a load-more into
        // a request, so tab switches and the first load all pass through it.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes page 1 replace the old rows instead of being merged into
                // them, and dropping the adapters forces the grid to be rebound to the tab now
                // selected.
                clearList();

                currentIndex = 1;

                /**
                 * 刷新列表
                 */
                switch (currentScoreDataType) {
                    case 0:
                        // Goods are laid out two per row and exchange orders one per row; the
                        // column count is set here before the request so the grid already has the
                        // right shape when the data arrives.
                        gvScore.setNumColumns(2);
                        getScoreMerchantData();
                        break;
                    case 1:
                        gvScore.setNumColumns(1);
                        getScoreChangeData();
                        break;
                }
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                /**
                 * 加载更多列表
                 */
                currentIndex += 1;
                // The counter is raised before the check: with maxIndex 2 and currentIndex 2, the
                // pull-up makes it 3, which is greater than 2, so no request is sent. A failed
                // request later lowers it again. maxIndex is 0 until the first successful reply
                // sets it.
                if (currentIndex <= maxIndex) {
                    switch (currentScoreDataType) {
                        case 0:
                            getScoreMerchantData();
                            break;
                        case 1:
                            getScoreChangeData();
                            break;
                    }
                } else {
                    // The footer is stopped by hand here because no request will come back to stop
                    // it.
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(ScoreActivity.this,
                            "已加载最后一条数据",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        // Opens the detail screen for the tapped row: goods go to ScoreGoodsActivity with a
        // "goodsID" extra, and orders go to ScoreOrderInforActivity with an "orderID" extra.
        gvScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 跳转至商品或订单详情界面
                 */
                Intent scoreMerchantRespondInforIntent;
                switch (currentScoreDataType) {
                    case 0:
                        // The position indexes the list of the current tab, which is the same list
                        // the grid's adapter for that tab was built on, so row and item line up.
                        ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespondItem = scoreMerchantRespondItemArrayList.get(position);
                        scoreMerchantRespondInforIntent = new Intent(ScoreActivity.this, ScoreGoodsActivity.class);
                        scoreMerchantRespondInforIntent.putExtra("goodsID", scoreMerchantRespondItem.getId());
                        startActivity(scoreMerchantRespondInforIntent);
                        break;
                    case 1:
                        ScoreOrderRespond.ScoreOrderRespondItem scoreOrderRespondItem = scoreOrderRespondItemArrayList.get(position);
                        scoreMerchantRespondInforIntent = new Intent(ScoreActivity.this, ScoreOrderInforActivity.class);
                        scoreMerchantRespondInforIntent.putExtra("orderID", scoreOrderRespondItem.getId());
                        startActivity(scoreMerchantRespondInforIntent);
                        break;
                }
            }
        });
    }

    /**
     * Resets both tabs at once, whichever one is about to load: each list is emptied, and each
     * adapter is notified, cleared and then set to null.
     */
    private void clearList() {
        if (scoreMerchantRespondItemArrayList != null &&
                !scoreMerchantRespondItemArrayList.isEmpty()) {
            scoreMerchantRespondItemArrayList.clear();
        }
        if (scoreMerchantRespondItemAdapter != null) {
            scoreMerchantRespondItemAdapter.notifyDataSetChanged();
            scoreMerchantRespondItemAdapter.clear();
            // A null reference makes setScoreMerchantData build a new adapter and call setAdapter
            // again, which is what moves the grid back to goods rows after it showed orders.
            scoreMerchantRespondItemAdapter = null;
        }
        if (scoreOrderRespondItemArrayList != null &&
                !scoreOrderRespondItemArrayList.isEmpty()) {
            scoreOrderRespondItemArrayList.clear();
        }
        if (scoreOrderRespondItemAdapter != null) {
            scoreOrderRespondItemAdapter.notifyDataSetChanged();
            scoreOrderRespondItemAdapter.clear();
            scoreOrderRespondItemAdapter = null;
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

    @OnClick({R.id.ll_left, R.id.ll_scoreChange, R.id.ll_scoreStore, R.id.tv_scoreMore})
    public void onViewClicked(View view) {
        // Back navigation, the two tab switches and the history link share this one ButterKnife
        // handler, dispatched on the clicked view's id.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_scoreChange:
                scoreChange();
                break;
            case R.id.ll_scoreStore:
                scoreStore();
                break;
            case R.id.tv_scoreMore:
                scoreMore();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if the exchange tab is already selected, so tapping it again does not reload.
     * Otherwise it restyles the tabs and starts a refresh.
     */
    private void scoreChange() {
        if (currentScoreDataType != 1) {
            currentScoreDataType = 1;

            tvScoreStore.setTextColor(getResources().getColor(R.color.bg_dark_88));
            tvScoreStore.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llScoreStoreTag.setVisibility(View.INVISIBLE);

            tvScoreChange.setTextColor(getResources().getColor(R.color.app_Blue));
            tvScoreChange.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llScoreChangeTag.setVisibility(View.VISIBLE);

            // startRefresh leads to the listener's onRefresh, which clears the lists, sets one
            // column and requests exchange-order page 1.
            xRVRefresh.startRefresh();
        }
    }

    private void scoreStore() {
        // Mirror of scoreChange for the goods tab: the type becomes 0, that tab turns blue and
        // bold with its marker shown, and the refresh then loads goods page 1 in two columns.
        if (currentScoreDataType != 0) {
            currentScoreDataType = 0;

            tvScoreStore.setTextColor(getResources().getColor(R.color.app_Blue));
            tvScoreStore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llScoreStoreTag.setVisibility(View.VISIBLE);

            tvScoreChange.setTextColor(getResources().getColor(R.color.bg_dark_88));
            tvScoreChange.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llScoreChangeTag.setVisibility(View.INVISIBLE);

            xRVRefresh.startRefresh();
        }
    }

    /**
     * Opens ScoreHistoryActivity without extras, so the activity state here is left as it is.
     */
    private void scoreMore() {
        Intent scoreHistoryIntent = new Intent(ScoreActivity.this, ScoreHistoryActivity.class);
        startActivity(scoreHistoryIntent);
    }

    /**
     * Plain holder for one exchange row as shown by ScoreChangeAdapter: an id, a time text, an
     * image path or URL, a title and a point amount, all kept as strings.
     */
    private class ScoreChange {

        private String id;
        private String time;
        private String url;
        private String title;
        private String score;

        public ScoreChange(String id, String time, String url, String title, String score) {
            this.id = id;
            this.time = time;
            this.url = url;
            this.title = title;
            this.score = score;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * Plain holder for one goods row as shown by ScoreStoreAdapter: an image path or URL, a title
     * and a point amount, all kept as strings.
     */
    private class ScoreStore {
        private String url;
        private String title;
        private String score;

        public ScoreStore(String url, String title, String score) {
            this.url = url;
            this.title = title;
            this.score = score;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * Renders ScoreChange rows with the layout id given to the constructor. getCount and getItem
     * read the list kept in this class rather than going through ArrayAdapter's own storage.
     */
    private class ScoreChangeAdapter extends ArrayAdapter {

        //上下文对象
        Context context;
        //资源id
        private int layout_item;
        //资源数据
        private ArrayList<ScoreChange> scoreChangeArrayList;

        /**
         * 适配器构造函数
         *
         * @param context
         * @param textViewResourceId
         * @param scoreChangeArrayList
         */
        public ScoreChangeAdapter(Context context, int textViewResourceId, ArrayList<ScoreChange> scoreChangeArrayList) {
            // The same list is passed to ArrayAdapter and kept in a field; the overrides below
            // read the field.
            super(context, textViewResourceId, scoreChangeArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.scoreChangeArrayList = scoreChangeArrayList;
        }

        @Override
        public int getCount() {
            return scoreChangeArrayList.size();
        }

        @Override
        public ScoreChange getItem(int position) {
            return scoreChangeArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default id is the row position itself, so ids follow position rather
            // than the item's own id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreChange scoreChange = getItem(position);
            View view;
            ViewHolder viewHolder;

            // A new row view is inflated only when no recycled view is offered, and its child
            // views are looked up once and cached in the tag; a recycled row reads them back from
            // there.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tv_ID = (TextView) view.findViewById(R.id.tv_ID);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            /**
             * 编号
             */
            String ID = scoreChange.getId();
            // An empty value leaves the view untouched, so on a recycled row it keeps the text of
            // the item that row showed before.
            if (!TextUtils.isEmpty(ID)) {
                viewHolder.tv_ID.setText(ID);
            }

            /**
             * 时间
             */
            String time = scoreChange.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.tv_time.setText(time);
            }

            /**
             * 图标
             */
            String url = scoreChange.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // A value without an "http" prefix is treated as a server path and the host is put
                // in front, so "/img/a.jpg" becomes the host followed by "/img/a.jpg"; values
                // starting with "http", including "https", are used as they are.
                if (!url.startsWith("http")) {
                    url = "http://203.0.113.1" + url;
                }
                // The context is cast to BaseActivity for GlideUtils, so this adapter must be
                // built with a BaseActivity, as this activity does.
                GlideUtils.getInstance().glideLoad((BaseActivity) context,
                        url,
                        viewHolder.iv_icon,
                        new RequestOptions());
            }

            /**
             * 名称
             */
            String title = scoreChange.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            /**
             * 积分
             */
            String score = scoreChange.getScore();
            if (!TextUtils.isEmpty(score)) {
                viewHolder.tv_score.setText(score);
            }

            return view;
        }

        private class ViewHolder {
            TextView tv_ID;
            TextView tv_time;
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_score;
        }
    }

    /**
     * Goods-tab counterpart of ScoreChangeAdapter: the same structure and recycling, with only
     * image, title and points bound.
     */
    private class ScoreStoreAdapter extends ArrayAdapter {

        //上下文对象
        Context context;
        //资源id
        private int layout_item;
        //资源数据
        private ArrayList<ScoreStore> scoreStoreArrayList;

        /**
         * 适配器构造函数
         *
         * @param context
         * @param textViewResourceId
         * @param scoreStoreArrayList
         */
        public ScoreStoreAdapter(Context context, int textViewResourceId, ArrayList<ScoreStore> scoreStoreArrayList) {
            super(context, textViewResourceId, scoreStoreArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.scoreStoreArrayList = scoreStoreArrayList;
        }

        @Override
        public int getCount() {
            return scoreStoreArrayList.size();
        }

        @Override
        public ScoreStore getItem(int position) {
            return scoreStoreArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreStore scoreStore = getItem(position);
            View view;
            ViewHolder viewHolder;

            // Same view-holder reuse as in ScoreChangeAdapter: inflate and cache on first use,
            // then read the cached views back from the tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            /**
             * 图标
             */
            String url = scoreStore.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Relative image paths get the server host in front; absolute URLs pass through
                // unchanged.
                if (!url.startsWith("http")) {
                    url = "http://203.0.113.1" + url;
                }
                GlideUtils.getInstance().glideLoad((BaseActivity) context,
                        url,
                        viewHolder.iv_icon,
                        new RequestOptions());
            }

            /**
             * 名称
             */
            String title = scoreStore.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            /**
             * 积分
             */
            String score = scoreStore.getScore();
            if (!TextUtils.isEmpty(score)) {
                viewHolder.tv_score.setText(score);
            }

            return view;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_score;
        }
    }

    /**
     * 获取兑换列表数据
     */
    private void getScoreChangeData() {
        // Requests one page of exchange orders, the same way getScoreMerchantData does for goods:
        // uid and page go into a ScoreOrderRequest, which is posted as the "json" form field, and
        // the reply is handled only while type 1 is current.
        ScoreOrderRequest scoreOrderRequest = new ScoreOrderRequest();
        scoreOrderRequest.setUid(userID);
        scoreOrderRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(scoreOrderRequest));
        Log.e("[Request]", "[ScoreOrderRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(ScoreActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Applies only while the exchange tab is current, and it undoes the
                        // load-more page increment so the failed page is asked for again.
                        if (currentScoreDataType == 1) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            if (currentIndex > 1) currentIndex -= 1;
                            Toast.makeText(ScoreActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read off the main thread, then handed to the Runnable, which parses it and
                // touches views only on the UI thread.
                String result = response.body().string();
                Log.e("[onResponse]", "[ScoreOrderRespond][result]" + result);
                /**
                 * 解决异步加载，区分请求和返回对象
                 * 过滤其他页面请求对象
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for orders that arrives after the user moved to the goods tab is
                        // ignored, so it cannot mix order rows into the goods grid.
                        if (currentScoreDataType == 1) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            ScoreOrderRespond scoreOrderRespond = JSONUtils.parseJSON(result, ScoreOrderRespond.class);
                            if (scoreOrderRespond != null) {
                                // "0" applies the page and "1" shows the server's note and rolls
                                // back the page; any other code only stops the indicators.
                                switch (scoreOrderRespond.getResult()) {
                                    case "0":
                                        handleScoreOrderRespond(scoreOrderRespond);
                                        break;
                                    case "1":
                                        if (currentIndex > 1) currentIndex -= 1;
                                        Toast.makeText(ScoreActivity.this, scoreOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                if (currentIndex > 1) currentIndex -= 1;
                                Toast.makeText(ScoreActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the goods reply, this one updates no balance text: only the page limit and the rows,
     * guarded by the same tab check.
     */
    private void handleScoreOrderRespond(ScoreOrderRespond scoreOrderRespond) {
        /**
         * 解决异步加载，区分请求和返回对象
         * 过滤其他页面请求对象
         */
        if (scoreOrderRespond != null && currentScoreDataType == 1) {

            String totalPage = scoreOrderRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }

            ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> dataList = scoreOrderRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setScoreOrderData(dataList);
            }
        }
    }

    /**
     * 添加列表数据
     *
     * @param dataList
     */
    private void setScoreOrderData(ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> dataList) {
        if (gvScore != null) {
            if (scoreOrderRespondItemArrayList == null) {
                scoreOrderRespondItemArrayList = new ArrayList<>();
            }

            for (ScoreOrderRespond.ScoreOrderRespondItem data : dataList) {
                boolean isNew = true;
                // Same id merge as for goods: an item is appended only if no held item, including
                // one added earlier from this same page, has an equal id.
                for (ScoreOrderRespond.ScoreOrderRespondItem scoreOrderRespondItem : scoreOrderRespondItemArrayList) {
                    if (scoreOrderRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    scoreOrderRespondItemArrayList.add(data);
                }
            }

            // Built on the first order page after each refresh and set on the grid, replacing the
            // goods adapter; later pages only notify it of the appended rows.
            if (scoreOrderRespondItemAdapter == null) {
                ScoreOrderRespond scoreOrderRespond = new ScoreOrderRespond();
                scoreOrderRespondItemAdapter
                        = scoreOrderRespond.new
                        ScoreOrderRespondItemAdapter(
                        ScoreActivity.this,
                        R.layout.item_score_against_list_v2,
                        scoreOrderRespondItemArrayList);
                gvScore.setAdapter(scoreOrderRespondItemAdapter);
            } else {
                scoreOrderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }
}
