/*
 * Shows the goods of one first-level category: a list of its second-level categories and a paged
 * grid of goods for the selected one. getData reads the intent extras and the stored user id, sets
 * up the pull-to-refresh view and starts a refresh. The refresh listener then does one of two
 * things. If no second-level categories are loaded yet, it fetches the category tree. Otherwise it
 * fetches page 1 of goods for the selected category. Each network callback reads the body on the
 * worker thread, moves to the UI thread and parses the JSON. It then branches on the result code,
 * where "0" means success and "1" shows the server's note. The fields currentClazzIndex,
 * currentIndex, maxIndex and the goods list hold the state that the listeners and callbacks share.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ClazzGoodsRequest;
import com.galtevia.pifashangcheng.request.FirstClazzRequest;
import com.galtevia.pifashangcheng.respond.ClazzGoodsRespond;
import com.galtevia.pifashangcheng.respond.FirstClazzRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MenuGoodsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.lv_menu)
    ListView lvMenu;
    @BindView(R.id.gv_content)
    MyGridView gvContent;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.xrv_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xsv_content)
    NestedScrollView xSVContent;

    // 一级分类ID
    private String firstClazzID;
    // 当前二级分类 Index
    private int currentClazzIndex;

    /**
     * Created once in setGoodsData over the goods list field, so later changes to that list only
     * need notifyDataSetChanged.
     */
    private ClazzGoodsRespond.ClazzGoodsRespondItemAdapter clazzGoodsRespondItemAdapter;
    /**
     * Goods gathered across all loaded pages; the grid click handler looks items up in it by
     * position.
     */
    private ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList;

    // SharedPreferences
    private String userID;

    // 分页 当前页数
    private int currentIndex;
    /**
     * Set from the server's totalPage. It is 0 until a goods response arrives, so a load-more
     * before that gives currentIndex 1, which fails the check 1 <= 0 and just stops loading.
     */
    private int maxIndex;

    private boolean isRuningAnimOut;

    private final int LIST_PAGE_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_goods);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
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
        initMenuGoods();
    }

    private void initTopBar() {

    }

    private void initMenuGoods() {
        // Local data is read first so firstClazzID and the refresh header and footer are in place
        // before the refresh sends any request that matches on that id.
        getMenuGoodsFromLocal();
        getMenuGoodsFromServer();
    }

    private void getMenuGoodsFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Pull-down maps to onRefresh and pull-up maps to onLoadMore in the listener set in
        // setListener.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    // 获取SharedPreferences
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(
                MenuGoodsActivity.this, getString(R.string.config), MODE_PRIVATE);
        // Stays null when the config preferences hold no "uid" entry.
        userID = sharedPreferences.getString("uid", null);
    }

    // 获取传递过来的参数
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If this extra is absent, handleMenuRespond matches no category, so no menu or goods
            // are shown and no toast appears.
            firstClazzID = bundle.getString("clazzID", null);
            if (!TextUtils.isEmpty(firstClazzID)) {

            }

            String title = bundle.getString("title", null);
            if (!TextUtils.isEmpty(title)) {
                // The intent's title shows until a matching category name from the server replaces
                // it.
                tvTitle.setText(title);
            }
        }
    }

    private void getMenuGoodsFromServer() {
        // No request is made here directly; the listener's onRefresh picks the category or goods
        // request depending on whether second-level categories are already loaded.
        xRVRefresh.startRefresh();
    }

    /**
     * Posts a serialized FirstClazzRequest as the form field "json" to the service endpoint. The
     * callback runs off the UI thread, so every view update is posted with runOnUiThread.
     */
    private void getMenuData() {
        FirstClazzRequest request = new FirstClazzRequest();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(request));
        Log.e("[Request]", "[FirstClazzRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request ends the header refresh in its failure state and also
                        // closes any pending load-more.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(MenuGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, because reading it may do network
                // I/O, which Android does not allow on the main thread.
                final String result = response.body().string();
                Log.e("[Respond]", "[FirstClazzRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // This block is already on the UI thread, so runOnUiThread runs it
                        // immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirstClazzRespond respond = JSONUtils.parseJSON(result, FirstClazzRespond.class);
                                if (respond != null) {
                                    // A "0" result builds the menu, a "1" result shows the
                                    // server's note, and any other code is ignored silently.
                                    switch (respond.getResult()) {
                                        case "0":

                                            handleMenuRespond(respond);
                                            break;
                                        case "1":

                                            Toast.makeText(MenuGoodsActivity.this,
                                                    respond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    Toast.makeText(MenuGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Scans the first-level categories for the one whose id equals firstClazzID and stops at the
     * first match. Its name replaces the title and its second-level list becomes the menu. The
     * first entry is then selected and page 1 of its goods is requested.
     */
    private void handleMenuRespond(FirstClazzRespond respond) {
        if (respond != null) {
            ArrayList<FirstClazzRespond.FirstClazzRespondItem> firstClazzRespondItemArrayList = respond.getDataList();
            if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
                for (FirstClazzRespond.FirstClazzRespondItem tempItem : firstClazzRespondItemArrayList) {
                    if (!TextUtils.isEmpty(firstClazzID) && firstClazzID.equals(tempItem.getId())) {

                        String firstClazzName = tempItem.getName();
                        if (!TextUtils.isEmpty(firstClazzName)) {
                            tvTitle.setText(firstClazzName);
                        }

                        secondClazzListBeanArrayList = tempItem.getSjCategoryList();
                        if (secondClazzListBeanArrayList != null && !secondClazzListBeanArrayList.isEmpty()) {
                            // Starting at index 0 keeps currentClazzIndex within the new list
                            // before getGoodsData reads it.
                            currentClazzIndex = 0;
                            secondClazzListBeanArrayList.get(currentClazzIndex).setSelected(true);
                            if (secondClazzListAdapter == null) {
                                // The adapter is an inner class of an inner class, so the
                                // enclosing instances must be created before it can be
                                // constructed.
                                secondClazzListAdapter = new FirstClazzRespond().new SecondClazzListBean().new SecondClazzListAdapter(
                                        MenuGoodsActivity.this, R.layout.item_clazz_menu_list_v3, secondClazzListBeanArrayList);
                                lvMenu.setAdapter(secondClazzListAdapter);
                                lvMenu.setVisibility(View.VISIBLE);
                            } else {
                                secondClazzListAdapter.notifyDataSetChanged();
                            }

                            // A newly loaded menu always starts its goods at the first page.
                            currentIndex = 1;
                            getGoodsData();
                        } else {
                            lvMenu.setVisibility(View.GONE);
                            Toast.makeText(MenuGoodsActivity.this, "暂无分类记录", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                }
            } else {
                Toast.makeText(MenuGoodsActivity.this, "暂无分类记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    private FirstClazzRespond.SecondClazzListBean.SecondClazzListAdapter secondClazzListAdapter;
    /**
     * Whether this list is empty decides if a refresh reloads the menu or only the goods.
     */
    private ArrayList<FirstClazzRespond.SecondClazzListBean> secondClazzListBeanArrayList;

    // 获取商品数据
    private void getGoodsData() {
        // Requires secondClazzListBeanArrayList to be non-empty and currentClazzIndex to be within
        // it. The request carries the selected category id, type "0" and the page number as a
        // string.
        ClazzGoodsRequest request = new ClazzGoodsRequest();
        request.setSjCategoryId(secondClazzListBeanArrayList.get(currentClazzIndex).getId());
        request.setType(String.valueOf(0));
        request.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(request));
        Log.e("[Request]", "[ClazzGoodsRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment made in onLoadMore so the next pull-up retries the
                        // same page. For example, a failed page 3 puts currentIndex back to 2.
                        // Page 1 is never lowered below 1.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(MenuGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Respond]", "[ClazzGoodsRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is checked because the activity may have finished by the time
                        // the response is posted.
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            ClazzGoodsRespond respond = JSONUtils.parseJSON(result, ClazzGoodsRespond.class);
                            if (respond != null) {
                                switch (respond.getResult()) {
                                    case "0":
                                        handleGoodsRespond(respond);

                                        break;
                                    case "1":

                                        Toast.makeText(MenuGoodsActivity.this, respond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                Toast.makeText(MenuGoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    private void handleGoodsRespond(ClazzGoodsRespond respond) {
        // Stores the page count, then shows the page's goods or clears the grid when the first
        // page is empty.
        if (respond != null) {
            String maxIndexString = respond.getTotalPage();
            if (!TextUtils.isEmpty(maxIndexString)) {
                // A blank totalPage keeps the previous maxIndex; a non-numeric value makes
                // parseInt throw NumberFormatException.
                maxIndex = Integer.parseInt(maxIndexString);
            }
            ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList = respond.getDataList();
            if (clazzGoodsRespondItemArrayList != null && !clazzGoodsRespondItemArrayList.isEmpty()) {
                setGoodsData(clazzGoodsRespondItemArrayList);
            } else {
                // An empty first page clears all goods shown; an empty later page keeps them.
                if (currentIndex == 1) {
                    clearList();
                }
                Toast.makeText(MenuGoodsActivity.this, "暂无商品记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setGoodsData(ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList) {
        // The list is created on the first call. A page-1 response replaces its contents, while
        // later pages are appended.
        if (this.clazzGoodsRespondItemArrayList == null) {
            this.clazzGoodsRespondItemArrayList = new ArrayList<>();
        } else {
            if (currentIndex == 1) {
                this.clazzGoodsRespondItemArrayList.clear();
            }
        }

        // Skips any item whose id is already in the list, including ids repeated within the same
        // page, since accepted items are added as the loop goes. For example, existing {a, b} plus
        // a page of {b, c} adds only c.
        for (ClazzGoodsRespond.ClazzGoodsRespondItem tempItem : clazzGoodsRespondItemArrayList) {
            boolean isRepeat = false;
            for (ClazzGoodsRespond.ClazzGoodsRespondItem tempItemTemp : this.clazzGoodsRespondItemArrayList) {
                if (tempItemTemp.getId().equals(tempItem.getId())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                this.clazzGoodsRespondItemArrayList.add(tempItem);
            }
        }

        // The adapter holds a reference to the field list, so clearing or adding to that list and
        // then notifying is enough to refresh the grid.
        if (clazzGoodsRespondItemAdapter == null) {
            clazzGoodsRespondItemAdapter = new ClazzGoodsRespond().new
                    ClazzGoodsRespondItemAdapter(MenuGoodsActivity.this, R.layout.item_clazz_goods_list_v2, this.clazzGoodsRespondItemArrayList);
            gvContent.setAdapter(clazzGoodsRespondItemAdapter);
        } else {
            clazzGoodsRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a popup viewer for one image. Relative URLs are prefixed with the server host before
     * Glide loads them, while URLs already starting with "http" are used as they are.
     */
    private void showImage(String url, ImageView imageView) {
        new XPopup.Builder(MenuGoodsActivity.this)
                .asImageViewer(imageView, url, new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
                        String temp = (String) url;
                        GlideUtils.getInstance().glideLoad(MenuGoodsActivity.this, temp.startsWith("http") ? temp : "http://203.0.113.10" + temp,
                                imageView, new RequestOptions());
                    }

                    @Override
                    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                        // The PNG is written to the app's private files directory and named after
                        // the uri value.
                        final String path = getFilesDir() + File.separator + uri + ".png";
                        OutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(path);
                            // Treats uri as a drawable resource id, decodes that resource and
                            // writes it out as a full-quality PNG.
                            int id = (int) uri;
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The File is returned whether or not the write succeeded.
                        return new File(path);
                    }
                }).show();
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 of the selected category when the menu exists, and
                // reloads the category tree otherwise.
                if (secondClazzListBeanArrayList != null && !secondClazzListBeanArrayList.isEmpty()) {
                    currentIndex = 1;
                    getGoodsData();
                } else {
                    getMenuData();
                }
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Increments before checking. With currentIndex 2 and maxIndex 3, page 3 is
                // requested. The next pull makes it 4, which fails the check and only stops
                // loading, leaving currentIndex past the end until a refresh resets it to 1.
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getGoodsData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every entry's flag is rewritten so that only the clicked category stays
                // selected. The refresh that follows goes to onRefresh, which loads page 1 for
                // this category because the menu list is non-empty.
                currentClazzIndex = i;
                Log.e("[onItemClick]", "[currentClazzIndex]" + currentClazzIndex);
                if (secondClazzListBeanArrayList != null && !secondClazzListBeanArrayList.isEmpty()) {
                    for (int j = 0; j < secondClazzListBeanArrayList.size(); j++) {
                        secondClazzListBeanArrayList.get(j).setSelected(j == currentClazzIndex);
                    }
                }
                if (secondClazzListAdapter != null) {
                    secondClazzListAdapter.notifyDataSetChanged();
                }
                if (xRVRefresh != null) {
                    xRVRefresh.startRefresh();
                }
            }
        });

        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position matches the list index because the grid adapter is built over this
                // same list.
                ClazzGoodsRespond.ClazzGoodsRespondItem item = clazzGoodsRespondItemArrayList.get(i);
                Intent intent = new Intent(MenuGoodsActivity.this, GoodsActivity.class);
                // Only the goods id is passed; GoodsActivity reads it under the key "goodsID".
                intent.putExtra("goodsID", item.getId());
                startActivity(intent);
            }
        });
    }

    private void clearList() {
        // Empties the shared list in place and notifies the adapter, so the grid shows nothing
        // after an empty first page.
        if (clazzGoodsRespondItemArrayList != null && !clazzGoodsRespondItemArrayList.isEmpty()) {
            clazzGoodsRespondItemArrayList.clear();
        }
        if (clazzGoodsRespondItemAdapter != null) {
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
    public void onClick(View view) {

    }

    /**
     * ButterKnife routes clicks on these three views here: back, search and scroll-to-top.
     */
    @OnClick({R.id.ll_left, R.id.ll_search, R.id.cv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_search:
                search();
                break;
            case R.id.cv_top:
                top();
                break;
        }
    }

    private void top() {
        // Scrolls the nested scroll view holding the content back to its top-left corner.
        xSVContent.scrollTo(0,0);
    }
    private void search() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Opens the search screen with searchMode set to 0.
        intent.putExtra("searchMode",0);
        startActivity(intent);
    }
}
