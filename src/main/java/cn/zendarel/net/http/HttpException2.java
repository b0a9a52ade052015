/*
 * Checked exception holding an integer code, which getCode returns.
 */
package cn.zendarel.net.http;

public class HttpException2 extends Exception {
    private int code;

    public int getCode() {
        return code;
    }
}
