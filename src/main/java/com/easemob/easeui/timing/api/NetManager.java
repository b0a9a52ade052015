/*
 * Sends the timed-message REST calls and plays downloaded audio. Each request method builds a
 * TimingAPIService through RetrofitManager against AuthModule's platform base URL. It routes
 * errors through RetryLogin, applies RxHelper's schedulers, and passes the server's JsonObject to
 * TimingListener.success or the failure message to TimingListener.fail. Create and update send
 * their text fields as text/plain parts and their files as "files" parts. downloadFile fetches a
 * URL with OkHttp, and writeResponseBodyToDisk saves the body as an .mp3 under external storage,
 * then hands the path to TimingUtils for playback.
 */
package com.easemob.easeui.timing.api;

import android.os.Environment;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import com.easemob.easeui.timing.listener.TimingListener;
import com.easemob.easeui.timing.utils.TimingUtils;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetManager {

    /**
     * The JVM initializes this holder class on first access, so the single instance is created on
     * the first getInstance call, and class initialization makes that creation thread-safe.
     */
    static class SingletonHelper {
        static NetManager mInstance = new NetManager();
    }

    public static NetManager getInstance() {
        return NetManager.SingletonHelper.mInstance;
    }

    /**
     * Each file becomes a part named "files" that carries its own file name, in the same order as
     * the input list. An empty list yields no parts.
     */
    private List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());

        for (File file : files) {
            RequestBody reqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), reqBody);
            parts.add(part);
        }

        return parts;
    }

    /**
     * A RequestBody value skips Retrofit's converter, so the part body is exactly the given text
     * with no added quotes.
     */
    private RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /**
     * The four map keys become the form-field names in the multipart body next to the file parts.
     * The listener hears only success or fail; onBegin and onEnd just defer to the base callback.
     */
    public void newTimingMessage(String content, String pushType, String pushTime, String targetId, List<File> files, final TimingListener listener) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("content", convertToRequestBody(content));
        params.put("pushType", convertToRequestBody(pushType));
        params.put("pushTime", convertToRequestBody(pushTime));
        params.put("targetId", convertToRequestBody(targetId));

        List<MultipartBody.Part> fileParts = filesToMultipartBodyParts(files);
        // retryWhen passes each error to RetryLogin, which decides whether the request is
        // subscribed again. compose applies RxHelper's scheduler setup before AppBaseSubscriber
        // delivers the result.
        RetrofitManager.getInstance().getApiService(AuthModule.getInstance().mPlatformBaseUrl, TimingAPIService.class)
                .newTiming(params, fileParts)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The base handling runs first, then the listener gets the same
                        // JsonObject.
                        super.onSuccess(jsonObject);
                        listener.success(jsonObject);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Only the message reaches the listener; the code is dropped.
                        super.onFailure(code, message);
                        listener.fail(message);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * The int id is turned into a string for the path, so id 42 requests
     * "v1/console/im/timedMessages/42".
     */
    public void getDetail(int id, final TimingListener listener) {
        RetrofitManager.getInstance().getApiService(AuthModule.getInstance().mPlatformBaseUrl, TimingAPIService.class)
                .getDetailTiming(id + "")
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        listener.success(jsonObject);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        listener.fail(message);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * The request has the same shape as newTimingMessage, plus the id in the path and an optional
     * extInfo field.
     */
    public void updateTiming(String id, String content, String pushType, String pushTime, String targetId,
                             String extInfo, List<File> files, final TimingListener listener) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("content", convertToRequestBody(content));
        params.put("pushType", convertToRequestBody(pushType));
        params.put("pushTime", convertToRequestBody(pushTime));
        params.put("targetId", convertToRequestBody(targetId));
        // The literal text "null" is treated as having no extra info, so that call sends four text
        // fields instead of five.
        if (!extInfo.equals("null")) {
            params.put("extInfo", convertToRequestBody(extInfo));
        }

        List<MultipartBody.Part> fileParts = filesToMultipartBodyParts(files);
        RetrofitManager.getInstance().getApiService(AuthModule.getInstance().mPlatformBaseUrl, TimingAPIService.class)
                .updateTiming(id, params, fileParts)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        listener.success(jsonObject);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        listener.fail(message);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * Unlike the other requests, onEnd also calls listener.error(). So whenever the subscriber
     * reaches onEnd, the listener gets error() in addition to any earlier success or fail.
     */
    public void deleteTiming(int id, final TimingListener listener) {
        RetrofitManager.getInstance().getApiService(AuthModule.getInstance().mPlatformBaseUrl, TimingAPIService.class)
                .deleteTiming(id + "")
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        listener.success(jsonObject);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        listener.fail(message);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Runs after super.onEnd, so the base end-of-request handling is done
                        // before the listener is told.
                        listener.error();
                    }
                }));
    }

    /**
     * No parameters are sent; the whole list comes back as one JsonObject.
     */
    public void getTimingList(final TimingListener listener) {
        RetrofitManager.getInstance().getApiService(AuthModule.getInstance().mPlatformBaseUrl, TimingAPIService.class)
                .getListTiming()
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        listener.success(jsonObject);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        listener.fail(message);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * A new client is built on each call, with cookies taken from the process-wide default
     * CookieHandler. The call is queued, so the method returns before any bytes arrive.
     */
    public void downloadFile(final String url) {
        //创建一个okHttpClient对象
        JavaNetCookieJar cookieJar = new JavaNetCookieJar(CookieHandler.getDefault());
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build();

//创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .build();

//new call
        Call call = mOkHttpClient.newCall(request);
//请求加入调度
        call.enqueue(new Callback() {

            // Network failures are dropped here, so nothing is written or played and the caller is
            // not told.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            // OkHttp calls onResponse for any HTTP status, so the body is written whatever the
            // status code. This runs on OkHttp's callback thread, not the caller's.
            @Override
            public void onResponse(Call call, Response response) {
                writeResponseBodyToDisk(response.body(), url);
            }

        });
    }

    /**
     * The name is built from the current time in milliseconds, for example "<millis>.mp3" inside
     * cmss_SkyDrive, so each download gets a new file. The directory is not created here: if it is
     * missing, opening the stream throws, the exception is caught and the method returns false.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String downloadUrl) {
        boolean success = false;
        // todo change the file location/name according to your needs
        String file = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/cmss_SkyDrive/" + System.currentTimeMillis() + ".mp3";
        File futureStudioIconFile = new File(file);

        InputStream in = body.byteStream();
        FileOutputStream outputStream = null;
        BufferedOutputStream bis = null;
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(in);
            outputStream = new FileOutputStream(futureStudioIconFile);
            bis = new BufferedOutputStream(outputStream);


            // Copies in 1024-byte chunks. read returns -1 only at end of stream, and count can be
            // less than 1024 on the last chunk, so only count bytes are written.
            byte data[] = new byte[1024];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                bis.write(data, 0, count);
            }
            // Flushing pushes the buffered tail to disk before playback opens the file.
            bis.flush();

            // Playback starts only after the whole body is written. If playUrl throws, the catch
            // below runs and false is returned even though the file exists.
            TimingUtils.getInstance().playUrl(file);

            success = true;
        } catch (Exception e) {
            // failed downloads are reported through the return value
        } finally {
            // Each stream that was opened is closed. Closing inputStream also closes the response
            // body's stream. An IOException here is only printed and does not change the result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
