/*
 * Wraps one public boolean flag, isStart, set by the constructor.
 */
package com.zendarel.train.bean.event;

public class NoticeEvent {
    public boolean isStart = false;

    public NoticeEvent(boolean isStart) {
        this.isStart = isStart;
    }
}
