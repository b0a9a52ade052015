/*
 * Routes a tap on a work-center app entry, or on a to-do item that carries one, to its
 * destination. The destination is a plugin page, a native module reached through ARouter, a remote
 * H5 page, or a locally unpacked HTML bundle, and the last two open in CordovaViewActivity.
 * goIntoModule first asks for storage permission, then stores the context, finish flag and
 * entities in fields that every later step reads. For bundle apps, the version in the entry's
 * resource JSON is compared with the one saved through a content provider; a mismatch or missing
 * folder triggers an OkHttp download, unzip and version update before opening. Single sign-on
 * modules first get an stId from AuthModule and use it in the URL or in a sub-system login. One
 * loading dialog covers the slow steps, and dismissing it also finishes the caller when the finish
 * flag is set.
 */
package cn.zenbevo.cmss.mcoa.work.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import android.text.TextUtils;
import android.util.Log;

import cn.zenbevo.cmss.auth.api.AuthApiService;
import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.JsonObjectSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.BaseUrlUtils;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.permission.IPermissionListener;
import cn.zenbevo.cmss.lib.utils.permission.MultiPermissionsListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.work.R;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.ToDoEntity;
import cn.zenbevo.cmss.mcoa.work.bean.WorkConstants;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.mcoa.work.processor.SolutionLaunchInterface;
import cn.zenbevo.cmss.mcoa.work.ui.view.LoadingDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.solution.Solution;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Launch state lives in instance fields, so a second launch on the same instance overwrites values
 * that the first launch's pending permission, network or download callbacks still read.
 */
public class LinkageUtil {

    /**
     * Set only after permission is granted; it is cast to Activity for plugin launches, the
     * schedule permission request and the download callbacks' runOnUiThread, so those paths need
     * an Activity here.
     */
    private Context mContext;

    /**
     * When true, every dismissal of the loading dialog also finishes the calling activity; the
     * debounced three-argument goIntoModule always passes false.
     */
    private boolean mFinishActivity;

    private AddAppBean.AppListEntity mAppListEntity;

    /**
     * Non-null when the launch came from a to-do; later steps read it to decide whether to inject
     * the pending item's JavaScript.
     */
    private ToDoEntity mToDoEntity;

    /**
     * Compared with getClientType(): type 1 is downloaded and unzipped before opening, type 2 is
     * opened by URL, and type 3 is dispatched by its native module name.
     */
    private final int MODULE_CLIENT_TYPE_HTML_RESOURCE = 1;// 静态资源的html模块
    private final int MODULE_CLIENT_TYPE_HTML_REMOTE = 2;// 链接的html模块
    private final int MODULE_CLIENT_TYPE_ANDROID_NATIVE = 3; // Android原生模块

    /** 防止重复点击的最小间隔(毫秒) */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the debounce spans all instances rather than one helper object.
     */
    private static long lastClickTime = 0L;
    /**
     * Chooses which entity supplies the app info and whether to-do JavaScript is added; it changes
     * only when one of the two entities is non-null.
     */
    private boolean mEnterFromAppList = true;


    /**
     * Matched against getAndroidNative() in the native-module switch.
     */
    private final String MODULE_NAME_NOTE = "Note";
    private final String MODULE_NAME_DISK = "Disk";
    private final String MODULE_NAME_EMAIL = "Email";
    private final String MODULE_NAME_SCHEDULE = "Schedule";
    private final String MODULE_NAME_GROUP_OA = "Group_OA";
    private final String MODULE_NAME_SMS = "Sms";
    private final String MODULE_NAME_FORM = "Form";
    private final String MODULE_NAME_SPMS = "Spms";
    private final String MODULE_NAME_GARNET = "Garnet";

    //路由路径
    private String mNotePath = "/note/main";
    /**
     * ARouter destinations for native modules; the group OA route is written inline in the switch
     * instead.
     */
    private String mSchedulePath = "/schedule/main";
    private String mMailPath = "/mail/main";
    private String mDiskPath = "/disk/main";
    private String mSmsPath = "/sms/main";
    private String mUnzipPath = "/data/data/" + WorkModule.getInstance().mApplication.getPackageName() + "/files";

    /**
     * Name of the temporary file in the cache folder that receives the downloaded zip; every
     * download reuses and overwrites it.
     */
    private String mDownloadLog = "test.log";

    /**
     * A new client is built for each download and kept only in this field.
     */
    private OkHttpClient mOkHttpClient;

    /** Loading弹框 */
    private LoadingDialog mLoadingDialog;

    /**
     * Passed as subsystemAppName by gotoRemoteWeb; it stays empty until a launch with a non-null
     * entity sets it.
     */
    private String mProjectName;

    public LinkageUtil() {
        mProjectName = "";
    }

    /**
     * 防重复点击后进入对应模块
     */
    public void goIntoModule(Context context, AddAppBean.AppListEntity appListEntity, ToDoEntity toDoEntity) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime is updated on every call, even a suppressed one, so taps at 0, 600 and
        // 1500 ms run only the first: 600 is within 1000 of 0, and 1500 is within 1000 of 600.
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            goIntoModule(context, false, appListEntity, toDoEntity);
        }
        lastClickTime = currentTime;
    }

    /**
     * 跳转不同module
     * @param finish 是否finish当前activity
     */
    public void goIntoModule(final Context context, final boolean finish, final AddAppBean.AppListEntity appListEntity, final ToDoEntity toDoEntity) {
        // Every launch waits for both storage permissions; onSomeGranted and onDenied are empty,
        // so a refusal ends the launch silently.
        PermissionUtils.requestPermission(context, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new IPermissionListener() {
                    @Override
                    public void onAllGranted() {
                        // Fields are filled only inside the grant callback, so nothing is recorded
                        // when permission is refused.
                        mContext = context;
                        mFinishActivity = finish;
                        mAppListEntity = appListEntity;
                        mToDoEntity = toDoEntity;
                        // When both entities are given, the app entity wins and the to-do is kept
                        // only for its JavaScript and title checks.
                        if (null != mAppListEntity) {
                            mEnterFromAppList = true;
                            mProjectName = mAppListEntity.getAppName();
                        } else if (null != mToDoEntity) {
                            mEnterFromAppList = false;
                            mProjectName = mToDoEntity.getAppTitle();
                        }
                        if (mEnterFromAppList) {
                            enterModuleFromAppList(mAppListEntity);
                        } else {
                            // A to-do launch uses the app info embedded in the to-do.
                            enterModuleFromAppList(mToDoEntity.getAppInfoDto());
                        }
                    }

                    @Override
                    public void onSomeGranted(String[] permissions) {

                    }

                    @Override
                    public void onDenied(String[] permissions) {

                    }
                });

    }

    /**
     * 根据应用信息进入对应模块
     */
    private void enterModuleFromAppList(final AddAppBean.AppListEntity appListEntity) {
        // 应用为下线状态
        if ("0".equals(appListEntity.getAppStatus())) {
            // Status "0" marks a stopped app; only the toast is shown and no other branch runs.
            PromptUtils.showToastShort(mContext, "应用已停用");
        } else {
            // 插件模块
            if (appListEntity.getSolutionState()) {
                // The plugin flag is checked before the client type, so a plugin entry ignores its
                // type and uses getAndroidNative() as its plugin route.
                Solution.launchSolutionPage((Activity) mContext,
                        new SolutionLaunchInterface(appListEntity.getAndroidNative()));
                // Android原生模块
            } else if (appListEntity.getClientType() == MODULE_CLIENT_TYPE_ANDROID_NATIVE) {
                // An unknown module name reaches the default case and does nothing, with no toast.
                switch (appListEntity.getAndroidNative()) {
                    case MODULE_NAME_EMAIL:
                        openEmail(mContext);
                        break;
                    case MODULE_NAME_NOTE:
                        openNote();
                        break;
                    case MODULE_NAME_SCHEDULE:
                        openSchedule();
                        break;
                    case MODULE_NAME_GROUP_OA:
                        // Group OA gets its login URL and display name as route extras instead of
                        // a fixed destination.
                        ARouter.getInstance().build("/group/oa")
                                .withString("MainUrl", appListEntity.getLoginUrl())
                                .withString("MainName", appListEntity.getAppName())
                                .navigation();
                        break;
                    case MODULE_NAME_SMS:
                        openSms();
                        break;
                    case MODULE_NAME_FORM:
                        // These three names open fixed plugin routes and ignore the entry's own
                        // route data.
                        Solution.launchSolutionPage((Activity) mContext,
                                new SolutionLaunchInterface("solution/main/hhzs"));
                        break;
                    case MODULE_NAME_SPMS:
                        Solution.launchSolutionPage((Activity) mContext,
                                new SolutionLaunchInterface("solution/main/spms_index"));
                        break;
                    case MODULE_NAME_GARNET:
                        Solution.launchSolutionPage((Activity) mContext,
                                new SolutionLaunchInterface("solution/main/garnet_data"));
                        break;
                    default:
                        break;
                }
                // HTML模块，链接形式提供，使用 Cordova WebView 加载模块 H5 页面
            } else if (appListEntity.getClientType() == MODULE_CLIENT_TYPE_HTML_REMOTE) {
                // For this one named app reached from a to-do, a title item switches the home tab
                // and any other item opens the to-do's client URL directly, skipping the SSO path.
                if ("智慧园区".equals(appListEntity.getAppName()) && null != mToDoEntity) {
                    if (mToDoEntity.isTitle()) { // 切换首页 tab
                        // Posts index 3 on the RxBus tag "tab_position" for whatever subscriber
                        // switches tabs.
                        RxBus.get().post("tab_position", 3);
                    } else { //根据 todoEntity 拿到完整url
                        gotoRemoteWeb(mContext, mToDoEntity.getPendingInfo().getClientUrl());
                    }
                } else {
                    enterHtmlModule(mContext, appListEntity);
                }
                // 静态资源模块，需要先本地化，使用Cordova WebView加载静态资源
            } else if (appListEntity.getClientType() == MODULE_CLIENT_TYPE_HTML_RESOURCE
                    && !TextUtils.isEmpty(appListEntity.getResourceDownloadPath())) {
                // Shown before parsing; each exit must dismiss it, which happens in the parse
                // catch, the download callbacks or openHtmlStaticSubsystem.
                popLoadingDialog(true);
                String version;
                String paths;
                String appName;
                try {
                    // The resource path is JSON of the form {"android":{"version":...,
                    // "paths":...}}, where paths is the zip download URL; a missing key throws and
                    // lands in the catch.
                    JSONObject jsonObject = new JSONObject(appListEntity.getResourceDownloadPath());
                    JSONObject pathObject = jsonObject.getJSONObject("android");
                    version = pathObject.getString("version");
                    paths = pathObject.getString("paths");
                    // The app id, not its display name, becomes the folder name and the database
                    // key.
                    appName = String.valueOf(appListEntity.getId());
                } catch (JSONException e) {
                    popLoadingDialog(false);
                    PromptUtils.showToastShort(mContext, "资源下载失败");
                    e.printStackTrace();
                    return;
                }
                // Downloads when the folder is missing or the stored version differs; otherwise
                // the existing unpacked copy is opened as it is.
                if (isOkToDownloadHtmlResource(mContext, appName, mUnzipPath + "/" + appName, version)) {
                    doDownload(mContext, appListEntity, paths, appName, version);
                } else {
                    openHtmlStaticSubsystem(mContext, appListEntity, appName);
                }
            }
        }
    }

    /**
     * Opens a remote H5 module: modules without SSO go straight to the home URL, while SSO modules
     * first fetch an stId that is appended to the home URL.
     */
    private void enterHtmlModule(final Context context, final AddAppBean.AppListEntity appListEntity) {
        // 清除缓存
        clearWebViewCache();
        //判断该模块是否支持单点登录
        if (appListEntity.getIsSso() == 0) {// 链接不支持单点登录
            // An isSso value of 0 means the module has no single sign-on.
            gotoRemoteWeb(context, appListEntity.getHomeUrl());
        } else {// 链接支持单点登录
            if (NetworkUtils.isNetworkAvailable(context)) {
                // The dialog is dismissed in both the success and the error callback below.
                popLoadingDialog(true);
                //获取 stId
                AuthModule.getInstance().getStIdObservable(appListEntity.getStserviceUrl())
                        .retryWhen(new RetryLogin())//尝试重新登录
                        .compose(RxHelper.<String>applySchedulers())
                        .subscribe(new Action1<String>() {
                                       @Override
                                       public void call(String stId) {
                                           popLoadingDialog(false);
                                           // The stId is appended to the home URL in
                                           // openSubsystemThroughLogin.
                                           openSubsystemThroughLogin(context, appListEntity, stId);
                                       }
                                   },
                                //获取 stId 失败
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // A failed stId fetch only dismisses the dialog and shows
                                        // no message.
                                        popLoadingDialog(false);
                                    }
                                });
            } else {
                // This dismissal also finishes the caller when mFinishActivity is set.
                popLoadingDialog(false);
                PromptUtils.showToastShort(context, "该模块不支持离线访问，请检查网络");
            }
        }
    }

    // 打开远程web
    private void gotoRemoteWeb(Context context, String url) {
        // Dismissing here also finishes the calling activity when mFinishActivity is set, before
        // the new page is started.
        popLoadingDialog(false);
        Intent intent = new Intent(context, CordovaViewActivity.class);
        Bundle bundle = new Bundle();
        // For a to-do detail (not a title item), the pending item's raw data is passed as a
        // javascript: function for the page to run.
        if (!mEnterFromAppList && !mToDoEntity.isTitle()) { //待办详情时,跳转 PendingInfo 中传来的 Function
            bundle.putString("subsystemFunction", "javascript:" + mToDoEntity.getPendingInfo().getRawData());
        }
        bundle.putString("subsystemUrl", url);
        bundle.putString("subsystemAppName", mProjectName);
        intent.putExtra("subsystemParam", bundle);
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The request runs on OkHttp's worker thread, so the version update, the page launch and the
     * toasts are posted back through runOnUiThread.
     */
    private void doDownload(final Context context, final AddAppBean.AppListEntity appListEntity, final String downloadPath, final String unzipAppName, final String currentVersion) {

        mOkHttpClient = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(downloadPath)
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                popLoadingDialog(false);
                // On a network failure, an older unpacked copy is opened if its folder exists;
                // otherwise only the dialog is dismissed.
                File file = new File(mUnzipPath + "/" + unzipAppName);
                if (file.isDirectory() && file.exists()) {
                    openHtmlStaticSubsystem(context, appListEntity, unzipAppName);
                }
                Logger.d("h_bl", "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) {

                int len = 0;
                long total = 0;
                FileOutputStream fos = null;
                InputStream is = null;

                byte[] buf = new byte[2048];

                String cachePath = context.getCacheDir()
                        .getAbsolutePath();
                try {
                    is = response.body().byteStream();
                    // 服务器返回错误状态时，其响应体不是资源包
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an IOException so that the catch below
                        // shows the failure toast instead of unzipping an error page.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Progress is only logged: with 1,000,000 bytes expected and 250,000 read,
                    // progress is 25.
                    long fileSize = response.body().contentLength();
                    // The zip is saved to the cache folder under mDownloadLog, then unpacked into
                    // the app's own folder.
                    File file = new File(cachePath, mDownloadLog);
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        int progress = (int) (total * 1.0f / fileSize * 100);
                        Log.d("h_bl", "progress=" + progress);
                    }

                    //解压文件到目标文件夹
                    File destPathFile = new File(mUnzipPath + "/" + unzipAppName);
                    // Creates the target folder, and any missing parents, before unzipping.
                    if (!destPathFile.isDirectory() || !destPathFile.exists()) {
                        destPathFile.mkdirs();
                    }
                    // Overwrite is on, so files in the new zip replace same-named files, while
                    // files absent from the new zip stay in the folder.
                    unzipResource(file, mUnzipPath + "/" + unzipAppName, true);

                    Logger.d("h_bl", "文件下载成功");

                    fos.flush();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //更新数据库数据
                            updateHtmlResourceDatabase(context, unzipAppName, currentVersion);
                            // The version is saved before opening, so the next launch with the
                            // same version skips the download.
                            openHtmlStaticSubsystem(context, appListEntity, unzipAppName);
                        }
                    });

                } catch (Exception e) {
                    // Catches an HTTP error status, a write failure or an unzip failure alike.
                    popLoadingDialog(false);
                    Logger.d("h_bl", "文件下载失败");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptUtils.showToastShort(context, "文件下载失败");
                        }
                    });
                } finally {
                    // Each stream is closed in its own try so that a failure closing one does not
                    // skip the other.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解压Zip文件
     */
    @SuppressWarnings("rawtypes")
    private void unzipResource(File zipFile, String descDir, boolean isOverWrite) throws IOException {
        // If the zip cannot be opened, the method returns without unpacking anything and without
        // throwing.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null != fileInputStream) {
            File file = null;
            ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
            // Entries are read in order; each read of zipInputStream returns only the current
            // entry's bytes until getNextEntry moves on.
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            byte[] buf = new byte[1024 * 1024];
            while (nextEntry != null) {
                if (nextEntry.isDirectory()) {
                    String name = nextEntry.getName();
                    file = new File(descDir + File.separator + name);
                    // Entries that resolve outside descDir, such as a name starting with "../",
                    // are skipped silently; with isOverWrite false, existing paths are left
                    // untouched.
                    if ((isOverWrite || !file.exists()) && isInsideDir(file, descDir)) {
                        file.mkdir();
                    }
                } else {
                    file = new File(descDir + File.separator + nextEntry.getName());
                    if ((isOverWrite || !file.exists()) && isInsideDir(file, descDir)) {
                        // 压缩包可以不单列文件夹条目，先建好文件所在的文件夹
                        file.getParentFile().mkdirs();
                        // The parent folders must exist first, because zips may omit separate
                        // folder entries.
                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        while (true) {
                            int readSize = zipInputStream.read(buf);
                            // read returns -1 at the end of the current entry, which ends the copy
                            // for that file.
                            if (readSize <= 0) {
                                break;
                            }
                            fileOutputStream.write(buf, 0, readSize);
                        }
                        fileOutputStream.close();
                    }
                }
                nextEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
        }
    }

    // 压缩包条目不得解压到目标目录之外
    private static boolean isInsideDir(File file, String dir) throws IOException {
        // Canonical paths resolve ".." and links; the trailing separator stops a sibling from
        // matching, e.g. dir <root>/42 would otherwise accept <root>/420/a.
        String dirPath = new File(dir).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }


    // 更新数据库的html_resource_version字段
    private void updateHtmlResourceDatabase(Context context, String appName, String currentVersion) {
        // Delete then insert keeps at most one version row per app_name.
        context.getContentResolver().delete(WorkConstants.DataBase.WORK_CENTER_HTML_VERSION,
                "app_name=?", new String[]{appName});

        ContentValues contentValues = new ContentValues();
        contentValues.put("app_name", appName);
        contentValues.put("html_resource_version", currentVersion);
        context.getContentResolver().insert(WorkConstants.DataBase.WORK_CENTER_HTML_VERSION, contentValues);
    }

    /**
     * 拼接后的链接打开subsystem
     */
    private void openSubsystemThroughLogin(Context context, AddAppBean.AppListEntity appListEntity, String stId) {
        // Builds the SSO page URL from the home URL plus stId, with optional title and to-do
        // JavaScript.
        Intent intent = new Intent(context, CordovaViewActivity.class);
        Bundle bundle = new Bundle();
        // For these two names, the title bar is shown and the query flag is removed from the URL;
        // the entity is changed in place, so a later launch with the same object no longer matches
        // the first name.
        if ("星河记忆".equals(appListEntity.getAppName())) {
            appListEntity.setAppName("你的星河独家记忆");
            appListEntity.setHomeUrl(appListEntity.getHomeUrl().replace("?sxynavtitle=1", ""));
            bundle.putBoolean("subsystemShowTitle", true);
        } else if ("赛前分析".equals(appListEntity.getAppName())) {
            appListEntity.setAppName("赛前分析");
            appListEntity.setHomeUrl(appListEntity.getHomeUrl().replace("?sxynavtitle=1", ""));
            bundle.putBoolean("subsystemShowTitle", true);
        }
        String function = "";
        // The stId is appended as is, e.g. home URL "X" and stId "abc" give "Xabc".
        bundle.putString("subsystemUrl", appListEntity.getHomeUrl() + stId);
        if (!mEnterFromAppList && !mToDoEntity.isTitle()) { //待办详情时,跳转 PendingInfo 中传来的 Function
            function = "javascript:" + mToDoEntity.getPendingInfo().getRawData();
        }
        bundle.putString("subsystemAppName", appListEntity.getAppName());
        // The function stays an empty string unless this is a to-do detail.
        bundle.putString("subsystemFunction", function);
        intent.putExtra("subsystemParam", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    // 打开静态资源subsystem
    private void openHtmlStaticSubsystem(final Context context, final AddAppBean.AppListEntity appListEntity, final String unzipAppName) {
        // Even the local bundle needs the network here, since SSO and sub-system login happen
        // before opening.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // 清除缓存
            clearWebViewCache();
            //判断该模块是否支持单点登录
            if (appListEntity.getIsSso() == 0) { // 不支持单点登录
                gotoRemoteWeb(context, "file://" + mUnzipPath + "/" + unzipAppName + "/" + appListEntity.getLocalHomeUrl());
            } else {
                //获取 stId
                AuthModule.getInstance().getStIdObservable(BaseUrlUtils.encode(appListEntity.getStserviceUrl()))
                        .retryWhen(new RetryLogin())
                        .flatMap(new Func1<String, Observable<JsonObject>>() {
                            // Turns the stId into a sub-system login response, or into an empty
                            // object when there is nothing to log in to.
                            @Override
                            public Observable<JsonObject> call(String stId) {
                                final JsonObject body = new JsonObject();
                                // With no login URL, an empty JsonObject is emitted so the chain
                                // still reaches onSuccess without a second login.
                                if (TextUtils.isEmpty(appListEntity.getLoginUrl())) {
                                    return Observable.unsafeCreate(new Observable.OnSubscribe<JsonObject>() {
                                        @Override
                                        public void call(Subscriber<? super JsonObject> subscriber) {
                                            subscriber.onNext(body);
                                            subscriber.onCompleted();
                                        }
                                    });
                                } else {
                                    // The stored username and password are posted as JSON to the
                                    // sub-system login together with the stId.
                                    String userName = AuthModule.getInstance().getUsername();
                                    String passWord = AuthModule.getInstance().getPassword();
                                    body.addProperty("username", userName);
                                    body.addProperty("password", passWord);
                                    MediaType JSON = OkHttpUtils.getMediaTypeJson();
                                    RequestBody requestBody = RequestBody.create(JSON, JsonUtils.parseJsonObject(body));
                                    return RetrofitManager.getInstance().getApiService(appListEntity.getLoginUrl(), AuthApiService.class)
                                            .loginSubSystem(stId, requestBody);
                                }
                            }
                        })
                        .compose(RxHelper.<JsonObject>applySchedulers())
                        .subscribe(new JsonObjectSubscriber(new AppBaseApiCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                super.onSuccess(jsonObject);
                                // Opens the local page with the ST service and login URLs as
                                // extras; the finally block dismisses the dialog whatever happens.
                                try {
                                    Intent intent = new Intent(context, CordovaViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    String function = "";
                                    bundle.putString("subsystemAppName", appListEntity.getAppName());
                                    bundle.putString("subsystemStServiceUrl", appListEntity.getStserviceUrl());
                                    bundle.putString("subsystemLoginUrl", appListEntity.getLoginUrl());
                                    bundle.putString("subsystemUrl",
                                            "file://" + mUnzipPath + "/" + unzipAppName + "/" + appListEntity.getLocalHomeUrl());
                                    // To-do JavaScript takes precedence; otherwise, one named
                                    // legacy app gets a fixed JavaScript call, and all others get
                                    // no function extra.
                                    if (!mEnterFromAppList && !mToDoEntity.isTitle()) { //待办详情时,跳转 PendingInfo 中传来的 Function
                                        function = "javascript:" + mToDoEntity.getPendingInfo().getRawData();
                                        Logger.d("function", function);
                                        bundle.putString("subsystemFunction", function);
                                    } else if (appListEntity.getAppName().equals("原OA")) {
                                        function = "javascript:activateDocList();";
                                        bundle.putString("subsystemFunction", function);
                                    }
                                    intent.putExtra("subsystemParam", bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    popLoadingDialog(false);
                                }
                            }

                            @Override
                            public void onFailure(String s, String s1) {
                                super.onFailure(s, s1);
                                // The second failure argument is shown to the user as the message.
                                PromptUtils.showToastShort(mContext, s1);
                                popLoadingDialog(false);
                            }
                        }));
            }
        } else {
            // No network means no page at all for bundle modules, even when the files are already
            // unpacked.
            popLoadingDialog(false);
            PromptUtils.showToastShort(mContext, "该模块不支持离线访问，请检查网络");
        }
    }

    // 打开邮箱
    private void openEmail(Context context) {
        // Without a network, only the generic no-internet toast is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            doToast();
        } else {
            // Clears the per-user mail badge flag before opening mail with enter_type 1.
            SPUtils.putByUser(context, "migu_email_badge", false);
            ARouter.getInstance().build(mMailPath)
                    .withInt("enter_type", 1)
                    .navigation();
        }
    }

    // 打开日程
    private void openSchedule() {
        // The schedule opens only when both calendar permissions are granted; a partial grant does
        // nothing.
        PermissionUtils.requestPermission((Activity) mContext, new String[]{
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR},
                new MultiPermissionsListener() {
                    @Override
                    public void onAllGranted() {
                        ARouter.getInstance().build(mSchedulePath).navigation();
                    }

                    @Override
                    public void onSomeGranted(String[] permissions) {

                    }
                });
    }

    // 打开笔记
    private void openNote() {
        ARouter.getInstance().build(mNotePath).navigation();
    }

    // 打开信息
    private void openSms() {
        ARouter.getInstance().build(mSmsPath).navigation();
    }

    // 判断该应用是否需要下载静态资源
    private boolean isOkToDownloadHtmlResource(Context context, String appName, String mUnzipPath, String currentVersion) {
        // The mUnzipPath parameter hides the field; here it is this app's own folder, not the
        // root.
        File file = new File(mUnzipPath);
        if (!file.isDirectory() || !file.exists()) { // 判断资源目录是否存在,否则直接下载
            return true;
        } else {
            // No saved row yields an empty string, so any non-empty version from the server
            // triggers a download.
            return !currentVersion.equals(getHtmlResourceVersion(context, appName));
        }
    }

    // 获取当前应用静态资源保存版本，用于是否下载判断
    private String getHtmlResourceVersion(Context context, String appName) {
        String htmlResourceVersion = "";
        Cursor cursor = context.getContentResolver().query(WorkConstants.DataBase.WORK_CENTER_HTML_VERSION, new String[]{
                        "html_resource_version"},
                "app_name=?", new String[]{appName}, null);
        // Only the first matching row is read.
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToNext();
            htmlResourceVersion = cursor.getString(cursor.getColumnIndex("html_resource_version"));
            cursor.close();
        }
        return htmlResourceVersion;
    }

    /**
     * 提示无网络
     */
    private void doToast() {
            // Uses the context of the latest launch.
            PromptUtils.showToastShort(mContext, R.string.warn_work_center_no_internet);
    }

    /**
     * 弹出Loading进度条
     *
     * @param state true：弹出，false：消失
     */
    private void popLoadingDialog(boolean state) {
        // Created once with the context of the first launch that needs it and reused by later
        // launches on this instance.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(mContext, R.style.dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (state) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
            // The caller is finished only on dismissal, so a flow that ends by starting a new page
            // closes the previous screen behind it.
            if (mFinishActivity && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

    }

    /**
     * 清除webview缓存
     */
    private void clearWebViewCache() {
        //WebView 缓存文件
        String appCacheDir = "/data/data/" + mContext.getPackageName() + "/app_webview/";
        // Deletes the WebView data folder in the app's private area before each H5 module opens.
        deleteDir(new File(appCacheDir));

    }

    /**
     * Deletes children before the folder itself and stops at the first failure, returning false; a
     * missing path also returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
