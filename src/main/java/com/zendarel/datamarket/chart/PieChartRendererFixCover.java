package com.zendarel.datamarket.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 饼图外部标签的放置方式与字号自适应设置
 */
public class PieChartRendererFixCover extends PieChartRenderer {

    private String mode;
    private boolean auto_adapt_text_size;

    public PieChartRendererFixCover(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAuto_adapt_text_size(boolean auto_adapt_text_size) {
        this.auto_adapt_text_size = auto_adapt_text_size;
    }
}
