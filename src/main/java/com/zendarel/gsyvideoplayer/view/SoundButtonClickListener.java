package com.zendarel.gsyvideoplayer.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * On click, reports the view to UEMAgent first, then passes it to
 * onSoundButtonClick.
 */
final class SoundButtonClickListener implements View.OnClickListener {
    private final CommGSYVideoView videoView;

    SoundButtonClickListener(CommGSYVideoView commGSYVideoView) {
        this.videoView = commGSYVideoView;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.videoView.onSoundButtonClick(view);
    }
}
