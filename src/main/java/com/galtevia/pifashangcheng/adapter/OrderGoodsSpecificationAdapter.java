/*
 * Binds the specification items of one cart goods entry to rows that show specification name,
 * count and price. getView inflates the given layout only when no recycled row is supplied and
 * keeps the three TextViews in a ViewHolder tag. It then copies the item's strings into them.
 * getCount and getItem read the list passed to the constructor, so callers that change it must
 * notify the adapter.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.respond.CartRespond;

import java.util.ArrayList;

/**
 * 确认订单页中一个商品的规格列表适配器: specification name, price and count per row. Empty strings
 * leave the view's current content unchanged.
 */
public class OrderGoodsSpecificationAdapter extends ArrayAdapter<CartRespond.CartRespondItemGoodsItem> {

    private Context context;
    private int layout_item;
    private ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList;

    /**
     * textViewResourceId is used as the whole row layout rather than a single TextView id, since
     * getView inflates it itself.
     */
    public OrderGoodsSpecificationAdapter(Context context, int textViewResourceId, ArrayList<CartRespond.CartRespondItemGoodsItem> cartRespondItemGoodsItemArrayList) {
        super(context, textViewResourceId, cartRespondItemGoodsItemArrayList);
        this.context = context;
        this.layout_item = textViewResourceId;
        this.cartRespondItemGoodsItemArrayList = cartRespondItemGoodsItemArrayList;
    }

    @Override
    public int getCount() {
        return cartRespondItemGoodsItemArrayList.size();
    }

    @Override
    public CartRespond.CartRespondItemGoodsItem getItem(int position) {
        return cartRespondItemGoodsItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem = getItem(position);
        // No recycled row: inflate with attachToRoot false so that the list adds the row to
        // parent.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            view.setTag(viewHolder);
        } else {
            // Reuses the recycled row, whose tag must be the ViewHolder set at inflation.
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        String title = cartRespondItemGoodsItem.getSpecificationName();
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tv_title.setText(title);
        }
        String count = cartRespondItemGoodsItem.getCount();
        if (!TextUtils.isEmpty(count)) {
            viewHolder.tv_count.setText(count);
        }
        // Price and count are shown exactly as received; no currency sign or number formatting is
        // applied here.
        String price = cartRespondItemGoodsItem.getPrice();
        if (!TextUtils.isEmpty(price)) {
            viewHolder.tv_price.setText(price);
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_count;
        TextView tv_price;
    }
}
