/*
 * Binds one editable review row per goods specification: the item's image, name, spec, price and
 * count, a five-star rating, a note field and a grid of attached images. The adapter keeps no edit
 * state of its own. Every star tap, note edit and image action is forwarded through Callback
 * together with the row position. A tap therefore changes nothing on screen until the owner
 * updates the GoodsSpecification and the row is bound again, because getView redraws stars, note
 * and images from the bean.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.bean.GoodsSpecification;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter {

    private Context context;
    private int layout_item;
    /**
     * This is the same list instance handed to ArrayAdapter, and getCount and getItem read it
     * directly, so edits the owner makes to it show once the list is refreshed.
     */
    private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
    //回调接口
    private Callback callback;


    /**
     * callback may be null; every forwarding listener below checks it first and then does nothing.
     */
    public CommentAdapter(Context context, int layout_item, ArrayList<GoodsSpecification> goodsSpecificationArrayList,Callback callback) {
        super(context, layout_item, goodsSpecificationArrayList);
        this.context = context;
        this.layout_item = layout_item;
        this.goodsSpecificationArrayList = goodsSpecificationArrayList;
        this.callback = callback;
    }


    public int getCount() {
        return goodsSpecificationArrayList.size();
    }//返回数组大小

    /**
     * Reads the list directly, so a position outside the list throws IndexOutOfBoundsException.
     */
    public GoodsSpecification getItem(final int position) {
        return goodsSpecificationArrayList.get(position);
    }//返回数组元素

    public long getItemId(int i) {
        return super.getItemId(i);
    }//返回position

    /**
     * Rebinds every listener on each call because the holder's views are reused across positions.
     * Each listener captures this call's position, so a recycled row reports its new index rather
     * than the one it was first built for.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodsSpecification goodsSpecification = getItem(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.ll_star1 = (LinearLayout) view.findViewById(R.id.ll_star1);
            holder.iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
            holder.ll_star2 = (LinearLayout) view.findViewById(R.id.ll_star2);
            holder.iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
            holder.ll_star3 = (LinearLayout) view.findViewById(R.id.ll_star3);
            holder.iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
            holder.ll_star4 = (LinearLayout) view.findViewById(R.id.ll_star4);
            holder.iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
            holder.ll_star5 = (LinearLayout) view.findViewById(R.id.ll_star5);
            holder.iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
            holder.et_note = (EditText) view.findViewById(R.id.et_note);
            holder.gv_image = (GridView) view.findViewById(R.id.gv_image);
            view.setTag(holder);
        } else {//这个view是之前就初始化好且可以拿来使用的，将其Tag取出，不用重复设置
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }


        //监听事件CLICK区
        holder.ll_star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Tapping the Nth star container reports N as the new rating, e.g. the third
                    // one gives onSelectStar(position, 3); the star images are lit only by the
                    // switch further down.
                    callback.onSelectStar(position, 1);
                }
            }
        });
        holder.ll_star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectStar(position, 2);
                }
            }
        });
        holder.ll_star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectStar(position, 3);
                }
            }
        });
        holder.ll_star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectStar(position, 4);
                }
            }
        });
        holder.ll_star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectStar(position, 5);
                }
            }
        });

        //监听事件API区
        if (holder.textWatcher != null) {
            // Detach the watcher added when this view was last bound. Without this a recycled
            // EditText would carry watchers for several earlier positions, and each keystroke
            // would be reported to all of them.
            holder.et_note.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (callback != null) {
                    callback.onBeforeNoteChanged(position, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback != null) {
                    // The row's own EditText is passed along with the change details.
                    callback.onNoteChanged(position, holder.et_note, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onAfterNoteChanged(position, s);
                }
            }
        };
        // The watcher is attached before the note is restored below, so the setText calls at the
        // end of getView also fire all three note callbacks for this position with the restored
        // text.
        holder.et_note.addTextChangedListener(holder.textWatcher);

        // A new image grid adapter is built on every bind over this spec's image list. Its image
        // indices are paired with this row's position before being forwarded, so the owner can
        // tell which row's image was picked, shown or deleted.
        SelectImageGridViewAdapter selectImageGridViewAdapter = new SelectImageGridViewAdapter
                (context, R.layout.item_apply_refund_image_list, goodsSpecification.getImageArrayList(), new SelectImageGridViewAdapter.Callback() {
            //回调接口
            @Override
            public void onSelect() {
                if (callback != null) {
                    callback.onSelectImage(position);
                }
            }

            @Override
            public void onShow(ImageView imageView, int i) {
                if (callback != null) {
                    callback.onShowImage(position, imageView, i);
                }
            }

            @Override
            public void onDelete(int i) {
                if (callback != null) {
                    callback.onDeleteImage(position, i);
                }
            }
        });
        holder.gv_image.setAdapter(selectImageGridViewAdapter);

        String url = goodsSpecification.getGgImage();
        // These fields are written only when the value is non-empty; an empty value leaves
        // whatever the view already shows.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.getInstance().glideLoad(context, url,
                    holder.iv_icon,
                    new RequestOptions());
        }
        String title = goodsSpecification.getProductName();
        if (!TextUtils.isEmpty(title)) {
            holder.tv_title.setText(title);
        }
        String content = goodsSpecification.getGgName();
        if (!TextUtils.isEmpty(content)) {
            holder.tv_content.setText(content);
        }
        String price = goodsSpecification.getPrice();
        if (!TextUtils.isEmpty(price)) {
            holder.tv_price.setText(price);
        }
        String count = goodsSpecification.getCount();
        if (!TextUtils.isEmpty(count)) {
            holder.tv_count.setText(count);
        }
        // Lights the first N star images for a rating N from 0 to 5, e.g. 3 selects stars 1–3 and
        // clears 4–5. A value outside 0–5 matches no case and leaves the previous selection states
        // in place.
        switch (goodsSpecification.getStarCount()) {
            case 0:
                holder.iv_star1.setSelected(false);
                holder.iv_star2.setSelected(false);
                holder.iv_star3.setSelected(false);
                holder.iv_star4.setSelected(false);
                holder.iv_star5.setSelected(false);
                break;
            case 1:
                holder.iv_star1.setSelected(true);
                holder.iv_star2.setSelected(false);
                holder.iv_star3.setSelected(false);
                holder.iv_star4.setSelected(false);
                holder.iv_star5.setSelected(false);
                break;
            case 2:
                holder.iv_star1.setSelected(true);
                holder.iv_star2.setSelected(true);
                holder.iv_star3.setSelected(false);
                holder.iv_star4.setSelected(false);
                holder.iv_star5.setSelected(false);
                break;
            case 3:
                holder.iv_star1.setSelected(true);
                holder.iv_star2.setSelected(true);
                holder.iv_star3.setSelected(true);
                holder.iv_star4.setSelected(false);
                holder.iv_star5.setSelected(false);
                break;
            case 4:
                holder.iv_star1.setSelected(true);
                holder.iv_star2.setSelected(true);
                holder.iv_star3.setSelected(true);
                holder.iv_star4.setSelected(true);
                holder.iv_star5.setSelected(false);
                break;
            case 5:
                holder.iv_star1.setSelected(true);
                holder.iv_star2.setSelected(true);
                holder.iv_star3.setSelected(true);
                holder.iv_star4.setSelected(true);
                holder.iv_star5.setSelected(true);
                break;
        }
        String note = goodsSpecification.getNote();
        if (!TextUtils.isEmpty(note)) {
            holder.et_note.setText(note);
            //tip:setText之后会帮你把光标移到最前面，所以要加这么一行代码
            holder.et_note.setSelection(note.length());
        } else {
            // An empty or null note clears the field, so a recycled row does not keep the previous
            // row's text.
            holder.et_note.setText("");
        }

        return view;
    }

    /**
     * 回调接口
     */
    public interface Callback {

        /**
         * starCount is 1 to 5, taken from which star container was tapped.
         */
        void onSelectStar(int position, int starCount);

        /**
         * Mirrors TextWatcher.beforeTextChanged for the note of the row at position.
         */
        void onBeforeNoteChanged(int position, CharSequence charSequence, int i, int i1, int i2);

        /**
         * editText is the row's note field at the time of the change.
         */
        void onNoteChanged(int position, EditText editText, CharSequence charSequence, int i, int i1, int i2);

        void onAfterNoteChanged(int position, Editable editable);

        void onSelectImage(int position);

        /**
         * imagePosition indexes the row's image list; iv_content is the image view handed over by
         * the grid adapter.
         */
        void onShowImage(int position, ImageView iv_content, int imagePosition);

        void onDeleteImage(int position, int imagePosition);
    }

    /**
     * Caches the row's views plus the watcher currently attached to et_note, so the next bind of
     * the same view can remove it.
     */
    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
        TextView tv_count;
        LinearLayout ll_star1;
        ImageView iv_star1;
        LinearLayout ll_star2;
        ImageView iv_star2;
        LinearLayout ll_star3;
        ImageView iv_star3;
        LinearLayout ll_star4;
        ImageView iv_star4;
        LinearLayout ll_star5;
        ImageView iv_star5;
        EditText et_note;
        GridView gv_image;
        TextWatcher textWatcher;
    }
}
