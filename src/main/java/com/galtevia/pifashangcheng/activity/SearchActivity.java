/*
 * Runs a search screen that opens on a history panel, then posts a keyword query to one server
 * endpoint and pages the results into either a goods grid or a merchant list. Startup reads the
 * launch extras, the stored user id and the stored coordinates, then starts a pull-to-refresh on
 * the history view, whose listener fetches past keywords. Tapping a history keyword or the search
 * button hides the history panel, shows the panel for the active search class and starts a refresh
 * there. Each refresh resets the shared page counter to 1 and each load-more raises it, and
 * getScoreData sends the shared class, sort, keyword, page and location fields, merging the reply
 * into the matching list on the UI thread. The sort tabs change the shared sort code only while
 * their list is idle, then restart the refresh; the nested adapter and holder classes render
 * simpler goods and merchant rows with a view-holder pattern.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.LatLngBean;
import com.galtevia.pifashangcheng.request.SearchHistoryRequest;
import com.galtevia.pifashangcheng.request.SearchRequest;
import com.galtevia.pifashangcheng.respond.SearchHistoryRespond;
import com.galtevia.pifashangcheng.respond.SearchRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.WindowUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen built on BaseActivity's hooks (findView, addView, getData, setAdapter, setListener and
 * others); only getData, setListener and the click handler carry logic, and every network reply is
 * applied on the UI thread through runOnUiThread.
 */
public class SearchActivity extends BaseActivity {

    private final int LIST_PAGE_COUNT = 10;

    LinearLayout llLeft;
    LinearLayout llSearch;
    /**
     * Its text is read again on every getScoreData call, so text edited after a search is what the
     * next refresh or load-more page asks for.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    TextView tvSearch;
    /**
     * Hidden by getBundleData when the launch mode is 1, and used as the anchor for the class
     * popup in selectClazz.
     */
    @BindView(R.id.ll_selectClazz)
    LinearLayout llSelectClazz;
    @BindView(R.id.tv_selectClazz)
    TextView tvSelectClazz;
    @BindView(R.id.iv_selectClazz)
    ImageView ivSelectClazz;
    /**
     * Its visibility acts as the mode flag: VISIBLE means no search has been shown yet, and
     * setSearchHistoryData, selectClazz and search all branch on it.
     */
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    /**
     * Set up in getSearchFromLocal with pull-down enabled and load-more disabled; a pull-down here
     * drives getSearchHistoryData through the listener set in setListener.
     */
    @BindView(R.id.xRV_history)
    XRefreshView xRVHistory;
    /**
     * Scrolled back to the top by top(), together with the goods and merchant scroll views.
     */
    @BindView(R.id.xSV_history)
    NestedScrollView xSVHistory;
    @BindView(R.id.gv_history)
    MyGridView gvHistory;
    /**
     * Toggled between VISIBLE and INVISIBLE (never GONE) against llMerchant, so the hidden panel
     * keeps its space in the layout.
     */
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    LinearLayout llZongHeGoods;
    @BindView(R.id.tv_zongHe_Goods)
    TextView tvZongHeGoods;
    LinearLayout llNew;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.tv_new)
    TextView tvNew;
    LinearLayout llCount;
    @BindView(R.id.iv_count)
    ImageView ivCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    LinearLayout llPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Both pull-down and load-more are enabled; the goods sort handlers read its mPullRefreshing
     * and mPullLoading flags to ignore taps while a request is running.
     */
    @BindView(R.id.xRV_goods)
    XRefreshView xRVGoods;
    @BindView(R.id.xSV_goods)
    NestedScrollView xSVGoods;
    @BindView(R.id.gv_goods)
    MyGridView gvGoods;
    @BindView(R.id.ll_merchant)
    LinearLayout llMerchant;
    LinearLayout llZongHeMerchant;
    @BindView(R.id.tv_zongHe_Merchant)
    TextView tvZongHeMerchant;
    LinearLayout llQiSong;
    @BindView(R.id.iv_qiSong)
    ImageView ivQiSong;
    @BindView(R.id.tv_qiSong)
    TextView tvQiSong;
    LinearLayout llJuLi;
    @BindView(R.id.tv_juLi)
    TextView tvJuLi;
    /**
     * Same role as xRVGoods for the merchant panel; its flags guard the merchant sort tabs.
     */
    @BindView(R.id.xRV_merchant)
    XRefreshView xRVMerchant;
    @BindView(R.id.xSV_merchant)
    NestedScrollView xSVMerchant;
    @BindView(R.id.lv_merchant)
    MyListView lvMerchant;
    /**
     * Its click id is routed through onViewClicked to top().
     */
    CardView cvTop;

    private ArrayList<String> searchHistoryArrayList;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Filled only from history replies and deduplicated by keyword; its order matches gvHistory
     * positions, which the history click listener uses to read the tapped keyword.
     */
    private ArrayList<SearchHistoryRespond.SearchHistoryRespondItem> searchHistoryRespondItemArrayList;
    private SearchHistoryRespond.SearchHistoryRespondItemAdapter searchHistoryRespondItemAdapter;
    /**
     * Holds goods results for the current query; page 1 clears it, later pages append items whose
     * id is not already present, and gvGoods click positions index into it.
     */
    private ArrayList<SearchRespond.SearchRespondItem> searchRespondGoodsItemArrayList;
    private SearchRespond.SearchRespondGoodsItemAdapter searchRespondGoodsItemAdapter;
    /**
     * Merchant counterpart of the goods result list, with the same page-1 clear and id-based
     * merging; lvMerchant click positions index into it.
     */
    private ArrayList<SearchRespond.SearchRespondItem> searchRespondMerchantItemArrayList;
    private SearchRespond.SearchRespondMerchantItemAdapter searchRespondMerchantItemAdapter;
    /**
     * Local list and adapter pairs of the nested SearchGoods and SearchMerchant row types,
     * rendered by the nested adapters below.
     */
    private ArrayList<SearchGoods> searchGoodsArrayList;
    private SearchGoodsAdapter searchGoodsAdapter;
    private ArrayList<SearchMerchant> searchMerchantArrayList;
    private SearchMerchantAdapter searchMerchantAdapter;

    /**
     * Loading popup shown during a search request; null whenever no popup is held, since
     * hideWaitting clears it after dismissing.
     */
    private BasePopupView waitingPopupView;

    /**
     * Repeated taps on a two-direction tab flip its odd code to the next even code and back, with
     * an up arrow for odd and a down arrow for even; for example price goes 5, 6, 5, 6 on four
     * taps.
     */
    private int currentType;//当前请求排序字段(综合:0、新品:1/销量:3/价格:5,起送:1/距离:3)
    /**
     * Shared by the goods and merchant lists: each refresh sets it to 1, each load-more raises it
     * by one, and failures roll it back by one when above 1.
     */
    private int currentIndex;//当前请求的页数
    /**
     * Starts at 0 and is replaced by totalPage from each successful search reply that carries one;
     * load-more compares the raised page against it.
     */
    private int maxIndex;//最大页数
    /**
     * Labels for the class popup, filled with two entries when null; the chosen popup position is
     * stored as currentSearchClazz and also indexes these labels for tvSelectClazz.
     */
    private String[] searchClazzs;//搜索类型
    /**
     * Sent as the request's searchType string ("0" or "1") and used by getScoreData, setSearchData
     * and search to pick the panel and the refresh view to start or stop.
     */
    private int currentSearchClazz;//当前搜索类型。商品：0、商家：1
    /**
     * Read from the launch extras under "searchMode", with -1 when the key is absent; only the
     * value 1 changes behaviour, by hiding the class picker.
     */
    private int currentSearchType;//当前搜索模式
    /**
     * Taken from the launch extras and sent as shopId in every search request; stays null when the
     * extras lack it.
     */
    private String merchantID;
    /**
     * Read from the config preferences under "uid" and sent with both the history and the search
     * request; null when nothing is stored.
     */
    private String userID;
    /**
     * Both coordinate strings are set by location() and sent unchanged as the lon and lan request
     * fields.
     */
    private String lon;//经度--维度
    private String lan;//纬度--精度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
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
     * The top bar is prepared first, then initSearch loads local state and starts the first
     * history refresh.
     */
    @Override
    protected void getData() {
        initTopBar();
        initSearch();
    }

    private void initTopBar() {

    }

    private void initSearch() {
        // Local state is read first because the history request that the refresh triggers sends
        // userID, which getSharedPreferencesData sets.
        getSearchFromLocal();
        getSearchFromServer();
    }

    private void getSearchFromLocal() {
        // Extras come first so the class picker visibility and merchantID are in place before any
        // request can be built.
        getBundleData();
        getSharedPreferencesData();
        // Keeps labels already present and only supplies the two default entries the first time;
        // the popup and the label below index into this array.
        if (searchClazzs == null) {
            searchClazzs = new String[]{"商品", "商家"};
        }
        // Every start of the screen begins in the goods class, position 0, regardless of what was
        // picked before.
        currentSearchClazz = 0;
        tvSelectClazz.setText(searchClazzs[currentSearchClazz]);
        // The null checks let this run even when a refresh view is missing from the layout;
        // history gets pull-down only, while goods and merchants also page with load-more.
        if (xRVHistory != null) {
            xRVHistory.setPullRefreshEnable(true);
            xRVHistory.setPullLoadEnable(false);
        }
        if (xRVGoods != null) {
            xRVGoods.setPullRefreshEnable(true);
            xRVGoods.setPullLoadEnable(true);
        }
        if (xRVMerchant != null) {
            xRVMerchant.setPullRefreshEnable(true);
            xRVMerchant.setPullLoadEnable(true);
        }
        location();
        // Shows history first and leaves both result panels INVISIBLE until search() runs.
        llHistory.setVisibility(View.VISIBLE);
        llGoods.setVisibility(View.INVISIBLE);
        llMerchant.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the stored JSON under "latAndLng" from the config preferences and parses it with Gson
     * into LatLngBean; an empty value or a null parse result falls back to the two default string
     * resources, so both fields always end up set, for example both come from the defaults when
     * nothing was stored.
     */
    private void location() {
        SharedPreferences sp = SharedPreferencesUtils.getIntense(SearchActivity.this, getString(R.string.config), Activity.MODE_PRIVATE);
        String latAndLng = sp.getString("latAndLng", null);
        if (!TextUtils.isEmpty(latAndLng)) {
            Gson gson = new Gson();
            LatLngBean latLngBean = gson.fromJson(latAndLng, LatLngBean.class);
            if (latLngBean != null) {
                lon = String.valueOf(latLngBean.getLat());
                lan = String.valueOf(latLngBean.getLng());
            } else {
                lon = getString(R.string.defaultLatitude);
                lan = getString(R.string.defaultLongitude);
            }
        } else {
            lon = getString(R.string.defaultLatitude);
            lan = getString(R.string.defaultLongitude);
        }
    }

    /**
     * Uses the same config preference file as location(); a missing "uid" leaves userID null, and
     * that null is still sent in requests.
     */
    private void getSharedPreferencesData() {
        SharedPreferences sp = SharedPreferencesUtils.getIntense(SearchActivity.this, getString(R.string.config), Activity.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    /**
     * When the screen is launched without extras the bundle is null, currentSearchType keeps its
     * field default 0, the class selector keeps its layout visibility and merchantID stays null.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentSearchType = bundle.getInt("searchMode", -1);
            // Mode 1 hides the class selector so the user cannot switch away from the class set at
            // start.
            llSelectClazz.setVisibility(currentSearchType == 1 ? View.GONE : View.VISIBLE);
            merchantID = bundle.getString("merchantID", null);
        }
    }

    /**
     * startRefresh only animates the history refresh view; the request itself is sent by the
     * onRefresh callback installed in setListener, so that listener has to be in place when this
     * runs.
     */
    private void getSearchFromServer() {
        xRVHistory.startRefresh();
    }

    /**
     * Serialises a request holding only the user id and posts it as the single form field "json";
     * the reply is handled on the UI thread, and only a result of "0" reaches
     * handleSearchHistoryRespond.
     */
    private void getSearchHistoryData() {
        SearchHistoryRequest searchHistoryRequest = new SearchHistoryRequest();
        searchHistoryRequest.setUid(userID);
        LinkedHashMap<String, String> mInfoMap = new LinkedHashMap<String, String>();
        // The server reads the whole request from one "json" form value, so both requests in this
        // screen use this key.
        mInfoMap.put("json", JSONUtils.parseJSON(searchHistoryRequest));
        Log.e("[Request]", "[SearchHistoryRequest][json]" + mInfoMap.get("json"));
        NetWorkUtils.getDataFromServer(SearchActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", mInfoMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVHistory.stopRefresh(false);
                        xRVHistory.stopLoadMore(true);
                        Toast.makeText(SearchActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread because string() does blocking I/O;
                // only the finished string is handed to the UI thread.
                final String result = response.body().string();
                Log.e("[Response]", "[SearchHistoryRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh animation is stopped before parsing, so it ends even when
                        // the reply cannot be parsed or carries an unknown result code.
                        xRVHistory.stopRefresh(true);
                        xRVHistory.stopLoadMore(true);
                        SearchHistoryRespond searchHistoryRespond = JSONUtils.parseJSON(result, SearchHistoryRespond.class);
                        if (searchHistoryRespond != null) {
                            // Only "0" and "1" are handled; any other code ends the refresh with
                            // no toast and no list change.
                            switch (searchHistoryRespond.getResult()) {
                                case "0"://成功
                                    handleSearchHistoryRespond(searchHistoryRespond);
                                    break;
                                case "1"://错误代码
                                    Toast.makeText(SearchActivity.this, searchHistoryRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(SearchActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * A reply with an empty or missing list only shows a toast; keywords already shown stay in the
     * grid.
     */
    private void handleSearchHistoryRespond(SearchHistoryRespond searchHistoryRespond) {
        if (searchHistoryRespond != null) {
            ArrayList<SearchHistoryRespond.SearchHistoryRespondItem> dataList = searchHistoryRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setSearchHistoryData(dataList);
            } else {
                Toast.makeText(this, "暂无搜索记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing once the history panel is hidden, so a history reply arriving after the first
     * search is dropped. Keywords are merged rather than replaced: holding [a, b] and receiving
     * [b, c] gives [a, b, c], because an entry is added only when no existing item has an equal
     * keyword (TextUtils.equals treats two nulls as equal).
     */
    private void setSearchHistoryData(ArrayList<SearchHistoryRespond.SearchHistoryRespondItem> dataList) {
        if (llHistory.getVisibility() == View.VISIBLE) {
            if (gvHistory != null) {
                if (searchHistoryRespondItemArrayList == null) {
                    searchHistoryRespondItemArrayList = new ArrayList<SearchHistoryRespond.SearchHistoryRespondItem>();
                }
                for (SearchHistoryRespond.SearchHistoryRespondItem data : dataList) {
                    boolean isNewData = true;
                    for (SearchHistoryRespond.SearchHistoryRespondItem item : searchHistoryRespondItemArrayList) {
                        if (TextUtils.equals(item.getKeyword(), data.getKeyword())) {
                            isNewData = false;
                            break;
                        }
                    }
                    if (isNewData) {
                        searchHistoryRespondItemArrayList.add(data);
                    }
                }
                // The adapter is built once and given this same list object, so later merges only
                // need notifyDataSetChanged instead of a new adapter.
                if (searchHistoryRespondItemAdapter == null) {
                    searchHistoryRespondItemAdapter = new SearchHistoryRespond().new SearchHistoryRespondItemAdapter(SearchActivity.this, R.layout.item_search_history_list, searchHistoryRespondItemArrayList);
                    gvHistory.setAdapter(searchHistoryRespondItemAdapter);
                } else {
                    searchHistoryRespondItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initSearchHistory() {
        searchHistoryArrayList = new ArrayList<String>();
        searchHistoryArrayList.add("示例公司");
        searchHistoryArrayList.add("阿里巴巴");
        searchHistoryArrayList.add("腾讯");
        searchHistoryArrayList.add("阿里云");
        searchHistoryArrayList.add("万达");
        searchHistoryAdapter = new SearchHistoryAdapter(SearchActivity.this, R.layout.item_search_history_list, searchHistoryArrayList);
        gvHistory.setAdapter(searchHistoryAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    /**
     * Installs the three pull-to-refresh listeners and the three item click listeners; only
     * onRefresh() and onLoadMore carry logic, the other XRefreshView callbacks are left empty.
     */
    @Override
    protected void setListener() {
        xRVHistory.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                // A pull-down on history re-requests the whole keyword list, which
                // setSearchHistoryData merges into the grid.
                getSearchHistoryData();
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

            @Override
            public void onRefresh(boolean isPullDown) {

            }
        });
        xRVGoods.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes setSearchGoodsData clear old results before merging,
                // and lets an empty first page clear the lists in handleSearchRespond.
                currentIndex = 1;
                getScoreData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the check, so with currentIndex 2 and maxIndex 3 the
                // call fetches page 3; at currentIndex 3 it becomes 4, exceeds 3, and the load
                // ends with a toast instead of a request.
                if (++currentIndex <= maxIndex) {
                    getScoreData();
                } else {
                    xRVGoods.stopLoadMore(true);
                    Toast.makeText(SearchActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }
        });

        xRVMerchant.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                // Same page-1 reset as the goods listener, so a merchant refresh replaces rather
                // than appends.
                currentIndex = 1;
                getScoreData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Same pre-increment check as the goods list, against the same shared maxIndex
                // from the last reply.
                if (++currentIndex <= maxIndex) {
                    getScoreData();
                } else {
                    xRVMerchant.stopLoadMore(true);
                    Toast.makeText(SearchActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }
        });

        // The keyword is written into etSearch before search() because getScoreData reads the
        // query from that field; empty keywords are ignored.
        gvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SearchHistoryRespond.SearchHistoryRespondItem item = searchHistoryRespondItemArrayList.get(position);
                String keyword = item.getKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    etSearch.setText(keyword);
                    search();
                }
            }
        });

        // Opens the goods screen with the tapped item's id under "goodsID"; the click position
        // must line up with searchRespondGoodsItemArrayList, which is the list the adapter shows.
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SearchRespond.SearchRespondItem item = searchRespondGoodsItemArrayList.get(position);
                Intent intent = new Intent(SearchActivity.this, GoodsActivity.class);
                intent.putExtra("goodsID", item.getId());
                startActivity(intent);
            }
        });

        // Opens the merchant screen with the tapped item's id under "merchantID", indexing the
        // merchant result list by click position.
        lvMerchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchRespond.SearchRespondItem item = searchRespondMerchantItemArrayList.get(position);
                Intent intent = new Intent(SearchActivity.this, MerchantActivity.class);
                intent.putExtra("merchantID", item.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loading popup, then builds the request from the shared fields at the moment of the
     * call and posts it as the "json" form value. Both callbacks run their view work on the UI
     * thread and choose which refresh view to stop from currentSearchClazz as it is when the reply
     * arrives.
     */
    private void getScoreData() {
        showWaitting("搜索中...");
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setUid(userID);
        // The class index becomes "0" for goods or "1" for merchants.
        searchRequest.setSearchType(String.valueOf(currentSearchClazz));
        // The sort code goes out as its decimal string, for example "6" for price in the down
        // direction.
        searchRequest.setType(String.valueOf(currentType));
        searchRequest.setKeyword(etSearch.getText().toString());
        // merchantID limits the search to one shop when the screen was opened with that extra;
        // otherwise a null shopId is set.
        searchRequest.setShopId(merchantID);
        searchRequest.setLon(lon);
        searchRequest.setLan(lan);
        // currentIndex has already been set by the refresh or load-more listener before this call.
        searchRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> mInfoMap = new LinkedHashMap<String, String>();
        mInfoMap.put("json", JSONUtils.parseJSON(searchRequest));
        Log.e("[Request]", "[SearchRequest][json]" + mInfoMap.get("json"));
        NetWorkUtils.getDataFromServer(SearchActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", mInfoMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        // Only the refresh view of the active class is stopped, in its failed
                        // state; a class value other than 0 or 1 stops neither.
                        switch (currentSearchClazz) {
                            case 0:
                                xRVGoods.stopRefresh(false);
                                xRVGoods.stopLoadMore(true);
                                break;
                            case 1:
                                xRVMerchant.stopRefresh(false);
                                xRVMerchant.stopLoadMore(true);
                                break;
                        }
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again: a failed request for page 3 leaves currentIndex at 2. Page 1
                        // is never lowered, so a failed refresh stays on page 1.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        Toast.makeText(SearchActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[SearchRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading popup is dismissed first, before any parsing, so it closes
                        // on every reply that reaches this point.
                        hideWaitting();
                        switch (currentSearchClazz) {
                            case 0:
                                xRVGoods.stopRefresh(true);
                                xRVGoods.stopLoadMore(true);
                                break;
                            case 1:
                                xRVMerchant.stopRefresh(true);
                                xRVMerchant.stopLoadMore(true);
                                break;
                        }
                        SearchRespond searchRespond = JSONUtils.parseJSON(result, SearchRespond.class);
                        if (searchRespond != null) {
                            switch (searchRespond.getResult()) {
                                case "0"://成功
                                    handleSearchRespond(searchRespond);
                                    break;
                                case "1"://错误代码
                                    // An error reply rolls the page back the same way as a network
                                    // failure, so a failed page can be requested again.
                                    if (currentIndex > 1) {
                                        currentIndex--;
                                    }
                                    Toast.makeText(SearchActivity.this, searchRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            // A reply that JSONUtils cannot turn into a SearchRespond is reported
                            // with the same network error text as a failed call.
                            Toast.makeText(SearchActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * An empty or missing first page clears all three lists, history included, before the toast.
     * This way no earlier results stay on screen.
     */
    private void handleSearchRespond(SearchRespond searchRespond) {
        if (searchRespond != null) {
            // maxIndex is only replaced when totalPage is non-empty; a reply with "4" sets it to
            // 4, while a reply without it keeps the previous limit.
            String totalPage = searchRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }
            ArrayList<SearchRespond.SearchRespondItem> dataList = searchRespond.getDataList();
            // Non-empty pages go to the list of the active class; an empty later page only shows
            // the toast and keeps earlier pages.
            if (dataList != null && !dataList.isEmpty()) {
                setSearchData(dataList);
            } else {
                if (currentIndex == 1) {
                    clearList();
                }
                Toast.makeText(this, "暂无搜索结果", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hides the soft keyboard from whichever view has focus, then shows a loading popup that
     * cannot be closed by touching outside or pressing back, so only hideWaitting closes it. A new
     * popup is built only when none is held or the held one is not showing; a call while one is
     * visible keeps the first message.
     */
    private void showWaitting(String message) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false) // 不要阴影背景
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(message).show();
        } else if (!waitingPopupView.isShow()) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false) // 不要阴影背景
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(message).show();
        }
    }

    /**
     * Clearing the reference after dismiss lets the next showWaitting build a fresh popup with its
     * own message.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * Routes the page to the goods or the merchant list by the active class; any other value drops
     * the page.
     */
    private void setSearchData(ArrayList<SearchRespond.SearchRespondItem> dataList) {
        switch (currentSearchClazz) {
            case 0://商品
                setSearchGoodsData(dataList);
                break;
            case 1://商家
                setSearchMerchantData(dataList);
                break;
        }
    }

    /**
     * The list is created on the first non-empty reply; on later replies, page 1 empties it so a
     * refresh replaces results while higher pages append.
     */
    private void setSearchMerchantData(ArrayList<SearchRespond.SearchRespondItem> dataList) {
        if (lvMerchant != null) {
            if (searchRespondMerchantItemArrayList == null) {
                searchRespondMerchantItemArrayList = new ArrayList<SearchRespond.SearchRespondItem>();
            } else {
                if (currentIndex == 1) {
                    searchRespondMerchantItemArrayList.clear();
                }
            }
            // Each incoming merchant is added only when no held item has an equal id: holding ids
            // 1 and 2 and receiving 2 and 3 leaves 1, 2, 3, so a page repeated after a rollback
            // adds nothing twice.
            for (SearchRespond.SearchRespondItem data : dataList) {
                boolean isNewData = true;
                for (SearchRespond.SearchRespondItem item : searchRespondMerchantItemArrayList) {
                    if (item.getId().equals(data.getId())) {
                        isNewData = false;
                        break;
                    }
                }
                if (isNewData) {
                    searchRespondMerchantItemArrayList.add(data);
                }
            }
            // Built once over the held list; later pages only notify it.
            if (searchRespondMerchantItemAdapter == null) {
                searchRespondMerchantItemAdapter = new SearchRespond().new SearchRespondMerchantItemAdapter(SearchActivity.this, R.layout.item_near_merchant_list_v2, searchRespondMerchantItemArrayList);
                lvMerchant.setAdapter(searchRespondMerchantItemAdapter);
            } else {
                searchRespondMerchantItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Goods version of setSearchMerchantData: skipped when gvGoods is missing, clears on page 1
     * and merges by id into the list that gvGoods clicks read from.
     */
    private void setSearchGoodsData(ArrayList<SearchRespond.SearchRespondItem> dataList) {
        if (gvGoods != null) {
            if (searchRespondGoodsItemArrayList == null) {
                searchRespondGoodsItemArrayList = new ArrayList<SearchRespond.SearchRespondItem>();
            } else {
                if (currentIndex == 1) {
                    searchRespondGoodsItemArrayList.clear();
                }
            }
            for (SearchRespond.SearchRespondItem data : dataList) {
                boolean isNewData = true;
                for (SearchRespond.SearchRespondItem item : searchRespondGoodsItemArrayList) {
                    if (item.getId().equals(data.getId())) {
                        isNewData = false;
                        break;
                    }
                }
                if (isNewData) {
                    searchRespondGoodsItemArrayList.add(data);
                }
            }
            // The goods adapter is created with the held list on the first non-empty page and only
            // notified afterwards.
            if (searchRespondGoodsItemAdapter == null) {
                searchRespondGoodsItemAdapter = new SearchRespond().new SearchRespondGoodsItemAdapter(SearchActivity.this, R.layout.item_tuijian_list_v2, searchRespondGoodsItemArrayList);
                gvGoods.setAdapter(searchRespondGoodsItemAdapter);
            } else {
                searchRespondGoodsItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties all three lists, history included, and notifies each adapter; every check allows for
     * a list or adapter that is still null because no non-empty reply has created it yet.
     */
    private void clearList() {
        if (searchHistoryRespondItemArrayList != null && !searchHistoryRespondItemArrayList.isEmpty()) {
            searchHistoryRespondItemArrayList.clear();
        }
        if (searchHistoryRespondItemAdapter != null) {
            searchHistoryRespondItemAdapter.notifyDataSetChanged();
        }
        if (searchRespondGoodsItemArrayList != null && !searchRespondGoodsItemArrayList.isEmpty()) {
            searchRespondGoodsItemArrayList.clear();
        }
        if (searchRespondGoodsItemAdapter != null) {
            searchRespondGoodsItemAdapter.notifyDataSetChanged();
        }
        if (searchRespondMerchantItemArrayList != null && !searchRespondMerchantItemArrayList.isEmpty()) {
            searchRespondMerchantItemArrayList.clear();
        }
        if (searchRespondMerchantItemAdapter != null) {
            searchRespondMerchantItemAdapter.notifyDataSetChanged();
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
     * ButterKnife binds these ids to this method in onCreate; each id maps to one action below.
     */
    @OnClick({R.id.ll_left, R.id.ll_search, R.id.tv_search, R.id.ll_selectClazz, R.id.ll_zongHe_Goods, R.id.ll_new, R.id.ll_count, R.id.ll_price, R.id.ll_zongHe_Merchant, R.id.ll_qiSong, R.id.ll_juLi, R.id.cv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left://返回
                onBackPressed();
                break;
            case R.id.ll_search://搜索
                // Only focuses the field and opens the keyboard; no request is sent until the
                // search text or a history item is tapped.
                WindowUtils.openKeyboard(SearchActivity.this, etSearch);
                break;
            case R.id.tv_search://搜索
                search();
                break;
            case R.id.ll_selectClazz://选择搜索类型
                selectClazz();
                break;
            case R.id.ll_zongHe_Goods://综合(商品)
                zongHe_Goods();
                break;
            case R.id.ll_new://最新(商品)
                new_Goods();
                break;
            case R.id.ll_count://销量(商品)
                count_Goods();
                break;
            case R.id.ll_price://价格(商品)
                price_Goods();
                break;
            case R.id.ll_zongHe_Merchant://综合(商家)
                zongHe_Merchant();
                break;
            case R.id.ll_qiSong://起送(商家)
                qiSong_Merchant();
                break;
            case R.id.ll_juLi://距离(商家)
                juLi_Merchant();
                break;
            case R.id.cv_top://返回顶部
                top();
                break;
        }
    }

    /**
     * Ignores the tap while the merchant list is refreshing or loading more, read from the refresh
     * view's public flags. Distance has one direction, so a repeat tap while it is already
     * selected does nothing; otherwise it restyles the tabs and starts a refresh.
     */
    private void juLi_Merchant() {
        Log.e("[xRVMerchant]", "[mPullRefreshing]" + xRVMerchant.mPullRefreshing + "[mPullLoading]" + xRVMerchant.mPullLoading);
        if (!xRVMerchant.mPullRefreshing && !xRVMerchant.mPullLoading) {
            if (currentType != 3) {
                currentType = 3;
                tvZongHeMerchant.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHeMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                tvQiSong.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivQiSong.setBackgroundResource(R.mipmap.list_order_null);
                tvJuLi.setTextColor(getResources().getColor(R.color.app_Blue));
                tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                xRVMerchant.startRefresh();
            }
        }
    }

    /**
     * Min-order sort toggles like a two-direction tab: 1 becomes 2 with the down arrow, 2 becomes
     * 1 with the up arrow, and any other code (0 or 3) selects 1 with the up arrow and restyles
     * the tabs. Unlike distance, every accepted tap starts a refresh.
     */
    private void qiSong_Merchant() {
        Log.e("[xRVMerchant]", "[mPullRefreshing]" + xRVMerchant.mPullRefreshing + "[mPullLoading]" + xRVMerchant.mPullLoading);
        if (!xRVMerchant.mPullRefreshing && !xRVMerchant.mPullLoading) {
            if (currentType == 1) {
                currentType = 2;
                ivQiSong.setBackgroundResource(R.mipmap.list_order_down);
            } else if (currentType == 2) {
                currentType = 1;
                ivQiSong.setBackgroundResource(R.mipmap.list_order_up);
            } else {
                currentType = 1;
                tvZongHeMerchant.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHeMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                tvQiSong.setTextColor(getResources().getColor(R.color.app_Blue));
                tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                ivQiSong.setBackgroundResource(R.mipmap.list_order_up);
                tvJuLi.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
            }
            xRVMerchant.startRefresh();
        }
    }

    /**
     * Comprehensive sort is code 0 with no arrow; it restyles and refreshes only when another sort
     * is active, so a repeat tap costs no request.
     */
    private void zongHe_Merchant() {
        Log.e("[xRVMerchant]", "[mPullRefreshing]" + xRVMerchant.mPullRefreshing + "[mPullLoading]" + xRVMerchant.mPullLoading);
        if (!xRVMerchant.mPullRefreshing && !xRVMerchant.mPullLoading) {
            if (currentType != 0) {
                currentType = 0;
                tvZongHeMerchant.setTextColor(getResources().getColor(R.color.app_Blue));
                tvZongHeMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                tvQiSong.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivQiSong.setBackgroundResource(R.mipmap.list_order_null);
                tvJuLi.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                xRVMerchant.startRefresh();
            }
        }
    }

    /**
     * Price toggles between 5 (up arrow) and 6 (down arrow); from any other code, for example 3
     * after a sales sort, it selects 5, clears the arrows of new and sales and highlights price.
     * Each accepted tap refreshes the goods list from page 1.
     */
    private void price_Goods() {
        Log.e("[xRVGoods]", "[mPullRefreshing]" + xRVGoods.mPullRefreshing + "[mPullLoading]" + xRVGoods.mPullLoading);
        if (!xRVGoods.mPullRefreshing && !xRVGoods.mPullLoading) {
            if (currentType == 5) {
                currentType = 6;
                ivPrice.setBackgroundResource(R.mipmap.list_order_down);
            } else if (currentType == 6) {
                currentType = 5;
                ivPrice.setBackgroundResource(R.mipmap.list_order_up);
            } else {
                currentType = 5;
                tvZongHeGoods.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHeGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivNew.setBackgroundResource(R.mipmap.list_order_null);
                tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivCount.setBackgroundResource(R.mipmap.list_order_null);
                tvPrice.setTextColor(getResources().getColor(R.color.app_Blue));
                tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                ivPrice.setBackgroundResource(R.mipmap.list_order_up);
            }
            xRVGoods.startRefresh();
        }
    }

    /**
     * Sales follows the price pattern with codes 3 and 4: from 0 a tap selects 3 with the up
     * arrow, a second tap selects 4 with the down arrow, and a third returns to 3.
     */
    private void count_Goods() {
        Log.e("[xRVGoods]", "[mPullRefreshing]" + xRVGoods.mPullRefreshing + "[mPullLoading]" + xRVGoods.mPullLoading);
        if (!xRVGoods.mPullRefreshing && !xRVGoods.mPullLoading) {
            if (currentType == 3) {
                currentType = 4;
                ivCount.setBackgroundResource(R.mipmap.list_order_down);
            } else if (currentType == 4) {
                currentType = 3;
                ivCount.setBackgroundResource(R.mipmap.list_order_up);
            } else {
                currentType = 3;
                tvZongHeGoods.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHeGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivNew.setBackgroundResource(R.mipmap.list_order_null);
                tvCount.setTextColor(getResources().getColor(R.color.app_Blue));
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                ivCount.setBackgroundResource(R.mipmap.list_order_up);
                tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivPrice.setBackgroundResource(R.mipmap.list_order_null);
            }
            xRVGoods.startRefresh();
        }
    }

    /**
     * New-arrival sort uses codes 1 and 2 in the same way, clearing the sales and price arrows
     * when it is first selected.
     */
    private void new_Goods() {
        Log.e("[xRVGoods]", "[mPullRefreshing]" + xRVGoods.mPullRefreshing + "[mPullLoading]" + xRVGoods.mPullLoading);
        if (!xRVGoods.mPullRefreshing && !xRVGoods.mPullLoading) {
            if (currentType == 1) {
                currentType = 2;
                ivNew.setBackgroundResource(R.mipmap.list_order_down);
            } else if (currentType == 2) {
                currentType = 1;
                ivNew.setBackgroundResource(R.mipmap.list_order_up);
            } else {
                currentType = 1;
                tvZongHeGoods.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvZongHeGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                tvNew.setTextColor(getResources().getColor(R.color.app_Blue));
                tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                ivNew.setBackgroundResource(R.mipmap.list_order_up);
                tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivCount.setBackgroundResource(R.mipmap.list_order_null);
                tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivPrice.setBackgroundResource(R.mipmap.list_order_null);
            }
            xRVGoods.startRefresh();
        }
    }

    /**
     * Returns the goods list to code 0 and clears every arrow; like the merchant version it
     * refreshes only on an actual change.
     */
    private void zongHe_Goods() {
        Log.e("[xRVGoods]", "[mPullRefreshing]" + xRVGoods.mPullRefreshing + "[mPullLoading]" + xRVGoods.mPullLoading);
        if (!xRVGoods.mPullRefreshing && !xRVGoods.mPullLoading) {
            if (currentType != 0) {
                currentType = 0;
                tvZongHeGoods.setTextColor(getResources().getColor(R.color.app_Blue));
                tvZongHeGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivNew.setBackgroundResource(R.mipmap.list_order_null);
                tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivCount.setBackgroundResource(R.mipmap.list_order_null);
                tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
                tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                ivPrice.setBackgroundResource(R.mipmap.list_order_null);
                xRVGoods.startRefresh();
            }
        }
    }

    /**
     * Resets all three scroll views, whichever panel is visible, so the panel switched to next
     * also starts at the top.
     */
    private void top() {
        xSVHistory.scrollTo(0, 0);
        xSVGoods.scrollTo(0, 0);
        xSVMerchant.scrollTo(0, 0);
    }

    /**
     * Opens a popup list of the class labels below the selector; the arrow icon is marked selected
     * while the popup shows and cleared when it closes, and onBackPressed returning false leaves
     * back handling to the popup's default.
     */
    private void selectClazz() {
        if (searchClazzs != null && searchClazzs.length > 0) {
            new XPopup.Builder(SearchActivity.this)
                    .atView(llSelectClazz)
                    .hasShadowBg(false) // 去掉半透明背景
                    .popupPosition(PopupPosition.Bottom)
                    .popupType(PopupType.Center)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void onShow() {
                            ivSelectClazz.setSelected(true);
                        }

                        @Override
                        public void onDismiss() {
                            ivSelectClazz.setSelected(false);
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }
                    })
                    .asAttachList(searchClazzs, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Picking the class already active does nothing, so no request
                                    // is repeated.
                                    if (currentSearchClazz != position) {
                                        currentSearchClazz = position;
                                        tvSelectClazz.setText(searchClazzs[currentSearchClazz]);
                                        // While history is still visible only the label changes
                                        // and the new class takes effect on the next search; once
                                        // results are shown, the sort resets to comprehensive, the
                                        // panels swap and a new search starts.
                                        if (llHistory.getVisibility() != View.VISIBLE) {
                                            switch (currentSearchClazz) {
                                                case 0:
                                                    currentType = 0;
                                                    tvZongHeGoods.setTextColor(getResources().getColor(R.color.app_Blue));
                                                    tvZongHeGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                                                    tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
                                                    tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                                                    ivNew.setBackgroundResource(R.mipmap.list_order_null);
                                                    tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
                                                    tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                                                    ivCount.setBackgroundResource(R.mipmap.list_order_null);
                                                    tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
                                                    tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                                                    ivPrice.setBackgroundResource(R.mipmap.list_order_null);
                                                    llMerchant.setVisibility(View.INVISIBLE);
                                                    llGoods.setVisibility(View.VISIBLE);
                                                    break;
                                                case 1:
                                                    currentType = 0;
                                                    tvZongHeMerchant.setTextColor(getResources().getColor(R.color.app_Blue));
                                                    tvZongHeMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                                                    tvQiSong.setTextColor(getResources().getColor(R.color.bg_dark_88));
                                                    tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                                                    ivQiSong.setBackgroundResource(R.mipmap.list_order_null);
                                                    tvJuLi.setTextColor(getResources().getColor(R.color.bg_dark_88));
                                                    tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                                                    llGoods.setVisibility(View.INVISIBLE);
                                                    llMerchant.setVisibility(View.VISIBLE);
                                                    break;
                                            }
                                            // History is already hidden here, so search() takes
                                            // its second branch and starts a refresh on the panel
                                            // just shown.
                                            search();
                                        }
                                    }
                                }
                            })
                    .show();
        }
    }

    /**
     * Hides the keyboard, then on the first search hides history, shows the panel of the active
     * class, highlights its comprehensive tab and starts its refresh; later searches only start a
     * refresh on the active view, whose listener resets to page 1 and calls getScoreData.
     */
    private void search() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (llHistory.getVisibility() == View.VISIBLE) {
            llHistory.setVisibility(View.GONE);
            switch (currentSearchClazz) {
                case 0:
                    llMerchant.setVisibility(View.INVISIBLE);
                    llGoods.setVisibility(View.VISIBLE);
                    tvZongHeGoods.setTextColor(getResources().getColor(R.color.app_Blue));
                    tvZongHeGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                    tvNew.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                    ivNew.setBackgroundResource(R.mipmap.list_order_null);
                    tvCount.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                    ivCount.setBackgroundResource(R.mipmap.list_order_null);
                    tvPrice.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                    ivPrice.setBackgroundResource(R.mipmap.list_order_null);
                    xRVGoods.startRefresh();
                    break;
                case 1:
                    llGoods.setVisibility(View.INVISIBLE);
                    llMerchant.setVisibility(View.VISIBLE);
                    tvZongHeMerchant.setTextColor(getResources().getColor(R.color.app_Blue));
                    tvZongHeMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                    tvQiSong.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvQiSong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                    ivQiSong.setBackgroundResource(R.mipmap.list_order_null);
                    tvJuLi.setTextColor(getResources().getColor(R.color.bg_dark_88));
                    tvJuLi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                    xRVMerchant.startRefresh();
                    break;
            }
        } else {
            switch (currentSearchClazz) {
                case 0:
                    xRVGoods.startRefresh();
                    break;
                case 1:
                    xRVMerchant.startRefresh();
                    break;
            }
        }
    }

    private void initSearchMerchant() {
        searchMerchantArrayList = new ArrayList<SearchMerchant>();
        searchMerchantArrayList.add(new SearchMerchant("乡鲜超市", "100", "100.00", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99"));
        searchMerchantArrayList.add(new SearchMerchant("乡鲜超市", "100", "100.00", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99"));
        searchMerchantArrayList.add(new SearchMerchant("乡鲜超市", "100", "100.00", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99"));
        searchMerchantAdapter = new SearchMerchantAdapter(SearchActivity.this, R.layout.item_near_merchant_list, searchMerchantArrayList);
        lvMerchant.setAdapter(searchMerchantAdapter);
    }

    private void initSearchGoods() {
        searchGoodsArrayList = new ArrayList<SearchGoods>();
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsArrayList.add(new SearchGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        searchGoodsAdapter = new SearchGoodsAdapter(SearchActivity.this, R.layout.item_tuijian_list, searchGoodsArrayList);
        gvGoods.setAdapter(searchGoodsAdapter);
    }

    /**
     * The keyboard is hidden after super.onDestroy, using whichever view still holds focus;
     * nothing happens when no view has focus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * super.onBackPressed runs first; the keyboard is then hidden if a focused view remains.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Renders plain keyword strings with a view holder; getCount and getItem read the same list
     * object passed to the ArrayAdapter constructor, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private class SearchHistoryAdapter extends ArrayAdapter<String> {

        Context context;
        private int layout_item;
        private ArrayList<String> searchHistoryArrayList;

        public SearchHistoryAdapter(Context context, int resource, ArrayList<String> searchHistoryArrayList) {
            super(context, resource, searchHistoryArrayList);
            this.context = context;
            this.layout_item = resource;
            this.searchHistoryArrayList = searchHistoryArrayList;
        }

        @Override
        public int getCount() {
            return searchHistoryArrayList.size();
        }

        @Override
        public String getItem(int position) {
            return searchHistoryArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default id is the row position.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String searchHistory = getItem(position);
            View view = null;
            ViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is given; its holder is stored as
            // the view tag so recycled rows skip findViewById.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_search = view.findViewById(R.id.tv_search);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            if (!TextUtils.isEmpty(searchHistory)) {
                viewHolder.tv_search.setText(searchHistory);
            }
            return view;
        }

        private class ViewHolder {
            TextView tv_search;
        }
    }

    /**
     * Renders SearchGoods rows with an image, title, price and count, reusing recycled rows
     * through a holder kept in the view tag.
     */
    private class SearchGoodsAdapter extends ArrayAdapter<SearchGoods> {

        Context context;
        private int layout_item;
        private ArrayList<SearchGoods> searchGoodsArrayList;

        public SearchGoodsAdapter(Context context, int resource, ArrayList<SearchGoods> searchGoodsArrayList) {
            super(context, resource, searchGoodsArrayList);
            this.context = context;
            this.layout_item = resource;
            this.searchGoodsArrayList = searchGoodsArrayList;
        }

        @Override
        public int getCount() {
            return searchGoodsArrayList.size();
        }

        @Override
        public SearchGoods getItem(int position) {
            return searchGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchGoods searchGoods = getItem(position);
            View view = null;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_price = view.findViewById(R.id.tv_price);
                viewHolder.tv_count = view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // An image path not starting with "http" is prefixed with the fixed server host, so
            // "/a.png" becomes host plus "/a.png"; the cast needs the adapter's context to be a
            // BaseActivity, which the screen passes as itself.
            String url = searchGoods.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, (((!url.startsWith("http"))) ? ("http://203.0.113.10" + url) : url), viewHolder.iv_icon, new RequestOptions());
            }
            // Each text field is set only when non-empty.
            String title = searchGoods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String price = searchGoods.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            String count = searchGoods.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }
            return view;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
        }
    }

    /**
     * Plain holder for a goods row: image path, title, price and count, all kept as strings.
     */
    private class SearchGoods {
        private String url;
        private String title;
        private String price;
        private String count;

        public SearchGoods(String url, String title, String price, String count) {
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
     * Renders a merchant row with a title, distance and minimum order, plus a strip of up to three
     * product previews, each with its own image, title and price.
     */
    private class SearchMerchantAdapter extends ArrayAdapter<SearchMerchant> {

        Context context;
        private int layout_item;
        private ArrayList<SearchMerchant> searchMerchantArrayList;

        public SearchMerchantAdapter(Context context, int resource, ArrayList<SearchMerchant> searchMerchantArrayList) {
            super(context, resource, searchMerchantArrayList);
            this.context = context;
            this.layout_item = resource;
            this.searchMerchantArrayList = searchMerchantArrayList;
        }

        @Override
        public int getCount() {
            return searchMerchantArrayList.size();
        }

        @Override
        public SearchMerchant getItem(int position) {
            return searchMerchantArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchMerchant searchMerchant = getItem(position);
            View view = null;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_juLi = view.findViewById(R.id.tv_juLi);
                viewHolder.tv_qiSong = view.findViewById(R.id.tv_qiSong);
                viewHolder.ll_image = view.findViewById(R.id.ll_image);
                viewHolder.ll_image1 = view.findViewById(R.id.ll_image1);
                viewHolder.iv_image1 = view.findViewById(R.id.iv_image1);
                viewHolder.tv_title1 = view.findViewById(R.id.tv_title1);
                viewHolder.tv_price1 = view.findViewById(R.id.tv_price1);
                viewHolder.ll_image2 = view.findViewById(R.id.ll_image2);
                viewHolder.iv_image2 = view.findViewById(R.id.iv_image2);
                viewHolder.tv_title2 = view.findViewById(R.id.tv_title2);
                viewHolder.tv_price2 = view.findViewById(R.id.tv_price2);
                viewHolder.ll_image3 = view.findViewById(R.id.ll_image3);
                viewHolder.iv_image3 = view.findViewById(R.id.iv_image3);
                viewHolder.tv_title3 = view.findViewById(R.id.tv_title3);
                viewHolder.tv_price3 = view.findViewById(R.id.tv_price3);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String title = searchMerchant.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String distance = searchMerchant.getDistance();
            if (!TextUtils.isEmpty(distance)) {
                viewHolder.tv_juLi.setText(distance);
            }
            String startPrice = searchMerchant.getStartPrice();
            if (!TextUtils.isEmpty(startPrice)) {
                viewHolder.tv_qiSong.setText(startPrice);
            }
            String url1 = searchMerchant.getUrl1();
            String url2 = searchMerchant.getUrl2();
            String url3 = searchMerchant.getUrl3();
            // The whole preview strip is hidden when all three image paths are empty, and shown
            // again on recycled rows otherwise.
            if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2) && TextUtils.isEmpty(url3)) {
                viewHolder.ll_image.setVisibility(View.GONE);
            } else {
                viewHolder.ll_image.setVisibility(View.VISIBLE);
                String title1 = searchMerchant.getTitle1();
                String price1 = searchMerchant.getPrice1();
                // A preview slot shows only when its path, title and price are all non-empty: with
                // path 2 set but price 2 empty, slot 2 is hidden while slots 1 and 3 follow their
                // own data.
                if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(title1) || TextUtils.isEmpty(price1)) {
                    viewHolder.ll_image1.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_image1.setVisibility(View.VISIBLE);
                    // Same host prefix rule as the goods adapter for paths that do not start with
                    // "http".
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, (((!url1.startsWith("http"))) ? ("http://203.0.113.10" + url1) : url1), viewHolder.iv_image1, new RequestOptions());
                    if (!TextUtils.isEmpty(title1)) {
                        viewHolder.tv_title1.setText(title1);
                    }
                    if (!TextUtils.isEmpty(price1)) {
                        viewHolder.tv_price1.setText(price1);
                    }
                }
                String title2 = searchMerchant.getTitle2();
                String price2 = searchMerchant.getPrice2();
                if (TextUtils.isEmpty(url2) || TextUtils.isEmpty(title2) || TextUtils.isEmpty(price2)) {
                    viewHolder.ll_image2.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_image2.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, (((!url2.startsWith("http"))) ? ("http://203.0.113.10" + url2) : url2), viewHolder.iv_image2, new RequestOptions());
                    if (!TextUtils.isEmpty(title2)) {
                        viewHolder.tv_title2.setText(title2);
                    }
                    if (!TextUtils.isEmpty(price2)) {
                        viewHolder.tv_price2.setText(price2);
                    }
                }
                String title3 = searchMerchant.getTitle3();
                String price3 = searchMerchant.getPrice3();
                if (TextUtils.isEmpty(url3) || TextUtils.isEmpty(title3) || TextUtils.isEmpty(price3)) {
                    viewHolder.ll_image3.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_image3.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, (((!url3.startsWith("http"))) ? ("http://203.0.113.10" + url3) : url3), viewHolder.iv_image3, new RequestOptions());
                    if (!TextUtils.isEmpty(title3)) {
                        viewHolder.tv_title3.setText(title3);
                    }
                    if (!TextUtils.isEmpty(price3)) {
                        viewHolder.tv_price3.setText(price3);
                    }
                }
            }
            return view;
        }

        private class ViewHolder {
            TextView tv_title;
            TextView tv_juLi;
            TextView tv_qiSong;
            LinearLayout ll_image;
            LinearLayout ll_image1;
            ImageView iv_image1;
            TextView tv_title1;
            TextView tv_price1;
            LinearLayout ll_image2;
            ImageView iv_image2;
            TextView tv_title2;
            TextView tv_price2;
            LinearLayout ll_image3;
            ImageView iv_image3;
            TextView tv_title3;
            TextView tv_price3;
        }
    }

    /**
     * Plain holder for one merchant row: name, distance and minimum order, then the path, title
     * and price of each of the three preview slots in numbered order.
     */
    private class SearchMerchant {
        private String title;
        private String distance;
        private String startPrice;
        private String url1;
        private String title1;
        private String price1;
        private String url2;
        private String title2;
        private String price2;
        private String url3;
        private String title3;
        private String price3;

        /**
         * Arguments map in order onto the twelve fields: title, distance and start price, then
         * url, title and price for slots 1, 2 and 3.
         */
        public SearchMerchant(String title, String distance, String startPrice, String url1, String title1, String price1, String url2, String title2, String price2, String url3, String title3, String price3) {
            this.title = title;
            this.distance = distance;
            this.startPrice = startPrice;
            this.url1 = url1;
            this.title1 = title1;
            this.price1 = price1;
            this.url2 = url2;
            this.title2 = title2;
            this.price2 = price2;
            this.url3 = url3;
            this.title3 = title3;
            this.price3 = price3;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getUrl1() {
            return url1;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getUrl2() {
            return url2;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }

        public String getUrl3() {
            return url3;
        }

        public void setUrl3(String url3) {
            this.url3 = url3;
        }

        public String getTitle3() {
            return title3;
        }

        public void setTitle3(String title3) {
            this.title3 = title3;
        }

        public String getPrice3() {
            return price3;
        }

        public void setPrice3(String price3) {
            this.price3 = price3;
        }
    }
}
