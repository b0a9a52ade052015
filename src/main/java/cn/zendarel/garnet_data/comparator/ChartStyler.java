/*
 * Applies one shared look to a LineChart in place. It allows horizontal drag and scale but no
 * vertical scaling or pinch zoom. It hides the description, legend and right axis, and sets light
 * grey grid lines and grey axis text. The left axis starts at zero. The no-data text is read from
 * string resources through ApplicationService, so that service must hold an application before
 * styleChart runs.
 */
package cn.zendarel.garnet_data.comparator;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.components.XAxis;
import com.github.mikephil.charting_old.components.YAxis;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

public class ChartStyler {

    public static void styleChart(LineChart mChart){
        mChart.setDragEnabled(true);// 是否可以拖拽
        mChart.setScaleEnabled(true); // 如果设置为true ，则图表将可以缩放。是true 类似setScaleX（）和setScaleY（） 。
        // Order matters here: setScaleEnabled turns on both directions, and this call then
        // switches Y back off, leaving only x scaling.
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDescription("");

        mChart.setDrawGridBackground(false);

        mChart.getLegend().setTextColor(0xff333333);
        mChart.getLegend().setTextSize(10f);
        // 是否显示图例
        mChart.getLegend().setEnabled(false);
        mChart.setExtraRightOffset(20f);

        mChart.setNoDataText(ApplicationService.getService().getApplication().getResources().getString(R.string.sol_no_chart_data));
        // 获得x坐标轴
        XAxis xAxis = mChart.getXAxis();
        // 在坐标轴畫一条线
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true); // 是否绘制在图表里面的线
        xAxis.setGridColor(0xffd9d9d9);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // x轴显示在底部
        xAxis.setTextSize(8);
        xAxis.setNeedChangeLine(false);
        // Two labels are skipped after each shown one, so every third x label is drawn.
        xAxis.setLabelsToSkip(2);

        xAxis.setTextColor(0xff808080);

        // 获得右边的轴线
        YAxis axisRight = mChart.getAxisRight();
        axisRight.setDrawGridLines(true);// 是否绘制在图表里面的线
        axisRight.setGridColor(0xffd9d9d9);
        axisRight.setTextColor(0xff808080);

        // 获得左边的轴线
        YAxis axisLeft = mChart.getAxisLeft();
        // Asks for six left-axis labels; false lets the library adjust the spacing instead of
        // forcing exactly six.
        axisLeft.setLabelCount(6, false);
        axisLeft.setGridColor(0xffd9d9d9);
        //设置Y轴起始0
        axisLeft.setAxisMinValue(0);
        axisLeft.setTextSize(8f);
        axisLeft.setTextColor(0xff808080);

        // 右边先隐藏抢下
        mChart.getAxisRight().setEnabled(false);
    }
}
