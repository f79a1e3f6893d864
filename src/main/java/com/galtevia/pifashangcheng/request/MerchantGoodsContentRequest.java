/*
 * Carries shopId, cid and nowPage, all Strings, for the shopAllProductList command. cmd defaults
 * to that name, and the other fields stay null until set.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

public class MerchantGoodsContentRequest extends BaseRequest {
    private String cmd = "shopAllProductList";
    private String shopId;
    private String cid;
    /**
     * The page number is kept as text, so a caller converts an int first; for example,
     * String.valueOf(2) gives "2". This class does not fix which number the first page uses.
     */
    private String nowPage;

    public MerchantGoodsContentRequest() {
    }

    /**
     * Arguments follow field order after cmd. The first argument replaces "shopAllProductList", so
     * null there leaves cmd null.
     */
    public MerchantGoodsContentRequest(String cmd, String shopId, String cid, String nowPage) {
        this.cmd = cmd;
        this.shopId = shopId;
        this.cid = cid;
        this.nowPage = nowPage;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNowPage() {
        return nowPage;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "MerchantGoodsContentRequest{" +
                "cmd='" + cmd + '\'' +
                ", shopId='" + shopId + '\'' +
                ", cid='" + cid + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
