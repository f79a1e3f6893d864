/*
 * Asks the findListByShopId command about one shop, identified by shopId. cmd defaults to that
 * name.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

public class MerchantGoodsClazzRequest extends BaseRequest {
    private String cmd = "findListByShopId";
    private String shopId;

    public MerchantGoodsClazzRequest() {
    }

    /**
     * The first argument overrides the default cmd; pass "findListByShopId" to keep the usual
     * command.
     */
    public MerchantGoodsClazzRequest(String cmd, String shopId) {
        this.cmd = cmd;
        this.shopId = shopId;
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

    @Override
    public String toString() {
        return "MerchantGoodsClazzRequest{" +
                "cmd='" + cmd + '\'' +
                ", shopId='" + shopId + '\'' +
                '}';
    }
}
