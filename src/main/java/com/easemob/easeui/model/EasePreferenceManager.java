/*
 * Lazily created singleton over one private SharedPreferences file. It stores the at-me groups as
 * a JSON map, unread conversation ids as a string set, and sensitive-word records as a JSON list
 * with a last update time and a version. Every write goes through one shared Editor followed by
 * apply(), which persists asynchronously. Reads go straight to the preferences. The EaseUI context
 * must be available before the first getInstance call, because the constructor opens the file from
 * it.
 */
package com.easemob.easeui.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.easeui.controller.EaseUI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EasePreferenceManager {
    private static EasePreferenceManager instance;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String KEY_AT_GROUPS = "AT_GROUPS";
    private static final String KEY_AT_GROUPS_INFO = "AT_GROUPS_INFO";
    private static final String KEY_UNREAD_CONVERSATIONS = "UNREAD_CVAS";
    private static final String KEY_SENSITIVE_RECORDERS = "SENSITIVE_RECORDERS";
    private static final String KEY_SENSITIVE_RECORDERS_LAST_UPDATE_TIME = "SENSITIVE_RECORDERS_LUT";
    private static final String KEY_SENSITIVE_VERSION = "SENSITIVE_VERSION";

    /**
     * Lint flags calling edit() without a commit. Here the editor is kept and reused by every
     * setter, and each setter calls apply().
     */
    @SuppressLint("CommitPrefEdits")
    private EasePreferenceManager(){
        mSharedPreferences = EaseUI.getInstance().getContext().getSharedPreferences("EM_SP_AT_MESSAGE", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * synchronized makes the null check and the construction one step, so concurrent first calls
     * share a single instance.
     */
    public synchronized static EasePreferenceManager getInstance() {
        if(instance == null) {
            instance = new EasePreferenceManager();
        }
        return instance;
    }
    public void setAtMeGroups(HashMap<String,String> atMeGroups) {
        // Copies the input into a fresh map, so a null argument is saved as the empty JSON object
        // "{}" instead of clearing the key.
        HashMap<String,String> groupsForSave = new HashMap<>();
        if(null != atMeGroups) {
            groupsForSave.putAll(atMeGroups);
        }
        Gson gson = new Gson();
        String groupsForSaveStr = gson.toJson(groupsForSave);
        editor.putString(KEY_AT_GROUPS_INFO, groupsForSaveStr);
        editor.apply();
    }

    public HashMap<String,String> getAtMeGroups() {
        HashMap<String,String> atMeGroups = null;
        String atMeGroupsStr = mSharedPreferences.getString(KEY_AT_GROUPS_INFO,null);
        Gson gson = new Gson();
        // Returns null only when nothing was ever saved. After setAtMeGroups(null) it returns an
        // empty map instead.
        if(null != atMeGroupsStr) {
            atMeGroups = gson.fromJson(atMeGroupsStr, new TypeToken<HashMap<String,String>>() {}.getType());
        }
        return atMeGroups;
    }

    public void setUnreadConversations(Set<String> unreadConversations){
        // Copies the input into a new set before storing it; a null argument stores an empty set.
        Set<String> unreadConversationsCopy = new HashSet<>();
        if(null != unreadConversations) {
            unreadConversationsCopy.addAll(unreadConversations);
        }
        editor.putStringSet(KEY_UNREAD_CONVERSATIONS,unreadConversationsCopy);
        editor.apply();
    }

    public Set<String> getUnreadConversations(){
        // Returns null when the key was never written. SharedPreferences documents that the
        // returned set must not be modified.
        return mSharedPreferences.getStringSet(KEY_UNREAD_CONVERSATIONS,null);
    }

    public ArrayList<SensitiveRecorderBean> getSensitiveRecorders(){
        ArrayList<SensitiveRecorderBean> list = null;
        String sensitives = mSharedPreferences.getString(KEY_SENSITIVE_RECORDERS,null);
        Gson gson = new Gson();
        // Returns null when nothing is stored; otherwise it returns the list decoded by Gson.
        if(null != sensitives) {
            list = gson.fromJson(sensitives,new TypeToken<ArrayList<SensitiveRecorderBean>>(){}.getType());
        }
        return list;
    }

    public void setSensitiveRecorders(ArrayList<SensitiveRecorderBean> sensitiveRecorderBeans){
        Gson gson = new Gson();
        // There is no null guard here. Gson writes null as the text "null", which
        // getSensitiveRecorders then decodes back to null.
        String sensitives = gson.toJson(sensitiveRecorderBeans);
        editor.putString(KEY_SENSITIVE_RECORDERS,sensitives);
        editor.apply();
    }

    public long getSensitiveRecordersLastUpdateTime(){
        // 0 means no update time has been saved yet.
        return mSharedPreferences.getLong(KEY_SENSITIVE_RECORDERS_LAST_UPDATE_TIME,0);
    }

    public void updateSensitiveRecordersTime(long time){
        editor.putLong(KEY_SENSITIVE_RECORDERS_LAST_UPDATE_TIME,time);
        editor.apply();
    }

    public long getSensitiveVersion(){
        // 0 means no version has been saved yet.
        return mSharedPreferences.getLong(KEY_SENSITIVE_VERSION,0);
    }

    public void updateSensitiveVersion(long version){
        editor.putLong(KEY_SENSITIVE_VERSION,version);
        editor.apply();
    }
}
