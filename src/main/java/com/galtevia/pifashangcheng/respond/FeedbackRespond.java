/*
 * Holds the reply to submitting feedback, made of a result string and a note that explains it.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 意见反馈返回
 */
public class FeedbackRespond extends BaseRespond {
    /**
     * Returned unparsed; interpreting the value is left to the caller.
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
        return "FeedbackRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
