/*
 * Holds the reply to deleting a delivery address: a result string plus a note explaining it, each
 * exposed by a getter.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 删除收货地址返回
 */
public class DeleteAddressRespond extends BaseRespond {
    /**
     * No setter exists, so this stays null until the object is filled from outside this class.
     */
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
        return "DeleteAddressRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
