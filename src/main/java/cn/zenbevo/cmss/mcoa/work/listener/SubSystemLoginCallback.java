/*
 * Receives a subsystem login outcome: success, or failure with a message.
 */
package cn.zenbevo.cmss.mcoa.work.listener;

/**
 * 子系统登录回调接口
 */
public interface SubSystemLoginCallback {

    void onSuccess();

    void onFailure(String msg);
}
