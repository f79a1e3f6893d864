/*
 * Reply to placing a points-exchange order, adding to the usual result code and note the id of the
 * order just created; like the other fields it is a String that no method here sets, so it is null
 * when the reply lacks it.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 积分兑换下单返回
 */
public class ScoreChangeRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String orderId;//积分订单ID

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "ScoreChangeRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
