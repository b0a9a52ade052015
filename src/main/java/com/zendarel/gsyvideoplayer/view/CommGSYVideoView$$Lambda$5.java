package com.zendarel.gsyvideoplayer.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * On click, reports the view to UEMAgent first, then passes it to
 * onAudioPatternClick.
 */
final /* synthetic */ class CommGSYVideoView$$Lambda$5 implements View.OnClickListener {
    private final CommGSYVideoView arg$1;

    CommGSYVideoView$$Lambda$5(CommGSYVideoView commGSYVideoView) {
        this.arg$1 = commGSYVideoView;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.onAudioPatternClick(view);
    }
}
