/*
 * Carries only the address id besides cmd, with no uid. The address alone decides which default is
 * changed.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for defaultAddress: makes address id the default.
 */
public class DefaultAddressRequest extends BaseRequest {
    private String cmd = "defaultAddress";
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DefaultAddressRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
