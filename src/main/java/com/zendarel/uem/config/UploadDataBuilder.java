/*
 * Assembles the JSON bodies for analytics and crash uploads from records kept in NpsEventStore.
 * buildUploadData checks each bit of a flag mask and calls a helper that adds one section to the
 * body and, for most sections, its cut-off time to a separate timestamp JSON; buildCrashData does
 * the same for crash records. Each multi-record helper treats the last stored entry as a time
 * marker rather than a record, and adds nothing unless at least one record precedes it. Both
 * builders return null or a pair of body and timestamp strings, and the helpers swallow their own
 * exceptions, so a bad record just leaves its section out.
 */
package com.zendarel.uem.config;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.circle.util.CircleViewHelper;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.util.PreferenceStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传数据建造类
 */
public final class UploadDataBuilder {

    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile UploadDataBuilder instance;

    private UploadDataBuilder() {
    }

    /**
     * The builders are static and the instance holds no state, so calling them through getInstance
     * or directly behaves the same.
     */
    public static UploadDataBuilder getInstance() {
        if (instance == null) {
            synchronized (UploadDataBuilder.class) {
                if (instance == null) {
                    instance = new UploadDataBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * 增加设备信息
     */
    private static void addDeviceInfo(Context context, JSONObject jsonObject) {
        try {
            AmberUploader.logDebug("add device info to upload !");
            // Only the first type 101 record is used; it must be a JSON object string or the catch
            // drops the section.
            List<String> mDeviceInfoData = NpsEventStore.getInstance(context).loadData(101);
            if (mDeviceInfoData.size() > 0) {
                String deviceInfo = mDeviceInfoData.get(0);
                jsonObject.put("DevInfo", new JSONObject(deviceInfo));
            } else {
                //无设备信息时删除该类型数据并重置
                NpsEventStore.getInstance(context).deleteByType(101);
                // With no device record, type 101 is cleared and the helper state reset; DevInfo
                // stays absent, which makes buildUploadData return null.
                CircleViewHelper.reset(context);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 增加启动信息
     */
    private static void addOpenInfo(Context context, JSONObject jsonObject, JSONObject timeStamp) {
        try {
            AmberUploader.logDebug("add open info to upload !");
            List<String> mOpenCloseData = NpsEventStore.getInstance(context).loadData(202);
            // Needs at least two entries: three entries give two OCInfo objects, and the third
            // becomes ocinfo_time.
            if (mOpenCloseData.size() > 1) {
                JSONArray openInfoArray = new JSONArray();
                for (int i = 0; i < mOpenCloseData.size() - 1; i++) {
                    String openClose = mOpenCloseData.get(i);
                    openInfoArray.put(new JSONObject(openClose));
                }
                String ocinfo_time = mOpenCloseData.get(mOpenCloseData.size() - 1);
                jsonObject.put("OCInfo", openInfoArray);
                timeStamp.put("ocinfo_time", ocinfo_time);
            }
        } catch (Exception e) {

        }
    }

    /**
     * crash文件
     */
    public static String[] buildCrashData(Context context) {
        //新建json
        JSONObject jsonObject = new JSONObject();
        //判断上报要不要开启
        int enableCrash = PreferenceStore.getInstance(context).getInt("data_upload_crash", 1);

        // The stored data_upload_crash flag defaults to 1; only an explicit 0 turns crash upload
        // off.
        if (enableCrash == 0) {
            return null;
        }

        //增加设备信息
        addDeviceInfo(context, jsonObject);
        //增加crash信息
        String timeStamp = addCrashInfo(context, jsonObject);

        //如果时间无效或json数据无效，则放弃上传
        if (TextUtils.isEmpty(timeStamp)
                || (!jsonObject.has("DevInfo") && !jsonObject.has("CrashList"))) {
            // Crash data is dropped when addCrashInfo found no cut-off time, or when neither
            // device nor crash info was added.
            return null;
        }
        //返回                     json字符串数据                                  crash时间数据
        return new String[]{jsonObject.toString(), timeStamp};
    }

    /**
     * 构建上传数据
     */
    public static String[] buildUploadData(Context context, int mFlag) {
        //新建json
        JSONObject jsonObject = new JSONObject();
        //新建timeStamp
        JSONObject timeStamp = new JSONObject();
        //baseinfo - rumidata - devinfo
        if ((mFlag & 0x1) == 0x1) {
            // Bit 0x1 adds device info, which every upload needs, see the DevInfo check below.
            addDeviceInfo(context, jsonObject);
        }
        //baseinfo - openclosedata
        if ((mFlag & 0x2) == 0x2) {
            addOpenInfo(context, jsonObject, timeStamp);
        }
        //rumidata - pagelinked
        if ((mFlag & 0x4) == 0x4) {
            // Page, event and app-list sections also need their stored switch at 1, which is the
            // default when unset.
            int pageInfo = PreferenceStore.getInstance(context).getInt("data_upload_pageinfo", 1);
            if (pageInfo == 1) {
                addPageInfo(context, jsonObject, timeStamp);
            }
        }
        //rumidata - event
        if ((mFlag & 0x8) == 0x8) {
            int eventInfo = PreferenceStore.getInstance(context).getInt("data_upload_event", 1);
            if (eventInfo == 1) {
                addEventInfo(context, jsonObject, timeStamp);
            }
        }
        //添加安装列表上传
        if ((mFlag & 0x10) == 0x10) {
            int appInfo = PreferenceStore.getInstance(context).getInt("data_upload_appinfo", 1);
            if (appInfo == 1) {
                try {
                    CircleViewHelper.prepare(context);
                    PreferenceStore.getInstance(context).getString("di", "");
                    CircleViewHelper.refresh(context);
                    // The full list is added when no upload_applist_time is stored (0) or it is
                    // over 604800000 ms, seven days, old; otherwise AppInstallList is left out.
                    long applistTime = PreferenceStore.getInstance(context).getLong("upload_applist_time");
                    //如果超时，或者时间为0，则上传完整列表
                    if (applistTime == 0 || System.currentTimeMillis() - applistTime > 604800000L) {
                        AmberUploader.logDebug("add install app info to upload !");
                        List<String> mAppInstallData = NpsEventStore.getInstance(context).loadData(606);
                        if (mAppInstallData.size() > 0) {
                            String appinstallinfo = mAppInstallData.get(0);
                            // Only the first type 606 record is used, and it must parse as a JSON
                            // array.
                            jsonObject.put("AppInstallList", new JSONArray(appinstallinfo));
                        }
                    }

                } catch (Exception ignored) {
                }
            }

        }

        //nps - NPSPages rumidata - nps - page
        if ((mFlag & 0x20) == 0x20) {
            // The four NPS sections share the nbp switch; 1 or 2 enables them, any other value
            // skips them, and an unset value counts as 1.
            int nps = PreferenceStore.getInstance(context).getInt("nbp", 1);
            if (nps == 1 || nps == 2) {
                addNpsPageInfo(context, jsonObject, timeStamp);
            }
        }
        //nps - NPS rumidata - nps - event
        if ((mFlag & 0x40) == 0x40) {
            int nps = PreferenceStore.getInstance(context).getInt("nbp", 1);
            if (nps == 1 || nps == 2) {
                addNpsEventInfo(context, jsonObject, timeStamp);
            }
        }
        //nps - H5PAGES rumidata - nps - page
        if ((mFlag & 0x80) == 0x80) {
            int nps = PreferenceStore.getInstance(context).getInt("nbp", 1);
            if (nps == 1 || nps == 2) {
                addNpsH5PageInfo(context, jsonObject, timeStamp);
            }
        }
        //nps - H5EVENTS rumidata - nps - event
        if ((mFlag & 0x100) == 0x100) {
            int nps = PreferenceStore.getInstance(context).getInt("nbp", 1);
            if (nps == 1 || nps == 2) {
                addNpsH5EventInfo(context, jsonObject, timeStamp);
            }
        }

        String devInfo = "DevInfo";
        //如果没有设备信息，则直接丢弃本次上传数据
        if (!jsonObject.has(devInfo)) {
            // A missing DevInfo discards the whole upload, whatever else was gathered.
            return null;
        }
        // Serialized before the checks below; those checks only decide whether to return it.
        String data = jsonObject.toString();
        boolean b = false;
        // Only the first matching branch applies, and the full mask 0x1ff also contains 0x11, 0xd
        // and 0x1e1, so it is tested first. A mask of 0x1d matches 0x11 before 0xd, so it only
        // requires AppInstallList.
        if ((mFlag & 0x1ff) == 0x1ff) {
            if ((mFlag & 0x2) == 0x2) {
                // With every bit set, the upload is kept only if OCInfo was added.
                if (!jsonObject.has("OCInfo")) {
                    //剔除无用数据，这里是如果不存在，则返回true----下同理
                    b = true;
                }
            }
        } else if ((mFlag & 0x11) == 0x11) {
            // Device plus app list (0x11) requires the install list itself.
            if (!jsonObject.has("AppInstallList")) {
                //剔除无用数据
                b = true;
            }
        } else if ((mFlag & 0xd) == 0xd) {
            // Device, page and event (0xd) require at least one of Events or PageLinked.
            if (!jsonObject.has("Events") && !jsonObject.has("PageLinked")) {
                //剔除无用数据
                b = true;
            }
        } else if ((mFlag & 0x1e1) == 0x1e1) {
            // Device plus the four NPS bits (0x1e1) require at least one NPS section; masks
            // matching no branch are returned whenever DevInfo is present.
            if (!jsonObject.has("NPSPages") && !jsonObject.has("NPS") && !jsonObject.has("H5PAGES") && !jsonObject.has("H5EVENTS")) {
                //剔除无用数据
                b = true;
            }
        }

        // When kept, the second element is the timestamp JSON, or an empty string when no section
        // recorded a cut-off time.
        if (b) {
            return null;
        }

        //返回              json字符串数据       时间数据
        return new String[]{data, timeStamp.length() == 0 ? "" : timeStamp.toString()};
    }

    /**
     * 添加crash
     **/
    private static String addCrashInfo(Context context, JSONObject jsonObject) {
        try {
            AmberUploader.logDebug("add crash info to upload !");
            // Type 909 entries are crash records followed by one time marker.
            List<String> mCrashData = NpsEventStore.getInstance(context).loadData(909);
            if (mCrashData.size() > 1) {
                JSONArray crashInfoInfoArray = new JSONArray();
                for (int i = 0; i < mCrashData.size() - 1; i++) {
                    String crashInfo = mCrashData.get(i);
                    crashInfoInfoArray.put(new JSONObject(crashInfo));
                }
                // Returned as the crash cut-off; CrashUploader parses it as a long to delete the
                // uploaded records.
                String crash_time = mCrashData.get(mCrashData.size() - 1);
                jsonObject.put("CrashList", crashInfoInfoArray);
                //返回时间
                return crash_time;
            }
        } catch (Exception e2) {

        }
        // Fewer than two entries, or a parse error partway, give null, and buildCrashData then
        // gives up.
        return null;
    }

    /**
     * 添加页面信息
     **/
    private static void addPageInfo(Context context, JSONObject jsonObject, JSONObject timeStamp) {
        try {
            AmberUploader.logDebug("add page info to upload !");
            // Type 303 page entries; five entries give four PageLinked objects and page_time from
            // the fifth.
            List<String> mPageData = NpsEventStore.getInstance(context).loadData(303);
            //有两条以上数据，则进行上传
            if (mPageData.size() > 1) {
                AmberUploader.logDebug("page data size " + mPageData.size());
                JSONArray pageInfoInfoArray = new JSONArray();
                for (int i = 0; i < mPageData.size() - 1; i++) {
                    String pageInfo = mPageData.get(i);
                    pageInfoInfoArray.put(new JSONObject(pageInfo));
                }
                //获取到截止的那条时间数据，但是并没有删除
                String page_time = mPageData.get(mPageData.size() - 1);
                // Put only after every entry parsed, so one malformed entry drops the whole
                // section and its time.
                jsonObject.put("PageLinked", pageInfoInfoArray);
                //放入时间数据
                timeStamp.put("page_time", page_time);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * @param context      上下文
     * @param jsonObject   数据体
     * @param responseBody 时间数据
     */
    private static void addEventInfo(Context context, JSONObject jsonObject, JSONObject responseBody) {
        try {
            AmberUploader.logDebug("add event info to upload !");
            //获取缓存事件数据
            List<String> mEventData = NpsEventStore.getInstance(context).loadData(404);
            // A null list is skipped like an empty one.
            if (mEventData != null && mEventData.size() > 1) {
                //上传数据
                AmberUploader.logDebug("event data size " + mEventData.size());
                JSONArray eventInfoArray = new JSONArray();
                for (int i = 0; i < mEventData.size() - 1; i++) {
                    String eventInfo = mEventData.get(i);
                    eventInfoArray.put(new JSONObject(eventInfo));
                }
                jsonObject.put("Events", eventInfoArray);
                String event_time = mEventData.get(mEventData.size() - 1);
                // Stored under event_time in the same timestamp JSON the other sections use.
                responseBody.put("event_time", event_time);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 添加nps页面信息
     */
    private static void addNpsPageInfo(Context context, JSONObject jsonObject, JSONObject timeStamp) {
        try {
            AmberUploader.logDebug("add nps page info to upload !");
            // NPS pages come from loadPages with type 81 rather than loadData; the last entry
            // becomes nps_page_time.
            List<String> mPageData = NpsEventStore.getInstance(context).loadPages(81);
            //有两条以上数据，则进行上传
            if (mPageData.size() > 1) {
                //上传数据
                AmberUploader.logDebug(" nps page data size " + mPageData.size());
                JSONArray pageInfoInfoArray = new JSONArray();
                for (int i = 0; i < mPageData.size() - 1; i++) {
                    String pageData = mPageData.get(i);
                    //转换数据
                    pageInfoInfoArray.put(new JSONObject(pageData));
                }
                //获取到截止的那条时间数据，但是并没有删除
                String page_time = mPageData.get(mPageData.size() - 1);
                jsonObject.put("NPSPages", pageInfoInfoArray);
                //放入时间数据
                timeStamp.put("nps_page_time", page_time);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 添加nps h5页面信息
     */
    private static void addNpsH5PageInfo(Context context, JSONObject jsonObject, JSONObject timeStamp) {
        try {
            AmberUploader.logDebug("add nps h5 page info to upload !");
            // H5 pages use loadPages with type 82 and go under H5PAGES with nps_h5page_time.
            List<String> mPageData = NpsEventStore.getInstance(context).loadPages
                    (82);
            //有两条以上数据，则进行上传
            if (mPageData.size() > 1) {
                //上传数据
                AmberUploader.logDebug(" nps h5 page data size " + mPageData.size());
                JSONArray pageInfoInfoArray = new JSONArray();
                for (int i = 0; i < mPageData.size() - 1; i++) {
                    String eventInfo = mPageData.get(i);
                    pageInfoInfoArray.put(new JSONObject(eventInfo));
                }
                //获取到截止的那条时间数据，但是并没有删除
                String nps_h5page_time = mPageData.get(mPageData.size() - 1);
                jsonObject.put("H5PAGES", pageInfoInfoArray);
                //放入时间数据
                timeStamp.put("nps_h5page_time", nps_h5page_time);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 添加nps事件信息
     */
    private static void addNpsEventInfo(Context context, JSONObject jsonObject, JSONObject timeStamp) {
        try {
            AmberUploader.logDebug("add nps event info to upload !");
            // NPS events use loadEvents with type 83 and go under NPS with nps_event_time.
            List<String> mEventData = NpsEventStore.getInstance(context).loadEvents
                    (83);
            //有两条以上数据，则进行上传
            if (mEventData.size() > 1) {
                //上传数据
                AmberUploader.logDebug(" nps nps event data size " + mEventData.size());
                JSONArray eventInfoArray = new JSONArray();
                for (int i = 0; i < mEventData.size() - 1; i++) {
                    String eventData = mEventData.get(i);
                    //转换数据
                    eventInfoArray.put(new JSONObject(eventData));
                }
                //获取到截止的那条时间数据，但是并没有删除
                String nps_event_time = mEventData.get(mEventData.size() - 1);
                jsonObject.put("NPS", eventInfoArray);
                //放入时间数据
                timeStamp.put("nps_event_time", nps_event_time);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 添加nps h5事件信息
     */
    private static void addNpsH5EventInfo(Context context, JSONObject jsonObject, JSONObject timeStamp) {
        try {
            AmberUploader.logDebug("add nps h5 event info to upload !");
            // H5 events use loadEvents with type 84 and go under H5EVENTS.
            List<String> mEventData = NpsEventStore.getInstance(context).loadEvents
                    (84);
            //有两条以上数据，则进行上传
            if (mEventData.size() > 1) {
                //上传数据
                AmberUploader.logDebug(" nps nps h5 event data size " + mEventData.size());
                JSONArray eventInfoArray = new JSONArray();
                for (int i = 0; i < mEventData.size() - 1; i++) {
                    String eventData = mEventData.get(i);
                    //转换数据
                    eventInfoArray.put(new JSONObject(eventData));
                }
                //获取到截止的那条时间数据，但是并没有删除
                String nps_h5evnte_time = mEventData.get(mEventData.size() - 1);
                // The matching time key is written exactly as nps_h5evnte_time.
                jsonObject.put("H5EVENTS", eventInfoArray);
                //放入时间数据
                timeStamp.put("nps_h5evnte_time", nps_h5evnte_time);

            }
        } catch (Exception ignored) {

        }
    }
}
