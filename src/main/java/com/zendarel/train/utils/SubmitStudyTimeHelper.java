/*
 * Lazily created singleton whose only behaviour is a private formatter that renders epoch
 * milliseconds as "yyyy-MM-dd HH:mm:ss" using the China locale.
 */
package com.zendarel.train.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SubmitStudyTimeHelper {
    private static volatile SubmitStudyTimeHelper sSubmitStudyTimeHelper;

    private SubmitStudyTimeHelper() {
    }

    public static SubmitStudyTimeHelper getInstance() {
        if (sSubmitStudyTimeHelper == null) {
            synchronized (SubmitStudyTimeHelper.class) {
                if (sSubmitStudyTimeHelper == null) {
                    sSubmitStudyTimeHelper = new SubmitStudyTimeHelper();
                }
            }
        }
        return sSubmitStudyTimeHelper;
    }

    private String getTimeStr(long time) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe, so no
        // instance is shared.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time);
    }

}
