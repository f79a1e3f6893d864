/*
 * Shows a paged grid of goods fetched from a server, with a message badge, a container for
 * pull-to-refresh and load-more, and a floating scroll-to-top card. During setup it reads the user
 * id from shared preferences, configures the refresh view, and requests the message state and page
 * 1 of goods. Pulling down repeats those requests, and load-more asks for the next page until the
 * server's total page count is reached. Each network callback runs off the main thread and posts
 * its UI work to the hosting BaseActivity. currentIndex and maxIndex hold the paging state that
 * listeners, requests and response handlers share, and goodsArrayList collects the goods the
 * adapter shows.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.adapter.GoodsAdapter;
import com.galtevia.pifashangcheng.adapter.MyFragmentPagerAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.bean.Goods;
import com.galtevia.pifashangcheng.request.MessageStateRequest;
import com.galtevia.pifashangcheng.request.SpecialGoodsRequest;
import com.galtevia.pifashangcheng.respond.MessageStateRespond;
import com.galtevia.pifashangcheng.respond.SpecialGoodsRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ClazzFragment_v4 extends BaseFragment  {

    private final int LIST_PAGE_COUNT = 10;
    private ViewPager vpMain;
    /**
     * True while the top card's hide animation is playing, so repeated scroll events do not
     * restart it; onAnimationEnd resets it.
     */
    private boolean isRuningAnimOut;

    /**
     * Page number of the latest goods request, starting at 1. Load-more advances it, and it rolls
     * back by one when that page fails.
     */
    private int currentIndex;
    /**
     * Total page count reported by the server. It stays 0 until a response arrives with a
     * non-empty totalPage.
     */
    private int maxIndex;

    /**
     * Goods shown in the grid, with no two sharing an id. The list is created when the first batch
     * of goods is handled.
     */
    private ArrayList<Goods> goodsArrayList;
    private GoodsAdapter goodsAdapter;

    public ViewPager getVpMain() {
        return vpMain;
    }

    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    @Override
    public void reSetAdapter(){
        if(gvScore != null && goodsAdapter != null){
            gvScore.setAdapter(goodsAdapter);
        }
    }

    private String userID;

    private static final int MESSAGE = 0;

    @BindView(R.id.iv_messageTag)
    ImageView ivMessageTag;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.gv_score)
    MyGridView gvScore;
    private Unbinder unbinder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            if(xRVRefresh != null){
                if(xRVRefresh.mPullRefreshing){
                    xRVRefresh.stopRefresh(false);
                }
                if(xRVRefresh.mPullLoading){
                    xRVRefresh.stopLoadMore(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录或退出登录后回到本页面：uid变化时按新的uid重新加载
        String lastUserID = userID;
        getSharedPreferencesData();
        if (!TextUtils.equals(lastUserID, userID)) {
            getClazzDataFromServer();
        }
    }
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clazz_v4, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();
        initClazz();
        setListener();
    }

    private void setListener() {
        xSVContent.setOnScrollChangeListener(new  View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Positive when the content scrolls further down. Example: scrollY 300 and
                // oldScrollY 280 give 20, which is above 10, so a hidden card appears with the in
                // animation. A change from 0 to 10 does nothing, and any negative change hides the
                // card.
                int temp = scrollY - oldScrollY;
                if(temp >  10) {
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.anim_in);
                        cvTop.startAnimation(animationIn);
                    }
                } else if(temp < 0){
                    // Without this check, every scroll-up event during the fade-out would start a
                    // new out animation.
                    if(isRuningAnimOut)return;
                    if (cvTop.getVisibility() == View.VISIBLE) {
                        isRuningAnimOut = true;
                        Animation animationOut = AnimationUtils.loadAnimation(context, R.anim.anim_out);
                        animationOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                isRuningAnimOut = false;
                                // The card becomes GONE only after the animation ends, so the
                                // visibility check above stays true until then.
                                cvTop.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        cvTop.startAnimation(animationOut);
                    }
                }
            }
        });

        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts paging at page 1, and handleGoodsRespond clears the old list
                // before adding the new items.
                getMessageState();
                currentIndex = 1;
                getGoodsData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is advanced before the check, so the request sends the new
                // value. Example: with maxIndex 3, currentIndex 2 becomes 3 and page 3 is fetched.
                // The next load-more makes it 4, which only stops the footer and shows the
                // last-page toast.
                currentIndex = currentIndex + 1;
                if(currentIndex <= maxIndex){
                    getGoodsData();
                }else{
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(context, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        gvScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does nothing until at least one batch of goods has loaded.
                if(goodsArrayList != null && !goodsArrayList.isEmpty()){
                    Goods goods = goodsArrayList.get(position);
                    Intent goodsIntent = new Intent(context, GoodsActivity.class);
                    goodsIntent.putExtra("goodsID", goods.getId());
                    startActivity(goodsIntent);
                }
            }
        });
    }

    private void clearList() {
        // Clears the list in place rather than replacing it, then notifies the adapter that was
        // built with this list.
        if(goodsArrayList != null && !goodsArrayList.isEmpty()){
            goodsArrayList.clear();
        }
        if(goodsAdapter != null){
            goodsAdapter.notifyDataSetChanged();
        }

    }

    private void initClazz() {
        // The uid and the refresh view setup must be ready before the server calls run, because
        // those calls send the uid.
        getClazzDataFromLocal();
        getClazzDataFromServer();
    }

    private void getClazzDataFromServer() {
        // Requests the message state and page 1 of goods independently. Both callbacks stop the
        // refresh and load-more indicators.
        getMessageState();
        currentIndex = 1;
        getGoodsData();
    }

    private void getMessageState() {
        MessageStateRequest messageStateRequest = new MessageStateRequest();
        messageStateRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The request object is serialized to JSON and sent as a single form field named json, the
        // same shape getGoodsData uses.
        param.put("json", JSONUtils.parseJSON(messageStateRequest));

        Log.e("[Request]", "[MessageStateRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Callbacks arrive on a network thread, so UI changes are posted to the hosting
                // activity; the cast requires context to be a BaseActivity.
                if(context != null){
                    ((BaseActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unbinding sets xRVRefresh to null, so this check skips UI work for a
                            // response that arrives after onDestroyView.
                            if(xRVRefresh != null){
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();

                Log.e("[Response]", "[MessageStateRespond][result]" + result);

                if(context != null){
                    ((BaseActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(xRVRefresh != null){
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                MessageStateRespond messageStateRespond = JSONUtils.parseJSON(result, MessageStateRespond.class);
                                if(messageStateRespond != null){
                                    String resultCode = messageStateRespond.getResult();
                                    // Result 0 updates the badge and result 1 shows the server's
                                    // note; other codes are ignored. A body that fails to parse
                                    // falls to the network error toast.
                                    switch (resultCode){
                                        case "0" : //解析成功
                                            handleMessageStateRespond(messageStateRespond);
                                            break;
                                        case "1" : //解析失败
                                            Toast.makeText(context, messageStateRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }else{
                                    Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    private void handleMessageStateRespond(MessageStateRespond messageStateRespond) {
        if(messageStateRespond != null){
            setMessageState(messageStateRespond);
        }
    }

    private void setMessageState(MessageStateRespond messageStateRespond) {
        if(this.ivMessageTag != null){
            String isMessage = messageStateRespond.getIsMessage();
            // The badge shows only when isMessage is exactly the string 1. Null, empty or any
            // other value hides it.
            this.ivMessageTag.setVisibility(!TextUtils.isEmpty(isMessage) && "1".equals(isMessage) ? View.VISIBLE: View.GONE);
        }
    }

    private void getGoodsData() {
        SpecialGoodsRequest specialGoodsRequest = new SpecialGoodsRequest();
        specialGoodsRequest.setUid(userID);
        // The page number is sent as a string, so currentIndex must already point at the wanted
        // page.
        specialGoodsRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(specialGoodsRequest));

        Log.e("[Request]", "[SpecialGoodsRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if(context != null){
                    ((BaseActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rolls back a failed load-more so the next attempt retries the same
                            // page; page 1 is never decremented. Example: page 3 fails,
                            // currentIndex goes back to 2, and the next load-more asks for 3
                            // again.
                            if(currentIndex > 1){
                                currentIndex = currentIndex - 1;
                            }
                            if(xRVRefresh != null){
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();

                Log.e("[Response]", "[SpecialGoodsRespond][result]" + result);

                if(context != null){
                    ((BaseActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(xRVRefresh != null){
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                SpecialGoodsRespond specialGoodsRespond = JSONUtils.parseJSON(result, SpecialGoodsRespond.class);
                                if(specialGoodsRespond != null){
                                    String resultCode = specialGoodsRespond.getResult();
                                    switch (resultCode){
                                        case "0" : //解析成功
                                            handleGoodsRespond(specialGoodsRespond);
                                            break;
                                        case "1" : //解析失败
                                            // Same rollback as in onFailure, for when the server
                                            // reports that this page failed.
                                            if(currentIndex > 1){
                                                currentIndex = currentIndex - 1;
                                            }
                                            Toast.makeText(context, specialGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }else{
                                    Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    private void handleGoodsRespond(SpecialGoodsRespond specialGoodsRespond) {
        if(specialGoodsRespond != null){
            String totalPage = specialGoodsRespond.getTotalPage();
            if(!TextUtils.isEmpty(totalPage)){
                // maxIndex keeps its previous value when totalPage is empty. A non-numeric value
                // throws NumberFormatException here.
                maxIndex = Integer.parseInt(totalPage);
            }
            // Only page 1 replaces the list; later pages are appended. A refresh therefore shows
            // fresh data, and load-more extends it.
            if(currentIndex == 1){
                clearList();
            }
            final ArrayList<Goods> dataList = specialGoodsRespond.getDataList();
            if(dataList != null && !dataList.isEmpty()){
                setGoodsData(dataList);
            }else{
                Toast.makeText(context, "暂无商品记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setGoodsData(final ArrayList<Goods> dataList) {
        if(gvScore != null){
            if(goodsArrayList == null){
                goodsArrayList = new ArrayList<>();
            }
            // Skips any incoming item whose id is already in the list, so overlapping pages add no
            // duplicates. Example: the list holds ids A and B and the batch brings B and C, so
            // only C is added. Each incoming item is checked with a linear scan.
            for(Goods goods : dataList){
                boolean isNew = true;
                for(Goods data : goodsArrayList){
                    if(goods.getId().equals(data.getId())){
                        isNew = false;
                        break;
                    }
                }
                if(isNew){
                    goodsArrayList.add(goods);
                }
            }

            // The adapter is created once, on the first batch, with goodsArrayList; later batches
            // only notify it.
            if(goodsAdapter == null){
                goodsAdapter = new GoodsAdapter(context, R.layout.item_chaozhi_list_v2, goodsArrayList);
                gvScore.setAdapter(goodsAdapter);
            }else{
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getClazzDataFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        // Turns on both pull-down refresh and pull-up load-more, using custom header and footer
        // views.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));

    }

    private void getSharedPreferencesData() {
        userID = SharedPreferencesUtils.getIntense(getContext(), getString(R.string.config), Context.MODE_PRIVATE).getString("uid", null);
    }

    private void getBundleData() {
        // Reads the selected indices from the pager adapter's bundle but only logs them. The cast
        // requires the ViewPager's adapter to be a MyFragmentPagerAdapter, and the step is skipped
        // while vpMain is unset.
        if(this.vpMain != null){
            PagerAdapter adapter = this.vpMain.getAdapter();
            if(adapter != null){
                MyFragmentPagerAdapter myFragmentPagerAdapter = (MyFragmentPagerAdapter)adapter;
                Bundle bundle = myFragmentPagerAdapter.getBundle();
                Log.e("[getBundleData]", "[bundle]" + bundle);
                if(bundle != null){
                    int currentClazzIndex = bundle.getInt("currentIndex", 0);
                    Log.e("[getBundleData]", "[currentClazzIndex]" + currentClazzIndex);
                    int currentGoodsIndex = bundle.getInt("currentSecondIndex", 0);
                    Log.e("[getBundleData]", "[currentGoodsIndex]" + currentGoodsIndex);
                }
            }
        }
    }

    private void initTopBar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler to the inflated view. onDestroyView
        // releases the returned unbinder.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null, which is why the network callbacks
        // check xRVRefresh and ivMessageTag before using them.
        unbinder.unbind();
    }

    @OnClick({R.id.fl_message, R.id.cv_top, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_message:
                message();
                break;
            case R.id.cv_top:
                top();
                break;
            case R.id.ll_search:
                search();
                break;
        }
    }

    private void top() {
        // Jumping to the top makes the scroll listener see a negative change, which hides the
        // card.
        xSVContent.scrollTo(0, 0);
    }

    private void message() {
        Intent messageIntent = new Intent(context, MessageActivity.class);
        // Request code MESSAGE lets onActivityResult refresh the badge after the message screen
        // closes.
        startActivityForResult(messageIntent, MESSAGE);
    }

    private void search() {
        Intent searchIntent = new Intent(context, SearchActivity.class);
        searchIntent.putExtra("searchMode", 0);
        startActivity(searchIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Refreshes the badge for any resultCode, including a cancelled return.
            case MESSAGE:
                getMessageState();
                break;
        }
    }
}
