package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for merchantClazz: the shop categories; it sends only cmd.
 */
public class MerchantClazzRequest extends BaseRequest {
    private String cmd = "merchantClazz";

    @Override
    public String toString() {
        return "MerchantClazzRequest{" +
                "cmd='" + cmd + '\'' +
                '}';
    }
}
