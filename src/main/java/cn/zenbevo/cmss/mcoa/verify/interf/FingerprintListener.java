/*
 * Callbacks a fingerprint prompt uses to report an exception, failure, success, a mismatch with
 * tries left, cancel and dismissal.
 */
package cn.zenbevo.cmss.mcoa.verify.interf;

public interface FingerprintListener {

    void onException(Throwable throwable);

    /**
     * 验证失败
     */
    void onFailure();

    /**
     * 验证成功
     */
    void onSuccess();

    void onNotMatch(int availableTimes);

    void onCancel();

    void onDismiss();
}
