/*
 * Base RecyclerView adapter that places an optional header view before, and an optional footer
 * view after, a list of items; subclasses supply those views and an ItemBinder for each item type.
 * When a header exists, positions shift by one, so adapter position p maps to items index p-1.
 * Item types from getItemType become small integer view types through a ViewTypePool, and the last
 * computed type is kept in a field so onCreateViewHolder can pass it to createBinder.
 */
package cn.zendarel.fd.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {

	protected List<T> items;

	private ViewTypePool typePool = new ViewTypePool();

	/**
	 * Last type computed by getItemViewType; RecyclerView asks for a position's view type before
	 * creating its holder, which is how createBinder receives the matching type.
	 */
	private Object itemType;

	private boolean recyclable = true;
	private View mHeaderView;
	private View footerView;

	/**
	 * Header and footer are created once here, so they stay fixed for the adapter's life; a
	 * subclass override runs before that subclass's own fields are initialized.
	 */
	protected HeaderFooterAdapter(List<T> items) {
		this.items = items;
		this.mHeaderView = createHeaderView();
		this.footerView = createFooterView();
	}
	// item的顶部view
	public View createHeaderView(){
		return null;
	}
	//item 的创建绑定器
	public abstract ItemBinder<T> createBinder(Object itemType);
	/**
	 * 刷新列表数据
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * 创建footerView，即非item布局的view
	 */
	public View createFooterView(){
		return null;
	}

	public Object getItemType(T item) {
		return -1;
	}

	@Override
	public int getItemCount() {
		try {
			if (footerView != null && mHeaderView != null) {
				// Example: 3 items with both header and footer give 5 rows, with the header at 0,
				// items at 1 to 3 and the footer at 4; a null list still shows the header and
				// footer.
				return items == null ? 2 : items.size() + 2;
			} else if (mHeaderView != null || footerView != null) {
				return items == null ? 1 : items.size() + 1;
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@Deprecated
	public int getItemViewType(int position) {
		try {
			if (position == 0 && mHeaderView != null) {
				// The -1000 and -2000 types are reserved for header and footer; pool indexes start
				// at 0, so they never clash.
				return -1000;
			} else if (position == getItemCount() - 1 && footerView != null) {
				return -2000;
			} else {
				int index = position;
				if (mHeaderView != null)
					index--;
				itemType = getItemType(items.get(index));
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
		// The default getItemType returns -1 for every item, so all items share pool index 0
		// unless a subclass overrides it.
		return typePool.indexOf(itemType);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		try {
			if (viewType == -1000) {
				if (mHeaderView != null) {
					ViewGroup.LayoutParams lp = parent.getLayoutParams();
					if (lp != null) {
						mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(lp.width, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
				if (mHeaderView != null)
					return new RecyclerView.ViewHolder(mHeaderView) {
					};
			} else if (viewType == -2000) {
				if (footerView != null) {
					ViewGroup.LayoutParams lp = parent.getLayoutParams();
					if (lp != null) {
						footerView.setLayoutParams(new RecyclerView.LayoutParams(lp.width, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
				if (footerView != null)
					return new RecyclerView.ViewHolder(footerView) {
					};
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
		// Any other view type gets a new binder and holder built for the type from the latest
		// getItemViewType call.
		ItemBinder<T> binder = createBinder(itemType);
		return new ItemViewHolder<T>(parent.getContext(), parent, binder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UEMAgent.addRecyclerViewClick(holder);
		try {
			// Header and footer rows have nothing to bind, so only item rows go on.
			if ((footerView == null || position != getItemCount()-1) && (mHeaderView == null || position != 0)) {
				// Example: with a header, position 1 binds items.get(0).
				if (mHeaderView != null && position>0)
					position--;
				holder.setIsRecyclable(recyclable);
				((ItemViewHolder) holder).attachView(holder.itemView);
				((ItemViewHolder) holder).getBinder().setPosition(position);
				((ItemViewHolder) holder).getBinder().bindItem(items.get(position), position);
				((ItemViewHolder) holder).bindData(items.get(position));
				((ItemViewHolder) holder).setPosition(position);
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}
}
