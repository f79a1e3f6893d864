/*
 * Shows the user's score and a paged list of score orders that loads from a server through a
 * pull-to-refresh view. A refresh, started by the user or on every resume, resets the page number
 * to 1 and posts a JSON request with the stored user id and that page. Load-more advances the page
 * until the server's total page count is passed. Responses update the score texts, record the page
 * count and merge new items by id into one list shared with the list adapter. Tapping an item
 * opens its detail screen, and the two header buttons go back or open the score history.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.galtevia.pifashangcheng.request.ScoreOrderRequest;
import com.galtevia.pifashangcheng.respond.ScoreOrderRespond;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ScoreActivity_v3 extends BaseActivity {


    LinearLayout llLeft;
    TextView tvScoreMore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_scorePer)
    TextView tvScorePer;
    @BindView(R.id.lv_order)
    MyListView lvOrder;
    XScrollView xSVOrder;
    @BindView(R.id.xRV_order)
    XRefreshView xRVOrder;

    private String userID;
    /**
     * Not read by any method below.
     */
    private final int LIST_PAGE_COUNT = 10;
    /**
     * One-based number of the page being requested; a refresh sets it to 1 and load-more
     * increments it.
     */
    private int currentIndex;
    /**
     * Total page count from the last successful response; it stays 0 until one arrives, so a
     * load-more before then finds 1 > 0 and stops.
     */
    private int maxIndex;

    /**
     * Created on the first non-empty page and bound to scoreOrderRespondItemArrayList itself, so
     * later changes to that list only need notifyDataSetChanged.
     */
    private ScoreOrderRespond.ScoreOrderRespondItemAdapter scoreOrderRespondItemAdapter;
    private ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> scoreOrderRespondItemArrayList;

    @Override
    protected void onResume() {
        super.onResume();

        if (xRVOrder != null) {
            // Starts a refresh only if none is already running, so each return to this screen
            // reloads page 1 without stacking requests.
            if (!xRVOrder.mPullRefreshing && !xRVOrder.mPullLoading) {
                xRVOrder.startRefresh();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_v3);
        // Binding runs before initView so the annotated fields are set for any code initView
        // reaches.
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
        getScoreFromLocal();
        getScoreFromServer();
    }

    private void getScoreFromServer() {

    }

    private void getScoreFromLocal() {
        getBundleData();

        getSharedPreferencesData();

        // Enabling both gestures lets a pull-down reload page 1 and a pull-up request the next
        // page through the listener set in setListener.
        xRVOrder.setPullRefreshEnable(true);
        xRVOrder.setPullLoadEnable(true);
    }

    private void getSharedPreferencesData() {
        SharedPreferences shareadPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config),
                Context.MODE_PRIVATE);
        // The stored "uid" becomes the request's uid; it is null if nothing was saved under that
        // key.
        userID = shareadPreferences.getString("uid", null);
    }

    private void getBundleData() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVOrder.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, which also makes handleScoreOrderRespond
                // clear the existing list before adding the new items.
                currentIndex = 1;
                getScoreChangeData();
            }

            @Override
            public void onRefresh(boolean b) {

            }

            @Override
            public void onLoadMore(boolean b) {
                // The page is incremented before the check, so with maxIndex 3 and currentIndex 3
                // the next pull makes it 4, which fails the check and ends loading. The index is
                // not rolled back here, so only a refresh brings it back to 1.
                currentIndex++;

                if (currentIndex <= maxIndex) {
                    getScoreChangeData();
                } else {
                    xRVOrder.stopLoadMore(true);
                    Toast.makeText(ScoreActivity_v3.this, "已加载最后一条数据",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onHeaderMove(double v, int i) {

            }
        });

        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list directly because the adapter shows this same list
                // in order.
                ScoreOrderRespond.ScoreOrderRespondItem scoreOrderRespondItem = scoreOrderRespondItemArrayList.get(position);
                Intent scoreOrderInforIntent = new Intent(ScoreActivity_v3.this, ScoreOrderInforActivity.class);

                // The detail screen receives the item's id under the "orderID" extra.
                scoreOrderInforIntent.putExtra("orderID", scoreOrderRespondItem.getId());
                startActivity(scoreOrderInforIntent);
            }
        });
    }

    private void clearList() {
        // The list is cleared in place rather than replaced, so the adapter keeps the same list
        // reference and notifyDataSetChanged is enough to show it empty.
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
    public void onClick(View view) {

    }

    @OnClick({R.id.ll_left, R.id.tv_scoreMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left://返回
                onBackPressed();
                break;
            case R.id.tv_scoreMore://积分历史
                scoreMore();
                break;
        }
    }

    private void scoreMore() {
        Intent scoreHistoryIntent = new Intent(this, ScoreHistoryActivity.class);
        startActivity(scoreHistoryIntent);
    }

    private void getScoreChangeData() {
        ScoreOrderRequest scoreOrderRequest = new ScoreOrderRequest();

        scoreOrderRequest.setUid(userID);
        scoreOrderRequest.setNowPage(String.valueOf(currentIndex));

        // The whole request is serialized into a single "json" form parameter.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("json", JSONUtils.parseJSON(scoreOrderRequest));
        Log.e("[Request]", "[ScoreOrderRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST,
                "http://203.0.113.1/wholesaleshop/api/service",
                param, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back off the main thread, so all view and index updates are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Undoes the increment from onLoadMore so the failed page is
                                // requested again on the next pull; page 1 is never decremented,
                                // so the index cannot drop below 1.
                                if (currentIndex > 1) {
                                    currentIndex--;
                                }
                                // Ends the refresh with a failure flag and releases the load-more
                                // state, so the user can pull again.
                                xRVOrder.stopRefresh(false);
                                xRVOrder.stopLoadMore(true);

                                Toast.makeText(ScoreActivity_v3.this, getString(R.string.errorNetwork),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread because reading it is blocking
                        // I/O; only the resulting string is passed to the UI thread.
                        final String result = response.body().string();
                        Log.e("[Response]", "[ScoreOrderRespond][result]" + result);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Both indicators are stopped before parsing, so the view leaves
                                // its loading state whatever the result.
                                xRVOrder.stopRefresh(true);
                                xRVOrder.stopLoadMore(true);

                                ScoreOrderRespond scoreOrderRespond =
                                        JSONUtils.parseJSON(result, ScoreOrderRespond.class);

                                if (scoreOrderRespond != null) {
                                    // "0" is handled as success and "1" shows the server's note;
                                    // any other code leaves the screen unchanged with no message.
                                    switch (scoreOrderRespond.getResult()) {
                                        case "0":
                                            handleScoreOrderRespond(scoreOrderRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(ScoreActivity_v3.this, scoreOrderRespond.getResultNote(),
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(ScoreActivity_v3.this, getString(R.string.errorNetwork),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
    }

    private void handleScoreOrderRespond(ScoreOrderRespond scoreOrderRespond) {
        if (scoreOrderRespond != null) {
            String integral = scoreOrderRespond.getIntegral();
            // Empty values leave the previously shown text in place rather than blanking it.
            if (!TextUtils.isEmpty(integral)) {
                tvScore.setText(integral);
            }

            String mdjf = scoreOrderRespond.getMdjf();
            if (!TextUtils.isEmpty(mdjf)) {
                tvScorePer.setText(mdjf);
            }

            String totalPager = scoreOrderRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPager)) {
                // Sets the load-more limit; if totalPage is empty, the earlier limit stays in
                // force.
                maxIndex = Integer.parseInt(totalPager);
            }

            ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> dataList = scoreOrderRespond.getDataList();
            // Page 1 replaces the list, while later pages append, so a refresh never shows stale
            // items above new ones.
            if (currentIndex == 1) {
                clearList();
            }
            if (dataList != null && !dataList.isEmpty()) {
                setScoreOrderData(dataList);
            } else if (currentIndex == 1) {
                Toast.makeText(ScoreActivity_v3.this, "暂无兑换记录",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setScoreOrderData(ArrayList<ScoreOrderRespond.ScoreOrderRespondItem> dataList) {
        // Items are added only when the list view is bound; otherwise the page's data is dropped.
        if (lvOrder != null) {
            if (scoreOrderRespondItemArrayList == null) {
                scoreOrderRespondItemArrayList = new ArrayList<>();
            }

            for (ScoreOrderRespond.ScoreOrderRespondItem data : dataList) {
                boolean isNew = true;

                // Skips items whose id is already listed, so pages that overlap do not create
                // duplicates. Example: with ids {a, b} listed and a page of {b, c}, only c is
                // appended.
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

            if (scoreOrderRespondItemAdapter == null) {
                // The adapter is an inner class of ScoreOrderRespond, so it needs a
                // ScoreOrderRespond instance to construct it; it shares
                // scoreOrderRespondItemArrayList rather than copying it.
                scoreOrderRespondItemAdapter = new ScoreOrderRespond().new ScoreOrderRespondItemAdapter(this,
                        R.layout.item_score_against_list_v2, scoreOrderRespondItemArrayList);

                lvOrder.setAdapter(scoreOrderRespondItemAdapter);
            } else {
                // The adapter already holds the list that was just mutated, so a notify shows the
                // appended items.
                scoreOrderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }
}
