/*
 * Hosts one web subsystem page inside a Cordova web view and bridges it to native features. The
 * launching intent carries a bundle of settings: the URL to load, the title, whether the toolbar
 * shows, and the login and service URLs. Native cookies are copied into the web view before the
 * page loads. Once the page loads, the code can push JavaScript calls into it for music player
 * state, comment counts, recognised speech text and an optional startup function. Plugins reach
 * the activity through the CordovaInterface methods for results, permissions and a thread pool. A
 * recorder and an AI agent turn speech into text that is written back into the page.
 */
package cn.zenbevo.cmss.cordova;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.zenbevo.cmss.auth.api.AuthApiService;
import cn.zenbevo.cmss.auth.api.AuthObservableFactory;
import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.iflylib.OnSpeakingListener;
import cn.zenbevo.cmss.iflylib.SpeakWithEndDialog;
import cn.zenbevo.cmss.iflylib.VoiceBroadcastActivity;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.statistics.StatisticsH5Event;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.permission.MultiPermissionsListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.chiniamobile.cmss.cordovalib.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.e.audio.AudioDataListener;
import com.e.audio.AudioRecorder;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zendarel.ai.AIAgent;
import com.zendarel.ai.AIEvent;
import com.zendarel.ai.AIListener;
import com.zendarel.ai.AIMessage;
import com.zendarel.uem.amberio.UEMAgent;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import codova.CodovaModule;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.wcy.music.event.MusicListenerManager;
import me.wcy.music.model.Music;
import me.wcy.music.service.MusicServiceController;
import me.wcy.music.service.MusicView;

import okhttp3.RequestBody;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * Acts as the Cordova host activity, so plugins call back into it, and as a music view, so player
 * start and pause events reach the page. Its state is built in onCreate and torn down in
 * onDestroy.
 */
public class CordovaViewActivity extends AppBaseActivity implements MusicView, CordovaInterface {
    /**
     * Returned by getThreadPool, so Cordova plugins run their background work on this cached pool.
     * The pool grows as tasks need more threads.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final String TAG = CordovaViewActivity.class.getSimpleName();
    /**
     * These keys are read from the bundle stored under SUBSYSTEM_PARAM, not from the intent's
     * top-level extras. Callers must put all of them inside that one bundle.
     */
    public static final String SUBSYSTEM_APP_NAME = "subsystemAppName";
    public static final String SUBSYSTEM_URL = "subsystemUrl";
    public static final String SUBSYSTEM_SHOW_TITLE = "subsystemShowTitle";
    public static final String SUBSYSTEM_STSERVICE_URL = "subsystemStServiceUrl";
    public static final String SUBSYSTEM_LOGIN_URL = "subsystemLoginUrl";
    public static final String SUBSYSTEM_PARAM = "subsystemParam";
    public static final String SUBSYSTEM_FUNCTION = "subsystemFunction";
    private ProgressBar mProgressBar;
    private Toolbar mToolbar;
    private String mMainUrl;
    private FrameLayout mWebviewLayout;
    private SystemWebView mSystemWebView;
    private String mStServiceUrl;
    private String mLoginUrl;
    private CordovaWebView mCordovaWebView;
    /**
     * Taken from SUBSYSTEM_SHOW_TITLE and false by default. When it is false, initViews hides the
     * toolbar from the start.
     */
    private boolean mBackControl;
    private String mAppName;
    /**
     * Records whether the toolbar is currently hidden. onMessage reads it to decide whether the
     * sxynavtitle=1 URL flag should slide the toolbar back in.
     */
    private boolean mNavigationIsHidden = false;
    /**
     * This is the plugin that gets onActivityResult. It is replaced by every plugin-driven
     * startActivityForResult and by setActivityResultCallback.
     */
    protected CordovaPlugin activityResultCallback;
    /**
     * Stores keepRunning as it was before a plugin launched an activity for a result, so the
     * earlier value is kept.
     */
    protected boolean activityResultKeepRunning;
    protected boolean keepRunning = true;
    private SystemWebViewEngine mSystemWebViewEngine;
    /**
     * Only the plugin that made the most recent permission request is kept. A newer request
     * overwrites it, and only that plugin receives onRequestPermissionResult.
     */
    protected CordovaPlugin mCordovaPlugin;
    /**
     * Holds the view the page asks to show fullscreen, such as a video player. It is non-null only
     * between onShowCustomView and onHideCustomView.
     */
    View mfullCustomView;
    LandscapeFrameLayout mLandscapeFrameLayout;
    /**
     * True while a custom view is fullscreen. onKeyDown reads it so the back key does not finish
     * the activity in that state.
     */
    private boolean screenState = false;

    //页面恢复可见的时间
    private long mVisibleToUserTime;

    //语音输入与播报
    private boolean mIsSpeakDialogShowing = false;
    /**
     * Created on first use in popSpeakSearchDialog and then reused. The AI listener's volume
     * branch also writes to it.
     */
    private SpeakWithEndDialog mSpeakWithEndDialog;
    /**
     * Created lazily by checkAIAgent. onStop sets it to null so the next recording creates a fresh
     * agent.
     */
    private AIAgent mAIAgent = null;
    /**
     * Keeps the text to be spoken across the trip to the overlay-permission settings screen, so
     * onActivityResult can still start the broadcast.
     */
    private String mStrToBroad = "";
    private final int REQUEST_CODE_VOICE_INPUT = 18;
    /**
     * Written from page JavaScript through JavaScriptObject.closeImagePage. It starts as "1".
     */
    private String mStatus = "1";

    @Override
    public void onChange(Music music) {
    }

    /**
     * Calls the page's updateAudioStatus with 0 plus the current track's title and path.
     * JSONObject.quote turns each into a valid JavaScript string literal, so a title such as A"B
     * is sent as "A\"B" and cannot break the script. Nothing is sent when no track is playing.
     */
    @Override
    public void onPlayerStart() {
        Music music = MusicServiceController.getInstance().getPlayingMusic();
        if (music != null) {
            mCordovaWebView.loadUrl("javascript:updateAudioStatus(0," + JSONObject.quote(music.getTitle()) + ","
                    + JSONObject.quote(music.getPath()) + ")");
        }
    }

    /**
     * Same call as onPlayerStart but with 1 as the first argument, so the page can tell a pause
     * from a start.
     */
    @Override
    public void onPlayerPause() {
        Music music = MusicServiceController.getInstance().getPlayingMusic();
        if (music != null) {
            mCordovaWebView.loadUrl("javascript:updateAudioStatus(1," + JSONObject.quote(music.getTitle()) + ","
                    + JSONObject.quote(music.getPath()) + ")");
        }
    }

    @Override
    public void onPublish(int progress) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    /**
     * initIntent must run before initViews, because the views read mMainUrl, mAppName and
     * mBackControl that initIntent fills in. Registering with the music listener manager is undone
     * in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cordovaview);
        initIntent();
        initViews();
        MusicListenerManager.getInstance().register(this);
    }

    /**
     * The settings menu is inflated only when the app name exactly matches one of the three listed
     * names. Every other subsystem gets no extra menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if ("新闻".equals(mAppName) || "公告".equals(mAppName) || "消息列表".equals(mAppName)) {
            getMenuInflater().inflate(R.menu.menu_cordova, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps the app name to a type: the first name gives 3, the second 4 and the third 5. It then
     * routes to the notice settings screen with that type. Any other name leaves type at 0, and
     * nothing is opened.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_migu_news_setting) {
            int type = 0;
            if ("新闻".equals(mAppName)) {
                type = 3;
            } else if ("公告".equals(mAppName)) {
                type = 4;
            } else if ("消息列表".equals(mAppName)) {
                type = 5;
            }
            if (type == 3 || type == 4 || type == 5) {
                ARouter.getInstance().build("/app/setting/notice")
                        .withInt("key_app_type", type)
                        .navigation(getActivity(), 0);
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Missing strings default to empty and the title flag defaults to false. The cookie sync runs
     * after mLoginUrl is set, because it depends on that value. finish() does not stop onCreate,
     * so initViews still runs, and that is why the URL load there is guarded by an empty check.
     */
    private void initIntent() {
        //获取intent数据
        Bundle bundle = getIntent().getBundleExtra(SUBSYSTEM_PARAM);
        mAppName = bundle.getString(SUBSYSTEM_APP_NAME, "");
        mMainUrl = bundle.getString(SUBSYSTEM_URL, "");
        mBackControl = bundle.getBoolean(SUBSYSTEM_SHOW_TITLE, false);
        mStServiceUrl = bundle.getString(SUBSYSTEM_STSERVICE_URL, "");
        mLoginUrl = bundle.getString(SUBSYSTEM_LOGIN_URL, "");
        //由native向webview同步cookie
        synCookieFromNativeToWebView();
        if (TextUtils.isEmpty(mMainUrl)) {
            finish();
        }
    }

    /**
     * Builds the toolbar, the web view engine and its clients, and the web settings, then
     * initialises Cordova with the plugins and preferences parsed from config. The main URL is
     * loaded last, after every client and bridge is in place.
     */
    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The toolbar button goes through onBackPressed, so the app-name rules there apply
                // to it. The hardware back key is handled separately in onKeyDown.
                onBackPressed();
            }
        });

        mWebviewLayout = (FrameLayout) findViewById(R.id.fl_webview_layout);
        // The web content starts hidden. It is revealed either by onMessage when the page finishes
        // or when a toolbar animation ends.
        mWebviewLayout.setVisibility(View.INVISIBLE);

        if (!mBackControl) {
            mNavigationIsHidden = true;
            mToolbar.setVisibility(View.GONE);
        }

        mSystemWebView = (SystemWebView) findViewById(R.id.cordovaWebView);
        mSystemWebViewEngine = new SystemWebViewEngine(mSystemWebView);

        mProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
        setTitle(mAppName);

        // Page scripts see these objects as window.android and window.SDK. The bridges must be
        // added before the page loads to be available to it.
        mSystemWebView.addJavascriptInterface(new JavaScriptObject(), "android");
        mSystemWebView.addJavascriptInterface(new StatisticsH5Event(getApplicationContext()), "SDK");
        mSystemWebView.setWebViewClient(new SystemWebViewClient(mSystemWebViewEngine) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page can close this screen by navigating to this custom URL. The call still
                // falls through to the engine's default handling.
                if ("cmss://closewebview".equalsIgnoreCase(url)) {
                    finish();
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // The title comes from the page only when no app name was supplied. An empty page
                // title becomes a fixed placeholder.
                if (TextUtils.isEmpty(mAppName)) {
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    } else {
                        setTitle("无标题");
                    }
                }

            }
        });

        mSystemWebView.setWebChromeClient(new SystemWebChromeClient(mSystemWebViewEngine) {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Logger.d("onShowCustomView");
                //当webView全屏时，隐藏音乐悬浮框
                screenState = true;
                IFloatWindow floatWindow = FloatWindow.get("music");
                if (floatWindow != null) {
                    floatWindow.hide();
                }
                RxBus.get().post("tab_bar", false);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //有两种可能，切换到全屏播放器和该播放器没添加到目标屏幕中
                if (mfullCustomView == null) {
                    mfullCustomView = view;
                    //第一次，添加到主屏幕
                    if (mLandscapeFrameLayout == null) {
                        mLandscapeFrameLayout = new LandscapeFrameLayout(getActivity());
                        ((FrameLayout) getActivity().getWindow().getDecorView()).addView(mLandscapeFrameLayout);
                    }
                    mLandscapeFrameLayout.setVisibility(View.VISIBLE);
                    mLandscapeFrameLayout.addView(mfullCustomView);
                }
            }

            @Override
            public void onHideCustomView() {
                Logger.d("onHideCustomView");
                screenState = false;
                IFloatWindow floatWindow = FloatWindow.get("music");
                if (floatWindow != null) {
                    floatWindow.show();
                }
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RxBus.get().post("tab_bar", true);
                // This guard makes the hide safe when no custom view was shown. Clearing the field
                // lets the next onShowCustomView attach a new view.
                if (mfullCustomView != null) {
                    mLandscapeFrameLayout.removeView(mfullCustomView);
                    mLandscapeFrameLayout.setVisibility(View.GONE);
                    mfullCustomView.requestFocus();
                    mfullCustomView = null;
                }
            }
        });

        WebSettings settings = mSystemWebView.getSettings();
        // Local file pages get file access with JavaScript off. Any other URL gets JavaScript on
        // and file access off.
        if (mMainUrl.startsWith("file://")) {
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(false);
        } else {
            settings.setAllowFileAccess(false);
            settings.setJavaScriptEnabled(true);
        }

        //设置下载监听
        mSystemWebView.setDownloadListener(new MyWebViewDownLoadListener());

        //initialize Plugin Manager
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);

        mCordovaWebView = new CordovaWebViewImpl(mSystemWebViewEngine);
        // Passing this activity as the CordovaInterface is what routes plugin requests for
        // activity results and permissions back to the overrides below.
        mCordovaWebView.init(this, parser.getPluginEntries(), parser.getPreferences());
        if (!TextUtils.isEmpty(mMainUrl)) {
            mCordovaWebView.loadUrl(mMainUrl);
        }
    }


    /**
     * 特定页面直接关闭，其余页面优先回退网页历史
     */
    @Override
    public void onBackPressed() {
        // Two exact app names always close the screen at once. Any other page steps back through
        // its web history first and closes only when there is no history left.
        if ("你的咪咕独家记忆".equals(mAppName) || "赛前分析".equals(mAppName)) {
            super.onBackPressed();
        } else {
            if (mCordovaWebView.canGoBack()) {
                mCordovaWebView.getEngine().goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Copies cookies that the JVM's default CookieHandler holds for mLoginUrl into the web view's
     * CookieManager. This needs the default handler to be a java.net.CookieManager, because of the
     * cast. Existing web view cookies are removed first. Each cookie is written as its toString
     * form plus domain and path. For example, a cookie sid=abc with domain d and path / becomes
     * "sid=abc; domain=d; path=/". Nothing happens when mLoginUrl is empty.
     */
    public void synCookieFromNativeToWebView() {
        if (!TextUtils.isEmpty(mLoginUrl)) {
            CookieManager cookieManager = CookieManager.getInstance();

            // 记得清理一下Cookie
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            CookieStore cookieStore = ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore();
            URI uri = URI.create(mLoginUrl);
            //开启时只同步域名匹配且路径为根的cookie
            List<HttpCookie> httpCookies = cookieStore.get(uri);
            for (HttpCookie cookie : httpCookies) {
                // With domain checking on, a cookie is copied only if the login URL contains its
                // domain and its path is exactly "/". For example, path /api is skipped. With
                // checking off, every cookie is copied.
                if (CodovaModule.getInstance().isJudgeCookieDomain()) {
                    if (mLoginUrl.contains(cookie.getDomain()) && "/".equals(cookie.getPath())) {
                        String cookieStr = new StringBuilder(cookie.toString()).append("; domain=").append(cookie.getDomain()).append("; path=").append(cookie.getPath()).toString();
                        cookieManager.setCookie(uri.toString(), cookieStr);
                    }
                } else {
                    String cookieStr = new StringBuilder(cookie.toString()).append("; domain=").append(cookie.getDomain()).append("; path=").append(cookie.getPath()).toString();
                    cookieManager.setCookie(uri.toString(), cookieStr);
                }
            }
        }
    }

    /**
     * Remembers the requesting plugin so onActivityResult can hand the result back to it.
     * keepRunning is saved and then turned off only when a plugin is given.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 100 is what docBroadcast uses to open the overlay-permission screen. If the
        // permission is now granted, or the platform is older than M, the broadcast starts and the
        // result is not passed to any plugin. If it was denied, the result falls through to the
        // plugin callback.
        if (requestCode == 100){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                VoiceBroadcastActivity.goToBroadcast(this, mStrToBroad, 17);
                return;
            }else {
                if (Settings.canDrawOverlays(this)) {
                    VoiceBroadcastActivity.goToBroadcast(this, mStrToBroad, 17);
                    return;
                }
            }
        }

        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Cordova reports engine events here. Only "onPageFinished" is acted on. Returning null leaves
     * the message for other handlers.
     */
    @Override
    public Object onMessage(String s, Object o) {

        if ("onPageFinished".equals(s)) {
            mProgressBar.setVisibility(View.GONE);

            // 如果url中包含了特定参数，则显示标题
            if (mMainUrl.contains("sxynavtitle=1") && mNavigationIsHidden) {
                showNavigation();
            } else {
                mWebviewLayout.setVisibility(View.VISIBLE);
            }

            // SUBSYSTEM_FUNCTION holds a script URL that is run 300 ms after each page finish. The
            // task cancels its own Timer thread. It hands the load to the UI thread, because a
            // TimerTask runs on the timer's own thread.
            Bundle bundle = getIntent().getBundleExtra(CordovaViewActivity.SUBSYSTEM_PARAM);
            final String function = bundle.getString(CordovaViewActivity.SUBSYSTEM_FUNCTION, "");
            if (!"".equals(function)) {
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCordovaWebView.loadUrl(function);
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 300);
            }
        }
        return null;
    }

    /**
     * The flag is set at once so callers see the new state before the UI runnable runs. The
     * runnable animates the toolbar for 1000 ms with fill-after, and only hides it and shows the
     * web layout when the animation ends.
     */
    private void hideNavigation() {
        mNavigationIsHidden = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNavigationIsHidden = true;
                final TranslateAnimation animation = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, -1f);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mWebviewLayout.setVisibility(View.VISIBLE);
                        mToolbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mToolbar.startAnimation(animation);
            }
        });
    }

    /**
     * 通知页面更新评论数量
     *
     * @param data
     */
    @Subscribe(tags = {
            @Tag("add_comment")
    })
    public void addCommentToCommunity(String[] data) {
        String activityID = data[0];
        String firstLoad = data[1];
        String addCommentUrl = "javascript:updateCommentNum(" + JSONObject.quote(activityID) + ","
                + JSONObject.quote(firstLoad) + ")";
        mCordovaWebView.loadUrl(addCommentUrl);
    }

    /**
     * This animation has zero translation, so it works as a 1000 ms delay. Its end listener then
     * makes both the toolbar and the web layout visible.
     */
    private void showNavigation() {
        mNavigationIsHidden = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNavigationIsHidden = false;
                final TranslateAnimation animation = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, 0f);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mWebviewLayout.setVisibility(View.VISIBLE);
                        mToolbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mToolbar.startAnimation(animation);
            }
        });
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * The single requested permission is wrapped in a one-element array. The plugin is remembered
     * for the result callback.
     */
    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        mCordovaPlugin = plugin;
        ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        mCordovaPlugin = plugin;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Results go only to the plugin stored by the last request. A JSONException thrown by the
     * plugin is printed rather than propagated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (mCordovaPlugin != null) {
                mCordovaPlugin.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A first press of the back key (repeat count 0) is always consumed. It goes back in web
     * history if possible, and otherwise finishes unless a custom view is fullscreen. Repeated
     * back events and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mCordovaWebView.canGoBack()) {
                mCordovaWebView.getEngine().goBack();
            } else {
                if (!screenState) {
                    finish();
                }
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 下载时交由外部应用打开链接
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class JavaScriptObject {
        @JavascriptInterface
        public void closeImagePage(String status){mStatus = status;}
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSystemWebView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The agent reference is copied to a local and the field cleared before the background thread
     * runs, so later recording builds a new agent. Stopping the recorder and destroying the agent
     * happen off the UI thread, and any exception is printed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        final AIAgent agent = mAIAgent;
        mAIAgent = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AudioRecorder recorder = AudioRecorder.getInstance();
                    if (recorder != null && recorder.isRecording()) {
                        recorder.stop();
                    }
                    if (agent != null) {
                        agent.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSystemWebView.onResume();
        // This timestamp is the start point for the 500 ms check in finishWhileVisibleToUser.
        mVisibleToUserTime = System.currentTimeMillis();
    }

    /**
     * 页面可见超过500毫秒后才关闭
     */
    public void finishWhileVisibleToUser() {
        if (System.currentTimeMillis() - mVisibleToUserTime > 500) {
            finish();
        }
    }

    /**
     * The web view is detached from its layout before Cordova's handleDestroy tears down the
     * engine and plugins. The music listener registered in onCreate is removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mWebviewLayout.removeView(mSystemWebView);
        mSystemWebView.removeAllViews();

        mCordovaWebView.handleDestroy();
        MusicListenerManager.getInstance().unregister(this);
    }

    /**
     * 重新获取子系统登录凭证并登录，成功后同步cookie
     * @param callbackContext
     */
    public void reLoginSubSystem(final CallbackContext callbackContext) {
        if (TextUtils.isEmpty(mStServiceUrl) || TextUtils.isEmpty(mLoginUrl)) {
            callbackContext.error("url 为空");
        } else {

            AuthModule.getInstance().getStIdObservable(mStServiceUrl)
                    .retryWhen(new RetryLogin())
                    .flatMap(new Func1<String, Observable<JsonObject>>() {
                        @Override public Observable<JsonObject> call(String stId) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("username", AuthModule.getInstance().getUsername());
                            jsonObject.addProperty("password", AuthModule.getInstance().getPassword());
                            RequestBody body = RequestBody.create(OkHttpUtils.getMediaTypeJson(), JsonUtils.parseJsonObject(jsonObject));
                            return RetrofitManager.getInstance().getApiService(mLoginUrl, AuthApiService.class)
                                    .loginSubSystem(stId, body);
                        }
                    })
                    .compose(RxHelper.<JsonObject>applySchedulers())
                    .subscribe(new Action1<JsonObject>() {
                        @Override public void call(JsonObject json) {
                            //由native向webview同步cookie
                            synCookieFromNativeToWebView();
                            callbackContext.success(json.toString());
                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            callbackContext.error(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * 语音输入功能
     */
    public void voiceInput() {

        if (NetworkUtils.isNetworkAvailable(this)) {
            PermissionUtils.requestPermission(this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new MultiPermissionsListener() {
                        @Override
                        public void onAllGranted() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AudioRecorder.getInstance().init(16000, 2, 2, 1);
                                    popSpeakSearchDialog();
                                }
                            });
                        }

                        @Override
                        public void onSomeGranted(String[] permissions) {
                        }
                    });
        } else {
            PromptUtils.showToast(this, "网络连接不可用，请检查网络");
        }
    }

    /**
     * 讯飞播报
     *
     * @param strToBroad 播报的字符串
     */
    public void docBroadcast(String strToBroad) {
        mStrToBroad = strToBroad;
        PermissionUtils.requestPermission(this,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new MultiPermissionsListener() {
                    @Override
                    public void onAllGranted() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(CordovaViewActivity.this)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 100);
                            } else {
                                VoiceBroadcastActivity.goToBroadcast(CordovaViewActivity.this, strToBroad, 17);
                            }
                        } else {
                            VoiceBroadcastActivity.goToBroadcast(CordovaViewActivity.this, strToBroad, 17);
                        }
                    }

                    @Override
                    public void onSomeGranted(String[] permissions) {
                    }
                });
    }


    /**
     * 用保存的账号重新登录，成功后重建页面
     */
    public void reLoginToReload(){
        final String username = (String) SPUtils.get(AuthModule.getInstance().mApplication, "username", "");
        final String password = (String) SPUtils.get(AuthModule.getInstance().mApplication, "password", "");
        AuthObservableFactory.reLoginObservable(username, password).compose(RxHelper.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        PromptUtils.showToast(getActivity(), "身份验证失败，请稍候再试！");
                    }

                    @Override public void onNext(Boolean aBoolean) {
                        recreate();
                    }
                });
    }


    /**
     * 获取AIAgent的初始化参数
     */
    private String getAIParams() {
        AssetManager am = getResources().getAssets();
        String params = "";

        //读取AI初始化参数
        try {
            InputStream is = am.open("cfg/ai.cfg");
            int size = is.available();
            byte buffer[] = new byte[size];
            is.read(buffer);
            is.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }


    /**
     * 开始录音
     */
    private void beginRecord() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkAIAgent()) {
                    Logger.d("开始音频录入");
                }
            }
        });
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        AudioRecorder recorder = AudioRecorder.getInstance();
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
        }

        AIMessage msg = new AIMessage(3,
                0,
                0,
                cmdParams,
                null);
        mAIAgent.sendMessage(msg);
    }

    /**
     * 录音 Listener
     */
    private AudioDataListener mRecorderListener = new AudioDataListener() {
        @Override
        public void OnReceiveBytes(byte[] data, int len) {
            if (data == null || data.length == 0) {
                return;
            }

            byte[] newData = new byte[data.length];
            System.arraycopy(data, 0, newData, 0, data.length);

            AIMessage msg = new AIMessage(2, 0, 0, cmdParams, newData);
            if (mAIAgent != null) {
                mAIAgent.sendMessage(msg);
            } else {
                Logger.e(TAG, "mAIAgent is null");
            }
        }
    };

    /**
     * AIAgent 事件监听器
     */
    private AIListener mAIListener = new AIListener() {
        @Override
        public void onEvent(AIEvent event) {
            switch (event.eventType) {
                case 13:
                    Logger.d("登录服务器成功");
                    break;
                case 14:
                    Logger.d("断开连接");
                    break;
                case 1:
                    Logger.i(TAG, "检测到结果: " + event.eventType);

                    if (mIsSpeakDialogShowing) {
                        try {
                            // The result is found by following info data[0].content[0].cnt_id.
                            // That id is a key into event.data, whose UTF-8 bytes hold JSON. Every
                            // non-empty text.ws[i].cw[j].w is joined in order. For example, ws
                            // [{cw:[{w:"a"}]},{cw:[{w:"b"}]}] gives "ab". Any parse failure is
                            // printed and the event is skipped.
                            JSONArray contents = new JSONObject(event.info).getJSONArray("data").getJSONObject(0).getJSONArray("content");
                            JSONObject parsedStr = contents.getJSONObject(0);
                            if (parsedStr.has("cnt_id")) {
                                StringBuilder sb = new StringBuilder();
                                String cnt_id = parsedStr.getString("cnt_id");
                                JSONObject jsonObject = new JSONObject(new String(event.data.getByteArray(cnt_id), "utf-8"));
                                JSONArray wsArray = jsonObject.getJSONObject("text").getJSONArray("ws");
                                if (wsArray != null && wsArray.length() > 0) {
                                    for (int i = 0; i < wsArray.length(); i++) {
                                        JSONObject object = wsArray.getJSONObject(i);
                                        JSONArray cwArray = object.getJSONArray("cw");
                                        if (cwArray != null && cwArray.length() > 0) {
                                            for (int j = 0; j < cwArray.length(); j++) {
                                                JSONObject done = cwArray.getJSONObject(j);
                                                String w = JsonUtils.getJsonStringValue("w", "", done);
                                                if (!TextUtils.isEmpty(w)) {
                                                    sb.append(w);
                                                }
                                            }
                                        }
                                    }
                                }
                                String msg = sb.toString().trim();
                                Logger.d("音频解析结果:--->" + msg);
                                Logger.i(TAG, jsonObject.toString());

                                // Only non-empty trimmed text is sent. JSONObject.quote makes it a
                                // valid JavaScript string for the page's setOpinionTextBody.
                                if (!TextUtils.isEmpty(msg)) {
                                    Logger.i("开始填充内容", msg);
                                    String addCommentUrl = "javascript:setOpinionTextBody(" + JSONObject.quote(msg) + ")";
                                    Logger.i("开始填充内容function", addCommentUrl);
                                    mCordovaWebView.loadUrl(addCommentUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 6:
                    if (event.arg1 == 0) {
                        Logger.d("检测到前端，找到vad_bos");
                    } else if (2 == event.arg1) {
                        Logger.d("检测到后端，找到vad_eos");
                    } else if (1 == event.arg1) {
                        Log.e(TAG, "音量：" + event.arg2);
                        mSpeakWithEndDialog.setVoiceDb(event.arg2);
                    } else {
                        Logger.d("" + event.arg2);
                    }
                    break;

                case 2:
                    Logger.i(TAG, "on event: " + event.eventType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sent with every audio message and with the final message, so the agent treats the stream as
     * audio for the subject set here.
     */
    private final String cmdParams = "data_type=audio,subject=iat";

    /**
     * Creates the agent on first use from the asset parameters, with mAIListener receiving its
     * events. If creation fails, a toast is shown and false is returned. Otherwise the recorder is
     * started, feeding mRecorderListener, on every call; recorder exceptions are printed and true
     * is still returned.
     */
    private boolean checkAIAgent() {
        if (mAIAgent == null) {
            Logger.i(TAG, "create AI agent");

            String paramStr = getAIParams();

            mAIAgent = AIAgent.createAgent(this, paramStr, mAIListener);
        }

        if (mAIAgent == null) {
            PromptUtils.showToast(this, "创建 AI Agent 失败！");
        } else {
            try {
                AudioRecorder.getInstance().start2(mRecorderListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mAIAgent != null;
    }


    /**
     * The dialog and its listener are built once. Starting to speak sets the showing flag and
     * begins recording, and stopping clears the flag and stops recording, so only results that
     * arrive while speaking reach the page.
     */
    public void popSpeakSearchDialog() {
        if (mSpeakWithEndDialog == null) {
            mSpeakWithEndDialog = new SpeakWithEndDialog(this, new OnSpeakingListener() {
                @Override
                public void onStartSpeaking() {
                    try {
                        mIsSpeakDialogShowing = true;
                        beginRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopSpeaking() {
                    try {
                        mIsSpeakDialogShowing = false;
                        stopRecording();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        Window window = mSpeakWithEndDialog.getWindow();
        mSpeakWithEndDialog.show();
        // The layout is set after the first show so it applies to the created window, making the
        // dialog full width and wrapped to its content height.
        mSpeakWithEndDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        WindowManager.LayoutParams wl = window.getAttributes();
        //重新设置
        wl.x = 0;
        // Sets y to the display height and applies the attributes through
        // onWindowAttributesChanged. show is then called a second time so the dialog appears with
        // the changed position.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        mSpeakWithEndDialog.onWindowAttributesChanged(wl);
        mSpeakWithEndDialog.setCanceledOnTouchOutside(true);
        mSpeakWithEndDialog.show();
    }

}
