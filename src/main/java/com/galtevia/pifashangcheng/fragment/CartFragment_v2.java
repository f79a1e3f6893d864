/*
 * Shows the signed-in user's shopping cart as a three-level list of shops, goods and specification
 * rows, with a grid of recommended goods below it, and keeps both in step with the server. Data
 * comes in through getCartData, which posts the uid; on success setCartData fills
 * cartRespondItemArrayList and goodsArrayList and creates their adapters on first use. Selection
 * taps flow through the CartRespondItemAdapterCallBack into cascading selected flags, and quantity
 * taps go to changeOrderGoodCount. The delete and checkout actions read those same flags, and
 * reSetOrder turns them into footer totals and the checkout decision. The local Order, OrderGoods
 * and OrderGoodsCount types and their adapters mirror the same three levels with data built in
 * memory by initOrderData.
 */
package com.galtevia.pifashangcheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.MerchantActivity;
import com.galtevia.pifashangcheng.activity.MoneyOrderActivity_v2;
import com.galtevia.pifashangcheng.adapter.GoodsAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.bean.Goods;
import com.galtevia.pifashangcheng.request.CartRequest;
import com.galtevia.pifashangcheng.request.ChangeCartRequest;
import com.galtevia.pifashangcheng.request.DeleteCartRequest;
import com.galtevia.pifashangcheng.respond.CartRespond;
import com.galtevia.pifashangcheng.respond.ChangeCartRespond;
import com.galtevia.pifashangcheng.respond.DeleteCartRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.LogUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CartFragment_v2 extends BaseFragment {

    // 订单
    private static final int ORDER = 0;

    /**
     * View references used throughout the fragment; several methods and every network callback
     * null-check some of them before use, because replies can arrive when the views are not
     * available.
     */
    ImageView ivTop;
    Button btHandIn;
    TextView tvQiSong;
    XScrollView xSVContent;
    TextView tvNoData;
    MyListView lvContent;
    MyGridView gvTuiJian;
    TextView tvTotalKind;
    TextView tvTotalCount;
    TextView tvTotalPrice;
    LinearLayout llCondition;
    TextView tvDelete;
    TextView tvFold;
    LinearLayout llSelectAll;
    ImageView ivSelectAll;
    XRefreshView xRVRefresh;
    CardView cvTop;
    Unbinder unbinder;

    /**
     * uid read from the config preferences, or null when the key is absent; onResume compares it
     * with a fresh read to detect a login or logout.
     */
    private String userID;
    /**
     * Host ViewPager supplied from outside through setVpMain.
     */
    private ViewPager vpMain;
    private OrderAdapter orderAdapter;
    /**
     * Whether goods rows currently hide their specification rows; fold toggles it, a refresh or a
     * new server load resets it to false, and OrderGoodsAdapter reads it directly while binding.
     */
    private boolean isFolded;
    /**
     * In-memory shops created by initOrderData; OrderAdapter and the anonymous OrderCallBack both
     * index into this same list.
     */
    private ArrayList<Order> orderArrayList;
    /**
     * Server cart, one entry per shop. It is created on the first setCartData and then reused, so
     * clearList empties it in place and the adapter keeps pointing at the same object.
     */
    private ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList;
    /**
     * Created once by setCartData; reSetAdapter, clearList and the handlers only notify or
     * reattach it when it already exists.
     */
    private CartRespond.CartRespondItemAdapter cartRespondItemAdapter;
    /**
     * Only initTuiJianData creates these; server recommendations use goodsAdapter and
     * goodsArrayList instead.
     */
    private TuiJianGoodsAdapter tuiJianGoodsAdapter;
    private ArrayList<TuiJianGoods> tuiJianGoodsArrayList;
    /**
     * Server recommendations for the grid, merged by id in setTuiJianData; the grid click handler
     * indexes into goodsArrayList by the clicked position.
     */
    private GoodsAdapter goodsAdapter;
    private ArrayList<Goods> goodsArrayList;

    /**
     * The loading popup for a pending change, delete or checkout. Network callbacks act only while
     * it is non-null, and each one nulls it after dismissing.
     */
    private BasePopupView basePopupView;

    /**
     * True while the back-to-top button's exit animation plays, so further upward scroll events do
     * not restart it.
     */
    private boolean isRuningAnimOut;

    private int currentIndex;
    private int maxIndex;

    /**
     * Spec row and target quantity of the quantity change in flight. The add and subtract
     * callbacks set them, and handleChangeCartRespond applies the count only after the server
     * accepts the change.
     */
    private CartRespond.CartRespondItemGoodsItem currentChangedCartRespondItemGoodsItem;
    private int currentChangedCount;
    private final int LIST_PAGE_COUNT = 10;

    public ViewPager getVpMain() {
        return vpMain;
    }

    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    /**
     * Reattaches the existing adapters to the list and the grid. An adapter that setCartData or
     * setTuiJianData has not created yet is skipped.
     */
    @Override
    protected void reSetAdapter() {
        if (lvContent != null && cartRespondItemAdapter != null) {
            lvContent.setAdapter(cartRespondItemAdapter);
        }
        if (gvTuiJian != null && goodsAdapter != null) {
            gvTuiJian.setAdapter(goodsAdapter);
        }
    }

    /**
     * When the fragment becomes hidden, any pull-to-refresh or load-more indicator that is still
     * running is stopped, so it is not left spinning when the page is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (xRVRefresh != null) {
                // mPullRefreshing and mPullLoading are the refresh view's own state flags; each
                // stop call runs only for the state that is active.
                if (xRVRefresh.mPullRefreshing) {
                    xRVRefresh.stopRefresh(false);
                }
                if (xRVRefresh.mPullLoading) {
                    xRVRefresh.stopLoadMore(true);
                }
            }
        }
    }

    /**
     * The previous uid is captured before the reread. When both values are equal, including both
     * null, nothing is reloaded, so an ordinary return to this page keeps the cart as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 登录或退出登录后回到本页面：uid变化时清空并按新的uid重新加载
        String lastUserID = userID;
        getSharedPreferencesData();
        if (!TextUtils.equals(lastUserID, userID)) {
            clearList();
            initCartFromServer();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cart_v2, container, false);
        return v;
    }

    /**
     * Order matters: initCart reads the uid and configures the refresh view before the first
     * request goes out, and setListener then wires the scroll, refresh, layout and grid handlers.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();
        initCart();
        setListener();
    }

    private void setListener() {
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // dy is the scroll change since the last event. Moving further into the content by
                // more than 10 pixels fades the back-to-top button in, and any movement back
                // toward the start fades it out; the 10-pixel margin keeps small jitters from
                // flashing the button.
                int dy = scrollY - oldScrollY;
                if (dy > 10) {
                    if (ivTop.getVisibility() != View.VISIBLE) {
                        ivTop.setVisibility(View.VISIBLE);
                        ivTop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_in));
                    }
                } else if (dy < 0) {
                    // The exit animation starts only once per hide, and only when the button is
                    // actually visible.
                    if (!isRuningAnimOut) {
                        if (ivTop.getVisibility() == View.VISIBLE) {
                            isRuningAnimOut = true;
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_out);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    isRuningAnimOut = false;
                                    ivTop.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            ivTop.startAnimation(animation);
                        }
                    }
                }
            }
        });
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            // A manual pull resets the fold label, the three totals, the select-all icon and the
            // checkout button to their empty state, then clears both lists, so nothing from the
            // old cart shows while the new request runs.
            @Override
            public void onRefresh() {
                isFolded = false;
                tvFold.setText("折叠");
                tvTotalKind.setText("0");
                tvTotalCount.setText("0");
                tvTotalPrice.setText("0.00");
                ivSelectAll.setSelected(false);
                btHandIn.setEnabled(false);
                clearList();
                getCartData();
            }

            // Load more is turned off in initCartFromLocal; this and the remaining listener hooks
            // do nothing.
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
            public void onRefresh(boolean isPullDown) {
            }
        });
        // Whenever the cart list is laid out with new bounds, the content scrolls back to the top
        // and reSetOrder runs, so totals and the checkout button are recomputed here rather than
        // inside the selection callbacks.
        lvContent.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            xSVContent.scrollTo(0, 0);
            reSetOrder();
        });
        // position indexes goodsArrayList, the list behind goodsAdapter, and the goods id is
        // passed on to the goods screen.
        gvTuiJian.setOnItemClickListener((parent, view, position, id) -> {
            Goods goods = goodsArrayList.get(position);
            Intent intent = new Intent(context, GoodsActivity.class);
            intent.putExtra("goodsID", goods.getId());
            startActivity(intent);
        });
        // A relayout of the recommendation grid also scrolls the content back to its start.
        gvTuiJian.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            xSVContent.scrollTo(0, 0);
        });
    }

    /**
     * Empties both lists in place and notifies their adapters. The lists are kept rather than
     * replaced because the adapters hold these same objects; either one may still be null before
     * the first response, hence the guards.
     */
    private void clearList() {
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            cartRespondItemArrayList.clear();
        }
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
        if (goodsArrayList != null && !goodsArrayList.isEmpty()) {
            goodsArrayList.clear();
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds two shops with fixed goods and spec rows in memory and binds them through
     * OrderAdapter. The anonymous OrderCallBack applies the same cascading selection as the
     * server-backed callbacks in setCartData, but several shops may be selected at once and
     * quantity changes are made locally with no request.
     */
    private void initOrderData() {
        orderArrayList = new ArrayList<>();
        ArrayList<OrderGoods> orderGoodsArrayList1 = new ArrayList<>();
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList1 = new ArrayList<>();
        orderGoodsCountArrayList1.add(new OrderGoodsCount("2斤尝鲜装", "2.99", "5", "10", false));
        orderGoodsCountArrayList1.add(new OrderGoodsCount("6斤尝鲜装", "8.50", "3", "10", false));
        orderGoodsArrayList1.add(new OrderGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList1, false));
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList2 = new ArrayList<>();
        orderGoodsCountArrayList2.add(new OrderGoodsCount("1斤尝鲜装", "8.50", "1", "10", false));
        orderGoodsCountArrayList2.add(new OrderGoodsCount("10斤尝鲜装", "80.00", "1", "10", false));
        orderGoodsCountArrayList2.add(new OrderGoodsCount("20斤尝鲜装", "150.00", "1", "10", false));
        orderGoodsArrayList1.add(new OrderGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList2, false));
        ArrayList<OrderGoods> orderGoodsArrayList2 = new ArrayList<>();
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList3 = new ArrayList<>();
        orderGoodsCountArrayList3.add(new OrderGoodsCount("1斤尝鲜装", "99.99", "5", "10", false));
        orderGoodsArrayList2.add(new OrderGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList3, false));
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList4 = new ArrayList<>();
        orderGoodsCountArrayList4.add(new OrderGoodsCount("5斤尝鲜装", "12.50", "1", "10", false));
        orderGoodsCountArrayList4.add(new OrderGoodsCount("10斤尝鲜装", "100.00", "1", "10", false));
        orderGoodsCountArrayList4.add(new OrderGoodsCount("20斤尝鲜装", "175.00", "1", "10", false));
        orderGoodsCountArrayList4.add(new OrderGoodsCount("50斤尝鲜装", "300.00", "1", "10", false));
        orderGoodsArrayList2.add(new OrderGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList4, false));
        orderArrayList.add(new Order("乡鲜超市", orderGoodsArrayList1, false));
        orderArrayList.add(new Order("示例超市", orderGoodsArrayList2, false));
        orderAdapter = new OrderAdapter(context, R.layout.item_order_list_v2, orderArrayList, new OrderCallBack() {
            @Override
            public void onOrderSelected(int orderIndex) {
                Order order = orderArrayList.get(orderIndex);
                Log.e("[OrderAdapter]", "【店铺】选择[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle());
                // Toggling a shop sets the shop, all its goods and all their spec rows to the same
                // new state.
                if (order.isSelected()) {
                    order.setSelected(false);
                    ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
                    for (OrderGoods orderGoods : orderGoodsArrayList) {
                        orderGoods.setSelected(false);
                        ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                        for (OrderGoodsCount orderGoodsCount : orderGoodsCountArrayList) {
                            orderGoodsCount.setSelected(false);
                        }
                    }
                } else {
                    order.setSelected(true);
                    ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
                    for (OrderGoods orderGoods : orderGoodsArrayList) {
                        orderGoods.setSelected(true);
                        ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                        for (OrderGoodsCount orderGoodsCount : orderGoodsCountArrayList) {
                            orderGoodsCount.setSelected(true);
                        }
                    }
                }
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onOrderMore(int orderIndex) {
                Order order = orderArrayList.get(orderIndex);
                Intent intent = new Intent(context, MerchantActivity.class);
                // The shop title is what gets passed as merchantID here.
                intent.putExtra("merchantID", order.getTitle());
                startActivity(intent);
            }

            @Override
            public void onOrderGoodsSelected(int orderIndex, int orderGoodsIndex) {
                Order order = orderArrayList.get(orderIndex);
                ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
                OrderGoods orderGoods = orderGoodsArrayList.get(orderGoodsIndex);
                Log.e("[OrderAdapter]", "【商品】选择[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle()
                        + "[orderGoodsIndex]" + orderGoodsIndex + "[orderGoodsTitle]" + orderGoods.getTitle());
                if (orderGoods.isSelected()) {
                    orderGoods.setSelected(false);
                    ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                    for (OrderGoodsCount orderGoodsCount : orderGoodsCountArrayList) {
                        orderGoodsCount.setSelected(false);
                    }
                } else {
                    orderGoods.setSelected(true);
                    ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                    for (OrderGoodsCount orderGoodsCount : orderGoodsCountArrayList) {
                        orderGoodsCount.setSelected(true);
                    }
                }
                // After one goods item is toggled, the shop counts as selected only if all its
                // goods are. For example, with two goods of which only the first is now selected,
                // the shop flag becomes false.
                boolean isAllSelected = true;
                for (OrderGoods orderGoods1 : order.getOrderGoodsArrayList()) {
                    if (!orderGoods1.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                order.setSelected(isAllSelected);
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onOrderGoodsMore(int orderIndex, int orderGoodsIndex) {
                Order order = orderArrayList.get(orderIndex);
                ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
                OrderGoods orderGoods = orderGoodsArrayList.get(orderGoodsIndex);
                Log.e("[OrderAdapter]", "【商品】更多[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle()
                        + "[orderGoodsIndex]" + orderGoodsIndex + "[orderGoodsTitle]" + orderGoods.getTitle());
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("goodsID", orderGoods.getTitle());
                startActivity(intent);
            }

            @Override
            public void onOrderGoodsCountSelected(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                Order order = orderArrayList.get(orderIndex);
                ArrayList<OrderGoods> orderGoodsArrayList1 = order.getOrderGoodsArrayList();
                OrderGoods orderGoods = orderGoodsArrayList1.get(orderGoodsIndex);
                ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                OrderGoodsCount orderGoodsCount = orderGoodsCountArrayList.get(orderGoodsCountIndex);
                Log.e("[OrderAdapter]", "【数量】选择[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle()
                        + "[orderGoodsIndex]" + orderGoodsIndex + "[orderGoodsTitle]" + orderGoods.getTitle()
                        + "[orderGoodsCountIndex]" + orderGoodsCountIndex + "[orderGoodsCountTitle]" + orderGoodsCount.getTitle());
                // A spec row toggle rolls up twice: the goods flag becomes true only if all its
                // spec rows are selected, then the shop flag only if all its goods are.
                orderGoodsCount.setSelected(!orderGoodsCount.isSelected());
                boolean isAllSelected = true;
                for (OrderGoodsCount orderGoodsCount1 : orderGoods.getOrderGoodsCountArrayList()) {
                    if (!orderGoodsCount1.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                orderGoods.setSelected(isAllSelected);
                isAllSelected = true;
                for (OrderGoods orderGoods1 : order.getOrderGoodsArrayList()) {
                    if (!orderGoods1.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                order.setSelected(isAllSelected);
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onOrderGoodsCountSub(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                Order order = orderArrayList.get(orderIndex);
                ArrayList<OrderGoods> orderGoodsArrayList1 = order.getOrderGoodsArrayList();
                OrderGoods orderGoods = orderGoodsArrayList1.get(orderGoodsIndex);
                ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                OrderGoodsCount orderGoodsCount = orderGoodsCountArrayList.get(orderGoodsCountIndex);
                Log.e("[OrderAdapter]", "【数量】减少[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle()
                        + "[orderGoodsIndex]" + orderGoodsIndex + "[orderGoodsTitle]" + orderGoods.getTitle()
                        + "[orderGoodsCountIndex]" + orderGoodsCountIndex + "[orderGoodsCountTitle]" + orderGoodsCount.getTitle());
                // The count is stored as text and must parse as an integer. Decrementing stops at
                // 1, so a row showing 1 stays at 1 and a toast explains why.
                int count = Integer.parseInt(orderGoodsCount.getCount());
                if (count > 1) {
                    count -= 1;
                    orderGoodsCount.setCount(String.valueOf(count));
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, "购买数量必须大于等于 1", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onOrderGoodsCountAdd(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                Order order = orderArrayList.get(orderIndex);
                ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
                OrderGoods orderGoods = orderGoodsArrayList.get(orderGoodsIndex);
                ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                OrderGoodsCount orderGoodsCount = orderGoodsCountArrayList.get(orderGoodsCountIndex);
                Log.e("[OrderAdapter]", "【数量】增加[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle()
                        + "[orderGoodsIndex]" + orderGoodsIndex + "[orderGoodsTitle]" + orderGoods.getTitle()
                        + "[orderGoodsCountIndex]" + orderGoodsCountIndex + "[orderGoodsCountTitle]" + orderGoodsCount.getTitle());
                // The candidate count is checked against stock before it is stored. With count
                // "10" and stock "10", the candidate 11 exceeds stock and the value stays
                // unchanged.
                int count = Integer.parseInt(orderGoodsCount.getCount()) + 1;
                if (count <= Integer.parseInt(orderGoodsCount.getStock())) {
                    orderGoodsCount.setCount(String.valueOf(count));
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, "购买数量不可大于库存数量 " + orderGoodsCount.getStock(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Binds the in-memory shops to the cart list, replacing whatever adapter it had.
        lvContent.setAdapter(orderAdapter);
    }

    /**
     * Local setup has to come first, because initCartFromLocal loads the uid that
     * initCartFromServer sends.
     */
    private void initCart() {
        initCartFromLocal();
        initCartFromServer();
    }

    /**
     * Resets the footer and fold state in the same way as a manual pull, but leaves the lists
     * alone; onResume calls clearList itself before coming here.
     */
    private void initCartFromServer() {
        isFolded = false;
        tvFold.setText("折叠");
        tvTotalKind.setText("0");
        tvTotalCount.setText("0");
        tvTotalPrice.setText("0.00");
        ivSelectAll.setSelected(false);
        btHandIn.setEnabled(false);
        getCartData();
    }

    /**
     * Posts a CartRequest carrying the current uid, which may be null, as a JSON string under the
     * single form key json. The reply is handled on the UI thread because OkHttp delivers its
     * callbacks on a background thread.
     */
    private void getCartData() {
        tvNoData.setVisibility(View.GONE);
        CartRequest cartRequest = new CartRequest();
        cartRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(cartRequest));
        LogUtils.e("[Request]", "[CartRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.20/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The UI update is posted only while context is non-null, and the context must be
                // a BaseActivity for the cast to succeed.
                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-null refresh view serves as the check that the views are still
                            // there; stopRefresh(false) ends the header in its failed state before
                            // the network error toast.
                            if (xRVRefresh != null) {
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, since reading it is blocking
                // I/O, and only the resulting string is handed to the UI thread.
                final String result = response.body().string();
                LogUtils.e("[Respond]", "[CartRespond][result]" + result);
                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (xRVRefresh != null) {
                                // The indicators stop before parsing, so they end even when the
                                // reply cannot be parsed.
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                CartRespond cartRespond = JSONUtils.parseJSON(result, CartRespond.class);
                                if (cartRespond != null) {
                                    // Result "0" means success and goes to handleCartRespond, and
                                    // "1" shows the server's resultNote. Any other code is ignored
                                    // without a message, and a body that does not parse counts as
                                    // a network error.
                                    switch (cartRespond.getResult()) {
                                        case "0":
                                            handleCartRespond(cartRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(context, cartRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The minimum-order label is updated only when the server sends a value, so an empty value
     * keeps the label's previous text, which reSetOrder later parses as the threshold.
     */
    private void handleCartRespond(CartRespond cartRespond) {
        if (cartRespond != null) {
            String qisongPrice = cartRespond.getQisongPrice();
            if (!TextUtils.isEmpty(qisongPrice)) {
                tvQiSong.setText(qisongPrice);
            }
            setCartData(cartRespond);
        }
    }

    /**
     * An empty or missing cart list shows the no-data label, which getCartData hid before the
     * request. The recommendation grid is filled independently, and it is left untouched when the
     * response has no recommendations.
     */
    private void setCartData(CartRespond cartRespond) {
        ArrayList<CartRespond.CartRespondItem> cartList = cartRespond.getCartList();
        if (cartList != null && !cartList.isEmpty()) {
            setCartData(cartList);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
        ArrayList<Goods> dataList = cartRespond.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            setTuiJianData(dataList);
        }
    }

    /**
     * Merges shops into cartRespondItemArrayList by shopId and skips any shop already present. For
     * example, holding shops A and B and receiving B and C appends only C, and B keeps its old
     * contents, which is why refreshes call clearList first. Nothing happens while lvContent is
     * null.
     */
    private void setCartData(ArrayList<CartRespond.CartRespondItem> cartList) {
        if (lvContent != null) {
            if (cartRespondItemArrayList == null) {
                cartRespondItemArrayList = new ArrayList<>();
            }
            for (CartRespond.CartRespondItem data : cartList) {
                boolean isNew = true;
                for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                    if (cartRespondItem.getShopId().equals(data.getShopId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    cartRespondItemArrayList.add(data);
                }
            }
            // The adapter is created only once. CartRespondItemAdapter is an inner class of
            // CartRespond, so a fresh CartRespond instance is made just to act as its enclosing
            // object; later calls only notify the existing adapter.
            if (cartRespondItemAdapter == null) {
                CartRespond cartRespond = new CartRespond();
                cartRespondItemAdapter = cartRespond.new CartRespondItemAdapter(context, R.layout.item_order_list_v2, cartRespondItemArrayList,
                        new CartRespond.CartRespondItemAdapterCallBack() {
                            @Override
                            public void onOrderSelected(int orderIndex) {
                                // Selection is limited to one shop. Tapping shop orderIndex
                                // toggles it along with all its goods and spec rows, while every
                                // other shop is fully deselected; for example, with shop 0
                                // selected, tapping shop 1 selects all of shop 1 and clears shop
                                // 0. The size check ignores indexes past the end of the list.
                                if (cartRespondItemArrayList != null && cartRespondItemArrayList.size() > orderIndex) {
                                    for (int i = 0; i < cartRespondItemArrayList.size(); i++) {
                                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(i);
                                        if (i == orderIndex) {
                                            if (cartRespondItem.isSelected()) {
                                                cartRespondItem.setSelected(false);
                                                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                                for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                                                    cartRespondItemGoods.setSelected(false);
                                                    ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                                    for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                                        cartRespondItemGoodsItem.setSelected(false);
                                                    }
                                                }
                                            } else {
                                                cartRespondItem.setSelected(true);
                                                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                                for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                                                    cartRespondItemGoods.setSelected(true);
                                                    ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                                    for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                                        cartRespondItemGoodsItem.setSelected(true);
                                                    }
                                                }
                                            }
                                        } else {
                                            cartRespondItem.setSelected(false);
                                            ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                            for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                                                cartRespondItemGoods.setSelected(false);
                                                ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                                for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                                    cartRespondItemGoodsItem.setSelected(false);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (cartRespondItemAdapter != null) {
                                    cartRespondItemAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onOrderMore(int orderIndex) {
                                // The shop's shopId is passed as merchantID to the merchant
                                // screen.
                                CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                                Intent intent = new Intent(context, MerchantActivity.class);
                                intent.putExtra("merchantID", cartRespondItem.getShopId());
                                startActivity(intent);
                            }

                            @Override
                            public void onOrderGoodsSelected(int orderIndex, int orderGoodsIndex) {
                                // Toggling goods orderGoodsIndex in shop orderIndex carries the
                                // new state down to its spec rows, then the shop flag is
                                // recomputed as all goods selected. Every other shop is cleared so
                                // that the selection stays inside one shop.
                                if (cartRespondItemArrayList != null && cartRespondItemArrayList.size() > orderIndex) {
                                    for (int i = 0; i < cartRespondItemArrayList.size(); i++) {
                                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(i);
                                        if (i == orderIndex) {
                                            ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                            CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItemGoodsArrayList.get(orderGoodsIndex);
                                            if (cartRespondItemGoods.isSelected()) {
                                                cartRespondItemGoods.setSelected(false);
                                                ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                                for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                                    cartRespondItemGoodsItem.setSelected(false);
                                                }
                                            } else {
                                                cartRespondItemGoods.setSelected(true);
                                                ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                                for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                                    cartRespondItemGoodsItem.setSelected(true);
                                                }
                                            }
                                            boolean isAllSelected = true;
                                            for (CartRespond.CartRespondItemGoods cartRespondItemGoods1 : cartRespondItem.getProductList()) {
                                                if (!cartRespondItemGoods1.isSelected()) {
                                                    isAllSelected = false;
                                                    break;
                                                }
                                            }
                                            cartRespondItem.setSelected(isAllSelected);
                                        } else {
                                            cartRespondItem.setSelected(false);
                                            ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                            for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                                                cartRespondItemGoods.setSelected(false);
                                                ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                                for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                                    cartRespondItemGoodsItem.setSelected(false);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (cartRespondItemAdapter != null) {
                                    cartRespondItemAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onOrderGoodsMore(int orderIndex, int orderGoodsIndex) {
                                CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItemGoodsArrayList.get(orderGoodsIndex);
                                Intent intent = new Intent(context, GoodsActivity.class);
                                // The goods screen receives the productId of the tapped goods
                                // item.
                                intent.putExtra("goodsID", cartRespondItemGoods.getProductId());
                                startActivity(intent);
                            }

                            @Override
                            public void onOrderGoodsCountSelected(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                                // A spec row toggle rolls up to its goods item (all spec rows
                                // selected) and then to the shop (all goods selected). Like the
                                // other selection callbacks, it clears every other shop.
                                if (cartRespondItemArrayList != null && cartRespondItemArrayList.size() > orderIndex) {
                                    for (int i = 0; i < cartRespondItemArrayList.size(); i++) {
                                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(i);
                                        if (i == orderIndex) {
                                            ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                            CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItemGoodsArrayList.get(orderGoodsIndex);
                                            ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                            CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem = cartRespondItemGoodsItemArrayList.get(orderGoodsCountIndex);
                                            cartRespondItemGoodsItem.setSelected(!cartRespondItemGoodsItem.isSelected());
                                            boolean isAllSelected = true;
                                            for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem1 : cartRespondItemGoods.getSpecificationList()) {
                                                if (!cartRespondItemGoodsItem1.isSelected()) {
                                                    isAllSelected = false;
                                                    break;
                                                }
                                            }
                                            cartRespondItemGoods.setSelected(isAllSelected);
                                            isAllSelected = true;
                                            for (CartRespond.CartRespondItemGoods cartRespondItemGoods1 : cartRespondItem.getProductList()) {
                                                if (!cartRespondItemGoods1.isSelected()) {
                                                    isAllSelected = false;
                                                    break;
                                                }
                                            }
                                            cartRespondItem.setSelected(isAllSelected);
                                        } else {
                                            cartRespondItem.setSelected(false);
                                            ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                            for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                                                cartRespondItemGoods.setSelected(false);
                                                ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                                for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                                                    cartRespondItemGoodsItem.setSelected(false);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (cartRespondItemAdapter != null) {
                                    cartRespondItemAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onOrderGoodsCountSub(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                                CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItemGoodsArrayList.get(orderGoodsIndex);
                                ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                // The tapped row and its new count are kept in fields rather than
                                // applied, because handleChangeCartRespond writes the count only
                                // after the server accepts the change.
                                currentChangedCartRespondItemGoodsItem = cartRespondItemGoodsItemArrayList.get(orderGoodsCountIndex);
                                currentChangedCount = Integer.parseInt(currentChangedCartRespondItemGoodsItem.getCount());
                                // The goods item's minNum sets the lower bound, and it defaults to
                                // 1 when empty. For example, count 5 with minNum "3" sends 4,
                                // while count 3 would give 2, which is below 3, so only a dialog
                                // is shown.
                                String minNum = cartRespondItemGoods.getMinNum();
                                int minCount;
                                if (TextUtils.isEmpty(minNum)) {
                                    minCount = 1;
                                } else {
                                    minCount = Integer.parseInt(minNum);
                                }
                                if (--currentChangedCount >= minCount) {
                                    changeOrderGoodCount(currentChangedCartRespondItemGoodsItem.getCardId(), currentChangedCount);
                                } else {
                                    showText("温馨提示", "购买数量必须小于起送数量 (" + minCount + " 件)");
                                }
                            }

                            @Override
                            public void onOrderGoodsCountAdd(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                                CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                                CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItemGoodsArrayList.get(orderGoodsIndex);
                                ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                                currentChangedCartRespondItemGoodsItem = cartRespondItemGoodsItemArrayList.get(orderGoodsCountIndex);
                                currentChangedCount = Integer.parseInt(currentChangedCartRespondItemGoodsItem.getCount());
                                // The count is incremented first and then compared with stock.
                                // Count 9 with stock "10" sends 10; count 10 gives 11, which
                                // exceeds stock, so a dialog is shown and no request is sent.
                                if (++currentChangedCount <= Integer.parseInt(currentChangedCartRespondItemGoodsItem.getStock())) {
                                    changeOrderGoodCount(currentChangedCartRespondItemGoodsItem.getCardId(), currentChangedCount);
                                } else {
                                    showText("温馨提示", "购买数量不可大于库存数量 (" + currentChangedCartRespondItemGoodsItem.getStock() + " 件)");
                                }
                            }
                        });
                // Attached only on first creation; after that, setCartData notifies the same
                // adapter.
                lvContent.setAdapter(cartRespondItemAdapter);
            } else {
                cartRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a title and message in a custom confirm popup. Both buttons do nothing beyond the
     * popup's own handling, so it acts purely as a notice.
     */
    private void showText(String title, String content) {
        ConfirmTextView confirmTextView = new ConfirmTextView(getContext(), title,
                content, R.layout.confirm_text, new ConfirmTextView.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
        new XPopup.Builder(getContext()).asCustom(confirmTextView).show();
    }

    /**
     * Recomputes the footer from cartRespondItemArrayList. Kind, count and price are summed over
     * the per-shop values from CartRespondItem, and an empty price counts as zero. Any loading
     * popup still showing is dismissed and cleared first. When the list is empty or a footer view
     * is missing, nothing is recalculated and the old totals stay.
     */
    private void reSetOrder() {
        if (basePopupView != null) {
            basePopupView.dismiss();
            basePopupView = null;
        }
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            if (tvTotalKind != null && tvTotalCount != null && tvTotalPrice != null && llCondition != null && btHandIn != null) {
                int totalKind = 0;
                int totalCount = 0;
                double totalPrice = 0D;
                for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                    totalKind += cartRespondItem.getKind();
                    totalCount += cartRespondItem.getCount();
                    String tempPrice = cartRespondItem.getPrice();
                    if (!TextUtils.isEmpty(tempPrice)) {
                        totalPrice += Double.parseDouble(tempPrice);
                    }
                }
                tvTotalKind.setText(String.valueOf(totalKind));
                tvTotalCount.setText(String.valueOf(totalCount));
                tvTotalPrice.setText(new DecimalFormat("0.00").format(totalPrice));
                // The minimum-order threshold is read back from tvQiSong's text, so that label
                // must hold a number. With threshold 50: a total of 0 hides the condition row and
                // disables checkout; 30 shows the row and keeps checkout disabled; 60 hides the
                // row and enables checkout.
                double qiSongPrice = Double.parseDouble(tvQiSong.getText().toString());
                if (totalPrice <= 0D) {
                    llCondition.setVisibility(View.INVISIBLE);
                    btHandIn.setEnabled(false);
                } else if (totalPrice < qiSongPrice) {
                    llCondition.setVisibility(View.VISIBLE);
                    btHandIn.setEnabled(false);
                } else if (totalPrice >= qiSongPrice) {
                    llCondition.setVisibility(View.INVISIBLE);
                    btHandIn.setEnabled(true);
                }
                // Select-all is lit only when every shop is selected; the loop stops at the first
                // unselected shop, which leaves the flag false.
                boolean isAllSelected = true;
                for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                    isAllSelected = cartRespondItem.isSelected();
                    if (!isAllSelected) {
                        break;
                    }
                }
                ivSelectAll.setSelected(isAllSelected);
                Log.e("[reSetOrder]", "[kind]" + totalKind + "[count]" + totalCount + "[price]" + totalPrice);
            }
        }
    }

    /**
     * Sends a ChangeCartRequest with the cart entry id and the new absolute count, not a
     * difference. The loading popup in front of it ignores outside touches and the back key.
     */
    private void changeOrderGoodCount(String cartID, int count) {
        basePopupView = new XPopup.Builder(context)
                .hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asLoading("修改订单中...").show();
        ChangeCartRequest changeCartRequest = new ChangeCartRequest();
        changeCartRequest.setCardId(cartID);
        changeCartRequest.setCount(String.valueOf(count));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(changeCartRequest));
        Log.e("[Request]", "[ChangeCartRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.20/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These callbacks act only while the popup is still set; once
                            // reSetOrder has dismissed and cleared it, the reply is dropped with
                            // no toast.
                            if (basePopupView != null) {
                                basePopupView.dismiss();
                                basePopupView = null;
                                Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Respond]", "[ChangeCartRespond][result]" + result);
                if (context != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (basePopupView != null) {
                                basePopupView.dismiss();
                                basePopupView = null;
                                ChangeCartRespond changeCartRespond = JSONUtils.parseJSON(result, ChangeCartRespond.class);
                                if (changeCartRespond != null) {
                                    switch (changeCartRespond.getResult()) {
                                        // On success the stored count is applied. Result "1" shows
                                        // the server note and leaves the local count unchanged.
                                        case "0":
                                            handleChangeCartRespond(changeCartRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(context, changeCartRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Relies on the fields set by the add or subtract callback that started the request; the
     * response body itself is not read.
     */
    private void handleChangeCartRespond(ChangeCartRespond changeCartRespond) {
        currentChangedCartRespondItemGoodsItem.setCount(String.valueOf(currentChangedCount));
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges recommendations into goodsArrayList by id and skips ids already held. For example,
     * holding ids 1 and 2 and receiving 2 and 3 appends only 3. The grid adapter is created on the
     * first call and only notified after that; nothing happens while gvTuiJian is null.
     */
    private void setTuiJianData(ArrayList<Goods> dataList) {
        if (gvTuiJian != null) {
            if (goodsArrayList == null) {
                goodsArrayList = new ArrayList<>();
            }
            for (Goods data : dataList) {
                boolean isNew = true;
                for (Goods goods : goodsArrayList) {
                    if (goods.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    goodsArrayList.add(data);
                }
            }
            if (goodsAdapter == null) {
                goodsAdapter = new GoodsAdapter(context, R.layout.item_chaozhi_list_v2, goodsArrayList);
                gvTuiJian.setAdapter(goodsAdapter);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the uid before any request and sets up the refresh view: pull-to-refresh on, load-more
     * off, with custom header and footer views built from the fragment context.
     */
    private void initCartFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));
    }

    /**
     * Fills the grid with eight identical entries through TuiJianGoodsAdapter, replacing the
     * grid's adapter; setTuiJianData instead binds GoodsAdapter with server goods.
     */
    private void initTuiJianData() {
        tuiJianGoodsArrayList = new ArrayList<>();
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.10/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsAdapter = new TuiJianGoodsAdapter(context, R.layout.item_chaozhi_list_v2, tuiJianGoodsArrayList);
        gvTuiJian.setAdapter(tuiJianGoodsAdapter);
    }

    /**
     * uid is null when the key is absent; getCartData and delete send that value unchanged.
     */
    private void getSharedPreferencesData() {
        SharedPreferences spConfig = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE);
        userID = spConfig.getString("uid", null);
    }

    private void getBundleData() {
    }

    private void initTopBar() {

    }

    /**
     * The binder returned here is kept so onDestroyView can release the bindings made on the
     * inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; each onCreateView call assigns unbinder
        // again.
        unbinder.unbind();
    }

    /**
     * Sends the footer and top-button clicks to their actions by view id. The back-to-top image
     * and card share one action, and any other id is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top:   // toTop
            case R.id.cv_top:
                top();
                break;
            case R.id.bt_handIn:    // handIn
                handIn();
                break;
            case R.id.tv_delete:    // delete
                delete();
                break;
            case R.id.tv_fold:  // fold
                fold();
                break;
            case R.id.ll_selectAll: // selectAll
                selectAll();
                break;
        }
    }

    /**
     * Builds the order from the current selection and opens MoneyOrderActivity_v2 for a result.
     * The checkout button is disabled at once, and the refresh started in onActivityResult lets
     * reSetOrder decide its state again.
     */
    private void handIn() {
        btHandIn.setEnabled(false);
        basePopupView = new XPopup.Builder(context)
                .hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asLoading("校验订单中...").show();
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            // Works on a deep copy, so pruning removes nothing from the list on screen.
            ArrayList<CartRespond.CartRespondItem> orderArrayListTemp = copyCartList(cartRespondItemArrayList);
            Iterator<CartRespond.CartRespondItem> orderIterator = orderArrayListTemp.iterator();
            while (orderIterator.hasNext()) {
                CartRespond.CartRespondItem cartRespondItem = orderIterator.next();
                // Any shop or goods item that is itself selected is kept whole; trimming happens
                // only inside unselected ones. In an unselected shop, an unselected goods item
                // loses its unselected spec rows and is removed if none remain, and the shop is
                // removed if no goods remain. For example, an unselected goods item with spec row
                // s1 selected and s2 not keeps only s1, so its shop stays in the order.
                if (!cartRespondItem.isSelected()) {
                    ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                    Iterator<CartRespond.CartRespondItemGoods> orderGoodsIterator = cartRespondItemGoodsArrayList.iterator();
                    while (orderGoodsIterator.hasNext()) {
                        CartRespond.CartRespondItemGoods cartRespondItemGoods = orderGoodsIterator.next();
                        if (!cartRespondItemGoods.isSelected()) {
                            ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                            Iterator<CartRespond.CartRespondItemGoodsItem> orderGoodsCountIterator = cartRespondItemGoodsItemArrayList.iterator();
                            while (orderGoodsCountIterator.hasNext()) {
                                CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem = orderGoodsCountIterator.next();
                                if (!cartRespondItemGoodsItem.isSelected()) {
                                    orderGoodsCountIterator.remove();
                                }
                            }
                            // These emptiness checks run after the inner loop has finished, so
                            // they see the trimmed list.
                            if (cartRespondItemGoodsItemArrayList.isEmpty()) {
                                orderGoodsIterator.remove();
                            }
                        }
                    }
                    if (cartRespondItemGoodsArrayList.isEmpty()) {
                        orderIterator.remove();
                    }
                }
            }
            // The copy and prune run synchronously on the UI thread, so the popup is dismissed
            // here, before the next screen opens.
            basePopupView.dismiss();
            basePopupView = null;
            Intent intent = new Intent(context, MoneyOrderActivity_v2.class);
            // The pruned list travels as a Serializable extra, with orderType 1 and payFrom 0
            // passed alongside for the next screen.
            intent.putExtra("order", orderArrayListTemp);
            intent.putExtra("orderType", 1);
            intent.putExtra("payFrom", 0);
            startActivityForResult(intent, ORDER);
        }
    }

    /**
     * Deep-copies the cart by writing it to an in-memory object stream and reading it back, so
     * every object reachable from the list must be Serializable. If writing or reading fails, the
     * original list is returned, and the caller's pruning then changes the list on screen.
     */
    @SuppressWarnings("unchecked")
    static ArrayList<CartRespond.CartRespondItem> copyCartList(ArrayList<CartRespond.CartRespondItem> source) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(source);
            objectOutputStream.close();
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            return (ArrayList<CartRespond.CartRespondItem>) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return source;
        }
    }

    /**
     * Jumps the content scroll view back to its start.
     */
    private void top() {
        xSVContent.scrollTo(0, 0);
    }

    /**
     * The label is set from the old state before the flag flips: the first tap shows "展开" and the
     * second shows "折叠" again. The new state is copied onto every goods item for the shop adapter
     * to use; with an empty cart only the label and the flag change.
     */
    private void fold() {
        tvFold.setText(isFolded ? "折叠" : "展开");
        isFolded = !isFolded;
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                if (cartRespondItemGoodsArrayList != null && !cartRespondItemGoodsArrayList.isEmpty()) {
                    for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                        cartRespondItemGoods.setFolded(isFolded);
                    }
                }
            }
            if (cartRespondItemAdapter != null) {
                cartRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The new state is the inverse of the select-all icon, applied to every shop, goods item and
     * spec row. Unlike the per-row callbacks, this can select several shops at once. The icon is
     * updated last, even when the cart is empty.
     */
    private void selectAll() {
        boolean isSelected = !ivSelectAll.isSelected();
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                cartRespondItem.setSelected(isSelected);
                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                    cartRespondItemGoods.setSelected(isSelected);
                    ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                    for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                        cartRespondItemGoodsItem.setSelected(isSelected);
                    }
                }
            }
        }
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
        ivSelectAll.setSelected(isSelected);
    }

    /**
     * Collects the cardId of every selected spec row across all shops, and only shows a prompt
     * when none are selected. Otherwise it sends a DeleteCartRequest with the uid and those ids
     * behind a loading popup, and on result "0" handleDeleteCartRespond removes the same rows
     * locally.
     */
    private void delete() {
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            ArrayList<String> cardIds = new ArrayList<>();
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                    ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                    for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoodsItemArrayList) {
                        if (cartRespondItemGoodsItem.isSelected()) {
                            cardIds.add(cartRespondItemGoodsItem.getCardId());
                        }
                    }
                }
            }
            if (cardIds.isEmpty()) {
                showText("温馨提示", "请选择删除的商品");
            } else {
                basePopupView = new XPopup.Builder(context)
                        .hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                        .asLoading("删除订单中...").show();
                DeleteCartRequest deleteCartRequest = new DeleteCartRequest();
                deleteCartRequest.setUid(userID);
                deleteCartRequest.setCardIds(cardIds);
                LinkedHashMap<String, String> param = new LinkedHashMap<>();
                param.put("json", JSONUtils.parseJSON(deleteCartRequest));
                Log.e("[Request]", "[DeleteCartRequest][json]" + param.get("json"));
                NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.20/wholesaleshop/api/service", param, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (basePopupView != null) {
                                        basePopupView.dismiss();
                                        basePopupView = null;
                                        Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("[Respond]", "[DeleteCartRespond][result]" + result);
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (basePopupView != null) {
                                        basePopupView.dismiss();
                                        basePopupView = null;
                                        DeleteCartRespond deleteCartRespond = JSONUtils.parseJSON(result, DeleteCartRespond.class);
                                        if (deleteCartRespond != null) {
                                            switch (deleteCartRespond.getResult()) {
                                                case "0":
                                                    handleDeleteCartRespond(deleteCartRespond);
                                                    break;
                                                case "1":
                                                    Toast.makeText(context, deleteCartRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies the server deletion locally without fetching again: a selected shop is dropped
     * whole, otherwise its selected goods are dropped whole, otherwise their selected spec rows
     * are dropped. The selection callbacks keep a shop or goods flag true only when everything
     * under it is selected, so this removes the rows whose ids were sent.
     */
    private void handleDeleteCartRespond(DeleteCartRespond deleteCartRespond) {
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            Iterator<CartRespond.CartRespondItem> orderIterator = cartRespondItemArrayList.iterator();
            while (orderIterator.hasNext()) {
                CartRespond.CartRespondItem order = orderIterator.next();
                if (order.isSelected()) {
                    orderIterator.remove();
                } else {
                    ArrayList<CartRespond.CartRespondItemGoods> orderGoodsArrayList = order.getProductList();
                    Iterator<CartRespond.CartRespondItemGoods> orderGoodsIterator = orderGoodsArrayList.iterator();
                    while (orderGoodsIterator.hasNext()) {
                        CartRespond.CartRespondItemGoods orderGoods = orderGoodsIterator.next();
                        if (orderGoods.isSelected()) {
                            orderGoodsIterator.remove();
                        } else {
                            ArrayList<CartRespond.CartRespondItemGoodsItem> orderGoodsCountArrayList = orderGoods.getSpecificationList();
                            Iterator<CartRespond.CartRespondItemGoodsItem> orderGoodsCountIterator = orderGoodsCountArrayList.iterator();
                            while (orderGoodsCountIterator.hasNext()) {
                                CartRespond.CartRespondItemGoodsItem orderGoodsCount = orderGoodsCountIterator.next();
                                if (orderGoodsCount.isSelected()) {
                                    orderGoodsCountIterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A return from the checkout screen starts a refresh whatever its result code, so the cart is
     * loaded from the server again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ORDER:
                xRVRefresh.startRefresh();
                break;
        }
    }

    /**
     * Grid adapter for TuiJianGoods using the view-holder pattern: a row view is inflated once,
     * its child views are cached in the tag, and recycled rows reuse them.
     */
    private class TuiJianGoodsAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<TuiJianGoods> goodsItemList;

        public TuiJianGoodsAdapter(Context context, int textViewResourceId, ArrayList<TuiJianGoods> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsItemList = objects;
        }

        @Override
        public int getCount() {
            return goodsItemList.size();
        }

        @Override
        public TuiJianGoods getItem(int position) {
            return goodsItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TuiJianGoods goodsItem = getItem(position);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = view.findViewById(R.id.iv_icon);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.tv_price = view.findViewById(R.id.tv_price);
                holder.tv_count = view.findViewById(R.id.tv_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String url = goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Relative image paths get the server host put in front, and any value starting
                // with http is used as it is. The context must be a BaseActivity for the image
                // loader call.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.20" + url,
                        holder.iv_icon, new RequestOptions());
            }
            // An empty field leaves its text view untouched, so a recycled row can keep text from
            // the item it showed before.
            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            String price = goodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                holder.tv_price.setText(price);
            }
            String count = goodsItem.getCount();
            if (!TextUtils.isEmpty(count)) {
                holder.tv_count.setText(count);
            }
            return view;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
        }
    }

    /**
     * Holder for one recommended item, with image path, title, price and count all kept as display
     * strings.
     */
    private class TuiJianGoods {
        private String url;
        private String title;
        private String price;
        private String count;

        public TuiJianGoods(String url, String title, String price, String count) {
            this.url = url;
            this.title = title;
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
     * Click callbacks from the three nested adapters, addressed by shop index, goods index within
     * that shop, and spec row index within that goods item. The indexes are positions in the lists
     * the adapters were built from.
     */
    public interface OrderCallBack {
        void onOrderSelected(int orderIndex);

        void onOrderMore(int orderIndex);

        void onOrderGoodsSelected(int orderIndex, int orderGoodsIndex);

        void onOrderGoodsMore(int orderIndex, int orderGoodsIndex);

        void onOrderGoodsCountSelected(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex);

        void onOrderGoodsCountSub(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex);

        void onOrderGoodsCountAdd(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex);
    }

    /**
     * Shop-level adapter. Each bind creates a fresh OrderGoodsAdapter for the shop's goods and
     * passes its own position down as orderIndex, so nested clicks can report all three indexes.
     */
    private class OrderAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<Order> orderArrayList;
        private OrderCallBack orderCallBack;

        public OrderAdapter(Context context, int textViewResourceId, ArrayList<Order> objects, OrderCallBack orderCallBack) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderArrayList = objects;
            this.orderCallBack = orderCallBack;
        }

        @Override
        public int getCount() {
            return orderArrayList.size();
        }

        @Override
        public Order getItem(int position) {
            return orderArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Order order = getItem(position);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.ll_selectAll = view.findViewById(R.id.ll_selectAll);
                holder.iv_selectAll = view.findViewById(R.id.iv_selectAll);
                holder.ll_title = view.findViewById(R.id.ll_title);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.lv_content = view.findViewById(R.id.lv_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Reads the field directly; the outer class may access private members of its inner
            // classes.
            holder.iv_selectAll.setSelected(order.isSelected);
            String title = order.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
            // With an empty goods list the nested list gets no new adapter, so a recycled row
            // keeps showing the goods it held before.
            if (orderGoodsArrayList != null && !orderGoodsArrayList.isEmpty()) {
                OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(context, R.layout.item_orders_order_list, orderGoodsArrayList, position, orderCallBack);
                holder.lv_content.setAdapter(orderGoodsAdapter);
            }
            // Listeners are set on every bind, not only when the view is created, so a recycled
            // row reports its current position.
            holder.ll_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderSelected(position);
                    }
                }
            });
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderMore(position);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            LinearLayout ll_selectAll;
            ImageView iv_selectAll;
            LinearLayout ll_title;
            TextView tv_title;
            ListView lv_content;
        }
    }

    /**
     * Shop in the in-memory cart: a title, its goods, and a selected flag that the callbacks keep
     * in line with whether all goods are selected.
     */
    private class Order {
        private String title;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        private boolean isSelected;

        public Order(String title, ArrayList<OrderGoods> orderGoodsArrayList, boolean isSelected) {
            this.title = title;
            this.orderGoodsArrayList = orderGoodsArrayList;
            this.isSelected = isSelected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<OrderGoods> getOrderGoodsArrayList() {
            return orderGoodsArrayList;
        }

        public void setOrderGoodsArrayList(ArrayList<OrderGoods> orderGoodsArrayList) {
            this.orderGoodsArrayList = orderGoodsArrayList;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Goods-level adapter. It carries orderIndex from its shop and builds an
     * OrderGoodsCountAdapter for each goods row.
     */
    private class OrderGoodsAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        private int orderIndex;
        private OrderCallBack orderCallBack;

        public OrderGoodsAdapter(Context context, int textViewResourceId, ArrayList<OrderGoods> objects,
                                 int orderIndex, OrderCallBack orderCallBack) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderGoodsArrayList = objects;
            this.orderIndex = orderIndex;
            this.orderCallBack = orderCallBack;
        }

        @Override
        public int getCount() {
            return orderGoodsArrayList.size();
        }

        @Override
        public OrderGoods getItem(int position) {
            return orderGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderGoods orderGoods = getItem(position);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.ll_title = view.findViewById(R.id.ll_title);
                holder.ll_selectAll = view.findViewById(R.id.ll_selectAll);
                holder.iv_selectAll = view.findViewById(R.id.iv_selectAll);
                holder.iv_icon = view.findViewById(R.id.iv_icon);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.lv_content = view.findViewById(R.id.lv_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // As in OrderAdapter, the private flag is read directly from the inner class.
            holder.iv_selectAll.setSelected(orderGoods.isSelected);
            String url = orderGoods.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.20" + url,
                        holder.iv_icon, new RequestOptions());
            }
            String title = orderGoods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            // Uses the fragment's isFolded flag rather than a per-goods flag. When folded, the
            // spec list is hidden and its adapter is not rebuilt; when expanded, a fresh adapter
            // is built and the list shown.
            if (isFolded) {
                holder.lv_content.setVisibility(View.GONE);
            } else {
                ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                if (orderGoodsCountArrayList != null && !orderGoodsCountArrayList.isEmpty()) {
                    OrderGoodsCountAdapter orderGoodsCountAdapter = new OrderGoodsCountAdapter(context, R.layout.item_orders_orders_order_list_v2,
                            orderGoodsCountArrayList, orderIndex, position, orderCallBack);
                    holder.lv_content.setAdapter(orderGoodsCountAdapter);
                }
                holder.lv_content.setVisibility(View.VISIBLE);
            }
            // Both listeners are set again on each bind, so they capture this row's current
            // position along with the shop index.
            holder.ll_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsSelected(orderIndex, position);
                    }
                }
            });
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsMore(orderIndex, position);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            LinearLayout ll_title;
            LinearLayout ll_selectAll;
            ImageView iv_selectAll;
            ImageView iv_icon;
            TextView tv_title;
            ListView lv_content;
        }
    }

    /**
     * Goods item with image path, title, spec rows, and a selected flag that follows whether all
     * its spec rows are selected.
     */
    private class OrderGoods {
        private String url;
        private String title;
        private ArrayList<OrderGoodsCount> orderGoodsCountArrayList;
        private boolean isSelected;

        public OrderGoods(String url, String title, ArrayList<OrderGoodsCount> orderGoodsCountArrayList, boolean isSelected) {
            this.url = url;
            this.title = title;
            this.orderGoodsCountArrayList = orderGoodsCountArrayList;
            this.isSelected = isSelected;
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

        public ArrayList<OrderGoodsCount> getOrderGoodsCountArrayList() {
            return orderGoodsCountArrayList;
        }

        public void setOrderGoodsCountArrayList(ArrayList<OrderGoodsCount> orderGoodsCountArrayList) {
            this.orderGoodsCountArrayList = orderGoodsCountArrayList;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Spec-row adapter that carries both parent indexes, so the select, minus and plus buttons can
     * report shop, goods and row position to OrderCallBack.
     */
    private class OrderGoodsCountAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<OrderGoodsCount> orderGoodsCountArrayList;
        private int orderIndex;
        private int orderGoodsIndex;
        private OrderCallBack orderCallBack;

        public OrderGoodsCountAdapter(Context context, int textViewResourceId, ArrayList<OrderGoodsCount> objects,
                                      int orderIndex, int orderGoodsIndex, OrderCallBack orderCallBack) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderGoodsCountArrayList = objects;
            this.orderIndex = orderIndex;
            this.orderGoodsIndex = orderGoodsIndex;
            this.orderCallBack = orderCallBack;
        }

        @Override
        public int getCount() {
            return orderGoodsCountArrayList.size();
        }

        @Override
        public OrderGoodsCount getItem(int position) {
            return orderGoodsCountArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderGoodsCount orderGoodsCount = getItem(position);
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_select = view.findViewById(R.id.iv_select);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.tv_price = view.findViewById(R.id.tv_price);
                holder.tv_sub = view.findViewById(R.id.tv_sub);
                holder.tv_count = view.findViewById(R.id.tv_count);
                holder.tv_add = view.findViewById(R.id.tv_add);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The icon and texts come straight from the model. The callbacks change the model and
            // then notify OrderAdapter, which rebuilds this adapter with the new values.
            holder.iv_select.setSelected(orderGoodsCount.isSelected());
            String title = orderGoodsCount.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            String price = orderGoodsCount.getPrice();
            if (!TextUtils.isEmpty(price)) {
                holder.tv_price.setText(price);
            }
            String count = orderGoodsCount.getCount();
            if (!TextUtils.isEmpty(count)) {
                holder.tv_count.setText(count);
            }
            // The select, minus and plus views each forward the same three indexes to a different
            // callback.
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsCountSelected(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            holder.tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsCountSub(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsCountAdd(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            ImageView iv_select;
            TextView tv_title;
            TextView tv_price;
            TextView tv_sub;
            TextView tv_count;
            TextView tv_add;
        }
    }

    /**
     * Spec row whose count and stock are held as strings; the add and subtract callbacks parse
     * them with Integer.parseInt, so both must hold whole numbers.
     */
    private class OrderGoodsCount {
        private String title;
        private String price;
        private String count;
        private String stock;
        private boolean isSelected;

        public OrderGoodsCount(String title, String price, String count, String stock, boolean isSelected) {
            this.title = title;
            this.price = price;
            this.count = count;
            this.stock = stock;
            this.isSelected = isSelected;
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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
