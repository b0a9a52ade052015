package cn.zenbevo.cmss.lib.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtils {

    private static volatile GsonUtils sInstance;
    private final Gson mGson;

    private GsonUtils() {
        mGson = new GsonBuilder().serializeNulls().create();
    }

    public static GsonUtils getInstance() {
        if (sInstance == null) {
            synchronized (GsonUtils.class) {
                if (sInstance == null) {
                    sInstance = new GsonUtils();
                }
            }
        }
        return sInstance;
    }

    public Gson getGson() {
        return mGson;
    }
}
