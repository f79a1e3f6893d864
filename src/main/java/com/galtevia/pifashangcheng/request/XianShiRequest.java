/*
 * Requests one page of time-limited goods with the fixed xianShi command. nowPage is the only
 * settable value, and the class has no uid field.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for xianShi: the time-limited goods, by page.
 */
public class XianShiRequest extends BaseRequest {
    private String cmd = "xianShi";
    /**
     * Null until setNowPage runs.
     */
    private String nowPage;

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "XianShiRequest{" +
                "cmd='" + cmd + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
