/*
 * Shows a paged pull-to-refresh list of orders fetched from the server with request type 5, for
 * the uid stored in preferences. getData reads the intent extra and the stored uid, configures the
 * refresh view and starts a refresh. The listener from setListener turns each pull into a page
 * request; getRefoundData posts it and, on the UI thread, hands good pages to handleOrderRespond
 * and setOrderData, which merge items into one list shared with the adapter. currentIndex and
 * maxIndex hold the paging state: load-more moves it forward and failures roll it back. Row taps
 * go through a callback to handlers that open detail or comment screens or toggle folding, while
 * the nested Order types and adapters render a separate, locally built list.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.galtevia.pifashangcheng.request.OrderRequest;
import com.galtevia.pifashangcheng.respond.OrderRespond_v2;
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
import okhttp3.Response;

/**
 * Overrides the BaseActivity lifecycle hooks; several of them are left empty, and the real work
 * starts in getData and setListener.
 */
public class RefundActivity extends BaseActivity {

    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    /**
     * Taken from the intent extra isFromRefund and read only by the back control in onViewClicked.
     */
    private boolean isFromRefund;
    private OrderAdapter orderAdapter;
    private ArrayList<Order> orderArrayList;
    /**
     * Items shown by the server-backed adapter. The adapter is built on this same instance, so the
     * list is cleared and appended in place and never reassigned; a new list would no longer be
     * what the list view shows.
     */
    private ArrayList<OrderRespond_v2.OrderRespondItem> orderRespondItemArrayList;
    private OrderRespond_v2.OrderRespondItemAdapter orderRespondItemAdapter;
    /**
     * uid read from preferences. It is null when none is stored and is sent as is in every
     * request.
     */
    private String userID;
    /**
     * 1-based number of the last requested page. onRefresh sets it to 1, onLoadMore raises it, and
     * failed requests roll it back; it is 0 until the first refresh.
     */
    private int currentIndex;
    /**
     * Total pages from the last response whose totalPage was non-empty. It stays 0 until then, so
     * a load-more before any response moves currentIndex from 0 to 1, finds 1 > 0 and only shows
     * the last-page toast.
     */
    private int maxIndex;
    private final int LIST_PAGE_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // Views are bound here, before initView, so the @BindView fields are already set for
        // whatever runs after this line.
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
        // initRefound reads userID and configures the refresh view before it starts the first
        // server load, so the first request already carries the uid.
        initTopBar();
        initRefound();
    }

    /**
     * 初始化退款信息
     */

    private void initRefound() {
        // Local data must come first: the request built on refresh needs userID, and the refresh
        // view needs its pull modes, header and footer before a refresh is started.
        getRefoundFromLocal();
        getRefoundFromServer();
    }

    /**
     * 从服务器获取退款订单列表
     */

    private void getRefoundFromServer() {
        // No request is sent here directly. Starting the refresh is meant to reach onRefresh in
        // the listener from setListener, which resets to page 1 and calls getRefoundData.
        xRVRefresh.startRefresh();
    }

    /**
     * Posts one page request and applies the outcome on the UI thread. The JSON of OrderRequest,
     * holding uid, type 5 and the page number, is sent as the single form field json. Every path
     * ends the header and footer animations, and only result code 0 reaches handleOrderRespond.
     */
    private void getRefoundData() {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setUid(userID);
        orderRequest.setType(String.valueOf(5));
        orderRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        parameters.put("json", JSONUtils.parseJSON(orderRequest));
        Log.e("[Request]", "[OrderRequest][json]" + parameters.get("json"));
        // The callback runs off the main thread, so every view or field change below is posted
        // with runOnUiThread.
        NetWorkUtils.getDataFromServer(RefundActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", parameters, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopRefresh(false) marks the pull-down as failed. The footer is stopped
                        // too, because the failed request may have come from a load-more.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        // Undoes the increment from onLoadMore, so the next pull asks for the same
                        // page again; a failed page 3 leaves currentIndex at 2. Page 1 is never
                        // rolled back below 1.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        Toast.makeText(RefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the network thread and only once; only the resulting
                // string is passed to the UI thread.
                final String result = response.body().string();
                Log.e("[Response]", "[OrderRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both animations are stopped as successful before parsing, so the result
                        // code only decides what happens to the data.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // A body that does not parse as OrderRespond_v2 gives null and takes the
                        // else branch below.
                        OrderRespond_v2 orderRespond = JSONUtils.parseJSON(result, OrderRespond_v2.class);
                        if (orderRespond != null) {
                            String resultCode = orderRespond.getResult();
                            // Code 0 is success. Code 1 rolls the page back and shows the server's
                            // note. Any other code changes nothing beyond the animations already
                            // stopped above.
                            switch (resultCode) {
                                case "0":
                                    handleOrderRespond(orderRespond);
                                    break;
                                case "1":
                                    if (currentIndex > 1) {
                                        currentIndex--;
                                    }
                                    Toast.makeText(RefundActivity.this, orderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    //什么也不做
                                    break;
                            }
                        } else {
                            // An unreadable response is handled like a network failure: the page
                            // is rolled back and the network error text is shown.
                            if (currentIndex > 1) {
                                currentIndex--;
                            }
                            Toast.makeText(RefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates maxIndex from totalPage when it is present, then merges the page. An empty totalPage
     * keeps the previous maxIndex, so the bound used by onLoadMore does not change.
     */
    private void handleOrderRespond(OrderRespond_v2 orderRespond) {
        if (orderRespond != null) {
            String totalPage = orderRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                // With totalPage "3", load-more requests pages 2 and 3 and stops at the toast when
                // currentIndex reaches 4.
                maxIndex = Integer.parseInt(totalPage);
            }
            ArrayList<OrderRespond_v2.OrderRespondItem> data = orderRespond.getDataList();
            // A missing or empty page shows the no-records message, and clears the whole list
            // only when it came from a refresh.
            if (data != null && !data.isEmpty()) {
                setOrderData(data);
            } else {
                if (currentIndex == 1) {
                    clearList();
                }
                Toast.makeText(RefundActivity.this, "暂无退款订单记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates the backing list on first use and empties it for page 1, then merges the page by id.
     * It builds the adapter once or notifies the existing one, and does nothing at all while
     * lvContent is null.
     */
    private void setOrderData(ArrayList<OrderRespond_v2.OrderRespondItem> data) {
        if (lvContent != null) {
            if (orderRespondItemArrayList == null) {
                orderRespondItemArrayList = new ArrayList<>();
            } else if (currentIndex == 1) {
                orderRespondItemArrayList.clear();
            }
            // Merge by order id: an incoming item is appended only if no listed item has the same
            // id, and first-seen order is kept. Listed A, B plus a page of B, C gives A, B, C. A
            // refresh of page 1 replaces the items already shown.
            for (OrderRespond_v2.OrderRespondItem da : data) {
                boolean isNew = true;
                for (OrderRespond_v2.OrderRespondItem orderRespondItem : orderRespondItemArrayList) {
                    if (orderRespondItem.getOrderId().equals(da.getOrderId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    orderRespondItemArrayList.add(da);
                }
            }
            // The adapter is created only on the first non-empty page. Later pages and refreshes
            // reuse it and call notifyDataSetChanged, which works because it holds the same list
            // instance.
            if (orderRespondItemAdapter == null) {
                // OrderRespondItemAdapter is an inner class of OrderRespond_v2, so a fresh
                // OrderRespond_v2 only serves as its enclosing instance. Each callback receives
                // the row position, which indexes orderRespondItemArrayList, and forwards it to
                // the matching handler below.
                orderRespondItemAdapter = new OrderRespond_v2().new OrderRespondItemAdapter(RefundActivity.this, R.layout.item_pay_list_v2, orderRespondItemArrayList, new OrderRespond_v2.OrderRespondItemAdapterCallback() {
                    @Override
                    public void onClick(int position) {
                        orderInfor(position);
                    }

                    @Override
                    public void onFold(int position) {
                        foldOrder(position);
                    }

                    @Override
                    public void onReceive(int position) {
                        receiveOrder(position);
                    }

                    @Override
                    public void onCancel(int position) {
                        cancelOrder(position);
                    }

                    @Override
                    public void onPay(int position) {
                        payOrder(position);
                    }

                    @Override
                    public void onRefund(int position) {
                        refundOrder(position);
                    }

                    @Override
                    public void onComment(int position) {
                        commentOrder(position);
                    }

                    @Override
                    public void onDelete(int position) {
                        deleteOrder(position);
                    }
                });
                // Setting the adapter happens once; after that, notifying it is enough because the
                // list is changed in place.
                lvContent.setAdapter(orderRespondItemAdapter);
            } else {
                orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 订单退款
     */

    private void refundOrder(int position) {
        // The position comes from the adapter callback and indexes the shared list; a null or
        // empty list makes the handler return without doing anything.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);

        }
    }

    /**
     * 删除订单
     */

    private void deleteOrder(int position) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);

        }
    }

    /**
     * 评论订单
     */

    private void commentOrder(int position) {
        // Opens CommentingActivity for the order at the position and passes its id as the orderID
        // extra. A null or empty list makes the tap do nothing.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            Intent commentingIntent = new Intent(RefundActivity.this, CommentingActivity.class);
            commentingIntent.putExtra("orderID", orderRespondItem.getOrderId());
            startActivity(commentingIntent);
        }
    }

    /**
     * 支付订单
     */

    private void payOrder(int position) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);

        }
    }

    /**
     * 取消订单
     */

    private void cancelOrder(int position) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);

        }
    }

    /**
     * 收货
     */

    private void receiveOrder(int position) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);

        }
    }

    /**
     * Flips the folded flag of the tapped item and notifies the adapter, so the row is bound again
     * with the new flag.
     */
    private void foldOrder(int position) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            orderRespondItem.setFolded(!orderRespondItem.isFolded());
            if (orderRespondItemAdapter != null) {
                orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens RefundInforActivity with the tapped order's id as the orderID extra, and returns early
     * when there is nothing in the list.
     */
    private void orderInfor(int position) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);

        Intent intent = new Intent(RefundActivity.this, RefundInforActivity.class);
        intent.putExtra("orderID", orderRespondItem.getOrderId());
        startActivity(intent);
    }

    @Override
    protected void setAdapter() {

    }


    /**
     * Fills lvContent from initRefoundData, with nothing fetched from the server.
     */
    private void getRefoundList() {
        //模拟假数据测试
        initRefoundData();
    }

    /**
     * Builds two local Order entries of types 8 and 9, which OrderAdapter shows as the refunding
     * and refunded states. It then sets an OrderAdapter on lvContent, replacing any adapter
     * already there. Totals and prices are strings shown as given; they are not computed from the
     * goods lines.
     */
    private void initRefoundData() {
        orderArrayList = new ArrayList<>();
        ArrayList<OrderGoods> orderGoodsArrayList = new ArrayList<>();
        orderGoodsArrayList.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "2.99", "5"));
        orderGoodsArrayList.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "3.50", "6"));
        orderGoodsArrayList.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "5.55", "1"));
        orderGoodsArrayList.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "2.00", "2"));
        orderArrayList.add(new Order("示例超市一", "4", "5", "36.68", String.valueOf(8), orderGoodsArrayList, false));

        orderGoodsArrayList = new ArrayList<>();
        orderGoodsArrayList.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "24.99", "25"));
        orderGoodsArrayList.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "40.50", "16"));
        orderArrayList.add(new Order("示例超市二", "2", "4", "266.68", String.valueOf(9), orderGoodsArrayList, false));

        // Positions here index orderArrayList. onClicked passes the order title as the orderID
        // extra; receive, cancel, pay, comment and delete only show a toast with the position and
        // title.
        orderAdapter = new OrderAdapter(RefundActivity.this, R.layout.item_pay_list_v2, orderArrayList, new OrderCallback() {
            @Override
            public void onClicked(int position) {
                Order order = orderArrayList.get(position);

                Intent intent = new Intent(RefundActivity.this, RefundInforActivity.class);
                intent.putExtra("orderID",order.getTitle());
                startActivity(intent);
            }

            @Override
            public void onFold(int position) {
                Order order = orderArrayList.get(position);
                // Flips the flag and notifies, so getView makes a new goods adapter for that row
                // with the new fold state.
                order.setFolded(!order.isFolded);
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReceive(int position) {
                Toast.makeText(RefundActivity.this, "[确认收货][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int position) {
                Toast.makeText(RefundActivity.this, "[取消订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPay(int position) {
                Toast.makeText(RefundActivity.this, "[支付订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComment(int position) {
                Toast.makeText(RefundActivity.this, "[评论订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDelete(int position) {
                Toast.makeText(RefundActivity.this, "[删除订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }
        });
        lvContent.setAdapter(orderAdapter);
    }

    /**
     * 从本地获取信息
     */

    private void getRefoundFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        //刷新上下拉扩展设置
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        // The custom header and footer are set before any refresh starts, so the first automatic
        // refresh already uses them.
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void getSharedPreferencesData() {
        // Reads the config preferences file in private mode; getString returns null when no uid
        // was saved.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(RefundActivity.this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {
        // Extras may be absent; isFromRefund then keeps its default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromRefund = bundle.getBoolean("isFromRefund", false);
        }
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void startService() {

    }

    @Override
    protected void reGetData() {

    }


    private void initTopBar() {

    }

    /**
     * 添加监听器
     */

    @Override
    protected void setListener() {
        // All paging is driven here: a refresh restarts at page 1, and load-more advances one page
        // at a time up to maxIndex.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // Reset before the request, so the response is treated as a full replacement: an
                // empty page clears the list and a non-empty one replaces it.
                currentIndex = 1;
                getRefoundData();
            }

            @Override
            public void onRefresh(boolean b) {

            }

            @Override
            public void onLoadMore(boolean b) {
                // The page number is raised before the bound check and is rolled back only when
                // the request fails. With maxIndex 2, after a refresh (page 1) the first pull
                // requests page 2, the next leaves currentIndex at 3, and the one after that at 4.
                // Only onRefresh sets it back to 1.
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getRefoundData();
                } else {
                    // Past the last page no request is sent, so the footer is stopped here and a
                    // toast tells the user instead.
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(RefundActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onHeaderMove(double v, int i) {

            }
        });
    }

    /**
     * Empties the shared list in place and notifies the adapter, so the rows disappear while the
     * same adapter stays set. It is called only for an empty page 1.
     */
    private void clearList() {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            orderRespondItemArrayList.clear();
        }
        if (orderRespondItemAdapter != null) {
            orderRespondItemAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        // When opened with isFromRefund, starts MainActivity with the extra currentIndex set to 3
        // rather than going back through the stack; otherwise it behaves like the system back key.
        if (isFromRefund) {
            Intent intent = new Intent(RefundActivity.this, MainActivity.class);
            intent.putExtra("currentIndex", 3);
            startActivity(intent);
        } else {
            onBackPressed();
        }
    }

    /**
     * Holder for one goods line of a local Order: image URL, title, price and count, all kept as
     * strings.
     */
    private class OrderGoods {
        private String url;
        private String title;
        private String price;
        private String count;

        public OrderGoods(String url, String title, String price, String count) {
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
     * Local order record. The type string picks the status text and buttons in OrderAdapter, and
     * isFolded decides how many goods rows are shown.
     */
    private class Order {
        private String title;
        private String totalKind;
        private String totalCount;
        private String totalPrice;
        private String type;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        private boolean isFolded;

        public Order(String title, String totalKind, String totalCount, String totalPrice, String type, ArrayList<OrderGoods> orderGoodsArrayList, boolean isFolded) {
            this.title = title;
            this.totalKind = totalKind;
            this.totalCount = totalCount;
            this.totalPrice = totalPrice;
            this.type = type;
            this.orderGoodsArrayList = orderGoodsArrayList;
            this.isFolded = isFolded;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotalKind() {
            return totalKind;
        }

        public void setTotalKind(String totalKind) {
            this.totalKind = totalKind;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ArrayList<OrderGoods> getOrderGoodsArrayList() {
            return orderGoodsArrayList;
        }

        public void setOrderGoodsArrayList(ArrayList<OrderGoods> orderGoodsArrayList) {
            this.orderGoodsArrayList = orderGoodsArrayList;
        }

        public boolean isFolded() {
            return isFolded;
        }

        public void setFolded(boolean folded) {
            isFolded = folded;
        }
    }

    /**
     * Lists the goods of one Order. When folded it reports a single row, so only the first goods
     * entry is shown.
     */
    private class OrderGoodsAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        private boolean isFolded;

        public OrderGoodsAdapter(Context context, int textViewResourceId, ArrayList<OrderGoods> objects, boolean isFolded) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderGoodsArrayList = objects;
            this.isFolded = isFolded;
        }

        @Override
        public int getCount() {
            // With four goods, folded gives 1 and unfolded gives 4; an empty list gives 0 either
            // way.
            if (orderGoodsArrayList != null && !orderGoodsArrayList.isEmpty() && isFolded) {
                return 1;
            }
            return orderGoodsArrayList.size();
        }

        @Override
        public OrderGoods getItem(int position) {
            return orderGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Reuses convertView through a ViewHolder tag, so the findViewById lookups run only when a
         * row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final OrderGoods orderGoods = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
                viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
                viewHolder.tv_count = convertView.findViewById(R.id.tv_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String url = orderGoods.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // A URL without an http prefix is treated as a server path, and the server host is
                // put in front before loading.
                if (!url.startsWith("http")) {
                    url = "http://203.0.113.1" + url;
                }
                // The context passed to this adapter must be a BaseActivity because of this cast.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_icon, new RequestOptions());
            }

            // Empty fields leave the view's text as it was, so a recycled row keeps whatever it
            // last showed for that field.
            String title = orderGoods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            String price = orderGoods.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }

            String count = orderGoods.getCount();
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

        public boolean isFolded() {
            return isFolded;
        }

        public void setFolded(boolean folded) {
            isFolded = folded;
        }
    }

    /**
     * Row events raised by OrderAdapter. Each carries the position of the order row in the
     * adapter's list.
     */
    public interface OrderCallback {
        void onClicked(int position);

        void onFold(int position);

        void onReceive(int position);

        void onCancel(int position);

        void onPay(int position);

        void onComment(int position);

        void onDelete(int position);

    }

    /**
     * Renders one local Order per row: title, a status chosen from the type, totals, a fold
     * control and a nested goods list. Every tap is forwarded through OrderCallback.
     */
    private class OrderAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<Order> orderArrayList;
        private OrderCallback orderCallback;

        public OrderAdapter(Context context, int textViewResourceId, ArrayList<Order> objects, OrderCallback orderCallback) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderArrayList = objects;
            this.orderCallback = orderCallback;
        }

        @Override
        public int getCount() {
            return orderArrayList.size();
        }

        @Override
        public Order getItem(int position) {
            return orderArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row is looked up by position on every bind, so changes to the backing list show
            // after notifyDataSetChanged.
            final Order order = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.ll_order = convertView.findViewById(R.id.ll_order);
                viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
                viewHolder.tv_state = convertView.findViewById(R.id.tv_state);
                viewHolder.lv_content = convertView.findViewById(R.id.lv_content);
                viewHolder.ll_fold = convertView.findViewById(R.id.ll_fold);
                viewHolder.tv_totalKind = convertView.findViewById(R.id.tv_totalKind);
                viewHolder.tv_totalCount = convertView.findViewById(R.id.tv_totalCount);
                viewHolder.tv_fold = convertView.findViewById(R.id.tv_fold);
                viewHolder.iv_fold = convertView.findViewById(R.id.iv_fold);
                viewHolder.tv_totalPrice = convertView.findViewById(R.id.tv_totalPrice);
                viewHolder.tv_remind = convertView.findViewById(R.id.tv_remind);
                viewHolder.bt_receive = convertView.findViewById(R.id.bt_receive);
                viewHolder.bt_cancel = convertView.findViewById(R.id.bt_cancel);
                viewHolder.bt_pay = convertView.findViewById(R.id.bt_pay);
                viewHolder.bt_comment = convertView.findViewById(R.id.bt_comment);
                viewHolder.bt_delete = convertView.findViewById(R.id.bt_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String title = order.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            // The type must be a whole-number string for parseInt. A value outside the handled
            // cases leaves the status text and button visibility as they were, which on a recycled
            // row means the previous order's state.
            String type = order.getType();
            if (!TextUtils.isEmpty(type)) {
                switch (Integer.parseInt(type)) {
                    // Each case sets the label and colour and shows only that state's buttons:
                    // type 1 shows cancel and pay, 3 shows the reminder and receive, 4 comment,
                    // and 7 delete, while 2, 6, 8 and 9 show none.
                    case 1:
                        viewHolder.tv_state.setText("待付款");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.VISIBLE);
                        viewHolder.bt_pay.setVisibility(View.VISIBLE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.tv_state.setText("待发货");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.tv_state.setText("待收货");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.VISIBLE);
                        viewHolder.bt_receive.setVisibility(View.VISIBLE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 4:
                        viewHolder.tv_state.setText("待评价");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.VISIBLE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 6:
                        viewHolder.tv_state.setText("交易成功");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.green));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 7:
                        viewHolder.tv_state.setText("订单已取消");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.bg_dark_44));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        viewHolder.tv_state.setText("退款中");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 9:
                        viewHolder.tv_state.setText("已退款");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.bg_dark_44));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                }
            }

            String totalKind = order.getTotalKind();
            if (!TextUtils.isEmpty(totalKind)) {
                viewHolder.tv_totalKind.setText(totalKind);
            }

            String totalCount = order.getTotalCount();
            if (!TextUtils.isEmpty(totalCount)) {
                viewHolder.tv_totalCount.setText(totalCount);
            }
            // The selected state of iv_fold and the label text both follow the order's flag, so
            // the same tap changes the icon and the text.
            boolean isFolded = order.isFolded();
            viewHolder.iv_fold.setSelected(isFolded);

            viewHolder.tv_fold.setText(isFolded ? "(点击展开)" : "(点击折叠)");
            String totalPrice = order.getTotalPrice();
            if (!TextUtils.isEmpty(totalPrice)) {
                viewHolder.tv_totalPrice.setText(totalPrice);
            }

            // A new goods adapter is made on every bind so that it takes the current fold flag. An
            // order without goods keeps whatever adapter the recycled inner list last had.
            final ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
            OrderGoodsAdapter orderGoodsAdapter;
            if (orderGoodsArrayList != null && !orderGoodsArrayList.isEmpty()) {
                orderGoodsAdapter = new OrderGoodsAdapter(context, R.layout.item_pays_pay_list, orderGoodsArrayList, order.isFolded);
                viewHolder.lv_content.setAdapter(orderGoodsAdapter);
            }

            // Listeners are set again on every bind so that they capture this row's position; a
            // recycled view would otherwise report the position of the order it showed before.
            viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCallback != null)
                        orderCallback.onClicked(position);

                }
            });
            // A tap on any goods line counts as a tap on the whole order: the outer position is
            // sent, not the inner index i.
            viewHolder.lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    if (orderCallback != null)
                        orderCallback.onClicked(position);
                }
            });
            viewHolder.ll_fold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCallback != null)
                        orderCallback.onFold(position);
                }
            });
            viewHolder.bt_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCallback != null)
                        orderCallback.onReceive(position);
                }
            });
            viewHolder.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCallback != null)
                        orderCallback.onCancel(position);
                }
            });
            viewHolder.bt_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCallback != null)
                        orderCallback.onPay(position);
                }
            });
            viewHolder.bt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCallback != null)
                        orderCallback.onComment(position);
                }
            });
            viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCallback != null)
                        orderCallback.onDelete(position);
                }
            });

            return convertView;
        }

        /**
         * Holds every view of an order row, found once per inflated view and then reused for each
         * order bound to that view.
         */
        private class ViewHolder {
            LinearLayout ll_order;
            TextView tv_title;
            TextView tv_state;
            ListView lv_content;
            LinearLayout ll_fold;
            TextView tv_totalKind;
            TextView tv_totalCount;
            TextView tv_fold;
            ImageView iv_fold;
            TextView tv_totalPrice;
            TextView tv_remind;
            Button bt_receive;
            Button bt_cancel;
            Button bt_pay;
            Button bt_comment;
            Button bt_delete;
        }
    }
}
