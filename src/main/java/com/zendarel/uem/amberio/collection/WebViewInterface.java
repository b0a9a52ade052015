/*
 * JavaScript bridge for WebView pages. Its @JavascriptInterface methods, callable from page
 * script, forward circle data and highlight rects to the overlay view, return app and session info
 * as JSON, or hand page and event names to EventTracker. The context given at construction is
 * reused for every call.
 */
package com.zendarel.uem.amberio.collection;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zendarel.uem.amberio.AgentState;
import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.circle.FloatView;
import com.zendarel.uem.amberio.nps.tracking.EventTracker;
import com.zendarel.uem.comm.AgentController;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewInterface {
    /**
     * Passed to FloatView.getInstance and EventTracker on every bridge call.
     */
    private Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    public WebViewInterface(Context c) {
        mContext = c;
    }

    /**
     * Passes the decoded circle rect data from the web page to the float view
     */
    @JavascriptInterface
    public void circleRectInfo(String highlightInfo) {
        String d = "";
        if (!TextUtils.isEmpty(highlightInfo)) {
            try {
                // The single-argument decode uses the platform default charset; both "%20" and "+"
                // become a space.
                d = URLDecoder.decode(highlightInfo);
            } catch (IllegalArgumentException e) {
                // A malformed percent escape is passed on as the empty string.
                d = "";
            }
        }

        // Null or empty input still reaches createCircleData, as the empty string.
        FloatView.getInstance(mContext).createCircleData(d);
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Builds JSON with platform, ocinfoId taken from the session id, and circlemode, which is
        // "1" when the overlay is enabled and "0" otherwise; if a put throws, the empty string is
        // returned.
        String info = "";
        try {
            JSONObject object = new JSONObject();
            object.put("platform", "Android");
            object.put("ocinfoId", AgentController.getInstance().sessionId);
            if (AgentState.overlayEnabled) {
                object.put("circlemode", "1");
            } else {
                object.put("circlemode", "0");
            }

            AmberUploader.mutedLog("webview request app info");

            info = object.toString();
        } catch (JSONException e) {
        }
        return info;
    }

    @JavascriptInterface
    public void highlightRect(String highlightInfo) {
        FloatView.getInstance(mContext).webCircle(highlightInfo);
    }

    @JavascriptInterface
    public void trackEventData(String eventName) {
        AmberUploader.mutedLog("webview track event data: " + eventName);
        EventTracker.getInstance().trackEvent(eventName, mContext);
    }

    @JavascriptInterface
    public void trackPageData(String pageName) {
        AmberUploader.mutedLog("webview track page data: " + pageName);
        EventTracker.getInstance().trackPage(pageName, mContext);
    }


}
