/*
 * Binds a list of GoodsSpecification objects to rows of an adapter view. getView inflates the row
 * layout given as textViewResourceId only when no recycled view is passed in. It keeps the five
 * child views in a ViewHolder stored as the row's tag, then copies the image, product name,
 * specification name, price and count into them. getCount and getItem read the list held here
 * directly, which is the same list handed to the superclass.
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
import com.galtevia.pifashangcheng.bean.GoodsSpecification;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 订单商品规格列表适配器: one row per goods specification with image, product name, specification
 * name, price and count. Empty strings leave the view's current content unchanged.
 */
public class GoodsSpecificationAdapter extends ArrayAdapter<GoodsSpecification> {

    private Context context;
    private int layout_item;
    private ArrayList<GoodsSpecification> goodsSpecificationArrayList;

    public GoodsSpecificationAdapter(Context context, int textViewResourceId, ArrayList<GoodsSpecification> goodsSpecificationArrayList) {
        super(context, textViewResourceId, goodsSpecificationArrayList);
        this.context = context;
        // The layout must contain iv_icon, tv_title, tv_content, tv_price and tv_count.
        // findViewById returns null for a missing id, and the later setText on it would throw.
        this.layout_item = textViewResourceId;
        this.goodsSpecificationArrayList = goodsSpecificationArrayList;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so changes to it show once the adapter is notified.
        return goodsSpecificationArrayList.size();
    }

    @Override
    public GoodsSpecification getItem(int position) {
        return goodsSpecificationArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        GoodsSpecification goodsSpecification = getItem(position);
        // No recycled row: inflate with attachToRoot false so that the list, not the inflater,
        // adds the row to parent.
        if (convertView == null) {
            //将layout转换成一个View对象
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the ViewHolder tag set when it was first inflated.
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        String url = goodsSpecification.getGgImage();
        if (!TextUtils.isEmpty(url)) {
            // A path starting with http (which includes https) is loaded as given. Any other path
            // gets the fixed server host put in front, so "/upload/a.jpg" becomes that host
            // followed by "/upload/a.jpg".
            GlideUtils.getInstance().glideLoad(context, url.startsWith("http") ? url : "http://203.0.113.10" + url, viewHolder.iv_icon, new RequestOptions());
        }
        String title = goodsSpecification.getProductName();
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tv_title.setText(title);
        }
        String content = goodsSpecification.getGgName();
        if (!TextUtils.isEmpty(content)) {
            viewHolder.tv_content.setText(content);
        }
        // Price and count arrive as strings and are shown verbatim, with no formatting added here.
        String price = goodsSpecification.getPrice();
        if (!TextUtils.isEmpty(price)) {
            viewHolder.tv_price.setText(price);
        }
        String count = goodsSpecification.getCount();
        if (!TextUtils.isEmpty(count)) {
            viewHolder.tv_count.setText(count);
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
        TextView tv_count;
    }
}
