package cn.zendarel.pk.view.activity;

import android.content.DialogInterface;

import com.zendarel.uem.amberio.UEMAgent;

final class PkDisplayFragment$$Lambda$6 implements DialogInterface.OnClickListener {
    /**
     * This holds no state, so a single shared instance serves every dialog. The click goes to a
     * static handler on the fragment.
     */
    static final DialogInterface.OnClickListener $instance = new PkDisplayFragment$$Lambda$6();

    private PkDisplayFragment$$Lambda$6() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UEMAgent.onClick(this, dialogInterface, i);
        PkDisplayFragment.ignoreDialogClick(dialogInterface, i);
    }
}
