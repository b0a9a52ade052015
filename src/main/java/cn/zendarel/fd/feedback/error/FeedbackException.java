/*
 * An unchecked exception carrying a numeric code and a message. getMessage returns the message
 * passed in, and toString formats both, e.g. code 404 with "not found" gives "[404] not found".
 */
package cn.zendarel.fd.feedback.error;

public class FeedbackException extends RuntimeException {
    private final int code;
    private final String message;

    public FeedbackException(int code, String result) {
        super();
        this.code = code;
        this.message = result;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "[" + code + "] " + message;
    }
}
