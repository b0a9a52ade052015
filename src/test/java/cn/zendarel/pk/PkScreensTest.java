package cn.zendarel.pk;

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
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.zenbevo.cmss.mcoa.me.crop.CropMainActivity;
import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.view.activity.PKImageSelectActivity;
import cn.zendarel.pk.view.activity.PKPhotoFolderListActivity;
import cn.zendarel.pk.view.activity.PKTakePhotoActivity;
import cn.zendarel.pk.view.activity.PkDisplayFragment;
import cn.zendarel.pk.view.activity.PkPhotoEditActivity;
import cn.zendarel.pk.view.bean.ImageFolderBean;
import cn.zendarel.tsg.pk.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo SDK's screens, from PkSdk.openPkSdk on, on Robolectric's camera and a media store with
 * one picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PkScreensTest {

    private Application app;
    private File picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        picture = TestMediaProvider.putPicture(new File(app.getExternalFilesDir(null), "DCIM/Camera/face.jpg"), 60, 80, 0xffd2a07a, 7);
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private Intent openSdk() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PkSdk.openPkSdk(host, "13800000000", new OnPkCallBack() {
            @Override
            public void onSaved(String path) {
            }

            @Override
            public void replacePortrait(Bitmap s) {
            }
        });
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void sdkOpensTheCameraWithTheFrontCameraPreview() throws Exception {
        Intent intent = openSdk();
        assertEquals(PKTakePhotoActivity.class.getName(), intent.getComponent().getClassName());
        PKTakePhotoActivity activity = Robolectric.buildActivity(PKTakePhotoActivity.class, intent).setup().visible().get();
        activity.onWindowFocusChanged(true);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(activity.findViewById(R.id.mg_pk_camera_take_photo));
    }

    @Test
    public void cancelledTouchOnTheShutterTakesNoPicture() throws Exception {
        PKTakePhotoActivity camera = Robolectric.buildActivity(PKTakePhotoActivity.class).setup().visible().get();
        camera.onWindowFocusChanged(true);
        View shutter = camera.findViewById(R.id.mg_pk_camera_take_photo);
        await(() -> shadowOf(shutter).getOnTouchListener() != null);
        int toasts = ShadowToast.shownToastCount();
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void cartoonButtonTappedTwiceOpensTheCameraOnce() throws Exception {
        Intent avatar = new Intent().putExtra(CropMainActivity.SET_MODE, CropMainActivity.SET_PHOTO);
        CropMainActivity crop = Robolectric.buildActivity(CropMainActivity.class, avatar).setup().visible().get();
        View cartoon = crop.findViewById(cn.zenbevo.cmss.mcoa.R.id.fl_select_cartoon_picture);
        cartoon.performClick();
        cartoon.performClick();
        int[] opened = new int[1];
        java.util.function.BooleanSupplier count = () -> {
            while (shadowOf(crop).getNextStartedActivity() != null) {
                opened[0]++;
            }
            return false;
        };
        await(() -> count.getAsBoolean() || opened[0] > 0);   // the first opening, however slow the server
        await(count);                                         // then time enough for a second one
        assertEquals(1, opened[0]);
    }

    @Test
    public void folderListShowsTheAlbumsAndOpensTheGrid() throws Exception {
        PKTakePhotoActivity camera = Robolectric.buildActivity(PKTakePhotoActivity.class).setup().get();
        camera.findViewById(R.id.mg_pk_camera_select).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(PKPhotoFolderListActivity.class.getName(), intent.getComponent().getClassName());
        PKPhotoFolderListActivity folders = Robolectric.buildActivity(PKPhotoFolderListActivity.class, intent).setup().get();
        RecyclerView list = folders.findViewById(R.id.mg_pk_photo_folder_rcv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void imageGridListsTheFolderAndReturnsThePick() throws Exception {
        Intent intent = new Intent(app, PKImageSelectActivity.class)
                .putExtra("data", picture.getParent()).putExtra("maxCount", 1);
        PKImageSelectActivity grid = Robolectric.buildActivity(PKImageSelectActivity.class, intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.mg_pk_photo_folder_rcv);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    }

    @Test
    public void editorShowsThePhotoAndItsButtons() {
        Intent intent = new Intent(app, PkPhotoEditActivity.class).putExtra("path", picture.getAbsolutePath());
        PkPhotoEditActivity editor = Robolectric.buildActivity(PkPhotoEditActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mg_pk_display_ok_iv).getVisibility());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void resultFragmentShowsTheCartoonInTheEditor() {
        Intent intent = new Intent(app, PkPhotoEditActivity.class).putExtra("path", picture.getAbsolutePath());
        PkPhotoEditActivity editor = Robolectric.buildActivity(PkPhotoEditActivity.class, intent).setup().get();
        Bitmap cartoon = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        PkManagerImpl.getInstance().setPhotoBitmap(cartoon);
        editor.findViewById(R.id.mg_pk_result_cont).setVisibility(View.VISIBLE);
        editor.getSupportFragmentManager().beginTransaction()
                .add(R.id.mg_pk_result_cont, PkDisplayFragment.newInstance(new Bundle(), () -> editor.finish()))
                .commitNow();
        assertNotNull(editor.findViewById(R.id.mg_pk_comic_iv));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mg_pk_result_hand_ly).getVisibility());
    }
}
