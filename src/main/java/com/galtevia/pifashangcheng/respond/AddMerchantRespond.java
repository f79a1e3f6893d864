/*
 * Holds the reply to a merchant application: result and its note, plus margin, balance and
 * orderNum for the payment that follows. Every field is a string with only a getter, so nothing
 * here parses the amounts.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 商家入驻返回: 入驻后需支付保证金, 带回保证金、余额和订单号
 */
public class AddMerchantRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Kept as text, so a value such as "100.00" must be parsed before any arithmetic.
     */
    private String margin;//保证金
    private String balance;//余额
    private String orderNum;//订单号

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getMargin() {
        return margin;
    }

    public String getBalance() {
        return balance;
    }

    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public String toString() {
        return "AddMerchantRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", margin='" + margin + '\'' +
                ", balance='" + balance + '\'' +
                ", orderNum='" + orderNum + '\'' +
                '}';
    }
}
