/*
 * Shows the refund progress and order details for one order. The order ID comes from the launching
 * Intent and the user ID from shared preferences. A pull-to-refresh then POSTs a JSON request, and
 * the reply fills the screen. getData does the local reads before it starts the refresh, so
 * orderID is set by the time getRefundInforData builds its request, as long as setListener has
 * already registered the refresh listener. The network callback hands the reply to the UI thread,
 * where handleOrderInforRespond_v2 writes each non-empty field into its view, hides rows whose
 * value is empty, and passes the goods to setOrderData, which keeps one list and one adapter
 * across refreshes.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.GoodsSpecificationAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.GoodsSpecification;
import com.galtevia.pifashangcheng.request.OrderInforRequest;
import com.galtevia.pifashangcheng.respond.OrderInforRespond_v2;
import com.galtevia.pifashangcheng.ui.MyListView;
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
 * The views declared here are only touched from the UI thread, because every network result is
 * posted with runOnUiThread. The private String fields keep the values of the last reply and are
 * overwritten on each refresh.
 */
public class RefundInforActivity extends BaseActivity {
    TextView tvTitle;
    LinearLayout llLeft;
    LinearLayout llRefundChecked;
    ImageView ivRefundCheck;
    TextView tvRefundCheckTime;
    TextView tvRefundCheck;
    LinearLayout llRefundFinished;
    ImageView ivRefundFinish;
    TextView tvRefundFinishTime;
    TextView tvRefundFinish;
    ImageView ivRefundApply;
    TextView tvRefundApplyTime;
    TextView tvRefundApply;
    LinearLayout llOrderRefundReason;
    TextView tvOrderRefundReason;
    TextView tvOrderPayTime;
    TextView tvOrderCreateTime;
    TextView tvOrderID;
    TextView tvOrderRefundTime;

    MyListView lvContent;
    XScrollView xSVContent;
    XRefreshView xRVRefresh;
    LinearLayout llOrderID;
    LinearLayout llOrderCreateTime;
    LinearLayout llOrderRefundTime;
    LinearLayout llOrderPayTime;
    TextView tvOrderAcceptTime;
    LinearLayout llOrderAcceptTime;
    TextView tvOrderSendTime;
    LinearLayout llOrderSendTime;
    TextView tvOrderReceiveTime;
    LinearLayout llOrderReceiveTime;
    TextView tvOrderFinishTime;
    LinearLayout llOrderFinishTime;
    TextView tvOrderCheckTime;
    LinearLayout llOrderCheckTime;
    TextView tvPrice;
    TextView tvPay;
    /**
     * Both IDs are set by getData's local step. orderID stays null when the Intent has no extras
     * or no orderID key, and userID stays null when no uid is stored.
     */
    private String userID;
    private String orderID;



    private String name;
    private String telephone;
    private String address;
    private String shopName;
    private String kefuTel;
    private String dxMoney;
    private String yhMoney;
    private String payMoney;
    private String payMethod;
    private String status;
    private String remark;
    private String orderNum;
    private String adtime;
    private String payTime;
    private String jiedanTime;
    private String fahuoTime;
    private String shouhuoTime;
    private String wanchengTime;
    private String applyTime;
    private String checkTime;
    private String content;
    private String riderTele;

    private String proDesc;

    /**
     * Holds the goods shown by lvContent. setOrderData creates it on first use and shares the same
     * object with goodsSpecificationAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
    private GoodsSpecificationAdapter goodsSpecificationAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_infor);

        //绑定初始化UI
        ButterKnife.bind(this);

        //初始化控件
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

        // Local data is read first because the request sent on refresh needs orderID.
        initRefundInfor();

    }

    private void initTopBar() {

    }

    private void initRefundInfor() {

        //从本地数据初始化Order Infor
        initRefundInforFromLocal();

        //从服务器数据初始化Order Infor
        initRefundInforFromServer();


    }

    /**
     * Only starts the refresh; the request itself is sent from the no-argument onRefresh listener
     * set in setListener, so nothing is fetched if that listener is not registered yet.
     */
    private void initRefundInforFromServer() {

        xRVRefresh.startRefresh();

    }

    private void initRefundInforFromLocal() {

        //获取Intent数据
        getBundleData();

        //获取SharedPreferences数据
        getSharedPreferencesData();


    }

    private void getSharedPreferencesData() {

        // Reads the private preferences file named by the config string; uid falls back to null
        // when absent.
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this,getString(R.string.config), Context.MODE_PRIVATE);

        userID = sp.getString("uid",null);

    }

    private void getBundleData() {

        // getExtras returns null when the Intent carries no extras, hence the check; a missing key
        // also leaves orderID null through the default argument.
        Bundle bundle = getIntent().getExtras();

        if(bundle != null){

            //获取OrderID
            orderID = bundle.getString("orderID",null);

        }


    }

    @Override
    protected void setAdapter() {


    }

    @Override
    protected void setListener() {

        // Only the no-argument onRefresh does work; the other callbacks are required by the
        // interface and left empty, so pulling to load more fetches nothing.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getRefundInforData();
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
     * Empties the shown goods and notifies the adapter, so rows from an earlier refresh disappear
     * when a reply has no goods. Both null checks make this a no-op before setOrderData has first
     * run.
     */
    private void clearList(){

        if(goodsSpecificationArrayList != null
                && !(goodsSpecificationArrayList.isEmpty())){

            goodsSpecificationArrayList.clear();

        }

        if(goodsSpecificationAdapter != null){

            goodsSpecificationAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Builds the order request, serialises it to JSON under the single form key json, and POSTs
     * it. OkHttp callbacks arrive on a background thread, so every view update below is posted
     * with runOnUiThread.
     */
    private void getRefundInforData() {

        //创建OrderInforRequest
        OrderInforRequest request = new OrderInforRequest();

        //填充OrderInforRequest
        request.setOrderId(orderID);

        // LinkedHashMap keeps insertion order for the form parameters; there is only one entry
        // here.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();

        //填充params
        params.put("json", JSONUtils.parseJSON(request));

        Log.e("[Request]","[OrderInforRequest]"+"[json]"+params.get("json"));

        NetWorkUtils.getDataFromServer(RefundInforActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failure ends the refresh as unsuccessful and closes load-more, so the
                        // user can pull again to retry.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);

                        Toast.makeText(RefundInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here on the callback thread, before posting, since string()
                // does blocking I/O and can be consumed only once; the UI Runnable sees this final
                // copy.
                final String result = response.body().string();

                Log.e("[Response]","[OrderInforRespond_v2]"+"[result]"+result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        //创建OrderInforRespond_v2
                        OrderInforRespond_v2 respond = JSONUtils.parseJSON(result,OrderInforRespond_v2.class);

                        // A null parse result is reported with the same network error text as
                        // onFailure.
                        if(respond != null){

                            //获取结果码
                            String resultCode = respond.getResult();

                            // "0" means success and "1" carries a server message in resultNote;
                            // any other code leaves the screen unchanged and shows nothing. The
                            // result must be non-null, since switching on a null String throws
                            // NullPointerException.
                            switch (resultCode){

                                case "1":

                                    Toast.makeText(RefundInforActivity.this, respond.getResultNote(), Toast.LENGTH_LONG).show();

                                    break;

                                case "0":

                                    handleOrderInforRespond_v2(respond);

                                    break;

                            }

                        }else {

                            Toast.makeText(RefundInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();

                        }



                    }
                });

            }
        });

    }

    /**
     * Copies each reply field into its member and, where a view exists for it, shows it. Several
     * fields, such as name, telephone, address and remark, are stored but not displayed.
     */
    private void handleOrderInforRespond_v2(OrderInforRespond_v2 respond) {

        if(respond != null){

            //姓名
            name = respond.getName();
            if(!TextUtils.isEmpty(name)){



            }

            //电话号码
            telephone = respond.getTelephone();
            if(!TextUtils.isEmpty(telephone)){



            }

            //地址
            address = respond.getAddress();
            if(!TextUtils.isEmpty(address)){



            }

            //店铺名称
            shopName = respond.getShopName();
            if(!TextUtils.isEmpty(shopName)){

                tvTitle.setText(shopName);

            }

            //客服电话
            kefuTel = respond.getKefuTel();
            if(!TextUtils.isEmpty(kefuTel)){



            }

            dxMoney = respond.getDxMoney();
            if(!TextUtils.isEmpty(dxMoney)){



            }

            yhMoney = respond.getYhMoney();
            if(!TextUtils.isEmpty(yhMoney)){



            }

            //付款金额
            payMoney = respond.getPayMoney();
            if(!TextUtils.isEmpty(payMoney)){

                tvPrice.setText(payMoney);

            }

            //支付方式：0余额支付，1微信支付，其余为支付宝支付
            payMethod = respond.getPayMethod();
            if(!TextUtils.isEmpty(payMethod)){

                // Example: payMethod "0" shows balance payment, "1" shows WeChat Pay, and any
                // other non-empty value, such as "2", falls through to Alipay.
                String payMethodInfor = "0".equals(payMethod)?"余额支付":"1".equals(payMethod)?"微信支付":"支付宝支付";

                tvPay.setText(payMethodInfor);

            }


            //状态码
            status = respond.getStatus();
            if(!TextUtils.isEmpty(status)){

                // status must be numeric text, since parseInt throws NumberFormatException
                // otherwise. Only 7, 8 and 9 relabel the three steps: 7 means merchant review is
                // in progress, 8 means reviewed and refunded, 9 means reviewed and refund failed.
                // Any other code keeps the layout's own texts.
                int statusCode = Integer.parseInt(status);

                switch (statusCode){

                    case 9:

                        tvRefundApply.setText("退款申请");
                        tvRefundCheck.setText("商家已审核");
                        tvRefundFinish.setText("退款失败");

                        break;

                    case 8:

                        tvRefundApply.setText("退款申请");
                        tvRefundCheck.setText("商家已审核");
                        tvRefundFinish.setText("退款完成");

                        break;

                    case 7:

                        tvRefundApply.setText("退款申请");
                        tvRefundCheck.setText("商家审核中");
                        tvRefundFinish.setText("退款完成");

                        break;

                }

            }

            //备注
            remark = respond.getRemark();
            if(!TextUtils.isEmpty(remark)){



            }

            //订单编号
            orderNum = respond.getOrderNum();
            // Each detail row from here on follows one rule. A non-empty value sets the text and
            // shows the row; an empty or null value hides the whole row, which also hides a row
            // filled by a previous refresh.
            if(!TextUtils.isEmpty(orderNum)){

                tvOrderID.setText(orderNum);

                llOrderID.setVisibility(View.VISIBLE);

            }else {

                llOrderID.setVisibility(View.GONE);

            }

            //交易添加时间
            adtime = respond.getAdtime();
            if(!TextUtils.isEmpty(adtime)){

                tvOrderCreateTime.setText(adtime);

                llOrderCreateTime.setVisibility(View.VISIBLE);

            }else{

                llOrderCreateTime.setVisibility(View.GONE);

            }

            //支付完成时间
            payTime = respond.getPayTime();
            if(!TextUtils.isEmpty(payTime)){

                tvOrderPayTime.setText(payTime);

                llOrderPayTime.setVisibility(View.VISIBLE);

            }else {

                llOrderPayTime.setVisibility(View.GONE);

            }

            //接单时间
            jiedanTime = respond.getJiedanTime();
            if(!TextUtils.isEmpty(jiedanTime)){

                tvOrderAcceptTime.setText(jiedanTime);

                llOrderAcceptTime.setVisibility(View.VISIBLE);

            }else {

                llOrderAcceptTime.setVisibility(View.GONE);

            }

            //发货时间
            fahuoTime = respond.getFahuoTime();
            if(!TextUtils.isEmpty(fahuoTime)){

                tvOrderSendTime.setText(fahuoTime);

                llOrderSendTime.setVisibility(View.VISIBLE);

            }else {

                llOrderSendTime.setVisibility(View.GONE);

            }

            //收货时间
            shouhuoTime = respond.getShouhuoTime();
            if(!TextUtils.isEmpty(shouhuoTime)){

                tvOrderReceiveTime.setText(shouhuoTime);

                llOrderReceiveTime.setVisibility(View.VISIBLE);

            }else {

                llOrderReceiveTime.setVisibility(View.GONE);

            }

            //完成时间
            wanchengTime = respond.getWanchengTime();

            if(!TextUtils.isEmpty(wanchengTime)){

                tvOrderFinishTime.setText(wanchengTime);

                llOrderFinishTime.setVisibility(View.VISIBLE);

            }else {

                llOrderFinishTime.setVisibility(View.GONE);

            }

            //商品信息
            proDesc = respond.getProDesc();

            if(!TextUtils.isEmpty(proDesc)){



            }


            //图片凭证
            ArrayList<String> images = respond.getImageList();

            if(images != null && !(images.isEmpty())){



            }


            //申请时间
            applyTime = respond.getApplyTime();

            // The apply time highlights both the apply step and the check step, and both show
            // applyTime as their time; checkTime later goes onto the finish step. Example:
            // applyTime "A" with checkTime "C" shows A, A, C across the three steps.
            if(!TextUtils.isEmpty(applyTime)){

                //申请退款
                tvRefundApply.setTextColor(getResources().getColor(R.color.black));
                ivRefundApply.setSelected(true);
                tvRefundApplyTime.setText(applyTime);
                tvRefundApplyTime.setTextColor(getResources().getColor(R.color.black));

                llRefundChecked.setBackgroundResource(R.color.app_Blue);
                tvRefundCheck.setTextColor(getResources().getColor(R.color.black));
                ivRefundCheck.setSelected(true);
                tvRefundCheckTime.setText(applyTime);
                tvRefundCheckTime.setTextColor(getResources().getColor(R.color.black));

                tvOrderRefundTime.setText(applyTime);

                llOrderRefundTime.setVisibility(View.VISIBLE);

            }else {

                llOrderRefundTime.setVisibility(View.GONE);

            }

            //审核时间
            checkTime = respond.getCheckTime();

            // A non-empty checkTime highlights the third step and its connector, and shows
            // checkTime both there and in the check-time row.
            if(!TextUtils.isEmpty(checkTime)){


                llRefundFinished.setBackgroundResource(R.color.app_Blue);
                tvRefundFinish.setTextColor(getResources().getColor(R.color.black));
                ivRefundFinish.setSelected(true);
                tvRefundFinishTime.setText(checkTime);
                tvRefundFinishTime.setTextColor(getResources().getColor(R.color.black));

                tvOrderCheckTime.setText(checkTime);

                llOrderCheckTime.setVisibility(View.VISIBLE);

            }else {

                llOrderCheckTime.setVisibility(View.GONE);

            }

            //退款原因
            content = respond.getContent();
            // The refund reason row is shown only when the reply has a reason text.
            if(!TextUtils.isEmpty(content)){

                tvOrderRefundReason.setText(content);

                llOrderRefundReason.setVisibility(View.VISIBLE);

            }else {

                llOrderRefundReason.setVisibility(View.GONE);

            }

            //配送人电话
            riderTele = respond.getRiderTele();
            if(!TextUtils.isEmpty(riderTele)){



            }

            //商品列表
            ArrayList<GoodsSpecification> goodsSpecifications = respond.getDataList();

            // A non-empty goods list replaces the shown list; an empty or missing one clears it
            // and shows a no-details toast.
            if(goodsSpecifications != null && !(goodsSpecifications.isEmpty())){

               setOrderData(goodsSpecifications);

            }else {

                clearList();

                Toast.makeText(this, "暂无订单详情", Toast.LENGTH_LONG).show();

            }


        }



    }

    /**
     * Does nothing until lvContent exists. The list is cleared first so each reply replaces the
     * previous goods instead of adding to them.
     */
    private void setOrderData(ArrayList<GoodsSpecification> goodsSpecifications) {

        if(lvContent != null){

            //创建购物ArrayList
            if(goodsSpecificationArrayList == null){

                goodsSpecificationArrayList = new ArrayList<>();

            }

            goodsSpecificationArrayList.clear();

            //添加尚未存在的商品
            for(GoodsSpecification goods : goodsSpecifications){

                // Duplicates are found by reference (==), not equals. For input [a, a, b] where
                // both a entries are the same object, the list becomes [a, b]; two distinct
                // objects with equal contents are both kept.
                boolean isNew = true;

                for(GoodsSpecification newGoods : goodsSpecificationArrayList){

                    if(newGoods == goods){

                        isNew = false;

                        break;

                    }

                }

                if(isNew){

                    goodsSpecificationArrayList.add(goods);

                }

            }

            // The adapter is built once around the same list object and attached to lvContent.
            // Later calls only notify it, which works because the list was refilled in place.
            if(goodsSpecificationAdapter == null){

                goodsSpecificationAdapter = new GoodsSpecificationAdapter(this,R.layout.item_order_infor_list, goodsSpecificationArrayList);

                lvContent.setAdapter(goodsSpecificationAdapter);

            }else {

                goodsSpecificationAdapter.notifyDataSetChanged();

            }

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
     * Leaves the screen the same way as pressing back.
     */
    public void onViewClicked() {

        onBackPressed();

    }
}
