/*
 * Applies fixed looks to MPAndroidChart-style line, bar, horizontal bar, combined and pie charts
 * and to their data sets, all through stateless static methods. Each setup method takes a chart
 * view and sets its touch, zoom, legend, description and axis options in place. Each style method
 * does the same for one data set. The chart setups and the line and bar data set styles look up
 * the no-data text or the value text color through ApplicationService, so they need that service
 * to return a live application first. Most setups share one grid color and axis text size, so
 * their charts look alike.
 */
package com.zendarel.impression.view.charts.style;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.charts.PieChart;
import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.components.XAxis;
import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.data.LineDataSet;
import com.github.mikephil.charting_old.data.PieDataSet;
import com.github.mikephil.charting_old.data.BarDataSet;
import com.github.mikephil.charting_old.utils.ColorTemplate;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

/**
 * 图表样式配置工具类，用于设置不同类型图表的通用样式
 */
public class ChartStyles {

    /**
     * 设置线性图表默认样式
     * 
     * @param lineChart 图表对象
     */
    public static void setupLineChartDefault(LineChart lineChart) {
        // Passes zero for both extra offsets, so the plot area keeps only the margins the library
        // works out itself.
        setupLineChart(lineChart, 0, 0);
    }

    /**
     * 设置线性图表样式
     * 
     * @param lineChart 线性图表对象
     * @param left 左侧额外偏移量
     * @param right 右侧额外偏移量
     */
    public static void setupLineChart(LineChart lineChart, int left, int right) {
        // Every chart setup begins this way: the text shown when the chart has no data comes from
        // the app's string resources, so an empty chart shows a localized message rather than the
        // library default.
        lineChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // Scaling is turned on and then limited on Y, so a pinch zooms only along the X axis and
        // value heights stay at their full scale.
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        // An empty description string means no description text is drawn in the chart corner.
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(false);

        Legend l = lineChart.getLegend();
        l.setTextColor(0xff333333);
        l.setTextSize(10);
        // The legend text color and size above only take effect if a caller turns the legend back
        // on later.
        l.setEnabled(false);
        // 设置绘图区域大小，视情况调整
        lineChart.setExtraLeftOffset(left);
        lineChart.setExtraRightOffset(right);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setNeedChangeLine(false);
        xAxis.setGridColor(0xffe6e6e6);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(0xff808080);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(0xffe6e6e6);
        rightAxis.setTextColor(0xff808080);

        YAxis leftAxis = lineChart.getAxisLeft();
        // Asks for about six Y labels without forcing exactly six, so the library may pick a
        // nearby count that gives round steps.
        leftAxis.setLabelCount(6, false);
        // Pins the left axis at zero whatever the data holds, so lines are always measured from a
        // zero baseline.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setGridColor(0xffe6e6e6);
        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(0xff808080);

        // With the right axis off, the left axis is the only value scale drawn.
        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置折线图数据集
     * 
     * @param it 线性图表数据集
     * @param isDrawValue 是否显示数值
     */
    public static void styleLineDataSet(LineDataSet it, boolean isDrawValue) {
        // Gives a plain line: 2-unit width, no point markers and no tap highlight. Value labels
        // are drawn only when isDrawValue is true.
        it.setLineWidth(2f);
        it.setValueTextSize(10f);
        it.setValueTextColor(ApplicationService.getService().getApplication()
                .getResources().getColor(R.color.sol_text_prominent));
        // With highlighting off and a zero circle radius, single points can't be picked out by
        // tapping or by sight.
        it.setHighlightEnabled(false);
        it.setDrawCircles(false);
        it.setCircleRadius(0f);
        // 是否显示文字
        it.setDrawValues(isDrawValue);
    }

    /**
     * 设置折线图数据集，带数据点带圆点
     * 
     * @param it 线性图表数据集
     * @param isDrawValue 是否显示数值
     * @param color 圆点颜色
     */
    public static void styleLineDataSetWithCircles(LineDataSet it,
            boolean isDrawValue, int color) {
        it.setLineWidth(2f);
        it.setValueTextSize(10f);
        it.setValueTextColor(ApplicationService.getService().getApplication()
                .getResources().getColor(R.color.sol_text_prominent));
        // Unlike styleLineDataSet, taps highlight entries and each point gets a small dot in the
        // given color, so separate readings stay visible on the line.
        it.setHighlightEnabled(true);
        it.setDrawCircles(true);
        it.setCircleColor(color);
        // Radius 2.5 keeps the dots small next to the 2-unit line width.
        it.setCircleRadius(2.5f);

        // 是否显示文字
        it.setDrawValues(isDrawValue);
    }

    /**
     * 设置柱状图默认样式
     * 
     * @param mChart 柱状图对象
     */
    public static void setupBarChart(BarChart mChart) {
        // clear() runs first and drops any data already on the chart, so this setup must be called
        // before the data is set, not after.
        mChart.clear();
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setDrawHighlightArrow(false);
        mChart.setDrawBarShadow(false);
        mChart.setDragEnabled(true);
        // Scaling is off on both axes, so the chart can be dragged but not zoomed.
        mChart.setScaleEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDescription("");
        mChart.setDrawGridBackground(false);

        mChart.getLegend().setEnabled(true);
        mChart.getLegend().setTextSize(11f); // 字体

        mChart.resetTracking();
        mChart.zoom(0, 0, 0, 0);
        // Value labels sit above the top of each bar and not inside it.
        mChart.setDrawValueAboveBar(true);
        Legend legend = mChart.getLegend();
        legend.setYOffset(0.0f);
        legend.setYEntrySpace(10.0f);
        legend.setTextSize(11.0f);
        // The legend is shown, centered above the plot, with a small vertical gap between its
        // entries.
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0xffe6e6e6);
        // A skip count of zero draws a label under every bar, so crowded charts may show
        // overlapping labels.
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(0xff808080);

        YAxis rAxis = mChart.getAxisRight();
        rAxis.setDrawGridLines(true);
        rAxis.setAxisMinValue(0f);
        rAxis.setGridColor(0xffe6e6e6);

        YAxis lAxis = mChart.getAxisLeft();
        lAxis.setLabelCount(6, false);
        lAxis.setGridColor(0xffe6e6e6);
        // With the minimum at 0 and setSpaceTop(30f) below, 30 percent of the range is added as
        // headroom. Data whose maximum is 100 gets an axis top of about 130, which leaves room for
        // the value labels drawn above the bars.
        lAxis.setAxisMinValue(0f);
        lAxis.setTextSize(8f);
        lAxis.setTextColor(0xff808080);
        lAxis.setDrawGridLines(true);

        // 设置top与最上面连接线的距离
        lAxis.setSpaceTop(30f);

        // 不显示右的indicator
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置简单柱状图样式
     * 
     * @param mChart 柱状图对象
     */
    public static void setupSimpleBarChart(BarChart mChart) {
        // Like setupBarChart, but the legend is hidden, horizontal pinch zoom is allowed, the axis
        // text uses a darker color and the left axis aims for four labels.
        mChart.clear();
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        mChart.setDragEnabled(true);
        // Scaling is on but Y scaling is off, so pinch zoom works only along X.
        mChart.setScaleEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDescription("");
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setDrawGridBackground(false);

        // With the legend hidden, the only text around the plot is the axis labels.
        mChart.getLegend().setEnabled(false);

        mChart.resetTracking();
        mChart.zoom(0, 0, 0, 0);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0xffe6e6e6);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextColor(0xff444444);

        YAxis rAxis = mChart.getAxisRight();
        rAxis.setDrawGridLines(true);
        rAxis.setAxisMinValue(0f);
        rAxis.setGridColor(0xffe6e6e6);

        YAxis lAxis = mChart.getAxisLeft();
        // Asks for about four labels rather than six, which suits shorter charts.
        lAxis.setLabelCount(4, false);
        lAxis.setGridColor(0xffe6e6e6);
        lAxis.setAxisMinValue(0f);
        lAxis.setTextSize(8f);
        lAxis.setTextColor(0xff444444);
        lAxis.setDrawGridLines(true);

        // 设置top与最上面连接线的距离
        lAxis.setSpaceTop(30f);

        // 不显示右的indicator
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置紧凑型柱状图样式
     * 
     * @param mChart 柱状图对象
     */
    public static void setupCompactBarChart(BarChart mChart) {
        // Sets up a bar chart that shows only a window of bars at a time and is dragged sideways
        // to see the rest. The legend is hidden and no headroom is set above the bars.
        mChart.clear();
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDescription("");
        mChart.setDrawGridBackground(false);

        mChart.getLegend().setEnabled(false);

        // Shows at most 6 X units at once. With 12 bars, about half are in view and the rest are
        // reached by dragging.
        mChart.setVisibleXRangeMaximum(6);
        mChart.resetTracking();
        mChart.zoom(0, 0, 0, 0);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0xffe6e6e6);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextColor(0xff808080);

        YAxis rAxis = mChart.getAxisRight();
        rAxis.setDrawGridLines(true);
        rAxis.setAxisMinValue(0f);
        rAxis.setGridColor(0xffe6e6e6);

        YAxis lAxis = mChart.getAxisLeft();
        lAxis.setLabelCount(6, false);
        lAxis.setGridColor(0xffe6e6e6);
        lAxis.setAxisMinValue(0f);
        lAxis.setTextSize(8f);
        lAxis.setTextColor(0xff808080);

        // 不显示右的indicator
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置组合图表样式
     * 
     * @param mChart 组合图表对象
     */
    public static void setupCombinedChart(CombinedChart mChart) {
        // Sets up a combined bar-and-line chart with the legend hidden, a six-unit visible X
        // window and value labels above the bars. clear() comes first, so data must be set after
        // this call.
        mChart.clear();
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleYEnabled(false);
        // setScaleEnabled(true) is then overridden on both axes, so pinch scaling is off in each
        // direction and only dragging moves the view.
        mChart.setScaleXEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDescription("");
        mChart.setDrawGridBackground(false);

        mChart.getLegend().setEnabled(false);

        // Same six-unit window as setupCompactBarChart. setupCombinedChartWithRange lets the
        // caller choose this width.
        mChart.setVisibleXRangeMaximum(6);
        mChart.resetTracking();
        mChart.zoom(0, 0, 0, 0);

        mChart.setDrawValueAboveBar(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0xffe6e6e6);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextColor(0xff808080);

        YAxis rAxis = mChart.getAxisRight();
        rAxis.setLabelCount(6, false);
        rAxis.setGridColor(0xffe6e6e6);
        rAxis.setDrawGridLines(true);
        rAxis.setAxisMinValue(0f);
        rAxis.setTextSize(8f);
        rAxis.setTextColor(0xff808080);

        YAxis lAxis = mChart.getAxisLeft();
        lAxis.setLabelCount(6, false);
        lAxis.setGridColor(0xffe6e6e6);
        // Unlike the bar setups, the left axis draws no horizontal grid lines here.
        lAxis.setDrawGridLines(false);
        lAxis.setAxisMinValue(0f);
        lAxis.setTextSize(8f);
        lAxis.setTextColor(0xff808080);

        // 不显示右的indicator
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置饼图默认样式
     * 
     * @param mChart 饼图对象
     */
    public static void setupPieChart(PieChart mChart) {
        // Sets up a ring-style pie with percent values, no rotation, no legend and an empty center
        // label that callers can fill in later.
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setDescription("");
        // The hole covers 42 percent of the radius and the see-through circle 47 percent, which
        // leaves a thin 5-point band around the hole.
        mChart.setHoleRadius(42f);
        mChart.setTransparentCircleRadius(47f);
        mChart.setCenterTextSize(8f);

        // Slice values show as shares of the total. Slices of 30 and 70 show as 30% and 70%.
        mChart.setUsePercentValues(true);

        mChart.setRotationEnabled(false);
        mChart.setCenterTextSize(25f);
        mChart.setDrawCenterText(true);
        mChart.setCenterTextRadiusPercent(50f);
        mChart.setCenterTextColor(0xffe9435a);
        // The center text is drawn but empty, so nothing shows in the hole until a caller sets it.
        mChart.setCenterText("");

        // Extra offsets are given in the order left, top, right, bottom. The larger top and bottom
        // values keep the pie clear of the vertical edges.
        mChart.setExtraOffsets(5f, 10f, 5f, 10f);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * 设置带中心文字的饼图样式
     * 
     * @param mChart 饼图对象
     * @param number 中心显示的数字
     * @param unit 中心显示的单位
     * @param numColor 数字颜色
     */
    public static void setupPieChartWithCenterText(PieChart mChart,
            String number, String unit, int numColor) {
        // Sets up a static ring chart whose hole shows a two-line label built by buildCenterText.
        // Touch, highlighting, rotation, slice labels and the legend are all off.
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setDescription("");
        // Hole and see-through circle have the same radius, so there is no visible band. The ring
        // runs from 68 percent of the radius out to the edge.
        mChart.setHoleRadius(68f);
        mChart.setTransparentCircleRadius(68f);

        mChart.setUsePercentValues(true);

        mChart.disableScroll();
        mChart.setRotationEnabled(false);
        mChart.setDrawSliceText(false);
        mChart.setDrawMiGuCenter(false);
        mChart.setDrawPieBg(false);
        mChart.setDragDecelerationEnabled(false);
        mChart.setDrawMarkerViews(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setLogEnabled(false);
        // Touch is off, so the chart only displays data and can't be dragged or tapped.
        mChart.setTouchEnabled(false);
        mChart.setDescriptionTextSize(0f);
        mChart.setContentDescription("");

        mChart.setCenterTextSize(10f);
        mChart.setDrawCenterText(true);
        // The center text may use 68 percent of the radius, the same as the hole, so the label
        // fits inside the empty center.
        mChart.setCenterTextRadiusPercent(68f);
        mChart.setCenterText(buildCenterText(number, unit, numColor));

        mChart.setExtraOffsets(5f, 10f, 5f, 10f);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setEnabled(false);
    }

    /**
     * Builds the hole label as number, a newline, then unit, each line with its own spans. number
     * must not be null because its length sets the span bounds. A null unit becomes the text
     * "null" through string concatenation.
     */
    private static android.text.SpannableString buildCenterText(
            String number, String unit, int numColor) {
        // The newline puts number and unit on two lines. Each span range below skips that one
        // newline character.
        String label = number + "\n" + unit;
        android.text.SpannableString s = new android.text.SpannableString(label);
        // 前面文本大小、颜色、样式
        s.setSpan(new RelativeSizeSpan(1f), 0, number.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, number.length(), 0);
        // The first line always uses this fixed gray, whatever numColor is passed.
        s.setSpan(new ForegroundColorSpan(0xff969696), 0, number.length(), 0);
        // 后面文本大小、颜色
        s.setSpan(
                new RelativeSizeSpan(2f),
                number.length() + 1,
                s.length(),
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second line, the unit, starts at number.length() + 1, just after the newline, and
        // gets numColor and the double size set above. For "12" and "kWh" the label "12\nkWh" has
        // length 6, so these spans cover 3 to 6.
        s.setSpan(new ForegroundColorSpan(numColor),
                number.length() + 1, s.length(), 0);
        return s;
    }

    /**
     * 设置组合图表带图例样式
     * 
     * @param mChart 组合图表对象
     * @param isAll 是否显示图例
     * @param isChangeLine 是否换行
     */
    public static void setupCombinedChartWithLegend(
            CombinedChart mChart, boolean isAll, boolean isChangeLine) {
        // Sets up a combined chart with tap and drag highlighting, an optional legend above the
        // plot, and both value axes shown. isChangeLine is passed straight to the X axis.
        mChart.clear();
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        // Unlike setupCombinedChart, highlighting is on here, so touching an entry marks it.
        mChart.setHighlightPerDragEnabled(true);
        // enable touch possible
        mChart.setHighlightPerTapEnabled(true);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDescription("");
        mChart.setDrawGridBackground(false);

        // isAll only switches the legend on or off. The legend sizing and position below are
        // applied either way.
        if (isAll) {
            mChart.getLegend().setEnabled(true);
        } else {
            mChart.getLegend().setEnabled(false);
        }
        mChart.getLegend().setTextSize(11f); // 字体

        mChart.resetTracking();
        mChart.zoom(0, 0, 0, 0);

        mChart.setDrawValueAboveBar(true);

        Legend legend = mChart.getLegend();
        legend.setYOffset(0.0f);
        legend.setYEntrySpace(10.0f);
        legend.setTextSize(11.0f);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        // The caller's isChangeLine goes straight to the X axis. The other setups hard-code this
        // value or leave it unset.
        xAxis.setNeedChangeLine(isChangeLine);
        xAxis.setGridColor(0xffe6e6e6);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(0xff808080);

        // This right axis is turned on at the end, so the chart has two value scales. The right
        // scale has no axis line and no grid lines, so only its labels show.
        YAxis rAxis = mChart.getAxisRight();
        rAxis.setLabelCount(6, false);
        rAxis.setDrawAxisLine(false);
        rAxis.setDrawGridLines(false);
        // The right axis starts at -100 while the left starts at 0, so the two scales are not
        // aligned.
        rAxis.setAxisMinValue(-100f);
        rAxis.setGridColor(0xffe6e6e6);
        rAxis.setTextSize(8f);
        rAxis.setTextColor(0xff808080);

        YAxis lAxis = mChart.getAxisLeft();
        lAxis.setLabelCount(6, false);
        lAxis.setGridColor(0xffe6e6e6);
        lAxis.setDrawGridLines(true);
        lAxis.setAxisMinValue(0f);
        lAxis.setTextSize(8f);
        lAxis.setTextColor(0xff808080);

        // 显示右的indicator
        mChart.getAxisRight().setEnabled(true);
    }

    /**
     * 设置组合图表带范围样式
     * 
     * @param mChart 组合图表对象
     * @param range 显示范围
     */
    public static void setupCombinedChartWithRange(
            CombinedChart mChart, int range) {
        // Same as setupCombinedChart except that the visible X window comes from range, the right
        // axis is shown and X scaling is not switched off.
        mChart.clear();
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDescription("");
        mChart.setDrawGridBackground(false);

        mChart.getLegend().setEnabled(false);

        // range sets the widest X span in view at once. With range 10 and 30 entries, about a
        // third is visible and the rest is reached by dragging.
        mChart.setVisibleXRangeMaximum(range);// 显示范围
        mChart.resetTracking();
        mChart.zoom(0, 0, 0, 0);

        mChart.setDrawValueAboveBar(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(0xffe6e6e6);
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(0xff808080);

        // Both value axes start at 0 and the right axis is shown at the end, so the chart has two
        // scales. Grid lines are drawn for this axis.
        YAxis rAxis = mChart.getAxisRight();
        rAxis.setLabelCount(6, false);
        rAxis.setDrawAxisLine(false);
        rAxis.setDrawGridLines(true);
        rAxis.setAxisMinValue(0f);
        rAxis.setGridColor(0xffe6e6e6);
        rAxis.setTextSize(8f);
        rAxis.setTextColor(0xff808080);

        YAxis lAxis = mChart.getAxisLeft();
        lAxis.setLabelCount(6, false);
        lAxis.setGridColor(0xffe6e6e6);
        lAxis.setAxisMinValue(0f);
        lAxis.setTextSize(8f);
        lAxis.setTextColor(0xff808080);

        // 显示右的indicator
        mChart.getAxisRight().setEnabled(true);
    }

    /**
     * 设置柱状图数据集颜色
     * 
     * @param it 柱状图数据集
     * @param textSize 字体大小
     * @param cArray 颜色数组
     */
    public static void styleBarDataSetColors(BarDataSet it,
            float textSize, int[] cArray) {
        // 30 percent of each bar's slot is left as space, so the bar fills 70 percent. A slot 1
        // unit wide holds a bar 0.7 wide.
        it.setBarSpacePercent(30);
        it.setValueTextSize(textSize);// 设置包括柱子上面的字体大小
        it.setValueTextColor(ApplicationService.getService().getApplication()
                .getResources().getColor(R.color.sol_text_prominent));
        // Colors are used in turn and start again from the first. Three colors over five bars give
        // c0, c1, c2, c0, c1.
        it.setColors(cArray);
    }

    /**
     * 设置柱状图数据集颜色
     * 
     * @param it 柱状图数据集
     * @param textSize 字体大小
     * @param color 颜色值
     */
    public static void styleBarDataSetColor(BarDataSet it, float textSize,
            int color) {
        // Same bar spacing and value text as styleBarDataSetColors, but every bar gets the one
        // color.
        it.setBarSpacePercent(30);
        it.setValueTextSize(textSize);// 设置包括柱子上面的字体大小
        it.setValueTextColor(ApplicationService.getService().getApplication()
                .getResources().getColor(R.color.sol_text_prominent));
        it.setColor(color);
    }

    /**
     * 设置柱状图数据集实心样式
     * 
     * @param it 柱状图数据集
     * @param textSize 字体大小
     * @param color 颜色值
     */
    public static void styleBarDataSetSolid(BarDataSet it, float textSize,
            int color) {
        // Applies the same spacing, value text and single color as styleBarDataSetColor.
        it.setBarSpacePercent(30);
        it.setValueTextSize(textSize);// 设置包括柱子上面的字体大小
        it.setValueTextColor(ApplicationService.getService().getApplication()
                .getResources().getColor(R.color.sol_text_prominent));
        it.setColor(color);
    }

    /**
     * 设置饼图带图例样式
     * 
     * @param mChart 饼图对象
     */
    public static void setupPieChartLegend(PieChart mChart) {
        // Like setupPieChart, but the legend stays on, centered below the pie, and its text uses
        // the app's prominent text color.
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));

        mChart.setDescription("");
        mChart.setHoleRadius(42f);
        mChart.setTransparentCircleRadius(47f);

        mChart.setCenterTextSize(8f);

        mChart.setUsePercentValues(true);

        mChart.setRotationEnabled(false);
        mChart.setCenterTextSize(25f);
        mChart.setDrawCenterText(true);
        mChart.setCenterTextColor(0xffe9435a);
        mChart.setCenterText("");

        mChart.setExtraOffsets(5f, 10f, 5f, 10f);
        Legend l = mChart.getLegend();
        // Legend entries are 10 units apart and wrap onto more lines when they don't fit the
        // width, so pies with many slices keep all their entries.
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setXEntrySpace(10f);
        l.setWordWrapEnabled(true);
        l.setTextColor(
                ApplicationService.getService().getApplication().getResources()
                        .getColor(R.color.sol_text_prominent));

    }

    /**
     * 设置饼图数据集样式
     * 
     * @param it 饼图数据集
     * @param mColorSize 数值字体大小
     * @param mBackColor 数值字体颜色
     * @param data 颜色数组
     */
    public static void stylePieDataSet(PieDataSet it,
            int mColorSize, int mBackColor, int[] data) {
        // A 2-unit gap separates the slices. The value text size comes from an int and is passed
        // on unchanged.
        it.setSliceSpace(2f);
        it.setValueTextSize(mColorSize);
        it.setValueTextColor(mBackColor);
        // A null color array falls back to the library's VORDIPLOM_COLORS palette. Otherwise the
        // given colors are used in turn, one per slice.
        if (data == null) {
            it.setColors(ColorTemplate.VORDIPLOM_COLORS);
        } else {
            it.setColors(data);
        }
    }

    /**
     * 设置饼图数据集无数值样式
     * 
     * @param it 饼图数据集
     * @param mColorSize 数值字体大小
     * @param mBackColor 数值字体颜色
     * @param data 颜色数组
     */
    public static void stylePieDataSetNoValues(PieDataSet it,
            int mColorSize, int mBackColor, int[] data) {
        // No gap between slices and no value text, so the slices form one solid ring. The text
        // size and color below only matter if values are turned back on.
        it.setSliceSpace(0f);
        it.setValueTextSize(mColorSize);
        it.setValueTextColor(mBackColor);
        it.setDrawValues(false);
        if (data == null) {
            it.setColors(ColorTemplate.VORDIPLOM_COLORS);
        } else {
            it.setColors(data);
        }
    }

    /**
     * 设置水平柱状图默认样式
     * 
     * @param mChart 水平柱状图对象
     */
    public static void setupHorizontalBarChart(HorizontalBarChart mChart) {
        // Sets up a horizontal bar chart with fixed zero view offsets, a grid background, no
        // legend and no highlighting. Value labels come from the right axis, with the left axis
        // off.
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        // Zero offsets on all four sides stop the library from reserving margins for axis labels,
        // so the plot fills the whole view.
        mChart.setViewPortOffsets(0f, 0f, 0f, 0f);

        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        // no description text
        mChart.setDescription("");

        // Only Y scaling is allowed, and pinch zoom is off below, so the chart can be scaled only
        // in that one direction.
        mChart.setScaleYEnabled(true);
        mChart.setScaleXEnabled(false);

        mChart.getLegend().setEnabled(false);

        mChart.setNeedChangeLine(false);
        // Value labels are drawn only while 60 or fewer entries are visible. Past that count they
        // are left out to avoid clutter.
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        // Unlike the other setups, this one draws the grid background.
        mChart.setDrawGridBackground(true);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(true);
        xl.setGridLineWidth(0.3f); // 宽度
        xl.setGridColor(0xffe6e6e6);
        xl.setLabelsToSkip(0);
        xl.setTextColor(0xff666666);
        xl.setTextSize(8f);
        xl.setNeedChangeLine(false);

        YAxis yl = mChart.getAxisLeft();
        // The left axis is off, so its settings below have no visible effect until it is turned
        // back on. The right axis carries the labels.
        yl.setEnabled(false);
        yl.setDrawGridLines(true);
        yl.setAxisMinValue(0f);
        yl.setGridColor(0xffe6e6e6);
        yl.setTextColor(0xff666666);

        YAxis yr = mChart.getAxisRight();
        yr.setTextSize(8f);
        yr.setDrawGridLines(true);
        yr.setDrawAxisLine(true);
        yr.setGridLineWidth(0.3f); // 宽度
        yr.setTextColor(0xff666666);
        yr.setGridColor(0xffe6e6e6);
        yr.setAxisMinValue(0f);
        // Right axis labels are drawn outside the plot area, next to the axis line.
        yr.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * 设置水平柱状图带图例样式
     * 
     * @param mChart 水平柱状图对象
     */
    public static void setupHorizontalBarChartWithLegend(
            HorizontalBarChart mChart) {
        // Like setupHorizontalBarChart, but with tap and drag highlighting, a legend, no grid
        // background, automatic view offsets and a capped visible Y range.
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));

        // Highlighting is on, so touching a bar marks it, unlike the plain horizontal setup.
        mChart.setHighlightPerDragEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        // no description text
        mChart.setDescription("");

        mChart.setScaleYEnabled(true);
        mChart.setScaleXEnabled(false);

        mChart.getLegend().setEnabled(true);

        mChart.setNeedChangeLine(true);
        // fitScreen() resets any zoom, and moveViewToX(0) below then scrolls to the start. This
        // order gives an unzoomed view at the first entry.
        mChart.fitScreen();
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        mChart.moveViewToX(0);
        // At most 1000 units of the left axis scale are in view at once. Data reaching 5000 shows
        // a 1000-unit stretch, and the rest is reached by dragging.
        mChart.setVisibleYRangeMaximum(1000, YAxis.AxisDependency.LEFT);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(true);
        xl.setGridLineWidth(0.3f); // 宽度
        xl.setGridColor(0xffe6e6e6);
        xl.setLabelsToSkip(0);
        xl.setTextColor(0xff666666);
        xl.setTextSize(8f);

        YAxis yl = mChart.getAxisLeft();
        yl.setEnabled(false);

        yl.setDrawGridLines(true);
        yl.setAxisMinValue(0f);
        yl.setGridColor(0xffe6e6e6);
        yl.setTextColor(0xff666666);

        YAxis yr = mChart.getAxisRight();
        yr.setTextSize(8f);
        yr.setDrawGridLines(true);
        yr.setDrawAxisLine(true);
        yr.setGridLineWidth(0.3f); // 宽度
        yr.setTextColor(0xff666666);
        yr.setGridColor(0xffe6e6e6);
        yr.setAxisMinValue(0f);
        yr.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * 设置水平柱状图适应屏幕样式
     * 
     * @param mChart 水平柱状图对象
     */
    public static void setupHorizontalBarChartFit(HorizontalBarChart mChart) {
        // Applies the same calls as setupHorizontalBarChartWithLegend: highlighting, legend, zoom
        // reset, scroll to start and the 1000-unit visible Y cap.
        mChart.setNoDataText(ApplicationService.getService().getApplication()
                .getResources().getString(R.string.sol_no_chart_data));
        mChart.setHighlightPerDragEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        // no description text
        mChart.setDescription("");

        mChart.setScaleYEnabled(true);
        mChart.setScaleXEnabled(false);

        mChart.getLegend().setEnabled(true);

        mChart.setNeedChangeLine(true);
        // Resets zoom before the scroll and range calls below, so the view starts from a known
        // scale.
        mChart.fitScreen();
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        mChart.moveViewToX(0);
        // Limits the visible left axis span to 1000 units, as in the legend variant.
        mChart.setVisibleYRangeMaximum(1000, YAxis.AxisDependency.LEFT);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);

        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(true);
        xl.setGridLineWidth(0.3f); // 宽度
        xl.setGridColor(0xffe6e6e6);
        xl.setLabelsToSkip(0);
        xl.setTextColor(0xff666666);
        xl.setTextSize(8f);

        YAxis yl = mChart.getAxisLeft();

        // The left axis is off, and the right axis, placed outside the plot, shows the value
        // labels.
        yl.setEnabled(false);

        yl.setDrawGridLines(true);
        yl.setAxisMinValue(0f);
        yl.setGridColor(0xffe6e6e6);
        yl.setTextColor(0xff666666);

        YAxis yr = mChart.getAxisRight();
        yr.setTextSize(8f);
        yr.setDrawGridLines(true);
        yr.setDrawAxisLine(true);
        yr.setGridLineWidth(0.3f); // 宽度
        yr.setTextColor(0xff666666);
        yr.setGridColor(0xffe6e6e6);
        yr.setAxisMinValue(0f);
        // Labels sit outside the plot, so the view needs room for them.
        yr.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * 设置柱状图数据集带数值样式
     * 
     * @param it 柱状图数据集
     * @param colorSize 字体大小
     * @param mColor 颜色值
     */
    public static void styleBarDataSetWithValues(BarDataSet it,
            float colorSize, int mColor) {
        // Applies the same settings as the bar data set helpers above, with setBarSpacePercent(30) called last
        // instead of first.
        it.setValueTextSize(colorSize);// 设置包括柱子上面的字体大小
        // The value text color comes from app resources, as in the other bar data set helpers.
        it.setValueTextColor(ApplicationService.getService().getApplication()
                .getResources().getColor(R.color.sol_text_prominent));
        it.setColor(mColor);
        // 30 percent of each slot stays empty, so a bar fills 70 percent of its slot.
        it.setBarSpacePercent(30);
    }

}
