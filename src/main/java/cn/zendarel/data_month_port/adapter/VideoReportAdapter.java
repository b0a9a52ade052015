/*
 * Builds a fixed-column video report table with one data row per VideoReprtDataFormart. The fixed
 * left cell shows the entry's supplying app, and every scrolling column holds three stacked
 * values. The columns come from MonthlyVideoReportPresenter.tabNameResIds. For each resource id
 * the constructor resolves a title, measures a width and keeps the id as the column type. bindRow
 * hands that type and the row data to the presenter's formatPhoneValue, formatTouristValue and
 * formatTotalValue, so the presenter, not this adapter, decides what each column shows. The header
 * and the rows are both built in code with the same per-column widths, so they line up.
 */
package cn.zendarel.data_month_port.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.zendarel.data_month_port.bean.VideoReprtDataFormart;
import cn.zendarel.data_month_port.mvp.presenter.MonthlyVideoReportPresenter;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class VideoReportAdapter extends FixTableAdapter
{
	/**
	 * Both sizes are read once from the application's resources, through ApplicationService, when
	 * the class is initialized, and shared by all instances.
	 */
	private static final int minColumnWidth = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_scroll_fix_tab_column_min_fixsize);
	private static final int largeFontSize = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_font_large);

	/**
	 * Sum of the column widths in pixels, used as the width of the header and of every data row.
	 * It stays 0 without data.
	 */
	private int totalWidth;
	/**
	 * The adapter's own list, filled by copying the caller's rows, so getItemCount does not follow
	 * later changes to the caller's list.
	 */
	private List<VideoReprtDataFormart> mDataList = new ArrayList();
	private List<VideoColumnInfo> columns = new ArrayList();

	public VideoReportAdapter(List<VideoReprtDataFormart> datas)
	{
		totalWidth = 0;
		if(datas != null)
		{
			mDataList.addAll(datas);
		}
		// No columns are built for an empty report, which leaves the header without title views.
		if(mDataList.size() > 0)
		{
			String title = "";
			int columnWidth = 0;
			for (int i = 0; i < MonthlyVideoReportPresenter.tabNameResIds.length; i++)
			{
				title = ApplicationService.getService().getApplication().getResources().getString(MonthlyVideoReportPresenter.tabNameResIds[i]);
				columnWidth = measureColumnWidth(title);
				if(i == 0)
				{
					// The extra 25 dp covers the left padding the first title and first-column
					// cells receive.
					columnWidth = columnWidth + DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25);
				}
				// The string resource id itself is stored as the type, and bindRow later passes it
				// to the presenter's formatters.
				columns.add(new VideoColumnInfo(columnWidth, title, MonthlyVideoReportPresenter.tabNameResIds[i]));
				totalWidth = totalWidth + columnWidth;
			}
		}
	}

	private int measureColumnWidth(String text)
	{
		// Uses the same estimate as the target table: (trimmed length + 1) times the large font
		// size, with the minimum column width as a floor. An empty title gets the larger of one
		// font size and the minimum.
		return Math.max(text.trim().length() * largeFontSize + largeFontSize, minColumnWidth);
	}

	@Override
	public int getItemCount()
	{
		return mDataList.size();
	}


	@Override
	public int getFirstColumnWidth()
	{
		return (int) ApplicationService.getService().getApplication().getResources().getDimension(R.dimen.sol_scroll_fix_tab_fix_width);
	}

	@Override
	public void bindHeaderHolder(FixTableView.HeaderHolder viewHolder)
	{
		bindFixTitle((VideoFixTitleHolder)viewHolder);
	}

	private View inflateLayout(Context context, int layout)
	{
		return LayoutInflater.from(context).inflate(layout, null);
	}

	@Override
	public VideoFixTitleHolder createHeaderHolder(ViewGroup fixParent)
	{
		return new VideoFixTitleHolder(inflateLayout(fixParent.getContext(), R.layout.sol_adapter_video_left_fix_title));
	}

	/**
	 * Left empty because the fixed header comes fully from its inflated layout.
	 */
	public void bindFixTitle(VideoFixTitleHolder viewHolder)
	{

	}

	@Override
	public void bindTitleHolder(FixTableView.TitleHolder viewHolder)
	{
		bindScrollTitle((VideoScrollTitleHolder) viewHolder);
	}

	@Override
	public FixTableView.TitleHolder createTitleHolder(ViewGroup scrollParent)
	{
		return createScrollTitleHolder(scrollParent);
	}

	public void bindScrollTitle(VideoScrollTitleHolder viewHolder)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			VideoColumnInfo colInfo = columns.get(i);
			// The title views were made from this same columns list, so each index has a view.
			TextView textView = viewHolder.mTitleTvs[i];
			textView.setText(colInfo.name);
		}
	}

	public VideoScrollTitleHolder createScrollTitleHolder(ViewGroup scrollParent)
	{
		LinearLayout headerLayout = new LinearLayout(scrollParent.getContext());
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header is totalWidth wide, matching the data rows, and its height comes from the
		// header-height dimension.
		headerLayout.setLayoutParams(new ViewGroup.LayoutParams(totalWidth, ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_scroll_fix_tab_header_height)));
		TextView[] titleTvs = new TextView[columns.size()];
		for (int i = 0; i < columns.size(); i++)
		{
			titleTvs[i] = new TextView(scrollParent.getContext());
			titleTvs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			titleTvs[i].setTextColor(0xff999999);
			titleTvs[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			if(i == 0)
			{
				titleTvs[i].setPadding(DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25), 0,0,0);
			}
			// Each title gets its column's measured width, the same width the column container of
			// the data cells gets.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(columns.get(i).width, TableLayout.LayoutParams.MATCH_PARENT);
			headerLayout.addView(titleTvs[i], params1);
		}

		return new VideoScrollTitleHolder(headerLayout, titleTvs);
	}

	@Override
	public void bindCellViews(FixTableView.CellViews cellViews, int fixPosition)
	{
		bindRow((VideoDataHolder) cellViews, fixPosition);
	}

	@Override
	public VideoDataHolder createCellViews(ViewGroup fixParent, int viewType)
	{
		LinearLayout rowLayout = new LinearLayout(fixParent.getContext());
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The row height comes from the data-height dimension, and the three stacked cells of each
		// column divide it.
		rowLayout.setLayoutParams(new ViewGroup.LayoutParams(totalWidth, ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_scroll_fix_tab_data_height)));
		LinearLayout colLayout;
		// The grid is indexed [row][col]: stack position first, then column.
		TextView[][] colTvs = new TextView[3][columns.size()];
		for (int col = 0; col < columns.size(); col++)
		{
			colLayout = new LinearLayout(fixParent.getContext());
			colLayout.setOrientation(LinearLayout.VERTICAL);
			colLayout.setWeightSum(3);
			TextView tv;
			for (int row = 0; row < 3; row++)
			{
				tv = new TextView(fixParent.getContext());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tv.setTextColor(0xff333333);
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				colTvs[row][col] = tv;
				// Only the first two cells get the bottom-line background, so lines separate the
				// three values but none is drawn under the last one.
				if(row < (3 - 1))
				{
					tv.setBackgroundResource(R.drawable.sol_shape_base_white_bottom_line);
				}
				if(col == 0)
				{
					// The first column's cells get the same 25 dp padding as its title.
					tv.setPadding(DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25), 0,0,0);
				}
				// Height 0 with weight 1 against the column's weight sum of 3 gives each of the
				// three cells one third of the row height.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
				colLayout.addView(colTvs[row][col], params);

			}
			rowLayout.addView(colLayout, new LinearLayout.LayoutParams(columns.get(col).width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The inflated layout is the fixed left part, whose text view shows the supplying app. The
		// built row is the scrolling part.
		return new VideoDataHolder(inflateLayout(fixParent.getContext(), R.layout.sol_adapter_video_left_fix), rowLayout, colTvs);
	}

	public void bindRow(VideoDataHolder holder, int position)
	{
		VideoReprtDataFormart data = mDataList.get(position);
		holder.leftTv.setText(data.getSupplyApp());
		for (int i = 0; i < columns.size(); i++)
		{
			VideoColumnInfo videoColumnInfo = columns.get(i);
			// Rows 0, 1 and 2 of each column are filled, in that order, from formatPhoneValue,
			// formatTouristValue and formatTotalValue, each given the column's resource-id type.
			holder.mDataTvs[0][i].setText(MonthlyVideoReportPresenter.formatPhoneValue(videoColumnInfo.type, data));
			holder.mDataTvs[1][i].setText(MonthlyVideoReportPresenter.formatTouristValue(videoColumnInfo.type, data));
			holder.mDataTvs[2][i].setText(MonthlyVideoReportPresenter.formatTotalValue(videoColumnInfo.type, data));
		}
	}

	static class VideoDataHolder extends FixTableView.CellViews
	{
		private TextView leftTv;
		/**
		 * The grid built in createCellViews, kept by reference so bindRow writes straight into the
		 * row's views.
		 */
		private TextView[][] mDataTvs;

		public VideoDataHolder(View leftView, View rightView, TextView[][] tvs)
		{
			super(leftView, rightView);
			leftTv = (TextView) leftView.findViewById(R.id.left_name_tv);
			mDataTvs = tvs;
		}
	}

	static class VideoFixTitleHolder extends FixTableView.HeaderHolder
	{
		public VideoFixTitleHolder(View view)
		{
			super(view);
		}
	}

	/**
	 * An inner, non-static class, so every instance is tied to the adapter instance that creates
	 * it in createScrollTitleHolder.
	 */
	class VideoScrollTitleHolder extends FixTableView.TitleHolder
	{
		private TextView[] mTitleTvs;

		public VideoScrollTitleHolder(View rootView, TextView[] mTitleTvs)
		{
			super(rootView);
			this.mTitleTvs = mTitleTvs;
		}
	}

	/**
	 * 列信息
	 */
	static class VideoColumnInfo
	{
		/**
		 * width is in pixels and includes the extra first-column width. name is the resolved
		 * title, and type is the title's string resource id.
		 */
		int width;
		String name;
		int type;

		public VideoColumnInfo(int width, String name, int type)
		{
			super();
			this.width = width;
			this.name = name;
			this.type = type;
		}
	}
}
