/*
 * Fetches and sends the do-not-disturb setting, made of a flag plus start and end times as minutes
 * since midnight, through the app API. Each request goes through RetryLogin and the RxHelper
 * schedulers. getNoDisturbSetting copies the server's values into SPUtils under the keys the
 * settings screen reads. setNoDisturbSetting only sends the values and leaves caching to the
 * caller's callback. getInstance hands out one shared instance.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.content.Context;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.api.AppApiService;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和IM相关的设置
 */
public class IMNoticeSettingProcessor {


    /**
     * Created by the first call to getInstance.
     */
    private static IMNoticeSettingProcessor imNoticeSettingProcessor;

    private IMNoticeSettingProcessor() {
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances.
     */
    public synchronized static IMNoticeSettingProcessor getInstance() {
        if (imNoticeSettingProcessor == null) {
            imNoticeSettingProcessor = new IMNoticeSettingProcessor();
        }
        return imNoticeSettingProcessor;
    }

    /**
     * 获取免打扰的时间段设置
     */
    public void getNoDisturbSetting(final Context context) {
        // Fetches the stored setting; on error, retryWhen with RetryLogin decides whether the
        // request is subscribed again.
        RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class).getNoDisturbData()
                .retryWhen(new RetryLogin()).
                        compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())

                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>(){
                    @Override
                    public void onSuccess(JsonObject resultData) {
                        super.onSuccess(resultData);
                        // A null payload leaves the cached values as they were.
                        if (null != resultData) {
                            try {
                                // Gson's JsonObject is turned back into text and parsed with
                                // org.json so JsonUtils can read the ints.
                                JSONObject jsonObject = new JSONObject(resultData.toString());
                                // Missing fields fall back to 0 (off), 1080 (18:00) and 510
                                // (08:30), the same defaults the settings screen uses when nothing
                                // is stored.
                                int undisturbed = JsonUtils.getJsonIntValue("undisturbed", 0, jsonObject);
                                int undisturbFrom = JsonUtils.getJsonIntValue("undisturbFrom", 18 * 60, jsonObject);
                                int undisturbTo = JsonUtils.getJsonIntValue("undisturbTo", 8 * 60 + 30, jsonObject);
                                SPUtils.put(context, "shared_key_setting_undisturb_flag", undisturbed);
                                SPUtils.put(context, "shared_key_setting_undisturb_from", undisturbFrom);
                                SPUtils.put(context, "shared_key_setting_undisturb_to", undisturbTo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(String code, String msgDesc) {
                        super.onFailure(code, msgDesc);
                    }
                }));
    }

    /**
     * 修改免打扰时间段设置
     *
     * @param undisturbed   是否开启免打扰
     * @param undisturbFrom 免打扰起始时间（分钟数）
     * @param undisturbTo   免打扰终止时间（分钟数）
     */
    public void setNoDisturbSetting(int undisturbed, int undisturbFrom, int undisturbTo, AppBaseApiCallback<JsonObject> cb) {

        try {
            // The body carries the three values under the same field names that
            // getNoDisturbSetting reads back.
            JSONObject jsObj = new JSONObject();
            jsObj.put("undisturbed", undisturbed);

            jsObj.put("undisturbFrom", undisturbFrom);
            jsObj.put("undisturbTo", undisturbTo);
            RequestBody requestBody = RequestBody.create(OkHttpUtils.getMediaTypeJson(), jsObj.toString());
            RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class).setNoDisturbData(requestBody)
                    .retryWhen(new RetryLogin()).
                            compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers()).
                            subscribe(new AppBaseSubscriber<JsonObject>(cb));
        } catch (Exception e) {
            // If building the request throws, the error is only printed and cb is never called, so
            // neither its success nor its failure handler runs.
            e.printStackTrace();
        }

    }


}
