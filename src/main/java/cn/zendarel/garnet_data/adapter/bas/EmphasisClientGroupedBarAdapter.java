/*
 * Feeds CombinedChartBuilder a chart with one two-segment bar per EmphasisClientChartBean and a
 * single line through every bean's getYPoint. Each x position is labelled with the bean's display
 * name. Each bar stacks getYNum and getYNum2, coloured by getColors in the same order. The line
 * and its circles use one colour and carry percent labels against the right axis, while bar labels
 * are blanked. setData must fill the initially empty list before the chart reads it.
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

public class EmphasisClientGroupedBarAdapter extends CombinedChartBuilder {
    private int type;

    private Context mContext;

    private List<EmphasisClientChartBean> chartBeans;

    public EmphasisClientGroupedBarAdapter(Context context, int type) {
        this.type = type;
        mContext = context;
        this.chartBeans = new ArrayList<>();
    }

    /**
     * The bean references are copied into the adapter's own list. A null beanList leaves the list
     * cleared, and addAll then throws.
     */
    public void setData(List<EmphasisClientChartBean> beanList) {
        this.chartBeans.clear();
        this.chartBeans.addAll(beanList);
    }


    @Override
    public int getCount() {
        return this.chartBeans.size();
    }

    @Override
    public String getLabel(int index) {
        // Each x label is the bean's display name, so the index must be within the current list.
        return chartBeans.get(index).getDisplayName();
    }

    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getLeftValueFormatter() {
        return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
                return MiguDataUtil.dataDealWan(value);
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
    protected int getMaxVisibleXRange() {
        // At most six beans are visible along the x axis at once.
        return 6;
    }

    @Override
    public BarDataSource getBarDataSource() {
        return new BarDataSource() {
            @Override
            public int groupCount() {
                return 1;
            }

            @Override
            public BarEntry[] getBarEntries(int index) {
                // A null list element yields 0 for both segments instead of failing here.
                float value1 = chartBeans.get(index) != null ? chartBeans.get(index).getYNum() : 0;
                float value2 = chartBeans.get(index) != null ? chartBeans.get(index).getYNum2() : 0;
                // A multi-value BarEntry draws as one stacked bar. For example, yNum 120 and yNum2
                // 30 give a bar 150 high split into two colours.
                BarEntry entry = new BarEntry(new float[]{value1, value2}, index);
                return new BarEntry[]{entry};
            }

            @Override
            public String getStackLabel(int index) {
                return "";
            }

            @Override
            public int[] getBarColors(int index) {
                // The colour order matches the value order: the getYNum segment gets
                // sol_histogram_color_0 and the getYNum2 segment gets sol_histogram_color_1.
                return getColors();
            }

            @Override
            public int getValueTextColor(int index) {
                return Color.WHITE;
            }

            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int index) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // The empty string hides the per-segment labels, so the bar values are
                        // read only from the left axis.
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
            public int getLineColor(int index) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_2);
            }

            @Override
            public int getDataSetCount() {
                // A single line set spans all beans, unlike EmphasisClientBarAdapter, which uses
                // one set per bean after the first.
                return 1;
            }

            @Override
            public boolean isDrawValues(int index) {
                return true;
            }

            @Override
            public int getCircleSize(int index) {
                return 0;
            }

            @Override
            public float getCircleRadius(int index) {
                return 3f;
            }

            @Override
            public int getCircleColor(int index) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_2);
            }

            @Override
            public String getLabel(int index) {
                return null;
            }

            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int index) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Line points are labelled as percentages, matching the right-axis
                        // formatter.
                        return MiguDataUtil.toPercent(value);
                    }
                };
            }

            @Override
            public float getValue(int index, int series) {
                // Every index returns its own point, so the line passes through every bar whatever
                // the series index is.
                EmphasisClientChartBean chartBean = chartBeans.get(index);
                return chartBean.getYPoint();
            }

            @Override
            public float getLineWidth(int index) {
                return 2f;
            }

            @Override
            public float getValueTextSize(int index) {
                return 10f;
            }
        };
    }

    /**
     * This builds a new two-colour array on each call, with colours in stacking order.
     */
    private int[] getColors() {
        return new int[]{
                mContext.getResources().getColor(R.color.sol_histogram_color_0),
                mContext.getResources().getColor(R.color.sol_histogram_color_1)
        };
    }
}
