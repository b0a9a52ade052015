package cn.zenbevo.cmss.lib.utils;

/** Base addresses end with a slash, as Retrofit asks. */
public final class BaseUrlUtils {

    private BaseUrlUtils() {
    }

    public static String encode(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }
        String url = baseUrl.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
