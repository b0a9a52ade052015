package cn.zenbevo.cmss.mcoa.app;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.zenbevo.cmss.mcoa.R;

import com.easemob.easeui.utils.EaseUserUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat's file preview, opened as the chat's file screens open it (the save screen they are configured with). */
@RunWith(RobolectricTestRunner.class)
public class IMAttachmentPreviewActivityTest {

    private static IMAttachmentPreviewActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EaseUserUtils.getYunPanSaveClass()).putExtra("filePath", path);
        return Robolectric.buildActivity(IMAttachmentPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void textFileShowsItsNameAndContent() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "纪要.txt");
        Files.write(file.toPath(), "第一行\n第二行\n".getBytes(StandardCharsets.UTF_8));
        IMAttachmentPreviewActivity screen = open(file.getPath());
        View root = screen.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "第二行")));
        assertTrue(showsText(root, "纪要.txt"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_description).getVisibility());
    }

    @Test
    public void missingFileSaysSoAndCloses() {
        IMAttachmentPreviewActivity screen = open("/no/such/file.pdf");
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
