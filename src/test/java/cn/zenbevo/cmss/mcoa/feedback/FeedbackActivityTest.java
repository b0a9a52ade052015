package cn.zenbevo.cmss.mcoa.feedback;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.view.ScreenShotDialog;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import moa.server.Stored;
import moa.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A screenshot taken while signed in offers the screenshot window: its picture opens the feedback with the screenshot
 * (an empty text is refused, a text is sent), its share button the share menu for the file.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** The system's media store, as far as a screenshot goes: it records the saved picture's path and tells observers. */
    public static class MediaStoreOfTheSystem extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(0, values.getAsString(MediaStore.Images.ImageColumns.DATA));
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    /** Signs the user in, then takes a screenshot as the system does; returns the window that it offers. */
    private static Dialog screenshot(File shot, String user, String password) throws Exception {
        Robolectric.setupContentProvider(MediaStoreOfTheSystem.class, MediaStore.AUTHORITY);
        Start.signIn(user, password);
        Bitmap picture = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues saved = new ContentValues();
        saved.put(MediaStore.Images.ImageColumns.DATA, shot.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved);
        Start.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScreenShotDialog && dialog.isShowing());
        return dialog;
    }

    private static File shotFile() {
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Screenshot_20261217.png");
    }

    @Test
    public void screenshotOpensFeedbackWithItWhereAnEmptyTextIsRefusedAndATextIsSent() throws Exception {
        File shot = shotFile();
        Dialog dialog = screenshot(shot, "zhaolei", "Zl#2026pass");
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ImageView picture = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(picture.getDrawable() != null);
        picture.performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shot.getPath(), next.getStringExtra("imagePath"));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().visible().get();
        GridView pics = feedback.findViewById(R.id.grv_feedback_pics);
        assertEquals(2, pics.getAdapter().getCount());
        assertTrue(await(() -> pics.getChildCount() == 2));
        ImageView tile = pics.getChildAt(0).findViewById(R.id.iv_attachment_icon), add = pics.getChildAt(1).findViewById(R.id.iv_attachment_icon);
        assertTrue(await(() -> tile.getHeight() > 0 && tile.getDrawable() != null && add.getDrawable() != null));   // the screenshot's tile, then the add tile
        View root = feedback.getWindow().getDecorView();
        assertTrue(showsText(root, "赵磊") && showsText(root, "运维部") && showsText(root, "示例公司"));
        ((EditText) feedback.findViewById(R.id.et_opinion)).setText("   ");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈意见不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_opinion)).setText("通讯录搜索很好用");
        assertEquals("8/1000", ((TextView) feedback.findViewById(R.id.tv_opinion_account)).getText().toString());
        feedback.findViewById(R.id.tv_submit).performClick();
        assertTrue(await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(feedback.isFinishing());
        assertEquals(1, Stored.list("advices", Map.of("feedbackComments", "通讯录搜索很好用")).get(0).get("files").getAsInt());
    }

    @Test
    public void screenshotIsSharedAsAFile() throws Exception {
        File shot = shotFile();
        Dialog dialog = screenshot(shot, "zhangwei", "Zw#2026pass");
        assertTrue(SignedIn.click(dialog.getWindow().getDecorView(), "分享"));
        Start.idle(1);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != dialog && menu.isShowing());
        String more = RuntimeEnvironment.getApplication().getString(cn.zenbevo.cmss.mcoa.share.R.string.menu_more);
        assertTrue(SignedIn.click(menu.getWindow().getDecorView(), more));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shot), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
    }
}
