package com.easemob.easeui.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.easemob.easeui.model.CustomContacts;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.EaseNotifier;
import com.hyphenate.chat.CustomConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat UI's hub: the app's context, the open chat screens, the notifier, and the providers the
 * app registers (address book, screens of other parts, notification settings, custom entries).
 */
public class EaseUI {
    private static EaseUI instance;

    private Context appContext;
    private EaseNotifier notifier;
    private final List<Activity> activityList = new ArrayList<>();
    private EaseSettingsProvider settingsProvider;
    private CustomContactsProvider contactsProvider;
    private MainActivityProvider mainActivityProvider;
    private SYOASettingsProvider syoaSettingsProvider;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Keeps the app's context and makes the notifier; false where it was done before. */
    public synchronized boolean init(Context context) {
        if (appContext != null) {
            return false;
        }
        appContext = context.getApplicationContext();
        notifier = new EaseNotifier();
        notifier.init(appContext);
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** True while a chat screen is open (the notifier then only plays the tone). */
    public boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public CustomContactsProvider getContactsProvider() {
        return contactsProvider;
    }

    public void setContactsProvider(CustomContactsProvider contactsProvider) {
        this.contactsProvider = contactsProvider;
    }

    public MainActivityProvider getMainActivityProvider() {
        return mainActivityProvider;
    }

    public void setMainActivityProvider(MainActivityProvider mainActivityProvider) {
        this.mainActivityProvider = mainActivityProvider;
    }

    public SYOASettingsProvider getSyoaSettingsProvider() {
        return syoaSettingsProvider;
    }

    public void setSyoaSettingsProvider(SYOASettingsProvider syoaSettingsProvider) {
        this.syoaSettingsProvider = syoaSettingsProvider;
    }

    /** Whether a message may notify, sound and vibrate. */
    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    /** The address book of the app, read where the chat asks. */
    public interface CustomContactsProvider {
        CustomContacts getContacts(Context context);

        ArrayList<CustomContactsDepart> getOrganizationByParentId(Context context, int parentId);

        ArrayList<CustomContactsUser> getEmployeeByOrgId(Context context, int orgId);

        CustomContactsUser getEmployeeById(Context context, int id);

        CustomContactsDepart getOrganizationByOrgId(Context context, int orgId);

        CustomContactsDepart getOrganizationByOrgName(Context context, String orgName);

        CustomContactsDepart getOrganizationByUserName(Context context, String usercode);

        CustomContactsUser getEmployeeByName(Context context, String name);

        CustomContactsUser getEmployeeByNameAndUserId(Context context, String name, String userId);

        ArrayList<CustomContactsUser> queryEmployeeByName(Context context, String key);

        int getTopId(Context context);

        Class<?> getUserProfileClass();

        String getUserIdKey();
    }

    /** Screens of the other parts of the app that the chat opens; null where the app has none. */
    public interface MainActivityProvider {
        Class<?> getMainActivity();

        Class<?> getNoteSaveActivity();

        Class<?> getNoteActivity();

        Class<?> getYunpanSaveActivity();

        Class<?> getYunpanActivity();

        Class<?> getCommunityActivity();

        Class<?> getMemoryActivity();

        Class<?> getEaseActivity();

        Class<?> getEmailActivity();

        Class<?> getNoteIndexActivity();

        Class<?> getYunpanIndexActivity();
    }

    /** The app's own entries in the conversation list (mail, documents, news...) and its site version. */
    public interface SYOASettingsProvider {
        List<Pair<Long, CustomConversation>> getCustomEntrances();

        int getSiteVersion();

        int getIcon(String imId);

        String getTitle(String imId);

        String getMessage(String imId);

        String getLastTime(String imId);

        /** A badge to show on the entrance, or null. */
        View getBadgeView(String imId);

        void notifyNewMessage(int unReadMsgCount);
    }
}
