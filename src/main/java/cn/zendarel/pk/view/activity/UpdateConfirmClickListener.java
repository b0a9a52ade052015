/*
 * Dialog click listener for an update prompt that keeps its fragment and forceUpdate flag; each
 * click is reported to UEMAgent, then passed with that flag to the fragment's onUpdateConfirm.
 */
package cn.zendarel.pk.view.activity;

import android.content.DialogInterface;

import com.zendarel.uem.amberio.UEMAgent;

final class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
    private final PkDisplayFragment fragment;
    private final boolean forceUpdate;

    UpdateConfirmClickListener(PkDisplayFragment pkDisplayFragment, boolean forceUpdate) {
        this.fragment = pkDisplayFragment;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UEMAgent.onClick(this, dialogInterface, i);
        this.fragment.onUpdateConfirm(this.forceUpdate, dialogInterface, i);
    }
}
