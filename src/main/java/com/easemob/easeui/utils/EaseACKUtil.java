package com.easemob.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;

/** Read receipts that could not be sent, kept (message id to sender) until checkACKData sends them once connected. */
public class EaseACKUtil {
    private static EaseACKUtil instance;
    private final SharedPreferences preferences;

    private EaseACKUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ease_ack_data", Context.MODE_PRIVATE);
    }

    public static synchronized EaseACKUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EaseACKUtil(context);
        }
        return instance;
    }

    public void saveACKDataId(String msgId, String from) {
        preferences.edit().putString(msgId, from).apply();
    }

    /** Sends each kept receipt; the ones that go through are forgotten. */
    public void checkACKData() {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(String.valueOf(entry.getValue()), entry.getKey());
                preferences.edit().remove(entry.getKey()).apply();
            } catch (HyphenateException e) {
                return;
            }
        }
    }
}
