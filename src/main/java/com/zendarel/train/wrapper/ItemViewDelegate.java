package com.zendarel.train.wrapper;

/**
 * One item type of a {@link MultiItemTypeAdapter}: its layout, which items it takes and how it binds them.
 * Delegates name the layout method in one of two forms; each falls back on the other.
 */
public interface ItemViewDelegate<T> {

    default int getItemViewLayoutId() {
        return getItemLayoutId();
    }

    default int getItemLayoutId() {
        return getItemViewLayoutId();
    }

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T t, int position);
}
