/*
 * Static Android logging helper: each of the five levels has three overloads that funnel into the
 * tag-and-message form, which prefixes the tag and forwards to android.util.Log only when the
 * shared minimum level allows it. Warnings and errors also go to writeLog, which appends a
 * timestamped line to a per-day file under the app's external files directory on an RxJava io
 * thread, so callers return before the disk write happens. The threshold is one mutable static
 * shared by the whole process, changed through setLevel or the public field.
 */
package cn.zenbevo.cmss.lib.utils;

import android.util.Log;

import cn.zenbevo.cmss.lib.base.AppBaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.UnknownHostException;

import rx.schedulers.Schedulers;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;

public final class Logger {
    /**
     * Levels are ordered: a message prints when mLevel is at or below its level, so the default
     * DEBUG drops only verbose output and any level above ERROR silences everything, file writes
     * included.
     */
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    private static final String DEFAULT_TAG = "Logger";
    private static String mLogPathFormat = "%s/log/%s.log";
    public static int mLevel = DEBUG;
    /**
     * The final tag is DEFAULT_TAG and the caller's tag joined by an underscore, e.g. tag "Net"
     * becomes "Logger_Net".
     */
    public static final String FORMAT_TAG = "%s_%s";

    private Logger() {
    }

    public static void setLevel(int level) {
        Logger.mLevel = level;
    }

    public static void v(String tag, String msg) {
        if (mLevel <= VERBOSE) {
            Log.v(String.format(FORMAT_TAG, DEFAULT_TAG, tag), msg);
        }
    }

    /**
     * The tag is the class's simple name, so a nested class logs without its outer name and an
     * anonymous class gives an empty tag, yielding "Logger_".
     */
    public static void v(Class<?> cls, String msg) {
        v(cls.getSimpleName(), msg);
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (mLevel <= DEBUG) {
            Log.d(String.format(FORMAT_TAG, DEFAULT_TAG, tag), msg);
        }

    }

    public static void d(Class<?> cls, String msg) {
        d(cls.getSimpleName(), msg);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (mLevel <= INFO) {
            Log.i(String.format(FORMAT_TAG, DEFAULT_TAG, tag), msg);
        }
    }

    public static void i(Class<?> cls, String msg) {
        i(cls.getSimpleName(), msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (mLevel <= WARN) {
            Log.w(String.format(FORMAT_TAG, DEFAULT_TAG, tag), msg);
            // The file copy carries the same prefixed tag as the logcat line.
            writeLog(String.format(FORMAT_TAG, DEFAULT_TAG, tag), msg);
        }
    }

    public static void w(Class<?> cls, String msg) {
        w(cls.getSimpleName(), msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (mLevel <= ERROR) {
            Log.e(String.format(FORMAT_TAG, DEFAULT_TAG, tag), msg);
            writeLog(String.format(FORMAT_TAG, DEFAULT_TAG, tag), msg);
        }
    }

    public static void e(Class<?> cls, String msg) {
        e(cls.getSimpleName(), msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    /**
     * A null throwable, or one with an UnknownHostException in its cause chain, is logged and
     * written to file as an empty message at error level.
     */
    public static void e(Throwable t) {
        e(getStackTraceString(t));
    }

    /* package */
    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // An UnknownHostException anywhere in the cause chain yields an empty string.
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        // printStackTrace includes the cause chain, so the text matches what the console would
        // show for the same throwable.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void writeLog(final String tagName, final String log) {
        // The write is wrapped in a Single subscribed on Schedulers.io(), so this returns at once
        // and the caller never waits on storage; lines from separate calls are not guaranteed to
        // land in call order.
        Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(SingleSubscriber<? super Boolean> subscriber) {
                try {
                    // The file name comes from DateUtils.formatDate of the current time and sits
                    // under <external files dir>/log, a directory created on first use.
                    String filePath = String.format(mLogPathFormat,
                            AppBaseApplication.getContext().getExternalFilesDir(null).getAbsolutePath(),
                            DateUtils.formatDate(System.currentTimeMillis()));
                    File f = new File(filePath);
                    File parent = f.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // Each line is a timestamp, "===>", the prefixed tag, ": ", the message and a
                    // newline, e.g. w("Net", "slow") appends "<time>===>Logger_Net: slow".
                    String content = DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss") + "===>" + tagName + ": " + log + "\n";
                    // "rws" makes each write reach storage synchronously with its metadata, and
                    // seeking to the length first makes this an append.
                    // Writes run one at a time, so two io threads cannot seek to the same end.
                    synchronized (Logger.class) {
                        RandomAccessFile raf = new RandomAccessFile(filePath, "rws");
                        try {
                            raf.seek(raf.length());
                            raf.write(content.getBytes());
                        } finally {
                            raf.close();
                        }
                    }
                    subscriber.onSuccess(true);
                } catch (IOException e) {
                    // Only IOException is routed to onError here; it is then reported by the
                    // subscriber below.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both outcomes are reported with d, which never calls writeLog, so reporting a
                // write cannot start another write.
                Logger.d("WriteLog", e.getMessage());
            }

            @Override
            public void onNext(Boolean res) {
                // For a Single, onSuccess arrives here as onNext followed by onCompleted.
                Logger.d("WriteLog", "success");
            }
        });
    }
}
