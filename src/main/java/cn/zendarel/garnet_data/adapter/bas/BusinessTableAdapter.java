/*
 * Binds a list of BasAppData rows into a fixed-column table. The fixed left column shows app
 * names, and the scrolling part shows day average, monthly active and rate. A shared SortControl
 * starts at column 1 descending. It decides the order applied when data is set and which column is
 * highlighted in the header and in every row. Clicking a header column updates that SortControl,
 * passes a copy of the rows to the optional Sorter and redraws the header arrows. The rows held
 * here are reordered only through updateData.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.business.bas.Sorter;
import cn.zendarel.garnet_data.comparator.BasAppDataComparator;
import cn.zendarel.garnet_data.comparator.DataFormatter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusinessTableAdapter extends FixTableAdapter{

	private List<BasAppData> mDataList;
	/**
	 * Indexes 1, 2 and 3 stand for day average, monthly active and rate, both for the comparator
	 * and for highlighting. Field initializers run before the constructor body, so the first
	 * updateData already sorts by this state.
	 */
	private SortControl sortControl = new SortControl(1, SortControl.SORT_DESC);
	/**
	 * Optional; while it is null, header clicks only change the sort state and the arrows.
	 */
	private Sorter sorter;
	
	@Override
	public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
		return createScrollTitleHolder(parent);
	}

	@Override
	public void bindCellViews(FixTableView.CellViews cellVidws, int position) {
		// The cast holds because createCellViews always returns an ItemHolder, and the two header
		// casts below hold in the same way for their create methods.
		bindItem((ItemHolder) cellVidws, position);
	}

	@Override
	public void bindHeaderHolder(FixTableView.HeaderHolder headerHolder) {
		bindFixTitle((FixTitleHolder) headerHolder);
	}

	@Override
	public void bindTitleHolder(FixTableView.TitleHolder titleHolder) {
		bindScrollTitle((ScrollTitleHolder) titleHolder);
	}
	
	public BusinessTableAdapter(List<BasAppData> dataList) {
		updateData(dataList);
	}
	
	public void updateData(List<BasAppData> dataList) {
		// Collections.sort reorders the caller's list in place and that same list object is kept.
		// The caller therefore sees the new order, and later edits to the list show up here. A
		// null list throws from the sort.
		mDataList = sortData(dataList, sortControl.sortIndex, sortControl.sortType);
	}
	
	public void setSorter(Sorter sorter) {
		this.sorter = sorter;
	}
	
	public List<BasAppData> getDataList(){
		return mDataList;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public FixTitleHolder createHeaderHolder(ViewGroup parent) {
		// Inflated with a null parent, so the layout_ attributes of the layout's root view are not
		// applied.
		return new FixTitleHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sol_adapter_item_month_bus_fix_title, null));
	}
	
	public ScrollTitleHolder createScrollTitleHolder(ViewGroup parent){
		return new ScrollTitleHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sol_adapter_item_month_bus_scoll_title, null));
	}

	@Override
	public ItemHolder createCellViews(ViewGroup parent, int viewType) {
		// Each row is a pair of views: the left one goes in the fixed column and the right one
		// scrolls with the three value columns.
		return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.sol_adapter_item_month_bus_fix_left, null),
				LayoutInflater.from(parent.getContext()).inflate(
						R.layout.sol_adapter_item_month_bus_scroll_data, null));

	}
	
	public void bindFixTitle(FixTitleHolder holder){
		holder.titleText.setText(R.string.sol_product_name);
	}
	
	public void bindScrollTitle(ScrollTitleHolder holder){
		holder.dayAvgView.setText(R.string.sol_average_day);
		holder.monthActiveView.setText(R.string.sol_active_month);
		holder.dayMonthRateView.setText(R.string.sol_active_rate);
	}
	
	public void bindItem(ItemHolder holder, int position){
		// position indexes mDataList directly, so it must be below getItemCount().
		BasAppData bean = mDataList.get(position);
		holder.appNameView.setText(bean.getAppName());
		holder.dayAvgView.setText(DataFormatter.dataDeal(bean.getDayAverage()));
		holder.monthActiveView.setText(DataFormatter.dataDeal(bean.getMouthActive()));
		// The two counts go through dataDeal, and the rate is shown with two decimals from
		// remain2dec plus a percent sign.
		holder.dayMonthRateView.setText(DataFormatter.remain2dec(bean.getRate()) + "%");
		
		// All value cells are reset to the normal color first, so a holder bound earlier keeps no
		// highlight from a previous sort column.
		holder.appNameView.setTextColor(getTextProminentColor());
		holder.dayAvgView.setTextColor(getTextFontColor());
		holder.dayMonthRateView.setTextColor(getTextFontColor());
		holder.monthActiveView.setTextColor(getTextFontColor());
		
		// highlight the column the table is currently sorted by
		if (sortControl.sortIndex == 1) {
			holder.dayAvgView.setTextColor(getTextProminentColor());
		} else if(sortControl.sortIndex == 2){
			holder.monthActiveView.setTextColor(getTextProminentColor());
		}else if(sortControl.sortIndex == 3){
			holder.dayMonthRateView.setTextColor(getTextProminentColor());
		}
	}
	
	@Override
	public int getFirstColumnWidth() {
		// The width comes from a dimension resource read through the application-wide service, not
		// from the parent view.
		return ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_fix_table_left_month_business);
	}
	
	class FixTitleHolder extends FixTableView.HeaderHolder{
		
		protected TextView titleText;

		public FixTitleHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.sol_fix_left_month_business_tv);
		}
	}

	class ScrollTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener{
		protected TextView dayAvgView;
		protected TextView monthActiveView;
		protected TextView dayMonthRateView;
		
		public ScrollTitleHolder(View itemView) {
			super(itemView);
			
			dayAvgView = (TextView) itemView.findViewById(R.id.sol_tv_title_day_avg);
			monthActiveView = (TextView) itemView.findViewById(R.id.sol_tv_title_month_active);
			dayMonthRateView = (TextView) itemView.findViewById(R.id.sol_tv_title_day_month_rate);
			
			dayAvgView.setOnClickListener(this);
			monthActiveView.setOnClickListener(this);
			dayMonthRateView.setOnClickListener(this);
			
			// Draws the arrows and colors for the current SortControl as soon as the header is
			// created.
			update();		
		}

		@Override
		public void onClick(View v) {
			// Reports the click to UEMAgent before any sort handling.
			UEMAgent.onClick(v);

			// clicking the current sort column flips the direction, another column starts with direction 1
			final int id = v.getId();
			if (id == R.id.sol_tv_title_day_avg) {
				if (sortControl.sortIndex == 1) {
					// Example: with column 1 at SORT_DESC, another click on day average stores
					// -SORT_DESC, and a click on monthly active then sets column 2 back to
					// SORT_DESC.
					sortControl.sortType = sortControl.sortType * -1;
				} else {
					sortControl.sortType = SortControl.SORT_DESC;
				}
				sortControl.sortIndex = 1;
			} else if (id == R.id.sol_tv_title_month_active) {
				if (sortControl.sortIndex == 2) {
					sortControl.sortType = sortControl.sortType * -1;
				} else {
					sortControl.sortType = SortControl.SORT_DESC;
				}
				sortControl.sortIndex = 2;
			} else if (id == R.id.sol_tv_title_day_month_rate) {
				if (sortControl.sortIndex == 3) {
					sortControl.sortType = sortControl.sortType * -1;
				} else {
					sortControl.sortType = SortControl.SORT_DESC;
				}
				sortControl.sortIndex = 3;
			}
			// The Sorter gets a copy of mDataList, so the list bound here keeps its order. A click
			// on any other view leaves sortControl unchanged but still reaches the sorter.
			List<BasAppData> sortData = new ArrayList<BasAppData>();
			sortData.addAll(mDataList);
			if(sorter != null){
				sorter.sort(sortData);
			}
			update();
		}
		
		/**
		 * Resets all three headers to the normal color. The sorted column then gets a down arrow
		 * for SORT_DESC or an up arrow otherwise, plus the prominent color, and the other two get
		 * the default arrow. A sortIndex outside 1 to 3 leaves the arrows as they were.
		 */
		private void update(){
			dayAvgView.setTextColor(getTextFontColor());
			monthActiveView.setTextColor(getTextFontColor());
			dayMonthRateView.setTextColor(getTextFontColor());
			if (sortControl.sortIndex == 1) {
				if (sortControl.sortType == SortControl.SORT_DESC) {
					dayAvgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							getSortDownArrowRes(), 0);
				} else {
					dayAvgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							getSortUpArrowRes(), 0);
				}
				monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				dayAvgView.setTextColor(getTextProminentColor());
			} else if (sortControl.sortIndex == 2) {
				if (sortControl.sortType == SortControl.SORT_DESC) {
					monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, getSortDownArrowRes(), 0);
				} else {
					monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, getSortUpArrowRes(), 0);
				}
				dayAvgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				monthActiveView.setTextColor(getTextProminentColor());
			} else if (sortControl.sortIndex == 3) {
				if (sortControl.sortType == SortControl.SORT_DESC) {
					dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, getSortDownArrowRes(), 0);
				} else {
					dayMonthRateView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, getSortUpArrowRes(), 0);
				}
				dayAvgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				dayMonthRateView.setTextColor(getTextProminentColor());
			}
		}
	}

	class ItemHolder extends FixTableView.CellViews{
		protected TextView appNameView;
		protected TextView dayAvgView;
		protected TextView monthActiveView;
		protected TextView dayMonthRateView;

		/**
		 * The name view is looked up in the left view and the three values in the right view,
		 * matching the two layouts inflated in createCellViews.
		 */
		public ItemHolder(View leftCellVidws, View rightCellVidws) {
			super(leftCellVidws, rightCellVidws);
			
			appNameView = (TextView) leftCellVidws.findViewById(R.id.sol_fix_left_top_month_business_tv);
			dayAvgView = (TextView) rightCellVidws.findViewById(R.id.sol_tv_day_avg);
			monthActiveView = (TextView) rightCellVidws.findViewById(R.id.sol_tv_month_active);
			dayMonthRateView = (TextView) rightCellVidws.findViewById(R.id.sol_tv_day_month_rate);
		}
	}
	
	private List<BasAppData> sortData(List<BasAppData> dataList, int sortIndex, int sortType) {
		// The comparator takes the column index and direction from SortControl; the list is sorted
		// in place and returned as the same object.
		Collections.sort(dataList, new BasAppDataComparator(sortIndex, sortType));
		return dataList;
	}
}
