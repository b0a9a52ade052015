/*
 * Draws a grouped bar chart with one x group per supplier app and three bars per group for phone,
 * tourist and total counts. setReportData stores the rows and builds the three legend names.
 * showChart stores the chosen type and rebuilds the bar entries and x labels in fillBarEntries,
 * then styles the chart and builds one data set per legend name. The type is a string resource id,
 * not a small index. setReportData has to run before showChart, because showChart reads three
 * entry lists and three legend names.
 */
package cn.zendarel.data_month_port.adapter;

import android.content.Context;

import cn.zendarel.data_month_port.bean.VideoReprtDataFormart;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.BarEntry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.formatter.ChartWanValueFormatter;
import com.zendarel.impression.view.charts.style.ChartStyles;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 * 三个Bar分别为电话 \客人\全量
 */
public class ReportMultiBarAdapter {

    private Context mContext;

    private List<VideoReprtDataFormart> reportData;
    /**
     * Outer index 0, 1, 2 is phone, tourist, total; each inner list holds one entry per report row
     * at x position i.
     */
    private List<List<BarEntry>> barEntries;
    /**
     * 一次性显示的分组个数
     */
    private int groupCount = 5;
    /**
     * 供应商名称
     */
    private List<String> xLabels;

    private List<String> legendNames;

    private int dataType;


    public ReportMultiBarAdapter(Context context) {
        this.mContext = context;

        reportData = new ArrayList<>();
        barEntries = new ArrayList<>();
        xLabels = new ArrayList<>();
        // The no-argument constructor overrides the field default of 5 with 4 groups.
        groupCount = 4;

    }

    public ReportMultiBarAdapter(Context context, int visibleCount) {
        this.mContext = context;

        reportData = new ArrayList<>();
        barEntries = new ArrayList<>();
        xLabels = new ArrayList<>();
        this.groupCount = visibleCount;
    }

    /**
     * 设置数据
     */
    public void setReportData(List<VideoReprtDataFormart> data) {
        reportData.clear();
        reportData.addAll(data);
        // Legend order here fixes the meaning of barEntries indices 0 to 2 and of getColors
        // indices.
        legendNames = new ArrayList<>();
        legendNames.add(mContext.getResources().getString(R.string.sol_dmr_phone));
        legendNames.add(mContext.getResources().getString(R.string.sol_dmr_kr));
        legendNames.add(mContext.getResources().getString(R.string.sol_dmr_all));

    }

    private void fillBarEntries() {
        int count = getCount();
        barEntries.clear();
        xLabels.clear();
        for (int j = 0; j < count; j++) {
            xLabels.add(getSupplyApp(j));
        }
        // X labels are filled even when there are no legend names, but then no bar lists are
        // created.
        if (legendNames == null || legendNames != null && legendNames.size() == 0) {
            return;
        }

        for (int j = 0; j < legendNames.size(); j++) {
            barEntries.add(new ArrayList<BarEntry>());
        }

        for (int i = 0; i < count; i++) {
            VideoReprtDataFormart dataFormart = reportData.get(i);

            // A dataType id matching none of the four branches adds no entries for this row, so
            // that supplier shows no bars.
            if (dataType == R.string.sol_dmr_all_hold) {
                barEntries.get(0).add(new BarEntry(dataFormart.getWholeTelNum(), i));
                barEntries.get(1).add(new BarEntry(dataFormart.getWholeTouristsNum(), i));
                barEntries.get(2).add(new BarEntry(dataFormart.getWholeTotleNum(), i));
            } else if (dataType == R.string.sol_dmr_video) {
                barEntries.get(0).add(new BarEntry(dataFormart.getVideoTelNum(), i));
                barEntries.get(1).add(new BarEntry(dataFormart.getVideoTouristsNum(), i));
                barEntries.get(2).add(new BarEntry(dataFormart.getVideoTotleNum(), i));
            } else if (dataType == R.string.sol_dmr_live_play) {
                barEntries.get(0).add(new BarEntry(dataFormart.getLiveTelNum(), i));
                barEntries.get(1).add(new BarEntry(dataFormart.getLiveTouristsNum(), i));
                barEntries.get(2).add(new BarEntry(dataFormart.getLiveTotleNum(), i));
            } else if (dataType == R.string.sol_dmr_cinema_play) {
                barEntries.get(0).add(new BarEntry(dataFormart.getCinemaTelNum(), i));
                barEntries.get(1).add(new BarEntry(dataFormart.getCinemaTouristsNum(), i));
                barEntries.get(2).add(new BarEntry(dataFormart.getCinemaTotleNum(), i));
            }
        }


    }

    /**
     * Three bars per group, so 4 groups give a visible range of 12.
     */
    protected int getVisibleRange() {
        return groupCount * 3;
    }

    /**
     * 获取数据条数
     *
     * @return
     */
    public int getCount() {
        // A null list counts as zero rows.
        return reportData == null ? 0 : reportData.size();
    }

    /**
     * 获取横轴对于的label 值
     *
     * @param index
     * @return
     */
    private String getSupplyApp(int index) {
        return reportData.get(index).getSupplyApp();
    }


    private ValueFormatter createValueFormatter() {
        return new ChartWanValueFormatter();
    }


    /**
     * 柱状图的颜色资源
     *
     * @return
     */
    private int[] getColors() {
        return new int[]{
                mContext.getResources().getColor(R.color.sol_dmr_blue),
                mContext.getResources().getColor(R.color.sol_dmr_yellow),
                mContext.getResources().getColor(R.color.sol_dmr_green)
        };
    }

    private YAxisValueFormatter createAxisFormatter() {
        return new ChartWanValueFormatter();
    }

    public void showChart(BarChart lineChart, int dataType) {

        this.dataType = dataType;
        fillBarEntries();

        lineChart.zoom(0, 0, 0, 0);
        ChartStyles.setupBarChart(lineChart);

        lineChart.getLegend().setEnabled(true);

        lineChart.getLegend().setXEntrySpace(30);
        lineChart.getLegend().setYEntrySpace(20);
        lineChart.getLegend().setTextSize(11);

        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setHighlightPerDragEnabled(true);

        // create a data object with the datasets
        ArrayList<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
        // The fixed bound of 3 assumes fillBarEntries created three entry lists and legendNames
        // holds three names.
        for (int i = 0; i < 3; i++) {

            com.github.mikephil.charting_old.data.BarDataSet barChart = new com.github.mikephil.charting_old.data.BarDataSet(barEntries.get(i), legendNames.get(i));
            barChart.setDrawValues(false);
            ChartStyles.styleBarDataSetColor(barChart, 10, getColors()[i]);
            // The same axis formatter is set on the left axis on every pass; the last one stays.
            YAxisValueFormatter formatter = createAxisFormatter();
            if (formatter != null) {
                lineChart.getAxisLeft().setValueFormatter(formatter);
            }

            dataSets.add(barChart);
        }


        com.github.mikephil.charting_old.data.BarData lineData = new com.github.mikephil.charting_old.data.BarData(xLabels, dataSets);
        ValueFormatter valueFormatter = createValueFormatter();
        if (valueFormatter != null) {
            lineData.setValueFormatter(valueFormatter);
        }
        // Group spacing is set after the data sets are collected and before the data reaches the
        // chart.
        lineData.setGroupSpace(80f);

        lineChart.setData(lineData);

        int visibleCount = getVisibleRange();
        // Values of 1 or less leave the chart's visible range unchanged.
        if (visibleCount > 1) {
            lineChart.setVisibleXRangeMaximum(visibleCount);
        }

        //refresh
        lineChart.invalidate();

        // A zero duration draws the Y animation without visible delay.
        lineChart.animateY(0);

    }


}
