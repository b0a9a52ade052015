package cn.zendarel.pk;

import static cn.zenbevo.cmss.mcoa.Start.nextStarted;
import static cn.zenbevo.cmss.mcoa.contact.SignedIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.me.crop.CropMainActivity;
import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.view.activity.PKImageSelectActivity;
import cn.zendarel.pk.view.activity.PKPhotoFolderListActivity;
import cn.zendarel.pk.view.activity.PKTakePhotoActivity;
import cn.zendarel.pk.view.activity.PkPhotoEditActivity;
import cn.zendarel.tsg.pk.R;

import com.google.gson.JsonArray;

import java.io.File;

import moa.server.Stored;
import moa.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The cartoon portrait: from the me tab's avatar, a photo from the album made a cartoon, edited and set as the avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PkJobsTest {

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The relayed result of a screen that was started for one, as the system hands it back. */
    private static void returnResult(Activity to, Activity from) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void cartoonFromTheAlbumIsEditedAndBecomesTheAvatar() throws Exception {
        StubServer.start();
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "我");
        // the phone: its two cameras, the user's grants and one photo in its album
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        TestMediaProvider.putPicture(new File(main.getExternalFilesDir(null), "DCIM/Camera/me.jpg"), 480, 640, 0xffd2a07a, 7);
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");

        main.findViewById(cn.zenbevo.cmss.mcoa.R.id.iv_head).performClick();
        CropMainActivity crop = open(CropMainActivity.class, nextStarted(main));
        crop.findViewById(cn.zenbevo.cmss.mcoa.R.id.fl_select_cartoon_picture).performClick();
        PKTakePhotoActivity camera = open(PKTakePhotoActivity.class, nextStarted(crop));
        camera.findViewById(R.id.mg_pk_camera_select).performClick();
        PKPhotoFolderListActivity folders = open(PKPhotoFolderListActivity.class, nextStarted(camera));
        RecyclerView folderList = folders.findViewById(R.id.mg_pk_photo_folder_rcv);
        assertTrue(settle(() -> folderList.getChildCount() == 1));
        folderList.getChildAt(0).performClick();
        PKImageSelectActivity grid = open(PKImageSelectActivity.class, nextStarted(folders));
        RecyclerView photos = grid.findViewById(R.id.mg_pk_photo_folder_rcv);
        assertTrue(settle(() -> photos.getChildCount() == 1));
        photos.getChildAt(0).performClick();
        returnResult(folders, grid);
        returnResult(camera, folders);
        PkPhotoEditActivity editor = open(PkPhotoEditActivity.class, nextStarted(camera));
        editor.findViewById(R.id.mg_pk_display_ok_iv).performClick();
        assertTrue(settle(() -> editor.findViewById(R.id.mg_pk_comic_iv) != null));
        // the stand-in picked hair_2 for this photo's brightness (brown)
        ImageView comic = editor.findViewById(R.id.mg_pk_comic_iv);
        assertEquals(0xff7a4a1e, hair(comic));

        editor.findViewById(R.id.mg_pk_display_handle_switch_cont).performClick();
        assertTrue(SignedIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        RecyclerView materials = editor.findViewById(R.id.mg_pk_edit_rc);
        assertTrue(settle(() -> materials.getChildCount() > 0));
        // the user picks hair_3 (blond)
        assertEquals(3, materials.getAdapter().getItemCount());
        materials.getChildAt(2).findViewById(R.id.mg_pk_source_iv).performClick();
        assertTrue(settle(() -> hair(comic) == 0xffc8a060));
        editor.findViewById(R.id.mg_pk_display_handle_resut_cont).performClick();
        Start.idle(1);
        // 设为头像: the server keeps the user's choice, the crop screen uploads the picture as the avatar
        String aiId = PkManagerImpl.getInstance().getMagicPhoto().getAiId();
        editor.findViewById(R.id.Pk_Comic_Set_Portrait_Iv).performClick();
        assertTrue(settle(() -> crop.isFinishing() && adjustments(aiId).size() == 1));
        assertEquals("hair_3", adjustments(aiId).get(0).getAsJsonObject().get("hair").getAsString());
        // the me tab, at the program's next start, shows the blond cartoon as the avatar
        main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "我");
        View head = main.findViewById(cn.zenbevo.cmss.mcoa.R.id.iv_head);
        assertTrue(settle(() -> {
            Bitmap b = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
            head.draw(new Canvas(b));
            int hair = b.getPixel(b.getWidth() / 2, b.getHeight() / 30);
            return Color.red(hair) > 170 && Color.blue(hair) < 130;
        }));
    }

    /** The adjustments the server stand-in's store holds for the cartoon. */
    private static JsonArray adjustments(String aiId) {
        return Stored.get("pk_photos", aiId).getAsJsonArray("adjustments");
    }

    /** The colour of the cartoon's hair (the front layer at the top of the head). */
    private static int hair(ImageView comic) {
        Bitmap b = ((BitmapDrawable) comic.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 10);
    }
}
