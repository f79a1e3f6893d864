/*
 * Carries one page of the user's messages and draws them in a list. Each message item holds an id,
 * type, title, content, time and read status, plus an order id, an order status and a detail page
 * link, all as strings. Status is the only field with a setter, so the read state can be changed
 * locally after loading. The adapter recycles rows through a ViewHolder and colors the title grey
 * when status is "1" and dark otherwise. A caller that calls setStatus and then notifies the
 * adapter sees the title turn grey without a new request.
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
 * 消息列表返回
 */
public class MessageHistoryRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String totalPage;
    private ArrayList<MessageHistoryRespondItem> dataList;//消息列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public ArrayList<MessageHistoryRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "MessageHistoryRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 一条消息. type "0" 为订单消息(oid、orderStatus), "1" 为系统消息(contentUrl); status "1" 为已读. Non-static inner class, filled by Gson.
     */
    public class MessageHistoryRespondItem {
        private String id;//消息ID
        /**
         * Returned raw; this adapter does not branch on it.
         */
        private String type;//消息类型
        private String title;//标题
        private String content;//内容
        private String adtime;//时间
        /**
         * Only "1" reads as read; null, empty or other values show as unread.
         */
        private String status;//是否已读
        private String oid;//订单ID
        private String orderStatus;//订单状态
        /**
         * The detail page link is kept as given; whether it is relative or absolute is not
         * checked.
         */
        private String contentUrl;//详情页面

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdtime() {
            return adtime;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Changes only this object; nothing here sends the new state anywhere.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getOid() {
            return oid;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        @Override
        public String toString() {
            return "MessageHistoryRespondItem{" +
                    "id='" + id + '\'' +
                    ", type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", adtime='" + adtime + '\'' +
                    ", status='" + status + '\'' +
                    ", oid='" + oid + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", contentUrl='" + contentUrl + '\'' +
                    '}';
        }
    }

    /**
     * 消息列表的适配器, 行布局需有 tv_title、tv_time、tv_content; 未读消息标题用深色, 已读用灰色
     */
    public class MessageHistoryRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<MessageHistoryRespondItem> messageHistoryRespondItemArrayList;

        /**
         * The id is the row layout inflated in getView; the list is kept by reference and must be
         * non-null for getCount.
         */
        public MessageHistoryRespondItemAdapter(Context context, int textViewResourceId, ArrayList<MessageHistoryRespondItem> messageHistoryRespondItemArrayList) {
            super(context, textViewResourceId, messageHistoryRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.messageHistoryRespondItemArrayList = messageHistoryRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return messageHistoryRespondItemArrayList.size();
        }

        @Override
        public MessageHistoryRespondItem getItem(int position) {
            return messageHistoryRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter gives the position back as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageHistoryRespondItem messageHistoryRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Fresh rows inflate and find the three text views once; recycled rows reuse them from
            // the tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //标题
            String title = messageHistoryRespondItem.getTitle();
            // The title color below is set on every bind, not only for unread rows, so a recycled
            // row that was grey turns dark again when its new message is unread; for example,
            // status null gives dark and "1" gives grey.
            viewHolder.tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
            //已读/未读
            viewHolder.tv_title.setTextColor(context.getResources().getColor(
                    "1".equals(messageHistoryRespondItem.getStatus()) ? R.color.respond_text_grey : R.color.respond_text_dark));
            //内容
            String content = messageHistoryRespondItem.getContent();
            // Empty or null content clears the view rather than leaving old text.
            viewHolder.tv_content.setText(TextUtils.isEmpty(content) ? "" : content);
            //时间
            String adtime = messageHistoryRespondItem.getAdtime();
            viewHolder.tv_time.setText(TextUtils.isEmpty(adtime) ? "" : adtime);

            // This adapter sets no click listeners.
            return view;
        }

        /**
         * Stored as the row tag so rebinding skips the view lookups.
         */
        private class ViewHolder {
            TextView tv_title;
            TextView tv_time;
            TextView tv_content;
        }
    }
}
