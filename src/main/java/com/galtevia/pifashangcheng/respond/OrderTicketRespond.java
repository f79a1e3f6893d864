/*
 * Carries a list response made of a result code, a result note, an available count and a list of
 * entries, each with an id, an amount, a threshold amount, an end time, a shop name and a selected
 * flag. The nested ArrayAdapter turns those entries into rows of a caller-supplied layout and
 * reuses rows through a ViewHolder kept in each row's tag. The entry and adapter types are inner,
 * non-static classes, so creating either one needs an enclosing OrderTicketRespond instance. The
 * adapter reads the very list it was given on every call, so changes to that list show up the next
 * time the list view redraws.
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

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * All fields stay null until set, either through the full constructor or the setters.
 */
public class OrderTicketRespond extends BaseRespond {

    private String result;
    private String resultNote;
    private String availableCount;
    /**
     * Stays null when the no-argument constructor is used and no list is set later.
     */
    private ArrayList<OrderTicketRespondItem> dataList;

    public OrderTicketRespond(){

    }
    /**
     * Stores the given references as they are, without copying, so later changes to the caller's
     * list are visible through getDataList.
     */
    public OrderTicketRespond(String result, String resultNote,String availableCount, ArrayList<OrderTicketRespondItem>dataList){
        this.result=result;
        this.resultNote=resultNote;
        this.availableCount=availableCount;
        this.dataList=dataList;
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

    public String getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(String availableCount) {
        this.availableCount = availableCount;
    }

    public ArrayList<OrderTicketRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OrderTicketRespondItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Prints the whole list through ArrayList.toString, which calls each entry's toString in turn.
     */
    @Override
    public String toString() {
        return "OrderTicketRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", availableCount='" + availableCount + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * isSelected is view state rather than server data, and getView copies it onto the row's
     * select image each time a row is bound.
     */
    public class OrderTicketRespondItem {
        private String id;
        private String money;
        private String sytjMoney;
        private String endTime;
        private String shopName;
        private boolean isSelected;


        public OrderTicketRespondItem(){

        }
        public OrderTicketRespondItem(String id,String money,String sytjMoney,String endTime,String shopName,boolean isSelected){
            this.id=id;
            this.money=money;
            this.sytjMoney=sytjMoney;
            this.endTime=endTime;
            this.shopName=shopName;
            this.isSelected=isSelected;
        }
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSytjMoney() {
            return sytjMoney;
        }

        public void setSytjMoney(String sytjMoney) {
            this.sytjMoney = sytjMoney;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Entries match on id alone, so two entries with the same id but different amounts count
         * as equal for ArrayList.contains, indexOf and remove(Object). Any object of another type
         * falls back to identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof OrderTicketRespondItem) {
                return id.equals(((OrderTicketRespondItem) obj).getId());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "OrderTicketRespondItem{" +
                    "id='" + id + '\'' +
                    ", money='" + money + '\'' +
                    ", sytjMoney='" + sytjMoney + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", shopName='" + shopName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * Binds OrderTicketRespondItem entries to rows; its constructor's second argument is used as
     * the row layout to inflate, not as a text view id.
     */
    public class OrderTicketRespondItemAdapter extends ArrayAdapter{

        private Context context;
        private int layout_item;
        /**
         * The same list is passed to the superclass, so this reference and the adapter's own
         * storage point at one list.
         */
        private ArrayList<OrderTicketRespondItem>orderTicketRespondItemArrayList;

        public OrderTicketRespondItemAdapter(Context context, int textViewResourceId, ArrayList<OrderTicketRespondItem> orderTicketRespondItemArrayList) {
            super(context, textViewResourceId, orderTicketRespondItemArrayList);
            this.context=context;
            this.layout_item=textViewResourceId;
            this.orderTicketRespondItemArrayList=orderTicketRespondItemArrayList;
        }

        /**
         * The count comes straight from the stored list, so for example a list of 3 entries gives
         * 3 rows.
         */
        @Override
        public int getCount() {
            return orderTicketRespondItemArrayList.size();
        }

        @Override
        public OrderTicketRespondItem getItem(int position) {
            return orderTicketRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter returns the position itself as the id, so ids are 0, 1, 2 and so on, not
         * the entry id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Builds or reuses a row and fills every field from the entry at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderTicketRespondItem orderTicketRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // With no view to recycle, the row is inflated with attachToRoot false because the
            // list view adds the row itself, its child views are looked up once, and the holder is
            // stored in the tag.
            if(convertView==null){
                view = LayoutInflater.from(context).inflate(layout_item,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.tv_priceSign=view.findViewById(R.id.tv_priceSign);
                viewHolder.tv_price=view.findViewById(R.id.tv_price);
                viewHolder.tv_minPrice=view.findViewById(R.id.tv_minPrice);
                viewHolder.tv_time=view.findViewById(R.id.tv_time);
                viewHolder.tv_title=view.findViewById(R.id.tv_title);
                viewHolder.iv_select=view.findViewById(R.id.iv_select);
                view.setTag(viewHolder);
            }else{
                // A recycled row already carries a ViewHolder in its tag, because every row this
                // adapter creates sets one.
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            //金额
            String money = orderTicketRespondItem.getMoney();
            // A non-empty amount sets the text and marks both the price and its sign as selected,
            // so a state selector in the layout can style them.
            if(!TextUtils.isEmpty(money)){
                viewHolder.tv_price.setText(money);
                viewHolder.tv_price.setSelected(true);
                viewHolder.tv_priceSign.setSelected(true);
            }else{
                // Clearing the text stops a recycled row from showing the previous entry's amount.
                viewHolder.tv_price.setText("");
            }
            //最小金额 满X金额使用
            String sytjMoney=orderTicketRespondItem.getSytjMoney();
            // The threshold amount is shown the same way, with the selected state set only when a
            // value exists.
            if(!TextUtils.isEmpty(sytjMoney)){
                viewHolder.tv_minPrice.setText(sytjMoney);
                viewHolder.tv_minPrice.setSelected(true);
            }else{
                viewHolder.tv_minPrice.setText("");
            }
            //过期时间
            String endTime = orderTicketRespondItem.getEndTime();
            // An empty end time blanks the view instead of leaving an old date behind.
            if(!TextUtils.isEmpty(endTime)) {
                viewHolder.tv_time.setText(endTime);
                viewHolder.tv_time.setSelected(true);
            }else{
                viewHolder.tv_time.setText("");
            }
            //名称
            String shopName = orderTicketRespondItem.getShopName();
            // An empty shop name blanks the title view.
            if(!TextUtils.isEmpty(shopName)){
                viewHolder.tv_title.setText(shopName);
                viewHolder.tv_title.setSelected(true);
            }else{
                viewHolder.tv_title.setText("");
            }
            //图像
            viewHolder.iv_select.setSelected(orderTicketRespondItem.isSelected());

            // The same row instance may come back later as convertView for another position.
            return view;
        }

        /**
         * Holds the looked-up child views so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder{
            TextView tv_priceSign,tv_price,tv_minPrice,tv_time,tv_title;
            ImageView iv_select;
        }
    }
}
