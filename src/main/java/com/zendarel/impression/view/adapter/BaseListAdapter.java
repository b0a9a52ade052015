/*
 * Generic BaseAdapter base that holds a Context and a replaceable list, treating a null list as
 * empty; subclasses only supply getView.
 */
package com.zendarel.impression.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Adapter基类
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context mContext;

    public BaseListAdapter(Context context, List<T> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        int count = getCount();
        // Out-of-range positions return null rather than throwing; with 3 items, position 3 gives
        // null. Negative positions are not checked.
        if (count == 0 || position >= count) {
            return null;
        }
        return items.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; rows change once notifyDataSetChanged is next called.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }
}
