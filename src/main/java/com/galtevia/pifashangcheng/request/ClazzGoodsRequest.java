/*
 * Asks for one page of one category's goods. There is no uid, so the request is the same for every
 * user. nowPage is sent as text, so the caller turns its page counter into a string, for example
 * page 2 as "2".
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for clazzGoods: goods of the second-level category sjCategoryId, by type and page.
 */
public class ClazzGoodsRequest extends BaseRequest {
    private String cmd = "clazzGoods";
    private String sjCategoryId;
    private String type;
    private String nowPage;

    public void setSjCategoryId(String sjCategoryId) {
        this.sjCategoryId = sjCategoryId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "ClazzGoodsRequest{" +
                "cmd='" + cmd + '\'' +
                ", sjCategoryId='" + sjCategoryId + '\'' +
                ", type='" + type + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
