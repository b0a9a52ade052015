// Stand-in for the QR-code scanning library (com.uuzuche.lib_zxing): only its start-up call.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public final class ZXingLibrary {

    private ZXingLibrary() {
    }

    /** The library reads the screen size here for its scanner window. */
    public static void initDisplayOpinion(Context context) {
    }
}
