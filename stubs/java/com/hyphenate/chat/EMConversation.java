/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAConversation;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    public enum EMSearchDirection {UP, DOWN}

    final EMAConversation emaObject;

    public EMConversation(EMAConversation emaObject) {
        this.emaObject = emaObject;
    }

    public String conversationId() {
        return emaObject.id;
    }

    public EMConversationType getType() {
        return EMConversationType.values()[emaObject.type];
    }

    public boolean isGroup() {
        return getType() == EMConversationType.GroupChat;
    }

    List<EMMessage> messages() {
        List<EMMessage> list = new ArrayList<>();
        for (Object message : emaObject.messages) {
            list.add((EMMessage) message);
        }
        return list;
    }

    /** Adds a message, or puts it in place of the one with its id; the list stays in time order. */
    void insert(EMMessage message) {
        removeMessage(message.getMsgId());
        int i = emaObject.messages.size();
        while (i > 0 && ((EMMessage) emaObject.messages.get(i - 1)).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        emaObject.messages.add(i, message);
    }

    public List<EMMessage> getAllMessages() {
        return messages();
    }

    public EMMessage getLastMessage() {
        List<EMMessage> list = messages();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage message : messages()) {
            if (message.getMsgId().equals(messageId)) {
                if (markAsRead) {
                    message.setUnread(false);
                }
                return message;
            }
        }
        return null;
    }

    public int getAllMsgCount() {
        return emaObject.messages.size();
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages()) {
            if (message.isUnread() && message.direct() == EMMessage.Direct.RECEIVE) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : messages()) {
            message.setUnread(false);
        }
    }

    public void markMessageAsRead(String messageId) {
        getMessage(messageId, true);
    }

    public void removeMessage(String messageId) {
        EMMessage message = getMessage(messageId, false);
        if (message != null) {
            emaObject.messages.remove(message);
        }
    }

    public void clearAllMessages() {
        emaObject.messages.clear();
    }

    public void insertMessage(EMMessage message) {
        insert(message);
    }

    public void appendMessage(EMMessage message) {
        insert(message);
    }

    /** Up to pageSize messages older than startMsgId (all messages stay in memory, so nothing is loaded). */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        List<EMMessage> list = messages();
        int end = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMsgId().equals(startMsgId)) {
                end = i;
            }
        }
        return new ArrayList<>(list.subList(Math.max(0, end - pageSize), end));
    }

    /** Text messages containing keywords, sent before timeStamp (by from, when given), newest first for UP. */
    public List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from,
                                           EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        List<EMMessage> list = messages();
        for (int i = list.size() - 1; i >= 0 && found.size() < maxCount; i--) {
            EMMessage message = list.get(i);
            if (message.getBody() instanceof EMTextMessageBody && message.getMsgTime() <= timeStamp
                    && (from == null || from.equals(message.getFrom()))
                    && ((EMTextMessageBody) message.getBody()).getMessage().contains(keywords)) {
                found.add(message);
            }
        }
        if (direction == EMSearchDirection.DOWN) {
            java.util.Collections.reverse(found);
        }
        return found;
    }

    public String getExtField() {
        return emaObject.extField;
    }

    public void setExtField(String ext) {
        emaObject.extField = ext;
    }

    public String getMessageAttachmentPath() {
        return new java.io.File(System.getProperty("java.io.tmpdir"), "im/" + conversationId()).getAbsolutePath();
    }
}
