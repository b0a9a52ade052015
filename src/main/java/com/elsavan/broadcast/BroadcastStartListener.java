/*
 * Receives the head queue item each time BroadcastManager starts a broadcast.
 */
package com.elsavan.broadcast;

import com.elsavan.bean.BroadcastBean;

/**
 * 广播刚开始的Listener
 */
public interface BroadcastStartListener {
    void onBroadcastStart(BroadcastBean broadcastBean);
}
