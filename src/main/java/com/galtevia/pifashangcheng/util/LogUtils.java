/*
 * Wraps Log.e so that long messages are split into consecutive chunks instead of one oversized
 * entry.
 */
package com.galtevia.pifashangcheng.util;

import android.util.Log;

public class LogUtils {

    //打印日志控制
    private static boolean enableLog = true;

    private LogUtils() {

    }

    //分段调用Log.e打印
    public static void e(String tag, String msg) {
        if (enableLog) {
            //并且分段打印log，保证日志文件的log不会丢失
            int max_str_length = 2001 - tag.length();
            //超过最大长度时
            while (msg.length() > max_str_length) {
                Log.e(tag, msg.substring(0, max_str_length));
                msg = msg.substring(max_str_length);
            }
            //剩余部分
            Log.e(tag, msg);
        }
    }


}
