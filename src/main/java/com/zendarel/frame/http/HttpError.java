package com.zendarel.frame.http;

/**
 * A failed request as the subscribers report it: a code and a readable message.
 */
public class HttpError extends RuntimeException {
    private final int code;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
