package com.zendarel.ai;

import android.os.Bundle;

/**
 * AIEvent, AI engine will use this event to Send Result or Error to upper
 * application
 *
 */
public final class AIEvent implements Cloneable {

    /** 事件Type */
    public int eventType;
    /** 内容 */
    public int arg1;
    public int arg2;
    public String info;

    public Bundle data;

    public AIEvent() {
    }

    public AIEvent(int eventType, int arg1, int arg2, String info, Bundle data) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.info = info;
        this.data = data;
    }

    /**
     * The copy gets its own Bundle, so adding or removing keys on it leaves the source event
     * untouched. Values stored inside the Bundle are still shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AIEvent event = (AIEvent) super.clone();
        event.data = data != null ? (Bundle) data.clone() : null;
        return event;
    }
}
