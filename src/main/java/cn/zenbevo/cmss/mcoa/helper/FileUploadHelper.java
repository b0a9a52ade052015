/*
 * Sends two kinds of multipart uploads through the Retrofit AppApiService at the platform base
 * URL. One is the chat SDK's compressed log file, the other is a feedback form with optional
 * attachments. uploadLogFile checks the network and shows the caller's loading dialog. It then
 * compresses the logs on a new thread and runs doUpload inside that thread's Looper. The Looper is
 * quit once the dialog is hidden. submitFeedback turns its text fields into text/plain parts and
 * its files into parts, then passes the result to the caller's callback.
 */
package cn.zenbevo.cmss.mcoa.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.AppUtils;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PackageUtil;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploadHelper {
    /**
     * Lazily created single instance. The class holds no other state.
     */
    private static FileUploadHelper logFileUploadHelper;

    private FileUploadHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static FileUploadHelper getInstance() {
        if (logFileUploadHelper == null) {
            logFileUploadHelper = new FileUploadHelper();
        }
        return logFileUploadHelper;
    }

    public void uploadLogFile(final Context context, final OnLogFileUpload onLogFileUpload) {
        // When offline, only a toast is shown and onLogFileUpload is never called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PromptUtils.showToast(context, "网络连接不可用，请检查网络");
        } else {
            // The dialog is shown on the caller's thread. The catch block, the missing-file branch
            // and doUpload's onEnd each hide it again.
            onLogFileUpload.showLoadingDialog(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 获取日志文件路径
                    try {
                        // Compression blocks this worker thread. Any exception it throws is caught
                        // below and hides the dialog.
                        String logFilePath = EMClient.getInstance().compressLogs();
                        File logFile = new File(logFilePath);
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        if (logFile.exists() && logFile.canRead()) {
                            dir.mkdirs();
                            // Gives this worker thread a message queue before doUpload runs.
                            // loop() then blocks the thread and processes whatever is posted to
                            // it until the upload hides the dialog.
                            Looper.prepare();
                            final Looper looper = Looper.myLooper();
                            // The wrapper forwards each dialog change to the caller. On hide it
                            // also quits this thread's looper, which lets Looper.loop() return and
                            // the thread finish.
                            doUpload(context, logFile, new OnLogFileUpload() {
                                @Override
                                public void showLoadingDialog(boolean isShow) {
                                    onLogFileUpload.showLoadingDialog(isShow);
                                    if (!isShow) {
                                        looper.quit();
                                    }
                                }
                            });
                            // Blocks this thread until looper.quit() runs from the wrapper above.
                            Looper.loop();
                        } else {
                            // A missing or unreadable log file hides the dialog without an upload
                            // or a toast.
                            onLogFileUpload.showLoadingDialog(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Here the caller's showLoadingDialog runs on this worker thread, not the
                        // thread that started the upload.
                        onLogFileUpload.showLoadingDialog(false);
                    }
                }
            }).start();
        }
    }

    private void doUpload(final Context context, File file, final OnLogFileUpload onLogFileUpload) {
        // The whole file is sent as a stream body in a form part named "file", keeping the file's
        // own name.
        RequestBody fileBody = RequestBody.create(OkHttpUtils.getMediaTypeStream(), file);
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .uploadLogFile(requestBody)
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        super.onSuccess(response);
                        PromptUtils.showToast(context, "上传成功");
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        PromptUtils.showToast(context, "上传失败，请稍后重试");
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // The dialog is hidden only from onEnd, which in turn quits the worker's
                        // looper.
                        onLogFileUpload.showLoadingDialog(false);
                    }
                }));
    }

    public void submitFeedback(Context context, ContactEmployeeInfo employeeInfo, String companyName,
                               String feedbackType, String feedbackComments,
                               List<File> files, AppBaseApiCallback<JsonObject> appBaseApiCallback) {
        // Each text field becomes a text/plain part keyed by the server's field name, and "os" is
        // always sent as "android".
        Map<String, RequestBody> fileMap = new HashMap<>();
        fileMap.put("phoneModel", convertToRequestBody(PackageUtil.getDeviceType()));
        fileMap.put("issueVersion", convertToRequestBody(AppUtils.getVersionName(context)));
        // employeeInfo is dereferenced here and for the name, so it must not be null.
        fileMap.put("userOrg", convertToRequestBody(employeeInfo.getDepartmentName()));
        fileMap.put("userCompany", convertToRequestBody(companyName));
        fileMap.put("feedbackComments", convertToRequestBody(feedbackComments));
        fileMap.put("feedbackPerson", convertToRequestBody(employeeInfo.getName()));
        fileMap.put("feedbackType", convertToRequestBody(feedbackType));
        fileMap.put("os", convertToRequestBody("android"));
        // This may be null when there are no files or when building a part failed. It is passed on
        // as it is.
        List<MultipartBody.Part> extFiles = filesToMultipartBodyParts(files);
        RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .submitFeedback(fileMap, extFiles)
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(appBaseApiCallback));
    }

    private RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /**
     * Returns null, not an empty list, for null or empty input or when creating any part throws.
     * Otherwise it returns one "extFiles" part per file, in list order.
     */
    private List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = null;
        try {
            if (files != null && files.size() != 0) {
                parts = new ArrayList<>(files.size());
                for (File file : files) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("extFiles", file.getName(), requestBody);
                    parts.add(part);
                }
            }
        } catch (Exception e) {
            // Any partially built list is dropped, so the request then carries no attachments.
            parts = null;
        }
        return parts;
    }

    /**
     * Callback for loading-dialog visibility. Passing false also marks the end of the log upload
     * flow.
     */
    public interface OnLogFileUpload {
        void showLoadingDialog(boolean isShow);
    }
}
