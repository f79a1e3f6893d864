/*
 * Shows a user's points balance and two paged tabs: point-store goods in a grid and exchange
 * records in a list, each inside its own pull-to-refresh view. getData reads the user id, enables
 * pulling, and switches to the store tab, whose refresh starts the first POST. Each page request
 * sends one "json" parameter, and the answer is handled on the UI thread. Each new page is merged
 * into a per-tab list with items deduplicated by id. currentScoreDataType, currentIndex and
 * maxIndex are shared by both tabs, so switching tabs restarts paging and late answers for the
 * hidden tab are dropped.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.galtevia.pifashangcheng.request.ScoreMerchantRequest;
import com.galtevia.pifashangcheng.request.ScoreOrderRequest;
import com.galtevia.pifashangcheng.respond.ScoreMerchantRespond;
import com.galtevia.pifashangcheng.respond.ScoreOrderRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ScoreActivity_v2 extends BaseActivity {

    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_scoreMore)
    TextView tvScoreMore;
    @BindView(R.id.tv_scorePer)
    TextView tvScorePer;
    @BindView(R.id.gv_merchant)
    MyGridView gvMerchant;
    @BindView(R.id.xSV_merchant)
    XScrollView xSVMerchant;
    @BindView(R.id.xRV_merchant)
    XRefreshView xRVMerchant;
    @BindView(R.id.lv_order)
    MyListView lvOrder;
    @BindView(R.id.xSV_order)
    XScrollView xSVOrder;
    @BindView(R.id.xRV_order)
    XRefreshView xRVOrder;
    @BindView(R.id.tv_scoreStore)
    TextView tvScoreStore;
    @BindView(R.id.ll_scoreStore_tag)
    LinearLayout llScoreStoreTag;
    @BindView(R.id.ll_scoreStore)
    LinearLayout llScoreStore;
    @BindView(R.id.tv_scoreChange)
    TextView tvScoreChange;
    @BindView(R.id.ll_scoreChange_tag)
    LinearLayout llScoreChangeTag;
    @BindView(R.id.ll_scoreChange)
    LinearLayout llScoreChange;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    /**
     * Read from the "uid" preference in getSharedPreferencesData; it stays null when that key is
     * absent and is then put into requests as null.
     */
    private String userID;
    private ScoreOrderRespond.ScoreOrderRespondItemAdapter scoreOrderRespondItemAdapter;
    private ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> scoreOrderRespondItemArrayList;
    private ScoreMerchantRespond.ScoreMerchantRespondItemAdapter scoreMerchantRespondItemAdapter;
    private ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> scoreMerchantRespondItemArrayList;
    private final int LIST_PAGE_COUNT = 10;
    /* 0: 积分商城, 1: 兑换记录 */
    private int currentScoreDataType;
    /**
     * One-based page number sent as nowPage for whichever tab is active; each refresh resets it to
     * 1 and each load-more raises it before requesting.
     */
    private int currentIndex;
    /**
     * Total page count from the most recent successful answer of either tab; load-more compares
     * the raised currentIndex against it.
     */
    private int maxIndex;

    @Override
    protected void onResume() {
        super.onResume();
        // The visible underline tag tells which tab is shown, so the hidden tab's pending refresh
        // or load is stopped and the shown tab reloads if it is idle.
        if(llScoreStoreTag.getVisibility() == View.VISIBLE){
            if(xRVOrder != null){
                if(xRVOrder.mPullRefreshing)xRVOrder.stopRefresh();
                if(xRVOrder.mPullLoading)xRVOrder.stopLoadMore();
            }
            if(xRVMerchant != null){
                // The idle check keeps a refresh that is already running from being started twice
                // when the activity resumes mid-request.
                if(!xRVMerchant.mPullRefreshing && !xRVMerchant.mPullLoading)xRVMerchant.startRefresh();
            }
        }else if(llScoreChangeTag.getVisibility() == View.VISIBLE){
            if(xRVMerchant != null){
                if(xRVMerchant.mPullRefreshing)xRVMerchant.stopRefresh();
                if(xRVMerchant.mPullLoading)xRVMerchant.stopLoadMore();
            }
            if(xRVOrder != null){
                if(!xRVOrder.mPullRefreshing && !xRVOrder.mPullLoading)xRVOrder.startRefresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_v2);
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
        initScore();
    }

    private void initTopBar() {

    }

    private void initScore() {
        // The local step runs first so userID is set and pulling is enabled before the first
        // request goes out.
        getScoreFromLocal();
        getScoreFromServer();
    }
    /*
     ==============================服务器数据==============================
     */
    private void getScoreFromServer() {
        // scoreStore does nothing when the type is already 0, so forcing 1 here makes sure its tab
        // switch and startRefresh run on first load.
        currentScoreDataType = 1;
        scoreStore();
    }
    private void getScoreMerchantData() {
        ScoreMerchantRequest scoreMerchantRequest = new ScoreMerchantRequest();
        scoreMerchantRequest.setUid(userID);
        // The page number is sent as a decimal string, for example "2" after one load-more.
        scoreMerchantRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(scoreMerchantRequest));
        Log.e("[Request]", "[ScoreMerchantRequest]" + "[json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The type check drops failures that belong to the other tab after the
                        // user has switched, so they do not touch the visible tab's state.
                        if(currentScoreDataType == 0){
                            // Undoes the load-more increment so the same page is asked for again:
                            // a failed page 3 puts currentIndex back to 2, and the next load-more
                            // requests 3 again. Page 1 is left as is.
                            if(currentIndex > 1) currentIndex--;
                            xRVMerchant.stopRefresh(false);
                            xRVMerchant.stopLoadMore(true);
                            Toast.makeText(ScoreActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the network callback thread, and only the resulting string
                // is passed to the UI thread.
                final String result = response.body().string();
                Log.e("[Response]", "[ScoreMerchantRespond]" + "[result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Answers that arrive after the user has moved to the exchange tab are
                        // ignored, so they neither stop that tab's refresh nor fill the store
                        // grid.
                        if(currentScoreDataType == 0){
                            xRVMerchant.stopRefresh(true);
                            xRVMerchant.stopLoadMore(true);
                            ScoreMerchantRespond scoreMerchantRespond = JSONUtils.parseJSON(result, ScoreMerchantRespond.class);
                            if (scoreMerchantRespond != null) {
                                // "1" shows the server's note and "0" applies the data. Any other
                                // code only ends the refresh, with no message.
                                switch (scoreMerchantRespond.getResult()) {
                                    case "1":
                                        Toast.makeText(ScoreActivity_v2.this, scoreMerchantRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                    case "0":
                                        handleScoreMerchantRespond(scoreMerchantRespond);
                                        break;
                                }
                            } else {
                                Toast.makeText(ScoreActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }
    private void handleScoreMerchantRespond(ScoreMerchantRespond scoreMerchantRespond) {
        // The tab is checked again here because this can run after the gate in the callback.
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
            if(!TextUtils.isEmpty(totalPage)){
                // maxIndex is updated only when totalPage is present; otherwise the last known
                // count is kept.
                maxIndex = Integer.parseInt(totalPage);
            }

            // This local list is the page just received and hides the field of the same name,
            // which holds every page merged so far.
            ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> scoreMerchantRespondItemArrayList = scoreMerchantRespond.getDataList();
            if (scoreMerchantRespondItemArrayList != null && !scoreMerchantRespondItemArrayList.isEmpty()) {
                setScoreMerchantData(scoreMerchantRespondItemArrayList);
            }else {
                // An empty page shows a hint and leaves the items already shown in place.
                Toast.makeText(ScoreActivity_v2.this, "暂无积分商品", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 合并积分商品数据(按id去重)
     */
    private void setScoreMerchantData(ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> scoreMerchantRespondItemArrayListServer) {
        if(gvMerchant != null){
            // The list is created lazily on the first non-empty page, so the grid's click handler
            // can only index into it once data has arrived.
            if(scoreMerchantRespondItemArrayList == null){
                scoreMerchantRespondItemArrayList = new ArrayList<>();
            }
            for(ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespondItemServer : scoreMerchantRespondItemArrayListServer){
                // Set when an item with the same id is already held, for example after a page is
                // fetched twice, so repeated ids are skipped and not duplicated.
                boolean isContinue = false;
                for(ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespondItem : scoreMerchantRespondItemArrayList){
                    if(scoreMerchantRespondItem.getId().equals(scoreMerchantRespondItemServer.getId())){
                        isContinue = true;
                        break;
                    }
                }
                if(isContinue){
                    continue;
                }
                scoreMerchantRespondItemArrayList.add(scoreMerchantRespondItemServer);
            }
            // The adapter is built once around the merged list; later pages only notify it.
            if(scoreMerchantRespondItemAdapter == null){
                scoreMerchantRespondItemAdapter = new ScoreMerchantRespond().new ScoreMerchantRespondItemAdapter(ScoreActivity_v2.this, R.layout.item_score_store_list_v2, scoreMerchantRespondItemArrayList);
                gvMerchant.setAdapter(scoreMerchantRespondItemAdapter);
            }else {
                scoreMerchantRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }
    /*
    ==============================本地数据==============================
    */
    private void getScoreFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        // Both views allow pull-down refresh and pull-up load, and the listeners in setListener
        // decide what each one fetches.
        xRVMerchant.setPullRefreshEnable(true);
        xRVMerchant.setPullLoadEnable(true);

        xRVOrder.setPullRefreshEnable(true);
        xRVOrder.setPullLoadEnable(true);
    }
    /**
     * 获取持久化数据
     */
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(ScoreActivity_v2.this, getString(R.string.config), MODE_PRIVATE);
        // SharedPreferencesUtils returns the preference file named by R.string.config.
        userID = sharedPreferences.getString("uid", null);
    }
    /**
     * 获取Bundle传递的数据
     */
    private void getBundleData() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVMerchant.setXRefreshViewListener(new XRefreshView.XRefreshViewListener(){
            @Override
            public void onRefresh() {
                // Clears both tabs' lists, not just this one, and restarts at page 1 so the merge
                // begins empty.
                clearList();
                currentIndex = 1;
                getScoreMerchantData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The pre-increment moves to the next page before it is compared: with maxIndex 3
                // and currentIndex 3, it becomes 4, no request is sent, and the end-of-data hint
                // is shown. A failed request later lowers it back.
                if((++currentIndex) <= maxIndex){
                    getScoreMerchantData();
                }else {
                    xRVMerchant.stopLoadMore(true);
                    Toast.makeText(ScoreActivity_v2.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        xRVOrder.setXRefreshViewListener(new XRefreshView.XRefreshViewListener(){
            @Override
            public void onRefresh() {
                // Same paging as the store tab, but it requests exchange records; because
                // currentIndex and maxIndex are shared, a tab switch has to go through this reset.
                clearList();
                currentIndex = 1;
                getScoreChangeData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Compares against the maxIndex from the last exchange-record answer, because a
                // tab switch always refreshes before any load-more.
                if((++currentIndex) <= maxIndex){
                    getScoreChangeData();
                }else {
                    xRVOrder.stopLoadMore(true);
                    Toast.makeText(ScoreActivity_v2.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        gvMerchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the merged list that backs the grid's adapter, so the goods id
                // matches the cell that was tapped.
                ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespondItem = scoreMerchantRespondItemArrayList.get(position);
                Intent scoreGoodsIntent = new Intent(ScoreActivity_v2.this, ScoreGoodsActivity.class);
                scoreGoodsIntent.putExtra("goodsID", scoreMerchantRespondItem.getId());
                startActivity(scoreGoodsIntent);
            }
        });

        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // As with the grid, the row position maps straight into the merged exchange-record
                // list given to the list adapter.
                ScoreOrderRespond.ScoreOrderRespondItem scoreOrderRespondItem = scoreOrderRespondItemArrayList.get(position);
                Intent scoreOrderInforIntent = new Intent(ScoreActivity_v2.this, ScoreOrderInforActivity.class);
                scoreOrderInforIntent.putExtra("orderID", scoreOrderRespondItem.getId());
                startActivity(scoreOrderInforIntent);
            }
        });
    }

    /**
     * 清空列表
     */
    private void clearList() {
        // The lists are cleared in place instead of being replaced, so the adapters built around
        // them keep the same list objects.
        if (scoreMerchantRespondItemArrayList != null && !scoreMerchantRespondItemArrayList.isEmpty()) {
            scoreMerchantRespondItemArrayList.clear();
        }
        if (scoreMerchantRespondItemAdapter != null) {
            scoreMerchantRespondItemAdapter.notifyDataSetChanged();
        }

        if (scoreOrderRespondItemArrayList != null && !scoreOrderRespondItemArrayList.isEmpty()) {
            scoreOrderRespondItemArrayList.clear();
        }
        if (scoreOrderRespondItemAdapter != null) {
            scoreOrderRespondItemAdapter.notifyDataSetChanged();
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
        }
    }

    private void scoreChange() {
        // Acts only on a real change of tab, so tapping the current tab does not reload it.
        if(currentScoreDataType != 1){
            currentScoreDataType = 1;

            tvScoreStore.setTextColor(getResources().getColor(R.color.bg_dark_88));
            tvScoreStore.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llScoreStoreTag.setVisibility(View.INVISIBLE);

            tvScoreChange.setTextColor(getResources().getColor(R.color.app_Blue));
            tvScoreChange.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llScoreChangeTag.setVisibility(View.VISIBLE);

            // A refresh still running on the hidden store view is ended before it is hidden; its
            // late answer is also dropped by the type check.
            if(xRVMerchant.mPullRefreshing)xRVMerchant.stopRefresh(false);
            xRVMerchant.setVisibility(View.INVISIBLE);
            xRVOrder.setVisibility(View.VISIBLE);
            // Starting a refresh on the newly shown view triggers its listener's onRefresh, which
            // clears both lists and loads page 1 of exchange records.
            xRVOrder.startRefresh();
        }
    }

    private void scoreStore() {
        if(currentScoreDataType != 0){
            currentScoreDataType = 0;

            tvScoreStore.setTextColor(getResources().getColor(R.color.app_Blue));
            tvScoreStore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llScoreStoreTag.setVisibility(View.VISIBLE);

            tvScoreChange.setTextColor(getResources().getColor(R.color.bg_dark_88));
            tvScoreChange.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llScoreChangeTag.setVisibility(View.INVISIBLE);

            if(xRVOrder.mPullRefreshing)xRVOrder.stopRefresh(false);
            xRVOrder.setVisibility(View.INVISIBLE);
            xRVMerchant.setVisibility(View.VISIBLE);
            // This is the only path that loads the store on first open, through the refresh
            // listener on xRVMerchant.
            xRVMerchant.startRefresh();
        }
    }

    private void scoreMore() {
        Intent scoreHistoryIntent = new Intent(ScoreActivity_v2.this, ScoreHistoryActivity.class);
        startActivity(scoreHistoryIntent);
    }

    private void getScoreChangeData() {
        ScoreOrderRequest scoreOrderRequest = new ScoreOrderRequest();
        scoreOrderRequest.setUid(userID);
        scoreOrderRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(scoreOrderRequest));
        Log.e("[Request]", "[ScoreOrderRequest]" + "[json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(currentScoreDataType == 1){
                            // The same rollback as in the store request, so a failed exchange page
                            // is fetched again on the next load-more.
                            if(currentIndex > 1) currentIndex--;
                            xRVOrder.stopRefresh(false);
                            xRVOrder.stopLoadMore(true);
                            Toast.makeText(ScoreActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[ScoreOrderRespond]" + "[result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Answers that come back after a switch to the store tab are dropped so
                        // they cannot change maxIndex or the list for that tab.
                        if(currentScoreDataType == 1){
                            xRVOrder.stopRefresh(true);
                            xRVOrder.stopLoadMore(true);
                            ScoreOrderRespond scoreOrderRespond = JSONUtils.parseJSON(result, ScoreOrderRespond.class);
                            if (scoreOrderRespond != null) {
                                switch (scoreOrderRespond.getResult()) {
                                    case "1":
                                        Toast.makeText(ScoreActivity_v2.this, scoreOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                    case "0":
                                        handleScoreOrderRespond(scoreOrderRespond);
                                        break;
                                }
                            } else {
                                Toast.makeText(ScoreActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    private void handleScoreOrderRespond(ScoreOrderRespond scoreOrderRespond) {
        // The exchange answer updates only the page count; the balance fields are set only from
        // store answers.
        if (scoreOrderRespond != null && currentScoreDataType == 1) {
            String totalPage = scoreOrderRespond.getTotalPage();
            if(!TextUtils.isEmpty(totalPage)){
                maxIndex = Integer.parseInt(totalPage);
            }

            // This local is the received page and hides the merged-list field with the same name.
            ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> scoreOrderRespondItemArrayList = scoreOrderRespond.getDataList();
            if (scoreOrderRespondItemArrayList != null && !scoreOrderRespondItemArrayList.isEmpty()) {
                setScoreOrderData(scoreOrderRespondItemArrayList);
            }else {
                Toast.makeText(ScoreActivity_v2.this, "暂无兑换记录", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * 合并兑换记录数据(按id去重)
     */
    private void setScoreOrderData(ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> scoreOrderRespondItemArrayListServer) {
        if(lvOrder != null){
            if(scoreOrderRespondItemArrayList == null){
                scoreOrderRespondItemArrayList = new ArrayList<>();
            }
            for(ScoreOrderRespond.ScoreOrderRespondItem scoreOrderRespondItemServer : scoreOrderRespondItemArrayListServer){
                boolean isContinue = false;
                for(ScoreOrderRespond.ScoreOrderRespondItem scoreOrderRespondItem : scoreOrderRespondItemArrayList){
                    if(scoreOrderRespondItem.getId().equals(scoreOrderRespondItemServer.getId())){
                        isContinue = true;
                        break;
                    }
                }
                if(isContinue){
                    continue;
                }
                scoreOrderRespondItemArrayList.add(scoreOrderRespondItemServer);
            }
            // The adapter uses the exchange-record row layout and is created on the first
            // non-empty page; later merges only refresh it.
            if(scoreOrderRespondItemAdapter == null){
                scoreOrderRespondItemAdapter = new ScoreOrderRespond().new ScoreOrderRespondItemAdapter(ScoreActivity_v2.this, R.layout.item_score_against_list_v2, scoreOrderRespondItemArrayList);
                lvOrder.setAdapter(scoreOrderRespondItemAdapter);
            }else {
                scoreOrderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

}
