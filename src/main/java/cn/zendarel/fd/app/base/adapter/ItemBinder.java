/*
 * Base class for one row's view logic: a subclass builds the root view, binds each item to it and
 * decides whether the row reacts to clicks. attach installs click and long-click handlers only
 * when isSelectable is true and getListener returns a listener; those handlers then report the
 * current data and position, which the adapter refreshes on every bind.
 */
package cn.zendarel.fd.app.base.adapter;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

public abstract class ItemBinder<T> {

	protected T data;

	protected int mPosition;

	private void bindClick(View rootView) {
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UEMAgent.onClick(v);
				if (isSelectable() && listener != null) {
					listener.onItemClick(data, mPosition);
				}
			}
		});
	}

	private void bindLongClick(View rootView) {
		rootView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				UEMAgent.onLongClick(v);
				if (isSelectable() && listener != null) {
					// Returning the listener's result tells the view whether the long press was
					// consumed.
					return listener.onItemLongClick(data, mPosition);
				}
				return false;
			}
		});
	}

	public void setData(T data) {
		this.data = data;
	}

	public abstract View getRootView();

	public abstract void initView(View rootView);

	public abstract void bindItem(T item, int position);

	public abstract boolean isSelectable();

	/**
	 * Null unless attach found the row selectable and got a listener; the handlers check both
	 * again at click time.
	 */
	private ItemClickListener listener;

	public abstract void setup();

	public ItemClickListener getListener() {
		// The default returns no listener, so attach installs no click handlers unless a subclass
		// overrides this.
		return null;
	}

	public void attach(View rootView) {
		listener = getListener();
		if (isSelectable() && listener != null) {
			bindClick(rootView);
			bindLongClick(rootView);
		} else {
			listener = null;
		}
	}

	public void setPosition(int position){
		mPosition = position;
	}

	public interface ItemClickListener<T> {

		void onItemClick(T item, int position);

		boolean onItemLongClick(T item, int position);
	}
}
