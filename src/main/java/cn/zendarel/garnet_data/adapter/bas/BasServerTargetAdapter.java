/*
 * Binds a two-part table of per-server complaint figures: a fixed left column holds each row's
 * name, and four scrolling columns hold the complaint count, its same-ratio, the cumulative
 * complaint count and the cumulative same-ratio. The caller passes in a Bas2SortControl, and the
 * adapter and the caller share it. The scrolling header writes its sortIndex on each click and
 * redraws its arrows, and each bound data row reads it to color the matching column. The adapter
 * never reorders mDataList itself; after a click it only calls SortChangeListener.onSortChanged,
 * and the list order is whatever the constructor or setDataList supplied.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2ServerTargetBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 投诉排行榜中服务器指标
 * 
 *
 */
public class BasServerTargetAdapter extends FixTableAdapter {

	/**
	 * Used only to read the fixed column width in getFirstColumnWidth.
	 */
	private Context mContext;
	private List<Bas2ServerTargetBean> mDataList;
	/**
	 * Held by reference, so its sortIndex and sortType are the same object the caller sees;
	 * bindDataRow dereferences it without a null check, while the header code tolerates null.
	 */
	private Bas2SortControl sortControl;// 排序器状态
	/**
	 * Notified after each header click; when null, clicks only redraw the header.
	 */
	private SortChangeListener sortListener;

	@Override
	public FixTableView.HeaderHolder createHeaderHolder(ViewGroup parent) {
		return createFixTitleHolder(parent);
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

	public BasServerTargetAdapter(Context context, Bas2SortControl sortControl,
			List<Bas2ServerTargetBean> list, SortChangeListener listener) {
		mContext = context;
		mDataList = list;
		this.sortControl = sortControl;
		this.sortListener = listener;
	}

	/**
	 * Replaces the list reference only; bindDataRow reads mDataList at bind time, so rows show the
	 * new data when they are next bound.
	 */
	public void setDataList(List<Bas2ServerTargetBean> listm) {
		mDataList = listm;
	}

	@Override
	public int getItemCount() {
		// A null list is reported as zero rows rather than failing.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public DataRowHolder createCellViews(ViewGroup parent, int viewType) {
		// Each row is two views, the fixed-column cell first and the scrolling cells second;
		// DataRowHolder looks up its TextViews in each by id.
		return new DataRowHolder(
				LayoutInflater
						.from(parent.getContext())
						.inflate(
								R.layout.sol_adapter_item_server_target_fix_data,
								null),
				LayoutInflater.from(parent.getContext()).inflate(
						R.layout.sol_adapter_item_server_target_data, null));
	}

	/**
	 * Left empty: the header arrows and colors are set in ScrollTitleHolder's constructor and on
	 * clicks, not when the title is rebound.
	 */
	public void bindScrollTitle(ScrollTitleHolder holder) {

	}

	/**
	 * Reads mDataList at position without a null or range check, so it relies on position being
	 * below getItemCount. All four value cells are reset to the normal color first, so that a
	 * highlight from an earlier bind of the same holder does not linger on another column.
	 */
	public void bindDataRow(DataRowHolder holder, int position) {
		Bas2ServerTargetBean bean = mDataList.get(position);
		holder.leftFixView.setText(bean.name);
		holder.complainView.setText(MiguDataUtil.dataDealWan(bean.complain)
				+ "");
		holder.basisRatioView
				.setText(MiguDataUtil.toPercent(bean.sameRatio));
		holder.sumComplainView.setText(MiguDataUtil.dataDealWan(
				bean.sumComplainForInputYM) + "");
		holder.aggRatioView.setText(MiguDataUtil.toPercent(bean
				.aggSameRatio));

		// 还原颜色
		holder.complainView.setTextColor(getTextFontColor());
		holder.basisRatioView.setTextColor(getTextFontColor());
		holder.sumComplainView.setTextColor(getTextFontColor());
		holder.aggRatioView.setTextColor(getTextFontColor());

		// 按照排序改变颜色
		switch (sortControl.sortIndex) {
		case 0:
			holder.complainView.setTextColor(getTextProminentColor());
			break;

		case 1:
			holder.basisRatioView.setTextColor(getTextProminentColor());
			break;
		case 2:
			holder.sumComplainView.setTextColor(getTextProminentColor());
			break;
		case 3:
			holder.aggRatioView.setTextColor(getTextProminentColor());
			break;
		default:
			holder.complainView.setTextColor(getTextFontColor());
			break;
		}
	}

	public FixTitleHolder createFixTitleHolder(ViewGroup parent) {
		return new FixTitleHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sol_adapter_item_server_target_fix_title,
						null));
	}

	@Override
	public ScrollTitleHolder createTitleHolder(ViewGroup parent) {
		return new ScrollTitleHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sol_adapter_item_server_target_data_title,
						null));
	}

	/**
	 * Left empty; the fixed header shows whatever its layout defines.
	 */
	public void bindFixTitle(FixTitleHolder holder) {
	}

	@Override
	public int getFirstColumnWidth() {
		// Width in whole pixels of the fixed left column, read from a dimension resource.
		return mContext.getResources().getDimensionPixelSize(
				R.dimen.sol_server_target_fix_width);
	}

	class FixTitleHolder extends FixTableView.HeaderHolder {
		public FixTitleHolder(View itemView) {
			super(itemView);

		}
	}

	/**
	 * Header of the scrolling columns; its four titles map to sort indexes 0 to 3 in the same
	 * order as the value cells in DataRowHolder.
	 */
	class ScrollTitleHolder extends FixTableView.TitleHolder implements
			View.OnClickListener {
		private TextView monthComplainTitleView;
		private TextView monthBasisTitleView;
		private TextView yearComplainTitleView;
		private TextView yearBasisTitleView;

		public ScrollTitleHolder(View itemView) {
			super(itemView);
			monthComplainTitleView = (TextView) itemView
					.findViewById(R.id.sol_bas2_month_complain_title);
			monthBasisTitleView = (TextView) itemView
					.findViewById(R.id.sol_bas2_month_basis_title);
			yearComplainTitleView = (TextView) itemView
					.findViewById(R.id.sol_bas2_year_complain_title);
			yearBasisTitleView = (TextView) itemView
					.findViewById(R.id.sol_bas2_year_basis_title);
			monthComplainTitleView.setOnClickListener(this);
			monthBasisTitleView.setOnClickListener(this);
			yearComplainTitleView.setOnClickListener(this);
			yearBasisTitleView.setOnClickListener(this);
			update();
		}

		/**
		 * 刷新视图状态
		 */
		private void update() {
			// With a null sortControl the titles keep their current look. Otherwise all four are
			// first reset to the default arrow and normal color, then only the title at sortIndex
			// gets colorRes and the highlight color; colorRes holds an arrow drawable, the down
			// arrow when sortType is SORT_DESC and the up arrow otherwise.
			if (sortControl != null) {
				int colorRes;
				if (sortControl.sortType == Bas2SortControl.SORT_DESC) {
					colorRes = getSortDownArrowRes();
				} else {
					colorRes = getSortUpArrowRes();
				}
				monthComplainTitleView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, getSortDefaultArrowRes(), 0);
				monthBasisTitleView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, getSortDefaultArrowRes(), 0);
				yearComplainTitleView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, getSortDefaultArrowRes(), 0);
				yearBasisTitleView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, getSortDefaultArrowRes(), 0);

				monthComplainTitleView.setTextColor(getTextFontColor());
				monthBasisTitleView.setTextColor(getTextFontColor());
				yearComplainTitleView.setTextColor(getTextFontColor());
				yearBasisTitleView.setTextColor(getTextFontColor());

				switch (sortControl.sortIndex) {
				case 0:
					monthComplainTitleView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									colorRes, 0);
					monthComplainTitleView.setTextColor(getTextProminentColor());
					break;
				case 1:
					monthBasisTitleView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									colorRes, 0);
					monthBasisTitleView.setTextColor(getTextProminentColor());
					break;
				case 2:
					yearComplainTitleView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									colorRes, 0);
					yearComplainTitleView.setTextColor(getTextProminentColor());
					break;
				case 3:
					yearBasisTitleView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									colorRes, 0);
					yearBasisTitleView.setTextColor(getTextProminentColor());
					break;
				default:
					yearBasisTitleView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									getSortDefaultArrowRes(), 0);
					yearBasisTitleView.setTextColor(getTextFontColor());
					break;
				}
			}
		}

		/**
		 * 处理点击事件
		 */
		@Override
		public void onClick(View v) {
			UEMAgent.onClick(v);
			if (sortControl != null) {
				// The view id picks the new index. A click on any other view keeps the index but
				// still redraws and notifies. setSortIndex is called even for the column already
				// selected, so whatever it does to sortType on a repeat click is what update then
				// draws.
				int vId = v.getId();
				if (vId == R.id.sol_bas2_month_complain_title) {
					sortControl.setSortIndex(0);
				} else if (vId == R.id.sol_bas2_month_basis_title) {
					sortControl.setSortIndex(1);
				} else if (vId == R.id.sol_bas2_year_complain_title) {
					sortControl.setSortIndex(2);
				} else if (vId == R.id.sol_bas2_year_basis_title) {
					sortControl.setSortIndex(3);
				}
				// The header is redrawn before the listener is notified, so it already shows the
				// new state when onSortChanged runs.
				update();
				if (sortListener != null) {
					sortListener.onSortChanged();
				}
			}
		}

	}

	/**
	 * Holds the name cell from the fixed view and the four value cells from the scrolling view,
	 * looked up once at creation.
	 */
	class DataRowHolder extends FixTableView.CellViews {
		protected TextView leftFixView;
		private TextView complainView;
		private TextView basisRatioView;
		private TextView sumComplainView;
		private TextView aggRatioView;

		public DataRowHolder(View fixView, View scrollView) {
			super(fixView, scrollView);
			leftFixView = (TextView) fixView
					.findViewById(R.id.sol_server_target_left_fix);

			complainView = (TextView) scrollView
					.findViewById(R.id.sol_server_target_list_data_1);
			basisRatioView = (TextView) scrollView
					.findViewById(R.id.sol_server_target_list_data_2);
			sumComplainView = (TextView) scrollView
					.findViewById(R.id.sol_server_target_list_data_3);
			aggRatioView = (TextView) scrollView
					.findViewById(R.id.sol_server_target_list_data_4);
		}

	}

	/**
	 * Called after each header click once sortControl has been updated; the adapter does no
	 * sorting of its own.
	 */
	public interface SortChangeListener {
		public void onSortChanged();
	}

	/**
	 * 监听排序顺序变化
	 */
	public void setSortListener(SortChangeListener listener) {
		this.sortListener = listener;
	}

}
