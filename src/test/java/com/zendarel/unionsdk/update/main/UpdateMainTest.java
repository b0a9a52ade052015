package com.zendarel.unionsdk.update.main;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import moa.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The SDK update check (nothing in the tree starts it): it finds both SDKs that the app ships, asks the server, and
 * installs the newer amber release it is offered; the shell SDK, as new as the server's, is offered none.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateMainTest {

    @Test
    public void checkInstallsTheOfferedReleaseAndNoneForTheCurrentSdk() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File amber = new File(context.getFilesDir(), "unionupdate/amber.txt");
        UpdateMain.checkUpdate(context);
        assertTrue(await(amber::exists));
        assertEquals("amber SDK 12105003", new String(Files.readAllBytes(amber.toPath()), "UTF-8"));
        assertTrue(UpdateConst.FLAGS[0] && UpdateConst.FLAGS[1]);
        assertFalse(new File(context.getFilesDir(), "unionupdate/shell.txt").exists());
    }
}
