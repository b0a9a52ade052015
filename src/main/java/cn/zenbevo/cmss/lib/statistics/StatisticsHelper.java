package cn.zenbevo.cmss.lib.statistics;

import android.app.Activity;
import android.content.Context;
import android.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import cn.zenbevo.cmss.lib.utils.Logger;

import com.zendarel.uem.statistics.event.EventAction;

/**
 * Page and event statistics: builds the event maps, records pages and events in the log and hands the events to the
 * analytics agent (its own lifecycle and fragment hooks record the pages).
 */
public class StatisticsHelper {

    private static final String TAG = "StatisticsHelper";
    private static final StatisticsHelper INSTANCE = new StatisticsHelper();

    public static StatisticsHelper getInstance() {
        return INSTANCE;
    }

    public void activityPageOnResume(Activity activity, String pageName) {
        Logger.d(TAG, "page start: " + pageName);
    }

    public void activityPageOnPause(Activity activity) {
        Logger.d(TAG, "page end: " + activity.getClass().getSimpleName());
    }

    public void fragmentPageOnResume(Fragment fragment, String pageName) {
        Logger.d(TAG, "page start: " + pageName);
    }

    public void fragmentPageOnPause(Fragment fragment) {
        Logger.d(TAG, "page end: " + fragment.getClass().getSimpleName());
    }

    public void onEventAmber(Context context, String eventId, Map<String, String> params) {
        Logger.d(TAG, eventId + ": " + params);
        EventAction.onEvent(eventId, params, context);
    }

    private static Map<String, String> base(String account, String accountType) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("accountType", accountType);
        return map;
    }

    public Map<String, String> getClickMap(String account, String accountType, String clickName,
                                           String screenName, String clickContent) {
        Map<String, String> map = base(account, accountType);
        map.put("clickName", clickName);
        map.put("screenName", screenName);
        map.put("clickContent", clickContent);
        return map;
    }

    public Map<String, String> getSearchMap(String account, String accountType, String keyword,
                                            String searchType, String screenName, String extend) {
        Map<String, String> map = base(account, accountType);
        map.put("keyword", keyword);
        map.put("searchType", searchType);
        map.put("screenName", screenName);
        map.put("extend", extend);
        return map;
    }

    public Map<String, String> getBrowseMap(String account, String accountType, String resId, String resType,
                                            String resName, String operation, String screenId, String content) {
        Map<String, String> map = base(account, accountType);
        map.put("resId", resId);
        map.put("resType", resType);
        map.put("resName", resName);
        map.put("operation", operation);
        map.put("screenId", screenId);
        map.put("content", content);
        return map;
    }
}
