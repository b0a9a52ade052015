// Stand-in for the QR-code scanning library (com.uuzuche.lib_zxing): the scanner's settings and its result callback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";

    /** What a scan gives: the text read (with the picture), or that nothing could be read. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /** The scanner shows this layout. */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /** Switches the torch; this machine has none. */
    public static void isLightEnable(boolean enable) {
    }
}
