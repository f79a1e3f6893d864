package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for chargeSetMenu: the top-up choices; it sends only cmd.
 */
public class ChargeSetMenuRequest extends BaseRequest {
    private String cmd = "chargeSetMenu";

    @Override
    public String toString() {
        return "ChargeSetMenuRequest{" +
                "cmd='" + cmd + '\'' +
                '}';
    }
}
