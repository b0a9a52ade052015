/*
 * Adapts a list of IndexableItem entries to a RecyclerView, where each item's type decides how its
 * row is built, bound and clicked. Two reserved types, Integer.MAX_VALUE - 1 for headers and
 * Integer.MAX_VALUE for sections, are created and bound by the delegate adapter. Every other type
 * is looked up first in itemTypeBinders and then in extraItemBinders. The items list is shared by
 * counting, type lookup, binding and the click handlers, which read it by the holder's position at
 * the moment of the click. setDelegate must be called before any holder is created, bound or
 * recycled.
 */
package cn.zendarel.worldcup.view.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class IndexableAdapter<T extends ItemData> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private IndexableBaseAdapter<T> delegate;
    /**
     * Positions passed in by RecyclerView index straight into this list, so its order and size are
     * what the view shows.
     */
    private ArrayList<IndexableItem<T>> items = new ArrayList<>();
    private ArrayList<IndexableItem<T>> pendingItems = new ArrayList<>();
    private ArrayList<IndexableItem<T>> filteredItems = new ArrayList<>();

    private IndexableBaseAdapter.SectionClickListener<T> sectionClickListener;
    private IndexableBaseAdapter.HeaderClickListener headerClickListener;

    /**
     * Binders keyed by view type; in every lookup below, a type present here wins over the same
     * key in extraItemBinders.
     */
    private SparseArray<ItemBinder> itemTypeBinders = new SparseArray<>();
    private SparseArray<ItemBinder> extraItemBinders = new SparseArray<>();

    private IndexableBaseAdapter.SectionLongClickListener<T> sectionLongClickListener;

    private IndexableBaseAdapter.HeaderLongClickListener headerLongClickListener;


    void setDelegate(IndexableBaseAdapter<T> delegate) {
        this.delegate = delegate;
    }

    ArrayList<IndexableItem<T>> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int pos) {
        // The stored item type is returned unchanged, so the reserved header and section values
        // reach onCreateViewHolder and onBindViewHolder as they are.
        return items.get(pos).getItemType();
    }

    // Integer.MAX_VALUE - 1 是header类型，Integer.MAX_VALUE 是section类型，其它类型由binder处理
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == Integer.MAX_VALUE - 1) {
            holder = delegate.onCreateHeaderViewHolder(parent);
        } else if (viewType == Integer.MAX_VALUE) {
            holder = delegate.onCreateSectionViewHolder(parent);
        } else {
            // indexOfKey is checked rather than the result of get, so a type registered here is
            // used even if extraItemBinders holds the same key.
            ItemBinder binder = (itemTypeBinders.indexOfKey(viewType) >= 0) ? itemTypeBinders.get(viewType) : extraItemBinders.get(viewType);
            holder = binder.onCreateViewHolder(parent);
        }
        // The listener keeps the viewType from creation but reads the position at click time,
        // because a holder's position can shift after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.zendarel.uem.amberio.UEMAgent.onClick(v);
                int position = holder.getAdapterPosition();

                // -1 is RecyclerView's NO_POSITION, reported when the holder is not tied to an
                // adapter position; the click is then ignored.
                if (position != -1) {
                    IndexableItem<T> item = items.get(position);
                    if (viewType == Integer.MAX_VALUE - 1) {
                        if (headerClickListener != null) {
                            headerClickListener.onHeaderClick(v, position, item.getHeaderId());
                        }
                    } else if (viewType == Integer.MAX_VALUE) {
                        if (sectionClickListener != null) {
                            sectionClickListener.onSectionClick(v, item.getSectionId(), position, item.getData());
                        }
                    } else {
                        ItemBinder binder = (itemTypeBinders.indexOfKey(viewType) >= 0) ? itemTypeBinders.get(viewType) : extraItemBinders.get(viewType);
                        if (binder != null) {
                            ItemBinder.ItemClickListener clickListener = binder.getItemClickListener();
                            if (clickListener != null) {
                                clickListener.onItemClick(v, position, item.getData());
                            }
                        }
                    }
                }
            }
        });
        // Binder rows return false when no listener handles the long press, so the press is not
        // consumed; header and section rows get a handler that returns true in those cases.
        if (viewType != Integer.MAX_VALUE - 1 && viewType != Integer.MAX_VALUE) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    com.zendarel.uem.amberio.UEMAgent.onLongClick(v);
                    int position = holder.getAdapterPosition();
                    if (position == -1) {
                        return false;
                    }
                    IndexableItem<T> item = items.get(position);
                    ItemBinder binder = (itemTypeBinders.indexOfKey(viewType) >= 0)
                            ? itemTypeBinders.get(viewType) : extraItemBinders.get(viewType);
                    if (binder != null) {
                        ItemBinder.ItemLongClickListener longClickListener = binder.getItemLongClickListener();
                        if (longClickListener != null) {
                            return longClickListener.onItemLongClick(v, position, item.getData());
                        }
                    }
                    return false;
                }
            });
        } else {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    com.zendarel.uem.amberio.UEMAgent.onLongClick(v);
                    int position = holder.getAdapterPosition();
                    // Unlike binder rows, header and section rows report a long press as consumed
                    // even without a position or a listener.
                    if (position == -1) {
                        return true;
                    }
                    IndexableItem<T> item = items.get(position);
                    if (viewType == Integer.MAX_VALUE - 1) {
                        if (headerLongClickListener != null) {
                            return headerLongClickListener.onHeaderLongClick(v, position, item.getHeaderId());
                        }
                    } else if (viewType == Integer.MAX_VALUE) {
                        if (sectionLongClickListener != null) {
                            return sectionLongClickListener.onSectionLongClick(v, item.getSectionId(), position, item.getData());
                        }
                    }
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        com.zendarel.uem.amberio.UEMAgent.addRecyclerViewClick(holder);
        // Marking the holder non-recyclable keeps RecyclerView from putting it in the recycled
        // pool for reuse at another position.
        holder.setIsRecyclable(false);
        IndexableItem<T> item = items.get(pos);
        int viewType = getItemViewType(pos);
        if (viewType == Integer.MAX_VALUE - 1) {
            // 4 is View.INVISIBLE; a header hidden this way is made visible again before it is
            // bound.
            if (4 == holder.itemView.getVisibility()) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            delegate.onBindHeaderViewHolder(holder, item.getHeaderId());
        } else if (viewType == Integer.MAX_VALUE) {
            // Section rows receive the item's data, while header rows receive only its header id.
            delegate.onBindSectionViewHolder(holder, item.getData());
        } else {
            ItemBinder binder = (itemTypeBinders.indexOfKey(viewType) >= 0) ? itemTypeBinders.get(viewType) : extraItemBinders.get(viewType);
            binder.onBindViewHolder(holder, item.getData());
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The delegate is told of each recycled holder after the base adapter's own handling.
        delegate.onViewRecycled(holder);
    }

}
