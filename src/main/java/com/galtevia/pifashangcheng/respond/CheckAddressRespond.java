/*
 * Holds the reply to an address check: the result status and note, plus an isFwn flag, all kept as
 * strings with getters, setters and a toString that lists every field.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 地址检查返回
 */
public class CheckAddressRespond extends BaseRespond {

    private String result;
    private String resultNote;
    /**
     * Stored exactly as received; nothing in this class interprets its value.
     */
    private String isFwn;

    /**
     * Leaves every field null until the setters fill them.
     */
    public CheckAddressRespond() {
    }

    public CheckAddressRespond(String result, String resultNote, String isFwn) {
        this.result = result;
        this.resultNote = resultNote;
        this.isFwn = isFwn;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public String getIsFwn() {
        return isFwn;
    }

    public void setIsFwn(String isFwn) {
        this.isFwn = isFwn;
    }

    @Override
    public String toString() {
        return "CheckAddressRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", isFwn='" + isFwn + '\'' +
                '}';
    }
}
