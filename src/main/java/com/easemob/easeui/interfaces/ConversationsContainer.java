/*
 * Navigation contract for a conversation screen's host: one method per destination, plus a refresh
 * of the unread label.
 */
package com.easemob.easeui.interfaces;

public interface ConversationsContainer {
    void goEmail();
    void goSchedule();
    void goContacts();
    void goGroups();
    void goNews();
    void goCommunity();
    void goTodo();
    void goNotice();
    void goEnterpriseNotice();
    void goTimedMessage();
    void updateUnreadLabel();
}
