/*
 * Receives row clicks from the fixed table. If the background hook returns anything other than -1,
 * the whole row container also becomes clickable.
 */
package com.zendarel.impression.view.fix_table;

/**
 * item点击事件
 */

public abstract class FixItemClickListener {
	public abstract void onFixItemClicked(int position);

	/**
	 * 点击背景
	 * @return 默认为-1，即无背景
	 */
	public int itemBackGroundResource(){
		return -1;
	}
}
