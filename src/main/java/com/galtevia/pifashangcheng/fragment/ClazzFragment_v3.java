package com.galtevia.pifashangcheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.ScoreGoodsActivity;
import com.galtevia.pifashangcheng.activity.SearchActivity;
import com.galtevia.pifashangcheng.adapter.MyFragmentPagerAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.request.MessageStateRequest;
import com.galtevia.pifashangcheng.request.ScoreMerchantRequest;
import com.galtevia.pifashangcheng.respond.MessageStateRespond;
import com.galtevia.pifashangcheng.respond.ScoreMerchantRespond;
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

public class ClazzFragment_v3 extends BaseFragment {

    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.gv_score)
    MyGridView gvScore;
    @BindView(R.id.ivMessageTag)
    ImageView ivMessageTag;
    @BindView(R.id.cv_top)
    CardView cvTop;
    FrameLayout flMessage;

    /**
     * 积分店铺商品适配器
     */
    private ScoreMerchantRespond.ScoreMerchantRespondItemAdapter scoreMerchantRespondItemAdapter;
    private ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> scoreMerchantRespondItemArrayList;

    private int maxIndex;//总页数
    private int currentIndex;//当前页数
    private final int LIST_PAGE_COUNT = 10;//每页行数

    Unbinder unbinder;
    private boolean isRuningAnimOut;
    private static final int MESSAGE = 0;
    private String userID;
    private ViewPager vpMain;

    public ViewPager getVpMain() {
        return vpMain;
    }

    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    @Override
    public void reSetAdapter() {
        if (gvScore != null && scoreMerchantRespondItemAdapter != null) {
            gvScore.setAdapter(scoreMerchantRespondItemAdapter);
        }
    }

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
        return inflater.inflate(R.layout.fragment_clazz_v3, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();

        initClazz();

        setListener();
    }

    private void setListener() {
        //监听滑动,做一个动画切入切出的效果
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int temp = scrollY - oldScrollY;
                if (temp > 10) {
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_in);
                        cvTop.startAnimation(animation);
                    }
                } else if (temp < 0) {
                    if (!isRuningAnimOut) {
                        if (cvTop.getVisibility() == View.VISIBLE) {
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
            }
        });
        //刷新,加载
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getMessageState();
                //积分商品
                currentIndex = 1;
                getGoodsData();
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
        // 积分店铺商品
        gvScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespondItem = scoreMerchantRespondItemArrayList.get(position);
                Intent scoreGoodsIntent = new Intent(context, ScoreGoodsActivity.class);
                scoreGoodsIntent.putExtra("goodsID", scoreMerchantRespondItem.getId());
                startActivity(scoreGoodsIntent);
            }
        });
    }

    private void clearList() {
        if (scoreMerchantRespondItemArrayList != null && !scoreMerchantRespondItemArrayList.isEmpty()) {
            scoreMerchantRespondItemArrayList.clear();
        }
        if (scoreMerchantRespondItemAdapter != null) {
            scoreMerchantRespondItemAdapter.notifyDataSetChanged();
        }
    }

    private void initClazz() {
        getClazzDataFromLocal();

        getClazzDataFromServer();
    }

    private void getClazzDataFromServer() {
        //消息状态
        getMessageState();
        //积分商品
        currentIndex = 1;
        getGoodsData();
    }

    private void getMessageState() {
        MessageStateRequest messageStateRequest = new MessageStateRequest();
        messageStateRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(messageStateRequest));
        Log.e("[Request]", "[MessageStateRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new
                Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //获取服务器信息失败
                                    if (xRVRefresh != null) {
                                        xRVRefresh.stopRefresh(false);
                                        xRVRefresh.stopLoadMore(true);
                                        Toast.makeText(context, getString(R.string.errorNetwork), Toast
                                                .LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Response]", "[MessageStateRespond][result]" + result);
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xRVRefresh != null) {
                                        xRVRefresh.stopRefresh(true);
                                        xRVRefresh.stopLoadMore(true);
                                        MessageStateRespond messageStateRespond = JSONUtils.parseJSON(result, MessageStateRespond.class);
                                        if (messageStateRespond != null) {
                                            switch (messageStateRespond.getResult()) {
                                                case "0":
                                                    handleMessageStateRespond(messageStateRespond);
                                                    break;
                                                case "1":
                                                    Toast.makeText(context, messageStateRespond.getResultNote(), Toast
                                                            .LENGTH_LONG).show();
                                                    break;
                                            }
                                        } else {
                                            //获取服务器信息失败
                                            Toast.makeText(context, getString(R.string.errorNetwork), Toast
                                                    .LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void handleMessageStateRespond(MessageStateRespond messageStateRespond) {
        if (messageStateRespond != null) {
            setMessageState(messageStateRespond);
        }
    }

    private void setMessageState(MessageStateRespond messageStateRespond) {
        if (ivMessageTag != null) {
            String isMessage = messageStateRespond.getIsMessage();
            ivMessageTag.setVisibility(!TextUtils.isEmpty(isMessage) && "1".equals
                    (isMessage) ? View.VISIBLE : View.GONE);
        }
    }

    private void getGoodsData() {
        ScoreMerchantRequest scoreMerchantRequest = new ScoreMerchantRequest();
        scoreMerchantRequest.setUid(userID);
        scoreMerchantRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(scoreMerchantRequest));
        Log.e("[Request]", "[ScoreMerchantRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new
                Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //获取服务器信息失败
                                    if (xRVRefresh != null) {
                                        xRVRefresh.stopRefresh(false);
                                        xRVRefresh.stopLoadMore(true);
                                        Toast.makeText(context, getString(R.string.errorNetwork), Toast
                                                .LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Response]", "[ScoreMerchantRespond][result]" + result);
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xRVRefresh != null) {
                                        xRVRefresh.stopRefresh(true);
                                        xRVRefresh.stopLoadMore(true);
                                        ScoreMerchantRespond scoreMerchantRespond = JSONUtils.parseJSON(result, ScoreMerchantRespond.class);
                                        if (scoreMerchantRespond != null) {
                                            switch (scoreMerchantRespond.getResult()) {
                                                case "0":
                                                    handleGoodsRespond(scoreMerchantRespond);
                                                    break;
                                                case "1":
                                                    Toast.makeText(context, scoreMerchantRespond.getResultNote(), Toast
                                                            .LENGTH_LONG).show();
                                                    break;
                                            }
                                        } else {
                                            //获取服务器信息失败
                                            Toast.makeText(context, getString(R.string.errorNetwork), Toast
                                                    .LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void handleGoodsRespond(ScoreMerchantRespond scoreMerchantRespond) {
        if (scoreMerchantRespond != null) {
            //总页数
            String totalPage = scoreMerchantRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }
            if (currentIndex == 1) {
                clearList();
            }
            ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> dataList = scoreMerchantRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setGoodsData(dataList);
            } else {
                Toast.makeText(context, "暂无商品记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setGoodsData(ArrayList<ScoreMerchantRespond.ScoreMerchantRespondItem> scoreMerchantRespondArrayList) {
        if (gvScore != null) {
            if (scoreMerchantRespondItemArrayList == null) {
                scoreMerchantRespondItemArrayList = new ArrayList<>();
            }
            for (ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespond : scoreMerchantRespondArrayList) {
                boolean isNew = true;
                for (ScoreMerchantRespond.ScoreMerchantRespondItem scoreMerchantRespond1 : scoreMerchantRespondItemArrayList) {
                    if (scoreMerchantRespond1.getId().equals(scoreMerchantRespond.getId())) {
                        isNew = false; //数据重复
                        break;
                    }
                }
                if (isNew) {
                    scoreMerchantRespondItemArrayList.add(scoreMerchantRespond);
                }
            }
            if (scoreMerchantRespondItemAdapter == null) {
                scoreMerchantRespondItemAdapter = new ScoreMerchantRespond().new ScoreMerchantRespondItemAdapter
                        (context, R.layout.item_score_store_list_v2, scoreMerchantRespondItemArrayList);
                gvScore.setAdapter(scoreMerchantRespondItemAdapter);
            } else {
                scoreMerchantRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getClazzDataFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        //自定义刷新头和加载尾
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));
    }

    private void getSharedPreferencesData() {
        SharedPreferences preferences = SharedPreferencesUtils.getIntense(getContext(), getString
                (R.string.config), Context.MODE_PRIVATE);
        userID = preferences.getString("uid", null);
    }

    private void getBundleData() {
        if (vpMain != null) {
            PagerAdapter vpMainAdapter = vpMain.getAdapter();
            if (vpMainAdapter != null) {
                Bundle bundle = ((MyFragmentPagerAdapter) vpMainAdapter).getBundle();
                Log.e("[getBundleData]", "[bundle]" + bundle);
                if (bundle != null) {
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
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_search, R.id.fl_message, R.id.cv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //搜索
            case R.id.ll_search:
                search();
                break;
            //消息
            case R.id.fl_message:
                message();
                break;
            //顶部
            case R.id.cv_top:
                top();
                break;
            default:
                break;
        }
    }

    private void top() {
        xSVContent.scrollTo(0, 0);
    }

    private void message() {
        Intent messageIntent = new Intent(context, MessageActivity.class);
        startActivityForResult(messageIntent, MESSAGE);
    }

    private void search() {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchMode", 0);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MESSAGE:
                getMessageState();
                break;
            default:
                break;
        }
    }

    private class GoodsAdapter extends ArrayAdapter {

        private int layout_item;
        private ArrayList<Goods> goodsItemList;
        Context context;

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
        public View getView(final int position, View v, ViewGroup Parent) {
            final ViewHolder holder;
            Goods item = getItem(position);
            if (v == null) {
                v = LayoutInflater.from(context).inflate(layout_item, Parent, false);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
                holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            //图标
            String url = item.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad(((BaseActivity) context), url.startsWith("http") ? url : "http://203.0.113.10" + url, holder.iv_icon, new RequestOptions());
            }
            // 标题
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            return v;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
        }
    }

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


    private class ClazzContentAdapter extends ArrayAdapter {

        private int layout_item;
        private ArrayList<ClazzContent> clazzContentArrayList;
        Context context;
        private ClazzContentAdapterCallback clazzContentAdapterCallback;

        public ClazzContentAdapter(Context context, int textViewResourceId, ArrayList<ClazzContent> objects, ClazzContentAdapterCallback clazzContentAdapterCallback) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.clazzContentArrayList = objects;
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
        public View getView(final int index, View v, ViewGroup Parent) {
            final ViewHolder holder;
            ClazzContent item = getItem(index);
            if (v == null) {
                v = LayoutInflater.from(context).inflate(layout_item, Parent, false);
                holder = new ViewHolder();
                holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                holder.gv_content = (GridView) v.findViewById(R.id.gv_content);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            //分类标题
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            //分类商品
            ArrayList<Goods> goodsArrayList = item.getGoodsArrayList();
            if (goodsArrayList != null && !goodsArrayList.isEmpty()) {
                ClazzFragment_v3.GoodsAdapter goodsAdapter = new ClazzFragment_v3.GoodsAdapter(context, R.layout.item_goods_list_v2, goodsArrayList);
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
            return v;
        }

        private class ViewHolder {
            TextView tv_title;
            GridView gv_content;
        }
    }

    public interface ClazzContentAdapterCallback {
        void onClicked(int clazzIndex, int goodsIndex);
    }
}
