// Stand-in for BeeCloud's BCPayResult: how a payment ended ("SUCCESS", "CANCEL", "FAIL", ...).
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    /**
     * Only the failure result is defined here, while BeeCloud's class also has constants for other
     * outcomes, such as RESULT_SUCCESS and RESULT_CANCEL.
     */
    public static final String RESULT_FAIL = "FAIL";

    private final String result;
    private final int errCode;
    private final String errMsg;
    private final String detailInfo;

    public BCPayResult(String result, int errCode, String errMsg, String detailInfo) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }
}
