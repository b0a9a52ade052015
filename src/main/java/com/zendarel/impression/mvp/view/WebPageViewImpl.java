/*
 * Backs the web screen with three views found in sol_activity_webview during initView: the
 * WebView, the toolbar container and the watermark overlay. Until initView runs, getWebView
 * returns null and the two visibility setters have no view to act on. Both setters switch between
 * VISIBLE and GONE, so a hidden toolbar or watermark takes no space in the layout.
 */
package com.zendarel.impression.mvp.view;

import android.view.View;
import android.webkit.WebView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.WaterMarkView;

public class WebPageViewImpl implements WebPageView{

    private WebView webView;
    private View toolbarLayout;
    private WaterMarkView waterMarkView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_webview;
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.sol_webview);
        toolbarLayout = view.findViewById(R.id.sol_toolbar_layout);
        waterMarkView = (WaterMarkView) view.findViewById(R.id.sol_webview_watermark);

    }

    /**
     * MiguWebPresenter sets up and loads this same instance, so the layout's WebView is the one
     * that shows the page.
     */
    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (visible) {
            toolbarLayout.setVisibility(View.VISIBLE);
        }else {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWatermarkVisible(boolean visible) {
        if (visible){
            waterMarkView.setVisibility(View.VISIBLE);
        }else {
            waterMarkView.setVisibility(View.GONE);
        }
    }
}
