package com.easemob.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.easeui.controller.EaseUI;

/** The chat's own settings of this device: the current user's profile and whether the app went to the background. */
public class PreferenceManager {
    private static final String KEY_GO_BACKGROUND = "go_background";
    private static final String KEY_CURRENT_USER_NICK = "current_user_nick";
    private static final String KEY_CURRENT_USER_AVATAR = "current_user_avatar";
    private static PreferenceManager instance;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager(EaseUI.getInstance().getContext());
        }
        return instance;
    }

    public void setGoBackGround(boolean goBackGround) {
        preferences.edit().putBoolean(KEY_GO_BACKGROUND, goBackGround).apply();
    }

    public void removeCurrentUserInfo() {
        preferences.edit().remove(KEY_CURRENT_USER_NICK).remove(KEY_CURRENT_USER_AVATAR).apply();
    }
}
