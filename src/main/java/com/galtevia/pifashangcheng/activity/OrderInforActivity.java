/*
 * Shows the details of one order and lets the user act on it. The order id and a status code
 * arrive as intent extras; the status lays the screen out at once, and the full details are then
 * fetched from the server whenever the pull-to-refresh view refreshes. The integer currentType is
 * shared state: the status switch sets it, and the right-hand top button and the bottom action
 * button both branch on it. Actions either open another screen with the order data or post a
 * confirm-receipt request and then refresh. Phone contact goes through a CALL_PHONE permission
 * check before it opens the dialer.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.galtevia.pifashangcheng.request.OrderInforRequest;
import com.galtevia.pifashangcheng.request.ReceiveOrderRequest;
import com.galtevia.pifashangcheng.respond.OrderInforRespond;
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

/**
 * 功    能：订单详情
 */
public class OrderInforActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_quan)
    TextView tvQuan;
    @BindView(R.id.ll_quan)
    LinearLayout llQuan;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_senderName)
    TextView tvSenderName;
    @BindView(R.id.tv_senderAddress)
    TextView tvSenderAddress;
    @BindView(R.id.tv_contactSender)
    TextView tvContactSender;
    @BindView(R.id.ll_sender)
    LinearLayout llSender;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.ll_note)
    LinearLayout llNote;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.tv_contactMerchant)
    TextView tvContactMerchant;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    @BindView(R.id.ll_handIn)
    LinearLayout llHandIn;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.tv_orderID)
    TextView tvOrderID;
    @BindView(R.id.ll_orderID)
    LinearLayout llOrderID;
    @BindView(R.id.tv_orderPayTime)
    TextView tvOrderPayTime;
    @BindView(R.id.ll_orderPayTime)
    LinearLayout llOrderPayTime;
    @BindView(R.id.tv_orderAcceptTime)
    TextView tvOrderAcceptTime;
    @BindView(R.id.ll_orderAcceptTime)
    LinearLayout llOrderAcceptTime;
    @BindView(R.id.tv_orderSendTime)
    TextView tvOrderSendTime;
    @BindView(R.id.ll_orderSendTime)
    LinearLayout llOrderSendTime;
    @BindView(R.id.tv_orderReceiveTime)
    TextView tvOrderReceiveTime;
    @BindView(R.id.ll_orderReceiveTime)
    LinearLayout llOrderReceiveTime;
    @BindView(R.id.tv_orderCreateTime)
    TextView tvOrderCreateTime;
    @BindView(R.id.ll_orderCreateTime)
    LinearLayout llOrderCreateTime;

    /**
     * Loading popup shown while the confirm-receipt request runs. showWaitting creates it and
     * hideWaitting dismisses it and sets it back to null, so a non-null value means a popup was
     * created and not yet hidden.
     */
    private BasePopupView waitingPopupView;

    private boolean isRuningAnimOut;//是否正在播放退出动画
    /**
     * Order status code, from -1 to 9. getBundleData sets it first and each successful detail
     * response overwrites it. right() and handIn() branch on it, so it decides what both buttons
     * do.
     */
    private int currentType;

    private String orderID;//订单ID

    private String name;//名字
    private String telephone;//手机号
    private String address;//地址
    private String shopName;//商家名称
    private String kefuTel;//客服电话
    private String dxMoney;//待消费积分抵扣
    private String yhMoney;//优惠劵抵扣
    private String payMoney;//应付金额
    private String payMethod;//支付方式 0余额、1微信、2支付宝
    private String status;//状态
    private String remark;//备注
    private String orderNum;//订单编号
    private String payTime;//支付时间
    private String jiedanTime;//接单时间
    private String fahuoTime;//发货时间
    private String shouhuoTime;//收货时间
    private String wanchengTime;//完成时间
    private String adtime;//下单时间
    private String content;//内容
    private String proDesc;//商品描述
    private String applyTime;//申请时间
    private String checkTime;//审核时间
    private String riderTele;//配送员电话

    private ArrayList<Goods> goodsArrayList;//商品列表
    private GoodsAdapter goodsAdapter;//商品适配器

    /**
     * The list keeps the same instance for the life of the screen. clearList empties it in place
     * and setOrderData appends to it, so the adapter built on it stays in step. It is also passed
     * whole to the refund and comment screens. It stays null until the first response with items
     * arrives.
     */
    private ArrayList<OrderInforRespond.OrderInforRespondItem> orderInforRespondItemArrayList;//订单列表
    private OrderInforRespond.OrderInforRespondItemAdapter orderInforRespondItemAdapter;//订单适配器
    private String userID;//用户ID

    /**
     * The two request codes tell onRequestPermissionsResult which number to dial once the
     * CALL_PHONE answer comes back: the service number or the rider's number.
     */
    private static final int REQUEST_PERMISSIONS_CALL_SERVICE = 0;//请求拨打客服电话权限
    private static final int REQUEST_PERMISSIONS_CALL_SENDER = 1;//拨打配送端电话权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_infor);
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
     * Setup hook that fills the screen. The local step must run before the server step, because
     * the server step relies on the orderID taken from the extras.
     */
    @Override
    protected void getData() {
        initTopBar();
        initOrderInfor();
    }

    private void initTopBar() {

    }

    /**
     * The local layout comes first so the status text and buttons appear before any network
     * answer. The server step only starts a refresh, and the refresh listener does the actual
     * request.
     */
    private void initOrderInfor() {
        initOrderInforFromLocal();
        initOrderInforFromServer();
    }

    /**
     * The refresh view uses pull-down only; load-more is disabled because the whole order arrives
     * in one response.
     */
    private void initOrderInforFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));

        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * The user id is read from the preferences file named by the config string resource, under the
     * key uid. It is null when nothing is stored.
     */
    private void getSharedPreferencesData() {
        String mobile_username = getString(R.string.config);
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, mobile_username, 0);

        String uid = sharedPreferences.getString("uid",null);
        userID = uid;
    }

    /**
     * Reads the provisional status and the order id. If there are no extras at all, currentType
     * stays 0 and orderID stays null, so the detail request is sent with a null id.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // A missing orderType gives -1, which hits the default branch, so the layout keeps
            // whatever the XML sets.
            currentType = bundle.getInt("orderType",-1);
            Log.e("[getBundleData]","[currentType]"+currentType);
            // Each status code picks the state text, the right-button label or its hiding, whether
            // the rider row shows, and the bottom button text and visibility. For example, 3 (in
            // delivery) shows the rider row and a confirm-receipt button. The same table is
            // repeated in handleOrderInforRespond, so the two must be changed together.
            switch (currentType){
                case 0:
                    tvState.setText("待付款");
                    tvRight.setText("取消订单");
                    llSender.setVisibility(View.GONE);
                    btHandIn.setText("立即付款");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tvState.setText("待接单");
                    tvRight.setText("申请退款");
                    llSender.setVisibility(View.GONE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 2:
                    tvState.setText("待发货");
                    tvRight.setText("申请退款");
                    llSender.setVisibility(View.GONE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 3:
                    tvState.setText("商品配送中，请耐心等待");
                    tvRight.setText("申请退款");
                    llSender.setVisibility(View.VISIBLE);
                    btHandIn.setText("确认收货");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tvState.setText("待评价");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    btHandIn.setText("立即评价");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    tvState.setText("已完成");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 6:
                    tvState.setText("已取消");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.GONE);
                    btHandIn.setText("删除订单");
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 7:
                    tvState.setText("退款中");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.GONE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 8:
                    tvState.setText("已退款");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 9:
                    tvState.setText("退款申请审核失败");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    btHandIn.setText("确认收货");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // A missing id gives null here, and that null is sent to the server as the order id.
            orderID = bundle.getString("orderID",null);
        }
    }

    /**
     * No request is made here directly. getOrderInforData runs only from the onRefresh callback
     * registered in setListener, so this starts a load only if that listener is already in place.
     */
    private void initOrderInforFromServer() {
        xRVRefresh.startRefresh();
    }

    /**
     * Fetches the order details. The request object is serialised to JSON and sent as the single
     * form field json in a POST. The callbacks come back off the main thread, so every view change
     * is moved onto the UI thread.
     */
    private void getOrderInforData() {
        //请求
        OrderInforRequest orderInforRequest = new OrderInforRequest();
        orderInforRequest.setOrderId(orderID);
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("json", JSONUtils.parseJSON(orderInforRequest));

        Log.e("[Request]","[OrderInforRequest][json]" + paramsMap.get("json"));

        // The callback decides what the refresh header shows: failure stops it as unsuccessful,
        // and a response stops it as successful even if the body later fails to parse.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", paramsMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The refresh has to be stopped on failure as well, or the header keeps spinning.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(OrderInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, before switching threads. Only the
                // resulting string is captured for the UI runnable.
                final String result = response.body().string();
                Log.e("[Response]","[OrderInforRespond][result]"+result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh is stopped before parsing, so a bad body still ends the
                        // spinner and then shows the network-error toast.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        OrderInforRespond orderInforRespond = JSONUtils.parseJSON(result, OrderInforRespond.class);
                        if (orderInforRespond != null) {
                            //0为成功，1为失败
                            String resultFlag = orderInforRespond.getResult();
                            // Only "0" (success) and "1" (failure) are handled. For "1" the
                            // server's own note is shown; any other value changes nothing.
                            switch (resultFlag) {
                                case "0":
                                    handleOrderInforRespond(orderInforRespond);
                                    break;
                                case "1":
                                    Toast.makeText(OrderInforActivity.this, orderInforRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else{
                            Toast.makeText(OrderInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies each field of a successful response into a member and into its view. Text fields are
     * set only when they are non-empty, so an empty value leaves the earlier text in place. Time
     * rows are instead hidden when empty. Some members (kefuTel, riderTele, payMoney, orderNum)
     * are kept so that later click handlers can use them.
     */
    private void handleOrderInforRespond(OrderInforRespond orderInforRespond) {
        if (orderInforRespond != null){
            name = orderInforRespond.getName();
            if (!TextUtils.isEmpty(name))
                tvNickname.setText(name);

            telephone = orderInforRespond.getTelephone();
            if (!TextUtils.isEmpty(telephone))
                tvPhone.setText(telephone);

            address = orderInforRespond.getAddress();
            if (!TextUtils.isEmpty(address))
                tvAddress.setText(address);

            shopName = orderInforRespond.getShopName();
            if (!TextUtils.isEmpty(shopName))
                tvTitle.setText(shopName);

            kefuTel = orderInforRespond.getKefuTel();
            if (!TextUtils.isEmpty(kefuTel)){

            }

            dxMoney = orderInforRespond.getDxMoney();
            if (!TextUtils.isEmpty(dxMoney))
                tvScore.setText(dxMoney);

            yhMoney = orderInforRespond.getYhMoney();
            if (!TextUtils.isEmpty(yhMoney))
                tvQuan.setText(yhMoney);

            payMoney = orderInforRespond.getPayMoney();
            if (!TextUtils.isEmpty(payMoney))
                tvPrice.setText(payMoney);

            payMethod = orderInforRespond.getPayMethod();
            if (!TextUtils.isEmpty(payMethod)){
                // The code maps to a label: "0" is balance, "1" is WeChat Pay, and any other
                // non-empty value is Alipay. For example, both "2" and "5" show Alipay.
                String payName = "0".equals(payMethod) ? "余额支付" : "1".equals(payMethod) ? "微信支付" : "支付宝支付";
                tvPay.setText(payName);
            }

            status = orderInforRespond.getStatus();
            if (!TextUtils.isEmpty(status)){
                // The server status replaces the value from the extras, so both buttons now follow
                // the server. It must be made of decimal digits only, because Integer.parseInt
                // throws NumberFormatException for anything else. A value outside 0 to 9 updates
                // currentType but leaves the layout as it was.
                currentType = Integer.parseInt(status);
                //设置页面内容
                switch (currentType){
                    case 0:
                        tvState.setText("待付款");
                        tvRight.setText("取消订单");
                        llSender.setVisibility(View.GONE);
                        btHandIn.setText("立即付款");
                        llHandIn.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvState.setText("待接单");
                        tvRight.setText("申请退款");
                        llSender.setVisibility(View.GONE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 2:
                        tvState.setText("待发货");
                        tvRight.setText("申请退款");
                        llSender.setVisibility(View.GONE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 3:
                        tvState.setText("商品配送中，请耐心等待");
                        tvRight.setText("申请退款");
                        llSender.setVisibility(View.VISIBLE);
                        btHandIn.setText("确认收货");
                        llHandIn.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tvState.setText("待评价");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.VISIBLE);
                        btHandIn.setText("立即评价");
                        llHandIn.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        tvState.setText("已完成");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.VISIBLE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 6:
                        tvState.setText("已取消");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.GONE);
                        btHandIn.setText("删除订单");
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 7:
                        tvState.setText("退款中");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.GONE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 8:
                        tvState.setText("已退款");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.VISIBLE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 9:
                        tvState.setText("退款申请审核失败");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.VISIBLE);
                        btHandIn.setText("确认收货");
                        llHandIn.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            remark = orderInforRespond.getRemark();
            if (!TextUtils.isEmpty(remark)){
                tvNote.setText(remark);
            }

            // The order number is kept for payOrder, which sends it to the pay screen.
            orderNum = orderInforRespond.getOrderNum();
            if (!TextUtils.isEmpty(orderNum)){
                tvOrderID.setText(orderNum);
                llOrderID.setVisibility(View.VISIBLE);
            } else {
                llOrderID.setVisibility(View.GONE);
            }

            // Each time row follows one pattern: show the row with its text when the value is
            // non-empty, otherwise hide the whole row. So an order that was never shipped has no
            // ship-time line.
            payTime = orderInforRespond.getPayTime();
            if (!TextUtils.isEmpty(payTime)){
                tvOrderPayTime.setText(payTime);
                llOrderPayTime.setVisibility(View.VISIBLE);
            } else {
                llOrderPayTime.setVisibility(View.GONE);
            }

            jiedanTime = orderInforRespond.getJiedanTime();
            if (!TextUtils.isEmpty(jiedanTime)){
                tvOrderAcceptTime.setText(jiedanTime);
                llOrderAcceptTime.setVisibility(View.VISIBLE);
            } else {
                llOrderAcceptTime.setVisibility(View.GONE);
            }

            fahuoTime = orderInforRespond.getFahuoTime();
            if (!TextUtils.isEmpty(fahuoTime)){
                tvOrderSendTime.setText(fahuoTime);
                llOrderSendTime.setVisibility(View.VISIBLE);
            } else {
                llOrderSendTime.setVisibility(View.GONE);
            }

            shouhuoTime = orderInforRespond.getShouhuoTime();
            if (!TextUtils.isEmpty(shouhuoTime)){
                tvOrderReceiveTime.setText(shouhuoTime);
                llOrderReceiveTime.setVisibility(View.VISIBLE);
            } else {
                llOrderReceiveTime.setVisibility(View.GONE);
            }

            wanchengTime = orderInforRespond.getWanchengTime();


            adtime = orderInforRespond.getAdtime();
            if (!TextUtils.isEmpty(adtime)){
                tvOrderCreateTime.setText(adtime);
                llOrderCreateTime.setVisibility(View.VISIBLE);
            } else {
                llOrderCreateTime.setVisibility(View.GONE);
            }

            content = orderInforRespond.getContent();

            proDesc = orderInforRespond.getProDesc();

            ArrayList<String> imageList = orderInforRespond.getImageList();
            if (imageList != null && !imageList.isEmpty()){

            }

            applyTime = orderInforRespond.getApplyTime();

            checkTime = orderInforRespond.getCheckTime();

            // Kept for contactSender. An empty value makes that handler show a toast instead of
            // dialing.
            riderTele = orderInforRespond.getRiderTele();

            //订单列表
            ArrayList<OrderInforRespond.OrderInforRespondItem> dataList = orderInforRespond.getDataList();
            // Items are merged through setOrderData. An empty or missing list leaves the list
            // unchanged and shows a no-details toast.
            if (dataList != null && !dataList.isEmpty()){
                setOrderData(dataList);
            } else {
                Toast.makeText(this, "暂无订单详情", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Adds the response items to the shared list, skipping duplicates, and then attaches or
     * refreshes the adapter. Nothing happens if the list view was never bound.
     */
    private void setOrderData(ArrayList<OrderInforRespond.OrderInforRespondItem> dataList) {
        if (lvContent != null){
            if (orderInforRespondItemArrayList == null){
                orderInforRespondItemArrayList = new ArrayList<>();
            }

            // An item is skipped when any existing item has the same ggId. For example, if the
            // list holds A and B and the response holds B and C, only C is appended. A normal
            // refresh has emptied the list first, so this mainly removes repeats within a single
            // response. An existing item with a null ggId would throw on equals.
            for (OrderInforRespond.OrderInforRespondItem data : dataList) {

                boolean canAdd = true;
                for (OrderInforRespond.OrderInforRespondItem orderInforRespondItem : orderInforRespondItemArrayList) {
                    if (orderInforRespondItem.getGgId().equals(data.getGgId())){
                        canAdd = false;
                        break;
                    }
                }
                if (canAdd){
                    orderInforRespondItemArrayList.add(data);
                }
            }

            // The adapter is created once on the same list instance and attached; later calls only
            // notify it, because it already reads the mutated list.
            if (orderInforRespondItemAdapter == null){
                // OrderInforRespondItemAdapter is an inner, non-static class, so it needs an
                // enclosing OrderInforRespond instance. A new empty one is made only to satisfy
                // that.
                orderInforRespondItemAdapter = new OrderInforRespond().new OrderInforRespondItemAdapter(this,R.layout.item_order_infor_list,orderInforRespondItemArrayList);
                lvContent.setAdapter(orderInforRespondItemAdapter);
            } else {
                orderInforRespondItemAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initOrderInforData() {
        goodsArrayList = new ArrayList<>();
        goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png","精品牛肉","2斤尝鲜装","2.99","20"));
        goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png","精品牛肉","4斤尝鲜装","5.50","10"));
        goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png","精品牛肉","6斤尝鲜装","8.50","5"));
        goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png","精品牛肉","8斤尝鲜装","10.50","12"));
        goodsArrayList.add(new Goods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png","精品牛肉","10斤尝鲜装","15.00","1"));

        goodsAdapter = new GoodsAdapter(this,R.layout.item_order_infor_list,goodsArrayList);
        lvContent.setAdapter(goodsAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // This listener is the only place that triggers the detail request. Pull-down, the initial
        // startRefresh and the refresh after confirming receipt all come through onRefresh.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The old items are cleared before the request, so the merge in setOrderData
                // starts from an empty list and does not treat fresh items as duplicates of stale
                // ones.
                clearList();
                getOrderInforData();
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
    }

    /**
     * Empties the list in place rather than replacing it, because the adapter holds this same
     * instance. It notifies the adapter so the rows disappear at once.
     */
    private void clearList() {
        if (orderInforRespondItemArrayList != null && !orderInforRespondItemArrayList.isEmpty()){
            orderInforRespondItemArrayList.clear();
        }

        if (orderInforRespondItemAdapter != null){
            orderInforRespondItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    private class Goods{
        private String url;//保存图片路径的变量
        private String title;//保存标题的变量
        private String content;//内容
        private String price;//价格
        private String count;//数量

        public Goods(String url, String title, String content, String price, String count) {
            this.url = url;
            this.title = title;
            this.content = content;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

    private class GoodsAdapter extends ArrayAdapter{
        private int layout_item;
        Context context;
        private ArrayList<Goods> goodsArrayList;//商品数据实体类
        //构造函数，需要三个参数
        public GoodsAdapter(Context context, int textViewResourceId, ArrayList<Goods> objects){
            super(context,textViewResourceId,objects);
            layout_item = textViewResourceId;
            this.context = context;
            goodsArrayList = objects;
        }

        @Override
        public int getCount() {
            return goodsArrayList.size();
        }

        @Override
        public Goods getItem(int position) {
            return goodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //这里的convertView就是“历史缓存view”例如一个ListView的item有很多控件，都是需要实例化出来的，如果每次都实例化就很耗资源，有了缓存之后，第一次实例化后，后面直接拿来用就可以了，省去了每次都要实例化的步骤，也节省了资源
            Goods goods = getItem(position);//获取数据实体类对象
            ViewHolder holder;//记录每个item的控件元素
            View view;//定义一个view为了方便修改成一句代码，不用弄两次
            if (convertView == null){//如果手机里没有这个缓存view
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);//实例化一个view作为每个item的布局
                holder = new ViewHolder();//实例化viewholder类
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);//获取每个item的图片元素
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);//获取每个item的标题元素
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);

                view.setTag(holder);//将holder保存在view中
            } else {//如果手机里面有这个缓存view
                view = convertView;//直接将缓存view赋值给构建的view
                holder = (ViewHolder) view.getTag();//获取每个元素，方便下面修改（其实也可以将holder直接定义为全局变量）
            }

            String url = goods.getUrl();
            if (!TextUtils.isEmpty(url)){
                //相对路径补全服务器地址
                GlideUtils.getInstance().glideLoad((BaseActivity)context, url.startsWith("http") ? url : "http://203.0.113.10" + url, holder.iv_icon, new RequestOptions());
            }

            String title = goods.getTitle();
            if (!TextUtils.isEmpty(title))
                holder.tv_title.setText(title);

            String content = goods.getContent();
            if (!TextUtils.isEmpty(content))
                holder.tv_content.setText(content);

            String price = goods.getPrice();
            if (!TextUtils.isEmpty(price))
                holder.tv_price.setText(price);

            String count = goods.getCount();
            if (!TextUtils.isEmpty(count))
                holder.tv_count.setText(count);

            return view;
        }

        //每次将view绑定在Viewholder上，这样不用每次都要去resource层找id，优化性能
        private class ViewHolder{
            private ImageView iv_icon;
            private TextView tv_title;
            private TextView tv_content;
            private TextView tv_price;
            private TextView tv_count;
        }
    }

    @Override
    protected void reGetData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends each bound click to its handler. The back arrow simply calls onBackPressed.
     */
    @OnClick({R.id.ll_left, R.id.tv_right, R.id.tv_contactSender, R.id.tv_contactMerchant, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                right();
                break;
            case R.id.tv_contactSender:
                contactSender();
                break;
            case R.id.tv_contactMerchant:
                contactMerchant();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    /**
     * 右方按键
     */
    private void right() {
        // The top-right action depends on the status. 0 opens cancellation; 1, 2, 3 and 9 open the
        // refund screen. In 4 to 8 the button is hidden by the status switch, so those branches do
        // nothing.
        switch (currentType){
            case 0:
                cancleOrder();
                break;
            case 1:
            case 2:
            case 3:
                applyRefund();
                break;
            case 4:

                break;
            case 5:

                break;
            case 6:

                break;
            case 7:

                break;
            case 8:

                break;
            case 9:
                applyRefund();
                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancleOrder() {
        // Only the order id is handed on; the cancel screen works from that.
        Intent cancelOrderIntent = new Intent(this, CancelOrderActivity.class);
        cancelOrderIntent.putExtra("orderID",orderID);
        startActivity(cancelOrderIntent);
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {

    }

    /**
     * 申请退款
     */
    private void applyRefund() {
        // Passes the order id and the current item list. The list is null if no details have
        // loaded yet, and it is empty while a refresh is in flight.
        Intent applyRefundIntent = new Intent(this, ApplyRefundActivity.class);
        applyRefundIntent.putExtra("orderID",orderID);
        applyRefundIntent.putExtra("orderList",orderInforRespondItemArrayList);
        startActivity(applyRefundIntent);
    }

    /**
     * 联系配送员
     */
    private void contactSender() {
        // Uses the rider phone from the last detail response. The separate request code makes the
        // permission result dial this number again.
        if (!TextUtils.isEmpty(riderTele)){
            callPhone(riderTele,"授予相关权限，方可联系配送员",REQUEST_PERMISSIONS_CALL_SENDER);
        } else {
            Toast.makeText(this, "暂无配送员电话", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 联系商家
     */
    private void contactMerchant() {
        // Uses the service phone kept by handleOrderInforRespond. It is empty until a response
        // supplies it, and then only a toast is shown.
        if (!TextUtils.isEmpty(kefuTel)){
            callPhone(kefuTel,"授予相关权限，方可联系客服",REQUEST_PERMISSIONS_CALL_SERVICE);
        } else {
            Toast.makeText(this, "暂无客服电话", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the dialer with the number once CALL_PHONE is granted. Otherwise it asks for the
     * permission and lets onRequestPermissionsResult continue, using requestCode to pick the
     * number.
     */
    private void callPhone(String number, String content, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
            // The rationale check runs right after the request. When the system reports that an
            // explanation is due, content is shown as a toast next to the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(OrderInforActivity.this, content, Toast.LENGTH_LONG).show();
            }
        } else {
            if (!TextUtils.isEmpty(number)) {
                // ACTION_DIAL only opens the dialer with the tel: number filled in; the user still
                // has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CALL_SERVICE:
                boolean flagService = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            flagService = flagService && false;
                        } else {
                            flagService = flagService && true;
                        }
                    }
                } else {
                    flagService = false;
                }

                // When granted, the contact handler is called again; it now passes the permission
                // check and opens the dialer.
                if (flagService) {//同意了
                    contactMerchant();
                } else {
                    // When refused, the dialer is still opened with the number, as long as one is
                    // known.
                    if (!TextUtils.isEmpty(kefuTel)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefuTel));
                        startActivity(intent);
                    }
                }
                break;
            case REQUEST_PERMISSIONS_CALL_SENDER:
                boolean flagSender = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            flagSender = flagSender && false;
                        } else {
                            flagSender = flagSender && true;
                        }
                    }
                } else {
                    flagSender = false;
                }

                if (flagSender) {//同意了
                    contactSender();
                } else {
                    if (!TextUtils.isEmpty(riderTele)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + riderTele));
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The bottom button is disabled on each tap. Coming back from a screen it opened lands here
     * and enables it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btHandIn.setEnabled(true);
    }

    /**
     * Disables the button first so a double tap cannot start two actions. Confirming receipt
     * enables it again in its callbacks; the other cases rely on onResume. States 1, 2, 5, 7 and 8
     * hide the bottom bar, so they have no branch.
     */
    private void handIn() {
        btHandIn.setEnabled(false);
        switch (currentType){
            case 0:
                payOrder();
                break;
            case 3:
                receiveOrder();
                break;
            case 4:
                commentOrder();
                break;
            case 6:
                deleteOrder();
                break;
            case 9:
                receiveOrder();
                break;
        }
    }

    /**
     * 订单评价
     */
    private void commentOrder() {
        // Hands the comment screen the order id and the loaded item list, which is null before the
        // first successful load.
        Intent commentintIntent = new Intent(this, CommentingActivity.class);
        commentintIntent.putExtra("orderID",orderID);
        commentintIntent.putExtra("orderList",orderInforRespondItemArrayList);
        startActivity(commentintIntent);
    }

    /**
     * 确认收货
     */
    private void receiveOrder() {
        // Posts a confirm-receipt request for orderID while a loading popup blocks touches and the
        // back key. Both callbacks hide the popup and enable the button again on the UI thread
        // before they look at the result.
        showWaitting("确认收货中...");

        //请求
        ReceiveOrderRequest receiveOrderRequest = new ReceiveOrderRequest();
        receiveOrderRequest.setId(orderID);
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("json", JSONUtils.parseJSON(receiveOrderRequest));

        Log.e("[Request]","[ReceiveOrderRequest][json]" + paramsMap.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", paramsMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the popup is hidden and the button enabled, since no new
                        // screen will trigger onResume.
                        hideWaitting();
                        btHandIn.setEnabled(true);
                        Toast.makeText(OrderInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]","[ReceiveOrderRespond][result]"+result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        btHandIn.setEnabled(true);

                        ReceiveOrderRespond receiveOrderRespond = JSONUtils.parseJSON(result, ReceiveOrderRespond.class);
                        if (receiveOrderRespond != null) {
                            //0为成功，1为失败
                            String resultFlag = receiveOrderRespond.getResult();
                            // As with the detail call, "0" is success and "1" shows the server
                            // note; other values only leave the popup hidden.
                            switch (resultFlag) {
                                case "0":
                                    handleReceiveOrderRespond(receiveOrderRespond);
                                    break;
                                case "1":
                                    Toast.makeText(OrderInforActivity.this, receiveOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else{
                            Toast.makeText(OrderInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * After a confirmed receipt the details are reloaded through the refresh view, so the new
     * server status redraws the labels and buttons and updates currentType.
     */
    private void handleReceiveOrderRespond(ReceiveOrderRespond receiveOrderRespond) {
        if (xRVRefresh != null){
            Toast.makeText(this, "确认收货成功", Toast.LENGTH_SHORT).show();
            xRVRefresh.startRefresh();
        }
    }

    private void payOrder() {
        // The extra named orderID carries orderNum and the money carries payMoney, both from the
        // last detail response and null before it. payFor is sent as the constant 2.
        Intent payIntent = new Intent(this, PayActivity.class);
        payIntent.putExtra("payFor",2);
        payIntent.putExtra("orderID",orderNum);
        payIntent.putExtra("money",payMoney);
        startActivity(payIntent);

    }


    /**
     * Hides the soft keyboard from the focused view, if there is one, then shows the loading
     * popup. A popup that is already showing is kept as it is, and its text is not changed to the
     * new hint.
     */
    private void showWaitting(String hint) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The popup cannot be closed by an outside touch or the back key, so only hideWaitting
        // removes it.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading(hint).show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading(hint).show();
            }
        }
    }
    /**
     * Clearing the field after dismiss lets the next showWaitting build a fresh popup with its own
     * hint.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }
}
