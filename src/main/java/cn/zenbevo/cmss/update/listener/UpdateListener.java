package cn.zenbevo.cmss.update.listener;

/**
 * Description : 升级回调接口
 */
public interface UpdateListener {
    /**
     * 更新开始检查
     */
    void checkBegin();

    /**
     * 更新结束检查
     */
    void checkEnd();

    /**
     * 检查更新错误
     */
    void checkError(String error);

    /**
     * 无更新
     */
    void checkNoUpdate();

    /**
     * 去更新
     */
    void onUpdate();


    /**
     * 忽略本次更新
     */
    void onCancel();

    /**
     * 拒绝强制更新
     */
    void onForceCancel();

}
