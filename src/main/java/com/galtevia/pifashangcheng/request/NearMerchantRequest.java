/*
 * Collects a nearby-shop query: the fixed nearMerchant command plus uid, a position string, a type
 * and a page. Each is set by its own setter, in any order.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for nearMerchant: shops near lngAndLat, by type and page.
 */
public class NearMerchantRequest extends BaseRequest {
    private String cmd = "nearMerchant";
    private String uid;
    /**
     * Longitude and latitude travel together in one string; this class does not split, parse or
     * check it.
     */
    private String lngAndLat;
    private String type;
    private String nowPage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLngAndLat(String lngAndLat) {
        this.lngAndLat = lngAndLat;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "NearMerchantRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", lngAndLat='" + lngAndLat + '\'' +
                ", type='" + type + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
