/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final List<String> contacts = new ArrayList<>();
    private EMContactListener contactListener;

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(contacts);
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }
}
