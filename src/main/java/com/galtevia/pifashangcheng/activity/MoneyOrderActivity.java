/*
 * Runs the order-confirmation screen, where the user picks a delivery address, per-shop delivery
 * methods, coupons and points before submitting the order. Cart items come from the launching
 * intent and the user id from shared preferences. A refresh then fetches the default address,
 * points balance and cash ratio, and binds the items to OrderAdapter. Each layout pass of the list
 * recomputes the payable total. The price, ratio, maxScore and three flag fields are shared state
 * that decides whether the submit button is enabled. Submitting posts a BuyGoodsRequest and, on
 * success, opens PayActivity with the returned order number and amount.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.galtevia.pifashangcheng.adapter.OrderAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.BuyGoodsRequest;
import com.galtevia.pifashangcheng.request.OrderAddressRequest;
import com.galtevia.pifashangcheng.respond.BuyGoodsRespond;
import com.galtevia.pifashangcheng.respond.CartRespond;
import com.galtevia.pifashangcheng.respond.OrderAddressRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MoneyOrderActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell an address pick apart from a coupon pick.
     */
    private static final int SELECT_ADDRESS = 0;
    private static final int SELECT_TICKET = 1;

    /**
     * Points toggle; its selected state, not its visibility, is what reSetOrder and enableHandIn
     * read to decide whether points count toward the discount.
     */
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.et_score)
    EditText etScore;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    /**
     * Fills the points field with maxScore; the points watcher disables it whenever the field
     * already equals maxScore.
     */
    @BindView(R.id.tv_allIn)
    Button tvAllIn;

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.xr_v_refresh)
    XRefreshView xRVRefresh;

    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.xs_v_content)
    XScrollView xSVContent;
    @BindView(R.id.bt_handIn)
    Button btHandIn;

    /**
     * Cart items taken from the intent; OrderAdapter and the callbacks below edit them in place
     * (psMethod, note, ticket ID and ticket money), and buyGoods later reads the same objects to
     * build the order list.
     */
    private ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList;

    private MoneyOrderAdapter moneyOrderAdapter;
    private OrderAdapter orderAdapter;

    /**
     * Three-level store, goods and spec tree that backs MoneyOrderAdapter; only initMoneyOrderData
     * fills it.
     */
    private ArrayList<MoneyOrder> moneyOrderArrayList;

    private String userID;
    /**
     * Address id of the chosen delivery address; isAddressAdded is true only when it is non-empty,
     * whatever the name or text shown.
     */
    private String addrId;
    /**
     * Points balance string from the address response; it stays null until that response arrives,
     * and the points logic skips its maths while it or ratio is empty.
     */
    private String score;
    /**
     * Largest number of points the user may enter: the smaller of the balance and the cap derived
     * from price in handleOrderAddressRespond.
     */
    private long maxScore;
    /**
     * Money per point as a decimal string; points times this value gives the deduction, e.g. 200
     * points at "0.01" take 2.00 off.
     */
    private String ratio;
    /**
     * Sum of item prices before coupons and points, rebuilt by reSetOrder; it is also read by the
     * points watcher and by the maxScore cap.
     */
    private double price;
    private String name;
    private String telephone;
    private String address;
    /**
     * Index of the cart item whose coupon picker is open, so onActivityResult writes the returned
     * ticket onto that same item.
     */
    private int currentSelectTicketIndex;
    /**
     * Order type taken from the intent, -1 when missing, and sent as a string in the order
     * request.
     */
    private int currentType;
    /**
     * The three flags below are the inputs of enableHandIn: points text present, address chosen,
     * and payable total above zero.
     */
    private boolean isScoreAdded;
    private boolean isAddressAdded;
    private boolean isPriceAdded;
    /**
     * Kept so showText can check whether a message popup is already on screen before it builds a
     * new one.
     */
    private BasePopupView confirmPopupView;
    /**
     * Loading popup shown during order submission; the response handlers also treat a null value
     * as the sign that no response is awaited any more.
     */
    private BasePopupView basePopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks the
        // annotated views up inside it.
        setContentView(R.layout.activity_money_order_v2);
        ButterKnife.bind(this);
        // Runs after binding so that every @BindView field is already non-null when the base class
        // setup calls the overridden hooks.
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    /**
     * Reads the local inputs first and then starts the refresh, so userID and the cart list exist
     * when the refresh's requests and list binding run.
     */
    @Override
    protected void getData() {
        initTopBar();
        initMoneyOrder();
    }

    private void initTopBar() {

    }

    private void initMoneyOrder() {
        getMoneyOrderFromLocal();
        getMoneyOrderFromServer();
    }

    /**
     * Points start switched on with their row visible, so submit stays disabled until the user
     * enters points or switches them off.
     */
    private void getMoneyOrderFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        ivSwitch.setSelected(true);
        llScore.setVisibility(View.VISIBLE);
    }

    private void getSharedPreferencesData() {
        // userID is null when no "uid" is stored; the requests send whatever value is here.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to -1 when the extra is missing; the value reaches the server unchanged
            // through buyGoods.
            currentType = bundle.getInt("orderType", -1);
            // Unchecked cast of the serialised cart list; it stays null when the extra is absent,
            // and getMoneyOrderData then shows only a toast.
            cartRespondItemArrayList = (ArrayList<CartRespond.CartRespondItem>) bundle.getSerializable("order");
        }
    }

    private void getMoneyOrderFromServer() {
        // The pull-down refresh started here is handled by onRefresh in setListener, which loads
        // the address and binds the list.
        xRVRefresh.startRefresh();
    }

    /**
     * Binds the cart list to lvContent. The first call builds OrderAdapter with callbacks that
     * edit the shared items; later refreshes only notify it, since it already holds the same list.
     * A null or empty list shows a "no order information" toast instead.
     */
    private void getMoneyOrderData() {
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            if (orderAdapter == null) {
                orderAdapter = new OrderAdapter(this, R.layout.item_money_order_list, cartRespondItemArrayList,
                        new OrderAdapter.OrderCallBack() {
                            @Override
                            public void onSelf(int index) {
                                if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                                    cartRespondItemArrayList.get(index).setPsMethod("0");
                                }
                                // Notifying redraws the rows so the chosen delivery method shows
                                // at once.
                                if (orderAdapter != null) {
                                    orderAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onSend(int index) {
                                if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                                    cartRespondItemArrayList.get(index).setPsMethod("1");
                                }
                                if (orderAdapter != null) {
                                    orderAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onSendTime(int index) {

                            }

                            @Override
                            public void onSelectQuan(int index) {
                                if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                                    currentSelectTicketIndex = index;
                                    CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(currentSelectTicketIndex);
                                    Intent selectTicketIntent = new Intent(MoneyOrderActivity.this, SelectTicketActivity.class);
                                    selectTicketIntent.putExtra("merchantID", cartRespondItem.getShopId());
                                    selectTicketIntent.putExtra("money", cartRespondItem.getPrice());
                                    // The result comes back in onActivityResult under
                                    // SELECT_TICKET.
                                    startActivityForResult(selectTicketIntent, SELECT_TICKET);
                                }
                            }

                            @Override
                            public void beforeNoteTextChanged(int index, CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onNoteTextChanged(int index, CharSequence s, int start, int before, int count) {
                                if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                                    CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(index);
                                    cartRespondItem.setNote(TextUtils.isEmpty(s) ? null : s.toString());
                                }
                            }

                            @Override
                            public void afterNoteTextChanged(int index, Editable s) {

                            }
                        });
                lvContent.setAdapter(orderAdapter);
            } else {
                orderAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, "暂无订单信息", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a fixed two-store tree in memory (store, goods, then spec rows of title, price and
     * count) and binds it through MoneyOrderAdapter, replacing whatever adapter lvContent had.
     */
    private void initMoneyOrderData() {
        moneyOrderArrayList = new ArrayList<MoneyOrder>();
        ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList1 = new ArrayList<MoneyOrderGoods>();
        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList1 = new ArrayList<MoneyOrderGoodsCount>();
        moneyOrderGoodsCountArrayList1.add(new MoneyOrderGoodsCount("2斤尝鲜装", "2.99", "5"));
        moneyOrderGoodsCountArrayList1.add(new MoneyOrderGoodsCount("6斤尝鲜装", "8.50", "3"));
        moneyOrderGoodsArrayList1.add(new MoneyOrderGoods("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList1));
        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList2 = new ArrayList<MoneyOrderGoodsCount>();
        moneyOrderGoodsCountArrayList2.add(new MoneyOrderGoodsCount("1斤尝鲜装", "8.50", "1"));
        moneyOrderGoodsCountArrayList2.add(new MoneyOrderGoodsCount("10斤尝鲜装", "80.00", "1"));
        moneyOrderGoodsCountArrayList2.add(new MoneyOrderGoodsCount("20斤尝鲜装", "150.00", "1"));
        moneyOrderGoodsArrayList1.add(new MoneyOrderGoods("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList2));

        ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList2 = new ArrayList<MoneyOrderGoods>();
        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList3 = new ArrayList<MoneyOrderGoodsCount>();
        moneyOrderGoodsCountArrayList3.add(new MoneyOrderGoodsCount("1斤尝鲜装", "99.99", "5"));
        moneyOrderGoodsArrayList2.add(new MoneyOrderGoods("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList3));
        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList4 = new ArrayList<MoneyOrderGoodsCount>();
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("5斤尝鲜装", "12.50", "1"));
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("10斤尝鲜装", "100.00", "1"));
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("20斤尝鲜装", "175.00", "1"));
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("50斤尝鲜装", "300.00", "1"));
        moneyOrderGoodsArrayList2.add(new MoneyOrderGoods("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList4));


        moneyOrderArrayList.add(new MoneyOrder("1", "乡鲜超市", moneyOrderGoodsArrayList1));
        moneyOrderArrayList.add(new MoneyOrder("2", "星河超市", moneyOrderGoodsArrayList2));
        // Its callbacks only open the coupon picker without waiting for a result, or show toasts
        // carrying the row index and store title.
        moneyOrderAdapter = new MoneyOrderAdapter(this, R.layout.item_money_order_list, moneyOrderArrayList,
                new MoneyOrderCallBack() {
                    @Override
                    public void onSelectQuan(int index) {
                        MoneyOrder moneyOrder = moneyOrderArrayList.get(index);
                        Intent selectTicketIntent = new Intent(MoneyOrderActivity.this, SelectTicketActivity.class);
                        // The store title is passed under the "merchantID" key here, unlike the
                        // OrderAdapter path, which passes the shop id.
                        selectTicketIntent.putExtra("merchantID", moneyOrder.getTitle());
                        startActivity(selectTicketIntent);
                    }

                    @Override
                    public void beforeNoteTextChanged(int index, CharSequence s, int start, int count, int after) {
                        Toast.makeText(MoneyOrderActivity.this,
                                "订单备注[beforeNoteTextChanged][position]" + index + moneyOrderArrayList.get(index).getTitle(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoteTextChanged(int index, CharSequence s, int start, int before, int count) {
                        Toast.makeText(MoneyOrderActivity.this,
                                "订单备注[onNoteTextChanged][position]" + index + moneyOrderArrayList.get(index).getTitle() + "[内容]" + s.toString(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void afterNoteTextChanged(int index, Editable s) {
                        Toast.makeText(MoneyOrderActivity.this,
                                "订单备注[afterNoteTextChanged][position]" + index + moneyOrderArrayList.get(index).getTitle(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
        lvContent.setAdapter(moneyOrderAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        //      监听  下拉刷新
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The address request is asynchronous, so the list binding below normally finishes
                // first and price is set by reSetOrder before the response computes maxScore.
                getDefaultAddress();
                getMoneyOrderData();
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
        // Totals are recomputed on each layout change of the list, which is how adapter changes
        // such as a new coupon reach the displayed price.
        lvContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                reSetOrder();
            }
        });
        etScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isScoreAdded = !TextUtils.isEmpty(s);
                if (isScoreAdded) {
                    String content = s.toString();
                    // Before the address response has set score and ratio, typed points change
                    // nothing except isScoreAdded and the submit state.
                    if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(ratio)) {
                        // All-in is disabled when the field already holds maxScore and enabled for
                        // any other value.
                        tvAllIn.setEnabled(!String.valueOf(maxScore).equals(content));
                        // The field text is parsed as a whole number of points.
                        long tempScore = Long.parseLong(content);
                        Log.e("[onTextChanged]", "[tempScore]" + tempScore + "[maxScore]" + maxScore);
                        // Too large a value is replaced by maxScore; that setText fires this
                        // watcher again with content equal to maxScore, which disables All-in and
                        // shows the capped discount. With maxScore 299, typing 350 ends at 299.
                        if (tempScore > maxScore) {
                            showText("温馨提示", "不能超过最大可用积分 (" + maxScore + ")");
                            etScore.setText(String.valueOf(maxScore));
                        } else {
                            double money = tempScore * Double.parseDouble(ratio);
                            tvMoney.setText(new DecimalFormat("0.00").format(money));
                            Log.e("[onTextChanged]", "[money]" + money + "[price]" + price);
                            // This shows price minus points only; coupon money is added back in
                            // the next reSetOrder pass.
                            tvPrice.setText(new DecimalFormat("0.00").format(price - money));
                        }
                    }
                } else {
                    // An emptied field means no points deduction, so the full price is shown.
                    tvMoney.setText("0.00");
                    tvPrice.setText(new DecimalFormat("0.00").format(price));
                }
                // Runs on every change, because isScoreAdded decides submit whenever the points
                // switch is on.
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the soft keyboard and shows a title and message popup. The first call always builds
     * one; later calls build a new one only when the previous popup is no longer showing, so a
     * message that arrives while another is up is dropped. Both buttons of the popup do nothing
     * besides closing it.
     */
    private void showText(String title, String content) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //    隐藏软件盘
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (confirmPopupView == null) {
            confirmPopupView = new XPopup.Builder(this).asCustom(new
                    ConfirmTextView(
                    this,
                    title,
                    content,
                    R.layout.confirm_text,
                    new ConfirmTextView.Callback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            )).show();
        } else {
            if (!confirmPopupView.isShow()) {
                confirmPopupView = new XPopup.Builder(this).asCustom(new
                        ConfirmTextView(
                        this,
                        title,
                        content,
                        R.layout.confirm_text,
                        new ConfirmTextView.Callback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                )).show();
            }
        }
    }

    private void reSetOrder() {
        // Skipped until the cart list exists and the price view is bound, since layout callbacks
        // can come early.
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty() && tvPrice != null) {
            price = 0.00;
            double money = 0.00;
            // Sums item prices into price and coupon amounts into money; empty strings count as
            // zero.
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                String tempPrice = cartRespondItem.getPrice();
                if (!TextUtils.isEmpty(tempPrice)) {
                    price += Double.parseDouble(tempPrice);
                }
                String tempTicketMoney = cartRespondItem.getTicketMoney();
                if (!TextUtils.isEmpty(tempTicketMoney)) {
                    money += Double.parseDouble(tempTicketMoney);
                }
            }
            // Points are subtracted only while the toggle is selected, e.g. items "10.00" and
            // "5.50" with a "2.00" coupon plus 100 points at "0.01" give money 3.00 and a final
            // 12.50.
            if (ivSwitch.isSelected()) {
                String score = etScore.getText().toString();
                if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(ratio)) {
                    money += Long.parseLong(score) * Double.parseDouble(ratio);
                }
            }
            double finalPrice = price - money;
            tvPrice.setText(new java.text.DecimalFormat("0.00").format(finalPrice));
            // A total of zero or less blocks submission through enableHandIn.
            isPriceAdded = finalPrice > 0;
            enableHandIn();
            Log.e("[reSetOrder]", "[price]" + price + "[money]" + money + "[finalPrice]" + finalPrice);
        }
    }

    /**
     * Posts the user id as JSON in a "json" form field and fills the address and points from the
     * reply. OkHttp callbacks run off the main thread, so every view change is posted through
     * runOnUiThread, and both paths stop the refresh animation.
     */
    private void getDefaultAddress() {
        OrderAddressRequest orderAddressRequest = new OrderAddressRequest();
        orderAddressRequest.setUid(userID);

        //    接口：获取默认地址
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(orderAddressRequest));
        Log.e("[Request]", "[OrderAddressRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service",
                param, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MoneyOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // false marks the refresh as failed; the network error toast
                                // follows.
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(MoneyOrderActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is read on the callback thread before switching to the UI
                        // thread, which only receives the finished string.
                        String result = response.body().string();
                        Log.e("[Respond]", "[CartRespond][result]" + result);
                        MoneyOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);

                                OrderAddressRespond orderAddressRespond = JSONUtils.parseJSON(result, OrderAddressRespond.class);
                                if (orderAddressRespond != null) {
                                    // "0" is handled as data and "1" shows the server's note; any
                                    // other code only stops the refresh.
                                    switch (orderAddressRespond.getResult()) {
                                        case "0":
                                            handleOrderAddressRespond(orderAddressRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(MoneyOrderActivity.this, orderAddressRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    Toast.makeText(MoneyOrderActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Copies points, cash ratio and address fields from the reply into the fields and views.
     * Missing name or address fall back to placeholder texts, and submit becomes possible only
     * when an address id came back.
     */
    private void handleOrderAddressRespond(OrderAddressRespond orderAddressRespond) {
        if (orderAddressRespond != null) {
            score = orderAddressRespond.getIntegral();
            if (!TextUtils.isEmpty(score)) {
                tvScore.setText(score);
            }
            ratio = orderAddressRespond.getCashingRatio();
            if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(ratio)) {
                // The balance starts as the limit and is then capped by what the price can absorb.
                maxScore = Long.parseLong(score);
                double tempRatio = Double.parseDouble(ratio);
                // The cap is (price - 0.01) / ratio rounded to a whole number, e.g. balance 500,
                // price 3.00 and ratio 0.01 give 2.99 / 0.01 = 299, so maxScore becomes 299.
                long tempMaxScore = Long.parseLong(new DecimalFormat("0").format((price - 0.01) / tempRatio));
                maxScore = maxScore >= tempMaxScore ? tempMaxScore : maxScore;
                Log.e("[maxScore]", "[tempMaxScore]" + tempMaxScore);
            }

            // addrId alone sets isAddressAdded below; a name without an id still leaves submit
            // disabled.
            addrId = orderAddressRespond.getAddrId();
            name = orderAddressRespond.getName();
            if (!TextUtils.isEmpty(name)) {
                tvNickname.setText(name);
            } else {
                tvNickname.setText("暂未设置默认收货地址");
            }
            telephone = orderAddressRespond.getTelephone();
            if (!TextUtils.isEmpty(telephone)) {
                tvPhone.setText(telephone);
            } else {
                tvPhone.setText("");
            }
            address = orderAddressRespond.getAddress();
            if (!TextUtils.isEmpty(address)) {
                tvAddress.setText(address);
            } else {
                tvAddress.setText("点击前往我的地址");
            }
            // Address state is re-evaluated together with the other two flags in enableHandIn.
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
     * ButterKnife routes taps on the back area, points toggle, All-in, address row and submit
     * button here.
     */
    @OnClick({R.id.ll_left, R.id.ll_switch, R.id.tv_allIn, R.id.ll_address, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_switch:
                switchScore();
                break;
            case R.id.tv_allIn:
                allIn();
                break;
            case R.id.ll_address:
                address();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    /**
     * The toggle and button are disabled before the request so that a second tap cannot send the
     * order again while it is in flight.
     */
    private void handIn() {
        ivSwitch.setEnabled(false);
        btHandIn.setEnabled(false);
        buyGoods();
    }

    /**
     * Shows a loading popup that cannot be dismissed by touch or back, then posts the order: user
     * id, type, address id, the displayed total and one entry per cart item.
     */
    private void buyGoods() {
        //    建立加载的窗体
        basePopupView = new XPopup.Builder(this)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("校验订单中...")
                .show();

        BuyGoodsRequest buyGoodsRequest = new BuyGoodsRequest();
        buyGoodsRequest.setUid(userID);
        buyGoodsRequest.setType(String.valueOf(currentType));
        buyGoodsRequest.setAddrId(addrId);
        // The total is the "0.00"-formatted text of tvPrice, so the server receives the value as
        // shown after coupons and points.
        buyGoodsRequest.setTotalPayMoney(tvPrice.getText().toString());

        ArrayList<BuyGoodsRequest.BuyGoodsRequestItem> orderList = new ArrayList<>();
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                // BuyGoodsRequestItem is an inner class, so a fresh BuyGoodsRequest serves only as
                // its enclosing instance; the item itself goes into orderList.
                BuyGoodsRequest.BuyGoodsRequestItem buyGoodsRequestItem = new BuyGoodsRequest().new BuyGoodsRequestItem();
                buyGoodsRequestItem.setShopId(cartRespondItem.getShopId());
                // Each item carries its shop id, chosen coupon id, delivery method and note, taken
                // from the cart item as edited on this screen.
                buyGoodsRequestItem.setCouponId(cartRespondItem.getTicketID());
                buyGoodsRequestItem.setPsMethod(cartRespondItem.getPsMethod());
                buyGoodsRequestItem.setRemark(cartRespondItem.getNote());
                orderList.add(buyGoodsRequestItem);
            }
        }
        buyGoodsRequest.setOrderList(orderList);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(buyGoodsRequest));
        Log.e("[Request]", "[BuyGoodsRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service",
                param, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MoneyOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The popup is cleared and the toast shown only if it is still
                                // set; the toggle and button are restored in any case so the user
                                // can retry.
                                if (basePopupView != null) {
                                    basePopupView.dismiss();
                                    basePopupView = null;
                                    Toast.makeText(MoneyOrderActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                                ivSwitch.setEnabled(true);
                                // Submit is restored only when the address, total and points
                                // conditions still hold.
                                enableHandIn();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String result = response.body().string();
                        Log.e("[Respond]", "[CartRespond][result]" + result);
                        MoneyOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The whole reply is handled only while the loading popup is still
                                // set; otherwise it is ignored.
                                if (basePopupView != null) {
                                    basePopupView.dismiss();
                                    basePopupView = null;
                                    BuyGoodsRespond buyGoodsRespond = JSONUtils.parseJSON(result, BuyGoodsRespond.class);
                                    if (buyGoodsRespond != null) {
                                        switch (buyGoodsRespond.getResult()) {
                                            case "0":
                                                handleBuyGoodsRespond(buyGoodsRespond);
                                                break;
                                            // A "1" rejection shows the server's note and
                                            // re-enables input; any other code leaves the toggle
                                            // and button disabled.
                                            case "1":
                                                Toast.makeText(MoneyOrderActivity.this, buyGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                                ivSwitch.setEnabled(true);
                                                enableHandIn();
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        Toast.makeText(MoneyOrderActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Opens PayActivity with payFor 2 and the returned order number and amount when both are
     * non-empty. Otherwise it shows an order-failed toast and re-enables only the submit button,
     * while the points toggle stays disabled.
     */
    private void handleBuyGoodsRespond(BuyGoodsRespond buyGoodsRespond) {
        if (buyGoodsRespond != null) {
            String orderNum = buyGoodsRespond.getOrderNum();
            String totalPayMoney = buyGoodsRespond.getTotalPayMoney();
            if (!TextUtils.isEmpty(orderNum) && !TextUtils.isEmpty(totalPayMoney)) {
                Intent payIntent = new Intent(this, PayActivity.class);
                payIntent.putExtra("payFor", 2);
                payIntent.putExtra("orderID", orderNum);
                payIntent.putExtra("money", totalPayMoney);
                startActivity(payIntent);
            } else {
                Toast.makeText(this, "下单失败，请重新下单", Toast.LENGTH_LONG).show();
                btHandIn.setEnabled(true);
            }
        }
    }

    /**
     * The button is disabled first; when the balance is known, writing maxScore into the field
     * lets the points watcher compute the discount.
     */
    private void allIn() {
        tvAllIn.setEnabled(false);
        if (!TextUtils.isEmpty(score)) {
            etScore.setText(String.valueOf(maxScore));
        }
    }

    /**
     * Switching off sets the field to "0", which the watcher turns into a zero discount, and hides
     * the row. Switching on is refused with a popup when any item has a coupon, since points and
     * coupons are exclusive. With a null or empty cart the toggle stays off.
     */
    private void switchScore() {
        if (ivSwitch.isSelected()) {
            etScore.setText("0");
            ivSwitch.setSelected(false);
            llScore.setVisibility(View.GONE);
        } else {
            if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                boolean isTicket = false;
                for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                    if (!TextUtils.isEmpty(cartRespondItem.getTicketID())) {
                        isTicket = true;
                        break;
                    }
                }
                if (isTicket) {
                    showText("温馨提示", "积分抵现与优惠券不可同时使用");
                } else {
                    ivSwitch.setSelected(true);
                    llScore.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after either branch, because switching off removes the points-text requirement.
        enableHandIn();
    }

    /**
     * Opens the address list in selection mode, passing the current id, and expects the choice
     * back under SELECT_ADDRESS.
     */
    private void address() {
        Intent addressIntent = new Intent(this, AddressActivity.class);
        addressIntent.putExtra("selectAddress", true);
        addressIntent.putExtra("addressID", addrId);
        startActivityForResult(addressIntent, SELECT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_ADDRESS:
                if (resultCode == RESULT_OK && xRVRefresh != null && tvNickname != null && tvPhone != null && tvAddress != null && ivSwitch != null && btHandIn != null) {
                    // data is read without a null check, so an OK result is expected to carry an
                    // intent. A "reFlash" flag reloads everything through the refresh instead of
                    // using the returned fields.
                    boolean reFlash = data.getBooleanExtra("reFlash", false);
                    if (reFlash) {
                        xRVRefresh.startRefresh();
                    } else {
                        // The returned fields use the same placeholder rules as
                        // handleOrderAddressRespond, and again only the address id decides
                        // isAddressAdded.
                        addrId = data.getStringExtra("addressID");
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
                        isAddressAdded = !TextUtils.isEmpty(addrId);
                        enableHandIn();
                    }
                }
                break;
            case SELECT_TICKET:
                if (resultCode == RESULT_OK && etScore != null
                        && ivSwitch != null && llScore != null
                        && tvNickname != null && tvPhone != null
                        && tvAddress != null && btHandIn != null) {
                    if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                        // The result is applied to the item saved in currentSelectTicketIndex when
                        // the picker opened.
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(currentSelectTicketIndex);
                        String ticketID = data.getStringExtra("ticketID");
                        // Choosing a coupon zeroes the points field and switches points off,
                        // keeping coupons and points exclusive; clearing the coupon switches
                        // points back on and clears the item's ticket ID.
                        if (!TextUtils.isEmpty(ticketID)) {
                            etScore.setText("0");
                            ivSwitch.setSelected(false);
                            llScore.setVisibility(View.GONE);
                            cartRespondItem.setTicketID(ticketID);
                        } else {
                            ivSwitch.setSelected(true);
                            llScore.setVisibility(View.VISIBLE);
                            cartRespondItem.setTicketID(null);
                        }
                        // An empty or missing amount is stored as null so reSetOrder counts it as
                        // zero.
                        String ticketMoney = data.getStringExtra("ticketMoney");
                        if (!TextUtils.isEmpty(ticketMoney)) {
                            cartRespondItem.setTicketMoney(ticketMoney);
                        } else {
                            cartRespondItem.setTicketMoney(null);
                        }
                    }
                    // Notifying the adapter relayouts the list, and the layout listener then
                    // recomputes the totals.
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submit needs a non-empty address id, a payable total above zero, and either points switched
     * off or some text in the points field.
     */
    private void enableHandIn() {
        btHandIn.setEnabled(isAddressAdded && isPriceAdded &&
                (!ivSwitch.isSelected() || isScoreAdded));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard if a focused view still holds it when the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //    隐藏软件盘
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Row callbacks for MoneyOrderAdapter; each receives the row position so the handler can find
     * its MoneyOrder.
     */
    public interface MoneyOrderCallBack {
        void onSelectQuan(int position);

        void beforeNoteTextChanged(int position, CharSequence s, int start, int count, int after);

        void onNoteTextChanged(int position, CharSequence s, int start, int before, int count);

        void afterNoteTextChanged(int position, Editable s);
    }

    /**
     * Top level of three nested lists: one row per store showing its index and title, a nested
     * goods list, a coupon row and a note field, with the taps and edits forwarded to
     * MoneyOrderCallBack using the row position.
     */
    private class MoneyOrderAdapter extends ArrayAdapter {
        private int layout_item;
        private ArrayList<MoneyOrder> moneyOrderArrayList;
        private MoneyOrderCallBack moneyOrderCallBack;
        private Context context;

        public MoneyOrderAdapter(Context context, int resource,
                                 ArrayList<MoneyOrder> objects,
                                 MoneyOrderCallBack moneyOrderCallBack) {
            super(context, resource, objects);
            this.context = context;
            layout_item = resource;
            moneyOrderArrayList = objects;
            this.moneyOrderCallBack = moneyOrderCallBack;
        }

        @Override
        public int getCount() {
            return moneyOrderArrayList.size();
        }

        @Override
        public MoneyOrder getItem(int position) {
            return moneyOrderArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoneyOrder moneyOrder = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_index = view.findViewById(R.id.tv_index);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.lv_content = view.findViewById(R.id.lv_content);
                viewHolder.ll_quan = view.findViewById(R.id.ll_quan);
                viewHolder.et_note = view.findViewById(R.id.et_note);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //        处理超市序号
            String index = moneyOrder.getIndex();
            // Empty index or title leaves the view's current text as it is.
            if (!TextUtils.isEmpty(index)) {
                viewHolder.tv_index.setText(index);
            }
//        处理超市标题
            String title = moneyOrder.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

//        有子级1级：商品
            ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList = moneyOrder.getMoneyOrderGoodsArrayList();
//        在他的子孩子列表中
            if (moneyOrderGoodsArrayList != null && !moneyOrderGoodsArrayList.isEmpty()) {
//            自己的动态列表
                MoneyOrderGoodsAdapter moneyOrderGoodsAdapter = new MoneyOrderGoodsAdapter(context, R.layout.item_money_pays_money_pay_list, moneyOrderGoodsArrayList);
                viewHolder.lv_content.setAdapter(moneyOrderGoodsAdapter);
            }

            //        处理选券
            viewHolder.ll_quan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moneyOrderCallBack != null) {
                        moneyOrderCallBack.onSelectQuan(position);
                    }
                }
            });
            // The note watcher forwards all three TextWatcher events to the callback with the row
            // position.
            viewHolder.et_note.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (moneyOrderCallBack != null) {
                        moneyOrderCallBack.beforeNoteTextChanged(position, s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (moneyOrderCallBack != null) {
                        moneyOrderCallBack.onNoteTextChanged(position, s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (moneyOrderCallBack != null) {
                        moneyOrderCallBack.afterNoteTextChanged(position, s);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView tv_index;
            TextView tv_title;
            ListView lv_content;
            LinearLayout ll_quan;
            EditText et_note;
        }
    }

    /**
     * Middle level: one row per goods entry with an image, title and nested spec list. The context
     * is cast to BaseActivity for image loading, so this adapter must be created with a
     * BaseActivity.
     */
    private class MoneyOrderGoodsAdapter extends ArrayAdapter {
        private int layout_item;
        private ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList;
        private Context context;

        public MoneyOrderGoodsAdapter(Context context, int resource,
                                      ArrayList<MoneyOrderGoods> objects) {
            super(context, resource, objects);
            this.context = context;
            layout_item = resource;
            moneyOrderGoodsArrayList = objects;
        }

        @Override
        public int getCount() {
            return moneyOrderGoodsArrayList.size();
        }

        @Override
        public MoneyOrderGoods getItem(int position) {
            return moneyOrderGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoneyOrderGoods moneyOrderGoods = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.lv_content = (ListView) view.findViewById(R.id.lv_content);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //        商品图片
            String url = moneyOrderGoods.getUrl();
            // An image is requested only when the URL is non-empty.
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_icon, new RequestOptions());
            }

            //        处理商品标题
            String title = moneyOrderGoods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
//            有子级2级：商品数量
            ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList = moneyOrderGoods.getMoneyOrderGoodsCountArrayList();
//        在他的子孩子列表中
            if (moneyOrderGoodsCountArrayList != null && !moneyOrderGoodsCountArrayList.isEmpty()) {
//            自己的动态列表
                MoneyOrderGoodsCountAdapter orderGoodsCountAdapter = new MoneyOrderGoodsCountAdapter(context, R.layout.item_money_pays_money_pays_money_pay_list, moneyOrderGoodsCountArrayList);
                viewHolder.lv_content.setAdapter(orderGoodsCountAdapter);
            }
            return view;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            ListView lv_content;
        }
    }

    /**
     * Leaf level: one row per spec, showing its title, count and price strings as they are,
     * without any formatting.
     */
    private class MoneyOrderGoodsCountAdapter extends ArrayAdapter {
        private int layout_item;
        private ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList;
        private Context context;

        public MoneyOrderGoodsCountAdapter(Context context, int resource,
                                           ArrayList<MoneyOrderGoodsCount> objects) {
            super(context, resource, objects);
            this.context = context;
            layout_item = resource;
            moneyOrderGoodsCountArrayList = objects;
        }

        @Override
        public int getCount() {
            return moneyOrderGoodsCountArrayList.size();
        }

        @Override
        public MoneyOrderGoodsCount getItem(int position) {
            return moneyOrderGoodsCountArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoneyOrderGoodsCount moneyOrderGoodsCount = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_count = view.findViewById(R.id.tv_count);
                viewHolder.tv_price = view.findViewById(R.id.tv_price);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //        处理规格标题
            String title = moneyOrderGoodsCount.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            //        处理商品数量
            String count = moneyOrderGoodsCount.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }

            //        处理商品价格
            String price = moneyOrderGoodsCount.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            return view;
        }

        private class ViewHolder {
            TextView tv_title;
            TextView tv_count;
            TextView tv_price;
        }
    }


    /**
     * Store entry for the nested list: a display index, a title and its goods.
     */
    private class MoneyOrder {
        private String index;
        private String title;
        private ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList;

        public MoneyOrder(String index, String title, ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList) {
            this.index = index;
            this.title = title;
            this.moneyOrderGoodsArrayList = moneyOrderGoodsArrayList;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<MoneyOrderGoods> getMoneyOrderGoodsArrayList() {
            return moneyOrderGoodsArrayList;
        }

        public void setMoneyOrderGoodsArrayList(ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList) {
            this.moneyOrderGoodsArrayList = moneyOrderGoodsArrayList;
        }
    }

    /**
     * Goods entry: image URL, title and the spec rows under it.
     */
    private class MoneyOrderGoods {
        private String url;
        private String title;
        private ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList;

        public MoneyOrderGoods(String url, String title, ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList) {
            this.url = url;
            this.title = title;
            this.moneyOrderGoodsCountArrayList = moneyOrderGoodsCountArrayList;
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

        public ArrayList<MoneyOrderGoodsCount> getMoneyOrderGoodsCountArrayList() {
            return moneyOrderGoodsCountArrayList;
        }

        public void setMoneyOrderGoodsCountArrayList(ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList) {
            this.moneyOrderGoodsCountArrayList = moneyOrderGoodsCountArrayList;
        }
    }

    /**
     * Spec entry holding title, price and count as strings; the constructor takes them in that
     * order, e.g. ("2斤尝鲜装", "2.99", "5") means price 2.99 and count 5.
     */
    private class MoneyOrderGoodsCount {
        private String title;
        private String price;
        private String count;

        public MoneyOrderGoodsCount(String title, String price, String count) {
            this.title = title;
            this.price = price;
            this.count = count;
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
}
