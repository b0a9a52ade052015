package cn.zenbevo.cmss.lib.utils;

import okhttp3.w;

public final class OkHttpUtils {
    private OkHttpUtils() {

    }

    /**
     * Nothing is kept in a field; each call invokes w.a again.
     */
    public static w getMediaTypeJson() {
        return w.a("application/json; charset=utf-8");
    }

    public static w getMediaTypeStream(){
        return w.a("application/octet-stream");
    }
}
