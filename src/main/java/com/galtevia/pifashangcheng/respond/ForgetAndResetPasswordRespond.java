/*
 * Holds the reply shared by the forgot-password and reset-login-password requests: a result and a
 * note, both strings with getters.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 忘记密码/重置登录密码返回
 */
public class ForgetAndResetPasswordRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    @Override
    public String toString() {
        // Prints only the result and note; this class holds no password data.
        return "ForgetAndResetPasswordRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
