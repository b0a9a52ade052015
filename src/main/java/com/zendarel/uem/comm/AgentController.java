package com.zendarel.uem.comm;

import java.lang.reflect.Method;

/**
 * Process-wide state of the agent: whether it was started, the session (ocinfo) id, and the
 * deeplink state (token, pending restore, upload of the current deeplink).
 */
public final class AgentController {
    private static AgentController instance;

    public String sessionId = "";
    private boolean serviceStarted;
    private boolean inited;
    private boolean uploadEnabled;
    private boolean crashEnabled;
    private String token;
    private Method transferMethod;

    public static synchronized AgentController getInstance() {
        if (instance == null) {
            instance = new AgentController();
        }
        return instance;
    }

    public final boolean isServiceStarted() {
        return serviceStarted;
    }

    final void setServiceStarted(boolean started) {
        serviceStarted = started;
    }

    public final void markInited() {
        inited = true;
    }

    public final boolean isInited() {
        return inited;
    }

    public final void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public final boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public final void setCrashEnabled(boolean enabled) {
        crashEnabled = enabled;
    }

    public final boolean isCrashEnabled() {
        return crashEnabled;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

    /**
     * Static method(String) that receives every stored record; none is set unless the host hands
     * one in.
     */
    public final Method getTransferMethod() {
        return transferMethod;
    }
}
