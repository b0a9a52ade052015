/*
 * Contract for web screens: exposes the WebView for the presenter to set up and load, and switches
 * the toolbar and watermark on or off.
 */
package com.zendarel.impression.mvp.view;

import android.webkit.WebView;

import com.zendarel.frame.mvp.MvpView;

public interface WebPageView extends MvpView {

    WebView getWebView();

    void setToolbarVisible(boolean visible);

    void setWatermarkVisible(boolean visible);
}
