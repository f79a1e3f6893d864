/*
 * Models a paged order-list response and holds the two list adapters that display it. An
 * OrderRespond carries a result, a note, a total page count and a list of orders, and each order
 * carries its own list of products. OrderRespondItemAdapter binds one order per row: it maps the
 * numeric status to a label, a colour and a set of visible buttons. On every bind it builds a new
 * OrderRespondItemGoodsAdapter for the row's nested product ListView, which shows only the first
 * product while the order is folded. User actions go out as row indexes through
 * OrderRespondItemAdapterCallback; neither adapter changes the data itself.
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
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * All response fields are kept as the strings received, including totalPage; only the order status
 * is parsed to a number, inside the order adapter. The adapters and data classes below are
 * non-static inner classes, so creating one needs an enclosing OrderRespond instance.
 */
public class OrderRespond extends BaseRespond {

    private String result; //结果
    private String resultNote; //原因
    private String totalPage; //总页数
    /**
     * The getter returns this same list object, so changes made through it change this response.
     * The list stays null until it is set.
     */
    private ArrayList<OrderRespondItem> dataList; //数据集

    public OrderRespond() {
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public OrderRespond(String result, String resultNote, String totalPage, ArrayList<OrderRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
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

    @Override
    public String toString() {
        return "OrderRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One order in the list. It pairs the server fields with isFolded, a display flag that the
     * order adapter reads when it binds the row.
     */
    public class OrderRespondItem {
        private String orderId; //唯一标识

        private String shopName; //商家名称

        private String orderNum; //订单号

        /**
         * Holds one of the numeric codes listed below as a string; the order adapter parses it
         * with Integer.parseInt.
         */
        private String status;  //状态
        /*
            待付款	1
            待发货	2
            待收货	3
            待评价	4
            交易成功	6
            订单已取消	7
         */
        private String payMoney; //实付款

        private String cateCount; //商品种类

        private String count; //商品件数

        /**
         * Products of this order, shown in the row's nested ListView by
         * OrderRespondItemGoodsAdapter.
         */
        private ArrayList<OrderRespondItemGoods> productList;

        /**
         * When true, the product adapter reports a count of 1 and shows only the first product. As
         * a Java boolean field it starts false, so an item starts expanded unless a constructor or
         * setter says otherwise.
         */
        private boolean isFolded;

        public OrderRespondItem() {
        }

        public OrderRespondItem(String orderId, String shopName, String orderNum, String status, String payMoney, String cateCount, String count, ArrayList<OrderRespondItemGoods> productList, boolean isFolded) {
            this.orderId = orderId;
            this.shopName = shopName;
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

        public ArrayList<OrderRespondItemGoods> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<OrderRespondItemGoods> productList) {
            this.productList = productList;
        }

        public boolean isFolded() {
            return isFolded;
        }

        public void setFolded(boolean folded) {
            isFolded = folded;
        }

        /**
         * Two items are equal when their orderIds are equal, whatever their other fields hold.
         * This throws NullPointerException if this item's orderId is null. Any object that is not
         * an OrderRespondItem falls back to Object identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof OrderRespondItem) {
                return orderId.equals(((OrderRespondItem) obj).getOrderId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "OrderRespondItem{" +
                    "orderId='" + orderId + '\'' +
                    ", shopName='" + shopName + '\'' +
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
     * One product line inside an order. Price and count are strings that the product adapter shows
     * verbatim.
     */
    public class OrderRespondItemGoods {

        private String productId; //id

        private String name; //标题

        private String ggName; //具体内容

        /**
         * Either a full URL or a path. The product adapter prepends a fixed host when the value
         * does not start with "http".
         */
        private String fmImage; //图片

        private String price; //价格

        private String count; //数量

        public OrderRespondItemGoods() {
        }

        public OrderRespondItemGoods(String productId, String name, String ggName, String fmImage, String price, String count) {
            this.productId = productId;
            this.name = name;
            this.ggName = ggName;
            this.fmImage = fmImage;
            this.price = price;
            this.count = count;
        }

        public String getGgName() {
            return ggName;
        }

        public void setGgName(String ggName) {
            this.ggName = ggName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFmImage() {
            return fmImage;
        }

        public void setFmImage(String fmImage) {
            this.fmImage = fmImage;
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

        /**
         * Equality uses productId only, with the same null and fallback behaviour as
         * OrderRespondItem.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof OrderRespondItemGoods) {
                return productId.equals(((OrderRespondItemGoods) obj).getProductId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "OrderRespondItemGoods{" +
                    "productId='" + productId + '\'' +
                    ", name='" + name + '\'' +
                    ", ggName='" + ggName + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }

    /**
     * Binds one OrderRespondItem to each row. It keeps its own reference to the same list it
     * passes to ArrayAdapter, so its count and items always come from that one list object.
     */
    public class OrderRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<OrderRespondItem> orderRespondItemArrayList;
        private OrderRespondItemAdapterCallback orderRespondItemAdapterCallback;

        /**
         * Despite its name, textViewResourceId is inflated as the whole row layout and must
         * contain every view id looked up in getView. The callback may be null, and every listener
         * checks for that before forwarding.
         */
        public OrderRespondItemAdapter(Context context, int textViewResourceId, ArrayList<OrderRespondItem> orderRespondItemArrayList, OrderRespondItemAdapterCallback orderRespondItemAdapterCallback) {
            super(context, textViewResourceId, orderRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderRespondItemArrayList = orderRespondItemArrayList;
            this.orderRespondItemAdapterCallback = orderRespondItemAdapterCallback;
        }

        /**
         * The count comes directly from the list size, so a null list throws here.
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
         * Keeps ArrayAdapter's default, which uses the position as the id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Uses the view-holder recycling pattern. Text setters run only for non-empty values, so
         * on a recycled row an empty value leaves whatever the row showed for its previous order.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            OrderRespondItem orderRespondItem = getItem(index);

            ViewHolder viewHolder;

            // Inflates with attachToRoot false so the parent's layout params apply while the
            // ListView attaches the row itself. The holder goes in the tag so later binds skip
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.ll_order = convertView.findViewById(R.id.ll_order);

                viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
                viewHolder.tv_state = convertView.findViewById(R.id.tv_state);

                viewHolder.lv_content = convertView.findViewById(R.id.lv_content);

                viewHolder.ll_fold = convertView.findViewById(R.id.ll_fold);

                viewHolder.tv_totalKind = convertView.findViewById(R.id.tv_totalKind);

                viewHolder.tv_totalCount = convertView.findViewById(R.id.tv_totalCount);

                viewHolder.tv_fold = convertView.findViewById(R.id.tv_fold);
                viewHolder.iv_fold = convertView.findViewById(R.id.iv_fold);

                viewHolder.tv_totalPrice = convertView.findViewById(R.id.tv_totalPrice);

                viewHolder.tv_remind = convertView.findViewById(R.id.tv_remind);

                viewHolder.bt_receive = convertView.findViewById(R.id.bt_receive);
                viewHolder.bt_cancel = convertView.findViewById(R.id.bt_cancel);
                viewHolder.bt_pay = convertView.findViewById(R.id.bt_pay);
                viewHolder.bt_comment = convertView.findViewById(R.id.bt_comment);
                viewHolder.bt_delete = convertView.findViewById(R.id.bt_delete);

                convertView.setTag(viewHolder);
            } else {
                // The row is recycled, and its holder already points at this row's child views.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //商家名称
            String title = orderRespondItem.getShopName();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            //订单状态
            String type = orderRespondItem.getStatus();
            if (!TextUtils.isEmpty(type)) {
                // A non-numeric status makes parseInt throw NumberFormatException.
                int state = Integer.parseInt(type);
                // 未列出的状态不改动当前控件
                switch (state) {
                    // Every case sets the visibility of tv_remind and all five buttons, so a
                    // recycled row never keeps buttons from another status. For example, status
                    // "3" shows only tv_remind and bt_receive, while "1" shows bt_cancel and
                    // bt_pay.
                    case 1:
                        viewHolder.tv_state.setText("待付款");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.VISIBLE);
                        viewHolder.bt_pay.setVisibility(View.VISIBLE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.tv_state.setText("待发货");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.tv_state.setText("待收货");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.VISIBLE);
                        viewHolder.bt_receive.setVisibility(View.VISIBLE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    case 4:
                        viewHolder.tv_state.setText("待评价");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.VISIBLE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    // Status 6 is the only case that uses the green colour, and it hides tv_remind
                    // and every button.
                    case 6:
                        viewHolder.tv_state.setText("交易成功");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.green));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.GONE);
                        break;
                    // Status 7 uses the bg_dark_44 colour and leaves only the delete button
                    // visible.
                    case 7:
                        viewHolder.tv_state.setText("订单已取消");
                        viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.bg_dark_44));
                        viewHolder.tv_remind.setVisibility(View.GONE);
                        viewHolder.bt_receive.setVisibility(View.GONE);
                        viewHolder.bt_cancel.setVisibility(View.GONE);
                        viewHolder.bt_pay.setVisibility(View.GONE);
                        viewHolder.bt_comment.setVisibility(View.GONE);
                        viewHolder.bt_delete.setVisibility(View.VISIBLE);
                        break;
                }

            }
            //商品种类
            String totalKind = orderRespondItem.getCateCount();
            if (!TextUtils.isEmpty(totalKind)) {
                viewHolder.tv_totalKind.setText(totalKind);
            }
            //商品件数
            String totalCount = orderRespondItem.getCount();
            if (!TextUtils.isEmpty(totalCount)) {
                viewHolder.tv_totalCount.setText(totalCount);
            }
            //是否折叠
            boolean isFolded = orderRespondItem.isFolded();
            // The folded flag drives the arrow's selected state and the label. A folded order
            // shows "(点击展开)" and an expanded one shows "(点击折叠)".
            viewHolder.iv_fold.setSelected(isFolded);
            viewHolder.tv_fold.setText(isFolded ? "(点击展开)" : "(点击折叠)");
            //实付款
            String totalPrice = orderRespondItem.getPayMoney();
            if (!TextUtils.isEmpty(totalPrice)) {
                viewHolder.tv_totalPrice.setText(totalPrice);
            }
            //商品
            ArrayList<OrderRespondItemGoods> orderRespondItemGoods = orderRespondItem.getProductList();
            //lv设置
            if (orderRespondItemGoods != null && !orderRespondItemGoods.isEmpty()) {
                ListView lv_content = viewHolder.lv_content;
                // The nested list always uses the item_pays_pay_list layout, not this adapter's
                // layout_item.
                OrderRespondItemGoodsAdapter adapter = new OrderRespondItemGoodsAdapter(context, R.layout.item_pays_pay_list, orderRespondItemGoods, orderRespondItem.isFolded());
                lv_content.setAdapter(adapter);
            } else {
                viewHolder.lv_content.setAdapter(null);
            }

            //监听
            viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onClick(index);
                    }
                }
            });

            // Tapping any product reports the order's row index through onClick. The product
            // position is ignored, so it behaves like tapping the order itself.
            viewHolder.lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onClick(index);
                    }
                }
            });

            // Only reports the index. This adapter never flips isFolded, so the callback side must
            // change the item and trigger a redraw.
            viewHolder.ll_fold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onFold(index);
                    }
                }
            });

            // Each button forwards the row index to its matching callback method. Listeners are
            // set even on hidden buttons, but a GONE view cannot be tapped.
            viewHolder.bt_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onReceive(index);
                    }
                }
            });

            viewHolder.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onCancel(index);
                    }
                }
            });

            viewHolder.bt_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onPay(index);
                    }
                }
            });

            viewHolder.bt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onComment(index);
                    }
                }
            });

            viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderRespondItemAdapterCallback != null) {
                        orderRespondItemAdapterCallback.onDelete(index);
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the child views found once per inflated row, so the status switch and listeners
         * can reach them cheaply.
         */
        private class ViewHolder {
            // 整体布局
            LinearLayout ll_order;

            // 标题
            TextView tv_title; //商家名称
            TextView tv_state; //订单状态

            //商品
            ListView lv_content;

            //合计
            LinearLayout ll_fold;

            TextView tv_totalKind; //种类

            TextView tv_totalCount; //数量

            TextView tv_fold; // 折叠/展开
            ImageView iv_fold;

            TextView tv_totalPrice; //实付款

            TextView tv_remind; //提醒

            Button bt_receive; //确认收货
            Button bt_cancel; //取消订单
            Button bt_pay; //付款
            Button bt_comment; //评价
            Button bt_delete;//删除
        }
    }

    /**
     * Lists the products of one order. The fold flag is fixed when the adapter is created;
     * setFolded changes only the field, and the list redraws only when the adapter is notified.
     */
    public class OrderRespondItemGoodsAdapter extends ArrayAdapter {

        private Context context;
        private int layout_item;
        private ArrayList<OrderRespondItemGoods> orderRespondItemGoodsArrayList;

        private boolean isFolded;

        public OrderRespondItemGoodsAdapter(Context context, int textViewResourceId, ArrayList<OrderRespondItemGoods> orderRespondItemGoodsArrayList, boolean isFolded) {
            super(context, textViewResourceId, orderRespondItemGoodsArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderRespondItemGoodsArrayList = orderRespondItemGoodsArrayList;
            this.isFolded = isFolded;
        }

        /**
         * For example, three products give a count of 1 when folded and 3 when not. An empty list
         * gives 0 either way. A null list fails the first test and then throws on size().
         */
        @Override
        public int getCount() {
            return (orderRespondItemGoodsArrayList != null &&
                    !orderRespondItemGoodsArrayList.isEmpty() &&
                    isFolded) ? 1 : orderRespondItemGoodsArrayList.size();
        }

        /**
         * Indexes the full product list. While folded, the count limits requests to position 0, so
         * only the first product is shown.
         */
        @Override
        public OrderRespondItemGoods getItem(int position) {
            return orderRespondItemGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Same recycling pattern as the order adapter. Empty fields leave the recycled row's
         * previous values in place.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            OrderRespondItemGoods orderRespondItemGoods = getItem(index);
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);

                viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
                viewHolder.tv_content = convertView.findViewById(R.id.tv_content);

                viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
                viewHolder.tv_count = convertView.findViewById(R.id.tv_count);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //icon
            String url = orderRespondItemGoods.getFmImage();
            // The context must be a BaseActivity, or the cast throws ClassCastException. A value
            // starting with "http", which includes https, is used as is. Anything else is joined
            // straight onto the fixed host with no separator, so a path needs its own leading
            // slash: "/img/a.jpg" becomes the host followed by "/img/a.jpg".
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context,
                        url.startsWith("http") ? url : "http://203.0.113.10" + url,
                        viewHolder.iv_icon, new RequestOptions());
            }
            //标题
            String title = orderRespondItemGoods.getName();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            //内容
            String content = orderRespondItemGoods.getGgName();
            if (!TextUtils.isEmpty(content)) {
                viewHolder.tv_content.setText(content);
            }
            //价格
            String price = orderRespondItemGoods.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            //数量
            String count = orderRespondItemGoods.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }

            return convertView;
        }

        /**
         * Reports the fold state captured at construction or set later through setFolded.
         */
        public boolean isFolded() {
            return isFolded;
        }

        public void setFolded(boolean folded) {
            isFolded = folded;
        }

        /**
         * Caches the five product views for each inflated row.
         */
        private class ViewHolder {
            ImageView iv_icon;

            TextView tv_title;
            TextView tv_content;

            TextView tv_price;
            TextView tv_count;
        }
    }

    /**
     * Every method receives the order's position in OrderRespondItemAdapter's list, never a
     * product position, including when the tap came from the nested product list.
     */
    public interface OrderRespondItemAdapterCallback {
        void onClick(int index);

        void onFold(int index);

        void onReceive(int index);

        void onCancel(int index);

        void onPay(int index);

        void onComment(int index);

        void onDelete(int index);
    }
}
