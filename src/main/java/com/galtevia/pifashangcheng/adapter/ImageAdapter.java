/*
 * Shows a list of image paths, one ImageView per row, and passes taps back to its owner. getView
 * reuses a recycled row through the ViewHolder tag, loads the path through GlideUtils, and sets a
 * new click listener on each bind. Because of that, a tap always reports the position currently
 * bound to the row.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 图片列表适配器 (goods detail images): one image per row; a tap on an image goes to the Callback
 * with its position and ImageView.
 */
public class ImageAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layout_item;
    private ArrayList<String> imageArrayList;
    //回调接口
    private Callback callback;

    public ImageAdapter(Context context, int textViewResourceId, ArrayList<String> imageArrayList, Callback callback) {
        super(context, textViewResourceId, imageArrayList);
        this.context = context;
        this.layout_item = textViewResourceId;
        this.imageArrayList = imageArrayList;
        // callback may be null, and taps are then ignored.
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
        // holder and position are final because the click listener reads them later, when tapped,
        // after getView has returned.
        final ViewHolder holder;
        String image = getItem(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(image)) {
            // Paths not starting with http get the fixed server host put in front. An empty entry
            // starts no load.
            GlideUtils.getInstance().glideLoad(context, image.startsWith("http") ? image : "http://203.0.113.10" + image, holder.iv_icon, new RequestOptions());
        }
        // Set on every bind, replacing the listener from the row's earlier position.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(position, holder.iv_icon);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView iv_icon;
    }

    public interface Callback {
        void onClick(int position, ImageView imageView);
    }
}
