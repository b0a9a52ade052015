/*
 * Selects how HttpConnection sends request data: GET query string or POST form body.
 */
package com.zendarel.frame.http.download;

public enum HttpMethod {
    /**
     * POST方式
     */
    POST,

    /**
     * get方式
     */
    GET
}
