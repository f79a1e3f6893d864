package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for secondClazz: the second-level categories under first-level category id.
 */
public class SecondClazzRequest extends BaseRequest {
    private String cmd = "secondClazz";
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "SecondClazzRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
