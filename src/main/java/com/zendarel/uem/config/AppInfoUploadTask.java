/*
 * Builds one analytics upload for the sections chosen by a bit mask, encrypts it and posts it to
 * the configured server URL. sendRequest reads the stored plain app key, derives an encryption key
 * from the current date, and asks UploadDataBuilder for a pair: the JSON body and a JSON of
 * cut-off times. The request carries those cut-off times as its scene and the send time as its
 * timestamp, so the callback can tell which records went out. Failures before sending go to the
 * callback with a negative code instead of throwing.
 */
package com.zendarel.uem.config;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.comm.ServerUrls;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.upload.BaseTask;
import com.zendarel.uem.upload2.HttpMethod;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.net.http.HttpRequestTask;
import com.zendarel.uem.util.DateTimeUtils;
import com.zendarel.uem.util.PreferenceStore;

import org.json.JSONObject;

/**
 * 按标记构建并上报数据
 */
public final class AppInfoUploadTask extends BaseTask {
    /**
     * Section bit mask, decoded by UploadDataBuilder.buildUploadData; it also picks the request
     * timeout below.
     */
    private int uploadFlags;
    private UploadCallback callback;


    /**
     * 构造函数
     */
    public AppInfoUploadTask(Context context, int flags, UploadCallback callback) {
        super(context);

        this.uploadFlags = flags;
        this.callback = callback;
    }

    /**
     * 开始发送，按条件构建数据
     */
    @Override
    public final void sendRequest() {
        try {
            // Pauses 100 ms before any work; an interruption is swallowed and the upload goes on.
            Thread.sleep(100);
        } catch (Exception ignored) {
        }

        //url,回调地址,传入的标记
        DeepLinkHandler appInstallContext = new DeepLinkHandler(ServerUrls.configUrl, this.callback, HttpMethod.POST, this.uploadFlags);

        //这里获取到的是明文形式的key
        String appKey = PreferenceStore.getInstance(getContext()).getString("keyValue", "");
        // One date-derived key encrypts the app key, the body and the version string alike.
        String encryptionData = AmberUploader.transformOrNull(DateTimeUtils.getCurrentDate());
        //密码值不为空,则加密
        if (!TextUtils.isEmpty(appKey)) {
            appKey = AmberUploader.encryptData(appKey, encryptionData);
        }
        // Covers both a missing stored key and an encryption result that came back null or empty.
        if (appKey == null || appKey.isEmpty()) {
            this.callback.onFailure(-1, "appKey is null", appInstallContext);
            return;
        }

        //构建上传数据Json
        String[] uploadData = UploadDataBuilder.getInstance().buildUploadData(getContext(), this.uploadFlags);

        // A null result or an empty object means no section produced data, reported as code -2.
        if (uploadData == null || uploadData[0].equals(new JSONObject().toString()) || TextUtils.isEmpty(uploadData[0])) {
            this.callback.onFailure(-2, "upload data json is empty", appInstallContext);
            return;
        }
        appInstallContext.setTimestamp(System.currentTimeMillis());
        appInstallContext.setScene(uploadData[1]);

        //标记数据中是否含安装列表
        String install = "AppInstallList";
        // Substring test on the whole body, so any occurrence of the key name marks the request as
        // carrying the install list.
        if (uploadData[0].contains(install)) {
            appInstallContext.setTag(true);
        } else {
            appInstallContext.setTag(false);
        }

        AmberUploader.logDebug("url = " + ServerUrls.configUrl);
        AmberUploader.logDebug("upload data = " + uploadData[0]);
        //加密数据
        String data = AmberUploader.encryptData(uploadData[0], encryptionData);
        // Checked again after encryption because the encrypted body may be null or blank.
        if (data == null || data.trim().equals(new JSONObject().toString()) || data.trim().equals("")) {
            this.callback.onFailure(-2, "upload data json is empty", appInstallContext);
            return;
        }

        //版本号
        String verssion = AmberUploader.encryptData("2.4.1", encryptionData);

        appInstallContext.putParam("appKey", appKey);
        appInstallContext.putParam("timeZone", DateTimeUtils.getTimeZoneOffset());
        appInstallContext.putParam("data", data);
        appInstallContext.putParam("version", verssion);

        //执行请求
        HttpRequestTask task;
        //含设备信息、页面与事件数据时使用较长的超时
        if ((this.uploadFlags & 0xd) == 0xd) {
            task = new HttpRequestTask(appInstallContext, 6000);
        } else {
            task = new HttpRequestTask(appInstallContext);
        }
        task.execute();
    }
}
