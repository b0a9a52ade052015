package com.zendarel.uem.amberio.circle;

import android.view.View;

/**
 * Save button of step two.
 */
final class SaveClickListener implements View.OnClickListener {
    private SaveConfigDialog owner;

    SaveClickListener(SaveConfigDialog who) {
        owner = who;
    }

    @Override
    public void onClick(View v) {
        SaveConfigDialog.saveConfig(owner);
    }
}
