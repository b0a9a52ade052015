/*
 * Fetches app and banner data from the work API, hands the parsed results to background tasks that
 * rewrite the local tables, and reads banners back from the content provider. Network calls retry
 * through RetryLogin and run on the schedulers from RxHelper, and the network failure callbacks
 * post a WorkEvent with false. The instance takes its context from WorkModule when it is first
 * created, so WorkModule.init has to run before the first getInstance call.
 */
package cn.zenbevo.cmss.mcoa.work.processor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.BannerBean;
import cn.zenbevo.cmss.mcoa.work.bean.WorkConstants;
import cn.zenbevo.cmss.mcoa.work.listener.WorkEvent;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理网络请求下来的应用数据数据
 *
 */
public class AppDataProcessor {
    private static AppDataProcessor mAppDataProcessor;

    /**
     * Holds the latest app task; a new response overwrites this reference without cancelling the
     * earlier task, unlike the banner task.
     */
    private AppDataParseTask mAppDataParseTask;
    /**
     * Kept so that a new banner response can cancel a banner task that is still running.
     */
    private BannerParseTarsk mBannerParseTarsk;

    private Context mContext;


    private AppDataProcessor() {
        // Read once here; if WorkModule.init has not run yet, this stays null for the lifetime of
        // the instance.
        mContext = WorkModule.getInstance().mApplication;
    }

    public static AppDataProcessor getInstance() {
        if (mAppDataProcessor == null) {
            mAppDataProcessor = new AppDataProcessor();
        }
        return mAppDataProcessor;
    }


    public void loadDataWhenNetworkIsOk() {
        // The parsed appList of this response becomes the all-apps list. The added list is passed
        // as null, so the task empties the added-apps table without refilling it.
        WorkModule.getInstance().getAppsApiService().getApps(2, 0)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        // parseJson returns null on any parse error; the task then only clears
                        // both tables and still posts a successful event.
                        List<AddAppBean.AppListEntity> appListEntities = parseJson(jsonObject.toString());
                        mAppDataParseTask = new AppDataParseTask(mContext, appListEntities, null);
                        mAppDataParseTask.execute();
                    }

                    @Override
                    public void onFailure(String responseCode, String msg) {
                        super.onFailure(responseCode, msg);
                        // A network or API failure leaves the stored tables untouched and reports
                        // APP_DATA_DOWNLOAD as failed.
                        EventBus.getDefault().post(new WorkEvent(WorkEvent.APP_DATA_DOWNLOAD, false));
                    }
                }));
    }

    /**
     * 获取已添加应用列表
     */
    private void getAddedApp(final List<AddAppBean.AppListEntity> appListEntities) {
        // Fetches the added-app list and pairs it with the all-apps list passed in, so one task
        // rewrites both tables together.
        WorkModule.getInstance().getAppsApiService().getApps(1, 0)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        List<AddAppBean.AppListEntity> pendingEntityModels = parseJson(jsonObject.toString());
                        mAppDataParseTask = new AppDataParseTask(mContext, appListEntities, pendingEntityModels);
                        mAppDataParseTask.execute();
                    }

                    @Override
                    public void onFailure(String responseCode, String msg) {
                        super.onFailure(responseCode, msg);
                        EventBus.getDefault().post(new WorkEvent(WorkEvent.APP_DATA_DOWNLOAD, false));
                    }
                }));
    }

    /**
     * 更新已添加到应用data库
     */
    public void updateAddedAppDb(List<AddAppBean.AppListEntity> addedApps){
        // A null list leaves the table alone; an empty list clears it and inserts nothing.
        if (addedApps != null) {
            // Runs on the calling thread through the content resolver and replaces the whole
            // added-apps table.
            mContext.getContentResolver().delete(WorkConstants.DataBase.WORK_CENTER_ADDED_URL, null, null);
            int index = 0;
            for (int i = 0; i < addedApps.size(); i++) {
                // sort starts at 1 and follows list order: the third app gets sort 3, so reading
                // by sort gives back the list order.
                index++;
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_name", addedApps.get(i).getAppName());
                contentValues.put("app_logo", addedApps.get(i).getAppLogo());
                contentValues.put("app_code", addedApps.get(i).getAppCode());
                contentValues.put("app_id", addedApps.get(i).getId());
                contentValues.put("login_url", addedApps.get(i).getLoginUrl());
                contentValues.put("home_url", addedApps.get(i).getHomeUrl());
                contentValues.put("local_home_url", addedApps.get(i).getLocalHomeUrl());
                contentValues.put("app_status", addedApps.get(i).getAppStatus());
                contentValues.put("logo", addedApps.get(i).getLogo());
                contentValues.put("resource_url", addedApps.get(i).getResourceUrl());
                contentValues.put("client_type", addedApps.get(i).getClientType());
                contentValues.put("sso_status", addedApps.get(i).getIsSso());
                contentValues.put("st_service_url", addedApps.get(i).getStserviceUrl());
                contentValues.put("android_native", addedApps.get(i).getAndroidNative());
                contentValues.put("resource_download_path", addedApps.get(i).getResourceDownloadPath());
                contentValues.put("added_status", 1);
                contentValues.put("sort", index);
                mContext.getContentResolver().insert(WorkConstants.DataBase.WORK_CENTER_ADDED_URL, contentValues);
            }
        }
    }

    /**
     * 获取BannerPic list
     */
    public void getBannerPicList() {
        WorkModule.getInstance().getAppsApiService().getBanners()
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        // Requests cancellation, with interruption, of any earlier banner task
                        // before a new one is started.
                        if (mBannerParseTarsk != null) {
                            mBannerParseTarsk.cancel(true);
                        }
                        try {
                            // Turns the Gson array under data into an org.json JSONArray, the type
                            // BannerParseTarsk takes, by writing it out as text and parsing it
                            // again.
                            JSONArray bannerJson = new JSONArray(jsonObject.get("data").getAsJsonArray().toString());
                            mBannerParseTarsk = new BannerParseTarsk(mContext, bannerJson);
                            mBannerParseTarsk.execute();
                        } catch (JSONException e) {
                            // A conversion failure reports the banner download as failed, and the
                            // stored banners stay as they were.
                            EventBus.getDefault().post(new WorkEvent(WorkEvent.BANNER_DOWNLOAD, false));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String responseCode, String msg) {
                        super.onFailure(responseCode, msg);
                        EventBus.getDefault().post(new WorkEvent(WorkEvent.BANNER_DOWNLOAD,false));
                    }
                }));
    }

    /**
     * 从本地获取banners
     * @return
     */
    public List<BannerBean> getBannersFromLocal() {
        // Reads only the picture and link columns, and returns an empty list, never null, when the
        // query gives no cursor.
        List<BannerBean> list = new ArrayList<>();
        String[] column = new String[]{"pic_url", "link_url"};
        Cursor cursor = mContext.getContentResolver().query(WorkConstants.DataBase.WORK_CENTER_CMCC_BANNER_URL, column, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BannerBean mBannerBean = new BannerBean();
                String picUrl = cursor.getString(cursor.getColumnIndex("pic_url")).trim();
                // Rows whose picture URL is blank after trimming are skipped, so a row holding
                // only spaces produces no banner.
                if (!picUrl.equals("")) {
                    // The untrimmed value is stored; trimming only decides whether the row counts.
                    mBannerBean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
                    mBannerBean.setLinkUrl(cursor.getString(cursor.getColumnIndex("link_url")));
                    list.add(mBannerBean);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * parse response json 串，获得应用信息
     * @param response
     * @return
     */
    private List<AddAppBean.AppListEntity> parseJson(String response) {
        List<AddAppBean.AppListEntity> appListEntities = new ArrayList<>();
        // Returns null, not an empty list, for an empty response or on any exception; a response
        // whose appList is empty gives an empty list.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // A missing appList key throws, so the whole parse returns null.
                JSONArray appListJsonArray = jsonResponse.getJSONArray("appList");
                for (int i = 0; i < appListJsonArray.length(); i++) {
                    JSONObject appListJsonObject = appListJsonArray.getJSONObject(i);
                    AddAppBean.AppListEntity entity = new AddAppBean.AppListEntity();
                    entity.setId(JsonUtils.getJsonIntValue("id", 0, appListJsonObject));
                    entity.setAppCode(JsonUtils.getJsonStringValue("appCode", "", appListJsonObject));
                    entity.setAppName(JsonUtils.getJsonStringValue("appName", "", appListJsonObject));
                    entity.setAppStatus(JsonUtils.getJsonStringValue("appStatus", "", appListJsonObject));
                    entity.setAppLogo(JsonUtils.getJsonStringValue("appLogo", "", appListJsonObject));

                    JSONObject mJsonObject = appListJsonObject.getJSONObject("logo");
                    if (mJsonObject != null) {
                        entity.setLogo(JsonUtils.getJsonStringValue("androidLogo", "", mJsonObject));
                    } else {
                        entity.setLogo("");
                    }
                    entity.setLoginUrl(JsonUtils.getJsonStringValue("loginUrl", "", appListJsonObject));
                    entity.setHomeUrl(JsonUtils.getJsonStringValue("homeUrl", "", appListJsonObject));
                    entity.setLocalHomeUrl(JsonUtils.getJsonStringValue("apkHomeUrl", "", appListJsonObject));
                    entity.setResourceUrl(JsonUtils.getJsonStringValue("resourceUrl", "", appListJsonObject));
                    // clientType falls back to 3 when it is missing, while id, isSso and
                    // isAuthentication fall back to 0 and the string fields to empty.
                    entity.setClientType(JsonUtils.getJsonIntValue("clientType", 3, appListJsonObject));
                    entity.setIsSso(JsonUtils.getJsonIntValue("isSso", 0, appListJsonObject));
                    entity.setStserviceUrl(JsonUtils.getJsonStringValue("stserviceUrl", "", appListJsonObject));
                    entity.setAndroidNative(JsonUtils.getJsonStringValue("androidNative", "", appListJsonObject));
                    // Unlike the fields with defaults, resourceDowloadPath is read with getString,
                    // so it must be present or the whole parse returns null.
                    entity.setResourceDownloadPath(appListJsonObject.getString("resourceDowloadPath"));
                    entity.setIsAuthentication(JsonUtils.getJsonIntValue("isAuthentication", 0, appListJsonObject));
                    appListEntities.add(entity);
                }
                return appListEntities;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
