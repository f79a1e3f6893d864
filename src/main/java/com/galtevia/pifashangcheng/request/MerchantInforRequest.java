/*
 * Carries the merchantInfor query. cmd is fixed when the object is created and has no setter. uid,
 * shopId and nowPage are each set through their own setter and stay null if skipped.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for merchantInfor: the details of shop shopId, by page.
 */
public class MerchantInforRequest extends BaseRequest {
    /**
     * No setter exists, so every instance sends the same command string.
     */
    private String cmd = "merchantInfor";
    private String uid;
    private String shopId;
    private String nowPage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "MerchantInforRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", shopId='" + shopId + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
