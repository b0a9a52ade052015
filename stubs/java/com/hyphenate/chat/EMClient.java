/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMCallManager callManager = new EMCallManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private String currentUser;
    private boolean connected;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The local service accepts any non-empty user name; the first login of a name creates it. */
    public void login(String username, String password, EMCallBack callBack) {
        if (username == null || username.isEmpty()) {
            callBack.onError(101, "invalid user name");
            return;
        }
        currentUser = username;
        connected = true;
        callBack.onSuccess();
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        connected = false;
        chatManager.clear();
        groupManager.clear();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** Writes what the local service has logged (nothing beyond a header) to a file and gives its path. */
    public String compressLogs() throws com.hyphenate.exceptions.HyphenateException {
        try {
            java.io.File file = java.io.File.createTempFile("im_log", ".txt");
            java.io.FileWriter writer = new java.io.FileWriter(file);
            writer.write("user: " + currentUser + "\n");
            writer.close();
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            throw new com.hyphenate.exceptions.HyphenateException(300, e.getMessage());
        }
    }
}
