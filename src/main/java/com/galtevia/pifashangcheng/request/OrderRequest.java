/*
 * Lists the user's orders for one type and page. cmd is fixed to order, and uid, type and nowPage
 * are independent strings filled by setters.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for order: the user's orders of one type, by page.
 */
public class OrderRequest extends BaseRequest {
    private String cmd = "order";
    private String uid;
    /**
     * No meaning for the type values is defined here; the string is stored untouched.
     */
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
        return "OrderRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
