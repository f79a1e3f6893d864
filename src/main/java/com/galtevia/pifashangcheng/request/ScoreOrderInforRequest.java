/*
 * Requests the details of a single points order. cmd is fixed to scoreOrderInfor, and orderId is
 * the only value a caller sets.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for scoreOrderInfor: the details of points order orderId.
 */
public class ScoreOrderInforRequest extends BaseRequest {
    private String cmd = "scoreOrderInfor";
    /**
     * Stays null until setOrderId is called.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "ScoreOrderInforRequest{" +
                "cmd='" + cmd + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
