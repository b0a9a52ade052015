/*
 * Feeds a CombinedChartBuilder from a list of TodayWarnBean items: each item becomes one stacked
 * bar made of its delete and alive counts, labelled with its data name. Axis labels and bar value
 * labels both go through MiguDataUtil.dataDeal, and no right-axis formatter or line data is
 * supplied. Call setData before the chart is built; getLabel and getBarEntries take an index from
 * 0 to getCount() minus 1 into the adapter's own list.
 */
package cn.zendarel.garnet_data.mvp.opera.view.widgets;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.opera.TodayWarnBean;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

public class OpenTodayDataAdapter extends CombinedChartBuilder {

    private Context mContext;

    /**
     * The adapter's own copy of the data; it is created empty and never null.
     */
    private List<TodayWarnBean> dataList;

    public OpenTodayDataAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }


    /**
     * Clears and then copies, so later changes to the caller's list do not reach the chart; a null
     * argument makes addAll throw after the old data is already cleared.
     */
    public void setData(List<TodayWarnBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }


    @Override
    protected int getMaxVisibleXRange() {
        return 30;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getLabel(int index) {
        return dataList.get(index).getDataName();
    }

    @Override
    public YAxisValueFormatter getLeftValueFormatter() {

        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public YAxisValueFormatter getRightValueFormatter() {
        return null;
    }

    @Override
    public BarDataSource getBarDataSource() {
        // Describes a single bar group whose entries are indexed the same way as dataList.
        return new BarDataSource() {
            @Override
            public int groupCount() {
                return 1;
            }

            @Override
            public BarEntry[] getBarEntries(int index) {

                TodayWarnBean bean = dataList.get(index);
                // A null count becomes 0, and any other value goes through Float.valueOf; for
                // example delete 3 and alive 5 at index 2 give one BarEntry with stack {3, 5} at x
                // 2, delete being the first segment.
                float deletCount = bean.getDelete() != null ? Float.valueOf(bean.getDelete()) : 0;
                float aliveCount = bean.getAlive() != null ? Float.valueOf(bean.getAlive()) : 0;
                return new BarEntry[] { new BarEntry(new float[]{deletCount, aliveCount}, index)};
            }

            @Override
            public String getStackLabel(int index) {
                return "";
            }

            @Override
            public int[] getBarColors(int index) {
                // The two colours follow the stack order built in getBarEntries: colour 0 for the
                // delete segment, colour 1 for the alive segment.
                return new int[] { mContext.getResources().getColor(R.color.sol_histogram_color_0), mContext.getResources().getColor(R.color.sol_histogram_color_1)};
            }

            @Override
            public int getValueTextColor(int index) {
                return Color.WHITE;
            }

            @Override
            public ValueFormatter getFormatter(int index) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {

                        // Bar value labels use the same dataDeal formatting as the left axis, so
                        // numbers on bars and axis read alike.
                        return MiguDataUtil.dataDeal(value);
                    }
                };
            }
        };
    }

    @Override
    public LineDataSource getLineDataSource() {
        return null;
    }
}
