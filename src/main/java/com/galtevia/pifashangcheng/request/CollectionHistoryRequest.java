/*
 * Asks for one page of a user's collected items. type chooses which kind of item the page holds,
 * and nowPage is a string page number set by the caller. Unset fields stay null.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for collectionHistory: the user's collected goods or shops (type), by page.
 */
public class CollectionHistoryRequest extends BaseRequest {
    private String cmd = "collectionHistory";
    private String uid;
    private String type;
    private String nowPage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "CollectionHistoryRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
