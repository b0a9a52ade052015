/*
 * Event carrying a single int value, named type, set in the constructor.
 */
package com.zendarel.impression.event;

public class H5IsTopPageEvent {

    public int type;

    public H5IsTopPageEvent(int type) {
        this.type = type;
    }
}
