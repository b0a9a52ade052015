package com.easemob.easeui.utils;

import com.easemob.easeui.model.EasePreferenceManager;
import com.hyphenate.chat.EMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conversations the user marked unread by hand; each counts as one unread message until it is
 * opened, marked read, or gets messages of its own.
 */
public class EaseUnreadConversationHelper {
    private static EaseUnreadConversationHelper instance;

    public static synchronized EaseUnreadConversationHelper getInstance() {
        if (instance == null) {
            instance = new EaseUnreadConversationHelper();
        }
        return instance;
    }

    private Set<String> marked() {
        Set<String> saved = EasePreferenceManager.getInstance().getUnreadConversations();
        return saved == null ? new HashSet<String>() : new HashSet<>(saved);
    }

    public boolean hasUnreadMessage(String conversationId) {
        return marked().contains(conversationId);
    }

    public void setUnread(String conversationId) {
        Set<String> set = marked();
        if (set.add(conversationId)) {
            EasePreferenceManager.getInstance().setUnreadConversations(set);
        }
    }

    public void removeUnread(String conversationId) {
        Set<String> set = marked();
        if (set.remove(conversationId)) {
            EasePreferenceManager.getInstance().setUnreadConversations(set);
        }
    }

    /** New messages make their conversations unread for real: the mark is dropped. */
    public void parseMessages(List<EMMessage> messages) {
        Set<String> set = marked();
        boolean changed = false;
        for (EMMessage message : messages) {
            changed |= set.remove(message.getUserName());
        }
        if (changed) {
            EasePreferenceManager.getInstance().setUnreadConversations(set);
        }
    }

    public int getUnreadConversationCount() {
        return marked().size();
    }

    public void clearAll() {
        EasePreferenceManager.getInstance().setUnreadConversations(null);
    }
}
