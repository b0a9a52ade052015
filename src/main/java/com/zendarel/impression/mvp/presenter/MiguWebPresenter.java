/*
 * Shows one web page in a WebView, using the URL and optional title taken from the launching
 * intent's extras "migu_web_url" and "migu_web_title". initData reads the extras, and only when a
 * URL is present does it call initWebView to attach the clients and then load the page. When no
 * URL is given, webView stays null, which is why the back handlers and onDestroy check it first.
 * Both the hardware back key and the toolbar home button step back through page history before
 * leaving the screen.
 */
package com.zendarel.impression.mvp.presenter;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarel.impression.R;
import com.zendarel.impression.mvp.view.WebPageView;
import com.zendarel.impression.mvp.view.WebPageViewImpl;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

public class MiguWebPresenter extends MiguBasePresenter<WebPageView> {

    private String webUrl;
    private WebView webView;
    private String webTitle;

    @Override
    public WebPageView createView() {
        return new WebPageViewImpl();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle parameter is not read; all input comes from the intent extras, and a null
        // extras bundle leaves both fields null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            webUrl = extras.getString("migu_web_url");
            webTitle = extras.getString("migu_web_title");
            if (TextUtil.isNotBlank(webTitle)) {
                setTitle(webTitle);
            }
        }
        // Returning here skips initWebView, so webView stays null for the rest of the screen's
        // life.
        if (TextUtil.isEmpty(webUrl)) {
            return;
        }
        initWebView();
        webView.loadUrl(webUrl);


    }

    private void initWebView() {
        webView = mView.getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        UEMAgent.setupWebView(webView, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // the page title is only used when no title was passed in
                if (TextUtil.isEmpty(webTitle)) {
                    setTitle(title);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        // Every link is loaded in this same WebView and true is returned, so navigation stays on
        // this screen and builds the history that goBack walks.
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With history present, home goes back one page and returns false without calling
            // super, so the screen stays open.
            if (webView!=null&&webView.canGoBack()) {
                webView.goBack();
                return false;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is used up by page history first; only on the first page does super close the
        // screen.
        if (webView!=null&&webView.canGoBack()) {
            webView.goBack();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Passing null detaches the chrome client set in initWebView, and clearCache(true)
            // also removes the on-disk cache files.
            UEMAgent.setupWebView(webView,null);
            webView.setWebViewClient(null);
            webView.clearCache(true);
        }
    }
}
