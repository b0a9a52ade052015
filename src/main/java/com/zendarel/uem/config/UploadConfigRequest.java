package com.zendarel.uem.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.upload.BaseTask;
import com.zendarel.uem.upload.UploadScheduler;
import com.zendarel.uem.upload2.HttpMethod;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.net.http.HttpRequestTask;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.PreferenceStore;
import com.zendarel.uem.util.config.AmberConfigReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the upload configuration from the server and stores each switch and interval in
 * PreferenceStore. It is also the callback for its own POST, and starts UploadScheduler when
 * uploading is switched on.
 */
public final class UploadConfigRequest extends BaseTask implements UploadCallback {

    private static final String APP_VERSION = "2.4.1";

    private String url;
    private String appVersion;

    private String authKey;
    private String appKey;

    private String sdkVersion;

    private String osType;

    public UploadConfigRequest(Context context, String url, String appKey) {

        super(context);
        this.url = url;

        //验证 appKey:sdk:app:os
        authKey = AmberConfigReader.readconfig("amberConfigWebAuto");
        // All four request parameters are encrypted with the same authKey from AmberConfigReader,
        // so changing that key changes every value sent.
        this.appKey = AmberUploader.encryptData(appKey, authKey);

        //sdk version
        sdkVersion = AmberUploader.encryptData(APP_VERSION, authKey);

        //app version
        appVersion = AmberUploader.encryptData(getAppVersionInfo(context), authKey);

        //os type
        osType = AmberUploader.encryptData("0", authKey);
    }

    /**
     * Returns "versionName|versionCode", for example "3.2|32". Falls back to "0|0" when context is
     * null or the lookup throws.
     */
    private static String getAppVersionInfo(Context context){
        String appVersionInfo = "0|0";
        try{
            if(context == null){
                return appVersionInfo;
            }

            appVersionInfo = AppUtils2.getVersionName(context) + "|" + AppUtils2.getVersionCode(context);

        }catch (Exception e){
            e.printStackTrace();
        }

        return appVersionInfo;
    }

    @Override
    public final void sendRequest(){

        AmberUploader.logDebug("request url = " + url);
        DeepLinkHandler request = new DeepLinkHandler(url, this, HttpMethod.POST);
        request.putParam("appKey", appKey);
        request.putParam("version", sdkVersion);
        request.putParam("appVersion", appVersion);
        request.putParam("os", osType);

        // The request runs asynchronously, and its result arrives in onSuccess or onFailure on
        // this object.
        new HttpRequestTask(request).execute();
    }

    @Override
    public final void onSuccess(byte[] data, DeepLinkHandler request) {

        try{

            // A null or empty body writes no preference and does not start the scheduler.
            if(data != null && data.length > 0){

                String resultStr = new String(data, "utf-8");
                AmberUploader.logDebug("http successful:" + resultStr);

                JSONObject obj = new JSONObject(resultStr);

                int code = obj.optInt("code");
                // Any code other than 200, including a missing "code" (read as 0), returns early.
                // Every stored setting stays as before and uploading is not started here.
                if(code != 200){
                    return;
                }

                //1.1清除页面数据
                int pageInfo = obj.optInt("pageInfo", -200);
                // -200 marks a missing key, and a missing flag is stored as 1. Only 0 also deletes
                // the stored records of that type before being stored; any other value is stored
                // as is.
                if(pageInfo == -200) {
                    pageInfo = 1;
                } else if(pageInfo == 0){
                    AmberUploader.logDebug("\u6e05\u9664\u754c\u9762\u6570\u636e");
                    NpsEventStore.getInstance(getContext()).deleteByType(303);
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_pageinfo", pageInfo);

                //1.2清除事件数据
                int eventInfo = obj.optInt("event", -200);
                if(eventInfo == -200) {
                    eventInfo = 1;
                } else if(eventInfo == 0){
                    AmberUploader.logDebug("\u6e05\u9664\u4e8b\u4ef6\u6570\u636e");
                    NpsEventStore.getInstance(getContext()).deleteByType(404);
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_event", eventInfo);

                //1.3清除crash数据
                int crashInfo = obj.optInt("crash", -200);
                if(crashInfo == -200) {
                    crashInfo = 1;
                } else if(crashInfo == 0){
                    AmberUploader.logDebug("\u6e05\u9664crash\u6570\u636e");
                    NpsEventStore.getInstance(getContext()).deleteByType(909);
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_crash", crashInfo);


                //1.4地理位置
                int locationInfo = obj.optInt("location", -200);
                // Unlike page, event and crash, the location, appInfo, netWork and logAccount
                // flags only store the value; 0 deletes nothing.
                if(locationInfo == -200) {
                    locationInfo = 1;
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_location", locationInfo);

                //1.5APP版本信息
                int appInfoInfo = obj.optInt("appInfo", -200);
                if(appInfoInfo == -200) {
                    appInfoInfo = 1;
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_appinfo", appInfoInfo);

                //1.6网络
                int netWorkInfo = obj.optInt("netWork", -200);
                if(netWorkInfo == -200) {
                    netWorkInfo = 1;
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_network", netWorkInfo);

                //1.7登录账号
                int logAccount = obj.optInt("logAccount", -200);
                if(logAccount == -200) {
                    logAccount = 1;
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_logaccount", logAccount);

                //2.更新软件开关
                int control = obj.optInt("cycle", -200);

                AmberUploader.logDebug("\u4e0a\u4f20\u5f00\u5173\u4e3a cycle:" + control);

                if(control == -200){
                    control = 1;
                }
                PreferenceStore.getInstance(getContext()).put("data_upload_control", control);

                //2.更新是否启用导流(默认可以导流，服务器有控制时候，从服务器返回为准)
                int dlink = obj.optInt("deeplink", -200);
                AmberUploader.logDebug("\u662f\u5426\u542f\u7528\u5bfc\u6d41 deeplink:" + dlink);
                // A missing deeplink is stored as 1; otherwise the server value is used.
                int deepLinkInfo = dlink == -200 ? 1 : dlink;
                PreferenceStore.getInstance(getContext()).put("use_deeplink", deepLinkInfo);



                //3.事件采集间隔配置
                JSONObject eventConfig = obj.optJSONObject("eventConfig");
                // Without eventConfig the defaults 10 and 1 are written, so values from an earlier
                // response are overwritten, not kept. Missing keys inside eventConfig fall back
                // the same way.
                if(eventConfig != null){
                    //事件采集间隔
                    int millis = eventConfig.optInt("eventMillis", 10);
                    //缓存条数
                    int counts = eventConfig.optInt("eventCounts", 1);

                    PreferenceStore.getInstance(getContext()).put("data_event_millis",
                            millis);
                    PreferenceStore.getInstance(getContext()).put("data_event_count",
                            counts);
                }else{
                    PreferenceStore.getInstance(getContext()).put("data_event_millis", 10);
                    PreferenceStore.getInstance(getContext()).put("data_event_count", 1);
                }


                //4.界面采集间隔配置
                JSONObject pageConfig = obj.optJSONObject("pageConfig");
                // Without pageConfig, or without its keys, the defaults 60 and 30 are written.
                if(pageConfig != null) {

                    //界面采集间隔
                    int millis = pageConfig.optInt("pageMillis", 60);
                    //缓存条数
                    int counts = pageConfig.optInt("pageCounts", 30);

                    PreferenceStore.getInstance(getContext()).put("data_page_millis",
                            millis);
                    PreferenceStore.getInstance(getContext()).put("data_page_count", counts);

                }else{
                    PreferenceStore.getInstance(getContext()).put("data_page_millis", 60);
                    PreferenceStore.getInstance(getContext()).put("data_page_count", 30);
                }


                //5. nbp

                //默认为允许
                String npsIds = "";
                // nbp 0 clears stored pages and events. nbp 2 stores the nbpIdConfig array as JSON
                // text, or "" when it is absent. For any other value nbpIdConfig keeps its old
                // value, and npsIds stays "" in the broadcast.
                int nbp = obj.optInt("nbp", -200);
                if(nbp == -200){
                    nbp = 1;
                }else if(nbp == 0){

                    AmberUploader.logDebug("\u6e05\u9664\u65e0\u57cb\u70b9\u91c7\u96c6\u6570\u636e");
                    NpsEventStore.getInstance(getContext()).clearPages();
                    NpsEventStore.getInstance(getContext()).clearEvents();

                }else if(nbp == 2){

                    JSONArray npsIdsArray = obj.optJSONArray("nbpIdConfig");
                    if(npsIdsArray != null){
                        npsIds = npsIdsArray.toString();
                        PreferenceStore.getInstance(getContext()).put(
                                "nbpIdConfig", npsIds);
                    }else{
                        PreferenceStore.getInstance(getContext()).put(
                                "nbpIdConfig", "");
                    }
                }
                PreferenceStore.getInstance(getContext()).put("nbp", nbp);

                JSONObject npsConfig = obj.optJSONObject("nbpConfig");
                // Without nbpConfig, or without its keys, the defaults 60 and 20 are written.
                if(npsConfig != null) {

                    //采集间隔
                    int millis = npsConfig.optInt("nbpMillis", 60);
                    //缓存条数
                    int counts = npsConfig.optInt("nbpCounts", 20);

                    PreferenceStore.getInstance(getContext()).put("nbpMillis", millis);
                    PreferenceStore.getInstance(getContext()).put("nbpCounts", counts);

                }else{
                    PreferenceStore.getInstance(getContext()).put("nbpMillis", 60);
                    PreferenceStore.getInstance(getContext()).put("nbpCounts", 20);
                }



                //6.上传

                    // The action is "com.zendarel.uem.noti_to_main" joined with this app's
                    // package name.
                    Intent it = new Intent(AmberUploader.joinWithUnderscore(
                                    "com.zendarel.uem.noti_to_main",
                            getContext().getPackageName()));
                    Bundle bd = new Bundle();
                    bd.putInt("data_int", 303);

                    // Receivers read this array by position: cycle, deeplink, page, event, page
                    // count, event count, nbp, nbp count, crash. Inserting or reordering entries
                    // shifts every later index. The counts are read back from the preferences
                    // written just above.
                    int[] tmp = {control, deepLinkInfo, pageInfo, eventInfo,
                            PreferenceStore.getInstance(getContext()).get("data_page_count", 30),
                            PreferenceStore.getInstance(getContext()).get("data_event_count", 1),
                            nbp,
                            PreferenceStore.getInstance(getContext()).get("nbpCounts", 20),
                            crashInfo
                    };

                    bd.putIntArray("data_int2", tmp);
                    bd.putString("nps_ids_int", npsIds);
                    it.putExtras(bd);

                    getContext().sendBroadcast(it);

                        // data_upload_control was just set to control, so the scheduler starts
                        // only when cycle was 1 or missing.
                        if (PreferenceStore.getInstance(getContext()).get("data_upload_control", 1) == 1) {
                            // 启动上传服务
                            UploadScheduler.getInstance(context).start();
                        }
            }

        }catch (Exception e){
            onFailure(0, String.valueOf(e), request);
        }
    }

    /**
     * On failure the stored settings are kept. Uploading still starts when the last stored switch
     * is 1, or when none was ever stored.
     */
    @Override
    public final void onFailure(int statusCode, String errorMsg, DeepLinkHandler request) {

        try{
            AmberUploader.logError("fail:" + errorMsg);

            if (PreferenceStore.getInstance(getContext()).get("data_upload_control",
                    1) == 1){

                UploadScheduler.getInstance(context).start();
            }
        }catch (Exception e){
        }
    }
}
