/*
 * Click handler for each page card: it records page mode and the card's queue index, then passes
 * both to SaveConfigDialog as arguments.
 */
package com.zendarel.uem.amberio.circle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

final class PageClickListener implements View.OnClickListener {

	private PageSelectDialog owner;

	PageClickListener(PageSelectDialog who) {
		owner = who;
	}

	@Override
	public void onClick(View v) {
		owner.isPage = true;
		// The tag is the loop index set by rl.setTag(i), so tapping the third card sets pageIndex
		// to 2.
		owner.pageIndex = (Integer) v.getTag();

		SaveConfigDialog saveDialog = new SaveConfigDialog();

		// 设置参数
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPage", owner.isPage);
		bundle.putInt("pageIndex", owner.pageIndex);
		saveDialog.setArguments(bundle);

		Activity activity = (Activity) owner.context;
		saveDialog.show(activity.getFragmentManager(), "migu_save");
	}

}
