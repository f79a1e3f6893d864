/*
 * Holds the reply to setting a default delivery address: a result string and a note explaining it,
 * read through getters and printed by toString.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 设置默认地址返回
 */
public class DefaultAddressRespond extends BaseRespond {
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
        // Null fields print as the word null rather than failing.
        return "DefaultAddressRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
