/*
 * Requests one page of the user's points records under the fixed scoreHistory command. uid and
 * nowPage are set separately and default to null.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for scoreHistory: the user's points records, by page.
 */
public class ScoreHistoryRequest extends BaseRequest {
    private String cmd = "scoreHistory";
    private String uid;
    /**
     * Any string is accepted, so "0" or "abc" is stored as it is.
     */
    private String nowPage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "ScoreHistoryRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
