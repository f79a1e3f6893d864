/*
 * Asks for one order's details. cmd is fixed to orderInfor, and orderId is stored as given through
 * its setter, without checks.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for orderInfor: the details of order orderId.
 */
public class OrderInforRequest extends BaseRequest {
    private String cmd = "orderInfor";
    /**
     * Null until setOrderId is called.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "OrderInforRequest{" +
                "cmd='" + cmd + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
