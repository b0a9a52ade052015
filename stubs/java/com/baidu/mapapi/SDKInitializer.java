// Stand-in for the map SDK (com.baidu.mapapi): the app only starts it; maps are not shown on this machine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
