package com.easemob.easeui.widget;

import android.content.Context;

import com.easemob.easeui.R;

/** Asks the user to confirm taking members out of the group. */
public class ConfirmRemoveDialog extends ConfirmDialog {
    public ConfirmRemoveDialog(Context context) {
        super(context, R.string.ease_confirm_remove_member);
    }
}
