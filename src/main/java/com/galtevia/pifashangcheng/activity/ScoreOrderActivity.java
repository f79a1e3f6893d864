/*
 * Shows an order form for exchanging points for one item, lets the user pick a receiving address
 * and either delivery with a time slot or self pickup, and posts the exchange to the server.
 * getData fills the item fields from the launching Intent's extras and reads the user id from
 * preferences, then starts the pull-to-refresh. The refresh listener installed in setListener
 * fetches the default address and re-reads the extras. The address fields can be overwritten by
 * three sources: the default-address response, an address-list response, or the result returned by
 * AddressActivity. Each source updates isAddressAdded, and isScoreAdded is set from the item's
 * points; enableHandIn uses both flags to gate the submit button. Submitting checks the delivery
 * time, shows a confirmation dialog, sends a request built from the visible fields, and opens
 * PaySuccessActivity when the server returns code "0".
 */
package com.galtevia.pifashangcheng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.galtevia.pifashangcheng.request.AddressRequest;
import com.galtevia.pifashangcheng.request.OrderAddressRequest;
import com.galtevia.pifashangcheng.request.ScoreChangeRequest;
import com.galtevia.pifashangcheng.respond.AddressRespond;
import com.galtevia.pifashangcheng.respond.OrderAddressRespond;
import com.galtevia.pifashangcheng.respond.ScoreChangeRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 积分兑换订单页面
 */

public class ScoreOrderActivity extends BaseActivity {

    /**
     * Clicks on this row are routed through onViewClicked to onBackPressed.
     */
    @BindView(R.id.ll_left)
    LinearLayout llLeft;            //返回按钮

    /**
     * Scrollable content wrapped by xRVRefresh, so a pull-down anywhere in the page starts a
     * refresh.
     */
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    /**
     * Pull-to-refresh container whose onRefresh callback reloads the default address and the item
     * data. Every network response handler calls stopRefresh on it, so the refresh header only
     * disappears after a request succeeds or fails.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * Tapping this row opens AddressActivity in selection mode, and the chosen address comes back
     * through onActivityResult.
     */
    @BindView(R.id.ll_address)
    LinearLayout llAddress;             //地址
    /**
     * Holds either the receiver's name or a placeholder. handIn sends the text shown here, not the
     * name field.
     */
    @BindView(R.id.tv_nickname)
    TextView tvNickname;                //姓名
    @BindView(R.id.tv_phone)
    TextView tvPhone;                   //电话
    @BindView(R.id.tv_tag)
    TextView tvTag;                     //标签
    /**
     * handIn sends this view's text as the address, so it carries whichever source last filled it.
     */
    @BindView(R.id.tv_address)
    TextView tvAddress;                 //收货地址

    @BindView(R.id.iv_icon)
    ImageView ivIcon;               //标题图标
    @BindView(R.id.tv_title)
    TextView tvTitle;               //标题
    @BindView(R.id.tv_score)
    TextView tvScore;               //积分
    /**
     * Shows the same points value as tvScore; both are set from the goodsScore extra.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;               //积分
    /**
     * This class never writes this view; handIn sends its current text as the quantity.
     */
    @BindView(R.id.tv_count)
    TextView tvCount;               //数量

    /**
     * Choosing delivery here selects ivSend and shows the delivery-time row.
     */
    @BindView(R.id.ll_send)
    LinearLayout llSend;        //选择配送
    @BindView(R.id.iv_send)
    ImageView ivSend;
    /**
     * Choosing pickup here selects ivSelf and hides the delivery-time row. handIn reads ivSelf's
     * selected state to decide the delivery method.
     */
    @BindView(R.id.ll_self)
    LinearLayout llSelf;        //选择自提
    @BindView(R.id.iv_self)
    ImageView ivSelf;
    /**
     * The visibility of this row also marks delivery mode: gotoHandIn only requires a time while
     * the row is VISIBLE.
     */
    @BindView(R.id.ll_sendTime)
    LinearLayout llSendTime;    //选择配送时间
    @BindView(R.id.tv_sendTime)
    TextView tvSendTime;

    /**
     * Free-text note sent as the remark in the exchange request.
     */
    @BindView(R.id.et_note)
    EditText etNote;     //备注

    /**
     * Enabled only when both isAddressAdded and isScoreAdded are true (see enableHandIn). handIn
     * disables it while its request is in flight.
     */
    @BindView(R.id.bt_handIn)
    Button btHandIn;    //提交订单按钮

    /**
     * Request code passed to startActivityForResult in address() and matched in onActivityResult.
     */
    private static final int SELECT_ADDRESS = 0;
    /**
     * Item id taken from the extras; sent as the request id and forwarded to PaySuccessActivity.
     */
    private String goodsID;
    private String goodsName;
    private String goodsImage;
    /**
     * Points for the item, kept as the string from the extras; it is parsed to decide
     * isScoreAdded.
     */
    private String goodsScore;
    private String goodsStock;
    /**
     * The loading popup currently in use, or null when none is showing; managed only by
     * showWaitting and hideWaitting.
     */
    private BasePopupView waitingPopupView;
    /**
     * User id read from preferences under "uid"; null if the key is absent. It is sent as uid in
     * every request this screen makes.
     */
    private String userID;

    /**
     * True when the last address source supplied a non-empty address id.
     */
    private boolean isAddressAdded;
    private String addrId;
    private String name;
    private String telephone;
    private String address;
    private String label;
    /**
     * True when the item's points parse to a value above zero. For example, "50" gives true, while
     * "0" gives false and keeps the submit button disabled.
     */
    private boolean isScoreAdded;
    /**
     * Set when the time popup is confirmed, from whether tvSendTime then shows any text.
     */
    private boolean isSendTimeAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in the content view.
        setContentView(R.layout.activity_score_order_v2);
        // Binding happens before initView so that every later step can touch the bound views.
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
     * Sets up the top bar first, then the order content.
     */
    @Override
    protected void getData() {
        initTopBar();
        initScoreOrder();
    }

    private void initTopBar() {

    }

    /**
     * Local data is loaded first so that userID and the item fields are already set when the
     * refresh starts the network requests that read them.
     */
    private void initScoreOrder() {
        getScoreOrderFromLocal();
        getScoreOrderFromServer();
    }

    private void getScoreOrderFromServer() {
        // Starts the refresh from code. The listener registered in setListener then does the
        // loading, and the header stays up until a response handler calls stopRefresh.
        xRVRefresh.startRefresh();
    }

    /**
     * 发送收货地址请求
     */
    private void getAddressData() {
        // Builds the request for the user's full address list, identified only by uid.
        AddressRequest addressRequest = new AddressRequest();
        addressRequest.setUid(userID);

        // The request object is serialised to JSON and sent as the single form parameter "json";
        // all three requests here follow this format.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(addressRequest));
        Log.e("[Request]", "[AddressRequest][json]" + param.get("json"));

        // 设置请求地址
        String url = "http://203.0.113.10/wholesaleshop/api/service";
        // The OkHttp callbacks below can run off the main thread, so every view update is posted
        // through runOnUiThread.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, url, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ScoreOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure, the refresh ends in the failed state and a generic
                        // network-error toast is shown.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(ScoreOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, before switching threads. OkHttp's
                // string() consumes the body, so it can only be read once.
                final String result = response.body().string();
                Log.e("[Response]", "[AddressRespond][result]" + result);
                ScoreOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // A null parse result means the text was not valid for AddressRespond, and
                        // it is reported as a network error.
                        AddressRespond addressRespond = JSONUtils.parseJSON(result, AddressRespond.class);
                        if (addressRespond != null) {
                            // Code "0" means success and "1" carries a server message in
                            // resultNote. Any other code shows nothing.
                            switch (addressRespond.getResult()) {
                                case "0":
                                    handleAddressRespond(addressRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ScoreOrderActivity.this,addressRespond.getResultNote(),Toast.LENGTH_LONG).show();
                                    break;
                            }

                        } else {
                            Toast.makeText(ScoreOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理收货地址数据
     *
     * @param addressRespond
     */
    private void handleAddressRespond(AddressRespond addressRespond) {
        // Only a non-empty list reaches setAddressData. An empty or missing list leaves the
        // current address and button state unchanged.
        if (addressRespond != null) {
            ArrayList<AddressRespond.AddressRespondItem> dataList = addressRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                setAddressData(dataList);
            }
        }
    }

    /**
     * 设置地址数据
     *
     * @param dataList
     */
    private void setAddressData(ArrayList<AddressRespond.AddressRespondItem> dataList) {
        // Scans the list in order and takes the first item whose isDefault is "1". For example,
        // with flags ["0", "1", "1"], the second item is used. If no item is marked default,
        // nothing is changed.
        for (AddressRespond.AddressRespondItem addressRespondItem : dataList) {
            String isDefault = addressRespondItem.getIsDefault();
            if (!TextUtils.isEmpty(isDefault)) {
                if ("1".equals(isDefault)) {

                    //收货地址ID
                    addrId = addressRespondItem.getId();
                    if (!TextUtils.isEmpty(addrId)) {

                    } else {

                    }

                    //收货人
                    name = addressRespondItem.getName();
                    // An empty name shows a prompt that no default address is set, instead of a
                    // blank field.
                    if (!TextUtils.isEmpty(name)) {
                        tvNickname.setText(name);
                    } else {
                        tvNickname.setText("暂未设置默认收货地址");
                    }

                    //手机
                    telephone = addressRespondItem.getTelephone();
                    if (!TextUtils.isEmpty(telephone)) {
                        tvPhone.setText(telephone);
                    } else {
                        tvPhone.setText("");
                    }

                    //收货地址
                    address = addressRespondItem.getAddrDetail();
                    if (!TextUtils.isEmpty(address)) {
                        tvAddress.setText(address);
                    } else {
                        // An empty address shows a prompt to go to the address page, which the
                        // user can reach by tapping llAddress.
                        tvAddress.setText("点击前往我的地址");
                    }

                    //标签
                    label = addressRespondItem.getLabel();
                    // The tag view is hidden rather than left blank when the address has no label.
                    if (!TextUtils.isEmpty(label)) {
                        tvTag.setText(label);
                        tvTag.setVisibility(View.VISIBLE);
                    } else {
                        tvTag.setVisibility(View.GONE);
                    }

                    // The address counts as present only through its id; an empty name or phone
                    // does not affect the flag.
                    isAddressAdded = !TextUtils.isEmpty(addrId);
                    enableHandIn();
                    //只取第一个默认收货地址
                    break;
                }
            }
        }
    }


    /**
     * 从本地设置积分兑换订单
     */
    private void getScoreOrderFromLocal() {
        // The extras are read before the preferences; neither depends on the other. The refresh
        // view and delivery mode are set up afterwards.
        getBundleData();
        getSharedPreferencesData();

        // Only pull-down refresh is used, because the page has a single item and nothing to page
        // through.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));

        // Delivery is the default mode, so the time row is shown and gotoHandIn will require a
        // time unless the user switches to pickup.
        ivSend.setSelected(true);
        ivSelf.setSelected(false);
        llSendTime.setVisibility(View.VISIBLE);

    }

    private void getSharedPreferencesData() {
        // Reads the private preferences file named by R.string.config to get the logged-in user
        // id.
        SharedPreferences sP = SharedPreferencesUtils.getIntense(this, getString(R.string.config),Context.MODE_PRIVATE);
        userID = sP.getString("uid", null);
    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        // With no extras, every item field keeps its previous value and isScoreAdded stays false,
        // so the submit button cannot be enabled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //商品ID
            goodsID = bundle.getString("goodsID", null);

            //商品名称
            goodsName = bundle.getString("goodsName", null);
            if (!TextUtils.isEmpty(goodsName)) {
                tvTitle.setText(goodsName);
            }

            //商品图标
            goodsImage = bundle.getString("goodsImage", null);
            if (!TextUtils.isEmpty(goodsImage)) {
                // A relative image path gets the server host prepended, while a path starting with
                // "http" (which also matches "https") is used as-is. For example, "/img/a.png"
                // becomes host + "/img/a.png".
                GlideUtils.getInstance().glideLoad(this, goodsImage.startsWith("http") ? goodsImage : "http://203.0.113.10" + goodsImage, ivIcon, new RequestOptions());
            }
            //商品积分
            goodsScore = bundle.getString("goodsScore", null);
            if (!TextUtils.isEmpty(goodsScore)) {
                tvPrice.setText(goodsScore);
                tvScore.setText(goodsScore);
                // Integer.parseInt turns the points string into a number. For example, "120" gives
                // true and "0" gives false; the result then updates the button through
                // enableHandIn.
                isScoreAdded = Integer.parseInt(goodsScore)>0;
                enableHandIn();
            }

            //商品库存
            goodsStock = bundle.getString("goodsStock", null);
            if (!TextUtils.isEmpty(goodsStock)) {

            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Only the no-argument onRefresh does any work; the other callbacks are left empty.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Each refresh re-fetches the default address and re-applies the item fields from
                // the Intent extras.
                getDefaultAddress();
                getScoreOrderData();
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
     * 获取积分兑换订单数据
     */
    private void getScoreOrderData() {
        // Makes no network call: the item data is re-read from the launching Intent's extras.
        getBundleData();
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        // Asks the server for the user's default address, identified by uid. Unlike
        // getAddressData, the response carries a single address instead of a list.
        OrderAddressRequest orderAddressRequest = new OrderAddressRequest();
        orderAddressRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(orderAddressRequest));
        Log.e("[Request]", "[OrderAddressRequest][json]" + param.get("json"));
        // 设置请求地址
        String url = "http://203.0.113.10/wholesaleshop/api/service";
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, url, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ScoreOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, the refresh header ends as failed and the current address
                        // display is kept.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(ScoreOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; string() consumes the body, so it can
                // only be read once.
                final String result = response.body().string();
                Log.e("[Respond]", "[CartRespond][result]" + result);
                ScoreOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        // A null parse result is shown as a network error. Otherwise code "0"
                        // applies the address and "1" shows the server's message.
                        OrderAddressRespond orderAddressRespond = JSONUtils.parseJSON(result, OrderAddressRespond.class);
                        if (orderAddressRespond != null) {
                            switch (orderAddressRespond.getResult()) {
                                case "0":
                                    handleOrderAddressRespond(orderAddressRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ScoreOrderActivity.this,orderAddressRespond.getResultNote(),Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(ScoreOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析默认地址数据
     *
     * @param orderAddressRespond
     */
    private void handleOrderAddressRespond(OrderAddressRespond orderAddressRespond) {
        // Every field is overwritten from the response, even empty ones. An empty address id
        // therefore clears isAddressAdded and disables submit, unlike setAddressData, which leaves
        // the state alone when no default is found.
        if (orderAddressRespond != null) {
            //收货地址ID
            addrId = orderAddressRespond.getAddrId();
            if (!TextUtils.isEmpty(addrId)) {

            } else {

            }

            //收货人
            name = orderAddressRespond.getName();
            if (!TextUtils.isEmpty(name)) {
                tvNickname.setText(name);
            } else {
                tvNickname.setText("暂未设置默认收货地址");
            }

            //手机
            telephone = orderAddressRespond.getTelephone();
            if (!TextUtils.isEmpty(telephone)) {
                tvPhone.setText(telephone);
            } else {
                tvPhone.setText("");
            }

            //收货地址
            address = orderAddressRespond.getAddress();
            if (!TextUtils.isEmpty(address)) {
                tvAddress.setText(address);
            } else {
                tvAddress.setText("点击前往我的地址");
            }

            //标签
            label = orderAddressRespond.getLabel();
            if (!TextUtils.isEmpty(label)) {
                tvTag.setText(label);
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }

            // The flag comes from the address id alone, matching the other two address sources.
            isAddressAdded = !TextUtils.isEmpty(addrId);
            enableHandIn();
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
     * ButterKnife routes clicks on the listed ids to this method, and the switch dispatches each
     * id to its handler.
     */
    @OnClick({R.id.ll_left, R.id.ll_address, R.id.ll_send, R.id.ll_self, R.id.ll_sendTime, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;

            case R.id.ll_address:
                address();
                break;

            case R.id.ll_send:
                send();
                break;

            case R.id.ll_self:
                self();
                break;

            case R.id.ll_sendTime:
                sendTime();
                break;

            case R.id.bt_handIn:
                gotoHandIn();
                break;

        }
    }

    /**
     * 选择配送时间
     */
    private void sendTime() {
        // The soft keyboard, for example from the note field, is hidden first so that it does not
        // cover the popup.
        View localView = getCurrentFocus();
        if (localView != null) {
            final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built on every call, so a slot chosen earlier is not shown as selected.
        // Closing it by tapping outside or pressing back leaves the current time unchanged.
        new XPopup.Builder(this)
                .hasShadowBg(true)//是否有阴影背景
                .dismissOnTouchOutside(true) //是否点击边缘或按返回键关闭
                .dismissOnBackPressed(true)
                .asCustom(new CenterPopupView(ScoreOrderActivity.this) {
                    //返回弹窗的布局文件
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.pop_select_send_time;
                    }

                    //执行初始化操作
                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Each view is null-checked because these lookups are made in the popup's
                        // own layout.
                        final TextView tv_am = (TextView) findViewById(R.id.tv_am);
                        final TextView tv_pm = (TextView) findViewById(R.id.tv_pm);
                        final TextView tv_ng = (TextView) findViewById(R.id.tv_ng);
                        final TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);

                        if (tv_confirm != null) {
                            tv_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On confirm, the popup closes and the text of whichever slot
                                    // is selected is copied. If no slot is selected, tvSendTime
                                    // keeps its previous text.
                                    dismiss();
                                    if (tvSendTime != null) {
                                        if (tv_am != null && tv_am.isSelected()) {
                                            tvSendTime.setText(tv_am.getText().toString().trim());
                                        } else if (tv_pm != null && tv_pm.isSelected()) {
                                            tvSendTime.setText(tv_pm.getText().toString().trim());
                                        } else if (tv_ng != null && tv_ng.isSelected()) {
                                            tvSendTime.setText(tv_ng.getText().toString().trim());
                                        }

                                        // The flag reflects whatever text the time view shows
                                        // after the copy, including a value kept from an earlier
                                        // choice.
                                        isSendTimeAdded = !TextUtils.isEmpty(tvSendTime.getText().toString().trim());
                                        enableHandIn();
                                    }
                                }
                            });
                        }
                        if (tv_am != null) {
                            // The three slot listeners make the selection exclusive: each one
                            // selects itself, clears the other two, and enables confirm.
                            tv_am.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tv_am != null) {
                                        tv_am.setSelected(true);
                                    }
                                    if (tv_pm != null) {
                                        tv_pm.setSelected(false);
                                    }
                                    if (tv_ng != null) {
                                        tv_ng.setSelected(false);
                                    }
                                    if (tv_confirm != null) {
                                        tv_confirm.setEnabled(true);
                                    }
                                }
                            });
                        }
                        if (tv_pm != null) {
                            tv_pm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tv_am != null) {
                                        tv_am.setSelected(false);
                                    }
                                    if (tv_pm != null) {
                                        tv_pm.setSelected(true);
                                    }
                                    if (tv_ng != null) {
                                        tv_ng.setSelected(false);
                                    }
                                    if (tv_confirm != null) {
                                        tv_confirm.setEnabled(true);
                                    }
                                }
                            });
                        }
                        if (tv_ng != null) {
                            tv_ng.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tv_am != null) {
                                        tv_am.setSelected(false);
                                    }
                                    if (tv_pm != null) {
                                        tv_pm.setSelected(false);
                                    }
                                    if (tv_ng != null) {
                                        tv_ng.setSelected(true);
                                    }
                                    if (tv_confirm != null) {
                                        tv_confirm.setEnabled(true);
                                    }
                                }
                            });
                        }
                    }
                }).show();
    }

    /**
     * 提交订单
     */
    private void gotoHandIn() {
        // A time is required only while the time row is visible, which is only in delivery mode.
        // Self pickup hides the row and skips this check.
        if (llSendTime.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tvSendTime.getText().toString().trim())) {
            Toast.makeText(this, "请选择配送时间", Toast.LENGTH_SHORT).show();
        } else {
            // The keyboard is hidden before the confirmation dialog opens so that it does not
            // cover the dialog.
            View localView = getCurrentFocus();
            if (localView != null) {
                final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // This dialog ignores outside taps and the back key, so it closes only through its
            // cancel or confirm buttons.
            new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(true)//是否有阴影背景
                    .dismissOnTouchOutside(false) //是否点击边缘或按返回键关闭
                    .dismissOnBackPressed(false)
                    .asCustom(new CenterPopupView(ScoreOrderActivity.this) {
                        //返回弹窗的布局文件
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.confirm_text;
                        }

                        //执行初始化操作
                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            TextView tv_title = (TextView) findViewById(R.id.tv_title);
                            if (tv_title != null) {
                                tv_title.setText("温馨提示");
                            }
                            TextView tv_content = (TextView) findViewById(R.id.tv_content);
                            if (tv_content != null) {
                                tv_content.setText("优品汇所售商品均经严格的供应商资格审查、商品审查、入库全检、出货全检流程。" + "\n" +
                                        "由于部分商品包装可能会更换，网页所示商品图片仅作参考，关于商品的更详尽信息，如包装、产地、生产日期等，以收到实物为准。");
                            }
                            TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
                            if (tv_cancel != null) {
                                tv_cancel.setText("取消");
                                tv_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                    }
                                });
                            }
                            TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
                            if (tv_confirm != null) {
                                tv_confirm.setText("确认");
                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog is dismissed before handIn runs, and handIn
                                        // then shows its own loading popup.
                                        dismiss();

                                        handIn();
                                    }
                                });
                            }
                        }
                    }).show();
        }
    }

    /**
     * 选择自提
     */
    private void self() {
        // Hides the time row, so gotoHandIn skips the time check. Any chosen time stays in
        // tvSendTime, but handIn does not send it for pickup.
        ivSend.setSelected(false);
        ivSelf.setSelected(true);
        llSendTime.setVisibility(View.GONE);
    }

    /**
     * 选择配送
     */
    private void send() {
        // Shows the time row again, making a delivery time required before submitting.
        ivSend.setSelected(true);
        ivSelf.setSelected(false);
        llSendTime.setVisibility(View.VISIBLE);
    }

    /**
     * 选择收货地址
     */
    private void address() {
        // The "selectAddress" extra opens AddressActivity in selection mode, and its result is
        // handled in onActivityResult under SELECT_ADDRESS.
        Intent addressIntent = new Intent(this, AddressActivity.class);
        addressIntent.putExtra("selectAddress", true);
        startActivityForResult(addressIntent, SELECT_ADDRESS);
    }

    /**
     * 积分兑换
     */
    private void handIn() {
        // The button is disabled first so the request cannot be sent twice. Failure paths turn it
        // back on through enableHandIn; after a success it stays disabled.
        btHandIn.setEnabled(false);
        showWaitting("申请兑换中...");

        ScoreChangeRequest scoreChangeRequest = new ScoreChangeRequest();
        scoreChangeRequest.setUid(userID);
        // Name, phone and address are read from the text views, so they reflect whichever source
        // last filled them.
        scoreChangeRequest.setName(tvNickname.getText().toString());
        scoreChangeRequest.setPhone(tvPhone.getText().toString());
        scoreChangeRequest.setAddress(tvAddress.getText().toString());
        // The delivery method is "0" for self pickup and "1" for delivery; only delivery also
        // sends the selected time.
        if (ivSelf.isSelected()) {
            scoreChangeRequest.setPsMethod("0");
        } else {
            scoreChangeRequest.setPsMethod("1");
            scoreChangeRequest.setPsTime(tvSendTime.getText().toString());
        }
        scoreChangeRequest.setRemark(etNote.getText().toString());
        scoreChangeRequest.setId(goodsID);
        scoreChangeRequest.setNum(tvCount.getText().toString());

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(scoreChangeRequest));
        Log.e("[Request]", "[ScoreChangeRequest][json]" + param.get("json"));
        // 设置请求地址
        String url = "http://203.0.113.10/wholesaleshop/api/service";
        // The exchange is posted to the same endpoint as the address requests, again as one "json"
        // form parameter.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, url, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ScoreOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure, the loader is removed and the button state is
                        // recomputed from the two flags.
                        hideWaitting();
                        enableHandIn();
                        Toast.makeText(ScoreOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before switching to the UI thread, because string() consumes it
                // and does blocking I/O.
                final String result = response.body().string();
                Log.e("[Response]", "[ScoreChangeRespond][result]" + result);
                ScoreOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        ScoreChangeRespond scoreChangeRespond = JSONUtils.parseJSON(result, ScoreChangeRespond.class);
                        if (scoreChangeRespond != null) {
                            // Code "0" goes to the success screen. Code "1" re-enables submit and
                            // shows the server's message. Any other code only hides the loader, so
                            // the button stays disabled.
                            switch (scoreChangeRespond.getResult()) {
                                case "0":
                                    handleScoreChangeRespond(scoreChangeRespond);
                                    break;

                                case "1":
                                    enableHandIn();
                                    Toast.makeText(ScoreOrderActivity.this,scoreChangeRespond.getResultNote(),Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            enableHandIn();
                            Toast.makeText(ScoreOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理积分兑换结果
     *
     * @param scoreChangeRespond 积分兑换结果
     */
    private void handleScoreChangeRespond(ScoreChangeRespond scoreChangeRespond) {
        if (scoreChangeRespond != null) {
            // Opens the result screen with payFor 3, the server's order id and the item id. This
            // activity stays on the back stack.
            Intent paySuccessIntent = new Intent(this, PaySuccessActivity.class);
            paySuccessIntent.putExtra("payFor", 3);
            paySuccessIntent.putExtra("orderID", scoreChangeRespond.getOrderId());
            paySuccessIntent.putExtra("goodsID", goodsID);
            startActivity(paySuccessIntent);
        }
    }

    /**
     * 加载圈
     *
     * @param title
     */
    private void showWaitting(String title) {
        // The keyboard is hidden so that it does not sit over the loading popup.
        View localView = getCurrentFocus();
        if (localView != null) {
            final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new loader is created only when none exists or the existing one is no longer showing.
        // While one is showing, a second call does not change its title.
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
     * 结束加载圈
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            // The reference is cleared after dismissing so that the next showWaitting always
            // builds a fresh popup.
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * 监听Activity返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address picker is handled. If the user cancels, the
        // current address stays in place.
        if (requestCode == SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            // The bound views are null-checked before any of them is used.
            if (xRVRefresh != null && tvNickname != null && tvPhone != null && tvAddress != null && btHandIn != null) {
                // When "reFlash" is true, the whole page refreshes, which re-fetches the default
                // address from the server instead of using the returned extras.
                boolean reFlash = data.getBooleanExtra("reFlash", false);
                if (reFlash) {
                    xRVRefresh.startRefresh();
                } else {
                    // Otherwise the chosen address is read from the returned extras, with the same
                    // placeholder rules as the server-based sources.
                    addrId = data.getStringExtra("addressID");
                    if (!TextUtils.isEmpty(addrId)) {

                    } else {

                    }

                    name = data.getStringExtra("addressName");
                    if (!TextUtils.isEmpty(name)) {
                        tvNickname.setText(name);
                    } else {
                        tvNickname.setText("暂未设置默认收货地址");
                    }

                    telephone = data.getStringExtra("addressPhone");
                    if (!TextUtils.isEmpty(telephone)) {
                        tvPhone.setText(telephone);
                    } else {
                        tvPhone.setText("");
                    }

                    address = data.getStringExtra("addressAddress");
                    if (!TextUtils.isEmpty(address)) {
                        tvAddress.setText(address);
                    } else {
                        tvAddress.setText("点击前往我的地址");
                    }

                    label = data.getStringExtra("addressTag");
                    if (!TextUtils.isEmpty(label)) {
                        tvTag.setText(label);
                        tvTag.setVisibility(View.VISIBLE);
                    } else {
                        tvTag.setVisibility(View.GONE);
                    }

                    // As with the other sources, only a non-empty address id marks the address as
                    // present.
                    isAddressAdded = !TextUtils.isEmpty(addrId);
                    enableHandIn();
                }
            }
        }
    }

    /**
     * Submit needs both a non-empty address id and a positive points value. For example, with an
     * address set but points "0", the button stays disabled. The delivery time is checked
     * separately in gotoHandIn.
     */
    private void enableHandIn() {
        btHandIn.setEnabled(isAddressAdded && isScoreAdded);
    }
}
