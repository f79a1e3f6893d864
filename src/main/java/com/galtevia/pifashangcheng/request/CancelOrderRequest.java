/*
 * Needs only the order id and the reason id, and has no uid field, so the order is named by id
 * alone. toString shows both values next to cmd.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for cancelOrder: the order id and the chosen reason id.
 */
public class CancelOrderRequest extends BaseRequest {
    private String cmd = "cancelOrder";
    private String id;
    private String reasonId;

    public void setId(String id) {
        this.id = id;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    @Override
    public String toString() {
        return "CancelOrderRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                ", reasonId='" + reasonId + '\'' +
                '}';
    }
}
