package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for balance: the user's balance, asked by uid.
 */
public class BalanceRequest extends BaseRequest {
    private String cmd = "balance";
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "BalanceRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
