/*
 * Shows the signed-in user's orders under five status tabs (all, awaiting payment, awaiting
 * shipment, awaiting receipt, awaiting review), fetched page by page from a POST service into an
 * XRefreshView with pull-to-refresh and load-more. At startup the tab comes from the launching
 * intent and the user id from shared preferences; selecting the tab calls startRefresh, and the
 * listener's onRefresh clears the list and asks for page 1. Load-more raises currentIndex until it
 * passes maxIndex, the page count from the last response. Items from each page are merged by order
 * id into orderRespondItemArrayList, which the OrderRespondItemAdapter shares, and row callbacks
 * use list positions to open pay, cancel, review or detail screens or to confirm receipt over the
 * network. The inner Order, OrderGoods, OrderAdapter and OrderGoodsAdapter types draw locally
 * built orders, each with a nested goods list that can be folded to its first row.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.galtevia.pifashangcheng.request.ReceiveOrderRequest;
import com.galtevia.pifashangcheng.respond.OrderRespond;
import com.galtevia.pifashangcheng.respond.ReceiveOrderRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class OrderActivity extends BaseActivity
{
    /**
     * Status code sent to the server as the order type: 0 all, 1 awaiting payment, 2 awaiting
     * shipment, 3 awaiting receipt, 4 awaiting review. getOrderFromServer briefly sets it to -1 so
     * that the tab method it calls sees a change.
     */
    private int currentType;
    /**
     * 1-based number of the page last requested. A refresh resets it to 1, load-more raises it,
     * and a failed request on a page after the first steps it back.
     */
    private int currentIndex;
    /**
     * Value of "uid" from the config preferences. It is null when nothing is stored, and it is
     * sent in each OrderRequest as read.
     */
    private String userID;
    /**
     * Orders gathered across pages, with no repeated order id. This same instance is passed to
     * orderRespondItemAdapter, so clearing or adding here and then calling notifyDataSetChanged
     * updates the screen.
     */
    private ArrayList<OrderRespond.OrderRespondItem> orderRespondItemArrayList;
    /**
     * Built on the first non-empty page and reused afterwards; null until then, which is why the
     * row handlers and clearList check it.
     */
    private OrderRespond.OrderRespondItemAdapter orderRespondItemAdapter;
    /**
     * Loading popup that is currently up, or null when none. showWaitting uses it to avoid
     * stacking a second popup, and hideWaitting dismisses it and clears it.
     */
    private BasePopupView waitingPopupView;


    /**
     * 控件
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
     * Total page count parsed from the last response's totalPage. It starts at 0 and only changes
     * when a response carries a non-empty value. onLoadMore stops fetching once currentIndex goes
     * past it.
     */
    private int maxIndex;
    XScrollView xSVContent;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.xrv_refresh)
    XRefreshView xRVRefresh;
    private final int LIST_PAGE_COUNT = 10;

    /**
     * Orders built in initOrderData and drawn by orderAdapter; they are separate from the
     * server-fed list above.
     */
    private ArrayList<Order> orderArrayList;
    /**
     * Adapter over orderArrayList. Its fold callback calls notifyDataSetChanged on it to redraw
     * after a toggle.
     */
    private OrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_v2);
        // Binds the @BindView fields before initView runs, so later setup that touches xRVRefresh
        // or the tab TextViews finds them filled in.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView()
    {

    }

    @Override
    protected void addView()
    {

    }

    @Override
    protected void getData()
    {
        // initTopBar has an empty body; initOrder does the real work of setting up the refresh
        // view and choosing the first tab.
        initTopBar();
        initOrder();
    }

    /** 初始化顶部导航栏 */
    private void initTopBar()
    {

    }

    /** 初始化订单 */
    private void initOrder()
    {
        // Order matters here: this call sets currentType from the intent and reads userID, and
        // getOrderFromServer reads currentType and starts the first fetch that sends userID.
        getOrderFromLocal();
        getOrderFromServer();
    }

    /** 从本地缓存获取订单数据 */
    private void getOrderFromLocal()
    {
        // Reads the intent extra before the preferences. Neither depends on the other, but both
        // must finish before getOrderFromServer.
        getBundleData();
        getSharedPreferencesData();
        //下拉刷新是否可用
        xRVRefresh.setPullRefreshEnable(true);
        //上拉加载是否可用
        xRVRefresh.setPullLoadEnable(true);
        // Swaps in the app's own header and footer views for the pull-down and pull-up indicators.
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void getSharedPreferencesData()
    {
        // Reads the preferences file named by R.string.config in private mode. A missing "uid" key
        // gives null rather than an exception.
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config),
                Context.MODE_PRIVATE).getString("uid", null);
    }

    private void getBundleData()
    {
        // Without extras, currentType keeps its field default of 0, and the screen opens on the
        // all-orders tab.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // An intent with extras but no "orderType" key also falls back to 0.
            currentType = bundle.getInt("orderType", 0);
        }
    }

    /** 从服务器请求订单数据 */
    private void getOrderFromServer()
    {
        // Turns the starting type into a tab selection. Values outside 0–4 match no case, so no
        // tab is highlighted and no fetch starts. Example: orderType 3 sets currentType to -1,
        // then unReceive sees -1 != 3, sets 3, highlights that tab and calls startRefresh.
        switch (currentType)
        {
            case 0:
            {
                // Without this reset, a starting type of 0 would already equal allOrder's own
                // check, and allOrder would neither highlight the tab nor start the first refresh.
                // The same applies to each case below.
                currentType = -1;
                allOrder();
                break;
            }
            case 1:
            {
                currentType = -1;
                unPay();
                break;
            }
            case 2:
            {
                currentType = -1;
                unSend();
                break;
            }
            case 3:
            {
                currentType = -1;
                unReceive();
                break;
            }
            case 4:
            {
                currentType = -1;
                unComment();
                break;
            }
        }
    }

    /**
     * 获取订单数据
     */
    private void getOrderData()
    {
        // Packs uid, currentType and currentIndex as strings. For example, tab 2 on page 3 sends
        // type "2" and nowPage "3". The object is serialised to JSON and sent as the single form
        // field "json".
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setUid(userID);
        orderRequest.setType(String.valueOf(currentType));
        orderRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(orderRequest));
        Log.e("[Request]", "[OrderRequest][json]" + param.get("json"));
        // POSTs to the shared service endpoint. The callback below handles both the transport
        // failure and the server's reply.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param, new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // View changes are posted to the UI thread because this callback may not run on
                // it.
                OrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Ends both indicators: the refresh one with false, marking the refresh as
                        // failed. unComment and the other tab methods refuse to switch tabs while
                        // mPullRefreshing or mPullLoading is still set, so leaving them on would
                        // lock the tabs.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        // Rolls the page back so the next load-more asks again for the page that
                        // failed. Example: load-more raised currentIndex to 3 and failed, so it
                        // returns to 2 and the next pull retries 3. Page 1 is not lowered, since a
                        // refresh sets it back to 1 anyway.
                        if (currentIndex > 1)
                        {
                            currentIndex--;
                        }
                        Toast.makeText(OrderActivity.this, getString(R.string.errorNetwork),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The body is read on the callback thread, before posting, so that no network read
                // happens on the main thread. The text is held in a final local so the Runnable
                // can use it.
                final String result = response.body().string();
                Log.e("[Response]", "[OrderRespond][result]" + result);
                OrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Both indicators are stopped before parsing, so the tabs unlock whatever
                        // the reply contains.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // A body that does not parse into an OrderRespond gives null and falls
                        // through to the network-error toast in the else branch.
                        OrderRespond orderRespond = JSONUtils.parseJSON(result,
                                OrderRespond.class);
                        if (orderRespond != null)
                        {
                            // Result "0" is success and "1" shows the server's note. Any other
                            // result gives no feedback, though the indicators are already stopped.
                            switch (orderRespond.getResult())
                            {
                                case "0":
                                {
                                    handleOrderRespond(orderRespond);
                                    break;
                                }
                                case "1":
                                {
                                    Toast.makeText(OrderActivity.this, orderRespond.getResultNote(),
                                            Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(OrderActivity.this, getString(R.string.errorNetwork),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Records the page count, then either tells the user this tab has no orders or merges the page
     * into the shared list. Example: totalPage "5" lets load-more go up to currentIndex 5.
     */
    private void handleOrderRespond(OrderRespond orderRespond)
    {
        if (orderRespond != null)
        {
            String totalPage = orderRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage))
            {
                // Needs a plain decimal string. An empty or missing value leaves maxIndex as it
                // was.
                maxIndex = Integer.parseInt(totalPage);
            }
            ArrayList<OrderRespond.OrderRespondItem> dataList = orderRespond.getDataList();
            if (dataList == null || dataList.isEmpty())
            {
                // An empty page leaves the list unchanged. After a refresh, clearList has already
                // emptied it, so the message fits an empty screen. After a load-more, the earlier
                // pages stay shown. The message chosen depends on currentType.
                switch (currentType)
                {
                    case 0:
                    {
                        Toast.makeText(OrderActivity.this, "暂无订单记录", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1:
                    {
                        Toast.makeText(OrderActivity.this, "暂无待付款订单记录", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2:
                    {
                        Toast.makeText(OrderActivity.this, "暂无待发货订单记录", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 3:
                    {
                        Toast.makeText(OrderActivity.this, "暂无待收货订单记录", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 4:
                    {
                        Toast.makeText(OrderActivity.this, "暂无待评价订单记录", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
            else
            {
                setOrderData(dataList);
            }
        }
    }

    private void setOrderData(ArrayList<OrderRespond.OrderRespondItem> dataList)
    {
        // Skips everything when the list view is not bound.
        if (lvContent != null)
        {
            if (orderRespondItemArrayList == null)
            {
                orderRespondItemArrayList = new ArrayList<>();
            }
            // Appends each incoming order whose id is not already stored, so an order that shows
            // up on two fetched pages is listed once. Example: stored A, B plus incoming B, C
            // gives A, B, C. The lookup is a linear scan of the stored list for each incoming
            // item.
            for (OrderRespond.OrderRespondItem data : dataList)
            {
                boolean isNew = true;
                for (OrderRespond.OrderRespondItem orderRespondItem : orderRespondItemArrayList)
                {
                    // Stored items are expected to have a non-null order id, since equals is
                    // called on it.
                    if (orderRespondItem.getOrderId().equals(data.getOrderId()))
                    {
                        isNew = false;
                        break;
                    }
                }
                if (isNew)
                {
                    orderRespondItemArrayList.add(data);
                }
            }
            // The adapter is built once. Later pages only need a redraw, because the adapter reads
            // the same list instance that was just changed.
            if (orderRespondItemAdapter == null)
            {
                // OrderRespondItemAdapter is an inner (non-static) class of OrderRespond, so it
                // needs an enclosing instance; a new empty OrderRespond serves that purpose.
                OrderRespond orderRespond = new OrderRespond();
                orderRespondItemAdapter = orderRespond.new OrderRespondItemAdapter(this,
                        R.layout.item_pay_list_v2, orderRespondItemArrayList,
                        new OrderRespond.OrderRespondItemAdapterCallback()
                        {
                            // Each row action passes the row position to the matching handler
                            // below. Those handlers index orderRespondItemArrayList with it, so
                            // adapter positions must match this list's order.
                            @Override
                            public void onClick(int position)
                            {
                                orderInfor(position);
                            }

                            @Override
                            public void onFold(int position)
                            {
                                foldOrder(position);
                            }

                            @Override
                            public void onReceive(int position)
                            {
                                receiveOrder(position);
                            }

                            @Override
                            public void onCancel(int position)
                            {
                                cancelOrder(position);
                            }

                            @Override
                            public void onPay(int position)
                            {
                                payOrder(position);
                            }

                            @Override
                            public void onComment(int position)
                            {
                                commentOrder(position);
                            }

                            @Override
                            public void onDelete(int position)
                            {
                                deleteOrder(position);
                            }
                        });
                lvContent.setAdapter(orderRespondItemAdapter);
            }
            else
            {
                orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /** 删除订单 */
    private void deleteOrder(int position)
    {
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);

        }
    }

    /** 评价订单 */
    private void commentOrder(int position)
    {
        // Opens CommentingActivity with the order id and that order's product list. The empty-list
        // check keeps get() from running when nothing is loaded; position must still be below the
        // size.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            Intent commentingIntent = new Intent(this, CommentingActivity.class);
            commentingIntent.putExtra("orderID", orderRespondItem.getOrderId());
            commentingIntent.putExtra("orderList", orderRespondItem.getProductList());
            startActivity(commentingIntent);
        }
    }

    /** 支付订单 */
    private void payOrder(int position)
    {
        // Opens PayActivity with a fixed payFor value of 2, the order id and the amount from
        // getPayMoney. This list is not refreshed here.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            Intent payIntent = new Intent(this, PayActivity.class);
            payIntent.putExtra("payFor", 2);
            payIntent.putExtra("orderID", orderRespondItem.getOrderId());
            payIntent.putExtra("money", orderRespondItem.getPayMoney());
            startActivity(payIntent);
        }
    }

    /** 取消订单 */
    private void cancelOrder(int position)
    {
        // Hands the order id to CancelOrderActivity. The list is not reloaded from this screen
        // afterwards.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            Intent cancelReasonIntent = new Intent(this, CancelOrderActivity.class);
            cancelReasonIntent.putExtra("orderID", orderRespondItem.getOrderId());
            startActivity(cancelReasonIntent);
        }
    }

    /** 收货 */
    private void receiveOrder(int position)
    {
        // Sends a confirm-receipt request for the order at this position. A blocking popup stays
        // up until either callback hides it.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            // 显示等待框
            showWaitting("确认收货中...");
            // The request carries only the order id; userID is not added.
            ReceiveOrderRequest receiveOrderRequest = new ReceiveOrderRequest();
            receiveOrderRequest.setId(orderRespondItem.getOrderId());
            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            param.put("json", JSONUtils.parseJSON(receiveOrderRequest));
            Log.e("[Request]", "[ReceiveOrderRequest][json]" + param.get("json"));
            NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST,
                    "http://203.0.113.10/wholesaleshop/api/service",
                    param, new okhttp3.Callback()
                    {
                        @Override
                        public void onFailure(Call call, IOException e)
                        {
                            OrderActivity.this.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Hides the popup before the toast, so a failure never leaves
                                    // the screen blocked.
                                    hideWaitting();
                                    Toast.makeText(OrderActivity.this, getString(R.string.errorNetwork),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException
                        {
                            // As in getOrderData, the body is read here, off the main thread, and
                            // kept final for the Runnable.
                            final String result = response.body().string();
                            Log.e("[Response]", "[ReceiveOrderRespond][result]" + result);
                            OrderActivity.this.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Hidden before parsing, so the popup closes even when the
                                    // reply is unusable.
                                    hideWaitting();
                                    ReceiveOrderRespond receiveOrderRespond = JSONUtils.parseJSON(result,
                                            ReceiveOrderRespond.class);
                                    if (receiveOrderRespond != null)
                                    {
                                        // "0" reloads the list and "1" shows the server's note.
                                        // Other results only close the popup.
                                        switch (receiveOrderRespond.getResult())
                                        {
                                            case "0":
                                            {
                                                handleReceiveOrderRespond(receiveOrderRespond);
                                                break;
                                            }
                                            case "1":
                                            {
                                                Toast.makeText(OrderActivity.this,
                                                        receiveOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                                break;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(OrderActivity.this, getString(R.string.errorNetwork),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * On success, shows a short toast and reloads the current tab from page 1 through startRefresh
     * and the refresh listener, so the list reflects the order's new state on the server. Nothing
     * happens if the refresh view is not bound.
     */
    private void handleReceiveOrderRespond(ReceiveOrderRespond receiveOrderRespond)
    {
        if (xRVRefresh != null)
        {
            Toast.makeText(this, "确认收货成功", Toast.LENGTH_SHORT).show();
            xRVRefresh.startRefresh();
        }
    }

    /** 折叠 */
    private void foldOrder(int position)
    {
        // Flips the fold flag stored on the order item and redraws. The adapter is expected to
        // read that flag when it draws the row; for example false becomes true and the row redraws
        // folded.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            // 取反
            orderRespondItem.setFolded(!orderRespondItem.isFolded());
            if (orderRespondItemAdapter != null)
            {
                orderRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /** 查看订单信息 */
    private void orderInfor(int position)
    {
        // Opens OrderInforActivity with the order id and its status as an int. getStatus must be a
        // decimal string, or Integer.parseInt throws NumberFormatException.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            OrderRespond.OrderRespondItem orderRespondItem = orderRespondItemArrayList.get(position);
            Intent orderInforIntent = new Intent(this, OrderInforActivity.class);
            orderInforIntent.putExtra("orderType", Integer.parseInt(orderRespondItem.getStatus()));
            orderInforIntent.putExtra("orderID", orderRespondItem.getOrderId());
            startActivity(orderInforIntent);
        }
    }

    /** 获取订单列表 */
    private void getOrderList()
    {
        // Delegates entirely to initOrderData.
        initOrderData();
    }

    /** 初始化订单数据 */
    private void initOrderData()
    {
        // Builds six fixed orders whose type codes 1, 3, 2, 4, 6 and 7 between them reach each
        // state branch in OrderAdapter.getView. It then puts OrderAdapter on lvContent, replacing
        // any adapter set there.
        orderArrayList = new ArrayList<>();
        ArrayList<OrderGoods> orderGoodsArrayList1 = new ArrayList<>();
        orderGoodsArrayList1.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "2.99", "5"));
        orderGoodsArrayList1.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "3.50", "6"));
        orderGoodsArrayList1.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "5.55", "1"));
        orderGoodsArrayList1.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "2.00", "2"));
        // Arguments in order: title, kinds, item count, total price, type code as a string, goods
        // list, and not folded. Totals are given as fixed strings, not computed from the goods.
        orderArrayList.add(new Order("乡鲜超市", "4", "5", "36.68", String.valueOf(1),
                orderGoodsArrayList1, false));
        ArrayList<OrderGoods> orderGoodsArrayList2 = new ArrayList<>();
        orderGoodsArrayList2.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "24.99", "25"));
        orderGoodsArrayList2.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "40.50", "16"));
        orderArrayList.add(new Order("示例超市", "2", "4", "266.68", String.valueOf(3),
                orderGoodsArrayList2, false));
        ArrayList<OrderGoods> orderGoodsArrayList3 = new ArrayList<>();
        orderGoodsArrayList3.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "24.99", "25"));
        orderGoodsArrayList3.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "40.50", "16"));
        orderArrayList.add(new Order("阿里超市", "2", "4", "266.68", String.valueOf(2),
                orderGoodsArrayList3, false));
        ArrayList<OrderGoods> orderGoodsArrayList4 = new ArrayList<>();
        orderGoodsArrayList4.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "24.99", "25"));
        orderGoodsArrayList4.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "40.50", "16"));
        orderArrayList.add(new Order("百度超市", "2", "4", "266.68", String.valueOf(4),
                orderGoodsArrayList4, false));
        ArrayList<OrderGoods> orderGoodsArrayList5 = new ArrayList<>();
        orderGoodsArrayList5.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "24.99", "25"));
        orderGoodsArrayList5.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "40.50", "16"));
        orderArrayList.add(new Order("腾讯超市", "2", "4", "266.68", String.valueOf(6),
                orderGoodsArrayList5, false));
        ArrayList<OrderGoods> orderGoodsArrayList6 = new ArrayList<>();
        orderGoodsArrayList6.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "24.99", "25"));
        orderGoodsArrayList6.add(new OrderGoods(
                "http://203.0.113.11/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉",
                "40.50", "16"));
        orderArrayList.add(new Order("万达超市", "2", "4", "266.68", String.valueOf(7),
                orderGoodsArrayList6, false));
        // The callbacks here act on orderArrayList by index. Most of them only show a toast with
        // the index and the title.
        orderAdapter = new OrderAdapter(this, R.layout.item_pay_list_v2, orderArrayList,
                new OrderActivity.OrderCallback()
                {
                    @Override
                    public void onClick(int index)
                    {
                        Toast.makeText(OrderActivity.this, "[setOnItemClickListener]", Toast.LENGTH_SHORT).show();
                        Order order = orderArrayList.get(index);
                        Intent orderInforIntent = new Intent(OrderActivity.this, OrderInforActivity.class);
                        // Passes the order's title as "orderID", since these orders carry no
                        // separate id. Type must parse as an int.
                        orderInforIntent.putExtra("orderType", Integer.parseInt(order.getType()));
                        orderInforIntent.putExtra("orderID", order.getTitle());
                        startActivity(orderInforIntent);
                    }

                    @Override
                    public void onFold(int index)
                    {
                        Order order = orderArrayList.get(index);
                        // Toggles the field directly and redraws. OrderAdapter then builds a new
                        // goods adapter with the new flag, so the nested list shrinks to one row
                        // or grows back.
                        order.setFolded(!order.isFolded);
                        orderAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onReceive(int index)
                    {
                        Toast.makeText(OrderActivity.this, "[确认收货][position]" + index + "[Title]"
                                + orderArrayList.get(index).getTitle(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(int index)
                    {
                        Toast.makeText(OrderActivity.this, "[取消订单][position]" + index + "[Title]"
                                + orderArrayList.get(index).getTitle(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPay(int index)
                    {
                        Toast.makeText(OrderActivity.this, "[支付订单][position]" + index + "[Title]"
                                + orderArrayList.get(index).getTitle(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComment(int index)
                    {
                        Order order = orderArrayList.get(index);
                        Intent commentingIntent = new Intent(OrderActivity.this, CommentingActivity.class);
                        // Only the title is passed as "orderID"; unlike commentOrder, no product
                        // list is sent.
                        commentingIntent.putExtra("orderID", order.getTitle());
                        startActivity(commentingIntent);
                    }

                    @Override
                    public void onDelete(int index)
                    {
                        Toast.makeText(OrderActivity.this, "[删除订单][position]" + index + "[Title]"
                                + orderArrayList.get(index).getTitle(), Toast.LENGTH_SHORT).show();
                    }
                });
        lvContent.setAdapter(orderAdapter);
    }

    @Override
    protected void setAdapter()
    {

    }

    @Override
    protected void setListener()
    {
        // All fetching goes through this listener. The tab methods and handleReceiveOrderRespond
        // call startRefresh, and the pull gestures reach onRefresh and onLoadMore.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener()
        {
            @Override
            public void onRefresh()
            {
                // Clears first so the id check in setOrderData starts empty. Otherwise orders from
                // the previous tab would stay listed and block nothing from the new one.
                clearList();
                // 设置为第一页
                currentIndex = 1;
                getOrderData();
            }

            @Override
            public void onRefresh(boolean isPullDown)
            {

            }

            @Override
            public void onLoadMore(boolean isSilence)
            {
                // Raises the page before the check. Example: with maxIndex 3 and currentIndex 2,
                // it becomes 3, which is ≤ 3, so the fetch runs; the next pull makes 4, which is >
                // 3, so the footer stops and a toast says the last data is loaded.
                currentIndex++;
                if (currentIndex <= maxIndex)
                {
                    getOrderData();
                }
                else
                {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(OrderActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction)
            {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY)
            {

            }
        });
    }

    private void clearList()
    {
        // Empties the list the adapter shares, then redraws so the old rows vanish before the new
        // page arrives.
        if (orderRespondItemArrayList != null && !orderRespondItemArrayList.isEmpty())
        {
            orderRespondItemArrayList.clear();
        }
        if (orderRespondItemAdapter != null)
        {
            orderRespondItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void registerReceiver()
    {

    }

    @Override
    protected void startService()
    {

    }

    @Override
    protected void reGetData()
    {

    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * The back area finishes the screen through onBackPressed; each tab label calls its tab
     * method, which does nothing for the tab already shown.
     */
    @OnClick({R.id.ll_left, R.id.tv_allOrder, R.id.tv_unPay, R.id.tv_unSend, R.id.tv_unReceive, R.id.tv_unComment})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            default:
            {
                break;
            }
            case R.id.ll_left:
            {
                onBackPressed();
                break;
            }
            case R.id.tv_allOrder:
            {
                allOrder();
                break;
            }
            case R.id.tv_unPay:
            {
                unPay();
                break;
            }
            case R.id.tv_unSend:
            {
                unSend();
                break;
            }
            case R.id.tv_unReceive:
            {
                unReceive();
                break;
            }
            case R.id.tv_unComment:
            {
                unComment();
                break;
            }
        }
    }

    /** 待评价 */
    private void unComment()
    {
        // Logs the refresh view's public in-progress flags, the same ones tested next.
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        // A fetch already under way carries the old currentType. Switching tabs now would merge
        // that old tab's orders into the list shown under the new tab, so taps are ignored until
        // both indicators stop.
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading)
        {
            // Tapping the tab that is already active does not reload.
            if (currentType != 4)
            {
                currentType = 4;
                // Only the chosen tab is shown white, bold and selected; the other four are set to
                // app_Blue, normal weight and unselected.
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
                tvUnComment.setSelected(true);
                tvUnComment.setTextColor(getResources().getColor(R.color.white));
                tvUnComment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // startRefresh leads to the listener's onRefresh, which clears the list and
                // fetches page 1 with currentType 4.
                xRVRefresh.startRefresh();
            }
        }
    }

    /** 待收货 */
    private void unReceive()
    {
        // Same guard and styling as unComment, with type 3 and the receipt tab highlighted.
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading)
        {
            if (currentType != 3)
            {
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
    }

    /** 待发货 */
    private void unSend()
    {
        // Same guard and styling as unComment, with type 2 and the shipment tab highlighted.
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading)
        {
            if (currentType != 2)
            {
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
    }

    /** 待付款 */
    private void unPay()
    {
        // Same guard and styling as unComment, with type 1 and the payment tab highlighted.
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading)
        {
            if (currentType != 1)
            {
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
    }

    /** 全部订单 */
    private void allOrder()
    {
        // Same guard and styling as unComment, with type 0 and the all-orders tab highlighted.
        // This is why getOrderFromServer resets the type to -1 before calling here.
        Log.e("[xRVRefresh]", "[mPullRefreshing]" + xRVRefresh.mPullRefreshing + "[mPullLoading]" + xRVRefresh.mPullLoading);
        if (!xRVRefresh.mPullRefreshing && !xRVRefresh.mPullLoading)
        {
            if (currentType != 0)
            {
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
    }

    /**
     * 开始等待
     */
    private void showWaitting(String content)
    {
        // Hides the soft keyboard from whichever view has focus before the popup covers the
        // screen.
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A popup is built only when none exists or the last one is no longer shown. A call made
        // while one is visible leaves it, and its text, as it is.
        if (waitingPopupView == null)
        {
            // The popup has no shadow background and cannot be closed by touching outside or
            // pressing back; only hideWaitting removes it.
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(content)
                    .show();
        }
        else
        {
            if (!waitingPopupView.isShow())
            {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(content)
                        .show();
            }
        }
    }

    /**
     * 结束等待
     */
    private void hideWaitting()
    {
        // Dismisses the popup and drops the reference, so the next showWaitting builds a new one.
        if (waitingPopupView != null)
        {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Holder for one order drawn by OrderAdapter. All totals are display strings; type is a
     * numeric status string that getView parses, and isFolded decides how many goods rows are
     * shown.
     */
    private class Order
    {
        private String title;
        private String totalKind;
        private String totalCount;
        private String totalPrice;
        private String type;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        private boolean isFolded;

        public Order(String title, String totalKind, String totalCount, String totalPrice,
                     String type, ArrayList<OrderGoods> orderGoodsArrayList, boolean isFolded)
        {
            this.title = title;
            this.totalKind = totalKind;
            this.totalCount = totalCount;
            this.totalPrice = totalPrice;
            this.type = type;
            this.orderGoodsArrayList = orderGoodsArrayList;
            this.isFolded = isFolded;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getTotalKind()
        {
            return totalKind;
        }

        public void setTotalKind(String totalKind)
        {
            this.totalKind = totalKind;
        }

        public String getTotalCount()
        {
            return totalCount;
        }

        public void setTotalCount(String totalCount)
        {
            this.totalCount = totalCount;
        }

        public String getTotalPrice()
        {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice)
        {
            this.totalPrice = totalPrice;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public ArrayList<OrderGoods> getOrderGoodsArrayList()
        {
            return orderGoodsArrayList;
        }

        public void setOrderGoodsArrayList(ArrayList<OrderGoods> orderGoodsArrayList)
        {
            this.orderGoodsArrayList = orderGoodsArrayList;
        }

        public boolean isFolded()
        {
            return isFolded;
        }

        public void setFolded(boolean folded)
        {
            isFolded = folded;
        }
    }

    /**
     * Holder for one goods line: image URL, title, price and count, all shown as given.
     */
    private class OrderGoods
    {
        private String url;
        private String title;
        private String price;
        private String count;

        public OrderGoods(String url, String title, String price, String count)
        {
            this.url = url;
            this.title = title;
            this.price = price;
            this.count = count;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getPrice()
        {
            return price;
        }

        public void setPrice(String price)
        {
            this.price = price;
        }

        public String getCount()
        {
            return count;
        }

        public void setCount(String count)
        {
            this.count = count;
        }
    }

    /**
     * Fills an order's nested ListView with OrderGoods rows. When folded it reports a single row,
     * so only the first goods item is drawn.
     */
    private class OrderGoodsAdapter extends ArrayAdapter
    {
        Context context;
        private int layout_item;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        /**
         * Fold state copied at construction. setFolded changes the count only on the next redraw,
         * and OrderAdapter builds a new adapter on each bind instead of calling it.
         */
        private boolean isFolded;

        class ViewHolder
        {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;

        }

        public OrderGoodsAdapter(Context context, int layout_item,
                                 ArrayList<OrderGoods> orderGoodsArrayList, boolean isFolded)
        {
            super(context, layout_item, orderGoodsArrayList);
            this.context = context;
            this.layout_item = layout_item;
            this.orderGoodsArrayList = orderGoodsArrayList;
            this.isFolded = isFolded;
        }

        @Override
        public int getCount()
        {
            // Example: four goods with isFolded true report 1 row; with isFolded false they report
            // 4.
            if (orderGoodsArrayList != null && !orderGoodsArrayList.isEmpty())
            {
                if (isFolded)
                {
                    return 1;
                }
                else
                {
                    return orderGoodsArrayList.size();
                }
            }
            return orderGoodsArrayList.size();
        }

        @Override
        public OrderGoods getItem(int position)
        {
            return orderGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row and its ViewHolder when one is given; otherwise it inflates
            // the layout and caches the lookups in the tag.
            OrderGoods orderGoods = getItem(position);
            View view;
            OrderGoodsAdapter.ViewHolder viewHolder;
            if (convertView == null)
            {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new OrderGoodsAdapter.ViewHolder();
                viewHolder.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);
            }
            else
            {
                view = convertView;
                viewHolder = (OrderGoodsAdapter.ViewHolder) view.getTag();
            }
            String url = orderGoods.getUrl();
            if (!TextUtils.isEmpty(url))
            {
                // The context is cast to BaseActivity for GlideUtils, so this adapter must be
                // built with a BaseActivity context. Empty URLs skip the image load.
                GlideUtils.getInstance().glideLoad((BaseActivity)context, url,
                        viewHolder.iv_icon, new RequestOptions());
            }
            // Empty title, price or count values are not written to their views.
            String title = orderGoods.getTitle();
            if (!TextUtils.isEmpty(title))
            {
                viewHolder.tv_title.setText(title);
            }
            String price = orderGoods.getPrice();
            if (!TextUtils.isEmpty(price))
            {
                viewHolder.tv_price.setText(price);
            }
            String count = orderGoods.getCount();
            if (!TextUtils.isEmpty(count))
            {
                viewHolder.tv_count.setText(count);
            }
            return view;
        }

        public boolean isFolded()
        {
            return isFolded;
        }

        public void setFolded(boolean folded)
        {
            isFolded = folded;
        }
    }

    /**
     * Draws each Order as a card: the title, a status label and buttons chosen by type, totals, a
     * fold toggle and a nested goods list. Taps are passed to OrderCallback with the card's
     * position.
     */
    private class OrderAdapter extends ArrayAdapter
    {
        private Context context;
        private int layout_item;
        private ArrayList<Order> orderArrayList;
        private OrderActivity.OrderCallback orderCallback;

        class ViewHolder
        {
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

        public OrderAdapter(Context context, int layout_item,
                            ArrayList<Order> orderArrayList, OrderActivity.OrderCallback orderCallback)
        {
            super(context, layout_item, orderArrayList);
            this.context = context;
            this.layout_item = layout_item;
            this.orderArrayList = orderArrayList;
            this.orderCallback = orderCallback;
        }

        @Override
        public int getCount()
        {
            return orderArrayList.size();
        }

        @Override
        public Order getItem(int position)
        {
            return orderArrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Same recycle-or-inflate pattern as OrderGoodsAdapter, with one cached view per field
            // and per button.
            Order order = getItem(position);
            View view;
            OrderAdapter.ViewHolder viewHolder;
            if (convertView == null)
            {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new OrderAdapter.ViewHolder();
                viewHolder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                viewHolder.lv_content = (ListView)view.findViewById(R.id.lv_content);
                viewHolder.ll_fold = (LinearLayout)view.findViewById(R.id.ll_fold);
                viewHolder.tv_totalKind = (TextView) view.findViewById(R.id.tv_totalKind);
                viewHolder.tv_totalCount = (TextView) view.findViewById(R.id.tv_totalCount);
                viewHolder.tv_fold = (TextView) view.findViewById(R.id.tv_fold);
                viewHolder.iv_fold = (ImageView)view.findViewById(R.id.iv_fold);
                viewHolder.tv_totalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
                viewHolder.tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                viewHolder.bt_receive = (Button) view.findViewById(R.id.bt_receive);
                viewHolder.bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
                viewHolder.bt_pay = (Button) view.findViewById(R.id.bt_pay);
                viewHolder.bt_comment = (Button) view.findViewById(R.id.bt_comment);
                viewHolder.bt_delete = (Button) view.findViewById(R.id.bt_delete);
                view.setTag(viewHolder);
            }
            else
            {
                view = convertView;
                viewHolder = (OrderAdapter.ViewHolder) view.getTag();
            }
            String title = order.getTitle();
            if (!TextUtils.isEmpty(title))
            {
                viewHolder.tv_title.setText(title);
            }
            String type = order.getType();
            if (!TextUtils.isEmpty(type))
            {
                // Maps each status code to its label, colour, reminder line and single action
                // button. 1 shows cancel and pay, 2 shows no buttons, 3 shows the reminder and
                // receive, 4 shows comment, 6 shows green "transaction complete", 7 shows a greyed
                // "cancelled" and delete. Type must be a decimal string.
                switch (Integer.parseInt(type))
                {
                    case 1:
                    {
                        viewHolder.tv_state.setText("待付款");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.VISIBLE);
                        viewHolder.bt_pay.setVisibility(View.VISIBLE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    }
                    case 2:
                    {
                        viewHolder.tv_state.setText("待发货");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    }
                    case 3:
                    {
                        viewHolder.tv_state.setText("待收货");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.VISIBLE);
                        viewHolder.bt_receive.setVisibility(View.VISIBLE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    }
                    case 4:
                    {
                        viewHolder.tv_state.setText("待评价");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.VISIBLE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    }
                    case 6:
                    {
                        viewHolder.tv_state.setText("交易成功");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.green));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    }
                    case 7:
                    {
                        viewHolder.tv_state.setText("订单已取消");
                        viewHolder.tv_state.setTextColor(getResources().getColor(R.color.bg_dark_44));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            String totalKind = order.getTotalKind();
            if (!TextUtils.isEmpty(totalKind))
            {
                viewHolder.tv_totalKind.setText(totalKind);
            }
            String totalCount = order.getTotalCount();
            if (!TextUtils.isEmpty(totalCount))
            {
                viewHolder.tv_totalCount.setText(totalCount);
            }
            boolean isFolded = order.isFolded();
            // The arrow's selected state follows the fold flag, and the label asks the user to
            // expand when folded and to fold when expanded.
            viewHolder.iv_fold.setSelected(isFolded);
            viewHolder.tv_fold.setText(isFolded ? "(点击展开)" : "(点击折叠)");
            String totalPrice = order.getTotalPrice();
            if (!TextUtils.isEmpty(totalPrice))
            {
                viewHolder.tv_totalPrice.setText(totalPrice);
            }
            ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
            if (orderGoodsArrayList != null && !orderGoodsArrayList.isEmpty())
            {
                // A new goods adapter is built on each bind, carrying the order's current fold
                // flag. So after onFold flips it, notifyDataSetChanged redraws the nested list
                // with one row or with all rows.
                viewHolder.lv_content.setAdapter(new OrderActivity.OrderGoodsAdapter(
                        context, R.layout.item_pays_pay_list, orderGoodsArrayList, order.isFolded));
            }
            // Listeners are set again on every bind and capture the final position, so a recycled
            // card reports the row it is now showing, not the one it first held.
            viewHolder.ll_order.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onClick(position);
                    }
                }
            });
            // Tapping any goods row has the same effect as tapping the card; the goods row's own
            // index is ignored.
            viewHolder.lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onClick(position);
                    }
                }
            });
            viewHolder.ll_fold.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onFold(position);
                    }
                }
            });
            viewHolder.bt_receive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onReceive(position);
                    }
                }
            });
            viewHolder.bt_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onCancel(position);
                    }
                }
            });
            viewHolder.bt_pay.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onPay(position);
                    }
                }
            });
            viewHolder.bt_comment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onComment(position);
                    }
                }
            });
            viewHolder.bt_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (orderCallback != null)
                    {
                        orderCallback.onDelete(position);
                    }
                }
            });
            return view;
        }
    }

    /** 回调 */
    public interface OrderCallback
    {
        /**
         * Each method gets the card's index in the adapter's list; the caller decides whether to
         * open a screen, toggle folding or show a message.
         */
        void onClick(int index);
        void onFold(int index);
        void onReceive(int index);
        void onCancel(int index);
        void onPay(int index);
        void onComment(int index);
        void onDelete(int index);
    }
}
