/*
 * Sends the fixed messageUpdate command with one message id; the id is a raw string and is not
 * checked here.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for messageUpdate: marks message id as read.
 */
public class MessageUpdateRequest extends BaseRequest {
    private String cmd = "messageUpdate";
    /**
     * Null until setId runs, and toString then shows id='null'.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "MessageUpdateRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
