package cn.zenbevo.cmss.mcoa.feedback;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback, opened as the screenshot listener opens it (with the screenshot's path): an empty text is refused, a text is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    @Test
    public void emptyFeedbackIsRefusedAndATextIsSentWithTheScreenshot() throws Exception {
        SignedIn.zhangwei();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("imagePath", shot.getPath());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().visible().get();
        View root = feedback.getWindow().getDecorView();
        assertTrue(showsText(root, "张伟") && showsText(root, "运维部") && showsText(root, "示例公司"));
        ((EditText) feedback.findViewById(R.id.et_opinion)).setText("   ");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈意见不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_opinion)).setText("通讯录搜索很好用");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertTrue(await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(feedback.isFinishing());
    }
}
