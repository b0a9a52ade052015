/*
 * Holds an in-memory sensor flag, 1 for open and 0 for closed, that starts at 1 in each process.
 * The Context parameters are ignored and nothing is persisted, and isOpenSensor is true exactly
 * when the flag is 1.
 */
package com.zendarel.impression.utils;

import android.content.Context;

public class SensorUtil {
    private static int mSensorState = 1;

    /**
     * 打开传感器
     */
    public static void openSensor(Context context) {
        mSensorState = 1;
    }

    /**
     * 关闭传感器
     */
    public static void closeSensor(Context context) {
        mSensorState = 0;
    }

    public static int getSensorState(Context context) {
        return mSensorState;
    }


    /**
     * 传感器是否开启
     */
    public static boolean isOpenSensor(Context context) {
        return getSensorState(context) == 1 ? true : getSensorState(context) == 0 ? false : false;
    }

}
