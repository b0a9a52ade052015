/*
 * Runnable that wraps a label and text through AmberUploader.wrapPayload and puts the result on
 * the system clipboard as a plain-text clip. ClipboardHttpUtil.copyToClipboard posts it to the
 * main looper, and any Exception it raises is ignored.
 */
package com.zendarel.uem.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zendarel.uem.amberio.AmberUploader;

final class ClipboardCopyTask implements Runnable {

    private Context context;
    private String label;
    private String text;

    ClipboardCopyTask(Context ctx, String label, String text) {
        this.context = ctx;
        this.label = label;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            ClipboardManager _ClipboardManager =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            String _Wraped = AmberUploader.wrapPayload(label, text);
            // The clip's own label is null; the label argument appears only inside the wrapped
            // text.
            ClipData _ClipData = ClipData.newPlainText(null, _Wraped);
            _ClipboardManager.setPrimaryClip(_ClipData);
        }
        catch (Exception e) {
        }
    }
}
