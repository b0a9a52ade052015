/*
 * Wraps one private SharedPreferences file in a process-wide instance offering long and string
 * reads and synchronous writes that quietly do nothing when no Context was available.
 */
package com.zendarel.uem.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class MainPreferences
{
    private static MainPreferences instance;

    private SharedPreferences prefs;

    private MainPreferences(Context context)
    {
        if (context != null)
        {
            prefs = context.getSharedPreferences("uem_sdk_main", Context.MODE_PRIVATE);
        }
    }

    public static MainPreferences getInstance(Context context)
    {
        // Rebuilds the instance when an earlier call had a null Context, so a later call with a
        // real Context can still attach storage.
        if (instance == null || instance.prefs == null)
        {
            instance = new MainPreferences(context);
        }
        return instance;
    }

    public final long getLong(String key)
    {
        // Missing keys and a missing store both read as 0.
        return (prefs != null) ? prefs.getLong(key, 0) : 0;
    }

    public final void putLong(String key, long value)
    {
        if (prefs != null)
        {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(key, value);
            // commit blocks until the write is done rather than queuing it.
            edit.commit();
        }
    }

    public final void putString(String key, String value)
    {
        if (prefs != null)
        {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    public final String getString(String key, String value)
    {
        return (prefs != null) ? prefs.getString(key, value) : value;
    }

}
