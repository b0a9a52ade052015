package com.zendarel.ai;

import android.content.Context;

import com.zendarel.ai.impl.AIAgentImpl;

/**
 * AI代理入口：创建、发送消息、销毁，工作交给AIAgentImpl。
 */
public class AIAgent {

    private AIAgentImpl mImpl;

    private AIAgent(AIAgentImpl impl) {
        mImpl = impl;
    }

    /**
     * 创建代理；引擎创建失败时返回null。
     */
    public static AIAgent createAgent(Context context, String params, AIListener listener) {
        AIAgentImpl impl = new AIAgentImpl(context);
        if (0 != impl.start(params, listener)) {
            impl.destroy();
            return null;
        }
        return new AIAgent(impl);
    }

    public void sendMessage(AIMessage msg) {
        mImpl.sendMessage(msg);
    }

    public void destroy() {
        mImpl.destroy();
    }
}
