/*
 * Pairs the fixed messageState command with the user's uid, which stays null until setUid is
 * called.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for messageState: whether the user has unread messages.
 */
public class MessageStateRequest extends BaseRequest {
    private String cmd = "messageState";
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Every value is quoted, so a missing uid appears as uid='null'.
     */
    @Override
    public String toString() {
        return "MessageStateRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
