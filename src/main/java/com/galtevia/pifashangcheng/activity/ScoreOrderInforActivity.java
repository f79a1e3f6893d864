/*
 * Shows the details of one points-exchange order. The order id comes from the launching Intent's
 * "orderID" extra and the user id from the "config" preferences, then the pull-to-refresh control
 * is configured and a refresh is started. The refresh listener registered in setListener posts the
 * order id as JSON to the server. The reply is parsed on the UI thread and fills the receiver,
 * goods, delivery, exchange and order sections. Each pull-to-refresh repeats the same request and
 * rewrites the views from the newest reply.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ScoreOrderInforRequest;
import com.galtevia.pifashangcheng.respond.ScoreOrderInforRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ScoreOrderInforActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_order_create_time)
    TextView tvOrderCreateTime;
    @BindView(R.id.ll_order_pay_time)
    LinearLayout llOrderPayTime;
    @BindView(R.id.tv_order_pay_time)
    TextView tvOrderPayTime;
    @BindView(R.id.ll_order_send_time)
    LinearLayout llOrderSendTime;
    @BindView(R.id.tv_order_send_time)
    TextView tvOrderSendTime;
    @BindView(R.id.ll_order_accept_time)
    LinearLayout llOrderAcceptTime;
    @BindView(R.id.tv_order_accept_time)
    TextView tvOrderAcceptTime;
    @BindView(R.id.ll_order_receive_time)
    LinearLayout llOrderReceiveTime;
    @BindView(R.id.tv_order_receive_time)
    TextView tvOrderReceiveTime;
    @BindView(R.id.ll_order_create_time)
    LinearLayout llOrderCreateTime;
    @BindView(R.id.ll_order_id)
    LinearLayout llOrderID;
    @BindView(R.id.tv_state)
    TextView tvState;


    /**
     * Order to load, read from the Intent extra "orderID"; it stays null when the Intent carries
     * no extras, and is sent in the request either way.
     */
    private String orderID;
    /**
     * Read from the "uid" key of the config preferences; null when that key is absent.
     */
    private String userID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_order_infor_v2);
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
        // Local setup must come first: it loads orderID and configures the refresh view before the
        // refresh that sends the request is started.
        initScoreOrderInfor();
    }

    private void initTopBar() {

    }

    private void initScoreOrderInfor() {
        initScoreOrderInforFromLocal();
        initScoreOrderInforFromServer();
    }

    private void initScoreOrderInforFromServer() {
        // Starting a refresh does not fetch anything itself; the request is sent from the
        // onRefresh() callback set in setListener, so that listener must be registered for any
        // data to load.
        xRVRefresh.startRefresh();
    }

    /**
     * Builds the request body as a single form field "json" holding the serialized request, then
     * posts it asynchronously; both callbacks hand their UI work back to the main thread with
     * runOnUiThread.
     */
    private void getScoreOrderInforData() {
        //获取服务器数据请求
        ScoreOrderInforRequest scoreOrderInforRequest = new ScoreOrderInforRequest();
        scoreOrderInforRequest.setOrderId(orderID);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("json", JSONUtils.parseJSON(scoreOrderInforRequest));
        Log.e("[Request]", "[ScoreOrderInforRequest][json]" + map.get("json") + "[orderID]" + orderID);

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This callback runs off the main thread, so the refresh header is stopped
                        // and the error toast shown inside runOnUiThread; stopRefresh(false) marks
                        // the refresh as failed.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(ScoreOrderInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, because reading it is blocking
                // I/O; only the resulting string is passed into the UI runnable.
                final String result = response.body().string();
                Log.e("[Response]", "[ScoreOrderInforRespond][result]" + result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        ScoreOrderInforRespond scoreOrderInforRespond = JSONUtils.parseJSON(result, ScoreOrderInforRespond.class);
                        if (scoreOrderInforRespond != null) {
                            // Result "0" fills the views and "1" shows the server's note; any
                            // other code just ends the refresh with no message.
                            switch (scoreOrderInforRespond.getResult()) {
                                case "0":
                                    handleScoreOrderInforRespond(scoreOrderInforRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ScoreOrderInforActivity.this, scoreOrderInforRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            // Parsing returned null, so the reply is reported the same way as a
                            // network failure.
                            Toast.makeText(ScoreOrderInforActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Each reply field is copied into its view only when non-empty, so an empty field leaves
     * whatever the view showed before, the layout default or the previous refresh. The tag is the
     * one view that is explicitly hidden when its value is empty.
     */
    private void handleScoreOrderInforRespond(ScoreOrderInforRespond scoreOrderInforRespond) {
        if (scoreOrderInforRespond != null) {
            //设置收货人信息
            String receiverName = scoreOrderInforRespond.getReceiverName();
            if (!TextUtils.isEmpty(receiverName)) {
                tvNickname.setText(receiverName);
            }
            String receiverTel = scoreOrderInforRespond.getReceiverTel();
            if (!TextUtils.isEmpty(receiverTel)) {
                tvPhone.setText(receiverTel);
            }
            String receiverAddr = scoreOrderInforRespond.getReceiverAddr();
            if (!TextUtils.isEmpty(receiverAddr)) {
                tvAddress.setText(receiverAddr);
            }
            String label = scoreOrderInforRespond.getLabel();
            if (!TextUtils.isEmpty(label)) {
                tvTag.setText(label);
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            //设置商品信息
            String image = scoreOrderInforRespond.getImage();
            if (!TextUtils.isEmpty(image)) {
                // Relative image paths are made absolute by prefixing the server host; a value
                // already starting with "http", which also covers "https", is used unchanged.
                if (!image.startsWith("http")) {
                    image = "http://203.0.113.10" + image;
                }
                GlideUtils.getInstance().glideLoad(this, image, ivIcon, new RequestOptions());
            }
            String name = scoreOrderInforRespond.getName();
            if (!TextUtils.isEmpty(name)) {
                tvTitle.setText(name);
            }
            String integral = scoreOrderInforRespond.getIntegral();
            if (!TextUtils.isEmpty(integral)) {
                tvScore.setText(integral);
            }
            //设置配送信息
            String psMethod = scoreOrderInforRespond.getPsMethod();
            // Only the exact code "0" means self pickup; any other value, including null or empty,
            // falls into the delivery branch.
            if (!TextUtils.isEmpty(psMethod) && "0".equals(psMethod)) {
                //0（自提）
                tvSend.setText("自提");
                tvSendTime.setText("");
                tvSendTime.setVisibility(View.GONE);
            } else {
                //配送
                tvSend.setText("配送");
                String psTime = scoreOrderInforRespond.getPsTime();
                // When psTime is empty the earlier text stays, but the send-time view is still
                // made visible.
                if (!TextUtils.isEmpty(psTime)) {
                    tvSendTime.setText(psTime);
                }
                tvSendTime.setVisibility(View.VISIBLE);
            }
            //设置兑换信息
            String count = scoreOrderInforRespond.getCount();
            if (!TextUtils.isEmpty(count)) {
                tvCount.setText(count);
                // Total points are unit points times count, e.g. integral "20" and count "3" show
                // "60". If either is null or not an integer, parseInt throws
                // NumberFormatException, which is only logged and leaves the total view unchanged.
                try {
                    tvTotalScore.setText(String.valueOf(Integer.parseInt(integral) * Integer.parseInt(count)));
                } catch (NumberFormatException e) {
                    Log.e("[Response]", "[ScoreOrderInforRespond][integral]" + integral + "[count]" + count);
                }
            }
            //设置订单信息
            String orderNum = scoreOrderInforRespond.getOrderNum();
            if (!TextUtils.isEmpty(orderNum)) {
                tvOrderID.setText(orderNum);
            }
            String adtime = scoreOrderInforRespond.getAdtime();
            if (!TextUtils.isEmpty(adtime)) {
                // Only the create-time row is made visible here; the pay, send, accept and receive
                // time rows are not touched by this method.
                tvOrderCreateTime.setText(adtime);
                llOrderCreateTime.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initScoreOrderInforFromLocal() {
        //获取Intent传递数据
        getBundleData();
        //获取SharedPreferences保存的数据
        getSharedPreferencesData();
        //初始化刷新控件
        xRVRefresh.setPullRefreshEnable(true);
        // Load-more is turned off, so only a pull-down triggers the listener's onRefresh() and
        // with it a request.
        xRVRefresh.setPullLoadEnable(false);
        // 设置自定义头部和尾部
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));// 传入HeaderView的实例类
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {
        // getExtras() is null when the Intent has no extras, and orderID then stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderID = bundle.getString("orderID", null);
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Of the listener methods, only the no-argument onRefresh() does anything; it is the
        // single place that sends the order request, for every refresh the control reports.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean b) {

            }

            @Override
            public void onRefresh() {
                getScoreOrderInforData();
            }

            @Override
            public void onLoadMore(boolean b) {

            }

            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onHeaderMove(double v, int i) {

            }
        });
    }

    private void clearList() {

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

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        // The ll_left view behaves like the system back key.
        onBackPressed();
    }
}
