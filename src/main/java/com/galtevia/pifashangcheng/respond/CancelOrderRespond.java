/*
 * Reports the outcome of cancelling an order as result and resultNote, both plain strings with
 * getters and no setters.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 取消订单返回
 */
public class CancelOrderRespond extends BaseRespond {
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
        return "CancelOrderRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
