package com.melletix.k9.view;

import android.app.Dialog;

/** Hears the mail-to-disk menu: the disk was chosen (with the menu's dialog), or the menu closed. */
public interface OnCreateMenuClickListener {
    void onChooseDisk(Dialog dialog);

    void onDismiss();
}
