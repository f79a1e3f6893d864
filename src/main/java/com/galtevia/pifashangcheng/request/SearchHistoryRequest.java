/*
 * Sends the fixed searchHistory command with the user's uid, the only field a caller can set.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for searchHistory: the user's past searches.
 */
public class SearchHistoryRequest extends BaseRequest {
    private String cmd = "searchHistory";
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * If uid was never set, the output reads uid='null'.
     */
    @Override
    public String toString() {
        return "SearchHistoryRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
