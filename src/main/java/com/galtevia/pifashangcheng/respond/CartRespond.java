/*
 * Holds a cart response and renders it as a three-level list. Each shop entry (CartRespondItem)
 * holds products (CartRespondItemGoods), and each product holds specifications
 * (CartRespondItemGoodsItem). CartRespondItemAdapter is the public entry point: its getView builds
 * a CartRespondItemGoodsAdapter for the shop row's nested ListView, and that adapter builds a
 * CartRespondItemGoodsItemAdapter for each unfolded product, passing the shop and product
 * positions down. None of the adapters changes selection or quantity itself. Every click goes,
 * with those positions, to one shared CartRespondItemAdapterCallBack, so model changes show only
 * after the list is drawn again. Binding a shop row also recomputes that shop's selected kind,
 * count and total price and stores them back into the CartRespondItem.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.bean.Goods;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Top-level response body: shop entries in cartList, a separate Goods list, and the result fields.
 * Its adapter and bean classes are non-static inner classes, so code outside this class creates
 * them through an instance, as in response.new CartRespondItem().
 */
public class CartRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String qisongPrice;//起送价格
    /**
     * One entry per shop; its element type is the one CartRespondItemAdapter renders.
     */
    private ArrayList<CartRespondItem> cartList;// 订单列表
    private ArrayList<Goods> dataList;// 猜你喜欢

    public CartRespond() {
    }

    /**
     * Stores the given lists themselves rather than copies, so later changes to those lists show
     * through the getters.
     */
    public CartRespond(String result, String resultNote, String qisongPrice, ArrayList<CartRespondItem> cartList, ArrayList<Goods> dataList) {
        this.result = result;
        this.resultNote = resultNote;
        this.qisongPrice = qisongPrice;
        this.cartList = cartList;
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

    public String getQisongPrice() {
        return qisongPrice;
    }

    public void setQisongPrice(String qisongPrice) {
        this.qisongPrice = qisongPrice;
    }

    public ArrayList<CartRespondItem> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<CartRespondItem> cartList) {
        this.cartList = cartList;
    }

    public ArrayList<Goods> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<Goods> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        // The nested lists print through ArrayList.toString, so every shop, product and
        // specification appears in full through its own toString.
        return "CartRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", qisongPrice='" + qisongPrice + '\'' +
                ", cartList=" + cartList +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * Innermost adapter, with one row per specification of a single product. orderIndex and
     * orderGoodsIndex are fixed at construction and identify the shop and the product, so each
     * click reports the full three-level path together with the row position.
     */
    private class CartRespondItemGoodsItemAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        /**
         * The same list is also handed to the ArrayAdapter superclass; getCount and getItem read
         * this field directly, so it must be non-null.
         */
        private ArrayList<CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList;
        private int orderIndex;
        private int orderGoodsIndex;
        private CartRespondItemAdapterCallBack cartRespondItemAdapterCallBack;

        /**
         * textViewResourceId is used as a whole row layout that getView inflates itself, not as
         * the id of a TextView.
         */
        public CartRespondItemGoodsItemAdapter(Context context, int textViewResourceId, ArrayList<CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList, int orderIndex,
                                               int orderGoodsIndex,
                                               CartRespondItemAdapterCallBack cartRespondItemAdapterCallBack) {
            super(context, textViewResourceId, cartRespondItemGoodsItemArrayList);
            this.context = context;
            layout_item = textViewResourceId;
            this.cartRespondItemGoodsItemArrayList = cartRespondItemGoodsItemArrayList;
            this.orderIndex = orderIndex;
            this.orderGoodsIndex = orderGoodsIndex;
            this.cartRespondItemAdapterCallBack = cartRespondItemAdapterCallBack;
        }

        // 该ListView的Item
        @Override
        public int getCount() {
            // A null list throws here; the product adapter only builds this adapter for a
            // non-null, non-empty specification list.
            return cartRespondItemGoodsItemArrayList.size();
        }

        // 根据position获取其中一个Item
        @Override
        public CartRespondItemGoodsItem getItem(int position) {
            return cartRespondItemGoodsItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter returns the position itself as the id, so ids follow list order rather
            // than specificationId.
            return super.getItemId(position);
        }

        // 这个方法返回的视图就是ListView中各个项Item
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Get the view for the current position in the ListView
            final CartRespondItemGoodsItem cartRespondItemGoodsItem = getItem(position);

            //init a new view
            View view;

            //layout inflation
            final ViewHolder holder;
            // Views are inflated and looked up only once per row object; a recycled row gets its
            // cached holder back from the tag.
            if (convertView == null) {
                // attachToRoot is false because ListView attaches the returned row itself; parent
                // is still passed so the layout's own params are applied.
                view = LayoutInflater.from(context).inflate(
                        layout_item, parent, false);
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
            // The select icon uses the view's selected state, so a state-based drawable can show
            // the checkbox from the model flag.
            holder.iv_select.setSelected(cartRespondItemGoodsItem.isSelected());
            String title = cartRespondItemGoodsItem.getSpecificationName();
            // An empty name, price or count clears the view's existing text.
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            } else {
                holder.tv_title.setText("");
            }
            String price = cartRespondItemGoodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                holder.tv_price.setText(price);
            } else {
                holder.tv_price.setText("");
            }
            String count = cartRespondItemGoodsItem.getCount();
            if (!TextUtils.isEmpty(count)) {
                holder.tv_count.setText(count);
            } else {
                holder.tv_count.setText("");
            }

            // Listeners are replaced on every bind so that a recycled row reports the position it
            // now shows, not the one it was first built for.
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null callback, clicks are ignored.
                    if (cartRespondItemAdapterCallBack != null) {
                        cartRespondItemAdapterCallBack.onOrderGoodsCountSelected(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            holder.tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartRespondItemAdapterCallBack != null) {
                        // Only reports the press. The count text stays as it is until the callback
                        // changes the model and the list is drawn again.
                        cartRespondItemAdapterCallBack.onOrderGoodsCountSub(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartRespondItemAdapterCallBack != null) {
                        cartRespondItemAdapterCallBack.onOrderGoodsCountAdd(orderIndex, orderGoodsIndex, position);
                    }
                }
            });
            //return the view
            return view;
        }

        /**
         * Caches the row's child views so that rebinding skips findViewById.
         */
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
     * One specification of a product. Price, count and stock are kept as strings; when totalling
     * selected rows, the shop adapter parses count as an int and price as a double.
     */
    public class CartRespondItemGoodsItem implements Serializable {
        private String cardId;
        private String specificationId;
        private String specificationName;
        private String price;
        private String count;
        private String stock;// 库存
        /**
         * Drives the row's select icon. Only selected specifications count toward the shop totals.
         */
        private boolean isSelected;

        public CartRespondItemGoodsItem() {
        }

        public CartRespondItemGoodsItem(String cardId, String specificationId, String specificationName, String price, String count, String stock, boolean isSelected) {
            this.cardId = cardId;
            this.specificationId = specificationId;
            this.specificationName = specificationName;
            this.price = price;
            this.count = count;
            this.stock = stock;
            this.isSelected = isSelected;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getSpecificationId() {
            return specificationId;
        }

        public void setSpecificationId(String specificationId) {
            this.specificationId = specificationId;
        }

        public String getSpecificationName() {
            return specificationName;
        }

        public void setSpecificationName(String specificationName) {
            this.specificationName = specificationName;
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

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        /**
         * Two specifications are equal when their specificationId strings match, whatever their
         * price, count or selection, so List lookups find entries by id; this object's
         * specificationId must be non-null.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CartRespondItemGoodsItem) {
                return this.specificationId.equals(((CartRespondItemGoodsItem) obj).getSpecificationId());
            }
            // Objects of any other type fall back to identity comparison.
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "CartRespondItemGoodsItem{" +
                    "cardId='" + cardId + '\'' +
                    ", specificationId='" + specificationId + '\'' +
                    ", specificationName='" + specificationName + '\'' +
                    ", price='" + price + '\'' +
                    ", count='" + count + '\'' +
                    ", stock='" + stock + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * One sink for clicks from all three adapters. Its arguments are list positions, not ids:
     * orderIndex in the shop list, orderGoodsIndex in that shop's product list, and
     * orderGoodsItemIndex in that product's specification list.
     */
    public interface CartRespondItemAdapterCallBack {
        /**
         * Sent from a shop row's select-all area.
         */
        void onOrderSelected(int orderIndex);

        /**
         * Sent from a shop row's title area.
         */
        void onOrderMore(int orderIndex);

        /**
         * Sent from a product row's select-all area, with the shop position and the product
         * position.
         */
        void onOrderGoodsSelected(int orderIndex, int orderGoodsIndex);

        /**
         * Sent from a product row's title area.
         */
        void onOrderGoodsMore(int orderIndex, int orderGoodsIndex);

        /**
         * Sent from a specification row's select icon.
         */
        void onOrderGoodsCountSelected(int orderIndex, int orderGoodsIndex, int orderGoodsItemIndex);

        /**
         * Sent from a specification row's decrease button; the adapters themselves never change
         * count.
         */
        void onOrderGoodsCountSub(int orderIndex, int orderGoodsIndex, int orderGoodsItemIndex);

        /**
         * Sent from a specification row's increase button.
         */
        void onOrderGoodsCountAdd(int orderIndex, int orderGoodsIndex, int orderGoodsItemIndex);
    }

    /**
     * Middle adapter, with one row per product of a single shop; orderIndex, fixed at
     * construction, is that shop's position. Each unfolded row nests its own specification list.
     */
    private class CartRespondItemGoodsAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        /**
         * Shared with the superclass; getCount and getItem read it directly, so it must be
         * non-null.
         */
        private ArrayList<CartRespondItemGoods> cartRespondItemGoodsArrayList;
        private int orderIndex;
        private CartRespondItemAdapterCallBack cartRespondItemAdapterCallBack;

        /**
         * textViewResourceId is the row layout inflated in getView; the shop adapter passes a
         * fixed product-row layout.
         */
        public CartRespondItemGoodsAdapter(Context context, int textViewResourceId, ArrayList<CartRespondItemGoods> cartRespondItemGoodsArrayList, int orderIndex,
                                           CartRespondItemAdapterCallBack cartRespondItemAdapterCallBack) {
            super(context, textViewResourceId, cartRespondItemGoodsArrayList);
            this.context = context;
            layout_item = textViewResourceId;
            this.cartRespondItemGoodsArrayList = cartRespondItemGoodsArrayList;
            this.cartRespondItemAdapterCallBack = cartRespondItemAdapterCallBack;
            this.orderIndex = orderIndex;
        }

        // 该ListView的Item
        @Override
        public int getCount() {
            return cartRespondItemGoodsArrayList.size();
        }

        // 根据position获取其中一个Item
        @Override
        public CartRespondItemGoods getItem(int position) {
            return cartRespondItemGoodsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        // 这个方法返回的视图就是ListView中各个项Item
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Get the view for the current position in the ListView
            final CartRespondItemGoods cartRespondItemGoods = getItem(position);

            //init a new view
            View view;

            //layout inflation
            final ViewHolder holder;
            // Inflates and caches the child views once per row object; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                        layout_item, parent, false);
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
            // The select-all icon reflects the product's own flag, which is separate from the
            // flags of its specifications.
            holder.iv_selectAll.setSelected(cartRespondItemGoods.isSelected());
            String url = cartRespondItemGoods.getFmImage();
            if (!TextUtils.isEmpty(url)) {
                // Values starting with "http", which covers "https", load unchanged; any other
                // value is taken as a server path and a fixed origin is put in front of it.
                // Context is cast to BaseActivity, so this adapter must be built with one.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.10" + url, holder.iv_icon, new RequestOptions());
            } else {
                // Cancels any Glide request on this view before blanking it, so a recycled row
                // neither keeps nor later receives the previous product's picture.
                Glide.with(context).clear(holder.iv_icon);
                holder.iv_icon.setImageDrawable(null);
            }
            String title = cartRespondItemGoods.getProductName();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            } else {
                holder.tv_title.setText("");
            }
            // A folded product hides its specification list without replacing the adapter;
            // unfolding builds a fresh one on the next bind.
            if (cartRespondItemGoods.isFolded()) {

                holder.lv_content.setVisibility(View.GONE);
            } else {
                ArrayList<CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList=cartRespondItemGoods.getSpecificationList();
                if (cartRespondItemGoodsItemArrayList!=null&&!cartRespondItemGoodsItemArrayList.isEmpty()){
                    // Builds a new inner adapter on every bind, with this shop's orderIndex and
                    // this row's position as orderGoodsIndex. For example, the third product of
                    // the second shop passes 1 and 2.
                    CartRespondItemGoodsItemAdapter cartRespondItemGoodsItemAdapter=new CartRespondItemGoodsItemAdapter(context, R.layout.item_orders_orders_order_list_v2
                            , cartRespondItemGoodsItemArrayList
                            , orderIndex, position, cartRespondItemAdapterCallBack);
                    holder.lv_content.setAdapter(cartRespondItemGoodsItemAdapter);
                } else {
                    holder.lv_content.setAdapter(null);
                }
                // The list is made visible even when no specifications exist; its adapter is then
                // cleared.
                holder.lv_content.setVisibility(View.VISIBLE);
            }

            // Rebound on each bind so that the captured position matches the product this recycled
            // row now shows.
            holder.ll_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartRespondItemAdapterCallBack != null) {
                        cartRespondItemAdapterCallBack.onOrderGoodsSelected(orderIndex, position);
                    }
                }
            });
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartRespondItemAdapterCallBack != null) {
                        cartRespondItemAdapterCallBack.onOrderGoodsMore(orderIndex, position);
                    }
                }
            });
            //return the view
            return view;
        }

        /**
         * Caches the product row's views; iv_selectAll and iv_icon are both ImageViews.
         */
        private class ViewHolder {
            LinearLayout ll_selectAll;
            ImageView iv_selectAll,iv_icon;
            LinearLayout ll_title;
            TextView tv_title;
            ListView lv_content;
        }
    }

    /**
     * A product in a shop's list, holding its specifications. isFolded decides whether the product
     * row shows the nested specification list.
     */
    public class CartRespondItemGoods implements Serializable {
        private String productId; //productId商品ID
        private String fmImage; //图片
        private String productName; //productName商品名称
        private String minNum; //最小起订量
        /**
         * Public as well as exposed through accessors, so code can reach the list either way.
         */
        public ArrayList<CartRespondItemGoodsItem> specificationList;
        private boolean isSelected;
        private boolean isFolded;

        public CartRespondItemGoods() {
        }

        public CartRespondItemGoods(String productId, String fmImage, String productName, String minNum, ArrayList<CartRespondItemGoodsItem> specificationList, boolean isSelected, boolean isFolded) {
            this.productId = productId;
            this.fmImage = fmImage;
            this.productName = productName;
            this.minNum = minNum;
            this.specificationList = specificationList;
            this.isSelected = isSelected;
            this.isFolded = isFolded;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getFmImage() {
            return fmImage;
        }

        public void setFmImage(String fmImage) {
            this.fmImage = fmImage;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getMinNum() {
            return minNum;
        }

        public void setMinNum(String minNum) {
            this.minNum = minNum;
        }

        public ArrayList<CartRespondItemGoodsItem> getSpecificationList() {
            return specificationList;
        }

        public void setSpecificationList(ArrayList<CartRespondItemGoodsItem> specificationList) {
            this.specificationList = specificationList;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isFolded() {
            return isFolded;
        }

        public void setFolded(boolean folded) {
            isFolded = folded;
        }

        /**
         * Products are equal when their productId strings match, and this object's productId must
         * be non-null; objects of any other type fall back to identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CartRespondItemGoods) {
                return this.productId.equals(((CartRespondItemGoods) obj).getProductId());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "CartRespondItemGoods{" +
                    "productId='" + productId + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", productName='" + productName + '\'' +
                    ", minNum='" + minNum + '\'' +
                    ", specificationList=" + specificationList +
                    ", isSelected=" + isSelected +
                    ", isFolded=" + isFolded +
                    '}';
        }
    }

    /**
     * Outermost adapter, with one row per shop. The caller chooses the shop-row layout, while the
     * product and specification row layouts are fixed inside getView.
     */
    public class CartRespondItemAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        /**
         * Shared with the superclass and read directly by getCount and getItem, so it must be
         * non-null.
         */
        private ArrayList<CartRespondItem> cartRespondItemArrayList;
        private CartRespondItemAdapterCallBack cartRespondItemAdapterCallBack;

        /**
         * Because this is a non-static inner class, callers build it through a CartRespond
         * instance; the callback passed here is handed down unchanged to both nested adapters.
         */
        public CartRespondItemAdapter(Context context, int textViewResourceId, ArrayList<CartRespondItem> cartRespondItemArrayList, CartRespondItemAdapterCallBack cartRespondItemAdapterCallBack) {
            super(context, textViewResourceId, cartRespondItemArrayList);
            this.context = context;
            layout_item = textViewResourceId;
            this.cartRespondItemArrayList = cartRespondItemArrayList;
            this.cartRespondItemAdapterCallBack = cartRespondItemAdapterCallBack;
        }

        // 该ListView的Item
        @Override
        public int getCount() {
            return cartRespondItemArrayList.size();
        }

        // 根据position获取其中一个Item
        @Override
        public CartRespondItem getItem(int position) {
            return cartRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        // 这个方法返回的视图就是ListView中各个项Item
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Get the view for the current position in the ListView
            final CartRespondItem cartRespondItem = getItem(position);

            //init a new view
            View view;

            //layout inflation
            final ViewHolder holder;
            // Inflates and caches the shop row's views once; recycled rows reuse the holder from
            // the tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                        layout_item, parent, false);
                holder = new ViewHolder();
                holder.ll_selectAll = view.findViewById(R.id.ll_selectAll);
                holder.iv_selectAll = view.findViewById(R.id.iv_selectAll);
                holder.ll_title = view.findViewById(R.id.ll_title);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.lv_content = view.findViewById(R.id.lv_content);
                holder.tv_kind = view.findViewById(R.id.tv_kind);
                holder.tv_count = view.findViewById(R.id.tv_count);
                holder.tv_price = view.findViewById(R.id.tv_price);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.iv_selectAll.setSelected(cartRespondItem.isSelected());
            String title = cartRespondItem.getShopName();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
            // With a null or empty product list, the nested adapter is cleared and the kind, count
            // and price fields and views are reset to zero.
            ArrayList<CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();
            if (cartRespondItemGoodsArrayList != null && !cartRespondItemGoodsArrayList.isEmpty()) {
                // This row's position becomes orderIndex for every product and specification click
                // coming from the nested lists.
                CartRespondItemGoodsAdapter cartRespondItemGoodsAdapter = new CartRespondItemGoodsAdapter(context, R.layout.item_orders_order_list
                        , cartRespondItemGoodsArrayList
                        , position
                        , cartRespondItemAdapterCallBack);
                holder.lv_content.setAdapter(cartRespondItemGoodsAdapter);
                // The totals are rebuilt from scratch on every bind, so they always follow the
                // current selection flags rather than adding to earlier values.
                int kind = 0;
                int count = 0;
                double price = 0;
                // Trace: spec A is selected with price "12.5" and count "2", spec B is selected
                // with price "3" and count "1", and spec C is unselected. The result is kind 2,
                // count 3 and price 25.0 + 3.0 = 28.0, shown as "28.00".
                for (CartRespondItemGoods cartRespondItemGoods : cartRespondItemGoodsArrayList) {
                    ArrayList<CartRespondItemGoodsItem> arrayList = cartRespondItemGoods.getSpecificationList();
                    if (arrayList != null && !arrayList.isEmpty()) {
                        for (CartRespondItemGoodsItem cartRespondItemGoodsItem : arrayList) {
                            if (cartRespondItemGoodsItem.isSelected()) {
                                String tempCount = cartRespondItemGoodsItem.getCount();
                                String tempPrice = cartRespondItemGoodsItem.getPrice();
                                // A selected specification with an empty count or price is skipped
                                // entirely; it adds nothing to kind, count or price.
                                if (!TextUtils.isEmpty(tempCount) && !TextUtils.isEmpty(tempPrice)) {
                                    kind += 1;
                                    // Count must be a whole-number string. A value such as "2.0"
                                    // or a non-numeric one throws NumberFormatException out of
                                    // getView, and so does a non-numeric price below.
                                    int orderCount = Integer.parseInt(tempCount);
                                    count += orderCount;
                                    // Line total is unit price times quantity; price "12.5" with
                                    // count 2 adds 25.0.
                                    price += Double.parseDouble(tempPrice) * orderCount;
                                }
                            }
                        }
                    }
                }
                // The derived totals are written back into the model as a side effect of binding,
                // so a shop's getters match its row only after that row has been bound.
                cartRespondItem.setKind(kind);
                holder.tv_kind.setText(String.valueOf(cartRespondItem.getKind()));
                cartRespondItem.setCount(count);
                holder.tv_count.setText(String.valueOf(cartRespondItem.getCount()));
                // Pattern "0.00" always gives two decimals, uses the default HALF_EVEN rounding
                // and the default locale's decimal separator; 3.125 becomes "3.12".
                cartRespondItem.setPrice(new DecimalFormat("0.00").format(price));
                holder.tv_price.setText(cartRespondItem.getPrice());
            } else {
                holder.lv_content.setAdapter(null);
                cartRespondItem.setKind(0);
                holder.tv_kind.setText(String.valueOf(cartRespondItem.getKind()));
                cartRespondItem.setCount(0);
                holder.tv_count.setText(String.valueOf(cartRespondItem.getCount()));
                // format(0) yields the same "0.00" shape as the other branch, so the price text
                // keeps the same form when the list is empty.
                cartRespondItem.setPrice(new DecimalFormat("0.00").format(0));
                holder.tv_price.setText(cartRespondItem.getPrice());
            }

            // Both shop-level listeners are replaced on every bind, so they capture the position
            // this recycled row now shows.
            holder.ll_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartRespondItemAdapterCallBack != null) {
                        cartRespondItemAdapterCallBack.onOrderSelected(position);
                    }
                }
            });
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartRespondItemAdapterCallBack != null) {
                        cartRespondItemAdapterCallBack.onOrderMore(position);
                    }
                }
            });

            //return the view
            return view;
        }

        /**
         * Caches the shop row's views, including the nested product ListView and the three total
         * fields.
         */
        private class ViewHolder {
            LinearLayout ll_selectAll;
            ImageView iv_selectAll;
            LinearLayout ll_title;
            TextView tv_title;
            ListView lv_content;
            TextView tv_kind;
            TextView tv_count;
            TextView tv_price;
        }
    }

    /**
     * One shop's block of the cart. kind, count and price are derived values that
     * CartRespondItemAdapter overwrites on each bind from the selected specifications; the coupon,
     * points, delivery and note fields are only stored and read back in this class.
     */
    public class CartRespondItem implements Serializable {
        private String shopId;// 商家ID
        private String shopName;// 商家名称
        private boolean isSelected;
        /**
         * Public as well as exposed through accessors; a null or empty list makes the shop row
         * show zero totals.
         */
        public ArrayList<CartRespondItemGoods> productList;
        /**
         * Number of selected specifications that have both a count and a price, not the number of
         * products.
         */
        private int kind;// 种类
        /**
         * Sum of the parsed counts of those same specifications.
         */
        private int count;// 总个数
        /**
         * Total already formatted with two decimals, so callers get a display string rather than a
         * number.
         */
        private String price;// 总价
        private String ticketID;// 优惠券ID
        private String ticketMoney;// 优惠券金额
        private String maxScore;// 我的最大积分
        private String score;// 积分抵扣
        private String money;// 积分抵扣
        private String psMethod;// 配送方式
        private String psTime;// 配送时间
        private String note;// 备注

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public ArrayList<CartRespondItemGoods> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<CartRespondItemGoods> productList) {
            this.productList = productList;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTicketID() {
            return ticketID;
        }

        public void setTicketID(String ticketID) {
            this.ticketID = ticketID;
        }

        public String getTicketMoney() {
            return ticketMoney;
        }

        public void setTicketMoney(String ticketMoney) {
            this.ticketMoney = ticketMoney;
        }

        public String getPsMethod() {
            return psMethod;
        }

        public void setPsMethod(String psMethod) {
            this.psMethod = psMethod;
        }

        public String getPsTime() {
            return psTime;
        }

        public void setPsTime(String psTime) {
            this.psTime = psTime;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Shops are equal when their shopId strings match, and this object's shopId must be
         * non-null; objects of any other type fall back to identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CartRespondItem) {
                return this.shopId.equals(((CartRespondItem) obj).getShopId());
            }
            return super.equals(obj);
        }

        public String getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(String maxScore) {
            this.maxScore = maxScore;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        @Override
        public String toString() {
            // Prints productList through each product's own toString, so the output nests every
            // specification as well.
            return "CartRespondItem{" +
                    "shopId='" + shopId + '\'' +
                    ", shopName='" + shopName + '\'' +
                    ", productList=" + productList +
                    ", isSelected=" + isSelected +
                    ", kind=" + kind +
                    ", count=" + count +
                    ", price='" + price + '\'' +
                    ", ticketID='" + ticketID + '\'' +
                    ", ticketMoney='" + ticketMoney + '\'' +
                    ", maxScore='" + maxScore + '\'' +
                    ", score='" + score + '\'' +
                    ", money='" + money + '\'' +
                    ", psMethod='" + psMethod + '\'' +
                    ", psTime='" + psTime + '\'' +
                    ", note='" + note + '\'' +
                    '}';
        }
    }
}
