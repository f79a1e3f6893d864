/*
 * Asks for one page of home data. uid and nowPage are both optional in this class; either one
 * stays null if its setter is not called.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for home: the home page data, by page.
 */
public class HomeRequest extends BaseRequest {
    private String cmd = "home";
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
        return "HomeRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
