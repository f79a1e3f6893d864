/*
 * Page of points-mall products along with the user's own points and the store's points, plus a
 * list adapter that draws those products. The adapter takes the dataList items, inflates the given
 * cell layout once per recycled view, caches its three views in a ViewHolder kept as the view's
 * tag, and on each bind loads the image through GlideUtils and fills in name and points cost.
 * Because the adapter and the item class are non-static inner classes, creating either needs an
 * enclosing ScoreMerchantRespond instance.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 积分商城(商家福利)列表返回, 同时带回我的积分和门店积分
 */
public class ScoreMerchantRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String integral;//我的积分
    private String mdjf;//门店积分
    /**
     * Total page count as a String; callers paging through the list must parse it, and it is null
     * when absent.
     */
    private String totalPage;
    /**
     * Products on this page; the getter hands back this list itself, so changes made by a caller
     * show through here.
     */
    private ArrayList<ScoreMerchantRespondItem> dataList;//积分商品

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMdjf() {
        return mdjf;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public ArrayList<ScoreMerchantRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "ScoreMerchantRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", integral='" + integral + '\'' +
                ", mdjf='" + mdjf + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 一件积分商品: 图片、名称、所需积分. Non-static inner class, filled by Gson.
     */
    public class ScoreMerchantRespondItem {
        private String id;//商品ID
        private String image;//图片
        private String name;//名称
        /**
         * Points cost kept as text and shown as-is by the adapter's points view.
         */
        private String integral;//所需积分

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getIntegral() {
            return integral;
        }

        @Override
        public String toString() {
            return "ScoreMerchantRespondItem{" +
                    "id='" + id + '\'' +
                    ", image='" + image + '\'' +
                    ", name='" + name + '\'' +
                    ", integral='" + integral + '\'' +
                    '}';
        }
    }

    /**
     * 积分商城网格的适配器, 格子布局需有 iv_icon、tv_title、tv_score
     */
    public class ScoreMerchantRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        /**
         * The same list object passed to super, so getCount and getItem read it directly; it must
         * be non-null or getCount throws.
         */
        private ArrayList<ScoreMerchantRespondItem> scoreMerchantRespondItemArrayList;

        /**
         * textViewResourceId is used as the layout for a whole cell; it is stored as layout_item
         * and inflated per cell in getView.
         */
        public ScoreMerchantRespondItemAdapter(Context context, int textViewResourceId, ArrayList<ScoreMerchantRespondItem> scoreMerchantRespondItemArrayList) {
            super(context, textViewResourceId, scoreMerchantRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.scoreMerchantRespondItemArrayList = scoreMerchantRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return scoreMerchantRespondItemArrayList.size();
        }

        @Override
        public ScoreMerchantRespondItem getItem(int position) {
            return scoreMerchantRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter's default returns the position itself, so ids are 0, 1, 2 and so on, not
         * the product id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreMerchantRespondItem scoreMerchantRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Inflates only when no recycled view is offered; attachToRoot is false because the
            // grid attaches the returned view itself. The holder stored as the tag saves three
            // findViewById calls on every later bind.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //图片
            String url = scoreMerchantRespondItem.getImage();
            // Relative image paths get a fixed server prefix: "/img/a.jpg" becomes the prefix
            // followed by "/img/a.jpg", while anything starting with "http", "https" included, is
            // loaded unchanged.
            if (!TextUtils.isEmpty(url)) {
                // 相对路径补上服务器地址
                GlideUtils.getInstance().glideLoad(context, url.startsWith("http") ? url : "http://203.0.113.10" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clears the picture so a recycled cell does not keep showing the previous
                // product's image.
                viewHolder.iv_icon.setImageDrawable(null);
            }
            //名称
            String name = scoreMerchantRespondItem.getName();
            // A null or empty name is written as an empty string, so the cell never keeps text
            // left by a recycled cell.
            viewHolder.tv_title.setText(TextUtils.isEmpty(name) ? "" : name);
            //所需积分
            String integral = scoreMerchantRespondItem.getIntegral();
            // Same rule for the points cost.
            viewHolder.tv_score.setText(TextUtils.isEmpty(integral) ? "" : integral);

            return view;
        }

        /**
         * Cached per inflated view via setTag and read back with getTag when that view is
         * recycled.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_score;
        }
    }
}
