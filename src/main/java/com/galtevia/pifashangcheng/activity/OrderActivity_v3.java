/*
 * Shows the user's orders across five tabs (all, unpaid, unshipped, unreceived, uncommented), each
 * a paged pull-to-refresh list, and lets the user act on a single order. Tab methods such as
 * allOrder restyle the header, swap which XRefreshView is visible and call startRefresh. The
 * refresh and load-more listeners then call getOrderData, which posts the user ID, currentType and
 * currentIndex as JSON and passes the reply through handleOrderRespond_v2 into setOrderData. All
 * five tabs share one order list, one adapter and the paging fields, so only the tab named by
 * currentType holds rows at any time. Item callbacks index into that shared list to open other
 * screens, or to post delete and receive requests whose success restarts the current tab's
 * refresh.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.OrderDeleteRequest;
import com.galtevia.pifashangcheng.request.OrderRequest;
import com.galtevia.pifashangcheng.request.ReceiveOrderRequest;
import com.galtevia.pifashangcheng.respond.OrderDeleteRespond;
import com.galtevia.pifashangcheng.respond.OrderRespond_v2;
import com.galtevia.pifashangcheng.respond.ReceiveOrderRespond;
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
 * 订单
 * 全部订单  -  待付款  -  待发货  -  待收货  -  待评价
 */
public class OrderActivity_v3 extends BaseActivity {
    /**
     * The five header TextViews act as tabs. The selected one is marked selected, white and bold;
     * the others are reset to app_Blue with normal weight whenever another tab is chosen.
     */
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
    /**
     * The ll_left area works as a back button: onViewClicked routes its click to onBackPressed, so
     * it follows the same isFromPay rule as the system back key.
     */
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    /**
     * Each tab pairs a MyListView with the XRefreshView around it. Only the pair for currentType
     * is VISIBLE; the tab methods set the pair they leave to INVISIBLE.
     */
    @BindView(R.id.lv_all)
    MyListView lvAll;
    @BindView(R.id.xRV_all)
    XRefreshView xRVAll;
    @BindView(R.id.lv_unPay)
    MyListView lvUnPay;
    @BindView(R.id.xRV_unPay)
    XRefreshView xRVUnPay;
    @BindView(R.id.lv_unSend)
    MyListView lvUnSend;
    @BindView(R.id.xRV_unSend)
    XRefreshView xRVUnSend;
    @BindView(R.id.lv_unReceive)
    MyListView lvUnReceive;
    @BindView(R.id.xRV_unReceive)
    XRefreshView xRVUnReceive;
    @BindView(R.id.lv_unComment)
    MyListView lvUnComment;
    @BindView(R.id.xRV_unComment)
    XRefreshView xRVUnComment;


    /**
     * Read from the "isFromPay" extra and false when no extras are present. When true, back starts
     * MainActivity instead of doing the default back handling.
     */
    private boolean isFromPay;
    /**
     * It is also set to -1 just before getOrderFromServer calls a tab method. This lets that
     * method get past its "already on this tab" guard, and it matches no deselect case. A
     * successful order reply can overwrite it with the server's type.
     */
    private int currentType;    //-1-不加载  0=全部订单  1=待付款  2=待发货   3=待收货  4=待评价
    /**
     * The 1-based page number of the next or latest order request. A refresh resets it to 1, each
     * load-more pull raises it by one, and a failed load-more request lowers it again.
     */
    private int currentIndex;
    /**
     * Total page count taken from the last reply's totalPage. It starts at 0 and is only replaced
     * when totalPage is non-empty. Load-more stops asking the server once currentIndex goes past
     * it.
     */
    private int maxIndex;
    /**
     * Taken from the "uid" preference key, or null when that key is not stored. It is sent as-is
     * in every order list request.
     */
    private String userID;
    /**
     * The one loading popup. It is non-null from showWaitting until hideWaitting dismisses it and
     * clears the field.
     */
    private BasePopupView waitingPopupView;
    /**
     * Shared by all five tabs. It holds the current tab's orders with no duplicate order IDs. The
     * positions that item callbacks pass in are indexes into this list.
     */
    private ArrayList<OrderRespond_v2.OrderRespondItem> orderRespondItemArrayList;
    /**
     * Built on demand by setOrderData around orderRespondItemArrayList. clearList drops it, so the
     * next result builds a new adapter and sets it on whichever list view is current.
     */
    private OrderRespond_v2.OrderRespondItemAdapter orderRespondItemAdapter;
    private final int LIST_PAGE_COUNT = 10;


    ////////////////////////////////////////////////////Override////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();

        // The current tab is fetched again on every resume, including when returning from the pay,
        // cancel, comment, refund and detail screens that the item actions open.
        getOrderFromServer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_v3);

        // Binding must happen before any @BindView field is used; until then every view field is
        // null.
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
        // initOrder only reads extras and preferences and turns on the pull gestures. No request
        // is sent here; fetching starts from getOrderFromServer in onResume.
        initOrder();
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // The five XRefreshView listeners are identical. Each one reads the shared currentType and
        // paging fields rather than its own view, so whichever view fires, the request sent and
        // the indicator stopped belong to the current tab.
        xRVAll.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {       //下拉 - 刷新
                // The shared list and adapter are dropped before page 1 is requested. The reply
                // therefore rebuilds the adapter and sets it on the current tab's list view, and
                // orders from a previous tab do not mix in.
                clearList();
                currentIndex = 1;
                getOrderData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) { //上滑 - 加载
                // Example: with maxIndex 3 and page 3 shown, currentIndex becomes 4 and fails the
                // check, so the footer is stopped and the toast shown. Further pulls keep raising
                // the index; only a refresh sets it back to 1.
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getOrderData();
                } else {
                    // This stops the footer on the current tab's view, chosen by currentType. A
                    // currentType outside 0–4 stops nothing but still shows the toast.
                    switch (currentType) {
                        case 0:
                            xRVAll.stopLoadMore(true);
                            break;
                        case 1:
                            xRVUnPay.stopLoadMore(true);
                            break;
                        case 2:
                            xRVUnSend.stopLoadMore(true);
                            break;
                        case 3:
                            xRVUnReceive.stopLoadMore(true);
                            break;
                        case 4:
                            xRVUnComment.stopLoadMore(true);
                            break;
                    }

                    Toast.makeText(OrderActivity_v3.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Any layout change of the current tab's list dismisses the waiting popup, whichever
        // request showed it. The listeners on the other four lists see a different currentType and
        // do nothing.
        lvAll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (currentType == 0) {
                    hideWaitting();
                }
            }
        });


        // Same as the all-orders listener. currentType, not this view, decides which tab is
        // fetched and which indicator is stopped.
        xRVUnPay.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {       //下拉 - 刷新
                clearList();
                currentIndex = 1;
                getOrderData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) { //上滑 - 加载
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getOrderData();
                } else {
                    switch (currentType) {
                        case 0:
                            xRVAll.stopLoadMore(true);
                            break;
                        case 1:
                            xRVUnPay.stopLoadMore(true);
                            break;
                        case 2:
                            xRVUnSend.stopLoadMore(true);
                            break;
                        case 3:
                            xRVUnReceive.stopLoadMore(true);
                            break;
                        case 4:
                            xRVUnComment.stopLoadMore(true);
                            break;
                    }

                    Toast.makeText(OrderActivity_v3.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Dismisses the waiting popup on relayout only while the unpaid tab (1) is current.
        lvUnPay.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (currentType == 1) {
                    hideWaitting();
                }
            }
        });

        // Same shared refresh and load-more logic as the other tabs, keyed on currentType.
        xRVUnSend.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {       //下拉 - 刷新
                clearList();
                currentIndex = 1;
                getOrderData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) { //上滑 - 加载
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getOrderData();
                } else {
                    switch (currentType) {
                        case 0:
                            xRVAll.stopLoadMore(true);
                            break;
                        case 1:
                            xRVUnPay.stopLoadMore(true);
                            break;
                        case 2:
                            xRVUnSend.stopLoadMore(true);
                            break;
                        case 3:
                            xRVUnReceive.stopLoadMore(true);
                            break;
                        case 4:
                            xRVUnComment.stopLoadMore(true);
                            break;
                    }

                    Toast.makeText(OrderActivity_v3.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Dismisses the waiting popup on relayout only while the unshipped tab (2) is current.
        lvUnSend.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (currentType == 2) {
                    hideWaitting();
                }
            }
        });

        // Same shared refresh and load-more logic as the other tabs, keyed on currentType.
        xRVUnReceive.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {       //下拉 - 刷新
                clearList();
                currentIndex = 1;
                getOrderData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) { //上滑 - 加载
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getOrderData();
                } else {
                    switch (currentType) {
                        case 0:
                            xRVAll.stopLoadMore(true);
                            break;
                        case 1:
                            xRVUnPay.stopLoadMore(true);
                            break;
                        case 2:
                            xRVUnSend.stopLoadMore(true);
                            break;
                        case 3:
                            xRVUnReceive.stopLoadMore(true);
                            break;
                        case 4:
                            xRVUnComment.stopLoadMore(true);
                            break;
                    }

                    Toast.makeText(OrderActivity_v3.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Dismisses the waiting popup on relayout only while the unreceived tab (3) is current.
        lvUnReceive.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (currentType == 3) {
                    hideWaitting();
                }
            }
        });

        // Same shared refresh and load-more logic as the other tabs, keyed on currentType.
        xRVUnComment.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {       //下拉 - 刷新
                clearList();
                currentIndex = 1;
                getOrderData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) { //上滑 - 加载
                currentIndex++;
                if (currentIndex <= maxIndex) {
                    getOrderData();
                } else {
                    switch (currentType) {
                        case 0:
                            xRVAll.stopLoadMore(true);
                            break;
                        case 1:
                            xRVUnPay.stopLoadMore(true);
                            break;
                        case 2:
                            xRVUnSend.stopLoadMore(true);
                            break;
                        case 3:
                            xRVUnReceive.stopLoadMore(true);
                            break;
                        case 4:
                            xRVUnComment.stopLoadMore(true);
                            break;
                    }

                    Toast.makeText(OrderActivity_v3.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Dismisses the waiting popup on relayout only while the uncommented tab (4) is current.
        lvUnComment.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (currentType == 4) {
                    hideWaitting();
                }
            }
        });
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

    @Override
    public void onBackPressed() {
        // When opened from payment, back starts MainActivity with a "currentIndex" extra of 3 and
        // does not call super, so this activity is not finished by this method.
        if (isFromPay) {    //从支付页来，跳到主页
            Intent mainIntent = new Intent(OrderActivity_v3.this, MainActivity.class);
            mainIntent.putExtra("currentIndex", 3);
            startActivity(mainIntent);
        } else {    //不是从支付页来，回上一页
            super.onBackPressed();
        }
    }


    ////////////////////////////////////////////////////Order////////////////////////////////////////////////////

    /**
     * 初始化头部栏
     */
    private void initTopBar() {

    }

    /**
     * 初始化订单
     */
    private void initOrder() {
        getOrderFromLocal();
    }

    /**
     * 从本地获取订单信息
     */
    private void getOrderFromLocal() {
        // Extras are read first so that currentType and isFromPay are set before
        // getOrderFromServer and onBackPressed read them. The uid is read next for use in
        // requests.
        getBundleData();
        getSharedPreferencesData();

        // Pull-down refresh and pull-up load are turned on for all five views, including hidden
        // ones. A hidden view only matters once its tab is selected and made visible.
        xRVAll.setPullRefreshEnable(true);
        xRVAll.setPullLoadEnable(true);

        xRVUnPay.setPullRefreshEnable(true);
        xRVUnPay.setPullLoadEnable(true);

        xRVUnSend.setPullRefreshEnable(true);
        xRVUnSend.setPullLoadEnable(true);

        xRVUnReceive.setPullRefreshEnable(true);
        xRVUnReceive.setPullLoadEnable(true);

        xRVUnComment.setPullRefreshEnable(true);
        xRVUnComment.setPullLoadEnable(true);
    }

    /**
     * 从SharedPreferences获取数据
     */
    private void getSharedPreferencesData() {
        // getIntense is the project helper that returns the preference file named by
        // R.string.config, opened in private mode. A missing "uid" leaves userID null.
        SharedPreferences config = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = config.getString("uid", null);
    }

    /**
     * 获取Bundle中的数据
     */
    private void getBundleData() {
        // With no extras, currentType keeps its field default of 0 (all orders) and isFromPay
        // stays false. With extras, a missing "orderType" also gives 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentType = bundle.getInt("orderType", 0);
            isFromPay = bundle.getBoolean("isFromPay", false);
        }
    }

    /**
     * 从服务器获取订单信息
     */
    private void getOrderFromServer() {
        // Setting -1 first lets the tab method get past its same-tab guard and match no deselect
        // case, so it just selects the tab and starts a refresh. Example: resuming on tab 2 sets
        // -1, then unSend styles tab 2, sets currentType back to 2 and refreshes. Any value
        // outside 0–4 triggers nothing.
        switch (currentType) {
            case 0: //全部
                currentType = -1;
                allOrder();
                break;
            case 1: //待付款
                currentType = -1;
                unPay();
                break;
            case 2: //待发货
                currentType = -1;
                unSend();
                break;
            case 3: //待收货
                currentType = -1;
                unReceive();
                break;
            case 4: //待评价
                currentType = -1;
                unComment();
                break;
        }
    }

    /**
     * 获取订单数据
     */
    private void getOrderData() {
        // The tab and page are sent as strings. The request is turned into JSON and posted under a
        // single "json" form key.
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setUid(userID);
        orderRequest.setType(String.valueOf(currentType));
        orderRequest.setNowPage(String.valueOf(currentIndex));
        // These copies let the callbacks tell whether the user changed tab or page while the
        // request was in flight.
        final int requestType = currentType;
        final int requestIndex = currentIndex;

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(orderRequest));

        Log.e("[Request]", "[OrderRequest][json]" + param.get("json"));

        // Both callback bodies do their work inside runOnUiThread, so views and the shared paging
        // fields are only touched on the UI thread.
        NetWorkUtils.getDataFromServer(
                OrderActivity_v3.this,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rolls back a failed load-more so the next pull retries the same
                                // page. Example: loading page 3 fails while currentIndex is still
                                // 3, so it goes back to 2. Page 1 failures and cases where a later
                                // request already changed currentIndex are left alone.
                                if (requestIndex > 1 && currentIndex == requestIndex) {
                                    currentIndex--;
                                }
                                // Stops the indicators of whatever tab is current when the failure
                                // arrives. A stuck refresh is stopped with false and a stuck
                                // load-more with true, then a network error toast is shown.
                                switch (currentType) {
                                    case 0:
                                        if (xRVAll.mPullRefreshing) {
                                            xRVAll.stopRefresh(false);
                                        }
                                        if (xRVAll.mPullLoading) {
                                            xRVAll.stopLoadMore(true);
                                        }
                                        break;
                                    case 1:
                                        if (xRVUnPay.mPullRefreshing) {
                                            xRVUnPay.stopRefresh(false);
                                        }
                                        if (xRVUnPay.mPullLoading) {
                                            xRVUnPay.stopLoadMore(true);
                                        }
                                        break;
                                    case 2:
                                        if (xRVUnSend.mPullRefreshing) {
                                            xRVUnSend.stopRefresh(false);
                                        }
                                        if (xRVUnSend.mPullLoading) {
                                            xRVUnSend.stopLoadMore(true);
                                        }
                                        break;
                                    case 3:
                                        if (xRVUnReceive.mPullRefreshing) {
                                            xRVUnReceive.stopRefresh(false);
                                        }
                                        if (xRVUnReceive.mPullLoading) {
                                            xRVUnReceive.stopLoadMore(true);
                                        }
                                        break;
                                    case 4:
                                        if (xRVUnComment.mPullRefreshing) {
                                            xRVUnComment.stopRefresh(false);
                                        }
                                        if (xRVUnComment.mPullLoading) {
                                            xRVUnComment.stopLoadMore(true);
                                        }
                                        break;
                                }

                                Toast.makeText(OrderActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread, and only the resulting string
                        // is handed to the UI runnable.
                        final String result = response.body().string();
                        Log.e("[Response]", "[OrderRespond_v2][result]" + result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply for a tab the user has since left is dropped, including
                                // its indicator stop. This keeps it from adding rows to, or
                                // changing the paging of, the tab now shown.
                                if (requestType != currentType) {
                                    return;
                                }
                                // On a reply for the current tab, any running refresh is stopped
                                // with true and any running load-more is stopped before the body
                                // is parsed.
                                switch (currentType) {
                                    case 0:
                                        if (xRVAll.mPullRefreshing) {
                                            xRVAll.stopRefresh(true);
                                        }
                                        if (xRVAll.mPullLoading) {
                                            xRVAll.stopLoadMore(true);
                                        }
                                        break;
                                    case 1:
                                        if (xRVUnPay.mPullRefreshing) {
                                            xRVUnPay.stopRefresh(true);
                                        }
                                        if (xRVUnPay.mPullLoading) {
                                            xRVUnPay.stopLoadMore(true);
                                        }
                                        break;
                                    case 2:
                                        if (xRVUnSend.mPullRefreshing) {
                                            xRVUnSend.stopRefresh(true);
                                        }
                                        if (xRVUnSend.mPullLoading) {
                                            xRVUnSend.stopLoadMore(true);
                                        }
                                        break;
                                    case 3:
                                        if (xRVUnReceive.mPullRefreshing) {
                                            xRVUnReceive.stopRefresh(true);
                                        }
                                        if (xRVUnReceive.mPullLoading) {
                                            xRVUnReceive.stopLoadMore(true);
                                        }
                                        break;
                                    case 4:
                                        if (xRVUnComment.mPullRefreshing) {
                                            xRVUnComment.stopRefresh(true);
                                        }
                                        if (xRVUnComment.mPullLoading) {
                                            xRVUnComment.stopLoadMore(true);
                                        }
                                        break;
                                }

                                // A null parse result is treated like a network error. Result "0"
                                // is handled as success, "1" shows the server's resultNote, and
                                // any other result value produces no feedback.
                                OrderRespond_v2 orderRespond_v2 = JSONUtils.parseJSON(result, OrderRespond_v2.class);

                                if (orderRespond_v2 != null) {
                                    switch (orderRespond_v2.getResult()) {
                                        case "0":
                                            handleOrderRespond_v2(orderRespond_v2);
                                            break;
                                        case "1":
                                            Toast.makeText(OrderActivity_v3.this, orderRespond_v2.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(OrderActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * 处理订单信息回复类
     */
    private void handleOrderRespond_v2(OrderRespond_v2 orderRespond_v2) {
        // The reply's totalPage and type are applied only when non-empty. Integer.parseInt expects
        // a decimal integer and throws NumberFormatException for anything else.
        if (orderRespond_v2 != null) {
            String totalPage = orderRespond_v2.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {
                maxIndex = Integer.parseInt(totalPage);
            }

            String type = orderRespond_v2.getType();
            if (!TextUtils.isEmpty(type)) {
                // The server's type replaces currentType. That value then picks the list view in
                // setOrderData and the empty-list toast below.
                currentType = Integer.parseInt(type);
            }

            ArrayList<OrderRespond_v2.OrderRespondItem> dataList = orderRespond_v2.getDataList();
            // A non-empty page is merged into the shared list. An empty or missing dataList falls
            // through to the clear-and-toast branch.
            if (dataList != null && !dataList.isEmpty()) {
                setOrderData(dataList);
            } else {
                // An empty first page clears whatever was shown. An empty later page keeps the
                // rows already loaded and only shows the toast for the current tab.
                if (currentIndex == 1) {
                    clearList();
                }

                switch (currentType) {
                    case 0:
                        Toast.makeText(OrderActivity_v3.this, "暂无订单记录", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(OrderActivity_v3.this, "暂无待付款订单记录", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(OrderActivity_v3.this, "暂无待发货订单记录", Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        Toast.makeText(OrderActivity_v3.this, "暂无待收货订单记录", Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        Toast.makeText(OrderActivity_v3.this, "暂无待评价订单记录", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }

    /**
     * 设置订单数据
     */
    private void setOrderData(ArrayList<OrderRespond_v2.OrderRespondItem> dataList) {
        // The list object is created once and then only emptied by clearList, never replaced, so
        // an adapter built around it keeps seeing new rows.
        if (orderRespondItemArrayList == null) {
            orderRespondItemArrayList = new ArrayList<>();
        }

        //获取订单列表
        boolean isNewData;

        // Merges by order ID and skips items already present. Example: the list holds A and B and
        // the page returns B and C, so only C is added, giving A, B, C. Each incoming item is
        // checked against the whole list.
        for (OrderRespond_v2.OrderRespondItem dataListItem : dataList) {
            isNewData = true;

            for (OrderRespond_v2.OrderRespondItem orderRespondItemListItem : orderRespondItemArrayList) {
                if (orderRespondItemListItem.getOrderId().equals(dataListItem.getOrderId())) {
                    isNewData = false;
                    break;
                }
            }

            if (isNewData) {
                orderRespondItemArrayList.add(dataListItem);
            }
        }

        //显示订单列表
        if (orderRespondItemAdapter == null) {
            // The adapter is an inner class of OrderRespond_v2, so a new outer instance is made
            // only to construct it. Each callback passes a row position straight to the matching
            // handler below, where it indexes orderRespondItemArrayList.
            orderRespondItemAdapter = new OrderRespond_v2().new OrderRespondItemAdapter(
                    OrderActivity_v3.this,
                    R.layout.item_pay_list_v2,
                    orderRespondItemArrayList,
                    new OrderRespond_v2.OrderRespondItemAdapterCallback() {
                        @Override
                        public void onClick(int orderIndex) {
                            orderInfor(orderIndex);
                        }

                        @Override
                        public void onFold(int orderIndex) {
                            foldOrder(orderIndex);
                        }

                        @Override
                        public void onReceive(int orderIndex) {
                            receiveOrder(orderIndex);
                        }

                        @Override
                        public void onCancel(int orderIndex) {
                            cancelOrder(orderIndex);
                        }

                        @Override
                        public void onPay(int orderIndex) {
                            payOrder(orderIndex);
                        }

                        @Override
                        public void onRefund(int orderIndex) {
                            refundOrder(orderIndex);
                        }

                        @Override
                        public void onComment(int orderIndex) {
                            commentOrder(orderIndex);
                        }

                        @Override
                        public void onDelete(int orderIndex) {
                            deleteOrder(orderIndex);
                        }
                    }
            );
        } else {
            // The existing adapter already wraps the same list object, so a notify is enough to
            // show the added rows.
            orderRespondItemAdapter.notifyDataSetChanged();
        }

        // The adapter is set again on the current tab's list view on every call, so the tab chosen
        // by currentType, possibly replaced by the server's type, shows the shared rows.
        switch (currentType) {
            case 0:
                lvAll.setAdapter(orderRespondItemAdapter);
                break;
            case 1:
                lvUnPay.setAdapter(orderRespondItemAdapter);
                break;
            case 2:
                lvUnSend.setAdapter(orderRespondItemAdapter);
                break;
            case 3:
                lvUnReceive.setAdapter(orderRespondItemAdapter);
                break;
            case 4:
                lvUnComment.setAdapter(orderRespondItemAdapter);
                break;
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int orderIndex) {
        // Like every item handler here, it returns when the list is null or empty. Otherwise
        // orderIndex must be in range, or get throws IndexOutOfBoundsException.
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);
        // The popup is shown before the request is sent and hidden in both the failure and the
        // response callbacks.
        showWaitting("删除订单中...");

        // Only the order ID is sent; the server identifies the order from it.
        OrderDeleteRequest orderDeleteRequest = new OrderDeleteRequest();
        orderDeleteRequest.setOrderId(orderRespondItem.getOrderId());

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(orderDeleteRequest));

        Log.e("[Request]", "[OrderDeleteRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(
                OrderActivity_v3.this,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitting();
                                Toast.makeText(OrderActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Response]", "[OrderDeleteRespond][result]" + result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The popup is hidden before parsing, so it closes even when the
                                // reply cannot be parsed or carries an unknown result.
                                hideWaitting();

                                OrderDeleteRespond orderDeleteRespond = JSONUtils.parseJSON(result, OrderDeleteRespond.class);

                                if (orderDeleteRespond != null) {
                                    switch (orderDeleteRespond.getResult()) {
                                        case "0":
                                            handleOrderDeleteRespond(orderDeleteRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(OrderActivity_v3.this, orderDeleteRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(OrderActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
        );

    }

    /**
     * 处理订单删除返回类
     */
    private void handleOrderDeleteRespond(OrderDeleteRespond orderDeleteRespond) {
        // startRefresh on the current tab runs its onRefresh, which clears the list and reloads
        // page 1, so the deleted order no longer appears. The reply object itself is not read.
        Toast.makeText(OrderActivity_v3.this, "订单已删除", Toast.LENGTH_LONG).show();

        switch (currentType) {
            case 0:
                xRVAll.startRefresh();
                break;
            case 1:
                xRVUnPay.startRefresh();
                break;
            case 2:
                xRVUnSend.startRefresh();
                break;
            case 3:
                xRVUnReceive.startRefresh();
                break;
            case 4:
                xRVUnComment.startRefresh();
                break;
        }
    }

    /**
     * 评论订单
     */
    private void commentOrder(int orderIndex) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        // The order's ID, product list, shop name and shop image are passed to the comment screen.
        // The shop fields are also logged.
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);

        Intent commentingIntent = new Intent(OrderActivity_v3.this, CommentingActivity.class);
        commentingIntent.putExtra("orderID", orderRespondItem.getOrderId());
        commentingIntent.putExtra("orderList", orderRespondItem.getProductList());
        commentingIntent.putExtra("shopName", orderRespondItem.getShopName());
        commentingIntent.putExtra("shopImage", orderRespondItem.getShopImage());
        Log.e("[orderRespondItem]", "[ShopName]" + orderRespondItem.getShopName());
        Log.e("[orderRespondItem]", "[ShopImage]" + orderRespondItem.getShopImage());

        startActivity(commentingIntent);
    }

    /**
     * 退款订单
     */
    private void refundOrder(int orderIndex) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        // The refund screen gets the order ID and its product list. The refresh on return comes
        // from onResume.
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);

        Intent applyRefundIntent = new Intent(OrderActivity_v3.this, ApplyRefundActivity.class);
        applyRefundIntent.putExtra("orderID", orderRespondItem.getOrderId());
        applyRefundIntent.putExtra("orderList", orderRespondItem.getProductList());

        startActivity(applyRefundIntent);
    }

    /**
     * 支付订单
     */
    private void payOrder(int orderIndex) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        // Payment is identified by orderNum, not orderId, together with payMoney. The payFor and
        // payFrom extras are always 2 and 1 from this screen.
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);

        Intent payIntent = new Intent(OrderActivity_v3.this, PayActivity.class);
        payIntent.putExtra("payFor", 2);
        payIntent.putExtra("payFrom", 1);
        payIntent.putExtra("orderNum", orderRespondItem.getOrderNum());
        payIntent.putExtra("money", orderRespondItem.getPayMoney());

        startActivity(payIntent);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int orderIndex) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        // Only the order ID goes to the cancel screen. Any change shows up through the reload in
        // onResume.
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);

        Intent cancelReasonIntent = new Intent(OrderActivity_v3.this, CancelOrderActivity.class);
        cancelReasonIntent.putExtra("orderID", orderRespondItem.getOrderId());

        startActivity(cancelReasonIntent);
    }

    /**
     * 收货
     */
    private void receiveOrder(int orderIndex) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        // Same flow as deleteOrder: waiting popup, POST of the order ID as ReceiveOrderRequest's
        // id, then popup hidden in both callbacks.
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);
        showWaitting("确认收货中...");

        ReceiveOrderRequest receiveOrderRequest = new ReceiveOrderRequest();
        receiveOrderRequest.setId(orderRespondItem.getOrderId());

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(receiveOrderRequest));

        Log.e("[Request]", "[ReceiveOrderRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(
                OrderActivity_v3.this,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitting();
                                Toast.makeText(OrderActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Response]", "[ReceiveOrderRespond][result]" + result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The popup is closed first so it is dismissed whatever the parse
                                // result is.
                                hideWaitting();

                                ReceiveOrderRespond receiveOrderRespond = JSONUtils.parseJSON(result, ReceiveOrderRespond.class);

                                if (receiveOrderRespond != null) {
                                    switch (receiveOrderRespond.getResult()) {
                                        case "0":
                                            handleReceiveOrderRespond(receiveOrderRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(OrderActivity_v3.this, receiveOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(OrderActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * 处理收货返回
     */
    private void handleReceiveOrderRespond(ReceiveOrderRespond receiveOrderRespond) {
        // A short toast, then the current tab reloads from page 1 through its refresh listener.
        Toast.makeText(OrderActivity_v3.this, "确认收货成功", Toast.LENGTH_SHORT).show();

        switch (currentType) {
            case 0:
                xRVAll.startRefresh();
                break;
            case 1:
                xRVUnPay.startRefresh();
                break;
            case 2:
                xRVUnSend.startRefresh();
                break;
            case 3:
                xRVUnReceive.startRefresh();
                break;
            case 4:
                xRVUnComment.startRefresh();
                break;
        }
    }

    /**
     * 折叠订单
     */
    private void foldOrder(int orderIndex) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        // Only the local folded flag on the item is toggled and nothing is sent. The flag lives on
        // the item object, so it lasts only until a refresh replaces the items.
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);
        orderRespondItem.setFolded(!orderRespondItem.isFolded());

        // The adapter is notified only when it exists, so a fold before any adapter is built
        // changes the flag with no redraw.
        if (orderRespondItemAdapter != null) {
            orderRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 订单详情
     */
    private void orderInfor(int orderIndex) {
        if (orderRespondItemArrayList == null || orderRespondItemArrayList.isEmpty()) {
            return;
        }

        // The status string must be a decimal integer; it becomes the int "orderType" extra, and
        // the order ID goes along as "orderID".
        OrderRespond_v2.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(orderIndex);

        Intent orderInfor_v2Intent = new Intent(OrderActivity_v3.this, OrderInforActivity_v2.class);
        orderInfor_v2Intent.putExtra("orderType", Integer.parseInt(orderRespondItem.getStatus()));
        orderInfor_v2Intent.putExtra("orderID", orderRespondItem.getOrderId());

        startActivity(orderInfor_v2Intent);
    }


    /**
     * ButterKnife sends clicks on the back area and on the five tabs here. The tab methods ignore
     * a tap on the tab already shown.
     */
    @OnClick({
            R.id.ll_left,
            R.id.tv_allOrder,
            R.id.tv_unPay,
            R.id.tv_unSend,
            R.id.tv_unReceive,
            R.id.tv_unComment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_allOrder:  //全部订单
                allOrder();
                break;
            case R.id.tv_unPay: //待付款
                unPay();
                break;
            case R.id.tv_unSend://待发货
                unSend();
                break;
            case R.id.tv_unReceive: //待收货
                unReceive();
                break;
            case R.id.tv_unComment: //待评价
                unComment();
                break;
        }
    }

    /**
     * 待评价
     */
    private void unComment() {
        // Switching tabs resets the previous tab's style, stops its indicators and hides it, then
        // selects this tab and starts its refresh. A currentType of -1 matches no case, so nothing
        // is deselected.
        if (currentType == 4) { //当前是待评价，就什么都不做
            return;
        }

        switch (currentType) {
            case 0:
                tvAllOrder.setSelected(false);
                tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
                tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVAll.mPullRefreshing) {
                    xRVAll.stopRefresh(false);
                }
                if (xRVAll.mPullLoading) {
                    xRVAll.stopLoadMore(true);
                }
                xRVAll.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvUnPay.setSelected(false);
                tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnPay.mPullRefreshing) {
                    xRVUnPay.stopRefresh(false);
                }
                if (xRVUnPay.mPullLoading) {
                    xRVUnPay.stopLoadMore(true);
                }
                xRVUnPay.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvUnSend.setSelected(false);
                tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnSend.mPullRefreshing) {
                    xRVUnSend.stopRefresh(false);
                }
                if (xRVUnSend.mPullLoading) {
                    xRVUnSend.stopLoadMore(true);
                }
                xRVUnSend.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tvUnReceive.setSelected(false);
                tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnReceive.mPullRefreshing) {
                    xRVUnReceive.stopRefresh(false);
                }
                if (xRVUnReceive.mPullLoading) {
                    xRVUnReceive.stopLoadMore(true);
                }
                xRVUnReceive.setVisibility(View.INVISIBLE);
                break;
        }

        // currentType must change before startRefresh, because the refresh listener reads it to
        // choose the tab and page of the request.
        currentType = 4;
        tvUnComment.setSelected(true);
        tvUnComment.setTextColor(getResources().getColor(R.color.white));
        tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        xRVUnComment.setVisibility(View.VISIBLE);
        xRVUnComment.startRefresh();
    }

    /**
     * 待收货
     */
    private void unReceive() {
        // Same pattern as unComment, for tab 3. Any other current tab is deselected first.
        if (currentType == 3) { //当前是待收货，就什么都不做
            return;
        }

        switch (currentType) {
            case 0:
                tvAllOrder.setSelected(false);
                tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
                tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVAll.mPullRefreshing) {
                    xRVAll.stopRefresh(false);
                }
                if (xRVAll.mPullLoading) {
                    xRVAll.stopLoadMore(true);
                }
                xRVAll.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvUnPay.setSelected(false);
                tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnPay.mPullRefreshing) {
                    xRVUnPay.stopRefresh(false);
                }
                if (xRVUnPay.mPullLoading) {
                    xRVUnPay.stopLoadMore(true);
                }
                xRVUnPay.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvUnSend.setSelected(false);
                tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnSend.mPullRefreshing) {
                    xRVUnSend.stopRefresh(false);
                }
                if (xRVUnSend.mPullLoading) {
                    xRVUnSend.stopLoadMore(true);
                }
                xRVUnSend.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvUnComment.setSelected(false);
                tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnComment.mPullRefreshing) {
                    xRVUnComment.stopRefresh(false);
                }
                if (xRVUnComment.mPullLoading) {
                    xRVUnComment.stopLoadMore(true);
                }
                xRVUnComment.setVisibility(View.INVISIBLE);
                break;
        }

        // Set before startRefresh so the triggered refresh requests type 3.
        currentType = 3;
        tvUnReceive.setSelected(true);
        tvUnReceive.setTextColor(getResources().getColor(R.color.white));
        tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        xRVUnReceive.setVisibility(View.VISIBLE);
        xRVUnReceive.startRefresh();
    }

    /**
     * 待发货
     */
    private void unSend() {
        // Same pattern as unComment, for tab 2.
        if (currentType == 2) { //当前是待发货，就什么都不做
            return;
        }

        switch (currentType) {
            case 0:
                tvAllOrder.setSelected(false);
                tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
                tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVAll.mPullRefreshing) {
                    xRVAll.stopRefresh(false);
                }
                if (xRVAll.mPullLoading) {
                    xRVAll.stopLoadMore(true);
                }
                xRVAll.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvUnPay.setSelected(false);
                tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnPay.mPullRefreshing) {
                    xRVUnPay.stopRefresh(false);
                }
                if (xRVUnPay.mPullLoading) {
                    xRVUnPay.stopLoadMore(true);
                }
                xRVUnPay.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tvUnReceive.setSelected(false);
                tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnReceive.mPullRefreshing) {
                    xRVUnReceive.stopRefresh(false);
                }
                if (xRVUnReceive.mPullLoading) {
                    xRVUnReceive.stopLoadMore(true);
                }
                xRVUnReceive.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvUnComment.setSelected(false);
                tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnComment.mPullRefreshing) {
                    xRVUnComment.stopRefresh(false);
                }
                if (xRVUnComment.mPullLoading) {
                    xRVUnComment.stopLoadMore(true);
                }
                xRVUnComment.setVisibility(View.INVISIBLE);
                break;
        }

        // Set before startRefresh so the triggered refresh requests type 2.
        currentType = 2;
        tvUnSend.setSelected(true);
        tvUnSend.setTextColor(getResources().getColor(R.color.white));
        tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        xRVUnSend.setVisibility(View.VISIBLE);
        xRVUnSend.startRefresh();
    }

    /**
     * 待付款
     */
    private void unPay() {
        // Same pattern as unComment, for tab 1.
        if (currentType == 1) { //当前是待付款，就什么都不做
            return;
        }

        switch (currentType) {
            case 0:
                tvAllOrder.setSelected(false);
                tvAllOrder.setTextColor(getResources().getColor(R.color.app_Blue));
                tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVAll.mPullRefreshing) {
                    xRVAll.stopRefresh(false);
                }
                if (xRVAll.mPullLoading) {
                    xRVAll.stopLoadMore(true);
                }
                xRVAll.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvUnSend.setSelected(false);
                tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnSend.mPullRefreshing) {
                    xRVUnSend.stopRefresh(false);
                }
                if (xRVUnSend.mPullLoading) {
                    xRVUnSend.stopLoadMore(true);
                }
                xRVUnSend.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tvUnReceive.setSelected(false);
                tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnReceive.mPullRefreshing) {
                    xRVUnReceive.stopRefresh(false);
                }
                if (xRVUnReceive.mPullLoading) {
                    xRVUnReceive.stopLoadMore(true);
                }
                xRVUnReceive.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvUnComment.setSelected(false);
                tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnComment.mPullRefreshing) {
                    xRVUnComment.stopRefresh(false);
                }
                if (xRVUnComment.mPullLoading) {
                    xRVUnComment.stopLoadMore(true);
                }
                xRVUnComment.setVisibility(View.INVISIBLE);
                break;
        }

        // Set before startRefresh so the triggered refresh requests type 1.
        currentType = 1;
        tvUnPay.setSelected(true);
        tvUnPay.setTextColor(getResources().getColor(R.color.white));
        tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        xRVUnPay.setVisibility(View.VISIBLE);
        xRVUnPay.startRefresh();
    }

    /**
     * 全部订单
     */
    private void allOrder() {
        // Same pattern as unComment, for tab 0. This is also the tab shown on start when no
        // orderType extra is given, because the field default is 0.
        if (currentType == 0) { //当前是全部订单，就什么都不做
            return;
        }

        switch (currentType) {
            case 1:
                tvUnPay.setSelected(false);
                tvUnPay.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnPay.mPullRefreshing) {
                    xRVUnPay.stopRefresh(false);
                }
                if (xRVUnPay.mPullLoading) {
                    xRVUnPay.stopLoadMore(true);
                }
                xRVUnPay.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvUnSend.setSelected(false);
                tvUnSend.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnSend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnSend.mPullRefreshing) {
                    xRVUnSend.stopRefresh(false);
                }
                if (xRVUnSend.mPullLoading) {
                    xRVUnSend.stopLoadMore(true);
                }
                xRVUnSend.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tvUnReceive.setSelected(false);
                tvUnReceive.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnReceive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnReceive.mPullRefreshing) {
                    xRVUnReceive.stopRefresh(false);
                }
                if (xRVUnReceive.mPullLoading) {
                    xRVUnReceive.stopLoadMore(true);
                }
                xRVUnReceive.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvUnComment.setSelected(false);
                tvUnComment.setTextColor(getResources().getColor(R.color.app_Blue));
                tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (xRVUnComment.mPullRefreshing) {
                    xRVUnComment.stopRefresh(false);
                }
                if (xRVUnComment.mPullLoading) {
                    xRVUnComment.stopLoadMore(true);
                }
                xRVUnComment.setVisibility(View.INVISIBLE);
                break;
        }

        // Set before startRefresh so the triggered refresh requests type 0.
        currentType = 0;
        tvAllOrder.setSelected(true);
        tvAllOrder.setTextColor(getResources().getColor(R.color.white));
        tvAllOrder.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        xRVAll.setVisibility(View.VISIBLE);
        xRVAll.startRefresh();
    }


    ////////////////////////////////////////////////////Public////////////////////////////////////////////////////

    /**
     * 等待提示
     */
    private void showWaitting(String title) {
        // First hides the soft keyboard if a view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // A new loading popup is built only when none exists or the old one is no longer showing.
        // While one is showing it stays, keeping its original title. Outside taps and back presses
        // are set not to dismiss it, so hideWaitting is the only path in this code that closes it.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(title)
                        .show();
            }
        }
    }

    /**
     * 取消等待
     */
    private void hideWaitting() {
        // Does nothing when no popup exists. Clearing the field makes the next showWaitting build
        // a new popup.
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * 清空订单列表
     */
    private void clearList() {
        // The list object is kept and emptied. The adapter is notified so the visible rows
        // disappear, then dropped so the next setOrderData builds a new one and sets it on the
        // current tab's view.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty()) {
            orderRespondItemArrayList.clear();
        }

        if (orderRespondItemAdapter != null) {
            orderRespondItemAdapter.notifyDataSetChanged();
            orderRespondItemAdapter = null;
        }
    }
}
