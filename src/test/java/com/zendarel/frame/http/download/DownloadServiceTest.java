package com.zendarel.frame.http.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** Starts the service as the download dialog does and returns the last event it posts. */
    private static DownloadEvent download(String path, String name) throws Exception {
        SolutionTestSupport.register();
        List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        Subscription s = EventBusManager.getInstance().toObservable(DownloadEvent.class).subscribe(events::add);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("download_url", System.getProperty("moa.server", "http://127.0.0.1:18080") + path)
                .putExtra("download_name", name);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 100 && (events.isEmpty() || events.get(events.size() - 1).getCode() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        s.unsubscribe();
        return events.get(events.size() - 1);
    }

    @Test
    public void downloadsTheFileAndReportsItsEnd() throws Exception {
        // An SPMS attachment that the server holds.
        DownloadEvent last = download("/files/db-handbook.pdf", "db-handbook.pdf");
        assertEquals("db-handbook.pdf", last.getFileName());
        assertEquals(1, last.getCode());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "db-handbook.pdf").exists());
    }

    @Test
    public void aFileTheServerLacksIsReportedAsFailedAndNotSaved() throws Exception {
        assertEquals(-1, download("/h5/gone.pdf", "gone.pdf").getCode()); // the dialog shows 下载失败
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gone.pdf").exists());
    }
}
