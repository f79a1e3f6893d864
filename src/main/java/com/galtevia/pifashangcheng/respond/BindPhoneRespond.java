/*
 * Reports whether binding a phone number worked, through result and resultNote. Both are read-only
 * here and stay null if never filled.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 绑定手机号返回
 */
public class BindPhoneRespond extends BaseRespond {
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
        return "BindPhoneRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
