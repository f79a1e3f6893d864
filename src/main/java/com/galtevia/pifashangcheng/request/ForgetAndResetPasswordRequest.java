/*
 * Resets a password without a uid: the phone and its code identify the account. The new password
 * is given twice, as password and qrPassword. Nothing in this class compares the two values, so
 * the caller must do that check. toString prints every field.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for forgetAndResetPassword: a new login password for phone, with its verification
 * code.
 */
public class ForgetAndResetPasswordRequest extends BaseRequest {
    private String cmd = "forgetAndResetPassword";
    private String phone;
    private String code;
    private String password;
    private String qrPassword;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQrPassword(String qrPassword) {
        this.qrPassword = qrPassword;
    }

    @Override
    public String toString() {
        return "ForgetAndResetPasswordRequest{" +
                "cmd='" + cmd + '\'' +
                ", phone='" + phone + '\'' +
                ", code='" + code + '\'' +
                ", password='" + password + '\'' +
                ", qrPassword='" + qrPassword + '\'' +
                '}';
    }
}
