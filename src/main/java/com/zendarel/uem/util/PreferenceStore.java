package com.zendarel.uem.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's switches, counters and times, in the same "uem_sdk2" file that UploadSettings
 * reads. Missing keys give the caller's default, or 0.
 */
public final class PreferenceStore {
    private static PreferenceStore instance;
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("uem_sdk2", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public final int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final int readInt(String key) {
        return getInt(key);
    }

    public final int get(String key, int def) {
        return getInt(key, def);
    }

    public final String get(String key, String def) {
        return getString(key, def);
    }

    public final long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public final long readLong(String key) {
        return getLong(key);
    }

    public final String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public final void put(String key, int value) {
        putInt(key, value);
    }

    public final void put(String key, long value) {
        putLong(key, value);
    }

    public final void put(String key, String value) {
        putString(key, value);
    }

    public final void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
