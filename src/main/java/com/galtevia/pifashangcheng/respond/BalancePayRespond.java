/*
 * Carries the outcome of paying from the balance as result and resultNote, read through getters.
 * This class never assigns them, so unset values are null.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 余额支付返回
 */
public class BalancePayRespond extends BaseRespond {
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
        return "BalancePayRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
