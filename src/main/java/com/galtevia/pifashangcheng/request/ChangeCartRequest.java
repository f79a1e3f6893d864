package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for changeCart: the new count of one cart entry (cardId holds the cart id).
 */
public class ChangeCartRequest extends BaseRequest {
    private String cmd = "changeCart";
    private String cardId;
    private String count;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "ChangeCartRequest{" +
                "cmd='" + cmd + '\'' +
                ", cardId='" + cardId + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
