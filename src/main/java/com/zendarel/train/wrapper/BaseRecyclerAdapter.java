package com.zendarel.train.wrapper;

import android.content.Context;

import java.util.List;

/** A {@link MultiItemTypeAdapter} of one item type: one layout, bound by convert (written as bindData by some callers). */
public abstract class BaseRecyclerAdapter<T> extends MultiItemTypeAdapter<T> {

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {
                BaseRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected void convert(CommonViewHolder holder, T t, int position) {
        bindData(holder, t, position);
    }

    protected void bindData(CommonViewHolder holder, T t, int position) {
    }
}
