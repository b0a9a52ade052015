/*
 * Adapts a list of items to a RecyclerView, with an optional header view before the data and an
 * optional footer view after it. Subclasses supply these views through initHeaderView and
 * initFooterView, and supply item renderers through getItemView. An adapter position is the data
 * index plus one when a header exists, and every mutator applies that shift when it notifies.
 * getItemViewType turns each item's type object into a small int through ItemTypeIndexer and keeps
 * the object in mItemType, which onCreateViewHolder reads to pick a renderer.
 */
package com.zendarel.frame.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.frame.view.recyclerview.item.ItemTypeIndexer;
import com.zendarel.frame.view.recyclerview.item.ItemViewHolder;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * <p>
 * <
 * code>
 * HeaderFooterAdapter
 * </code>
 * </p>
 *
 * @Description recycler adapter 添加头部和底部
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {
    /**
     * Negative, so these never collide with indexer results, which start at 0.
     */
    private static final int HEADER_TYPE = -1000;
    private static final int FOOTER_TYPE = -2000;
    // 列表数据
    protected List<T> mDataList;
    // 头部
    private View mHeaderView;
    // 尾部
    private View mFooterView;
    // 获得数据类型
    private ItemTypeIndexer mUtil = new ItemTypeIndexer();
    /**
     * Type object of the item last passed through getItemViewType; onCreateViewHolder reads this
     * instead of its viewType argument, so the renderer matches the most recent type lookup.
     */
    private Object mItemType;
    /**
     * Applied to data item holders on each bind; header and footer holders are not changed.
     */
    private boolean mIsRecyclable = true;

    /**
     * initHeaderView and initFooterView run here, before a subclass constructor body, so overrides
     * cannot rely on the subclass's own fields.
     */
    protected HeaderFooterAdapter(List<T> dataList) {
        this.mDataList = dataList;
        mHeaderView = initHeaderView();
        mFooterView = initFooterView();
    }

    @Override
    public int getItemCount() {
        // Adds one slot for each header or footer present, and counts a null list as empty.
        // Example: a header, a footer and 5 items give 7.
        if (mHeaderView == null && mFooterView == null) {
            return mDataList == null ? 0 : mDataList.size();
        } else if (mFooterView == null || mHeaderView == null) {
            if (mDataList == null) {
                return 1;
            }
            return mDataList.size() + 1;
        } else {
            return mDataList == null ? 2 : mDataList.size() + 2;
        }
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void updateData(List<T> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    public void add(int index, T data) {
        this.mDataList.add(index, data);
        // The adapter position is the data index plus one when a header sits above the data.
        this.notifyItemInserted(mHeaderView == null ? index : index + 1);

    }

    public void add(int index, List<T> data) {
        this.mDataList.addAll(index, data);
        this.notifyItemRangeInserted(mHeaderView == null ? index : index + 1, data.size());
    }

    public void replaceAll(List<T> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // Indexes at or beyond the list size are ignored.
        if (index < mDataList.size()) {
            mDataList.remove(index);
            this.notifyItemRemoved(mHeaderView == null ? index : index + 1);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Deprecated
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHeaderView != null) {
            return HEADER_TYPE;
        }
        // With both views and no data, position 0 is the header and position 1 is the footer.
        if (position == getItemCount() - 1 && mFooterView != null) {
            return FOOTER_TYPE;
        }
        int temPosition = mHeaderView == null ? position : position - 1;
        mItemType = getItemViewType(mDataList.get(temPosition));

        return mUtil.getTypeIndex(mItemType);
    }

    public Object getItemViewType(T data) {
        // Default type shared by every item, so all data rows use one view type unless this is
        // overridden.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == HEADER_TYPE) {
            if (mHeaderView != null) {
                // The header takes the RecyclerView's own layout width with wrap-content height;
                // each header holder wraps the same view object.
                ViewGroup.LayoutParams lay = parent.getLayoutParams();
                if (lay != null) {
                    mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(lay.width, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            viewHolder = new RecyclerView.ViewHolder(mHeaderView) {
            };
        } else if (viewType == FOOTER_TYPE) {
            if (mFooterView != null) {
                ViewGroup.LayoutParams lay = parent.getLayoutParams();
                if (lay != null) {
                    mFooterView.setLayoutParams(new RecyclerView.LayoutParams(lay.width, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            viewHolder = new RecyclerView.ViewHolder(mFooterView) {
            };
        } else {
            // Inflates the layout of the renderer chosen for mItemType and lets it bind its child
            // views.
            viewHolder = new ItemViewHolder<>(parent.getContext(), parent, getItemView(mItemType));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        UEMAgent.addRecyclerViewClick(holder);

        if (mFooterView != null && position == getItemCount() - 1) {
            //footer
        } else if (mHeaderView != null && position == 0) {

        } else {
            // Shifts back by one under a header to get the index into mDataList.
            if (mHeaderView != null && position > 0) {
                position--;
            }
            holder.setIsRecyclable(mIsRecyclable);
            ((ItemViewHolder) holder).getRenderer().bindData(mDataList.get(position), position);
        }
    }

    /**
     * 获取Item渲染器控件
     */
    public abstract ItemRenderer<T> getItemView(Object type);

    /**
     * 初始化头部Item
     */
    public View initHeaderView() {
        return null;
    }

    /**
     * 初始化Footer
     */
    public View initFooterView() {
        return null;
    }

    public void setIsRecyclable(boolean isRecyclable) {
        mIsRecyclable = isRecyclable;
    }
}
