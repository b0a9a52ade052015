/*
 * Feeds a fixed-column table with one row per ReportMemberAdapterBean. The fixed left cell shows
 * the entry's target label, and the scrolling part shows eight... no, seven figures: day increase,
 * change against yesterday, month total, change against last month and three member amounts. Both
 * header parts come entirely from inflated layouts, because their bind methods set nothing. Each
 * bind method casts the holder it receives, so it only accepts holders built by the matching
 * create method in this class.
 */
package cn.zendarel.data_month_port.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.data_month_port.bean.ReportMemberAdapterBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.List;

public class MemberReportAdapter extends FixTableAdapter
{
	/**
	 * Holds the caller's list reference itself, not a copy. It may be null, and getItemCount then
	 * reports zero rows.
	 */
	private List<ReportMemberAdapterBean> mDataList;

	public MemberReportAdapter(List<ReportMemberAdapterBean> datas)
	{
		mDataList = datas;
	}

	@Override
	public int getItemCount()
	{
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public int getFirstColumnWidth()
	{
		return ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_fix_table_title_width);
	}

	@Override
	public void bindHeaderHolder(FixTableView.HeaderHolder viewHolder)
	{
		// The cast only succeeds for holders made by createHeaderHolder below. A holder of any
		// other type throws ClassCastException.
		bindFixTitle((FixTitleHolder) viewHolder);
	}

	@Override
	public FixTitleHolder createHeaderHolder(ViewGroup fixParent)
	{
		return new FixTitleHolder(
				LayoutInflater.from(fixParent.getContext()).inflate(R.layout.sol_adapter_item_memberincrease_report_fix_title, null));
	}

	/**
	 * Left empty because the fixed header's text comes from its inflated layout.
	 */
	public void bindFixTitle(FixTitleHolder viewHolder)
	{

	}

	@Override
	public void bindTitleHolder(FixTableView.TitleHolder viewHolder)
	{
		bindScrollTitle((ScrollTitleHolder) viewHolder);
	}


	@Override
	public FixTableView.TitleHolder createTitleHolder(ViewGroup scrollParent)
	{
		return createScrollTitleHolder(scrollParent);
	}

	/**
	 * Left empty because the scrolling header's titles come from its inflated layout.
	 */
	public void bindScrollTitle(ScrollTitleHolder viewHolder)
	{

	}

	public ScrollTitleHolder createScrollTitleHolder(ViewGroup scrollParent)
	{
		return new ScrollTitleHolder(LayoutInflater.from(scrollParent.getContext()).inflate(R.layout.sol_adapter_item_memberincrease_report_scoll_title, null));
	}

	@Override
	public void bindCellViews(FixTableView.CellViews cellViews, int fixPosition)
	{
		bindRow((MemberDataHolder)cellViews, fixPosition);
	}

	@Override
	public MemberDataHolder createCellViews(ViewGroup fixParent, int viewType)
	{
		// The first inflated view becomes the row's fixed part and the second its scrolling part.
		// MemberDataHolder looks up the label in the first and the seven figure views in the
		// second.
		return new MemberDataHolder(LayoutInflater.from(fixParent.getContext()).inflate(R.layout.sol_adapter_item_memberincrease_report_fix_left, null),
				LayoutInflater.from(fixParent.getContext()).inflate(R.layout.sol_adapter_item_memberincrease_report_scoll_data, null));
	}

	static class FixTitleHolder extends FixTableView.HeaderHolder
	{
		public FixTitleHolder(View view)
		{
			super(view);
		}
	}

	static class ScrollTitleHolder extends FixTableView.TitleHolder
	{
		public ScrollTitleHolder(View view)
		{
			super(view);
		}
	}

	public void bindRow(MemberDataHolder holder, int position)
	{
		// position indexes mDataList directly, so it has to be below getItemCount().
		ReportMemberAdapterBean rechargeAdapterBean = mDataList.get(position);
		// The label and the two ratio columns pass isdealnull=false, so they are shown as given.
		// Count and amount columns pass true, so they are parsed with Float.parseFloat and
		// formatted by MiguDataUtil.dataDealMinusOne. A non-numeric count string would throw
		// NumberFormatException there.
		holder.leftTitle.setText(formatValue(rechargeAdapterBean.target, null, false));
		holder.dayIncrease.setText(formatValue(rechargeAdapterBean.newIncreasedCurrentDay, null, true));
		// Example: a ratio of "3.5%" gets the empty unit appended and is shown as "3.5%". An empty
		// ratio is shown as "-".
		holder.compareYesterday.setText(formatValue(rechargeAdapterBean.relativeRatioYesterday, "", false));
		holder.monthCount.setText(formatValue(rechargeAdapterBean.totalCurrentMonth, null, true));
		holder.compareLastMonth.setText(formatValue(rechargeAdapterBean.basisRadioLastMonth, "", false));
		holder.gold.setText(formatValue(rechargeAdapterBean.memberV1Amount, null, true));
		holder.diamond.setText(formatValue(rechargeAdapterBean.memberV2Amount, null, true));
		holder.miguVideo.setText(formatValue(rechargeAdapterBean.memberV3Amount, null, true));

		// Every cell gets the same color from getTextProminentColor, which is inherited, not
		// defined in this class.
		holder.leftTitle.setTextColor(getTextProminentColor());
		holder.dayIncrease.setTextColor(getTextProminentColor());
		holder.compareYesterday.setTextColor(getTextProminentColor());
		holder.monthCount.setTextColor(getTextProminentColor());
		holder.compareLastMonth.setTextColor(getTextProminentColor());
		holder.gold.setTextColor(getTextProminentColor());
		holder.diamond.setTextColor(getTextProminentColor());
		holder.miguVideo.setTextColor(getTextProminentColor());
	}

	static class MemberDataHolder extends FixTableView.CellViews
	{
		protected TextView leftTitle;
		protected TextView dayIncrease;
		protected TextView compareYesterday;
		protected TextView monthCount;
		protected TextView compareLastMonth;
		protected TextView gold;
		protected TextView diamond;
		protected TextView miguVideo;

		public MemberDataHolder(View fixView, View scrollView)
		{
			super(fixView, scrollView);
			// Only the label is looked up in the fixed view. The other seven ids have to exist in
			// the scrolling layout, otherwise these lookups return null and bindRow fails on them.
			leftTitle = fixView.findViewById(R.id.sol_tv_member_left_title);
			dayIncrease = scrollView.findViewById(R.id.sol_tv_member_day_increase);
			compareYesterday = scrollView.findViewById(R.id.sol_tv_member_compare_yesterday);
			monthCount = scrollView.findViewById(R.id.sol_tv_member_month_count);
			compareLastMonth = scrollView.findViewById(R.id.sol_tv_member_compare_last_month);
			gold = scrollView.findViewById(R.id.sol_tv_member_gold);
			diamond = scrollView.findViewById(R.id.sol_tv_member_diamond);
			miguVideo = scrollView.findViewById(R.id.sol_tv_member_miguvideo);
		}
	}

	// Empty values show "-"; numeric values are formatted without the unit
	private String formatValue(String value, String unit, boolean isdealnull)
	{
		// Checked first, so an empty value never reaches Float.parseFloat.
		if (TextUtil.isEmpty(value))
		{
			value = "-";
		}
		else
		{
			// A null unit is turned into "" so that the concatenation below cannot append the text
			// "null".
			if (TextUtil.isEmpty(unit))
			{
				unit = "";
			}
			if (isdealnull)
			{
				unit = "";
				value = MiguDataUtil.dataDealMinusOne(Float.parseFloat(value));
			}
			value = value + unit;
		}
		return value;
	}
}
