package com.easemob.easeui.ui.custom.activities;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.IMHelper;

/** The video call screen: as the voice one, for a video call. */
public class VideoCallActivity extends VoiceCallActivity {
    @Override
    protected int callingText() {
        return R.string.ease_call_video;
    }

    @Override
    protected void setCalling(boolean calling) {
        IMHelper.getInstance().isVideoCalling = calling;
    }
}
