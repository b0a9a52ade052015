/*
 * Gives each distinct object a stable small integer, in order of first appearance, for use as a
 * RecyclerView view type.
 */
package cn.zendarel.fd.app.base.adapter;

import android.util.SparseArray;

public class ViewTypePool {

	private SparseArray<Object> items = new SparseArray<Object>();

	/**
	 * 获取指定Object的索引位置，如果Object未加入到SparseArray，会自动加入
	 */
	public int indexOf(Object object) {
		int index = items.indexOfValue(object);
		if (index == -1) {
			index = items.size();
			items.put(index, object);
		}
		return index;
	}
}
