package com.zendarel.uem.comm;

/**
 * Collector addresses. The host part is read from the "moa.server" setting, the constant host
 * being its default.
 */
public final class ServerUrls {
    public static final String HOST = System.getProperty("moa.server", "https://collector.example:18088");
    public static String configUrl = HOST + "/udcc/uploadData.html";
    public static String controlUrl = HOST + "/udcc/config.html";
}
