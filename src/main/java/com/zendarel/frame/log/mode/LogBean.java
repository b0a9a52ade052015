package com.zendarel.frame.log.mode;

import com.zendarel.frame.log.util.LogTimeUtils;

/**
 * One log line: when, how severe, which tag and what.
 */
public class LogBean {
    private final long time;
    private final String level;
    private final String tag;
    private final String msg;

    public LogBean(String level, String tag, String msg) {
        this.time = System.currentTimeMillis();
        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return LogTimeUtils.getInstance().getTime() + " " + level + "/" + tag + ": " + msg;
    }
}
