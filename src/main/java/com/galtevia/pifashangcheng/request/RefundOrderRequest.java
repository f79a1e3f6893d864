/*
 * Packs a refund: the fixed refundOrder command, the order id, a list of chosen reason ids, a
 * free-text note and a list of image URLs.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

import java.util.ArrayList;

/**
 * Request body for refundOrder: a refund of order id with the chosen reason ids, a note and
 * uploaded image URLs.
 */
public class RefundOrderRequest extends BaseRequest {
    private String cmd = "refundOrder";
    private String id;
    private ArrayList<String> reasonId;
    private String content;
    private ArrayList<String> imageList;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show up
     * in this request; imageList works the same way.
     */
    public void setReasonId(ArrayList<String> reasonId) {
        this.reasonId = reasonId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String toString() {
        // A list prints in brackets, e.g. reasonId=[3, 5], while a null list prints as null
        // without quotes.
        return "RefundOrderRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                ", reasonId=" + reasonId +
                ", content='" + content + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
