package com.zendarel.train.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MD5Util;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.mvp.course_pdf.PDFReadPresenter;
import com.zendarel.train.utils.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A course document: read when it is on the device, downloaded by MyService when it is not. */
@RunWith(RobolectricTestRunner.class)
public class PDFReadPresenterTest {
    private static final String URL = "http://127.0.0.1:18080/files/guide.pdf";

    private Intent intent() throws Exception {
        com.zendarel.solution.SolutionTestSupport.register();
        return new Intent(RuntimeEnvironment.getApplication(), PDFReadPresenter.class)
                .putExtra("train_course_id", "c9")
                .putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "f1")
                .putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", URL)
                .putExtra("TRAIN_COURSE_MAME", "Guide");
    }

    @Test
    public void aDownloadedDocumentOpensOnItsFirstPage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "pdf/f1." + MD5Util.MD5(URL) + ".pdf");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n1 0 obj <</Type /Pages /Count 3>>\n2 0 obj <</Type /Page>>\n3 0 obj <</Type /Page>>\n4 0 obj <</Type /Page>>\n%%EOF".getBytes("ISO-8859-1"));
        }
        PDFReadPresenter activity = Robolectric.buildActivity(PDFReadPresenter.class, intent()).setup().get();
        assertEquals("1 / 3", ((TextView) activity.findViewById(R.id.sol_pageNumber)).getText().toString());
    }

    @Test
    public void aMissingDocumentIsDownloaded() throws Exception {
        PDFReadPresenter activity = Robolectric.buildActivity(PDFReadPresenter.class, intent()).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        while (started != null && !MyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedService();   // the application starts its own services first
        }
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra("TRAIN_COURSE_THIRD_CATEGORY_ID"));
    }
}
