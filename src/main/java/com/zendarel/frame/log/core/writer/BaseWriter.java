package com.zendarel.frame.log.core.writer;

import com.zendarel.frame.log.mode.LogBean;
import com.zendarel.frame.log.util.LogTimeUtils;

import java.io.PrintWriter;

public abstract class BaseWriter {

    protected PrintWriter mWriter;

    public BaseWriter() {
        // Runs from the constructor before any subclass field initialisers, so initWriter must not
        // rely on them.
        initWriter();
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
     * 获取本次天数和即将写的日志的天数是否一样,不一样则创建新的mWriter 新的文件
     * Get the number of days this time and the number of days to write the same log,
     * Different from the creation of a new file mWriter
     * @param bean LogBean
     */
    protected void checkIsValid(LogBean bean) {
        if (mWriter == null) {
            initWriter();
        } else {
            // Compares UTC epoch days of now and the entry time, e.g. 86,400,000 ms is day 1. Any
            // mismatch reopens the writer.
            if ( System.currentTimeMillis()/1000/60/60/24 != bean.getTime()/1000/60/60/24 ) {
                mWriter = null;
                initWriter();
            }
        }
    }

    protected String getFileName() {
        return LogTimeUtils.getInstance().getDate() + ".txt";
    }
}
