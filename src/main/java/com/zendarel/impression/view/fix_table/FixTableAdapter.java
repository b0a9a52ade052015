/*
 * Supplies a fixed table with its content. For each row, the table asks it to create and bind a
 * cell pair: a fixed left view and a horizontally scrolling view. It also asks for one header for
 * the fixed corner and one title for the scrolling header strip. Row count, view type and id are
 * passed on to the table's RecyclerView adapter, and the first column width places the table's
 * gradient edge. The color, divider and sort-arrow helpers read shared app resources for
 * subclasses to use.
 */
package com.zendarel.impression.view.fix_table;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

/**
 * 固定列表的仿RecyclerView的adapter，必须实现几个接口：<br>
 * <ul>
 * <li> 	1、创建CellViews：数据内容包括，固定列，可平移列；<br>
 * </li>
 * <li> 	2、绑定到CellViews：将数据绑定到CellViews之中<br>
 * </li>
 * <li> 	3、创建并绑定表头的HeaderHolder和TitleHolder<br>
 * </li>
 * <li> 	4、获取item Count: 每行对应一个Item<br>
 * </li>
 * </ul>
 */
public abstract class FixTableAdapter<CellViews extends FixTableView.CellViews, HeaderHolder extends FixTableView.HeaderHolder, TitleHolder extends FixTableView.TitleHolder>{
	

	/**
	 * 创建保存固定列和可以平移的View的Holder
	 * @param parent
	 * @param viewType
	 * @return
	 */
	public abstract CellViews createCellViews(ViewGroup parent, final int viewType);

	/**
	 * 绑定保存固定列和可以平移的View的Holder
	 * @param holder
	 * @param position
	 */
	public abstract void bindCellViews(CellViews holder, int position);


	/**
	 * Every row has type 0 unless a subclass overrides this. The value is passed to
	 * createCellViews as viewType.
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Returns -1, the RecyclerView value for no id, unless a subclass overrides it.
	 */
	public long getItemId(int position) {
		return -1;
	}

	/**
	 * 获取行Count
	 * @return row count
	 */
	public abstract int getItemCount();
	
	public abstract HeaderHolder createHeaderHolder(ViewGroup parent);
	public abstract void bindHeaderHolder(HeaderHolder holder);
	
	public abstract TitleHolder createTitleHolder(ViewGroup parent);
	public abstract void bindTitleHolder(TitleHolder holder);
	
	/**
	 * Used as the gradient view's left margin in pixels, so it should match the fixed column's
	 * width.
	 */
	public abstract int getFirstColumnWidth();
	
	/**
	 * These resources come from the application obtained through ApplicationService, not from the
	 * table's own context.
	 */
	protected int getTextProminentColor() {
		return ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_prominent);
	}
	
	protected int getTextFontColor() {
		return ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_font_99);
	}
	
	protected Drawable getDividerDrawable() {
		return ApplicationService.getService().getApplication().getResources().getDrawable(R.drawable.sol_shape_divider_horizontal);
	}
	
	protected int getSortDownArrowRes() {
		return R.mipmap.sol_sort_small_arraw_down;
	}
	protected int getSortUpArrowRes() {
		return R.mipmap.sol_sort_small_arraw_up;
	}
	
	protected int getSortDefaultArrowRes() {
		return R.mipmap.sol_sort_small_arraw_down_default;
	}
	
	
}
