/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat;

/** Calls are not rebuilt: there is never a call to end, and no incoming call is broadcast. */
public class EMCallManager {
    private final EMCallOptions callOptions = new EMCallOptions();

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    public void endCall() {
    }

    public static class EMCallOptions {
        int width;
        int height;
        int maxVideoKbps;

        public void setVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setMaxVideoKbps(int maxVideoKbps) {
            this.maxVideoKbps = maxVideoKbps;
        }
    }
}
