/*
 * Supplies data, labels, colors and formatters for a bar chart built by CombinedChartBuilder from
 * a list of OperAppData. mode decides the shape. In "bizSystem" mode each item is a stacked bar of
 * physical and virtual counts, labeled by bizSystem, with no value labels. Any other mode draws
 * one bar per item from getValueAt, labeled by system name, with formatted value labels. type is
 * passed to each item before its value is read. No line data or right-axis formatter is supplied.
 */
package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBiz;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;

import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperBarChartAdapter extends CombinedChartBuilder {

    private Context mContext;

    /**
     * Compared with equals, so it must not be null; only the exact string "bizSystem" selects the
     * stacked mode.
     */
    private String mode;

    private int type;

    /**
     * Owned list filled by copying in setData, so later changes to the caller's list do not reach
     * the chart.
     */
    private List<OperAppData> dataList;

    public OperBarChartAdapter(Context context, int type, String mode) {
        this.type = type;
        mContext = context;
        this.mode = mode;
        dataList = new ArrayList<>();
    }

    public void setData(List<OperAppData> data) {
        // Clearing first makes each call a replacement rather than an append; the chart is not
        // redrawn here.
        dataList.clear();
        dataList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public float getValueAt(int index) {
        OperAppData data = dataList.get(index);
        // Each read first passes this adapter's type to the item and only then reads getValue.
        data.initType(type);
        return data.getValue();
    }

    @Override
    public String getLabel(int index) {
        // formatText replaces missing names with a placeholder and truncates long ones.
        if (mode.equals("bizSystem")) {
            return formatText(dataList.get(index).getServerBiz().getBizSystem());
        } else {
            return formatText(dataList.get(index).getSystemName());
        }
    }

    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getLeftValueFormatter() {
        return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
                // Left-axis labels and, outside bizSystem mode, bar value labels are both
                // formatted by MiguDataUtil.dataDeal.
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getRightValueFormatter() {
        return null;
    }

    @Override
    protected int getMaxVisibleXRange() {
        // Limits the visible x range to six entries.
        return 6;
    }

    @Override
    public BarDataSource getBarDataSource() {
        return new BarDataSource() {
            @Override
            public int groupCount() {
                // One data set is declared; getBarEntries uses groupIdx both as the dataList index
                // and as the entry's x index.
                return 1;
            }

            @Override
            public BarEntry[] getBarEntries(int groupIdx) {

                if (mode.equals("bizSystem")) {
                    ServerEquipmentBiz equipmentBiz = dataList.get(groupIdx).getServerBiz();
                    // The stack order is physical then virtual, matching the order of the two
                    // colors from getBarColors.
                    float physicalCount = equipmentBiz.physicalNum;
                    float virtualCount = equipmentBiz.virtualNum;
                    return new BarEntry[]{
                            new BarEntry(new float[]{physicalCount, virtualCount}, groupIdx)
                    };
                } else {
                    return new BarEntry[]{
                            new BarEntry(new float[]{getValueAt(groupIdx)}, groupIdx)
                    };
                }
            }

            @Override
            public String getStackLabel(int stackIndex) {
                // Stack segments get empty labels.
                return "";
            }

            @Override
            public int[] getBarColors(int groupIdx) {
                if (mode.equals("bizSystem")) {
                    return new int[]{
                            mContext.getResources().getColor(R.color.sol_histogram_color_0),
                            mContext.getResources().getColor(R.color.sol_histogram_color_1)
                    };
                } else {
                    return new int[]{
                            mContext.getResources().getColor(R.color.sol_histogram_color_0)
                    };
                }
            }

            @Override
            public int getValueTextColor(int groupIdx) {
                return Color.WHITE;
            }

            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int dataSetIdx) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                            com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        if (mode.equals("bizSystem")) {
                            // Stacked bars show no numbers on their segments.
                            return "";
                        }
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

    /**
     * 限制字符串的最大长度
     */
    private String formatText(String text) {
        // A 55-character name is cut to its first 40 characters. A null or empty name becomes the
        // placeholder string, and the same limit then applies.
        if (text == null || TextUtil.isEmpty(text)) {
            text = mContext.getString(R.string.sol_oper_str_data_null);
        }
        int maxLength = 40;
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
