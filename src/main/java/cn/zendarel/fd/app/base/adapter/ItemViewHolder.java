/*
 * ViewHolder that owns one ItemBinder: it takes its item view from the binder and calls initView
 * and then setup once at creation. Later calls pass data, position and click wiring on to that
 * same binder.
 */
package cn.zendarel.fd.app.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

	protected ItemBinder<T> binder;

	public ItemViewHolder(Context context, ViewGroup parent, ItemBinder<T> binder) {
		super(binder.getRootView());
		itemView.setClickable(true);
		this.binder = binder;
		this.binder.initView(itemView);
		this.binder.setup();
	}

	public ItemBinder<T> getBinder() {
		return binder;
	}

	public void attachView(View rootView) {
		binder.attach(rootView);
	}

	public void bindData(T data) {
		binder.setData(data);
	}

	public void setPosition(int position){
		binder.setPosition(position);
	}
}
