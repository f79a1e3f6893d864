package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for orderAddress: the address an order is sent to, asked by uid.
 */
public class OrderAddressRequest extends BaseRequest {
    private String cmd = "orderAddress";
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "OrderAddressRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
