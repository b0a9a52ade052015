package com.zendarel.gsyvideoplayer.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * On click, reports the view to UEMAgent first, then passes it to
 * onAudioPatternClick.
 */
final class AudioPatternClickListener implements View.OnClickListener {
    private final CommGSYVideoView videoView;

    AudioPatternClickListener(CommGSYVideoView commGSYVideoView) {
        this.videoView = commGSYVideoView;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.videoView.onAudioPatternClick(view);
    }
}
