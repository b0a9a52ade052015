/*
 * Reads typed values from org.json objects with a caller-given fallback, turns either org.json or
 * Gson objects into text, and converts between JSON text and lists through the shared Gson from
 * GsonUtils. Each read or conversion catches any exception and returns the fallback or null.
 */
package cn.zenbevo.cmss.lib.utils;

import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * Json工具类
 */
public class JsonUtils {
    /**
     * Returns defaultValue when the key is absent or holds JSON null, because isNull covers both
     * cases, and also when jsonObject itself is null.
     */
    public static String getJsonStringValue(String key, String defaultValue, JSONObject jsonObject) {

        try {
            if (!jsonObject.isNull(key)) {
                defaultValue = jsonObject.getString(key);
            }

        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * A missing key or a non-numeric value throws inside the try, so defaultValue is kept.
     */
    public static long getJsonLongValue(String key, long defaultValue, JSONObject jsonObject) {
        try {
            defaultValue = jsonObject.getLong(key);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static int getJsonIntValue(String key, int defaultValue, JSONObject jsonObject) {
        try {
            defaultValue = jsonObject.getInt(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    //将Json转化为String
    public static String parseJSONObject(JSONObject jsonObject) {
        // A null object gives an empty string, not "null".
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }

    //将Json转化为String
    public static String parseJsonObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }

    //json转化为List
    public static List jsonToList(String json, Type type) {
        List objList = null;
        try {
            // Malformed json leaves objList null.
            objList = GsonUtils.getInstance().getGson().fromJson(json, type);
        } catch (Exception e) {

        }
        return objList;
    }

    //List转化为json
    public static String ListToJson(List list, Type type) {
        String json = null;
        try {
            // If Gson throws, null is returned.
            json = GsonUtils.getInstance().getGson().toJson(list, type);
        } catch (Exception e) {

        }
        return json;
    }
}
