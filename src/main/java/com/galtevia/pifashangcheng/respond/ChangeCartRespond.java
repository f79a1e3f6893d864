/*
 * Reports the outcome of changing a cart quantity as result and resultNote. The class only reads
 * them out and does not interpret result.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 修改购物车数量返回
 */
public class ChangeCartRespond extends BaseRespond {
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
        return "ChangeCartRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
