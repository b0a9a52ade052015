/*
 * Serializable payload that holds one long update time, with a plain getter and setter.
 */
package com.easemob.easeui.model;

import java.io.Serializable;

public class CmdMessageBaseContent implements Serializable {
    long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
