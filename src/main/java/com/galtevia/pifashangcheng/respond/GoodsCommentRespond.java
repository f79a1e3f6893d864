/*
 * Holds one page of product comments from a response, together with the two list adapters that
 * draw them. The outer object carries result, resultNote, a page count and a list of comment
 * items. Each item holds an avatar URL, nickname, time, a score string, text and a list of image
 * URLs. GoodsCommentRespondItemAdapter builds one row per item and reuses rows through a
 * ViewHolder stored as the view tag. For items with images, it fills a nested grid through
 * GoodsCommentRespondItemImageAdapter, and a tap on a grid image reports the row index, image
 * index and ImageView to the callback.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

//商品评论列表
public class GoodsCommentRespond extends BaseRespond {

    /**
     * result and resultNote are kept exactly as received; nothing in this class reads or checks
     * them.
     */
    private String result;
    private String resultNote;
    /**
     * The page count is held as a String, so callers must parse it themselves before doing
     * arithmetic with it.
     */
    private String totalPage;
    /**
     * May be null until set. getDataList hands back this same list object, so callers that change
     * it change this response.
     */
    private ArrayList<GoodsCommentRespondItem> dataList;

    public GoodsCommentRespond() {
    }

    public GoodsCommentRespond(String result, String resultNote, String totalPage, ArrayList<GoodsCommentRespondItem> dataList) {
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

    public ArrayList<GoodsCommentRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<GoodsCommentRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "GoodsCommentRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * The class is an inner class rather than static, so a new instance needs an enclosing
     * response, written as respond.new GoodsCommentRespondItem(). The adapters below are inner
     * classes too and follow the same rule.
     */
    public class GoodsCommentRespondItem {

        /**
         * When non-empty, the adapter loads this URL as a circle-cropped avatar; when empty, it
         * clears the avatar view.
         */
        private String userIcon;
        private String nickName;
        /**
         * This value does two jobs: it is the text shown in the time view and the only field
         * equals compares.
         */
        private String adtime;
        /**
         * Only "1" through "5" light stars, for example "4" lights the first four. Any other
         * string, null included, shows all five stars unselected.
         */
        private String score;
        private String content;
        /**
         * Image URLs for the comment. A null or empty list hides the image grid for that row.
         */
        private ArrayList<String> imageList;

        public GoodsCommentRespondItem() {
        }

        public GoodsCommentRespondItem(String userIcon, String nickName, String adtime, String score, String content, ArrayList<String> imageList) {
            this.userIcon = userIcon;
            this.nickName = nickName;
            this.adtime = adtime;
            this.score = score;
            this.content = content;
            this.imageList = imageList;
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

        /**
         * Two items count as equal when their adtime strings match, even if nickname, score or
         * content differ. This item's adtime must be non-null when the other object is an item.
         * Any object that is not an item falls back to Object identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GoodsCommentRespondItem) {
                return this.adtime.equals(((GoodsCommentRespondItem) obj).getAdtime());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "GoodsCommentRespondItem{" +
                    "userIcon='" + userIcon + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", adtime='" + adtime + '\'' +
                    ", score='" + score + '\'' +
                    ", content='" + content + '\'' +
                    ", imageList=" + imageList +
                    '}';
        }
    }

    /**
     * A raw ArrayAdapter whose count and items come straight from the list passed to the
     * constructor. Because of that, changes to that list appear once the list view is refreshed.
     */
    public class GoodsCommentRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<GoodsCommentRespondItem> goodsCommentRespondItemArrayList;
        /**
         * May be null; image taps are then ignored.
         */
        private GoodsCommentRespondItemAdapterCallback goodsCommentRespondItemAdapterCallback;

        /**
         * Despite its name, textViewResourceId is used as the row layout that getView inflates. It
         * must contain every view id the ViewHolder looks up.
         */
        public GoodsCommentRespondItemAdapter(Context context, int textViewResourceId, ArrayList<GoodsCommentRespondItem> goodsCommentRespondItemArrayList, GoodsCommentRespondItemAdapterCallback goodsCommentRespondItemAdapterCallback) {
            super(context, textViewResourceId, goodsCommentRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsCommentRespondItemArrayList = goodsCommentRespondItemArrayList;
            this.goodsCommentRespondItemAdapterCallback = goodsCommentRespondItemAdapterCallback;
        }

        @Override
        public int getCount() {
            return goodsCommentRespondItemArrayList.size();
        }

        @Override
        public GoodsCommentRespondItem getItem(int position) {
            // Indexes the held list directly and returns the typed item, so getView needs no cast.
            return goodsCommentRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Delegates to ArrayAdapter, which returns the position itself as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            GoodsCommentRespondItem goodsCommentRespondItem = getItem(index);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                // Passing parent with attachToRoot false lets the layout params apply while the
                // list view does the attaching. The lookups that follow run only once per new row
                // and are cached in the tag.
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                viewHolder.iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
                viewHolder.iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
                viewHolder.iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
                viewHolder.iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
                viewHolder.iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                viewHolder.gv_image = (MyGridView) view.findViewById(R.id.gv_image);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                // A non-null convertView came from an earlier call of this method, so its tag is
                // always a ViewHolder.
                viewHolder = (ViewHolder) view.getTag();
            }

            //用户头像
            String userIcon = goodsCommentRespondItem.getUserIcon();
            if (!TextUtils.isEmpty(userIcon)) {
                // The context cast means this adapter must be built with a BaseActivity context,
                // or a ClassCastException is thrown here. The options crop the avatar to a circle.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, userIcon, viewHolder.iv_icon, new RequestOptions().circleCrop().autoClone());
            } else {
                // Clearing cancels any pending Glide load into this view and blanks it. Without
                // that, a recycled row could keep or later receive another comment's avatar.
                Glide.with(context).clear(viewHolder.iv_icon);
            }
            //用户昵称
            String nickName = goodsCommentRespondItem.getNickName();
            // An empty value clears the view, so a recycled row does not keep the text it last
            // showed. The same holds for the time and content below.
            if (!TextUtils.isEmpty(nickName)) {
                viewHolder.tv_nickname.setText(nickName);
            } else {
                viewHolder.tv_nickname.setText("");
            }
            //评论的分数
            String score = goodsCommentRespondItem.getScore();
            // The score maps to the index of the highest lit star: "1" gives 0 and "5" gives 4.
            // Any other string leaves anInt at -1, and the star switch below then clears all stars.
            int anInt = -1;
            // A null score is treated as an empty string.
            switch (score == null ? "" : score) {
                case "1":
                    anInt = 0;
                    break;
                case "2":
                    anInt = 1;
                    break;
                case "3":
                    anInt = 2;
                    break;
                case "4":
                    anInt = 3;
                    break;
                case "5":
                    anInt = 4;
                    break;
            }
            // Each case sets all five stars, not just the lit ones. For example, "3" gives anInt
            // 2, which selects stars 1 to 3 and deselects 4 and 5, so a recycled row that had five
            // stars is fully reset.
            switch (anInt) {
                case 0:
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(false);
                    viewHolder.iv_star3.setSelected(false);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case 1:
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(false);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case 2:
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case 3:
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(true);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case 4:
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

            //评论时间
            String adtime = goodsCommentRespondItem.getAdtime();
            if (!TextUtils.isEmpty(adtime)) {
                viewHolder.tv_time.setText(adtime);
            } else {
                viewHolder.tv_time.setText("");
            }
            //评论内容
            String content = goodsCommentRespondItem.getContent();
            if (!TextUtils.isEmpty(content)) {
                viewHolder.tv_comment.setText(content);
            } else {
                viewHolder.tv_comment.setText("");
            }

            //评论图片列表
            ArrayList<String> imageList = goodsCommentRespondItem.getImageList();
            // Only visibility changes here. A hidden grid keeps its previous adapter, but it is
            // not shown.
            if (imageList == null || imageList.isEmpty()) {
                viewHolder.gv_image.setVisibility(View.GONE);
            } else {
                viewHolder.gv_image.setVisibility(View.VISIBLE);
                // A new image adapter is built on every bind, including for recycled rows, so the
                // grid always shows this comment's list.
                viewHolder.gv_image.setAdapter(new GoodsCommentRespondItemImageAdapter(context, R.layout.item_comment_image, imageList));
            }

            // The listener is replaced on every bind and captures this call's index, so taps
            // report the row the grid now belongs to. Tapping the third image of the comment at
            // row 4 calls onShow(4, 2, image).
            viewHolder.gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (goodsCommentRespondItemAdapterCallback != null) {
                        // Here view is the tapped grid cell, and iv_image is looked up inside the
                        // cell layout inflated by the image adapter.
                        goodsCommentRespondItemAdapterCallback.onShow(index, position, (ImageView) view.findViewById(R.id.iv_image));
                    }
                }
            });

            return view;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_nickname;
            ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
            TextView tv_time;
            TextView tv_comment;
            MyGridView gv_image;
        }
    }

    /**
     * Supplies the cells of a comment's image grid, one cell per URL string in the list passed to
     * the constructor.
     */
    public class GoodsCommentRespondItemImageAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<String> goodsCommentRespondItemImageArrayList;

        public GoodsCommentRespondItemImageAdapter(Context context, int textViewResourceId, ArrayList<String> goodsCommentRespondItemImageArrayList) {
            super(context, textViewResourceId, goodsCommentRespondItemImageArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsCommentRespondItemImageArrayList = goodsCommentRespondItemImageArrayList;
        }

        @Override
        public int getCount() {
            return goodsCommentRespondItemImageArrayList.size();
        }

        @Override
        public String getItem(int position) {
            return goodsCommentRespondItemImageArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String image = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // For an empty or null URL no load is started, and the ImageView keeps whatever it
            // held before.
            if (!TextUtils.isEmpty(image)) {
                // As in the row adapter, the context must be a BaseActivity. Plain RequestOptions
                // apply no crop or placeholder here.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, image, viewHolder.iv_image, new RequestOptions());
            }

            return view;
        }

        private class ViewHolder {
            ImageView iv_image;
        }
    }

    /**
     * Implemented by the screen that shows the list. The row adapter calls onShow with i as the
     * comment's row index, j as the image's position in that comment's list and imageView as the
     * tapped cell's ImageView.
     */
    public interface GoodsCommentRespondItemAdapterCallback {
        void onShow(int i, int j, ImageView imageView);
    }

}
