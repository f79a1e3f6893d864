/*
 * Reply to an SMS code request, carrying result code, note and the code field; all three are
 * Strings no method here assigns.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 获取短信验证码返回
 */
public class VerifyCodeRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Kept as text, so a code with leading zeros such as "0123" survives intact.
     */
    private String code;//验证码

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "VerifyCodeRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
