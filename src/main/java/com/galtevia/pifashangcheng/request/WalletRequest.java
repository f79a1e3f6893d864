/*
 * Asks for one page of the user's wallet records under the fixed wallet command. uid and nowPage
 * are set by plain setters.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for wallet: the user's wallet records, by page.
 */
public class WalletRequest extends BaseRequest {
    private String cmd = "wallet";
    private String uid;
    /**
     * Any string is accepted, and the field is null if setNowPage is never called.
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
        return "WalletRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
