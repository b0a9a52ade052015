package com.zendarel.impression.mvp.presenter;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.zendarel.weekreport.ReportJobs;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.utils.JsOperationUtils;

import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MiguSPMSTitleWebPresenterTest {

    @Test
    public void operationsPageLoadsWithItsSession() throws Exception {
        SolutionTestSupport.register();
        String page = System.getProperty("moa.server", "http://127.0.0.1:18080") + "/h5/spms/order.html";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MiguSPMSTitleWebPresenter.class)
                .putExtra("migu_web_url", page).putExtra("migu_web_title", "Order").putExtra("session_id", "s1")
                .putExtra("show_loading", false);
        MiguSPMSTitleWebPresenter web = Robolectric.buildActivity(MiguSPMSTitleWebPresenter.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.sol_webview)).getLastLoadedUrl());
        assertEquals("s1", web.getSessionId());
    }

    /** The page asks for a picture (deviceApi.requestUploadImage), the gallery answers one; its link is handed back. */
    private static String upload(String session) throws Exception {
        String page = System.getProperty("moa.server", "http://127.0.0.1:18080") + "/h5/spms/order.html";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MiguSPMSTitleWebPresenter.class)
                .putExtra("migu_web_url", page).putExtra("migu_web_title", "故障").putExtra("session_id", session).putExtra("show_loading", false);
        MiguSPMSTitleWebPresenter web = Robolectric.buildActivity(MiguSPMSTitleWebPresenter.class, start).setup().get();
        WebView view = web.findViewById(R.id.sol_webview);
        ((JsOperationUtils) shadowOf(view).getJavascriptInterface("deviceApi")).requestUploadImage("{\"id\":\"img1\",\"type\":0}");
        File picture = new File(web.getCacheDir(), "defect.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(await(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).startsWith("window.deviceApi.postBackImageUrl('img1'")));
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void aDefectPictureIsStoredAndItsLinkServedForTheSession() throws Exception {
        ReportJobs.signIn("zhangwei", "Zw#2026pass");   // the sign-in opens the SPMS session the uploads send
        String session = InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main").getString("user-sessionid");
        String js = upload(session);
        assertTrue(js, js.contains("{type:0,url:'") && js.contains("/api/spms/spmsapi/pic/"));
        String link = js.substring(js.indexOf("url:'") + 5, js.lastIndexOf("'"));
        try (InputStream in = new URL(link).openStream()) {
            byte[] jpeg = in.readAllBytes();
            assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        }
    }
}
