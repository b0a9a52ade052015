/*
 * Uploads stored crash records with device info, encrypting the app key, body and version with a
 * key derived from the current date. upload builds the request on this object, fills its
 * parameters, then starts CrashUploadThread, which reads the package-private request field, so the
 * field must be complete before the thread starts. On a server code of 200 the uploaded crash
 * records are deleted from the local store. Failures are only logged.
 */
package com.zendarel.uem.config;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.upload2.HttpMethod;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.util.DateTimeUtils;
import com.zendarel.uem.util.PreferenceStore;

import org.json.JSONObject;

/**
 * 上传crash文件
 */
public class CrashUploader implements UploadCallback {
    /**
     * Set by upload and read by CrashUploadThread; each call to upload replaces it.
     */
    DeepLinkHandler request;
    private Context context;

    public CrashUploader(Context context) {
        this.context = context;
    }

    public final void upload() {
        // Base address comes from the moa.server system property, with a built-in default when it
        // is unset.
        String url = System.getProperty("moa.server", "https://collector.example:18088") + "/udcc/uploadCrash.html";
        request = new DeepLinkHandler(url, CrashUploader.this, HttpMethod.POST);

        //这里获取到的是明文形式的key
        String appKey = PreferenceStore.getInstance(context).getString("keyValue", "");
        String encryptionDate = AmberUploader.transformOrNull(DateTimeUtils.getCurrentDate());
        //密码值不为空,则加密
        if (!TextUtils.isEmpty(appKey)) {
            appKey = AmberUploader.encryptData(appKey, encryptionDate);
        }
        if (appKey == null || appKey.isEmpty()) {
            onFailure(-1, "appKey is null", request);
            return;
        }
        //构建上传数据Json
        String[] uploadData = UploadDataBuilder.getInstance().buildCrashData(context);

        // Null means crash upload is switched off or there was no usable crash time or content.
        if (uploadData == null || uploadData[0].equals(new JSONObject().toString())
                || TextUtils.isEmpty(uploadData[0])) {
            onFailure(-2, "upload data json is empty", request);
            return;
        }
        request.setTimestamp(System.currentTimeMillis());
        // The scene holds the crash cut-off time from the builder; onSuccess parses it back to
        // choose which records to delete.
        request.setScene(uploadData[1]);

        AmberUploader.logDebug("url = " + url);
        AmberUploader.logDebug("upload data = " + uploadData[0]);
        String verssion = AmberUploader.encryptData("2.4.1", encryptionDate);
        String data = AmberUploader.encryptData(uploadData[0], encryptionDate);
        request.putParam("appKey", appKey);
        request.putParam("data", data);
        request.putParam("timeZone", DateTimeUtils.getTimeZoneOffset());
        request.putParam("version", verssion);

        //核心执行线程
        new CrashUploadThread(this).start();
    }

    /**
     * 请求失败
     */
    @Override
    public final void onFailure(int code, String msg, DeepLinkHandler handler) {
        AmberUploader.logError("upload crash data failure " + msg);
    }

    /**
     * 请求成功
     */
    @Override
    public final void onSuccess(byte[] data, DeepLinkHandler handler) {
        try {
            // A null body throws here and ends in the catch, which logs a failure.
            String result = new String(data, "utf-8");

            AmberUploader.logDebug("post returned data：" + result);
            if (!result.equals("")) {
                JSONObject resultJson = new JSONObject(result);
                String code = resultJson.optString("code");
                if ("200".equals(code)) {
                    long dataTimeStamp = handler.getTimestamp();
                    String dataTimeStr = handler.getScene();
                    long dataTime;
                    // Falls back to the request's send time when no cut-off was recorded; a
                    // non-numeric cut-off throws and is logged as a failure.
                    if (!TextUtils.isEmpty(dataTimeStr)) {
                        dataTime = Long.parseLong(dataTimeStr);
                    } else {
                        dataTime = dataTimeStamp;
                    }
                    AmberUploader.logDebug("删除crash数据");
                    // Removes type 909 records from before the cut-off, the ones just sent; with a
                    // cut-off of 1000, a record saved at 1500 stays.
                    NpsEventStore.getInstance(this.context).deleteByTypeBefore(909, dataTime);
                    AmberUploader.logDebug("upload crash data success");
                }
            }
        } catch (Exception e) {
            AmberUploader.logError("upload crash data failed");
        }
    }
}
