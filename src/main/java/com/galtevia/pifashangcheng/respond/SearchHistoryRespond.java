/*
 * Carries a list response made of a result code, a result note and search history entries, each
 * holding just one keyword. The nested ArrayAdapter shows each keyword in a single text view per
 * row and reuses rows through a tag-held ViewHolder. Entries count as equal when their keywords
 * match, which makes duplicate checks on the list work by keyword. The entry and adapter types are
 * inner classes, so they need an enclosing SearchHistoryRespond instance.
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

public class SearchHistoryRespond extends BaseRespond {
    private String result;
    private String resultNote;
    /**
     * Stays null until it is set through the constructor or setDataList.
     */
    private ArrayList<SearchHistoryRespondItem>dataList;

    public SearchHistoryRespond(){

    }
    /**
     * Stores the list reference as given, without copying it.
     */
    public SearchHistoryRespond(String result, String resultNote, ArrayList<SearchHistoryRespondItem>dataList){
        this.result=result;
        this.resultNote=resultNote;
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

    public ArrayList<SearchHistoryRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<SearchHistoryRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "SearchHistoryRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * Wraps a single keyword string.
     */
    public class SearchHistoryRespondItem {
        private String keyword;

        public SearchHistoryRespondItem(){

        }
        public SearchHistoryRespondItem(String keyword){
            this.keyword=keyword;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Compares keywords with TextUtils.equals, so two null keywords are equal, and "shoes"
         * equals "shoes" but not "Shoes". Objects of any other type fall back to identity
         * comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof SearchHistoryRespondItem){
                return TextUtils.equals(keyword, ((SearchHistoryRespondItem) obj).getKeyword());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "SearchHistoryRespondItem{" +
                    "keyword='" + keyword + '\'' +
                    '}';
        }
    }

    /**
     * Renders SearchHistoryRespondItem rows into the given layout, which must contain a tv_search
     * text view.
     */
    public class SearchHistoryRespondItemAdapter extends ArrayAdapter{

        private Context context;
        private int layout_item;
        /**
         * The adapter reads this list on every call, and the superclass gets the same reference.
         */
        private ArrayList<SearchHistoryRespondItem>searchHistoryRespondItemArrayList;

        public SearchHistoryRespondItemAdapter(Context context, int textViewResourceId, ArrayList<SearchHistoryRespondItem> searchHistoryRespondItemArrayList) {
            super(context, textViewResourceId, searchHistoryRespondItemArrayList);
            this.context=context;
            this.layout_item=textViewResourceId;
            this.searchHistoryRespondItemArrayList=searchHistoryRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return searchHistoryRespondItemArrayList.size();
        }

        @Override
        public SearchHistoryRespondItem getItem(int position) {
            return searchHistoryRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter's default returns the position as the id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchHistoryRespondItem searchHistoryRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Inflates and caches the single text view only when there is no row to recycle.
            if(convertView==null){
                view = LayoutInflater.from(context).inflate(layout_item,parent,false);
                viewHolder = new SearchHistoryRespondItemAdapter.ViewHolder();
                viewHolder.tv_search=view.findViewById(R.id.tv_search);
                view.setTag(viewHolder);
            }else{
                // A recycled row's holder comes back from the tag set when it was first inflated.
                view = convertView;
                viewHolder = (SearchHistoryRespondItemAdapter.ViewHolder) view.getTag();
            }
            String keyword = searchHistoryRespondItem.getKeyword();
            // An empty or null keyword blanks the text, so a recycled row never shows an old
            // keyword.
            if(!TextUtils.isEmpty(keyword)){
                viewHolder.tv_search.setText(keyword);
            }else{
                viewHolder.tv_search.setText("");
            }

            return view;
        }

        /**
         * Caches the row's keyword view.
         */
        private class ViewHolder{
            TextView tv_search;
        }
    }
}
