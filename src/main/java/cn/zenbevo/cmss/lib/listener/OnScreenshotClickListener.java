package cn.zenbevo.cmss.lib.listener;

/**
 * 这个类是截图后的截图浮窗中点击时的监听器
 */

public interface OnScreenshotClickListener {
    //点击浮窗，进行图片编辑
    void onScreenshotEdit();

    //点击分享按钮，分享截图
    void onScreenshotShare();
}
