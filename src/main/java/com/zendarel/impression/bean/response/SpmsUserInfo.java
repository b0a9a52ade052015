package com.zendarel.impression.bean.response;

/** The operations system's answer to a login: the session to use and the user's id. */
public class SpmsUserInfo {
    private String sessionId;
    private String userId;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "SpmsUserInfo{sessionId=" + sessionId + ", userId=" + userId + "}";
    }
}
