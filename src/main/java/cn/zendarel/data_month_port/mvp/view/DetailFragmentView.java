/*
 * Implements DetailView over the sol_fragment_detail_show layout. initView looks up every widget
 * once, and the other methods only toggle visibility or pass data and listeners to those widgets.
 * A table root and a chart root are shown alternately, and isTableVisible reads the current mode
 * back from the table root. Radio buttons are added to and cleared from a group inside a
 * horizontal scroll view. initView must run before any other method, since every field is null
 * until then.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zendarel.data_month_port.view.InterceptorBarChart;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.solution.ApplicationService;

public class DetailFragmentView implements DetailView {
    /**
     * The two containers whose visibility decides table mode versus chart mode.
     */
    private View tabRoot, chartRoot;
    private FixTableView tableView;

    private TextView calendarText;

    private ChartDataShowView chartDataView;

    private ImageView switchImage;
    /**
     * Held as InterceptorBarChart but returned to callers as the base BarChart.
     */
    private InterceptorBarChart barChart;
    private HorizontalScrollView radioScrollView;
    private RadioGroup radioGroup;
    private EmptyErrorView emptyView;
    private View fullScreenView;
    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_detail_show;
    }

    @Override
    public void initView(View view) {
        tabRoot = view.findViewById(R.id.sol_tab_root);
        chartRoot = view.findViewById(R.id.sol_chart_root);

        tableView = (FixTableView) view.findViewById(R.id.sol_scrollPanel);

        calendarText = (TextView) view.findViewById(R.id.sol_tv_calendar_left);
        switchImage = (ImageView) view.findViewById(R.id.switch_iv);
        barChart = (InterceptorBarChart) view.findViewById(R.id.sol_dats_bar_chart);
        radioGroup = (RadioGroup) view.findViewById(R.id.sol_group);
        radioScrollView = (HorizontalScrollView) view.findViewById(R.id.sol_hr);
        emptyView = (EmptyErrorView) view.findViewById(R.id.sol_emp);
        fullScreenView = view.findViewById(R.id.full_screen_iv);

        chartDataView = (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
    }

    @Override
    public void showTableView() {
        // This method also hides the chart data widget, and showChartView does not show it again,
        // so its visibility after switching is left to the caller.
        tabRoot.setVisibility(View.VISIBLE);
        chartRoot.setVisibility(View.GONE);

        // Table mode uses sol_dmr_show_chart for the switch icon and chart mode uses
        // sol_dmr_show_list.
        switchImage.setImageResource(R.mipmap.sol_dmr_show_chart);
        chartDataView.setVisibility(View.GONE);
    }

    @Override
    public void showChartView() {
        tabRoot.setVisibility(View.GONE);
        chartRoot.setVisibility(View.VISIBLE);
        switchImage.setImageResource(R.mipmap.sol_dmr_show_list);
    }

    @Override
    public void setTableData(FixTableAdapter adapter) {
        // Always passes true, whereas ProvinceChartView lets the caller choose the second
        // argument.
        tableView.setAdapterAndReset(adapter,true);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // One listener is shared by three views, so it has to tell them apart by the clicked view.
        calendarText.setOnClickListener(onClickListener);
        switchImage.setOnClickListener(onClickListener);
        fullScreenView.setOnClickListener(onClickListener);
    }

    @Override
    public boolean isTableVisible() {
        // True only for VISIBLE; INVISIBLE or GONE on the table root count as chart mode.
        return tabRoot.getVisibility() == View.VISIBLE;
    }

    @Override
    public BarChart getBarChart() {
        return barChart;
    }

    @Override
    public void setCalendarText(String calendarString, boolean isDefaultDate) {
        calendarText.setText(calendarString);
        // For the default date, the left icon is sol_dmr_icon_default_calendar with the prominent
        // text colour; otherwise it is sol_dmr_icon_calendar with the blue main colour. Both
        // colours are resolved from application resources on each call.
        calendarText.setCompoundDrawablesWithIntrinsicBounds(isDefaultDate ? R.mipmap.sol_dmr_icon_default_calendar : R.mipmap
                .sol_dmr_icon_calendar, 0, 0, 0);
        calendarText.setTextColor(isDefaultDate ? ApplicationService.getService().getApplication
                ().getResources().getColor(R.color.sol_text_prominent) : ApplicationService
                .getService().getApplication().getResources().getColor(R.color
                        .sol_video_report_blue_main));
    }

    @Override
    public void addRadioButton(RadioButton radioButton) {
        // Appends to the end of the group; call clearRadioButtons before rebuilding, or the old
        // buttons remain.
        radioGroup.addView(radioButton);
    }

    @Override
    public void setScrollVisibility(int visibility) {
        // Takes a View visibility constant and applies it to the scroll container, hiding or
        // showing the whole group with it.
        radioScrollView.setVisibility(visibility);
    }

    @Override
    public void clearRadioButtons() {
        radioGroup.removeAllViews();
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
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
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        // Attaches the listener to the bar chart only.
        barChart.setOnChartValueSelectedListener(l);
    }

    @Override
    public void setFullScreenVisibility(int visibility) {
        fullScreenView.setVisibility(visibility);
    }
}
