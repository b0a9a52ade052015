/*
 * Runs downloads as an Android service, started by intents and keyed by the download_name extra.
 * onStartCommand either cancels the stored OkHttp call for that name or starts a GET into the
 * public Downloads folder. Progress, completion and failure go out as DownloadEvent posts on the
 * event bus, with codes 0, 1 and -1. Both maps are synchronized and are also touched from OkHttp's
 * callback threads; finished and failed downloads remove their entries through removeFromMap,
 * which stops the service once none remain.
 */
package com.zendarel.frame.http.download;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.zendarel.frame.http.bean.DownloadBean;
import com.zendarel.frame.http.bean.event.DownloadEvent;
import com.zendarel.frame.http.cookies.CookiesManager;
import com.zendarel.frame.http.download.progress.ProgressResponseBody;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.utils.FileUtils;
import com.zendarel.solution.ApplicationService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends Service {
    private Map<String, DownloadBean> mDowningMap = Collections.synchronizedMap(new HashMap<String, DownloadBean>());       //正在下载的下载内容
    private Map<String, Call> mCalls = Collections.synchronizedMap(new HashMap<String, Call>());       //正在下载的请求，取消时用

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with intents; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDowningMap = Collections.synchronizedMap(new HashMap<String, DownloadBean>());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mDowningMap == null) mDowningMap = Collections.synchronizedMap(new HashMap<String, DownloadBean>());
        // A null intent carries no extras, so nothing is started.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        else {
            String url = intent.getStringExtra("download_url");
            String stringDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
            String name = intent.getStringExtra("download_name");
            if (intent.getBooleanExtra("download_cancel", false)) {
                // 取消下载：请求结束于失败回调，它删除文件、发出失败事件，并在无下载时停止服务
                Call call = mCalls.get(name);
                if (call != null) call.cancel();
                else if (mDowningMap.isEmpty()) stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            DownloadBean that = new DownloadBean(name, url, stringDir);
            // A second request for a name that is already downloading is ignored, so each name has
            // at most one running call.
            if (mDowningMap.get(name) == null) {
                startDownload(url, stringDir, that);
            }
            return super.onStartCommand(intent, flags, startId);
        }
    }

    private void startDownload(String url, String dir, DownloadBean bean) {
        // The entry is registered before the call is made, so a repeated intent sees it at once.
        mDowningMap.put(bean.getName(), bean);
        //开始下载
        File file = new File(dir + File.separator + bean.getName());
        File fileP = file.getParentFile();
        if (!fileP.exists()) {
            fileP.mkdirs();
        }

        OkHttpClient.Builder okhttp3Builder = new OkHttpClient.Builder();
        // Ten-second connect, write and read timeouts; the read timeout applies to each socket
        // read, not to the whole download.
        okhttp3Builder.retryOnConnectionFailure(true);
        okhttp3Builder.connectTimeout(10, TimeUnit.SECONDS);
        okhttp3Builder.writeTimeout(10, TimeUnit.SECONDS);
        okhttp3Builder.readTimeout(10, TimeUnit.SECONDS);
        okhttp3Builder.cookieJar(CookiesManager.getManager(ApplicationService.getService().getApplication()));

        Request request = new Request.Builder().get().url(url).build();
        // Wraps every response body so that the bytes read while writing the file report progress
        // through DownloadProgressListener.
        okhttp3Builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().header("USER-AGENT", "Android " + Build.VERSION.SDK_INT)
                        .body(new ProgressResponseBody(originalResponse.body(), new DownloadProgressListener(bean)))
                        .build();
            }
        });
        if (request.isHttps()) {
            // Uses the platform's default trust store and hostname check; if setup fails, the
            // builder keeps OkHttp's defaults.
            configHttpsCerts(okhttp3Builder);
        }
        OkHttpClient httpClient = okhttp3Builder.build();
        //异步获取响应结果
        Call call = httpClient.newCall(request);
        // Stored by name so that a cancel intent can find and cancel it.
        mCalls.put(bean.getName(), call);
        call.enqueue(new DownloadCallback(bean, file));
    }

    private class DownloadProgressListener implements ProgressResponseBody.ProgressListener2 {
        private DownloadBean bean;

        public DownloadProgressListener(DownloadBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponseProgress(long byteCount, long contentLength, boolean done) {
            // The percent is truncated: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
            String progress = ((int) (byteCount * 1f / contentLength * 100)) + "";
            // Code 0 marks progress; the percentage travels as a string together with the download
            // name.
            EventBusManager.getInstance().post(new DownloadEvent(0, progress, bean.getName()));
        }
    }

    private class DownloadCallback implements Callback {
        private DownloadBean bean;
        private File mFile;

        public DownloadCallback(DownloadBean bean, File file) {
            this.bean = bean;
            mFile = file;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The entry is removed first, so the service may stop if this was the last download;
            // the partial file is then deleted and a -1 event carries the error message.
            removeFromMap(bean.getName());
            FileUtils.deleteDirectoryOrFile(mFile);
            EventBusManager.getInstance().post(new DownloadEvent(-1, e.getMessage(), bean.getName()));
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Non-2xx statuses close the body and go through onFailure, so they delete the file
            // and post -1 like network errors do; a 404 posts the message HTTP 404.
            if (!response.isSuccessful()) {
                if (response.body() != null) response.body().close();
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            writeToFile(mFile, response, bean.getName());
        }
    }

    private void writeToFile(File file, Response response, String name) {
        InputStream in = null;
        FileOutputStream out = null;
        if (response == null || response.body() == null) return;
        DownloadBean bean = mDowningMap.get(name);
        if (bean == null) return;
        try {
            // The body is copied in 4 KB chunks straight into the target file, replacing any
            // earlier content.
            byte[] buff = new byte[4096];
            Logs.logI("DOWNLOAD == >>", "writeToFile===========  " + file.getAbsolutePath());
            out = new FileOutputStream(file);
            in = response.body().byteStream();
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.flush();
            // The rename and the completion event happen only after the whole body has been
            // written and flushed.
            renameDownloaded(file, name);
        } catch (Exception e) {
            // A read or write error deletes the partial file and posts a -1 event with the
            // exception message.
            FileUtils.deleteDirectoryOrFile(file);
            Logs.logI("DOWNLOAD == >>", "========= " + e.getMessage());
            EventBusManager.getInstance().post(new DownloadEvent(-1, e.getMessage(), name));
        } finally {
            // Runs after the copy succeeds or fails, so the entry is cleared and the service can
            // stop.
            removeFromMap(bean.getName());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void renameDownloaded(File file, String name) {
        String path = file.getAbsolutePath();
        // Example: a path ending in app.apk.temp becomes app.apk; with no .temp in the path, the
        // file is renamed to itself.
        String newPath = path.replace(".temp", "");
        Logs.logI("DOWNLOAD == >>", "rename===========  " + name);
        file.renameTo(new File(newPath));
        EventBusManager.getInstance().post(new DownloadEvent(1, "", name));
    }

    private void removeFromMap(String name) {
        mDowningMap.remove(name);
        mCalls.remove(name);
        // Stopping here ends the service after its last running download, whether that download
        // finished or failed.
        if (mDowningMap.size() < 1) {
            stopSelf();
        }
    }

    private void configHttpsCerts(OkHttpClient.Builder mBuilder) {
        try {
            TrustManager[] trustManagers = initTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            mBuilder.sslSocketFactory(sc.getSocketFactory());
            //设置host校验
            mBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Delegates to the default HttpsURLConnection verifier, so host names are
                    // checked as usual.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    private TrustManager[] initTrustManagers() throws GeneralSecurityException {
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
