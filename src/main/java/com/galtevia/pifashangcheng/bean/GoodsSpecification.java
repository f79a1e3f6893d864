/*
 * Holds one goods specification in an order. Fields that come with the order have getters only,
 * while note, starCount and imageArrayList have setters for review input. It is Serializable so it
 * can be put into an Intent.
 */
package com.galtevia.pifashangcheng.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单里的商品规格; starCount、note、imageArrayList 是评价时本地填写的
 */
public class GoodsSpecification implements Serializable {
    private String ggId;
    private String ggName;
    private String ggImage;
    private String productId;
    private String productName;
    private String price;
    private String count;
    private String note;
    /**
     * starCount is 0 until it is set.
     */
    private int starCount;
    /**
     * imageArrayList is null until it is set. The getter returns the list itself, so edits to it
     * change this object.
     */
    private ArrayList<String> imageArrayList;

    public String getGgId() {
        return ggId;
    }

    public String getGgName() {
        return ggName;
    }

    public String getGgImage() {
        return ggImage;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public ArrayList<String> getImageArrayList() {
        return imageArrayList;
    }

    public void setImageArrayList(ArrayList<String> imageArrayList) {
        this.imageArrayList = imageArrayList;
    }
}
