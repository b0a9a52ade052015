/*
 * Unchecked exception carrying a numeric code, read back through getCode, beside its message.
 */
package cn.zendarel.pk.http2;

public class HttpException2 extends RuntimeException {

    private int code;

    public int getCode() {
        return code;
    }

    public HttpException2(String message, int code) {
        super(message);
        this.code = code;
    }

}
