package com.easemob.easeui.utils;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.db.SensertiveDao;
import com.easemob.easeui.model.EasePreferenceManager;
import com.easemob.easeui.model.SensertiveWord;
import com.easemob.easeui.model.SensitiveRecorderBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Sensitive words (from the server, kept in SensertiveDao): masks them in outgoing text with one
 * '*' per character, and records each masked message for the server.
 */
public class SensitiveWordHelper {
    private static SensitiveWordHelper instance;
    private final List<String> keyWords = new ArrayList<>();

    public static synchronized SensitiveWordHelper getInstance() {
        if (instance == null) {
            instance = new SensitiveWordHelper();
        }
        return instance;
    }

    private static EasePreferenceManager preferences() {
        return EasePreferenceManager.getInstance();
    }

    public synchronized void initKeyWords() {
        if (keyWords.isEmpty()) {
            updateKeyWords();
        }
    }

    /** Reads the words again from the device's table. */
    public synchronized void updateKeyWords() {
        keyWords.clear();
        List<SensertiveWord> words = new SensertiveDao(EaseUI.getInstance().getContext()).getSensertiveWords();
        if (words != null) {
            for (SensertiveWord word : words) {
                if (word.getContent() != null && !word.getContent().isEmpty()) {
                    keyWords.add(word.getContent());
                }
            }
        }
    }

    /** The text with each sensitive word masked; a masked message is recorded. */
    public synchronized String transforForSensertive(String content) {
        if (content == null) {
            return null;
        }
        Set<String> hits = new LinkedHashSet<>();
        String result = content;
        for (String word : keyWords) {
            if (result.contains(word)) {
                hits.add(word);
                result = result.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        if (!hits.isEmpty()) {
            SensitiveRecorderBean record = new SensitiveRecorderBean();
            record.setLoginName(IMHelper.getInstance().getCurrentUsernName());
            record.setContent(content);
            record.setWordIds(new SensertiveDao(EaseUI.getInstance().getContext()).getSensertiveWordIds(hits));
            record.setTime(System.currentTimeMillis());
            ArrayList<SensitiveRecorderBean> records = preferences().getSensitiveRecorders();
            if (records == null) {
                records = new ArrayList<>();
            }
            records.add(record);
            preferences().setSensitiveRecorders(records);
        }
        return result;
    }

    public boolean hasRecords() {
        ArrayList<SensitiveRecorderBean> records = preferences().getSensitiveRecorders();
        return records != null && !records.isEmpty();
    }

    /** The records as the JSON the server takes. */
    public String getRecords() {
        return new Gson().toJson(preferences().getSensitiveRecorders());
    }

    public void clearRecords() {
        preferences().setSensitiveRecorders(new ArrayList<SensitiveRecorderBean>());
    }

    public long getLastUpdateTime() {
        return preferences().getSensitiveRecordersLastUpdateTime();
    }

    public void updateLastUpdateTime(long time) {
        preferences().updateSensitiveRecordersTime(time);
    }

    public long getSensitiveVersion() {
        return preferences().getSensitiveVersion();
    }

    public void updateSensitiveVersion(long version) {
        preferences().updateSensitiveVersion(version);
    }
}
