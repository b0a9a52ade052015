/*
 * Binds a two-part table of platform figures and keeps its rows ordered by a shared
 * Bas2SortControl. updateData sorts the supplied list in place with PlatformAllDataComparator,
 * using the control's sortIndex and sortType plus metricType; the constructor runs it, so the list
 * is ordered before any row is bound. The scrolling header maps its six titles to sort indexes 0
 * to 5, writes the clicked index into the control, notifies SortChangeListener and redraws its
 * arrows. It does not resort mDataList, so a new order appears only after updateData runs again.
 * metricType sets the first scrolling column's title and the bean value that column shows.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.PlatformAllDataBean;
import cn.zendarel.garnet_data.comparator.PlatformAllDataComparator;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Collections;
import java.util.List;

/**
 * 支持中台所有平台数据排序
 *
 */

public class BasSortTableAdapter extends FixTableAdapter {
	private final Context mContext;
	/**
	 * The same list object passed to updateData, reordered in place.
	 */
	private List<PlatformAllDataBean> mDataList;
	/**
	 * Shared with the caller and read by updateData, bindDataRow and the header. updateData and
	 * bindDataRow dereference it without a null check, so it must be non-null when the adapter is
	 * built.
	 */
	private Bas2SortControl sortControl;// 排序器状态
	/**
	 * Set by the constructor and by each updateData call; 37, 40 and 51 are the only values with
	 * branches in bindScrollTitle and bindDataRow.
	 */
	private int metricType;// 指标类型
	private SortChangeListener sortListener;

	@Override
	public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
		return createScrollTitleHolder(parent);
	}

	@Override
	public void bindCellViews(FixTableView.CellViews holder, int position) {
		bindDataRow((DataRowHolder) holder, position);
	}

	@Override
	public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
		bindFixTitle((FixTitleHolder) holder);
	}

	@Override
	public void bindTitleHolder(FixTableView.TitleHolder holder) {
		bindScrollTitle((ScrollTitleHolder) holder);
	}

	public void setSortListener(SortChangeListener listener) {
		this.sortListener = listener;
	}

	/**
	 * Stores sortControl before calling updateData, which needs it to sort. The list must be
	 * non-null as well, since Collections.sort throws on a null list.
	 */
	public BasSortTableAdapter(Context mContext,
			List<PlatformAllDataBean> mDataList, Bas2SortControl sortControl,
			int metricType) {
		this.mContext = mContext;
		this.sortControl = sortControl;
		this.metricType = metricType;
		updateData(mDataList, metricType);
	}

	/**
	 * 更新数据,根据排序信息排序输出
	 */
	public void updateData(List<PlatformAllDataBean> list, int metricType) {
		this.metricType = metricType;
		this.mDataList = sortData(list, sortControl.sortIndex,
				sortControl.sortType, metricType);
	}

	/**
	 * 数据排序
	 */
	private List<PlatformAllDataBean> sortData(
			List<PlatformAllDataBean> dataList, int index, int sortType,
			int metricType) {
		// Collections.sort is stable, so rows the comparator treats as equal keep their relative
		// order from the incoming list.
		Collections.sort(dataList, new PlatformAllDataComparator(index,
				sortType, metricType));
		return dataList;
	}

	@Override
	public int getItemCount() {
		// A null list is reported as zero rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public FixTitleHolder createHeaderHolder(ViewGroup parent) {
		return new FixTitleHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sol_adapter_item_emphasis_client_fix_title,
						null));
	}

	public ScrollTitleHolder createScrollTitleHolder(ViewGroup parent) {
		return new ScrollTitleHolder(LayoutInflater.from(parent.getContext())
				.inflate(
						R.layout.sol_adapter_item_emphasis_client_scoll_title,
						null));
	}

	@Override
	public DataRowHolder createCellViews(ViewGroup parent, int viewType) {
		// The first view is the fixed name cell and the second holds the six scrolling cells;
		// DataRowHolder takes them in that order.
		return new DataRowHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sol_adapter_item_emphasis_client_fix_left,
						null), LayoutInflater.from(parent.getContext()).inflate(
				R.layout.sol_adapter_item_emphasis_client_scroll_data, null));
	}

	public void bindFixTitle(FixTitleHolder holder) {
		// The fixed column title is the same for every metricType.
		holder.monthBusinessView.setText(R.string.sol_bas2_platform_all_pro);
	}

	public void bindScrollTitle(ScrollTitleHolder holder) {

		// Only 37, 40 and 51 set the first column's title; any other metricType leaves whatever
		// text the layout or an earlier bind gave it. The other five titles are the same for every
		// metricType.
		switch (metricType) {
		case 37:
			holder.monthActiveView.setText(R.string.sol_bas2_day_active_user);
			break;
		case 40:
			holder.monthActiveView
					.setText(R.string.sol_bas2_platform_legend_month_act_user_list);
			break;
		case 51:
			holder.monthActiveView
					.setText(R.string.sol_bas2_platform_msg_revenue);
			break;
		}
		holder.monthToMonthView.setText(R.string.sol_bas2_month_to_month);
		holder.yearOnYearView.setText(R.string.sol_bas2_year_on_year);
		holder.completionView.setText(R.string.sol_bas2_total_year_compare);

		holder.lastMonthView.setText(R.string.sol_bas2_date_month_to_month);
		holder.lastYearView.setText(R.string.sol_bas2_date_year_on_year);
	}

	public void bindDataRow(DataRowHolder holder, int position) {
		PlatformAllDataBean bean = mDataList.get(position);
		holder.leftBusinessView.setText(bean.getName());
		// 37 and 40 both show getUserLive cast to float, and 51 shows getInformationFee; any other
		// metricType leaves this cell's text unchanged. The last-month and last-year cells below
		// show user-live values whatever metricType is.
		switch (metricType) {
		case 37:
		case 40:
			holder.monthActiveDataView.setText(MiguDataUtil
					.dataDealWan((float) bean.getUserLive()));
			break;
		case 51:
			holder.monthActiveDataView.setText(MiguDataUtil
					.dataDealWan(bean.getInformationFee()));
			break;
		}
		holder.monthToMonthDataView.setText(MiguDataUtil.toPercent((float) bean
				.getCircleRatio()));
		holder.yearOnYearDataView.setText(MiguDataUtil.toPercent((float) bean
				.getSameRatio()));
		holder.completionDataView.setText(MiguDataUtil
				.toPercent((float) bean.getAggSameRatio()));

		holder.lastMonthDataView.setText(MiguDataUtil.dataDealWan((float) bean
				.getPreMonthUserLive()));
		holder.lastYearDataView.setText(MiguDataUtil
				.dataDealWan((float) bean.getLastYearMonthUserLive()));

		// 还原颜色
		holder.monthActiveDataView.setTextColor(getTextFontColor());
		holder.monthToMonthDataView.setTextColor(getTextFontColor());
		holder.yearOnYearDataView.setTextColor(getTextFontColor());
		holder.completionDataView.setTextColor(getTextFontColor());
		holder.lastMonthDataView.setTextColor(getTextFontColor());
		holder.lastYearDataView.setTextColor(getTextFontColor());

		// 按照排序改变颜色
		switch (sortControl.sortIndex) {
		case 0:
			holder.monthActiveDataView.setTextColor(getTextProminentColor());
			break;

		case 1:
			holder.monthToMonthDataView.setTextColor(getTextProminentColor());
			break;
		case 2:
			holder.yearOnYearDataView.setTextColor(getTextProminentColor());
			break;
		case 3:
			holder.completionDataView.setTextColor(getTextProminentColor());
			break;
		case 4:
			holder.lastMonthDataView.setTextColor(getTextProminentColor());
			break;
		case 5:
			holder.lastYearDataView.setTextColor(getTextProminentColor());
			break;
		default:
			holder.monthActiveDataView.setTextColor(getTextFontColor());
			break;
		}
	}

	@Override
	public int getFirstColumnWidth() {
		// Reads the width from the application's resources, obtained through ApplicationService;
		// getDimensionPixelOffset truncates the dimension to whole pixels.
		return ApplicationService.getService().getApplication().getResources()
				.getDimensionPixelOffset(R.dimen.sol_bas2_emphasis_client_left);
	}

	class FixTitleHolder extends FixTableView.HeaderHolder {
		protected TextView monthBusinessView;

		public FixTitleHolder(View itemView) {
			super(itemView);
			monthBusinessView = (TextView) itemView
					.findViewById(R.id.sol_fix_left_month_business_tv);
		}
	}

	/**
	 * Six titles in the same order as the value cells in DataRowHolder; a click on one sets the
	 * matching sort index.
	 */
	class ScrollTitleHolder extends FixTableView.TitleHolder implements
			View.OnClickListener {
		protected TextView monthActiveView, monthToMonthView, yearOnYearView,
				completionView, lastMonthView, lastYearView;

		public ScrollTitleHolder(View itemView) {
			super(itemView);
			monthActiveView = (TextView) itemView
					.findViewById(R.id.sol_tv_title_month_active_num);
			monthToMonthView = (TextView) itemView
					.findViewById(R.id.sol_tv_title_monthtomonth);
			yearOnYearView = (TextView) itemView
					.findViewById(R.id.sol_tv_title_yearonyear);
			completionView = (TextView) itemView
					.findViewById(R.id.sol_tv_title_completion);
			lastMonthView = (TextView) itemView
					.findViewById(R.id.sol_tv_title_lastmonth);
			lastYearView = (TextView) itemView
					.findViewById(R.id.sol_tv_title_lastyear);

			monthActiveView.setOnClickListener(this);
			monthToMonthView.setOnClickListener(this);
			yearOnYearView.setOnClickListener(this);

			completionView.setOnClickListener(this);
			lastMonthView.setOnClickListener(this);
			lastYearView.setOnClickListener(this);

			// Draws the initial arrows and colors from the sort state at creation. bindScrollTitle
			// only sets texts, so these are redrawn only here and on clicks.
			update();
		}

		@Override
		public void onClick(View v) {
			UEMAgent.onClick(v);
			if (sortControl != null) {
				// The view id picks the new index from 0 to 5; a click on any other view keeps the
				// index but still notifies and redraws.
				int vId = v.getId();
				if (vId == R.id.sol_tv_title_month_active_num) {
					sortControl.setSortIndex(0);
				} else if (vId == R.id.sol_tv_title_monthtomonth) {
					sortControl.setSortIndex(1);
				} else if (vId == R.id.sol_tv_title_yearonyear) {
					sortControl.setSortIndex(2);
				} else if (vId == R.id.sol_tv_title_completion) {
					sortControl.setSortIndex(3);
				} else if (vId == R.id.sol_tv_title_lastmonth) {
					sortControl.setSortIndex(4);
				} else if (vId == R.id.sol_tv_title_lastyear) {
					sortControl.setSortIndex(5);
				}
				// The listener runs before update, so it sees the new sortControl state while the
				// header still shows the previous arrows. update only touches the header, so a
				// caller can call updateData from the listener to resort the rows.
				if (sortListener != null) {
					sortListener.onSortChanged();
				}
				update();

			}
		}

		/**
		 * 更新ui
		 */
		private void update() {
			// With a null sortControl the titles keep their current look. Otherwise all six are
			// reset to the default arrow and normal color, then only the title at sortIndex gets
			// colorRes and the highlight color; colorRes is the down arrow for SORT_DESC and the
			// up arrow otherwise.
			if (sortControl != null) {
				int colorRes;
				if (sortControl.sortType == Bas2SortControl.SORT_DESC) {
					colorRes = getSortDownArrowRes();
				} else {
					colorRes = getSortUpArrowRes();
				}
				completionView.setOnClickListener(this);
				monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				monthToMonthView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				yearOnYearView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				completionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				lastMonthView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);
				lastYearView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						getSortDefaultArrowRes(), 0);

				monthActiveView.setTextColor(getTextFontColor());
				monthToMonthView.setTextColor(getTextFontColor());
				yearOnYearView.setTextColor(getTextFontColor());
				completionView.setTextColor(getTextFontColor());
				lastMonthView.setTextColor(getTextFontColor());
				lastYearView.setTextColor(getTextFontColor());

				switch (sortControl.sortIndex) {
				case 0:
					monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, colorRes, 0);
					monthActiveView.setTextColor(getTextProminentColor());
					break;
				case 1:
					monthToMonthView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, colorRes, 0);
					monthToMonthView.setTextColor(getTextProminentColor());
					break;
				case 2:
					yearOnYearView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, colorRes, 0);
					yearOnYearView.setTextColor(getTextProminentColor());
					break;

				case 3:
					completionView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, colorRes, 0);
					completionView.setTextColor(getTextProminentColor());
					break;
				case 4:
					lastMonthView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							colorRes, 0);
					lastMonthView.setTextColor(getTextProminentColor());
					break;

				case 5:
					lastYearView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							colorRes, 0);
					lastYearView.setTextColor(getTextProminentColor());
					break;
				default:
					monthActiveView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, getSortDefaultArrowRes(), 0);
					monthActiveView.setTextColor(getTextFontColor());
					break;
				}
			}

		}

	}

	/**
	 * Holds the name cell from the fixed view and six value cells from the scrolling view, looked
	 * up once; the value cells correspond to sort indexes 0 to 5 in declaration order.
	 */
	class DataRowHolder extends FixTableView.CellViews {
		protected TextView leftBusinessView;
		protected TextView monthActiveDataView, monthToMonthDataView,
				yearOnYearDataView, completionDataView;
		protected TextView lastMonthDataView, lastYearDataView;

		public DataRowHolder(View fixView, View scrollView) {
			super(fixView, scrollView);
			leftBusinessView = (TextView) fixView
					.findViewById(R.id.sol_fix_left_top_month_business_tv);

			monthActiveDataView = (TextView) scrollView
					.findViewById(R.id.sol_tv_month_active);
			monthToMonthDataView = (TextView) scrollView
					.findViewById(R.id.sol_tv_monthtomonth);
			yearOnYearDataView = (TextView) scrollView
					.findViewById(R.id.sol_tv_yearonyear);
			completionDataView = (TextView) scrollView
					.findViewById(R.id.sol_tv_yearonyear_total);
			lastMonthDataView = (TextView) scrollView
					.findViewById(R.id.sol_tv_last_month);
			lastYearDataView = (TextView) scrollView
					.findViewById(R.id.sol_tv_last_year);

		}
	}

	/**
	 * Called on each header click after sortControl's index has been set.
	 */
	public interface SortChangeListener {
		public void onSortChanged();
	}

}
