/*
 * Binds a fullscreen bar-chart screen for a presenter. initView looks up the bar chart, quit
 * button, data display view and intro text once. The other methods either hand out those views or
 * pass listeners and text on to them. initView must run before every method except getLayoutId,
 * because each of the others uses a field that initView sets.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting_old.charts.BarChart;
import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public class FullscreenVideoReportImpl implements BarChartView {

    private BarChart barChart;
    private ImageView quitButton;
    private ChartDataShowView dataShowView;
    private TextView chartIntroText;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_fullscreen_video_report;
    }

    @Override
    public void initView(View view) {
        barChart = (BarChart) view.findViewById(R.id.sol_dats_bar_chart);
        quitButton = (ImageView) view.findViewById(R.id.sol_quit);
        dataShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
        chartIntroText = (TextView) view.findViewById(R.id.sol_char_type_intro);
    }

    @Override
    public BarChart getBarChart() {
        return barChart;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Only the quit button gets this listener; no other view on the screen is wired here.
        quitButton.setOnClickListener(onClickListener);
    }

    @Override
    public ChartDataShowView getChartDataView() {
        return dataShowView;
    }

    @Override
    public void setOnChartValueSelectedListener(com.github.mikephil.charting_old.listener.OnChartValueSelectedListener onChartValueSelectedListener) {
        // The listener is set on the bar chart itself, so it reports the entry the user picks on
        // that chart.
        barChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }

    @Override
    public void setChartTitle(String title) {
        chartIntroText.setText(title);
    }
}
