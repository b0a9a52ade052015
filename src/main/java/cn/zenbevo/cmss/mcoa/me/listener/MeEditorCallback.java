package cn.zenbevo.cmss.mcoa.me.listener;

public interface MeEditorCallback {
    void onBegin();

    void onSuccess();

    void onFailure(String message);

    void onEnd();
}
