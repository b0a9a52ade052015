package com.easemob.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.easeui.db.UserDao;
import com.easemob.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;

/**
 * What the chat keeps on the device: the user's notification and read-aloud switches (notify,
 * sound and vibrate on, read-aloud off until set), sync flags, the versions of group nicks and
 * notices, the current user name, and the contacts (in UserDao).
 */
public class IMModel {
    private final SharedPreferences preferences;
    private final UserDao userDao;

    public IMModel(Context context) {
        preferences = context.getSharedPreferences("im_model", Context.MODE_PRIVATE);
        userDao = new UserDao(context);
    }

    private boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getSettingMsgNotification() {
        return get("msg_notification", true);
    }

    public void setSettingMsgNotification(boolean value) {
        set("msg_notification", value);
    }

    public boolean getSettingMsgSound() {
        return get("msg_sound", true);
    }

    public void setSettingMsgSound(boolean value) {
        set("msg_sound", value);
    }

    public boolean getSettingMsgVibrate() {
        return get("msg_vibrate", true);
    }

    public void setSettingMsgVibrate(boolean value) {
        set("msg_vibrate", value);
    }

    public boolean getSettingMsgBroadcast() {
        return get("msg_broadcast", false);
    }

    public void setSettingMsgBroadcast(boolean value) {
        set("msg_broadcast", value);
    }

    public boolean getSettingDocBroadcast() {
        return get("doc_broadcast", false);
    }

    public void setSettingDocBroadcast(boolean value) {
        set("doc_broadcast", value);
    }

    public boolean getSettingEmailBroadcast() {
        return get("email_broadcast", false);
    }

    public void setSettingEmailBroadcast(boolean value) {
        set("email_broadcast", value);
    }

    public boolean getSettingNewsBroadcast() {
        return get("news_broadcast", false);
    }

    public void setSettingNewsBroadcast(boolean value) {
        set("news_broadcast", value);
    }

    public boolean getSettingNoticeBroadcast() {
        return get("notice_broadcast", false);
    }

    public void setSettingNoticeBroadcast(boolean value) {
        set("notice_broadcast", value);
    }

    public boolean isGroupsSynced() {
        return get("groups_synced", false);
    }

    public void setGroupsSynced(boolean synced) {
        set("groups_synced", synced);
    }

    public boolean isContactSynced() {
        return get("contacts_synced", false);
    }

    public void setContactSynced(boolean synced) {
        set("contacts_synced", synced);
    }

    public long getCurrentGroupNickVersion() {
        return preferences.getLong("group_nick_version", 0);
    }

    public void setCurrentGroupNickVersion(long version) {
        preferences.edit().putLong("group_nick_version", version).apply();
    }

    public long getCurrentGroupANVersion() {
        return preferences.getLong("group_notice_version", 0);
    }

    public void setCurrentGroupANVersion(long version) {
        preferences.edit().putLong("group_notice_version", version).apply();
    }

    public String getCurrentUsernName() {
        return preferences.getString("current_user", null);
    }

    public void setCurrentUserName(String username) {
        preferences.edit().putString("current_user", username).apply();
    }

    public Map<String, EaseUser> getContactsList() {
        return userDao.getContactList();
    }

    public void saveContact(EaseUser user) {
        userDao.saveContact(user);
    }

    public void saveContactList(List<EaseUser> contactList) {
        userDao.saveContactList(contactList);
    }
}
