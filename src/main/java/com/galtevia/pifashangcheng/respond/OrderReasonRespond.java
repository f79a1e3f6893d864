/*
 * Models the list of reasons offered when cancelling an order or asking for a refund, and the
 * adapter that shows them as selectable rows. Each OrderReasonRespondItem pairs the server's id
 * and title with an isSelected flag that the screen changes through setSelected.
 * OrderReasonRespondItemAdapter reads that flag on every getView and mirrors it into the row's
 * iv_select view. A change of selection therefore appears only after the list view redraws, for
 * example after notifyDataSetChanged.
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
 * 取消订单/申请退款的原因列表返回
 */
public class OrderReasonRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Null until populated, and the adapter built from it needs a non-null list, because getCount
     * calls size on it.
     */
    private ArrayList<OrderReasonRespondItem> dataList;//原因列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public ArrayList<OrderReasonRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "OrderReasonRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 一条取消/退款原因. isSelected 是客户端的选中状态. Non-static inner class, filled by Gson.
     */
    public class OrderReasonRespondItem {
        private String id;//原因ID
        private String title;//原因
        /**
         * A boolean field defaults to false. This class changes it only through setSelected and
         * never clears other items, so keeping to a single choice is left to the caller.
         */
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public String toString() {
            return "OrderReasonRespondItem{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * 原因列表的适配器, 行布局需有 tv_title、iv_select(选中状态)
     */
    public class OrderReasonRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<OrderReasonRespondItem> orderReasonRespondItemArrayList;

        /**
         * Gives the list to ArrayAdapter and keeps the same reference. getCount and getItem read
         * it, so selection flags changed on its items are seen on the next redraw.
         */
        public OrderReasonRespondItemAdapter(Context context, int textViewResourceId, ArrayList<OrderReasonRespondItem> orderReasonRespondItemArrayList) {
            super(context, textViewResourceId, orderReasonRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.orderReasonRespondItemArrayList = orderReasonRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return orderReasonRespondItemArrayList.size();
        }

        @Override
        public OrderReasonRespondItem getItem(int position) {
            return orderReasonRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter uses the position as the id, so ids follow order rather than the reason's
         * own id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Reuses convertView and its ViewHolder tag when given one, or inflates the row and looks
         * up tv_title and iv_select. It sets both the title and the selection state on every call,
         * because a recycled row would otherwise keep the previous item's mark. Calling
         * setSelected on iv_select changes the view's selected state, which a selector drawable
         * can use to draw the mark.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderReasonRespondItem orderReasonRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //原因
            String title = orderReasonRespondItem.getTitle();
            viewHolder.tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
            //选中状态
            viewHolder.iv_select.setSelected(orderReasonRespondItem.isSelected());

            return view;
        }

        /**
         * Holds the two row views found when the row is inflated, so recycled rows skip
         * findViewById.
         */
        private class ViewHolder {
            TextView tv_title;
            ImageView iv_select;
        }
    }
}
