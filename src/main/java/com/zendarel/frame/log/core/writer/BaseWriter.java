package com.zendarel.frame.log.core.writer;

import com.zendarel.frame.log.mode.LogBean;
import com.zendarel.frame.log.util.LogTimeUtils;

import java.io.PrintWriter;

public abstract class BaseWriter {

    protected PrintWriter mWriter;

    private String mWriterFile;

    public BaseWriter() {
        // Runs from the constructor before any subclass field initialisers, so initWriter must not
        // rely on them.
        initWriter();
        mWriterFile = getFileName();
    }

    /**
     * 子类初始化PrintWriter
     * 要注意判断外部设备是否可用
     */
    public abstract void initWriter();

    /**
     * 写入一条日志，必要时先重新创建PrintWriter
     * @param bean LogBean
     */
    public void startWrite(LogBean bean) {
        checkIsValid(bean);
        // If initWriter left mWriter null, the entry is skipped.
        if (mWriter != null) {
            mWriter.println(bean.toString());
            mWriter.flush();
        }
    }

    /**
     * 获取正在写的文件的日期和今天是否一样,不一样则创建新的mWriter 新的文件
     * Whether the file being written is today's; if not, a new mWriter
     * opens today's file
     * @param bean LogBean
     */
    protected void checkIsValid(LogBean bean) {
        if (mWriter == null) {
            initWriter();
            mWriterFile = getFileName();
        } else {
            // Compares the day's file name (the local date now) with the one the writer was opened
            // on, e.g. "2026-12-18.txt"; past midnight they differ and the writer is reopened.
            if ( !getFileName().equals(mWriterFile) ) {
                mWriter.close();
                mWriter = null;
                initWriter();
                mWriterFile = getFileName();
            }
        }
    }

    protected String getFileName() {
        return LogTimeUtils.getInstance().getDate() + ".txt";
    }
}
