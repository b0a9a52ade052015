/*
 * Carries one command to the engine as a type code, two int arguments, a parameter string and an
 * optional byte payload; clone copies the payload array, so a clone's bytes change independently.
 */
package com.zendarel.ai;

/**
 * AIMessage, command message sent to the AI engine.
 *
 */
public final class AIMessage implements Cloneable {

    /** Type */
    public int msgType;
    /** 内容 */
    public int arg1;
    public int arg2;
    public String params;

    public byte[] data;

    public AIMessage() {
    }

    public AIMessage(int msgType, int arg1, int arg2, String params, byte[] data) {
        this.msgType = msgType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.params = params;
        this.data = data;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AIMessage msg = (AIMessage) super.clone();
        msg.data = data != null ? (byte[]) data.clone() : null;
        return msg;
    }
}
