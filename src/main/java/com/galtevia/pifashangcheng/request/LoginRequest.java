/*
 * Carries one phone login: phone, password, and token, next to the fixed cmd. The password arrives
 * already hashed by the caller. toString prints all three fields as they were set.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for login: phone and MD5 password; token is the push registration id.
 */
public class LoginRequest extends BaseRequest {
    private String cmd = "login";
    private String phone;
    private String password;
    private String token;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "cmd='" + cmd + '\'' +
                ", phone='" + phone + '\'' +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
