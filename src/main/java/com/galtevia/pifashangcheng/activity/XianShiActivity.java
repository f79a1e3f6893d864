/*
 * Shows a paged grid of items loaded from the server and opens GoodsActivity for the tapped item.
 * Setup reads the stored uid, configures the pull-to-refresh view and starts a refresh. Refresh
 * sets currentIndex to 1 and load-more raises it; both then call getXianShiData, which posts that
 * page number as JSON. The response arrives on an OkHttp thread and is handled on the UI thread:
 * page 1 clears the list, and each page's items are merged by id into xianShiRespondItemArrayList,
 * which the grid adapter and the click handler both read. Scrolling down shows a card that scrolls
 * back to the top, and scrolling up hides it with an animation.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.galtevia.pifashangcheng.request.XianShiRequest;
import com.galtevia.pifashangcheng.respond.XianShiRespond;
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

public class XianShiActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.cv_top)
    CardView cvTop;

    /**
     * True while the hide animation of cvTop is running, so further upward scroll events don't
     * start it again; onAnimationEnd clears it.
     */
    private boolean isRuningAnimOut;

    private XianShiAdapter xianShiAdapter;
    private ArrayList<XianShi> xianShiArrayList;

    @BindView(R.id.gv_content)
    MyGridView gvContent;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * 1-based number of the page last requested. Refresh sets it to 1, load-more raises it by one,
     * and a failed request lowers it again when it is above 1.
     */
    private int currentIndex;
    /**
     * Total page count taken from the last response whose totalPage was non-empty. It stays 0
     * until then, so a load-more before any reply moves currentIndex to 2, which is above 0, and
     * only stops the footer.
     */
    private int maxIndex;

    /**
     * Value stored under the preferences key "uid", or null when nothing is stored there.
     */
    private String userID;

    /**
     * Items of all loaded pages in the order they first arrived. It is created once and after that
     * only cleared or appended to, never replaced. The grid click handler reads it by position.
     */
    private ArrayList<XianShiRespond.XianShiRespondItem> xianShiRespondItemArrayList;
    private XianShiRespond.XianShiRespondItemAdapter xianShiRespondItemAdapter;

    private final int LIST_PAGE_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_shi);
        // Binding comes before initView so the @BindView fields are already set when any setup
        // code reaches them.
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
        initXianShi();
    }

    private void initTopBar(){
    }

    private void initXianShi(){
        // Local setup runs first because the refresh view needs its header, footer and enabled
        // flags before initXianShiFromServer starts a refresh.
        initXianShiFromLocal();
        initXianShiFromServer();
    }

    private void initXianShiFromServer() {
        // No request is sent directly here. The listener set in setListener answers onRefresh by
        // setting currentIndex to 1 and calling getXianShiData, so the first page is loaded
        // through the normal refresh path.
        xRVRefresh.startRefresh();
    }

    /**
     * Requests the page held in currentIndex at the moment of the call, so callers set
     * currentIndex first.
     */
    private void getXianShiData() {
        XianShiRequest xianShiRequest = new XianShiRequest();
        xianShiRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The server receives one parameter, named json, that holds the whole serialized request
        // object.
        param.put("json", JSONUtils.parseJSON(xianShiRequest));
        Log.e( "[Request]","[XianShiRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://shop.example/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XianShiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both the header and the footer are stopped because this call may have
                        // come from either a refresh or a load-more.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);

                        // The page that failed is requested again by the next load-more.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }

                        Toast.makeText(XianShiActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read to a string here, on the network thread, and only that string
                // is passed to the UI Runnable.
                final String result = response.body().string();
                Log.e("[Response]","[XianShiRespond][result]" + result);
                XianShiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        // A null parse result is reported with the same network-error message as a
                        // failed call.
                        XianShiRespond xianShiRespond = JSONUtils.parseJSON(result, XianShiRespond.class);
                        if (xianShiRespond != null) {
                            // "0" hands the data to handleXianShiRespond, "1" shows the server's
                            // resultNote, and any other code changes nothing.
                            switch (xianShiRespond.getResult()) {
                                case "0":
                                    handleXianShiRespond(xianShiRespond);
                                    break;
                                case "1":
                                    Toast.makeText(XianShiActivity.this, xianShiRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(XianShiActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void handleXianShiRespond(XianShiRespond xianShiRespond) {
        if (xianShiRespond != null) {
            // maxIndex changes only when totalPage has text. For example, "3" lets load-more fetch
            // pages 2 and 3 before it stops.
            String totalPageStr = xianShiRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPageStr)){
                maxIndex = Integer.parseInt(totalPageStr);
            }

            // A missing or empty first page clears every item already shown; an empty later page
            // keeps them.
            ArrayList<XianShiRespond.XianShiRespondItem> dataList = xianShiRespond.getDataList();
            // The first page replaces everything shown before it.
            if (currentIndex == 1) {
                clearList();
            }
            if (dataList != null && !dataList.isEmpty()) {
                setXianShiData(dataList);

            } else {
                Toast.makeText(XianShiActivity.this, "暂无抢购商品", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Merges one page into the shown list by id and then either creates the grid adapter on first
     * use or tells the existing one to redraw.
     */
    private void setXianShiData(ArrayList<XianShiRespond.XianShiRespondItem> xianShiRespondItemRespondAdapterArrayList) {
        // While gvContent is null nothing is merged and no adapter is made.
        if (gvContent != null){
            if (xianShiRespondItemArrayList == null){
                xianShiRespondItemArrayList = new ArrayList<>();
            }

            // Add only items whose id is not yet in the list
            for (XianShiRespond.XianShiRespondItem xianShiRespondItemRespond : xianShiRespondItemRespondAdapterArrayList) {
                // Each incoming item is checked against the whole list, including items added
                // earlier from this same page, so duplicates inside one page are dropped too. For
                // example, ids A, B, A arriving while A is shown add only B.
                boolean isHave = false;
                for (XianShiRespond.XianShiRespondItem xianShiRespondItem : xianShiRespondItemArrayList) {
                    if (xianShiRespondItem.getId().equals(xianShiRespondItemRespond.getId())) {
                        isHave = true;
                        break;
                    }
                }

                if (!isHave) {
                    xianShiRespondItemArrayList.add(xianShiRespondItemRespond);
                }
            }

            if (xianShiRespondItemAdapter == null){
                // XianShiRespondItemAdapter is an inner class of XianShiRespond, so creating it
                // needs an enclosing instance; an empty XianShiRespond is made only for that.
                XianShiRespond xianShiRespond = new XianShiRespond();
                xianShiRespondItemAdapter = xianShiRespond.new XianShiRespondItemAdapter(this, R.layout.item_tejia_goods_list, xianShiRespondItemArrayList);
                gvContent.setAdapter(xianShiRespondItemAdapter);

            } else {
                // The adapter already exists, so the grid is only told that the list changed.
                xianShiRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initXianShiFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        // Enables both pull-down refresh and pull-up load-more, and uses the app's own header and
        // footer views for them.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void initXianShiData() {
        xianShiArrayList = new ArrayList<>();
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));
        xianShiArrayList.add(new XianShi("http://203.0.113.10/userfiles/files/2019/6/201906261728494639.png", "精装牛肉", "2.99", "1024"));

        xianShiAdapter = new XianShiAdapter(this, R.layout.item_tuijian_list, xianShiArrayList);
        gvContent.setAdapter(xianShiAdapter);
    }

    /**
     * ArrayAdapter subclass that inflates layout_item for each XianShi and fills the icon, title,
     * price and count.
     */
    private class XianShiAdapter extends ArrayAdapter<XianShi> {
        Context context;
        private int layout_item;
        private ArrayList<XianShi> xianShiArrayList;

        public XianShiAdapter(Context context, int textViewResourceId, ArrayList<XianShi> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.xianShiArrayList = objects;
        }

        @Override
        public int getCount() {
            return xianShiArrayList.size();
        }

        @Override
        public XianShi getItem(int position) {
            return xianShiArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            XianShi xianShi = getItem(position);
            // A newly inflated row is tagged with a ViewHolder, so a recycled row gets its child
            // views back without calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String url = xianShi.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The image is loaded through GlideUtils with empty RequestOptions, using the
                // adapter's context cast to BaseActivity.
                GlideUtils.getInstance().glideLoad((BaseActivity)context, url, viewHolder.iv_icon, new RequestOptions());
            }

            String title = xianShi.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            String price = xianShi.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }

            String count = xianShi.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
        }
    }

    /**
     * Value holder for one grid cell. Every field is a string shown exactly as given.
     */
    private class XianShi {
        private String url;
        private String title;
        private String price;
        private String count;

        public XianShi(String url, String title, String price, String count) {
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

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Positive when the content moves toward its end. For example, scrollY 500 after
                // 480 gives 20, which is above 10 and shows the card. Deltas from 0 to 10 change
                // nothing, and any negative delta starts the hide.
                int scrollDelta = scrollY - oldScrollY;
                if (scrollDelta > 10) {
                    // The check for visibility keeps the show animation from restarting on every
                    // scroll event.
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(XianShiActivity.this, R.anim.anim_in);
                        cvTop.startAnimation(animation);
                    }
                } else if (scrollDelta < 0){
                    if (!isRuningAnimOut) {
                        if (cvTop.getVisibility() == View.VISIBLE) {
                            isRuningAnimOut = true;

                            Animation animation = AnimationUtils.loadAnimation(XianShiActivity.this, R.anim.anim_out);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    isRuningAnimOut = false;

                                    // The card is set to GONE only after the animation ends, so
                                    // the fade-out plays while the card is still visible.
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
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1. handleXianShiRespond then clears the
                // list before the new items are merged.
                currentIndex = 1;
                getXianShiData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // For example, with maxIndex 3, pages 2 and 3 are fetched. The next pull makes
                // currentIndex 4, which only stops the footer and shows the last-data message.
                currentIndex++;
                if (currentIndex <= maxIndex){
                    getXianShiData();

                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(XianShiActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid position is used as an index into the merged list, so the clicked cell
                // and the list entry line up only while that list backs the grid.
                XianShiRespond.XianShiRespondItem xianShiRespondItem = xianShiRespondItemArrayList.get(position);
                Intent intent = new Intent(XianShiActivity.this, GoodsActivity.class);
                // GoodsActivity receives the item id under the key "goodsID".
                intent.putExtra("goodsID", xianShiRespondItem.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    private void getBundleData() {

    }

    @Override
    protected void reGetData() {

    }

    @Override
    public void onClick(View view) {

    }

    @OnClick({R.id.ll_left, R.id.cv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_top:
                top();

                break;

            case R.id.ll_left:
                onBackPressed();

                break;
        }
    }

    private void top() {
        // Moving back to the top also fires the scroll listener with a negative delta, which hides
        // the card.
        xSVContent.scrollTo(0, 0);
    }

    private void clearList(){
        // Clears the list in place and tells the adapter, so the grid shows nothing until the new
        // first page is merged.
        if (xianShiRespondItemArrayList != null && !xianShiRespondItemArrayList.isEmpty()){
            xianShiRespondItemArrayList.clear();
        }

        if (xianShiRespondItemAdapter != null){
            xianShiRespondItemAdapter.notifyDataSetChanged();
        }
    }

    private void getSharedPreferencesData() {
        // Reads the private preferences file whose name comes from the config string resource.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }
}
