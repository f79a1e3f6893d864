/*
 * Shows a paged, sortable grid of discounted goods loaded from the server, with pull-down refresh,
 * pull-up load-more and a card that scrolls back to the top. Each request carries currentType as
 * the sort key and currentIndex as the page number. getTeJiaData posts the request, and on the UI
 * thread a result of "0" goes to handleTeJiaRespond, which empties the list for page 1 and then
 * merges items through setTeJiaData into teJiaRespondItemArrayList, the list behind the grid. The
 * sort tabs and the first load call startRefresh, and the listener's onRefresh restarts at page 1.
 * Load-more pages forward until maxIndex, which comes from the last response, and tapping an item
 * opens GoodsActivity with that item's id.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.galtevia.pifashangcheng.request.TeJiaRequest;
import com.galtevia.pifashangcheng.respond.TeJiaRespond;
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
import okhttp3.Response;

/**
 * 特价List
 */
public class TeJiaActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_zongHe)
    LinearLayout llZongHe;
    @BindView(R.id.ll_new)
    LinearLayout llNew;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_zongHe)
    TextView tvZongHe;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_count)
    ImageView ivCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.gv_content)
    MyGridView gvContent;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * Rows for TeJiaAdapter; the only method that fills this list is initTeJiaData.
     */
    private ArrayList<TeJia> teJiaArrayList;
    private TeJiaAdapter teJiaAdapter;

    /**
     * True while the hide animation of the top card runs, so upward scroll events during it do not
     * start it again; onAnimationEnd resets it.
     */
    private boolean isRuningAnimOut;
    private String userID;
    /**
     * Page number sent as nowPage, counted from 1: onRefresh sets it to 1, onLoadMore raises it,
     * and a failed request lowers it again when it is above 1.
     */
    private int currentIndex;
    private int currentType;//0:综合;1:新品↑;2:新品↓;3:数量↑;4:数量↓;5:价格↑;6:价格↓
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Total page count taken from the last response's totalPage; it starts at 0, so a load-more
     * before any answer has arrived fails the check (++currentIndex gives 2, and 2 > 0).
     */
    private int maxIndex;
    /**
     * Items behind the grid: created on the first non-empty page, emptied in place by clearList,
     * and indexed by grid position in the item click handler, so its order must match the order of
     * the grid.
     */
    private ArrayList<TeJiaRespond.TeJiaRespondItem> teJiaRespondItemArrayList;
    private TeJiaRespond.TeJiaRespondItemAdapter teJiaRespondItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_te_jia);
        // Binds every @BindView field; it must run before initView so that any view access that
        // follows finds the fields set.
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
        initTeJia();
    }

    private void initTeJia() {
        // Local setup runs first so the refresh view is configured and currentType is 0 before the
        // server refresh starts, which means the first request asks for sort 0.
        initTeJiaFromLocal();
        initTeJiaFromServer();
    }

    private void initTeJiaFromServer() {
        // No request is sent here; the network call happens in the listener's onRefresh, which
        // also resets the page to 1.
        xRVRefresh.startRefresh();
    }

    private void getTeJiaData() {
        TeJiaRequest teJiaRequest = new TeJiaRequest();

        // Sort key and page both travel as strings inside the request object.
        teJiaRequest.setType(String.valueOf(currentType));
        teJiaRequest.setNowPage(String.valueOf(currentIndex));


        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The whole request is serialised to JSON and sent as a single form field named "json".
        param.put("json", JSONUtils.parseJSON(teJiaRequest));
        Log.e("[Request]", "[TeJiaRequest]" + "[" + "json"
                + "]" + param.get("json"));
        // Both callbacks run on a network thread, so each one moves to runOnUiThread before it
        // touches views or list state.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rolls back the failed page so that the next load-more asks for
                                // it again; for example, if loading page 3 fails, currentIndex
                                // returns to 2 and the next pull requests 3 again. Page 1 is never
                                // lowered.
                                if (currentIndex > 1) {
                                    currentIndex--;
                                }
                                // Both indicators are stopped because the failed call may have
                                // come from either a refresh or a load-more.
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(TeJiaActivity.this, getString(R.string.errorNetwork),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the network thread; OkHttp's string() consumes
                        // it, so it can be read only once.
                        String result = response.body().string();
                        Log.e("[Response]", "[TeJiaRespond]" +
                                "[" + "result" + "]" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The indicators stop before parsing, so they end even when the
                                // result code matches neither case.
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                TeJiaRespond teJiaRespond = JSONUtils.parseJSON(result,
                                        TeJiaRespond.class);
                                if (teJiaRespond != null) {
                                    // A result of "1" shows the server's note, "0" applies the
                                    // data, and any other code does nothing beyond stopping the
                                    // indicators.
                                    switch (teJiaRespond.getResult()) {
                                        case "1":
                                            Toast.makeText(TeJiaActivity.this, teJiaRespond.getResultNote(),
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                        case "0":
                                            handleTeJiaRespond(teJiaRespond);
                                            break;
                                    }
                                } else {
                                    // A body that cannot be parsed is reported with the same
                                    // message as a network failure.
                                    Toast.makeText(TeJiaActivity.this, getString(R.string.errorNetwork),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Applies a successful response: updates the page limit, then shows page 1 in place of the
     * rows, appends a later page, or empties the list.
     */
    private void handleTeJiaRespond(TeJiaRespond teJiaRespond) {
        if (teJiaRespond != null) {
            String totalPage = teJiaRespond.getTotalPage();
            // An empty totalPage keeps the earlier limit; totalPage "3", for example, lets
            // load-more request pages 2 and 3.
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }
            ArrayList<TeJiaRespond.TeJiaRespondItem> dataList = teJiaRespond.getDataList();
            // The first page replaces everything shown, also when it is empty or missing. An empty
            // load-more page keeps the rows already shown.
            if (currentIndex == 1) {
                clearList();
            }
            if (dataList != null && !dataList.isEmpty()) {
                setTeJiaData(dataList);
            } else {
                // The same toast appears for an empty first page and for an empty later page.
                Toast.makeText(this, "暂无新品上架", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setTeJiaData(ArrayList<TeJiaRespond.TeJiaRespondItem> dataList) {
        // If the grid is not bound, nothing happens and the items are dropped.
        if (gvContent != null) {
            if (teJiaRespondItemArrayList == null) {
                teJiaRespondItemArrayList = new ArrayList<>();
            }

            // Append only items whose id is not already in the list
            for (TeJiaRespond.TeJiaRespondItem data : dataList) {
                boolean isNew = true;
                // Matches by id against everything already listed, so an earlier entry wins: with
                // A and B shown, a page with B and C gives A, B, C, and B keeps its old position.
                for (TeJiaRespond.TeJiaRespondItem teJiaRespondItem : teJiaRespondItemArrayList) {
                    if (teJiaRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    teJiaRespondItemArrayList.add(data);
                }
            }

            // The adapter is created once, on the first non-empty page; later pages only notify
            // it, because the list is kept and changed in place.
            if (teJiaRespondItemAdapter == null) {

                // TeJiaRespondItemAdapter is an inner class of TeJiaRespond, so an outer
                // TeJiaRespond instance is created just to build it.
                teJiaRespondItemAdapter = new TeJiaRespond().
                        new TeJiaRespondItemAdapter(this,
                        R.layout.item_tejia_goods_list, teJiaRespondItemArrayList);
                gvContent.setAdapter(teJiaRespondItemAdapter);
            } else {
                teJiaRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initTeJiaFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Enables both pull-down refresh and pull-up load-more, and swaps in the app's own header
        // and footer views.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));

        // Sets the default sort (0) and styles its tab as the active one; the arrow icons are not
        // changed here.
        currentType = 0;
        tvZongHe.setTextColor(getResources().getColor(R.color.app_Blue));
        tvZongHe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
        tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void initTeJiaData() {
        teJiaArrayList = new ArrayList<>();
        // Fills the list with eight identical entries for TeJiaAdapter.
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        teJiaArrayList.add(new TeJia("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png",
                "精装牛肉", "2.99", "1024"));
        // Puts TeJiaAdapter on the grid with the item_tuijian_list row layout.
        teJiaAdapter = new TeJiaAdapter(this, R.layout.item_tuijian_list,
                teJiaArrayList);
        gvContent.setAdapter(teJiaAdapter);

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // The difference between scrollY and oldScrollY picks the action: 285 to 300 (+15) shows
        // the card, 295 to 300 (+5) does nothing, and 320 to 310 (-10) hides it; any change from 0
        // to 10 leaves the card as it is.
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                int temp = scrollY - oldScrollY;
                if (temp > 10) {
                    // The fade-in starts only when the card is hidden, so repeated downward events
                    // do not restart it.
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        cvTop.startAnimation(AnimationUtils.loadAnimation(TeJiaActivity.this,
                                R.anim.anim_in));
                    }
                } else if (temp < 0) {
                    // The card stays VISIBLE until onAnimationEnd sets it to GONE, so without this
                    // flag every upward event during the animation would start another one.
                    if (!isRuningAnimOut) {
                        if (cvTop.getVisibility() == View.VISIBLE) {
                            isRuningAnimOut = true;
                            Animation animation = AnimationUtils.loadAnimation(TeJiaActivity.this,
                                    R.anim.anim_out);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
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
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Every pull-down refresh, sort change and first load restarts at page 1, whose
                // answer replaces the items shown.
                currentIndex = 1;
                // The request uses whatever currentType the sort handlers set just before
                // startRefresh.
                getTeJiaData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pre-increment before comparing: with currentIndex 2 and maxIndex 3, page 3 is
                // requested; on the next pull 4 > 3 stops it. currentIndex then stays above
                // maxIndex until a refresh sets it back to 1.
                if (++currentIndex <= maxIndex) {
                    getTeJiaData();
                } else {
                    // Ends the footer animation without a request, because no callback will stop
                    // it otherwise.
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(TeJiaActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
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
                // The grid position is used directly as the list index.
                TeJiaRespond.TeJiaRespondItem teJiaRespondItem =
                        teJiaRespondItemArrayList.get(position);
                Intent goodsIntent = new Intent(TeJiaActivity.this, GoodsActivity.class);
                goodsIntent.putExtra("goodsID", teJiaRespondItem.getId());
                startActivity(goodsIntent);
            }
        });
    }

    private void clearList() {
        if (teJiaRespondItemArrayList != null && !teJiaRespondItemArrayList.isEmpty()) {
            // The list is cleared, not replaced, so the adapter built from it can still be
            // notified.
            teJiaRespondItemArrayList.clear();
        }
        if (teJiaRespondItemAdapter != null) {
            // Notifies straight away so the grid empties even when the new page then has no items.
            teJiaRespondItemAdapter.notifyDataSetChanged();
        }
    }

    private void getSharedPreferencesData() {
        // Reads the stored uid into userID; the value is null when no uid is saved.
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), 0)
                .getString("uid", null);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A non-empty title from the extras replaces the title from the layout; without one,
            // the layout's title stays.
            String title = (String) bundle.get("title");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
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
     * ButterKnife sends these view clicks here, next to the onClick override.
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
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing +
                "[mPullLoading]" + xRVRefresh.mPullLoading);
        // Sort taps are ignored while a refresh or load-more is running, so a response that is
        // still on its way is not applied under a new sort or page.
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // Tapping this tab when it is already active does nothing, while the other tabs switch
            // direction on a second tap.
            if (currentType != 0) {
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
                xRVRefresh.startRefresh();
            }
        }
    }

    private void new_Goods() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing +
                "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // Moves through the states as 0 → 1 → 2 → 1: from any other sort it picks 1 and resets
            // the other tabs, and from 1 or 2 it only flips the arrow.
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
            // Runs in all three branches, so every tap while idle fetches page 1 of the new sort
            // again.
            xRVRefresh.startRefresh();
        }
    }

    private void count_Goods() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing +
                "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // Uses the same scheme as new_Goods with 3 as ascending and 4 as descending.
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
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing +
                "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
            // Uses the same scheme with 5 as ascending and 6 as descending.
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
        xSVContent.scrollTo(0, 0);
    }

    private void initTopBar() {

    }

    /**
     * Holds one row of TeJiaAdapter as strings: image URL, title, price and count.
     */
    private class TeJia {
        private String url;
        private String title;
        private String price;
        private String count;

        public TeJia(String url, String title, String price, String count) {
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
     * A raw ArrayAdapter that keeps its own reference to the list passed in; getCount and getItem
     * read that reference.
     */
    private class TeJiaAdapter extends ArrayAdapter {
        private int layout_item;
        private ArrayList<TeJia> teJiaArrayList;
        Context context;

        public TeJiaAdapter(Context context, int textViewResourceId,
                            ArrayList<TeJia> teJiaArrayList) {
            super(context, textViewResourceId, teJiaArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.teJiaArrayList = teJiaArrayList;
        }

        @Override
        public int getCount() {
            return teJiaArrayList.size();
        }

        @Override
        public TeJia getItem(int position) {
            return teJiaArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default, which returns the position as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeJia goodsItem = getItem(position);

            View view;
            ViewHolder viewHolder;
            // A new row is inflated and its child views are looked up only when there is no view
            // to reuse; attachToRoot is false because the ListView attaches the row itself.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item,
                        parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view
                        .findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view
                        .findViewById(R.id.tv_title);
                viewHolder.tv_price = (TextView) view
                        .findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) view
                        .findViewById(R.id.tv_count);
                // The holder is stored in the view's tag so a reused row skips findViewById.
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder)view.getTag();
            }

            String url = goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // A URL that does not start with "http" is treated as a path on the server and
                // gets the server host put in front of it.
                if (!url.startsWith("http")) {
                    url = "http://203.0.113.10" + url;
                }
                // Casts the context to BaseActivity, so this adapter must be built with a
                // BaseActivity.
                GlideUtils.getInstance().glideLoad((BaseActivity)context, url,
                        viewHolder.iv_icon, new RequestOptions());
            }

            String title = goodsItem.getTitle();
            // An empty value skips setText, so a reused row keeps the text it showed before.
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            String price = goodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }

            String count = goodsItem.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }

            return view;
        }

        /**
         * 不用每次重新创建ViewHolder对象：提高性能
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
        }
    }
}
