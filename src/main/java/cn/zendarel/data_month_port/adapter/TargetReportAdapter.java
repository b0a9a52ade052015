/*
 * Builds a fixed-column table of target figures, with one data row per ReportTargetAdapterBean.
 * The fixed left cell shows the entry's client type, and the scrolling part has one cell per title
 * from a string array. The constructor turns those titles into a column list and a total scrolling
 * width. Both the header and every data row are then built in code from that list, so each
 * column's header cell and data cells get the same width and line up. Columns are built only when
 * there is at least one row. getColumnValue chooses each cell's field by the column's position, so
 * the title array's order has to match it.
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

import cn.zendarel.data_month_port.bean.ReportTargetAdapterBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class TargetReportAdapter extends FixTableAdapter
{
	/**
	 * Read once from the application's resources, through ApplicationService, when the class is
	 * initialized, and shared by all instances.
	 */
	private static final int minColumnWidth = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_scroll_fix_tab_column_min_fixsize);
	private static final int largeFontSize = ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_font_large);
	/**
	 * Sum of all column widths in pixels. Both the header and each data row are given this width,
	 * so they scroll over the same extent. It stays 0 when there is no data.
	 */
	private int totalWidth;
	/**
	 * The adapter's own list, into which the caller's rows are copied. Later structural changes to
	 * the caller's list do not change the row count.
	 */
	private List<ReportTargetAdapterBean> mDataList = new ArrayList();
	private List<ColumnInfo> columns = new ArrayList();

	public TargetReportAdapter(List<ReportTargetAdapterBean> datas)
	{
		totalWidth = 0;
		String[] title = ApplicationService.getService().getApplication().getResources().getStringArray(R.array.sol_target_report_target_title);
		if(datas != null)
		{
			mDataList.addAll(datas);
		}
		// With no data no columns are built, so the header gets no title views and totalWidth
		// stays 0.
		if(mDataList.size() > 0)
		{
			for (int i = 0; i < title.length; i++)
			{
				String column = title[i];
				int columnWidth = measureColumnWidth(column);
				if(i == 0)
				{
					// The first column is widened by 25 dp to match the 25 dp left padding its
					// title and cells receive, so its text still has room.
					columnWidth = columnWidth + DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25);
				}
				columns.add(new ColumnInfo(columnWidth, column, i));
				totalWidth = totalWidth + columnWidth;
			}
		}
	}

	private int measureColumnWidth(String text)
	{
		// Estimates the width as one large-font size per trimmed character plus one more as
		// margin, never below the minimum column width. Example: a four-character title with a 20
		// px font gives 4*20+20 = 100 px, or the minimum if that is larger.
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
		return (int) ApplicationService.getService().getApplication().getResources().getDimension(R.dimen.sol_fix_table_title_width);
	}

	@Override
	public void bindHeaderHolder(FixTableView.HeaderHolder viewHolder)
	{
		bindFixTitle((TargetFixTitleHolder)viewHolder);
	}

	private View inflateLayout(Context context, int layout)
	{
		return LayoutInflater.from(context).inflate(layout, null);
	}

	@Override
	public TargetFixTitleHolder createHeaderHolder(ViewGroup fixParent)
	{
		return new TargetFixTitleHolder(inflateLayout(fixParent.getContext(), R.layout.sol_adapter_target_report_target_left_fix_title));
	}

	/**
	 * Left empty because the fixed header comes fully from its inflated layout.
	 */
	public void bindFixTitle(TargetFixTitleHolder viewHolder)
	{

	}

	@Override
	public void bindTitleHolder(FixTableView.TitleHolder viewHolder)
	{
		bindScrollTitle((TargetScrollTitleHolder)viewHolder);
	}

	@Override
	public FixTableView.TitleHolder createTitleHolder(ViewGroup scrollParent)
	{
		return createScrollTitleHolder(scrollParent);
	}

	public void bindScrollTitle(TargetScrollTitleHolder viewHolder)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			ColumnInfo colInfo = columns.get(i);
			// createScrollTitleHolder made one view per entry of this same columns list, so index
			// i stays in range.
			TextView textView = viewHolder.mTitleTvs[i];
			textView.setText(colInfo.name);
		}
	}

	public TargetScrollTitleHolder createScrollTitleHolder(ViewGroup scrollParent)
	{
		LinearLayout headerLayout = new LinearLayout(scrollParent.getContext());
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header gets totalWidth, the same width the data rows get in createCellViews.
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
			// Each title takes its column's computed width, matching the column container built
			// for the data cells.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(columns.get(i).width, TableLayout.LayoutParams.MATCH_PARENT);
			headerLayout.addView(titleTvs[i], params1);
		}

		return new TargetScrollTitleHolder(headerLayout, titleTvs);
	}

	@Override
	public void bindCellViews(FixTableView.CellViews cellViews, int fixPosition)
	{
		bindRow((TargetDataHolder) cellViews, fixPosition);
	}

	@Override
	public TargetDataHolder createCellViews(ViewGroup fixParent, int viewType)
	{
		LinearLayout rowLayout = new LinearLayout(fixParent.getContext());
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setLayoutParams(new ViewGroup.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout colLayout;
		// Laid out as [row][col] with a single row, so every cell lives at row index 0.
		TextView[][] colTvs = new TextView[1][columns.size()];
		for (int col = 0; col < columns.size(); col++)
		{
			colLayout = new LinearLayout(fixParent.getContext());
			colLayout.setOrientation(LinearLayout.VERTICAL);
			colLayout.setWeightSum(1);
			TextView tv;
			for (int row = 0; row < 1; row++)
			{
				tv = new TextView(fixParent.getContext());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tv.setTextColor(0xff333333);
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				colTvs[row][col] = tv;
				if(row < (0))
				{
					tv.setBackgroundResource(R.drawable.sol_shape_base_white_bottom_line);
				}
				// The same 25 dp left padding as the first title, covered by the extra width added
				// in the constructor.
				if(col == 0)
				{
					tv.setPadding(DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 25), 0,0,0);
				}
				// Each cell has a fixed height taken from the item-height dimension.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_report_adapter_item_height));
				colLayout.addView(colTvs[row][col], params);

			}
			rowLayout.addView(colLayout, new LinearLayout.LayoutParams(columns.get(col).width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The inflated layout becomes the fixed left part, holding the client-type text. The built
		// row becomes the scrolling part.
		return new TargetDataHolder(inflateLayout(fixParent.getContext(), R.layout.sol_adapter_target_report_left_fix), rowLayout, colTvs);
	}

	public void bindRow(TargetDataHolder holder, int position)
	{
		ReportTargetAdapterBean target = mDataList.get(position);
		holder.leftTv.setText(AndroidUtils.getString(mDataList.get(position).clientType));
		// Row index into mDataTvs. The grid from createCellViews only has row 0.
		int col = 0;
		for (int i = 0; i < columns.size(); i++)
		{
			TextView valueText = holder.mDataTvs[col][i];
			// The column's position in the list, not its stored info, decides which field this
			// cell shows.
			valueText.setText(getColumnValue(i, target));
		}
	}

	private String getColumnValue(int colIndex, ReportTargetAdapterBean data)
	{
		// Any index above 5 falls through with this empty string, so extra titles would show blank
		// cells.
		String value = "";
		if(colIndex==0)
		{
			// Indices 0, 2 and 4 are counts formatted through MiguDataUtil.dataDealMinusOne.
			// Indices 1, 3 and 5 are comparison strings, shown as given or as "-" when empty.
			value = MiguDataUtil.dataDealMinusOne(data.dayNewCount);
		}
		else if(colIndex==1)
		{
			value = formatText(data.dtd);
		}
		else if (colIndex == 2)
		{
			value = MiguDataUtil.dataDealMinusOne(data.monthNewCount);
		}
		else if (colIndex == 3)
		{
			value = formatText(data.mtmNew);
		}
		else if (colIndex == 4)
		{
			value = MiguDataUtil.dataDealMinusOne(data.monthActiveCount);
		}
		else if (colIndex == 5)
		{
			value = formatText(data.mtmActive);
		}
		return value;
	}

	static class TargetDataHolder extends FixTableView.CellViews
	{
		private TextView leftTv;
		private TextView[][] mDataTvs;

		public TargetDataHolder(View leftView, View rightView, TextView[][] tvs)
		{
			super(leftView, rightView);
			leftTv = (TextView) leftView.findViewById(R.id.sol_tv_adapter_target_left_container);
			mDataTvs = tvs;
		}
	}

	static class TargetFixTitleHolder extends FixTableView.HeaderHolder
	{
		public TargetFixTitleHolder(View view)
		{
			super(view);
		}
	}

	static class TargetScrollTitleHolder extends FixTableView.TitleHolder
	{
		private TextView[] mTitleTvs;

		public TargetScrollTitleHolder(View rootView, TextView[] mTitleTvs)
		{
			super(rootView);
			this.mTitleTvs = mTitleTvs;
		}
	}

	/**
	 * 列信息
	 */
	static class ColumnInfo
	{
		/**
		 * width is in pixels and includes the extra first-column width. name is the header text,
		 * and type is the column's index in the title array.
		 */
		int width;
		String name;
		int type;

		public ColumnInfo(int width, String name, int type)
		{
			super();
			this.width = width;
			this.name = name;
			this.type = type;
		}
	}

	private String formatText(String content)
	{
		if(TextUtil.isEmpty(content))
		{
			return "-";
		}
		// Concatenating with "" gives back the same text, so non-empty content is shown unchanged.
		return "" + content;
	}
}
