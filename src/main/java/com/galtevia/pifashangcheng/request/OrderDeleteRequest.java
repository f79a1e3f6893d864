/*
 * Names one order to delete by orderId under the fixed orderDelete command. The class has no
 * getters, so toString is its only read-out.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for orderDelete: deletes order orderId.
 */
public class OrderDeleteRequest extends BaseRequest {
    private String cmd = "orderDelete";
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "OrderDeleteRequest{" +
                "cmd='" + cmd + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
