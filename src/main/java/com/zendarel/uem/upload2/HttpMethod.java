package com.zendarel.uem.upload2;

/**
 * Request method of a DeepLinkHandler; getName() is the HTTP verb.
 */
public enum HttpMethod {
    GET("GET"), POST("POST");

    private final String name;

    HttpMethod(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
