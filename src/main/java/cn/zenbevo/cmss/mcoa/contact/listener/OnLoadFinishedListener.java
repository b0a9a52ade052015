package cn.zenbevo.cmss.mcoa.contact.listener;

public interface OnLoadFinishedListener {
    void onFinished(String result);
}
