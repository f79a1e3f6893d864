/*
 * Asks for a goods item's details. The uid goes with it, so the reply can depend on who is asking.
 * Both values are strings set by the caller.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for goodsInfor: the details of goods id for the user.
 */
public class GoodsInforRequest extends BaseRequest {
    private String cmd = "goodsInfor";
    private String uid;
    private String id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "GoodsInforRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
