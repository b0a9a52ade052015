/*
 * Click handler for the trailing event card: it switches the owner to event mode and opens
 * SaveConfigDialog with that mode and the owner's current pageIndex.
 */
package com.zendarel.uem.amberio.circle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

final class EventClickListener implements View.OnClickListener {
	private PageSelectDialog owner;

	EventClickListener(PageSelectDialog who) {
		owner = who;
	}

	@Override
	public void onClick(View v) {
		owner.isPage = false;
		SaveConfigDialog saveDialog = new SaveConfigDialog();

		// 设置参数
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPage", owner.isPage);
		bundle.putInt("pageIndex", owner.pageIndex);
		saveDialog.setArguments(bundle);

		// The cast requires owner.context to be an Activity; onCreateView sets it from
		// getActivity().
		Activity activity = (Activity) owner.context;
		saveDialog.show(activity.getFragmentManager(), "migu_save");
	}
}
