/*
 * Plain holder for a parsed response with a status code, two message fields, a typed data payload
 * and raw content; toString prints every field for logging.
 */
package com.zendarel.frame.http.bean;

/**
 * 网络请求结构 Bean
 * HttpResult封装的数据结构为
 * {
 *     code: 0,
 *     data: {...},
 *     message: "",
 *     msg: ""
 *
 * }
 */

public class HttpResult <T> {

    /**
     * Starts at -1, so a result whose code is never assigned differs from the 0 shown in the
     * structure above.
     */
    public int code = -1;
    public String msg;
    public String message;
    public T data;//HttpResult封装后解析的数据结果
    public String content;

    @Override
    public String toString() {
        return "HttpResult{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", message='" + message + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
