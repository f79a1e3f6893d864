/*
 * Holds the reply to removing goods from the cart: a result and its note, read through getters and
 * printed by toString.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 删除购物车商品返回
 */
public class DeleteCartRespond extends BaseRespond {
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
        // Null fields print as null, not as empty text.
        return "DeleteCartRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
