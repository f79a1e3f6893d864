/*
 * Models one order's detail response: receiver and shop, money amounts, status, a timestamp for
 * each stage, refund data, and the list of ordered specifications. OrderInforRespondItem holds one
 * specification line and is Serializable. OrderInforRespondItemAdapter binds a list of such items
 * to rows showing the image, product name, specification name, unit price and count. The image
 * path is completed against a fixed server base string unless it already starts with http. The
 * nested types are inner classes, so each needs an enclosing OrderInforRespond to be constructed.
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

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情返回: 收货、店铺、金额、各时间节点、退款信息和商品列表
 */
public class OrderInforRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String name;//收货人
    private String telephone;//电话
    private String address;//收货地址
    private String shopName;//店铺名称
    private String kefuTel;//客服电话
    /**
     * dxMoney, yhMoney and payMoney are amounts kept as text in the server's own format, so sums
     * or comparisons require parsing.
     */
    private String dxMoney;//积分抵现
    private String yhMoney;//优惠券金额
    private String payMoney;//实付金额
    private String payMethod;//支付方式
    /**
     * status is a raw string; this class does not interpret the codes it takes.
     */
    private String status;//订单状态
    private String remark;//备注
    private String orderNum;//订单号
    /**
     * adtime through wanchengTime are stored exactly as received, with no parsing and no check
     * that the stages are in order; a field stays null when it was not populated.
     */
    private String adtime;//下单时间
    private String payTime;//付款时间
    private String jiedanTime;//接单时间
    private String fahuoTime;//发货时间
    private String shouhuoTime;//收货时间
    private String wanchengTime;//完成时间
    /**
     * content, proDesc, imageList, applyTime and checkTime describe a refund request, and each is
     * null when no value was populated.
     */
    private String content;//退款说明
    private String proDesc;//问题描述
    private ArrayList<String> imageList;//退款图片
    private String applyTime;//申请退款时间
    private String checkTime;//审核时间
    private String riderTele;//配送员电话
    /**
     * getDataList returns this list itself. Handing it to OrderInforRespondItemAdapter shares the
     * same object, so edits made by either side show up in the other.
     */
    private ArrayList<OrderInforRespondItem> dataList;//商品列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getShopName() {
        return shopName;
    }

    public String getKefuTel() {
        return kefuTel;
    }

    public String getDxMoney() {
        return dxMoney;
    }

    public String getYhMoney() {
        return yhMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAdtime() {
        return adtime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getJiedanTime() {
        return jiedanTime;
    }

    public String getFahuoTime() {
        return fahuoTime;
    }

    public String getShouhuoTime() {
        return shouhuoTime;
    }

    public String getWanchengTime() {
        return wanchengTime;
    }

    public String getContent() {
        return content;
    }

    public String getProDesc() {
        return proDesc;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getRiderTele() {
        return riderTele;
    }

    public ArrayList<OrderInforRespondItem> getDataList() {
        return dataList;
    }

    /**
     * Concatenates every field in declaration order. Nulls print as null, and both lists print
     * through ArrayList.toString.
     */
    @Override
    public String toString() {
        return "OrderInforRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", name='" + name + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", shopName='" + shopName + '\'' +
                ", kefuTel='" + kefuTel + '\'' +
                ", dxMoney='" + dxMoney + '\'' +
                ", yhMoney='" + yhMoney + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", payMethod='" + payMethod + '\'' +
                ", status='" + status + '\'' +
                ", remark='" + remark + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", adtime='" + adtime + '\'' +
                ", payTime='" + payTime + '\'' +
                ", jiedanTime='" + jiedanTime + '\'' +
                ", fahuoTime='" + fahuoTime + '\'' +
                ", shouhuoTime='" + shouhuoTime + '\'' +
                ", wanchengTime='" + wanchengTime + '\'' +
                ", content='" + content + '\'' +
                ", proDesc='" + proDesc + '\'' +
                ", imageList=" + imageList +
                ", applyTime='" + applyTime + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", riderTele='" + riderTele + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 订单中的一个商品规格, 字段同 bean.GoodsSpecification. OrderInforActivity 把整个列表放进 Intent("orderList"), 所以是 Serializable. Non-static inner class, filled by Gson.
     */
    public class OrderInforRespondItem implements Serializable {
        /**
         * Serializing an item also serializes the hidden reference to its enclosing
         * OrderInforRespond, so that object must be serializable too for the item to be written.
         */
        private String ggId;//规格ID
        private String ggName;//规格名称
        private String ggImage;//规格图片
        private String productId;//商品ID
        private String productName;//商品名称
        /**
         * price and count are strings that the adapter shows unchanged, so any formatting or line
         * total has to be computed outside this class.
         */
        private String price;//单价
        private String count;//数量

        public String getGgId() {
            return ggId;
        }

        public String getGgName() {
            return ggName;
        }

        public String getGgImage() {
            return ggImage;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }

        @Override
        public String toString() {
            return "OrderInforRespondItem{" +
                    "ggId='" + ggId + '\'' +
                    ", ggName='" + ggName + '\'' +
                    ", ggImage='" + ggImage + '\'' +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", price='" + price + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }

    /**
     * 订单商品列表的适配器, 行布局需有 iv_icon、tv_title、tv_content、tv_price、tv_count
     */
    public class OrderInforRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<OrderInforRespondItem> orderInforRespondItemArrayList;

        /**
         * Keeps the same list object that is given to ArrayAdapter, and rows come from this field.
         * A null list fails at the first getCount.
         */
        public OrderInforRespondItemAdapter(Context context, int textViewResourceId, ArrayList<OrderInforRespondItem> orderInforRespondItemArrayList) {
            super(context, textViewResourceId, orderInforRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderInforRespondItemArrayList = orderInforRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return orderInforRespondItemArrayList.size();
        }

        @Override
        public OrderInforRespondItem getItem(int position) {
            return orderInforRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter uses the position as the id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Binds one specification row. It reuses the row and its ViewHolder tag when one is
         * supplied, or inflates a new row and looks up the five views once. It then writes all
         * five views on every call, because a recycled row still shows the last item it displayed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderInforRespondItem orderInforRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //规格图片
            String url = orderInforRespondItem.getGgImage();
            // Any path starting with http, https included, is loaded as is. Anything else gets the
            // fixed base string prepended with no separator added, so /img/a.jpg becomes the base
            // followed by /img/a.jpg, and the path needs its own leading slash. Glide receives
            // fresh default RequestOptions, so no placeholder or error image is set here.
            if (!TextUtils.isEmpty(url)) {
                // 相对路径补上服务器地址
                GlideUtils.getInstance().glideLoad(context, url.startsWith("http") ? url : "http://203.0.113.10" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clearing the drawable stops a recycled row from showing the previous item's
                // picture when this item has none.
                viewHolder.iv_icon.setImageDrawable(null);
            }
            //商品名称
            String title = orderInforRespondItem.getProductName();
            // Each text falls back to an empty string when its value is null or empty. Price and
            // count appear exactly as received, with no currency mark and no multiplication.
            viewHolder.tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
            //规格名称
            String content = orderInforRespondItem.getGgName();
            viewHolder.tv_content.setText(TextUtils.isEmpty(content) ? "" : content);
            //单价
            String price = orderInforRespondItem.getPrice();
            viewHolder.tv_price.setText(TextUtils.isEmpty(price) ? "" : price);
            //数量
            String count = orderInforRespondItem.getCount();
            viewHolder.tv_count.setText(TextUtils.isEmpty(count) ? "" : count);

            return view;
        }

        /**
         * Caches the five row views found when the row is inflated, so findViewById runs only for
         * new rows.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_content;
            TextView tv_price;
            TextView tv_count;
        }
    }
}
