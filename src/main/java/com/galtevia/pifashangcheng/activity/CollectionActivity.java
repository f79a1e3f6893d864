/*
 * Shows the signed-in user's saved items as a grid with two tabs, goods (type 0) and shops (type
 * 1), and lets the user remove an item from the saved list. On load it reads the user id from
 * shared preferences, selects the goods tab, fills the grid with fixed in-code rows, then POSTs a
 * page-1 query whose JSON body carries the uid, the type and the page. Replies are parsed on the
 * UI thread and merged into one list per type, deduplicated by id, and shown through an adapter
 * that keeps a reference to that same list. A delete tap records the item id and sends a cancel
 * request; when that succeeds, the item with the recorded id is removed from the list and the grid
 * is refreshed. The field currentCollectionDataType is shared by every step: it chooses the
 * request type, the list, the adapter and the column count.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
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
import com.galtevia.pifashangcheng.request.CollectionHistoryRequest;
import com.galtevia.pifashangcheng.request.CollectionRequest;
import com.galtevia.pifashangcheng.respond.CollectionHistoryRespond;
import com.galtevia.pifashangcheng.respond.CollectionRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *收藏窗口
 */

public class CollectionActivity extends BaseActivity {
    /**控件*/
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    /**
     * Pairs with tvGoods as a two-tab switch. The selected tab gets white bold text and the other
     * gets blue normal text, and both getCollectionFromLocal and onViewClicked write that same
     * styling, so the two places must stay in step.
     */
    @BindView(R.id.tv_merchant)
    TextView tvMerchant;
    /**
     * One grid serves both tabs. Its column count and adapter are swapped on every tab change, and
     * item clicks read from the server-backed list for the current type at the clicked position.
     */
    @BindView(R.id.gv_collection)
    MyGridView gvCollection;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    LinearLayout llLeft;

    /**变量*/
    private int currentCollectionDataType;
    /**
     * Fixed rows for the shop tab. initCollectionMerchantData rebuilds this list from scratch each
     * time getCollectionList runs with type 1.
     */
    private ArrayList<CollectionMerchant> collectionMerchantArrayList;
    private CollectionMerchantAdapter collectionMerchantAdapter;
    private ArrayList<CollectionGoods> collectionGoodsArrayList;
    private CollectionGoodsAdapter collectionGoodsAdapter;
    /**
     * Id of the item whose cancel request was sent last. It is written just before
     * cancelCollection and read back in refreshCollectionGoodsData or
     * refreshCollectionMerchantData once the server confirms, so a later cancel overwrites the id
     * of an earlier one that is still pending.
     */
    private String currentCancelCollectionID;


    /**
     * Server-backed shop list. It grows across replies without duplicate ids, and the shop adapter
     * holds this same list object, so changes to it show up after notifyDataSetChanged. It is
     * cleared when the user switches to the shop tab.
     */
    private ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> collectionHistoryRespondItemMerchantArrayList;
    /**
     * Created lazily on the first non-empty shop reply and reused afterwards; later calls only
     * reattach it or notify it.
     */
    private CollectionHistoryRespond.CollectionHistoryRespondItemMerchantAdapter collectionHistoryRespondItemMerchantAdapter;
    /**
     * Server-backed goods list, kept by the same rules as the shop list: deduplicated by id,
     * shared with the goods adapter, and cleared when the user switches to the goods tab.
     */
    private ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> collectionHistoryRespondItemGoodsArrayList;
    private CollectionHistoryRespond.CollectionHistoryRespondItemGoodsAdapter collectionHistoryRespondItemGoodsAdapter;
    /**
     * Read from shared preferences under the key "uid". It is null when nothing is stored, and it
     * is then sent as-is in every request.
     */
    private String userID;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Overwritten from the totalPage field of each successful reply when that field is non-empty,
     * and reset to 1 on every tab switch.
     */
    private int maxIndex;//最大页参数
    /**
     * The page number sent as nowPage. It starts at 1 on the first load and again on every tab
     * switch.
     */
    private int currentIndex;//当前页参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Binding must happen before initView and anything after it, because the @BindView fields
        // and the @OnClick handler are only wired up here; until then tvGoods, tvMerchant and
        // gvCollection are null.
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
        // The top bar is set up before the saved-item lists are loaded.
        initTopBar();
        initCollection();
    }

    private void initTopBar() {
    }

    private void initCollection() {
        // The local step has to run first. It sets userID and resets the type to 0, and the server
        // request built next reads both of them.
        getCollectionFromLocal();
        getCollectionFromServer();
    }

    private void getCollectionFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Type 0 means goods. It is sent as the request type and picks the two-column layout and
        // the goods list.
        currentCollectionDataType = 0;
        tvGoods.setSelected(true);
        tvGoods.setTextColor(getResources().getColor(R.color.white));
        tvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvMerchant.setSelected(false);
        tvMerchant.setTextColor(getResources().getColor(R.color.app_Blue));
        tvMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void getSharedPreferencesData() {
        // Preferences are opened under the name held in R.string.config with mode 0. A missing
        // "uid" entry yields null rather than throwing.
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), 0).getString("uid", null);
    }

    private void getBundleData() {

    }

    private void getCollectionFromServer() {
        // Sets the column count and shows the fixed rows for the current type before the page-1
        // request goes out. The first non-empty reply then puts the server-backed adapter in their
        // place.
        getCollectionList();
        currentIndex = 1;
        getCollectionData(currentIndex);
    }

    private void getCollectionData(int targetIndex) {
        CollectionHistoryRequest collectionHistoryRequest = new CollectionHistoryRequest();
        // Every field is sent as a string. For example, the goods tab on the first page produces
        // type "0" and nowPage "1".
        collectionHistoryRequest.setUid(userID);
        collectionHistoryRequest.setType(String.valueOf(currentCollectionDataType));//type
        collectionHistoryRequest.setNowPage(String.valueOf(targetIndex));//nowPage
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // The whole request object is serialized to JSON and sent as the value of a single form
        // field named "json". The LinkedHashMap keeps the insertion order of form fields.
        linkedHashMap.put("json", JSONUtils.parseJSON(collectionHistoryRequest));
        // Goods and shop queries both go to the same service endpoint; the server tells them apart
        // only by the type field in the JSON.
        NetWorkUtils.getDataFromServer(CollectionActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", linkedHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks may arrive off the main thread, so the toast is posted through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CollectionActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string before posting to the UI thread. This keeps the
                // blocking read off the main thread, and an OkHttp body can be consumed only once.
                final String result = response.body().string();
                Log.e("[onResponse]", "[CollectionHistoryRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens on the UI thread. A null result, meaning the body did
                        // not parse, is reported with the same toast as a network failure.
                        CollectionHistoryRespond collectionHistoryRespond = JSONUtils.parseJSON(result, CollectionHistoryRespond.class);
                        if (collectionHistoryRespond != null) {
                            String returnResult = collectionHistoryRespond.getResult();
                            // In the reply, "0" means success and leads into the data path. "1"
                            // shows the server's resultNote. Any other code is ignored without
                            // feedback.
                            switch (returnResult) {
                                case "0":
                                    handleCollectionHistoryRespond(collectionHistoryRespond);
                                    break;
                                case "1":
                                    String resultNote = collectionHistoryRespond.getResultNote();
                                    Toast.makeText(CollectionActivity.this, resultNote, Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(CollectionActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        });
    }

    private void handleCollectionHistoryRespond(CollectionHistoryRespond collectionHistoryRespond) {
        if (collectionHistoryRespond != null) {
            // totalPage arrives as text. It is copied into maxIndex only when it is non-empty, so
            // a reply without it leaves the previous value in place.
            String responseMaxIndex = collectionHistoryRespond.getTotalPage();//最大页数
            if (!TextUtils.isEmpty(responseMaxIndex)) {
                maxIndex = Integer.parseInt(responseMaxIndex);
            }

            ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList = collectionHistoryRespond.getDataList();
            // A null or empty page leaves the existing list and adapter untouched and only shows
            // an empty-state toast for the current tab.
            if (dataList != null && !dataList.isEmpty()) {
                //过滤重复的item数据
                setCollectionData(dataList);
            } else {
                // The message is chosen by the tab that is current when the reply arrives: type 0
                // reports no saved goods, type 1 reports no saved shops.
                switch (currentCollectionDataType) {
                    case 0:
                        Toast.makeText(CollectionActivity.this, "暂无收藏商品", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(CollectionActivity.this, "暂无收藏商铺", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void setCollectionData(ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList) {
        // Nothing is merged while the grid is not bound, so a reply arriving in that state is
        // dropped.
        if (gvCollection != null) {
            // The page goes into the list of whichever tab is current when the reply is handled.
            switch (currentCollectionDataType) {
                case 0:
                    setCollectionGoodsData(dataList);
                    break;
                case 1:
                    setCollectionMerchantData(dataList);
                    break;
                default:
                    break;
            }

        }
    }

    /*
    商家(CollectionHistoryRespond.CollectionHistoryRespondItemMerchantAdapter)
     */
    private void setCollectionMerchantData(ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList) {
        //过滤重复的item数据
        if (collectionHistoryRespondItemMerchantArrayList == null) {
            collectionHistoryRespondItemMerchantArrayList = new ArrayList<>();
        }
        // Each incoming item is kept only if no stored item has the same id. Example: the list
        // holds A and B and a page brings B and C, so only C is appended and the list becomes A,
        // B, C. The cost is incoming count times stored count.
        for (CollectionHistoryRespond.CollectionHistoryRespondItem newCollectionHistoryRespondItem : dataList) {
            boolean flag = true;
            for (CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem : collectionHistoryRespondItemMerchantArrayList) {
                if (collectionHistoryRespondItem.getId().equals(newCollectionHistoryRespondItem.getId())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                collectionHistoryRespondItemMerchantArrayList.add(newCollectionHistoryRespondItem);
            }
        }

        if (collectionHistoryRespondItemMerchantAdapter == null) {
            // The adapter is an inner class of CollectionHistoryRespond, so Java requires an
            // enclosing instance; a freshly created CollectionHistoryRespond is used only to
            // provide one.
            collectionHistoryRespondItemMerchantAdapter = new CollectionHistoryRespond().new CollectionHistoryRespondItemMerchantAdapter(
                    CollectionActivity.this, R.layout.item_collection_merchant_list_v2, collectionHistoryRespondItemMerchantArrayList, new CollectionHistoryRespond.CollectionHistoryRespondItemAdapterCallback() {
                @Override
                public void onDelete(int position) {
                    // The position reported by the adapter is used as an index into the shop list,
                    // which is the same list the adapter displays.
                    CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem
                            = collectionHistoryRespondItemMerchantArrayList.get(position);
                    // The id is stored before the request is sent, so that the success handler can
                    // find which row to drop.
                    currentCancelCollectionID = collectionHistoryRespondItem.getId();
                    cancelCollection(currentCancelCollectionID);
                }
            });
            gvCollection.setAdapter(collectionHistoryRespondItemMerchantAdapter);
        } else if (gvCollection.getAdapter() != collectionHistoryRespondItemMerchantAdapter) {
            gvCollection.setAdapter(collectionHistoryRespondItemMerchantAdapter);
        } else {
            // The adapter is already on screen and shares the list, so notifying it is enough to
            // show the merged items.
            collectionHistoryRespondItemMerchantAdapter.notifyDataSetChanged();
        }
    }

    private void cancelCollection(String id) {
        CollectionRequest collectionRequest = new CollectionRequest();
        collectionRequest.setUid(userID);
        // The type is read when the request is sent. The success handler reads the type again when
        // the reply arrives and uses it to pick the list to prune.
        collectionRequest.setType(String.valueOf(currentCollectionDataType));//type
        collectionRequest.setId(id);//id
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("json", JSONUtils.parseJSON(collectionRequest));
        // Uses the same endpoint, single "json" form field and callback pattern as
        // getCollectionData; only the request object differs.
        NetWorkUtils.getDataFromServer(CollectionActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", linkedHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CollectionActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[onResponse]", "[CollectionRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CollectionRespond collectionRespond = JSONUtils.parseJSON(result, CollectionRespond.class);
                        if (collectionRespond != null) {
                            String returnResult = collectionRespond.getResult();
                            // Only result "0" counts as a confirmed cancel and changes local
                            // state. "1" shows the server note and leaves the list as it was.
                            switch (returnResult) {
                                case "0":
                                    handleCollectionRespond(collectionRespond);
                                    break;
                                case "1":
                                    String resultNote = collectionRespond.getResultNote();
                                    Toast.makeText(CollectionActivity.this, resultNote, Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(CollectionActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        });
    }

    private void handleCollectionRespond(CollectionRespond collectionRespond) {
        // Confirms the cancel to the user, then removes the row locally without fetching the page
        // again.
        Toast.makeText(CollectionActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
        if (gvCollection != null) {
            // The list to prune is chosen by the tab that is current when the reply arrives.
            switch (currentCollectionDataType) {
                case 0:
                    refreshCollectionGoodsData();
                    break;
                case 1:
                    refreshCollectionMerchantData();
                    break;
                default:
                    break;
            }

        }
    }

    private void refreshCollectionMerchantData() {
        // A null or empty list means there is nothing to remove, and the adapter is not notified.
        if (collectionHistoryRespondItemMerchantArrayList != null && !collectionHistoryRespondItemMerchantArrayList.isEmpty()) {
            Iterator<CollectionHistoryRespond.CollectionHistoryRespondItem> iterator = collectionHistoryRespondItemMerchantArrayList.iterator();
            // At most one row is removed: the first one whose id equals currentCancelCollectionID.
            // Removing through the iterator avoids the ConcurrentModificationException that a
            // direct list remove would cause during the loop.
            while (iterator.hasNext()) {
                CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = iterator.next();
                if (currentCancelCollectionID.equals(collectionHistoryRespondItem.getId())) {
                    iterator.remove();
                    break;
                }
            }
            // The adapter shares this list, so notifying it is all that is needed to redraw the
            // grid without the removed row.
            if (collectionHistoryRespondItemMerchantAdapter != null) {
                collectionHistoryRespondItemMerchantAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshCollectionGoodsData() {
        // Mirrors refreshCollectionMerchantData for the goods list: the first matching id is
        // removed and the adapter is notified, and a null or empty list changes nothing.
        if (collectionHistoryRespondItemGoodsArrayList != null && !collectionHistoryRespondItemGoodsArrayList.isEmpty()) {
            Iterator<CollectionHistoryRespond.CollectionHistoryRespondItem> iterator = collectionHistoryRespondItemGoodsArrayList.iterator();
            while (iterator.hasNext()) {
                CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem = iterator.next();
                if (currentCancelCollectionID.equals(collectionHistoryRespondItem.getId())) {
                    iterator.remove();
                    break;
                }
            }
            if (collectionHistoryRespondItemGoodsAdapter != null) {
                collectionHistoryRespondItemGoodsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setCollectionGoodsData(ArrayList<CollectionHistoryRespond.CollectionHistoryRespondItem> dataList) {
        //过滤重复的item数据
        if (collectionHistoryRespondItemGoodsArrayList == null) {
            collectionHistoryRespondItemGoodsArrayList = new ArrayList<>();
        }
        // Same id-based merge as the shop list. Example: the stored list is X and the reply holds
        // X, Y, Z, so the result is X, Y, Z.
        for (CollectionHistoryRespond.CollectionHistoryRespondItem newCollectionHistoryRespondItem : dataList) {
            boolean flag = true;
            for (CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem : collectionHistoryRespondItemGoodsArrayList) {
                if (collectionHistoryRespondItem.getId().equals(newCollectionHistoryRespondItem.getId())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                collectionHistoryRespondItemGoodsArrayList.add(newCollectionHistoryRespondItem);
            }
        }


        if (collectionHistoryRespondItemGoodsAdapter == null) {
            // Like the shop adapter, this needs a CollectionHistoryRespond instance to enclose it,
            // and it is given the goods list by reference so that later merges and removals reach
            // it.
            collectionHistoryRespondItemGoodsAdapter = new CollectionHistoryRespond().new CollectionHistoryRespondItemGoodsAdapter(
                    CollectionActivity.this, R.layout.item_collection_goods_list_v2, collectionHistoryRespondItemGoodsArrayList, new CollectionHistoryRespond.CollectionHistoryRespondItemAdapterCallback() {
                @Override
                public void onDelete(int position) {
                    CollectionHistoryRespond.CollectionHistoryRespondItem collectionHistoryRespondItem
                            = collectionHistoryRespondItemGoodsArrayList.get(position);
                    // The id is taken from the goods list at the adapter's position and kept for
                    // the success handler in refreshCollectionGoodsData.
                    currentCancelCollectionID = collectionHistoryRespondItem.getId();
                    cancelCollection(currentCancelCollectionID);
                }
            });
            gvCollection.setAdapter(collectionHistoryRespondItemGoodsAdapter);
        } else if (gvCollection.getAdapter() != collectionHistoryRespondItemGoodsAdapter) {
            gvCollection.setAdapter(collectionHistoryRespondItemGoodsAdapter);
        } else {
            collectionHistoryRespondItemGoodsAdapter.notifyDataSetChanged();
        }
    }

    private void getCollectionList() {
        // Goods are laid out in two columns and shops in one. Each case also replaces the grid's
        // adapter with freshly built fixed rows for that type.
        switch (currentCollectionDataType) {
            case 0:
                gvCollection.setNumColumns(2);
                initCollectionGoodsData();
                break;
            case 1:
                gvCollection.setNumColumns(1);
                initCollectionMerchantData();
                break;
            default:
                break;
        }

    }

    private void initCollectionMerchantData() {
        // Builds five identical fixed shop rows. Each row has three preview slots that share one
        // image URL, title and price.
        collectionMerchantArrayList = new ArrayList<>();
        collectionMerchantArrayList.add(new CollectionMerchant("乡鲜超市", "100", "80.00", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99"));
        collectionMerchantArrayList.add(new CollectionMerchant("乡鲜超市", "100", "80.00", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99"));
        collectionMerchantArrayList.add(new CollectionMerchant("乡鲜超市", "100", "80.00", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99"));
        collectionMerchantArrayList.add(new CollectionMerchant("乡鲜超市", "100", "80.00", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99"));
        collectionMerchantArrayList.add(new CollectionMerchant("乡鲜超市", "100", "80.00", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99"));
        // The callback removes the row from this local list only; no request is sent to the
        // server.
        collectionMerchantAdapter = new CollectionMerchantAdapter(CollectionActivity.this, R.layout.item_collection_merchant_list, collectionMerchantArrayList, new CollectionMerchantCallback() {
            @Override
            public void onCollect(int position) {
                if (collectionMerchantArrayList != null) {
                    // remove(int) drops the row at the tapped position and shifts the later rows
                    // up, so notifying the adapter redraws every row's index.
                    collectionMerchantArrayList.remove(position);
                }
                if (collectionMerchantAdapter != null) {
                    collectionMerchantAdapter.notifyDataSetChanged();
                }
            }
        });
        // Setting this adapter hides whatever server-backed adapter was on the grid, until the
        // next merge attaches that adapter again.
        gvCollection.setAdapter(collectionMerchantAdapter);
    }

    private void initCollectionGoodsData() {
        // Builds eight identical fixed goods rows with the same image, title, price and count.
        collectionGoodsArrayList = new ArrayList<>();
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        collectionGoodsArrayList.add(new CollectionGoods("http://203.0.113.2/userfiles/files/2019/7/201907111610243316.jpg", "精装牛肉", "2.99", "1024"));
        // Like the shop version, a tap on the collect area removes the row from the local list and
        // refreshes the grid, with no server call.
        collectionGoodsAdapter = new CollectionGoodsAdapter(CollectionActivity.this, R.layout.item_collection_goods_list, collectionGoodsArrayList, new CollectionGoodsCallback() {
            @Override
            public void onCollect(int position) {
                if (collectionGoodsArrayList != null) {
                    collectionGoodsArrayList.remove(position);
                }
                if (collectionGoodsAdapter != null) {
                    collectionGoodsAdapter.notifyDataSetChanged();
                }
            }
        });
        gvCollection.setAdapter(collectionGoodsAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        gvCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into the server-backed list for the
                // current tab, not into whatever adapter the grid happens to show.
                switch (currentCollectionDataType) {
                    case 0:
                        //跳转到指定GoodsActivity
                        CollectionHistoryRespond.CollectionHistoryRespondItem collectionGoods = collectionHistoryRespondItemGoodsArrayList.get(position);
                        Intent goodsIntent = new Intent(CollectionActivity.this, GoodsActivity.class);
                        // The goods screen receives the saved item's id under the extra key
                        // "goodsID".
                        goodsIntent.putExtra("goodsID", collectionGoods.getId());
                        startActivity(goodsIntent);
                        break;
                    case 1:
                        //跳转到指定MerchantActivity
                        CollectionHistoryRespond.CollectionHistoryRespondItem collectionMerchant = collectionHistoryRespondItemMerchantArrayList.get(position);
                        Intent merchantIntent = new Intent(CollectionActivity.this, MerchantActivity.class);
                        // The shop screen receives the saved item's id under the extra key
                        // "merchantID".
                        merchantIntent.putExtra("merchantID", collectionMerchant.getId());
                        startActivity(merchantIntent);
                        break;
                    default:
                        break;
                }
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
    public void onClick(View v) {

    }


    /**商家Adapter*/
    private class CollectionMerchantAdapter extends ArrayAdapter {
        Context context;
        /**
         * Layout
         */
        private int layout_item;
        private ArrayList<CollectionMerchant> collectionMerchantArrayList;
        private CollectionMerchantCallback collectionMerchantCallback;

        /**
         * The layout id given to the ArrayAdapter constructor is also kept here and inflated
         * directly in getView. The list reference is shared with the activity, so removals there
         * show up after notifyDataSetChanged.
         */
        public CollectionMerchantAdapter(Context context, int textViewResourceId, ArrayList<CollectionMerchant> collectionMerchantArrayList, CollectionMerchantCallback collectionMerchantCallback) {
            super(context, textViewResourceId, collectionMerchantArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.collectionMerchantArrayList = collectionMerchantArrayList;
            this.collectionMerchantCallback = collectionMerchantCallback;
        }

        @Override
        public int getCount() {
            // The count comes from the shared list, so it reflects additions and removals made by
            // the activity without any copy being taken.
            return collectionMerchantArrayList.size();
        }

        @Override
        public CollectionMerchant getItem(int position) {
            return collectionMerchantArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Defers to ArrayAdapter, which returns the position itself as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CollectionMerchant collectionMerchant = getItem(position);
            View view;
            ViewHolder viewHolder;
            // The holder pattern is used: on first use a row is inflated and its child views are
            // looked up once and stored in the tag. Recycled rows reuse those views and skip the
            // lookups.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_juLi = (TextView) view.findViewById(R.id.tv_juLi);
                viewHolder.tv_qiSong = (TextView) view.findViewById(R.id.tv_qiSong);
                viewHolder.ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
                viewHolder.ll_image1 = (LinearLayout) view.findViewById(R.id.ll_image1);
                viewHolder.iv_image1 = (ImageView) view.findViewById(R.id.iv_image1);
                viewHolder.tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
                viewHolder.tv_price1 = (TextView) view.findViewById(R.id.tv_price1);
                viewHolder.ll_image2 = (LinearLayout) view.findViewById(R.id.ll_image2);
                viewHolder.iv_image2 = (ImageView) view.findViewById(R.id.iv_image2);
                viewHolder.tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                viewHolder.tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
                viewHolder.ll_image3 = (LinearLayout) view.findViewById(R.id.ll_image3);
                viewHolder.iv_image3 = (ImageView) view.findViewById(R.id.iv_image3);
                viewHolder.tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
                viewHolder.tv_price3 = (TextView) view.findViewById(R.id.tv_price3);
                viewHolder.ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
                viewHolder.iv_collection = (ImageView) view.findViewById(R.id.iv_collection);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String title = collectionMerchant.getTitle();
            // Text is set only when the value is non-empty, so a recycled row keeps the title it
            // showed before when the new value is empty.
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            // The collect icon is always drawn as selected, since every row in this list is a
            // saved item.
            viewHolder.iv_collection.setSelected(true);
            String startPrice = collectionMerchant.getStartPrice();
            if (!TextUtils.isEmpty(startPrice)) {
                viewHolder.tv_qiSong.setText(startPrice);
            }
            String url1 = collectionMerchant.getUrl1();
            String url2 = collectionMerchant.getUrl2();
            String url3 = collectionMerchant.getUrl3();
            // The whole image strip is hidden only when all three URLs are empty. Otherwise each
            // slot is decided separately below.
            if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2) && TextUtils.isEmpty(url3)) {
                viewHolder.ll_image.setVisibility(View.GONE);
            } else {
                viewHolder.ll_image.setVisibility(View.VISIBLE);
                String title1 = collectionMerchant.getTitle1();
                String price1 = collectionMerchant.getPrice1();
                // A slot is shown only when its URL, title and price are all non-empty. If any one
                // is missing the slot is hidden, even when the other two are present.
                if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(title1) && !TextUtils.isEmpty(price1)) {
                    viewHolder.ll_image1.setVisibility(View.VISIBLE);
                    // A URL that starts with "http" is loaded as-is. Any other value is treated as
                    // a path and prefixed with the fixed server host; for example,
                    // "/userfiles/a.jpg" becomes that host followed by "/userfiles/a.jpg". The
                    // context must be a BaseActivity, or the cast throws.
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, url1.startsWith("http") ? url1 : ("http://203.0.113.1" + url1), viewHolder.iv_image1, new RequestOptions());
                    if (!TextUtils.isEmpty(title1)) {
                        viewHolder.tv_title1.setText(title1);
                    }
                    if (!TextUtils.isEmpty(price1)) {
                        viewHolder.tv_price1.setText(price1);
                    }
                } else {
                    viewHolder.ll_image1.setVisibility(View.GONE);
                }
                String title2 = collectionMerchant.getTitle2();
                String price2 = collectionMerchant.getPrice2();
                if (!TextUtils.isEmpty(url2) && !TextUtils.isEmpty(title2) && !TextUtils.isEmpty(price2)) {
                    viewHolder.ll_image2.setVisibility(View.VISIBLE);
                    // Slot two follows the same rule as slot one: all three values must be
                    // present, and a relative path gets the server host added in front.
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, url2.startsWith("http") ? url2 : ("http://203.0.113.1" + url2), viewHolder.iv_image2, new RequestOptions());
                    if (!TextUtils.isEmpty(title2)) {
                        viewHolder.tv_title2.setText(title2);
                    }
                    if (!TextUtils.isEmpty(price2)) {
                        viewHolder.tv_price2.setText(price2);
                    }
                } else {
                    viewHolder.ll_image2.setVisibility(View.GONE);
                }
                String title3 = collectionMerchant.getTitle3();
                String price3 = collectionMerchant.getPrice3();
                if (!TextUtils.isEmpty(url3) && !TextUtils.isEmpty(title3) && !TextUtils.isEmpty(price3)) {
                    viewHolder.ll_image3.setVisibility(View.VISIBLE);
                    // Slot three uses the same visibility and URL-prefix rules as the other two
                    // slots.
                    GlideUtils.getInstance().glideLoad((BaseActivity) context, url3.startsWith("http") ? url3 : ("http://203.0.113.1" + url3), viewHolder.iv_image3, new RequestOptions());
                    if (!TextUtils.isEmpty(title3)) {
                        viewHolder.tv_title3.setText(title3);
                    }
                    if (!TextUtils.isEmpty(price3)) {
                        viewHolder.tv_price3.setText(price3);
                    }
                } else {
                    viewHolder.ll_image3.setVisibility(View.GONE);
                }
            }
            // A new listener is attached on every bind and replaces the old one, so a recycled row
            // reports its current position rather than the position of the row it showed before.
            viewHolder.ll_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectionMerchantCallback != null) {
                        collectionMerchantCallback.onCollect(position);
                    }
                }
            });
            return view;
        }

        /**
         * Caches the child views of one inflated row so that recycled rows skip findViewById.
         */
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
            LinearLayout ll_collection;
            ImageView iv_collection;
        }
    }

    /**商家Callback*/
    public interface CollectionMerchantCallback {
        /**
         * Receives the adapter position of the row whose collect area was tapped. The receiver
         * decides what to remove and how to refresh.
         */
        void onCollect(int position);
    }

    /**商家Bean*/
    private class CollectionMerchant {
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
         * Argument order is the title, the distance, the starting price, then three groups of URL,
         * title and price, one group per preview slot, which getView reads in that order.
         */
        public CollectionMerchant(String title, String distance, String startPrice, String url1, String title1, String price1, String url2, String title2, String price2, String url3, String title3, String price3) {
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

    /**商品Adapter*/
    private class CollectionGoodsAdapter extends ArrayAdapter {
        Context context;
        /**
         * Layout
         */
        private int layout_item;
        private ArrayList<CollectionGoods> collectionGoodsArrayList;
        private CollectionGoodsCallback collectionGoodsCallback;

        /**
         * Built the same way as the shop adapter: the layout id is kept for inflation and the list
         * is shared by reference with the activity.
         */
        public CollectionGoodsAdapter(Context context, int textViewResourceId, ArrayList<CollectionGoods> collectionGoodsArrayList, CollectionGoodsCallback collectionGoodsCallback) {
            super(context, textViewResourceId, collectionGoodsArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.collectionGoodsArrayList = collectionGoodsArrayList;
            this.collectionGoodsCallback = collectionGoodsCallback;
        }

        @Override
        public int getCount() {
            // The count is read live from the shared list, so removals made by the activity's
            // callback show up after notifyDataSetChanged.
            return collectionGoodsArrayList.size();
        }

        @Override
        public CollectionGoods getItem(int position) {
            return collectionGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CollectionGoods collectionGoods = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                // The row is inflated only when no recycled view is passed in; its four text and
                // image views and the collect area are cached in the tag.
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                viewHolder.ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
                viewHolder.iv_collection = (ImageView) view.findViewById(R.id.iv_collection);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String url = collectionGoods.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Unlike the shop previews, the URL is passed to Glide unchanged with no host
                // prefix. An empty URL leaves the recycled image in place, and the context must be
                // a BaseActivity for the cast.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_icon, new RequestOptions());
            }
            String title = collectionGoods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String price = collectionGoods.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            String count = collectionGoods.getCount();
            if (!TextUtils.isEmpty(count)) {
                // As with the other fields, an empty count keeps whatever text the recycled row
                // showed before.
                viewHolder.tv_count.setText(count);
            }
            viewHolder.iv_collection.setSelected(true);
            // Re-bound on every getView call so that the captured position always matches the row
            // currently shown.
            viewHolder.ll_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectionGoodsCallback != null) {
                        collectionGoodsCallback.onCollect(position);
                    }
                }
            });
            return view;
        }

        /**
         * Holds the icon, title, price and count views plus the collect area of one goods row.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
            LinearLayout ll_collection;
            ImageView iv_collection;
        }
    }

    /**商品Callback*/
    public interface CollectionGoodsCallback {
        /**
         * Called with the adapter position of the goods row whose collect area was tapped.
         */
        void onCollect(int position);
    }

    /**商品Bean*/
    private class CollectionGoods {
        private String url;
        private String title;
        private String price;
        private String count;

        /**
         * Argument order is the image URL, title, price and count, all kept as strings exactly as
         * given.
         */
        public CollectionGoods(String url, String title, String price, String count) {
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

    @OnClick({R.id.ll_left, R.id.tv_goods, R.id.tv_merchant})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // The back area only delegates to the standard back handling, which closes this
                // screen.
                onBackPressed();
                break;
            case R.id.tv_goods:
                // Tapping the tab that is already selected does nothing, so the list is not
                // cleared and no repeat request is sent.
                if (currentCollectionDataType != 0) {
                    currentCollectionDataType = 0;
                    tvGoods.setSelected(true);
                    tvGoods.setTextColor(getResources().getColor(R.color.white));
                    tvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvMerchant.setSelected(false);
                    tvMerchant.setTextColor(getResources().getColor(R.color.app_Blue));
                    tvMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // The fixed rows and the two-column layout are shown at once, before any
                    // server reply arrives.
                    getCollectionList();
                    if (collectionHistoryRespondItemGoodsArrayList != null && !collectionHistoryRespondItemGoodsArrayList.isEmpty()) {
                        // The goods list is emptied before page 1 is requested again. Otherwise
                        // the id filter would drop every returning item: stored A, B plus a reply
                        // of A, B would add nothing.
                        collectionHistoryRespondItemGoodsArrayList.clear();
                    }
                    // Both paging values go back to 1, so the next request asks for the first page
                    // of the new tab.
                    maxIndex = 1;
                    currentIndex = 1;
                    getCollectionData(currentIndex);
                }
                break;
            case R.id.tv_merchant:
                if (currentCollectionDataType != 1) {
                    currentCollectionDataType = 1;
                    tvGoods.setSelected(false);
                    tvGoods.setTextColor(getResources().getColor(R.color.app_Blue));
                    tvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvMerchant.setSelected(true);
                    tvMerchant.setTextColor(getResources().getColor(R.color.white));
                    tvMerchant.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Switches the grid to one column with the fixed shop rows while the shop
                    // page-1 request is in flight.
                    getCollectionList();
                    if (collectionHistoryRespondItemMerchantArrayList != null && !collectionHistoryRespondItemMerchantArrayList.isEmpty()) {
                        // The shop list is cleared for the same reason as the goods list, so that
                        // a fresh first page is not filtered out as duplicates.
                        collectionHistoryRespondItemMerchantArrayList.clear();
                    }
                    maxIndex = 1;
                    currentIndex = 1;
                    getCollectionData(currentIndex);
                }
                break;
            default:
                break;
        }
    }
}
