/*
 * Implements the line chart screen contract on widgets taken from one layout: an option header, a
 * tab switcher, a calendar label, a line chart and a data-display widget. initView fills every
 * field, so it has to run before the other methods. Each of the others either forwards one call or
 * value to a single widget or hands a widget back for the presenter to fill.
 */
package cn.zendarel.garnet_data.mvp.bas.view.impl2;

import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.bas.presenter.news.BasLinePresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract2.LineChartView;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.BasePresenter2;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.one_item_option.OneItemOptionHeader;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;

public class BasLineChartView extends BasePresenter2<BasLinePresenter> implements LineChartView{
    private OneItemOptionHeader optionHeader ;
    private TextView introText, calendarText;
    private MyTab tabSwitcher;
    private LineChart lineChart;
    private ChartDataShowView dataShowView;

    public BasLineChartView(BasLinePresenter presenter) {
        super(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_bas_trend_line;
    }

    @Override
    public void initView(View contentView) {
        optionHeader = contentView.findViewById(R.id.sol_product_header);
        introText = contentView.findViewById(R.id.sol_tv_app_intro);
        tabSwitcher = contentView.findViewById(R.id.sol_tabSwitcher);
        // No ChartStyles defaults are applied to this chart, unlike the full-screen and tab-list
        // views, so it keeps the widget's own settings.
        lineChart = contentView.findViewById(R.id.sol_lineChart);
        calendarText = contentView.findViewById(R.id.sol_tv_calendar);
        dataShowView = contentView.findViewById(R.id.sol_chart_data_show_view);
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }

    /**
     * The generic click listener goes to the calendar label only, so a tap elsewhere on the screen
     * does not trigger it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        calendarText.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnSwitchListener(MyTab.OnTabSwitchListener onSwitchListener) {
        tabSwitcher.setOnSwitchListener(onSwitchListener);
    }

    @Override
    public void setHeaderTitle(String title) {
        optionHeader.setTitleTv(title);
    }

    @Override
    public void setOnOptionItemListener(OptionItemListener onItemListener) {
        optionHeader.setOnOptionItemListener(onItemListener);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * header alone, leaving the tabs and the chart as they are.
     */
    @Override
    public void setHeaderVisibility(int visibility) {
        optionHeader.setVisibility(visibility);
    }


    @Override
    public void setTabItems(String item1, String item2, String item3) {
        tabSwitcher.setTabTexts(item1, item2, item3);
    }

    @Override
    public void setCalendarText(String text) {
        calendarText.setText(text);
    }

    @Override
    public LineChart getLineChart() {
        return lineChart;
    }

    @Override
    public ChartDataShowView getDataShowView() {
        return dataShowView;
    }

    /**
     * Each query runs the header's dismissPopup call and returns its result, so checking more than
     * once runs that call more than once.
     */
    @Override
    public boolean isOptionSelected() {
        return optionHeader.dismissPopup();
    }
}
