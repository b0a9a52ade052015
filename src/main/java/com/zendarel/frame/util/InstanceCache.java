package com.zendarel.frame.util;

import android.content.Context;

import com.zendarel.frame.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPrefs per preferences file, created on first use and kept for the process.
 */
public class InstanceCache extends SharedPrefs {
    private static final Map<String, InstanceCache> CACHE = new HashMap<>();

    private InstanceCache(Context context, String fileName) {
        super(context, fileName);
    }

    public static synchronized InstanceCache getOrCreate(Context context, String fileName) {
        InstanceCache cache = CACHE.get(fileName);
        if (cache == null) {
            cache = new InstanceCache(context.getApplicationContext() != null ? context.getApplicationContext() : context, fileName);
            CACHE.put(fileName, cache);
        }
        return cache;
    }

    public String stringValue(String key) {
        return getString(key);
    }

    /** Stores value under key (the callers reset a setting this way). */
    public void stringValue(String key, String value) {
        putString(key, value);
    }

    public void booleanValue(String key, boolean value) {
        putBoolean(key, value);
    }
}
