/*
 * Downloads a PDF over HTTP for each start request, writing it to a ".temp" sibling of the target
 * path and renaming it on success. onStartCommand turns intent extras into a PdfDownInfoBean and
 * calls download. download records the bean in mDowningMap, builds an OkHttp client and enqueues
 * the request. DownCallBack then hands the response to writeToFile on an OkHttp worker thread.
 * Progress, success and failure are posted through EventBusManager as TrainEvent objects with
 * codes 0, 1 and -1. After onFailure or a finished write, the entry leaves the map, and the
 * service stops itself once the map is empty.
 */
package com.zendarel.train.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.http.cookies.CookiesManager;
import com.zendarel.frame.http.download.progress.ProgressResponseBody;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.FileUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.http.PdfDownInfoBean;
import com.zendarel.train.mvp.course_pdf.PDFReadPresenter;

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

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * pdf 下载服务
 */

public class MyService extends Service {

    public static final String TAG = "PDF == >>";
    /**
     * Suffix on the target path while bytes are still arriving; deletePdfTempFile clears leftover
     * files that carry it, and rename strips it.
     */
    public static final String TEMP = ".temp";

    public interface CallBackDownLoadListener {

        void onProgress();// 下载进度

        void onFinish();// 下载完毕

        void onFail();// 下载失败
    }


    /**
     * In-flight downloads keyed by the bean's course id. The map is synchronized because download
     * adds entries on the main thread while OkHttp callbacks read and remove them on worker
     * threads.
     */
    private Map<String, PdfDownInfoBean> mDowningMap = Collections.synchronizedMap(new HashMap<String, PdfDownInfoBean>());//正在下载的PDF集合

    public MyService() {

    }

    /**
     * Binding is unsupported, so callers must use startService with the extras that onStartCommand
     * reads.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before this instance enqueues any download, so every .temp file found here is left
        // from an earlier run.
        deletePdfTempFile();//开启服务 删除pdf 临时文件
        this.mDowningMap = Collections.synchronizedMap(new HashMap<String, PdfDownInfoBean>());
    }

    /**
     * 删除非正常退出的pdf文件
     */
    private void deletePdfTempFile() {
        try {
            String path = getExternalCacheDir() + File.separator + "pdf";
            File cacheDir = new File(path);
            // Only regular files directly inside the pdf folder whose names end in .temp are
            // removed; subfolders and finished PDFs stay, and any exception is only logged.
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile() && file.getName().endsWith(TEMP)) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * 当服务运行时一直在start
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.mDowningMap == null) {
            this.mDowningMap = Collections.synchronizedMap(new HashMap<String, PdfDownInfoBean>());
        }
        // A null intent arrives when the system restarts the service after killing it, because the
        // default return value from super is START_STICKY; there are then no extras to download.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The millisecond clock cast to int keeps only its low 32 bits and is stored in the bean
        // as its notification id.
        int notifyId = (int) System.currentTimeMillis();//点击id
        String mCourseId = intent.getStringExtra("TRAIN_COURSE_THIRD_CATEGORY_ID");//课程值=》mCourseId
        String mCurFilePath = intent.getStringExtra("TRAIN_COURSE_FILE_PATH");//文件存放路径 点击时用filePath
        String mFirstCategoryId = intent.getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");//第一个分类ID点击时用 map key
        String mCourseName = intent.getStringExtra("TRAIN_COURSE_MAME");//课程值=》名称
        int mCourseDisplayMode = intent.getIntExtra("TRAIN_COURSE_DISPLAY_MODE", 0);//课程展示模式
        int mCurPageNum = intent.getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 0);//当前页码
        PdfDownInfoBean myServiceReceiver = new PdfDownInfoBean(mCourseId, mCurFilePath, mFirstCategoryId, mCurPageNum, mCourseDisplayMode, mCourseName, notifyId);
        // The third-category extra is used as the request URL and the file-path extra as the
        // destination. A download starts only when the map has no entry under the first-category
        // id.
        if (this.mDowningMap.get(mFirstCategoryId) == null) {
            download(mCourseId, mCurFilePath, myServiceReceiver);//下载
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载文件到本地
     */
    private void download(final String url, final String filePath, final PdfDownInfoBean bean) {
        this.mDowningMap.put(bean.getMCourseId(), bean);//加入下载列表 点击进入需要从该map中查出该对象 再进入下一步 通过intent传递参数
        final File file = new File(filePath + TEMP);//下载最开始是文件名+temp的文件 再下载的执行重命名
        // Missing folders are created so that writeToFile can open the temp file with
        // FileOutputStream.
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A new client is built for each download, with retry on connection failure, 10-second
        // connect, read and write timeouts, and the shared CookiesManager as its cookie jar.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.cookieJar(CookiesManager.getManager(ApplicationService.getService().getApplication()));
        Request.Builder builder_request = new Request.Builder();
        Request request = builder_request.get().url(url).build();
        // Passes a MyProgressCallBack for this bean to ProgressResponseBody, which wraps the
        // original body that writeToFile later reads.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response orginalResponse = chain.proceed(chain.request());
                return orginalResponse.newBuilder().header("USER-AGENT", "Android " + Build.VERSION.SDK_INT)
                        //自定义的ResponseBody，用来监听数据的传输进度
                        .body(new ProgressResponseBody(orginalResponse.body(), new MyProgressCallBack(bean)))
                        .build();
            }
        });
        // Only https URLs get the TLS socket factory; if configHttpsCerts fails, it logs the error
        // and the builder keeps its default.
        if (request.isHttps()) {
            configHttpsCerts(builder);
        }

        OkHttpClient okHttpClient = builder.build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, so onStartCommand never blocks on the network; DownCallBack
        // runs later on an OkHttp worker thread.
        call.enqueue(new DownCallBack(bean, file));
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification getNotification(String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.sol_ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.sol_ic_launcher));
        return builder.build();
    }

    private Notification getNotificationJumpPDF(String mCourseId) {
        PdfDownInfoBean bean = this.mDowningMap.remove(mCourseId);
        PendingIntent contentIntent = null;
        String courseName = "";
        Intent intent = new Intent(MyService.this, PDFReadPresenter.class);
        if (bean != null) {
            intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", bean.getMCourseId());
            intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", bean.getMCurPageNum());
            intent.putExtra("TRAIN_COURSE_DISPLAY_MODE", bean.getMCourseDisplayMode());
            intent.putExtra("TRAIN_COURSE_MAME", bean.getMCourseName());
            intent.putExtra("TRAIN_COURSE_FILE_PATH", bean.getMCurFilePath());
            courseName = bean.getMCourseName();
            contentIntent = PendingIntent.getActivity(this, bean.getNotifyId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(courseName)
                .setContentText("下载完成")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.sol_ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.sol_ic_launcher));
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }


    /**
     * Streams the response into the temp file, then renames it and posts success. Any exception,
     * including a non-2xx status, deletes the temp file and posts a -1 event with the message and
     * course id. Returns early, leaving the map unchanged, when the body is missing or the course
     * id has no entry.
     */
    private void writeToFile(File file, Response response, String mCourseId) {
        if (response == null || response.body() == null) return;
        PdfDownInfoBean bean = this.mDowningMap.get(mCourseId);
        if (bean == null) {
            return;
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            //将response转化成文件
            Logs.logI(TAG, "writeToFile===========  " + file.getAbsolutePath());
            // The file is opened before the status check, so an error response still creates an
            // empty temp file, which the catch block then deletes.
            fos = new FileOutputStream(file);
            // 4 KB buffer; each write copies only len bytes because the final read can return
            // fewer than the buffer holds.
            byte[] buffer = new byte[4 * 1024];
            int len = 0;
            is = response.body().byteStream();
            // For example, a 404 response throws IOException("HTTP 404") here and sends control to
            // the catch block.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            // Reached only after read returns -1, so the final name appears only for a body that
            // was read to its end.
            rename(file, mCourseId, bean.getNotifyId());//下载完毕之后 自动重命名
        } catch (Exception e) {
            FileUtils.deleteDirectoryOrFile(file);//删除临时文件
            EventBusManager.getInstance().post(new TrainEvent(-1, e.getMessage(), mCourseId));
            Logs.logI(TAG, "========= " + e.getMessage());
        } finally {
            // Removing the last entry also calls stopSelf, ending the service.
            removeFromMap(bean.getMCourseId());//无论失败还是成功 直接移除出去
            if (is != null)//关闭输入
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
    }

    /**
     * Removes ".temp" from the absolute path, e.g. /cache/pdf/a.pdf.temp becomes /cache/pdf/a.pdf,
     * then posts a code-1 TrainEvent with an empty message and the course id.
     */
    private void rename(File file, String mCourseId, int netifyId) {
        String absolutePath = file.getAbsolutePath();
        absolutePath = absolutePath.replace(TEMP, "");//重命名
        Logs.logI(TAG, "rename===========  " + mCourseId);
        file.renameTo(new File(absolutePath));
        EventBusManager.getInstance().post(new TrainEvent(1, "", mCourseId));
    }

    /**
     * 从集合中移除
     */
    private void removeFromMap(String mCourseId) {
        // An empty map means no download is in flight, so the service ends; a later start request
        // creates it again and onCreate runs once more.
        this.mDowningMap.remove(mCourseId);
        if (this.mDowningMap.size() < 1) {//所有下载的文件都完成了 stop service
            stopSelf();
        }
    }

    /**
     * 证书设置
     */
    private void configHttpsCerts(OkHttpClient.Builder builder) {
        // Builds a TLS SSLContext from initTrustManagers and installs its socket factory on the
        // builder; on any failure the client keeps OkHttp's own TLS setup.
        try {
            final TrustManager[] trustManagers = initTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // socket factory backed by the platform's default trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory);
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default store of
     * trusted certificate authorities.
     */
    private TrustManager[] initTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下载进度的回调
     */
    private class MyProgressCallBack implements ProgressResponseBody.ProgressListener2 {

        private PdfDownInfoBean bean;

        public MyProgressCallBack(PdfDownInfoBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponseProgress(long io, long total, boolean isDown) {
            // Converts bytes read into a whole-percent string, e.g. io 512 of total 2048 gives
            // 0.25 and then "25". A total of 0 makes the division Infinity or NaN, which the int
            // cast turns into Integer.MAX_VALUE or 0. The result is posted as a code-0 TrainEvent
            // with the course id.
            float i = io * 1.0f / total;
            String body = "" + (int) (i * 100.0f);
            EventBusManager.getInstance().post(new TrainEvent(0, body, bean.getMCourseId()));
        }
    }

    /**
     * Links one OkHttp call back to the service, carrying its bean and temp file.
     */
    private class DownCallBack implements Callback {
        private File mFile;

        private PdfDownInfoBean bean;

        public DownCallBack(PdfDownInfoBean bean, File file) {
            this.bean = bean;
            this.mFile = file;
        }

        /**
         * Called for transport failures such as timeouts or unreachable hosts. It drops the entry,
         * deletes the temp file and posts a -1 event that carries no course id.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            removeFromMap(bean.getMCourseId());
            FileUtils.deleteDirectoryOrFile(mFile);
            EventBusManager.getInstance().post(new TrainEvent(-1, e.getMessage()));
        }

        /**
         * Every HTTP response arrives here, including error statuses, which writeToFile rejects.
         */
        @Override
        public void onResponse(Call call, Response response) {
            writeToFile(mFile, response, bean.getMCourseId());
        }
    }
}
