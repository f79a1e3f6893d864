/*
 * Models the frequently-asked-question list response and supplies the adapter that shows it in a
 * list view. NormalQuestionRespondItem holds one entry's id, title and detail-page address.
 * NormalQuestionRespondItemAdapter takes a list of those items and inflates or recycles one row
 * per item, writing only the title. Both nested types are inner classes, so the adapter needs an
 * enclosing instance to be created, as in respond.new NormalQuestionRespondItemAdapter(...).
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
 * 常见问题列表返回
 */
public class NormalQuestionRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Null until populated. Any adapter built from it must be given a non-null list, because
     * getCount calls size on it.
     */
    private ArrayList<NormalQuestionRespondItem> dataList;//问题列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public ArrayList<NormalQuestionRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "NormalQuestionRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 一条常见问题: 标题和详情页地址. Non-static inner class, filled by Gson.
     */
    public class NormalQuestionRespondItem {
        private String id;
        private String title;//标题
        /**
         * Only the title is shown by the adapter; contentUrl is stored as received and is never
         * opened or resolved in this class.
         */
        private String contentUrl;//详情页面

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        @Override
        public String toString() {
            return "NormalQuestionRespondItem{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", contentUrl='" + contentUrl + '\'' +
                    '}';
        }
    }

    /**
     * 常见问题列表的适配器, 行布局需有 tv_title
     */
    public class NormalQuestionRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<NormalQuestionRespondItem> normalQuestionRespondItemArrayList;

        /**
         * Passes the list to ArrayAdapter and also keeps its own reference. getCount and getItem
         * read that reference, so the caller's list object decides which rows exist.
         */
        public NormalQuestionRespondItemAdapter(Context context, int textViewResourceId, ArrayList<NormalQuestionRespondItem> normalQuestionRespondItemArrayList) {
            super(context, textViewResourceId, normalQuestionRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.normalQuestionRespondItemArrayList = normalQuestionRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return normalQuestionRespondItemArrayList.size();
        }

        @Override
        public NormalQuestionRespondItem getItem(int position) {
            return normalQuestionRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter returns the position itself as the id, so an item's id changes whenever it
         * moves in the list.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Reuses convertView and the ViewHolder stored in its tag when one is supplied; otherwise
         * it inflates the row layout and caches its tv_title. The title is written on every call,
         * because a recycled row still shows its previous item's text. A null or empty title
         * becomes an empty string.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NormalQuestionRespondItem normalQuestionRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                // Passing attachToRoot as false lets the parent supply layout params while the
                // list view adds the row itself.
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                // The cast works only when convertView was created by this adapter, since its tag
                // must then be a ViewHolder.
                viewHolder = (ViewHolder) view.getTag();
            }

            //标题
            String title = normalQuestionRespondItem.getTitle();
            viewHolder.tv_title.setText(TextUtils.isEmpty(title) ? "" : title);

            return view;
        }

        private class ViewHolder {
            TextView tv_title;
        }
    }
}
