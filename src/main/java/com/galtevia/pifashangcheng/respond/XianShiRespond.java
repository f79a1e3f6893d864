/*
 * Models one page of limited-time sale goods, made of a page count and a list of items, and
 * supplies an ArrayAdapter that binds each item to a list row with an image, a name, a price, a
 * sales count, an old price and a sold-out marker. Every field is a string, and the adapter shows
 * each one as given; the only value it interprets is isSoldOut, which it compares with "1". As in
 * WalletRespond, both nested classes are inner classes, so an item or an adapter is created
 * through an XianShiRespond instance. On each getView the adapter first sets the visibility of the
 * title and price areas from UserStateUtils.isFreezed. It then loads the image through GlideUtils,
 * which requires the adapter's Context to be a BaseActivity, and finally fills the text fields.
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
import com.galtevia.pifashangcheng.util.UserStateUtils;

import java.util.ArrayList;

/**
 * 限时抢购的商品
 */

public class XianShiRespond extends BaseRespond {

    private String result;
    private String resultNote;
    /**
     * The page count is held as a string, and nothing in this class parses or checks it.
     */
    private String totalPage;
    private ArrayList<XianShiRespondItem> dataList;

    public XianShiRespond() {
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public XianShiRespond(String result, String resultNote, String totalPage, ArrayList<XianShiRespondItem> dataList) {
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

    public ArrayList<XianShiRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<XianShiRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "XianShiRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One sale item, identified by id.
     */
    public class XianShiRespondItem {
        private String id;//商品编号
        private String name;//商品名称
        private String fmImage;//商品默认图片
        private String price;//商品价格
        private String qgPrice;//最初的限时抢购市场价
        private String saleNum;//商品销量
        private String isSoldOut;//1表示售完

        /**
         * Leaves every field null. getView treats a null field the same as an empty string,
         * because each value passes through TextUtils.isEmpty or "1".equals.
         */
        public XianShiRespondItem() {
        }

        public XianShiRespondItem(String id, String name, String fmImage, String price, String qgPrice, String saleNum, String isSoldOut) {
            this.id = id;
            this.name = name;
            this.fmImage = fmImage;
            this.price = price;
            this.qgPrice = qgPrice;
            this.saleNum = saleNum;
            this.isSoldOut = isSoldOut;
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

        public String getQgPrice() {
            return qgPrice;
        }

        public void setQgPrice(String qgPrice) {
            this.qgPrice = qgPrice;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public String getIsSoldOut() {
            return isSoldOut;
        }

        public void setIsSoldOut(String isSoldOut) {
            this.isSoldOut = isSoldOut;
        }


        /**
         * Only ids are compared, so an item with id "7" and price "10" equals one with id "7" and
         * price "8". Anything that is not an item falls back to Object's identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof XianShiRespond.XianShiRespondItem) {
                XianShiRespond.XianShiRespondItem xianShiRespondItem = (XianShiRespond.XianShiRespondItem) obj;
                return id.equals(xianShiRespondItem.getId());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "XianShiRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    ", qgPrice='" + qgPrice + '\'' +
                    ", saleNum='" + saleNum + '\'' +
                    ", isSoldOut='" + isSoldOut + '\'' +
                    '}';
        }
    }

    public class XianShiRespondItemAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<XianShiRespond.XianShiRespondItem> xianShiRespondItemArrayList;

        /**
         * The resource id serves as both ArrayAdapter's resource and the row layout inflated in
         * getView. The list must not be null, because getCount and getItem read it directly.
         */
        public XianShiRespondItemAdapter(Context context, int textViewResourceId, ArrayList<XianShiRespond.XianShiRespondItem> xianShiRespondItemArrayList) {
            super(context, textViewResourceId, xianShiRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.xianShiRespondItemArrayList = xianShiRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return xianShiRespondItemArrayList.size();
        }


        @Override
        public XianShiRespond.XianShiRespondItem getItem(int position) {
            return xianShiRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter's default returns the position as the id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            XianShiRespond.XianShiRespondItem xianShiRespondItem = getItem(position);

            View v;
            ViewHolder viewHolder;
            // A new row is inflated and its views are looked up once, and the holder is kept as
            // the tag. A recycled convertView returns that holder through getTag.
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                viewHolder.ll_price = (LinearLayout) v.findViewById(R.id.ll_price);
                viewHolder.tv_price = (TextView) v.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) v.findViewById(R.id.tv_count);
                viewHolder.ll_oldPrice = (LinearLayout) v.findViewById(R.id.ll_oldPrice);
                viewHolder.tv_oldPrice = (TextView) v.findViewById(R.id.tv_oldPrice);
                viewHolder.ll_state = (LinearLayout) v.findViewById(R.id.ll_state);
                viewHolder.iv_state = (ImageView) v.findViewById(R.id.iv_state);

                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }

            if(UserStateUtils.isFreezed(context)){//判断身份当前是否处于冻结状态，如果是，就隐藏标题和价格
                viewHolder.tv_title.setVisibility(View.GONE);
                viewHolder.ll_price.setVisibility(View.GONE);
                viewHolder.ll_oldPrice.setVisibility(View.GONE);
            }

            // isFreezed is checked again for every row. The else branch restores VISIBLE because a
            // recycled row may have been hidden while the user was frozen.
            if(UserStateUtils.isFreezed(context)){//判断身份当前是否处于冻结状态，如果是，就隐藏标题和价格
                viewHolder.tv_title.setVisibility(View.GONE);
                viewHolder.ll_price.setVisibility(View.GONE);
                viewHolder.ll_oldPrice.setVisibility(View.GONE);
            } else {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.ll_price.setVisibility(View.VISIBLE);
                viewHolder.ll_oldPrice.setVisibility(View.VISIBLE);
            }

            String fmImage = xianShiRespondItem.getFmImage();//商品默认图片
            // The context is cast to BaseActivity here, so an adapter built with any other Context
            // throws ClassCastException as soon as an item has an image.
            if (!TextUtils.isEmpty(fmImage)) {
                // Loading goes through GlideUtils with default RequestOptions. An empty fmImage
                // clears the image instead.
                GlideUtils.getInstance().glideLoad(((BaseActivity) context), fmImage, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clearing cancels any pending load into this view and removes its image, so a
                // recycled row does not show the previous item's picture.
                Glide.with(context).clear(viewHolder.iv_icon);
            }

            String name = xianShiRespondItem.getName();//商品名称
            if (!TextUtils.isEmpty(name)) {
                viewHolder.tv_title.setText(name);
            } else {
                viewHolder.tv_title.setText("");
            }

            // The price is shown exactly as received, with no formatting or currency conversion.
            String price = xianShiRespondItem.getPrice();//商品价格
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            } else {
                viewHolder.tv_price.setText("");
            }

            String saleNum = xianShiRespondItem.getSaleNum();//商品销量
            if (!TextUtils.isEmpty(saleNum)) {
                viewHolder.tv_count.setText(saleNum);
            } else {
                viewHolder.tv_count.setText("");
            }

            String isSoldOut = xianShiRespondItem.getIsSoldOut();//商品状态，是否售完
            // The marker is shown only for exactly "1"; "0", "" or null hide it. iv_state is reset
            // to unselected each time the marker is shown.
            if(!TextUtils.isEmpty(isSoldOut)&&"1".equals(isSoldOut)){
                viewHolder.iv_state.setSelected(false);
                viewHolder.ll_state.setVisibility(View.VISIBLE);
            }else {
                // Setting GONE also hides the marker on a row recycled from a sold-out item.
                viewHolder.ll_state.setVisibility(View.GONE);
            }

            // qgPrice fills the old-price field, shown alongside the current price. An empty value
            // clears that field.
            String qgPrice = xianShiRespondItem.getQgPrice();//商品最初的限时抢购市场价格
            if (!TextUtils.isEmpty(qgPrice)) {
                viewHolder.tv_oldPrice.setText(qgPrice);
            } else {
                viewHolder.tv_oldPrice.setText("");
            }

            return v;
        }

        /**
         * Holds the row's child views so that binding skips findViewById on recycled rows.
         * ll_price and ll_oldPrice are kept in the holder so that they can be hidden or shown as a
         * whole.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            LinearLayout ll_price;
            TextView tv_price;
            TextView tv_count;
            LinearLayout ll_oldPrice;
            TextView tv_oldPrice;
            LinearLayout ll_state;
            ImageView iv_state;

        }
    }

}
