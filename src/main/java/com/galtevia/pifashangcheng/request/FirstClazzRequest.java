package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for firstClazz: the first-level categories; it sends only cmd.
 */
public class FirstClazzRequest extends BaseRequest {
    private String cmd = "firstClazz";

    @Override
    public String toString() {
        return "FirstClazzRequest{" +
                "cmd='" + cmd + '\'' +
                '}';
    }
}
