package com.zendarel.unionsdk.update.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.zendarel.unionsdk.common.DESUtils;
import com.zendarel.unionsdk.common.MD5Util;
import com.zendarel.unionsdk.common.request.ResCallBack;
import com.zendarel.unionsdk.consts.VersionConst;
import com.zendarel.unionsdk.update.main.UpdateAssist;
import com.zendarel.unionsdk.update.main.UpdateConst;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** The request goes to the moa.server address and carries the SDK versions, DES-encrypted. */
    @Test
    public void requestCarriesVersionsToConfiguredServer() throws Exception {
        RequestInfo info = new RequestInfo();
        info.setSdkVersion(VersionConst.SdkType.UPDATE);
        info.setSdkVersionCode(VersionConst.Update.DAT);
        String url = new UpdateConnector(new RequestInfo[]{info}).getConnectUrl();

        String prefix = System.getProperty("moa.server") + "/sdk/verification/checkUnionSdkUpdate?rqParams=";
        assertTrue(url, url.startsWith(prefix));
        String hex = new String(Base64.decode(url.substring(prefix.length()), Base64.NO_WRAP));
        JSONObject sent = new JSONObject(DESUtils.decrypt(hex, "YOUR_DES_KEY")).getJSONArray("jsonparams").getJSONObject(0);
        assertEquals("U100", sent.getString("sdkVersion"));
        assertEquals("12905002", sent.getString("sdkVersionCode"));
    }

    /** ResultCode 0 gives the entries; any other code is a failure with the server's message. */
    @Test
    public void answerIsParsedOrReportedAsFailure() throws Exception {
        final Object[] got = new Object[2];
        ResCallBack<UpdateInfo> callBack = new ResCallBack<UpdateInfo>() {
            public void onSuccess(UpdateInfo data) { got[0] = data; }
            public void onError(Exception e) { got[0] = e; }
            public void onFailed(String code, String msg) { got[0] = code; got[1] = msg; }
        };
        UpdateConnector connector = new UpdateConnector(new RequestInfo[0]);
        connector.onResponse(new JSONObject("{\"ResultCode\":\"0\",\"entry\":[{\"fileName\":\"f.zip\",\"updateUrl\":\"http://127.0.0.1:18080/f.zip\"}]}"), callBack);
        UpdateInfo.Entry entry = ((UpdateInfo) got[0]).getEntryList().get(0);
        assertEquals("f.zip", entry.getFileName());
        assertEquals("http://127.0.0.1:18080/f.zip", entry.getUpdateUrl());

        connector.onResponse(new JSONObject("{\"ResultCode\":\"9\",\"Msg\":\"no\"}"), callBack);
        assertEquals("9", got[0]);
        assertEquals("no", got[1]);
    }

    /** A downloaded file is applied only with a newer version and the MD5 its name gives. */
    @Test
    public void downloadedFileNeedsNewerVersionAndMatchingMd5() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), UpdateConst.CACHE_DIR_LIB);
        dir.mkdirs();

        assertFalse(UpdateAssist.updateSDK(context, zip(dir, "MiguAmber.Sdk.Lib_1_%s_A100.zip", true)));
        assertFalse(UpdateAssist.updateSDK(context, zip(dir, "MiguAmber.Sdk.Lib_99999999_%s_A100.zip", false)));
        assertTrue(UpdateAssist.updateSDK(context, zip(dir, "MiguAmber.Sdk.Lib_99999999_%s_A100.zip", true)));
        assertTrue(new File(context.getFilesDir(), "unionupdate/a.txt").exists());

        // A resource file takes effect at once: released under files/res/<version>.
        String res = zip(dir, "shell.res_0500_%s_S100.zip", true);
        assertTrue(UpdateAssist.updateSDK(context, res));
        assertTrue(new File(context.getFilesDir(), "res/0500/a.txt").exists());
        assertEquals("0500", VersionConst.Shell.RES);
        VersionConst.Shell.RES = "0401";
    }

    private static String zip(File dir, String pattern, boolean rightMd5) throws Exception {
        File tmp = new File(dir, "tmp.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp));
        out.putNextEntry(new ZipEntry("a.txt"));
        out.write("a".getBytes());
        out.close();
        String name = String.format(pattern, rightMd5 ? MD5Util.getMD5Hash(tmp) : "00");
        tmp.renameTo(new File(dir, name));
        return name;
    }
}
