/*
 * Holds a reply that lists recharge options and shows them in a list. ChargeSetMenuRespond carries
 * a result, a note and a list of ChargeRespondItem money/payMoney pairs, and
 * ChargeRespondItemAdapter turns each pair into a row. Like the address adapter, it reuses rows
 * through a ViewHolder stored as the view's tag. The adapter sets no click listeners of its own.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * 充值套餐列表获取返回数据
 */
public class ChargeSetMenuRespond extends BaseRespond {

    private String result;
    private String resultNote;
    /**
     * Stays null until a constructor or setDataList fills it.
     */
    private ArrayList<ChargeRespondItem> dataList;

    public ChargeSetMenuRespond() {
    }

    public ChargeSetMenuRespond(String result, String resultNote, ArrayList<ChargeRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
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

    public ArrayList<ChargeRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ChargeRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "ChargeSetMenuRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One option held as two strings; the adapter shows it only when both are non-empty.
     */
    public class ChargeRespondItem {
        private String money;
        private String payMoney;

        public ChargeRespondItem() {
        }

        public ChargeRespondItem(String money, String payMoney) {
            this.money = money;
            this.payMoney = payMoney;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        /**
         * Options are equal when their money strings match, whatever payMoney holds; for example,
         * ("100", "98") equals ("100", "95"). Any other object falls back to identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ChargeRespondItem) {
                return money.equals(((ChargeRespondItem) obj).getMoney());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "ChargeSetMenuRespondItem{" +
                    "money='" + money + '\'' +
                    ", payMoney='" + payMoney + '\'' +
                    '}';
        }
    }

    /**
     * Adapter for option rows; the layout passed as textViewResourceId must contain every id the
     * ViewHolder looks up.
     */
    public class ChargeRespondItemAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<ChargeRespondItem> chargeRespondItemArrayList;

        public ChargeRespondItemAdapter(Context context, int textViewResourceId, ArrayList<ChargeRespondItem> chargeRespondItemArrayList) {
            super(context, textViewResourceId, chargeRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.chargeRespondItemArrayList = chargeRespondItemArrayList;
        }

        @Override
        public int getCount() {
            // The count comes from the list handed to the constructor, which must not be null.
            return chargeRespondItemArrayList.size();
        }

        @Override
        public ChargeRespondItem getItem(int position) {
            return chargeRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default, which returns the position itself.
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChargeRespondItem chargeRespondItem = getItem(position);//当前position数据源的item对象
            View view = null;
            final ViewHolder viewHolder;
            // Only a fresh row is inflated and searched; a reused row takes its view references
            // from the tag.
            if (convertView == null) { //如果当前item中的控件第一次出现
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);//加载ListView要填充的项布局文件
                viewHolder = new ViewHolder();//创建辅助类，用于保存控件的引用，实现复用
                viewHolder.ll_charge = (LinearLayout) view.findViewById(R.id.ll_charge);
                viewHolder.tv_charge = (TextView) view.findViewById(R.id.tv_charge);
                viewHolder.tv_chargePost = (TextView) view.findViewById(R.id.tv_chargePost);
                viewHolder.tv_pricePre = (TextView) view.findViewById(R.id.tv_pricePre);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_pricePost = (TextView) view.findViewById(R.id.tv_pricePost);
                viewHolder.ll_customCharge = (LinearLayout) view.findViewById(R.id.ll_customCharge);
                viewHolder.tv_customCharge = (TextView) view.findViewById(R.id.tv_customCharge);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();//取出保存好的控件引用
            }

            String money = chargeRespondItem.getMoney();
            String payMoney = chargeRespondItem.getPayMoney();
            // Both values must be present. For example, money "100" and payMoney "98" puts 98 in
            // tv_charge and 100 in tv_price, so the values cross over relative to the view names.
            // If either value is missing, the charge block is hidden.
            if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(payMoney)) {
                viewHolder.ll_charge.setVisibility(View.VISIBLE);
                // ll_customCharge is set to GONE in both branches, so this adapter never shows
                // tv_customCharge.
                viewHolder.ll_customCharge.setVisibility(View.GONE);
                viewHolder.tv_charge.setText(payMoney);
                viewHolder.tv_price.setText(money);
            } else {
                // A row whose option is missing a value still takes a list slot, but its charge
                // block is GONE.
                viewHolder.ll_charge.setVisibility(View.GONE);
                viewHolder.ll_customCharge.setVisibility(View.GONE);
            }

            return view;
        }

        //保存item中控件的引用，用于复用
        private class ViewHolder {
            LinearLayout ll_charge;
            TextView tv_charge;
            TextView tv_chargePost;
            TextView tv_pricePre;
            TextView tv_price;
            TextView tv_pricePost;
            LinearLayout ll_customCharge;
            TextView tv_customCharge;
        }
    }
}
