/*
 * Bundles the fixed messageHistory command with uid and nowPage. Both are plain strings set
 * separately, and nothing here checks that the page is numeric or positive.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for messageHistory: the user's messages, by page.
 */
public class MessageHistoryRequest extends BaseRequest {
    /**
     * Fixed when the field is initialized; no setter can change it.
     */
    private String cmd = "messageHistory";
    private String uid;
    private String nowPage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "MessageHistoryRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
