package com.zendarel.frame.log.core;

import com.zendarel.frame.log.mode.LogBean;

import java.util.List;

/**
 * Receives entries drained from the full link queue through popAll.
 */
public interface IFullLinkQueueListener {

    /**
     * pop all logbean from the full link queue
     */
    void popAll(List<LogBean> logBeenList);

    void writeOver(String msg);
}
