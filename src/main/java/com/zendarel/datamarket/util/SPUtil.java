/*
 * Reads and writes string and boolean values in one private SharedPreferences file named by
 * SP_NAME. Writes use commit, which saves synchronously on the calling thread. Missing strings
 * read as an empty string, missing booleans as true.
 */
package com.zendarel.datamarket.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPrefrences存储封装
 */
public class SPUtil {

    private static final String SP_NAME = "file_main";

    public static String getStringSp (Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value;
    }

    public static void setStringSp (Context mContext, String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor doEdit = sp.edit();
        doEdit.putString(key, value);
        // commit finishes the write before returning, so a read right after sees the new value.
        doEdit.commit();
    }

    public static boolean getBooleanSp (Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The default is true, so a flag that was never stored reads as true.
        boolean value = sp.getBoolean(key, true);
        return value;
    }

    public static void setBooleanSp (Context mContext, String key, boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor doEdit = sp.edit();
        doEdit.putBoolean(key, value);
        doEdit.commit();
    }
}
