/*
 * Reads the app's own versionName from the package manager, falling back to an empty text when the
 * package cannot be found.
 */
package com.galtevia.pifashangcheng.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {
    private AppUtils() {}

    /**
     * 当前版本名, 取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: only the basic package info is needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
