/*
 * Turns lists of beans into a line chart with one or more lines. Callers add series through
 * addSeries, and each series becomes a LineCont whose entry x positions are the bean indexes.
 * render then builds one LineDataSet per container, styles it, applies the legend and axis
 * settings, picks a horizontal zoom from the label count of the longest series, and hands the data
 * to the chart. The x-axis labels come only from that longest container, so shorter series are
 * drawn against its labels. Subclasses supply the formatters and curve style and can hook into
 * legend and data set styling.
 */
package com.zendarel.impression.view.charts.line;

import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.LineData;
import com.github.mikephil.charting_old.data.LineDataSet;
import com.github.mikephil.charting_old.interfaces.datasets.ILineDataSet;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.view.charts.bean.BaseLineBean;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.style.ChartStyles;

import java.util.ArrayList;
import java.util.List;

public abstract class LineDataBuilder<T extends BaseLineBean> {
    //条目最多的容器的下标
    private int maxIndex;
    private boolean fixedZoom = false;//是否使用固定放大比例
    private float zoomFactor = -1.0F;//放大比例
    private ArrayList<ILineDataSet> dataSets = new ArrayList<>();

    /**
     * Never cleared here, so every addSeries call adds to what earlier calls left, and a repeated
     * render redraws all series added so far.
     */
    protected List<LineCont> containers = new ArrayList<>();

    public abstract YAxisValueFormatter getAxisFormatter();
    public abstract ValueFormatter getValueFormatter();
    public abstract boolean isSmoothCurve();
    public boolean isHighlightSingleEntry() {
        return true;
    }

    public boolean isFixedZoom() {
        return fixedZoom;
    }

    public void setFixedZoom(boolean fixedZoom) {
        this.fixedZoom = fixedZoom;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    protected void customizeLegend(Legend legend) {

    }

    /**
     * add a series of chart data,
     * the container could contains multiple kinds of line chart
     */
    public final void addSeries(List<T> seriesData,int color,String legendLabel) {
        // A null or empty list adds nothing, so no empty container reaches buildDataSets.
        if(null != seriesData && seriesData.size() > 0) {
            LineCont cont = new LineCont(color,legendLabel);
            for(int index = 0; index < seriesData.size(); ++index) {
                T next = seriesData.get(index);
                // The bean receives the builder's type before its entry and display name are read.
                next.initType(getBeanType());
                // The loop index becomes the x position, so point i of every series lines up with
                // label i.
                cont.addEntry(next.getEntry(index), next.getDisplayName());
            }
            containers.add(cont);
        }
    }
    /**
     * initialize a set of data to show
     * this method supports multiline chart
     */
    private boolean buildDataSets() {
        // If there are no containers the method returns false and render leaves the chart
        // untouched.
        maxIndex = 0;
        boolean initialized = false;
        if(containers != null && containers.size() >= 1) {
            // Cleared first so that rendering twice does not stack duplicate data sets.
            dataSets.clear();
            int maxCount = 0;
            for(int i = 0;i < containers.size(); i++) {
                LineCont container =  containers.get(i);
                LineDataSet dataSet = new LineDataSet(container.getListEntry(), container.getLegendLabel());
                // The strict comparison keeps the earliest of several equally long containers;
                // counts 3, 5, 5 give maxIndex 1.
                if(maxCount < container.getCount()) {
                    maxCount = container.getCount();
                    maxIndex = i;
                }
                dataSet.setColor(container.getColor());
                // Series with zero or one point get circle markers, so a lone point without any
                // line segment still shows.
                if(container.getCount() <= 1 && isHighlightSingleEntry()) {
                    ChartStyles.styleLineDataSetWithCircles(dataSet, isSmoothCurve(), containers.get(i).getColor());
                } else {
                    ChartStyles.styleLineDataSet(dataSet, isSmoothCurve());
                }
                // The subclass hook runs after the default styling, so its settings take
                // precedence.
                customizeDataSet(containers.get(i), dataSet);
                dataSets.add(dataSet);
            }
            initialized = true;
        }

        return initialized;
    }

    //用以扩展对datasets的自定义操作
    protected void customizeDataSet(LineCont c, LineDataSet dataSet) {
    }

    public final void render(LineChart chart) {
        if (buildDataSets()) {
            try {
                boolean showlegend = showLegend();
                Legend legend=chart.getLegend();
                customizeLegend(legend);
                legend.setEnabled(showlegend);
                YAxis y = chart.getAxisLeft();
                YAxisValueFormatter axisFormatter = getAxisFormatter();
                if(null != axisFormatter) {
                    y.setValueFormatter(axisFormatter);
                }
                //处理放大功能
                float scaleX = 0;
                chart.zoom(scaleX, 0,0,0);
                List<String> labels = containers.get(maxIndex).getLabelList();
                if(!isFixedZoom()) {//自适应模式 不使用预设值
                    // Adaptive mode leaves fewer than 10 labels unzoomed; 21 labels give 21 / 7 =
                    // 3, and 10 labels give 1.43, which is raised to 1.5.
                    if(labels.size() >= 10) {
                        float zoomFactor = labels.size() / 7.0F;
                        if(zoomFactor < 1.5F)
                            zoomFactor = 1.5F;
                        scaleX = zoomFactor;
                        chart.zoom(scaleX, 0,0,0);
                    }
                } else {//固定模式 使用预设定值进行处理
                    // 30 labels with a factor of 10 give 3; with the default factor of -1 the
                    // quotient is negative and the clamp yields 1.5.
                    float zoomFactor = labels.size() / getZoomFactor();
                    if(zoomFactor < 1.5F)
                        zoomFactor = 1.5F;
                    scaleX = zoomFactor;
                    chart.zoom(scaleX, 0,0,0);
                }
                // All data sets share the label list of the longest container.
                LineData data = new LineData(labels, dataSets);
                ValueFormatter valueFormatter = getValueFormatter();
                if(null != valueFormatter) {
                    data.setValueFormatter(valueFormatter);
                }
                chart.setData(data);
                chart.animateX(900);
            } catch(Exception e) {
                Logs.logE(e);
            }

        }
    }

    /**
     * The legend stays hidden unless a subclass overrides this.
     */
    public boolean showLegend() {
        return false;
    }

    /**
     * Returns null by default; addSeries passes the result to every bean's initType.
     */
    public Object getBeanType() {
        return null;
    }
}
