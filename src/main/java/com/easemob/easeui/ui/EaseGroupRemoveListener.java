package com.easemob.easeui.ui;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMMucSharedFile;

import java.util.List;

/** A group listener for a screen that only cares whether the user is taken out of a group or the group is gone. */
public abstract class EaseGroupRemoveListener implements EMGroupChangeListener {
    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
    }

    @Override
    public void onInvitationAccepted(String groupId, String invitee, String reason) {
    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {
    }

    @Override
    public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
    }

    @Override
    public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
    }

    @Override
    public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
    }

    @Override
    public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
    }

    @Override
    public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
    }

    @Override
    public void onMuteListRemoved(String groupId, List<String> mutes) {
    }

    @Override
    public void onAdminAdded(String groupId, String administrator) {
    }

    @Override
    public void onAdminRemoved(String groupId, String administrator) {
    }

    @Override
    public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
    }

    @Override
    public void onMemberJoined(String groupId, String member) {
    }

    @Override
    public void onMemberExited(String groupId, String member) {
    }

    @Override
    public void onAnnouncementChanged(String groupId, String announcement) {
    }

    @Override
    public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
    }

    @Override
    public void onSharedFileDeleted(String groupId, String fileId) {
    }
}
