/*
 * Binds a fullscreen province report screen built around a combined chart. initView finds the
 * chart, quit button, data display view, title, legend text and client radio group, and hides the
 * fullscreen icon and the radio group at once. The setters pass text and listeners on to those
 * views, and setChartData checks the radio button that matches a chart type. initView must run
 * before the other methods, since they use the fields it sets.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.charts.CombinedChart;
import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public class ProvinceFullscreenImpl implements DataChartView {

    private CombinedChart combinedChart;
    private View legendContainer;
    private ImageView quitButton;
    private RadioGroup clientRadioGroup;
    private TextView legendPhoneText;
    private TextView chartTitleText;
    private View clientContainer;
    private ImageView fullScreenIcon;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_fullscreen_provience_report;
    }

    @Override
    public void initView(View view) {
        combinedChart = (CombinedChart) view.findViewById(R.id.sol_dats_bar_chart);
        quitButton = (ImageView) view.findViewById(R.id.sol_quit);
        fullScreenIcon = (ImageView) view.findViewById(R.id.full_screen_iv);
        // Hidden as soon as it is found, so the fullscreen icon never shows on this screen.
        fullScreenIcon.setVisibility(View.GONE);
        dataShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
        legendContainer = view.findViewById(R.id.legend_cont);
        chartTitleText = (TextView) view.findViewById(R.id.sol_tv_full_chart_title);
        // Looked up with the same id as the radio group found below, so clientContainer and
        // clientRadioGroup point to one view.
        clientContainer = view.findViewById(R.id.sol_rg_data_client);
        legendPhoneText = (TextView) view.findViewById(R.id.sol_tv_legend_phone);
        clientRadioGroup = (RadioGroup) view.findViewById(R.id.sol_rg_data_client);
        // The group is hidden, but checks made by setChartData still take effect and still reach
        // the listener set through setClientCheckedListener.
        clientRadioGroup.setVisibility(View.GONE);
    }

    @Override
    public BarChart getBarChart() {
        // Always returns null; the chart on this layout is reached through getCombinedChart.
        return null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        quitButton.setOnClickListener(onClickListener);
    }

    @Override
    public CombinedChart getCombinedChart() {
        return combinedChart;
    }

    /**
     * Assigned in initView along with the other views, although it is declared down here.
     */
    private ChartDataShowView dataShowView;

    @Override
    public ChartDataShowView getChartDataView() {
        return dataShowView;
    }

    @Override
    public void setOnChartValueSelectedListener(com.github.mikephil.charting_old.listener.OnChartValueSelectedListener onChartValueSelectedListener) {
        combinedChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }

    @Override
    public void setTitleText(String text) {
        chartTitleText.setText(text);
    }

    @Override
    public void setLegendText(String text) {
        legendPhoneText.setText(text);
    }

    @Override
    public void setClientCheckedListener(RadioGroup.OnCheckedChangeListener shareType) {
        clientRadioGroup.setOnCheckedChangeListener(shareType);
    }

    @Override
    public void setChartData(int chartType, String chartTitle) {
        // Maps a chart type to a client radio button: 0 checks the video button, 1 the live
        // button, 2 the film button. Any other value leaves the current check as it is. Each check
        // fires the change listener, so setChartData(1, title) reports the live button's id.
        switch (chartType) {
            case 0:
                clientRadioGroup.check(R.id.sol_rb_data_video_client);
                break;
            case 1:
                clientRadioGroup.check(R.id.sol_rb_data_live_client);
                break;
            case 2:
                clientRadioGroup.check(R.id.sol_rb_data_film_client);
                break;
            default:
                break;
        }
    }

    @Override
    public void setChartTitle(String title) {
    }
}
