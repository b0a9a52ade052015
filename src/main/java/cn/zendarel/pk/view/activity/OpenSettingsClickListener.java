/*
 * Dialog click listener bound to one PkDisplayFragment; each click is first reported to UEMAgent
 * and then passed, with dialog and button index, to that fragment's onSettingsClick.
 */
package cn.zendarel.pk.view.activity;

import android.content.DialogInterface;

import com.zendarel.uem.amberio.UEMAgent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private final PkDisplayFragment fragment;

    OpenSettingsClickListener(PkDisplayFragment pkDisplayFragment) {
        this.fragment = pkDisplayFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UEMAgent.onClick(this, dialogInterface, i);
        this.fragment.onSettingsClick(dialogInterface, i);
    }
}
