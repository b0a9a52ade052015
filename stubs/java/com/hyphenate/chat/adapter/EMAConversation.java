/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat.adapter;

import java.util.ArrayList;
import java.util.List;

/** What a conversation holds: its id, kind and messages (oldest first). */
public class EMAConversation {
    public String id;
    public int type;
    public String extField = "";
    public final List<Object> messages = new ArrayList<>();

    public EMAConversation() {
    }

    public EMAConversation(String id, int type) {
        this.id = id;
        this.type = type;
    }
}
