/*
 * Holds a paged goods-list reply and draws its items. ClazzGoodsRespond carries a result, a note,
 * totalPage and a list of ClazzGoodsRespondItem. ClazzGoodsRespondItemAdapter binds each item to a
 * row with cover image, name, price, jgms text, sale count and sold-out mark. Each bind asks
 * UserStateUtils.isFreezed and hides the name and price while it reports true, and loads images
 * through GlideUtils, which needs the adapter's context to be a BaseActivity. There are no
 * explicit constructors, so every field starts null until it is set.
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
 * 商品列表获取返回数据
 */
public class ClazzGoodsRespond extends BaseRespond {

    private String result;
    private String resultNote;
    /**
     * The page count is text; a caller comparing it with a page index has to parse it first.
     */
    private String totalPage;
    private ArrayList<ClazzGoodsRespondItem> dataList;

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

    public ArrayList<ClazzGoodsRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ClazzGoodsRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "ClazzGoodsRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One goods entry with all values as strings; the adapter treats it as sold out only when
     * isSoldOut is "1".
     */
    public class ClazzGoodsRespondItem {
        private String id;
        private String name;
        private String fmImage;
        private String price;
        private String jgms;
        private String saleNum;
        private String isSoldOut;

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

        public String getJgms() {
            return jgms;
        }

        public void setJgms(String jgms) {
            this.jgms = jgms;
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
         * Items are equal when their ids match, whatever the other fields hold, so
         * ArrayList.contains finds the same product even when it arrives again on a later page
         * with a changed price.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ClazzGoodsRespondItem) {
                return id.equals(((ClazzGoodsRespondItem) obj).getId());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "ClazzGoodsRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    ", jgms='" + jgms + '\'' +
                    ", saleNum='" + saleNum + '\'' +
                    ", isSoldOut='" + isSoldOut + '\'' +
                    '}';
        }
    }

    public class ClazzGoodsRespondItemAdapter extends ArrayAdapter {

        /**
         * Used to inflate rows, to check the freeze state and, cast to BaseActivity, to load
         * images; a context of any other kind fails at that cast.
         */
        private Context context;
        private int layout_item;
        private ArrayList<ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList;

        public ClazzGoodsRespondItemAdapter(Context context, int textViewResourceId, ArrayList<ClazzGoodsRespondItem> clazzGoodsRespondItemArrayList) {
            super(context, textViewResourceId, clazzGoodsRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.clazzGoodsRespondItemArrayList = clazzGoodsRespondItemArrayList;
        }

        @Override
        public int getCount() {
            // The count comes from the list handed to the constructor, which must not be null.
            return clazzGoodsRespondItemArrayList.size();
        }

        @Override
        public ClazzGoodsRespondItem getItem(int position) {
            return clazzGoodsRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default, which returns the position itself.
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ClazzGoodsRespondItem clazzGoodsRespondItem = getItem(position);//当前position数据源的item对象
            View view = null;
            final ViewHolder viewHolder;
            // Only a fresh row is inflated and searched; a reused row takes its view references
            // from the tag.
            if (convertView == null) { //如果当前item中的控件第一次出现
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);//加载ListView要填充的项布局文件
                viewHolder = new ViewHolder();//创建辅助类，用于保存控件的引用，实现复用
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_priceDes = (TextView) view.findViewById(R.id.tv_priceDes);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                viewHolder.ll_state = (LinearLayout) view.findViewById(R.id.ll_state);
                viewHolder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();//取出保存好的控件引用
            }

            //用户被冻结时隐藏商品名称和价格
            if (UserStateUtils.isFreezed(context)) {
                // The freeze state is read again on every bind, and both branches set visibility
                // explicitly, so a reused row never carries over the other state.
                viewHolder.tv_title.setVisibility(View.GONE);
                viewHolder.ll_price.setVisibility(View.GONE);
            } else {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            }

            //商品的封面图
            String iconUrl = clazzGoodsRespondItem.getFmImage();
            // Paths that don't start with "http", which also covers "https", get a fixed host
            // prefixed; for example, "/img/a.jpg" becomes that host followed by "/img/a.jpg".
            if (!TextUtils.isEmpty(iconUrl)) {
                String url = iconUrl.startsWith("http") ? iconUrl : "http://203.0.113.10" + iconUrl;
                // An empty RequestOptions leaves Glide's defaults in place; the cast requires the
                // context to be a BaseActivity.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clearing cancels any pending load on the reused ImageView and drops its image,
                // so a row without a cover doesn't show another item's picture.
                Glide.with(context).clear(viewHolder.iv_icon);
            }

            //商品的名称
            String title = clazzGoodsRespondItem.getName();
            // An empty or null value is written as "" so a reused row doesn't keep the old text.
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("");
            }

            //商品的现价
            String price = clazzGoodsRespondItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            } else {
                viewHolder.tv_price.setText("");
            }

            //商品的价格描述
            String priceDes = clazzGoodsRespondItem.getJgms();
            // With no jgms text, the description view is set to GONE so it leaves no blank line.
            if (!TextUtils.isEmpty(priceDes)) {
                viewHolder.tv_priceDes.setText(priceDes);
                viewHolder.tv_priceDes.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_priceDes.setVisibility(View.GONE);
            }

            //商品的销量
            String count = clazzGoodsRespondItem.getSaleNum();
            // The sale count is shown as the raw string; empty becomes "".
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            } else {
                viewHolder.tv_count.setText("");
            }

            //商品的售罄状态
            String state = clazzGoodsRespondItem.getIsSoldOut();
            // Only "1" counts as sold out: the icon is set selected and the state block shown. Any
            // other value, including empty or null, hides the whole block.
            if (!TextUtils.isEmpty(state) && "1".equals(state)) {
                viewHolder.iv_state.setSelected(true);
                viewHolder.ll_state.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_state.setVisibility(View.GONE);
            }

            // Returns the inflated or reused row, now bound to this position's item.
            return view;
        }

        //保存item中控件的引用，用于复用
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            LinearLayout ll_price;
            TextView tv_price;
            TextView tv_priceDes;
            TextView tv_count;
            LinearLayout ll_state;
            ImageView iv_state;
        }
    }
}
