/*
 * Holds the reply to claiming a merchant coupon: a result string and its explanatory note.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 领取商家优惠券返回
 */
public class GetMerchantTicketRespond extends BaseRespond {
    /**
     * Kept as a string; it is not turned into a boolean or code here.
     */
    private String result;
    private String resultNote;//结果说明

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    @Override
    public String toString() {
        return "GetMerchantTicketRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
