/*
 * Supplies a CombinedChartBuilder with the data for one combined chart, where each element of an
 * internal list becomes one x position. Each position carries a two-segment stacked bar and one
 * point of a single line. setData replaces the list's contents, and getCount, getLabel and the two
 * anonymous data sources returned below all answer by index into that same list. The left axis
 * formats bar scale values with dataDeal, while the right axis and the line's value labels use
 * toPercent. The highlight flag chosen at construction only switches the colour of the line and
 * its circles.
 */
package cn.zendarel.garnet_data.view.dats.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsIndexChartBean;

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

/**
 *
 * <p/>
 * 描述：自动化页面——柱状图与折线图的数据源
 */
public class AutoDatsBarAdapter extends CombinedChartBuilder {
    /**
     * Used only to resolve colour resources for bars, line and circles.
     */
    private Context mContext;
    /**
     * Created once in each constructor and never reassigned, only cleared and refilled, so data
     * sources obtained earlier read the current contents.
     */
    private List<AutoDatsIndexChartBean> dataList;
    /**
     * Stays false when the one-argument constructor is used.
     */
    private boolean highlight; //是否需要高亮显示

    public AutoDatsBarAdapter(Context context){
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    public AutoDatsBarAdapter(Context context, boolean highLight){
        this.mContext = context;
        dataList = new ArrayList<>();
        this.highlight = highLight;
    }

    //设置数据源
    public void setData(List<AutoDatsIndexChartBean> data){
        // Copies the elements rather than keeping the caller's list. A null argument makes
        // ArrayList.addAll throw after the clear has already emptied the list.
        dataList.clear();
        dataList.addAll(data);
    }

    @Override
    public int getCount() {
        // getLabel, getBarEntries and getValue index this same list, so every index below this
        // count is valid for all of them.
        return dataList.size();
    }

    @Override
    public String getLabel(int index) {
        // A null element here throws, because there is no null check on this path.
        return dataList.get(index).getDisplayName();
    }

    @Override
    public YAxisValueFormatter getLeftValueFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Left-axis labels go through dataDeal, the same scale as the bar values.
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public YAxisValueFormatter getRightValueFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Right-axis labels are percentages, matching the formatter used for the line's
                // values.
                return MiguDataUtil.toPercent(value);
            }
        };
    }

    @Override
    protected int getMaxVisibleXRange() {
        // Caps the visible x range at six positions.
        return 6;
    }

    @Override
    public BarDataSource getBarDataSource() {
        return new BarDataSource() {
            @Override
            public int groupCount() {
                // A single group, so each index yields exactly one stacked bar.
                return 1;
            }

            @Override
            public BarEntry[] getBarEntries(int index) {
                // Both segments default to 0 when the element at this index is null.
                float num1 = 0;
                float num2 = 0;
                if (null != dataList.get(index)){
                    num1 = dataList.get(index).getYNum();
                }
                if (null != dataList.get(index)){
                    num2 = dataList.get(index).getYNum2();
                }

                // One stacked entry per index, with the segments in array order. For example, YNum
                // 40 and YNum2 10 give a bar of total height 50 at x = index, split into 40 and
                // 10.
                return new BarEntry[]{
                        new BarEntry(new float[]{num1, num2}, index)
                };
            }

            @Override
            public String getStackLabel(int index) {
                // An empty stack label, so segments carry no names.
                return "";
            }


            @Override
            public int[] getBarColors(int index) {
                // Two colours, one per segment in the same order as the two values in the entry.
                return getColors();
            }

            @Override
            public int getValueTextColor(int index) {
                // White value text; the bar formatter below returns empty text anyway.
                return Color.WHITE;
            }

            @Override
            public ValueFormatter getFormatter(int dataSetIndex) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                            com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Returning an empty string keeps numbers off the bars; only the line
                        // points show values.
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
            public int getDataSetCount() {
                // Exactly one line data set, so getValue is always called with dataSetIndex 0.
                return 1;
            }

            @Override
            public boolean isDrawValues(int dataSetIndex) {
                // Value labels are drawn on the line points, formatted by the percentage formatter
                // below.
                return true;
            }

            @Override
            public int getCircleSize(int dataSetIndex) {
                return 0;
            }

            @Override
            public float getCircleRadius(int dataSetIndex) {
                return 3;
            }

            @Override
            public int getCircleColor(int dataSetIndex) {
                // Uses the same colour choice as getLineColor, so the circles always match the
                // line. In highlight mode this is also the colour of the upper bar segment.
                if (highlight){
                    return mContext.getResources().getColor(R.color.sol_histogram_color_1);
                }else {
                    return mContext.getResources().getColor(R.color.sol_histogram_color_2);
                }
            }

            @Override
            public String getLabel(int dataSetIndex) {
                return null;
            }

            @Override
            public ValueFormatter getFormatter(int dataSetIndex) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                            com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Line values are shown as percentages.
                        return MiguDataUtil.toPercent(value);
                    }
                };
            }

            @Override
            public float getValue(int dataIndex, int dataSetIndex) {
                // The line's y value is the element's YPoint. Unlike getBarEntries, there is no
                // null guard here.
                return dataList.get(dataIndex).getYPoint();
            }

            @Override
            public float getLineWidth(int dataSetIndex) {
                // Line width of 2.
                return 2;
            }

            @Override
            public int getLineColor(int dataSetIndex) {
                if (highlight){
                    return mContext.getResources().getColor(R.color.sol_histogram_color_1);
                }else {
                    return mContext.getResources().getColor(R.color.sol_histogram_color_2);
                }
            }

            @Override
            public float getValueTextSize(int dataSetIndex) {
                // Value labels on the line use a 10f text size.
                return 10f;
            }
        };
    }

    /**
     * Builds a fresh array on each call from resources: index 0 colours the YNum segment and index
     * 1 the YNum2 segment.
     */
    private int[] getColors(){
        int[] colors = new int[2];
        colors[0] = mContext.getResources().getColor(R.color.sol_histogram_color_0);
        colors[1] = mContext.getResources().getColor(R.color.sol_histogram_color_1);
        return colors;
    }

}
