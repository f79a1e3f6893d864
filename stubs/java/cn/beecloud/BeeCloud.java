// Stand-in for BeeCloud's BeeCloud: the app keys are not needed here.
package cn.beecloud;

public class BeeCloud {

    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
