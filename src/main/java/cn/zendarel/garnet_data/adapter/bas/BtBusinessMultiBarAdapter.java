package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;

import cn.zendarel.garnet_data.bean.bas.second.Bas2BtBusinessBean;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.data.BarEntry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.formatter.ChartHundredMillionValueFormatter;
import com.zendarel.impression.view.charts.style.ChartStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * Grouped bar chart per Bas2BtBusinessBean with one bar series per entry in seriesNames; entries
 * are rebuilt on every showChart call.
 */
public class BtBusinessMultiBarAdapter {

    private Context mContext;
    private List<Bas2BtBusinessBean> items;
    private List<List<BarEntry>> entryGroups;
    private List<String> categoryLabels;
    private List<String> seriesNames;

    public BtBusinessMultiBarAdapter(Context context) {
        this.mContext = context;
        items = new ArrayList<Bas2BtBusinessBean>();
        entryGroups = new ArrayList<>();
        categoryLabels = new ArrayList<>();
        seriesNames = new ArrayList<>();
        seriesNames.add(mContext.getString(R.string.sol_bas2_platform_balance));
        seriesNames.add(mContext.getString(R.string.sol_bas2_actual_balance));
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen; passing null throws.
     */
    public void setItems(List<Bas2BtBusinessBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }
    /**
     * The series index chooses the field, so seriesNames order must match the branches: 0 reads
     * ysFee, 1 reads ssFee. Any further series name would get all-zero bars.
     */
    private void buildEntries() {
        int count = getCount();
        entryGroups.clear();
        categoryLabels.clear();
        for (int i = 0; i < count; i++) {
            categoryLabels.add(getLabel(i));
        }
        if (seriesNames == null || seriesNames.size() == 0) {
            return;
        }
        for (int i = 0; i < seriesNames.size(); i++) {
            entryGroups.add(new ArrayList<BarEntry>());
        }
        for (int series = 0; series < seriesNames.size(); series++) {
            for (int idx = 0; idx < count; idx++) {
                float value = 0;
                if (series==0) {
                    value = AndroidUtils.DoubleToFloat(items.get(idx).ysFee);
                } else if (series==1) {
                    value = AndroidUtils.DoubleToFloat(items.get(idx).ssFee);
                }
                // x is idx so each bar lines up with categoryLabels at the same position.
                entryGroups.get(series).add(new BarEntry(value, idx));
            }
        }
    }
    private int getVisibleCount(){
        return 10;
    }
    private int getCount() {
        return items == null ? 0 : items.size();
    }

    private String getLabel(int pos) {
        Bas2BtBusinessBean bean = items.get(pos);
        return bean.name;
    }

    private com.github.mikephil.charting_old.formatter.ValueFormatter createValueFormatter() {
        return new ChartHundredMillionValueFormatter();
    }
    /**
     * Indexed by series in showChart, so there must be at least one color per series name; two are
     * given for the two names.
     */
    private int[] getColors() {
        return new int[]{
                mContext.getResources().getColor(R.color.sol_histogram_color_0),
                mContext.getResources().getColor(R.color.sol_histogram_color_1),
        };
    }
    private com.github.mikephil.charting_old.formatter.YAxisValueFormatter createAxisFormatter() {
        return new ChartHundredMillionValueFormatter();
    }
    public void showChart(BarChart chart) {
        // Entries must be rebuilt before the data sets below read entryGroups and categoryLabels.
        buildEntries();
        chart.zoom(0,0,0,0);
        ChartStyles.setupSimpleBarChart(chart);
        ArrayList<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < seriesNames.size(); i++) {
            com.github.mikephil.charting_old.data.BarDataSet dataSet =
                    new com.github.mikephil.charting_old.data.BarDataSet(entryGroups.get(i), seriesNames.get(i));
            ChartStyles.styleBarDataSetSolid(dataSet,10,getColors()[i]);
            com.github.mikephil.charting_old.formatter.YAxisValueFormatter formatter = createAxisFormatter();
            if (formatter != null) {
                chart.getAxisLeft().a(formatter);
            }
            dataSets.add(dataSet);
        }
        com.github.mikephil.charting_old.data.BarData data =
                new com.github.mikephil.charting_old.data.BarData(categoryLabels, dataSets);
        com.github.mikephil.charting_old.formatter.ValueFormatter valueFormatter = createValueFormatter();
        if (valueFormatter != null) {
            data.setValueFormatter(valueFormatter);
        }
        data.h(100);
        chart.setData(data);
        int visibleCount = getVisibleCount();
        // At most ten categories are visible at once; a value of one or less leaves the range
        // unlimited.
        if (visibleCount > 1) {
            chart.setVisibleXRangeMaximum(visibleCount);
        }
        chart.invalidate();
        // Bars animate upward over 900 milliseconds after the data is set.
        chart.animateY(900);
    }
}
