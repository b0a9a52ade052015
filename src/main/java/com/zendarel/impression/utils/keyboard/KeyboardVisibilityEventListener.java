/*
 * Callback told when the soft keyboard opens or closes, with its height in pixels.
 */
package com.zendarel.impression.utils.keyboard;

/**
 * 当键盘被打开或合上时通知监听者 回调方法
 * <p>本类用于处理键盘变化的Event事件</p>
 */

@SuppressWarnings("unused")
public interface KeyboardVisibilityEventListener {

    void onVisibilityChanged(boolean isVisible, int keyboardHeightInPx);
}
