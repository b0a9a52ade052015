/*
 * Singleton behind PkManager that starts the PK flow and keeps its session state. openPkSdk
 * throttles repeated launches and stores the id and callback in a PkState. A BackgroundTask then
 * initialises the image loader once, reads the cached service flag, starts a refresh of that flag
 * from the server and builds the intent, after which deliver either starts PKTakePhotoActivity or
 * restores the throttle time. Each getter and setter forwards to the shared PkState after
 * ensurePkState recreates it if null. Open PK activities sit in a map keyed by class name so
 * finishAllActivities can close them.
 */
package cn.zendarel.pk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.zendarel.pk.camera.CameraConfig;
import cn.zendarel.pk.http.HttpManager;
import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.http.ResponseCallback;
import cn.zendarel.pk.img.MGImageLoader;
import cn.zendarel.pk.img.core.MGDisplayImageOptions;
import cn.zendarel.pk.img.core.MGImageLoaderConfiguration;
import cn.zendarel.pk.img.core.assist.MGQueueProcessingType;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.pk.util.PreferenceHelper;
import cn.zendarel.pk.view.activity.PKAbsBaseActivity;
import cn.zendarel.pk.view.activity.PKTakePhotoActivity;
import cn.zendarel.pk.view.bean.MagicPhotoBean;
import cn.zendarel.pk.view.bean.SourceLocalInfo;
import cn.zendarel.pk.view.bean.SourceVersionInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkManagerImpl implements PkManager {

    private PkState pkState = new PkState();
    /**
     * Set only after the image loader initialises without error, so a failed attempt is retried on
     * the next launch.
     */
    private boolean imageLoaderReady;
    /**
     * Marked volatile so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile PkManager instance;
    /**
     * Start time in milliseconds of the current or last launch, used for the 600 ms throttle in
     * openPkSdk.
     */
    private long lastLaunchTime;

    /**
     * Holds one entry per activity class, so registering a second instance of the same class
     * replaces the first.
     */
    private Map<String, PKAbsBaseActivity> activities = new HashMap<>();

    private PkManagerImpl() {
    }

    public static PkManager getInstance() {
        if (instance == null) {
            synchronized (PkManagerImpl.class) {
                // An object is built each time the lock is entered, but it is stored only if
                // instance is still null, so racing callers all get the first one.
                PkManagerImpl obj = new PkManagerImpl();
                if (instance == null) {
                    instance = obj;
                }
            }
        }
        return instance;
    }

    /**
     * 初始化图片加载库
     *
     * @param appCtx
     */
    private void initImageLoader(Context appCtx) {
        try {
            MGImageLoaderConfiguration.Builder config = new MGImageLoaderConfiguration.Builder(appCtx);
            config.threadPriority(Thread.NORM_PRIORITY - 2);
            MGDisplayImageOptions.Builder builder = new MGDisplayImageOptions.Builder();
            builder.considerExifParams(true);
            config.defaultDisplayImageOptions(builder.build());
            config.denyCacheImageMultipleSizesInMemory();
            config.tasksProcessingOrder(MGQueueProcessingType.LIFO);
            MGImageLoader.getInstance().init(config.build());
            imageLoaderReady = true;
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    /**
     * 确保PkState不为空
     *
     * @return
     */
    private boolean ensurePkState() {
        // Recreates PkState if it was set to null, and returns false only if that creation throws;
        // callers still recheck pkState before use.
        try {
            if (pkState == null) {
                pkState = new PkState();
            }
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * 请求服务器状态
     *
     * @param context
     */
    private void requestServiceState(Context context) {
        // Nothing is sent without a context, because both callbacks need it for PreferenceHelper.
        if (context == null) {
            return;
        }
        HttpRequest request = new HttpRequest(PkUtils.getServerUrl() + "/pk/getServiceState");
        request.setTimeout(30000);
        HttpManager.getInstance().send(request, new ResponseCallback<Boolean>() {

            @Override
            public Boolean parse(byte[] data) throws UnsupportedEncodingException, JSONException {
                String ret = new String(data, "UTF-8");
                JSONObject o = new JSONObject(ret);
                String code = o.optString("code");
                String message = o.optString("message");
                if ("0".equals(code)) {
                    int state = o.optInt("data", 1);
                    if (state == 0) {
                        return false;
                    }
                }

                return true;
            }

            @Override
            public void onError(int errorCode, String msg, HttpRequest request) {
                // On a network error the stored flag (true if never saved) is passed to onSuccess,
                // which writes it back unchanged.
                boolean serviceAvalid = PreferenceHelper.getInstance(context).getBoolean("serverState", true);
                onSuccess(serviceAvalid, request);
            }

            @Override
            public void onSuccess(Boolean ret, HttpRequest request) {
                // The flag saved here is read by the next buildIntent, not by the launch that sent
                // this request, because buildIntent reads it before calling requestServiceState.
                if (ret != null) {
                    PreferenceHelper.getInstance(context).putBoolean("serverState", ret);
                }
            }
        });
    }

    @Override
    public Bitmap getPortraitBitmap() {
        // Same pattern for every getter: when the state is missing it returns null (or false)
        // instead of throwing.
        return ensurePkState() ? (pkState != null ? pkState.getPortraitBitmap() : null) : null;
    }

    @Override
    public MagicPhotoBean getMagicPhoto() {
        return ensurePkState() ? (pkState != null ? pkState.getMagicPhoto() : null) : null;
    }

    @Override
    public SourceLocalInfo getLocalSourceInfo() {
        return ensurePkState() ? (pkState != null ? pkState.getLocalSourceInfo() : null) : null;
    }

    @Override
    public SourceVersionInfo getVersionInfo(String pngName) {
        return ensurePkState() ? (pkState != null ? pkState.getVersionInfo(pngName) : null) : null;
    }

    @Override
    public String getPkId() {
        return ensurePkState() ? (pkState != null ? pkState.getPkId() : null) : null;
    }

    @Override
    public void setPortraitBitmap(Bitmap portraitBitmap) {
        if (ensurePkState() && pkState != null) {
            pkState.setPortraitBitmap(portraitBitmap);
        }
    }

    @Override
    public void registerActivity(PKAbsBaseActivity activity) {
        if (activities != null && activity != null) {
            // Keyed by class name, so unregisterActivity removes whichever instance of that class
            // is stored, even if it is a different object from the one passed.
            activities.put(activity.getClass().getName(), activity);
        }
    }

    @Override
    public void setMagicPhoto(MagicPhotoBean resource) {
        if (ensurePkState() && pkState != null) {
            pkState.setMagicPhoto(resource);
        }
    }

    @Override
    public void setLocalSourceInfo(SourceLocalInfo localSource) {
        if (ensurePkState() && pkState != null) {
            pkState.setLocalSourceInfo(localSource);
        }
    }

    @Override
    public void setVersionInfos(Map<String, SourceVersionInfo> versionInfos) {
        if (ensurePkState() && pkState != null) {
            pkState.setVersionInfos(versionInfos);
        }
    }

    @Override
    public boolean isReady() {
        return ensurePkState() ? (pkState != null ? pkState.isReady() : false) : false;
    }

    @Override
    public Bitmap getPhotoBitmap() {
        return ensurePkState() ? (pkState != null ? pkState.getPhotoBitmap() : null) : null;
    }

    @Override
    public OnPkCallBack getCallback() {
        return ensurePkState() ? (pkState != null ? pkState.getCallback() : null) : null;
    }

    @Override
    public void setPhotoBitmap(Bitmap photoBitmap) {
        if (ensurePkState() && pkState != null) {
            pkState.setPhotoBitmap(photoBitmap);
        }
    }

    @Override
    public void unregisterActivity(PKAbsBaseActivity activity) {
        if (activities != null && activity != null) {
            activities.remove(activity.getClass().getName());
        }
    }

    @Override
    public void setReady(boolean readState) {
        if (ensurePkState() && pkState != null) {
            pkState.setReady(readState);
        }
    }

    @Override
    public void clearAll() {
        // Frees both bitmaps and drops the callback and magic photo; the pk id, user id, resource
        // info, version map and ready flag are kept.
        if (ensurePkState() && pkState != null) {
            pkState.recyclePortraitBitmap();
            pkState.recyclePhotoBitmap();
            pkState.clearCallback();
            pkState.clearMagicPhoto();
        }
    }

    @Override
    public void setUserId(String pkId) {
        if (ensurePkState() && pkState != null) {
            pkState.setUserId(pkId);
        }
    }

    @Override
    public void recyclePortraitBitmap() {
        if (ensurePkState() && pkState != null) {
            pkState.recyclePortraitBitmap();
        }
    }

    @Override
    public void finishAllActivities() {
        if (activities != null) {
            // Every stored activity is finished, and the map is emptied afterwards so no
            // references remain.
            Iterator<String> its = activities.keySet().iterator();
            while (its.hasNext()) {
                String key = its.next();
                if (activities.get(key) != null) {
                    activities.get(key).finish();
                }
            }
            activities.clear();
        }
    }

    @Override
    public void openPkSdk(final Activity activity, String pkId, final OnPkCallBack callback) {
        // References from an earlier session are dropped here without finishing those activities.
        activities.clear();
        // For example, a second call 300 ms after a successful launch is ignored. lastLaunchTime
        // is set when a launch begins and restored if no activity starts, so a launch refused for
        // service state does not keep this window.
        if (activity != null && !TextUtils.isEmpty(pkId) &&
                (System.currentTimeMillis() - this.lastLaunchTime >= 600)) {
            // Kept so launchActivity and the catch below can roll the throttle back.
            final long previousLaunchTime = this.lastLaunchTime;
            this.lastLaunchTime = System.currentTimeMillis();

            if (ensurePkState() && pkState != null) {
                // The id is stored before the background work, so getPkId returns it even if the
                // launch is later refused.
                pkState.setPkId(pkId);
            }

            try {

                if (ensurePkState() && pkState != null) {
                    pkState.setCallback(callback);
                }

                // Gets the application context rather than the Activity; buildIntent casts the
                // data handed to process back to Context.
                new BackgroundTask(activity.getApplicationContext()) {

                    @Override
                    public Object process(Object data) {
                        return buildIntent((Context) data);
                    }

                    @Override
                    public void deliver(Object result) {
                        launchActivity((Intent) result);
                    }

                    /**
                     * 构建启动Pk活动的Intent
                     * @param context 应用Context
                     * @return Intent
                     */
                    public Intent buildIntent(Context context) {
                        if (!imageLoaderReady) {
                            initImageLoader(context);
                        }

                        Intent intent = null;

                        // The cached flag is read before the refresh is requested, so this launch
                        // uses the previous result. It defaults to true, so a first launch
                        // proceeds.
                        boolean serverState = PreferenceHelper.getInstance(context.getApplicationContext()).
                                getBoolean("serverState", true);
                        CameraConfig.mode = 1;
                        requestServiceState(context);

                        // When the service is marked stopped, the host is told through
                        // sdkStopService and a null intent is returned, so nothing is started.
                        if (serverState) {
                            intent = new Intent(context, PKTakePhotoActivity.class);
                        } else if (callback != null) {
                            callback.sdkStopService();
                        }
                        return intent;
                    }

                    /**
                     * 启动活动
                     * @param intent
                     */
                    public void launchActivity(Intent intent) {
                        if (intent != null) {
                            // The timestamp is recorded again when an activity is actually started.
                            PkManagerImpl.this.lastLaunchTime = System.currentTimeMillis();
                            activity.startActivity(intent);
                            // Reports the launch event with an empty parameter map.
                            PkUtils.reportEvent(activity, "id_pk_launch", new HashMap<String, String>());
                        } else {
                            PkManagerImpl.this.lastLaunchTime = previousLaunchTime;
                        }
                    }
                }.start();
            } catch (Exception e) {
                // Setting up the task failed, so the throttle time goes back to its earlier value.
                this.lastLaunchTime = previousLaunchTime;
                PkLog.logException(e);
            }
        }
    }
}
