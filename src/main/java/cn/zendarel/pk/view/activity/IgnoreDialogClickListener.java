/*
 * Stateless dialog click listener shared through INSTANCE; it reports each click to UEMAgent, then
 * hands the dialog and button index to PkDisplayFragment's static ignoreDialogClick.
 */
package cn.zendarel.pk.view.activity;

import android.content.DialogInterface;

import com.zendarel.uem.amberio.UEMAgent;

final class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new IgnoreDialogClickListener();

    private IgnoreDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UEMAgent.onClick(this, dialogInterface, i);
        PkDisplayFragment.ignoreDialogClick(dialogInterface, i);
    }
}
