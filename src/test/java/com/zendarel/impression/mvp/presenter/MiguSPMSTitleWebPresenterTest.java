package com.zendarel.impression.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}
