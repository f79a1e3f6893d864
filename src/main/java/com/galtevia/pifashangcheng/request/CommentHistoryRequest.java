/*
 * Asks for one page of a user's comment history. uid and nowPage are the only inputs besides the
 * fixed cmd. The page is given as text, set by the caller.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for commentHistory: the user's comments, by page.
 */
public class CommentHistoryRequest extends BaseRequest {
    private String cmd = "commentHistory";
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
        return "CommentHistoryRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
