/*
 * Holds the reply to a purchase request: the result status and note, plus the order number and the
 * total amount to pay, all as strings with getters, setters and a toString that lists every field.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 购买商品返回
 */
public class BuyGoodsRespond extends BaseRespond {

    private String result;
    private String resultNote;
    /**
     * The order number and total payable are stored as returned; totalPayMoney is text, so any
     * arithmetic means the caller has to parse it first.
     */
    private String orderNum;
    private String totalPayMoney;

    /**
     * Leaves every field null until the setters fill them.
     */
    public BuyGoodsRespond() {
    }

    public BuyGoodsRespond(String result, String resultNote, String orderNum, String totalPayMoney) {
        this.result = result;
        this.resultNote = resultNote;
        this.orderNum = orderNum;
        this.totalPayMoney = totalPayMoney;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTotalPayMoney() {
        return totalPayMoney;
    }

    public void setTotalPayMoney(String totalPayMoney) {
        this.totalPayMoney = totalPayMoney;
    }

    @Override
    public String toString() {
        return "BuyGoodsRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", totalPayMoney='" + totalPayMoney + '\'' +
                '}';
    }
}
