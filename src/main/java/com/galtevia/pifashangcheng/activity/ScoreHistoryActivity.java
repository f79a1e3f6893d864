/*
 * Shows the user's score history as a paged list that is loaded from a server by pull-to-refresh
 * and load-more. getData sets up the refresh view and reads the user id from shared preferences,
 * then starts a refresh. The listener from setListener must already be registered at that point:
 * it turns a refresh into a request for page 1 and a load-more into a request for the next page.
 * Each response is handled back on the UI thread, where page 1 replaces the rows and later pages
 * append to them. currentIndex and maxIndex are the page state shared by the listener and the
 * network callbacks. A second adapter renders the local ScoreHistory records.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.galtevia.pifashangcheng.request.ScoreHistoryRequest;
import com.galtevia.pifashangcheng.respond.ScoreHistoryRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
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

public class ScoreHistoryActivity extends BaseActivity {

    LinearLayout llLeft;
    @BindView(R.id.lv_history)
    MyListView lvHistory;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    XScrollView xSVContent;

    /**
     * Page last requested, counted from 1; it is 0 until the first refresh sets it to 1, and it is
     * sent as nowPage.
     */
    private int currentIndex;
    /**
     * Total page count taken from the server's totalPage. It stays 0 until a response supplies
     * one, so a load-more before that goes past it and only shows the last-page message.
     */
    private int maxIndex;
    private final int LIST_PAGE_COUNT = 10;

    /**
     * Read from the "uid" preference; it is null when that key was never stored, and it is sent as
     * the request's uid.
     */
    private String userID;

    /**
     * Created lazily by setScoreHistoryData over the list in the field below, then reused for
     * every later page.
     */
    private ScoreHistoryRespond.ScoreHistoryRespondItemAdapter scoreHistoryRespondItemAdapter;

    /**
     * Rows collected from all loaded server pages; clearList empties it in place rather than
     * replacing it.
     */
    private ArrayList<ScoreHistoryRespond.ScoreHistoryRespondItem> scoreHistoryRespondItemArrayList;

    private ArrayList<ScoreHistory> scoreHistoryArrayList;

    private ScoreHistoryAdapter scoreHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_history);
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
        // Local setup comes first, so the user id and the custom header and footer exist before
        // the refresh that sends the first request.
        initScoreHistory();
    }

    private void initTopBar() {

    }

    private void initScoreHistory() {
        getScoreHistoryFromLocal();
        getScoreHistoryFromServer();
    }

    /**
     * Besides reading stored data, this enables both pull-down refresh and pull-up load-more and
     * installs the custom header and footer views.
     */
    private void getScoreHistoryFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        if (xRVRefresh != null) {
            xRVRefresh.setPullRefreshEnable(true);
            xRVRefresh.setPullLoadEnable(true);
            xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
            xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        }
    }

    private void getSharedPreferencesData() {
        SharedPreferences sp= SharedPreferencesUtils.getIntense(this,getString(R.string.config),Activity.MODE_PRIVATE);
        userID = sp.getString("uid",null);
    }

    private void getBundleData() {
    }

    private void getScoreHistoryFromServer() {
        // Only puts the refresh view into its refreshing state; the request itself is sent from
        // the onRefresh callback registered in setListener.
        xRVRefresh.startRefresh();
    }

    /**
     * Sends one page request as a POST whose single form field "json" holds the serialized request
     * with uid and nowPage. OkHttp calls the callback on a background thread, so every view and
     * toast update below is posted through runOnUiThread.
     */
    private void getScoreHistoryData() {
        ScoreHistoryRequest scoreHistoryRequest = new ScoreHistoryRequest();
        scoreHistoryRequest.setUid(userID);
        scoreHistoryRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("json",JSONUtils.parseJSON(scoreHistoryRequest));
        Log.e("[Request]", "[ScoreHistoryRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Steps back over the page that failed so the next load-more asks for it
                        // again. For example, if page 3 fails, currentIndex goes to 2 and the next
                        // load-more requests 3. Page 1 is never lowered to 0.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        // false marks the pull refresh as failed, while load-more is closed
                        // normally either way.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(ScoreHistoryActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here, on the callback's background thread, so that only
                // the finished string is passed to the UI thread.
                final String result = response.body().string();
                Log.e("[Response]", "[ScoreHistoryRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are stopped before parsing, so they close even when the
                        // result is an error or cannot be parsed.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        ScoreHistoryRespond scoreHistoryRespond = JSONUtils.parseJSON(result, ScoreHistoryRespond.class);
                        if (scoreHistoryRespond != null) {
                            // "0" is success and "1" shows the server's own note; any other result
                            // code only closes the indicators.
                            switch (scoreHistoryRespond.getResult()){
                                case "0":
                                    handleScoreHistoryRespond(scoreHistoryRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ScoreHistoryActivity.this, scoreHistoryRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(ScoreHistoryActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
    }

    /**
     * Applies a successful page. totalPage updates maxIndex only when it is non-empty, so a
     * response without it keeps the previous limit. A non-empty list on page 1 replaces the shown
     * rows and on later pages is appended. An empty list on page 1 clears the rows and shows a
     * message; on a later page it changes nothing.
     */
    private void handleScoreHistoryRespond(ScoreHistoryRespond scoreHistoryRespond) {
        if (scoreHistoryRespond != null) {
            String totalPage = scoreHistoryRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }
            ArrayList<ScoreHistoryRespond.ScoreHistoryRespondItem> scoreHistoryRespondItemArrayList = scoreHistoryRespond.getDataList();
            if (scoreHistoryRespondItemArrayList != null && !scoreHistoryRespondItemArrayList.isEmpty()) {
                // the first page replaces what an earlier refresh loaded
                if (currentIndex == 1) {
                    clearList();
                }
                setScoreHistoryData(scoreHistoryRespondItemArrayList);
            } else if (currentIndex == 1) {
                clearList();
                Toast.makeText(this, "暂无积分记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the row list and adapter on the first call, and afterwards appends and notifies. The
     * adapter is an inner class of ScoreHistoryRespond, so a fresh ScoreHistoryRespond instance is
     * created only to serve as its enclosing object. Nothing is stored while lvHistory is null.
     */
    private void setScoreHistoryData(ArrayList<ScoreHistoryRespond.ScoreHistoryRespondItem> scoreHistoryRespondItemArrayList) {
        if (lvHistory != null) {
            if (this.scoreHistoryRespondItemArrayList == null) {
                this.scoreHistoryRespondItemArrayList = new ArrayList<>();
            }
            this.scoreHistoryRespondItemArrayList.addAll(scoreHistoryRespondItemArrayList);
            if (this.scoreHistoryRespondItemAdapter == null) {
                ScoreHistoryRespond scoreHistoryRespond = new ScoreHistoryRespond();
                this.scoreHistoryRespondItemAdapter = scoreHistoryRespond.new ScoreHistoryRespondItemAdapter(
                        this, R.layout.item_score_history_list, this.scoreHistoryRespondItemArrayList);
                lvHistory.setAdapter(this.scoreHistoryRespondItemAdapter);
            } else {
                this.scoreHistoryRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getScoreHistoryList() {
        initScoreHistoryData();
    }

    /**
     * Fills scoreHistoryArrayList with ten fixed records of types 0, 1 and 2 and binds them to
     * lvHistory through ScoreHistoryAdapter. This takes the place of any adapter set earlier.
     */
    private void initScoreHistoryData() {
        this.scoreHistoryArrayList = new ArrayList<>();
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(1),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(0),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(2),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(2),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(0),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(1),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(2),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(1),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(2),"200","2019-12-31 23:59:59"));
        scoreHistoryArrayList.add(new ScoreHistory(String.valueOf(1),"200","2019-12-31 23:59:59"));
        this.scoreHistoryAdapter = new ScoreHistoryAdapter(this, R.layout.item_score_history_list, scoreHistoryArrayList);
        lvHistory.setAdapter(scoreHistoryAdapter);
    }


    /**
     * Renders ScoreHistory records, taking the count and items from its own list rather than from
     * ArrayAdapter's storage.
     */
    private class ScoreHistoryAdapter extends ArrayAdapter {

        private int layout_item;

        private ArrayList<ScoreHistory> scoreHistoryArrayList;

        Context context;

        public ScoreHistoryAdapter(Context context, int textViewResourceId, ArrayList<ScoreHistory> scoreHistoryArrayList) {
            super(context, textViewResourceId, scoreHistoryArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.scoreHistoryArrayList = scoreHistoryArrayList;
        }

        @Override
        public int getCount() {
            return scoreHistoryArrayList.size();
        }

        @Override
        public ScoreHistory getItem(int position) {
            return scoreHistoryArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreHistory scoreHistory = getItem(position);
            View view;
            final ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_kind = (TextView) view.findViewById(R.id.tv_kind);
                viewHolder.tv_scoreSign = (TextView) view.findViewById(R.id.tv_scoreSign);
                viewHolder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String type = scoreHistory.getType();
            if (!TextUtils.isEmpty(type)) {
                // Type 0 and 1 are deductions shown with "-" in black; type 2 is an addition shown
                // with "+" in the app blue, for both the sign and the score.
                switch (Integer.parseInt(type)) {
                    case 0:
                        viewHolder.tv_kind.setText("兑换商品");
                        viewHolder.tv_scoreSign.setText("-");
                        viewHolder.tv_scoreSign.setTextColor(getResources().getColor(R.color.black));
                        viewHolder.tv_score.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        viewHolder.tv_kind.setText("积分抵现");
                        viewHolder.tv_scoreSign.setText("-");
                        viewHolder.tv_scoreSign.setTextColor(getResources().getColor(R.color.black));
                        viewHolder.tv_score.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 2:
                        viewHolder.tv_kind.setText("下单购买");
                        viewHolder.tv_scoreSign.setText("+");
                        viewHolder.tv_scoreSign.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_score.setTextColor(getResources().getColor(R.color.app_Blue));
                        break;
                }
            }
            String score = scoreHistory.getScore();
            // Score and time are set only when non-empty, so an empty value leaves the text the
            // inflated or recycled row already had.
            if (!TextUtils.isEmpty(score)) {
                viewHolder.tv_score.setText(score);
            }
            String time = scoreHistory.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.tv_time.setText(time);
            }
            return view;
        }

        private class ViewHolder {
            TextView tv_kind;
            TextView tv_scoreSign;
            TextView tv_score;
            TextView tv_time;
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Drives the paging. Refresh restarts at page 1. Load-more advances currentIndex and
        // requests only while it is within maxIndex. For example, with maxIndex 3 and currentIndex
        // 3, load-more makes it 4 and shows the last-page message; it stays above maxIndex until
        // the next refresh sets it back to 1.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                currentIndex = 1;
                getScoreHistoryData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getScoreHistoryData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(ScoreHistoryActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * Empties the shared row list in place and notifies the adapter, so the next page-1 rows go
     * into the same list the adapter was given.
     */
    private void clearList() {
        if (this.scoreHistoryRespondItemArrayList != null && !this.scoreHistoryRespondItemArrayList.isEmpty()) {
            this.scoreHistoryRespondItemArrayList.clear();
        }
        if (this.scoreHistoryRespondItemAdapter != null) {
            this.scoreHistoryRespondItemAdapter.notifyDataSetChanged();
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

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * One entry of score history as three strings. type is parsed as an integer by
     * ScoreHistoryAdapter to choose the label and sign.
     */
    private class ScoreHistory {

        private String type;
        private String score;
        private String time;

        public ScoreHistory(String type, String score, String time) {
            this.type = type;
            this.score = score;
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
