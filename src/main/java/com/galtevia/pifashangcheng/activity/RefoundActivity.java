/*
 * Shows the refund orders for the stored user ID as a paged, pull-to-refresh list fetched from the
 * server. Setup reads the user ID and configures the refresh view. Starting a refresh fires the
 * listener from setListener, which resets currentIndex to 1 and posts an OrderRequest. Each reply
 * is parsed on the UI thread: its page count goes into maxIndex, and its items are merged by order
 * ID into orderRespondItemArrayList, the list one OrderRespondItemAdapter reads. Row actions come
 * back as positions into that list. A separate path shows hard-coded Order and OrderGoods objects
 * through OrderAdapter and a nested OrderGoodsAdapter.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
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
import com.galtevia.pifashangcheng.respond.OrderRespond;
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

/**
 * Overrides the BaseActivity lifecycle hooks. Of those hooks, only getData and setListener have
 * bodies here, and the rest are left empty.
 */
public class RefoundActivity extends BaseActivity {
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    /**
     * Pull-to-refresh container whose listener drives every server request. This class calls
     * startRefresh, stopRefresh and stopLoadMore on it to start and end the loading states.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    /**
     * Shared by both paths: setOrderData and initRefoundData each call setAdapter on it, so
     * whichever runs last decides what the list shows.
     */
    @BindView(R.id.lv_content)
    MyListView lvContent;

    /**
     * Hard-coded orders built by initRefoundData. OrderAdapter's callbacks index into this list by
     * row position.
     */
    private ArrayList<Order> orderArrayList;
    private OrderAdapter orderAdapter;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * currentIndex is the 1-based page last requested: a refresh sets it to 1 and load-more raises
     * it by one. maxIndex is the page count from the last reply with a non-empty totalPage. It
     * stays 0 until such a reply arrives, so a load-more before then always stops without a
     * request.
     */
    private int maxIndex, currentIndex;
    /**
     * Read from shared preferences under the key uid. It is null when nothing is stored, and it is
     * sent as-is in every request.
     */
    private String userID; //Y 用户id
    /**
     * Server items accumulated across pages. It is created on the first non-empty page and
     * afterwards only cleared or appended in place, never replaced, so the object handed to the
     * adapter stays the one being updated.
     */
    private ArrayList<OrderRespond.OrderRespondItem> orderRespondItemArrayList;

    /**
     * Built once, on the first non-empty page, and reused. Later pages only call
     * notifyDataSetChanged on it.
     */
    private OrderRespond.OrderRespondItemAdapter orderRespondItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refound);
        // ButterKnife.bind has to follow setContentView so the @BindView fields can be found in
        // the inflated layout. initView runs after it so the bound views already exist when it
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
        // initRefound loads the user ID and sets up the refresh view, then starts the first load.
        initRefound();
    }

    private void initRefound() {
        // Local setup runs first because it loads userID and installs the header and footer before
        // the refresh that sends the first request is started.
        getRefoundFromLocal();
        getRefoundFromServer();
    }

    @OnClick({
            R.id.ll_left
    })
    public void onViewClicked() {
        // The back arrow in the top bar acts like the system back button.
        onBackPressed();
    }

    private void getRefoundFromServer() {
        // Sends nothing itself. Starting the refresh view hands control to the onRefresh listener
        // from setListener, which resets the page to 1 and calls getRefoundData.
        xRVRefresh.startRefresh();
    }

    private void getRefoundData() {
        // Posts one page request for the refund list. The request carries userID, a fixed type of
        // 5 and currentIndex as the page number, all as strings, serialised to JSON and sent as
        // the single form field json. The OkHttp callback runs off the UI thread, so both branches
        // switch to runOnUiThread before touching views or fields.
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setUid(userID);
        orderRequest.setType(String.valueOf(5));
        orderRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(orderRequest));
        // Logs the outgoing JSON at error level under the tag [Request].
        Log.e("[Request]", "[OrderRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends both loading states so the header and footer do not keep spinning,
                        // passing false as the refresh outcome. currentIndex keeps the value it
                        // was given for this attempt.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(RefoundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the callback thread, because reading it is blocking
                // I/O. Only the finished string is handed to the UI thread.
                final String result = response.body().string();
                Log.e("[Response]", "[OrderRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both loading states are stopped before parsing, so they end even when
                        // the reply cannot be parsed.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // A null result from parseJSON is treated like a network failure in the
                        // else branch below.
                        OrderRespond orderRespond = JSONUtils.parseJSON(result, OrderRespond.class);
                        if (null != orderRespond) {
                            // This result is the status code from the reply. It shadows the raw
                            // reply string captured from the enclosing method.
                            String result = orderRespond.getResult();
                            // Status "0" carries data and "1" carries a message in resultNote. Any
                            // other status is ignored: no toast is shown and the list is left
                            // unchanged.
                            switch (result) {
                                case "0":
                                    handleOrderRespond(orderRespond);
                                    break;
                                case "1":
                                    Toast.makeText(RefoundActivity.this, orderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;

                            }
                        } else {
                            Toast.makeText(RefoundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    //解析返回的数据
    private void handleOrderRespond(OrderRespond orderRespond) {
        // Updates maxIndex before handling the items so the next load-more compares against this
        // reply's page count. Example: totalPage "3" gives maxIndex 3; from page 3, the next
        // load-more raises currentIndex to 4 and stops without a request. An empty totalPage keeps
        // the previous maxIndex, and a non-numeric one makes parseInt throw NumberFormatException.
        if (null != orderRespond) {
            String totalPage = orderRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }
            // This local list shadows the field of the same name. It holds only the page just
            // received, and setOrderData merges it into the field.
            ArrayList<OrderRespond.OrderRespondItem> orderRespondItemArrayList = orderRespond.getDataList();
            if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
                setOrderData(orderRespondItemArrayList);
            } else {
                // An empty page empties the accumulated list only when it came from a refresh.
                if (1 == currentIndex) {
                    clearList();
                }
                // The toast appears for an empty refresh and for an empty later page alike. In the
                // later case the rows already shown are kept.
                Toast.makeText(this, "暂无退款订单记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    //根据数据设置适配器
    private void setOrderData(ArrayList<OrderRespond.OrderRespondItem> orderRespondItemArrayList) {
        // Nothing is merged or bound while lvContent is null, so such a reply leaves both the
        // field and the adapter untouched.
        if (null != lvContent) {
            // A refresh to page 1 replaces the accumulated list, and later pages are merged into
            // it. An order whose ID is already held keeps its old entry, and only unseen IDs are
            // appended.
            if (null == this.orderRespondItemArrayList) {
                this.orderRespondItemArrayList = new ArrayList<>();
            } else if (1 == currentIndex) {
                this.orderRespondItemArrayList.clear();
            }
            // Example: holding IDs A and B, a page-2 reply of B and C leaves A, B, C; a refresh
            // reply of just A clears first and leaves A. Duplicates within one page are dropped as
            // well, because the first copy is appended before the next one is checked. Each
            // incoming item is compared with every held item.
            for (OrderRespond.OrderRespondItem orderRespondItem : orderRespondItemArrayList) {
                boolean isNew = true;
                for (OrderRespond.OrderRespondItem _orderRespondItem : this.orderRespondItemArrayList) {
                    if (_orderRespondItem.getOrderId().equals(orderRespondItem.getOrderId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    this.orderRespondItemArrayList.add(orderRespondItem);
                }
            }
            if (null == this.orderRespondItemAdapter) {
                // OrderRespondItemAdapter is an inner class of OrderRespond, so creating it needs
                // an enclosing instance. This fresh OrderRespond serves as that instance.
                OrderRespond orderRespond = new OrderRespond();
                // The adapter is given the field list itself. Each callback forwards its row
                // position to the matching method below, which indexes that same list.
                this.orderRespondItemAdapter = orderRespond.new OrderRespondItemAdapter(this, R.layout.item_pay_list_v2, this.orderRespondItemArrayList, new OrderRespond.OrderRespondItemAdapterCallback() {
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
                    public void onComment(int position) {
                        commentOrder(position);
                    }

                    @Override
                    public void onDelete(int position) {
                        deleteOrder(position);
                    }
                });
                // setAdapter runs once. Later pages reach the screen through notifyDataSetChanged
                // on this same adapter.
                lvContent.setAdapter(orderRespondItemAdapter);
            } else {
                this.orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int position) {
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
        }
    }

    /**
     * 评论订单
     */
    private void commentOrder(int position) {
        // Opens the comment screen with the tapped order's ID under the orderID extra. The empty
        // check covers a click that arrives after clearList has emptied the list.
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            Intent commentingIntent = new Intent(this, CommentingActivity.class);
            commentingIntent.putExtra("orderID", orderRespondItem.getOrderId());
            startActivity(commentingIntent);
        }
    }

    /**
     * 支付订单
     */
    private void payOrder(int position) {
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int position) {
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
        }
    }

    /**
     * 收货
     */
    private void receiveOrder(int position) {
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
        }
    }

    /**
     * 折叠
     */
    private void foldOrder(int position) {
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            // Toggles the item's folded flag. The change only appears once the adapter redraws,
            // hence the notifyDataSetChanged that follows.
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            orderRespondItem.setFolded(!orderRespondItem.isFolded());
            if (null != this.orderRespondItemAdapter) {
                this.orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 订单信息
     */
    private void orderInfor(int position) {
        // Sends the order's status, parsed to an int, as orderType, together with its ID. A status
        // that is not a decimal integer makes parseInt throw NumberFormatException before any
        // screen opens.
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            Intent orderInforIntent = new Intent(RefoundActivity.this, OrderInforActivity.class);
            orderInforIntent.putExtra("orderType", Integer.parseInt(orderRespondItem.getStatus()));
            orderInforIntent.putExtra("orderID", orderRespondItem.getOrderId());
            startActivity(orderInforIntent);
        }
    }

    private void getRefoundList() {
        // Switches lvContent to OrderAdapter over hard-coded orders, replacing any server adapter
        // set earlier.
        initRefoundData();
    }

    private void initRefoundData() {
        {
            // Each brace block builds one order with its own goods list. The second block adds to
            // the orderArrayList created in the first, so the blocks must keep this order.
            orderArrayList = new ArrayList<>();
            ArrayList<OrderGoods> orderGoodsArrayList = new ArrayList<>();
            orderGoodsArrayList.add(new OrderGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "2.99", "5"));
            orderGoodsArrayList.add(new OrderGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "3.50", "6"));
            orderGoodsArrayList.add(new OrderGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "5.55", "1"));
            orderGoodsArrayList.add(new OrderGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "2.00", "2"));
            // Arguments follow the constructor order: title, totalKind, totalCount, totalPrice,
            // type, goods, folded. Types 8 and 9 pick two of the state cases in
            // OrderAdapter.getView, and both orders start unfolded.
            Order order = new Order("乡鲜超市", "4", "5", "36.68", "8", orderGoodsArrayList, false);
            orderArrayList.add(order);
        }
        {
            ArrayList<OrderGoods> orderGoodsArrayList = new ArrayList<>();
            orderGoodsArrayList.add(new OrderGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "24.99", "25"));
            orderGoodsArrayList.add(new OrderGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", "40.50", "16"));
            Order order = new Order("立信超市", "2", "4", "266.68", "9", orderGoodsArrayList, false);
            orderArrayList.add(order);
        }
        // The callbacks receive the outer row position and index orderArrayList directly. The
        // receive, cancel, pay, comment and delete actions each show a toast with that position
        // and the order title.
        orderAdapter = new OrderAdapter(this, R.layout.item_pay_list_v2, orderArrayList, new OrderCallback() {
            @Override
            public void onClicked(int position) {
                Order order = orderArrayList.get(position);
                Intent refundInforIntent = new Intent(RefoundActivity.this, RefundInforActivity.class);
                // The order's title is passed under the orderID key, since Order has no ID field.
                refundInforIntent.putExtra("orderID", order.getTitle());
                startActivity(refundInforIntent);
            }

            @Override
            public void onFold(int position) {
                Order order = orderArrayList.get(position);
                // Flipping the flag and notifying makes getView rebind the row, which builds a new
                // OrderGoodsAdapter carrying the new flag.
                order.setFolded(!order.isFolded);
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReceive(int position) {
                Toast.makeText(RefoundActivity.this, "[确认收货][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int position) {
                Toast.makeText(RefoundActivity.this, "[取消订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPay(int position) {
                Toast.makeText(RefoundActivity.this, "[支付订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComment(int position) {
                Toast.makeText(RefoundActivity.this, "[评论订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDelete(int position) {
                Toast.makeText(RefoundActivity.this, "[删除订单][position]" + position + "[]" + orderArrayList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }
        });
        lvContent.setAdapter(orderAdapter);
    }

    //从本地获取退款信息
    private void getRefoundFromLocal() {
        // Loads the values requests need before any request is sent. It then enables both
        // pull-to-refresh and load-more and installs the custom header and footer views.
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    //从SharedPreferences中获取所需信息
    private void getSharedPreferencesData() {
        // Reads uid from the preferences file named by R.string.config. Without a stored value,
        // userID becomes null.
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), 0).getString("uid", null);
    }

    //从Bundle中获取所需信息
    private void getBundleData() {

    }

    private void initTopBar() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // 设置监听器
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 also makes setOrderData and handleOrderRespond replace the
                // list rather than merge into it.
                currentIndex = 1;
                getRefoundData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // currentIndex is raised before the comparison. Example: on page 2 of 2 it becomes
                // 3, and 3 is greater than 2, so no request is sent, the footer is stopped and a
                // toast is shown. currentIndex stays 3 until the next refresh resets it to 1.
                if (++currentIndex <= maxIndex) {
                    getRefoundData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(RefoundActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void clearList() {
        // Empties the accumulated list in place and then redraws. Each step is skipped when its
        // object was never created, so this can run before the first non-empty page.
        if (null != orderRespondItemArrayList && !orderRespondItemArrayList.isEmpty()) {
            orderRespondItemArrayList.clear();
        }
        if (null != orderRespondItemAdapter) {
            orderRespondItemAdapter.notifyDataSetChanged();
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
     * Row actions reported by OrderAdapter, each with the outer row position. OrderAdapter checks
     * for a null callback before every call.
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
     * Draws each Order as a card: a title and state header, a nested goods list, totals, a fold
     * toggle, and action buttons whose visibility follows the order type. Rows are recycled
     * through a ViewHolder kept in the view's tag.
     */
    private class OrderAdapter extends ArrayAdapter {

        Context context;
        private ArrayList<Order> orderArrayList;
        private int layout_item;
        private OrderCallback orderCallback;

        public OrderAdapter(final Context context, final int textViewResourceId, final ArrayList<Order> orderArrayList, final OrderCallback orderCallback) {
            super(context, textViewResourceId, orderArrayList);

            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderArrayList = orderArrayList;
            this.orderCallback = orderCallback;
        }

        @Override
        public int getCount() {
            // Count and items come from its own reference to the list passed in. Changes the
            // caller makes to that list show up after notifyDataSetChanged.
            return orderArrayList.size();
        }

        @Override
        public Order getItem(final int position) {
            return orderArrayList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // ArrayAdapter's default implementation returns the position as the ID.
            return super.getItemId(position);
        }

        @Override
        public View getView(final int index, final View convertView, final ViewGroup parent) {
            final Order order = getItem(index);
            View view = null;
            ViewHolder viewHolder = null;
            // A recycled view already carries its ViewHolder in its tag. Only a new view is
            // inflated and has its children looked up, once.
            if (null != convertView) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.ll_order = view.findViewById(R.id.ll_order);

                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_state = view.findViewById(R.id.tv_state);
                viewHolder.lv_content = view.findViewById(R.id.lv_content);
                viewHolder.ll_fold = view.findViewById(R.id.ll_fold);
                viewHolder.tv_totalKind = view.findViewById(R.id.tv_totalKind);
                viewHolder.tv_totalCount = view.findViewById(R.id.tv_totalCount);
                viewHolder.tv_fold = view.findViewById(R.id.tv_fold);
                viewHolder.iv_fold = view.findViewById(R.id.iv_fold);
                viewHolder.tv_totalPrice = view.findViewById(R.id.tv_totalPrice);
                viewHolder.tv_remind = view.findViewById(R.id.tv_remind);
                viewHolder.bt_receive = view.findViewById(R.id.bt_receive);
                viewHolder.bt_cancel = view.findViewById(R.id.bt_cancel);
                viewHolder.bt_pay = view.findViewById(R.id.bt_pay);
                viewHolder.bt_comment = view.findViewById(R.id.bt_comment);
                viewHolder.bt_delete = view.findViewById(R.id.bt_delete);

                view.setTag(viewHolder);
            }

            // Text fields are set only for non-empty values, so an empty value leaves whatever a
            // recycled row showed before.
            String title = order.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String type = order.getType();
            if (!TextUtils.isEmpty(type)) {
                // Type chooses the state label, its colour and which buttons show: 1 shows cancel
                // and pay, 3 the reminder and receive, 4 comment, 7 delete, and 2, 6, 8 and 9
                // none. A type outside these cases changes nothing here, and a non-numeric one
                // makes parseInt throw NumberFormatException.
                switch (Integer.parseInt(type)) {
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
            boolean isFolded = order.isFolded();
            // The fold icon is selected while the order is folded, and the label switches between
            // the expand and collapse prompts.
            viewHolder.iv_fold.setSelected(isFolded);
            viewHolder.tv_fold.setText(isFolded ? "(点击展开)" : "(点击折叠)");
            String totalPrice = order.getTotalPrice();
            if (!TextUtils.isEmpty(totalPrice)) {
                viewHolder.tv_totalPrice.setText(totalPrice);
            }

            // A new goods adapter is built on every bind with the order's current folded flag,
            // which is how a fold toggle reaches the nested list. When the goods list is null or
            // empty, the nested list keeps any adapter the recycled row had.
            ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
            if (null != orderGoodsArrayList && !orderGoodsArrayList.isEmpty()) {
                OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(context, R.layout.item_pays_pay_list, orderGoodsArrayList, order.isFolded);
                viewHolder.lv_content.setAdapter(orderGoodsAdapter);
            }

            // Listeners are reattached on every bind because a recycled view may now show a
            // different index. Each one captures index and reports it through orderCallback.
            viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (null != orderCallback) {
                        orderCallback.onClicked(index);
                    }
                }
            });

            // Tapping a goods line inside the nested list reports the outer order's index, not the
            // goods position.
            viewHolder.lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    if (null != orderCallback) {
                        orderCallback.onClicked(index);
                    }
                }
            });

            viewHolder.ll_fold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (null != orderCallback) {
                        orderCallback.onFold(index);
                    }
                }
            });
            viewHolder.bt_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != orderCallback) {
                        orderCallback.onReceive(index);
                    }
                }
            });
            viewHolder.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != orderCallback) {
                        orderCallback.onCancel(index);
                    }
                }
            });
            viewHolder.bt_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != orderCallback) {
                        orderCallback.onPay(index);
                    }
                }
            });
            viewHolder.bt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != orderCallback) {
                        orderCallback.onComment(index);
                    }
                }
            });
            viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != orderCallback) {
                        orderCallback.onDelete(index);
                    }
                }
            });

            return view;
        }

        /**
         * Child views of one order card, looked up once when the view is inflated.
         */
        private class ViewHolder {
            LinearLayout ll_order;

            TextView tv_title, tv_state;
            ListView lv_content;
            LinearLayout ll_fold;
            TextView tv_totalKind, tv_totalCount;
            TextView tv_fold;
            ImageView iv_fold;
            TextView tv_totalPrice;

            TextView tv_remind;
            Button bt_receive, bt_cancel, bt_pay, bt_comment, bt_delete;
        }
    }

    /**
     * Lists one order's goods. Its folded flag, fixed by OrderAdapter when the adapter is built,
     * limits how many rows are shown.
     */
    private class OrderGoodsAdapter extends ArrayAdapter {
        Context context;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        private int layout_item;
        private boolean isFolded;

        public OrderGoodsAdapter(final Context context, final int textViewResourceId, final ArrayList<OrderGoods> orderGoodsArrayList, final boolean isFolded) {
            super(context, textViewResourceId, orderGoodsArrayList);

            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderGoodsArrayList = orderGoodsArrayList;
            this.isFolded = isFolded;
        }

        // folded lists show only the first item
        @Override
        public int getCount() {
            // Example: four goods give 1 row when folded and 4 when unfolded; an empty list gives
            // 0 either way.
            return null == orderGoodsArrayList || orderGoodsArrayList.isEmpty() || !isFolded ? orderGoodsArrayList.size() : 1;
        }

        @Override
        public OrderGoods getItem(final int position) {
            return orderGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(final int index, final View convertView, final ViewGroup parent) {
            final OrderGoods orderGoods = getItem(index);
            View view = null;
            ViewHolder viewHolder = null;
            if (null != convertView) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_price = view.findViewById(R.id.tv_price);
                viewHolder.tv_count = view.findViewById(R.id.tv_count);

                view.setTag(viewHolder);
            }

            String url = orderGoods.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The context is cast to BaseActivity for the image loader, so this adapter must
                // be built with a BaseActivity context. Without a URL, the image view keeps what
                // it showed before.
                GlideUtils.getInstance().glideLoad((BaseActivity)context, url, viewHolder.iv_icon, new RequestOptions());
            }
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

            return view;
        }

        /**
         * Child views of one goods line, looked up once when the view is inflated.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title, tv_price, tv_count;
        }

        public boolean isFolded() {
            return isFolded;
        }

        public void setFolded(final boolean folded) {
            isFolded = folded;
        }
    }

    /**
     * Holds one hard-coded order. Amounts are display strings, and type is parsed only when a row
     * is drawn.
     */
    private class Order {
        private String title;
        private String totalKind, totalCount, totalPrice;
        private String type;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        /**
         * OrderAdapter reads this both through isFolded() and directly as a field, and the onFold
         * callback toggles it.
         */
        private boolean isFolded;

        public Order(final String title, final String totalKind, final String totalCount, final String totalPrice, final String type, final ArrayList<OrderGoods> orderGoodsArrayList, final boolean isFolded) {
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

        public void setTitle(final String title) {
            this.title = title;
        }

        public String getTotalKind() {
            return totalKind;
        }

        public void setTotalKind(final String totalKind) {
            this.totalKind = totalKind;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(final String totalCount) {
            this.totalCount = totalCount;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(final String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getType() {
            return type;
        }

        public void setType(final String type) {
            this.type = type;
        }

        public ArrayList<OrderGoods> getOrderGoodsArrayList() {
            return orderGoodsArrayList;
        }

        public void setOrderGoodsArrayList(final ArrayList<OrderGoods> orderGoodsArrayList) {
            this.orderGoodsArrayList = orderGoodsArrayList;
        }

        public boolean isFolded() {
            return isFolded;
        }

        public void setFolded(final boolean folded) {
            isFolded = folded;
        }
    }

    /**
     * One goods line: image URL, title, price and count, all strings shown as given.
     */
    private class OrderGoods {
        private String url;
        private String title;
        private String price;
        private String count;

        public OrderGoods(final String url, final String title, final String price, final String count) {
            this.url = url;
            this.title = title;
            this.price = price;
            this.count = count;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(final String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(final String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(final String price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(final String count) {
            this.count = count;
        }
    }

}
