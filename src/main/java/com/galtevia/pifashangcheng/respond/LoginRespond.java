/*
 * Carries the reply to a password login: result and note, the user id, the user's status and the
 * ryToken, each a string with a getter and shown in toString.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 登录返回
 */
public class LoginRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Stays null if the reply omitted it; no default is set here.
     */
    private String uid;//用户ID
    private String status;//用户状态
    private String ryToken;//融云token

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getUid() {
        return uid;
    }

    public String getStatus() {
        return status;
    }

    public String getRyToken() {
        return ryToken;
    }

    @Override
    public String toString() {
        return "LoginRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", uid='" + uid + '\'' +
                ", status='" + status + '\'' +
                ", ryToken='" + ryToken + '\'' +
                '}';
    }
}
