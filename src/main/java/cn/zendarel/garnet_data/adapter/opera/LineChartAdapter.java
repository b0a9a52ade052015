/*
 * Configures LineDataBuilder for percentage line charts. Y-axis labels go through
 * MiguDataUtil.toPercent and point values through PercentFormatter. Lines are straight with width
 * 2, and the highlight indicators are drawn. The legend sits above the chart centre with
 * line-shaped forms, and the boolean constructor can hide it.
 */
package cn.zendarel.garnet_data.adapter.opera;

import com.github.mikephil.charting_old.data.LineDataSet;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.line.LineDataBuilder;

public class LineChartAdapter<T extends BaseLineBean> extends LineDataBuilder {

    /**
     * Stored inverted: the no-argument constructor keeps the legend, while LineChartAdapter(false)
     * sets this to true and showLegend returns false.
     */
    private boolean hideLegend = false;

    public LineChartAdapter() {
        hideLegend = false;
    }

    public LineChartAdapter(boolean showLegend) {
        hideLegend = !showLegend;
    }

    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getAxisFormatter() {
        return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
                return MiguDataUtil.toPercent(value);
            }
        };
    }

    @Override
    public com.github.mikephil.charting_old.formatter.ValueFormatter getValueFormatter() {
        return new com.github.mikephil.charting_old.formatter.PercentFormatter();
    }

    @Override
    public boolean isHighlightSingleEntry() {
        return true;
    }

    @Override
    public boolean isSmoothCurve() {
        return false;
    }

    @Override
    protected void customizeDataSet(LineCont lineCont, LineDataSet dataSet) {
        dataSet.setDrawHighlightIndicators(true);
        // isHighlightSingleEntry here always returns true, so circles are drawn; the else branch
        // is reached only if a subclass overrides it to return false.
        if(isHighlightSingleEntry()) {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
        }else{
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(false);
        }

        dataSet.setLineWidth(2f);
        // Circles take the colour of their own line from lineCont, so each series' points match
        // its stroke.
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
        return !hideLegend;
    }
}
