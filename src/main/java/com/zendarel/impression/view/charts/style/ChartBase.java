package com.zendarel.impression.view.charts.style;

/**
 * 图表抽象基类
 */
public abstract class ChartBase {
    
}
