/*
 * Carries a paged list response holding a result code, a result note, a total page count, two
 * top-level values (integral and mdjf) and order entries, each with an id, an order number, an
 * image path, a name, an amount and a time. The nested ArrayAdapter shows each entry as a row with
 * its order number, time, image, name and amount, and loads the image through the app's GlideUtils
 * helper. Entries compare and hash by id with null-safe logic. Because the adapter casts its
 * Context to BaseActivity whenever an entry has an image, it must be built with such an activity.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * No constructors are declared, so only the implicit no-argument constructor exists and every
 * field starts null.
 */
public class ScoreOrderRespond extends BaseRespond {
    private String integral;
    private String mdjf;
    private String result;
    private String resultNote;
    private String totalPage;
    /**
     * Stays null until setDataList is called.
     */
    private ArrayList<ScoreOrderRespondItem>dataList;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getMdjf() {
        return mdjf;
    }

    public void setMdjf(String mdjf) {
        this.mdjf = mdjf;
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

    public ArrayList<ScoreOrderRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ScoreOrderRespondItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Prints the whole list through ArrayList.toString, which calls each entry's toString in turn.
     */
    @Override
    public String toString() {
        return "ScoreOrderRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", integral='" + integral + '\'' +
                ", mdjf='" + mdjf + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * An inner class, so each entry needs an enclosing ScoreOrderRespond instance to be created.
     */
    public class ScoreOrderRespondItem {
        private String id;
        private String orderNum;
        private String image;
        private String name;
        private String integral;
        private String adtime;

        public ScoreOrderRespondItem(){

        }
        /**
         * Stores each argument directly; no field is checked or trimmed.
         */
        public ScoreOrderRespondItem(String id,String orderNum,String image,String name,String integral,String adtime){
            this.id=id;
            this.orderNum=orderNum;
            this.image=image;
            this.name=name;
            this.integral=integral;
            this.adtime=adtime;

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
         * Two entries are equal when their ids match or are both null, so an entry with id "7"
         * equals any other entry with id "7", whatever its name or amount.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof ScoreOrderRespondItem){
                String otherId = ((ScoreOrderRespondItem) obj).getId();
                return id == null ? otherId == null : id.equals(otherId);
            }
            return super.equals(obj);
        }

        /**
         * Follows the same id rule as equals, hashing a null id to 0 so equal entries always share
         * a hash.
         */
        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }

        @Override
        public String toString() {
            return "ScoreOrderRespondItem{" +
                    "id='" + id + '\'' +
                    ", orderNum='" + orderNum + '\'' +
                    ", image='" + image + '\'' +
                    ", name='" + name + '\'' +
                    ", integral='" + integral + '\'' +
                    ", adtime='" + adtime + '\'' +
                    '}';
        }
    }

    /**
     * Renders ScoreOrderRespondItem rows into the given layout resource; image loading needs the
     * context to be a BaseActivity.
     */
    public class ScoreOrderRespondItemAdapter extends ArrayAdapter{

        private Context context;
        private int layout_item;
        /**
         * The same list is handed to the superclass, and getCount and getItem read it directly.
         */
        private ArrayList<ScoreOrderRespondItem>scoreMerchantRespondItemArrayList;

        public ScoreOrderRespondItemAdapter(Context context, int textViewResourceId, ArrayList<ScoreOrderRespondItem> scoreMerchantRespondItemArrayList) {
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
        public ScoreOrderRespondItem getItem(int position) {
            return scoreMerchantRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter's default returns the position as the id.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Binds one order entry to a row, creating or recycling the row first.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreOrderRespondItem scoreOrderRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // A new row is inflated without attaching it to the parent, and its five child views
            // are cached in the holder stored in the tag.
            if(convertView==null){
                view = LayoutInflater.from(context).inflate(layout_item,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.tv_ID=view.findViewById(R.id.tv_ID);
                viewHolder.tv_time=view.findViewById(R.id.tv_time);
                viewHolder.iv_icon=view.findViewById(R.id.iv_icon);
                viewHolder.tv_title=view.findViewById(R.id.tv_title);
                viewHolder.tv_score=view.findViewById(R.id.tv_score);
                view.setTag(viewHolder);
            }else{
                // A recycled row's holder is read back from the tag set at first inflation.
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The ID label shows the order number rather than the entry's id field.
            String id = scoreOrderRespondItem.getOrderNum();
            if(!TextUtils.isEmpty(id)){
                viewHolder.tv_ID.setText(id);
            }
            String time = scoreOrderRespondItem.getAdtime();
            if(!TextUtils.isEmpty(time)) {
                viewHolder.tv_time.setText(time);
            }
            String url = scoreOrderRespondItem.getImage();
            // A path that starts with "http" (which also covers "https") is loaded as is, and any
            // other path gets the fixed base prepended. The context is cast to BaseActivity here,
            // so an adapter built with any other Context throws ClassCastException on the first
            // row that has an image.
            if(!TextUtils.isEmpty(url)) {
                // relative image paths are resolved against the server address
                GlideUtils.getInstance().glideLoad((BaseActivity) context,url.startsWith("http")?url:"http://203.0.113.10"+url , viewHolder.iv_icon, new RequestOptions());
            }else{
                // Clearing the Glide request cancels any load still pending for this recycled
                // image view, so an earlier row's image cannot arrive late; the drawable is then
                // removed.
                Glide.with(context).clear(viewHolder.iv_icon);
                viewHolder.iv_icon.setImageDrawable(null);
            }
            String title = scoreOrderRespondItem.getName();
            // An empty name blanks the title.
            if(!TextUtils.isEmpty(title)){
                viewHolder.tv_title.setText(title);
            }else{
                viewHolder.tv_title.setText("");
            }
            String score = scoreOrderRespondItem.getIntegral();
            // An empty amount blanks the score view.
            if(!TextUtils.isEmpty(score)){
                viewHolder.tv_score.setText(score);
            }else{
                viewHolder.tv_score.setText("");
            }
            return view;
        }

        /**
         * Holds the image view and four text views so each is looked up once per inflated row.
         */
        private class ViewHolder{
            ImageView iv_icon;
            TextView tv_ID,tv_time,tv_title,tv_score;

        }
    }
}
