package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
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
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Checkout state lives in instance fields shared by UI listeners, adapter callbacks, activity
 * results and network callbacks; the network callbacks touch that state only inside runOnUiThread.
 */
public class MoneyOrderActivity_v2 extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell an
     * address pick (started by address()) from a coupon pick (started by the onSelectQuan
     * callback).
     */
    private static final int SELECT_ADDRESS = 0;
    private static final int SELECT_TICKET = 1;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_allIn)
    Button tvAllIn;
    @BindView(R.id.et_score)
    EditText etScore;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    /**
     * Order type from the launching intent's "orderType" extra: -1 when the key is missing and 0
     * when the intent has no extras at all. buyGoods sends it as a string.
     */
    private int currentType;
    /**
     * The per-shop items received from the intent. This one list is shared by OrderAdapter, by the
     * callbacks that edit psMethod, psTime, note, coupon and ticket money in place, by
     * reSetOrder's totals and by buyGoods' request. Replacing the reference would leave the
     * adapter showing the old list.
     */
    private ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList;
    private ArrayList<MoneyOrder> moneyOrderArrayList;
    private MoneyOrderAdapter moneyOrderAdapter;
    private OrderAdapter orderAdapter;
    private String userID;
    /**
     * Forwarded unchanged to PayActivity as "payFrom"; -1 if the extra is missing.
     */
    private int payFrom;
    /**
     * Selected address id, filled from the address response or from the address picker result; a
     * non-empty value is what sets isAddressAdded.
     */
    private String addrId;
    private String name;
    private String telephone;
    private String address;
    private String label;
    /**
     * Gating flags read by enableHandIn: an address id is present, and the total last computed by
     * reSetOrder is above zero.
     */
    private boolean isAddressAdded;
    private boolean isPriceAdded;
    /**
     * True while the points field has text. It starts true, so the points condition in
     * enableHandIn passes before the field is first edited.
     */
    private boolean isScoreAdded = true;
    /**
     * Index of the shop whose coupon picker is open. onSelectQuan stores it and the SELECT_TICKET
     * result reads it back, so the chosen coupon lands on that same item.
     */
    private int currentSelectTicketIndex;
    /**
     * Scratch values for delivery method and time. getBundleData leaves psMethod at "1", and
     * buyGoods overwrites both for every shop, so the top-level values sent are those of the last
     * shop in the list.
     */
    private String psMethod;
    private String psTime;
    /**
     * Points balance and cash value per point, as strings from the address response. The points
     * watcher and the points part of reSetOrder do nothing until both are non-empty.
     */
    private String score;
    private String ratio;
    /**
     * Most points the buyer may enter: the smaller of the balance and the points that would bring
     * the gross price down to 0.01. Computed in handleOrderAddressRespond.
     */
    private long maxScore;
    /**
     * The prompt popup created by showText, kept so that a new prompt is built only when the
     * previous one is no longer showing.
     */
    private BasePopupView confirmPopupView;
    /**
     * Loading popup shown while the order request is in flight. onResponse handles the reply only
     * while this is non-null, and clears it as it dismisses it.
     */
    private BasePopupView basePopupView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Gross total of all shop prices, before coupons and points. reSetOrder writes it; the points
     * watcher and the maxScore calculation read it.
     */
    private double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_order_v2);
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
     * BaseActivity hook that this class never calls itself; the screen's data loading starts here.
     */
    @Override
    protected void getData() {
        initTopBar();
        initMoneyOrder();
    }

    private void initTopBar() {

    }

    /**
     * Order matters: the cart items and user id must be read locally before the refresh, because
     * onRefresh binds those items and sends the user id in the address request.
     */
    private void initMoneyOrder() {
        getMoneyOrderFromLocal();
        getMoneyOrderFromServer();
    }

    /**
     * Besides loading extras and preferences, this starts with the points switch selected and the
     * points row visible. Points stay on by default until a coupon is chosen or the switch is
     * tapped.
     */
    private void getMoneyOrderFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        ivSwitch.setSelected(true);
        llScore.setVisibility(View.VISIBLE);
    }

    private void getSharedPreferencesData() {
        // Reads "uid" from the preferences named by R.string.config, with null as the default. The
        // value is sent as-is in both the address request and the order request.
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), 0).getString("uid", null);
    }

    /**
     * When the intent has no extras, every field stays at its Java default: the item list is null,
     * and currentType and payFrom are 0.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentType = bundle.getInt("orderType", -1);
            // Unchecked cast of the serializable extra. A missing "order" key yields null, which
            // getMoneyOrderData reports with a toast.
            cartRespondItemArrayList = (ArrayList<CartRespond.CartRespondItem>) bundle.getSerializable("order");
            if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                // Gives every item delivery method "1" up front, so buyGoods has a value even for
                // shops where neither onSelf nor onSend was tapped.
                for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                    psMethod = "1";
                    cartRespondItem.setPsMethod(psMethod);
                }
            }
            payFrom = bundle.getInt("payFrom", -1);
        }
    }

    private void getMoneyOrderFromServer() {
        // Only starts the refresh. The loading itself happens in the listener's no-argument
        // onRefresh(), registered in setListener.
        xRVRefresh.startRefresh();
    }

    /**
     * The first call creates OrderAdapter over the shared item list and attaches it. Later calls,
     * one per refresh, only notify it, because the adapter already holds the same list reference
     * and the callbacks below edit the items in place.
     */
    private void getMoneyOrderData() {
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            if (orderAdapter == null) {
                orderAdapter = new OrderAdapter(MoneyOrderActivity_v2.this, R.layout.item_money_order_list, cartRespondItemArrayList, new OrderAdapter.OrderCallBack() {

                    // Remembers which shop asked for a coupon and opens SelectTicketActivity for a
                    // result, passing that shop's id and price. onActivityResult applies the
                    // result under SELECT_TICKET.
                    @Override
                    public void onSelectQuan(int position) {
                        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                            currentSelectTicketIndex = position;
                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(currentSelectTicketIndex);
                            Intent selectTicketIntent = new Intent(MoneyOrderActivity_v2.this, SelectTicketActivity.class);
                            selectTicketIntent.putExtra("merchantID", cartRespondItem.getShopId());
                            selectTicketIntent.putExtra("money", cartRespondItem.getPrice());
                            startActivityForResult(selectTicketIntent, SELECT_TICKET);
                        }
                    }

                    @Override
                    public void onSelf(int position) {
                        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(position);
                            cartRespondItem.setPsMethod("0");
                        }
                        if (orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSend(int position) {
                        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(position);
                            cartRespondItem.setPsMethod("1");
                        }
                        if (orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSendTime(int position) {

                        View v = getCurrentFocus();
                        if (v != null) {
                            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        // The popup closes on an outside touch or on back; in that case no time is
                        // stored.
                        new XPopup.Builder(MoneyOrderActivity_v2.this)
                                .hasShadowBg(true)
                                .dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(new CenterPopupView(MoneyOrderActivity_v2.this) {
                                    @Override
                                    protected int getImplLayoutId() {
                                        return R.layout.pop_select_send_time;
                                    }

                                    @Override
                                    protected void onCreate() {
                                        super.onCreate();
                                        TextView tv_am = findViewById(R.id.tv_am);
                                        TextView tv_pm = findViewById(R.id.tv_pm);
                                        TextView tv_ng = findViewById(R.id.tv_ng);
                                        TextView tv_confirm = findViewById(R.id.tv_confirm);
                                        // On confirm the popup is dismissed first, then the
                                        // selected option's trimmed label is stored. The branches
                                        // are checked in tv_am, tv_pm, tv_ng order and only the
                                        // first selected one is used; if none is selected, psTime
                                        // keeps its previous value.
                                        if (tv_confirm != null) {
                                            tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dismiss();
                                                    if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                                                        if (tv_am != null && tv_am.isSelected()) {
                                                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(position);
                                                            cartRespondItem.setPsTime(tv_am.getText().toString().trim());
                                                        } else if (tv_pm != null && tv_pm.isSelected()) {
                                                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(position);
                                                            cartRespondItem.setPsTime(tv_pm.getText().toString().trim());
                                                        } else if (tv_ng != null && tv_ng.isSelected()) {
                                                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(position);
                                                            cartRespondItem.setPsTime(tv_ng.getText().toString().trim());
                                                        }
                                                    }
                                                    if (orderAdapter != null) {
                                                        orderAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                        // Each option's click handler selects itself, deselects
                                        // the other two so at most one is selected, and enables
                                        // the confirm view.
                                        if (tv_am != null) {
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
                                })
                                .show();
                    }

                    @Override
                    public void beforeNoteTextChanged(int position, CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onNoteTextChanged(int position, CharSequence s, int start, int before, int count) {
                        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(position);
                            cartRespondItem.setNote(TextUtils.isEmpty(s) ? null : s.toString());
                        }
                    }

                    @Override
                    public void afterNoteTextChanged(int position, Editable s) {

                    }
                });
                lvContent.setAdapter(orderAdapter);
            } else {
                orderAdapter.notifyDataSetChanged();
            }
        } else {
            // Shown when the intent carried no items or an empty list; no adapter is attached in
            // that case.
            Toast.makeText(MoneyOrderActivity_v2.this, "暂无订单信息", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a fixed three-level list of two shops, each with goods and size entries, and binds
     * MoneyOrderAdapter to lvContent in place of any adapter it had. It is separate from the cart
     * items that reSetOrder and buyGoods use.
     */
    private void initMoneyOrderData() {
        moneyOrderArrayList = new ArrayList<>();

        ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList1 = new ArrayList<>();

        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList1 = new ArrayList<>();
        moneyOrderGoodsCountArrayList1.add(new MoneyOrderGoodsCount("2斤尝鲜装", "2.99", "5"));
        moneyOrderGoodsCountArrayList1.add(new MoneyOrderGoodsCount("6斤尝鲜装", "8.50", "3"));
        moneyOrderGoodsArrayList1.add(new MoneyOrderGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList1));

        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList2 = new ArrayList<>();
        moneyOrderGoodsCountArrayList2.add(new MoneyOrderGoodsCount("1斤尝鲜装", "8.50", "1"));
        moneyOrderGoodsCountArrayList2.add(new MoneyOrderGoodsCount("10斤尝鲜装", "80.00", "1"));
        moneyOrderGoodsCountArrayList2.add(new MoneyOrderGoodsCount("20斤尝鲜装", "150.00", "1"));
        moneyOrderGoodsArrayList1.add(new MoneyOrderGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList2));

        ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList2 = new ArrayList<>();

        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList3 = new ArrayList<>();
        moneyOrderGoodsCountArrayList3.add(new MoneyOrderGoodsCount("1斤尝鲜装", "99.99", "5"));
        moneyOrderGoodsArrayList2.add(new MoneyOrderGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList3));

        ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList4 = new ArrayList<>();
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("5斤尝鲜装", "12.50", "1"));
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("10斤尝鲜装", "100.00", "1"));
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("20斤尝鲜装", "175.00", "1"));
        moneyOrderGoodsCountArrayList4.add(new MoneyOrderGoodsCount("50斤尝鲜装", "300.00", "1"));
        moneyOrderGoodsArrayList2.add(new MoneyOrderGoods("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", moneyOrderGoodsCountArrayList4));

        moneyOrderArrayList.add(new MoneyOrder("1", "乡鲜超市", moneyOrderGoodsArrayList1));
        moneyOrderArrayList.add(new MoneyOrder("2", "示例超市", moneyOrderGoodsArrayList2));

        // These callbacks only open the coupon screen (without a result) or show toasts naming the
        // row. None of them changes the cart items or the totals.
        moneyOrderAdapter = new MoneyOrderAdapter(MoneyOrderActivity_v2.this, R.layout.item_money_order_list, moneyOrderArrayList, new MoneyOrderCallBack() {

            @Override
            public void onSelectQuan(int position) {
                MoneyOrder moneyOrder = moneyOrderArrayList.get(position);

                Intent selectTicketIntent = new Intent(MoneyOrderActivity_v2.this, SelectTicketActivity.class);
                // Passes the shop title as "merchantID" and starts the screen without a result, so
                // no SELECT_TICKET result comes back from this path.
                selectTicketIntent.putExtra("merchantID", moneyOrder.getTitle());
                startActivity(selectTicketIntent);
            }

            @Override
            public void beforeNoteTextChanged(int position, CharSequence s, int start, int count, int after) {
                MoneyOrder moneyOrder = moneyOrderArrayList.get(position);
                Toast.makeText(MoneyOrderActivity_v2.this, "订单备注[beforeNoteTextChanged][position]" + position + moneyOrder.getTitle(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoteTextChanged(int position, CharSequence s, int start, int before, int count) {
                MoneyOrder moneyOrder = moneyOrderArrayList.get(position);
                Toast.makeText(MoneyOrderActivity_v2.this, "订单备注[onNoteTextChanged][position]" + position + moneyOrder.getTitle() + "[内容]" + s.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterNoteTextChanged(int position, Editable s) {
                MoneyOrder moneyOrder = moneyOrderArrayList.get(position);
                Toast.makeText(MoneyOrderActivity_v2.this, "订单备注[afterNoteTextChanged][position]" + position + moneyOrder.getTitle(), Toast.LENGTH_SHORT).show();
            }
        });
        lvContent.setAdapter(moneyOrderAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Of the listener methods, only the no-argument onRefresh() does any work. Pull-down,
        // load-more, release and header-move events are ignored.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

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

            @Override
            public void onRefresh() {
                getDefaultAddress();
                getMoneyOrderData();
            }

        });
        // reSetOrder runs only from here, so the totals are recomputed whenever lvContent is laid
        // out again.
        lvContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                reSetOrder();
            }
        });
        // Recomputes the points discount as the buyer types. tvMoney shows points × ratio, and
        // tvPrice shows the gross price minus that amount, without the coupon money that
        // reSetOrder subtracts.
        etScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isScoreAdded only records whether the field has text; enableHandIn uses it while
                // the switch is on.
                isScoreAdded = !TextUtils.isEmpty(s);
                if (isScoreAdded) {
                    String content = s.toString();
                    // Until the address response has supplied score and ratio, typing only updates
                    // isScoreAdded and the button state; the shown amounts stay as they were.
                    if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(ratio)) {
                        // The fill-all button stays enabled unless the text already equals
                        // maxScore; allIn also disables it directly.
                        tvAllIn.setEnabled(!(maxScore + "").equals(content));
                        long tempScore = Long.parseLong(content);
                        Log.e("[onTextChanged]", "[tempScore]" + tempScore + "[maxScore]" + maxScore);
                        // More than maxScore shows a prompt and rewrites the field to maxScore.
                        // That setText fires this watcher again with the capped value, which then
                        // takes the else branch. Example: maxScore 5000, typed 6000 → prompt,
                        // field becomes 5000, tvMoney "50.00" at ratio 0.01.
                        if (tempScore > maxScore) {
                            showText("温馨提示", "不能超过最大可用积分 (" + maxScore + ")");
                            etScore.setText(maxScore + "");
                        } else {
                            // Example: ratio "0.01", price 120.00, typed "500" → money 5.0,
                            // tvMoney "5.00", tvPrice "115.00".
                            double money = (double) tempScore * Double.parseDouble(ratio);
                            tvMoney.setText(new DecimalFormat("0.00").format(money));
                            Log.e("[onTextChanged]", "[money]" + money + "[price]" + price);
                            tvPrice.setText(new DecimalFormat("0.00").format(price - money));
                        }
                    }
                } else {
                    // An empty field shows no discount and the undiscounted gross price.
                    tvMoney.setText("0.00");
                    tvPrice.setText(new DecimalFormat("0.00").format(price));
                }
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the keyboard, then shows a prompt whose cancel and confirm callbacks are empty. If a
     * prompt is already showing, the call is dropped, so rapid repeats (such as the cap in the
     * points watcher) do not stack popups.
     */
    private void showText(String title, String content) {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (confirmPopupView == null) {
            confirmPopupView = new XPopup.Builder(this).asCustom(new ConfirmTextView(this, title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {

                }
            })).show();
        } else if (!confirmPopupView.isShow()) {
            confirmPopupView = new XPopup.Builder(this).asCustom(new ConfirmTextView(this, title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {

                }
            })).show();
        }
    }

    /**
     * Recomputes the payable total from the cart items. price sums every item's price; money sums
     * the coupon amounts plus points × ratio when the points switch is on and ratio is known.
     * Nothing happens while there are no items or tvPrice is unbound.
     */
    private void reSetOrder() {
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty() && tvPrice != null) {
            // price is reset each time because it is a field that the points watcher and the
            // maxScore calculation also read.
            price = 0;
            double money = 0;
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
            // Empty price or ticket strings count as zero. Example: items priced 80 and 40, one
            // coupon of 10, switch on with 1000 points at ratio 0.01 → price 120, money 20, shown
            // total "100.00".
            if (ivSwitch.isSelected()) {
                String score = etScore.getText().toString();
                if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(ratio)) {
                    long tempScore = Long.parseLong(score);
                    double tempMoney = (double) tempScore * Double.parseDouble(ratio);
                    money += tempMoney;
                }
            }
            double finalPrice = price - money;
            tvPrice.setText(new DecimalFormat("0.00").format(finalPrice));
            // Only a strictly positive total allows submitting; a total of 0.00 or below clears
            // isPriceAdded.
            isPriceAdded = finalPrice > 0;
            enableHandIn();
            Log.e("[reSetOrder]", "[price]" + price + "[money]" + money + "[finalPrice]" + finalPrice);
        }
    }

    /**
     * Posts the user id as JSON in a single "json" form field. The reply supplies both the default
     * address and the points balance and ratio.
     */
    private void getDefaultAddress() {
        OrderAddressRequest orderAddressRequest = new OrderAddressRequest();
        orderAddressRequest.setUid(userID);

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(orderAddressRequest);
        param.put("json", json);
        Log.e("[Request]", "[OrderAddressRequest][json]" + param.get("json"));
        // Each callback switches to runOnUiThread before touching views or fields.
        NetWorkUtils.getDataFromServer(MoneyOrderActivity_v2.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the refresh in its failed state and shows the network error.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);

                        Toast.makeText(MoneyOrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before switching threads; only the result string is passed into
                // the UI runnable.
                final String result = response.body().string();
                Log.e("[Respond]", "[CartRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        // Result "0" applies the data, "1" shows the server's note, and any other
                        // code is ignored. A body that does not parse shows the network error.
                        OrderAddressRespond orderAddressRespond = JSONUtils.parseJSON(result, OrderAddressRespond.class);
                        if (orderAddressRespond != null) {
                            switch (orderAddressRespond.getResult()) {
                                case "0":
                                    handleOrderAddressRespond(orderAddressRespond);
                                    break;
                                case "1":
                                    Toast.makeText(MoneyOrderActivity_v2.this, orderAddressRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(MoneyOrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates the points balance, maxScore and the address fields, then sets isAddressAdded and
     * re-evaluates the submit button.
     */
    private void handleOrderAddressRespond(OrderAddressRespond orderAddressRespond) {
        if (orderAddressRespond != null) {
            score = orderAddressRespond.getIntegral();
            if (!TextUtils.isEmpty(score)) {
                tvScore.setText(score);
            }
            ratio = orderAddressRespond.getCashingRatio();
            if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(ratio)) {
                maxScore = Long.parseLong(score);
                // Caps points so the order still costs at least 0.01, using the price that
                // reSetOrder last computed; DecimalFormat "0" rounds to a whole number, half-even.
                // Example: price 120, ratio 0.01 → 119.99/0.01 ≈ 11999. A balance of 5000 gives
                // maxScore 5000; a balance of 20000 gives 11999.
                long tempMaxScore = Long.parseLong(new DecimalFormat("0").format((price - 0.01) / Double.parseDouble(ratio)));
                maxScore = maxScore < tempMaxScore ? maxScore : tempMaxScore;
                Log.e("[maxScore]", "[tempMaxScore]" + tempMaxScore);
            }
            addrId = orderAddressRespond.getAddrId();
            name = orderAddressRespond.getName();
            // A missing name or address shows placeholder text, and a missing phone clears the
            // field. The address picker result in onActivityResult applies the same rules.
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
            label = orderAddressRespond.getLabel();
            // The tag view is shown only when a label is present.
            if (!TextUtils.isEmpty(label)) {
                tvTag.setText(label);
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            // Submission needs a non-empty address id; the other fields only affect what is
            // displayed.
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

    /**
     * Empty; clicks on the bound views go through onViewClicked instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Dispatches the ButterKnife-bound clicks: back, the address picker, the points switch,
     * fill-all points, and submit.
     */
    @OnClick({R.id.ll_left, R.id.ll_address, R.id.ll_switch, R.id.tv_allIn, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_address:
                address();
                break;
            case R.id.ll_switch:
                switchScore();
                break;
            case R.id.tv_allIn:
                allIn();
                break;
            case R.id.bt_handIn:
                gotoHandIn();
                break;
            default:
                break;
        }
    }

    /**
     * Submission checks run in order. Every shop must have a delivery time, otherwise a toast
     * appears; then the displayed total decides which popup appears, and only the popup for totals
     * of 100 or more can lead to handIn.
     */
    private void gotoHandIn() {
        boolean isPsTimeAdded = true;
        // psTime is filled by the time popup opened from onSendTime; one item without it blocks
        // the whole submission.
        for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
            if (TextUtils.isEmpty(cartRespondItem.getPsTime())) {
                isPsTimeAdded = false;
                break;
            }
        }

        if (isPsTimeAdded) {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Uses the displayed total text, after coupons and points as last formatted, not the
            // gross price field. Example: "99.50" → the below-100 popup, whose confirm only closes
            // it; "100.00" → the notice popup, whose confirm submits.
            String price = tvPrice.getText().toString().trim();
            if (!TextUtils.isEmpty(price) && Float.parseFloat(price) >= 100) {
                // Neither popup closes on an outside touch or on back, so the buyer must pick one
                // of its buttons.
                new XPopup.Builder(MoneyOrderActivity_v2.this)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new CenterPopupView(this) {
                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.confirm_text;
                            }

                            @Override
                            protected void onCreate() {
                                super.onCreate();
                                TextView tv_title = findViewById(R.id.tv_title);
                                if (tv_title != null) {
                                    tv_title.setText("温馨提示");
                                }
                                TextView tv_content = findViewById(R.id.tv_content);
                                if (tv_content != null) {
                                    tv_content.setText("优选商城所售商品均经严格的供应商资格审查、商品审查、入库全检、出货全检流程。\n由于部分商品包装可能会更换，网页所示商品图片仅作参考，关于商品的更详尽信息，如包装、产地、生产日期等，以收到实物为准。");
                                }
                                TextView tv_cancel = findViewById(R.id.tv_cancel);
                                if (tv_cancel != null) {
                                    tv_cancel.setText("取消");
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                        }
                                    });
                                }
                                TextView tv_confirm = findViewById(R.id.tv_confirm);
                                if (tv_confirm != null) {
                                    tv_confirm.setText("确认");
                                    tv_confirm.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Dismisses before submitting, so the notice is gone
                                            // when the loading popup appears.
                                            dismiss();
                                            handIn();
                                        }
                                    });
                                }
                            }
                        })
                        .show();
            } else {
                new XPopup.Builder(MoneyOrderActivity_v2.this)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new CenterPopupView(this) {
                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.confirm_text;
                            }

                            @Override
                            protected void onCreate() {
                                super.onCreate();
                                TextView tv_title = findViewById(R.id.tv_title);
                                if (tv_title != null) {
                                    tv_title.setText("温馨提示");
                                }
                                TextView tv_content = findViewById(R.id.tv_content);
                                if (tv_content != null) {
                                    tv_content.setText("订单总价必须满 100 元方可下单哦~");
                                }
                                TextView tv_cancel = findViewById(R.id.tv_cancel);
                                if (tv_cancel != null) {
                                    tv_cancel.setText("取消");
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                        }
                                    });
                                }
                                TextView tv_confirm = findViewById(R.id.tv_confirm);
                                if (tv_confirm != null) {
                                    tv_confirm.setText("确认");
                                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                        }
                                    });
                                }
                            }
                        })
                        .show();
            }
        } else {
            Toast.makeText(MoneyOrderActivity_v2.this, "请选择配送时间", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the points switch and the submit button before the request, so the points cannot
     * change and the order cannot be sent again while it is in flight. The failure paths re-enable
     * them.
     */
    private void handIn() {
        ivSwitch.setEnabled(false);
        btHandIn.setEnabled(false);
        buyGoods();
    }

    private void buyGoods() {
        // The user cannot dismiss this loading popup; the response handlers close it after
        // checking it for null.
        basePopupView = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("校检订单中...").show();

        BuyGoodsRequest buyGoodsRequest = new BuyGoodsRequest();
        buyGoodsRequest.setUid(userID);
        // currentType and the displayed total are sent as strings; the total is the formatted
        // tvPrice text.
        buyGoodsRequest.setType(currentType + "");
        buyGoodsRequest.setTotalPayMoney(tvPrice.getText().toString());

        ArrayList<BuyGoodsRequest.BuyGoodsRequestItem> orderList = new ArrayList<>();
        // The points typed on this page are spent shop by shop; each shop keeps at least 0.01 to pay.
        double scoreRatio = TextUtils.isEmpty(ratio) ? 0 : Double.parseDouble(ratio);
        // Points to distribute: zero when the switch is off, the ratio is missing or not positive,
        // or the field is empty; otherwise the whole typed amount.
        long leftScore = ivSwitch.isSelected() && scoreRatio > 0 && !TextUtils.isEmpty(etScore.getText()) ? Long.parseLong(etScore.getText().toString()) : 0;
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                // BuyGoodsRequestItem and GoodsItem are non-static inner classes, so each one is
                // created through a new BuyGoodsRequest instance.
                BuyGoodsRequest.BuyGoodsRequestItem buyGoodsRequestItem = new BuyGoodsRequest().new BuyGoodsRequestItem();
                buyGoodsRequestItem.setShopId(cartRespondItem.getShopId());

                ArrayList<BuyGoodsRequest.GoodsItem> productList = new ArrayList<>();
                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                if (cartRespondItemGoodsArrayList != null && !cartRespondItemGoodsArrayList.isEmpty()) {
                    // Flattens goods and their specifications into one line per specification.
                    // Each line carries the cart id, the parent product id, the specification id
                    // and the count.
                    for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                        ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                        if (cartRespondItemGoodsItemArrayList != null && !cartRespondItemGoodsItemArrayList.isEmpty()) {
                            for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                BuyGoodsRequest.GoodsItem goodsItem = new BuyGoodsRequest().new GoodsItem();
                                goodsItem.setCartId(cartRespondItemGoodsItem.getCardId());
                                goodsItem.setProductId(cartRespondItemGoods.getProductId());
                                goodsItem.setSpecificationId(cartRespondItemGoodsItem.getSpecificationId());
                                goodsItem.setCount(cartRespondItemGoodsItem.getCount());
                                productList.add(goodsItem);
                            }
                        }
                    }
                }
                buyGoodsRequestItem.setProductList(productList);

                // Coupon, delivery method, time and note come straight from the item, as edited by
                // the adapter callbacks and the coupon result.
                buyGoodsRequestItem.setCouponId(cartRespondItem.getTicketID());
                buyGoodsRequestItem.setPsMethod(cartRespondItem.getPsMethod());
                psMethod = cartRespondItem.getPsMethod();
                buyGoodsRequestItem.setPsTime(cartRespondItem.getPsTime());
                psTime = cartRespondItem.getPsTime();
                buyGoodsRequestItem.setRemark(cartRespondItem.getNote());
                String price = cartRespondItem.getPrice();
                String ticketMoney = cartRespondItem.getTicketMoney();
                // shopMoney is the shop price less its coupon amount; empty strings count as 0.00.
                double shopMoney = Double.parseDouble(TextUtils.isEmpty(price) ? "0.00" : price) - Double.parseDouble(TextUtils.isEmpty(ticketMoney) ? "0.00" : ticketMoney);
                // Each shop takes as many whole points as still leave it at least 0.01, and never
                // more than remain. Example at ratio 0.5 with 100 points: shop A with shopMoney 30
                // → 29.99/0.5 = 59.98 → 59 points, 41 left; shop B with 50 → 99 possible → takes
                // 41, 0 left. Math.max keeps a shop below 0.01 at 0 points.
                long shopScore = leftScore > 0 ? Math.max(0, Math.min(leftScore, (long) ((shopMoney - 0.01) / scoreRatio))) : 0;
                leftScore -= shopScore;
                // The split is written back to the item and then copied into the request, so the
                // items keep the split last sent.
                cartRespondItem.setScore(String.valueOf(shopScore));
                // Points money is formatted to two decimals, e.g. 59 × 0.5 → "29.50".
                cartRespondItem.setMoney(new DecimalFormat("0.00").format(shopScore * scoreRatio));
                buyGoodsRequestItem.setIntegral(cartRespondItem.getScore());
                buyGoodsRequestItem.setDxMoney(cartRespondItem.getMoney());
                String dxMoney = cartRespondItem.getMoney();
                // payMoney is the shop price minus the points money only, with no coupon amount
                // subtracted; e.g. price 30.00 with 29.50 in points → "0.50".
                buyGoodsRequestItem.setPayMoney(new DecimalFormat("0.00").format(Double.parseDouble(TextUtils.isEmpty(price) ? "0.00" : price) - Double.parseDouble(TextUtils.isEmpty(dxMoney) ? "0.00" : dxMoney)));

                orderList.add(buyGoodsRequestItem);
            }
        }
        buyGoodsRequest.setOrderList(orderList);

        buyGoodsRequest.setAddrId(addrId);
        // The top-level delivery method and time are the values the loop left behind, which are
        // the last shop's.
        buyGoodsRequest.setPsMethod(psMethod);
        buyGoodsRequest.setPsTime(psTime);

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(buyGoodsRequest);
        param.put("json", json);
        Log.e("[Request]", "[BuyGoodsRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(MoneyOrderActivity_v2.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error toast shows only if the loading popup was still set; the
                        // switch and the button are re-enabled either way.
                        if (basePopupView != null) {
                            basePopupView.dismiss();
                            basePopupView = null;

                            Toast.makeText(MoneyOrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                        // enableHandIn re-applies the usual gating instead of simply enabling the
                        // button.
                        ivSwitch.setEnabled(true);
                        enableHandIn();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Respond]", "[BuyGoodsRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply is handled only while the loading popup is still set. "0" moves
                        // on to payment; "1" shows the server's note and re-enables the controls;
                        // other codes leave them disabled.
                        if (basePopupView != null) {
                            basePopupView.dismiss();
                            basePopupView = null;

                            BuyGoodsRespond buyGoodsRespond = JSONUtils.parseJSON(result, BuyGoodsRespond.class);
                            if (buyGoodsRespond != null) {
                                switch (buyGoodsRespond.getResult()) {
                                    case "0":
                                        handleBuyGoodsRespond(buyGoodsRespond);
                                        break;
                                    case "1":
                                        Toast.makeText(MoneyOrderActivity_v2.this, buyGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        ivSwitch.setEnabled(true);
                                        enableHandIn();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                Toast.makeText(MoneyOrderActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens PayActivity only when the reply has both an order number and a total. "payFor" is
     * always 2 here, and "payFrom" is passed through from the intent. Otherwise the buyer gets a
     * toast and only the submit button is re-enabled.
     */
    private void handleBuyGoodsRespond(BuyGoodsRespond buyGoodsRespond) {
        if (buyGoodsRespond != null) {
            String orderNum = buyGoodsRespond.getOrderNum();
            String totalPayMoney = buyGoodsRespond.getTotalPayMoney();
            if (!TextUtils.isEmpty(orderNum) && !TextUtils.isEmpty(totalPayMoney)) {
                Intent payIntent = new Intent(MoneyOrderActivity_v2.this, PayActivity.class);
                payIntent.putExtra("payFor", 2);
                payIntent.putExtra("payFrom", payFrom);
                payIntent.putExtra("orderNum", orderNum);
                payIntent.putExtra("money", totalPayMoney);
                startActivity(payIntent);
            } else {
                Toast.makeText(MoneyOrderActivity_v2.this, "下单失败，请重新下单", Toast.LENGTH_LONG).show();
                btHandIn.setEnabled(true);
            }
        }
    }

    /**
     * Disables the fill-all button and writes maxScore into the field, which runs the points
     * watcher to update the amounts. Without a known balance, only the button is disabled.
     */
    private void allIn() {
        tvAllIn.setEnabled(false);
        if (!TextUtils.isEmpty(score)) {
            etScore.setText(maxScore + "");
        }
    }

    /**
     * Turning points off writes "0" first, while the switch is still selected, so the watcher
     * shows a zero discount; then the row is hidden. Turning points on is refused with a prompt if
     * any shop has a coupon, since coupons and points are kept exclusive here. With no items,
     * nothing changes.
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
        // Re-evaluates the submit button in every branch, because the switch state is one of its
        // inputs.
        enableHandIn();
    }

    /**
     * Opens the address list in selection mode with the current id; the choice returns under
     * SELECT_ADDRESS.
     */
    private void address() {
        Intent addressIntent = new Intent(MoneyOrderActivity_v2.this, AddressActivity.class);
        addressIntent.putExtra("selectAddress", true);
        addressIntent.putExtra("addressID", addrId);
        startActivityForResult(addressIntent, SELECT_ADDRESS);
    }

    /**
     * Applies picker results. Each branch runs only for RESULT_OK and only when the listed views
     * are bound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_ADDRESS:
                if (resultCode == RESULT_OK) {
                    if (xRVRefresh != null &&
                            tvNickname != null &&
                            tvPhone != null &&
                            tvAddress != null &&
                            ivSwitch != null &&
                            btHandIn != null) {
                        // A "reFlash" result triggers a full refresh that reloads address and
                        // points from the server, instead of reading the address extras.
                        boolean reFlash = data.getBooleanExtra("reFlash", false);
                        if (reFlash) {
                            xRVRefresh.startRefresh();
                        } else {
                            // Otherwise the picked address comes from the extras, with the same
                            // placeholders as handleOrderAddressRespond, and a non-empty id
                            // re-enables submission.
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
                            label = data.getStringExtra("addressTag");
                            if (!TextUtils.isEmpty(label)) {
                                tvTag.setText(label);
                                tvTag.setVisibility(View.VISIBLE);
                            } else {
                                tvTag.setVisibility(View.GONE);
                            }
                            isAddressAdded = !TextUtils.isEmpty(addrId);
                            enableHandIn();
                        }
                    }
                }
                break;
            // Coupon picker result for the shop recorded in onSelectQuan.
            case SELECT_TICKET:
                if (resultCode == RESULT_OK) {
                    if (etScore != null &&
                            ivSwitch != null &&
                            llScore != null &&
                            tvNickname != null &&
                            tvPhone != null &&
                            tvAddress != null &&
                            btHandIn != null) {
                        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
                            // Applies the coupon to the item whose picker was opened, found by
                            // currentSelectTicketIndex.
                            CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(currentSelectTicketIndex);

                            String ticketID = data.getStringExtra("ticketID");
                            // Choosing a coupon zeroes and hides the points and turns the switch
                            // off. Returning without one turns points back on and clears the
                            // coupon id. The ticket money is overwritten in both cases, with null
                            // when it is absent.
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
                            String ticketMoney = data.getStringExtra("ticketMoney");
                            if (!TextUtils.isEmpty(ticketMoney)) {
                                cartRespondItem.setTicketMoney(ticketMoney);
                            } else {
                                cartRespondItem.setTicketMoney(null);
                            }
                        }
                        // Redraws the list; reSetOrder recomputes the totals only on lvContent's
                        // next layout.
                        if (orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submitting requires an address id, a positive total and, when points are on, a non-empty
     * points field. Example: address set, total 100.00, switch on, field empty → button disabled.
     */
    private void enableHandIn() {
        btHandIn.setEnabled(isAddressAdded && isPriceAdded && (!ivSwitch.isSelected() || isScoreAdded));
    }

    /**
     * Hides the keyboard for whatever view still has focus after the base teardown.
     */
    protected void onDestroy() {
        super.onDestroy();
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closes the keyboard along with the back navigation.
     */
    public void onBackPressed() {
        super.onBackPressed();
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Innermost level of the list built by initMoneyOrderData: a size entry's title, price and
     * count, kept as display strings.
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

    /**
     * Middle level: a product with an image url, a title and its size entries.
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
     * Top level: one shop with its index label, its title and its products.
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
     * Binds size entries to rows with tv_title, tv_count and tv_price. An empty value leaves a
     * recycled row's previous text in place.
     */
    private class MoneyOrderGoodsCountAdapter extends ArrayAdapter {

        private Context context;

        private int layout_item;

        /**
         * The holder is a field reassigned on every getView, so it refers only to the row
         * currently being bound.
         */
        private MoneyOrderGoodsCountAdapter.ViewHolder holder;

        private ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList;

        public MoneyOrderGoodsCountAdapter(Context context, int textViewResourceId, ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList) {
            super(context, textViewResourceId, moneyOrderGoodsCountArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.moneyOrderGoodsCountArrayList = moneyOrderGoodsCountArrayList;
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
            // On first use, inflates the row and caches its child views in a tagged holder;
            // recycled rows reuse that holder.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new MoneyOrderGoodsCountAdapter.ViewHolder();
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.tv_count = view.findViewById(R.id.tv_count);
                holder.tv_price = view.findViewById(R.id.tv_price);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MoneyOrderGoodsCountAdapter.ViewHolder) view.getTag();
            }

            String title = moneyOrderGoodsCount.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            String count = moneyOrderGoodsCount.getCount();
            if (!TextUtils.isEmpty(count)) {
                holder.tv_count.setText(count);
            }
            String price = moneyOrderGoodsCount.getPrice();
            if (!TextUtils.isEmpty(price)) {
                holder.tv_price.setText(price);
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
     * Binds products: loads the image through GlideUtils, casting the context to BaseActivity for
     * it, sets the title, and gives each row's nested ListView a new size-entry adapter on every
     * bind.
     */
    private class MoneyOrderGoodsAdapter extends ArrayAdapter {

        private Context context;

        private int layout_item;

        private MoneyOrderGoodsAdapter.ViewHolder holder;

        private ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList;

        public MoneyOrderGoodsAdapter(Context context, int textViewResourceId, ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList) {
            super(context, textViewResourceId, moneyOrderGoodsArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.moneyOrderGoodsArrayList = moneyOrderGoodsArrayList;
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
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new MoneyOrderGoodsAdapter.ViewHolder();
                holder.iv_icon = view.findViewById(R.id.iv_icon);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.lv_content = view.findViewById(R.id.lv_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MoneyOrderGoodsAdapter.ViewHolder) view.getTag();
            }

            String url = moneyOrderGoods.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url, holder.iv_icon, new RequestOptions());
            }
            String title = moneyOrderGoods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            ArrayList<MoneyOrderGoodsCount> moneyOrderGoodsCountArrayList = moneyOrderGoods.getMoneyOrderGoodsCountArrayList();
            if (moneyOrderGoodsCountArrayList != null && !moneyOrderGoodsCountArrayList.isEmpty()) {
                // Each bind builds a fresh child adapter over the product's own size list.
                MoneyOrderGoodsCountAdapter orderGoodsCountAdapter = new MoneyOrderGoodsCountAdapter(context, R.layout.item_money_pays_money_pays_money_pay_list, moneyOrderGoodsCountArrayList);
                holder.lv_content.setAdapter(orderGoodsCountAdapter);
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
     * Events that MoneyOrderAdapter raises for a shop row: a tap on the coupon area and the three
     * stages of note editing, each with the row position.
     */
    public interface MoneyOrderCallBack {
        void onSelectQuan(int position);

        void beforeNoteTextChanged(int position, CharSequence s, int start, int count, int after);

        void onNoteTextChanged(int position, CharSequence s, int start, int before, int count);

        void afterNoteTextChanged(int position, Editable s);
    }

    /**
     * Binds shop rows: index, title and a nested goods list, plus listeners that forward coupon
     * taps and note edits to the callback with the bound position.
     */
    private class MoneyOrderAdapter extends ArrayAdapter {

        private Context context;

        private int layout_item;

        private ArrayList<MoneyOrder> moneyOrderArrayList;

        private MoneyOrderAdapter.ViewHolder holder;

        private MoneyOrderCallBack moneyOrderCallBack;

        public MoneyOrderAdapter(Context context, int textViewResourceId, ArrayList<MoneyOrder> moneyOrderArrayList, MoneyOrderCallBack moneyOrderCallBack) {
            super(context, textViewResourceId, moneyOrderArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.moneyOrderArrayList = moneyOrderArrayList;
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
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new MoneyOrderAdapter.ViewHolder();
                holder.tv_index = view.findViewById(R.id.tv_index);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.lv_content = view.findViewById(R.id.lv_content);
                holder.ll_quan = view.findViewById(R.id.ll_quan);
                holder.et_note = view.findViewById(R.id.et_note);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MoneyOrderAdapter.ViewHolder) view.getTag();
            }

            String index = moneyOrder.getIndex();
            if (!TextUtils.isEmpty(index)) {
                holder.tv_index.setText(index);
            }
            String title = moneyOrder.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            ArrayList<MoneyOrderGoods> moneyOrderGoodsArrayList = moneyOrder.getMoneyOrderGoodsArrayList();
            if (moneyOrderGoodsArrayList != null && !moneyOrderGoodsArrayList.isEmpty()) {
                // The nested goods list gets a fresh MoneyOrderGoodsAdapter whenever the shop has
                // goods.
                MoneyOrderGoodsAdapter moneyOrderGoodsAdapter = new MoneyOrderGoodsAdapter(context, R.layout.item_money_pays_money_pay_list, moneyOrderGoodsArrayList);
                holder.lv_content.setAdapter(moneyOrderGoodsAdapter);
            }
            // The listener captures this bind's position; setOnClickListener replaces the listener
            // from any earlier bind.
            holder.ll_quan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (moneyOrderCallBack != null) {
                        moneyOrderCallBack.onSelectQuan(position);
                    }
                }
            });
            // Each TextWatcher stage forwards its arguments unchanged, together with the bound
            // position.
            holder.et_note.addTextChangedListener(new TextWatcher() {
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
}
