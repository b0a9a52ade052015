package com.zendarel.uem.amberio.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zendarel.uem.amberio.AgentState;
import com.zendarel.uem.amberio.AmberUploader;

/**
 * Shown when the circle is tapped: leaving ends circle mode and removes the circle; staying keeps
 * it.
 */
public final class ExitCircleDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("退出圈选?")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AgentState.overlayEnabled = false;
                        FloatView.getInstance(getActivity()).hide();
                        AmberUploader.clearCache();
                    }
                }).create();
    }
}
