/*
 * Asks the server for a session id by fuzzy matching device details, then passes the id on for
 * deep-link dispatch. The constructor reads and encrypts the stored app key and channel once with
 * a configured key; sendRequest builds the encrypted payload and starts FuzzyMatchThread, which
 * executes the package-private request with a 3000 ms timeout. Server replies and failures both
 * end in DeepLinkHandler.dispatchDeeplink, with an empty id when no id was matched.
 */
package com.zendarel.uem.config;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.circle.util.CircleViewHelper;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.upload2.HttpMethod;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.util.MainPreferences;
import com.zendarel.uem.util.config.AmberConfigReader;

import org.json.JSONObject;

/**
 * 模糊获取唯一SID请求
 */
public final class FuzzyMatchRequester implements UploadCallback {
    private Context context;
    /**
     * Created in sendRequest and read by FuzzyMatchThread.
     */
    DeepLinkHandler request;
    /**
     * 请求地址
     **/
    private String url;
    /**
     * 通道、APPKEY
     **/
    private String channelId, appKey;

    /**
     * Key read from the amberConfigWebAuto setting; it encrypts the app key, the channel and the
     * payload alike.
     */
    private String configKey;

    public FuzzyMatchRequester(Context context) {
        this.context = context;
        //配置值
        configKey = AmberConfigReader.readconfig("amberConfigWebAuto");
        //模糊匹配地址
        url = System.getProperty("moa.server", "https://collector.example:18088") + "/udcc/MatchUUID.html";
        //这里获取都应该是明文形式的key
        //这里获取都应该是明文形式的通道号
        channelId = MainPreferences.getInstance(context).getString("channelValue2", "");
        appKey = MainPreferences.getInstance(context).getString("keyValue2", "");

        //统统加密一次
        if (!TextUtils.isEmpty(appKey)) {
            // Encryption happens once here, so later sendRequest calls reuse the already encrypted
            // values.
            appKey = AmberUploader.encryptData(appKey, configKey);
        }
        //加密
        if (!TextUtils.isEmpty(channelId)) {
            channelId = AmberUploader.encryptData(channelId, configKey);
        }
    }

    /**
     * 发起请求
     */
    public final void sendRequest() {
        AmberUploader.logDebug("request url = " + url);
        request = new DeepLinkHandler(url, FuzzyMatchRequester.this, HttpMethod.POST);

        if (TextUtils.isEmpty(appKey)) {
            onFailure(-1, "appKey is null", request);
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            // A missing channel is sent as an empty value rather than failing the request.
            channelId = "";
        }

        //构建上传数据Json
        String data = CircleViewHelper.buildPayload(context, null);
        if (TextUtils.isEmpty(data)) {
            onFailure(-2, "upload data json is empty", request);
            return;
        }
        AmberUploader.logDebug("url = " + url);
        AmberUploader.logDebug("upload data = " + data);
        //加密数据
        String dataStr = AmberUploader.encryptData(data, configKey);
        request.putParam("appKey", appKey);
        request.putParam("channelId", channelId);
        request.putParam("data", dataStr);

        new FuzzyMatchThread(this).start();
    }

    @Override
    public final void onFailure(int code, String msg, DeepLinkHandler context) {
        // Failures dispatch an empty id, the same outcome as a reply without a match.
        DeepLinkHandler.dispatchDeeplink(this.context, "");

    }

    @Override
    public final void onSuccess(byte[] data, DeepLinkHandler context) {
        // A null or empty reply dispatches nothing at all.
        if (data != null && data.length > 0) {
            try {
                String httpResult = new String(data, "utf-8");
                AmberUploader.logDebug("http successful:" + httpResult);
                JSONObject result = new JSONObject(httpResult);
                // optInt yields 0 when code is missing or not numeric, so such replies never equal
                // "200".
                String code = result.optInt("code") + "";
                if ("200".equals(code)) {
                    String sid = result.optString("sid", null);
                    if (!TextUtils.isEmpty(sid)) {
                        // vs is null when the reply lacks it and is stored as the token as is.
                        String vs = result.optString("vs", null);
                        //记录导流类型
                        MainPreferences.getInstance(this.context).putString("deeplink_type", "模糊匹配导流");
                        //设置模糊匹配返回的token
                        AgentController.getInstance().setToken(vs);
                        //分发sid
                        DeepLinkHandler.dispatchDeeplink(this.context, sid);
                        AmberUploader.logInfo("Fuzzy  get___"+sid+" _ "+vs);
                        //终止后续流程
                        return;
                    }
                }
                // Reached when the code is not 200 or the sid is empty; a parse error also ends in
                // an empty dispatch.
                DeepLinkHandler.dispatchDeeplink(this.context, "");
            } catch (Exception ignored) {
                DeepLinkHandler.dispatchDeeplink(this.context, "");
            }
        }
    }
}
