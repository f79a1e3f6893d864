/*
 * Renders one page of category cells, each an icon and a title, from the list slice that
 * HomeMenuAdapter hands it. Relative icon paths are joined to a fixed server base. Missing icons
 * and names fall back to a bundled image and a fixed label. The title color is picked by the
 * cell's position within the slice, not by the category itself.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.respond.HomeRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

public class HomeMenuItemAdapter extends ArrayAdapter {

    private Context context;
    private int layout_item;
    /**
     * When built by HomeMenuAdapter this is a slice of at most eight entries, so positions here
     * run from 0 to 7.
     */
    private ArrayList<HomeRespond.HomeRespondCategory> homeRespondCategoryArrayList;


    public HomeMenuItemAdapter(Context context, int layout_item, ArrayList<HomeRespond.HomeRespondCategory> homeRespondCategoryArrayList) {
        super(context, layout_item, homeRespondCategoryArrayList);
        this.context = context;
        this.layout_item = layout_item;
        this.homeRespondCategoryArrayList = homeRespondCategoryArrayList;
    }


    public int getCount() {
        return homeRespondCategoryArrayList.size();
    }//返回数组大小

    public HomeRespond.HomeRespondCategory getItem(final int position) {
        return homeRespondCategoryArrayList.get(position);
    }//返回数组元素

    public long getItemId(int i) {
        return super.getItemId(i);
    }//返回position

    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeRespond.HomeRespondCategory homeRespondCategory = getItem(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {//这个view是之前就初始化好且可以拿来使用的，将其Tag取出，不用重复设置
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }


        String url = homeRespondCategory.getIcon();
        if (!TextUtils.isEmpty(url)) {
            // Paths that do not start with "http" get the fixed server base prepended, while full
            // URLs pass through unchanged. The cast requires context to be a BaseActivity.
            GlideUtils.getInstance().glideLoad(((BaseActivity) context), url.startsWith("http") ? url : "http://203.0.113.10" + url,
                    holder.iv_icon,
                    new RequestOptions());
        } else {
            // With no icon, the cell shows the bundled mipmap image instead of an empty view.
            holder.iv_icon.setImageResource(R.mipmap.chakangengduo);
        }
        String title = homeRespondCategory.getName();
        if (!TextUtils.isEmpty(title)) {
            holder.tv_title.setText(title);
        } else {
            // An empty or null name shows the fixed label 更多 instead of blank text.
            holder.tv_title.setText("更多");
        }

        // Four colors run in the order first, second, third, fourth, third, fourth, first, second
        // across positions 0–7, and positions 8–15 repeat that sequence. A position above 15
        // matches no case and keeps whatever color the reused view last had.
        switch (position) {
            case 0:
                holder.tv_title.setTextColor(Color.parseColor("#D77801"));
                break;
            case 1:
                holder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                break;
            case 2:
                holder.tv_title.setTextColor(Color.parseColor("#E14141"));
                break;
            case 3:
                holder.tv_title.setTextColor(Color.parseColor("#006400"));
                break;
            case 4:
                holder.tv_title.setTextColor(Color.parseColor("#E14141"));
                break;
            case 5:
                holder.tv_title.setTextColor(Color.parseColor("#006400"));
                break;
            case 6:
                holder.tv_title.setTextColor(Color.parseColor("#D77801"));
                break;
            case 7:
                holder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                break;
            case 8:
                holder.tv_title.setTextColor(Color.parseColor("#D77801"));
                break;
            case 9:
                holder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                break;
            case 10:
                holder.tv_title.setTextColor(Color.parseColor("#E14141"));
                break;
            case 11:
                holder.tv_title.setTextColor(Color.parseColor("#006400"));
                break;
            case 12:
                holder.tv_title.setTextColor(Color.parseColor("#E14141"));
                break;
            case 13:
                holder.tv_title.setTextColor(Color.parseColor("#006400"));
                break;
            case 14:
                holder.tv_title.setTextColor(Color.parseColor("#D77801"));
                break;
            case 15:
                holder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                break;
        }

        return view;
    }

    /**
     * Holds the icon and title found once per inflated cell and kept in the view's tag.
     */
    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
    }
}
