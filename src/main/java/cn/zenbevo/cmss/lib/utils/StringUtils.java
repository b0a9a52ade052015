package cn.zenbevo.cmss.lib.utils;

import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtils() {
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
