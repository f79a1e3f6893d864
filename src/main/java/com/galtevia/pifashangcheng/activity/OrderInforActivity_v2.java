/*
 * Shows one order's details. The order id and a status code come in through the launching intent's
 * extras, and that status first sets the header text, the side action, the rider panel and the
 * bottom button. A pull-to-refresh then loads the full order from the server and redraws the
 * screen from the reply. The refresh listener is the only caller of getOrderInforData, and each
 * reply with a status replaces currentType, so right() and handIn() act on the most recently
 * loaded state. The bottom button can pay, confirm receipt, delete or open the comment screen, and
 * two phone links open the dialer for the service number or the rider after a CALL_PHONE
 * permission check. Network calls go through NetWorkUtils with OkHttp callbacks, and their results
 * are passed back to the UI thread before any view is touched.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.GoodsSpecificationAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.GoodsSpecification;
import com.galtevia.pifashangcheng.request.OrderDeleteRequest;
import com.galtevia.pifashangcheng.request.OrderInforRequest;
import com.galtevia.pifashangcheng.request.ReceiveOrderRequest;
import com.galtevia.pifashangcheng.respond.OrderDeleteRespond;
import com.galtevia.pifashangcheng.respond.OrderInforRespond_v2;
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

public class OrderInforActivity_v2 extends BaseActivity {

    /**
     * Request codes passed to requestPermissions, so onRequestPermissionsResult can tell whether
     * the dial was for the service number (0) or the rider (1).
     */
    private static final int REQUEST_PERMISSIONS_CALL_SERVICE = 0;
    private static final int REQUEST_PERMISSIONS_CALL_SENDER = 1;

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Pull-to-refresh container. Starting a refresh on it is the only way the order is fetched
     * from the server.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.tv_quan)
    TextView tvQuan;
    @BindView(R.id.ll_quan)
    LinearLayout llQuan;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.ll_note)
    LinearLayout llNote;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.tv_orderID)
    TextView tvOrderID;
    @BindView(R.id.ll_orderID)
    LinearLayout llOrderID;
    @BindView(R.id.tv_orderCreateTime)
    TextView tvOrderCreateTime;
    @BindView(R.id.ll_orderCreateTime)
    LinearLayout llOrderCreateTime;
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
    @BindView(R.id.tv_orderFinishTime)
    TextView tvOrderFinishTime;
    @BindView(R.id.ll_orderFinishTime)
    LinearLayout llOrderFinishTime;
    /**
     * Bar holding the bottom action button. Each status shows or hides it, and handIn() switches
     * on currentType to pick the action.
     */
    @BindView(R.id.ll_handIn)
    LinearLayout llHandIn;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_senderName)
    TextView tvSenderName;
    @BindView(R.id.tv_senderAddress)
    TextView tvSenderAddress;
    @BindView(R.id.tv_contactMerchant)
    TextView tvContactMerchant;
    @BindView(R.id.tv_contactSender)
    TextView tvContactSender;
    /**
     * Rider panel with name, address and the contact-rider link. It is shown only for states where
     * the order has been handed to delivery or has finished.
     */
    @BindView(R.id.ll_sender)
    LinearLayout llSender;

    /**
     * Item list behind the adapter. It is created once and afterwards only cleared and refilled,
     * because the adapter keeps this same instance and would not see a replacement list.
     */
    private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
    private GoodsSpecificationAdapter goodsSpecificationAdapter;
    private boolean isRuningAnimOut;
    /**
     * Loading popup shown during the delete and confirm-receipt calls. It is null whenever no
     * popup is up, and showWaitting uses that to decide whether to build a new one.
     */
    private BasePopupView waitingPopupView;

    /**
     * Read from shared preferences under the key "uid". It is null if that key was never stored.
     */
    private String userID;
    /**
     * Order id from the intent extras. It is sent in every request and passed to the cancel,
     * refund and comment screens, and it stays null if the extra is missing.
     */
    private String orderID;
    /**
     * Order status code, handled for 0 to 9. It is -1 when extras exist without orderType and
     * keeps the field default 0 when there are no extras at all. The server status later replaces
     * it.
     */
    private int currentType;

    /**
     * Values copied from the last order reply. Each holds whatever the getter returned, so all are
     * null before the first successful load. The click handlers later read several of them, such
     * as kefuTel and riderTele for dialing, orderNum and payMoney for payment, and shopName and
     * shopImage for the comment screen.
     */
    private String telephone;
    private String name;
    private String address;
    private String label;
    private String shopName;
    private String shopImage;
    private String kefuTel;
    private String dxMoney;
    private String yhMoney;
    private String payMoney;
    private String payMethod;
    private String status;
    private String psMethod;
    private String remark;
    private String orderNum;
    private String adtime;
    private String payTime;
    private String jiedanTime;
    private String fahuoTime;
    private String shouhuoTime;
    private String wanchengTime;
    private String content;
    private String proDesc;
    private String applyTime;
    private String checkTime;
    private String riderTele;
    private String riderName;
    private String fahuoAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_infor);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout. initView comes after binding, so any hook it reaches sees bound views.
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
        // Runs the local setup before the server load, so the status passed in the intent is
        // visible while the request is in flight.
        initOrderInfor();
    }

    private void initTopBar() {

    }

    private void initOrderInfor() {
        initOrderInforFromLocal();
        // Only starts the refresh. The request itself is sent from the refresh listener.
        initOrderInforFromServer();
    }

    private void initOrderInforFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Only pull-down refresh is enabled. All items come in one reply, so load-more stays off.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void getSharedPreferencesData() {
        // Shared preferences file named by the config string resource, read in private mode.
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), MODE_PRIVATE).getString("uid", null);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing here runs, so currentType keeps 0 and orderID stays null.
        if (bundle != null) {
            //获取订单类型
            currentType = bundle.getInt("orderType", -1);
            // Same status table as in handleOrderInforRespond_v2, and the two switches must stay
            // in step. A code outside 0 to 9, such as -1, matches no case and leaves the views as
            // the layout defines them.
            switch (currentType) {
                case 0:   //待付款
                    tvState.setText("待付款");
                    tvRight.setText("取消订单");
                    llSender.setVisibility(View.GONE);
                    btHandIn.setText("立即付款");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
                case 1:  //待接单
                    tvState.setText("待接单");
                    tvRight.setText("申请退款");
                    llSender.setVisibility(View.GONE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 2: //待发货
                    tvState.setText("待发货");
                    tvRight.setText("申请退款");
                    llSender.setVisibility(View.GONE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 3:   //待收货
                    tvState.setText("商品配送中，请耐心等待");
                    tvRight.setText("申请退款");
                    llSender.setVisibility(View.VISIBLE);
                    btHandIn.setText("确认收货");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
                case 4:  //待评价
                    tvState.setText("待评价");
                    // From state 4 on, the side text is hidden with INVISIBLE, which keeps its
                    // space in the top bar rather than removing it.
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    btHandIn.setText("立即评价");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
                case 5:   //已完成
                    tvState.setText("已完成");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 6:   //已取消
                    tvState.setText("已取消");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.GONE);
                    btHandIn.setText("删除订单");
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 7:   //退款中
                    tvState.setText("退款中");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.GONE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                case 8: //已退款
                    tvState.setText("已退款");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    llHandIn.setVisibility(View.GONE);
                    break;
                // State 9 is a rejected refund request. It offers the same confirm-receipt button
                // as state 3.
                case 9:
                    tvState.setText("退款申请审核失败");
                    tvRight.setVisibility(View.INVISIBLE);
                    llSender.setVisibility(View.VISIBLE);
                    btHandIn.setText("确认收货");
                    llHandIn.setVisibility(View.VISIBLE);
                    break;
            }
            //获取订单ID
            orderID = bundle.getString("orderID", null);
        }
    }

    private void initOrderInforFromServer() {
        // startRefresh shows the header, and through the listener from setListener it leads to
        // getOrderInforData. The load therefore depends on that listener being registered.
        xRVRefresh.startRefresh();
    }

    private void getOrderInforData() {
        // The request object is turned into JSON and sent as one form field named json. The delete
        // and receive requests use the same format.
        OrderInforRequest orderInforRequest = new OrderInforRequest();
        orderInforRequest.setOrderId(orderID);

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(orderInforRequest));
        Log.e("[Request]", "[OrderInforRequest][json]" + params.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so every view update is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure stops the header with false, a reply stops it with true.
                        // Load-more is stopped in both cases even though it is disabled.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(OrderInforActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, because string() is blocking I/O
                // that must not run on the UI thread. Only the finished text is handed to the
                // Runnable.
                final String result = response.body().string();
                Log.e("[Response]", "[OrderInforRespond_v2][result]" + result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // A reply that does not parse is reported like a network error. Result "0"
                        // applies the order, "1" shows the server's note, and any other code
                        // leaves the screen unchanged with no message.
                        OrderInforRespond_v2 orderInforRespond_v2 = JSONUtils.parseJSON(result, OrderInforRespond_v2.class);
                        if (orderInforRespond_v2 != null) {
                            String respondResult = orderInforRespond_v2.getResult();
                            switch (respondResult) {
                                case "0":
                                    handleOrderInforRespond_v2(orderInforRespond_v2);
                                    break;
                                case "1":
                                    Toast.makeText(OrderInforActivity_v2.this, orderInforRespond_v2.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(OrderInforActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies each value of the reply into a field and the views. For most text fields an empty
     * value leaves the previous text in place, while the tag, coupon row, order-number row and
     * time rows are hidden when their value is empty.
     */
    private void handleOrderInforRespond_v2(OrderInforRespond_v2 orderInforRespond_v2) {
        if (orderInforRespond_v2 != null) {
            name = orderInforRespond_v2.getName();
            if (!TextUtils.isEmpty(name)) {
                tvNickname.setText(name);
            }
            telephone = orderInforRespond_v2.getTelephone();
            if (!TextUtils.isEmpty(telephone)) {
                tvPhone.setText(telephone);
            }
            address = orderInforRespond_v2.getAddress();
            if (!TextUtils.isEmpty(address)) {
                tvAddress.setText(address);
            }
            label = orderInforRespond_v2.getLabel();
            if (!TextUtils.isEmpty(label)) {
                // The tag is made visible again when a label arrives, so a later reply can bring
                // it back after it was hidden.
                tvTag.setText(label);
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            shopName = orderInforRespond_v2.getShopName();
            if (!TextUtils.isEmpty(shopName)) {
                tvTitle.setText(shopName);
            }
            shopImage = orderInforRespond_v2.getShopImage();
            if (!TextUtils.isEmpty(shopImage)) {
            }
            kefuTel = orderInforRespond_v2.getKefuTel();
            if (!TextUtils.isEmpty(kefuTel)) {
            }
            dxMoney = orderInforRespond_v2.getDxMoney();
            if (!TextUtils.isEmpty(dxMoney)) {
                tvScore.setText(dxMoney);
            }
            yhMoney = orderInforRespond_v2.getYhMoney();
            if (!TextUtils.isEmpty(yhMoney)) {
                tvQuan.setText(yhMoney);
            } else {
                // Hides the coupon row when no discount amount comes back.
                llQuan.setVisibility(View.GONE);
            }
            payMoney = orderInforRespond_v2.getPayMoney();
            if (!TextUtils.isEmpty(payMoney)) {
                tvPrice.setText(payMoney);
            }
            payMethod = orderInforRespond_v2.getPayMethod();
            if (!TextUtils.isEmpty(payMethod)) {
                // Maps payMethod to a label: "0" is balance payment, "1" is WeChat Pay, and any
                // other value, such as "2", is Alipay.
                tvPay.setText("0".equals(payMethod) ? "余额支付" : ("1".equals(payMethod) ? "微信支付" : "支付宝支付"));
            }
            status = orderInforRespond_v2.getStatus();
            if (!TextUtils.isEmpty(status)) {
                // The server status replaces the code taken from the intent, so later taps act on
                // the fresh state. For example, status "4" sets currentType to 4 and shows the
                // comment button.
                currentType = Integer.parseInt(status);
                switch (currentType) {
                    case 0:   //待付款
                        tvState.setText("待付款");
                        tvRight.setText("取消订单");
                        llSender.setVisibility(View.GONE);
                        btHandIn.setText("立即付款");
                        llHandIn.setVisibility(View.VISIBLE);
                        break;
                    case 1:  //待接单
                        tvState.setText("待接单");
                        tvRight.setText("申请退款");
                        llSender.setVisibility(View.GONE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 2: //待发货
                        tvState.setText("待发货");
                        tvRight.setText("申请退款");
                        llSender.setVisibility(View.GONE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 3:   //待收货
                        tvState.setText("商品配送中，请耐心等待");
                        tvRight.setText("申请退款");
                        llSender.setVisibility(View.VISIBLE);
                        btHandIn.setText("确认收货");
                        llHandIn.setVisibility(View.VISIBLE);
                        break;
                    case 4:  //待评价
                        tvState.setText("待评价");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.VISIBLE);
                        btHandIn.setText("立即评价");
                        llHandIn.setVisibility(View.VISIBLE);
                        break;
                    case 5:   //已完成
                        tvState.setText("已完成");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.VISIBLE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 6:   //已取消
                        tvState.setText("已取消");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.GONE);
                        btHandIn.setText("删除订单");
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 7:   //退款中
                        tvState.setText("退款中");
                        tvRight.setVisibility(View.INVISIBLE);
                        llSender.setVisibility(View.GONE);
                        llHandIn.setVisibility(View.GONE);
                        break;
                    case 8: //已退款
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
                }
            }
            psMethod = orderInforRespond_v2.getPsMethod();
            //0-自提、其他-配送
            if (!TextUtils.isEmpty(psMethod) && "0".equals(psMethod)) {
                tvSend.setText("自提");
                // Clears and hides the delivery time, so a time from an earlier reply does not
                // stay on screen.
                tvSendTime.setText("");
                tvSendTime.setVisibility(View.GONE);
            } else {
                tvSend.setText("配送");
                // psTime is kept only in the view. When it is empty the previous text stays, but
                // the view is still shown.
                String psTime = orderInforRespond_v2.getPsTime();
                if (!TextUtils.isEmpty(psTime)) {
                    tvSendTime.setText(psTime);
                }
                tvSendTime.setVisibility(View.VISIBLE);
            }
            remark = orderInforRespond_v2.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                tvNote.setText(remark);
            }
            // The order number and the six timestamps below follow the same rule: the row shows
            // the text when there is one and is hidden when empty, so rows for steps the order has
            // not reached disappear.
            orderNum = orderInforRespond_v2.getOrderNum();
            if (!TextUtils.isEmpty(orderNum)) {
                tvOrderID.setText(orderNum);
                llOrderID.setVisibility(View.VISIBLE);
            } else {
                llOrderID.setVisibility(View.GONE);
            }
            adtime = orderInforRespond_v2.getAdtime();
            if (!TextUtils.isEmpty(adtime)) {
                tvOrderCreateTime.setText(adtime);
                llOrderCreateTime.setVisibility(View.VISIBLE);
            } else {
                llOrderCreateTime.setVisibility(View.GONE);
            }
            payTime = orderInforRespond_v2.getPayTime();
            if (!TextUtils.isEmpty(payTime)) {
                tvOrderPayTime.setText(payTime);
                llOrderPayTime.setVisibility(View.VISIBLE);
            } else {
                llOrderPayTime.setVisibility(View.GONE);
            }
            jiedanTime = orderInforRespond_v2.getJiedanTime();
            if (!TextUtils.isEmpty(jiedanTime)) {
                tvOrderAcceptTime.setText(jiedanTime);
                llOrderAcceptTime.setVisibility(View.VISIBLE);
            } else {
                llOrderAcceptTime.setVisibility(View.GONE);
            }
            fahuoTime = orderInforRespond_v2.getFahuoTime();
            if (!TextUtils.isEmpty(fahuoTime)) {
                tvOrderSendTime.setText(fahuoTime);
                llOrderSendTime.setVisibility(View.VISIBLE);
            } else {
                llOrderSendTime.setVisibility(View.GONE);
            }
            shouhuoTime = orderInforRespond_v2.getShouhuoTime();
            if (!TextUtils.isEmpty(shouhuoTime)) {
                tvOrderReceiveTime.setText(shouhuoTime);
                llOrderReceiveTime.setVisibility(View.VISIBLE);
            } else {
                llOrderReceiveTime.setVisibility(View.GONE);
            }
            wanchengTime = orderInforRespond_v2.getWanchengTime();
            if (!TextUtils.isEmpty(wanchengTime)) {
                tvOrderFinishTime.setText(wanchengTime);
                llOrderFinishTime.setVisibility(View.VISIBLE);
            } else {
                llOrderFinishTime.setVisibility(View.GONE);
            }
            content = orderInforRespond_v2.getContent();
            if (!TextUtils.isEmpty(content)) {
            }
            proDesc = orderInforRespond_v2.getProDesc();
            if (!TextUtils.isEmpty(proDesc)) {
            }
            ArrayList<String> imageList = orderInforRespond_v2.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
            }
            applyTime = orderInforRespond_v2.getApplyTime();
            if (!TextUtils.isEmpty(applyTime)) {
            }
            checkTime = orderInforRespond_v2.getCheckTime();
            if (!TextUtils.isEmpty(checkTime)) {
            }
            riderTele = orderInforRespond_v2.getRiderTele();
            if (!TextUtils.isEmpty(riderTele)) {
            }
            riderName = orderInforRespond_v2.getRiderName();
            if (!TextUtils.isEmpty(riderName)) {
                tvSenderName.setText(riderName);
            }
            fahuoAddr = orderInforRespond_v2.getFahuoAddr();
            if (!TextUtils.isEmpty(fahuoAddr)) {
                tvSenderAddress.setText(fahuoAddr);
            }
            // This local list has the same name as the field and hides it here. setOrderData
            // copies its entries into the field.
            ArrayList<GoodsSpecification> goodsSpecificationArrayList = orderInforRespond_v2.getDataList();
            if (goodsSpecificationArrayList != null && !goodsSpecificationArrayList.isEmpty()) {
                setOrderData(goodsSpecificationArrayList);
            } else {
                // With a null or empty item list, the shown items are emptied and a toast says
                // there are no order details.
                clearList();
                Toast.makeText(this, "暂无订单详情", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rebuilds the field list from the reply and drops any item whose ggId equals an earlier one.
     * For example, items with ggIds A, B, A become A, B, in first-seen order.
     */
    private void setOrderData(ArrayList<GoodsSpecification> goodsSpecificationArrayList) {
        // Nothing happens if the list view is not bound.
        if (lvContent != null) {
            if (this.goodsSpecificationArrayList == null) {
                this.goodsSpecificationArrayList = new ArrayList<>();
            }
            // Clearing first makes a refresh replace the items instead of adding to them, so
            // duplicates are only checked within one reply.
            this.goodsSpecificationArrayList.clear();

            // Add only specifications whose ggId is not in the list yet
            boolean isNew;
            // Each incoming item is compared with every item kept so far, so the cost grows with
            // the square of the item count.
            for (GoodsSpecification goodsSpecification1 : goodsSpecificationArrayList) {
                isNew = true;
                for (GoodsSpecification goodsSpecification2 : this.goodsSpecificationArrayList) {
                    if (goodsSpecification2.getGgId().equals(goodsSpecification1.getGgId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    this.goodsSpecificationArrayList.add(goodsSpecification1);
                }
            }

            // The adapter is built on the first load with the field list. Later loads change that
            // same list in place and only notify.
            if (goodsSpecificationAdapter == null) {
                goodsSpecificationAdapter = new GoodsSpecificationAdapter(this, R.layout.item_order_infor_list, this.goodsSpecificationArrayList);
                lvContent.setAdapter(goodsSpecificationAdapter);
            } else {
                goodsSpecificationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Only onRefresh() does work. The other callbacks are empty because load-more is off.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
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
     * Empties the shown items and keeps the same list instance for the adapter. When no adapter
     * exists yet there is nothing to redraw.
     */
    private void clearList() {
        if (goodsSpecificationArrayList != null) {
            if (!goodsSpecificationArrayList.isEmpty()) {
                goodsSpecificationArrayList.clear();
            }
        }
        if (goodsSpecificationAdapter != null) {
            goodsSpecificationAdapter.notifyDataSetChanged();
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

    @OnClick({R.id.ll_left, R.id.tv_right, R.id.tv_contactMerchant, R.id.tv_contactSender, R.id.bt_handIn})
    public void onViewClicked(View view) {
        // ButterKnife sends taps on the five ids in the annotation here.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                right();
                break;
            case R.id.tv_contactMerchant:
                contactMerchant();
                break;
            case R.id.tv_contactSender:
                contactSender();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    private void right() {
        // The side text acts only for states 0 to 3: state 0 cancels and states 1 to 3 ask for a
        // refund. For states 4 to 9 it is hidden and the tap does nothing.
        switch (currentType) {
            case 0:   //待付款
                cancleOrder();
                break;
            case 1:  //待接单
            case 2: //待发货
            case 3:   //待收货
                applyRefund();
                break;
            case 4:  //待评价
            case 5:   //已完成
            case 6:   //已取消
            case 7:   //退款中
            case 8: //已退款
            case 9: //退款申请审核失败
                break;
        }
    }

    private void cancleOrder() {
        // Cancelling is done on another screen. This screen shows the new state only after a later
        // refresh.
        Intent intent = new Intent(this, CancelOrderActivity.class);
        intent.putExtra("orderID", orderID);
        startActivity(intent);
    }

    private void deleteOrder() {
        // The popup is closed by hideWaitting on every outcome below, which also re-enables the
        // action button.
        showWaitting("删除订单中...");
        OrderDeleteRequest orderDeleteRequest = new OrderDeleteRequest();
        orderDeleteRequest.setOrderId(orderID);

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(orderDeleteRequest));
        Log.e("[Request]", "[OrderDeleteRequest][json]" + params.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        Toast.makeText(OrderInforActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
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
                        hideWaitting();
                        // Same handling as the order reply: a reply that does not parse counts as
                        // a network error, "0" succeeds and "1" shows the server's note.
                        OrderDeleteRespond orderDeleteRespond = JSONUtils.parseJSON(result, OrderDeleteRespond.class);
                        if (orderDeleteRespond != null) {
                            String respondResult = orderDeleteRespond.getResult();
                            switch (respondResult) {
                                case "0":
                                    handleOrderDeleteRespond(orderDeleteRespond);
                                    break;
                                case "1":
                                    Toast.makeText(OrderInforActivity_v2.this, orderDeleteRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(OrderInforActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void handleOrderDeleteRespond(OrderDeleteRespond orderDeleteRespond) {
        Toast.makeText(this, "订单已删除", Toast.LENGTH_LONG).show();
        // After deletion the order list screen is opened with orderType 0. This screen is not
        // finished here.
        Intent intent = new Intent(this, OrderActivity_v2.class);
        intent.putExtra("orderType", 0);
        startActivity(intent);
    }

    private void applyRefund() {
        Intent intent = new Intent(this, ApplyRefundActivity.class);
        intent.putExtra("orderID", orderID);
        // Passes the item list from the last successful load.
        intent.putExtra("orderList", goodsSpecificationArrayList);
        startActivity(intent);
    }

    private void contactSender() {
        // Offers to dial only when the last reply supplied a rider number. kefuTel is handled the
        // same way in contactMerchant.
        if (!TextUtils.isEmpty(riderTele)) {
            callPhone(riderTele, "授予相关权限，方可联系配送员", REQUEST_PERMISSIONS_CALL_SENDER);
        } else {
            Toast.makeText(this, "暂无配送员电话", Toast.LENGTH_LONG).show();
        }
    }

    private void contactMerchant() {
        if (!TextUtils.isEmpty(kefuTel)) {
            callPhone(kefuTel, "授予相关权限，方可联系客服", REQUEST_PERMISSIONS_CALL_SERVICE);
        } else {
            Toast.makeText(this, "暂无客服电话", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With CALL_PHONE granted, it opens the dialer with the number filled in through ACTION_DIAL.
     * Otherwise it asks for the permission under the given code, and the follow-up happens in
     * onRequestPermissionsResult.
     */
    private void callPhone(String phoneNumber, String tipContent,int permissionCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, permissionCode);
            // shouldShowRequestPermissionRationale is true when the user denied the permission
            // earlier without choosing not to be asked again, so the hint only appears on repeated
            // requests.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, tipContent, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as true and is ANDed with each result. An empty results array, which the system
        // delivers when the request is interrupted, counts as refused.
        boolean isAllPermissionsGranted = true;
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CALL_SERVICE:
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        isAllPermissionsGranted = isAllPermissionsGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
                    }
                } else {
                    isAllPermissionsGranted = false;
                }
                if (isAllPermissionsGranted) {
                    // On grant the contact method runs again, now passes the permission check and
                    // opens the dialer.
                    contactMerchant();
                } else {
                    // When refused, the dialer is still opened with the number, since ACTION_DIAL
                    // only fills in the number and the user places the call.
                    if (!TextUtils.isEmpty(kefuTel)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefuTel));
                        startActivity(intent);
                    }
                }
                break;
            case REQUEST_PERMISSIONS_CALL_SENDER:
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        isAllPermissionsGranted = isAllPermissionsGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
                    }
                } else {
                    isAllPermissionsGranted = false;
                }
                if (isAllPermissionsGranted) {
                    contactSender();
                } else {
                    if (!TextUtils.isEmpty(riderTele)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + riderTele));
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the action button when returning from the pay or comment screen, which handIn
        // left disabled.
        btHandIn.setEnabled(true);
    }

    private void handIn() {
        // Disabling first stops a second tap from starting a duplicate action. The button is
        // enabled again by hideWaitting after network actions, by handleReceiveOrderRespond, or by
        // onResume after another screen. States 1, 2, 5, 7 and 8 match no case, and the button bar
        // is hidden in those states.
        btHandIn.setEnabled(false);
        switch (currentType) {
            case 0:   //待付款
                payOrder();
                break;
            // States 3 and 9 both confirm receipt through the server.
            case 3:
                receiveOrder();
                break;
            case 6:
                deleteOrder();
                break;
            case 4:
                commentOrder();
                break;
            case 9:
                receiveOrder();
                break;
        }
    }

    private void commentOrder() {
        Intent intent = new Intent(this, CommentingActivity.class);
        intent.putExtra("orderID",orderID);
        // Passes the item list and shop details from the last reply, so the comment screen can
        // list the items and show the shop.
        intent.putExtra("orderList",goodsSpecificationArrayList);
        intent.putExtra("shopName",shopName);
        intent.putExtra("shopImage",shopImage);
        Log.e("orderRespondItem","[ShopName]"+shopName);
        Log.e("orderRespondItem","[ShopImage]"+shopImage);
        startActivity(intent);
    }

    private void receiveOrder() {
        // Same request and reply flow as deleteOrder. The order id goes in the request's id field
        // here.
        showWaitting("确认收货中...");
        ReceiveOrderRequest receiveOrderRequest = new ReceiveOrderRequest();
        receiveOrderRequest.setId(orderID);

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(receiveOrderRequest));
        Log.e("[Request]", "[ReceiveOrderRequest][json]" + params.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        Toast.makeText(OrderInforActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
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
                        hideWaitting();
                        // A reply that does not parse counts as a network error, "0" succeeds and
                        // "1" shows the server's note. hideWaitting has already re-enabled the
                        // button.
                        ReceiveOrderRespond receiveOrderRespond = JSONUtils.parseJSON(result, ReceiveOrderRespond.class);
                        if (receiveOrderRespond != null) {
                            String respondResult = receiveOrderRespond.getResult();
                            switch (respondResult) {
                                case "0":
                                    handleReceiveOrderRespond(receiveOrderRespond);
                                    break;
                                case "1":
                                    Toast.makeText(OrderInforActivity_v2.this, receiveOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(OrderInforActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * On success it shows a toast and reloads, so the server's next status redraws the screen. For
     * example, going from 3 to 4 turns the button into the comment action. Nothing happens if the
     * refresh view is not bound.
     */
    private void handleReceiveOrderRespond(ReceiveOrderRespond receiveOrderRespond) {
        if (xRVRefresh != null) {
            Toast.makeText(this, "确认收货成功", Toast.LENGTH_SHORT).show();
            xRVRefresh.startRefresh();
            btHandIn.setEnabled(true);
        }
    }

    private void payOrder() {
        // payFor and payFrom are fixed values read by PayActivity. orderNum and payMoney come from
        // the last reply and are null before it.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("payFor", 2);
        intent.putExtra("payFrom", 1);
        intent.putExtra("orderNum",orderNum);
        intent.putExtra("money",payMoney);
        startActivity(intent);
    }

    private void showWaitting(String message) {
        // Hides the soft keyboard of the focused view so it does not cover the popup.
        final View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built when none exists or the last one is no longer showing. If one is
        // still up, it is kept and its message is not changed.
        if (waitingPopupView == null) {
            // The popup cannot be closed by tapping outside or pressing back, so only hideWaitting
            // closes it.
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(message)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(message)
                        .show();
            }
        }
    }

    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            // Clearing the field makes the next showWaitting build a fresh popup.
            waitingPopupView = null;
        }
        // Re-enables the button that handIn disabled, after both failed and successful network
        // actions.
        btHandIn.setEnabled(true);
    }
}
