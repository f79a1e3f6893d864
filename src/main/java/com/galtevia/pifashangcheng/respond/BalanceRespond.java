/*
 * Carries a balance query reply: result, its note, and the balance as a string. Each is exposed
 * only through a getter and is null if never filled.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 余额查询返回
 */
public class BalanceRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Not parsed here, so any arithmetic needs a conversion first.
     */
    private String balance;//余额

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "BalanceRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}
