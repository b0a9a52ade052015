package cn.zendarel.pk;

import static cn.zenbevo.cmss.mcoa.Start.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.me.crop.CropMainActivity;
import cn.zendarel.pk.view.activity.PKImageSelectActivity;
import cn.zendarel.pk.view.activity.PKPhotoFolderListActivity;
import cn.zendarel.pk.view.activity.PKTakePhotoActivity;
import cn.zendarel.pk.view.activity.PkPhotoEditActivity;
import cn.zendarel.tsg.pk.R;

import java.io.File;
import java.io.FileOutputStream;

import moa.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The cartoon portrait: from the avatar's choice screen, a photo from the album made a cartoon by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PkJobsTest {

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The phone: its front and back cameras, the user's grants and one photo in its album. */
    private static void phone(int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, "me.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TestMediaProvider.IMAGES.clear();
        TestMediaProvider.addImage(photo.getAbsolutePath(), 7);
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
    }

    /** The relayed result of a screen that was started for one, as the system hands it back. */
    private static void returnResult(Activity to, Activity from) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void photoFromTheAlbumBecomesACartoon() throws Exception {
        StubServer.start();
        SignedIn.as("lina", "Ln!2026pass");
        phone(0xffd2a07a);
        CropMainActivity crop = open(CropMainActivity.class, new Intent().putExtra(CropMainActivity.SET_MODE, CropMainActivity.SET_PHOTO));
        crop.findViewById(cn.zenbevo.cmss.mcoa.R.id.fl_select_cartoon_picture).performClick();
        PKTakePhotoActivity camera = open(PKTakePhotoActivity.class, nextStarted(crop));
        camera.findViewById(R.id.mg_pk_camera_select).performClick();
        PKPhotoFolderListActivity folders = open(PKPhotoFolderListActivity.class, shadowOf(camera).peekNextStartedActivityForResult().intent);
        RecyclerView folderList = folders.findViewById(R.id.mg_pk_photo_folder_rcv);
        assertTrue(SignedIn.settle(() -> folderList.getChildCount() == 1));
        folderList.getChildAt(0).performClick();
        PKImageSelectActivity grid = open(PKImageSelectActivity.class, shadowOf(folders).peekNextStartedActivityForResult().intent);
        RecyclerView photos = grid.findViewById(R.id.mg_pk_photo_folder_rcv);
        assertTrue(SignedIn.settle(() -> photos.getChildCount() == 1));
        photos.getChildAt(0).performClick();
        returnResult(folders, grid);
        returnResult(camera, folders);
        PkPhotoEditActivity editor = open(PkPhotoEditActivity.class, nextStarted(camera));
        editor.findViewById(R.id.mg_pk_display_ok_iv).performClick();
        for (int i = 0; i < 60 && editor.findViewById(R.id.mg_pk_comic_iv) == null; i++) {
            Start.idle(0.1);
            Thread.sleep(100);
        }
        // the cartoon, drawn from the materials the stand-in picked, and its buttons
        ImageView comic = editor.findViewById(R.id.mg_pk_comic_iv);
        assertNotNull(comic.getDrawable());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mg_pk_result_hand_ly).getVisibility());
    }
}
