/*
 * Implements ProvinceView over the sol_fragment_provence_show layout. initView looks up each
 * widget once, and the other methods toggle visibility or pass data and listeners to them. A table
 * root and a chart root are shown alternately, and isTableVisible reads the mode back from the
 * table root. In chart mode, a client radio group is checked according to a numeric type, and the
 * chart is a combined chart with a separate legend text. initView must run first, because every
 * field is null before it.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.InterceptorCombinedChart;
import com.zendarel.solution.ApplicationService;

public class ProvinceChartView implements ProvinceView {

    /**
     * Only one of these two containers is visible at a time; their visibility is the mode state.
     */
    private View tabRoot, chartRoot;
    private FixTableView tableView;


    private TextView calendarText;
    private TextView legendText;
    /**
     * Checked by showChartByType; setClientCheckedListener installs the listener that reacts to
     * it.
     */
    private RadioGroup clientRadioGroup;


    private ChartDataShowView chartDataView;

    private ImageView switchImage;
    private InterceptorCombinedChart combinedChart;
    private EmptyErrorView emptyView;
    private ImageView fullScreenImage;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_provence_show;
    }

    @Override
    public void initView(View view) {
        tabRoot = view.findViewById(R.id.sol_tab_root);
        chartRoot = view.findViewById(R.id.sol_chart_root);

        tableView = (FixTableView) view.findViewById(R.id.sol_scrollPanel);

        calendarText = (TextView) view.findViewById(R.id.sol_tv_calendar_left);
        switchImage = (ImageView) view.findViewById(R.id.switch_iv);
        // Uses the same id as the bar chart in the detail layout, but here it is cast to
        // InterceptorCombinedChart.
        combinedChart = (InterceptorCombinedChart) view.findViewById(R.id.sol_dats_bar_chart);
        emptyView = (EmptyErrorView) view.findViewById(R.id.sol_emp);
        fullScreenImage = (ImageView) view.findViewById(R.id.full_screen_iv);
        chartDataView = (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
        clientRadioGroup = (RadioGroup) view.findViewById(R.id.sol_rg_data_client);
        legendText = (TextView) view.findViewById(R.id.sol_tv_legend_phone);

    }

    @Override
    public void showTableView() {
        // Entering table mode also hides the chart data widget; showChartByType does not show it
        // again.
        tabRoot.setVisibility(View.VISIBLE);
        chartRoot.setVisibility(View.GONE);

        switchImage.setImageResource(R.mipmap.sol_dmr_show_chart);
        chartDataView.setVisibility(View.GONE);
    }

    @Override
    public void showChartByType(int type) {
        tabRoot.setVisibility(View.GONE);
        chartRoot.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                clientRadioGroup.check(R.id.sol_rb_data_video_client);
                break;
            case 1:
                clientRadioGroup.check(R.id.sol_rb_data_live_client);
                break;
            case 2:
                clientRadioGroup.check(R.id.sol_rb_data_film_client);
                break;
        }
        // Chart mode sets the switch icon to sol_dmr_show_list; table mode sets it to
        // sol_dmr_show_chart.
        switchImage.setImageResource(R.mipmap.sol_dmr_show_list);
    }

    @Override
    public void setTableData(FixTableAdapter adapter,boolean needScroll) {
        // needScroll is passed straight through as the second argument of setAdapterAndReset.
        tableView.setAdapterAndReset(adapter,needScroll);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The same listener serves the calendar text, switch icon and full-screen image, so it
        // must tell them apart by view.
        calendarText.setOnClickListener(onClickListener);
        switchImage.setOnClickListener(onClickListener);
        fullScreenImage.setOnClickListener(onClickListener);
    }

    @Override
    public boolean isTableVisible() {
        // True only for VISIBLE; any other visibility counts as chart mode.
        return tabRoot.getVisibility() == View.VISIBLE;
    }

    @Override
    public CombinedChart getCombinedChart() {
        return combinedChart;
    }

    @Override
    public void setCalendarText(String calendarString, boolean isDefaultDate) {
        calendarText.setText(calendarString);
        // A default date gets the default-calendar icon and the prominent colour; otherwise it
        // gets the calendar icon and the blue main colour.
        calendarText.setCompoundDrawablesWithIntrinsicBounds(isDefaultDate ? R.mipmap.sol_dmr_icon_default_calendar : R.mipmap
                .sol_dmr_icon_calendar, 0, 0, 0);
        calendarText.setTextColor(isDefaultDate ? ApplicationService.getService().getApplication
                ().getResources().getColor(R.color.sol_text_prominent) : ApplicationService
                .getService().getApplication().getResources().getColor(R.color
                        .sol_video_report_blue_main));
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        // Attaches the listener to the combined chart only.
        combinedChart.setOnChartValueSelectedListener(l);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public ChartDataShowView getChartDataView() {
        return chartDataView;
    }


    @Override
    public void setFullScreenVisibility(int visibility) {
        fullScreenImage.setVisibility(visibility);
    }

    @Override
    public void setClientCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
        clientRadioGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setLegendText(String legent) {
        // Writes to the text view found by sol_tv_legend_phone.
        legendText.setText(legent);
    }

}
