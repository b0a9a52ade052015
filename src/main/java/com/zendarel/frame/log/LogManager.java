package com.zendarel.frame.log;

import android.app.Application;
import android.util.Log;

import com.zendarel.frame.log.core.IFullLinkQueueListener;
import com.zendarel.frame.log.core.ThreadExecuteFactory;
import com.zendarel.frame.log.core.writer.BaseWriter;
import com.zendarel.frame.log.mode.LinkQueue;
import com.zendarel.frame.log.mode.LogBean;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

/**
 * Keeps the log level and, once initLogManager names a folder, writes the log lines in batches to
 * a file a day there.
 */
public class LogManager implements IFullLinkQueueListener {
    private static final LogManager INSTANCE = new LogManager();
    private int level = Log.VERBOSE;
    private LinkQueue queue;
    private BaseWriter writer;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void initLogManager(int level, final String path) {
        this.level = level;
        writer = new BaseWriter() {
            @Override
            public void initWriter() {
                try {
                    File dir = new File(path);
                    dir.mkdirs();
                    mWriter = new PrintWriter(new FileWriter(new File(dir, getFileName()), true));
                } catch (Exception e) {
                    mWriter = null;
                }
            }
        };
        queue = new LinkQueue(this);
    }

    /** Logs an uncaught exception before the previous handler ends the process. */
    public void openGlobalCrashHandler(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logs.logE(e);
                if (queue != null && writer != null) {
                    writer.startWrite(new LogBean("E", "CRASH", Log.getStackTraceString(e)));
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    boolean isLoggable(int priority) {
        return priority >= level;
    }

    void add(LogBean bean) {
        if (queue != null) {
            queue.add(bean);
        }
    }

    @Override
    public void popAll(final List<LogBean> logBeenList) {
        ThreadExecuteFactory.getFactory().execute(new Runnable() {
            @Override
            public void run() {
                for (LogBean bean : logBeenList) {
                    writer.startWrite(bean);
                }
                writeOver(logBeenList.size() + " lines");
            }
        });
    }

    @Override
    public void writeOver(String msg) {
        Log.d("LogManager", "written " + msg);
    }
}
