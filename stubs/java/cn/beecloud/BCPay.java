// Stand-in for BeeCloud's BCPay: no payment app is installed here, so WeChat counts as missing
// and every payment request is answered "FAIL" (error -12, app not installed) through the
// callback on the main thread; nothing is ever paid.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {
    private static final BCPay INSTANCE = new BCPay();

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public String buyerId;
        public Integer billTotalFee;
        public String billNum;
        public Map<String, String> optional;

        @Override
        public String toString() {
            return "PayParams{channelType=" + channelType + ", billTitle=" + billTitle + ", buyerId=" + buyerId
                    + ", billTotalFee=" + billTotalFee + ", billNum=" + billNum + ", optional=" + optional + '}';
        }
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    /** Returns null when set up, as here, or the reason it failed. */
    public static String initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public void reqPaymentAsync(PayParams params, final BCCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(BCPayResult.RESULT_FAIL, -12, "APP_NOT_INSTALLED", "未安装支付客户端"));
            }
        });
    }
}
