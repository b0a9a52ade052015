package com.zendarel.frame.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.zendarel.frame.log.core.ThreadExecuteFactory;
import com.zendarel.frame.log.util.LogTimeUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Test
    public void linesReachTheDayFileInBatchesOfFiftyOneStampedWhenLogged() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        LogManager.getInstance().initLogManager(Log.VERBOSE, dir.getPath());
        File day = new File(dir, LogTimeUtils.getInstance().getDate() + ".txt");
        String before = LogTimeUtils.getInstance().getTime();
        Logs.logI("T", "line 1");
        String after = LogTimeUtils.getInstance().getTime();
        Thread.sleep(1100);
        for (int i = 2; i <= 50; i++) {
            Logs.logI("T", "line " + i);
        }
        ThreadExecuteFactory.getFactory().submit(() -> null).get(5, TimeUnit.SECONDS);
        assertEquals(0, day.exists() ? day.length() : 0);

        Logs.logI("T", "line 51");
        ThreadExecuteFactory.getFactory().submit(() -> null).get(5, TimeUnit.SECONDS);
        List<String> lines = Files.readAllLines(day.toPath());
        assertEquals(51, lines.size());
        assertTrue(lines.get(50), lines.get(50).endsWith("I/T: line 51"));
        assertTrue(lines.get(0), lines.get(0).equals(before + " I/T: line 1") || lines.get(0).equals(after + " I/T: line 1"));
    }
}
