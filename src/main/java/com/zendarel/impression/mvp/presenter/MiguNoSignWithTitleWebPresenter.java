/*
 * Hosts a WebView page whose URL, title and display flags come from the launching Intent's extras,
 * and links that page to native code in both directions. initData reads the extras and sets up the
 * toolbar and watermark. It then calls setupWebView and only after that loads the URL, so webView,
 * jsOperationUtils and the dialogs are set only when a URL is present. The page reaches native
 * code through the object registered as deviceApi, and native code answers by building JavaScript
 * strings and running them through evaluateJs. onTextSelected hands its string to the main-thread
 * handler, which opens a date picker; a chosen date that is not before today is sent back to the
 * page. Resume, pause and back navigation are forwarded to the page as well.
 */
package com.zendarel.impression.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.CalendarVal;
import com.zendarel.impression.bean.control.UpdateCmd;
import com.zendarel.impression.callback.StringCallback;
import com.zendarel.impression.dialog.CalendarDialog;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.event.SetTitleEvent;
import com.zendarel.impression.mvp.view.WebPageView;
import com.zendarel.impression.mvp.view.WebPageViewImpl;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.JsOperationUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.WebViewProgressBar;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Calendar;

public class MiguNoSignWithTitleWebPresenter extends MiguBasePresenter<WebPageView> implements View.OnClickListener, StringCallback {

    private String fileId;
    private String sessionId;
    // title
    private String title;
    //share msg
    private String shareTitle;
    private String shareContent;
    /**
     * Defaults to an empty string when the extra is absent; the other share strings stay null.
     */
    private String tsgShareUrl;

    private boolean onlinePic;
    private boolean fromTsgPage;
    private boolean fromSearch;
    private boolean withTitle;
    private boolean isShare;
    private boolean showLoading;
    private boolean showProgressBar;
    private boolean showWatermark;

    private MenuItem downloadMenuItem;
    private WebViewProgressBar progressBar;

    private String imgUrl;
    private String webUrl;

    protected WebView webView;
    /**
     * Counts onPageFinished calls, so the white background reset there is skipped on the first
     * finish and applied on every later one.
     */
    private int pageFinishedCount = 0;

    private LoadingDialog loadingDialog;
    private JsOperationUtils jsOperationUtils;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * handleMessage runs there whatever thread posted the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 13 is the code that onTextSelected uses; the posted text goes to setJsDatePicker
            // together with calendarListener.
            if (msg.what == 13) {
                String jsDate = (String) msg.obj;
                jsOperationUtils.setJsDatePicker(jsDate, calendarListener);
            }
        }
    };

    /**
     * Receives the date picked in the calendar dialog and either sends it to the page or rejects
     * it with a toast.
     */
    CalendarDialog.CalendarSelectListener calendarListener = new CalendarDialog.CalendarSelectListener() {
        @Override
        public void onCalendarSelected(CalendarVal val) {
            if (isNotBeforeToday(val)) {
                // startMonth is zero-based, matching the Calendar.MONTH comparison in
                // isNotBeforeToday, so 1 is added. For example, startMonth 2 and startDay 7 give
                // year-3-7, with no zero padding.
                String date = val.startYear + "-" + (val.startMonth + 1) + "-" + val.startDay;
                // The reply carries jsOperationUtils.getUuid() together with the date, and both
                // are quoted with double quotes for the page's postCalendar call.
                String js = "window.deviceApi.postCalendar(\"" + jsOperationUtils.getUuid() + "\",\"" + date + "\")";
                evaluateJs(js);
            } else {
                showToast(MiguNoSignWithTitleWebPresenter.this.getString(R.string.sol_toast_select_right_data));
            }
        }
    };

    @Override
    public WebPageView createView() {
        return new WebPageViewImpl();
    }

    /**
     * Reads the fromSearch and isShare flags set in initData. The search case shows only the
     * download item and returns true without calling super; otherwise the share menu is added only
     * when isShare is set, and the result comes from super.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (fromSearch) {
            getMenuInflater().inflate(R.menu.sol_menu_download, menu);
            downloadMenuItem = menu.findItem(R.id.sol_action_menu_download);
            SpannableString s = new SpannableString(getResources().getString(R.string.sol_download));
            downloadMenuItem.setTitle(s);
            return true;
        } else {
            if (isShare) {
                getMenuInflater().inflate(R.menu.sol_share, menu);
            }
            return super.onCreateOptionsMenu(menu);

        }
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title stays empty unless the extras carry a non-blank title or a SetTitleEvent
        // arrives later.
        setTitle("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ContextCompat.getColor(this, R.color.sol_white);
            mView.getWebView().setBackgroundColor(color);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("migu_web_url");
            title = bundle.getString("migu_web_title");
            if (TextUtil.isNotBlank(title)) {
                setTitle(title);
            }

            // showLoading and showProgressBar default to true when their keys are missing, while
            // the other flags default to false.
            showLoading = bundle.getBoolean("show_loading", true);
            showProgressBar = bundle.getBoolean("show_progress_bar", true);
            fromTsgPage = bundle.getBoolean("is_from_tsg_page", false);
            fromSearch = bundle.getBoolean("from_search", false);
            fileId = bundle.getString("file_id");
            sessionId = bundle.getString("session_id");
            isShare = bundle.getBoolean("is_share");
            tsgShareUrl = bundle.getString("tsg_share_url", "");
            shareTitle = bundle.getString("share_title");
            shareContent = bundle.getString("share_content");
            onlinePic = bundle.getBoolean("online_pic", false);
            imgUrl = bundle.getString("img_url");
            withTitle = bundle.getBoolean("with_title");
            sessionId = bundle.getString("session_id");


            showWatermark = bundle.getBoolean("show_watermark", false);
        }

        // With no URL the method stops here, so setupWebView never runs and webView,
        // jsOperationUtils, loadingDialog and progressBar stay null; evaluateJs and the lifecycle
        // methods check webView for null.
        if (TextUtil.isEmpty(webUrl)) {
            return;
        }

        mView.setWatermarkVisible(showWatermark);
        // Toolbar visibility follows with_title, which defaults to false.
        if (withTitle) {
            mView.setToolbarVisible(true);
        } else {
            mView.setToolbarVisible(false);
        }
        setupWebView();

        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // The bar is 2dp tall, full width, and is added as a child of the WebView itself.
        progressBar = new WebViewProgressBar(this);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtils.dip2px(this, 2)));
        progressBar.setColor(ContextCompat.getColor(MiguNoSignWithTitleWebPresenter.this, R.color.sol_new_version_blue));
        // There are three outcomes. With loading and the bar, the bar starts at 10 and tracks
        // progress. With loading but no bar, the dialog shows until the first onPageFinished and
        // the bar is hidden. With no loading, both are hidden.
        if (showLoading) {
            if (showProgressBar) {
                progressBar.setProgress(10);
            } else {
                loadingDialog.show();
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            loadingDialog.dismiss();
        }
        webView.addView(progressBar);

        // The load comes last, so the clients and the deviceApi bridge are already installed when
        // the first page starts.
        webView.loadUrl(webUrl);


    }

    /**
     * Must run before loadUrl. It takes webView from the view, configures its settings, registers
     * the bridge and installs the chrome and view clients.
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        webView = mView.getWebView();
        // 设置一些属性
        WebSettings webSetting = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setSupportZoom(false);
        webSetting.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 is an 8388608-byte app cache limit, kept in the application's cache
        // directory.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);

        // A single instance is both exposed to the page as deviceApi and returned by
        // getJsOperationUtils, so the subclass reads the same image id and update type that the
        // page set.
        jsOperationUtils = new JsOperationUtils(this, this);

        // H5 内部调用原生
        webView.addJavascriptInterface(jsOperationUtils, "deviceApi");
        // 打开h5的图片，使它支持放大缩小

        if (onlinePic) {
            // For pictures, zoom is turned back on, replacing the earlier setSupportZoom(false).
            webSetting.setSupportZoom(true);          //支持缩放
            webSetting.setBuiltInZoomControls(true);  //启用内置缩放装置
            webSetting.setUseWideViewPort(true);      //将图片调整到适合webview的大小
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        }
        // The chrome client is handed to UEMAgent.setupWebView rather than set directly on the
        // WebView.
        UEMAgent.setupWebView(webView, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(final WebView view, String url, final String message, JsResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(view.getContext()).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UEMAgent.onClick(this, dialog, which);
                            }
                        }).show();
                    }
                });
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is shown only when showLoading is set. At 100 the bar is hidden and
                // nothing here makes it visible again for later pages.
                if (showLoading) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only links of the opened page's own site load here, where the page has deviceApi; others open in the browser.
                Uri link = Uri.parse(url), page = Uri.parse(webUrl);
                // The authority includes host, port and user info, so a link differing from the
                // page only in port or scheme goes to AndroidUtils.openWebView. Returning true
                // below means WebView never handles a link on its own.
                if (TextUtils.equals(link.getScheme(), page.getScheme()) && TextUtils.equals(link.getAuthority(), page.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    AndroidUtils.openWebView(MiguNoSignWithTitleWebPresenter.this, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first finish leaves the background set in initData; every later finish sets
                // it to white.
                if (pageFinishedCount > 0) {
                    MiguNoSignWithTitleWebPresenter.this.mView.getWebView().setBackgroundColor(getResources().getColor(R.color.sol_white));
                }

                pageFinishedCount++;
                // Hides the loading dialog whenever it is showing, so it closes after the first
                // page finishes.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Toolbar home steps back through the page history and returns false without
                // calling super; with no history it falls through to super.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return false;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Nulling webView after destroy turns later evaluateJs calls into no-ops. UpdateCmd(2) is
        // posted on the event bus only when opened with is_from_tsg_page.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (fromTsgPage) {
            EventBusManager.getInstance().post(new UpdateCmd(2));
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // 恢复web js
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // The page's onResume hook runs after the WebView resumes; it does nothing when webView is
        // null.
        evaluateJs("window.deviceApi.onResume()");
    }

    // 通知web js
    @Override
    protected void onPause() {
        super.onPause();
        // The page is told to stop before webView.onPause, so the call is issued while the WebView
        // is still running.
        evaluateJs("window.deviceApi.onStop()");
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onTextSelected(String selectedText) {
        // Posting to the handler moves the date picker onto the handler's thread, whatever thread
        // calls this.
        Message msg = new Message();
        msg.what = 13;
        msg.obj = selectedText;
        handler.sendMessage(msg);
    }

    /**
     * Compares year, then zero-based month, then day, ignoring time of day, and counts today as
     * valid. With today at month 5, day 10 of the same year: day 10 gives true, day 9 false, and
     * month 6 day 1 true.
     */
    private boolean isNotBeforeToday(CalendarVal val) {
        boolean flag = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (val.startYear >= year) {
            if (val.startYear > year) {
                flag = true;
            } else if (val.startMonth >= month) {
                if (val.startMonth > month) {
                    flag = true;
                } else if (val.startDay >= day) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * On KitKat and later, runs the script through evaluateJavascript and drops the returned
     * value; on older versions it loads a javascript: URL. Does nothing when webView is null.
     */
    protected void evaluateJs(String js) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(js, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        onResultReceived((String) value);
                    }

                    public void onResultReceived(String value) {
                    }
                });
            } else {
                webView.loadUrl("javascript:" + js);
            }
        }
    }

    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        // Only SetTitleEvent is handled here; every event is first passed to super.
        if (event instanceof SetTitleEvent) {
            SetTitleEvent setTitleEvent = (SetTitleEvent) event;
            setTitle(setTitleEvent.title);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int i = v.getId();

    }

    public JsOperationUtils getJsOperationUtils() {
        return jsOperationUtils;
    }

    /**
     * When the field is empty, reads user-sessionid from the file_main InstanceCache and stores it
     * in the field, so later calls skip the lookup unless that value was empty too.
     */
    public String getSessionId() {
        if (TextUtil.isEmpty(sessionId)) {
            InstanceCache instanceCache = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main");
            return sessionId = instanceCache.getString("user-sessionid");
        }
        return sessionId;
    }

    /**
     * Null when initData returned early for a missing URL; callers in the subclass check for that.
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }
}
