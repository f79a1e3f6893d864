/*
 * Shows a two-pane catalogue inside a pull-to-refresh scroll view: a ListView of first-level
 * categories, whose adapter reports first- and second-level picks through callbacks, and a grid of
 * goods for the chosen second-level category. initData restores the selected pair
 * (currentClazzIndex, currentGoodsIndex) from the Bundle held by the hosting ViewPager's
 * MyFragmentPagerAdapter and reads the user id. It then requests the message-badge state and
 * either the category list or the goods. A category reply is merged into the menu and then starts
 * a refresh, and onRefresh is what fetches goods, so every selection change ends in startRefresh.
 * Each network reply arrives off the main thread and is posted back through runOnUiThread on the
 * hosting BaseActivity before any view is touched.
 */
package com.galtevia.pifashangcheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.adapter.MyFragmentPagerAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.request.ClazzGoodsRequest;
import com.galtevia.pifashangcheng.request.FirstClazzRequest;
import com.galtevia.pifashangcheng.request.MessageStateRequest;
import com.galtevia.pifashangcheng.respond.ClazzGoodsRespond;
import com.galtevia.pifashangcheng.respond.FirstClazzRespond;
import com.galtevia.pifashangcheng.respond.MessageStateRespond;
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
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Data lists and adapters live in fields that outlive the view, so reSetAdapter and getBundleData
 * can reattach them when the view is rebuilt; the ButterKnife-bound views are nulled on
 * onDestroyView, which is why the callbacks test them for null.
 */
public class ClazzFragment_v2 extends BaseFragment {
    /**
     * Request code for MessageActivity; onActivityResult matches it to refresh the unread badge.
     */
    private final static int MESSAGE = 0;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.lv_menu)
    ListView lvMenu;
    @BindView(R.id.gv_content)
    MyGridView gvContent;
    @BindView(R.id.ivMessageTag)
    ImageView ivMessageTag;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding sets the bound view fields
     * above back to null.
     */
    Unbinder unbinder;
    /**
     * Host pager; its adapter must be a MyFragmentPagerAdapter, because getBundleData and both
     * menu callbacks cast to it to share the selected indices.
     */
    private ViewPager vpMain;
    /**
     * Read from the config preferences under "uid"; null when nothing is stored, and sent as is in
     * the message-state request.
     */
    private String userID;
    /**
     * Menu data; setMenuData only adds entries to it, and each entry carries its own selected
     * flags along with those of its second-level children.
     */
    private ArrayList<FirstClazzRespond.FirstClazzRespondItem> firstClazzRespondItemArrayList;
    private FirstClazzRespond.FirstClazzRespondItemAdapter_v2 firstClazzRespondItemAdapter;
    /**
     * Goods shown in the grid; setGoodsData refills it from each reply, clearList empties it at
     * the start of a refresh, and the grid click handler indexes into it by position.
     */
    private ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList;
    private ClazzGoodsRespond.ClazzGoodsRespondItemAdapter clazzGoodsRespondItemAdapter;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Index into firstClazzRespondItemArrayList of the selected first-level category; mirrored to
     * the pager Bundle under "currentIndex".
     */
    private int currentClazzIndex;
    /**
     * Index into the current category's sjCategoryList of the selected second-level entry;
     * mirrored under "currentSecondIndex" and reset to 0 whenever the first-level choice changes.
     */
    private int currentGoodsIndex;
    /**
     * Sent as nowPage in the goods request; no code in this class assigns it, so it keeps its
     * default of 0.
     */
    private int currentIndex;
    private int maxIndex;
    /**
     * True while anim_out is running on the back-to-top card, so further upward scroll events do
     * not restart it; cleared in onAnimationEnd.
     */
    private boolean isRuningAnimOut;

    public ClazzFragment_v2() {
    }

    public ViewPager getVpMain() {
        return vpMain;
    }

    /**
     * Must be set before initData runs for getBundleData to restore the selection; without it both
     * indices keep their current values, 0 on first creation.
     */
    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    /**
     * Reattaches the kept adapters to freshly bound views; each one is skipped when its view or
     * its adapter does not exist yet.
     */
    @Override
    public void reSetAdapter() {
        if (lvMenu != null && firstClazzRespondItemAdapter != null) {
            lvMenu.setAdapter(firstClazzRespondItemAdapter);
        }
        if (gvContent != null && clazzGoodsRespondItemAdapter != null) {
            gvContent.setAdapter(clazzGoodsRespondItemAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden case acts: it closes a running pull-refresh by passing false and a
        // running load-more by passing true, so neither indicator stays active on a page the user
        // has left.
        if (!isVisibleToUser) {
            if (xRVRefresh != null) {
                if (xRVRefresh.mPullRefreshing) {
                    xRVRefresh.stopRefresh(false);
                }
                if (xRVRefresh.mPullLoading) {
                    xRVRefresh.stopLoadMore(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; the base class decides where it goes.
        return inflater.inflate(R.layout.fragment_clazz_v2, container, false);
    }

    /**
     * setListener runs after the first requests are sent, but their replies are posted to the main
     * thread and so are handled only after initData returns, by which time the refresh listener
     * that startRefresh relies on is installed.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();
        // Needs the bound views, since getClazzDataFromLocal configures xRVRefresh directly.
        initClazz();
        setListener();
    }

    /**
     * Installs the scroll-driven show and hide of the back-to-top card, the pull-refresh handler
     * that reloads data, and grid clicks that open GoodsActivity.
     */
    private void setListener() {
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // show the back-to-top card when scrolling down, hide it when scrolling up
                int temp = scrollY - oldScrollY;
                // Example: scrollY 520 after 500 gives 20, above the 10-pixel slack, so the card
                // appears; a step of 5 does nothing; any negative step starts hiding it.
                if (temp > 10) {
                    // Animating in only from a hidden state keeps continuous downward scrolling
                    // from replaying anim_in on each event.
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        cvTop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_in));
                    }
                } else if (temp < 0) {
                    // The card stays VISIBLE until anim_out ends, so without the flag every upward
                    // event during the animation would start it again.
                    if (!isRuningAnimOut && cvTop.getVisibility() == View.VISIBLE) {
                        isRuningAnimOut = true;
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_out);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                isRuningAnimOut = false;
                                // Visibility changes only at the end so the out animation is seen
                                // in full before the card leaves the layout.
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
        });
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Same decision as getClazzDataFromServer, preceded by emptying the grid: fetch
                // the menu when none is loaded, otherwise fetch goods for the selected category,
                // or stop the refresh with a toast when that category has no second-level entries.
                clearList();
                getMessageState();
                if (firstClazzRespondItemArrayList == null || firstClazzRespondItemArrayList.isEmpty()) {
                    getMenuData();
                } else {
                    // currentClazzIndex must be a valid index into the loaded menu here.
                    ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(currentClazzIndex).getSjCategoryList();
                    // getGoodsData indexes into this list, so an empty or missing list must stop
                    // here instead.
                    if (sjCategoryList == null || sjCategoryList.isEmpty()) {
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(context, "暂无商品记录", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        getGoodsData();
                    }
                }
            }

            // These overloads do nothing; only the no-argument onRefresh loads data, and pull-load
            // is switched off in getClazzDataFromLocal.
            @Override
            public void onRefresh(boolean b) {

            }

            @Override
            public void onLoadMore(boolean b) {
            }

            @Override
            public void onRelease(float v) {
            }

            @Override
            public void onHeaderMove(double v, int i) {
            }
        });
        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into clazzGoodsRespondItemArrayList, the list the grid
                // adapter was built on.
                ClazzGoodsRespond.ClazzGoodsRespondItem clazzGoodsRespondItem = clazzGoodsRespondItemArrayList.get(position);

                Intent goodsIntent = new Intent(context, GoodsActivity.class);
                // GoodsActivity receives the item's id under the "goodsID" extra.
                goodsIntent.putExtra("goodsID", clazzGoodsRespondItem.getId());
                startActivity(goodsIntent);
            }
        });
    }

    /**
     * Empties the grid before a reload; the list object itself is kept, and setGoodsData refills
     * that same object.
     */
    private void clearList() {
        if (clazzGoodsRespondItemArrayList != null && !clazzGoodsRespondItemArrayList.isEmpty()) {
            clazzGoodsRespondItemArrayList.clear();
        }
        if (clazzGoodsRespondItemAdapter != null) {
            clazzGoodsRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Local state (indices, user id, refresh-view setup) must be in place before the requests that
     * read it are built.
     */
    private void initClazz() {
        getClazzDataFromLocal();
        getClazzDataFromServer();
    }

    /**
     * The message-state request runs alongside either the menu or the goods request; each reply
     * stops the refresh header, so it closes on whichever answers first.
     */
    private void getClazzDataFromServer() {
        getMessageState();
        if (firstClazzRespondItemArrayList == null || firstClazzRespondItemArrayList.isEmpty()) {
            getMenuData();
        } else {
            ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(currentClazzIndex).getSjCategoryList();
            if (sjCategoryList == null || sjCategoryList.isEmpty()) {
                if (xRVRefresh != null) {
                    xRVRefresh.stopRefresh(true);
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(context, "暂无商品记录", Toast.LENGTH_LONG).show();
                }
            } else {
                getGoodsData();
            }
        }
    }

    /**
     * Posts the user id as JSON in a "json" form field and sets the unread badge from the reply;
     * result "0" applies it, "1" shows the server's note, and any other code changes nothing
     * beyond stopping the refresh header.
     */
    private void getMessageState() {
        MessageStateRequest messageStateRequest = new MessageStateRequest();
        messageStateRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // Every request in this class uses the same shape: the request object serialized to JSON
        // under the single "json" parameter, sent by POST to the same service endpoint.
        param.put("json", JSONUtils.parseJSON(messageStateRequest));
        Log.e("[Request]", "[MessageStateRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroyView the bound view is null, so a late reply only returns
                        // without touching the UI.
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(false);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp callback thread; only the resulting string
                // is carried over to the main thread.
                String result = response.body().string();
                Log.e("[Response]", "[MessageStateRespond][result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            // A null parse result is reported with the same network-error message
                            // as a failed call.
                            MessageStateRespond messageStateRespond = JSONUtils.parseJSON(result, MessageStateRespond.class);
                            if (messageStateRespond != null) {
                                switch (messageStateRespond.getResult()) {
                                    case "0":
                                        handleMessageStateRespond(messageStateRespond);
                                        break;
                                    case "1":
                                        Toast.makeText(context, messageStateRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    private void handleMessageStateRespond(MessageStateRespond messageStateRespond) {
        // Null input leaves the badge unchanged.
        if (messageStateRespond != null) {
            setMessageState(messageStateRespond);
        }
    }

    private void setMessageState(MessageStateRespond messageStateRespond) {
        if (ivMessageTag != null) {
            String isMessage = messageStateRespond.getIsMessage();
            // The badge shows only when isMessage equals "1"; null, empty or any other value hides
            // it.
            ivMessageTag.setVisibility(!TextUtils.isEmpty(isMessage) && "1".equals(isMessage) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requests the first-level category list with a FirstClazzRequest that has no fields set here;
     * a successful reply reaches setMenuData, which then starts the refresh that loads goods.
     */
    private void getMenuData() {
        FirstClazzRequest firstClazzRequest = new FirstClazzRequest();
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(firstClazzRequest));
        Log.e("[Request]", "[FirstClazzRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(false);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Here the view check comes before the body is read, so a reply arriving after
                // onDestroyView is dropped without being read.
                if (xRVRefresh != null) {
                    String result = response.body().string();
                    Log.e("[Respond]", "[FirstClazzRespond][result]" + result);
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (xRVRefresh != null) {
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                            }
                            // Parsing and handling sit outside the view check; setMenuData tests
                            // lvMenu itself before touching the menu.
                            FirstClazzRespond firstClazzRespond = JSONUtils.parseJSON(result, FirstClazzRespond.class);
                            if (firstClazzRespond != null) {
                                switch (firstClazzRespond.getResult()) {
                                    case "0":
                                        handleClazzRespond(firstClazzRespond);
                                        break;
                                    case "1":
                                        Toast.makeText(context, firstClazzRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A missing or empty list leaves the menu as it was and only shows a toast.
     */
    private void handleClazzRespond(FirstClazzRespond firstClazzRespond) {
        if (firstClazzRespond != null) {
            ArrayList<FirstClazzRespond.FirstClazzRespondItem> dataList = firstClazzRespond.getDataList();
            if (dataList == null || dataList.isEmpty()) {
                Toast.makeText(context, "暂无分类记录", Toast.LENGTH_LONG).show();
            } else {
                setMenuData(dataList);
            }
        }
    }

    /**
     * Merges by id, applies the selection flags, then starts a refresh; nothing happens once
     * lvMenu has been unbound.
     */
    private void setMenuData(ArrayList<FirstClazzRespond.FirstClazzRespondItem> dataList) {
        if (lvMenu != null) {
            if (firstClazzRespondItemArrayList == null) {
                firstClazzRespondItemArrayList = new ArrayList<>();
            }
            // Example: existing ids [A, B] and reply [B, C] give [A, B, C]; the existing B object
            // is kept with its flags and the reply's B is discarded. Every stored id must be
            // non-null, since equals is called on it.
            for (FirstClazzRespond.FirstClazzRespondItem data : dataList) {
                boolean isNew = true;
                for (FirstClazzRespond.FirstClazzRespondItem firstClazzRespondItem : firstClazzRespondItemArrayList) {
                    if (firstClazzRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    firstClazzRespondItemArrayList.add(data);
                }
            }

            Log.e("[currentClazzIndex]", "[currentClazzIndex]" + currentClazzIndex);
            // Afterwards exactly the entry at currentClazzIndex is selected, and within it only
            // the child at currentGoodsIndex; all others are cleared. If currentClazzIndex is past
            // the end, no entry is selected.
            for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                if (i == currentClazzIndex) {
                    firstClazzRespondItemArrayList.get(i).setSelected(true);
                    Log.e("[currentGoodsIndex]", "[currentGoodsIndex]" + currentGoodsIndex);
                    ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                    if (sjCategoryList != null && !sjCategoryList.isEmpty()) {
                        for (int j = 0; j < sjCategoryList.size(); j++) {
                            sjCategoryList.get(j).setSelected(j == currentGoodsIndex);
                        }
                    }
                } else {
                    firstClazzRespondItemArrayList.get(i).setSelected(false);
                    ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                    if (sjCategoryList != null) {
                        for (FirstClazzRespond.SecondClazzListBean secondClazzListBean : sjCategoryList) {
                            secondClazzListBean.setSelected(false);
                        }
                    }
                }
            }

            // The adapter and its callbacks are built once; later calls only notify, because the
            // adapter was given this same list object, which has just been changed in place.
            if (firstClazzRespondItemAdapter == null) {
                firstClazzRespondItemAdapter = new FirstClazzRespond().new FirstClazzRespondItemAdapter_v2(context, R.layout.item_clazz_menu_list_v2, firstClazzRespondItemArrayList, new FirstClazzRespond.Callback() {
                    @Override
                    public void onMoreMenu(int index) {
                        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
                        // Picks are ignored while the refresh view reports a refresh or load in
                        // progress, so the indices change only between loads.
                        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
                            currentClazzIndex = index;
                            // A new first-level category always starts at its first second-level
                            // entry.
                            currentGoodsIndex = 0;
                            if (vpMain != null) {
                                PagerAdapter pagerAdapter = vpMain.getAdapter();
                                if (pagerAdapter != null) {
                                    // The cast requires the pager adapter to be a
                                    // MyFragmentPagerAdapter.
                                    MyFragmentPagerAdapter myFragmentPagerAdapter = (MyFragmentPagerAdapter) pagerAdapter;
                                    Bundle bundle = myFragmentPagerAdapter.getBundle();
                                    if (bundle != null) {
                                        // Writing both indices to the pager's shared Bundle lets
                                        // getBundleData restore this choice when the view is
                                        // rebuilt.
                                        bundle.putInt("currentIndex", currentClazzIndex);
                                        bundle.putInt("currentSecondIndex", currentGoodsIndex);
                                    }
                                }
                            }

                            if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
                                Log.e("[currentClazzIndex]", "[currentClazzIndex]" + currentClazzIndex);
                                for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                                    if (i == currentClazzIndex) {
                                        firstClazzRespondItemArrayList.get(i).setSelected(true);
                                        Log.e("[currentGoodsIndex]", "[currentGoodsIndex]" + currentGoodsIndex);
                                        ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                                        if (sjCategoryList != null && !sjCategoryList.isEmpty()) {
                                            for (int j = 0; j < sjCategoryList.size(); j++) {
                                                sjCategoryList.get(j).setSelected(j == currentGoodsIndex);
                                            }
                                        }
                                    } else {
                                        firstClazzRespondItemArrayList.get(i).setSelected(false);
                                        ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                                        if (sjCategoryList != null) {
                                            for (FirstClazzRespond.SecondClazzListBean secondClazzListBean : sjCategoryList) {
                                                secondClazzListBean.setSelected(false);
                                            }
                                        }
                                    }
                                }
                            }

                            if (firstClazzRespondItemAdapter != null) {
                                firstClazzRespondItemAdapter.notifyDataSetChanged();
                            }
                            if (xRVRefresh != null) {
                                // startRefresh leads to onRefresh, which clears the grid and
                                // requests goods for the new selection.
                                xRVRefresh.startRefresh();
                            }
                        }
                    }

                    // Changes only the second-level index; first-level flags stay as they are, and
                    // only the current category's children are reselected.
                    @Override
                    public void onMoreGoods(int position) {
                        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
                        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
                            currentGoodsIndex = position;
                            if (vpMain != null) {
                                PagerAdapter pagerAdapter = vpMain.getAdapter();
                                if (pagerAdapter != null) {
                                    MyFragmentPagerAdapter myFragmentPagerAdapter = (MyFragmentPagerAdapter) pagerAdapter;
                                    Bundle bundle = myFragmentPagerAdapter.getBundle();
                                    if (bundle != null) {
                                        // Only the second-level key is updated, since the
                                        // first-level index has not changed.
                                        bundle.putInt("currentSecondIndex", currentGoodsIndex);
                                    }
                                }
                            }

                            Log.e("[currentGoodsIndex]", "[currentGoodsIndex]" + currentGoodsIndex);
                            // currentClazzIndex must point into the loaded menu here.
                            ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(currentClazzIndex).getSjCategoryList();
                            if (sjCategoryList != null && !sjCategoryList.isEmpty()) {
                                for (int j = 0; j < sjCategoryList.size(); j++) {
                                    sjCategoryList.get(j).setSelected(j == currentGoodsIndex);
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

            // This refresh is what loads goods once the menu has arrived: onRefresh now finds a
            // non-empty menu and goes on to getGoodsData.
            if (xRVRefresh != null) {
                xRVRefresh.startRefresh();
            }
        }
    }

    /**
     * Requests goods for the selected second-level category with type "0" and nowPage taken from
     * currentIndex. Preconditions: the menu is loaded, currentClazzIndex is valid, and its
     * sjCategoryList has an entry at currentGoodsIndex; callers check that the list is non-empty
     * before calling.
     */
    private void getGoodsData() {
        ClazzGoodsRequest clazzGoodsRequest = new ClazzGoodsRequest();
        clazzGoodsRequest.setSjCategoryId(firstClazzRespondItemArrayList.get(currentClazzIndex).getSjCategoryList().get(currentGoodsIndex).getId());
        clazzGoodsRequest.setType(String.valueOf(0));
        clazzGoodsRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(clazzGoodsRequest));
        Log.e("[Request]", "[ClazzGoodsRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(false);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("[Respond]", "[ClazzGoodsRespond][result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and handling happen only while the refresh view is still bound,
                        // so a reply after onDestroyView changes nothing.
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            ClazzGoodsRespond clazzGoodsRespond = JSONUtils.parseJSON(result, ClazzGoodsRespond.class);
                            if (clazzGoodsRespond != null) {
                                switch (clazzGoodsRespond.getResult()) {
                                    case "0":
                                        handleGoodsRespond(clazzGoodsRespond);
                                        break;
                                    case "1":
                                        Toast.makeText(context, clazzGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A missing or empty list leaves the grid as it is and only shows a toast.
     */
    private void handleGoodsRespond(ClazzGoodsRespond clazzGoodsRespond) {
        if (clazzGoodsRespond != null) {
            ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> dataList = clazzGoodsRespond.getDataList();
            if (dataList == null || dataList.isEmpty()) {
                Toast.makeText(context, "暂无商品记录", Toast.LENGTH_LONG).show();
            } else {
                setGoodsData(dataList);
            }
        }
    }

    /**
     * Replaces the grid contents with the reply and drops any item whose id repeats within that
     * reply; for example, ids [7, 8, 7] are shown as [7, 8].
     */
    private void setGoodsData(ArrayList<ClazzGoodsRespond.ClazzGoodsRespondItem> dataList) {
        if (gvContent != null) {
            if (clazzGoodsRespondItemArrayList == null) {
                clazzGoodsRespondItemArrayList = new ArrayList<>();
            } else {
                // Because the list is cleared first, each reply replaces the page instead of
                // appending to it, and the duplicate check below only compares items from this
                // reply.
                clazzGoodsRespondItemArrayList.clear();
            }
            for (ClazzGoodsRespond.ClazzGoodsRespondItem data : dataList) {
                boolean isNew = true;
                for (ClazzGoodsRespond.ClazzGoodsRespondItem clazzGoodsRespondItem : clazzGoodsRespondItemArrayList) {
                    // Stored item ids must be non-null, since equals is called on them.
                    if (clazzGoodsRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    clazzGoodsRespondItemArrayList.add(data);
                }
            }

            // The adapter is made once over this list; later replies refill the same list and only
            // notify.
            if (clazzGoodsRespondItemAdapter == null) {
                clazzGoodsRespondItemAdapter = new ClazzGoodsRespond().new ClazzGoodsRespondItemAdapter(context, R.layout.item_clazz_goods_list, clazzGoodsRespondItemArrayList);
                gvContent.setAdapter(clazzGoodsRespondItemAdapter);
            } else {
                clazzGoodsRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Restores indices and user id, then configures the refresh view: pull-refresh on, pull-load
     * off, and custom header and footer views.
     */
    private void getClazzDataFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));
    }

    private void getSharedPreferencesData() {
        // Reads "uid" from the private preferences file named by R.string.config; the result is
        // null when nothing is stored.
        userID = SharedPreferencesUtils.getIntense(getContext(), getString(R.string.config), Context.MODE_PRIVATE).getString("uid", null);
    }

    /**
     * Reads the shared selection from the pager adapter's Bundle, defaulting each index to 0. On
     * first creation the menu list is still null, so only the indices are set; when the view is
     * rebuilt with a kept list, the flags are reapplied and the adapter is notified.
     */
    private void getBundleData() {
        if (vpMain != null) {
            PagerAdapter pagerAdapter = vpMain.getAdapter();
            if (pagerAdapter != null) {
                MyFragmentPagerAdapter myFragmentPagerAdapter = (MyFragmentPagerAdapter) pagerAdapter;
                Bundle bundle = myFragmentPagerAdapter.getBundle();
                Log.e("[getBundleData]", "[bundle]" + bundle);
                if (bundle != null) {
                    currentClazzIndex = bundle.getInt("currentIndex", 0);
                    Log.e("[getBundleData]", "[currentClazzIndex]" + currentClazzIndex);
                    currentGoodsIndex = bundle.getInt("currentSecondIndex", 0);
                    Log.e("[getBundleData]", "[currentGoodsIndex]" + currentGoodsIndex);
                    if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
                        Log.e("[currentClazzIndex]", "[currentClazzIndex]" + currentClazzIndex);
                        for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                            if (i == currentClazzIndex) {
                                firstClazzRespondItemArrayList.get(i).setSelected(true);
                                Log.e("[currentGoodsIndex]", "[currentGoodsIndex]" + currentGoodsIndex);
                                ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                                if (sjCategoryList != null && !sjCategoryList.isEmpty()) {
                                    for (int j = 0; j < sjCategoryList.size(); j++) {
                                        sjCategoryList.get(j).setSelected(j == currentGoodsIndex);
                                    }
                                }
                            } else {
                                firstClazzRespondItemArrayList.get(i).setSelected(false);
                                ArrayList<FirstClazzRespond.SecondClazzListBean> sjCategoryList = firstClazzRespondItemArrayList.get(i).getSjCategoryList();
                                if (sjCategoryList != null) {
                                    for (FirstClazzRespond.SecondClazzListBean secondClazzListBean : sjCategoryList) {
                                        secondClazzListBean.setSelected(false);
                                    }
                                }
                            }
                        }

                        if (firstClazzRespondItemAdapter != null) {
                            firstClazzRespondItemAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    private void initTopBar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Unbinding nulls the bound views; this is why pending network callbacks test xRVRefresh,
     * lvMenu or gvContent before using them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Dispatches clicks on the three views bound by ButterKnife.
     */
    @OnClick({R.id.ll_search, R.id.fl_message, R.id.cv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                search();
                break;
            case R.id.fl_message:
                message();
                break;
            case R.id.cv_top:
                top();
                break;
        }
    }

    private void top() {
        // Jumps the scroll view straight to its top-left position.
        xSVContent.scrollTo(0, 0);
    }

    /**
     * Started for a result so that onActivityResult can refresh the badge when MessageActivity
     * returns.
     */
    private void message() {
        Intent messageIntent = new Intent(context, MessageActivity.class);
        startActivityForResult(messageIntent, MESSAGE);
    }

    private void search() {
        Intent searchIntent = new Intent(context, SearchActivity.class);
        // Opens SearchActivity with searchMode 0.
        searchIntent.putExtra("searchMode", 0);
        startActivity(searchIntent);
    }

    /**
     * For the MESSAGE request the badge is re-queried whatever the result code, and even when data
     * is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MESSAGE:
                getMessageState();
                break;
        }
    }

    /**
     * Reports a click as a pair: the row index in the outer list and the position within that
     * row's inner grid.
     */
    public interface ClazzContentAdapterCallback {
        void onClicked(int index, int position);
    }

    /**
     * Outer list adapter: each row shows a title and an inner GridView of Goods that is fed by its
     * own GoodsAdapter.
     */
    private class ClazzContentAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<ClazzContent> clazzContentArrayList;
        private ClazzContentAdapterCallback clazzContentAdapterCallback;

        /**
         * The caller's list is kept as a field, and getCount and getItem read from that field.
         */
        public ClazzContentAdapter(Context context, int textViewResourceId, ArrayList<ClazzContent> clazzContentArrayList, ClazzContentAdapterCallback clazzContentAdapterCallback) {
            super(context, textViewResourceId, clazzContentArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.clazzContentArrayList = clazzContentArrayList;
            this.clazzContentAdapterCallback = clazzContentAdapterCallback;
        }

        @Override
        public int getCount() {
            return clazzContentArrayList.size();
        }

        @Override
        public ClazzContent getItem(int position) {
            return clazzContentArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ClazzContent clazzContent = getItem(index);
            ViewHolder holder;
            // Standard holder pattern: views are looked up once per inflated row and reused
            // through the tag on recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.gv_content = (GridView) convertView.findViewById(R.id.gv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String title = clazzContent.getTitle();
            // An empty title leaves the TextView text as it is.
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            ArrayList<Goods> goodsArrayList = clazzContent.getGoodsArrayList();
            if (goodsArrayList != null && !goodsArrayList.isEmpty()) {
                // A new GoodsAdapter is built on every bind, including for recycled rows.
                GoodsAdapter goodsAdapter = new GoodsAdapter(context, R.layout.item_goods_list_v2, goodsArrayList);
                holder.gv_content.setAdapter(goodsAdapter);
            }
            // The listener is set again on every bind, so a recycled row reports the index it is
            // now showing, captured from this call.
            holder.gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clazzContentAdapterCallback != null) {
                        clazzContentAdapterCallback.onClicked(index, position);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tv_title;
            GridView gv_content;
        }
    }

    /**
     * Inner grid adapter that shows an image and a title for each Goods.
     */
    private class GoodsAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<Goods> goodsItemList;

        public GoodsAdapter(Context context, int textViewResourceId, ArrayList<Goods> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsItemList = objects;
        }

        @Override
        public int getCount() {
            return goodsItemList.size();
        }

        @Override
        public Goods getItem(int position) {
            return goodsItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            Goods goodsItem = getItem(index);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Server-relative paths get the server host prepended, so "/img/a.png" becomes the
                // host followed by "/img/a.png"; anything starting with "http", https included, is
                // used as is. The cast requires the context to be a BaseActivity.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.1" + url, holder.iv_icon, new RequestOptions());
            }

            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
        }
    }

    /**
     * Holder for one outer-list row: its title and its goods.
     */
    private class ClazzContent {
        private String title;
        private ArrayList<Goods> goodsArrayList;

        public ClazzContent(String title, ArrayList<Goods> goodsArrayList) {
            this.title = title;
            this.goodsArrayList = goodsArrayList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Goods> getGoodsArrayList() {
            return goodsArrayList;
        }

        public void setGoodsArrayList(ArrayList<Goods> goodsArrayList) {
            this.goodsArrayList = goodsArrayList;
        }
    }

    /**
     * Holder for one grid cell: an image URL, either absolute or server-relative, and a title.
     */
    private class Goods {
        private String url, title;

        public Goods(String url, String title) {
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
