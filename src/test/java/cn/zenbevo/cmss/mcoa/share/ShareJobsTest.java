package cn.zenbevo.cmss.mcoa.share;

import static cn.zenbevo.cmss.mcoa.work.WorkJobsTest.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.share.api.FileUploadListener;
import cn.zenbevo.cmss.mcoa.share.common.ShareType;
import cn.zenbevo.cmss.mcoa.share.entity.ShareFile;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.entity.ShareNote;
import cn.zenbevo.cmss.mcoa.share.listener.OnShareFileMenuClickListener;
import cn.zenbevo.cmss.mcoa.share.listener.OnShareNoteMenuClickListener;
import cn.zenbevo.cmss.mcoa.share.ui.ShareQRCodeActivity;
import cn.zenbevo.cmss.mcoa.share.util.ShareUtils;
import cn.zenbevo.cmss.mcoa.work.WorkJobsTest;
import cn.zenbevo.cmss.mcoa.work.bean.WorkConstants;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import moa.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share menu, the QR code screen it opens, the note upload, and the work bench's content provider. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void account() throws Exception {
        WorkJobsTest.signedIn();
    }

    @Test
    public void shareMenuOfANoteOpensItsQRCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareNote note = new ShareNote();
        note.setName("周报");
        note.setRemoteUrl("http://notes.example/n/7");
        ShareInfo info = new ShareInfo.Builder<ShareNote>().shareType(ShareType.CLOUDNOTE).shareDatas(new ArrayList<>(Collections.singletonList(note))).build();
        DialogFragment dialog = ShareUtils.showShareDialog(host, info, new OnShareNoteMenuClickListener(host));
        assertTrue(await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing()));
        assertTrue(showsText(dialog.getDialog().getWindow().getDecorView(), host.getString(R.string.menu_qr_code)));

        dialog.getDialog().findViewById(7).performClick();
        Intent qr = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ShareQRCodeActivity.class, qr).setup().get();
        assertTrue(showsText(screen.getWindow().getDecorView(), "周报"));
        assertTrue(showsText(screen.getWindow().getDecorView(), screen.getString(R.string.share_from_cloud_note)));
        assertTrue(((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
    }

    /** The menu that its host's recreation restores (without its listener) still closes on cancel. */
    @Test
    public void restoredShareMenuClosesOnCancel() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ShareNote note = new ShareNote();
        note.setName("周报");
        ShareInfo info = new ShareInfo.Builder<ShareNote>().shareType(ShareType.CLOUDNOTE).shareDatas(new ArrayList<>(Collections.singletonList(note))).build();
        ShareUtils.showShareDialog(host.get(), info, new OnShareNoteMenuClickListener(host.get()));
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        DialogFragment restored = (DialogFragment) host.get().getFragmentManager().getFragments().get(0);
        android.view.View cancel = restored.getDialog().findViewById(R.id.btn_cancel);
        (cancel.isShown() ? cancel : restored.getDialog().findViewById(R.id.iv_cancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restored.getDialog() == null || !restored.getDialog().isShowing());
    }

    @Test
    public void weChatItemOfADiskShareSendsTheFileToWeChat() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("plan", ".pdf");
        ShareFile shareFile = new ShareFile();
        shareFile.setName(file.getName());
        shareFile.setLocalPath(file.getAbsolutePath());
        ShareInfo info = new ShareInfo.Builder<ShareFile>().shareType(ShareType.DISK).shareDatas(new ArrayList<>(Collections.singletonList(shareFile))).build();
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf"), weChat);
        DialogFragment dialog = ShareUtils.showShareDialog(host, info, new OnShareFileMenuClickListener(host));
        assertTrue(await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing()));
        assertTrue(showsText(dialog.getDialog().getWindow().getDecorView(), host.getString(R.string.menu_wechat)));

        dialog.getDialog().findViewById(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the menu's dismissal runs, which frees the next share
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void uploadGivesTheNotesAddressAndRefusesOverTenMegabytes() throws Exception {
        File file = File.createTempFile("note", ".txt");
        Files.write(file.toPath(), "本周工作".getBytes("UTF-8"));
        AtomicReference<String> result = new AtomicReference<>();
        FileUploadListener listener = new FileUploadListener() {
            @Override
            public void onSuccess(String url) {
                result.set("ok " + url);
            }

            @Override
            public void onError(String error) {
                result.set("error " + error);
            }
        };
        ShareUtils.upLoad(file, listener);
        assertTrue(await(() -> result.get() != null));
        assertTrue(result.get(), result.get().startsWith("ok " + StubServer.BASE + "/notes/"));

        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            big.setLength(10 * 1024 * 1024 + 1);
        }
        result.set(null);
        ShareUtils.upLoad(file, listener);
        assertEquals("error 单个文件不可大于10", result.get());
    }

    @Test
    public void providerKeepsTheSignedInUsersRows() {
        ContentValues banner = new ContentValues();
        banner.put("id", 9);
        banner.put("pic_url", "http://oa.example/b9.png");
        banner.put("link_url", "http://oa.example/b9.html");
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        assertNotNull(cr.insert(WorkConstants.DataBase.WORK_CENTER_CMCC_BANNER_URL, banner));
        try (Cursor c = cr.query(WorkConstants.DataBase.WORK_CENTER_CMCC_BANNER_URL, new String[]{"link_url"}, "id = ?", new String[]{"9"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("http://oa.example/b9.html", c.getString(0));
        }
        assertEquals(1, cr.delete(WorkConstants.DataBase.WORK_CENTER_CMCC_BANNER_URL, "id = ?", new String[]{"9"}));
    }
}
