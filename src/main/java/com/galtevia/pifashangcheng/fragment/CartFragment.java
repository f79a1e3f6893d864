/*
 * Shows the user's shopping cart as a three-level list of shops, products and specifications, plus
 * a grid of recommended goods, all loaded by one JSON POST request. Results are merged into
 * in-place lists that back the adapters. Tapping a level cascades its selection down, and parent
 * flags are rebuilt from their children. Quantity changes go to the server first and are written
 * locally only after success. Every relayout of the cart list triggers reSetOrder, which
 * recomputes the totals bar and dismisses the shared loading dialog. The inner Order classes form
 * a parallel local model with their own adapters.
 */
package com.galtevia.pifashangcheng.fragment;

import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CartFragment extends BaseFragment {
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Guards the exit animation of cvTop so that a burst of upward scroll events starts it only
     * once. The flag is cleared in onAnimationEnd, where the card is finally hidden.
     */
    private boolean isRuningAnimOut;
    /**
     * Request code for the checkout screen started by handIn. onActivityResult matches it to
     * reload the cart.
     */
    static private final int ORDER = 0;
    /**
     * Set in onCreateView and released in onDestroyView. After unbind, ButterKnife nulls the bound
     * view fields, and the null checks in the network callbacks depend on that.
     */
    Unbinder unbinder;

    public ViewPager getVpMain() {
        return vpMain;
    }

    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    private ViewPager vpMain;

    @Override
    protected void reSetAdapter() {
        //重新设置一下适配器
        if (lvContent != null && cartRespondItemAdapter != null) {
            lvContent.setAdapter(cartRespondItemAdapter);
        }
        if (gvTuiJian != null && goodsAdapter != null) {
            gvTuiJian.setAdapter(goodsAdapter);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (xRVRefresh != null) {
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
     * The views below are injected by ButterKnife.bind in onCreateView, so they must not be
     * private. They are null again after onDestroyView unbinds them.
     */
    @BindView(R.id.ll_selectAll)
    LinearLayout llSelectAll;
    @BindView(R.id.iv_selectAll)
    ImageView ivSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Shop-level cart list. Its layout-change listener is what keeps the totals bar in step with
     * selections, quantities and deletions.
     */
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.tv_totalKind)
    TextView tvTotalKind;
    @BindView(R.id.tv_totalCount)
    TextView tvTotalCount;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    /**
     * Visible only when the total price is above zero but below the minimum order amount in
     * tvQiSong, as decided in reSetOrder.
     */
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    /**
     * Holds the minimum order amount as text. handleCartRespond overwrites it only with a
     * non-empty server value, and reSetOrder parses it back with Double.parseDouble, so its text
     * must always be a number.
     */
    @BindView(R.id.tv_qiSong)
    TextView tvQiSong;
    /**
     * Enabled only while the total price is positive and at least the minimum order amount. handIn
     * disables it as soon as it is tapped.
     */
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    @BindView(R.id.gv_tuiJian)
    MyGridView gvTuiJian;
    @BindView(R.id.tv_fold)
    TextView tvFold;

    /**
     * The single loading dialog shared by changeOrderGoodCount, delete and handIn. Each network
     * callback applies its result only while this field is still non-null. reSetOrder dismisses
     * and clears the dialog on every cart-list relayout, so a response that arrives after such a
     * relayout is dropped without being applied.
     */
    private BasePopupView basePopupView;
    /**
     * Fold state of the cart. fold() toggles it, the refresh paths reset it to false, and
     * OrderGoodsAdapter.getView reads it directly to hide the nested specification lists.
     */
    private boolean isFolded;
    private OrderAdapter orderAdapter;
    /**
     * Created once, the first time a non-empty cart list arrives, and reused afterwards. It is
     * bound to cartRespondItemArrayList, so that list must be changed in place and never replaced.
     */
    private CartRespond.CartRespondItemAdapter cartRespondItemAdapter;

    private TuiJianGoodsAdapter tuiJianGoodsAdapter;

    private ArrayList<Order> orderArrayList;
    /**
     * Shop-level cart entries, merged by shop id in setCartData. Each entry holds products, and
     * each product holds specifications, each level with its own selected flag.
     */
    private ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList;

    private ArrayList<TuiJianGoods> tuiJianGoodsArrayList;
    /**
     * Backing list of goodsAdapter, merged by goods id in setTuiJianData. The grid's click
     * listener indexes into this list by position.
     */
    private ArrayList<Goods> goodsArrayList;

    /**
     * Read from shared preferences under "uid" and left null when that key is absent. It is sent
     * as the uid of the cart and delete requests, so it must be loaded before getCartData runs.
     */
    private String userID;

    private int currentIndex;
    private int maxIndex;

    /**
     * Together with the next field, this carries a pending quantity change. The plus and minus
     * callbacks set both values before sending the request, and handleChangeCartRespond writes the
     * count into the item only after the server accepts it. A second tap before the response
     * arrives overwrites both values.
     */
    private int currentChangedCount;
    private CartRespond.CartRespondItemGoodsItem currentChangedCartRespondItemGoodsItem;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false. The fragment machinery adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_cart, container, false);
        return mView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters here. initCart runs initCartFromLocal, which reads userID and
        // configures the refresh view, before getCartData builds the request. The listeners are
        // registered right after the request is sent, and its response is posted to the UI thread
        // later.
        initTopBar();
        initCart();
        setListener();
    }

    private void setListener() {
        // Shows or hides the back-to-top card from the scroll delta. For example, scrolling from
        // 100 to 115 gives +15, which is over 10, so the card slides in. Scrolling from 100 to 95
        // gives -5, so it slides out. Scrolling from 100 to 105 gives +5, which changes nothing.
        xSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int temp = scrollY - oldScrollY;
                if (temp > 10) {
                    // The visibility check keeps repeated downward events from restarting the
                    // entry animation on a card that is already showing.
                    if (cvTop.getVisibility() != View.VISIBLE) {
                        cvTop.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_in);
                        cvTop.startAnimation(animation);
                    }
                } else if (temp < 0) {
                    // The card stays VISIBLE until the exit animation ends, so the animation can
                    // be seen. The flag stops later scroll events from starting a second exit
                    // animation meanwhile.
                    if (!isRuningAnimOut && cvTop.getVisibility() == View.VISIBLE) {
                        isRuningAnimOut = true;
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_out);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                isRuningAnimOut = false;
                                cvTop.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        cvTop.startAnimation(animation);
                    }
                }
            }
        });
        // Of these callbacks, only the no-argument onRefresh does any work.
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
                // Resets the fold state, the totals bar, the select-all icon and the checkout
                // button to their empty values, in the same way as initCartFromServer, before
                // reloading.
                isFolded = false;
                tvFold.setText("折叠");
                tvTotalKind.setText("0");
                tvTotalCount.setText("0");
                tvTotalPrice.setText("0.00");
                ivSelectAll.setSelected(false);
                btHandIn.setEnabled(false);
                //进行数据请求
                clearList();
                getCartData();
            }
        });

        //列表布局变化后回到顶部并重新计算
        lvContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                xSVContent.scrollTo(0, 0);
                reSetOrder();
            }
        });


        //推荐
        gvTuiJian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes goodsArrayList directly, so it holds only while the grid's
                // adapter is the GoodsAdapter built on that list in setTuiJianData.
                Goods goods = goodsArrayList.get(position);
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("goodsID", goods.getId());
                startActivity(intent);
            }
        });
        //设置OnLayoutChangeListener
        gvTuiJian.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                xSVContent.scrollTo(0, 0);
            }
        });
    }

    /**
     * Empties both lists in place rather than replacing them, because the existing adapters keep
     * references to these exact lists, and then notifies them. Null lists and null adapters are
     * skipped, so it is harmless before the first load.
     */
    private void clearList() {
        //购物车
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            cartRespondItemArrayList.clear();
        }
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
        //推荐
        if (goodsArrayList != null && !goodsArrayList.isEmpty()) {
            goodsArrayList.clear();
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a local two-shop Order tree with fixed titles, prices, counts and stocks. The first
     * shop has two goods with 2 and 3 specifications, and the second has two goods with 1 and 4.
     * It then sets an OrderAdapter on lvContent, replacing any adapter it had.
     */
    private void initOrderData() {
        this.orderArrayList = new ArrayList<>();
        //乡鲜超市
        ArrayList<OrderGoods> orderGoodsArrayList1 = new ArrayList<>();
        //精品牛肉
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList1 = new ArrayList<>();
        orderGoodsCountArrayList1.add(new OrderGoodsCount("2斤尝鲜装", "2.99", "5", "10", false));
        orderGoodsCountArrayList1.add(new OrderGoodsCount("6斤尝鲜装", "8.50", "3", "10", false));
        orderGoodsArrayList1.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList1, false));
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList2 = new ArrayList<>();
        orderGoodsCountArrayList2.add(new OrderGoodsCount("1斤尝鲜装", "8.50", "1", "10", false));
        orderGoodsCountArrayList2.add(new OrderGoodsCount("10斤尝鲜装", "80.00", "1", "10", false));
        orderGoodsCountArrayList2.add(new OrderGoodsCount("20斤尝鲜装", "150.00", "1", "10", false));
        orderGoodsArrayList1.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList2, false));
        //示例超市
        ArrayList<OrderGoods> orderGoodsArrayList2 = new ArrayList<>();
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList3 = new ArrayList<>();
        orderGoodsCountArrayList3.add(new OrderGoodsCount("1斤尝鲜装", "99.99", "5", "10", false));
        orderGoodsArrayList2.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList3, false));
        ArrayList<OrderGoodsCount> orderGoodsCountArrayList4 = new ArrayList<>();
        orderGoodsCountArrayList4.add(new OrderGoodsCount("5斤尝鲜装", "12.50", "1", "10", false));
        orderGoodsCountArrayList4.add(new OrderGoodsCount("10斤尝鲜装", "100.00", "1", "10", false));
        orderGoodsCountArrayList4.add(new OrderGoodsCount("20斤尝鲜装", "175.00", "1", "10", false));
        orderGoodsCountArrayList4.add(new OrderGoodsCount("50斤尝鲜装", "300.00", "1", "10", false));
        orderGoodsArrayList2.add(new OrderGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精品牛肉", orderGoodsCountArrayList4, false));

        this.orderArrayList.add(new Order("乡鲜超市", orderGoodsArrayList1, false));
        this.orderArrayList.add(new Order("示例超市", orderGoodsArrayList2, false));
        // These callbacks work like the cart callbacks in setCartData, but they change counts
        // locally without any server call. Every index is a position into orderArrayList and its
        // nested lists at bind time.
        orderAdapter = new OrderAdapter(context, R.layout.item_order_list_v2, orderArrayList, new OrderCallBack() {
            @Override
            public void onOrderSelected(int orderIndex) {
                Order order = orderArrayList.get(orderIndex);
                Log.e("[OrderAdapter]", "【店铺】选择" + "[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle());
                // Toggling a shop cascades the new flag down to all of its goods and all of their
                // specifications.
                if (order.isSelected()) {
                    order.setSelected(false);
                    for (OrderGoods tempOrderGoods : order.getOrderGoodsArrayList()) {
                        tempOrderGoods.setSelected(false);
                        for (OrderGoodsCount tempOrderGoodsCount : tempOrderGoods.getOrderGoodsCountArrayList()) {
                            tempOrderGoodsCount.setSelected(false);
                        }
                    }
                } else {
                    order.setSelected(true);
                    for (OrderGoods tempOrderGoods : order.getOrderGoodsArrayList()) {
                        tempOrderGoods.setSelected(true);
                        for (OrderGoodsCount tempOrderGoodsCount : tempOrderGoods.getOrderGoodsCountArrayList()) {
                            tempOrderGoodsCount.setSelected(true);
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
                intent.putExtra("merchantID", order.getTitle());
                startActivity(intent);
            }

            @Override
            public void onOrderGoodsSelected(int orderIndex, int orderGoodsIndex) {
                Order order = orderArrayList.get(orderIndex);
                OrderGoods orderGoods = order.getOrderGoodsArrayList().get(orderGoodsIndex);
                Log.e("[OrderAdapter]", "【商品】选择" + "[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle() + "[orderGoodsIndex]" + orderGoodsIndex + "[orderGoodsTitle]" + orderGoods.getTitle());
                if (orderGoods.isSelected()) {
                    orderGoods.setSelected(false);
                    for (OrderGoodsCount tempOrderGoodsCount : orderGoods.getOrderGoodsCountArrayList()) {
                        tempOrderGoodsCount.setSelected(false);
                    }
                } else {
                    orderGoods.setSelected(true);
                    for (OrderGoodsCount tempOrderGoodsCount : orderGoods.getOrderGoodsCountArrayList()) {
                        tempOrderGoodsCount.setSelected(true);
                    }
                }
                //判断Order是否全选
                boolean temp = true;
                for (OrderGoods tempOrderGoods : order.getOrderGoodsArrayList()) {
                    if (!tempOrderGoods.isSelected()) {
                        temp = false;
                        break;
                    }
                }
                order.setSelected(temp);
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onOrderGoodsMore(int orderIndex, int orderGoodsIndex) {
                Order order = orderArrayList.get(orderIndex);
                OrderGoods orderGoods = order.getOrderGoodsArrayList().get(orderGoodsIndex);
                Log.e("[OrderAdapter]", "【商品】更多" + "[orderIndex]" + orderIndex + "[orderTitle]" + order.getTitle() + "[orderGoodsIndex]" + orderGoodsIndex + "[orderGoodsTitle]" + orderGoods.getTitle());
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("goodsID", orderGoods.getTitle());
                startActivity(intent);
            }

            @Override
            public void onOrderGoodsCountSelected(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                Order order = orderArrayList.get(orderIndex);
                OrderGoods orderGoods = order.getOrderGoodsArrayList().get(orderGoodsIndex);
                OrderGoodsCount orderGoodsCount = order.getOrderGoodsArrayList().get(orderGoodsIndex).getOrderGoodsCountArrayList().get(orderGoodsCountIndex);
                Log.e("[OrderAdapter]",
                        "【数量】选择" +
                                "[orderIndex]" + orderIndex +
                                "[orderTitle]" + order.getTitle() +
                                "[orderGoodsIndex]" + orderGoodsIndex +
                                "[orderGoodsTitle]" + orderGoods.getTitle() +
                                "[orderGoodsCountIndex]" + orderGoodsCountIndex +
                                "[orderGoodsCountTitle]" + orderGoodsCount.getTitle()
                );
                // The specification is toggled first, then its goods flag is rebuilt from the
                // specifications, and then the shop flag is rebuilt from the goods. The shop check
                // reads the goods flag that was just updated, so these steps must keep this order.
                orderGoodsCount.setSelected(!orderGoodsCount.isSelected());
                boolean temp;
                //判断Goods是否全选
                temp = true;
                for (OrderGoodsCount tempOrderGoodsCount : orderGoods.getOrderGoodsCountArrayList()) {
                    if (!tempOrderGoodsCount.isSelected()) {
                        temp = false;
                        break;
                    }
                }
                orderGoods.setSelected(temp);
                //判断Order是否全选
                temp = true;
                for (OrderGoods tempOrderGoods : order.getOrderGoodsArrayList()) {
                    if (!tempOrderGoods.isSelected()) {
                        temp = false;
                        break;
                    }
                }
                order.setSelected(temp);

                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onOrderGoodsCountSub(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                Order order = orderArrayList.get(orderIndex);
                OrderGoods orderGoods = order.getOrderGoodsArrayList().get(orderGoodsIndex);
                OrderGoodsCount orderGoodsCount = order.getOrderGoodsArrayList().get(orderGoodsIndex).getOrderGoodsCountArrayList().get(orderGoodsCountIndex);
                Log.e("[OrderAdapter]",
                        "【数量】减少" +
                                "[orderIndex]" + orderIndex +
                                "[orderTitle]" + order.getTitle() +
                                "[orderGoodsIndex]" + orderGoodsIndex +
                                "[orderGoodsTitle]" + orderGoods.getTitle() +
                                "[orderGoodsCountIndex]" + orderGoodsCountIndex +
                                "[orderGoodsCountTitle]" + orderGoodsCount.getTitle()
                );
                // Count strings are parsed as decimal integers and have a floor of 1. For example,
                // "3" becomes "2", while "1" stays unchanged and shows a toast.
                int count = Integer.parseInt(orderGoodsCount.getCount());
                if (count > 1) {
                    count--;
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
                OrderGoods orderGoods = order.getOrderGoodsArrayList().get(orderGoodsIndex);
                OrderGoodsCount orderGoodsCount = order.getOrderGoodsArrayList().get(orderGoodsIndex).getOrderGoodsCountArrayList().get(orderGoodsCountIndex);
                Log.e("[OrderAdapter]",
                        "【数量】增加" +
                                "[orderIndex]" + orderIndex +
                                "[orderTitle]" + order.getTitle() +
                                "[orderGoodsIndex]" + orderGoodsIndex +
                                "[orderGoodsTitle]" + orderGoods.getTitle() +
                                "[orderGoodsCountIndex]" + orderGoodsCountIndex +
                                "[orderGoodsCountTitle]" + orderGoodsCount.getTitle()
                );
                // The count is incremented before the stock check. For example, count "10" with
                // stock "10" gives 11, which is over 10, so it is rejected with a toast and the
                // stored count stays "10".
                int count = Integer.parseInt(orderGoodsCount.getCount());
                count++;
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
        this.lvContent.setAdapter(orderAdapter);
    }


    /*购物车*/
    private void initCart() {
        // Local setup must come first, because the server request sends userID, which
        // initCartFromLocal loads.
        initCartFromLocal();
        initCartFromServer();
    }

    /**
     * Puts the totals bar into its empty state and disables checkout until reSetOrder finds a
     * qualifying total, then requests the cart.
     */
    private void initCartFromServer() {
        isFolded = false;
        tvFold.setText("折叠");
        tvTotalKind.setText("0");
        tvTotalCount.setText("0");
        tvTotalPrice.setText("0.00");
        ivSelectAll.setSelected(false);
        btHandIn.setEnabled(false);
        //进行数据请求
        getCartData();
    }

    /**
     * Serializes a CartRequest carrying only the user id into JSON and posts it under the single
     * form key "json". OkHttp calls back on a background thread, so all UI work is posted through
     * runOnUiThread, which requires the fragment's context to be a BaseActivity.
     */
    private void getCartData() {
        //配置请求参数
        CartRequest cartRequest = new CartRequest();
        cartRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(cartRequest));
        LogUtils.e("[Request]", "[CartRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null xRVRefresh means the view has been unbound, so a callback
                        // arriving after onDestroyView changes nothing.
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(false);
                            xRVRefresh.stopLoadMore(true);
                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread, because string() performs the IO, and
                // only the resulting text is captured by the UI runnable.
                String result = response.body().string();
                LogUtils.e("[Respond]", "[CartRespond][result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xRVRefresh != null) {
                            xRVRefresh.stopRefresh(true);
                            xRVRefresh.stopLoadMore(true);
                            CartRespond cartRespond = JSONUtils.parseJSON(result, CartRespond.class);
                            if (cartRespond != null) {
                                String code = cartRespond.getResult();
                                // A result of "0" applies the data, and "1" shows the server's
                                // note. Any other code falls through the switch with no message.
                                switch (code) {
                                    /*获取数据成功*/
                                    case "0":
                                        handleCartRespond(cartRespond);
                                        break;
                                    /*获取数据失败*/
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
        });
    }

    /**
     * The minimum order amount is replaced only by a non-empty value, so otherwise the text
     * already in tvQiSong is kept for reSetOrder to parse.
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
     * Each list is applied only when non-empty, so an empty cart or an empty recommendation list
     * leaves the current rows as they are. On a refresh, clearList has already emptied them.
     */
    private void setCartData(CartRespond cartRespond) {
        ArrayList<CartRespond.CartRespondItem> cartList = cartRespond.getCartList();
        if (cartList != null && !cartList.isEmpty()) {
            setCartData(cartList);
        }
        ArrayList<Goods> dataList = cartRespond.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            setTuiJianData(dataList);
        }
    }

    /**
     * Merges by shop id, skipping any incoming entry whose shop id is already in the list,
     * including repeats within the same response. For example, existing [A] and incoming [A, B, B]
     * give [A, B]. The merge does nothing once the view has been unbound.
     */
    private void setCartData(ArrayList<CartRespond.CartRespondItem> cartList) {
        if (lvContent != null) {
            if (cartRespondItemArrayList == null) {
                cartRespondItemArrayList = new ArrayList<>();
            }
            //去重
            for (CartRespond.CartRespondItem temp : cartList) {
                boolean isNewData = true;
                for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                    if (cartRespondItem.getShopId().equals(temp.getShopId())) {
                        isNewData = false;
                        break;
                    }
                }
                if (isNewData) {
                    cartRespondItemArrayList.add(temp);
                }
            }
            // The adapter is an inner class of CartRespond, so a throwaway CartRespond instance is
            // used to construct it. It is built once, and later merges only notify it.
            if (cartRespondItemAdapter == null) {
                cartRespondItemAdapter = (new CartRespond()).new CartRespondItemAdapter(context, R.layout.item_order_list_v2, cartRespondItemArrayList, new CartRespond.CartRespondItemAdapterCallBack() {
                    @Override
                    public void onOrderSelected(int orderIndex) {
                        // Toggling a shop cascades its new flag to every product and every
                        // specification under it.
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                        if (cartRespondItem.isSelected()) {
                            cartRespondItem.setSelected(false);
                            for (CartRespond.CartRespondItemGoods tempOrderGoods : cartRespondItem.getProductList()) {
                                tempOrderGoods.setSelected(false);
                                for (CartRespond.CartRespondItemGoodsItem tempOrderGoodsCount : tempOrderGoods.getSpecificationList()) {
                                    tempOrderGoodsCount.setSelected(false);
                                }
                            }
                        } else {
                            cartRespondItem.setSelected(true);
                            for (CartRespond.CartRespondItemGoods tempOrderGoods : cartRespondItem.getProductList()) {
                                tempOrderGoods.setSelected(true);
                                for (CartRespond.CartRespondItemGoodsItem tempOrderGoodsCount : tempOrderGoods.getSpecificationList()) {
                                    tempOrderGoodsCount.setSelected(true);
                                }
                            }
                        }
                        if (cartRespondItemAdapter != null) {
                            cartRespondItemAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onOrderMore(int orderIndex) {
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                        Intent intent = new Intent(context, MerchantActivity.class);
                        intent.putExtra("merchantID", cartRespondItem.getShopId());
                        startActivity(intent);
                    }

                    @Override
                    public void onOrderGoodsSelected(int orderIndex, int orderGoodsIndex) {
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                        CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItem.getProductList().get(orderGoodsIndex);
                        if (cartRespondItemGoods.isSelected()) {
                            cartRespondItemGoods.setSelected(false);
                            for (CartRespond.CartRespondItemGoodsItem tempOrderGoodsCount : cartRespondItemGoods.getSpecificationList()) {
                                tempOrderGoodsCount.setSelected(false);
                            }
                        } else {
                            cartRespondItemGoods.setSelected(true);
                            for (CartRespond.CartRespondItemGoodsItem tempOrderGoodsCount : cartRespondItemGoods.getSpecificationList()) {
                                tempOrderGoodsCount.setSelected(true);
                            }
                        }
                        //判断据否全选
                        boolean isAllSelected = true;
                        for (CartRespond.CartRespondItemGoods tempOrderGoods : cartRespondItem.getProductList()) {
                            if (!tempOrderGoods.isSelected()) {
                                isAllSelected = false;
                                break;
                            }
                        }
                        cartRespondItem.setSelected(isAllSelected);
                        if (cartRespondItemAdapter != null) {
                            cartRespondItemAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onOrderGoodsMore(int orderIndex, int orderGoodsIndex) {
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                        CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItem.getProductList().get(orderGoodsIndex);
                        Intent intent = new Intent(context, GoodsActivity.class);
                        intent.putExtra("goodsID", cartRespondItemGoods.getProductId());
                        startActivity(intent);
                    }

                    @Override
                    public void onOrderGoodsCountSelected(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                        CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItem.getProductList().get(orderGoodsIndex);
                        CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem = cartRespondItemGoods.getSpecificationList().get(orderGoodsCountIndex);
                        // Toggles one specification, rebuilds its product flag from all of its
                        // specifications, and then rebuilds the shop flag from all of its
                        // products, in that order.
                        cartRespondItemGoodsItem.setSelected(!cartRespondItemGoodsItem.isSelected());
                        boolean isAllSelected;
                        //判断据否全选
                        isAllSelected = true;
                        for (CartRespond.CartRespondItemGoodsItem tempOrderGoodsCount : cartRespondItemGoods.getSpecificationList()) {
                            if (!tempOrderGoodsCount.isSelected()) {
                                isAllSelected = false;
                                break;
                            }
                        }
                        cartRespondItemGoods.setSelected(isAllSelected);
                        //判断据否全选
                        isAllSelected = true;
                        for (CartRespond.CartRespondItemGoods tempOrderGoods : cartRespondItem.getProductList()) {
                            if (!tempOrderGoods.isSelected()) {
                                isAllSelected = false;
                                break;
                            }
                        }
                        cartRespondItem.setSelected(isAllSelected);
                        if (cartRespondItemAdapter != null) {
                            cartRespondItemAdapter.notifyDataSetChanged();
                        }
                    }

                    // Nothing changes locally here. The decremented value is stored as the pending
                    // change and sent only if it stays at or above the product's minimum, which
                    // defaults to 1 when empty. For example, count 5 with minimum "5" gives 4,
                    // which is below 5, so a dialog appears and no request is made.
                    @Override
                    public void onOrderGoodsCountSub(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                        CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItem.getProductList().get(orderGoodsIndex);
                        currentChangedCartRespondItemGoodsItem = cartRespondItemGoods.getSpecificationList().get(orderGoodsCountIndex);
                        currentChangedCount = Integer.parseInt(currentChangedCartRespondItemGoodsItem.getCount());
                        int minNum;
                        String tempMinNum = cartRespondItemGoods.getMinNum();
                        if (TextUtils.isEmpty(tempMinNum)) {
                            minNum = 1;
                        } else {
                            minNum = Integer.parseInt(tempMinNum);
                        }
                        --currentChangedCount;
                        if (currentChangedCount >= minNum) {
                            changeOrderGoodCount(currentChangedCartRespondItemGoodsItem.getCardId(), currentChangedCount);
                        } else {
                            showText("温馨提示", "购买数量必须小于起送数量 (" + minNum + " 件)");
                        }
                    }

                    // The incremented value is compared with the specification's stock. For
                    // example, count 9 with stock "10" sends 10, while count 10 gives 11 and only
                    // shows a dialog. The visible count changes only after the server accepts the
                    // change.
                    @Override
                    public void onOrderGoodsCountAdd(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex) {
                        CartRespond.CartRespondItem cartRespondItem = cartRespondItemArrayList.get(orderIndex);
                        CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItem.getProductList().get(orderGoodsIndex);
                        currentChangedCartRespondItemGoodsItem = cartRespondItemGoods.getSpecificationList().get(orderGoodsCountIndex);
                        currentChangedCount = Integer.parseInt(currentChangedCartRespondItemGoodsItem.getCount());
                        ++currentChangedCount;
                        if (currentChangedCount <= Integer.parseInt(currentChangedCartRespondItemGoodsItem.getStock())) {
                            changeOrderGoodCount(currentChangedCartRespondItemGoodsItem.getCardId(), currentChangedCount);
                        } else {
                            showText("温馨提示", "购买数量不可大于库存数量 (" + currentChangedCartRespondItemGoodsItem.getStock() + " 件)");
                        }
                    }
                });
                lvContent.setAdapter(cartRespondItemAdapter);
            } else {
                cartRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a two-button XPopup text dialog. Both callbacks are empty, so either button only
     * closes the dialog.
     */
    private void showText(String title, String content) {
        ConfirmTextView confirmTextView = new ConfirmTextView(getContext(), title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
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
     * Runs on every cart-list relayout. It first dismisses the shared loading dialog, then sums
     * each shop's getKind, getCount and getPrice values, and decides whether checkout is allowed.
     * For example, shop prices "12.50" and "30" with a minimum of "50" give 42.50, which is below
     * 50, so the condition row is shown and checkout stays disabled.
     */
    private void reSetOrder() {
        if (basePopupView != null) {
            basePopupView.dismiss();
            basePopupView = null;
        }
        //重新计算价格、判断起送,列表为空不调用
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty() && tvTotalKind != null && tvTotalCount != null && tvTotalPrice != null && llCondition != null && btHandIn != null) {
            int totalKind = 0;
            int totalCount = 0;
            double totalPrice = 0.00d;
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                totalKind = totalKind + cartRespondItem.getKind();
                totalCount = totalCount + cartRespondItem.getCount();
                // An empty price string counts as zero. A non-numeric price would make
                // Double.parseDouble throw.
                String tempPrice = cartRespondItem.getPrice();
                if (!TextUtils.isEmpty(tempPrice)) {
                    totalPrice = totalPrice + Double.parseDouble(tempPrice);
                }
            }
            tvTotalKind.setText(String.valueOf(totalKind));
            tvTotalCount.setText(String.valueOf(totalCount));
            tvTotalPrice.setText(new DecimalFormat("0.00").format(totalPrice));

            double qiSongPrice = Double.parseDouble(tvQiSong.getText().toString());
            // These three branches cover every case. A zero total hides the hint and blocks
            // checkout, a positive total under the minimum shows the hint and blocks checkout, and
            // a total at or over the minimum hides the hint and allows checkout.
            if (totalPrice <= 0.00d) {
                llCondition.setVisibility(View.INVISIBLE);
                btHandIn.setEnabled(false);
            } else if (totalPrice < qiSongPrice) {
                llCondition.setVisibility(View.VISIBLE);
                btHandIn.setEnabled(false);
            } else if (totalPrice >= qiSongPrice) {
                llCondition.setVisibility(View.INVISIBLE);
                btHandIn.setEnabled(true);
            }
            // The select-all icon is lit only when every shop is selected. The loop stops at the
            // first shop that is not.
            boolean isAllMerchantSelected = true;
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                isAllMerchantSelected = cartRespondItem.isSelected();
                if (!isAllMerchantSelected) {
                    break;
                }
            }
            ivSelectAll.setSelected(isAllMerchantSelected);
            Log.e("[reSetOrder]", "[kind]" + totalKind + "[count]" + totalCount + "[price]" + totalPrice);
        }
    }

    /**
     * Shows a loading dialog that cannot be dismissed by touch or by back, then posts the cart id
     * and the new count. Only a "0" result applies the stored pending change through
     * handleChangeCartRespond.
     */
    private void changeOrderGoodCount(String cartId, int count) {
        basePopupView = new XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("修改订单中...")
                .show();
        ChangeCartRequest changeCartRequest = new ChangeCartRequest();
        changeCartRequest.setCardId(cartId);
        changeCartRequest.setCount(String.valueOf(count));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(changeCartRequest));
        Log.e("[Request]", "[ChangeCartRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("[Respond]", "[ChangeCartRespond][result]" + result);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checking the dialog field here also acts as the staleness check. If a
                        // list relayout already cleared it, the response is ignored and the
                        // pending count is never written.
                        if (basePopupView != null) {
                            basePopupView.dismiss();
                            basePopupView = null;
                            ChangeCartRespond changeCartRespond = JSONUtils.parseJSON(result, ChangeCartRespond.class);
                            if (changeCartRespond != null) {
                                String code = changeCartRespond.getResult();
                                switch (code) {
                                    /*修改成功*/
                                    case "0":
                                        handleChangeCartRespond(changeCartRespond);
                                        break;
                                    /*修改失败*/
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
        });
    }

    /**
     * Writes the pending count into the specification item remembered by the plus or minus
     * callback. The following notify relayouts the list, which makes reSetOrder recompute the
     * totals. The response body is not read.
     */
    private void handleChangeCartRespond(ChangeCartRespond changeCartRespond) {
        currentChangedCartRespondItemGoodsItem.setCount(String.valueOf(currentChangedCount));
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
    }
    /*购物车*/



    /*推荐*/
    private void setTuiJianData(ArrayList<Goods> dataList) {
        if (gvTuiJian != null) {
            if (goodsArrayList == null) {
                goodsArrayList = new ArrayList<>();
            }
            for (Goods temp : dataList) {
                boolean isNewData = true;
                for (Goods goods : goodsArrayList) {
                    if (goods.getId().equals(temp.getId())) {
                        isNewData = false;
                        break;
                    }
                }
                if (isNewData) {
                    goodsArrayList.add(temp);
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
     * Adapter of the recommendation grid, bound to goodsArrayList. reSetAdapter and clearList both
     * rely on it being the single adapter of that list.
     */
    private GoodsAdapter goodsAdapter;

    /**
     * Fills eight identical TuiJianGoods entries and sets a TuiJianGoodsAdapter on the grid,
     * replacing its current adapter. While that adapter is attached, the grid's click listener
     * still indexes goodsArrayList.
     */
    private void initTuiJianData() {
        this.tuiJianGoodsArrayList = new ArrayList<>();
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.2/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        this.tuiJianGoodsAdapter = new TuiJianGoodsAdapter(context, R.layout.item_chaozhi_list_v2, tuiJianGoodsArrayList);
        this.gvTuiJian.setAdapter(tuiJianGoodsAdapter);
    }

    /**
     * Loads the user id, then enables pull-to-refresh with load-more off and installs the custom
     * header and footer views.
     */
    private void initCartFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));
    }

    private void getSharedPreferencesData() {
        // Uses null as the default, so a missing "uid" is sent as a null user id.
        userID = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE).getString("uid", null);
    }

    private void getBundleData() {
    }

    private void initTopBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound fields. Later network callbacks see null views and skip their
        // UI work.
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_selectAll, R.id.tv_delete, R.id.cv_top, R.id.bt_handIn, R.id.tv_fold})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_selectAll:
                selectAll();
                break;
            case R.id.tv_fold:
                fold();
                break;
            case R.id.tv_delete:
                delete();
                break;
            case R.id.cv_top:
                top();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    /**
     * Builds the checkout list from the selection. A selected shop is kept whole. Otherwise, a
     * selected product is kept whole. Otherwise, only the selected specifications are kept.
     * Products and shops left empty are dropped. For example, an unselected shop with products P
     * (selected) and Q (specs s1 selected, s2 not) keeps P and Q with s1 only.
     */
    private void handIn() {
        //移除未选中的数据后组装结算数据
        btHandIn.setEnabled(false);
        basePopupView = new XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("校验订单中...")
                .show();
        //设置购买数据
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            ArrayList<CartRespond.CartRespondItem> orderArrayListTemp;
            // Filtering runs on the list returned by CartFragment_v2.copyCartList rather than on
            // cartRespondItemArrayList itself.
            orderArrayListTemp = CartFragment_v2.copyCartList(cartRespondItemArrayList);
            Iterator<CartRespond.CartRespondItem> cartRespondItemIterator = orderArrayListTemp.iterator();
            while (cartRespondItemIterator.hasNext()) {
                CartRespond.CartRespondItem cartRespondItem = cartRespondItemIterator.next();
                if (cartRespondItem.isSelected()) {
                    continue;
                }
                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                Iterator<CartRespond.CartRespondItemGoods> cartRespondItemGoodsIterator = cartRespondItemGoodsArrayList.iterator();
                while (cartRespondItemGoodsIterator.hasNext()) {
                    CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItemGoodsIterator.next();
                    if (cartRespondItemGoods.isSelected()) {
                        continue;
                    }
                    ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                    Iterator<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemIterator = cartRespondItemGoodsItemArrayList.iterator();
                    while (cartRespondItemGoodsItemIterator.hasNext()) {
                        CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem = cartRespondItemGoodsItemIterator.next();
                        if (cartRespondItemGoodsItem.isSelected()) {
                            continue;
                        }
                        // Removal goes through the iterators, because removing from an ArrayList
                        // during a for-each loop throws ConcurrentModificationException.
                        cartRespondItemGoodsItemIterator.remove();
                    }
                    //如果删除完了就移除
                    if (cartRespondItemGoodsItemArrayList.isEmpty()) {
                        cartRespondItemGoodsIterator.remove();
                    }
                }
                //如果删除完了就移除
                if (cartRespondItemGoodsArrayList.isEmpty()) {
                    cartRespondItemIterator.remove();
                }
            }
            //关闭对话框
            basePopupView.dismiss();
            basePopupView = null;
            //跳转
            Intent intent = new Intent(context, MoneyOrderActivity_v2.class);
            // The filtered list travels as a Serializable extra, so the cart item classes must be
            // serializable for the intent to be delivered.
            intent.putExtra("order", orderArrayListTemp);
            intent.putExtra("orderType", 1);
            intent.putExtra("payFrom", 0);
            // Uses the ORDER request code, so onActivityResult reloads the cart when this screen
            // returns, whatever its result.
            startActivityForResult(intent, ORDER);
        }
    }

    /*顶部*/
    private void top() {
        // Scrolls to the top. The scroll listener then hides the back-to-top card, because the
        // movement is upward.
        xSVContent.scrollTo(0, 0);
    }
    /*顶部*/

    /*折叠*/
    private void fold() {
        // The label always names the action the next tap will perform. For example, with isFolded
        // false, a tap sets the label to "展开" and the flag to true, and pushes true into every
        // product's folded flag.
        tvFold.setText(isFolded ? "折叠" : "展开");
        isFolded = !isFolded;
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                ArrayList<CartRespond.CartRespondItemGoods> productList = cartRespondItem.getProductList();
                if (productList != null && !productList.isEmpty()) {
                    for (CartRespond.CartRespondItemGoods cartRespondItemGoods : productList) {
                        cartRespondItemGoods.setFolded(isFolded);
                    }
                }
            }
            if (cartRespondItemAdapter != null) {
                cartRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }
    /*折叠*/

    /*全选*/
    private void selectAll() {
        // The new state is the opposite of the select-all icon. It is applied to every shop,
        // product and specification, and the icon is updated directly rather than waiting for
        // reSetOrder.
        boolean isAllMerchantSelected = !ivSelectAll.isSelected();
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                cartRespondItem.setSelected(isAllMerchantSelected);
                for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItem.getProductList()) {
                    cartRespondItemGoods.setSelected(isAllMerchantSelected);
                    for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoods.getSpecificationList()) {
                        cartRespondItemGoodsItem.setSelected(isAllMerchantSelected);
                    }
                }
            }
        }
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
        ivSelectAll.setSelected(isAllMerchantSelected);
    }
    /*全选*/

    /*删除*/
    private void delete() {
        //获取cardIds
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            ArrayList<String> cardIds = new ArrayList<>();
            for (CartRespond.CartRespondItem cartRespondItem : cartRespondItemArrayList) {
                for (CartRespond.CartRespondItemGoods cartRespondItemGoods : cartRespondItem.getProductList()) {
                    for (CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem : cartRespondItemGoods.getSpecificationList()) {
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
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading("删除订单中...")
                        .show();
                DeleteCartRequest deleteCartRequest = new DeleteCartRequest();
                deleteCartRequest.setUid(userID);
                deleteCartRequest.setCardIds(cardIds);
                LinkedHashMap<String, String> param = new LinkedHashMap<>();
                param.put("json", JSONUtils.parseJSON(deleteCartRequest));
                Log.e("[Request]", "[DeleteCartRequest][json]" + param.get("json"));
                NetWorkUtils.getDataFromServer(context, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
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

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.e("[Respond]", "[DeleteCartRespond][result]" + result);
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // As with quantity changes, a response that arrives after a
                                // relayout has cleared the dialog is ignored, so the local rows
                                // are not pruned.
                                if (basePopupView != null) {
                                    basePopupView.dismiss();
                                    basePopupView = null;
                                    DeleteCartRespond deleteCartRespond = JSONUtils.parseJSON(result, DeleteCartRespond.class);
                                    if (deleteCartRespond != null) {
                                        String code = deleteCartRespond.getResult();
                                        switch (code) {
                                            /*删除成功*/
                                            case "0":
                                                handleDeleteCartRespond(deleteCartRespond);
                                                break;
                                            /*删除失败*/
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
                });
            }
        }
    }

    /**
     * Prunes locally instead of reloading. Selected shops are removed whole, then selected
     * products, then selected specifications. The notify that follows relayouts the list, which
     * makes reSetOrder recompute the totals.
     */
    private void handleDeleteCartRespond(DeleteCartRespond deleteCartRespond) {
        if (cartRespondItemArrayList != null && !cartRespondItemArrayList.isEmpty()) {
            Iterator<CartRespond.CartRespondItem> cartRespondItemIterator = cartRespondItemArrayList.iterator();
            while (cartRespondItemIterator.hasNext()) {
                CartRespond.CartRespondItem cartRespondItem = cartRespondItemIterator.next();
                if (cartRespondItem.isSelected()) {
                    cartRespondItemIterator.remove();
                    continue;
                }
                ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
                Iterator<CartRespond.CartRespondItemGoods> cartRespondItemGoodsIterator = cartRespondItemGoodsArrayList.iterator();
                while (cartRespondItemGoodsIterator.hasNext()) {
                    CartRespond.CartRespondItemGoods cartRespondItemGoods = cartRespondItemGoodsIterator.next();
                    if (cartRespondItemGoods.isSelected()) {
                        cartRespondItemGoodsIterator.remove();
                        continue;
                    }
                    ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();
                    Iterator<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemIterator = cartRespondItemGoodsItemArrayList.iterator();
                    while (cartRespondItemGoodsItemIterator.hasNext()) {
                        CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem = cartRespondItemGoodsItemIterator.next();
                        if (cartRespondItemGoodsItem.isSelected()) {
                            cartRespondItemGoodsItemIterator.remove();
                        }
                    }
                }
            }
        }
        if (cartRespondItemAdapter != null) {
            cartRespondItemAdapter.notifyDataSetChanged();
        }
    }
    /*删除*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            /*结算*/
            case ORDER:
                xRVRefresh.startRefresh();
                break;
        }
    }

    /**
     * ArrayAdapter over TuiJianGoods that recycles rows through a ViewHolder kept in each view's
     * tag.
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final TuiJianGoods goodsItem = getItem(position);  //获取当前项的实例
            View view;
            TuiJianGoodsAdapter.ViewHolder viewHolder;

            if (convertView == null) {
                //避免ListView每次滚动时都要重新加载布局，以提高运行效率
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                //避免每次调用getView()时都要重新获取控件的实例
                viewHolder = new TuiJianGoodsAdapter.ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);   //将ViewHolder存储在View中
            } else {
                view = convertView;
                //重新获取ViewHolder
                viewHolder = (TuiJianGoodsAdapter.ViewHolder) view.getTag();
            }
            // URLs that do not start with "http" are treated as paths on the shop server and
            // prefixed with its host. The cast requires the adapter's context to be a
            // BaseActivity.
            String url = goodsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, ((url.startsWith("http")) ? url : ("http://203.0.113.1" + url)), viewHolder.iv_icon, new RequestOptions());
            }
            // An empty field leaves whatever text a recycled row already showed, because nothing
            // is cleared before binding.
            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String price = goodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            String count = goodsItem.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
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
     * Plain display holder for one recommended item. The price and count are kept as strings and
     * shown as given.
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
    /*推荐*/


    public interface OrderCallBack {
        public void onOrderSelected(int orderIndex);

        public void onOrderMore(int orderIndex);

        public void onOrderGoodsSelected(int orderIndex, int orderGoodsIndex);

        public void onOrderGoodsMore(int orderIndex, int orderGoodsIndex);

        public void onOrderGoodsCountSelected(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex);

        public void onOrderGoodsCountSub(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex);

        public void onOrderGoodsCountAdd(int orderIndex, int orderGoodsIndex, int orderGoodsCountIndex);
    }

    /**
     * Shop-level adapter. On every getView, it builds a new OrderGoodsAdapter for the nested list,
     * passing its own position as the shop index.
     */
    private class OrderAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<Order> orderArrayList;
        private OrderCallBack orderCallBack;

        public OrderAdapter(Context context, int textViewResourceId, ArrayList<Order> orderArrayList, OrderCallBack orderCallBack) {
            super(context, textViewResourceId, orderArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderArrayList = orderArrayList;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Order order = getItem(position);  //获取当前项的实例
            View view;
            ViewHolder viewHolder;

            if (convertView == null) {
                //避免ListView每次滚动时都要重新加载布局，以提高运行效率
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                //避免每次调用getView()时都要重新获取控件的实例
                viewHolder = new ViewHolder();
                viewHolder.ll_selectAll = (LinearLayout) view.findViewById(R.id.ll_selectAll);
                viewHolder.iv_selectAll = (ImageView) view.findViewById(R.id.iv_selectAll);
                viewHolder.ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.lv_content = (ListView) view.findViewById(R.id.lv_content);
                view.setTag(viewHolder);   //将ViewHolder存储在View中
            } else {
                view = convertView;
                //重新获取ViewHolder
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.iv_selectAll.setSelected(order.isSelected());
            String title = order.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            ArrayList<OrderGoods> orderGoodsArrayList = order.getOrderGoodsArrayList();
            // When a shop has no goods, the nested list keeps whatever adapter a recycled row last
            // had.
            if (orderGoodsArrayList != null && !orderGoodsArrayList.isEmpty()) {
                OrderGoodsAdapter orderContentAdapter;
                orderContentAdapter = new OrderGoodsAdapter(context, R.layout.item_orders_order_list, orderGoodsArrayList, position, orderCallBack);
                viewHolder.lv_content.setAdapter(orderContentAdapter);
            }

            // Listeners are set again on every bind, so a recycled row reports its current
            // position and not the one it was first created for.
            viewHolder.ll_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderSelected(position);
                    }
                }
            });
            viewHolder.ll_title.setOnClickListener(new View.OnClickListener() {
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
     * One shop in the local model. Its selected flag is rebuilt from its goods by the callbacks.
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
     * Middle-level adapter. It keeps the parent shop index and reads the fragment's isFolded
     * directly.
     */
    private class OrderGoodsAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<OrderGoods> orderGoodsArrayList;
        private int orderIndex;
        private OrderCallBack orderCallBack;


        public OrderGoodsAdapter(Context context, int textViewResourceId, ArrayList<OrderGoods> orderGoodsArrayList, int orderIndex, OrderCallBack orderCallBack) {
            super(context, textViewResourceId, orderGoodsArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderGoodsArrayList = orderGoodsArrayList;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final OrderGoods orderGoods = getItem(position);  //获取当前项的实例
            View view;
            ViewHolder viewHolder;

            if (convertView == null) {
                //避免ListView每次滚动时都要重新加载布局，以提高运行效率
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                //避免每次调用getView()时都要重新获取控件的实例
                viewHolder = new ViewHolder();
                viewHolder.ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
                viewHolder.ll_selectAll = (LinearLayout) view.findViewById(R.id.ll_selectAll);
                viewHolder.iv_selectAll = (ImageView) view.findViewById(R.id.iv_selectAll);
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.lv_content = (ListView) view.findViewById(R.id.lv_content);
                view.setTag(viewHolder);   //将ViewHolder存储在View中
            } else {
                view = convertView;
                //重新获取ViewHolder
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.iv_selectAll.setSelected(orderGoods.isSelected());
            String url = orderGoods.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, ((url.startsWith("http")) ? url : ("http://203.0.113.1" + url)), viewHolder.iv_icon, new RequestOptions());
            }
            String title = orderGoods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            //读取折叠情况
            if (isFolded) {
                viewHolder.lv_content.setVisibility(View.GONE);
            } else {
                ArrayList<OrderGoodsCount> orderGoodsCountArrayList = orderGoods.getOrderGoodsCountArrayList();
                if (orderGoodsCountArrayList != null && !orderGoodsCountArrayList.isEmpty()) {
                    OrderGoodsCountAdapter orderGoodsCountContentAdapter;
                    orderGoodsCountContentAdapter = new OrderGoodsCountAdapter(context, R.layout.item_orders_orders_order_list_v2, orderGoodsCountArrayList, orderIndex, position, orderCallBack);
                    viewHolder.lv_content.setAdapter(orderGoodsCountContentAdapter);
                }
                viewHolder.lv_content.setVisibility(View.VISIBLE);
            }

            viewHolder.ll_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsSelected(orderIndex, position);
                    }
                }
            });
            viewHolder.ll_title.setOnClickListener(new View.OnClickListener() {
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
            ImageView iv_selectAll;
            LinearLayout ll_selectAll;
            LinearLayout ll_title;
            ImageView iv_icon;
            TextView tv_title;
            ListView lv_content;
        }
    }

    /**
     * One goods entry in the local model, holding its specification rows and a selected flag kept
     * in step with them.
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
     * Bottom-level adapter. It carries both parent indices so that each select, minus and plus tap
     * can address one specification through three positions.
     */
    private class OrderGoodsCountAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<OrderGoodsCount> orderGoodsCountArrayList;
        private int orderIndex;
        private int orderGoodsIndex;
        private OrderCallBack orderCallBack;


        public OrderGoodsCountAdapter(Context context, int textViewResourceId, ArrayList<OrderGoodsCount> orderGoodsCountArrayList, int orderIndex, int orderGoodsIndex, OrderCallBack orderCallBack) {
            super(context, textViewResourceId, orderGoodsCountArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderGoodsCountArrayList = orderGoodsCountArrayList;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final OrderGoodsCount orderGoodsCount = getItem(position);  //获取当前项的实例
            View view;
            final ViewHolder viewHolder;

            if (convertView == null) {
                //避免ListView每次滚动时都要重新加载布局，以提高运行效率
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                //避免每次调用getView()时都要重新获取控件的实例
                viewHolder = new ViewHolder();
                viewHolder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_sub = (TextView) view.findViewById(R.id.tv_sub);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                viewHolder.tv_add = (TextView) view.findViewById(R.id.tv_add);
                view.setTag(viewHolder);   //将ViewHolder存储在View中
            } else {
                view = convertView;
                //重新获取ViewHolder
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.iv_select.setSelected(orderGoodsCount.isSelected());
            String title = orderGoodsCount.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String price = orderGoodsCount.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            String count = orderGoodsCount.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }

            viewHolder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsCountSelected(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            viewHolder.tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCallBack != null) {
                        orderCallBack.onOrderGoodsCountSub(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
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
     * Specification row in the local model. Count and stock are strings that the callbacks parse
     * with Integer.parseInt, so both must be decimal integers.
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
