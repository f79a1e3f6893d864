package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for address: the user's address list, asked by uid.
 */
public class AddressRequest extends BaseRequest {
    private String cmd = "address";
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AddressRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
