// Stand-in for the Umeng share SDK's PlatformConfig: the platform keys are not needed here.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
