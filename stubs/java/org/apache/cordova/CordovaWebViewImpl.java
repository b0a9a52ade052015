// Stand-in for Apache Cordova (org.apache.cordova, the <=9 API the app is written against; only an
// AndroidX build is served). The page's bridge: the page calls _cordovaNative.exec(service, action, callbackId, argsJson), and
// results go back to the page's cordova.callbackFromNative(callbackId, ok, status, [message], keep).
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        pluginManager = new PluginManager(this, cordova, pluginEntries, preferences);
        engine.init(this, cordova, pluginManager);
        if (engine.getView() instanceof WebView) {
            ((WebView) engine.getView()).addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void exec(final String service, final String action, final String callbackId, final String args) {
                    mainHandler.post(() -> pluginManager.exec(service, action, callbackId, args));
                }
            }, "_cordovaNative");
        }
    }

    @Override
    public void loadUrl(final String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            engine.loadUrl(url);
        } else {
            mainHandler.post(() -> engine.loadUrl(url));
        }
    }

    @Override
    public boolean canGoBack() {
        return engine.canGoBack();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        boolean ok = result.getStatus() == PluginResult.Status.OK.ordinal()
                || result.getStatus() == PluginResult.Status.NO_RESULT.ordinal();
        final String js = "cordova.callbackFromNative('" + callbackId + "'," + ok + "," + result.getStatus()
                + ",[" + result.getEncodedMessage() + "]," + result.getKeepCallback() + ");";
        mainHandler.post(() -> engine.evaluateJavascript(js));
    }

    @Override
    public void handlePause(boolean keepRunning) {
        pluginManager.onPause(keepRunning);
    }

    @Override
    public void handleResume(boolean keepRunning) {
        pluginManager.onResume(keepRunning);
    }

    @Override
    public void handleStart() {
        pluginManager.onStart();
    }

    @Override
    public void handleStop() {
        pluginManager.onStop();
    }

    @Override
    public void handleDestroy() {
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
        engine.destroy();
    }
}
