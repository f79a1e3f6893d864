/*
 * Carries one page of goods in a merchant category: result, note, the total page count as a
 * string, and a list of Goods items.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.bean.Goods;

import java.util.ArrayList;

/**
 * 商家某分类下的商品列表返回
 */
public class MerchantGoodsContentRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * A string, so it must be parsed before it is compared with the page being requested.
     */
    private String totalPage;
    private ArrayList<Goods> dataList;//商品列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getTotalPage() {
        return totalPage;
    }

    /**
     * May be null when the reply has no list.
     */
    public ArrayList<Goods> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "MerchantGoodsContentRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }
}
