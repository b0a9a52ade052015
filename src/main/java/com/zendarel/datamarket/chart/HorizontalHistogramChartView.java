/*
 * Wraps a horizontal bar chart and a no-data overlay in one FrameLayout, and draws one bar per
 * value with a text label beside each bar. Every constructor runs initView and then initChart.
 * initChart only sets how the chart looks and caches its three axes. setChartData uses those
 * cached axes each time it is called: it maps bar indexes to labels, starts the value axes at
 * zero, builds a single-colour data set and animates it in. A null value list gives the chart no
 * data and shows the overlay instead.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package :com.zendarel.datamarket.chart
 * @ClassName: HorizontalHistogramChartView
 * @Description: 水平柱状图
 */

public class HorizontalHistogramChartView extends FrameLayout implements OnChartValueSelectedListener {
    private HorizontalBarChart mHorizontalBarChart;
    private LinearLayout mNoDataView;
    private Context mContext;
    private XAxis mXAxis;
    private YAxis mLeftYAxis;
    private YAxis mRightYAxis;

    public HorizontalHistogramChartView(Context context) {
        super(context);
        // initView must run first, because initChart uses the chart view that initView finds in
        // the inflated layout.
        initView(context);
        initChart();
    }

    public HorizontalHistogramChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initChart();
    }

    public HorizontalHistogramChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initChart();
    }

    private void initView(Context context) {
        this.mContext = context;
        // With this view as the root, the inflated layout is attached as its child and the call
        // returns this view, so the lookups below search the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.dm_view_h_histogram_chart, this);
        mHorizontalBarChart = view.findViewById(R.id.dm_hori_bar_chart);
        mNoDataView = view.findViewById(R.id.dm_no_data_view);
    }

    /**
     * HorizontalHistogramChartView 视图初始化
     */
    private void initChart() {
        // Both listener callbacks are empty, so a tap does nothing here beyond the library's own
        // highlight, and that highlight is made fully transparent in getBarData.
        mHorizontalBarChart.setOnChartValueSelectedListener(this);
        // 是否绘制柱状图背景
        mHorizontalBarChart.setDrawBarShadow(false);
        // 绘制柱状图的数值
        mHorizontalBarChart.setDrawValueAboveBar(true);
        mHorizontalBarChart.getDescription().setEnabled(false);
        // 手势
        mHorizontalBarChart.setDoubleTapToZoomEnabled(false);
        mHorizontalBarChart.setPinchZoom(false);
        mHorizontalBarChart.setDrawGridBackground(false);
        mHorizontalBarChart.setBackgroundColor(Color.WHITE);
        mHorizontalBarChart.setHighlightFullBarEnabled(false);
        mHorizontalBarChart.setDrawBorders(false);

        // 不绘制图例
        Legend l = mHorizontalBarChart.getLegend();
        l.setEnabled(false);

        // 没有数据的提示语设置为空
        mHorizontalBarChart.setNoDataText("");

        // The axes are cached once, so setXAxis and setYAxis can set them again on every
        // setChartData call without asking the chart for them each time.
        mXAxis = mHorizontalBarChart.getXAxis();
        mLeftYAxis = mHorizontalBarChart.getAxisLeft();
        mRightYAxis = mHorizontalBarChart.getAxisRight();
    }

    /**
     * 给水平柱状图设置数据
     *
     * @param labels           x轴的数据
     * @param values           y轴的数据
     */
    public void setChartData(final List<String> labels, List<Float> values) {
        // The overlay is hidden first, and getBarData shows it again through clear() only when
        // values is null, so a refresh with real data removes an earlier no-data state.
        mNoDataView.setVisibility(View.INVISIBLE);

        // 给x轴设置值
        setXAxis(labels);

        // 给y轴设置值
        setYAxis();

        BarData data = getBarData(values, R.color.dm_main_blue);

        // A null BarData is passed on as well, which removes the earlier bars; since the no-data
        // text is empty, only the overlay tells the user there is no data.
        mHorizontalBarChart.setData(data);

        // Grows the bars from zero to their values over 1000 ms.
        mHorizontalBarChart.animateY(1000);

    }

    /**
     * 给x轴设置值及一些细节的设置
     *
     * @param labels x轴的数据
     */
    private void setXAxis(final List<String> labels) {
        mXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float is cast to int before the modulo, so value 4.0 with 3 labels gives
                // index 1. labels must not be empty, because its size is the divisor.
                return labels.get((int) value % labels.size());
            }
        });
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawAxisLine(true);
        mXAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels on whole-number positions, one per bar index, so a
        // fraction such as 0.5 never shows the truncated label of bar 0 a second time.
        mXAxis.setGranularity(1f);
    }

    /**
     * 给y轴设置值及一些细节的设置
     */
    private void setYAxis() {

        // The data set depends on this hidden left axis, so its minimum of 0 fixes where the bars
        // start; the right axis also starts at 0 so the visible scale begins at the same point.
        mLeftYAxis.setEnabled(false);
        mLeftYAxis.setAxisMinimum(0);
        mRightYAxis.setDrawAxisLine(false);
        mRightYAxis.setAxisMinimum(0);
        // The label count tells the library to aim for about four labels on the visible value
        // axis.
        mRightYAxis.setLabelCount(4);
        mRightYAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return DataUtil.exchangeCommonDigitsData(value);
            }
        });
    }

    /**
     * 设置数据集
     *
     * @param Ydata   y轴的数据
     * @param colorId 柱子颜色的资源id
     * @return if Ydata == null ,返回null;
     */
    private BarData getBarData(List<Float> Ydata, int colorId) {

        BarData barData;
        ArrayList<BarEntry> yValues = new ArrayList<>();
        List<IBarDataSet> dataSets = new ArrayList<>();
        // Only null counts as missing here: an empty list goes to the else branch, gives a BarData
        // with an empty set, and leaves the overlay hidden.
        if (Ydata == null) {
            barData = null;
            clear();
        } else {
            // Index i becomes the bar's x position, and nulls are drawn as 0 so positions still
            // line up with the labels; for example, [3, null, 5] gives bars (0,3), (1,0) and
            // (2,5).
            for (int i = 0; i < Ydata.size(); i++) {
                if (Ydata.get(i) != null) {
                    yValues.add(new BarEntry(i, Ydata.get(i)));
                } else {
                    yValues.add(new BarEntry(i, 0));
                }
            }

            //指明数据集
            BarDataSet set = new BarDataSet(yValues, "");

            //设置柱子颜色
            set.setColor(getResources().getColor(colorId));

            set.setDrawValues(true);
            set.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                    return DataUtil.exchangeCommonDigitsData(value);
                }
            });

            set.setValueTextColor(getResources().getColor(R.color.dm_text_color_66));
            // getDimension returns pixels and the data set takes its text size in dp, so dividing
            // by density avoids scaling twice; for example, 36 px at density 3 gives 12.
            set.setValueTextSize(getResources().getDimension(R.dimen.dm_main_banner_pie_text_size) / DisplayUtil.getDensity(mContext));
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            // A highlight alpha of 0 makes the tapped bar's highlight overlay invisible.
            set.setHighLightAlpha(0);
            dataSets.add(set);
            //把数据集设置进入BarData
            barData = new BarData(dataSets);
            // 设置柱子宽度
            barData.setBarWidth(0.3f);
        }
        return barData;
    }

    /**
     * 没有数据时显示无数据视图
     */
    private void clear() {
        // clear() only shows the overlay; the caller still passes null data to the chart to remove
        // the bars.
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Required by the listener interface; no action is taken when a bar is selected or the
     * selection is cleared.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
