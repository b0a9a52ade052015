/*
 * Records one user action on a view and serializes it to JSON. It holds the view and parent view
 * ids, the event type's string value, the page id, the ocinfo id, and the creation time in
 * milliseconds. Callers can attach any number of NpsActionData key/value items. toJson writes
 * every field under a short key, with the items as an array.
 */
package com.zendarel.uem.amberio.nps.npsevent.bean;

import com.zendarel.uem.amberio.nps.npsevent.NpsEventType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NpsAction {
    private String viewId = "";
    private String parentViewId = "";
    private String actionType;
    private String pageId;
    private long actionTime;
    private String ocinfoId = "";
    /**
     * Stays null until the first addActionData call, so an action with no data is serialized
     * without the "NAS" key. It is a raw list, and toJson casts each element back to
     * NpsActionData.
     */
    private List values;


    public NpsAction(String viewId, String parentViewId, NpsEventType action, String pageId, String ocinfoId) {
        this.viewId = viewId;
        this.parentViewId = parentViewId;
        actionType = action.getValue();
        this.pageId = pageId;
        // The action time is fixed when the object is built, not when it is serialized, so a later
        // toJson call still reports the original moment.
        actionTime = System.currentTimeMillis();
        this.ocinfoId = ocinfoId;
    }

    public void addActionData(NpsActionData data) {
        if (values == null) {
            values = new ArrayList();
        }
        values.add(data);
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * Returns an empty string, not null, if building the JSON throws. toString delegates here, so
     * logging an action prints this JSON.
     */
    public String toJson() {
        String ret = "";
        try {
            JSONObject json = new JSONObject();
            json.put("NID", viewId);
            json.put("PNID", parentViewId);
            json.put("NTM", actionTime);
            json.put("NTP", actionType);
            json.put("NPID", pageId);
            json.put("OCID", ocinfoId);
            // An empty or absent list adds no "NAS" entry at all. An empty array is never written.
            if (values != null && values.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < values.size(); i++) {
                    NpsActionData data = (NpsActionData) values.get(i);
                    JSONObject object = new JSONObject();
                    object.put("NK", data.actionKey);
                    object.put("NV", data.actionValue);
                    array.put(object);
                }
                json.put("NAS", array);
            }
            ret = json.toString();
        } catch (Exception e) {

        }
        return ret;
    }
}
