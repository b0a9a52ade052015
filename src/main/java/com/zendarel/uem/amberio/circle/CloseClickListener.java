/*
 * Back-button handler for SaveConfigDialog: a click on the attached view dismisses that dialog.
 */
package com.zendarel.uem.amberio.circle;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private SaveConfigDialog owner;
	
	CloseClickListener(SaveConfigDialog who) {
		owner = who;
	}

    @Override
    public void onClick(View v) {
		owner.dismiss();
    }
	
}
