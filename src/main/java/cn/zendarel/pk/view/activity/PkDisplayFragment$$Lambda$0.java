package cn.zendarel.pk.view.activity;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * Reports the view click to UEMAgent first, then passes the view to the fragment's handler.
 */
final class PkDisplayFragment$$Lambda$0 implements View.OnClickListener {
    private final PkDisplayFragment arg$1;

    PkDisplayFragment$$Lambda$0(PkDisplayFragment pkDisplayFragment) {
        this.arg$1 = pkDisplayFragment;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.onBlurRootClick(view);
    }
}
