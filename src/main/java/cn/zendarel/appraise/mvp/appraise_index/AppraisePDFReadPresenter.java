/*
 * Reuses the course PDF reader for appraisal documents but never reports reading progress.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import com.zendarel.train.mvp.course_pdf.PDFReadPresenter;

public class AppraisePDFReadPresenter extends PDFReadPresenter {

    @Override
    protected void reportProgress() {
        // Do not reportProgress
    }
}
