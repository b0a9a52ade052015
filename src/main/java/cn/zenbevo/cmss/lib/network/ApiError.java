package cn.zenbevo.cmss.lib.network;

/** A failure the back end reported with its code and message. */
public class ApiError extends RuntimeException {

    private final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
