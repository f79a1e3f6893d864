/*
 * Holds one paged list response and supplies two list adapters that render its entries. The outer
 * object carries a result string, a note, a page count and a list of items, and each item carries
 * its own fields plus a list of smaller goods entries. Both adapters take that item list, inflate
 * one row layout per entry, cache the row's views in a holder on first inflation, and refill every
 * view on each bind so a recycled row never keeps another row's values. The goods adapter shows an
 * item's own image, name, price and sales figure. The merchant adapter shows a shop name, a qisong
 * price and up to three product previews, and both report delete taps through a shared callback
 * interface.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fields are set only by the constructors or setters and none is checked, so any of them may
 * be null until set. The inner classes are non-static, so creating an item, a goods entry or an
 * adapter from outside needs an instance of this class to qualify the new expression.
 */
public class CollectionHistoryRespond extends BaseRespond{
    private String result;
    private String resultNote;
    /**
     * The page count is kept as a String, not a number, so it is returned exactly as stored and
     * any arithmetic on it needs parsing first.
     */
    private String totalPage;
    /**
     * This is the list the adapters below are built on when a caller passes it to them, so its
     * contents decide what each row shows.
     */
    private ArrayList<CollectionHistoryRespondItem> dataList;

    public CollectionHistoryRespond() {
    }

    /**
     * Stores each argument by reference, with no null checks and no copy of the list.
     */
    public CollectionHistoryRespond(String result, String resultNote, String totalPage, ArrayList<CollectionHistoryRespondItem> dataList) {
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

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * response's data.
     */
    public ArrayList<CollectionHistoryRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<CollectionHistoryRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        // Appending dataList calls each item's toString, which in turn prints its productList, so
        // the output nests three levels deep.
        return "CollectionHistoryRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One row of the response. The goods adapter reads fmImage, name, price and saleNum, while the
     * merchant adapter reads shopName, qisongPrice and productList.
     */
    public class CollectionHistoryRespondItem {
        private String id;
        private String name;
        private String fmImage;
        private String price;
        private String saleNum;
        private String shopName;
        private String qisongPrice;
        /**
         * The merchant adapter walks this list in order and shows at most its first three entries.
         * A list of five shows entries one to three, and null behaves like an empty list.
         */
        private ArrayList<CollectionHistoryRespondItemGoods> productList;

        public CollectionHistoryRespondItem() {
        }

        public CollectionHistoryRespondItem(String id, String name, String fmImage, String price, String saleNum, String shopName, String qisongPrice, ArrayList<CollectionHistoryRespondItemGoods> productList) {
            this.id = id;
            this.name = name;
            this.fmImage = fmImage;
            this.price = price;
            this.saleNum = saleNum;
            this.shopName = shopName;
            this.qisongPrice = qisongPrice;
            this.productList = productList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getQisongPrice() {
            return qisongPrice;
        }

        public void setQisongPrice(String qisongPrice) {
            this.qisongPrice = qisongPrice;
        }

        public ArrayList<CollectionHistoryRespondItemGoods> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<CollectionHistoryRespondItemGoods> productList) {
            this.productList = productList;
        }

        /**
         * Two items are equal when their ids match, whatever their other fields hold, so ArrayList
         * contains, indexOf and remove find an item by id alone. The receiver's id must be set or
         * the call throws NullPointerException, and any object that is not an item falls back to
         * identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CollectionHistoryRespondItem) {
                CollectionHistoryRespondItem collectionHistoryRespondItem = (CollectionHistoryRespondItem) obj;
                return this.id.equals(collectionHistoryRespondItem.getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "CollectionHistoryRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    ", saleNum='" + saleNum + '\'' +
                    ", shopName='" + shopName + '\'' +
                    ", qisongPrice='" + qisongPrice + '\'' +
                    ", productList=" + productList +
                    '}';
        }
    }

    /**
     * A product preview inside an item. Only the merchant adapter reads it, using fmImage, name
     * and price for one of its three preview slots.
     */
    public class CollectionHistoryRespondItemGoods {
        private String id;
        private String name;
        private String fmImage;
        private String price;

        public CollectionHistoryRespondItemGoods() {
        }

        public CollectionHistoryRespondItemGoods(String id, String name, String fmImage, String price) {
            this.id = id;
            this.name = name;
            this.fmImage = fmImage;
            this.price = price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        /**
         * Matches by id alone, like the item class. A null id on the receiver throws, and other
         * types are compared by identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CollectionHistoryRespondItemGoods) {
                CollectionHistoryRespondItemGoods collectionHistoryRespondItem = (CollectionHistoryRespondItemGoods) obj;
                return this.id.equals(collectionHistoryRespondItem.getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "CollectionHistoryRespondItemGoods{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }


    /**
     * Receives the adapter position of the row whose delete area was tapped. Removing the entry
     * and refreshing the list are left to the implementer.
     */
    public interface CollectionHistoryRespondItemAdapterCallback {
        void onDelete(int position);
    }

    /**
     * Renders each item as a single product row with an image, a title, a price and a sales
     * figure, plus a delete area.
     */
    public class CollectionHistoryRespondItemGoodsAdapter extends ArrayAdapter {

        private Context context;
        /**
         * Layout resource inflated for every row. It must contain every view id looked up in
         * getView, or the holder gets null views and the later setText calls throw.
         */
        private int layout_item;
        /**
         * The same list handed to the superclass, so getCount and getItem read the caller's live
         * list rather than a copy.
         */
        private ArrayList<CollectionHistoryRespondItem> collectionHistoryRespondItemArrayList;
        private CollectionHistoryRespondItemAdapterCallback collectionHistoryRespondItemAdapterCallback;
        public CollectionHistoryRespondItemGoodsAdapter(Context context, int textViewResourceId, ArrayList<CollectionHistoryRespondItem> objects, CollectionHistoryRespondItemAdapterCallback collectionHistoryRespondItemAdapterCallback) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.collectionHistoryRespondItemArrayList = objects;
            this.collectionHistoryRespondItemAdapterCallback = collectionHistoryRespondItemAdapterCallback;
        }

        @Override
        public int getCount() {
            // Counts the stored list directly. After the caller edits it, notifyDataSetChanged is
            // needed for the list view to redraw with the new count.
            return collectionHistoryRespondItemArrayList.size();
        }

        @Override
        public CollectionHistoryRespondItem getItem(int position) {
            return collectionHistoryRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter returns the position itself as the id, so ids shift when rows are
            // removed.
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            CollectionHistoryRespondItem collectionHistoryRespondItem = getItem(position);
            View item_view;
            ViewHolder viewHolder;

            // A null convertView means no recycled row is available. The layout is inflated with
            // attachToRoot false because the list view adds the row itself.
            if (convertView == null) {
                item_view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.iv_icon = item_view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = item_view.findViewById(R.id.tv_title);
                viewHolder.tv_price = item_view.findViewById(R.id.tv_price);
                viewHolder.tv_count = item_view.findViewById(R.id.tv_count);
                viewHolder.ll_delete = item_view.findViewById(R.id.ll_delete);
                viewHolder.iv_delete = item_view.findViewById(R.id.iv_delete);

                // Storing the holder on the row lets later binds of a recycled row skip the
                // findViewById lookups.
                item_view.setTag(viewHolder);
            } else {
                item_view = convertView;
                viewHolder = (ViewHolder) item_view.getTag();
            }

            String filmImage = collectionHistoryRespondItem.getFmImage();//图片
            if (!TextUtils.isEmpty(filmImage)) {
                // The context is cast to BaseActivity here, so the adapter must be built with such
                // an activity whenever an item has an image, or this line throws
                // ClassCastException.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, filmImage, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clearing cancels any load still pending for a recycled view and removes the
                // image left by the row it showed before.
                Glide.with(context).clear(viewHolder.iv_icon);
            }
            String filmName = collectionHistoryRespondItem.getName();//名称
            if (!TextUtils.isEmpty(filmName)) {
                viewHolder.tv_title.setText(filmName);
            } else {
                // An empty string is written rather than leaving the view alone, so a recycled row
                // does not keep the previous row's title.
                viewHolder.tv_title.setText("");
            }
            String filmPrice = collectionHistoryRespondItem.getPrice();//价格
            if (!TextUtils.isEmpty(filmPrice)) {
                viewHolder.tv_price.setText(filmPrice);
            } else {
                viewHolder.tv_price.setText("");
            }
            String filmLocation = collectionHistoryRespondItem.getSaleNum();//销量
            if (!TextUtils.isEmpty(filmLocation)) {
                viewHolder.tv_count.setText(filmLocation);
            } else {
                viewHolder.tv_count.setText("");
            }

            // A fresh listener replaces the old one on every bind, so a recycled row reports its
            // current position and not the one it was inflated for.
            viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectionHistoryRespondItemAdapterCallback != null) {
                        collectionHistoryRespondItemAdapterCallback.onDelete(position);
                    }
                }
            });

            return item_view;
        }

        /**
         * Caches the looked-up views for one row, and is attached through setTag.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
            LinearLayout ll_delete;
            ImageView iv_delete;
        }
    }

    /**
     * Renders each item as a shop row with a name, a qisong price, a preview strip of up to three
     * products and a delete area.
     */
    public class CollectionHistoryRespondItemMerchantAdapter extends ArrayAdapter {

        private Context context;
        private int layout_item;
        private ArrayList<CollectionHistoryRespondItem> collectionHistoryRespondItemArrayList;
        private CollectionHistoryRespondItemAdapterCallback collectionHistoryRespondItemAdapterCallback;
        /**
         * Same wiring as the goods adapter. The list is shared with the superclass, and a null
         * callback makes delete taps do nothing.
         */
        public CollectionHistoryRespondItemMerchantAdapter(Context context, int textViewResourceId, ArrayList<CollectionHistoryRespondItem> objects, CollectionHistoryRespondItemAdapterCallback collectionHistoryRespondItemAdapterCallback) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.collectionHistoryRespondItemArrayList = objects;
            this.collectionHistoryRespondItemAdapterCallback = collectionHistoryRespondItemAdapterCallback;
        }

        @Override
        public int getCount() {
            return collectionHistoryRespondItemArrayList.size();
        }

        @Override
        public CollectionHistoryRespondItem getItem(int position) {
            return collectionHistoryRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each view is overwritten below, including visibility, because a recycled row may
            // have shown a shop with a different number of products.
            CollectionHistoryRespondItem collectionHistoryRespondItem = getItem(position);
            View item_view;
            ViewHolder viewHolder;

            // Looks up all seventeen views once per inflated row. Later binds reuse them through
            // the tag.
            if (convertView == null) {
                item_view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.tv_title = item_view.findViewById(R.id.tv_title);
                viewHolder.tv_qiSong = item_view.findViewById(R.id.tv_qiSong);
                viewHolder.ll_image = item_view.findViewById(R.id.ll_image);
                viewHolder.ll_image1 = item_view.findViewById(R.id.ll_image1);
                viewHolder.iv_image1 = item_view.findViewById(R.id.iv_image1);
                viewHolder.tv_title1 = item_view.findViewById(R.id.tv_title1);
                viewHolder.tv_price1 = item_view.findViewById(R.id.tv_price1);

                viewHolder.ll_image2 = item_view.findViewById(R.id.ll_image2);
                viewHolder.iv_image2 = item_view.findViewById(R.id.iv_image2);
                viewHolder.tv_title2 = item_view.findViewById(R.id.tv_title2);
                viewHolder.tv_price2 = item_view.findViewById(R.id.tv_price2);

                viewHolder.ll_image3 = item_view.findViewById(R.id.ll_image3);
                viewHolder.iv_image3 = item_view.findViewById(R.id.iv_image3);
                viewHolder.tv_title3 = item_view.findViewById(R.id.tv_title3);
                viewHolder.tv_price3 = item_view.findViewById(R.id.tv_price3);

                viewHolder.ll_delete = item_view.findViewById(R.id.ll_delete);
                viewHolder.iv_delete = item_view.findViewById(R.id.iv_delete);

                item_view.setTag(viewHolder);
            } else {
                item_view = convertView;
                viewHolder = (ViewHolder) item_view.getTag();
            }

            // Shows shopName, not the item's name field, in the title view.
            String shopName = collectionHistoryRespondItem.getShopName();//名称
            if (!TextUtils.isEmpty(shopName)) {
                viewHolder.tv_title.setText(shopName);
            } else {
                viewHolder.tv_title.setText("");
            }

            String qisongPrice = collectionHistoryRespondItem.getQisongPrice();//起送价
            if (!TextUtils.isEmpty(qisongPrice)) {
                viewHolder.tv_qiSong.setText(qisongPrice);
            } else {
                viewHolder.tv_qiSong.setText("");
            }

            // The slot visibility follows the list size. With two products, the strip and slot one
            // are shown, slot one is filled, slot two is filled, and slot three is set to GONE.
            // With three or more products all three slots are filled and any extra entries are
            // skipped.
            ArrayList<CollectionHistoryRespondItemGoods> collectionHistoryRespondItemGoodsArrayList = collectionHistoryRespondItem.getProductList();
            if (collectionHistoryRespondItemGoodsArrayList != null && !collectionHistoryRespondItemGoodsArrayList.isEmpty()) {
                viewHolder.ll_image.setVisibility(View.VISIBLE);
                Iterator<CollectionHistoryRespondItemGoods> iterator = collectionHistoryRespondItemGoodsArrayList.iterator();
                // The list is known to be non-empty here, so this check always passes and slot one
                // is always made visible.
                if (iterator.hasNext()) {
                    viewHolder.ll_image1.setVisibility(View.VISIBLE);
                    CollectionHistoryRespondItemGoods collectionHistoryRespondItemGoods = iterator.next();
                    String url = collectionHistoryRespondItemGoods.getFmImage();
                    // An image value starting with "http" is used as a full URL, and this also
                    // covers "https". Any other value is treated as a path and appended to the
                    // fixed host, so "/a.jpg" becomes the host followed by "/a.jpg". A null or
                    // empty value clears the slot image.
                    if (TextUtils.isEmpty(url)) {
                        Glide.with(context).clear(viewHolder.iv_image1);
                    } else if (url.startsWith("http")) {
                        GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_image1, new RequestOptions());
                    } else {
                        GlideUtils.getInstance().glideLoad((BaseActivity) context, "http://203.0.113.10" + url, viewHolder.iv_image1, new RequestOptions());
                    }
                    String goodsName = collectionHistoryRespondItemGoods.getName();
                    if (!TextUtils.isEmpty(goodsName)) {
                        viewHolder.tv_title1.setText(goodsName);
                    } else {
                        viewHolder.tv_title1.setText("");
                    }
                    String goodsPrice = collectionHistoryRespondItemGoods.getPrice();
                    if (!TextUtils.isEmpty(goodsPrice)) {
                        viewHolder.tv_price1.setText(goodsPrice);
                    } else {
                        viewHolder.tv_price1.setText("");
                    }
                }
                // A second entry is present only when the list holds two or more goods. Otherwise
                // slot two is hidden.
                if (iterator.hasNext()) {
                    viewHolder.ll_image2.setVisibility(View.VISIBLE);
                    CollectionHistoryRespondItemGoods collectionHistoryRespondItemGoods = iterator.next();
                    String url = collectionHistoryRespondItemGoods.getFmImage();
                    if (TextUtils.isEmpty(url)) {
                        Glide.with(context).clear(viewHolder.iv_image2);
                    } else if (url.startsWith("http")) {
                        GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_image2, new RequestOptions());
                    } else {
                        // Uses the same rule as slot one: a non-http image value is joined
                        // directly after the host, with no separator added.
                        GlideUtils.getInstance().glideLoad((BaseActivity) context, "http://203.0.113.10" + url, viewHolder.iv_image2, new RequestOptions());
                    }
                    String goodsName = collectionHistoryRespondItemGoods.getName();
                    if (!TextUtils.isEmpty(goodsName)) {
                        viewHolder.tv_title2.setText(goodsName);
                    } else {
                        viewHolder.tv_title2.setText("");
                    }
                    String goodsPrice = collectionHistoryRespondItemGoods.getPrice();
                    if (!TextUtils.isEmpty(goodsPrice)) {
                        viewHolder.tv_price2.setText(goodsPrice);
                    } else {
                        viewHolder.tv_price2.setText("");
                    }
                } else {
                    // Hiding the slot matters for recycled rows: a row that last showed three
                    // products would otherwise keep its old second preview on screen.
                    viewHolder.ll_image2.setVisibility(View.GONE);
                }
                // The same iterator continues, so this reads the third entry only after the first
                // two were consumed above.
                if (iterator.hasNext()) {
                    viewHolder.ll_image3.setVisibility(View.VISIBLE);
                    CollectionHistoryRespondItemGoods collectionHistoryRespondItemGoods = iterator.next();
                    String url = collectionHistoryRespondItemGoods.getFmImage();
                    if (TextUtils.isEmpty(url)) {
                        Glide.with(context).clear(viewHolder.iv_image3);
                    } else if (url.startsWith("http")) {
                        GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_image3, new RequestOptions());
                    } else {
                        GlideUtils.getInstance().glideLoad((BaseActivity) context, "http://203.0.113.10" + url, viewHolder.iv_image3, new RequestOptions());
                    }
                    String goodsName = collectionHistoryRespondItemGoods.getName();
                    if (!TextUtils.isEmpty(goodsName)) {
                        viewHolder.tv_title3.setText(goodsName);
                    } else {
                        viewHolder.tv_title3.setText("");
                    }
                    String goodsPrice = collectionHistoryRespondItemGoods.getPrice();
                    if (!TextUtils.isEmpty(goodsPrice)) {
                        viewHolder.tv_price3.setText(goodsPrice);
                    } else {
                        viewHolder.tv_price3.setText("");
                    }
                } else {
                    // With exactly two products this branch runs, and the third slot from an
                    // earlier bind is hidden.
                    viewHolder.ll_image3.setVisibility(View.GONE);
                }
            } else {
                // Hiding the outer strip hides all three slots at once. Their own visibility is
                // left as the last bind set it and is reset the next time this row has products.
                viewHolder.ll_image.setVisibility(View.GONE);
            }

            // Replaced on every bind for the same reason as in the goods adapter, so the callback
            // receives this row's current position.
            viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectionHistoryRespondItemAdapterCallback != null) {
                        collectionHistoryRespondItemAdapterCallback.onDelete(position);
                    }
                }
            });

            return item_view;
        }

        /**
         * Holds the shop title, the qisong view, the outer preview strip, three sets of container,
         * image, title and price views, and the delete views.
         */
        private class ViewHolder {
            TextView tv_title;
            TextView tv_qiSong;
            LinearLayout ll_image;
            LinearLayout ll_image1;
            ImageView iv_image1;
            TextView tv_title1;
            TextView tv_price1;
            LinearLayout ll_image2;
            ImageView iv_image2;
            TextView tv_title2;
            TextView tv_price2;
            LinearLayout ll_image3;
            ImageView iv_image3;
            TextView tv_title3;
            TextView tv_price3;
            LinearLayout ll_delete;
            ImageView iv_delete;
        }
    }
}
