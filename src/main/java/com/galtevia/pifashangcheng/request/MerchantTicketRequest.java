/*
 * Holds the merchantTicket query for one shop's coupons. cmd is fixed, while uid, shopId and
 * nowPage come from their setters and stay null if never set.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for merchantTicket: the coupons of shop shopId, by page.
 */
public class MerchantTicketRequest extends BaseRequest {
    private String cmd = "merchantTicket";
    private String uid;
    private String shopId;
    private String nowPage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    /**
     * An unset field prints as 'null' inside quotes, for example shopId='null', so the string
     * shows which setter was missed.
     */
    @Override
    public String toString() {
        return "MerchantTicketRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", shopId='" + shopId + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
