/*
 * Turns an upload result into bookkeeping. A UTF-8 JSON body whose code is "200" counts as
 * success. Success stamps the category's last-request time, deletes stored records up to per-kind
 * cut-off times and resets the failure count. An empty body, another code or a parse error is
 * recorded as a failure through UploadManager. Both callbacks clear the category's running flag in
 * the shared UploadManager so the next upload of that category can start. The DeepLinkHandler
 * supplies the flag bits, an optional tag marking an app-list upload, a fallback timestamp and a
 * JSON string of cut-off times.
 */
package com.zendarel.uem.upload2;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.circle.util.CircleViewHelper;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.util.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultHandler implements UploadCallback {
    /**
     * Shared manager whose running flags are cleared here; context serves every PreferenceStore
     * and NpsEventStore access.
     */
    private UploadManager uploadManager;
    private Context context;

    UploadResultHandler(UploadManager uploadManager, Context context) {
        this.uploadManager = uploadManager;
        this.context = context;
    }

    /**
     * The running flag is cleared after the try block whether the response counted as success or
     * failure.
     */
    @Override
    public final void onSuccess(final byte[] returnedData, final DeepLinkHandler deepLink) {
        int flags = deepLink.getFlags();
        // The tag's text goes through Boolean.parseBoolean, so only "true" in any case marks an
        // app-list upload; with no tag the key is absent and upload_applist_time is not written.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        if (deepLink.getTag() != null) {
            map.put("CARR_APPLIST", Boolean.parseBoolean(deepLink.getTag().toString()));
        }

        Context appContext = context;
        // Fallback cut-off for each deletion below whose key is missing from the scene JSON.
        long nowTime = deepLink.getTimestamp();
        String dataTimes = deepLink.getScene();

        try {
            String dataString = new String(returnedData, "utf-8");
            AmberUploader.logDebug("post returned data：" + dataString);
            // optString gives empty text when code is absent, so a body without code also fails
            // the "200" test.
            if (!dataString.equals("")) {
                JSONObject resultObject = new JSONObject(dataString);
                String code = resultObject.optString("code");
                if ("200".equals(code)) {

                    // 全部数据上传
                    if ((flags & 0x1ff) == 511) {
                        PreferenceStore.getInstance(appContext).putLong("lastQuestTime_all", System.currentTimeMillis());
                    }
                    // 应用列表数据上传
                    else if ((flags & 0x11) == 17) {
                        PreferenceStore.getInstance(appContext).putLong("lastQuestTime_applist", System.currentTimeMillis());
                    }
                    // 代码埋点
                    else if ((flags & 0xd) == 13) {
                        PreferenceStore.getInstance(appContext).putLong("lastQuestTime_point", System.currentTimeMillis());

                    }
                    // 无埋点
                    else if ((flags & 0x1e1) == 481) {
                        PreferenceStore.getInstance(appContext).putLong("lastQuestTime_onpoint", System.currentTimeMillis());

                    }
                    // 记录应用列表上报时间
                    Object value = map.get("CARR_APPLIST");
                    if (value != null && Boolean.parseBoolean(value.toString())) {
                        PreferenceStore.getInstance(appContext).putLong("upload_applist_time", System.currentTimeMillis());
                    }

                    AmberUploader.logDebug("dataTimes  " + dataTimes);
                    JSONObject timeJSON;
                    // An empty or null scene yields an empty object, so every cut-off falls back
                    // to nowTime. Text that is not a JSON object throws JSONException, recorded as
                    // a failure although the category time was already stamped.
                    if (TextUtils.isEmpty(dataTimes)) {
                        timeJSON = new JSONObject();
                    } else {
                        timeJSON = new JSONObject(dataTimes);
                    }
                    // Each data bit is tested on its own, so one success can delete several kinds:
                    // 13 deletes the 404 and 303 records, 17 deletes none, and 511 deletes all
                    // seven.
                    if ((flags & 2) == 2) {
                        AmberUploader.logDebug("删除ocinfo数据");
                        // e.g. scene {"ocinfo_time":1000} passes 1000 as the cut-off for type 202,
                        // while a scene without that key passes nowTime.
                        long ocinfoTimeStamp = timeJSON.optLong("ocinfo_time", nowTime);
                        NpsEventStore.getInstance(appContext).deleteByTypeBefore(202, ocinfoTimeStamp);
                    }
                    if ((flags & 8) == 8) {
                        AmberUploader.logDebug("删除event数据");
                        long eventTimeStamp = timeJSON.optLong("event_time", nowTime);
                        NpsEventStore.getInstance(appContext).deleteByTypeBefore(404, eventTimeStamp);
                    }
                    if ((flags & 4) == 4) {
                        AmberUploader.logDebug("删除page数据");
                        long pageTimeStamp = timeJSON.optLong("page_time", nowTime);
                        NpsEventStore.getInstance(appContext).deleteByTypeBefore(303, pageTimeStamp);
                    }
                    // Bits 0x20 to 0x100 use the page and event deletions with codes 81 to 84;
                    // their scene keys must match exactly, including nps_h5evnte_time.
                    if ((flags & 0x20) == 32) {
                        AmberUploader.logDebug("删除无埋点page数据");
                        long noCodeTimeStamp = timeJSON.optLong("nps_page_time", nowTime);
                        NpsEventStore.getInstance(appContext).deletePagesBefore(81, noCodeTimeStamp);
                    }
                    if ((flags & 0x40) == 64) {
                        AmberUploader.logDebug("删除无埋点event数据");
                        long noCodeEventTimeStamp = timeJSON.optLong("nps_event_time", nowTime);
                        NpsEventStore.getInstance(appContext).deleteEventsBefore(83, noCodeEventTimeStamp);
                    }
                    if ((flags & 0x80) == 128) {
                        AmberUploader.logDebug("删除无埋点h5 page数据");
                        long webviewPageTimeStamp = timeJSON.optLong("nps_h5page_time", nowTime);
                        NpsEventStore.getInstance(appContext).deletePagesBefore(82, webviewPageTimeStamp);
                    }
                    if ((flags & 0x100) == 256) {
                        AmberUploader.logDebug("删除无埋点h5 event数据");
                        long webviewEventTimeStamp = timeJSON.optLong("nps_h5evnte_time", nowTime);
                        NpsEventStore.getInstance(appContext).deleteEventsBefore(84, webviewEventTimeStamp);
                    }

                    AmberUploader.logDebug("更新device数据");
                    // Runs only on success, after all deletions.
                    CircleViewHelper.updateDeviceData(appContext);

                    // 上传成功，失败次数清零
                    if ((flags & 0x1ff) == 511) {
                        PreferenceStore.getInstance(appContext).putInt("uploadFailedNumber_all", 0);
                    } else if ((flags & 0x11) == 17) {
                        PreferenceStore.getInstance(appContext).putInt("uploadFailedNumber_applist", 0);
                    } else if ((flags & 0xd) == 13) {
                        PreferenceStore.getInstance(appContext).putInt("uploadFailedNumber_point", 0);
                    } else if ((flags & 0x1e1) == 481) {
                        PreferenceStore.getInstance(appContext).putInt("uploadFailedNumber_no_point", 0);
                    }
                    AmberUploader.logDebug("upload data success");
                } else {
                    // A code other than "200" takes the same failure path as an empty body or a
                    // parse error.
                    UploadManager.recordUploadFailure(appContext, flags);
                }
            } else {
                UploadManager.recordUploadFailure(appContext, flags);
            }
        } catch (JSONException e) {
            AmberUploader.logError("upload data failed");
            UploadManager.recordUploadFailure(appContext, flags);
        } catch (UnsupportedEncodingException e1) {
            AmberUploader.logError("byte encode to string error!");
            UploadManager.recordUploadFailure(appContext, flags);
        }

        // 更新上传锁
        if ((flags & 0x1ff) == 511) {
            uploadManager.allUploadRunning.compareAndSet(true, false);
        } else if ((flags & 0x11) == 17) {
            uploadManager.applistUploadRunning.compareAndSet(true, false);
        } else if ((flags & 0xd) == 13) {
            uploadManager.pointUploadRunning.compareAndSet(true, false);
        } else if ((flags & 0x1e1) == 481) {
            uploadManager.noPointUploadRunning.compareAndSet(true, false);
        }
    }

    /**
     * Clears the flag before recording, so a failed request unblocks its category at once instead
     * of after 480000 ms.
     */
    @Override
    public final void onFailure(int statusCode, final String errMsg, DeepLinkHandler deepLink) {
        AmberUploader.logError("upload failed code = " + statusCode + "  message = " + errMsg);
        int flags = deepLink.getFlags();

        // 更新上传锁
        if ((flags & 0x1ff) == 511) {
            uploadManager.allUploadRunning.compareAndSet(true, false);
        } else if ((flags & 0x11) == 17) {
            uploadManager.applistUploadRunning.compareAndSet(true, false);
        } else if ((flags & 0xd) == 13) {
            uploadManager.pointUploadRunning.compareAndSet(true, false);
        } else if ((flags & 0x1e1) == 481) {
            uploadManager.noPointUploadRunning.compareAndSet(true, false);
        }
        // Status -2 releases the lock but neither stamps the time nor increments the counter;
        // every other code does both.
        if (-2 != statusCode) {
            UploadManager.recordUploadFailure(context, flags);
        }
    }
}
