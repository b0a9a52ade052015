package com.zendarel.frame.http.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.zendarel.frame.http.bean.event.DownloadEvent;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.solution.SolutionTestSupport;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsTheFileAndReportsItsEnd() throws Exception {
        SolutionTestSupport.register();
        List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        Subscription s = EventBusManager.getInstance().toObservable(DownloadEvent.class).subscribe(events::add);
        // As the download dialog starts it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("download_url", System.getProperty("moa.server", "http://127.0.0.1:18080") + "/h5/manual.pdf")
                .putExtra("download_name", "manual.pdf");
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 100 && (events.isEmpty() || events.get(events.size() - 1).getCode() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        s.unsubscribe();
        DownloadEvent last = events.get(events.size() - 1);
        assertEquals("manual.pdf", last.getFileName());
        assertEquals(1, last.getCode());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "manual.pdf").exists());
    }
}
