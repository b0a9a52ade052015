package com.zendarel.gsyvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WorldCupVideoView extends CommGSYVideoView {
    public WorldCupVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public WorldCupVideoView(Context context) {
        super(context);
    }

    public WorldCupVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // mIfCurrentIsFullscreen is set before super.init so init already sees it. The bottom bar is hidden
        // only after init has run.
        this.mIfCurrentIsFullscreen = true;
        super.init(context);
        this.mBottomContainer.setVisibility(View.GONE);
    }
}
