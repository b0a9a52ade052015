/*
 * Carries one failed API call as an unchecked exception tagged with an ErrorKind. Instances are
 * built only through the static factories, and each factory fills its own fields.
 * HttpCallback.onError turns thrown errors into these, and JsonResponseConverter throws them for
 * bodies it cannot parse or whose status code is not the success code.
 */
package com.zendarel.impression.http;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 接口异常
 */
public class ApiException extends RuntimeException {

    public enum ErrorKind {
        NETWORK,    // 网络请求异常
        BIZ,    // 接口返回异常
        JSON,    // 解析异常
        HTTP, // Http请求失败
        UNEXPECTED     // 未知异常
    }

    private final int code;
    private final String url;
    private final String rawBody;
    private final Response response;
    private final ErrorKind kind;
    private final Retrofit retrofit;

    /**
     * Code and message come from the HTTP status, e.g. a 404 with reason "Not Found" gives code
     * 404 and message "404 Not Found"; rawBody stays null.
     */
    public static ApiException fromHttp(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new ApiException(response.code(),
                message, url, null, response, ErrorKind.HTTP, null, retrofit);
    }

    /**
     * Network failures get the fixed code -1001, keep the IOException as cause and reuse its
     * message.
     */
    public static ApiException fromNetwork(IOException cause) {
        return new ApiException(-1001,
                cause.getMessage(), null, null, null, ErrorKind.NETWORK, cause, null);
    }

    public static ApiException fromJson(String rawBody, String msg, int errorCode) {
        return new ApiException(errorCode, msg, null, rawBody, null, ErrorKind.JSON, null, null);
    }

    public static ApiException fromBiz(String rawBody, String msg, int code) {
        return new ApiException(code, msg, null, rawBody, null, ErrorKind.BIZ, null, null);
    }

    /**
     * Any other throwable gets the fixed code -1000 and becomes the cause.
     */
    public static ApiException fromUnexpected(Throwable error) {
        return new ApiException(-1000, error.getMessage(), null, null, null, ErrorKind.UNEXPECTED, error, null);
    }

    public int getCode() {
        return code;
    }

    /**
     * True only for instances made by fromBiz, which JsonResponseConverter throws when the body's
     * code differs from the schema's success code.
     */
    public boolean isBizError() {
        return kind == ErrorKind.BIZ;
    }

    private ApiException(int errCode, String errMessage, String url, String rawBody, Response response, ErrorKind kind, Throwable cause, Retrofit retrofit) {
        super(errMessage, cause);
        this.code = errCode;
        this.url = url;
        this.rawBody = rawBody;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }
}
