/*
 * Reply to setting or changing the payment password, carrying just a result code and its note;
 * neither is assigned by any method of this class, so both may be null.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 设置/修改支付密码返回
 */
public class SetAndChangePasswordRespond extends BaseRespond {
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
        return "SetAndChangePasswordRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
