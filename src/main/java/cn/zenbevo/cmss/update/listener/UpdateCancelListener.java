/*
 * Callback that UpdateCancelDialog fires on close taps and back presses.
 */
package cn.zenbevo.cmss.update.listener;

public interface UpdateCancelListener {
    /**
     * 更新取消后的回调
     */
    void onCancel();
}
