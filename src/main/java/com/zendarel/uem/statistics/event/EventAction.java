package com.zendarel.uem.statistics.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.upload.TaskExecutor;
import com.zendarel.uem.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Code events: each is stored as a type 404 record; once data_event_count of them are stored, the
 * remote receiver is asked for an event upload (1298).
 */
public final class EventAction {

    public static void onEvent(final String eventId, Map<String, String> given, final Context context) {
        if (context == null || eventId == null) {
            return;
        }
        // the caller may reuse or clear its map once this returns
        final Map<String, String> params = given == null ? null : new HashMap<String, String>(given);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PreferenceStore store = PreferenceStore.getInstance(context);
                    if (store.getInt("data_upload_control", 1) != 1 || store.getInt("data_upload_event", 1) != 1) {
                        return;
                    }
                    JSONObject json = new JSONObject();
                    json.put("EID", eventId);
                    json.put("ETM", System.currentTimeMillis());
                    json.put("OCID", AgentController.getInstance().sessionId);
                    if (params != null) {
                        json.put("EKV", new JSONObject(params));
                    }
                    NpsEventStore.getInstance(context).insertData(404, json.toString());
                    if (NpsEventStore.getInstance(context).countData(404) >= store.getInt("data_event_count", 1)) {
                        Intent intent = new Intent(AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_remote", context.getPackageName()));
                        Bundle bundle = new Bundle();
                        bundle.putInt("noti_romote_key_id", 1298);
                        intent.putExtras(bundle);
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
