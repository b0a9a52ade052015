package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zendarel.impression.R;

/** A yes/no question; the confirm listener runs when the user agrees. */
public class CommonConfirmDialog {
    private final Context context;
    private DialogInterface.OnClickListener confirmListener;

    public CommonConfirmDialog(Context context) {
        this.context = context;
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    public void show(int messageRes) {
        showWithButtons(messageRes, true, true);
    }

    /** The question with the confirm and/or the cancel button. */
    public void showWithButtons(int messageRes, boolean confirm, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageRes);
        if (confirm) {
            builder.setPositiveButton(R.string.sol_sure, confirmListener);
        }
        if (cancel) {
            builder.setNegativeButton(R.string.sol_cancel, null);
        }
        builder.show();
    }
}
