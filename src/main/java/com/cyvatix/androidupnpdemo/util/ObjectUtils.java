package com.cyvatix.androidupnpdemo.util;

public class ObjectUtils {
    public static boolean isNull(Object o) {
        return o == null;
    }
}
