/*
 * Detail of one points-redeemable product: name, cover image, points cost, stock, a detail page
 * address and a list of carousel images, all read-only through getters.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * 积分商品详情返回
 */
public class ScoreGoodsRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String name;//商品名称
    private String image;//商品图片
    /**
     * Points cost and stock arrive as Strings, so callers must parse them before any arithmetic
     * and handle null or non-numeric text.
     */
    private String integral;//所需积分
    private String stock;//库存
    private String contentUrl;//详情页面
    /**
     * May be null rather than empty when the reply has no carousel images; the getter returns this
     * same list, not a copy.
     */
    private ArrayList<String> lbImageList;//轮播图

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIntegral() {
        return integral;
    }

    public String getStock() {
        return stock;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public ArrayList<String> getLbImageList() {
        return lbImageList;
    }

    @Override
    public String toString() {
        return "ScoreGoodsRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", integral='" + integral + '\'' +
                ", stock='" + stock + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", lbImageList=" + lbImageList +
                '}';
    }
}
