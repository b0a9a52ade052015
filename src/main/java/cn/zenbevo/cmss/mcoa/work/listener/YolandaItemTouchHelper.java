/*
 * ItemTouchHelper that keeps its constructor callback so subclasses and callers can get it back
 * through getCallback.
 */
package cn.zenbevo.cmss.mcoa.work.listener;

import android.support.v7.widget.helper.ItemTouchHelper;

public class YolandaItemTouchHelper extends ItemTouchHelper {

	private Callback mCallback;

	public YolandaItemTouchHelper(Callback callback) {
		super(callback);
		mCallback = callback;
	}

	public Callback getCallback() {
		return mCallback;
	}

}
