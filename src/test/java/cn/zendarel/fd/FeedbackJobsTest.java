package cn.zendarel.fd;

import static cn.zenbevo.cmss.mcoa.Start.nextStarted;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.setting.SettingActivity;
import cn.zendarel.fd.feedback.config.DefaultValues;
import cn.zendarel.fd.feedback.mvp.feedback_home.FeedbackHomeMainActivity;
import cn.zendarel.fd.feedback.mvp.feedback_result.FeedbackResultActivity;
import cn.zendarel.fd.feedback.mvp.select_files.FileSelectActivity;
import cn.zendarel.fd.feedback.view.CheckBoxView;
import cn.zendarel.pk.TestMediaProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import moa.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The feedback SDK from the settings' 意见反馈, as lina: a problem type and a text, then with a picture from the album. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The feedback the app's key has stored, newest first (the server stand-in's store). */
    private static JsonArray stored() {
        JsonArray rows = new JsonArray();
        for (JsonObject r : moa.server.Stored.list("feedback", java.util.Map.of("appKey", DefaultValues.appKey))) rows.add(r);
        return rows;
    }

    private static FeedbackHomeMainActivity home(SettingActivity settings) throws Exception {
        settings.findViewById(R.id.rl_feedback).performClick();
        FeedbackHomeMainActivity home = open(FeedbackHomeMainActivity.class, nextStarted(settings));
        assertTrue(await(() -> showsText(home.getWindow().getDecorView(), "功能异常")));
        return home;
    }

    private static FeedbackResultActivity submit(FeedbackHomeMainActivity home) throws Exception {
        assertTrue(SignedIn.click(home.getWindow().getDecorView(), "提交"));
        FeedbackResultActivity result = open(FeedbackResultActivity.class, nextStarted(home));
        assertTrue(await(() -> showsText(result.getWindow().getDecorView(), "上传成功")));
        return result;
    }

    @Test
    public void feedbackWithAProblemTypeAndThenWithAPictureIsStored() throws Exception {
        StubServer.start();
        SettingActivity settings = Start.settings("lina", "Ln!2026pass");
        FeedbackHomeMainActivity home = home(settings);
        assertTrue(SignedIn.click(home.getWindow().getDecorView(), "界面显示"));
        ((EditText) find(home.getWindow().getDecorView(), EditText.class)).setText("通讯录页面的头像显示不全");
        submit(home);
        JsonObject first = stored().get(0).getAsJsonObject();
        assertEquals("02", first.get("tag").getAsString());
        assertEquals("界面显示", first.get("tagName").getAsString());
        assertEquals("通讯录页面的头像显示不全", first.get("content").getAsString());
        assertEquals("lina", first.get("userName").getAsString());
        assertEquals(0, first.getAsJsonArray("files").size());

        // a screenshot in the phone's pictures, picked from the album
        Application app = home.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaProvider.putPicture(new File(app.getExternalFilesDir(null), "Pictures/Screenshots/Screenshot_1.png"), 360, 640, 0xff3366aa, 1);
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        home = home(settings);
        RecyclerView pictures = home.getRecyclerView();
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(SignedIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        FileSelectActivity album = open(FileSelectActivity.class, pick);
        assertTrue(SignedIn.settle(() -> find(album.getWindow().getDecorView(), CheckBoxView.class) != null));
        find(album.getWindow().getDecorView(), CheckBoxView.class).performClick();
        assertTrue(SignedIn.click(album.getWindow().getDecorView(), "完成（1/4）"));
        shadowOf(home).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue(SignedIn.click(home.getWindow().getDecorView(), "功能异常"));
        ((EditText) find(home.getWindow().getDecorView(), EditText.class)).setText("截图里的按钮点了没反应");
        submit(home);
        JsonObject second = stored().get(0).getAsJsonObject();
        assertEquals("功能异常", second.get("tagName").getAsString());
        JsonObject file = second.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals(1, file.get("fileNo").getAsInt());
        try (InputStream in = new URL(file.get("url").getAsString()).openStream()) {
            assertEquals(file.get("size").getAsInt(), in.readAllBytes().length);
        }
        assertTrue(file.get("size").getAsInt() > 0);
    }

    private static View find(View v, Class<? extends View> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View e = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (e != null) return e;
            }
        }
        return null;
    }
}
