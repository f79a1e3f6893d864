/*
 * Carries a paged list response holding a result code, a result note, a total page count and score
 * history entries, each with a title, a type code, an amount and a time. The nested ArrayAdapter
 * shows each entry as a row in which type "0" gets a blue "+" sign and any other non-empty type
 * gets a black "-" sign, with the amount in the same color. Entries compare and hash by their time
 * string alone. The entry and adapter types are inner classes, so they need an enclosing
 * ScoreHistoryRespond instance.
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

public class ScoreHistoryRespond extends BaseRespond {
    private String result;
    private String resultNote;
    /**
     * Kept as the string it was set to; nothing in this class parses it into a number.
     */
    private String totalPage;
    private ArrayList<ScoreHistoryRespondItem>dataList;

    public ScoreHistoryRespond(){

    }
    /**
     * Stores the list reference as given, without a copy.
     */
    public ScoreHistoryRespond(String result, String resultNote,String totalPage, ArrayList<ScoreHistoryRespondItem>dataList){
        this.result=result;
        this.resultNote=resultNote;
        this.totalPage=totalPage;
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

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<ScoreHistoryRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ScoreHistoryRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "ScoreHistoryRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * Its szType value decides the sign and color of the row in the adapter below.
     */
    public class ScoreHistoryRespondItem {
        private String title;
        private String szType;
        private String integral;
        private String adtime;


        public ScoreHistoryRespondItem(){

        }
        public ScoreHistoryRespondItem(String title,String szType,String integral,String adtime){
            this.title=title;
            this.szType=szType;
            this.integral=integral;
            this.adtime=adtime;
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

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getAdtime() {
            return adtime;
        }

        public void setAdtime(String adtime) {
            this.adtime = adtime;
        }

        /**
         * Equality uses adtime only, through TextUtils.equals, which treats two null values as
         * equal. For example, two entries with adtime "10:00" and different titles are equal, so a
         * list-based duplicate check would keep only one of them.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof ScoreHistoryRespondItem){
                return TextUtils.equals(adtime, ((ScoreHistoryRespondItem) obj).getAdtime());
            }
            return super.equals(obj);
        }

        /**
         * The hash uses the same single field as equals, so equal entries hash alike, and a null
         * adtime hashes to 0.
         */
        @Override
        public int hashCode() {
            return adtime != null ? adtime.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ScoreHistoryRespondItem{" +
                    "title='" + title + '\'' +
                    ", szType='" + szType + '\'' +
                    ", integral='" + integral + '\'' +
                    ", adtime='" + adtime + '\'' +
                    '}';
        }
    }

    /**
     * Renders ScoreHistoryRespondItem rows from the list passed in, using the given resource as
     * the row layout.
     */
    public class ScoreHistoryRespondItemAdapter extends ArrayAdapter{

        private Context context;
        private int layout_item;
        /**
         * Holds score history entries even though its name mentions merchants; the adapter reads
         * from this list on every call.
         */
        private ArrayList<ScoreHistoryRespondItem>scoreMerchantRespondItemArrayList;

        public ScoreHistoryRespondItemAdapter(Context context, int textViewResourceId, ArrayList<ScoreHistoryRespondItem> scoreMerchantRespondItemArrayList) {
            super(context, textViewResourceId, scoreMerchantRespondItemArrayList);
            this.context=context;
            this.layout_item=textViewResourceId;
            this.scoreMerchantRespondItemArrayList=scoreMerchantRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return scoreMerchantRespondItemArrayList.size();
        }

        @Override
        public ScoreHistoryRespondItem getItem(int position) {
            return scoreMerchantRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter supplies the position as the row id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreHistoryRespondItem scoreHistoryRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Inflates a new row only when there is none to recycle, and caches its four text
            // views in a tag-held holder.
            if(convertView==null){
                view = LayoutInflater.from(context).inflate(layout_item,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.tv_kind=view.findViewById(R.id.tv_kind);
                viewHolder.tv_scoreSign=view.findViewById(R.id.tv_scoreSign);
                viewHolder.tv_score=view.findViewById(R.id.tv_score);
                viewHolder.tv_time=view.findViewById(R.id.tv_time);
                view.setTag(viewHolder);
            }else{
                // Reuse depends on the tag set when this adapter first inflated the row.
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String title = scoreHistoryRespondItem.getTitle();
            // An empty title blanks the kind label.
            if(!TextUtils.isEmpty(title)) {
                viewHolder.tv_kind.setText(title);
            }else{
                viewHolder.tv_kind.setText("");
            }
            String type = scoreHistoryRespondItem.getSzType();
            if(!TextUtils.isEmpty(type)){
                // Only the exact string "0" counts as a gain. For example, "0" gives a blue "+",
                // while "1", "2" or any other non-empty value gives a black "-".
                if("0".equals(type)){
                    viewHolder.tv_scoreSign.setText("+");
                    viewHolder.tv_scoreSign.setTextColor(context.getResources().getColor(R.color.app_Blue));
                    viewHolder.tv_score.setTextColor(context.getResources().getColor(R.color.app_Blue));
                }else{
                    viewHolder.tv_scoreSign.setText("-");
                    viewHolder.tv_scoreSign.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tv_score.setTextColor(context.getResources().getColor(R.color.black));
                }
            }else{
                // With no type, only the sign is cleared, and the score keeps whatever color the
                // view last had.
                viewHolder.tv_scoreSign.setText("");
            }
            String score = scoreHistoryRespondItem.getIntegral();
            // The amount is shown as received, without formatting; the sign comes only from the
            // type.
            if(!TextUtils.isEmpty(score)){
                viewHolder.tv_score.setText(score);
            }else{
                viewHolder.tv_score.setText("");
            }
            String time = scoreHistoryRespondItem.getAdtime();
            // An empty time blanks the time view so a recycled row shows nothing stale.
            if(!TextUtils.isEmpty(time)){
                viewHolder.tv_time.setText(time);
            }else{
                viewHolder.tv_time.setText("");
            }
            return view;
        }

        /**
         * Caches the row's text views so lookups happen once per inflated row.
         */
        private class ViewHolder{
            TextView tv_kind;
            TextView tv_score;
            TextView tv_scoreSign,tv_time;
        }
    }
}
