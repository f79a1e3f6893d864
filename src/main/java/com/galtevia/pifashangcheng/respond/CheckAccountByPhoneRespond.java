/*
 * Carries the reply to an account lookup by phone: result, its note, and isHas, which tells
 * whether an account exists.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 按手机号检查账号是否存在的返回
 */
public class CheckAccountByPhoneRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * A string, not a boolean, so callers must compare its text; this class defines no values for
     * it.
     */
    private String isHas;//是否已有账号

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getIsHas() {
        return isHas;
    }

    @Override
    public String toString() {
        return "CheckAccountByPhoneRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", isHas='" + isHas + '\'' +
                '}';
    }
}
