/*
 * Feeds the combined chart builder from province beans. Each position becomes one bar of its hjFee
 * and two line points: circleRatio on data set 0 and sameRatio on data set 1. setItems fills the
 * internal list that every getter indexes by position, so it must come before rendering. The left
 * axis formats through dataDealWan and the right axis through toPercent. Both the bar and line
 * value formatters return empty text, so the plotted values appear only through the axes.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.bas.second.Bas2BtProvinceBean;

import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

public class BtProvinceCombinedAdapter extends CombinedChartBuilder {
    /**
     * The adapter owns this copy of the beans. Positions from the chart index straight into it, so
     * a position at or beyond its size throws.
     */
    private List<Bas2BtProvinceBean> items;
    private Context mContext;

    public BtProvinceCombinedAdapter(Context c) {
        mContext = c;
        items = new ArrayList<Bas2BtProvinceBean>();
    }

    /**
     * Replaces the contents rather than the reference, so later edits to the caller's list do not
     * reach the chart. A null argument makes addAll throw.
     */
    public void setItems(List<Bas2BtProvinceBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Converts the bean's hjFee with DoubleToFloat. This is the bar height and the starting value
     * of getValue.
     */
    public float getHjFee(int pos) {
        return AndroidUtils.DoubleToFloat(items.get(pos).hjFee);
    }

    @Override
    public String getLabel(int pos) {
        return items.get(pos).name;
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
        // The visible range equals the item count, so every province fits in view at once.
        // Example: 31 items give a range of 31, and an empty list gives 0.
        return items.size();
    }

    @Override
    public BarDataSource getBarDataSource() {
        return new BarDataSource() {
            @Override
            public int groupCount() {
                return 1;
            }
            @Override
            public BarEntry[] getBarEntries(int pos) {
                Bas2BtProvinceBean bean = items.get(pos);
                // Defaults to zero when the stored bean is null, so a null slot gives an empty
                // bar.
                float hjFee = 0;
                if (bean != null) {
                    hjFee = AndroidUtils.DoubleToFloat(bean.hjFee);
                }
                // Example: hjFee 820.5 at position 0 gives a BarEntry holding {820.5f} at x-index
                // 0.
                BarEntry entry = new BarEntry(new float[]{hjFee}, pos);
                return new BarEntry[]{entry};
            }

            @Override
            public String getStackLabel(int idx) {
                return "";
            }
            @Override
            public int[] getBarColors(int idx) {
                int color = mContext.getResources().getColor(R.color.sol_histogram_color_0);
                return new int[]{color};
            }
            @Override
            public int getValueTextColor(int idx) { return Color.WHITE; }
            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int idx) {
                // Bar value text is always an empty string, so the bars carry no labels.
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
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
            public int getLineColor(int idx) {
                int color;
                // Data set 0 is drawn in histogram color 1 and data set 1 in color 2. Any other
                // index falls back to color 1. getCircleColor uses the same mapping, so each
                // line's points match its stroke.
                switch (idx) {
                    case 0:
                        color = mContext.getResources().getColor(R.color.sol_histogram_color_1);
                        break;
                    case 1:
                        color = mContext.getResources().getColor(R.color.sol_histogram_color_2);
                        break;
                    default:
                        color = mContext.getResources().getColor(R.color.sol_histogram_color_1);
                        break;
                }
                return color;
            }
            @Override
            public int getDataSetCount() { return 2; }
            @Override
            public boolean isDrawValues(int idx) {
                // Value drawing is on, but the formatter below returns an empty string, so no
                // value text shows on the lines.
                return true;
            }
            @Override
            public int getCircleSize(int idx) {
                return 0;
            }
            @Override
            public float getCircleRadius(int idx) {
                // Points use radius 2 here.
                return 2;
            }
            @Override
            public int getCircleColor(int idx) {
                int color;
                switch (idx) {
                    case 0:
                        color = mContext.getResources().getColor(R.color.sol_histogram_color_1);
                        break;
                    case 1:
                        color = mContext.getResources().getColor(R.color.sol_histogram_color_2);
                        break;
                    default:
                        color = mContext.getResources().getColor(R.color.sol_histogram_color_1);
                        break;
                }
                return color;
            }

            @Override
            public String getLabel(int idx) { return null; }

            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int idx) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        return "";
                    }
                };
            }

            @Override
            public float getValue(int pos, int dataSetIndex) {
                // Starts from hjFee, then for a non-null bean picks circleRatio for set 0 and
                // sameRatio for set 1; any other index keeps hjFee. Example: circleRatio 0.3 and
                // sameRatio 0.1 at position 5 plot 0.3 on set 0 and 0.1 on set 1.
                float value = getHjFee(pos);
                Bas2BtProvinceBean bean = items.get(pos);
                if (bean != null) {
                    switch (dataSetIndex) {
                        case 0:
                            value = AndroidUtils.DoubleToFloat(bean.circleRatio);
                            break;
                        case 1:
                            value = AndroidUtils.DoubleToFloat(bean.sameRatio);
                            break;
                        default:
                            break;
                    }
                }
                return value;
            }

            @Override
            public float getLineWidth(int idx) { return 2f; }

            @Override
            public float getValueTextSize(int idx) { return 10f; }
        };
    }
}
