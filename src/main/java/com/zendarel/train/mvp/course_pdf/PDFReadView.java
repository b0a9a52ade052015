/*
 * View contract for the PDF reader screen: showing the document at a start page, switching between
 * the download and document panels, page and chapter navigation, listener wiring, download status
 * text and release.
 */
package com.zendarel.train.mvp.course_pdf;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.zendarel.frame.mvp.MvpView;

public interface PDFReadView extends MvpView {
    void showPdf(Context context, MuPDFCore core, int pageIndex, MuPDFPageAdapter adapter);

    void setPageListener(PDFReadPresenter.PageListener listener);

    /**
     * Takes a zero-based index; the presenter passes chapter page numbers minus one.
     */
    void setPageNumber(int pageIndex);

    void dismissChapterList();

    void hideChapterPanel();

    void showDownloadView();

    void hideDocumentView();

    void showDocumentView();

    void hideDownloadView();

    void setFileName(String name);

    void setBackClickListener(View.OnClickListener backClickListener);

    void setListClickListener(View.OnClickListener listListener);

    void setDisplayedViewIndex(int index);

    void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener);

    void onRelease();

    void setProgress(String data);
}
