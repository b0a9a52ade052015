package com.zendarel.unionsdk.update.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.zendarel.unionsdk.common.request.ResCallBack;
import com.zendarel.unionsdk.consts.VersionConst;
import com.zendarel.unionsdk.update.main.UpdateAssist;

import moa.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** The update check against the stand-in server: only the older SDK gets an entry, and its download installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServerTest {

    @Test
    public void olderSdkGetsNewerReleaseThatInstalls() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        final Object[] got = new Object[1];
        ResCallBack<Object> callBack = new ResCallBack<Object>() {
            public void onSuccess(Object data) { got[0] = data; }
            public void onError(Exception e) { got[0] = e; }
            public void onFailed(String code, String msg) { got[0] = code + " " + msg; }
        };
        RequestInfo update = new RequestInfo();
        update.setSdkVersion(VersionConst.SdkType.UPDATE);
        update.setSdkVersionCode(VersionConst.Update.DAT);
        RequestInfo amber = new RequestInfo();
        amber.setSdkVersion(VersionConst.SdkType.AMBER);
        amber.setSdkVersionCode(VersionConst.Amber.DAT);

        new UpdateConnector(new RequestInfo[]{update, amber}).startGetRequest((ResCallBack) callBack);
        List<UpdateInfo.Entry> entries = ((UpdateInfo) got[0]).getEntryList();
        assertEquals(1, entries.size());
        UpdateInfo.Entry entry = entries.get(0);
        assertEquals("12105003", entry.getCurrentVersion());
        assertTrue(entry.getFileName(), entry.getFileName().startsWith("MiguAmber.Sdk.Lib_12105003_"));

        got[0] = null;
        new DownloadConnector(entry.getFileName(), entry.getUpdateUrl()).startGetRequest(callBack);
        assertTrue(String.valueOf(got[0]), UpdateAssist.updateSDK(context, entry.getFileName()));
        assertTrue(new File(context.getFilesDir(), "unionupdate/amber.txt").exists());
    }
}
