/*
 * Carries the reply to creating a top-up order: result, its note, the order number and the amount
 * to pay. All four are strings with only getters.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 充值下单返回
 */
public class ChargeRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String orderNum;//订单号
    /**
     * Held as text, so a value like "50.00" is returned unchanged and never rounded here.
     */
    private String payMoney;//支付金额

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPayMoney() {
        return payMoney;
    }

    @Override
    public String toString() {
        return "ChargeRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", payMoney='" + payMoney + '\'' +
                '}';
    }
}
