/*
 * Supplies CombinedChartBuilder with a bar-plus-line chart built from the chartBeans list. Each
 * position gives one bar from getValue, labelled by getDisplayName, and one point on a single line
 * from getYPoint. Left-axis labels go through MiguDataUtil.dataDeal and right-axis labels through
 * toPercent. Bar value labels are blanked and line values are shown as percentages. At most seven
 * x positions are visible at a time.
 */
package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;

import cn.zendarel.garnet_data.bean.opera.CombinedChartBean;

import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperResourceBarChartAdapter extends CombinedChartBuilder {
    
    /**
     * Used only to resolve the bar, line and circle color resources.
     */
    private Context mContext;
    /**
     * Starts empty in the constructor; getCount, getLabel and both data sources index it directly
     * by x position.
     */
    private List<CombinedChartBean> chartBeans;
    
    public OperResourceBarChartAdapter(Context context) {
        mContext = context;
        chartBeans = new ArrayList<CombinedChartBean>();
    }

    @Override
    protected int getMaxVisibleXRange() {
        // Caps the visible x range at seven positions.
        return 7;
    }

    @Override
    public int getCount() {
        return chartBeans.size();
    }
    
    /**
     * Bar height for a position, read straight from the bean.
     */
    public float getBeanValue(int position) {
        return chartBeans.get(position).getValue();
    }
    
    @Override
    public String getLabel(int position) {
        return chartBeans.get(position).getDisplayName();
    }
    
    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getLeftValueFormatter() {
        return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
            
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
                return MiguDataUtil.dataDeal(value);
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
        return new BarDataSource() {
            
            // One bar group per position, i.e. a single non-grouped bar series.
            @Override
            public int groupCount() {
                return 1;
            }
            
            @Override
            public BarEntry[] getBarEntries(int position) {
                // Each bar is a one-element stack at x = position; for example, position 3 whose
                // bean value is 12.5 gives BarEntry([12.5], 3).
                return new BarEntry[]{
                        new BarEntry(new float[]{getBeanValue(position)}, position)};
            }
            
            @Override
            public String getStackLabel(int stackIndex) {
                return "";
            }
            
            @Override
            public int[] getBarColors(int stackIndex) {
                return new int[]{
                        mContext.getResources().getColor(R.color.sol_histogram_color_0)};
            }
            
            @Override
            public int getValueTextColor(int stackIndex) {
                return -1;
            }
            
            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int stackIndex) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Returning an empty string for every value hides the bar value labels,
                        // whatever text color is reported.
                        return "";
                    }
                };
            }
        };
    }

    @Override
    public LineDataSource getLineDataSource() {
        return new LineDataSource() {
            
            @Override
            public int getLineColor(int stackIndex) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_1);
            }

            @Override
            public int getDataSetCount() {
                // Only one line dataset, so stackIndex is ignored by every method of this source.
                return 1;
            }
            
            @Override
            public boolean isDrawValues(int stackIndex) {
                return true;
            }
            
            @Override
            public int getCircleSize(int stackIndex) {
                return 0;
            }
            
            @Override
            public float getCircleRadius(int stackIndex) {
                return 3f;
            }
            
            @Override
            public int getCircleColor(int stackIndex) {
                return mContext.getResources().getColor(R.color.sol_transparent);
            }
            
            @Override
            public String getLabel(int stackIndex) {
                return null;
            }
            
            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int stackIndex) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Line point values are labelled through MiguDataUtil.toPercent, and
                        // isDrawValues keeps those labels on.
                        return MiguDataUtil.toPercent(value);
                    }
                };
            }

            @Override
            public float getValue(int stackIndex, int position) {
                // The line's point at each position is the bean's YPoint, independent of the bar
                // value at that position.
                return chartBeans.get(position).getYPoint();
            }

            @Override
            public float getLineWidth(int stackIndex) {
                return 2;
            }

            @Override
            public float getValueTextSize(int stackIndex) {
                return 10;
            }
        };
    }
    
    
}
