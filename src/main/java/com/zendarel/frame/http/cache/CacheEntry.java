/*
 * Describes one cached response file by write time, stored size and key, and converts to and from
 * a JSON object with those three fields, the form CacheIndex saves and loads.
 */
package com.zendarel.frame.http.cache;

import com.zendarel.frame.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：缓存基本信息<br/>
 */
public class CacheEntry {
    /**
     * 本地文件更新时间
     */
    public long updateTime;
    /**
     * 本地文件大小
     */
    public int size;
    /**
     * 本地文件名
     */
    public String key;

    public CacheEntry() {
    }

    public CacheEntry(long updateTime, int size, String key) {
        this.updateTime = updateTime;
        this.size = size;
        this.key = key;
    }

    public int getSize() {
        return size;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the JSON text, or "" if building it fails.
     */
    @Override
    public String toString() {
        String json;
        try {
            JSONObject object = new JSONObject();
            object.put("updateTime", updateTime);
            object.put("size", size);
            object.put("key", key);
            json = object.toString();
        } catch (Exception e) {
            Logs.logE(e);
            json = "";
        }
        return json;
    }

    /**
     * Returns null instead of "" on failure; CacheIndex leaves null results out when saving.
     */
    public JSONObject toJson() {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("updateTime", updateTime);
            object.put("size", size);
            object.put("key", key);
        } catch (Exception e) {
            Logs.logE(e);
            object = null;
        }
        return object;
    }

    /**
     * Every field must be present with the right type, otherwise JSONException is thrown with the
     * entry partly filled, e.g. updateTime and size set but key unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        this.updateTime = obj.getLong("updateTime");
        this.size = obj.getInt("size");
        this.key = obj.getString("key");
    }
}
