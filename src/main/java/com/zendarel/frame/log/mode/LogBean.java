package com.zendarel.frame.log.mode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
        // The line is stamped with when it was logged, in LogTimeUtils' form, not when a batch is written.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time)) + " " + level + "/" + tag + ": " + msg;
    }
}
