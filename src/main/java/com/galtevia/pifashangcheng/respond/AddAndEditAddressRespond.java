/*
 * Holds the outcome of adding or editing an address as two strings, result and resultNote. No code
 * here assigns them, so a fresh instance returns null from both getters.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 新增/编辑收货地址返回
 */
public class AddAndEditAddressRespond extends BaseRespond {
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
        return "AddAndEditAddressRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
