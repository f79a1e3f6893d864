/*
 * Fills the rows of a place list with each POIInfor's name and address. getView inflates the given
 * layout only when no recycled row is passed in, stores the two TextViews in a ViewHolder tag, and
 * reads each item from the list held here.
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
import com.galtevia.pifashangcheng.bean.POIInfor;

import java.util.ArrayList;

/**
 * 地图选点的周边地址列表适配器: place name and address per row.
 */
public class POIInforAdapter extends ArrayAdapter<POIInfor> {

    private Context context;
    private int layout_item;
    private ArrayList<POIInfor> poiInforArrayList;

    /**
     * The list is kept by reference and read by getCount and getItem, so updates must go into this
     * same list before the adapter is notified.
     */
    public POIInforAdapter(Context context, int textViewResourceId, ArrayList<POIInfor> poiInforArrayList) {
        super(context, textViewResourceId, poiInforArrayList);
        this.context = context;
        this.layout_item = textViewResourceId;
        this.poiInforArrayList = poiInforArrayList;
    }

    @Override
    public int getCount() {
        return poiInforArrayList.size();
    }

    @Override
    public POIInfor getItem(int position) {
        return poiInforArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        POIInfor poiInfor = getItem(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        //名称
        String name = poiInfor.getName();
        // Null or empty values are written as an empty string, so a recycled row never keeps the
        // text of the place it showed before.
        viewHolder.tv_title.setText(TextUtils.isEmpty(name) ? "" : name);
        //地址
        String address = poiInfor.getAddress();
        viewHolder.tv_content.setText(TextUtils.isEmpty(address) ? "" : address);
        return view;
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_content;
    }
}
