/*
 * Lists one shop's products inside an order row: each item shows the product image and name, plus
 * a nested OrderGoodsSpecificationAdapter for its specification list. Rows are recycled through a
 * ViewHolder kept in the view's tag. The context is cast to BaseActivity for image loading, so the
 * adapter must be created with an activity of that type.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.respond.CartRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 商品
 */
public class OrderGoodsAdapter extends ArrayAdapter {

    private Context context;

    /**
     * Shared by reference with ArrayAdapter and read directly by getCount and getItem, so it must
     * not be null.
     */
    private ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList;
    private int layout_item;

    /**
     * Unchecked because ArrayAdapter is used as a raw type.
     */
    @SuppressWarnings("unchecked")
    public OrderGoodsAdapter(Context context, int textViewResourceId, ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList) {
        super(context, textViewResourceId, cartRespondItemGoodsArrayList);
        this.context = context;
        this.layout_item = textViewResourceId;
        this.cartRespondItemGoodsArrayList = cartRespondItemGoodsArrayList;
    }

    @Override
    public int getCount() {
        return cartRespondItemGoodsArrayList.size();
    }

    @Override
    public CartRespond.CartRespondItemGoods getItem(int position) {
        return cartRespondItemGoodsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder viewHolder;
        CartRespond.CartRespondItemGoods cartRespondItemGoods = getItem(position);

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            viewHolder.lv_content = view.findViewById(R.id.lv_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        String url = cartRespondItemGoods.getFmImage();

        // A value starting with "http" is used as is, and "https" also matches; any other value
        // gets the fixed host prefix, so "/img/a.jpg" becomes that host followed by "/img/a.jpg".
        if (!TextUtils.isEmpty(url)) {
            url = url.startsWith("http") ? url : "http://203.0.113.10" + url;
            GlideUtils.getInstance().glideLoad((BaseActivity) context, url, viewHolder.iv_icon, new RequestOptions());
        } else {
            // Clearing the Glide request and the drawable stops a recycled row from showing an
            // earlier product's image.
            Glide.with(context).clear(viewHolder.iv_icon);
            viewHolder.iv_icon.setImageDrawable(null);
        }

        String title = cartRespondItemGoods.getProductName();

        if (!TextUtils.isEmpty(title))
            viewHolder.tv_title.setText(title);

        ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList = cartRespondItemGoods.getSpecificationList();

        // A new specification adapter per bind; nothing is set when the list is null or empty.
        if (cartRespondItemGoodsItemArrayList != null && !cartRespondItemGoodsItemArrayList.isEmpty()) {
            OrderGoodsSpecificationAdapter orderGoodsCountAdapter = new OrderGoodsSpecificationAdapter(context, R.layout.item_money_pays_money_pays_money_pay_list, cartRespondItemGoodsItemArrayList);
            viewHolder.lv_content.setAdapter(orderGoodsCountAdapter);
        }
        return view;
    }

    /**
     * Child views cached once per inflated row.
     */
    private class ViewHolder {

        ImageView iv_icon;
        TextView tv_title;
        ListView lv_content;

    }

}
