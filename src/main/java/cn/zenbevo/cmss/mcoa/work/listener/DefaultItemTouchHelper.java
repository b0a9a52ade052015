/*
 * Wraps an item-touch helper around a DefaultItemTouchHelpCallback built from the given listener,
 * and passes drag and swipe toggles on to that callback.
 */
package cn.zenbevo.cmss.mcoa.work.listener;

/**
 * 默认的简单 {@link ItemTouchHelper} 包装器
 */
public class DefaultItemTouchHelper extends YolandaItemTouchHelper {

	private DefaultItemTouchHelpCallback mItemTouchHelpCallback;

	public DefaultItemTouchHelper( DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener ) {
		super( new DefaultItemTouchHelpCallback( onItemTouchCallbackListener ) );
		// The cast holds because the constructor has just passed this exact callback type to
		// super.
		mItemTouchHelpCallback = (DefaultItemTouchHelpCallback) getCallback();
	}

	public void setDragEnable( boolean canDrag ) {
		mItemTouchHelpCallback.setDragEnable( canDrag );
	}

	public void setSwipeEnable( boolean canSwipe ) {
		mItemTouchHelpCallback.setSwipeEnable( canSwipe );
	}
}
