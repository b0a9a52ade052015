package cn.zenbevo.cmss.lib.statistics;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;

/** The "SDK" object of the H5 pages: their events go to StatisticsHelper. */
public class StatisticsH5Event {

    private final Context mContext;

    public StatisticsH5Event(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void onEvent(String eventId, String params) {
        Map<String, String> map = null;
        try {
            map = GsonUtils.getInstance().getGson().fromJson(params, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (RuntimeException ignored) {
            // not a JSON object: recorded without parameters
        }
        StatisticsHelper.getInstance().onEventAmber(mContext, eventId, map == null ? new HashMap<String, String>() : map);
    }
}
