/*
 * A pair of callbacks that both speech dialogs fire when they start and when they stop.
 */
package cn.zenbevo.cmss.iflylib;

public interface OnSpeakingListener {
    /**
     * 开始说话
     */
    void onStartSpeaking();

    /**
     * 停止说话
     */
    void onStopSpeaking();
}
