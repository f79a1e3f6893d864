/*
 * Holds one goods list entry with read-only string fields. Price and sales count are kept as text,
 * so callers format or parse them.
 */
package com.galtevia.pifashangcheng.bean;

/**
 * 商品列表里的商品
 */
public class Goods {
    private String id;
    private String name;
    private String price;
    private String saleNum;
    private String fmImage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getFmImage() {
        return fmImage;
    }
}
