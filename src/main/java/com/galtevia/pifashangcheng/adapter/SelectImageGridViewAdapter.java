/*
 * getView decides for each cell, from its entry alone, between the add cell (null or empty path)
 * and an image cell. Cells are recycled, so each branch sets the visibility of both the add mark
 * and the delete mark and replaces the image's click listener. This keeps a cell that switches
 * between the two modes free of leftovers. All user actions go out through Callback with the bound
 * position; the owner edits the list and then notifies the adapter.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 选择图片的GridView适配器. The callers keep a null entry at the end of the list: that cell is the
 * "add image" button (onSelect). Every other cell shows its image (tap: onShow) with a delete mark
 * (tap: onDelete). The adapter never changes the list itself.
 */
public class SelectImageGridViewAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layout_item;
    private ArrayList<String> imageArrayList;
    //回调接口
    private Callback callback;

    public SelectImageGridViewAdapter(Context context, int textViewResourceId, ArrayList<String> imageArrayList, Callback callback) {
        super(context, textViewResourceId, imageArrayList);
        this.context = context;
        this.layout_item = textViewResourceId;
        this.imageArrayList = imageArrayList;
        // callback may be null, and every tap then does nothing.
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return imageArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return imageArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // getItem returns null for the trailing add entry, which the check below handles.
        String image = getItem(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            holder.tv_add = (TextView) view.findViewById(R.id.tv_add);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // TextUtils.isEmpty treats both null and "" as the add cell, so an empty string in the
        // list also shows as an add button.
        if (TextUtils.isEmpty(image)) {
            //添加图片按钮
            holder.iv_image.setImageDrawable(null);
            holder.tv_delete.setVisibility(View.GONE);
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelect();
                    }
                }
            });
        } else {
            holder.tv_add.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.VISIBLE);
            // Paths starting with http are loaded as given; any other path gets the fixed server
            // host put in front.
            GlideUtils.getInstance().glideLoad(context, image.startsWith("http") ? image : "http://203.0.113.10" + image, holder.iv_image, new RequestOptions());
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onShow(holder.iv_image, position);
                    }
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Only the position is reported; removing the entry and refreshing the
                        // grid are left to the owner.
                        callback.onDelete(position);
                    }
                }
            });
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_image;
        TextView tv_delete;
        TextView tv_add;
    }

    public interface Callback {
        void onSelect();

        void onShow(ImageView imageView, int position);

        void onDelete(int position);
    }
}
