package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;

import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;

import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a combined chart with one stacked bar (solved, unsolved) and one line point (solved rate)
 * per item, labelled on x by company name.
 */
public class ExperienceTestCombinedAdapter extends CombinedChartBuilder {

    private List<ExperienceTestDataBean> dataList;
    private Context mContext;

    public ExperienceTestCombinedAdapter(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the chart. The argument must not be null.
     */
    public void setData(List<ExperienceTestDataBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    @Override
    protected int getMaxVisibleXRange() {
        // Limits the visible x range to six entries at a time.
        return 6;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getLabel(int pos) {
        return dataList.get(pos).getCompanyName();
    }

    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getLeftValueFormatter() {
        // The left axis formats counts, which matches the bar values.
        return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getRightValueFormatter() {
        // The right axis shows percentages, which matches the solved-rate line.
        return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
                return MiguDataUtil.toPercent(value);
            }
        };
    }

    @Override
    public CombinedChartBuilder.BarDataSource getBarDataSource() {
        return new CombinedChartBuilder.BarDataSource() {
            @Override
            public int groupCount() {
                // There is a single group because each entry already stacks both values in one
                // bar.
                return 1;
            }

            @Override
            public String getGroupLabel(int index) {
                return "";
            }

            @Override
            public BarEntry[] getBarEntries(int index) {
                // A null item gives a zero-height bar. The list index also serves as the x
                // position.
                int solved = 0;
                int unsolved = 0;

                if (dataList.get(index) != null) {
                    solved = dataList.get(index).getSolved();
                }
                if (dataList.get(index) != null) {
                    unsolved = dataList.get(index).getUnsolved();
                }
                // Stack order is solved, then unsolved. It must stay in step with the two colours
                // returned by getColors.
                return new BarEntry[]{
                    new BarEntry(new float[]{solved, unsolved}, index)
                };
            }

            @Override
            public int[] getGroupColors(int groupIndex) {
                return getColors();
            }

            @Override
            public int getValueTextColor(int groupIndex) {
                return -1;
            }

            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getValueFormatter(int dataSetIndex) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry,
                                                             int dataSetIndex,
                                                             com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Bar segments draw no value text, so the only value labels come from the
                        // rate line.
                        return "";
                    }
                };
            }
        };
    }

    @Override
    public CombinedChartBuilder.LineDataSource getLineDataSource() {
        return new CombinedChartBuilder.LineDataSource() {
            @Override
            public int getDataSetCount() {
                // There is one line data set, and its points come from getValue.
                return 1;
            }

            @Override
            public float getLineWidth(int index) {
                return 3;
            }

            @Override
            public String getDataSetLabel(int dataSetIndex) {
                return null;
            }

            @Override
            public boolean isDrawValues(int dataSetIndex) {
                return true;
            }

            @Override
            public float getCircleRadius(int datasetIndex) {
                return 2;
            }

            @Override
            public int getLineMode(int dataSetIndex) {
                return 0;
            }

            @Override
            public int getCircleColor(int dataSetIndex) {
                // The circles and the line share one colour, which differs from both bar colours.
                return mContext.getResources().getColor(R.color.sol_histogram_color_2);
            }

            @Override
            public int getLineColor(int dataSetIndex) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_2);
            }

            @Override
            public float getValueTextSize(int dataSetIndex) {
                return 12;
            }

            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getValueFormatter(int dataSetIndex) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                                    com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Line values are shown as percentages, the same as the right axis.
                        return MiguDataUtil.toPercent(value);
                    }
                };
            }

            @Override
            public float getValue(int pos, int dataSetIndex) {
                // The point at x = pos is that item's solved rate.
                return dataList.get(pos).getSolvedRate();
            }
        };
    }

    /**
     * Index 0 colours the solved segment and index 1 the unsolved one, matching the stack order in
     * getBarEntries.
     */
    private int[] getColors() {
        return new int[]{mContext.getResources().getColor(R.color.sol_histogram_color_0),
                mContext.getResources().getColor(R.color.sol_histogram_color_1)};
    }
}
