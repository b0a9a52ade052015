/*
 * Receives an upload's outcome: returned bytes on success, or a status code and message on
 * failure.
 */
package com.zendarel.uem.upload2;

import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;

public interface UploadCallback {
    void onSuccess(byte[] returnedData, DeepLinkHandler deepLink);

    void onFailure(int statusCode, String errMsg, DeepLinkHandler deepLink);
}
