package com.zendarel.impression.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendarel.frame.http.bean.event.DownloadEvent;
import com.zendarel.frame.http.download.DownloadService;
import com.zendarel.impression.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FrameworkPagesTest {
    private static final String SERVER = System.getProperty("moa.server", "http://127.0.0.1:18080");
    private static final String PAGE = SERVER + "/h5/index.html";

    @Before
    public void setUp() throws Exception {
        moa.server.StubServer.start();
    }

    /** The web download dialog (SPMS attachments open it) shows its panel at the screen's bottom. */
    @Test
    public void downloadDialogShowsItsPanel() {
        android.app.Activity page = Robolectric.buildActivity(AppFuncListPresenter.class).setup().get();
        com.zendarel.impression.dialog.DownloadDialog2 dialog = new com.zendarel.impression.dialog.DownloadDialog2(page, PAGE + "&fileName=a.pdf", "a.pdf");
        dialog.show();
        ShadowLooper.idleMainLooper(); // laid out with the FrameLayout params that the dialog gives its panel
        assertEquals("下载文件", ((TextView) dialog.findViewById(R.id.sol_title)).getText().toString());
    }

    /** Closed during its download, the dialog no longer follows it (the event is the one the download service posts). */
    @Test
    public void downloadDialogClosedStopsFollowingTheDownload() {
        android.app.Activity page = Robolectric.buildActivity(AppFuncListPresenter.class).setup().get();
        com.zendarel.impression.dialog.DownloadDialog2 dialog = new com.zendarel.impression.dialog.DownloadDialog2(page, PAGE + "&fileName=b.pdf", "b.pdf");
        dialog.show();
        dialog.findViewById(R.id.sol_download_btn).performClick();
        dialog.findViewById(R.id.sol_cancel_download_btn).performClick();
        com.zendarel.frame.util.EventBusManager.getInstance().post(new com.zendarel.frame.http.bean.event.DownloadEvent(1, "", "b.pdf"));
        ShadowLooper.idleMainLooper();
        assertEquals("下载取消", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());   // not 下载成功
    }

    /** 取消 during the download ends it: the download service reports it failed and keeps no file. */
    @Test
    public void downloadDialogCancelEndsTheDownload() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(AppFuncListPresenter.class).setup().get();
        com.zendarel.solution.SolutionTestSupport.register();
        com.zendarel.impression.dialog.DownloadDialog2 dialog = new com.zendarel.impression.dialog.DownloadDialog2(page, SERVER + "/files/db-handbook.pdf", "cancelled.pdf");
        dialog.show();
        java.util.List<DownloadEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        rx.Subscription s = com.zendarel.frame.util.EventBusManager.getInstance().toObservable(DownloadEvent.class).subscribe(events::add);
        dialog.findViewById(R.id.sol_download_btn).performClick();
        dialog.findViewById(R.id.sol_cancel_download_btn).performClick();
        runDownloadService(page);
        assertTrue(com.zendarel.solution.SolutionTestSupport.await(() -> !events.isEmpty() && events.get(events.size() - 1).getCode() != 0));
        s.unsubscribe();
        assertEquals(-1, events.get(events.size() - 1).getCode());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cancelled.pdf").exists());
    }

    /** A file name parameter followed by others names the saved file by its own value alone. */
    @Test
    public void downloadDialogSavesTheFileUnderTheAddressesFileName() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(AppFuncListPresenter.class).setup().get();
        com.zendarel.solution.SolutionTestSupport.register();
        com.zendarel.impression.dialog.DownloadDialog2 dialog = new com.zendarel.impression.dialog.DownloadDialog2(page,
                SERVER + "/files/db-handbook.pdf?v=1&fileName=handbook.pdf&sessionId=s1", "db-handbook.pdf");
        dialog.show();
        dialog.findViewById(R.id.sol_download_btn).performClick();
        runDownloadService(page);
        assertTrue(com.zendarel.solution.SolutionTestSupport.await(() -> "下载成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "handbook.pdf").exists());
    }

    /** Hands the download service the calls that the dialog made, in turn, as the system does. */
    private static void runDownloadService(android.app.Activity page) {
        ServiceController<DownloadService> service = null;
        for (Intent i; (i = shadowOf(page.getApplication()).getNextStartedService()) != null; ) {
            if (!DownloadService.class.getName().equals(i.getComponent().getClassName())) continue;
            service = (service == null ? Robolectric.buildService(DownloadService.class, i).create() : service.withIntent(i)).startCommand(0, 1);
        }
    }

    private static Intent intent(Class<?> page, Bundle extras) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtras(extras == null ? new Bundle() : extras);
    }

    private static Bundle web(String title) {
        Bundle b = new Bundle();
        b.putString("migu_web_url", PAGE);
        b.putString("migu_web_title", title);
        return b;
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheFeatureList() {
        AboutMiguPresenter about = Robolectric.buildActivity(AboutMiguPresenter.class, intent(AboutMiguPresenter.class, null)).setup().get();
        assertEquals("Solution 12.7.74", ((TextView) about.findViewById(R.id.sol_version_tv)).getText().toString());
        about.findViewById(R.id.sol_ll_function_intro_fragment).performClick();
        assertEquals(AppFuncListPresenter.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** The about screen's agreements are the app's own pages, in its language. */
    @Test
    public void aboutOpensTheAgreementsInChinese() throws Exception {
        AboutMiguPresenter about = Robolectric.buildActivity(AboutMiguPresenter.class, intent(AboutMiguPresenter.class, null)).setup().get();
        int[] rows = {R.id.sol_ll_use_protocol_fragment, R.id.sol_ll_user_agreement_fragment};
        String[] titles = {"使用协议", "用户协议"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            MiguNoSignWithTitleWebPresenter page = Robolectric.buildActivity(MiguNoSignWithTitleWebPresenter.class,
                    shadowOf(about).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            String url = shadowOf((WebView) page.findViewById(R.id.sol_webview)).getLastLoadedUrl();
            try (java.io.InputStream html = page.getAssets().open(url.replace("file:///android_asset/", ""))) {
                assertTrue(new String(html.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h3>" + titles[i] + "</h3>"));
            }
        }
    }

    /** A release row of the feature list opens the guide on the server (moa.server), for the modules the user may use. */
    @Test
    public void featureListOpensTheGuideOfTheUsersModules() throws Exception {
        cn.zenbevo.cmss.mcoa.Start.signIn("zhangwei_b", "Zw#2026sub");
        AppFuncListPresenter list = Robolectric.buildActivity(AppFuncListPresenter.class, intent(AppFuncListPresenter.class, null)).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) list.findViewById(R.id.sol_rv_news_about_activity)).getChildAt(0).performClick();
        MiguNoSignWithTitleWebPresenter page = Robolectric.buildActivity(MiguNoSignWithTitleWebPresenter.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(System.getProperty("moa.server") + "/views/versionguide.html?permit=train%7C%7C%7C%7C%7C",
                shadowOf((WebView) page.findViewById(R.id.sol_webview)).getLastLoadedUrl());
    }

    @Test
    public void webPageLoadsTheGivenAddressUnderItsTitle() {
        MiguWebPresenter page = Robolectric.buildActivity(MiguWebPresenter.class, intent(MiguWebPresenter.class, web("Notice"))).setup().get();
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.sol_webview)).getLastLoadedUrl());
        assertEquals("Notice", page.getTitle().toString());
    }

    /** The titled page (MiguNoSignWithTitleWebPresenter) on PAGE, without its loading dialog. */
    private static MiguNoSignWithTitleWebPresenter titledPage() {
        Bundle b = web("Agreement");
        b.putBoolean("show_loading", false);
        return Robolectric.buildActivity(MiguNoSignWithTitleWebPresenter.class, intent(MiguNoSignWithTitleWebPresenter.class, b)).setup().get();
    }

    @Test
    public void titledWebPageLoadsTheGivenAddress() {
        MiguNoSignWithTitleWebPresenter page = titledPage();
        ShadowLooper.idleMainLooper();
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.sol_webview)).getLastLoadedUrl());
    }

    /** A link to the page's own site opens in the page (which has deviceApi), a link to another site in the browser. */
    @Test
    public void titledWebPageOpensOtherSitesInTheBrowser() {
        MiguNoSignWithTitleWebPresenter page = titledPage();
        WebView web = page.findViewById(R.id.sol_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a.html");   // the page follows its links
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other.example/a.html", shadowOf(page).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?next");
        assertEquals(PAGE + "?next", shadowOf(web).getLastLoadedUrl());
    }

    /** A page's date picker (deviceApi.requestCalendar) still marks the day the user tapped after paging a month back and forth. */
    @Test
    public void datePickerKeepsTheTappedDayMarked() {
        Bundle b = web("Form");
        b.putBoolean("show_loading", false);
        MiguNoSignWithTitleWebPresenter page = Robolectric.buildActivity(MiguNoSignWithTitleWebPresenter.class,
                intent(MiguNoSignWithTitleWebPresenter.class, b)).setup().get();
        ((com.zendarel.impression.utils.JsOperationUtils) shadowOf((WebView) page.findViewById(R.id.sol_webview))
                .getJavascriptInterface("deviceApi")).requestCalendar("{\"id\":\"d1\"}");
        ShadowLooper.idleMainLooper();
        android.app.Dialog calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
        String picked = today == 1 ? "2" : "1";
        day(calendar, picked).performClick();
        calendar.findViewById(R.id.sol_arrowLeftIv).performClick();
        calendar.findViewById(R.id.sol_arrowRightIv).performClick();
        assertEquals(android.graphics.Color.WHITE, day(calendar, picked).getCurrentTextColor());
        assertEquals(android.graphics.Color.DKGRAY, day(calendar, String.valueOf(today)).getCurrentTextColor());
    }

    private static TextView day(android.app.Dialog calendar, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        calendar.findViewById(R.id.sol_daySelector).findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (text.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        throw new AssertionError("no day " + text);
    }

    @Test
    public void picturePreviewOpensAtTheChosenPicture() {
        Bundle b = new Bundle();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(PAGE + "?a.png");
        urls.add(PAGE + "?b.png");
        b.putStringArrayList("pic_urls", urls);
        b.putInt("pic_index", 1);
        PicPreviewPresenter preview = Robolectric.buildActivity(PicPreviewPresenter.class, intent(PicPreviewPresenter.class, b)).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.sol_pic_preview_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
