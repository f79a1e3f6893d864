/*
 * Asks for one page of a goods item's comments. There is no uid, so any user gets the same page.
 * nowPage is text set by the caller.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for goodsComment: the comments on goods id, by page.
 */
public class GoodsCommentRequest extends BaseRequest {
    private String cmd = "goodsComment";
    private String id;
    private String nowPage;

    public void setId(String id) {
        this.id = id;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "GoodsCommentRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
