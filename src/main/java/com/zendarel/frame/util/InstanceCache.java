package com.zendarel.frame.util;

import android.content.Context;

import com.zendarel.frame.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPrefs per preferences file, created on first use and kept while the application runs.
 */
public class InstanceCache extends SharedPrefs {
    private static final Map<String, InstanceCache> CACHE = new HashMap<>();
    private final Context appContext;

    private InstanceCache(Context appContext, String fileName) {
        super(appContext, fileName);
        this.appContext = appContext;
    }

    /** The file's instance for this application (a new application gets new instances). */
    public static synchronized InstanceCache getOrCreate(Context context, String fileName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        InstanceCache cache = CACHE.get(fileName);
        if (cache == null || cache.appContext != app) {
            cache = new InstanceCache(app, fileName);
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
