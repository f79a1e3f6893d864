package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for bindPhone: the new mobile with its verification code (the field name
 * verificatioCode is as the caller spells it).
 */
public class BindPhoneRequest extends BaseRequest {
    private String cmd = "bindPhone";
    private String uid;
    private String type;
    private String mobile;
    private String verificatioCode;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerificatioCode(String verificatioCode) {
        this.verificatioCode = verificatioCode;
    }

    @Override
    public String toString() {
        return "BindPhoneRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", mobile='" + mobile + '\'' +
                ", verificatioCode='" + verificatioCode + '\'' +
                '}';
    }
}
