/*
 * Hands out one process-wide SharedPreferences, created by the first call that passes a non-null
 * name and a mode other than -1.
 */
package com.galtevia.pifashangcheng.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private static SharedPreferences sharedPreferences = null;

	public static SharedPreferences getIntense(Context context, String fileName, int fileType) {
		// Once set, later calls get the cached instance whatever name or mode they pass.
		if (sharedPreferences == null && fileName!=null && fileType != -1) {
			sharedPreferences = context.getSharedPreferences(fileName, fileType);
		}
		return sharedPreferences;
	}
}
