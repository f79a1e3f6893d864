/*
 * Shows the signed-in user's orders in a pull-to-refresh list with five status tabs, and lets each
 * row open detail, pay, cancel, refund, comment or confirm-receipt flows. The tab methods record
 * the chosen type in currentType, restyle the tab bar and start a refresh. The refresh listener
 * then clears the list, resets currentIndex to page 1 and calls getOrderData, which posts a JSON
 * request and merges the returned page into orderRespondItemArrayList through setOrderData.
 * Load-more raises currentIndex until it passes maxIndex, which each response updates from its
 * total page count. Network callbacks arrive off the UI thread, so every view update is posted
 * back with runOnUiThread.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.OrderRequest;
import com.galtevia.pifashangcheng.request.ReceiveOrderRequest;
import com.galtevia.pifashangcheng.respond.OrderRespond_v2;
import com.galtevia.pifashangcheng.respond.ReceiveOrderRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 订单界面
 */

public class OrderActivity_v2 extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_allOrder)
    TextView tvAllOrder;
    @BindView(R.id.tv_unPay)
    TextView tvUnPay;
    @BindView(R.id.tv_unSend)
    TextView tvUnSend;
    @BindView(R.id.tv_unReceive)
    TextView tvUnReceive;
    @BindView(R.id.tv_unComment)
    TextView tvUnComment;

    @BindView(R.id.xrv_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xsv_content)
    XScrollView xSVContent;
    @BindView(R.id.lv_content)
    MyListView lvContent;

    private final int LIST_PAGE_COUNT = 10;
    /**
     * Read from stored config under "uid" and sent as the uid of every order request.
     */
    private String userID;
    /**
     * 0：全部
     * 1：待付款
     * 2：待发货
     * 3：待收货
     * 4：待评价
     */
    private int currentType;
    /**
     * The single list instance the adapter is built on, so it is cleared and appended to in place
     * rather than replaced; item positions in it are the indexes the adapter callbacks pass back.
     */
    private ArrayList<OrderRespond_v2.OrderRespondItem> orderRespondItemArrayList;
    /**
     * Created on the first non-empty page and reused afterwards, so later pages only need
     * notifyDataSetChanged.
     */
    private OrderRespond_v2.OrderRespondItemAdapter orderRespondItemAdapter;
    /**
     * One-based page number sent as nowPage; refresh resets it to 1, load-more raises it, and a
     * failed load lowers it again.
     */
    private int currentIndex;
    /**
     * Total page count from the latest successful response; it stays at its old value when the
     * response gives no total, and it bounds load-more.
     */
    private int maxIndex;

    /**
     * Layout inflation and ButterKnife binding run before initView so that the bound views exist
     * by the time the base class setup uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_v2);
        ButterKnife.bind(this);
        
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    /**
     * Order matters here: initOrder reads the intent and user id and configures the refresh view
     * before it selects the first tab.
     */
    @Override
    protected void getData() {
        initTopBar();
        initOrder();
    }

    private void initTopBar() {

    }

    /**
     * Local state (requested tab, user id, refresh header and footer) is set first because the
     * server step immediately starts a refresh that depends on it.
     */
    private void initOrder() {
        getOrderFromLocal();
        getOrderFromServer();
    }

    /**
     * Besides reading extras and preferences, enables both pull-to-refresh and pull-to-load and
     * installs the custom header and footer views.
     */
    private void getOrderFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        //设置自定义头部和尾部
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * The lookup uses null as its fallback, so without a stored uid the requests carry a null uid.
     */
    private void getSharedPreferencesData() {
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), 0).getString("uid", null);
    }

    /**
     * Without extras, or without an "orderType" key, currentType keeps 0 and the all-orders tab is
     * opened.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentType = bundle.getInt("orderType", 0);

        }
    }

    /**
     * Each tab method does nothing when currentType already equals its own type, so the field is
     * set to -1 first to let the guard pass; for example an intent with orderType 2 gives
     * currentType 2, it is set to -1, and unSend then sees -1 != 2, selects the tab, stores 2 and
     * starts a refresh. Values outside 0 to 4 match no case, so no tab is selected.
     */
    private void getOrderFromServer() {

        switch (currentType) {
            case 0:
                currentType = -1;
                allOrder();
                break;

            case 1:
                currentType = -1;
                unPay();
                break;

            case 2:
                currentType = -1;
                unSend();
                break;

            case 3:
                currentType = -1;
                unReceive();
                break;

            case 4:
                currentType = -1;
                unComment();
                break;
        }

    }

    /**
     * Fetches one page of orders for the current tab and page number; the whole request object is
     * serialized to JSON and sent as the single "json" form field.
     */
    private void getOrderData() {
        final OrderRequest orderRequest = new OrderRequest();
        orderRequest.setUid(userID);
        orderRequest.setType(String.valueOf(currentType));
        orderRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(orderRequest));
        Log.e("[Request]", "[OrderRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run on a background thread, so all view and field updates are
                // moved to the UI thread.
                OrderActivity_v2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment made by onLoadMore so the same page is asked for
                        // again; for example a failed load of page 3 sets currentIndex back to 2
                        // and the next load-more requests page 3 again. Page 1 is left as it is.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        // Both the refresh and the load-more indicators are stopped because a
                        // failure can come from either; the refresh is marked unsuccessful.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(OrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread; only the resulting string is
                // handed to the UI thread.
                final String result = response.body().string();
                Log.e("[Response]", "[OrderRespond_v2][result]" + result);
                OrderActivity_v2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Indicators are stopped before parsing, so they end even when the result
                        // is an error or cannot be parsed.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        final OrderRespond_v2 orderRespond_v2 = JSONUtils.parseJSON(result, OrderRespond_v2.class);
                        if (orderRespond_v2 != null) {
                            // "0" means success and "1" shows the server's note; any other result
                            // code matches no case and is silently ignored.
                            switch (orderRespond_v2.getResult()) {
                                case "0":
                                    handleOrderRespond_v2(orderRespond_v2);
                                    break;

                                case "1":
                                    Toast.makeText(OrderActivity_v2.this, orderRespond_v2.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(OrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * An empty list only shows a per-tab message and leaves the current rows untouched; after a
     * refresh those rows were already cleared, so the list ends up empty.
     */
    private void handleOrderRespond_v2(OrderRespond_v2 orderRespond_v2) {
        if (orderRespond_v2 != null) {
            String maxIndexStr = orderRespond_v2.getTotalPage();
            // An empty or missing total keeps the previous maxIndex rather than resetting it.
            if (!TextUtils.isEmpty(maxIndexStr)) {
                this.maxIndex = Integer.parseInt(maxIndexStr);
            }

            ArrayList<OrderRespond_v2.OrderRespondItem> orderRespondItemArrayList = orderRespond_v2.getDataList();
            // The message picked depends on currentType, which at this point is the tab the
            // request was made for unless it changed meanwhile.
            if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
                switch (currentType) {
                    case 0:
                        Toast.makeText(this, "暂无订单记录", Toast.LENGTH_LONG).show();
                        break;

                    case 1:
                        Toast.makeText(this, "暂无待付款订单记录", Toast.LENGTH_LONG).show();
                        break;

                    case 2:
                        Toast.makeText(this, "暂无待发货订单记录", Toast.LENGTH_LONG).show();
                        break;

                    case 3:
                        Toast.makeText(this, "暂无待收货订单记录", Toast.LENGTH_LONG).show();
                        break;

                    case 4:
                        Toast.makeText(this, "暂无待评价订单记录", Toast.LENGTH_LONG).show();
                        break;
                }
            } else {
                setOrderData(orderRespondItemArrayList);
            }
        }
    }

    /**
     * Appends the page to the shared list, skipping any item whose orderId is already present, so
     * overlapping or repeated pages do not produce duplicate rows; does nothing when the list view
     * is not bound.
     */
    private void setOrderData(ArrayList<OrderRespond_v2.OrderRespondItem> arrayList) {
        if (lvContent != null) {
            if (orderRespondItemArrayList == null) {
                orderRespondItemArrayList = new ArrayList<>();
            }
            // Each incoming item is compared with every stored item, so the cost grows with the
            // product of the two list sizes.
            for (OrderRespond_v2.OrderRespondItem temp : arrayList) {
                boolean isNewData = true;
                for (OrderRespond_v2.OrderRespondItem orderRespondItem : orderRespondItemArrayList) {
                    if (orderRespondItem.getOrderId().equals(temp.getOrderId())) {
                        isNewData = false;
                        break;
                    }
                }
                if (isNewData) {
                    orderRespondItemArrayList.add(temp);
                }
            }
            if (orderRespondItemAdapter == null) {
                // The adapter is an inner class of OrderRespond_v2, so an outer instance has to be
                // created just to construct it. It receives the shared list itself, and each
                // callback forwards a row position that the handlers below use to index that same
                // list.
                orderRespondItemAdapter = new OrderRespond_v2().new OrderRespondItemAdapter(this, R.layout.item_pay_list_v2, orderRespondItemArrayList, new OrderRespond_v2.OrderRespondItemAdapterCallback() {
                    @Override
                    public void onClick(int index) {
                        orderInfor(index);
                    }

                    @Override
                    public void onFold(int index) {
                        foldOrder(index);
                    }

                    @Override
                    public void onReceive(int index) {
                        receiveOrder(index);
                    }

                    @Override
                    public void onCancel(int index) {
                        cancelOrder(index);
                    }

                    @Override
                    public void onPay(int index) {
                        payOrder(index);
                    }

                    @Override
                    public void onRefund(int index) {
                        refundOrder(index);
                    }

                    @Override
                    public void onComment(int index) {
                        commentOrder(index);
                    }

                    @Override
                    public void onDelete(int index) {
                        deleteOrder(index);
                    }
                });
                lvContent.setAdapter(orderRespondItemAdapter);
            } else {
                // The adapter already holds the list that was just extended, so a change notice is
                // enough to show the new rows.
                orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void deleteOrder(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
        }
    }

    /**
     * Opens the commenting screen with the order id and its product list.
     */
    private void commentOrder(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
            Intent commentingIntent = new Intent(this, CommentingActivity.class);
            commentingIntent.putExtra("orderID", orderRespondItem.getOrderId());
            commentingIntent.putExtra("orderList", orderRespondItem.getProductList());
            startActivity(commentingIntent);
        }
    }

    /**
     * Opens the refund request screen with the order id and its product list.
     */
    private void refundOrder(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
            Intent applyRefundIntent = new Intent(this, ApplyRefundActivity.class);
            applyRefundIntent.putExtra("orderID", orderRespondItem.getOrderId());
            applyRefundIntent.putExtra("orderList", orderRespondItem.getProductList());
            startActivity(applyRefundIntent);
        }
    }

    /**
     * Opens the payment screen with the order number and amount to pay; the value 2 for "payFor"
     * is passed through unchanged.
     */
    private void payOrder(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
            Intent payIntent = new Intent(this, PayActivity.class);
            payIntent.putExtra("payFor", 2);
            payIntent.putExtra("orderNum", orderRespondItem.getOrderNum());
            payIntent.putExtra("money", orderRespondItem.getPayMoney());
            startActivity(payIntent);
        }
    }

    /**
     * Opens the cancel-reason screen with only the order id; the list here is not changed.
     */
    private void cancelOrder(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            final OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
            Intent cancelReasonIntent = new Intent(this, CancelOrderActivity.class);
            cancelReasonIntent.putExtra("orderID", orderRespondItem.getOrderId());
            startActivity(cancelReasonIntent);
        }
    }

    /**
     * Sends a receipt confirmation for the order at this row, with a modal waiting popup shown
     * until the request finishes either way.
     */
    private void receiveOrder(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
            // Besides showing the popup, this hides the soft keyboard, and the popup cannot be
            // closed by the back key or an outside touch, so the user waits for the result.
            showWaitting("确认收货中...");
            ReceiveOrderRequest receiveOrderRequest = new ReceiveOrderRequest();
            receiveOrderRequest.setId(orderRespondItem.getOrderId());
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("json",JSONUtils.parseJSON(receiveOrderRequest));
            Log.e("[Request]","[ReceiveOrderRequest][json]" + params.get("json"));
            NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    OrderActivity_v2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            Toast.makeText(OrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The popup is dismissed in both callbacks so it never stays up after the
                    // request ends.
                    final String result = response.body().string();
                    Log.e("[Response]", "[ReceiveOrderRespond][result]" + result);
                    OrderActivity_v2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hidden before parsing, so the popup goes away even when the response
                            // is an error or cannot be parsed.
                            hideWaitting();
                            ReceiveOrderRespond receiveOrderRespond = JSONUtils.parseJSON(result, ReceiveOrderRespond.class);
                            if (receiveOrderRespond != null) {
                                switch (receiveOrderRespond.getResult()) {
                                    case "0":
                                        handleReceiveOrderRespond(receiveOrderRespond);
                                        break;

                                    case "1":
                                        Toast.makeText(OrderActivity_v2.this, receiveOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(OrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A successful receipt is followed by a full refresh, because the order's status and tab
     * membership change on the server.
     */
    private void handleReceiveOrderRespond(ReceiveOrderRespond receiveOrderRespond) {
        if (xRVRefresh != null) {
            Toast.makeText(this,"确认收货成功",Toast.LENGTH_SHORT).show();
            xRVRefresh.startRefresh();
        }
    }

    /**
     * Toggles the folded flag of one row and redraws the list; the flag lives only in the loaded
     * item, so it is lost on the next refresh.
     */
    private void foldOrder(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
            orderRespondItem.setFolded(!orderRespondItem.isFolded());
            if (orderRespondItemAdapter != null) {
                orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the order detail screen, passing the order's status as the "orderType" extra; the
     * status string has to parse as an integer.
     */
    private void orderInfor(int index) {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(index);
            Intent orderInfor_v2Intent = new Intent(this, OrderInforActivity_v2.class);
            orderInfor_v2Intent.putExtra("orderType", Integer.parseInt(orderRespondItem.getStatus()));
            orderInfor_v2Intent.putExtra("orderID", orderRespondItem.getOrderId());
            startActivity(orderInfor_v2Intent);
        }
    }

    @Override
    protected void setAdapter() {

    }

    /**
     * Every list reload goes through this listener; the tab methods and the receipt handler start
     * it with startRefresh instead of fetching directly.
     */
    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the request, so rows from the previous tab vanish
                // even if the new request fails.
                clearList();
                currentIndex = 1;
                getOrderData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the check, for example with maxIndex 3 and
                // currentIndex 3 it becomes 4, no request is sent and the last-page message is
                // shown; a later refresh resets it to 1.
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getOrderData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(OrderActivity_v2.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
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

    /**
     * Clears the shared list in place, keeping the instance the adapter holds, and lets the
     * adapter redraw the empty list.
     */
    private void clearList() {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            orderRespondItemArrayList.clear();
        }
        if (orderRespondItemAdapter != null) {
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
    public void onClick(View view) {

    }

    /**
     * The back area closes the screen; the five tab views switch the order type shown.
     */
    @OnClick({R.id.ll_left, R.id.tv_allOrder, R.id.tv_unPay, R.id.tv_unSend, R.id.tv_unReceive, R.id.tv_unComment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;

            case R.id.tv_allOrder:
                allOrder();
                break;

            case R.id.tv_unPay:
                unPay();
                break;

            case R.id.tv_unSend:
                unSend();
                break;

            case R.id.tv_unReceive:
                unReceive();
                break;

            case R.id.tv_unComment:
                unComment();
                break;
        }
    }

    /**
     * Shows orders waiting for a comment; like the other tab methods it is ignored while a refresh
     * or load-more is running, so a second request cannot start for another type, and also when
     * this tab is already active.
     */
    private void unComment() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        // mPullRefreshing and mPullLoading are the refresh view's own busy flags, read directly.
        if (!xRVRefresh.mPullRefreshing
                && !xRVRefresh.mPullLoading
                && currentType != 4) {
            // The type is stored before startRefresh so that the request made by the refresh
            // listener uses it.
            currentType = 4;
            tvAllOrder.setSelected(false);
            tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
            tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnPay.setSelected(false);
            tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnSend.setSelected(false);
            tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnReceive.setSelected(false);
            tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // The active tab is drawn selected in white bold, all others unselected in blue normal
            // text.
            tvUnComment.setSelected(true);
            tvUnComment.setTextColor(getResources().getColor(R.color.white));
            tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            xRVRefresh.startRefresh();
        }
    }

    /**
     * Shows orders waiting to be received, with the same busy and same-tab guards as the other
     * tabs.
     */
    private void unReceive() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing
                && !xRVRefresh.mPullLoading
                && currentType != 3) {
            currentType = 3;
            tvAllOrder.setSelected(false);
            tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
            tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnPay.setSelected(false);
            tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnSend.setSelected(false);
            tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnReceive.setSelected(true);
            tvUnReceive.setTextColor(getResources().getColor(R.color.white));
            tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvUnComment.setSelected(false);
            tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            xRVRefresh.startRefresh();
        }
    }

    /**
     * Shows orders waiting to be shipped, with the same busy and same-tab guards as the other
     * tabs.
     */
    private void unSend() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing
                && !xRVRefresh.mPullLoading
                && currentType != 2) {
            currentType = 2;
            tvAllOrder.setSelected(false);
            tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
            tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnPay.setSelected(false);
            tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnSend.setSelected(true);
            tvUnSend.setTextColor(getResources().getColor(R.color.white));
            tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvUnReceive.setSelected(false);
            tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnComment.setSelected(false);
            tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            xRVRefresh.startRefresh();
        }
    }

    /**
     * Shows orders waiting for payment, with the same busy and same-tab guards as the other tabs.
     */
    private void unPay() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing
                && !xRVRefresh.mPullLoading
                && currentType != 1) {
            currentType = 1;

            tvAllOrder.setSelected(false);
            tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
            tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnPay.setSelected(true);
            tvUnPay.setTextColor(getResources().getColor(R.color.white));
            tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvUnSend.setSelected(false);
            tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnReceive.setSelected(false);
            tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnComment.setSelected(false);
            tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            xRVRefresh.startRefresh();
        }
    }

    /**
     * Shows orders of every status, with the same busy and same-tab guards; since currentType
     * starts at 0, this tab only acts on entry after getOrderFromServer has set the type to -1.
     */
    private void allOrder() {
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing
                && !xRVRefresh.mPullLoading
                && currentType != 0) {
            currentType = 0;

            tvAllOrder.setSelected(true);
            tvAllOrder.setTextColor(getResources().getColor(R.color.white));
            tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvUnPay.setSelected(false);
            tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnSend.setSelected(false);
            tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnReceive.setSelected(false);
            tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvUnComment.setSelected(false);
            tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
            tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            xRVRefresh.startRefresh();
        }
    }

    /**
     * Non-null only while a waiting popup created here has not been hidden yet.
     */
    private BasePopupView waitingPopupView;
    private void showWaitting(String title) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built only when none exists or the existing one is no longer showing, so
        // repeated calls keep a single popup; a popup already on screen keeps its original title.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        } else if (!waitingPopupView.isShow()) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        }
    }

    /**
     * The reference is cleared after dismissing, so the next showWaitting always builds a new
     * popup.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }
}
