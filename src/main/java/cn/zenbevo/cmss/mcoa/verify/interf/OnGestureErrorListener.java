/*
 * Reports a gesture error message, and separately the case of too many errors.
 */
package cn.zenbevo.cmss.mcoa.verify.interf;

public interface OnGestureErrorListener {

    void onError(String msg);

    /**
     * 错误次数过多
     */
    void onErrorNumberMany();

}
