/*
 * Callback for a click on a list item, with the clicked view and its position.
 */
package cn.zendarel.pk.listener;

import android.view.View;

public interface ItemClickListener {

	void onItemClick(View v, int position);
	
}
