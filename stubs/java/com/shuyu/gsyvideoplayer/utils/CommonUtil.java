package com.shuyu.gsyvideoplayer.utils;

import java.util.Locale;

/** Stand-in for GSYVideoPlayer (not served): time text of the player. */
public class CommonUtil {
    /** Milliseconds as m:ss-style text: 65000 gives "01:05", 3725000 gives "1:02:05". */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
