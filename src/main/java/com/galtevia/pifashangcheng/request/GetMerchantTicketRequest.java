/*
 * Claims one coupon for one user: uid plus couponId, next to the fixed cmd. Both are plain strings
 * set by the caller.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for getMerchantTicket: takes the shop's coupon couponId for the user.
 */
public class GetMerchantTicketRequest extends BaseRequest {
    private String cmd = "getMerchantTicket";
    private String uid;
    private String couponId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    @Override
    public String toString() {
        return "GetMerchantTicketRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", couponId='" + couponId + '\'' +
                '}';
    }
}
