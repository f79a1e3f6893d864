/*
 * Holds one page of comment records (result, resultNote, totalPage and dataList) and turns each
 * record into a list row. CommentHistoryRespondItemAdapter binds one CommentHistoryRespondItem per
 * row: avatar, nickname, star rating, time, text, a nested grid of attached images and a product
 * block. The nested grid is filled by CommentHistoryRespondItemImageAdapter. Taps on a grid cell
 * or on the product block go to a CommentHistoryRespondItemAdapterCallback, tagged with the row
 * index. Both adapters are non-static inner classes, so creating one needs an enclosing
 * CommentHistoryRespond instance, and both cast their Context to BaseActivity to load images.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 评论返回类
 */
public class CommentHistoryRespond extends BaseRespond {
    private String result;
    private String resultNote;
    /**
     * Page count kept as received text; nothing in this class parses it.
     */
    private String totalPage;
    private ArrayList<CommentHistoryRespondItem> dataList;

    public CommentHistoryRespond() {
    }

    public CommentHistoryRespond(String result, String resultNote, String totalPage, ArrayList<CommentHistoryRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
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

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<CommentHistoryRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<CommentHistoryRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "CommentHistoryRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One comment record with its fields as plain strings. The row adapter matches score as text,
     * and imageList may be null or empty, in which case the image grid is hidden.
     */
    public class CommentHistoryRespondItem{
        private String userIcon;
        private String nickName;
        /**
         * Shown as-is in the row, and also the only field that equals compares.
         */
        private String adtime;
        private String score;
        private String content;
        private ArrayList<String> imageList;
        private String productId;
        private String productName;
        private String fmImage;

        public CommentHistoryRespondItem() {
        }

        public CommentHistoryRespondItem(String userIcon, String nickName, String adtime, String score, String content, ArrayList<String> imageList, String productId, String productName, String fmImage) {
            this.userIcon = userIcon;
            this.nickName = nickName;
            this.adtime = adtime;
            this.score = score;
            this.content = content;
            this.imageList = imageList;
            this.productId = productId;
            this.productName = productName;
            this.fmImage = fmImage;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAdtime() {
            return adtime;
        }

        public void setAdtime(String adtime) {
            this.adtime = adtime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<String> getImageList() {
            return imageList;
        }

        public void setImageList(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getFmImage() {
            return fmImage;
        }

        public void setFmImage(String fmImage) {
            this.fmImage = fmImage;
        }

        /**
         * Equality rests on adtime alone: two items whose adtime strings match are equal even if
         * user, content or product differ. For example, adtime "a" against "a" is equal, and "a"
         * against "b" is not. Any argument that is not an item, null included, goes to Object's
         * identity check, which can only return false here.
         */
        @Override
        public boolean equals(Object obj) {
            //重写equals
            if(obj instanceof CommentHistoryRespondItem){
                return this.adtime.equals(((CommentHistoryRespondItem)obj).getAdtime());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "CommentHistoryRespondItem{" +
                    "userIcon='" + userIcon + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", adtime='" + adtime + '\'' +
                    ", score='" + score + '\'' +
                    ", content='" + content + '\'' +
                    ", imageList=" + imageList +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    '}';
        }
    }

    /**
     * Adapter
     */
    public class CommentHistoryRespondItemAdapter extends ArrayAdapter {
        /**
         * Renders comment records into rows. It keeps its own references to the list and the
         * callback, and the overrides below read them directly.
         */
        private Context context;
        private int layout_item;
        private ArrayList<CommentHistoryRespondItem> commentHistoryRespondItemArrayList;
        /**
         * May be null; each click handler checks it before calling, so rows still render without a
         * callback.
         */
        private CommentHistoryRespondItemAdapterCallback commentHistoryRespondItemAdapterCallback;

        /**
         * The same list and layout id go to ArrayAdapter and to these fields. getCount reads the
         * field's size, so the list passed here must not be null.
         */
        public CommentHistoryRespondItemAdapter(Context context, int textViewResourceId, ArrayList<CommentHistoryRespondItem> commentHistoryRespondItemArrayList, CommentHistoryRespondItemAdapterCallback commentHistoryRespondItemAdapterCallback) {
            super(context, textViewResourceId, commentHistoryRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.commentHistoryRespondItemArrayList = commentHistoryRespondItemArrayList;
            this.commentHistoryRespondItemAdapterCallback = commentHistoryRespondItemAdapterCallback;
        }

        @Override
        public int getCount() {
            return commentHistoryRespondItemArrayList.size();
        }

        @Override
        public CommentHistoryRespondItem getItem(int position) {
            return commentHistoryRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Defers to ArrayAdapter, whose default id is the position itself.
            return super.getItemId(position);
        }

        /**
         * Binds one record into a row and reuses convertView and its ViewHolder when the list
         * recycles a row. Every view is written on every call, including the empty cases, so a
         * recycled row keeps no text, stars, image or visibility from the record it showed before.
         * index is final so the click listeners created below can capture it.
         */
        @Override
        public View getView(final int index, View convertView, final ViewGroup parent) {
            final CommentHistoryRespondItem commentHistoryRespondItem = getItem(index);
            final View view;
            final ViewHolder viewHolder;
            // A fresh row: inflate it and cache every child lookup in a ViewHolder stored as the
            // view's tag, so later binds of this view skip findViewById.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
                viewHolder.tv_nickname = view.findViewById(R.id.tv_nickname);
                viewHolder.iv_star1 = view.findViewById(R.id.iv_star1);
                viewHolder.iv_star2 = view.findViewById(R.id.iv_star2);
                viewHolder.iv_star3 = view.findViewById(R.id.iv_star3);
                viewHolder.iv_star4 = view.findViewById(R.id.iv_star4);
                viewHolder.iv_star5 = view.findViewById(R.id.iv_star5);
                viewHolder.tv_time = view.findViewById(R.id.tv_time);
                viewHolder.tv_comment = view.findViewById(R.id.tv_comment);
                viewHolder.gv_image = view.findViewById(R.id.gv_image);
                viewHolder.ll_goods = view.findViewById(R.id.ll_goods);
                viewHolder.iv_imageGoods = view.findViewById(R.id.iv_imageGoods);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                // A recycled row: the holder comes from the tag set when this adapter inflated the
                // view.
                viewHolder = (ViewHolder)view.getTag();
            }
            String icon = commentHistoryRespondItem.getUserIcon();
            // A value starting with "http" is used unchanged; any other value gets a fixed host
            // prefix, so "/a.png" becomes that prefix followed by "/a.png". The avatar is cropped
            // to a circle. The cast requires the adapter's context to be a BaseActivity.
            if(!TextUtils.isEmpty(icon)){
                GlideUtils.getInstance().glideLoad((BaseActivity) context,icon.startsWith("http")?icon:"http://203.0.113.1" + icon, viewHolder.iv_icon, new RequestOptions().circleCrop().autoClone());
            }else{
                // Clearing cancels any load started for this view's previous record and empties
                // the image, so an old avatar does not remain on a recycled row.
                Glide.with(context).clear(viewHolder.iv_icon);
            }
            String nickname = commentHistoryRespondItem.getNickName();
            // A null or empty nickname writes "", which overwrites text left from a recycled row.
            if(!TextUtils.isEmpty(nickname)){
                viewHolder.tv_nickname.setText(nickname);
            }else{
                viewHolder.tv_nickname.setText("");
            }
            String score = commentHistoryRespondItem.getScore();
            // A null score is treated as an empty string. Each case from
            // "1" to "5" writes all five stars, so the first N are selected and the rest are
            // cleared. Any other value, such as "0" or "4.5", clears all five stars.
            switch (score == null ? "" : score){
                case "1":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(false);
                    viewHolder.iv_star3.setSelected(false);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "2":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(false);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "3":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "4":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(true);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "5":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(true);
                    viewHolder.iv_star5.setSelected(true);
                    break;
                default:
                    viewHolder.iv_star1.setSelected(false);
                    viewHolder.iv_star2.setSelected(false);
                    viewHolder.iv_star3.setSelected(false);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
            }
            String time = commentHistoryRespondItem.getAdtime();
            if(!TextUtils.isEmpty(time)){
                viewHolder.tv_time.setText(time);
            }else{
                viewHolder.tv_time.setText("");
            }
            String comment = commentHistoryRespondItem.getContent();
            if(!TextUtils.isEmpty(comment)){
                viewHolder.tv_comment.setText(comment);
            }else{
                viewHolder.tv_comment.setText("");
            }
            final ArrayList<String> imageArrayList = commentHistoryRespondItem.getImageList();
            // The grid is shown only for a non-null, non-empty list, and each bind builds a new
            // image adapter for this record's paths. Otherwise GONE hides the grid so it takes no
            // space.
            if(imageArrayList != null && !imageArrayList.isEmpty()){
                viewHolder.gv_image.setVisibility(View.VISIBLE);
                viewHolder.gv_image.setAdapter(new CommentHistoryRespondItemImageAdapter(context, R.layout.item_comment_image, imageArrayList));
            }else{
                viewHolder.gv_image.setVisibility(View.GONE);
            }
            String title = commentHistoryRespondItem.getProductName();
            if(!TextUtils.isEmpty(title)){
                viewHolder.tv_title.setText(title);
            }else{
                viewHolder.tv_title.setText("");
            }
            String imageGoods = commentHistoryRespondItem.getFmImage();
            if(!TextUtils.isEmpty(imageGoods)){
                // The product cover follows the same prefix rule as the avatar but without
                // cropping.
                GlideUtils.getInstance().glideLoad((BaseActivity) context,imageGoods.startsWith("http")?imageGoods:"http://203.0.113.1" + imageGoods, viewHolder.iv_imageGoods, new RequestOptions());
            }else{
                // Clears a cover left from a previous record on a recycled row.
                Glide.with(context).clear(viewHolder.iv_imageGoods);
            }
            // Listeners are set again on every bind and replace the ones from the record this view
            // showed before, so a tap always reports the current index.
            viewHolder.gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(commentHistoryRespondItemAdapterCallback != null){
                        // Sends the row index, the tapped cell's position in the grid, and the
                        // ImageView found by id inside the tapped cell's view (the view parameter
                        // here is that cell, not the row).
                        commentHistoryRespondItemAdapterCallback.onShow(index,i, (ImageView) view.findViewById(R.id.iv_image));
                    }
                }
            });
            viewHolder.ll_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(commentHistoryRespondItemAdapterCallback != null){
                        // A tap on the product block reports only the row index.
                        commentHistoryRespondItemAdapterCallback.onMore(index);
                    }
                }
            });
            return view;
        }

        /**
         * Cached child views of one row, filled once at inflation and reused on every later bind.
         */
        private class ViewHolder{
            ImageView iv_icon;
            TextView tv_nickname;
            ImageView iv_star1;
            ImageView iv_star2;
            ImageView iv_star3;
            ImageView iv_star4;
            ImageView iv_star5;
            TextView tv_time;
            TextView tv_comment;
            MyGridView gv_image;

            LinearLayout ll_goods;
            ImageView iv_imageGoods;
            TextView tv_title;
        }
    }

    /**
     * Receives the row index, the image position within that row's grid, and the tapped ImageView
     * in onShow; onMore receives the row index of a tapped product block.
     */
    public interface CommentHistoryRespondItemAdapterCallback{
        void onShow(int itemPosition, int clickPosition, ImageView imageView);
        void onMore(int position);
    }

    /**
     * 点击图片上面的adpater
     */
    public class CommentHistoryRespondItemImageAdapter extends ArrayAdapter{
        private Context context;
        private int layout_item;
        private ArrayList<String> commentHistoryRespondItemImageArrayList;
        /**
         * Takes the image paths of one comment. getCount reads this list's size, so it must not be
         * null.
         */
        public CommentHistoryRespondItemImageAdapter(Context context, int textViewResourceId, ArrayList<String> commentHistoryRespondItemImageArrayList){
            super(context, textViewResourceId, commentHistoryRespondItemImageArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.commentHistoryRespondItemImageArrayList = commentHistoryRespondItemImageArrayList;
        }
        @Override
        public int getCount() {
            return commentHistoryRespondItemImageArrayList.size();
        }

        @Override
        public String getItem(int position) {
            return commentHistoryRespondItemImageArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default, which returns the position.
            return super.getItemId(position);
        }

        /**
         * Binds one image path to a grid cell, recycling the cell view and its holder the same way
         * the row adapter does. A path not starting with "http" gets the same fixed host prefix.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String image = getItem(position);

            final View view;
            final ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_image = view.findViewById(R.id.iv_image);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder)view.getTag();
            }
            // An empty or null path starts no load.
            if(!TextUtils.isEmpty(image)){
                GlideUtils.getInstance().glideLoad((BaseActivity) context,image.startsWith("http")?image:"http://203.0.113.1" + image, viewHolder.iv_image, new RequestOptions());
            }
            return view;
        }

        private class ViewHolder{
            ImageView iv_image;
        }
    }
}
