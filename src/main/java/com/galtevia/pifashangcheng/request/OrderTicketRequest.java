/*
 * Asks which of a shop's coupons fit an order total. cmd is fixed to orderTicket, and uid, shopId
 * and money are set separately.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for orderTicket: the coupons of shop shopId usable for an order of money.
 */
public class OrderTicketRequest extends BaseRequest {
    private String cmd = "orderTicket";
    private String uid;
    private String shopId;
    /**
     * The amount is kept as a string, so this class does no rounding, parsing or range check;
     * "12.50" is stored exactly as written.
     */
    private String money;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "OrderTicketRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", shopId='" + shopId + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
