/*
 * Detail of one points order: order number and time, the redeemed product's name, image, points
 * and quantity, and the receiver plus delivery data. Every value, numbers and times included, is a
 * String with no setter, so display code shows or parses it itself and must allow for null.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 积分订单详情返回
 */
public class ScoreOrderInforRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String orderNum;//订单号
    /**
     * Order time kept as the raw text received; no parsing or time zone handling is done here.
     */
    private String adtime;//下单时间
    private String name;//商品名称
    private String image;//商品图片
    /**
     * Points and quantity are Strings; any total such as points times quantity must be computed by
     * the caller after parsing, e.g. "200" and "3" give 600.
     */
    private String integral;//积分
    private String count;//数量
    private String receiverName;//收货人
    private String receiverTel;//收货电话
    private String receiverAddr;//收货地址
    private String label;//地址标签
    /**
     * Delivery method and time are both free text as received; neither is checked against a fixed
     * set here.
     */
    private String psMethod;//配送方式
    private String psTime;//配送时间

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAdtime() {
        return adtime;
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

    public String getCount() {
        return count;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public String getLabel() {
        return label;
    }

    public String getPsMethod() {
        return psMethod;
    }

    public String getPsTime() {
        return psTime;
    }

    @Override
    public String toString() {
        return "ScoreOrderInforRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", adtime='" + adtime + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", integral='" + integral + '\'' +
                ", count='" + count + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", receiverTel='" + receiverTel + '\'' +
                ", receiverAddr='" + receiverAddr + '\'' +
                ", label='" + label + '\'' +
                ", psMethod='" + psMethod + '\'' +
                ", psTime='" + psTime + '\'' +
                '}';
    }
}
