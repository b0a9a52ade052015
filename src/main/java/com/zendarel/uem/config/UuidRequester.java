/*
 * Requests a session id for a deep link and then opens a deep-link URL built from that id. The
 * constructor reads the stored app key and encrypts it and the deep-link uid with a configured
 * key, keeping the plain uid for building the URL; sendRequest fills the package-private request
 * and starts UuidRequestThread. Both callbacks build the URL with the server's sid or "0", open it
 * with the device key and then turn uploading off through AgentController.
 */
package com.zendarel.uem.config;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.circle.util.CircleViewHelper;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.upload.BaseTask;
import com.zendarel.uem.upload2.HttpMethod;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.util.MainPreferences;
import com.zendarel.uem.util.config.AmberConfigReader;

import org.json.JSONObject;

/**
 * 设备号请求
 */
public final class UuidRequester extends BaseTask implements UploadCallback {
    /**
     * Base deep-link value; onSuccess opens it unchanged when the reply is empty.
     */
    private String statusInfo;
    private String deepLinkUid;
    /**
     * Plain copy of the uid used in URLs, while deepLinkUid becomes the encrypted form sent to the
     * server.
     */
    private String originalUid;
    private String deviceKey;
    private String url;
    private String configKey;
    private String extra;
    DeepLinkHandler request;

    private String appKey;

    /**
     * 设备号请求
     */
    public UuidRequester(Context context, String statusInfo, String deepLinkUid, String deviceKey, String extra) {
        super(context);
        this.configKey = AmberConfigReader.readconfig("amberConfigWebAuto");
        //UUID地址
        this.url = System.getProperty("moa.server", "https://collector.example:18088") + "/udcc/UUID.html";
        this.deepLinkUid = deepLinkUid;
        this.originalUid = deepLinkUid;
        this.deviceKey = deviceKey;
        this.statusInfo = statusInfo;
        this.extra = extra;
        //这里获取都应该是明文形式的key
        appKey = MainPreferences.getInstance(context).getString("keyValue2", "");
        //加密
        if (!TextUtils.isEmpty(appKey)) {
            appKey = AmberUploader.encryptData(appKey, configKey);
        }
        if (!TextUtils.isEmpty(this.deepLinkUid)) {
            // An empty uid stays empty, so sendRequest fails with code -4.
            this.deepLinkUid = AmberUploader.encryptData(this.deepLinkUid, configKey);
        }
    }

    /**
     * 提供给调用者，用于发起请求设备号
     */
    @Override
    public final void sendRequest() {
        AmberUploader.logDebug("request url = " + url);
        request = new DeepLinkHandler(url, UuidRequester.this, HttpMethod.POST);
        //合法性校验
        if (TextUtils.isEmpty(appKey)) {
            // Each validation failure goes to onFailure, which still opens the deep link with sid
            // "0".
            onFailure(-1, "appKey is null", request);
            return;
        }
        if (TextUtils.isEmpty(deepLinkUid)) {
            onFailure(-4, "channel is null", request);
            return;
        }

        //构建上传数据Json
        String data = CircleViewHelper.buildPayload(getContext(), extra);
        if (TextUtils.isEmpty(data)) {
            onFailure(-2, "upload data json is empty", request);
            return;
        }
        AmberUploader.logDebug("url = " + url);
        AmberUploader.logDebug("upload data = " + data);
        //加密数据
        String dataStr = AmberUploader.encryptData(data, configKey);

        request.putParam("appKey", appKey);
        request.putParam("deepLinkUID", deepLinkUid);
        request.putParam("data", dataStr);

        //执行请求
        new UuidRequestThread(this).start();
    }


    @Override
    public final void onFailure(int code, String msg, DeepLinkHandler context) {
        try {
            // Same fallback as an error in onSuccess: sid "0" with the original plain uid.
            String deeplinkUrl = DeepLinkHandler.buildDeeplinkUrl(getContext(), statusInfo, "0", extra, originalUid);
            DeepLinkHandler.openUrl(getContext(), deeplinkUrl, deviceKey);
            AgentController.getInstance().setUploadEnabled(false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSuccess(byte[] data, DeepLinkHandler context) {
        // With a null or empty reply the unchanged statusInfo is opened without building a URL.
        String deeplinkUrl = statusInfo;
        try {
            if (data != null && data.length > 0) {
                String httpResult = new String(data, "utf-8");
                AmberUploader.logDebug("http successful:" + httpResult);
                JSONObject result = new JSONObject(httpResult);
                // optInt returns 0 for a missing or non-numeric code, so such replies get sid "0".
                String code = result.optInt("code") + "";
                String sid = "0";
                if ("200".equals(code)) {
                    // A 200 reply without sid gives null here, replaced by "0" next.
                    sid = result.optString("sid", null);

                    if (TextUtils.isEmpty(sid)) {
                        sid = "0";
                    }
                }
                deeplinkUrl = DeepLinkHandler.buildDeeplinkUrl(getContext(), statusInfo, sid, extra, originalUid);
            }
            // Uploading is turned off only after opening returns; if parsing or opening throws,
            // the catch builds a sid "0" URL and tries again.
            DeepLinkHandler.openUrl(getContext(), deeplinkUrl, deviceKey);
            AgentController.getInstance().setUploadEnabled(false);
        } catch (Exception e) {
            //出错时以sid为0打开
            try {
                String fallbackUrl = DeepLinkHandler.buildDeeplinkUrl(getContext(), statusInfo, "0", extra, originalUid);
                DeepLinkHandler.openUrl(getContext(), fallbackUrl, deviceKey);
                AgentController.getInstance().setUploadEnabled(false);
            } catch (Exception ignored) {
            }
        }
    }
}
