/*
 * Carries two separate amounts for one top-up, the credited money and the charged payMoney.
 * Nothing in this class links or compares the two, so keeping them consistent is up to the caller.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for charge: a top-up of money, paying payMoney.
 */
public class ChargeRequest extends BaseRequest {
    private String cmd = "charge";
    private String uid;
    private String money;
    private String payMoney;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    @Override
    public String toString() {
        return "ChargeRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", money='" + money + '\'' +
                ", payMoney='" + payMoney + '\'' +
                '}';
    }
}
