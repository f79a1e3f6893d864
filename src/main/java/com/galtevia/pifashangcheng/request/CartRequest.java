package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for cart: the user's cart, asked by uid.
 */
public class CartRequest extends BaseRequest {
    private String cmd = "cart";
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "CartRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
