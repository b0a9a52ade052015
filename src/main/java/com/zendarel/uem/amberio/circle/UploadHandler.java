package com.zendarel.uem.amberio.circle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the save result: on success the dialog closes, on failure the save button works again.
 */
final class UploadHandler extends Handler {
    private SaveConfigDialog owner;

    UploadHandler(SaveConfigDialog who, Looper looper) {
        super(looper);
        owner = who;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.context == null) {
            return;
        }
        if (msg.what == 1) {
            Toast.makeText(owner.context, "保存成功", Toast.LENGTH_SHORT).show();
            owner.dismiss();
        } else {
            Toast.makeText(owner.context, "保存失败", Toast.LENGTH_SHORT).show();
            owner.saveButton.setClickable(true);
            owner.saveButton.setBackgroundColor(0xFF39A3E2);
        }
    }
}
