/*
 * Callback pair for taps on a player's preview and close controls.
 */
package com.zendarel.gsyvideoplayer;

import android.view.View;

public interface PlayerClickListener {

    void onPreviewClick(View v);

    void onCloseClick(View v);
}
