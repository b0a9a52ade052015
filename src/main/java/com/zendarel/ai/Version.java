/*
 * Keeps a process-wide version type, MOBILE_PHONE until setVersionType changes it, and returns the
 * version string from AI.
 */
package com.zendarel.ai;

import com.zendarel.ai.jni.AI;

public class Version {

    public enum VersionType {
        /** 智能硬件版 */
        INTELLIGENT_HDW,
        /** 移动电话版 */
        MOBILE_PHONE,
    }

    private static VersionType VERSION_TYPE = VersionType.MOBILE_PHONE;

    /**
     * 是否是移动手机版，与移动设备版作区分，默认为移动手机版
     */
    public static boolean isMobileVersion() {
        return (VERSION_TYPE == VersionType.MOBILE_PHONE);
    }

    /**
     * 设置版本类型
     */
    public static void setVersionType(VersionType type) {
        VERSION_TYPE = type;
    }

    /**
     * 获取版本类型
     */
    public static VersionType getVersionType() {
        return VERSION_TYPE;
    }

    /**
     * 获取版本号
     */
    public static String getVersion() {
        // Calls AI.loadLibs only when AI.isLibLoaded is false, so AI.getVersion runs either on
        // libraries already loaded or right after a load attempt.
        if (!AI.isLibLoaded()) {
            AI.loadLibs();
        }

        return AI.getVersion();
    }
}
