package com.artifex.mupdfdemo;

import android.content.Context;

/** Stand-in for the MuPDF viewer's document reader; see {@link ReaderView}. */
public class MuPDFReaderView extends ReaderView {
    public MuPDFReaderView(Context context) {
        super(context);
    }

    protected void onHit(Hit item) {
    }
}
