/*
 * Built by setters only, with cmd set by its field initializer. Every other field stays null until
 * its setter runs, and toString prints the lot, with any unset field shown as 'null'.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for balancePay: pays order orderNum from the balance; payMoney is formatted "0.00".
 */
public class BalancePayRequest extends BaseRequest {
    private String cmd = "balancePay";
    private String uid;
    private String orderNum;
    /**
     * This is text, not a number; the caller formats it first, for example 12.5 becomes "12.50".
     */
    private String payMoney;
    private String type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BalancePayRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
