/*
 * Shows a two-level category menu next to a paged, pull-to-refresh grid of goods for the selected
 * sub-category. Every load goes through the XRefreshView. The first refresh finds no categories
 * and requests the menu. When the menu arrives, setMenuData merges it, marks the selected entries
 * and starts another refresh, which now requests page 1 of goods. Pulling up asks for further
 * pages until the server's total page count is reached. currentClazzIndex, currentGoodsIndex and
 * currentIndex hold the selection and page, and the menu callbacks change them only while no
 * refresh or load is running.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * The network callbacks post their work back with runOnUiThread before they touch these fields or
 * the views.
 */
public class MenuGoodsAllActivity extends BaseActivity {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.lv_menu)
    ListView lvMenu;
    @BindView(R.id.gv_content)
    MyGridView gvContent;
    /**
     * Drives every data load: its listener's onRefresh and onLoadMore start the requests, and its
     * mPullRefreshing and mPullLoading flags decide whether menu taps are accepted.
     */
    @BindView(R.id.x_r_v_refresh)
    XRefreshView xRVRefresh;
    /**
     * Scroll container that top() returns to its origin.
     */
    @BindView(R.id.x_s_v_content)
    NestedScrollView xSVContent;
    @BindView(R.id.cv_top)
    CardView cvTop;

    /**
     * Read from the config preferences under the key "uid"; it is null when nothing is stored
     * there.
     */
    private String userID;

    /**
     * Built once in setMenuData over firstClazzRespondItemArrayList; later menu changes only
     * notify it.
     */
    private FirstClazzRespond.FirstClazzRespondItemAdapter_v2 firstClazzRespondItemAdapter;
    /**
     * Merged category list, deduplicated by id and kept in arrival order. The adapter holds this
     * same instance, so the list is only mutated in place, never reassigned.
     */
    private ArrayList<FirstClazzRespond.FirstClazzRespondItem> firstClazzRespondItemArrayList;
    /**
     * Position in firstClazzRespondItemArrayList of the selected top-level category; it starts at
     * the int default 0.
     */
    private int currentClazzIndex;
    /**
     * Position of the selected sub-category within the selected category's getSjCategoryList(); it
     * goes back to 0 whenever the category changes.
     */
    private int currentGoodsIndex;
    private ClazzGoodsRespond.ClazzGoodsRespondItemAdapter clazzGoodsRespondItemAdapter;
    /**
     * Goods shown in the grid: cleared for page 1, appended to for later pages, and indexed
     * directly by grid click positions.
     */
    private ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList;
    /**
     * 1-based page number sent as nowPage. Refresh sets it to 1, load-more increments it, and a
     * failed goods request steps it back.
     */
    private int currentIndex;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Total page count from the last goods response. It is 0 before any goods arrive, so load-more
     * stops at once until a response sets it.
     */
    private int maxIndex;
    private boolean isRuningAnimOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_goods_all);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // inflated layout.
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
        initMenuGoodsAll();
    }

    private void initTopBar() {
    }

    private void initMenuGoodsAll() {
        // The refresh view must get its flags, header and footer before getMenuGoodsAllFromServer
        // starts a refresh on it.
        getMenuGoodsAllFromLocal();
        getMenuGoodsAllFromServer();
    }

    /**
     * 获取[本地]菜单商品信息
     */
    private void getMenuGoodsAllFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Enables both directions: pull-down ends in the listener's onRefresh and pull-up in
        // onLoadMore, both set in setListener.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * 获取本地数据-SharedPreferences
     */
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }

    /**
     * 获取本地数据-Bundle
     */
    private void getBundleData() {

    }

    /**
     * 获取[远程]菜单商品信息
     */
    private void getMenuGoodsAllFromServer() {
        // Starts the listener's onRefresh; with no categories loaded yet, that requests the menu
        // first.
        xRVRefresh.startRefresh();
    }

    /**
     * 获取[远程]菜单信息
     */
    private void getMenuData() {
        //一级分类请求
        FirstClazzRequest request = new FirstClazzRequest();

        //请求
        LinkedHashMap<String, String> multiPartParameters = new LinkedHashMap<>();
        // The request object is serialized to JSON and sent as a single multipart field named
        // json.
        String jsonString = JSONUtils.parseJSON(request);
        multiPartParameters.put("json", jsonString);
        Log.e("[Request]", "[FirstClazzRequest][json]" + multiPartParameters.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", multiPartParameters, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // false marks the refresh as failed. Load-more is also ended so that
                        // neither indicator keeps spinning.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(MenuGoodsAllActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread because reading it is blocking I/O;
                // only the handling is posted to the UI thread.
                String result = response.body().string();
                Log.e("[Respond]", "[FirstClazzRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicators stop before parsing, so the refresh is no longer running
                        // when setMenuData calls startRefresh again.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        MenuGoodsAllActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirstClazzRespond firstClazzRespond = JSONUtils.parseJSON(result, FirstClazzRespond.class);
                                if (firstClazzRespond != null) {
                                    // Result "0" means success and "1" carries a server message to
                                    // show; any other code shows nothing.
                                    switch (firstClazzRespond.getResult()) {
                                        case "0":
                                            //请求成功
                                            handleMenuRespond(firstClazzRespond);
                                            break;
                                        case "1":
                                            //请求失败
                                            Toast.makeText(MenuGoodsAllActivity.this, firstClazzRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    //未知错误
                                    Toast.makeText(MenuGoodsAllActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 处理[远程]菜单信息
     *
     * @param firstClazzRespond 返回结果
     */
    private void handleMenuRespond(FirstClazzRespond firstClazzRespond) {
        if (firstClazzRespond != null) {
            ArrayList<FirstClazzRespond.FirstClazzRespondItem> firstClazzRespondItems = firstClazzRespond.getDataList();
            // An empty or missing list leaves the already merged categories and the adapter as
            // they were.
            if (firstClazzRespondItems != null && !firstClazzRespondItems.isEmpty()) {
                setMenuData(firstClazzRespondItems);
            } else {
                Toast.makeText(MenuGoodsAllActivity.this, "暂无分类记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 设置[列表]分类数据
     *
     * @param dataList 分类集合
     */
    private void setMenuData(ArrayList<FirstClazzRespond.FirstClazzRespondItem> dataList) {
        if (lvMenu != null) {
            if (firstClazzRespondItemArrayList == null) {
                firstClazzRespondItemArrayList = new ArrayList<>();
            }

            // Merges by id: incoming categories already held keep their existing object and
            // position, and new ones are appended. For example, held ids [1,2] plus incoming [2,3]
            // give [1,2,3], with the held category 2 left unchanged.
            for (FirstClazzRespond.FirstClazzRespondItem temp : dataList) {
                boolean existed = false;
                for (FirstClazzRespond.FirstClazzRespondItem tempStr : firstClazzRespondItemArrayList) {
                    if (tempStr.getId().equals(temp.getId())) {
                        existed = true;
                        break;
                    }
                }
                if (!existed) {
                    firstClazzRespondItemArrayList.add(temp);
                }
            }

            Log.e("[currentClazzIndex]", "[currentClazzIndex]" + currentClazzIndex);
            //TODO - 刷新数据时,何时重置分类index,何时不重置index？
            for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                if (i == currentClazzIndex) {
                    firstClazzRespondItemArrayList.get(i).setSelected(true);

                    Log.e("[currentGoodsIndex]", "[currentGoodsIndex]" + currentGoodsIndex);
                    //TODO - 刷新数据时,何时重置商品index,何时不重置index？
                    ArrayList<FirstClazzRespond.SecondClazzListBean> secondClazzListBeans = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                    if (secondClazzListBeans != null && !secondClazzListBeans.isEmpty()) {
                        for (int j = 0; j < secondClazzListBeans.size(); j++) {
                            if (j == currentGoodsIndex) {
                                secondClazzListBeans.get(j).setSelected(true);
                            } else {
                                secondClazzListBeans.get(j).setSelected(false);
                            }
                        }
                    }
                } else {
                    firstClazzRespondItemArrayList.get(i).setSelected(false);

                    //TODO - 刷新数据时,何时重置商品index,何时不重置index？
                    ArrayList<FirstClazzRespond.SecondClazzListBean> secondClazzListBeans = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                    if (secondClazzListBeans != null) for (FirstClazzRespond.SecondClazzListBean temp : secondClazzListBeans) {
                        temp.setSelected(false);
                    }
                }
            }

            // The adapter is built once over the shared list instance; later merges only notify
            // it.
            if (firstClazzRespondItemAdapter == null) {
                // This FirstClazzRespond instance exists only to serve as the outer instance that
                // the inner adapter class needs.
                FirstClazzRespond firstClazzRespond = new FirstClazzRespond();
                firstClazzRespondItemAdapter = firstClazzRespond.new FirstClazzRespondItemAdapter_v2(this, R.layout.item_clazz_menu_list_v2, firstClazzRespondItemArrayList, new FirstClazzRespond.Callback() {

                    @Override
                    public void onMoreMenu(int index) {
                        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
                        // Taps are ignored while a refresh or load-more is in flight, so the
                        // indices a pending goods request depends on cannot change under it.
                        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
                            currentClazzIndex = index;
                            // Switching category always starts at that category's first
                            // sub-category.
                            currentGoodsIndex = 0;
                            if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
                                Log.e("[currentClazzIndex]", "[currentClazzIndex]" + currentClazzIndex);
                                //TODO - 刷新数据时,何时重置分类index,何时不重置index？
                                for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                                    if (i == currentClazzIndex) {
                                        firstClazzRespondItemArrayList.get(i).setSelected(true);

                                        Log.e("[currentGoodsIndex]", "[currentGoodsIndex]" + currentGoodsIndex);
                                        //TODO - 刷新数据时,何时重置商品index,何时不重置index？
                                        ArrayList<FirstClazzRespond.SecondClazzListBean> secondClazzListBeans = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                                        if (secondClazzListBeans != null && !secondClazzListBeans.isEmpty()) {
                                            for (int j = 0; j < secondClazzListBeans.size(); j++) {
                                                if (j == currentGoodsIndex) {
                                                    secondClazzListBeans.get(j).setSelected(true);
                                                } else {
                                                    secondClazzListBeans.get(j).setSelected(false);
                                                }
                                            }
                                        }
                                    } else {
                                        firstClazzRespondItemArrayList.get(i).setSelected(false);

                                        //TODO - 刷新数据时,何时重置商品index,何时不重置index？
                                        ArrayList<FirstClazzRespond.SecondClazzListBean> secondClazzListBeans = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                                        if (secondClazzListBeans != null) for (FirstClazzRespond.SecondClazzListBean temp : secondClazzListBeans) {
                                            temp.setSelected(false);
                                        }
                                    }
                                }
                            }

                            if (firstClazzRespondItemAdapter != null) {
                                firstClazzRespondItemAdapter.notifyDataSetChanged();
                            }

                            if (xRVRefresh != null) {
                                // The refresh makes onRefresh reset to page 1 and fetch goods for
                                // the new selection.
                                xRVRefresh.startRefresh();
                            }
                        }
                    }

                    @Override
                    public void onMoreGoods(int position) {
                        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
                        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
                            currentGoodsIndex = position;
                            Log.e("[currentGoodsIndex]", "[currentGoodsIndex]" + currentGoodsIndex);
                            //TODO - 刷新数据时,何时重置商品index,何时不重置index？
                            ArrayList<FirstClazzRespond.SecondClazzListBean> secondClazzListBeans = firstClazzRespondItemArrayList.get(currentClazzIndex).getSjCategoryList();
                            if (secondClazzListBeans != null && !secondClazzListBeans.isEmpty()) {
                                for (int j = 0; j < secondClazzListBeans.size(); j++) {
                                    if (j == currentGoodsIndex) {
                                        secondClazzListBeans.get(j).setSelected(true);
                                    } else {
                                        secondClazzListBeans.get(j).setSelected(false);
                                    }
                                }
                            }

                            if (firstClazzRespondItemAdapter != null) {
                                firstClazzRespondItemAdapter.notifyDataSetChanged();
                            }

                            if (xRVRefresh != null) {
                                xRVRefresh.startRefresh();
                            }
                        }
                    }
                });
                lvMenu.setAdapter(firstClazzRespondItemAdapter);
            } else {
                firstClazzRespondItemAdapter.notifyDataSetChanged();
            }

            if (xRVRefresh != null) {
                // Runs after every merge, so the first menu load leads straight into the first
                // goods request through onRefresh.
                xRVRefresh.startRefresh();
            }
        }
    }

    /**
     * 获取菜单商品信息
     */
    private void getGoodsData() {
        ClazzGoodsRequest request = new ClazzGoodsRequest();
        // Needs loaded categories, currentClazzIndex in range, and a non-empty sub-category list
        // with currentGoodsIndex in range. onRefresh checks that the sub-category list is
        // non-empty before it calls this.
        request.setSjCategoryId(firstClazzRespondItemArrayList.get(currentClazzIndex).getSjCategoryList().get(currentGoodsIndex).getId());
        request.setType(String.valueOf(0));
        // Page number is sent as a string.
        request.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> multiPartParameters = new LinkedHashMap<>();
        String jsonString = JSONUtils.parseJSON(request);
        multiPartParameters.put("json", jsonString);
        Log.e("[Request]", "[ClazzGoodsRequest][json]" + multiPartParameters.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", multiPartParameters, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Steps the page back so the next load-more asks for the same page again:
                        // a failure on page 3 leaves 2, and the next pull asks for 3. Page 1 is
                        // never lowered.
                        if (currentIndex > 1) currentIndex--;
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(false);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(MenuGoodsAllActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("[Respond]", "[ClazzGoodsRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Indicators are stopped and the result is handled only while the refresh
                        // view is bound.
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);

                            ClazzGoodsRespond clazzGoodsRespond = JSONUtils.parseJSON(result, ClazzGoodsRespond.class);
                            if (clazzGoodsRespond != null) {
                                // Same result-code handling as the menu request.
                                switch (clazzGoodsRespond.getResult()) {
                                    case "0":
                                        //请求成功
                                        handleGoodsRespond(clazzGoodsRespond);
                                        break;
                                    case "1":
                                        //请求失败
                                        Toast.makeText(MenuGoodsAllActivity.this, clazzGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                //未知错误
                                Toast.makeText(MenuGoodsAllActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理[远程]商品信息
     *
     * @param clazzGoodsRespond 商品信息对象
     */
    private void handleGoodsRespond(ClazzGoodsRespond clazzGoodsRespond) {
        if (clazzGoodsRespond != null) {
            String totalPage = clazzGoodsRespond.getTotalPage();
            // A missing or empty total keeps the previous maxIndex.
            if (!TextUtils.isEmpty(totalPage))
                maxIndex = Integer.parseInt(totalPage);
            ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItems = clazzGoodsRespond.getDataList();
            if (clazzGoodsRespondItems != null && !clazzGoodsRespondItems.isEmpty()) {
                setGoodsData(clazzGoodsRespondItems);
            } else {
                // An empty first page clears the goods of the previous selection; an empty later
                // page keeps what is already shown.
                if (currentIndex == 1) clearList();
                Toast.makeText(MenuGoodsAllActivity.this, "暂无商品记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 设置[列表]商品数据
     *
     * @param dataList 商品集合
     */
    private void setGoodsData(ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> dataList) {
        // Page 1 replaces the list and later pages append, with both deduplicated by id. For
        // example, page 1 [A,B] followed by page 2 [B,C] gives [A,B,C].
        if (clazzGoodsRespondItemArrayList == null) {
            clazzGoodsRespondItemArrayList = new ArrayList<>();
        } else {
            if (currentIndex == 1) {
                clazzGoodsRespondItemArrayList.clear();
            }
        }
        for (ClazzGoodsRespond.ClazzGoodsRespondItem temp : dataList) {
            boolean existed = false;
            for (ClazzGoodsRespond.ClazzGoodsRespondItem inner : clazzGoodsRespondItemArrayList) {
                if (inner.getId().equals(temp.getId())) {
                    existed = true;
                    break;
                }
            }
            if (!existed) {
                clazzGoodsRespondItemArrayList.add(temp);
            }
        }
        // Created once over the same list instance, which is why the list is cleared and appended
        // in place rather than replaced.
        if (clazzGoodsRespondItemAdapter == null) {
            ClazzGoodsRespond clazzGoodsRespond = new ClazzGoodsRespond();
            clazzGoodsRespondItemAdapter = clazzGoodsRespond.new ClazzGoodsRespondItemAdapter(this, R.layout.item_clazz_goods_list_v2, clazzGoodsRespondItemArrayList);
            gvContent.setAdapter(clazzGoodsRespondItemAdapter);
        } else {
            clazzGoodsRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查看图片大图
     *
     * @param url       图片地址
     * @param imageView 图片控件
     */
    private void showImage(String url, ImageView imageView) {
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.asImageViewer(imageView, url, new XPopupImageLoader() {
            @Override
            public void loadImage(int position, Object uri, ImageView imageView) {
                String str = (String) uri;
                // Paths that do not start with http are prefixed with the fixed server root before
                // Glide loads them.
                str = str.startsWith("http") ? str : "http://203.0.113.10" + str;
                GlideUtils.getInstance().glideLoad(MenuGoodsAllActivity.this, str, imageView, new RequestOptions());
            }

            @Override
            public File getImageFile(Context context, Object uri) {
                String imageName = uri + ".png";
                OutputStream outputStream = null;
                String tempPath = getFilesDir() + File.separator + imageName;
                try {
                    outputStream = new FileOutputStream(tempPath);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), (int) uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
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
                return new File(tempPath);
            }
        }).show();
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Every goods and menu request in the file starts from this listener.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Without categories, the menu is requested instead; its handler starts this
                // refresh again once categories arrive.
                if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
                    currentIndex = 1;
                    // A category with no sub-categories has nothing to query, so the refresh ends
                    // here. maxIndex is set to 0 so that load-more stops immediately.
                    ArrayList<FirstClazzRespond.SecondClazzListBean> secondClazzListBeans = firstClazzRespondItemArrayList.get(currentClazzIndex).getSjCategoryList();
                    if (secondClazzListBeans != null && !secondClazzListBeans.isEmpty()) getGoodsData();
                    else if (xRVRefresh != null) {
                        maxIndex = 0;
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(MenuGoodsAllActivity.this, "暂无商品记录", Toast.LENGTH_LONG).show();
                    }
                } else getMenuData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page advances before the check. With maxIndex 3 and currentIndex 3 it
                // becomes 4, no request is sent and the footer stops.
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getGoodsData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(MenuGoodsAllActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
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
                // Grid positions map one-to-one onto clazzGoodsRespondItemArrayList, the adapter's
                // backing list; the chosen id goes to GoodsActivity as goodsID.
                ClazzGoodsRespond.ClazzGoodsRespondItem clazzGoodsRespondItem = clazzGoodsRespondItemArrayList.get(position);
                Intent intent = new Intent(MenuGoodsAllActivity.this, GoodsActivity.class);
                intent.putExtra("goodsID", clazzGoodsRespondItem.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 清空列表信息
     */
    private void clearList() {
        // Empties the shared list in place so that the grid adapter, which holds the same
        // instance, shows nothing after the notify.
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
    public void onClick(View v) {

    }

    /**
     * ButterKnife sends clicks on these three ids here; ll_left is bound only as a click target.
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

    /**
     * 置顶
     */
    private void top() {
        // Scrolls the nested scroll container back to its top-left origin.
        xSVContent.scrollTo(0, 0);
    }

    /**
     * 搜索
     */
    private void search() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Passes searchMode 0 to the search screen.
        intent.putExtra("searchMode", 0);
        startActivity(intent);
    }
}
