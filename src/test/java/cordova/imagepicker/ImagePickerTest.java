package cordova.imagepicker;

import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.open;
import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.result;
import static cn.zenbevo.cmss.cordova.CordovaViewActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

import moa.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The image picker plug-in as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void pickedPictureComesBackAsAThumbnailAndNoneAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CordovaViewActivity screen = open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/album.html");
        String id = send(screen, "ImagePicker", "getPictures", "[{\"maximumImagesCount\":3}]");
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        String thumbnail = result(screen, id).getJSONArray(2).getJSONArray(0).getString(0);
        assertTrue(thumbnail, thumbnail.startsWith("file://") && thumbnail.endsWith("/.thumb_image/photo.png"));
        assertTrue(new File(thumbnail.substring("file://".length())).length() > 0);

        id = send(screen, "ImagePicker", "getPictures", "[{}]");
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("No images selected", result(screen, id).getJSONArray(2).getString(0));
    }
}
