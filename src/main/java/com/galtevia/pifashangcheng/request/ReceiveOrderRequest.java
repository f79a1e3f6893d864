package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for receiveOrder: confirms that order id was received.
 */
public class ReceiveOrderRequest extends BaseRequest {
    private String cmd = "receiveOrder";
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ReceiveOrderRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
