/*
 * Asks for one page of points goods with the fixed scoreMerchant command and also carries uid.
 * Both setters simply store their argument.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for scoreMerchant: the points goods, by page.
 */
public class ScoreMerchantRequest extends BaseRequest {
    private String cmd = "scoreMerchant";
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
        // Each field is quoted, so unset ones read 'null'.
        return "ScoreMerchantRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
