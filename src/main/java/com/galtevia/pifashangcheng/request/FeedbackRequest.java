/*
 * Sends one feedback message: uid, a type, and the content. Each is set by its own setter, and any
 * that is not set is sent as null.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for feedback: the text the user wrote.
 */
public class FeedbackRequest extends BaseRequest {
    private String cmd = "feedback";
    private String uid;
    private String type;
    private String content;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FeedbackRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
