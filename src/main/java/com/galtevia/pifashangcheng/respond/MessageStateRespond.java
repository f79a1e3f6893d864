/*
 * Holds the server's answer on whether the user has unread messages: a result code with its note,
 * an unread flag and an unread count. Nothing in the class assigns these fields, so they are null
 * until the object is populated.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 是否有未读消息的返回
 */
public class MessageStateRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String isMessage;//是否有未读消息
    /**
     * Like every field here, the count is kept as text, so a caller that needs a number must parse
     * it first.
     */
    private String messageCount;//未读消息数

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getIsMessage() {
        return isMessage;
    }

    public String getMessageCount() {
        return messageCount;
    }

    @Override
    public String toString() {
        return "MessageStateRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", isMessage='" + isMessage + '\'' +
                ", messageCount='" + messageCount + '\'' +
                '}';
    }
}
