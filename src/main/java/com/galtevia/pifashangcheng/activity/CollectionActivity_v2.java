/*
 * Shows the user's collected goods in a grid and collected merchants in a list, each inside its
 * own pull-to-refresh view, with two header tabs to switch between them. Switching tabs through
 * goods() or merchant() sets currentCollectionDataType, restyles the headers, shows the matching
 * refresh view and starts a refresh; the onRefresh listener from setListener then resets
 * currentIndex to 1 and calls getCollectionData. getCollectionData posts a paged JSON request and,
 * on the UI thread, merges the page into the current tab's list. Deleting an item records its id
 * and posts a cancel request; on success the item is removed from the current tab's list. Both
 * tabs share currentIndex, maxIndex and the type field.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.Activity;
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
import com.galtevia.pifashangcheng.request.CollectionHistoryRequest;
import com.galtevia.pifashangcheng.request.CollectionRequest;
import com.galtevia.pifashangcheng.respond.CollectionHistoryRespond;
import com.galtevia.pifashangcheng.respond.CollectionRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CollectionActivity_v2 extends BaseActivity {

    private final int LIST_PAGE_COUNT = 10;

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_merchant)
    TextView tvMerchant;
    @BindView(R.id.grid_mygridview)
    MyGridView gvGoods;
    @BindView(R.id.lv_merchant)
    MyListView lvMerchant;

    /**
     * Loading popup built once in getCollectionFromLocal; it cannot be closed by touch or back, so
     * cancelCollection's callbacks must dismiss it on both failure and response.
     */
    private LoadingPopupView loadingPopupView;
    private CollectionHistoryRespond.CollectionHistoryRespondItemMerchantAdapter collectionHistoryRespondItemMerchantAdapter;//收藏店铺适配器
    /**
     * Each adapter is built over this same list object, so the list is changed in place (add,
     * remove, clear) and then notifyDataSetChanged is called; it is never replaced with a new list
     * once the adapter exists.
     */
    private ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> collectionHistoryRespondItemMerchantArrayList;//收藏店铺信息列表
    private CollectionHistoryRespond.CollectionHistoryRespondItemGoodsAdapter collectionHistoryRespondItemGoodsAdapter;//收藏商品适配器
    private ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> collectionHistoryRespondItemGoodsArrayList;//收藏商品信息列表

    /**
     * Also picks which list setCollectionData fills and which list handleCollectionRespond edits;
     * goods() and merchant() only act when it differs from their own tab.
     */
    private int currentCollectionDataType;//类型，0商品 1店铺
    /**
     * Set by the adapters' delete callbacks just before cancelCollection, and read again when the
     * cancel succeeds to find the item to remove.
     */
    private String currentCancelCollectionID;//当前取消收藏的商品/店铺ID
    /**
     * Page number, starting at 1, shared by both tabs: a refresh sets it to 1, load more
     * pre-increments it, and a failed fetch rolls it back if it is above 1. For example, load more
     * from page 2 makes it 3; if that fetch fails it returns to 2 so the next load more asks for
     * page 3 again.
     */
    private int currentIndex;
    /**
     * Taken from totalPage of the last successful response of either tab; it starts at 0, so a
     * load more before any response sends no request.
     */
    private int maxIndex;
    /**
     * Read from the "uid" preference, null when that key is absent, and sent as uid in both
     * request types.
     */
    private String userID;

    @BindView(R.id.xrv_goodsList)
    XRefreshView xRVGoods;
    @BindView(R.id.xsv_goodsList)
    XScrollView xSVGoods;
    @BindView(R.id.xrv_merchantList)
    XRefreshView xRVMerchant;
    @BindView(R.id.xsv_merchantList)
    XScrollView xSVMerchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_v2);

        // Binding comes before initView, so the bound view fields are assigned by the time it
        // runs.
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
        // The top bar step comes first, then the collection is loaded.
        initCollection();
    }

    private void initTopBar() {
    }

    private void initCollection() {
        // Must run first: it reads userID, enables pulling and builds the popup, all of which the
        // refresh started by the next call uses.
        getCollectionFromLocal();//读取本地配置并初始化控件
        getCollectionFromServer();//切换到商品页并从服务器获取数据
    }

    private void getCollectionFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Both refresh views get pull-down refresh and pull-up load more; their listeners are set
        // in setListener.
        xRVGoods.setPullRefreshEnable(true);
        xRVGoods.setPullLoadEnable(true);
        xRVMerchant.setPullRefreshEnable(true);
        xRVMerchant.setPullLoadEnable(true);
        loadingPopupView = new XPopup.Builder(this)
                .hasShadowBg(false) // 去掉半透明背景
                .dismissOnTouchOutside(false) // 点击外部不隐藏
                .dismissOnBackPressed(false) // 按返回键不隐藏
                .asLoading("取消收藏");
    }

    private void getSharedPreferencesData() {
        // The preference file name comes from a string resource and is opened in private mode.
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Activity.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    private void getBundleData() {
    }

    private void getCollectionFromServer() {
        currentCollectionDataType = 1;//先置为店铺，使goods()切换到商品页并刷新
        goods();
    }

    /**
     * Builds the request from the current uid, tab type and page, and posts it as a single "json"
     * form parameter. The OkHttp callbacks run off the UI thread, so each one reads what it needs
     * and then hands all view and field work to runOnUiThread.
     */
    private void getCollectionData() {
        //创建提交数据的json数据
        CollectionHistoryRequest collectionHistoryRequest = new CollectionHistoryRequest();
        collectionHistoryRequest.setUid(userID);
        collectionHistoryRequest.setType(String.valueOf(currentCollectionDataType));//类型，0商品 1店铺
        collectionHistoryRequest.setNowPage(String.valueOf(currentIndex));//当前获取的页数
        LinkedHashMap<String, String> params = new LinkedHashMap<>();//post的参数
        params.put("json", JSONUtils.parseJSON(collectionHistoryRequest));
        Log.e("[Request]", "[CollectionHistoryRequest][json]" + params.get("json"));
        // Captured at send time so the callbacks stop the refresh view of the tab that made the
        // request, even after the user has switched tabs.
        final int requestType = currentCollectionDataType;

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This stops the refresh view of the tab the request was made for.
                        // stopRefresh(false) marks the refresh as failed.
                        switch (requestType) {
                            case 0:
                                xRVGoods.stopRefresh(false);
                                xRVGoods.stopLoadMore(true);
                                break;
                            case 1:
                                xRVMerchant.stopRefresh(false);
                                xRVMerchant.stopLoadMore(true);
                                break;
                        }
                        // Rolls back the page that load more pre-incremented, so a retry asks for
                        // the same page; page 1 is never lowered to 0.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        Toast.makeText(CollectionActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, before posting to the UI thread, and
                // only the resulting string is passed on.
                final String result = response.body().string();
                Log.e("[Response]", "[CollectionHistoryRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (requestType) {
                            case 0:
                                xRVGoods.stopRefresh(true);
                                xRVGoods.stopLoadMore(true);
                                break;
                            case 1:
                                xRVMerchant.stopRefresh(true);
                                xRVMerchant.stopLoadMore(true);
                                break;
                        }
                        // A response for a tab the user has since left is dropped after its
                        // refresh view is stopped, because setCollectionData would otherwise put
                        // it into the other tab's list.
                        if (requestType != currentCollectionDataType) {
                            return;
                        }
                        CollectionHistoryRespond collectionHistoryRespond = JSONUtils.parseJSON(result, CollectionHistoryRespond.class);
                        if (collectionHistoryRespond != null) {
                            // Result codes other than "0" and "1" match neither case, so they show
                            // no toast and leave currentIndex unchanged.
                            switch (collectionHistoryRespond.getResult()) {
                                case "0"://成功
                                    handleCollectionHistoryRespond(collectionHistoryRespond);
                                    break;
                                case "1"://失败，参考resultNote信息
                                    if (currentIndex > 1) {
                                        currentIndex--;
                                    }
                                    Toast.makeText(CollectionActivity_v2.this, collectionHistoryRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            // A body that does not parse is handled like a network failure: the
                            // page is rolled back and the network error toast is shown.
                            if (currentIndex > 1) {
                                currentIndex--;
                            }
                            Toast.makeText(CollectionActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * A null response is ignored. A non-empty dataList replaces (page 1) or is merged into the
     * current tab's list.
     */
    private void handleCollectionHistoryRespond(CollectionHistoryRespond collectionHistoryRespond) {
        if (collectionHistoryRespond != null) {
            String maxIndex_str = collectionHistoryRespond.getTotalPage();//最大页数
            // When totalPage is empty, maxIndex keeps its previous value.
            if (!TextUtils.isEmpty(maxIndex_str)) {
                maxIndex = Integer.parseInt(maxIndex_str);
            }
            ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList = collectionHistoryRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                // Page 1 empties both lists before the merge, so a refresh replaces the shown
                // items instead of adding to them.
                if (currentIndex == 1) {
                    clearList();
                }
                setCollectionData(dataList);
            } else if (currentIndex == 1) {
                // An empty or missing first page clears the lists of both tabs, not only the current
                // one, and shows the "nothing collected" toast for the current tab.
                clearList();
                switch (currentCollectionDataType) {
                    case 0:
                        Toast.makeText(CollectionActivity_v2.this, "暂无收藏商品", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(CollectionActivity_v2.this, "暂无收藏店铺", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }

    private void setCollectionData(ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList) {
        // Both bound views must be present; the page is then sent to the list of the tab now
        // selected.
        if (gvGoods != null && lvMerchant != null) {
            switch (currentCollectionDataType) {
                case 0:
                    setCollectionGoodsData(dataList);
                    break;
                case 1:
                    setCollectionMerchantData(dataList);
                    break;
            }
        }
    }

    private void setCollectionMerchantData(ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList) {
        // The list is created on the first page and reused afterwards, which keeps it the same
        // object the adapter holds.
        if (collectionHistoryRespondItemMerchantArrayList == null) {
            collectionHistoryRespondItemMerchantArrayList = new ArrayList<>();
        }
        // Merges a later page into the list (page 1 has emptied it), skipping items whose id is
        // already present. The scan is linear per item, and order is kept from first appearance.
        for (CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem_temp_ori : dataList) {
            boolean isNew = true;
            for (CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem_temp_now : collectionHistoryRespondItemMerchantArrayList) {
                if (collectionHistoryRespondItem_temp_now.getId().equals(collectionHistoryRespondItem_temp_ori.getId())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                collectionHistoryRespondItemMerchantArrayList.add(collectionHistoryRespondItem_temp_ori);
            }
        }
        if (collectionHistoryRespondItemMerchantAdapter == null) {
            // The adapter is an inner class of CollectionHistoryRespond, so a new empty response
            // object serves as its outer instance; it is created once and bound to the list view,
            // and later pages only notify it.
            collectionHistoryRespondItemMerchantAdapter = new CollectionHistoryRespond().new CollectionHistoryRespondItemMerchantAdapter(CollectionActivity_v2.this, R.layout.item_collection_merchant_list_v2, collectionHistoryRespondItemMerchantArrayList, new CollectionHistoryRespond.CollectionHistoryRespondItemAdapterCallback() {
                @Override
                public void onDelete(int position) {
                    if (loadingPopupView != null) {
                        // The popup stays up until cancelCollection's failure or response callback
                        // dismisses it.
                        loadingPopupView.show();
                    }
                    //记录要取消收藏的店铺ID
                    CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = collectionHistoryRespondItemMerchantArrayList.get(position);
                    currentCancelCollectionID = collectionHistoryRespondItem.getId();
                    //取消收藏
                    cancelCollection(currentCancelCollectionID);
                }
            });
            lvMerchant.setAdapter(collectionHistoryRespondItemMerchantAdapter);
        } else {
            collectionHistoryRespondItemMerchantAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The type sent is the tab selected when the delete is made; the id is the collected goods or
     * merchant id. Results are handled on the UI thread, like getCollectionData.
     */
    private void cancelCollection(final String id) {
        //创建提交数据的json数据
        CollectionRequest collectionRequest = new CollectionRequest();
        collectionRequest.setUid(userID);
        collectionRequest.setType(String.valueOf(currentCollectionDataType));//类型，0商品 1店铺
        collectionRequest.setId(id);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();//post的参数
        params.put("json", JSONUtils.parseJSON(collectionRequest));
        Log.e("[Request]", "[CollectionRequest][json]" + params.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before anything else in both callbacks, so no outcome leaves
                        // the non-cancellable popup on screen.
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        Toast.makeText(CollectionActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[CollectionRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        CollectionRespond collectionRespond = JSONUtils.parseJSON(result, CollectionRespond.class);
                        if (collectionRespond != null) {
                            // As with the history request, codes other than "0" and "1" produce no
                            // feedback.
                            switch (collectionRespond.getResult()) {
                                case "0"://成功
                                    handleCollectionRespond(collectionRespond);
                                    break;
                                case "1"://失败，参考resultNote信息
                                    Toast.makeText(CollectionActivity_v2.this, collectionRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(CollectionActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the tab selected when the response arrives to choose which list to remove
     * currentCancelCollectionID from.
     */
    private void handleCollectionRespond(CollectionRespond collectionRespond) {
        Toast.makeText(CollectionActivity_v2.this, "取消收藏成功", Toast.LENGTH_LONG).show();
        if (gvGoods != null && lvMerchant != null) {
            switch (currentCollectionDataType) {
                case 0:
                    refreshCollectionGoodsData();
                    break;
                case 1:
                    refreshCollectionMerchantData();
                    break;
            }
        }
    }

    private void refreshCollectionMerchantData() {
        if (collectionHistoryRespondItemMerchantArrayList != null && !collectionHistoryRespondItemMerchantArrayList.isEmpty()) {
            // Removes only the first item whose id matches, then stops; a null or empty list is
            // left alone and the adapter is not notified.
            for (Iterator<CollectionHistoryRespond.CollectionHistoryRespondItem> it = collectionHistoryRespondItemMerchantArrayList.iterator(); it.hasNext(); ) {
                CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = it.next();
                if (currentCancelCollectionID.equals(collectionHistoryRespondItem.getId())) {
                    it.remove();
                    break;
                }
            }
            if (collectionHistoryRespondItemMerchantAdapter != null) {
                collectionHistoryRespondItemMerchantAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshCollectionGoodsData() {
        if (collectionHistoryRespondItemGoodsArrayList != null && !collectionHistoryRespondItemGoodsArrayList.isEmpty()) {
            // Same removal as for merchants, applied to the goods list and its adapter.
            for (Iterator<CollectionHistoryRespond.CollectionHistoryRespondItem> it = collectionHistoryRespondItemGoodsArrayList.iterator(); it.hasNext(); ) {
                CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = it.next();
                if (currentCancelCollectionID.equals(collectionHistoryRespondItem.getId())) {
                    it.remove();
                    break;
                }
            }
            if (collectionHistoryRespondItemGoodsAdapter != null) {
                collectionHistoryRespondItemGoodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same merge as for merchants: items whose id is already listed are skipped and first order is
     * kept. For example, a list of A, B merged with a page of B, C gives A, B, C.
     */
    private void setCollectionGoodsData(ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList) {
        if (collectionHistoryRespondItemGoodsArrayList == null) {
            collectionHistoryRespondItemGoodsArrayList = new ArrayList<>();
        }
        for (CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem_temp_ori : dataList) {
            boolean isNew = true;
            for (CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem_temp_now : collectionHistoryRespondItemGoodsArrayList) {
                if (collectionHistoryRespondItem_temp_now.getId().equals(collectionHistoryRespondItem_temp_ori.getId())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                collectionHistoryRespondItemGoodsArrayList.add(collectionHistoryRespondItem_temp_ori);
            }
        }
        if (collectionHistoryRespondItemGoodsAdapter == null) {
            collectionHistoryRespondItemGoodsAdapter = new CollectionHistoryRespond().new CollectionHistoryRespondItemGoodsAdapter(CollectionActivity_v2.this, R.layout.item_collection_goods_list_v2, collectionHistoryRespondItemGoodsArrayList, new CollectionHistoryRespond.CollectionHistoryRespondItemAdapterCallback() {
                @Override
                public void onDelete(int position) {
                    //记录要取消收藏的商品ID
                    CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = collectionHistoryRespondItemGoodsArrayList.get(position);
                    // Records the goods id to remove after a successful cancel, then sends the
                    // cancel request.
                    currentCancelCollectionID = collectionHistoryRespondItem.getId();
                    //取消收藏
                    cancelCollection(currentCancelCollectionID);
                }
            });
            gvGoods.setAdapter(collectionHistoryRespondItemGoodsAdapter);
        } else {
            collectionHistoryRespondItemGoodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void setListener() {
        // The two listeners share the same logic and differ only in the refresh view they stop;
        // both drive the shared currentIndex.
        xRVGoods.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, which makes the response handler clear the
                // lists before filling them.
                currentIndex = 1;
                getCollectionData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pre-increments, then checks. With maxIndex 3, page 2 becomes 3 and is requested;
                // page 3 becomes 4, which is past the end, so load more is stopped, a last-data
                // toast is shown and no request is made.
                if (++currentIndex <= maxIndex) {
                    getCollectionData();
                } else {
                    xRVGoods.stopLoadMore(true);
                    Toast.makeText(CollectionActivity_v2.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        xRVMerchant.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                currentIndex = 1;
                getCollectionData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Same page check as the goods listener, stopping the merchant refresh view
                // instead.
                if (++currentIndex <= maxIndex) {
                    getCollectionData();
                } else {
                    xRVMerchant.stopLoadMore(true);
                    Toast.makeText(CollectionActivity_v2.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the goods list, whose id is passed to the goods screen
                // as "goodsID".
                CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = collectionHistoryRespondItemGoodsArrayList.get(position);
                Intent intent = new Intent(CollectionActivity_v2.this, GoodsActivity.class);
                intent.putExtra("goodsID", collectionHistoryRespondItem.getId());
                startActivity(intent);
            }
        });
        lvMerchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes the merchant list, whose id is passed to the merchant
                // screen as "merchantID".
                CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = collectionHistoryRespondItemMerchantArrayList.get(position);
                Intent intent = new Intent(CollectionActivity_v2.this, MerchantActivity.class);
                intent.putExtra("merchantID", collectionHistoryRespondItem.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Clears both lists in place and notifies each adapter that exists, so the adapters stay bound
     * to the same list objects.
     */
    private void clearList() {
        if (collectionHistoryRespondItemGoodsArrayList != null && !collectionHistoryRespondItemGoodsArrayList.isEmpty()) {
            collectionHistoryRespondItemGoodsArrayList.clear();
        }
        if (collectionHistoryRespondItemGoodsAdapter != null) {
            collectionHistoryRespondItemGoodsAdapter.notifyDataSetChanged();
        }
        if (collectionHistoryRespondItemMerchantArrayList != null && !collectionHistoryRespondItemMerchantArrayList.isEmpty()) {
            collectionHistoryRespondItemMerchantArrayList.clear();
        }
        if (collectionHistoryRespondItemMerchantAdapter != null) {
            collectionHistoryRespondItemMerchantAdapter.notifyDataSetChanged();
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

    @OnClick({R.id.ll_left, R.id.tv_goods, R.id.tv_merchant})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left://返回
                onBackPressed();
                break;
            case R.id.tv_goods://商品
                goods();
                break;
            case R.id.tv_merchant://店铺
                merchant();
                break;
        }
    }

    /**
     * Does nothing if the merchant tab is already selected; otherwise it restyles the headers,
     * hides the goods view, shows the merchant view and starts a refresh that reloads page 1.
     */
    private void merchant() {
        if (currentCollectionDataType != 1) {
            currentCollectionDataType = 1;
            tvGoods.setSelected(false);
            tvGoods.setTextColor(getResources().getColor(R.color.app_Blue));
            tvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvMerchant.setSelected(true);
            tvMerchant.setTextColor(getResources().getColor(R.color.white));
            tvMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Stops a goods refresh still in progress before the goods view is hidden; a response
            // that arrives later is dropped by the type check in getCollectionData.
            if (xRVGoods.mPullRefreshing) {
                xRVGoods.stopRefresh(false);
            }
            xRVGoods.setVisibility(View.INVISIBLE);
            xRVMerchant.setVisibility(View.VISIBLE);
            // Starting the refresh leads to the onRefresh listener, which sets currentIndex to 1
            // and fetches merchant data.
            xRVMerchant.startRefresh();
        }
    }

    /**
     * Mirror of merchant() for the goods tab; it is also the first load, since
     * getCollectionFromServer sets the type to 1 so that this guard passes.
     */
    private void goods() {
        if (currentCollectionDataType != 0) {
            currentCollectionDataType = 0;//商品
            tvGoods.setSelected(true);
            tvGoods.setTextColor(getResources().getColor(R.color.white));
            tvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvMerchant.setSelected(false);
            tvMerchant.setTextColor(getResources().getColor(R.color.app_Blue));
            tvMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Stops a merchant refresh still in progress before the merchant view is hidden.
            if (xRVMerchant.mPullRefreshing) {
                xRVMerchant.stopRefresh(false);
            }
            xRVMerchant.setVisibility(View.INVISIBLE);
            xRVGoods.setVisibility(View.VISIBLE);
            xRVGoods.startRefresh();
        }
    }
}
