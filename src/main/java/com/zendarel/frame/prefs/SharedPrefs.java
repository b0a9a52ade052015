/*
 * Stores and reads single String, int, long and boolean values by key in one private preferences
 * file opened in the constructor.
 */
package com.zendarel.frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper around a SharedPreferences file; every write is committed synchronously.
 */
public class SharedPrefs<T> {

    private SharedPreferences prefs;

    public SharedPrefs(Context context, String fileName) {
        // Instances given the same file name read and write the same data.
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the write finishes; its success flag is ignored.
        editor.commit();
    }

    public String getString(String key) {
        // null when the key is absent.
        return prefs.getString(key, null);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key in this file.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }
}
