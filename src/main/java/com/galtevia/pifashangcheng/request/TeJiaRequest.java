/*
 * Asks for one page of goods of a given type under the fixed teJia command. Unlike most paged
 * requests here, it has no uid field.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for teJia: the bargain goods of one type, by page.
 */
public class TeJiaRequest extends BaseRequest {
    private String cmd = "teJia";
    /**
     * Stored as given; this class gives no meaning to its values.
     */
    private String type;
    private String nowPage;

    public void setType(String type) {
        this.type = type;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "TeJiaRequest{" +
                "cmd='" + cmd + '\'' +
                ", type='" + type + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
