package com.zendarel.gsyvideoplayer.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * On click, reports the view to UEMAgent first, then passes it to
 * switchToVideoMode.
 */
final /* synthetic */ class CommGSYVideoView$$Lambda$0 implements View.OnClickListener {
    private final CommGSYVideoView arg$1;

    CommGSYVideoView$$Lambda$0(CommGSYVideoView commGSYVideoView) {
        this.arg$1 = commGSYVideoView;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.switchToVideoMode(view);
    }
}
