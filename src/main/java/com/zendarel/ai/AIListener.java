package com.zendarel.ai;

/**
 * AI事件监听：引擎结果、错误与录音状态都经此回调。
 */
public interface AIListener {
    void onEvent(AIEvent event);
}
