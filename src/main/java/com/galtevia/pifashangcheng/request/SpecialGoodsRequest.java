/*
 * Requests one page of special goods under the fixed specialGoods command. It carries uid and
 * nowPage, plain strings that stay null unless set.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for specialGoods: the special goods, by page.
 */
public class SpecialGoodsRequest extends BaseRequest {
    /**
     * Has no setter, so it cannot be changed on any instance.
     */
    private String cmd = "specialGoods";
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
        return "SpecialGoodsRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
