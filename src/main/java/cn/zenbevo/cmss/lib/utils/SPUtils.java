package cn.zenbevo.cmss.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shared preferences of the app: common values, values kept per signed-in user
 * (file named after the user in "username"), and values kept encoded per user.
 */
public final class SPUtils {

    public static final String FILE_NAME = "mcoa_share_data";
    private static final String FILE_COMMON = "mcoa_common_data";
    private static final String KEY_USERNAME = "username";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String userFile(Context context, String username) {
        return FILE_NAME + "_" + (username == null ? "" : username);
    }

    private static String currentUser(Context context) {
        return sp(context, FILE_NAME).getString(KEY_USERNAME, "");
    }

    private static void write(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    private static Object read(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, null);
    }

    public static void put(Context context, String key, Object object) {
        write(sp(context, FILE_NAME), key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return read(sp(context, FILE_NAME), key, defaultObject);
    }

    public static void remove(Context context, String key) {
        sp(context, FILE_NAME).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context, FILE_NAME).edit().clear().apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context, FILE_NAME).contains(key);
    }

    public static void putByCommon(Context context, String key, Object object) {
        write(sp(context, FILE_COMMON), key, object);
    }

    public static Object getByCommon(Context context, String key, Object defaultObject) {
        return read(sp(context, FILE_COMMON), key, defaultObject);
    }

    public static void putByUser(Context context, String key, Object object) {
        putByUser(context, currentUser(context), key, object);
    }

    public static void putByUser(Context context, String username, String key, Object object) {
        write(sp(context, userFile(context, username)), key, object);
    }

    public static Object getByUser(Context context, String key, Object defaultObject) {
        return getByUser(context, currentUser(context), key, defaultObject);
    }

    public static Object getByUser(Context context, String username, String key, Object defaultObject) {
        return read(sp(context, userFile(context, username)), key, defaultObject);
    }

    public static void removeByUser(Context context, String key) {
        sp(context, userFile(context, currentUser(context))).edit().remove(key).apply();
    }

    public static void putEncryptByUser(Context context, String key, String value) {
        putEncryptByUser(context, currentUser(context), key, value);
    }

    public static void putEncryptByUser(Context context, String username, String key, String value) {
        putByUser(context, username, key, value == null ? null
                : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    public static Object getEncryptByUser(Context context, String key, Object defaultObject) {
        return getEncryptByUser(context, currentUser(context), key, defaultObject);
    }

    public static Object getEncryptByUser(Context context, String username, String key, Object defaultObject) {
        String value = (String) getByUser(context, username, key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultObject;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return defaultObject;
        }
    }

    /** Adds a name to the history list kept under key in file fileName (latest first). */
    public static void saveUserAutoComplete(Context context, String fileName, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences sp = sp(context, fileName);
        Set<String> names = new LinkedHashSet<>();
        names.add(value);
        for (String name : sp.getString(key, "").split(",")) {
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        sp.edit().putString(key, TextUtils.join(",", names)).apply();
    }

    /** The latest name of the history list kept under key in file fileName. */
    public static String getUsername(String fileName, Context context, String key, String defaultValue) {
        String history = sp(context, fileName).getString(key, "");
        if (TextUtils.isEmpty(history)) {
            return defaultValue;
        }
        return history.split(",")[0];
    }
}
