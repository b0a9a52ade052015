package com.zendarel.gsyvideoplayer.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * On click, reports the view to UEMAgent first, then passes it to
 * onSoundButtonClick.
 */
final /* synthetic */ class CommGSYVideoView$$Lambda$3 implements View.OnClickListener {
    private final CommGSYVideoView arg$1;

    CommGSYVideoView$$Lambda$3(CommGSYVideoView commGSYVideoView) {
        this.arg$1 = commGSYVideoView;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.onSoundButtonClick(view);
    }
}
