package cn.zenbevo.cmss.lib.utils;

import okhttp3.MediaType;

public final class OkHttpUtils {
    private OkHttpUtils() {

    }

    /**
     * Nothing is kept in a field; each call invokes MediaType.parse again.
     */
    public static MediaType getMediaTypeJson() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    public static MediaType getMediaTypeStream(){
        return MediaType.parse("application/octet-stream");
    }
}
