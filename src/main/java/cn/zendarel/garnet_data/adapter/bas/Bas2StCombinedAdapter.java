/*
 * Supplies data and styling to the combined bar-and-line chart builder for a list of server-target
 * beans. Each position yields one bar of its complain value and one line point of its sameRatio.
 * setItems must be called before the chart pulls data, because every getter indexes the internal
 * list by position. The left axis formats through dataDealWan and the right axis as a percent. Bar
 * value labels are blanked, while the single line's labels show percentages.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.bas.second.Bas2ServerTargetBean;

import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

public class Bas2StCombinedAdapter extends CombinedChartBuilder {
    /**
     * The adapter owns this copy of the beans. Positions passed by the chart index straight into
     * it, so a position at or beyond its size throws.
     */
    private List<Bas2ServerTargetBean> items;
    private Context mContext;

    public Bas2StCombinedAdapter(Context c) {
        mContext = c;
        items = new ArrayList<Bas2ServerTargetBean>();
    }

    /**
     * Replaces the contents rather than the reference, so later changes to the caller's list do
     * not reach the chart. A null argument makes addAll throw.
     */
    public void setItems(List<Bas2ServerTargetBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Reads complain straight from the bean at pos; getValue uses it as the starting value before
     * swapping in sameRatio.
     */
    public float getComplain(int pos) {
        return items.get(pos).complain;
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

    /**
     * At most six categories are shown at once, whatever the item count.
     */
    @Override
    protected int getMaxVisibleXRange() {
        return 6;
    }

    @Override
    public BarDataSource getBarDataSource() {
        // There is a single bar group, and each position produces one entry holding a one-element
        // value array.
        return new BarDataSource() {
            @Override
            public int groupCount() {
                return 1;
            }
            @Override
            public BarEntry[] getBarEntries(int pos) {
                Bas2ServerTargetBean bean = items.get(pos);
                // Defaults to zero when the stored bean is null, so a null slot draws an empty bar
                // here instead of failing.
                float complain = 0;
                if (bean != null) {
                    complain = bean.complain;
                }
                // Example: complain 42 at position 3 gives a BarEntry holding {42f} at x-index 3.
                BarEntry entry = new BarEntry(new float[]{complain}, pos);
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
                // Returns an empty string so bars carry no value text; the line supplies the
                // visible figures.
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
        // There is one line data set drawn in histogram color 1, with value labels on, width 2,
        // circle radius 3 and text size 10.
        return new LineDataSource() {
            @Override
            public int getLineColor(int idx) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_1);
            }

            @Override
            public int getDataSetCount() {
                return 1;
            }

            @Override
            public boolean isDrawValues(int idx) {
                return true;
            }

            @Override
            public int getCircleSize(int idx) {
                return 0;
            }

            @Override
            public float getCircleRadius(int idx) {
                return 3;
            }

            @Override
            public int getCircleColor(int idx) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_1);
            }

            @Override
            public String getLabel(int idx) { return null; }

            @Override
            public com.github.mikephil.charting_old.formatter.ValueFormatter getFormatter(int idx) {
                return new com.github.mikephil.charting_old.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        return MiguDataUtil.toPercent(value);
                    }
                };
            }

            @Override
            public float getValue(int pos, int dataSetIndex) {
                // Starts from complain, then replaces it with sameRatio when the bean is non-null,
                // so the line plots sameRatio while the bar plots complain. dataSetIndex is
                // ignored because getDataSetCount reports one set.
                float complain = getComplain(pos);
                Bas2ServerTargetBean bean = items.get(pos);
                if (bean != null) {
                    complain = bean.sameRatio;
                }
                return complain;
            }

            @Override
            public float getLineWidth(int idx) { return 2f; }

            @Override
            public float getValueTextSize(int idx) { return 10f; }
        };
    }
}
