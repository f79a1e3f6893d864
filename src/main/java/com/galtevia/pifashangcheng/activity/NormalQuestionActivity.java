/*
 * Shows a pull-to-refresh list of common questions fetched from the shop service, and opens a
 * tapped entry in WebActivity. getData reads the stored uid, configures xRVRefresh and starts a
 * refresh. The refresh listener installed in setListener sends the POST, and the okhttp callback
 * moves back to the UI thread to stop the refresh animation and pass the parsed items to
 * setNormalQuestionData. normalQuestionRespondItemArrayList is the shared state: each success
 * merges into it by id, clearList empties it when the server returns no items, and the click
 * listener indexes it to find the tapped item.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galtevia.pifashangcheng.request.NormalQuestionRequest;
import com.galtevia.pifashangcheng.respond.NormalQuestionRespond;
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
import okhttp3.Response;

public class NormalQuestionActivity extends BaseActivity {


    LinearLayout llLeft;

    /**
     * Bound by ButterKnife.bind in onCreate; it shows the server items through
     * normalQuestionRespondItemAdapter.
     */
    @BindView(R.id.lv_content)
    MyListView lvContent;
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * User id read from the config SharedPreferences under the key uid; it is null when nothing is
     * stored.
     */
    private String userID;

    /**
     * Backing list for NormalQuestionAdapter, filled only by initNormalQuestionData.
     */
    private ArrayList<NormalQuestion> normalQuestionArrayList;
    private NormalQuestionAdapter normalQuestionAdapter;
    /**
     * Accumulated server items; setNormalQuestionData creates the list when first needed, and the
     * item click listener reads it by position.
     */
    private ArrayList<NormalQuestionRespond.NormalQuestionRespondItem> normalQuestionRespondItemArrayList;
    private NormalQuestionRespond.NormalQuestionRespondItemAdapter normalQuestionRespondItemAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_question);
        // Binds the annotated fields and the ll_left click handler; any code that dereferences
        // lvContent or xRVRefresh needs this call to have run first.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 实例化控件
     */
    @Override
    protected void findView() {

    }

    /**
     * 控件中添加View
     */
    @Override
    protected void addView() {

    }

    /**
     * 获取数据
     */
    @Override
    protected void getData() {
        initTopBar();
        initNormalQuestion();
    }

    private void initTopBar() {

    }

    /**
     * Local setup comes first, so the refresh view already has its header, footer and pull modes
     * when the refresh starts.
     */
    private void initNormalQuestion() {

        getNormalQuestionFromLocal();

        getNormalQuestionFromServer();

    }

    private void getNormalQuestionFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Pull-down refresh is on and pull-up load-more is off, so the list is reloaded only as a
        // whole.
        if (xRVRefresh != null) {
            xRVRefresh.setPullRefreshEnable(true);
            xRVRefresh.setPullLoadEnable(false);
            xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
            xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        }
    }

    private void getSharedPreferencesData() {
        String SPName = getString(R.string.config);
        SharedPreferences settings = SharedPreferencesUtils.getIntense(this, SPName, 0);
        userID = settings.getString("uid", null);
    }

    private void getBundleData() {

    }

    /**
     * Only starts the refresh animation; the request itself is sent from the listener's onRefresh,
     * which calls getNormalQuestionData.
     */
    private void getNormalQuestionFromServer() {
        xRVRefresh.startRefresh();
    }

    /**
     * Serialises a freshly built NormalQuestionRequest to JSON, posts it as the single form field
     * json, and handles the reply asynchronously.
     */
    private void getNormalQuestionData() {
        NormalQuestionRequest request = new NormalQuestionRequest();

        String url = "http://203.0.113.10/wholesaleshop/api/service";

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        String json = JSONUtils.parseJSON(request);
        params.put("json", json);

        Log.e("[Request]", "[NormalQuestionRequest][json]" + params.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // okhttp invokes its callbacks off the main thread, so the view calls and the
                // Toast are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // false marks the refresh as failed for the header; the load-more footer
                        // is reset as well.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(NormalQuestionActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread because reading it is blocking I/O
                // and the body can be consumed only once.
                final String result = response.body().string();

                Log.e("[Response]", "[NormalQuestionRespond][result]" + result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        final NormalQuestionRespond normalQuestionRespond = JSONUtils.parseJSON(result, NormalQuestionRespond.class);
                        if (normalQuestionRespond != null) {
                            // Result 0 means success and 1 carries a server message in resultNote;
                            // any other value is ignored with no feedback.
                            switch (normalQuestionRespond.getResult()) {
                                case "0":
                                    handleNormalQuestionRespond(normalQuestionRespond);
                                    break;
                                case "1":
                                    Toast.makeText(NormalQuestionActivity.this, normalQuestionRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            // A body that cannot be parsed is reported in the same way as a
                            // network failure.
                            Toast.makeText(NormalQuestionActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }


    private void handleNormalQuestionRespond(NormalQuestionRespond normalQuestionRespond) {
        if (normalQuestionRespond != null) {
            ArrayList<NormalQuestionRespond.NormalQuestionRespondItem> dataList = normalQuestionRespond.getDataList();
            // A null or empty list clears the rows already shown instead of leaving stale entries,
            // then tells the user there are no common questions.
            if (dataList != null && !dataList.isEmpty()) {
                setNormalQuestionData(dataList);
            }else{
                clearList();
                Toast.makeText(this, "暂无常见问题", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 设置NormalQuestion数据，只追加列表中还没有的条目
     */
    private void setNormalQuestionData(ArrayList<NormalQuestionRespond.NormalQuestionRespondItem> dataList) {
        // Nothing happens while lvContent is null. Items are only ever added: when an id is
        // already present, its first copy stays, so a changed title or URL does not replace it
        // until clearList runs. Example: shown ids A,B and a response of A,C give A,B,C.
        if (lvContent != null) {
            if (normalQuestionRespondItemArrayList == null) {
                normalQuestionRespondItemArrayList = new ArrayList<>();
            }
            for (NormalQuestionRespond.NormalQuestionRespondItem r : dataList) {
                boolean isInList = false;
                // A linear scan for each incoming item, so the merge makes up to shown size times
                // response size comparisons.
                for (NormalQuestionRespond.NormalQuestionRespondItem s : normalQuestionRespondItemArrayList) {
                    if (s.getId().equals(r.getId())) {
                        isInList = true;
                        break;
                    }
                }
                if (!isInList) {
                    normalQuestionRespondItemArrayList.add(r);
                }
            }

            // The adapter is created once around this list; later passes change the same list
            // object and only need notifyDataSetChanged.
            if (normalQuestionRespondItemAdapter == null) {
                normalQuestionRespondItemAdapter = new NormalQuestionRespond().new NormalQuestionRespondItemAdapter(this, R.layout.item_normal_question_list, normalQuestionRespondItemArrayList);
                lvContent.setAdapter(normalQuestionRespondItemAdapter);
            } else {
                normalQuestionRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills in ten entries that share one URL and title, then installs NormalQuestionAdapter on
     * lvContent, replacing whatever adapter it had.
     */
    private void initNormalQuestionData() {
        normalQuestionArrayList = new ArrayList<>();
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionArrayList.add(new NormalQuestion("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", "示例商城的常见问题"));
        normalQuestionAdapter = new NormalQuestionAdapter(this, R.layout.item_normal_question_list, normalQuestionArrayList);
        lvContent.setAdapter(normalQuestionAdapter);
    }

    /**
     * 设置adapter
     */
    @Override
    protected void setAdapter() {

    }

    /**
     * 设置listener
     */
    @Override
    protected void setListener() {
        // Only onRefresh() does any work; the other callbacks are empty.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getNormalQuestionData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }


        });

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes normalQuestionRespondItemArrayList directly; this matches the
                // rows because that list is the one the adapter shows.
                NormalQuestionRespond.NormalQuestionRespondItem data = normalQuestionRespondItemArrayList.get(position);
                Intent intent = new Intent(NormalQuestionActivity.this, WebActivity.class);
                intent.putExtra("topTitle", "常见问题");
                intent.putExtra("title", data.getTitle());
                intent.putExtra("close", true);
                intent.putExtra("url", data.getContentUrl());
                startActivity(intent);
            }
        });
    }


    /**
     * Empties the list in place rather than replacing it, so the adapter built around it stays
     * valid; the notify call then removes the rows.
     */
    private void clearList() {
        if (normalQuestionRespondItemArrayList != null && !normalQuestionRespondItemArrayList.isEmpty()) {
            normalQuestionRespondItemArrayList.clear();
        }
        if (normalQuestionRespondItemAdapter != null) {
            normalQuestionRespondItemAdapter.notifyDataSetChanged();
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
     * Row adapter for the local NormalQuestion list; it uses a ViewHolder so each inflated row
     * looks up tv_title only once.
     */
    private class NormalQuestionAdapter extends ArrayAdapter {
        Context context;
        private ArrayList<NormalQuestion> normalQuestionArrayList;
        private int layout_item;

        public NormalQuestionAdapter(Context context, int textViewResourceId, ArrayList<NormalQuestion> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            layout_item = textViewResourceId;
            normalQuestionArrayList = objects;
        }

        @Override
        public int getCount() {
            return normalQuestionArrayList.size();
        }

        @Override
        public NormalQuestion getItem(int position) {
            return normalQuestionArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter returns the position itself as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NormalQuestion normalQuestion = getItem(position);
            View view;
            ViewHolder holder;
            // A recycled convertView already carries its holder in its tag, so inflation and
            // findViewById happen only for new rows.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String title = normalQuestion.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }

            return view;
        }

        private class ViewHolder {
            TextView tv_title;

        }
    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        onBackPressed();
    }


    /**
     * Pairs a title with a page address for the locally built list.
     */
    private class NormalQuestion {

        private String url;
        private String title;


        public NormalQuestion(String url, String title) {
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
}
