/*
 * Update-dialog outcomes, which UpdateModule turns into UpdateListener calls.
 */
package cn.zenbevo.cmss.update.listener;

public interface UpdateClickListener {
    void onUpdate(String path);
    void onCancel();
    void onForceCancel();
}
