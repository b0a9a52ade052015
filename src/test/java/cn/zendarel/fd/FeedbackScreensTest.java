package cn.zendarel.fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;
import cn.zendarel.fd.feedback.mvp.detail_media.DetailMediaActivity;
import cn.zendarel.fd.feedback.mvp.feedback_home.FeedbackHomeMainActivity;
import cn.zendarel.fd.feedback.mvp.feedback_result.FeedbackResultActivity;
import cn.zendarel.fd.feedback.mvp.select_files.FileSelectActivity;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.SnapShotActivity;
import cn.zendarel.fd.feedback.service.ScreenShotManager;
import cn.zendarel.fd.feedback.service.ScreenShotService;
import cn.zendarel.fd.feedback.helper.ScreenCaptureStore;
import cn.zendarel.fd.feedback.mvp.quick_enter.QuickEnterActivity;
import cn.zendarel.pk.TestMediaProvider;
import cn.zendarel.tsg.feedback.FeedbackSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The feedback SDK's screens, started as the app starts them (FeedbackSdk, then each screen with the
 * extras its caller passes).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As on a device, the app's own task is on top while it runs.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, FeedbackHomeMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        FeedbackSdk.getSdk().init(app, new Handler(Looper.getMainLooper()));
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static File image(Application app, String name) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void sdkOpensTheHomeScreenWithItsForm() {
        FeedbackSdk.getSdk().launchFeedbackHomePage();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackHomeMainActivity.class.getName(), started.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(FeedbackHomeMainActivity.class, started).setup().get();
        View root = home.getWindow().getDecorView();
        assertTrue(showsText(root, "意见反馈"));
        assertTrue(showsText(root, "提交"));
    }

    @Test
    public void fileSelectShowsTheCountOfPickedMedia() {
        ArrayList<MediaFolderBean> picked = new ArrayList<>();
        picked.add(new MediaFolderBean("/sdcard/DCIM/a.jpg", 1L, true, false));
        Intent intent = new Intent(app, FileSelectActivity.class).putExtra("select_list", picked);
        Activity activity = Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
        assertTrue(showsText(activity.getWindow().getDecorView(), "预览(1)"));
    }

    @Test
    public void detailMediaShowsTheSelection() {
        ArrayList<MediaFolderBean> list = new ArrayList<>();
        list.add(new MediaFolderBean("/sdcard/DCIM/a.jpg", 1L, false, false));
        list.add(new MediaFolderBean("/sdcard/DCIM/b.jpg", 2L, false, false));
        ArrayList<MediaFolderBean> selected = new ArrayList<>();
        selected.add(list.get(0));
        Intent intent = new Intent(app, DetailMediaActivity.class)
                .putExtra("show_list", list).putExtra("select_list", selected).putExtra("current_media", 1);
        Activity activity = Robolectric.buildActivity(DetailMediaActivity.class, intent).setup().get();
        assertTrue(showsText(activity.getWindow().getDecorView(), "完成（1/4）"));
    }

    @Test
    public void resultScreenShowsTheUploadInProgress() {
        ArrayList<UpdateFileBean> files = new ArrayList<>();
        Intent intent = new Intent(app, FeedbackResultActivity.class)
                .putExtra("param_tab_code", "01").putExtra("param_fd_content", "页面打不开")
                .putExtra("param_file_list", files);
        Activity activity = Robolectric.buildActivity(FeedbackResultActivity.class, intent).setup().get();
        assertTrue(showsText(activity.getWindow().getDecorView(), "上传"));
    }

    @Test
    public void snapShotEditReturnsTheSavedImage() throws Exception {
        File picture = image(app, "shot.jpg");
        Intent intent = new Intent(app, SnapShotActivity.class)
                .putExtra("snap_shot_path_key", picture.getAbsolutePath()).putExtra("snap_shot_position_key", 2);
        SnapShotActivity activity = Robolectric.buildActivity(SnapShotActivity.class, intent).setup().visible().get();
        View done = null;
        assertTrue(showsText(activity.getWindow().getDecorView(), "完成"));
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "完成".contentEquals(((TextView) v).getText())) {
                done = v;
            }
        }
        assertNotNull(done);
        done.performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(204, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(2, data.getIntExtra("snap_shot_position_key", -1));
        assertTrue(new File(data.getStringExtra("snap_pic_resultpath_key")).isFile());
    }

    @Test
    public void screenShotServiceWatchesTheImageStoreOnceBound() {
        // The system hands the manager the binder of the running service.
        ScreenShotService service = Robolectric.buildService(ScreenShotService.class).create().get();
        Intent bind = new Intent(app, ScreenShotService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScreenShotService.class), service.onBind(bind));
        ScreenShotManager.getInstance().startListening(app);
        ShadowLooper.idleMainLooper();
        assertTrue(ScreenShotManager.getInstance().isConnected());
        assertEquals(1, shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void newScreenshotInTheImageStoreOpensTheQuickEntry() throws Exception {
        ScreenShotService service = Robolectric.buildService(ScreenShotService.class).create().get();
        Intent bind = new Intent(app, ScreenShotService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScreenShotService.class), service.onBind(bind));
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        Robolectric.buildActivity(FeedbackHomeMainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        File shot = TestMediaProvider.putPicture(new File(app.getExternalFilesDir(null), "Pictures/Screenshots/Screenshot_1.png"),
                screen.widthPixels, screen.heightPixels, 0, 1);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(QuickEnterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(shot.getAbsolutePath(), ScreenCaptureStore.getInstance().getPath());
    }
}
