/*
 * Shows one filled radar chart, or a no-data overlay in its place, inside a FrameLayout. Each
 * constructor inflates the layout, turns off the description, legend and rotation, and caches both
 * axes. setChartData sets the spoke labels from the labels list and a fixed 0–75 value scale with
 * a percent sign, then builds the data from the values. A null or empty value list shows the
 * overlay and leaves the chart with no data.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package :com.zendarel.datamarket.chart
 * @ClassName: RadarChartView
 * @filedescription: 雷达图
 */

public class RadarChartView extends FrameLayout {

    private static final String TAG = "RadarChartView";

    private RadarChart mRadarChart;

    private LinearLayout mNoDataView;

    private XAxis mXAxis;

    private YAxis mYAxis;

    private Context mContext;

    public RadarChartView(Context context) {
        super(context);
        initView(context);
        initChart();
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initChart();
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initChart();
    }

    private void initView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dm_view_radar_chart, this);
        mRadarChart = view.findViewById(R.id.dm_pie_chart);
        mNoDataView = view.findViewById(R.id.dm_no_data_view);
    }

    /**
     * RadarChartView 初始化
     */
    private void initChart() {

        mRadarChart.setWebLineWidth(1f);
        mRadarChart.getDescription().setEnabled(false);
        mRadarChart.setRotationEnabled(false);
        mRadarChart.getLegend().setEnabled(false);
        // The axes are cached so setXAxis and setYAxis can change them on each setChartData call.
        mXAxis = mRadarChart.getXAxis();
        mYAxis = mRadarChart.getYAxis();
    }

    private void setXAxis(final List<String> labels) {
        mXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Spoke i gets label (int) i % labels.size(), so with 5 values and 3 labels,
                // spokes 3 and 4 repeat labels 0 and 1. labels must not be empty, because its size
                // is the divisor.
                return labels.get((int) value % labels.size());
            }
        });
        mXAxis.setDrawAxisLine(true);
        mXAxis.setDrawGridLines(false);
        // Dividing by density turns the pixel dimension into the dp size that the chart expects.
        mXAxis.setTextSize(getResources().getDimension(R.dimen.dm_main_banner_pie_text_size) / DisplayUtil.getDensity(mContext));
        mXAxis.setTextColor(getResources().getColor(R.color.dm_text_color_66));

    }

    private void setYAxis() {
        mYAxis.setAxisMinimum(0f);
        // The scale is fixed, not taken from the data: whatever the values are, the outer web ring
        // always stands for 75.
        mYAxis.setAxisMaximum(75f);
        mYAxis.setTextColor(getResources().getColor(R.color.dm_text_color_66));
        // The label count asks the library for about four rings of labels across the fixed range.
        mYAxis.setLabelCount(4);
        mYAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The percent sign is added to the DataUtil result; it is not part of the stored
                // values.
                return DataUtil.exchangeData(value, 0) + "%";
            }
        });
    }

    public void setChartData(final List<String> labels, final List<Float> vales) {
        // The overlay is hidden first and shown again only when getRadarData returns null, so new
        // data replaces an earlier empty state.
        mNoDataView.setVisibility(View.INVISIBLE);
        setXAxis(labels);
        setYAxis();
        RadarData data = getRadarData(vales);
        if (data == null) {
            clear();
        }
        // Null data is passed on as well, which removes an earlier web from the chart.
        mRadarChart.setData(data);
        // Earlier highlights point into the replaced data, so they are cleared before the redraw.
        mRadarChart.highlightValues(null);
        mRadarChart.invalidate();
        // Both axes animate over 1000 ms.
        mRadarChart.animateXY(1000, 1000);
    }

    /**
     * 设置数据集
     *
     * @return if yValues == null 或为空,返回null;
     */
    private RadarData getRadarData(final List<Float> yValues) {

        RadarData radarData;

        // Both null and empty lists count as no data here.
        if (yValues == null || yValues.size() == 0) {
            radarData = null;
        } else {
            List<RadarEntry> entries = new ArrayList<>();
            for (int i = 0; i < yValues.size(); i++) {
                if (yValues.get(i) == null) {
                    // A null value is drawn at 0, but the null itself is still passed to DataUtil
                    // to build the entry's data.
                    entries.add(new RadarEntry(0, DataUtil.exchangeDigitsData(yValues.get(i))));
                } else {
                    // Each entry keeps the DataUtil result as its data, which is the text the
                    // value formatter below would show.
                    entries.add(new RadarEntry(yValues.get(i), DataUtil.exchangeDigitsData(yValues.get(i))));
                }
            }

            RadarDataSet set = new RadarDataSet(entries, "");
            set.setColor(getResources().getColor(R.color.dm_main_blue));
            set.setDrawFilled(true);
            set.setLineWidth(1f);
            // No highlight indicator lines are drawn when a point is tapped.
            set.setDrawHighlightIndicators(false);


            radarData = new RadarData(set);
            radarData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return ((RadarEntry) entry).getData().toString();
                }
            });
            // With value drawing off, the formatter, text size and text colour below take effect
            // only if drawing is turned back on.
            radarData.setDrawValues(false);
            radarData.setValueTextSize(getResources().getDimension(R.dimen.dm_main_banner_pie_text_size) / DisplayUtil.getDensity(mContext));
            radarData.setValueTextColor(getResources().getColor(R.color.dm_text_color_66));
        }
        return radarData;
    }

    private void clear() {
        mNoDataView.setVisibility(View.VISIBLE);
    }
}
