package com.easemob.easeui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list adapter over its own copy of the items it is made with (GroupDetailMembersAdapter refills it from its callers' list); subclasses make the rows. */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected ArrayList<T> mList;

    public BasicAdapter(Context context, ArrayList<T> list) {
        mContext = context;
        mList = new ArrayList<>(list);
    }

    /** Shows the given items in place of the old ones. */
    public void refresh(ArrayList<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /** Takes the items without redrawing. */
    public void setmList(ArrayList<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /** The item at the position, null outside the list (a row asks for the one before the first). */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
