/*
 * Reads the login state kept in the preferences file named by R.string.config: a user id under
 * uid, a login time in milliseconds under loginTimestamp, and a status under userState. A login is
 * valid while uid is non-empty and no more than 30 whole days have passed since loginTimestamp.
 * checkLogin acts on a failed test by going back from the current screen and opening
 * LoginActivity, while isLogin and isFreezed only report the result.
 */
package com.galtevia.pifashangcheng.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.LoginActivity;
import com.galtevia.pifashangcheng.base.BaseActivity;

/**
 * 用户是否登录以及是否被冻结
 */
public class UserStateUtils {

    /**
     * 私有构造函数
     */
    private UserStateUtils() {}

    public static void checkLogin(Context context){
        SharedPreferences sharedPreferences;
        // The preferences come from the instance cached by SharedPreferencesUtils, so they belong
        // to whichever file was first requested there.
        sharedPreferences = SharedPreferencesUtils.getIntense(context, context.getString(R.string.config), Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("uid", null);
        long loginTimestamp = sharedPreferences.getLong("loginTimestamp", -1);
        // Integer division truncates to whole days, so 30 days and 23 hours still passes while 31
        // days fails; a missing timestamp reads as -1, making the gap the whole time since the
        // epoch, which fails. context must be a BaseActivity or the cast throws.
        if (TextUtils.isEmpty(userID) || ((System.currentTimeMillis() - loginTimestamp) / 1000 / 60 / 60 / 24) > 30) {
            //若用户ID为null或登录时间戳与当前时间相差超过30日，说明用户未登录过
            ((BaseActivity) context).onBackPressed();
            Toast.makeText(context, R.string.gotoLogin, Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(context, LoginActivity.class);
            context.startActivity(loginIntent);
        }
    }

    public static boolean isLogin(Context context) {
        SharedPreferences sharedPreferences;
        sharedPreferences = SharedPreferencesUtils.getIntense(context, context.getString(R.string.config), Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("uid", null);
        long loginTimestamp = sharedPreferences.getLong("loginTimestamp", -1);
        Log.e("[isLogin]", "[userID]" + userID);
        Log.e("[isLogin]", "[loginTimestamp]" + loginTimestamp);
        // Same test as checkLogin, returned instead of acted on.
        return !(TextUtils.isEmpty(userID) || ((System.currentTimeMillis() - loginTimestamp) / 1000 / 60 / 60 / 24) > 30);
    }

    public static boolean isFreezed(Context context) {
        SharedPreferences sharedPreferences;
        sharedPreferences = SharedPreferencesUtils.getIntense(context, context.getString(R.string.config), Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("uid", null);
        String userState = sharedPreferences.getString("userState", null);
        long loginTimestamp = sharedPreferences.getLong("loginTimestamp", -1);
        Log.e("[isFreezed]", "[userID]" + userID);
        Log.e("[isFreezed]", "[userState]" + userState);
        Log.e("[isFreezed]", "[loginTimestamp]" + loginTimestamp);
        Log.e("[isFreezed]", "[isFreezed]" + (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userState) || "0".equals(userState) || ((System.currentTimeMillis() - loginTimestamp) / 1000 / 60 / 60 / 24) > 30));
        // True when the login test fails or userState is empty or 0, so a logged-out user also
        // counts as frozen.
        return TextUtils.isEmpty(userID) || TextUtils.isEmpty(userState) || "0".equals(userState) || ((System.currentTimeMillis() - loginTimestamp) / 1000 / 60 / 60 / 24) > 30;
    }
}
