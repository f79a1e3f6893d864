/*
 * Converts app request and respond objects to and from JSON through one shared Gson instance.
 */
package com.galtevia.pifashangcheng.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * json 与请求、返回对象互转
 */
public class JSONUtils {
    private static final Gson gson = new Gson();

    private JSONUtils() {}

    public static String parseJSON(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败返回 null, 调用处据此提示网络错误
     */
    public static <T> T parseJSON(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            // Malformed text such as an HTML page gives null instead of an exception, so callers
            // must check the result before using it.
            return null;
        }
    }
}
