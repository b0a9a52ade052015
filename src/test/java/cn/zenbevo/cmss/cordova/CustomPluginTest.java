package cn.zenbevo.cmss.cordova;

import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.exec;
import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.open;
import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.result;
import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;
import cn.zenbevo.cmss.lib.widget.photoviewpager.PhotoViewPagerActivity;
import cn.zenbevo.cmss.mcoa.R;

import moa.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The page's own actions (CustomPlugin) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class CustomPluginTest {

    private static CordovaViewActivity page() {
        return open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/page.html");
    }

    @Test
    public void imageBrowserOpensAtTheChosenPicture() throws Exception {
        CordovaViewActivity screen = page();
        send(screen, "CustomPlugin", "openImageBrowser", "[{\"selectedIndex\":1,\"imageURLs\":[\"a.png\",\"b.png\",\"c.png\"]}]");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        PhotoViewPagerActivity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class, intent).setup().get();
        assertEquals("2/3", viewer.getTitle().toString());
    }

    @Test
    public void cameraGivesThePageThePictureOrAnError() throws Exception {
        CordovaViewActivity screen = page();
        String id = send(screen, "CustomPlugin", "takePictureOrVideo", "[]");
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CameraRecordActivity recorder = Robolectric.buildActivity(CameraRecordActivity.class, camera).setup().get();
        Intent ask = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        Robolectric.buildActivity(PermissionActivity.class, ask).setup();
        ViewGroup view = recorder.findViewById(R.id.jcameraview);
        view.getChildAt(0).performClick();
        assertTrue(recorder.isFinishing());
        shadowOf(screen).receiveResult(camera, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals("error", result(screen, id).getJSONArray(2).getString(0));

        id = send(screen, "CustomPlugin", "takePictureOrVideo", "[]");
        camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("type", "image").putExtra("url", "/sdcard/DCIM/Camera/p.jpg"));
        JSONObject picture = result(screen, id).getJSONArray(2).getJSONObject(0);
        assertEquals("image", picture.getString("type"));
        assertEquals("/sdcard/DCIM/Camera/p.jpg", picture.getString("url"));
    }

    @Test
    public void closeWaitsUntilThePageHasBeenSeenMusicNeedsSongsReLoginItsAddresses() throws Exception {
        ActivityController<CordovaViewActivity> page = CordovaViewActivityTest.start(StubServer.BASE.replace("127.0.0.1", "localhost") + "/page.html");
        CordovaViewActivity screen = page.pause().resume().get();
        send(screen, "CustomPlugin", "closeSubsystem", "[]");
        assertFalse(screen.isFinishing());
        send(screen, "CustomPlugin", "playMusicFromCommunity", "[]");
        assertEquals("未找到歌曲资源", ShadowToast.getTextOfLatestToast());
        send(screen, "CustomPlugin", "playMusicFromCommunity", "[{\"title\":\"晨曲\"}]");
        assertEquals("{\"title\":\"晨曲\"}", shadowOf(screen).getNextStartedActivity().getStringExtra("songs"));
        assertEquals("url 为空", exec(screen, "CustomPlugin", "reLogin", "[]").getJSONArray(2).getString(0));
        Thread.sleep(600);
        send(screen, "CustomPlugin", "closeSubsystem", "[]");
        assertTrue(screen.isFinishing());
    }
}
