/*
 * Throttles clicks with one shared timestamp. Both checks return true only when enough time has
 * passed since the previous call of either one, and every call resets the timestamp.
 */
package com.zendarel.impression.utils;

/**
 * 过滤重复点击
 *
 */
public class NoDoubleClickUtil {

    private static final int SPACE_TIME_ONE = 1000;

    private static final int SPACE_TIME_TWO = 300;

    private static long lastClickTime;

    private static int sClickTag = 0;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // With the 1000 ms window, calls 1200 ms apart both pass, and a third call 300 ms later
        // fails.
        boolean isAllowClick = currentTime - lastClickTime > SPACE_TIME_ONE;
        lastClickTime = currentTime;
        return isAllowClick;
    }

    public synchronized static boolean isDoubleShortClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick = currentTime - lastClickTime > SPACE_TIME_TWO;
        lastClickTime = currentTime;
        return isAllowClick;
    }
}
