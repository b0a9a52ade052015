package cn.zendarel.pk.view.activity;

import android.content.DialogInterface;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * Holds a flag fixed at creation. It reports the dialog click to UEMAgent, then passes the flag,
 * dialog and button index to the fragment.
 */
final class PkDisplayFragment$$Lambda$2 implements DialogInterface.OnClickListener {
    private final PkDisplayFragment arg$1;
    private final boolean arg$2;

    PkDisplayFragment$$Lambda$2(PkDisplayFragment pkDisplayFragment, boolean flag) {
        this.arg$1 = pkDisplayFragment;
        this.arg$2 = flag;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UEMAgent.onClick(this, dialogInterface, i);
        this.arg$1.onUpdateConfirm(this.arg$2, dialogInterface, i);
    }
}
