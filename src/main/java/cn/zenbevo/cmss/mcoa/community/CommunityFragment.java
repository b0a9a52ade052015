/*
 * Hosts a Cordova web view in a fragment and shows the community home page once a login ticket has
 * been fetched and added to its URL. onCreateView builds the SystemWebView engine and its clients,
 * which drive the progress bar, post tab-bar visibility on the RxBus "tab_bar" tag, and show
 * fullscreen video in a layer on the window's decor view. It also applies the WebView settings and
 * sets up a CordovaInterface that sends plugin activity results and permission requests through
 * this fragment. RxBus events and music player callbacks become javascript: calls on the page,
 * with escapeJs quoting each inserted value. onDestroy undoes the RxBus and music listener
 * registrations made in onCreateView.
 */
package cn.zenbevo.cmss.mcoa.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.LandscapeFrameLayout;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseFragment;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.wcy.music.manager.MusicManager;
import me.wcy.music.model.Music;
import me.wcy.music.service.MusicListener;
import me.wcy.music.service.MusicServiceController;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

import rx.functions.Action1;

/**
 * 社区Fragment，通过CordovaWebViewImpl加载页面
 */

public class CommunityFragment extends BaseFragment implements MusicListener {

    /**
     * Cached pool handed to Cordova plugins through getThreadPool; it grows on demand instead of
     * capping threads.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    CordovaInterface mInterface;
    CordovaWebView cordovaWebView;
    /**
     * startActivityForResult copies keepRunning here, then sets keepRunning to false while a
     * plugin waits for a result.
     */
    protected boolean activityResultKeepRunning;
    protected boolean keepRunning = true;
    private String mHomeUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/index.html");
    private String mFindUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/find.html");
    /* Keep track of the plugin that waits for onActivityResult */
    protected CordovaPlugin activityResultCallback;
    LandscapeFrameLayout mLandscapeFrameLayout;
    /**
     * The fullscreen view being shown, or null when there is none. onShowCustomView attaches a
     * view only while this is null.
     */
    View mfullCustomView;
    FrameLayout mWebViewLayout;
    /**
     * Service URL sent to getStIdObservable to get the ticket for the home page, both here and in
     * reload.
     */
    private String mStServiceurl = Config.getCommunityStServiceUrl();
    /**
     * Plugin that last asked for permissions, stored by both requestPermission overloads.
     */
    protected CordovaPlugin mCordovaPlugin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cordovaview, container, false);
        mWebViewLayout = (FrameLayout) view.findViewById(R.id.fl_webview_layout);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        SystemWebView systemWebView = (SystemWebView) view.findViewById(R.id.cordovaWebView);
        SystemWebViewEngine systemWebEngine = new SystemWebViewEngine(systemWebView);
        // Cookies are copied before any page loads, so the first request already carries them.
        // This needs the fragment attached, because it uses getActivity().
        synCookieFromNativeToWebview();
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        systemWebView.setWebViewClient(new SystemWebViewClient(systemWebEngine){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //显示进度条
                progressBar.setVisibility(View.VISIBLE);

                // The contains check matches the ticketed load "…/index.html?ticket=T", where
                // equals fails, so the tab bar shows on the home page.
                if (url.equals(mHomeUrl) || url.equals(mFindUrl) || url.contains(mHomeUrl)) {
                    RxBus.get().post("tab_bar", true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //停止显示进度条
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        systemWebView.setWebChromeClient(new SystemWebChromeClient(systemWebEngine) {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Logger.d("onShowCustomView");
                IFloatWindow floatWindow = FloatWindow.get("music");
                if (null != floatWindow) {
                    floatWindow.hide();
                }
                RxBus.get().post("tab_bar", false);
                // Entering fullscreen hides the music float window and the tab bar first, then
                // sets the fullscreen flag on the activity window.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Only the first custom view is attached. A second call while one is shown is
                // ignored.
                if (mfullCustomView == null) {
                    mfullCustomView = view;
                    // The landscape container is created once, added to the decor view (cast to
                    // FrameLayout), and reused for later videos.
                    if (mLandscapeFrameLayout == null) {
                        mLandscapeFrameLayout = new LandscapeFrameLayout(getActivity());
                        ((FrameLayout)getActivity().getWindow().getDecorView()).addView(
                                mLandscapeFrameLayout);
                    }

                    mLandscapeFrameLayout.setVisibility(View.VISIBLE);

                    // Add the custom view to its container.
                    mLandscapeFrameLayout.addView(mfullCustomView);
                }
            }

            @Override
            public void onHideCustomView() {
                Logger.d("onHideCustomView");
                IFloatWindow floatWindow = FloatWindow.get("music");
                if (null != floatWindow) {
                    floatWindow.show();
                }

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RxBus.get().post("tab_bar", true);

                // The view is removed and the field cleared so the next onShowCustomView can
                // attach a new one. The container is hidden but stays on the decor view.
                if (mfullCustomView != null) {
                    mLandscapeFrameLayout.removeView(mfullCustomView);
                    mLandscapeFrameLayout.setVisibility(View.GONE);
                    mfullCustomView.requestFocus();
                    mfullCustomView = null;
                }
            }

        });

        WebSettings settings = systemWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        // JavaScript and DOM storage are on for the Cordova pages. LOAD_NO_CACHE sends each load
        // to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);

        // Downloads are not saved here. The URL goes to whatever app handles ACTION_VIEW.
        systemWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // Registers the @Subscribe methods below. The matching unregister is in onDestroy.
        RxBus.get().register(this);

        mInterface = new CordovaInterface() {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                activityResultCallback = command;
                activityResultKeepRunning = keepRunning;

                // Disable multitasking for activities that return results
                if (command != null) {
                    keepRunning = false;
                }

                // Start activity
                CommunityFragment.super.startActivityForResult(intent, requestCode);
            }

            @Override
            public void setActivityResultCallback(CordovaPlugin plugin) {
                activityResultCallback = plugin;
            }

            @Override
            public Activity getActivity() {
                return CommunityFragment.this.getActivity();
            }

            @Override
            public Object onMessage(String id, Object data) {
                return null;
            }

            @Override
            public ExecutorService getThreadPool() {
                return threadPool;
            }

            @Override
            public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
                mCordovaPlugin = plugin;
            }

            @Override
            public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
                // The request goes through the host activity, so the grant result is delivered to
                // the activity's callback, not to this fragment.
                mCordovaPlugin = plugin;
                ActivityCompat.requestPermissions(this.getActivity(), permissions, requestCode);
            }

            @Override
            public boolean hasPermission(String permission) {
                int result = ActivityCompat.checkSelfPermission(getActivity(), permission);
                return result == PackageManager.PERMISSION_GRANTED;
            }
        };

        // Reads the Cordova config.xml from the app resources. Its plugin entries and preferences
        // are passed to init below.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());

        cordovaWebView = new CordovaWebViewImpl(systemWebEngine);
        // init must run before any loadUrl on cordovaWebView. This fragment's own loads all run
        // after this point.
        cordovaWebView.init(mInterface, parser.getPluginEntries(), parser.getPreferences());
        MusicManager.getInstance().addListener(this);

        // The ticket arrives asynchronously, and RetryLogin decides whether a failed fetch is
        // retried. On success the home page loads with "?ticket=" plus the ticket; on error only a
        // toast is shown.
        AuthModule.getInstance().getStIdObservable(mStServiceurl)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ticket) {
                        cordovaWebView.loadUrl(mHomeUrl + "?ticket=" + ticket);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        PromptUtils.showToastShort(getActivity(), "票据拉取失败");
                    }
                });
        return view;
    }

    @Subscribe(tags = {@Tag("add_comment")})
    public void addCommentToCommunity(String[] argsStr) {
        String targetId = argsStr[0];
        String count = argsStr[1];
        cordovaWebView.loadUrl("javascript:updateCommentNum('" + escapeJs(targetId) + "','" + escapeJs(count) + "')");
    }

    @Subscribe(tags = {@Tag("stop_video")})
    public void stopPlayVideo(Boolean isStop) {
        if (isStop) {
            cordovaWebView.loadUrl("javascript:stopVideo()");
        }
    }

    @Override
    public void onChange(Music music) {

    }

    @Override
    public void onPlayerStart() {
        // The page gets status 0 for start and 1 for pause, plus title and path. The call is
        // posted to the UI thread because the WebView must be driven from it.
        final Music music = MusicServiceController.getInstance().getPlayingMusic();
        if (null != music) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cordovaWebView.loadUrl("javascript:updateAudioStatus(0,'" + escapeJs(music.getTitle()) + "','" + escapeJs(music.getPath()) + "')");
                }
            });
        }
    }

    @Override
    public void onPlayerPause() {
        // Same as onPlayerStart but with status 1. Nothing is sent when no music is playing.
        final Music music = MusicServiceController.getInstance().getPlayingMusic();
        if (null != music) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cordovaWebView.loadUrl("javascript:updateAudioStatus(1,'" + escapeJs(music.getTitle()) + "','" + escapeJs(music.getPath()) + "')");
                }
            });
        }
    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    // 转义后再拼入单引号包裹的 JavaScript 字符串，避免被截断或注入
    private static String escapeJs(String value) {
        // Null comes back as null, and concatenation then inserts the text null. Backslashes are
        // doubled first so the escapes added after them are not doubled again: a\b'c becomes
        // a\\b\'c.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 将本地cookie 同步到 Webview
     */
    public void synCookieFromNativeToWebview() {
        CookieSyncManager.createInstance(getActivity());

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        java.net.CookieManager localCookieManager = (java.net.CookieManager) CookieHandler.getDefault();
        CookieStore cookieStore = localCookieManager.getCookieStore();
        URI uri = null;
        try {
            uri = new URI(Config.getCommunityBaseUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        List<HttpCookie> cookies = cookieStore.get(uri);
        // The full base URL string is the key passed to setCookie for each cookie.
        String domain = uri.toString();
        for(HttpCookie cookie : cookies) {
            StringBuilder sbCookie = new StringBuilder("");
            // Each cookie is sent as its toString text ("name=value" for plain cookies) followed
            // by its own domain and path attributes.
            sbCookie.append(cookie.toString());
            sbCookie.append("; domain=");
            sbCookie.append(cookie.getDomain());
            sbCookie.append("; path=");
            sbCookie.append(cookie.getPath());
            cookieManager.setCookie(domain, sbCookie.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the result to the plugin saved in startActivityForResult or
        // setActivityResultCallback. When none was saved, only the superclass sees it.
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the Cordova plugins and web view. It is followed by undoing the RxBus and
        // music listener registrations made in onCreateView.
        cordovaWebView.handleDestroy();
        RxBus.get().unregister(this);
        MusicManager.getInstance().removeListener(this);
    }

    public void reload() {
        // Fetches a fresh ticket and reloads the home page, the same way onCreateView does.
        AuthModule.getInstance().getStIdObservable(mStServiceurl)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ticket) {
                        cordovaWebView.loadUrl(mHomeUrl + "?ticket=" + ticket);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        PromptUtils.showToastShort(getActivity(), "票据拉取失败");
                    }
                });
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Opens the download URL in another app through ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }
}
