package cn.zendarel.pk.view.activity;

import android.content.DialogInterface;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * Reports the dialog click to UEMAgent, then passes the dialog and button index to the fragment's
 * handler.
 */
final class PkDisplayFragment$$Lambda$5 implements DialogInterface.OnClickListener {
    private final PkDisplayFragment arg$1;

    PkDisplayFragment$$Lambda$5(PkDisplayFragment pkDisplayFragment) {
        this.arg$1 = pkDisplayFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UEMAgent.onClick(this, dialogInterface, i);
        this.arg$1.onSettingsClick(dialogInterface, i);
    }
}
