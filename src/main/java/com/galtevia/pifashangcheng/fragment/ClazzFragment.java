package com.galtevia.pifashangcheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.galtevia.pifashangcheng.activity.ClazzGoodsActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.activity.TeJiaActivity;
import com.galtevia.pifashangcheng.adapter.MyFragmentPagerAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.request.FirstClazzRequest;
import com.galtevia.pifashangcheng.request.MessageStateRequest;
import com.galtevia.pifashangcheng.request.SecondClazzRequest;
import com.galtevia.pifashangcheng.respond.FirstClazzRespond;
import com.galtevia.pifashangcheng.respond.MessageStateRespond;
import com.galtevia.pifashangcheng.respond.SecondClazzRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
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

public class ClazzFragment extends BaseFragment {

    private final static int MESSAGE = 0x00;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.lv_menu)
    ListView lvMenu;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.xRVRefresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSVContent)
    XScrollView xSVContent;
    private ArrayList<ClazzMenu> clazzMenuArrayList;
    private ArrayList<ClazzContent> clazzContentArrayList;
    private ClazzMenuAdapter clazzMenuAdapter;
    private ClazzContentAdapter clazzContentAdapter;
    private boolean isRuningAnimOut;
    private int currentIndex;
    private ViewPager vpMain;
    private String userID;
    Unbinder unbinder;
    private final int LIST_PAGE_COUNT = 10;
    private ArrayList<FirstClazzRespond.FirstClazzRespondItem> firstClazzRespondItemArrayList;
    private ArrayList<SecondClazzRespond.SecondClazzRespondItem> secondClazzRespondItemArrayList;
    private FirstClazzRespond.FirstClazzRespondItemAdapter firstClazzRespondItemAdapter;
    private SecondClazzRespond.SecondClazzRespondItemAdapter secondClazzRespondItemAdapter;
    private int maxIndex;
    @BindView(R.id.iv_message_tag)
    ImageView ivMessageTag;

    public ClazzFragment() {
    }

    public ViewPager getVpMain() {
        return vpMain;
    }

    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    /**
     * This rebinds the adapters that already exist to the current list views, so data kept from
     * before shows again without a new request.
     */
    @Override
    public void reSetAdapter() {
        if (lvMenu != null && firstClazzRespondItemAdapter != null) {
            lvMenu.setAdapter(firstClazzRespondItemAdapter);
        }
        if (lvContent != null && secondClazzRespondItemAdapter != null) {
            lvContent.setAdapter(secondClazzRespondItemAdapter);
        }
    }

    /**
     * When the page is hidden, any pull refresh or load still running is stopped so the header and
     * footer are not left open when the page is shown again. A refresh cut off this way is marked
     * as not successful.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        View view = inflater.inflate(R.layout.fragment_clazz, container, false);
        return view;
    }

    /**
     * initClazz starts requests before setListener runs. Their responses are posted back to the UI
     * thread later, so the refresh listener is set by the time setFirstMenuData calls
     * startRefresh.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();
        initClazz();
        setListener();
    }


    private void setListener() {
        // Scrolling down by more than 10 pixels in one step shows the back-to-top card. Any upward
        // step hides it. Steps of 0 to 10 pixels downward change nothing.
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int temp = scrollY - oldScrollY;
                if (temp > 10) {
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        cvTop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_in));
                    }
                } else if (temp < 0) {
                    // isRuningAnimOut keeps a second upward step from restarting the hide
                    // animation. The card stays VISIBLE until the animation ends, so the check on
                    // visibility alone would not stop it.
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
            public void onRefresh(boolean isPullDown) {

            }

            // A refresh first empties the second level list, then asks for the unread message
            // state. It loads second level categories for the selected first level entry once
            // first level data exists, and otherwise loads the first level. currentIndex must be a
            // valid position in the first level list here.
            @Override
            public void onRefresh() {
                clearList();
                getMessageState();
                if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
                    getSecondMenuData(firstClazzRespondItemArrayList.get(currentIndex).getId());
                } else {
                    getFirstMenuData();
                }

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

        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
                // Taps are ignored while a refresh or load is running, so the selection cannot
                // change under a request that is still in flight.
                if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading) {
                    currentIndex = position;
                    //保存currentIndex到bundle中
                    if (vpMain != null) {
                        PagerAdapter pagerAdapter = vpMain.getAdapter();
                        if (pagerAdapter != null) {
                            MyFragmentPagerAdapter myFragmentPagerAdapter = (MyFragmentPagerAdapter) pagerAdapter;
                            Bundle bundle = myFragmentPagerAdapter.getBundle();
                            if (bundle != null) {
                                bundle.putInt("currentIndex", currentIndex);
                            }
                        }
                    }

                    for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                        firstClazzRespondItemArrayList.get(i).setSelected(i == currentIndex);
                    }
                    if (firstClazzRespondItemAdapter != null) {
                        firstClazzRespondItemAdapter.notifyDataSetChanged();
                    }

                    // startRefresh ends in onRefresh, which loads the second level categories for
                    // the entry just selected.
                    if (xRVRefresh != null) {
                        xRVRefresh.startRefresh();
                    }
                }
            }
        });
    }

    /**
     * Only the contents are removed. The list object stays, because the second level adapter is
     * bound to it.
     */
    private void clearList() {
        if (secondClazzRespondItemArrayList != null && !secondClazzRespondItemArrayList.isEmpty()) {
            secondClazzRespondItemArrayList.clear();
        }
        if (secondClazzRespondItemAdapter != null) {
            secondClazzRespondItemAdapter.notifyDataSetChanged();
        }

    }

    /**
     * This builds four fixed groups titled title plus "[1]" to "[4]", with 8, 4, 2 and 12 goods.
     * It binds them to lvContent with their own adapter.
     */
    private void initContentData(String title) {
        clazzContentArrayList = new ArrayList<>();
        {
            ArrayList<Goods> goodsArrayList = new ArrayList<>();
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            clazzContentArrayList.add(new ClazzContent(title + "[1]", goodsArrayList));
        }
        {
            ArrayList<Goods> goodsArrayList = new ArrayList<>();
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            clazzContentArrayList.add(new ClazzContent(title + "[2]", goodsArrayList));
        }
        {
            ArrayList<Goods> goodsArrayList = new ArrayList<>();
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            clazzContentArrayList.add(new ClazzContent(title + "[3]", goodsArrayList));
        }
        {
            ArrayList<Goods> goodsArrayList = new ArrayList<>();
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉"));
            clazzContentArrayList.add(new ClazzContent(title + "[4]", goodsArrayList));
        }

        clazzContentAdapter = new ClazzContentAdapter(context, R.layout.item_clazz_content_list, clazzContentArrayList, new ClazzContentAdapterCallback() {
            @Override
            public void onClicked(int index, int position) {
                ClazzContent clazzContent = clazzContentArrayList.get(index);
                Goods goods = clazzContent.getGoodsArrayList().get(position);
                Toast.makeText(context, "[index]" + index + "[title]" + clazzContent.getTitle() + "[position]" + position + "[title]" + goods.getTitle(), Toast.LENGTH_SHORT).show();
                Intent teJiaIntent = new Intent(context, TeJiaActivity.class);
                teJiaIntent.putExtra("title", goods.getTitle());
                startActivity(teJiaIntent);
            }
        });
        lvContent.setAdapter(clazzContentAdapter);
    }

    private void initClazz() {
        getClazzDataFromLocal();
        getClazzDataFromServer();
    }

    private void getClazzDataFromServer() {
        getMessageState();
        //已有一级分类时获取二级分类，否则获取一级分类
        if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
            getSecondMenuData(firstClazzRespondItemArrayList.get(currentIndex).getId());
        } else {
            getFirstMenuData();
        }
    }

    /**
     * The request carries the uid read from preferences, which is null when none is stored.
     */
    private void getMessageState() {
        MessageStateRequest messageStateRequest = new MessageStateRequest();
        messageStateRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(messageStateRequest));
        Log.e("[Request]", "[MessageStateRequest][json]" + param.get("json"));
        // OkHttp calls back on a background thread, so every view change is posted with
        // runOnUiThread. This needs the host context to be a BaseActivity.
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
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
                // The body is read here on the background thread, because string() does I/O. Only
                // the resulting text is handed to the UI thread.
                String result = response.body().string();
                Log.e("[Response]", "[MessageStateRespond][result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // xRVRefresh is null once the view is unbound, so a response that arrives
                        // after the view is gone changes nothing. Both this call and the second
                        // level call close the refresh header, so it closes on whichever answers
                        // first.
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            MessageStateRespond messageStateRespond = JSONUtils.parseJSON(result, MessageStateRespond.class);
                            if (messageStateRespond != null) {
                                // Result "0" is handled and "1" shows the server's note. Any other
                                // value is dropped without a message.
                                switch (messageStateRespond.getResult()) {
                                    case "0": {
                                        handleMessageStateRespond(messageStateRespond);
                                    }
                                    break;
                                    case "1": {
                                        Toast.makeText(context, messageStateRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    }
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
        if (messageStateRespond != null) {
            setMessageState(messageStateRespond);
        }
    }

    /**
     * The tag is shown only when isMessage is exactly "1". Null, empty or any other value hides
     * it.
     */
    private void setMessageState(MessageStateRespond messageStateRespond) {
        if(ivMessageTag != null){
            String isMessage = messageStateRespond.getIsMessage();
            ivMessageTag.setVisibility(!TextUtils.isEmpty(isMessage) && "1".equals(isMessage) ? View.VISIBLE : View.GONE);
        }
    }

    private void getFirstMenuData() {
        FirstClazzRequest firstClazzRequest = new FirstClazzRequest();
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(firstClazzRequest));
        Log.e("[Request]", "[FirstClazzRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("[Respond]", "[FirstClazzRespond][result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A body that does not parse gives null and shows the network error text.
                        FirstClazzRespond firstClazzRespond = JSONUtils.parseJSON(result, FirstClazzRespond.class);
                        if (firstClazzRespond != null) {
                            switch (firstClazzRespond.getResult()) {
                                case "0": {
                                    handleFirstClazzRespond(firstClazzRespond);
                                }
                                break;
                                case "1": {
                                    Toast.makeText(context, firstClazzRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                }
                                break;
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * An empty or missing list shows a notice and leaves the current first level list as it is.
     */
    private void handleFirstClazzRespond(FirstClazzRespond firstClazzRespond) {
        if (firstClazzRespond != null) {
            ArrayList<FirstClazzRespond.FirstClazzRespondItem> dataList = firstClazzRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setFirstMenuData(dataList);
            } else {
                Toast.makeText(context, "暂无一级分类记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * New items are merged into the existing first level list by id. Entries already present keep
     * their place, and only ids not yet seen are appended. The list object is never replaced,
     * because the adapter shows this same instance.
     */
    private void setFirstMenuData(ArrayList<FirstClazzRespond.FirstClazzRespondItem> dataList) {
        if (lvMenu != null) {
            if (firstClazzRespondItemArrayList == null) {
                firstClazzRespondItemArrayList = new ArrayList<>();
            }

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

            Log.e("[currentIndex]", "[currentIndex]" + currentIndex);
            // Exactly the entry at currentIndex is marked selected. If currentIndex is at or past
            // the end of the list, no entry is selected.
            for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                firstClazzRespondItemArrayList.get(i).setSelected(i == currentIndex);
            }

            // The adapter is created once and bound to the list. Later merges only need a notify,
            // because the adapter reads the same list.
            if (firstClazzRespondItemAdapter == null) {
                firstClazzRespondItemAdapter = new FirstClazzRespond().new FirstClazzRespondItemAdapter(context, R.layout.item_clazz_menu_list_v2, firstClazzRespondItemArrayList);
                lvMenu.setAdapter(firstClazzRespondItemAdapter);
            } else {
                firstClazzRespondItemAdapter.notifyDataSetChanged();
            }

            // The refresh started here runs onRefresh. The first level list is now non-empty, so
            // this loads the second level for the selected entry.
            if (xRVRefresh != null) {
                xRVRefresh.startRefresh();
            }

        }
    }

    private void getSecondMenuData(String firstClazzID) {
        SecondClazzRequest secondClazzRequest = new SecondClazzRequest();
        secondClazzRequest.setId(firstClazzID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(secondClazzRequest));
        Log.e("[Request]", "[SecondClazzRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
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
                Log.e("[Respond]", "[SecondClazzRespond][result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            SecondClazzRespond secondClazzRespond = JSONUtils.parseJSON(result, SecondClazzRespond.class);
                            if (secondClazzRespond != null) {
                                switch (secondClazzRespond.getResult()) {
                                    case "0": {
                                        handleSecondClazzRespond(secondClazzRespond);
                                    }
                                    break;
                                    case "1": {
                                        Toast.makeText(context, secondClazzRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    }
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
     * An empty or missing list shows a notice. It does not clear the list, which onRefresh has
     * already cleared through clearList.
     */
    private void handleSecondClazzRespond(SecondClazzRespond secondClazzRespond) {
        if (secondClazzRespond != null) {
            ArrayList<SecondClazzRespond.SecondClazzRespondItem> dataList = secondClazzRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setSecondMenuData(dataList);
            } else {
                Toast.makeText(context, "暂无二级分类记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike the first level, the second level list is emptied before each fill, so it always
     * shows only the latest response. Within one response, an id that repeats keeps its first
     * item. For example, ids a, b, a give a, b.
     */
    private void setSecondMenuData(ArrayList<SecondClazzRespond.SecondClazzRespondItem> dataList) {
        if (lvContent != null) {
            if (secondClazzRespondItemArrayList == null) {
                secondClazzRespondItemArrayList = new ArrayList<>();
            } else {
                secondClazzRespondItemArrayList.clear();
            }

            for (SecondClazzRespond.SecondClazzRespondItem data : dataList) {
                boolean isNew = true;
                for (SecondClazzRespond.SecondClazzRespondItem secondClazzRespondItem : secondClazzRespondItemArrayList) {
                    if (secondClazzRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    secondClazzRespondItemArrayList.add(data);
                }
            }

            // The adapter keeps a reference to secondClazzRespondItemArrayList, so the list is
            // cleared and refilled rather than replaced.
            if (secondClazzRespondItemAdapter == null) {
                secondClazzRespondItemAdapter = new SecondClazzRespond().new SecondClazzRespondItemAdapter(context, R.layout.item_clazz_content_list, secondClazzRespondItemArrayList, new SecondClazzRespond.SecondClazzRespondItemAdapterCallback() {
                    @Override
                    public void onClicked(int index, int position) {
                        SecondClazzRespond.SecondClazzRespondItem secondClazzRespondItem = secondClazzRespondItemArrayList.get(index);
                        SecondClazzRespond.ThirdClazzRespondItem thirdClazzRespondItem = secondClazzRespondItem.getSjCategoryList().get(position);
                        Intent clazzGoodsIntent = new Intent(context, ClazzGoodsActivity.class);
                        clazzGoodsIntent.putExtra("clazzID", thirdClazzRespondItem.getId());
                        clazzGoodsIntent.putExtra("title", thirdClazzRespondItem.getName());
                        startActivity(clazzGoodsIntent);
                    }
                });
                lvContent.setAdapter(secondClazzRespondItemAdapter);
            } else {
                secondClazzRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The bundle is read before any request is sent, so the restored currentIndex decides which
     * second level entry is loaded. Only pull to refresh is on, and pull to load is off.
     */
    private void getClazzDataFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));
    }

    /**
     * This builds a fixed menu of eight entries with the first one selected, and binds it to
     * lvMenu.
     */
    private void initClazzMenuData() {
        clazzMenuArrayList = new ArrayList<>();
        clazzMenuArrayList.add(new ClazzMenu("冷冻区", true));
        clazzMenuArrayList.add(new ClazzMenu("干调区", false));
        clazzMenuArrayList.add(new ClazzMenu("海鲜区", false));
        clazzMenuArrayList.add(new ClazzMenu("活鱼区", false));
        clazzMenuArrayList.add(new ClazzMenu("蔬菜区", false));
        clazzMenuArrayList.add(new ClazzMenu("活鸡区", false));
        clazzMenuArrayList.add(new ClazzMenu("厨具区", false));
        clazzMenuArrayList.add(new ClazzMenu("精品区", false));
        clazzMenuAdapter = new ClazzMenuAdapter(context, R.layout.item_clazz_menu_list_v2, clazzMenuArrayList);
        lvMenu.setAdapter(clazzMenuAdapter);
    }

    /**
     * The uid is read from the private preferences file named by R.string.config, and is null when
     * missing.
     */
    private void getSharedPreferencesData() {
        userID = SharedPreferencesUtils.getIntense(getContext(), getString(R.string.config), Context.MODE_PRIVATE).getString("uid", null);
    }

    /**
     * The index defaults to 0 when the bundle does not hold one. If first level data has survived
     * from an earlier view, its selection and adapter are brought in line with the restored index.
     */
    private void getBundleData() {
        if (vpMain != null) {
            PagerAdapter pagerAdapter = vpMain.getAdapter();
            if (pagerAdapter != null) {
                MyFragmentPagerAdapter myFragmentPagerAdapter = (MyFragmentPagerAdapter) pagerAdapter;
                Bundle bundle = myFragmentPagerAdapter.getBundle();
                Log.e("[getBundleData]", "[bundle]" + bundle);
                if (bundle != null) {
                    currentIndex = bundle.getInt("currentIndex", 0);
                    Log.e("[getBundleData]", "[currentIndex]" + currentIndex);
                    if (firstClazzRespondItemArrayList != null && !firstClazzRespondItemArrayList.isEmpty()) {
                        for (int i = 0; i < firstClazzRespondItemArrayList.size(); i++) {
                            firstClazzRespondItemArrayList.get(i).setSelected(i == currentIndex);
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

    /**
     * The base class builds the view, and the ButterKnife fields are bound to it here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * After unbind the bound view fields are null. The null checks in the network callbacks depend
     * on this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_search, R.id.cv_top,R.id.fl_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_top:
                top();
                break;
            case R.id.ll_search:
                search();
                break;
            case R.id.fl_message:
                message();
                break;
        }
    }

    /**
     * This jumps straight to the top with no animation. The scroll listener then sees an upward
     * step and hides the card.
     */
    private void top() {
        xSVContent.scrollTo(0, 0);
    }

    /**
     * MESSAGE is the request code that onActivityResult checks.
     */
    private void message() {
        Intent messageIntent = new Intent(context,MessageActivity.class);
        startActivityForResult(messageIntent,MESSAGE);
    }

    private void search() {
        Intent searchIntent = new Intent(context, SearchActivity.class);
        searchIntent.putExtra("searchMode", 0);
        startActivity(searchIntent);
    }

    /**
     * The unread tag is refreshed on any return from the message screen, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MESSAGE) {
            getMessageState();
        }
    }

    /**
     * This is one entry of the fixed menu, with its title and whether it is shown as selected.
     */
    private class ClazzMenu {
        private String title;
        private boolean isSelected;

        public ClazzMenu(String title, boolean isSelected) {
            this.title = title;
            this.isSelected = isSelected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * This adapter reads clazzMenuItemList directly for count and items, so changes to that list
     * show after a notify.
     */
    private class ClazzMenuAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<ClazzMenu> clazzMenuItemList;

        @Override
        public int getCount() {
            return clazzMenuItemList.size();
        }

        @Override
        public ClazzMenu getItem(int position) {
            return clazzMenuItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        public ClazzMenuAdapter(Context context, int textViewResourceId, ArrayList<ClazzMenu> clazzMenuItemList) {
            super(context, textViewResourceId, clazzMenuItemList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.clazzMenuItemList = clazzMenuItemList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClazzMenu clazzMenuItem = getItem(position);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.tv_menu = (TextView) view.findViewById(R.id.tv_menu);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            String title = clazzMenuItem.getTitle();
            // An empty title leaves the text a recycled view already had.
            if (!TextUtils.isEmpty(title)) {
                holder.tv_menu.setText(title);
            }
            boolean isSelected = clazzMenuItem.isSelected;
            // The selected state drives both the view's selected flag and a bold typeface, and
            // both are set in each branch so recycled views do not keep an old state.
            if (isSelected) {
                holder.tv_menu.setSelected(true);
                holder.tv_menu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.tv_menu.setSelected(false);
                holder.tv_menu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            return view;
        }

        private class ViewHolder {
            TextView tv_menu;
        }
    }

    /**
     * This is one group of goods with its heading. The list is held by reference.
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
     * index is the group row and position is the goods cell inside that group.
     */
    public interface ClazzContentAdapterCallback {
        void onClicked(int index, int position);
    }

    /**
     * This adapter keeps the group list it was given and reports clicks through the callback with
     * the group index and cell position.
     */
    private class ClazzContentAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ClazzContentAdapterCallback clazzContentAdapterCallback;
        private ArrayList<ClazzContent> clazzContentArrayList;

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

        public ClazzContentAdapter(Context context, int textViewResourceId, ArrayList<ClazzContent> clazzContentArrayList, ClazzContentAdapterCallback clazzContentAdapterCallback) {
            super(context, textViewResourceId, clazzContentArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.clazzContentArrayList = clazzContentArrayList;
            this.clazzContentAdapterCallback = clazzContentAdapterCallback;
        }

        /**
         * The click listener is set again on every bind, so a recycled row reports its current
         * index and not the row it first showed.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            ClazzContent clazzContent = getItem(index);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.gv_content = (GridView) view.findViewById(R.id.gv_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            String title = clazzContent.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            ArrayList<Goods> goodsArrayList = clazzContent.getGoodsArrayList();
            // A new GoodsAdapter is made for each bind, but only when the group has goods.
            if (goodsArrayList != null && !goodsArrayList.isEmpty()) {
                GoodsAdapter goodsAdapter = new GoodsAdapter(context, R.layout.item_goods_list_v2, goodsArrayList);
                holder.gv_content.setAdapter(goodsAdapter);
            }
            holder.gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clazzContentAdapterCallback != null) {
                        clazzContentAdapterCallback.onClicked(index, position);
                    }
                }
            });

            return view;
        }

        private class ViewHolder {
            TextView tv_title;
            GridView gv_content;
        }
    }

    /**
     * This is one goods cell, holding an image url and a title.
     */
    private class Goods {
        private String url;
        private String title;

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

    /**
     * This adapter shows one image and one title per goods item, taken from the list it was given.
     */
    private class GoodsAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<Goods> goodsItemList;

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

        public GoodsAdapter(Context context, int textViewResourceId, ArrayList<Goods> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsItemList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Goods goodsItem = getItem(position);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Urls that do not start with "http" are treated as server paths and get the host put
            // in front. For example, "/a.jpg" becomes host + "/a.jpg". "https" urls pass through
            // unchanged because they also start with "http".
            String url = goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The context is cast to BaseActivity for Glide, so this adapter needs to be built
                // with an activity of that type.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.10" + url, holder.iv_icon, new RequestOptions());
            }
            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }

            return view;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
        }
    }
}
