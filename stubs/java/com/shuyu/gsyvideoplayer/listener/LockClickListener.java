package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** Stand-in for GSYVideoPlayer (not served): told when the screen lock is toggled. */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
