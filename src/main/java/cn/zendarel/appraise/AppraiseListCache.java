/*
 * Serializes lists into JSON array strings kept in one private SharedPreferences file. init opens
 * that file once and stores it in a static field, and saveList writes through that field, so init
 * must run before any save or edit() is called on null.
 */
package cn.zendarel.appraise;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;

/**
 * 课件缓存
 * Float
 * Long
 * Boolean
 * Integer
 * String
 */

public class AppraiseListCache {

    private static SharedPreferences preferences;
    private static AppraiseListCache instance;

    private AppraiseListCache(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * 初始化缓存的构造
     */
    public static void init(Context context, String preferenceName) {
        // Only the first call opens a file; a later init with another name is ignored and saves
        // keep going to the first file.
        if (instance == null) {
            instance = new AppraiseListCache(context, preferenceName);
        }
    }

    /**
     * 保存列表数据
     */
    public static <T> boolean saveList(String key, List<T> list) {
        boolean success = true;

        // The class of the first item picks the branch, e.g. [1L, 2L] takes the Long case; an
        // empty list gets "" and falls to the default branch, storing "[]".
        String typeName = list.isEmpty() ? "" : list.get(0).getClass().getSimpleName();
        SharedPreferences.Editor editor = preferences.edit();
        JsonArray jsonArray = new JsonArray();
        try {
            switch (typeName) {
                case "Boolean":
                    for (int t = 0; t < list.size(); t++) {
                        // Each later item is cast to the first item's type; a mixed list throws
                        // ClassCastException here, which is caught below.
                        jsonArray.add((Boolean) list.get(t));
                    }
                    break;
                case "Long":
                    for (int t = 0; t < list.size(); t++) {
                        jsonArray.add((Long) list.get(t));
                    }
                    break;
                case "Float":
                    for (int t = 0; t < list.size(); t++) {
                        jsonArray.add((Float) list.get(t));
                    }
                    break;
                case "String":
                    for (int t = 0; t < list.size(); t++) {
                        jsonArray.add((String) list.get(t));
                    }
                    break;
                case "Integer":
                    for (int t = 0; t < list.size(); t++) {
                        jsonArray.add((Integer) list.get(t));
                    }
                    break;
                // Any other element type is turned into a JSON tree by Gson, one item at a time.
                default:
                    Gson gson = new Gson();
                    for (int t = 0; t < list.size(); t++) {
                        jsonArray.add(gson.toJsonTree(list.get(t)));
                    }
                    break;
            }
            editor.putString(key, jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the key is left unwritten and false is returned.
            success = false;
        }
        // apply writes in the background, so true means the JSON was built, not that it has
        // reached disk.
        editor.apply();

        return success;
    }
}
