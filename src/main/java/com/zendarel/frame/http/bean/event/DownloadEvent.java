package com.zendarel.frame.http.bean.event;

/**
 * Download progress on the event bus: code -1 failed (msg is the reason), 0 progress (msg is the
 * percentage), 1 done.
 */
public class DownloadEvent {
    private final int code;
    private final String msg;
    private final String fileName;

    public DownloadEvent(int code, String msg, String fileName) {
        this.code = code;
        this.msg = msg;
        this.fileName = fileName;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileName() {
        return fileName;
    }
}
