/*
 * Carries a merchant detail page reply: shop name, score, fan count, whether the user has
 * collected the shop, links to an introduction page and a qualification page, the page count, and
 * two Goods lists, one recommended and one for all goods. Every scalar is a string, returned
 * unparsed by its getter.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.bean.Goods;

import java.util.ArrayList;

/**
 * 商家详情返回: 店铺信息、推荐商品与全部商品
 */
public class MerchantInforRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String shopName;//店铺名称
    private String score;//评分
    private String fanCount;//粉丝数
    /**
     * A string flag, returned as is; this class does not interpret it.
     */
    private String isCollection;//是否已收藏
    private String contentUrl;//商家介绍页面
    private String fpcontentUrl;//资质页面
    /**
     * Held beside both lists; nothing here ties it to one of them.
     */
    private String totalPage;
    /**
     * A separate list; nothing here merges it with dataList or removes duplicates.
     */
    private ArrayList<Goods> recommendList;//推荐商品
    private ArrayList<Goods> dataList;//全部商品

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getShopName() {
        return shopName;
    }

    public String getScore() {
        return score;
    }

    public String getFanCount() {
        return fanCount;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getFpcontentUrl() {
        return fpcontentUrl;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public ArrayList<Goods> getRecommendList() {
        return recommendList;
    }

    public ArrayList<Goods> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        // Both lists print through each Goods element's own toString.
        return "MerchantInforRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", shopName='" + shopName + '\'' +
                ", score='" + score + '\'' +
                ", fanCount='" + fanCount + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", fpcontentUrl='" + fpcontentUrl + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", recommendList=" + recommendList +
                ", dataList=" + dataList +
                '}';
    }
}
