/*
 * Carries a merchant's claimable coupons and shows them in a list with a claim button. Each coupon
 * item holds its id, amount, minimum spend, expiry time, shop name and an isReceive flag, all
 * strings. The adapter recycles rows through a ViewHolder and writes every text on each bind. It
 * derives the button label and selected state from whether isReceive equals "1". Taps on the
 * button go to the callback with the row position. The adapter neither checks nor updates
 * isReceive, and the item has no setter for it, so a claimed state shows only once the list holds
 * items that say so and the adapter redraws.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * 商家可领取的优惠券列表返回
 */
public class MerchantTicketRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String totalPage;
    private ArrayList<MerchantTicketRespondItem> dataList;//优惠券列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public ArrayList<MerchantTicketRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "MerchantTicketRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 商家的一张优惠券; isReceive "1" 表示已领取. Non-static inner class, filled by Gson.
     */
    public class MerchantTicketRespondItem {
        private String id;//优惠券ID
        private String money;//金额
        private String sytjMoney;//满X可用
        /**
         * Shown as given; no date parsing happens here.
         */
        private String endTime;//过期时间
        private String shopName;//商家名称
        /**
         * Only "1" counts as received; null, empty or any other value shows as claimable.
         */
        private String isReceive;//是否已领取

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getSytjMoney() {
            return sytjMoney;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getShopName() {
            return shopName;
        }

        public String getIsReceive() {
            return isReceive;
        }

        @Override
        public String toString() {
            return "MerchantTicketRespondItem{" +
                    "id='" + id + '\'' +
                    ", money='" + money + '\'' +
                    ", sytjMoney='" + sytjMoney + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", shopName='" + shopName + '\'' +
                    ", isReceive='" + isReceive + '\'' +
                    '}';
        }
    }

    /**
     * 商家优惠券列表的适配器, 行布局需有 tv_price、tv_minPrice、tv_time、tv_title、tv_get; 点击领取回调 onGet
     */
    public class MerchantTicketRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<MerchantTicketRespondItem> merchantTicketRespondItemArrayList;
        private MerchantTicketRespondAdapterCallback merchantTicketRespondAdapterCallback;

        /**
         * The second argument is the row layout inflated in getView. The list is held by reference
         * and must be non-null for getCount; a null callback makes taps do nothing.
         */
        public MerchantTicketRespondItemAdapter(Context context, int textViewResourceId, ArrayList<MerchantTicketRespondItem> merchantTicketRespondItemArrayList, MerchantTicketRespondAdapterCallback merchantTicketRespondAdapterCallback) {
            super(context, textViewResourceId, merchantTicketRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.merchantTicketRespondItemArrayList = merchantTicketRespondItemArrayList;
            this.merchantTicketRespondAdapterCallback = merchantTicketRespondAdapterCallback;
        }

        @Override
        public int getCount() {
            return merchantTicketRespondItemArrayList.size();
        }

        @Override
        public MerchantTicketRespondItem getItem(int position) {
            return merchantTicketRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter returns the position as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MerchantTicketRespondItem merchantTicketRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // New rows inflate and look up the five views once; recycled rows take them from the
            // tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_minPrice = (TextView) view.findViewById(R.id.tv_minPrice);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_get = (TextView) view.findViewById(R.id.tv_get);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //金额
            String money = merchantTicketRespondItem.getMoney();
            // Each text is set even when empty, so a reused row never keeps the previous coupon's
            // values.
            viewHolder.tv_price.setText(TextUtils.isEmpty(money) ? "" : money);
            //满X可用
            String sytjMoney = merchantTicketRespondItem.getSytjMoney();
            viewHolder.tv_minPrice.setText(TextUtils.isEmpty(sytjMoney) ? "" : sytjMoney);
            //过期时间
            String endTime = merchantTicketRespondItem.getEndTime();
            viewHolder.tv_time.setText(TextUtils.isEmpty(endTime) ? "" : endTime);
            //商家名称
            String shopName = merchantTicketRespondItem.getShopName();
            viewHolder.tv_title.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
            //领取状态
            boolean isReceived = "1".equals(merchantTicketRespondItem.getIsReceive());
            viewHolder.tv_get.setText(isReceived ? R.string.respond_ticket_received : R.string.respond_ticket_get);
            // The selected state lets any state-based drawable on the button tell the two cases
            // apart.
            viewHolder.tv_get.setSelected(isReceived);
            //点击领取
            viewHolder.tv_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (merchantTicketRespondAdapterCallback != null) {
                        merchantTicketRespondAdapterCallback.onGet(position);
                    }
                }
            });

            return view;
        }

        /**
         * Tagged onto the row view so recycling skips findViewById.
         */
        private class ViewHolder {
            TextView tv_price;
            TextView tv_minPrice;
            TextView tv_time;
            TextView tv_title;
            TextView tv_get;
        }
    }

    /**
     * 领取按钮的回调, position 为优惠券在列表中的位置
     */
    public interface MerchantTicketRespondAdapterCallback {
        /**
         * Receives the index into the adapter's list, which the caller can use with getItem or its
         * own list.
         */
        void onGet(int position);
    }
}
