package com.easemob.easeui.utils;

import com.easemob.easeui.model.EasePreferenceManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Group messages that mention the user: "em_at_list" holds "ALL" or a JSON array of user names.
 * The groups with such a message not yet seen are kept in EasePreferenceManager.
 */
public class EaseAtMessageHelper {
    private static EaseAtMessageHelper instance;

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    public boolean isAtMeMsg(EMMessage message) {
        if (message.getChatType() != EMMessage.ChatType.GroupChat) {
            return false;
        }
        String atList = message.getStringAttribute("em_at_list", null);
        if (atList == null) {
            return false;
        }
        if ("ALL".equalsIgnoreCase(atList)) {
            return true;
        }
        try {
            JSONArray users = new JSONArray(atList);
            for (int i = 0; i < users.length(); i++) {
                if (users.getString(i).equals(EMClient.getInstance().getCurrentUser())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private HashMap<String, String> atMeGroups() {
        HashMap<String, String> groups = EasePreferenceManager.getInstance().getAtMeGroups();
        return groups == null ? new HashMap<String, String>() : groups;
    }

    /** Notes the group of each message that mentions the user. */
    public void parseMessages(java.util.List<EMMessage> messages) {
        HashMap<String, String> groups = atMeGroups();
        int before = groups.size();
        for (EMMessage message : messages) {
            if (isAtMeMsg(message)) {
                groups.put(message.getTo(), message.getMsgId());
            }
        }
        if (groups.size() != before) {
            EasePreferenceManager.getInstance().setAtMeGroups(groups);
        }
    }

    public boolean hasAtMeMsg(String groupId) {
        return atMeGroups().containsKey(groupId);
    }

    public void removeAtMeGroup(String groupId) {
        HashMap<String, String> groups = atMeGroups();
        if (groups.remove(groupId) != null) {
            EasePreferenceManager.getInstance().setAtMeGroups(groups);
        }
    }
}
