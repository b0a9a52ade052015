package cn.zendarel.garnet_data.adapter.opera;

import com.github.mikephil.charting_old.data.l;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.line.LineDataBuilder;

/**
 * Line chart setup with percent labels on the axis.
 */
public class LineChartAdapter<T extends BaseLineBean> extends LineDataBuilder {

    private boolean hideLegend = false;

    public LineChartAdapter() {
        hideLegend = false;
    }

    /**
     * The flag is stored inverted. The no-argument constructor shows the legend.
     */
    public LineChartAdapter(boolean showLegend) {
        hideLegend = !showLegend;
    }

    @Override
    public com.github.mikephil.charting_old.d.j getAxisFormatter() {
        return new com.github.mikephil.charting_old.d.j() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting_old.c.g axis) {
                return MiguDataUtil.toPercent(value);
            }
        };
    }

    @Override
    public com.github.mikephil.charting_old.d.h getValueFormatter() {
        return new com.github.mikephil.charting_old.d.f();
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
    protected void customizeDataSet(LineCont lineCont, l dataSet) {
        dataSet.aQ(true);
        // Both branches use solid circles. Circles are drawn only while isHighlightSingleEntry()
        // is true, which it is unless a subclass overrides it.
        if(isHighlightSingleEntry()) {
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
        }else{
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(false);
        }

        dataSet.setLineWidth(2f);
        // Each line's circles take that line's own colour.
        dataSet.setCircleColor(lineCont.getColor());
        dataSet.setCircleRadius(2.5f);
    }

    @Override
    protected void customizeLegend(com.github.mikephil.charting_old.c.c_2 legend) {
        legend.a(com.github.mikephil.charting_old.c.c_2.c_3.ABOVE_CHART_CENTER);
        legend.a(com.github.mikephil.charting_old.c.c_2.b_2.LINE);

        // Word wrap lets many entries break onto further legend rows instead of running past the
        // chart width.
        legend.setFormSize(20f);
        legend.setWordWrapEnabled(true);
        legend.setFormToTextSpace(5f);
        legend.setXEntrySpace(16f);
        legend.setYEntrySpace(5f);

        legend.aU(2);
        legend.setYOffset(10f);

        legend.aV(10);
    }

    @Override
    public boolean showLegend() {
        return !hideLegend;
    }
}
