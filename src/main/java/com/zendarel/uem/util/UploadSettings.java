/*
 * Stores upload and feature switches, batch counts and an id list in a private SharedPreferences
 * file, with an in-memory cache of the ids. Each getter reads one int key and falls back to its
 * default when the key is unset or the Context is null; each setter writes with a blocking commit
 * and does nothing without a Context. The id list is kept as a JSON array string: setNbpIdConfig
 * saves it and rebuilds the cache at once, while getNbpIds parses it lazily on first use and then
 * serves the cache.
 */
package com.zendarel.uem.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadSettings
{
    /**
     * Static, so the parsed ids are shared by every instance and stay cached until setNbpIdConfig
     * replaces them.
     */
    private static HashSet nbpIds = null;

    private static SharedPreferences getPrefs(Context context)
    {
        // Returns null for a null Context, which each caller turns into its default or a skipped
        // write.
        return context != null ? context.getSharedPreferences("uem_sdk2", Context.MODE_PRIVATE) : null;
    }

    public final synchronized int getUploadControl(Context context)
    {
        SharedPreferences sp = getPrefs(context);
        // Defaults to 1 when nothing was stored; the crash, deep link, page info, event and nbp
        // switches use the same default.
        return sp != null ? sp.getInt("data_upload_control", 1) : 1;
    }

    public final synchronized void setUploadControl(Context context, int control_switch)
    {
        SharedPreferences sp = getPrefs(context);
        // Any int is stored as given; no range is checked here.
        if (sp != null) sp.edit().putInt("data_upload_control", control_switch).commit();
    }
    
    public final synchronized void setNbpIdConfig(Context context, String idconfig)
    {
         SharedPreferences sp = getPrefs(context);
         if(sp != null)
         {
             // The raw string is saved before parsing, so malformed JSON is still persisted and
             // will be parsed again, with the same failure, once the cache is empty after a
             // restart.
             sp.edit().putString("nbpIdConfig", idconfig).commit();
             nbpIds = new HashSet();
             try
             {
                 if(!TextUtils.isEmpty(idconfig))
                 {
                     // Expects an array of objects such as [{"ID":"a"},{"ID":"b"}], giving
                     // {"a","b"}; an object with no ID adds "" through optString, and a bad
                     // element stops parsing, keeping the ids read before it.
                     JSONArray jsonArray = new JSONArray(idconfig);
                     for(int i=0;i<jsonArray.length();i++)
                     {
                         JSONObject jsonObject = jsonArray.getJSONObject(i);
                         String id = jsonObject.optString("ID");
                         nbpIds.add(id);
                     }
                 }
             }
             catch (JSONException e)
             {
                 e.printStackTrace();
             }
         }
    }

    public final synchronized int getUploadCrash(Context context_)
    {
        SharedPreferences sp = getPrefs(context_);
        return sp != null ? sp.getInt("data_upload_crash", 1) : 1;
    }

    public final synchronized void setUploadCrash(Context context_, int control_switch)
    {
        SharedPreferences sp = getPrefs(context_);
        if (sp != null) sp.edit().putInt("data_upload_crash", control_switch).commit();
    }

    public final synchronized int getDeepLink(Context context)
    {
        SharedPreferences sp = getPrefs(context);
        return (sp != null) ? sp.getInt("use_deeplink", 1) : 1;
    }

    public final synchronized void setDeepLink(Context context_, int control_switch)
    {
        SharedPreferences sp = getPrefs(context_);
        if (sp != null) sp.edit().putInt("use_deeplink", control_switch).commit();
    }

    public final synchronized int getPageInfoUpload(Context context)
    {
        SharedPreferences sp = getPrefs(context);
        return (sp != null) ? sp.getInt("data_upload_pageinfo", 1) : 1;
    }

    public final synchronized void setPageInfoUpload(Context context_, int pageinfo_switch)
    {
        SharedPreferences sp = getPrefs(context_);
        if (sp != null) sp.edit().putInt("data_upload_pageinfo", pageinfo_switch).commit();
    }

    public final synchronized int getEventUpload(Context context)
    {
        SharedPreferences sp = getPrefs(context);
        return (sp != null) ? sp.getInt("data_upload_event", 1) : 1;
    }

    public final synchronized void setEventUpload(Context context_, int event_switch)
    {
        SharedPreferences sp = getPrefs(context_);
        if (sp != null) sp.edit().putInt("data_upload_event", event_switch).commit();
    }

    public final synchronized int getPageCount(Context context_)
    {
        SharedPreferences sp = getPrefs(context_);
        // Defaults to 30 when unset, unlike the event count, which defaults to 1.
        return sp != null ? sp.getInt("data_page_count", 30) : 30;
    }

    public final synchronized void setPageCount(Context context_, int pagecount)
    {
        SharedPreferences sp = getPrefs(context_);
        if (sp != null) sp.edit().putInt("data_page_count", pagecount).commit();
    }

    public final synchronized int getEventCount(Context context_)
    {
        SharedPreferences sp = getPrefs(context_);
        return sp != null ? sp.getInt("data_event_count", 1) : 1;
    }

    public final synchronized void setEventCount(Context context_, int eventcount)
    {
        SharedPreferences sp = getPrefs(context_);
        if(sp != null) sp.edit().putInt("data_event_count", eventcount).commit();
    }
    
    public final synchronized int getNbp(Context context)
    {
        SharedPreferences sp = getPrefs(context);
        return sp != null ? sp.getInt("nbp", 1) : 1;
    }
    
    public final synchronized void setNbp(Context context, int nbp)
    {
        SharedPreferences sp = getPrefs(context);
        if(sp != null)sp.edit().putInt("nbp", nbp).commit();
    }
    
    public final synchronized int getNbpCounts(Context context)
    {
        SharedPreferences sp = getPrefs(context);
        // Defaults to 20 when unset.
        return sp != null ? sp.getInt("nbpCounts", 20) : 20;
    }
    
    public final synchronized void setNbpCounts(Context context, int nbpcounts)
    {
        SharedPreferences sp = getPrefs(context);
        if(sp != null)sp.edit().putInt("nbpCounts", nbpcounts).commit();
    }
    
    public final synchronized HashSet getNbpIds(Context context)
    {
        // Parses only while the cache is empty; once filled, later calls return it without reading
        // storage, whatever Context is passed.
        if(nbpIds == null)
        {
            SharedPreferences sp = getPrefs(context);
            // A null Context with an empty cache gives null rather than an empty set.
            if(sp == null)return null;
            nbpIds = new HashSet();
            String idconfig = sp.getString("nbpIdConfig", "");
            try
            {
                if(!TextUtils.isEmpty(idconfig))
                {
                    JSONArray jsonArray = new JSONArray(idconfig);
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.optString("ID");
                        nbpIds.add(id);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return nbpIds;
    }
}
