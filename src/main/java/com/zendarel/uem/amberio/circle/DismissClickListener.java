/*
 * Back-button handler for PageSelectDialog that dismisses the owning dialog, which then runs its
 * onDestroyView cleanup.
 */
package com.zendarel.uem.amberio.circle;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private PageSelectDialog owner;

	DismissClickListener(PageSelectDialog who) {
		owner = who;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
