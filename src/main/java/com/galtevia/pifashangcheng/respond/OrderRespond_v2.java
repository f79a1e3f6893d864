/*
 * Holds one parsed page of an order-list response and turns it into list rows for display. The
 * outer response carries paging data and a list of order items, and each order item carries its
 * own list of product specifications. OrderRespondItemAdapter draws one row per order. For each
 * row it builds a fresh GoodsSpecificationAdapter for that order's products, passing in the
 * order's folded flag, and it sends every click back through OrderRespondItemAdapterCallback as
 * the row's position. Because the item and adapter classes are non-static inner classes, an
 * OrderRespond_v2 instance must already exist before any of them can be built.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.bean.GoodsSpecification;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * The response fields are plain strings, including the page count, so any arithmetic on them needs
 * parsing by the caller. The nested types at the bottom of the class depend on an instance of this
 * class existing first.
 */
public class OrderRespond_v2 extends BaseRespond
{
    /**
     * Stored and returned unchanged; nothing in this class reads it to decide behaviour.
     */
    private String result;
    private String resultNote;
    private String type;
    /**
     * Kept as text exactly as received, for example "3" rather than the number 3; callers must
     * parse it before comparing it with a page index.
     */
    private String totalPage;
    /**
     * The order items for this page; this same list can be handed to OrderRespondItemAdapter,
     * which reads it directly for its count and items.
     */
    private ArrayList<OrderRespondItem> dataList;

    /**
     * The empty constructor leaves every field null, so getDataList returns null until setDataList
     * or the full constructor provides a list.
     */
    public OrderRespond_v2()
    {
    }

    /**
     * Stores the given list reference as-is, so later changes to that list are seen through
     * getDataList.
     */
    public OrderRespond_v2(String result, String resultNote, String type, String totalPage, ArrayList<OrderRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
        this.type = type;
        this.totalPage = totalPage;
        this.dataList = dataList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<OrderRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OrderRespondItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Builds the text by concatenation, so null fields appear as "null" and the items' own
     * toString output is embedded in the dataList part.
     */
    @Override
    public String toString() {
        return "OrderRespond_v2{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", type='" + type + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * Being an inner class, each item is created with an enclosing response, for example outer.new
     * OrderRespondItem(), and also carries the local fold state that the adapters read.
     */
    public class OrderRespondItem
    {
        private String orderId;
        private String shopName;
        private String shopImage;
        private String orderNum;
        /**
         * A decimal integer code held as text; OrderRespondItemAdapter.getView parses it and maps
         * 0 to 9 onto a label, a colour and the visible action buttons.
         */
        private String status;
        /**
         * Shown unchanged as the row's total price; no number formatting happens here.
         */
        private String payMoney;
        /**
         * Shown as the row's product-kind total, next to count, and only set on screen when
         * non-empty.
         */
        private String cateCount;
        private String count;
        /**
         * The products of this order; when the order is folded, the nested adapter shows only the
         * first entry of this list.
         */
        private ArrayList<GoodsSpecification> productList;
        /**
         * Local display state rather than server data: true makes the nested product list collapse
         * to one row and flips the fold label and icon state.
         */
        private boolean isFolded;

        public OrderRespondItem()
        {
        }

        public OrderRespondItem(String orderId, String shopName, String shopImage, String orderNum, String status, String payMoney, String cateCount, String count, ArrayList<GoodsSpecification> productList, boolean isFolded) {
            this.orderId = orderId;
            this.shopName = shopName;
            this.shopImage = shopImage;
            this.orderNum = orderNum;
            this.status = status;
            this.payMoney = payMoney;
            this.cateCount = cateCount;
            this.count = count;
            this.productList = productList;
            this.isFolded = isFolded;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getCateCount() {
            return cateCount;
        }

        public void setCateCount(String cateCount) {
            this.cateCount = cateCount;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public ArrayList<GoodsSpecification> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<GoodsSpecification> productList) {
            this.productList = productList;
        }

        public boolean isFolded() {
            return isFolded;
        }

        /**
         * Only this setter changes the fold state; the change appears after the next getView,
         * which builds a new nested adapter from the flag.
         */
        public void setFolded(boolean folded) {
            isFolded = folded;
        }

        /**
         * Two items are equal when their orderId strings match, regardless of shop, status or
         * products. This is what ArrayList.contains, indexOf and remove use to find an order.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof OrderRespondItem)
            {
                // The orderId of this item must be non-null here, since equals is called on it
                // directly.
                return this.orderId.equals(((OrderRespondItem)obj).getOrderId());
            }
            // Any other type falls back to Object.equals, which is identity, so it is only true
            // for the same reference.
            return super.equals(obj);
        }

        /**
         * Concatenates every field, including the fold flag and the product list's own string
         * form.
         */
        @Override
        public String toString() {
            return "OrderRespondItem{" +
                    "orderId='" + orderId + '\'' +
                    ", shopName='" + shopName + '\'' +
                    ", shopImage='" + shopImage + '\'' +
                    ", orderNum='" + orderNum + '\'' +
                    ", status='" + status + '\'' +
                    ", payMoney='" + payMoney + '\'' +
                    ", cateCount='" + cateCount + '\'' +
                    ", count='" + count + '\'' +
                    ", productList=" + productList +
                    ", isFolded=" + isFolded +
                    '}';
        }
    }

    /**
     * Every method receives the row position that OrderRespondItemAdapter.getView was called with,
     * which is the index into its list, not an order id.
     */
    public interface OrderRespondItemAdapterCallback
    {
        void onClick(int index);
        void onFold(int index);
        void onReceive(int index);
        void onCancel(int index);
        void onPay(int index);
        void onRefund(int index);
        void onComment(int index);
        void onDelete(int index);
    }
    /**
     * Shows one row per order from the given list. It binds text and status-dependent buttons,
     * builds a nested product adapter and forwards all clicks to the optional callback.
     */
    public class OrderRespondItemAdapter extends ArrayAdapter<OrderRespondItem>
    {
        private Context context;
        private int layout_item;
        /**
         * The same list is passed to the ArrayAdapter super-constructor; getCount and getItem
         * below read this field directly.
         */
        private ArrayList<OrderRespondItem> orderRespondItemArrayList;
        /**
         * May be null, in which case every click listener in getView does nothing.
         */
        private OrderRespondItemAdapterCallback orderRespondItemAdapterCallback;

        /**
         * textViewResourceId is used as the full row layout to inflate, not as a text view id
         * inside a layout.
         */
        public OrderRespondItemAdapter(Context context, int textViewResourceId, ArrayList<OrderRespondItem> orderRespondItemArrayList, OrderRespondItemAdapterCallback orderRespondItemAdapterCallback) {
            super(context, textViewResourceId, orderRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderRespondItemArrayList = orderRespondItemArrayList;
            this.orderRespondItemAdapterCallback = orderRespondItemAdapterCallback;
        }

        /**
         * Counts straight from the held list, so adding to that list and then calling
         * notifyDataSetChanged shows the new rows.
         */
        @Override
        public int getCount() {
            return orderRespondItemArrayList.size();
        }

        @Override
        public OrderRespondItem getItem(int position) {
            return orderRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter returns the position itself as the id, so ids follow positions and are not
         * tied to orderId.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Reuses convertView when the list offers one, then rebinds all data and listeners for the
         * item at index. This matters because a recycled view still holds the previous row's
         * state.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // Fetched before inflation so the same item drives text, buttons, the nested list and
            // all callbacks below.
            final OrderRespondItem orderRespondItem = getItem(index);
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its child views are looked up once.
            if (convertView == null)
            {
                //将layout转换成一个View对象
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                // The holder caches the findViewById results in the view's tag, so recycled rows
                // skip those lookups.
                viewHolder = new ViewHolder();
                viewHolder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                viewHolder.lv_content = (ListView) view.findViewById(R.id.lv_content);
                viewHolder.ll_fold = (LinearLayout) view.findViewById(R.id.ll_fold);
                viewHolder.tv_totalKind = (TextView) view.findViewById(R.id.tv_totalKind);
                viewHolder.tv_totalCount = (TextView) view.findViewById(R.id.tv_totalCount);
                viewHolder.tv_fold = (TextView) view.findViewById(R.id.tv_fold);
                viewHolder.iv_fold = (ImageView) view.findViewById(R.id.iv_fold);
                viewHolder.tv_totalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
                viewHolder.tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                viewHolder.bt_receive = (Button) view.findViewById(R.id.bt_receive);
                viewHolder.bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
                viewHolder.bt_pay = (Button) view.findViewById(R.id.bt_pay);
                viewHolder.bt_refund = (Button) view.findViewById(R.id.bt_refund);
                viewHolder.bt_comment = (Button) view.findViewById(R.id.bt_comment);
                viewHolder.bt_delete = (Button) view.findViewById(R.id.bt_delete);
                view.setTag(viewHolder);
            }
            else
            {
                // A recycled view always has a holder in its tag, because every view this method
                // inflates gets one before it is returned.
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // Each text field below is set only when its value is non-empty, so null and "" leave
            // the view's text untouched.
            String title = orderRespondItem.getShopName();
            if (!TextUtils.isEmpty(title))
            {
                viewHolder.tv_title.setText(title);
            }

            // With an empty status the whole switch is skipped, so the label, colour and buttons
            // are left as the view already had them.
            String type = orderRespondItem.getStatus();
            if (!TextUtils.isEmpty(type))
            {
                // The status must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException for anything else, such as "3a".
                int type_code = Integer.parseInt(type);
                // Each numbered case sets the label, its colour, the reminder text and all seven
                // buttons explicitly. This way a recycled row does not keep buttons from its
                // previous status, for example pay from code 0 showing on a code 4 row.
                switch (type_code)
                {
                    // Code 0 is the only status that offers both cancel and pay.
                    case 0:
                    {
                        viewHolder.tv_state.setText("待付款");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.VISIBLE);
                        viewHolder.bt_pay.setVisibility(View.VISIBLE);
                        viewHolder.bt_refund.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    // Codes 1 and 2 differ only in label text; both show the refund button alone.
                    case 1:
                    {
                        viewHolder.tv_state.setText("待接单");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.VISIBLE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    case 2:
                    {
                        viewHolder.tv_state.setText("待发货");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.VISIBLE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    // Code 3 is the only case that shows the reminder text, and it pairs receive
                    // with refund.
                    case 3:
                    {
                        viewHolder.tv_state.setText("待收货");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.VISIBLE);
                        viewHolder.bt_receive.setVisibility(View.VISIBLE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.VISIBLE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    case 4:
                    {
                        viewHolder.tv_state.setText("待评价");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.VISIBLE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    // Code 5 hides every action button and is the only status coloured green.
                    case 5:
                    {
                        viewHolder.tv_state.setText("交易完成");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.green));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    // Code 6 is the only status that shows the delete button.
                    case 6:
                    {
                        viewHolder.tv_state.setText("订单已取消");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.bg_dark_44));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 7:
                    {
                        viewHolder.tv_state.setText("退款中");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.bg_dark_88));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    case 8:
                    {
                        viewHolder.tv_state.setText("已退款");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.bg_dark_44));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    // Code 9 uses the same button set as code 3, receive plus refund, but with the
                    // reminder hidden and a dark colour.
                    case 9:
                    {
                        viewHolder.tv_state.setText("已拒绝");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.bg_dark_44));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.VISIBLE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_refund.setVisibility(View.VISIBLE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                    }
                    break;
                    default:
                    {

                    }
                    break;
                }
            }

            // cateCount and count feed two separate text views.
            String totalKind = orderRespondItem.getCateCount();
            if (!TextUtils.isEmpty(totalKind))
            {
                viewHolder.tv_totalKind.setText(totalKind);
            }

            String totalCount = orderRespondItem.getCount();
            if (!TextUtils.isEmpty(totalCount))
            {
                viewHolder.tv_totalCount.setText(totalCount);
            }

            // The icon's selected state and the label both follow the flag: true gives "(点击展开)"
            // and false gives "(点击折叠)".
            boolean isFolded = orderRespondItem.isFolded();
            viewHolder.iv_fold.setSelected(isFolded);
            viewHolder.tv_fold.setText(isFolded ? "(点击展开)" : "(点击折叠)");

            String totalPrice = orderRespondItem.getPayMoney();
            if (!TextUtils.isEmpty(totalPrice))
            {
                viewHolder.tv_totalPrice.setText(totalPrice);
            }

            ArrayList<GoodsSpecification> productList = orderRespondItem.getProductList();
            // With a null or empty product list the nested list's adapter is cleared, so it shows
            // no products.
            if (productList != null && !productList.isEmpty())
            {
                // A new nested adapter is built on every bind, so it always reflects the item's
                // current fold flag. For example, 4 products with isFolded true give a nested list
                // with 1 row.
                GoodsSpecificationAdapter adapter = new GoodsSpecificationAdapter(context, R.layout.item_pays_pay_list, productList, orderRespondItem.isFolded);
                viewHolder.lv_content.setAdapter(adapter);
            }
            else
            {
                viewHolder.lv_content.setAdapter(null);
            }

            // Listeners are replaced on every bind, so a recycled row reports its current index
            // and not the one it was created for.
            viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onClick(index);
                    }
                }
            });

            // Tapping any product row reports the whole order through onClick(index); the product
            // position is not passed on.
            viewHolder.lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onClick(index);
                    }
                }
            });

            // This only reports the request. The item's isFolded must be changed through setFolded
            // and the list refreshed before the rows collapse or expand.
            viewHolder.ll_fold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onFold(index);
                    }
                }
            });

            viewHolder.bt_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onReceive(index);
                    }
                }
            });

            viewHolder.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onCancel(index);
                    }
                }
            });

            viewHolder.bt_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onPay(index);
                    }
                }
            });

            viewHolder.bt_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onRefund(index);
                    }
                }
            });

            viewHolder.bt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onComment(index);
                    }
                }
            });

            viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderRespondItemAdapterCallback != null)
                    {
                        orderRespondItemAdapterCallback.onDelete(index);
                    }
                }
            });

            // The returned view has its tag set to its holder in both branches, which the else
            // branch relies on for later reuse.
            return view;
        }

        /**
         * Plain field cache with one slot per child view that getView binds.
         */
        private class ViewHolder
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
            Button bt_refund;
            Button bt_comment;
            Button bt_delete;
        }
    }

    /**
     * Shows an order's products in the nested list. When folded, it limits the row count to 1 so
     * only the first product appears.
     */
    public class GoodsSpecificationAdapter extends ArrayAdapter<GoodsSpecification>
    {
        private Context context;
        private int layout_item;
        private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
        /**
         * Fixed at construction by OrderRespondItemAdapter; setFolded changes it, but only affects
         * rows once the list asks for its count again.
         */
        private boolean isFolded;

        /**
         * The list is passed to the ArrayAdapter super-constructor and also kept here for the
         * count and item overrides.
         */
        public GoodsSpecificationAdapter(Context context, int textViewResourceId, ArrayList<GoodsSpecification> goodsSpecificationArrayList, boolean isFolded) {
            super(context, textViewResourceId, goodsSpecificationArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsSpecificationArrayList = goodsSpecificationArrayList;
            this.isFolded = isFolded;
        }

        /**
         * For a non-empty list, folded gives 1 and unfolded gives the full size. For example, 3
         * products give 1 row when folded and 3 when not.
         */
        @Override
        public int getCount() {
            // The emptiness check means an empty folded list reports 0, not 1, so the list never
            // asks for a row that does not exist.
            if(goodsSpecificationArrayList != null && !goodsSpecificationArrayList.isEmpty() && isFolded)
            {
                return 1;
            }
            else
            {
                return goodsSpecificationArrayList.size();
            }
        }

        /**
         * Positions come from getCount, so when folded only position 0 is ever requested.
         */
        @Override
        public GoodsSpecification getItem(int position) {
            return goodsSpecificationArrayList.get(position);
        }

        /**
         * Like the order adapter, ids are the positions themselves.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // Same recycle pattern as the order adapter: inflate and build a holder only when
            // convertView is null, otherwise reuse the tag.
            GoodsSpecification goodsSpecification = getItem(position);
            if (convertView == null)
            {
                //将layout转换成一个View对象
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);
            }
            else
            {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // An empty image path skips loading entirely.
            String url = goodsSpecification.getGgImage();
            if (!TextUtils.isEmpty(url))
            {
                // A path starting with "http" (which also covers "https") is used as is; any other
                // path, such as "/img/a.png", is prefixed with the fixed host string. The context
                // must be a BaseActivity, because it is cast before being passed to the loader.
                GlideUtils.getInstance().glideLoad((BaseActivity)context, url.startsWith("http") ? url : "http://203.0.113.1" + url, viewHolder.iv_icon, new RequestOptions());
            }

            // Name, specification, price and count are each set only when non-empty, and the
            // values are shown as received.
            String title = goodsSpecification.getProductName();
            if(!TextUtils.isEmpty(title))
            {
                viewHolder.tv_title.setText(title);
            }

            String content = goodsSpecification.getGgName();
            if(!TextUtils.isEmpty(content))
            {
                viewHolder.tv_content.setText(content);
            }

            String price = goodsSpecification.getPrice();
            if(!TextUtils.isEmpty(price))
            {
                viewHolder.tv_price.setText(price);
            }

            String count = goodsSpecification.getCount();
            if (!TextUtils.isEmpty(count))
            {
                viewHolder.tv_count.setText(count);
            }

            return view;
        }

        /**
         * Reports the flag captured at construction or last set, which is the value getCount uses.
         */
        public boolean isFolded() {
            return isFolded;
        }

        /**
         * Changing this does not redraw anything by itself; the list shows the new row count only
         * after it queries getCount again.
         */
        public void setFolded(boolean folded) {
            isFolded = folded;
        }

        /**
         * Caches the five child views that getView fills for each product row.
         */
        private class ViewHolder
        {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_content;
            TextView tv_price;
            TextView tv_count;
        }
    }
}
