/*
 * Kinds of captured event, each holding a number that getValue returns as a decimal string;
 * recordEvent drops UNKNOWN.
 */
package com.zendarel.uem.amberio.nps.npsevent;

/**
 * 无埋点事件类型
 */

public enum NpsEventType {
    VIEW_ONCLCIK(1),   // View的OnClick事件
    UNKNOWN(0);    // 未知事件

    private int value;

    NpsEventType(int value) {
        this.value = value;
    }

    public final String getValue() {
        return String.valueOf(value);
    }

}
