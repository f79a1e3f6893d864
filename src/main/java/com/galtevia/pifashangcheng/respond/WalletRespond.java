/*
 * Models one page of wallet detail records, made of a balance, a page count and a list of entries,
 * and supplies an ArrayAdapter that turns those entries into list rows. Every value, including
 * amounts, type codes and page counts, is kept as a string, so any arithmetic or comparison has to
 * parse it first. Both nested classes are inner (non-static) classes, so creating an entry or an
 * adapter needs an existing WalletRespond, e.g. respond.new WalletRespondItemAdapter(ctx, layout,
 * respond.getDataList()). The adapter reads the list it was given on each getCount and getItem
 * call, inflates a row only when no recycled view is offered, and then rebinds every field for the
 * position.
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
 * 钱包明细
 */

public class WalletRespond extends BaseRespond {

    private String result;
    private String resultNote;
    private String balance;//余额
    /**
     * The page count is a string like the other fields, and nothing in this class converts or
     * checks it.
     */
    private String totalPage;
    private ArrayList<WalletRespondItem> dataList;

    public WalletRespond() {
    }

    /**
     * The references are stored as given, with no copy of dataList, so later changes to the
     * caller's list show through getDataList.
     */
    public WalletRespond(String result, String resultNote, String balance, String totalPage, ArrayList<WalletRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
        this.balance = balance;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<WalletRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<WalletRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "WalletRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", balance='" + balance + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One wallet entry with a description, a type code, an amount and a time. The adapter below
     * reads type code "0" as an incoming amount and "1" as an outgoing one.
     */
    public class WalletRespondItem {
        private String title;
        private String szType;//类型
        private String money;
        private String adtime;//时间

        public WalletRespondItem(String title, String szType, String money, String adtime) {
            this.title = title;
            this.szType = szType;
            this.money = money;
            this.adtime = adtime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSzType() {
            return szType;
        }

        public void setSzType(String szType) {
            this.szType = szType;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAdtime() {
            return adtime;
        }

        public void setAdtime(String adtime) {
            this.adtime = adtime;
        }


        /**
         * Two entries are equal when their adtime strings match, whatever their title or amount,
         * so two entries with the same time count as one for ArrayList.contains or remove. Any
         * other kind of object falls back to Object's identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof WalletRespond.WalletRespondItem) {
                WalletRespond.WalletRespondItem walletRespondItem = (WalletRespond.WalletRespondItem) obj;
                return adtime.equals(walletRespondItem.getAdtime());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "WalletRespondItem{" +
                    "title='" + title + '\'' +
                    ", szType='" + szType + '\'' +
                    ", money='" + money + '\'' +
                    ", adtime='" + adtime + '\'' +
                    '}';
        }
    }

    public class WalletRespondItemAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<WalletRespond.WalletRespondItem> walletRespondItemArrayList;

        /**
         * The resource id is handed to ArrayAdapter and also kept as layout_item, the layout
         * inflated for each row. It must therefore be a row layout that contains every id looked
         * up in getView.
         */
        public WalletRespondItemAdapter(Context context, int textViewResourceId, ArrayList<WalletRespond.WalletRespondItem> walletRespondItemArrayList) {
            super(context, textViewResourceId, walletRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.walletRespondItemArrayList = walletRespondItemArrayList;
        }

        /**
         * Count and items are read straight from the list passed to the constructor, so that list
         * must not be null.
         */
        @Override
        public int getCount() {
            return walletRespondItemArrayList.size();
        }


        @Override
        public WalletRespond.WalletRespondItem getItem(int position) {
            return walletRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter's default returns the position itself as the id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            WalletRespond.WalletRespondItem walletRespondItem = getItem(position);

            View v;
            ViewHolder viewHolder;
            // The lookups run only for a newly inflated row, and the holder is stored as the
            // view's tag. A recycled convertView then returns its holder from getTag, which relies
            // on every row having been created in this branch.
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_kind = (TextView) v.findViewById(R.id.tv_kind);
                viewHolder.tv_titlePre = (TextView) v.findViewById(R.id.tv_titlePre);
                viewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                viewHolder.tv_pricePre = (TextView) v.findViewById(R.id.tv_pricePre);
                viewHolder.tv_priceSign = (TextView) v.findViewById(R.id.tv_priceSign);
                viewHolder.tv_price = (TextView) v.findViewById(R.id.tv_price);
                viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);

                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }

            String szType = walletRespondItem.getSzType();//获取类型
            if (!TextUtils.isEmpty(szType)) {
                // Integer.parseInt throws NumberFormatException for a non-numeric code such as
                // "a". Code 0 gives a blue "+" and colours the prefix and amount blue; code 1
                // gives a black "-". Any other number, or an empty code, leaves the sign and
                // colours as the recycled row already had them.
                switch (Integer.parseInt(szType)) {
                    case 0:
                        viewHolder.tv_priceSign.setText("+");
                        viewHolder.tv_priceSign.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_pricePre.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.app_Blue));
                        break;
                    case 1:
                        viewHolder.tv_priceSign.setText("-");
                        viewHolder.tv_priceSign.setTextColor(context.getResources().getColor(R.color.black));
                        viewHolder.tv_pricePre.setTextColor(context.getResources().getColor(R.color.black));
                        viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.black));
                        break;
                }
            }

            // Each text field is set to "" when its value is empty, so a recycled row does not
            // keep the previous entry's text.
            String title = walletRespondItem.getTitle();//获取钱包内容描述
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("");
            }

            String price = walletRespondItem.getMoney();//获取金额
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            } else {
                viewHolder.tv_price.setText("");
            }

            String time = walletRespondItem.getAdtime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.tv_time.setText(time);
            } else {
                viewHolder.tv_time.setText("");
            }

            return v;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row rather than once
         * per bind.
         */
        private class ViewHolder {
            TextView tv_kind;
            TextView tv_titlePre;
            TextView tv_title;
            TextView tv_pricePre;
            TextView tv_priceSign;
            TextView tv_price;
            TextView tv_time;
        }
    }
}
