/*
 * Carries only the address id besides cmd, with no uid. The id alone names the address to remove.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for deleteAddress: deletes address id.
 */
public class DeleteAddressRequest extends BaseRequest {
    private String cmd = "deleteAddress";
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DeleteAddressRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
