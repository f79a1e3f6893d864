package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for scoreGoods: the details of points goods id.
 */
public class ScoreGoodsRequest extends BaseRequest {
    private String cmd = "scoreGoods";
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ScoreGoodsRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
