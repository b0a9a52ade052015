/*
 * Forwards a click on the blurred root view to UEMAgent and then to the owning PkDisplayFragment's
 * onBlurRootClick, passing the same view.
 */
package cn.zendarel.pk.view.activity;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

final class BlurRootClickListener implements View.OnClickListener {
    private final PkDisplayFragment fragment;

    BlurRootClickListener(PkDisplayFragment pkDisplayFragment) {
        this.fragment = pkDisplayFragment;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.fragment.onBlurRootClick(view);
    }
}
