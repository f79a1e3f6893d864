/*
 * Asks for one page of the users that one user invited. uid names the inviter, and nowPage is a
 * string page number set by the caller.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for invitationHistory: the users this user invited, by page.
 */
public class InvitationHistoryRequest extends BaseRequest {
    private String cmd = "invitationHistory";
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
        return "InvitationHistoryRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
