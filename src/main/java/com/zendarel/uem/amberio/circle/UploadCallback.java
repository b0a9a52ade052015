package com.zendarel.uem.amberio.circle;

import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;

import org.json.JSONObject;

/**
 * Result of saving a circle config; hands it to the dialog's handler on the main thread (1 saved,
 * 0 failed).
 */
final class UploadCallback implements com.zendarel.uem.upload2.UploadCallback {
    private SaveConfigDialog owner;

    UploadCallback(SaveConfigDialog who) {
        owner = who;
    }

    @Override
    public void onSuccess(byte[] returnedData, DeepLinkHandler deepLink) {
        String code = "";
        try {
            code = new JSONObject(new String(returnedData, "utf-8")).optString("code");
        } catch (Exception ignored) {
        }
        owner.handler.sendEmptyMessage("200".equals(code) ? 1 : 0);
    }

    @Override
    public void onFailure(int statusCode, String errMsg, DeepLinkHandler deepLink) {
        owner.handler.sendEmptyMessage(0);
    }
}
