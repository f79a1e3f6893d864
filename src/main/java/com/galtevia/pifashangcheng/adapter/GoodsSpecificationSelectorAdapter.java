package com.galtevia.pifashangcheng.adapter;

import android.content.Context;

import com.galtevia.pifashangcheng.bean.GoodsSpecification;

import java.util.ArrayList;

/**
 * 申请退款页的商品列表适配器: the goods of the order being refunded, shown row by row exactly like
 * GoodsSpecificationAdapter does.
 */
public class GoodsSpecificationSelectorAdapter extends GoodsSpecificationAdapter {

    public GoodsSpecificationSelectorAdapter(Context context, int textViewResourceId, ArrayList<GoodsSpecification> goodsSpecificationArrayList) {
        super(context, textViewResourceId, goodsSpecificationArrayList);
    }
}
