/*
 * Configures line charts for the inherited LineDataBuilder: Y-axis ticks go through
 * MiguDataUtil.dataDeal, point values go through ChartWanValueFormatter, and each data set gets a
 * fixed line width and circle styling. Three flags steer the rest. hideCircles decides whether
 * points show circles and highlight singly, hideLines turns the legend off, and legendEnabled
 * together with the number of lines decides whether curves are smoothed.
 */
package cn.zendarel.garnet_data.view.amber.chars;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.LineDataSet;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.formatter.ChartWanValueFormatter;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.line.LineDataBuilder;

import java.util.List;

public class LineChartAdapter<T extends BaseLineBean> extends LineDataBuilder {
    public LineChartAdapter() {
        super();
    }

    public LineChartAdapter(boolean payMode) {
        super();
        // This runs after the field initializers below, so the value is kept and showLegend then
        // returns payMode.
        hideLines = !payMode;
    }

    private boolean hideLines = false;
    private boolean hideCircles = false;
    private boolean legendEnabled = true;

    @Override
    public YAxisValueFormatter getAxisFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return new ChartWanValueFormatter();
    }

    @Override
    public boolean isHighlightSingleEntry() {
        return !isHideCircles();
    }

    @Override
    public boolean isSmoothCurve() {
        // Curves are smoothed only with at most one line and legendEnabled on; two lines give
        // straight segments.
        return containers.size() <= 1 && legendEnabled;
    }

    public List<LineCont> getLines() {
        // Returns the builder's own containers list, not a copy.
        return containers;
    }

    @Override
    protected void customizeDataSet(LineCont lineCont, LineDataSet dataSet) {
        dataSet.setDrawHighlightIndicators(true);
        // Both branches turn the circle hole off; only circle drawing follows the highlight
        // setting, which is the inverse of hideCircles.
        if (isHighlightSingleEntry()) {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
        } else {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(false);
        }
        dataSet.setLineWidth(2f);
        // Circles take the colour of their own line container so they match the line.
        dataSet.setCircleColor(lineCont.getColor());
        dataSet.setCircleRadius(2.5f);
    }

    @Override
    protected void customizeLegend(com.github.mikephil.charting_old.components.Legend legend) {
        legend.setPosition(com.github.mikephil.charting_old.components.Legend.LegendPosition.ABOVE_CHART_CENTER);
        legend.setForm(com.github.mikephil.charting_old.components.Legend.LegendForm.LINE);
        legend.setFormSize(20f);
        legend.setWordWrapEnabled(true);
        legend.setFormToTextSpace(5f);
        legend.setXEntrySpace(16f);
        legend.setYEntrySpace(5f);
        legend.setStackSpace(2);
        legend.setYOffset(10f);
        legend.setXOffset(10);
    }

    @Override
    public boolean showLegend() {
        return !hideLines;
    }

    public boolean isHideCircles() {
        return hideCircles;
    }

    public void setHideCircles(boolean t) {
        this.hideCircles = t;
    }

    public void setLegendEnabled(boolean l) {
        legendEnabled = l;
    }
}
