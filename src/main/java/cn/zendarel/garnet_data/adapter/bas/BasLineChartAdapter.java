/*
 * Configures a line chart built by LineDataBuilder. Axis labels go through
 * MiguDataUtil.dataDealtoMillion and point labels through ChartWanValueFormatter. The highlighted
 * flag, set from outside, controls both single-entry highlighting and whether customizeDataSet
 * draws point circles. Curves are smoothed only when the inherited containers list holds at most
 * one series. The legend shows unless valuesHidden is set, and this class only ever assigns it
 * false.
 */
package cn.zendarel.garnet_data.adapter.bas;

import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.formatter.ChartWanValueFormatter;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.line.LineDataBuilder;

public class BasLineChartAdapter<T extends BaseLineBean> extends LineDataBuilder {
    private boolean valuesHidden = false;
    private boolean highlighted = false;

    public BasLineChartAdapter() {
        this.valuesHidden = false;
    }

    /**
     * Y轴标签格式
     */
    @Override
    public com.github.mikephil.charting_old.formatter.YAxisValueFormatter getAxisFormatter() {
        return new com.github.mikephil.charting_old.formatter.YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.components.YAxis axis) {
                return MiguDataUtil.dataDealtoMillion(value);
            }
        };
    }

    @Override
    public com.github.mikephil.charting_old.formatter.ValueFormatter getValueFormatter() {
        return new ChartWanValueFormatter();
    }

    @Override
    public boolean isHighlightSingleEntry() {
        // The flag is inverted, so the default setHighlighted(false) gives single-entry
        // highlighting, and customizeDataSet then draws circles on every point.
        return !getHighlighted();
    }

    @Override
    public boolean isSmoothCurve() {
        // containers is inherited from LineDataBuilder. Zero or one series gives a smoothed curve,
        // and two or more give straight segments.
        return containers.size() <= 1;
    }

    @Override
    protected void customizeDataSet(LineCont cont, com.github.mikephil.charting_old.data.LineDataSet dataSet) {
        // The crosshair indicators are turned off for every data set, whichever highlight mode is
        // active.
        dataSet.setDrawHighlightIndicators(false);

        // The circle hole is off in both branches, so only circle visibility depends on the
        // highlight mode.
        if (isHighlightSingleEntry()) {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
        } else {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(false);
        }
        dataSet.setLineWidth(2f);
        // The circle colour comes from the series container, so circles match their own line when
        // several series are drawn.
        dataSet.setCircleColor(cont.getColor());
        dataSet.setCircleRadius(2.5f);
    }

    @Override
    protected void customizeLegend(com.github.mikephil.charting_old.components.Legend legend) {
        // modify the legend ...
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

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean getHighlighted() {
        return highlighted;
    }

    @Override
    public boolean showLegend() {
        return !valuesHidden;
    }
}
