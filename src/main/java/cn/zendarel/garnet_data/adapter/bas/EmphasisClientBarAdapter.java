/*
 * Feeds CombinedChartBuilder a one-series bar chart over a list of EmphasisClientChartBean, with
 * line sets overlaid to mark a percentage point above the later bars. Each bar height comes from
 * getValueAt, which first calls initType(type) on the bean, so the constructor's type chooses
 * which value every bean reports. The line sets are drawn in a transparent colour, so only their
 * circles and percent labels are visible. The bean list starts empty, and setData must fill it
 * before the chart reads counts or values.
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

public class EmphasisClientBarAdapter extends CombinedChartBuilder {
    /**
     * This is passed to each bean's initType before its value is read, every time a bar value is
     * requested.
     */
    private int type;

    private Context mContext;

    /**
     * This list is owned by the adapter. setData copies references into it, so later changes to
     * the caller's list are not seen.
     */
    private List<EmphasisClientChartBean> chartBeans;

    public EmphasisClientBarAdapter(Context context, int type) {
        this.type = type;
        mContext = context;
        this.chartBeans = new ArrayList<>();
    }

    public void setData(List<EmphasisClientChartBean> beanList) {
        // The list is cleared before addAll. A null beanList therefore leaves the adapter empty
        // and then throws from addAll.
        this.chartBeans.clear();
        this.chartBeans.addAll(beanList);
    }

    @Override
    public int getCount() {
        return this.chartBeans.size();
    }

    /**
     * This mutates the bean through initType on every read. The index must lie in 0..getCount()-1,
     * or the list throws.
     */
    public float getValueAt(int i){
        EmphasisClientChartBean chartBean = chartBeans.get(i);
        chartBean.initType(this.type);
        return chartBean.getValue();
    }
    @Override
    public String getLabel(int index) {
        // Only the first three x positions have fixed titles (this month, month-to-month,
        // year-on-year). A fourth or later bean gets a null label.
        switch (index) {
            case 0:
                return mContext.getResources().getString(R.string.sol_bas2_data_this_month);
            case 1:
                return mContext.getResources().getString(R.string.sol_bas2_date_month_to_month);
            case 2:
                return mContext.getResources().getString(R.string.sol_bas2_date_year_on_year);
            default:
                return null;
        }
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
        // At most six x positions are visible at once; any beyond that need scrolling.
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

                // This is a one-element value array, so each bar is a single segment at x = index.
                BarEntry entry = new BarEntry(new float[]{getValueAt(index)}, index);
                return new BarEntry[]{entry};
            }

            @Override
            public String getStackLabel(int index) {
                return "";
            }

            @Override
            public int[] getBarColors(int index) {
                return new int[]{
                        mContext.getResources().getColor(R.color.sol_histogram_color_0)
                };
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
                        // Returning an empty string hides the bar value labels, so the white text
                        // colour above produces no visible text.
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
                // Every line is transparent, so the overlay shows only circles and value labels,
                // not connecting segments.
                return mContext.getResources().getColor(R.color.sol_transparent);
            }

            @Override
            public int getDataSetCount() {
                // There is one line set per bean after the first. For example, 3 beans give 2 sets
                // and 1 bean gives 0; an empty list yields -1.
                return chartBeans.size() - 1;
            }

            @Override
            public boolean isDrawValues(int index) {
                return true;
            }

            @Override
            public int getCircleSize(int index) {
                return 3;
            }

            @Override
            public float getCircleRadius(int index) {
                return 0;
            }

            @Override
            public int getCircleColor(int index) {
                // Only series 0 and 1 get visible circle colours. Any further series falls back to
                // transparent.
                switch (index) {
                    case 0:
                        return mContext.getResources().getColor(R.color.sol_histogram_color_1);
                    case 1:
                        return mContext.getResources().getColor(R.color.sol_histogram_color_2);
                    default:
                        return mContext.getResources().getColor(R.color.sol_transparent);
                }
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
                        // Line point labels are shown as percentages, while the left axis shows
                        // counts through dataDealWan.
                        return MiguDataUtil.toPercent(value);
                    }
                };
            }

            @Override
            public float getValue(int index, int series) {
                // each line set only shows the point of the bar following it
                return index == series + 1 ? chartBeans.get(index).getYPoint() : 0;
            }

            @Override
            public float getLineWidth(int index) {
                return 1.5f;
            }

            @Override
            public float getValueTextSize(int index) {
                return 10f;
            }
        };
    }

}
