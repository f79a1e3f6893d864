package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for orderReason: the reasons to pick from; type "0" cancel, "1" refund.
 */
public class OrderReasonRequest extends BaseRequest {
    private String cmd = "orderReason";
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OrderReasonRequest{" +
                "cmd='" + cmd + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
