/*
 * Pages through the user's points orders with the fixed scoreOrder command. uid and nowPage are
 * set by their setters, in any order.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for scoreOrder: the user's points orders, by page.
 */
public class ScoreOrderRequest extends BaseRequest {
    private String cmd = "scoreOrder";
    private String uid;
    /**
     * Kept as text; no page arithmetic or bounds check happens here.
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
        return "ScoreOrderRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
