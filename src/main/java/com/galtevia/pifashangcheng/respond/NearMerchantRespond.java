/*
 * Holds a parsed merchant-listing response and renders its items as list rows. The response
 * carries status strings, a page count, banner entries and a list of merchant items, and each item
 * carries its own list of goods. The inner adapter takes a list of those items and fills one row
 * per item: the shop text fields, then up to three goods slots taken in order from the item's
 * product list. The data classes are getter/setter holders whose equals compares only the id
 * string and whose toString output nests, so the outer toString prints the whole tree. Every inner
 * class is non-static, so creating one needs an enclosing NearMerchantRespond instance.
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
 * Every field is a String or a list, and all of them stay null after the no-arg constructor until
 * a setter runs, so readers must allow for null values.
 */
public class NearMerchantRespond extends BaseRespond {
    private String result;
    private String resultNote;
    /**
     * The page count is kept as text, so any paging logic has to parse it into a number itself.
     */
    private String totalPage;
    private String uid;

    /**
     * Each list holds instances of the non-static inner classes below.
     */
    private ArrayList<NearMerchantRespondBanner> bannerList;
    private ArrayList<NearMerchantRespondItem> dataList;

    public NearMerchantRespond() {
    }

    /**
     * The lists are stored by reference, so later changes to the passed lists are visible through
     * the getters.
     */
    public NearMerchantRespond(String result, String resultNote, String totalPage, String uid, ArrayList<NearMerchantRespondBanner> bannerList, ArrayList<NearMerchantRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
        this.totalPage = totalPage;
        this.uid = uid;
        this.bannerList = bannerList;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ArrayList<NearMerchantRespondBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<NearMerchantRespondBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<NearMerchantRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<NearMerchantRespondItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Builds one row view per merchant item. The list passed in is handed to ArrayAdapter and also
     * kept here, and getCount and getItem read this kept reference.
     */
    public class NearMerchantRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<NearMerchantRespondItem> nearMerchantRespondItemArrayList;

        /**
         * textViewResourceId is inflated as the whole row layout rather than looked up as a
         * TextView id. The context must be a BaseActivity, because getView casts it to that type
         * when loading goods images; any other context throws ClassCastException there.
         */
        public NearMerchantRespondItemAdapter(Context context, int textViewResourceId, ArrayList<NearMerchantRespondItem> nearMerchantRespondItemArrayList) {
            super(context, textViewResourceId, nearMerchantRespondItemArrayList);

            this.context = context;
            this.layout_item = textViewResourceId;
            this.nearMerchantRespondItemArrayList = nearMerchantRespondItemArrayList;
        }

        /**
         * The count comes straight from the list given to the constructor, so items added to that
         * list are counted on the next call.
         */
        @Override
        public int getCount() {
            return nearMerchantRespondItemArrayList.size();
        }

        /**
         * Narrows the return type to the merchant item, so getView needs no cast.
         */
        @Override
        public NearMerchantRespondItem getItem(int position) {
            return nearMerchantRespondItemArrayList.get(position);
        }

        /**
         * Delegates to ArrayAdapter, which uses the position itself as the id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * On first use the row is inflated and its views are cached in a ViewHolder. Recycled rows
         * reuse that holder. Every text field and slot is then written on every call, because a
         * recycled row still shows the previous item's values until they are overwritten.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NearMerchantRespondItem nearMerchantRespondItem = getItem(position);
            ViewHolder viewHolder;
            View viewResult = null;
            if (convertView == null) {
                // attachToRoot is false because the list view adds the returned row to the parent
                // itself; parent is passed only so the layout params resolve.
                viewResult = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.tv_title = (TextView) viewResult.findViewById(R.id.tv_title);
                viewHolder.tv_juLi = (TextView) viewResult.findViewById(R.id.tv_juLi);
                viewHolder.tv_qiSong = (TextView) viewResult.findViewById(R.id.tv_qiSong);
                viewHolder.ll_image = (LinearLayout) viewResult.findViewById(R.id.ll_image);
                viewHolder.ll_image1 = (LinearLayout) viewResult.findViewById(R.id.ll_image1);
                viewHolder.iv_image1 = (ImageView) viewResult.findViewById(R.id.iv_image1);
                viewHolder.tv_title1 = (TextView) viewResult.findViewById(R.id.tv_title1);
                viewHolder.tv_price1 = (TextView) viewResult.findViewById(R.id.tv_price1);
                viewHolder.ll_image2 = (LinearLayout) viewResult.findViewById(R.id.ll_image2);
                viewHolder.iv_image2 = (ImageView) viewResult.findViewById(R.id.iv_image2);
                viewHolder.tv_title2 = (TextView) viewResult.findViewById(R.id.tv_title2);
                viewHolder.tv_price2 = (TextView) viewResult.findViewById(R.id.tv_price2);
                viewHolder.ll_image3 = (LinearLayout) viewResult.findViewById(R.id.ll_image3);
                viewHolder.iv_image3 = (ImageView) viewResult.findViewById(R.id.iv_image3);
                viewHolder.tv_title3 = (TextView) viewResult.findViewById(R.id.tv_title3);
                viewHolder.tv_price3 = (TextView) viewResult.findViewById(R.id.tv_price3);

                // The holder is stored in the tag so a recycled row skips all sixteen findViewById
                // lookups.
                viewResult.setTag(viewHolder);
            } else {
                // A non-null convertView is assumed to have come from this adapter, so its tag is
                // expected to be a ViewHolder.
                viewResult = convertView;
                viewHolder = (ViewHolder) viewResult.getTag();
            }
            // A null or empty value becomes "" instead of leaving the view alone, so a recycled
            // row never keeps the previous shop's name. The next two fields follow the same rule.
            String title = nearMerchantRespondItem.getShopName();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("");
            }
            String distance = nearMerchantRespondItem.getDistance();
            if (!TextUtils.isEmpty(distance)) {
                viewHolder.tv_juLi.setText(distance);
            } else {
                viewHolder.tv_juLi.setText("");
            }
            String startPrice = nearMerchantRespondItem.getQisongPrice();
            if (!TextUtils.isEmpty(startPrice)) {
                viewHolder.tv_qiSong.setText(startPrice);
            } else {
                viewHolder.tv_qiSong.setText("");
            }
            // The goods slots consume one iterator in order, so the first three products fill
            // slots 1 to 3 and any further products are not shown. For example, with two products
            // slots 1 and 2 are filled and the third check hides slot 3. With one product the
            // second check fails and hides both slot 2 and slot 3. With a null or empty list the
            // whole goods container is hidden.
            ArrayList<NearMerchantRespondItemGoods> productList = nearMerchantRespondItem.getProductList();
            if (productList != null && !productList.isEmpty()) {
                viewHolder.ll_image.setVisibility(View.VISIBLE);
                Iterator<NearMerchantRespondItemGoods> iterator = productList.iterator();
                // The list was just checked to be non-empty, so this first check always passes and
                // slot 1 always gets the first product.
                if (iterator.hasNext()) {
                    viewHolder.ll_image1.setVisibility(View.VISIBLE);
                    NearMerchantRespondItemGoods nearMerchantRespondItemGoods = iterator.next();
                    String icon = nearMerchantRespondItemGoods.getFmImage();
                    if (!TextUtils.isEmpty(icon)) {
                        // An icon that starts with "http" is used unchanged, and that test also
                        // matches "https". Any other value is treated as a path and appended to
                        // the fixed base URL. For example, "/img/a.jpg" becomes that base followed
                        // by "/img/a.jpg".
                        GlideUtils.getInstance().glideLoad((BaseActivity)context, icon.startsWith("http") ? icon : ("http://203.0.113.1" + icon), viewHolder.iv_image1, new RequestOptions());
                    } else {
                        // Clearing the Glide request and the drawable stops a recycled row from
                        // showing, or later receiving, the image that was loaded for its previous
                        // item.
                        Glide.with(context).clear(viewHolder.iv_image1);
                        viewHolder.iv_image1.setImageDrawable(null);
                    }
                    // Name and price use the same empty-to-"" rule as the shop fields, so a
                    // recycled slot shows no stale text.
                    String title1 = nearMerchantRespondItemGoods.getName();
                    if (!TextUtils.isEmpty(title1)) {
                        viewHolder.tv_title1.setText(title1);
                    } else {
                        viewHolder.tv_title1.setText("");
                    }
                    String price = nearMerchantRespondItemGoods.getPrice();
                    if (!TextUtils.isEmpty(price)) {
                        viewHolder.tv_price1.setText(price);
                    } else {
                        viewHolder.tv_price1.setText("");
                    }
                }
                // The second slot repeats the first slot's steps on the next product, writing into
                // its own slot-2 views.
                if (iterator.hasNext()) {
                    viewHolder.ll_image2.setVisibility(View.VISIBLE);
                    NearMerchantRespondItemGoods nearMerchantRespondItemGoods = iterator.next();
                    String icon = nearMerchantRespondItemGoods.getFmImage();
                    if (!TextUtils.isEmpty(icon)) {
                        GlideUtils.getInstance().glideLoad((BaseActivity)context, icon.startsWith("http") ? icon : ("http://203.0.113.1" + icon), viewHolder.iv_image2, new RequestOptions());
                    } else {
                        Glide.with(context).clear(viewHolder.iv_image2);
                        viewHolder.iv_image2.setImageDrawable(null);
                    }
                    String title1 = nearMerchantRespondItemGoods.getName();
                    if (!TextUtils.isEmpty(title1)) {
                        viewHolder.tv_title2.setText(title1);
                    } else {
                        viewHolder.tv_title2.setText("");
                    }
                    String price = nearMerchantRespondItemGoods.getPrice();
                    if (!TextUtils.isEmpty(price)) {
                        viewHolder.tv_price2.setText(price);
                    } else {
                        viewHolder.tv_price2.setText("");
                    }
                } else {
                    viewHolder.ll_image2.setVisibility(View.GONE);
                    viewHolder.ll_image3.setVisibility(View.GONE);
                }
                // The third slot repeats the same steps on the third product.
                if (iterator.hasNext()) {
                    viewHolder.ll_image3.setVisibility(View.VISIBLE);
                    NearMerchantRespondItemGoods nearMerchantRespondItemGoods = iterator.next();
                    String icon = nearMerchantRespondItemGoods.getFmImage();
                    if (!TextUtils.isEmpty(icon)) {
                        // This uses the same prefix rule as slot 1.
                        GlideUtils.getInstance().glideLoad((BaseActivity)context, icon.startsWith("http") ? icon : ("http://203.0.113.1" + icon), viewHolder.iv_image3, new RequestOptions());
                    } else {
                        Glide.with(context).clear(viewHolder.iv_image3);
                        viewHolder.iv_image3.setImageDrawable(null);
                    }
                    String title1 = nearMerchantRespondItemGoods.getName();
                    if (!TextUtils.isEmpty(title1)) {
                        viewHolder.tv_title3.setText(title1);
                    } else {
                        viewHolder.tv_title3.setText("");
                    }
                    String price = nearMerchantRespondItemGoods.getPrice();
                    if (!TextUtils.isEmpty(price)) {
                        viewHolder.tv_price3.setText(price);
                    } else {
                        viewHolder.tv_price3.setText("");
                    }
                } else {
                    viewHolder.ll_image3.setVisibility(View.GONE);
                }
            } else {
                viewHolder.ll_image.setVisibility(View.GONE);
            }
            return viewResult;
        }

        /**
         * The view references are grouped as the shop text fields, the outer goods container, and
         * then a container, image, title and price for each of the three slots.
         */
        private class ViewHolder {
            TextView tv_title;
            TextView tv_juLi;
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
        }
    }

    /**
     * A banner entry holding title, image, type and id as plain strings.
     */
    public class NearMerchantRespondBanner {
        private String title;
        private String image;
        private String type;
        private String id;

        public NearMerchantRespondBanner() {
        }

        public NearMerchantRespondBanner(String title, String image, String type, String id) {
            this.title = title;
            this.image = image;
            this.type = type;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Two banners are equal when their ids are equal, whatever their other fields hold. The
         * receiver's id must be non-null, or this throws NullPointerException. Objects that are
         * not banners fall back to Object.equals, which is identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof NearMerchantRespondBanner) {
                return this.id.equals(((NearMerchantRespondBanner) obj).getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "NearMerchantRespondBanner{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type='" + type + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * A merchant row's data. productList may be null or empty, and getView checks for both before
     * reading it.
     */
    public class NearMerchantRespondItem {
        private String id;
        private String shopName;
        private String qisongPrice;
        private String distance;
        /**
         * Only the first three entries of this list are displayed by the adapter.
         */
        private ArrayList<NearMerchantRespondItemGoods> productList;

        public NearMerchantRespondItem() {
        }

        public NearMerchantRespondItem(String id, String shopName, String qisongPrice, String distance, ArrayList<NearMerchantRespondItemGoods> productList) {
            this.id = id;
            this.shopName = shopName;
            this.qisongPrice = qisongPrice;
            this.distance = distance;
            this.productList = productList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public ArrayList<NearMerchantRespondItemGoods> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<NearMerchantRespondItemGoods> productList) {
            this.productList = productList;
        }

        /**
         * As with banners, equality depends only on id, and a null id on the receiver throws
         * NullPointerException.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof NearMerchantRespondItem) {
                return this.id.equals(((NearMerchantRespondItem) obj).getId());
            } else {
                return super.equals(obj);
            }
        }

        /**
         * productList is appended through the list's own toString, which prints each goods entry
         * with its toString.
         */
        @Override
        public String toString() {
            return "NearMerchantRespondItem{" +
                    "id='" + id + '\'' +
                    ", shopName='" + shopName + '\'' +
                    ", qisongPrice='" + qisongPrice + '\'' +
                    ", distance='" + distance + '\'' +
                    ", productList=" + productList +
                    '}';
        }
    }

    /**
     * A single goods entry. The price is kept as text and is shown as given, with no formatting.
     */
    public class NearMerchantRespondItemGoods {
        private String id;
        private String name;
        /**
         * fmImage may be a full http(s) URL or a path; the adapter adds the base URL prefix when
         * it is a path.
         */
        private String fmImage;
        private String price;

        public NearMerchantRespondItemGoods() {
        }

        public NearMerchantRespondItemGoods(String id, String name, String fmImage, String price) {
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
         * Goods are compared by id alone, with the same non-null requirement on the receiver's id.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof NearMerchantRespondItemGoods) {
                return this.id.equals(((NearMerchantRespondItemGoods) obj).getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "NearMerchantRespondItemGoods{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }

    /**
     * Nests the banner and item lists through their own toString methods, so the output contains
     * every goods entry of every item.
     */
    @Override
    public String toString() {
        return "NearMerchantRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", uid='" + uid + '\'' +
                ", bannerList=" + bannerList +
                ", dataList=" + dataList +
                '}';
    }
}
