/*
 * Builds feedback URLs by appending a relative path to the server base from the moa.server system
 * property, or a built-in default, followed by "/feedback/".
 */
package cn.zendarel.fd.feedback.url;

public class FeedbackUrlBuilder {

    public static String buildUrl(String detailUrl) {
        return baseUrl() + detailUrl;
    }

    private static String baseUrl() {
        return System.getProperty("moa.server", "https://feedback.example") + "/feedback/";
    }
}
