/*
 * Fills MPAndroidChart combined charts (bars plus lines) and horizontal bar charts from data that
 * a subclass supplies through getCount, getLabel, two data-source interfaces and optional axis
 * formatters. The combined-chart bind methods all take the same path. They style the chart and
 * build one x label for each index from 0 to getCount()-1. They then turn the per-x bar entries
 * into one BarDataSet per group and build one LineDataSet per line series. Finally they pass
 * everything to the chart in a single setData call, cap the visible x range and animate. Those
 * variants differ in axis setup, in which axis the lines depend on, in dataset labels and in
 * animation, while bindHorizontalBars builds bars only. The builder holds no fields, so a subclass
 * must return the same counts across the many getCount() and groupCount() calls made during one
 * bind.
 */
package com.zendarel.impression.view.charts.style;

import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.components.XAxis;
import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.data.BarData;
import com.github.mikephil.charting_old.data.BarDataSet;
import com.github.mikephil.charting_old.data.CombinedData;
import com.github.mikephil.charting_old.data.LineData;
import com.github.mikephil.charting_old.data.LineDataSet;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public abstract class CombinedChartBuilder {
    /**
     * Indexes differ by method: getBarEntries takes an x position from 0 to getCount()-1 and must
     * return exactly groupCount() entries, one per group, while every other method here takes a
     * group index. Example: 2 groups over 3 x positions means three calls to getBarEntries, each
     * returning 2 entries.
     */
    public interface BarDataSource {
        BarEntry[] getBarEntries(int idx);
        int groupCount();
        String getStackLabel(int idx);
        int[] getBarColors(int idx);
        int getValueTextColor(int idx);
        ValueFormatter getFormatter(int idx);
    }

    /**
     * getDataSetCount() gives the number of line series. getValue takes the x position first and
     * the series second, and every other method is indexed by series, getLabel included, unlike
     * the builder's own getLabel, which is indexed by x position.
     */
    public interface LineDataSource {
        String getLabel(int idx);
        int getDataSetCount();
        float getValue(int idx, int dataSet);
        ValueFormatter getFormatter(int dataSet);
        int getLineColor(int dataSet);
        boolean isDrawValues(int dataSet);
        float getValueTextSize(int dataSet);
        float getLineWidth(int dataSet);
        /**
         * Read only when getCircleSize returns 0 or less: a radius of exactly 0 then turns circles
         * off, and any other value becomes the circle radius.
         */
        float getCircleRadius(int dataSet);
        int getCircleColor(int dataSet);
        /** 圆圈的大小，大于0时绘制圆圈. */
        int getCircleSize(int dataSet);
    }

    /**
     * A null source leaves that layer out; the combined binds still call setData with a
     * CombinedData that carries the x labels.
     */
    public abstract BarDataSource getBarDataSource();
    public abstract LineDataSource getLineDataSource();
    /**
     * A null formatter leaves the axis formatter as it was. The right-axis formatter is read only
     * by the three binds that put lines on the right axis.
     */
    public abstract YAxisValueFormatter getLeftValueFormatter();
    public abstract YAxisValueFormatter getRightValueFormatter();
    /**
     * Called once per x position from 0 to getCount()-1. getCount() also bounds every data loop,
     * and when it is 0 neither data source is ever requested.
     */
    public abstract String getLabel(int idx);
    public abstract int getCount();

    /**
     * Looks the prominent text color up from the application resources on every call. The combined
     * binds use it for the value text of every line, so the line source has no say over that
     * color.
     */
    protected int getTextColor() {
        return ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_prominent);
    }

    /**
     * A result of 0 or less leaves the visible x range uncapped. A positive value is passed to
     * setVisibleXRangeMaximum after setData, so a subclass returning 6 for 20 labels limits the
     * view to about six x positions.
     */
    protected int getMaxVisibleXRange() {
        return 0;
    }

    /**
     * 显示图例
     * @param chart
     * @param stackLabels
     */
    public void bindChartWithLegend(CombinedChart chart, String[] stackLabels) {
        // Base styling runs first, and the legend and highlight settings below are applied after
        // it.
        ChartStyles.setupCombinedChart(chart);

        // 支持显示图例
        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        legend.setFormSize(8f);
        legend.setXEntrySpace(8f);
        // The legend text reads the same color resource that getTextColor returns.
        legend.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_prominent));


        // Both drag and tap select values here. bindChartWithAxisRange differs by turning drag
        // highlighting off.
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // data
        List<String> xVals = new ArrayList<>();
        // One label per x position. Entries built later refer to these labels only by their index.
        for (int i = 0; i < getCount(); i++) {
            xVals.add(getLabel(i));
        }

        // Bars depend on the left axis, so this formatter labels the scale the bars are measured
        // against.
        YAxisValueFormatter leftValueFormatter = getLeftValueFormatter();
        if (leftValueFormatter != null) {
            chart.getAxisLeft().setValueFormatter(leftValueFormatter);
        }

        // The CombinedData always gets the full label list. When getCount() is 0 it ends up with
        // neither a bar nor a line layer.
        CombinedData combinedData = new CombinedData(xVals);
        if (getCount() > 0) {
            BarDataSource barDataSource = getBarDataSource();
            if (barDataSource != null) {
                // One empty list per group, filled by the loop below.
                List<List<BarEntry>> datasets = new ArrayList<>();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    datasets.add(new ArrayList<BarEntry>());
                }

                // Turns per-x rows into per-group columns. With 3 x positions and 2 groups, entry
                // 0 of each row goes to group 0 and entry 1 to group 1, giving two lists of three
                // entries each.
                for (int i = 0; i < getCount(); i++) {
                    BarEntry[] barEntries = barDataSource.getBarEntries(i);
                    // A row of the wrong length throws a RuntimeException before setData is
                    // reached. A groupCount() of 0 requires every row to be empty and yields an
                    // empty BarData.
                    if (barEntries.length != barDataSource.groupCount())
                        throw new RuntimeException("group count must equal to barEntries size !");
                    for (int j = 0; j < barEntries.length; j++)
                        datasets.get(j).add(barEntries[j]);
                }

                BarData barData = new BarData();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    // Each group's set takes its name from getStackLabel, and the same stackLabels
                    // array is applied to every group's set.
                    BarDataSet barDataSet = new BarDataSet(datasets.get(i), barDataSource.getStackLabel(i));
                    barDataSet.setStackLabels(stackLabels);
                    barDataSet.setValueTextColor(barDataSource.getValueTextColor(i));
                    ValueFormatter formatter = barDataSource.getFormatter(i);
                    if (formatter != null) {
                        barDataSet.setValueFormatter(formatter);
                    }
                    // All bar groups share the left axis.
                    barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barData.addDataSet(barDataSet);
                    // Colors are applied after the set has joined the BarData, through the shared
                    // ChartStyles helper, which gets this group's colors and a second argument of
                    // 10.
                    ChartStyles.styleBarDataSetColors(barDataSet, 10, barDataSource.getBarColors(i));
                }
                // Group spacing changes only when there is more than one group; a single group
                // keeps the library default.
                if (barDataSource.groupCount() > 1) {
                    barData.setGroupSpace(10f);
                }
                combinedData.setData(barData);
            }

            LineDataSource lineDataSource = getLineDataSource();
            if (lineDataSource != null) {
                LineData lineData = new LineData();
                // Each series gets exactly getCount() entries, one per x position, read as
                // getValue(x, series).
                for (int i = 0; i < lineDataSource.getDataSetCount(); i++) {
                    List<Entry> entries = new ArrayList<>();
                    for (int j = 0; j < getCount(); j++) {
                        // Entry takes the value first and the x index second, so entry j lines up
                        // with label j.
                        entries.add(new Entry(lineDataSource.getValue(j, i), j));
                    }

                    LineDataSet lineDataSet = new LineDataSet(entries, lineDataSource.getLabel(i));
                    lineDataSet.setColor(lineDataSource.getLineColor(i));
                    lineDataSet.setDrawValues(lineDataSource.isDrawValues(i));
                    lineDataSet.setValueTextColor(getTextColor());
                    lineDataSet.setValueTextSize(lineDataSource.getValueTextSize(i));
                    lineDataSet.setLineWidth(lineDataSource.getLineWidth(i));
                    ValueFormatter formatter = lineDataSource.getFormatter(i);

                    if (formatter != null) {
                        lineDataSet.setValueFormatter(formatter);
                    }

                    // getCircleSize wins over getCircleRadius. Size 3 with radius 5 draws circles
                    // of radius 3 with highlighting on. Size 0 with radius 0 turns circles off.
                    // Size 0 with radius 2.5 sets radius 2.5 but leaves drawing on or off at the
                    // data set's default. Negative sizes fall through to the radius checks.
                    int circleSize = lineDataSource.getCircleSize(i);
                    float circleRadius = lineDataSource.getCircleRadius(i);
                    if (circleSize > 0) {
                        lineDataSet.setDrawCircles(true);
                        lineDataSet.setCircleRadius(circleSize);
                        lineDataSet.setHighlightEnabled(true);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    } else if (circleRadius == 0) {
                        lineDataSet.setDrawCircles(false);
                    } else {
                        lineDataSet.setCircleRadius(circleRadius);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    }

                    lineData.addDataSet(lineDataSet);
                }
                // CombinedData keeps the bar and line layers side by side, and either may be
                // absent.
                combinedData.setData(lineData);
            }
        }

        // setData runs only after every layer is assembled; the visible-range cap below then
        // applies to the data just set.
        chart.setData(combinedData);

        if (getMaxVisibleXRange() > 0) {
            chart.setVisibleXRangeMaximum(getMaxVisibleXRange());
        }

        // The chart grows vertically into place over 900 milliseconds.
        chart.animateY(900);
    }

    /**
     * 绑定柱状图与折线图数据，不带动画
     * @param chart
     */
    public void bindChart(CombinedChart chart) {
        // Same steps as bindChartWithLegend, except that the legend is left as the base styling
        // sets it and bar sets get no stack labels.
        ChartStyles.setupCombinedChart(chart);

        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // data
        List<String> xVals = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            xVals.add(getLabel(i));
        }
        YAxisValueFormatter leftValueFormatter = getLeftValueFormatter();
        if (leftValueFormatter != null) {
            chart.getAxisLeft().setValueFormatter(leftValueFormatter);
        }

        CombinedData combinedData = new CombinedData(xVals);
        if (getCount() > 0) {
            BarDataSource barDataSource = getBarDataSource();
            if (barDataSource != null) {
                List<List<BarEntry>> datasets = new ArrayList<>();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    datasets.add(new ArrayList<BarEntry>());
                }

                for (int i = 0; i < getCount(); i++) {
                    BarEntry[] barEntries = barDataSource.getBarEntries(i);
                    if (barEntries.length != barDataSource.groupCount())
                        throw new RuntimeException("group count must equal to barEntries size !");
                    for (int j = 0; j < barEntries.length; j++)
                        datasets.get(j).add(barEntries[j]);
                }

                BarData barData = new BarData();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    // Every bar group gets an empty name here, while line sets below keep their
                    // getLabel names.
                    BarDataSet barDataSet = new BarDataSet(datasets.get(i), "");
                    barDataSet.setValueTextColor(barDataSource.getValueTextColor(i));
                    ValueFormatter formatter = barDataSource.getFormatter(i);
                    if (formatter != null) {
                        barDataSet.setValueFormatter(formatter);
                    }
                    barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barData.addDataSet(barDataSet);
                    ChartStyles.styleBarDataSetColors(barDataSet, 10, barDataSource.getBarColors(i));
                }
                if (barDataSource.groupCount() > 1) {
                    barData.setGroupSpace(10f);
                }
                combinedData.setData(barData);
            }

            LineDataSource lineDataSource = getLineDataSource();
            if (lineDataSource != null) {
                LineData lineData = new LineData();
                for (int i = 0; i < lineDataSource.getDataSetCount(); i++) {
                    List<Entry> entries = new ArrayList<>();
                    for (int j = 0; j < getCount(); j++) {
                        entries.add(new Entry(lineDataSource.getValue(j, i), j));
                    }

                    LineDataSet lineDataSet = new LineDataSet(entries, lineDataSource.getLabel(i));
                    lineDataSet.setColor(lineDataSource.getLineColor(i));
                    lineDataSet.setDrawValues(lineDataSource.isDrawValues(i));
                    lineDataSet.setValueTextColor(getTextColor());
                    lineDataSet.setValueTextSize(lineDataSource.getValueTextSize(i));
                    lineDataSet.setLineWidth(lineDataSource.getLineWidth(i));
                    ValueFormatter formatter = lineDataSource.getFormatter(i);

                    if (formatter != null) {
                        lineDataSet.setValueFormatter(formatter);
                    }

                    int circleSize = lineDataSource.getCircleSize(i);
                    float circleRadius = lineDataSource.getCircleRadius(i);
                    if (circleSize > 0) {
                        lineDataSet.setDrawCircles(true);
                        lineDataSet.setCircleRadius(circleSize);
                        lineDataSet.setHighlightEnabled(true);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    } else if (circleRadius == 0) {
                        lineDataSet.setDrawCircles(false);
                    } else {
                        lineDataSet.setCircleRadius(circleRadius);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    }

                    lineData.addDataSet(lineDataSet);
                }
                combinedData.setData(lineData);
            }
        }

        chart.setData(combinedData);

        if (getMaxVisibleXRange() > 0) {
            chart.setVisibleXRangeMaximum(getMaxVisibleXRange());
        }

        // A duration of 0 shows the data at once, instead of growing it in over 900 milliseconds
        // as the other binds do.
        chart.animateY(0);
    }

    /**
     * 左右轴有一轴是0~N，另一轴为正负轴
     * @param chart
     */
    public void bindChartWithRightAxis(CombinedChart chart, float axisMin, boolean showLegend) {
        // Legend visibility follows showLegend. The second argument is false, as in the other
        // two-axis binds.
        ChartStyles.setupCombinedChartWithLegend(chart, false, showLegend);
        // Clamps the right-axis floor so the range always includes zero: axisMin 12 becomes 0,
        // while -30 stays -30 and leaves room for negative line values.
        if (axisMin > 0) {
            axisMin = 0;
        }
        chart.getAxisRight().setAxisMinValue(axisMin);

        // data
        List<String> xVals = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            xVals.add(getLabel(i));
        }

        YAxisValueFormatter leftValueFormatter = getLeftValueFormatter();
        if (leftValueFormatter != null) {
            chart.getAxisLeft().setValueFormatter(leftValueFormatter);
        }

        // Lines depend on the right axis in this variant, so this formatter labels their scale.
        YAxisValueFormatter rightValueFormatter = getRightValueFormatter();
        if (rightValueFormatter != null) {
            chart.getAxisRight().setValueFormatter(rightValueFormatter);
        }

        CombinedData combinedData = new CombinedData(xVals);
        if (getCount() > 0) {
            BarDataSource barDataSource = getBarDataSource();
            if (barDataSource != null) {
                List<List<BarEntry>> datasets = new ArrayList<>();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    datasets.add(new ArrayList<BarEntry>());
                }

                for (int i = 0; i < getCount(); i++) {
                    BarEntry[] barEntries = barDataSource.getBarEntries(i);
                    if (barEntries.length != barDataSource.groupCount())
                        throw new RuntimeException("group count must equal to barEntries size !");
                    for (int j = 0; j < barEntries.length; j++)
                        datasets.get(j).add(barEntries[j]);
                }

                BarData barData = new BarData();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    // Bar sets are named by group but, unlike in bindChartWithLegend, get no stack
                    // labels.
                    BarDataSet barDataSet = new BarDataSet(datasets.get(i), barDataSource.getStackLabel(i));
                    barDataSet.setValueTextColor(barDataSource.getValueTextColor(i));
                    ValueFormatter formatter = barDataSource.getFormatter(i);
                    if (formatter != null) {
                        barDataSet.setValueFormatter(formatter);
                    }
                    barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barData.addDataSet(barDataSet);
                    ChartStyles.styleBarDataSetColors(barDataSet, 10, barDataSource.getBarColors(i));
                }
                if (barDataSource.groupCount() > 1) {
                    barData.setGroupSpace(10f);
                }
                combinedData.setData(barData);
            }

            LineDataSource lineDataSource = getLineDataSource();
            if (lineDataSource != null) {
                LineData lineData = new LineData();
                for (int i = 0; i < lineDataSource.getDataSetCount(); i++) {
                    List<Entry> entries = new ArrayList<>();
                    for (int j = 0; j < getCount(); j++) {
                        entries.add(new Entry(lineDataSource.getValue(j, i), j));
                    }

                    // Line sets get an empty name here, so the line source's getLabel is not read.
                    LineDataSet lineDataSet = new LineDataSet(entries, "");
                    lineDataSet.setColor(lineDataSource.getLineColor(i));
                    lineDataSet.setDrawValues(lineDataSource.isDrawValues(i));
                    lineDataSet.setValueTextColor(getTextColor());
                    lineDataSet.setValueTextSize(lineDataSource.getValueTextSize(i));
                    lineDataSet.setLineWidth(lineDataSource.getLineWidth(i));
                    ValueFormatter formatter = lineDataSource.getFormatter(i);

                    if (formatter != null) {
                        lineDataSet.setValueFormatter(formatter);
                    }
                    // Puts every line on the right axis while bars stay on the left, so the two
                    // layers are scaled independently.
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

                    int circleSize = lineDataSource.getCircleSize(i);
                    float circleRadius = lineDataSource.getCircleRadius(i);
                    if (circleSize > 0) {
                        lineDataSet.setDrawCircles(true);
                        lineDataSet.setCircleRadius(circleSize);
                        lineDataSet.setHighlightEnabled(true);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    } else if (circleRadius == 0) {
                        lineDataSet.setDrawCircles(false);
                    } else {
                        lineDataSet.setCircleRadius(circleRadius);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    }

                    lineData.addDataSet(lineDataSet);
                }
                combinedData.setData(lineData);
            }
        }

        chart.setData(combinedData);

        if (getMaxVisibleXRange() > 0) {
            chart.setVisibleXRangeMaximum(getMaxVisibleXRange());
        }

        chart.animateY(900);
    }

    /**
     * 左右轴都是正负轴
     * @param chart
     * @param leftAxisMin
     * @param rightAxisMin
     * @param textRotation
     * @param showLegend
     */
    public void bindChartWithRotation(CombinedChart chart, float leftAxisMin, float rightAxisMin,
                                      int textRotation, boolean showLegend) {
        ChartStyles.setupCombinedChartWithLegend(chart, false, showLegend);
        XAxis xAxis = chart.getXAxis();
        // The x-label layout depends only on whether textRotation is zero. Any nonzero value,
        // negative ones included, gives a 90-degree rotation, text size 6, values drawn inside the
        // bars and pinch zoom. A value of 0 keeps labels level at size 8.
        if (textRotation == 0) {
            chart.getXAxis().setLabelRotationAngle(0f);
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setTextSize(8f);
        } else {
            chart.setDrawValueAboveBar(false);
            chart.setPinchZoom(true);
            xAxis.setLabelRotationAngle(90f);
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setTextSize(6f);
        }
        // Both floors are clamped to zero or below, as in bindChartWithRightAxis: a left minimum
        // of 5 and a right minimum of -8 give floors of 0 and -8.
        if (leftAxisMin > 0) {
            leftAxisMin = 0;
        }
        if (rightAxisMin > 0) {
            rightAxisMin = 0;
        }
        chart.getAxisLeft().setAxisMinValue(leftAxisMin);
        chart.getAxisRight().setAxisMinValue(rightAxisMin);

        // data
        List<String> xVals = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            xVals.add(getLabel(i));
        }

        YAxisValueFormatter leftValueFormatter = getLeftValueFormatter();
        if (leftValueFormatter != null) {
            chart.getAxisLeft().setValueFormatter(leftValueFormatter);
        }

        YAxisValueFormatter rightValueFormatter = getRightValueFormatter();
        if (rightValueFormatter != null) {
            chart.getAxisRight().setValueFormatter(rightValueFormatter);
        }

        CombinedData combinedData = new CombinedData(xVals);
        if (getCount() > 0) {
            BarDataSource barDataSource = getBarDataSource();
            if (barDataSource != null) {
                List<List<BarEntry>> datasets = new ArrayList<>();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    datasets.add(new ArrayList<BarEntry>());
                }

                for (int i = 0; i < getCount(); i++) {
                    BarEntry[] barEntries = barDataSource.getBarEntries(i);
                    if (barEntries.length != barDataSource.groupCount())
                        throw new RuntimeException("group count must equal to barEntries size !");
                    for (int j = 0; j < barEntries.length; j++)
                        datasets.get(j).add(barEntries[j]);
                }

                BarData barData = new BarData();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    BarDataSet barDataSet = new BarDataSet(datasets.get(i), barDataSource.getStackLabel(i));
                    barDataSet.setValueTextColor(barDataSource.getValueTextColor(i));
                    ValueFormatter formatter = barDataSource.getFormatter(i);
                    if (formatter != null) {
                        barDataSet.setValueFormatter(formatter);
                    }
                    barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barData.addDataSet(barDataSet);
                    ChartStyles.styleBarDataSetColors(barDataSet, 10, barDataSource.getBarColors(i));
                }
                if (barDataSource.groupCount() > 1) {
                    barData.setGroupSpace(10f);
                }
                combinedData.setData(barData);
            }

            LineDataSource lineDataSource = getLineDataSource();
            if (lineDataSource != null) {
                LineData lineData = new LineData();
                for (int i = 0; i < lineDataSource.getDataSetCount(); i++) {
                    List<Entry> entries = new ArrayList<>();
                    for (int j = 0; j < getCount(); j++) {
                        entries.add(new Entry(lineDataSource.getValue(j, i), j));
                    }

                    LineDataSet lineDataSet = new LineDataSet(entries, "");
                    lineDataSet.setColor(lineDataSource.getLineColor(i));
                    lineDataSet.setDrawValues(lineDataSource.isDrawValues(i));
                    lineDataSet.setValueTextColor(getTextColor());
                    lineDataSet.setValueTextSize(lineDataSource.getValueTextSize(i));
                    lineDataSet.setLineWidth(lineDataSource.getLineWidth(i));
                    ValueFormatter formatter = lineDataSource.getFormatter(i);

                    if (formatter != null) {
                        lineDataSet.setValueFormatter(formatter);
                    }
                    // Lines use the right axis and bars the left, each with the floor set above.
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

                    int circleSize = lineDataSource.getCircleSize(i);
                    float circleRadius = lineDataSource.getCircleRadius(i);
                    if (circleSize > 0) {
                        lineDataSet.setDrawCircles(true);
                        lineDataSet.setCircleRadius(circleSize);
                        lineDataSet.setHighlightEnabled(true);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    } else if (circleRadius == 0) {
                        lineDataSet.setDrawCircles(false);
                    } else {
                        lineDataSet.setCircleRadius(circleRadius);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    }

                    lineData.addDataSet(lineDataSet);
                }
                combinedData.setData(lineData);
            }
        }

        chart.setData(combinedData);

        if (getMaxVisibleXRange() > 0) {
            chart.setVisibleXRangeMaximum(getMaxVisibleXRange());
        }

        chart.animateY(900);
        // Scaling is turned on after data and animation are set, and only horizontally, so zooming
        // spreads the x positions while the value axis keeps its range.
        chart.setScaleEnabled(true);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
    }

    /**
     * 右轴显示范围为 leftAxis ~ rightAxis + 5
     * @param chart
     * @param leftAxis
     * @param rightAxis
     * @param showLegend
     */
    public void bindChartWithAxisRange(CombinedChart chart, float leftAxis, float rightAxis, boolean showLegend){
        // Taps still highlight values, but drags do not.
        ChartStyles.setupCombinedChartWithLegend(chart, false, showLegend);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        // 设置右侧y轴显示范围
        YAxis rightAxis1 = chart.getAxisRight();
        // The right-axis range is taken as given, with no clamping: leftAxis 0 and rightAxis 40
        // give a range of 0 to 45.
        rightAxis1.setAxisMinValue(leftAxis);
        rightAxis1.setAxisMaxValue(rightAxis+5);

        // data
        List<String> xVals = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            xVals.add(getLabel(i));
        }

        YAxisValueFormatter leftValueFormatter = getLeftValueFormatter();
        if (leftValueFormatter != null) {
            chart.getAxisLeft().setValueFormatter(leftValueFormatter);
        }

        YAxisValueFormatter rightValueFormatter = getRightValueFormatter();
        if (rightValueFormatter != null) {
            chart.getAxisRight().setValueFormatter(rightValueFormatter);
        }

        CombinedData combinedData = new CombinedData(xVals);
        if (getCount() > 0) {
            BarDataSource barDataSource = getBarDataSource();
            if (barDataSource != null) {
                List<List<BarEntry>> datasets = new ArrayList<>();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    datasets.add(new ArrayList<BarEntry>());
                }

                for (int i = 0; i < getCount(); i++) {
                    BarEntry[] barEntries = barDataSource.getBarEntries(i);
                    if (barEntries.length != barDataSource.groupCount())
                        throw new RuntimeException("group count must equal to barEntries size !");
                    for (int j = 0; j < barEntries.length; j++)
                        datasets.get(j).add(barEntries[j]);
                }

                BarData barData = new BarData();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    BarDataSet barDataSet = new BarDataSet(datasets.get(i), barDataSource.getStackLabel(i));
                    barDataSet.setValueTextColor(barDataSource.getValueTextColor(i));
                    ValueFormatter formatter = barDataSource.getFormatter(i);
                    if (formatter != null) {
                        barDataSet.setValueFormatter(formatter);
                    }
                    barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barData.addDataSet(barDataSet);
                    ChartStyles.styleBarDataSetColors(barDataSet, 10, barDataSource.getBarColors(i));
                }
                if (barDataSource.groupCount() > 1) {
                    barData.setGroupSpace(10f);
                }
                combinedData.setData(barData);
            }

            LineDataSource lineDataSource = getLineDataSource();
            if (lineDataSource != null) {
                LineData lineData = new LineData();
                for (int i = 0; i < lineDataSource.getDataSetCount(); i++) {
                    List<Entry> entries = new ArrayList<>();
                    for (int j = 0; j < getCount(); j++) {
                        // Only chosen points are kept. Series 0 gets a single entry at x position
                        // 1, series 1 a single entry at x position 2, and any further series get
                        // no entries. With fewer than 2 or 3 x positions the matching series are
                        // empty too. A single entry forms no line segment, so the circle and value
                        // settings below are what show it.
                        if ((i == 0 && j == 1) || (i == 1 && j == 2)) {
                            entries.add(new Entry(lineDataSource.getValue(j, i), j));
                        }
                    }
                    LineDataSet lineDataSet = new LineDataSet(entries, "");
                    lineDataSet.setColor(lineDataSource.getLineColor(i));
                    lineDataSet.setDrawValues(lineDataSource.isDrawValues(i));
                    lineDataSet.setValueTextColor(getTextColor());
                    lineDataSet.setValueTextSize(lineDataSource.getValueTextSize(i));
                    lineDataSet.setLineWidth(lineDataSource.getLineWidth(i));
                    ValueFormatter formatter = lineDataSource.getFormatter(i);

                    if (formatter != null) {
                        lineDataSet.setValueFormatter(formatter);
                    }
                    // As in the other two-axis binds, lines use the right axis, whose range was
                    // fixed at the top of this method.
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

                    int circleSize = lineDataSource.getCircleSize(i);
                    float circleRadius = lineDataSource.getCircleRadius(i);
                    if (circleSize > 0) {
                        lineDataSet.setDrawCircles(true);
                        lineDataSet.setCircleRadius(circleSize);
                        lineDataSet.setHighlightEnabled(true);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    } else if (circleRadius == 0) {
                        lineDataSet.setDrawCircles(false);
                    } else {
                        lineDataSet.setCircleRadius(circleRadius);
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setCircleColor(lineDataSource.getCircleColor(i));
                    }

                    lineData.addDataSet(lineDataSet);
                }

                combinedData.setData(lineData);
            }
        }

        chart.setData(combinedData);

        if (getMaxVisibleXRange() > 0) {
            chart.setVisibleXRangeMaximum(getMaxVisibleXRange());
        }

        chart.animateY(900);
    }

    /**
     * 左右轴都是0~N，没有负轴。
     * @param chart
     */
    public void bindHorizontalBars(HorizontalBarChart chart, String[] stackLabels, boolean isPrivilege) {
        // Builds bars only, on a HorizontalBarChart with plain BarData; the line source and the
        // right-axis formatter are not read. clear() runs first, so when getCount() is 0 or the
        // bar source is null the chart is left with no data.
        chart.clear();
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.setDescription("");

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        // At 7 rows or fewer no minimum scale is set. Above that, the second minimum grows with
        // the count using float division: 14 rows give 14/7 = 2, or 14/5 = 2.8 when isPrivilege is
        // true, so the privileged view starts zoomed further in.
        if (getCount() > 7) {
            if (isPrivilege) {
                chart.setScaleMinima(0f, getCount() / 5f);
            }  else {
                chart.setScaleMinima(0f, getCount() / 7f);
            }
        }

        // Thin 0.3 gridlines are used on this axis and on both value axes below.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(0.3f);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.3f);
        // The left axis gets a zero floor but is then disabled, so the right axis, also floored at
        // zero, is the only value scale shown.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setEnabled(false);
        
        
        
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(0.3f);
        rightAxis.setAxisMinValue(0f);

        // data
        List<String> xVals = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            xVals.add(getLabel(i));
        }

        YAxisValueFormatter leftValueFormatter = getLeftValueFormatter();
        if (leftValueFormatter != null) {
            chart.getAxisLeft().setValueFormatter(leftValueFormatter);
        }

        if (getCount() > 0) {
            BarDataSource barDataSource = getBarDataSource();
            
            if (barDataSource != null) {
                List<List<BarEntry>> datasets = new ArrayList<>();
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    datasets.add(new ArrayList<BarEntry>());
                }

                // Rows are regrouped by group exactly as in the combined binds, and a row of the
                // wrong length throws the same RuntimeException.
                for (int i = 0; i < getCount(); i++) {
                    BarEntry[] barEntries = barDataSource.getBarEntries(i);
                    if (barEntries.length != barDataSource.groupCount())
                        throw new RuntimeException("group count must equal to barEntries size !");
                    for (int j = 0; j < barEntries.length; j++)
                        datasets.get(j).add(barEntries[j]);
                }

                // Each group builds its own dataset, and all of them share one data object built
                // from the shared labels.
                ArrayList<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<com.github.mikephil.charting_old.interfaces.datasets.IBarDataSet>();
                // Unlike in the combined binds, colors are set directly with setColors, values are
                // hidden and bars use 50 percent bar space. The formatter is attached after the
                // set is added to the list, and it still takes effect because the list holds the
                // same object.
                for (int i = 0; i < barDataSource.groupCount(); i++) {
                    BarDataSet set = new BarDataSet(datasets.get(i), barDataSource.getStackLabel(i));
                    set.setStackLabels(stackLabels);
                    set.setColors(barDataSource.getBarColors(i));
                    set.setDrawValues(false);
                    set.setBarSpacePercent(50f);
                    dataSets.add(set);
                    ValueFormatter formatter = barDataSource.getFormatter(i);
                    if (formatter != null) {
                        set.setValueFormatter(formatter);
                    }
                }
                // Labels and sets go into one BarData that is set on the chart directly. No group
                // space is set, even when there are several groups.
                com.github.mikephil.charting_old.data.BarData data = new com.github.mikephil.charting_old.data.BarData(xVals, dataSets);
                chart.setData(data);
            }
        }

        // The visible-range cap and the 900-millisecond animation match the combined binds.
        if (getMaxVisibleXRange() > 0) {
            chart.setVisibleXRangeMaximum(getMaxVisibleXRange());
        }

        chart.animateY(900);
    }
}
