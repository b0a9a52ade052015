/*
 * Implements the full-screen line chart contract on widgets found in one layout. initView assigns
 * every field, so it must run before any other method. After that, the presenter draws on the
 * chart and data-display widget it gets back, and the remaining setters only change a title, a
 * listener or visibility. The no-data label and the chart are kept mutually exclusive.
 */
package cn.zendarel.garnet_data.mvp.bas.view.impl2;

import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.bas.presenter.news.BasFullScreenChartPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract2.FullScreenChartView;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.BasePresenter2;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public class BasFullScreenChartView extends BasePresenter2<BasFullScreenChartPresenter> implements FullScreenChartView{
    /**
     * All widget fields are filled by initView and never reassigned afterwards.
     */
    private TextView noDataText,titleText;
    private View quitButton;
    private LineChart lineChart;
    private ChartDataShowView dataShowView;

    public BasFullScreenChartView(BasFullScreenChartPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_bas_fullscreen_chart;
    }

    @Override
    public void initView(View contentView) {
        noDataText = contentView.findViewById(R.id.sol_fullscreen_line_chart_tv_no_data);
        lineChart = contentView.findViewById(R.id.sol_fullscreen_line_chart);
        quitButton = contentView.findViewById(R.id.sol_fullscreen_quit_img);
        dataShowView = contentView.findViewById(R.id.sol_chart_data_show_view);
        // Default line styling is applied once, right after the chart is found; it has to follow
        // the lookup because it works on the assigned field.
        ChartStyles.setupLineChartDefault(lineChart);
        titleText = contentView.findViewById(R.id.sol_fullscreen_line_chart_tv);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Only the quit button receives this listener; the title and the chart get no click
        // handling from here.
        quitButton.setOnClickListener(onClickListener);
    }

    @Override
    public LineChart getLineChart() {
        return lineChart;
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }

    @Override
    public ChartDataShowView getDataShowView() {
        return dataShowView;
    }

    @Override
    public void setNoDataVisible(boolean isShow) {
        // The message and the chart are toggled as opposites, using GONE so the hidden one takes
        // no layout space. True shows the message and removes the chart; false does the reverse.
        if(isShow){
            noDataText.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
        }else{
            noDataText.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getTitleView() {
        return titleText;
    }

    @Override
    public void setTitle(String text) {
        titleText.setText(text);
    }
}
