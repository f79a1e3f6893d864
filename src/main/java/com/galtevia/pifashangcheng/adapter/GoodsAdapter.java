/*
 * Each getView call reuses a row through its ViewHolder and rereads the user's frozen state. It
 * then rewrites every field it shows, so nothing from the row's previous position survives
 * recycling. The frozen check decides whether name and price are visible at all, independently of
 * their contents.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.Goods;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;

import java.util.ArrayList;

/**
 * Adapter for goods cards showing the cover image, name, price and sales count. Empty strings
 * clear the corresponding view.
 */
public class GoodsAdapter extends ArrayAdapter {

    private Context context;
    private int layout_item;
    /**
     * Shared with ArrayAdapter; getCount and getItem read it live.
     */
    private ArrayList<Goods> goodsArrayList;


    public GoodsAdapter(Context context, int layout_item, ArrayList<Goods> goodsArrayList) {
        super(context, layout_item, goodsArrayList);
        this.context = context;
        this.layout_item = layout_item;
        this.goodsArrayList = goodsArrayList;
    }


    public int getCount() {
        return goodsArrayList.size();
    }//返回数组大小

    public Goods getItem(final int position) {
        return goodsArrayList.get(position);
    }//返回数组元素

    public long getItemId(int i) {
        return super.getItemId(i);
    }//返回position

    /**
     * Requires context to be a BaseActivity whenever a cover URL is present, because the image
     * load casts it.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Goods goods = getItem(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.ll_state = (LinearLayout) view.findViewById(R.id.ll_state);
            holder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
            view.setTag(holder);
        } else {//这个view是之前就初始化好且可以拿来使用的，将其Tag取出，不用重复设置
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //隐藏相关控件
        boolean state = UserStateUtils.isFreezed(context);
        // The user state is read from the context on every bind. When frozen, the title and the
        // whole price block are hidden; otherwise they are shown again (a recycled row may have them hidden).
        if (state) {
            holder.tv_title.setVisibility(View.GONE);
            holder.ll_price.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.ll_price.setVisibility(View.VISIBLE);
        }

        String url = goods.getFmImage();
        if (!TextUtils.isEmpty(url)) {
            // The cast throws ClassCastException if the adapter was built with any other kind of
            // Context.
            GlideUtils.getInstance().glideLoad(((BaseActivity) context), url,
                    holder.iv_icon,
                    new RequestOptions());
        } else {
            // With no URL, any load still pending for this ImageView is cancelled and its drawable
            // is dropped. A recycled row then neither keeps the old cover nor receives it late.
            Glide.with(context).clear(holder.iv_icon);
            holder.iv_icon.setImageDrawable(null);
        }
        String title = goods.getName();
        if (!TextUtils.isEmpty(title)) {
            holder.tv_title.setText(title);
        } else {
            holder.tv_title.setText("");
        }
        String price = goods.getPrice();
        if (!TextUtils.isEmpty(price)) {
            holder.tv_price.setText(price);
        } else {
            holder.tv_price.setText("");
        }
        String count = goods.getSaleNum();
        if (!TextUtils.isEmpty(count)) {
            holder.tv_count.setText(count);
        } else {
            holder.tv_count.setText("");
        }
        return view;
    }

    /**
     * Looked up once per inflated row and stored as the view's tag, so later binds skip
     * findViewById.
     */
    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        LinearLayout ll_price;
        TextView tv_price;
        TextView tv_count;
        LinearLayout ll_state;
        ImageView iv_state;
    }
}
