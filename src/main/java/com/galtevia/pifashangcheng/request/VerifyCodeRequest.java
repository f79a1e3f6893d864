/*
 * Carries the fixed verifyCode command and one phone number. The number is not checked for format
 * or length here.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for verifyCode: sends a verification code to phone.
 */
public class VerifyCodeRequest extends BaseRequest {
    private String cmd = "verifyCode";
    /**
     * Null until setPhone is called.
     */
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "VerifyCodeRequest{" +
                "cmd='" + cmd + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
