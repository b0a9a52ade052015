/*
 * Compresses the chat SDK's logs into an archive and uploads it as a multipart request to the
 * platform API, showing the result as a toast and reporting busy state through a caller-supplied
 * callback. uploadLogFile checks the network on the calling thread, then starts a worker thread
 * that compresses the logs, gives itself a Looper and calls doUpload. That Looper keeps the worker
 * alive until the request's onEnd callback quits it. getInstance lazily creates one shared
 * instance.
 */
package cn.zenbevo.cmss.mcoa.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.api.AppApiService;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LogFileUploadHelper {
    private static LogFileUploadHelper logFileUploadHelper;

    private LogFileUploadHelper() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LogFileUploadHelper getInstance() {
        if (logFileUploadHelper == null) {
            logFileUploadHelper = new LogFileUploadHelper();
        }
        return logFileUploadHelper;
    }

    /**
     * Returns at once. When the network is down, only a toast is shown and the callback is never
     * called; otherwise the callback gets true here and false later, and the later call may come
     * from the worker thread.
     */
    public void uploadLogFile(final Context context, final OnLogFileUpload onLogFileUpload) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PromptUtils.showToast(context, "网络连接不可用，请检查网络");
            return;
        }
        onLogFileUpload.showLoadingDialog(true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String logpath = EMClient.getInstance().compressLogs();
                    File logfile = new File(logpath);
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // A missing or unreadable archive ends the attempt quietly, hiding the loading
                    // state without any toast.
                    if (!(logfile.exists() && logfile.canRead())) {
                        onLogFileUpload.showLoadingDialog(false);
                        return;
                    }

                    //创建目录
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // The upload callbacks need a Looper on this worker thread
                    Looper.prepare();
                    doUpload(context,logfile, onLogFileUpload);
                    // loop() blocks this thread until onEnd calls quit on its Looper, so the
                    // thread finishes only after the upload completes.
                    Looper.loop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure before the upload starts, including in compressLogs, still
                    // clears the loading state.
                    onLogFileUpload.showLoadingDialog(false);
                }
            }
        }).start();
    }

    private void doUpload(final Context context, File logfile, final OnLogFileUpload onLogFileUpload) {
        RequestBody requestBody = RequestBody.create(OkHttpUtils.getMediaTypeStream(), logfile);
        // The server receives the archive in the form field "file" under the archive's own file
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", logfile.getName(), requestBody);
        // Looper of the worker thread that calls this method, ended once the upload completes
        final Looper looper = Looper.myLooper();

        RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .uploadLogFile(body)
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    public void onSuccess(JsonObject result) {
                        super.onSuccess(result);
                        PromptUtils.showToast(context, "上传成功");
                    }

                    public void onFailure(String objectName, String errMsg) {
                        super.onFailure(objectName, errMsg);
                        PromptUtils.showToast(context, "上传失败，请稍后重试");
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        onLogFileUpload.showLoadingDialog(false);
                        // The Looper is null if this method runs on a thread that never called
                        // Looper.prepare.
                        if (looper != null) {
                            looper.quit();
                        }
                    }
                }));
    }

    /**
     * Implemented by the caller to show or hide a busy indicator during the upload.
     */
    public interface OnLogFileUpload {
        void showLoadingDialog(boolean isLoading);
    }
}
