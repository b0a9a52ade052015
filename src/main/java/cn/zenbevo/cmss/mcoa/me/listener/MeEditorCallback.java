package cn.zenbevo.cmss.mcoa.me.listener;

public interface MeEditorCallback {
    void onSuccess();

    void onFailure(String message);

    void onEnd();
}
