// Stand-in for the Baidu map SDK's initializer: nothing needs setting up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
