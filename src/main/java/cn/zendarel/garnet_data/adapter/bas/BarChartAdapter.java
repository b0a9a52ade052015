/*
 * Feeds a combined bar-and-line chart from a list of EmphasisClientChartBean items held in
 * chartBeans, with chartType deciding how many line series are drawn and which bean fields they
 * read. The bar data source and the line data source both read chartBeans and chartType each time
 * the builder queries them, so a later setData changes what the next build draws. Bar values come
 * from the bean at the index the chart passes as dataSetIndex; line values come from the bean at
 * the x index. Left axis numbers go through dataDealWan, while right axis and line point labels go
 * through toPercent.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientChartBean;

import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

public class BarChartAdapter extends CombinedChartBuilder{
	/**
	 * This is the adapter's own list: setData clears and refills it rather than keeping the
	 * caller's list, so later adds or removes on that list don't reach the chart.
	 */
	private List<EmphasisClientChartBean> chartBeans;
	private Context mContext;
	/**
	 * 0 and 1 draw one line and 2 draws two; any other value falls through to transparent colors
	 * and zero line values.
	 */
	private int chartType;
	private int groupCountValue = 1;

	public BarChartAdapter(Context context, int chartType){
		this.mContext = context;
		this.chartType = chartType;
		chartBeans = new ArrayList<EmphasisClientChartBean>();
	}
	
	/**
	 * addAll throws NullPointerException on a null list, and by then the old items are already
	 * cleared; an empty list leaves getCount at zero.
	 */
	public void setData(List<EmphasisClientChartBean> list, int chartType){
		this.chartType = chartType;
		chartBeans.clear();
		chartBeans.addAll(list);
	}
	
	@Override
	public int getCount() {
		return chartBeans.size();
	}

	@Override
	public String getLabel(int index) {
		// index must lie in 0..getCount()-1, or ArrayList throws IndexOutOfBoundsException.
		return chartBeans.get(index).getDisplayName();
	}

	@Override
	public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getLeftValueFormatter() {
		return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
			return	MiguDataUtil.dataDealWan(value);
			}
		};
	}
	
	@Override
	public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getRightValueFormatter() {
		return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
				return MiguDataUtil.toPercent(value);
			}
		};
	}
	
	@Override
	public BarDataSource getBarDataSource() {
		return new BarDataSource(){

			@Override
			public int groupCount() {
				return 1;
			}

			@Override
			public BarEntry[] getBarEntries(int dataSetIndex) {
				// Builds one stacked entry holding a single value at x position dataSetIndex, so
				// data set i draws the bar for chartBeans item i.
				return new BarEntry[] {new BarEntry(new float[] { getBarValue(dataSetIndex) }, dataSetIndex)};
			}

			@Override
			public String getStackLabel(int dataSetIndex) {
				return "";
			}

			@Override
			public int[] getBarColors(int dataSetIndex) {
				return new int[]{mContext.getResources().getColor(R.color.sol_histogram_color_0)};
			}

			@Override
			public int getValueTextColor(int dataSetIndex) {
				return Color.WHITE;
			}

			@Override
			public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int dataSetIndex) {
				return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
						// Bar value labels are formatted as empty strings, so no number shows on
						// the bars even though a value text color is given.
						return "";
					}
				};
			}
		};
	}
	
	/**
	 * initType runs before getValue on every read, so the bean is given the adapter's latest
	 * chartType before its value is taken. Example: after setData(list, 2), getBarValue(0) calls
	 * list.get(0).initType(2) and then returns list.get(0).getValue().
	 */
	public float getBarValue(int dataSetIndex) {
		EmphasisClientChartBean bean = chartBeans.get(dataSetIndex);
		bean.initType(chartType);
		return bean.getValue();
	}
	
	@Override
	public LineDataSource getLineDataSource() {
		return new LineDataSource() {
			@Override
			public int getLineColor(int dataSetIndex) {
				// For type 2, dataSetIndex 0 gets color_1 and 1 gets color_2, matching the two
				// series in getValue; any other index or type gets transparent.
				switch (chartType) {
				case 0:
				case 1:
					return mContext.getResources().getColor(R.color.sol_histogram_color_1);
				case 2:
					switch (dataSetIndex) {
					case 0:
						return mContext.getResources().getColor(R.color.sol_histogram_color_1);
					case 1:
						return mContext.getResources().getColor(R.color.sol_histogram_color_2);
					default:
						return mContext.getResources().getColor(R.color.sol_transparent);
					}
				}
				return mContext.getResources().getColor(R.color.sol_transparent);
			}

			@Override
			public int getDataSetCount() {
				// chart type 2 draws two lines, the others one
				switch (chartType) {
				case 0:
				case 1:
					groupCountValue = 1;
					break;
				case 2:
					groupCountValue = 2;
					break;
				}
				// There is no default branch, so for an unknown chartType the field keeps the
				// count from an earlier call, which is 1 until a type-2 query has run.
				return groupCountValue;
			}

			@Override
			public float getValue(int index, int dataSetIndex) {
				// Stays 0 for any chartType or dataSetIndex not matched below. Example: with
				// chartType 2, dataSetIndex 1 returns the bean's getMonthAct() and dataSetIndex 0
				// returns its getYPoint().
				float value = 0.0f;
				switch (chartType) {
				case 0:
				case 1:
					value = chartBeans.get(index).getYPoint();
					break;
				case 2:
					switch (dataSetIndex) {
					case 0:
						value = chartBeans.get(index).getYPoint();
						break;
					case 1:
						value = chartBeans.get(index).getMonthAct();
						break;
					}
					break;
				}
				return value;
			}

			@Override
			public boolean isDrawValues(int dataSetIndex) {
				return true;
			}

			@Override
			public int getCircleSize(int dataSetIndex) {
				return 0;
			}
			
			@Override
			public float getCircleRadius(int dataSetIndex) {
				return 3f;
			}

			@Override
			public int getCircleColor(int dataSetIndex) {
				switch (chartType) {
				case 0:
				case 1:
					return mContext.getResources().getColor(R.color.sol_histogram_color_1);
				case 2:
					switch (dataSetIndex) {
					case 0:
						return mContext.getResources().getColor(R.color.sol_histogram_color_1);
					case 1:
						return mContext.getResources().getColor(R.color.sol_histogram_color_2);
					default:
						return mContext.getResources().getColor(R.color.sol_transparent);
					}
				}
				return mContext.getResources().getColor(R.color.sol_transparent);
			}

			@Override
			public float getLineWidth(int dataSetIndex) {
				return 2.0f;
			}

			@Override
			public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int dataSetIndex) {
				return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
						// Point labels are drawn, since isDrawValues returns true, as percentages
						// in the same format as the right axis.
						return MiguDataUtil.toPercent(value);
					}
				};
			}

			@Override
			public String getLabel(int dataSetIndex) {
				return null;
			}

			@Override
			public float getValueTextSize(int dataSetIndex) {
				return 10.0f;
			}
		};
	}
}
