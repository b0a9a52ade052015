package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

/** What the chat asks of the app: the address book and the screens of other parts, through the providers set on EaseUI. */
public class EaseUserUtils {

    private static EaseUI.CustomContactsProvider contacts() {
        return EaseUI.getInstance().getContactsProvider();
    }

    private static EaseUI.MainActivityProvider screens() {
        return EaseUI.getInstance().getMainActivityProvider();
    }

    private static Context context() {
        return EaseUI.getInstance().getContext();
    }

    /** The chat user of that name, with what the address book knows of them; just the name where it knows nothing. */
    public static EaseUser getUserInfo(String username) {
        EaseUser user = new EaseUser(username);
        CustomContactsUser employee = contacts() == null || username == null ? null
                : contacts().getEmployeeByName(context(), username);
        if (employee != null) {
            user.setId(employee.getId());
            user.setName(employee.getName());
            user.setNickName(employee.getNickName());
            user.setEmail(employee.getEmail());
            user.setMobile(employee.getMobile());
            user.setPosition(employee.getPosition());
            user.setAvatarUrl(employee.getAvatarUrl());
            user.setNameFirstLetter(employee.getNameFirstLetter());
            user.setShortNum(employee.getShortNum());
            user.setOrgName(employee.getOrgName());
            user.setUserLevel(employee.getUserLevel());
            user.setUserSex(employee.getUserSex());
        }
        return user;
    }

    public static CustomContactsUser getEmployeeById(Context context, Integer id) {
        return contacts().getEmployeeById(context, id);
    }

    public static CustomContactsUser getEmployeeByName(Context context, String name) {
        return contacts().getEmployeeByName(context, name);
    }

    public static CustomContactsUser getEmployeeByNameAndUserId(Context context, String name, String userId) {
        return contacts().getEmployeeByNameAndUserId(context, name, userId);
    }

    public static ArrayList<CustomContactsUser> getEmployeeByOrgId(Context context, int orgId) {
        return contacts().getEmployeeByOrgId(context, orgId);
    }

    public static ArrayList<CustomContactsUser> queryEmployeeByName(Context context, String key) {
        return contacts().queryEmployeeByName(context, key);
    }

    public static CustomContactsDepart getOrganizationByOrgId(Context context, int orgId) {
        return contacts().getOrganizationByOrgId(context, orgId);
    }

    public static ArrayList<CustomContactsDepart> getOrganizationByParentId(Context context, int parentId) {
        return contacts().getOrganizationByParentId(context, parentId);
    }

    public static CustomContactsDepart getOrganizationByOrgName(Context context, String orgName) {
        return contacts().getOrganizationByOrgName(context, orgName);
    }

    public static CustomContactsDepart getOrganizationByUserName(Context context, String usercode) {
        return contacts().getOrganizationByUserName(context, usercode);
    }

    public static int getTopOrganizaitonId(Context context) {
        return contacts().getTopId(context);
    }

    public static Class<?> getUserProfileClass() {
        return contacts().getUserProfileClass();
    }

    public static String getUserIdKey() {
        return contacts().getUserIdKey();
    }

    /** 0 where the app registered no settings. */
    public static int getSiteVersion() {
        EaseUI.SYOASettingsProvider settings = EaseUI.getInstance().getSyoaSettingsProvider();
        return settings == null ? 0 : settings.getSiteVersion();
    }

    public static Class<?> getCommunityClass() {
        return screens().getCommunityActivity();
    }

    public static Class<?> getEaseClass() {
        return screens().getEaseActivity();
    }

    public static Class<?> getMemoryClass() {
        return screens().getMemoryActivity();
    }

    public static Class<?> getNoteClass() {
        return screens().getNoteActivity();
    }

    public static Class<?> getYunPanClass() {
        return screens().getYunpanActivity();
    }

    public static Class<?> getYunPanSaveClass() {
        return screens().getYunpanSaveActivity();
    }

    public static Class<?> getNoteIndexActivity() {
        return screens().getNoteIndexActivity();
    }

    public static Class<?> getYunpanIndexActivity() {
        return screens().getYunpanIndexActivity();
    }

    /** Shows the count of unread messages on the launcher icon. */
    public static void notifyNewMessage(int count) {
        EaseUI.SYOASettingsProvider settings = EaseUI.getInstance().getSyoaSettingsProvider();
        if (settings != null) {
            settings.notifyNewMessage(count);
        } else {
            ShortcutBadger.applyCount(context(), count);
        }
    }
}
