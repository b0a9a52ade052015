/*
 * Supplies the user center layout and binds its widgets, then implements TabFilterView by passing
 * each call to one of them. initView finds the tab indicator, multi-choice filter, fullscreen
 * icon, chart title, line chart, data view and no-data label, and applies the default line chart
 * style. initView must run before any other method, because every widget field is null until then.
 */
package cn.zendarel.garnet_data.mvp.bas.view.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.bas.view.contract.filter.TabFilterView;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.BasePresenter2;
import com.zendarel.frame.mvp.ResourceProvider;
import com.zendarel.impression.R;
import com.zendarel.impression.view.TextTabIndicator;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.option.filter_multiple_choice.FilterCallback;
import com.zendarel.impression.view.option.filter_multiple_choice.MultiChoiceFilter;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.List;

public class UserCenterView<T extends ResourceProvider> extends BasePresenter2<T> implements TabFilterView {
    private TextTabIndicator tabIndicator;
    private MultiChoiceFilter filterView;
    private ImageView fullscreenImg;

    private TextView lineChartTv;
    private LineChart lineChart;
    private TextView noDataTv;

    private ChartDataShowView dataShowView;

    public UserCenterView(T view) {
        super(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_user_center;
    }

    @Override
    public void initView(View view) {
        tabIndicator = view.findViewById(R.id.sol_user_center_indicator);
        filterView = view.findViewById(R.id.sol_user_center_options);
        fullscreenImg = view.findViewById(R.id.sol_usercenter_fullscreen_img);

        lineChartTv = view.findViewById(R.id.sol_usercenter_line_chart_tv);
        lineChart = view.findViewById(R.id.sol_usercenter_line_chart);
        ChartStyles.setupLineChartDefault(lineChart);
        // The chart draws this text itself when it has no data; this is separate from the noDataTv
        // label.
        lineChart.setNoDataText(getResources().getString(R.string.sol_no_chart_data));

        dataShowView = view.findViewById(R.id.sol_chart_data_show_view);
        noDataTv = view.findViewById(R.id.sol_usercenter_line_chart_tv_no_data);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Only the fullscreen icon receives this listener.
        fullscreenImg.setOnClickListener(onClickListener);
    }

    @Override
    public void setTabTitle(List<String> tabs) {
        tabIndicator.setTabTitle(tabs);
    }

    @Override
    public void setOnSwitchListener(TextTabIndicator.OnSwitchListener onSwitchListener) {
        tabIndicator.setOnSwitchListener(onSwitchListener);
    }

    @Override
    public void setMultipleChoiceListener(FilterCallback filterCallback) {
        filterView.setOnOptionListener(filterCallback);
    }

    @Override
    public boolean hasSelection() {
        // Returns the filter's dismissIfShowing result, so checking for a selection may also close
        // the popup.
        return filterView.dismissIfShowing();
    }

    @Override
    public void resetMultipleChoice() {
        filterView.dismissPopup();
    }

    @Override
    public void setTitleText(String title) {
        lineChartTv.setText(title);
    }

    @Override
    public LineChart getLineChart() {
        // Exposes the chart so callers can fill it; this class never sets chart data itself.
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
    public void setFilterEnabled(boolean enabled) {
        // True shows the no-data label and hides the chart, false does the reverse, so the two are
        // never visible together.
        if (enabled) {
            noDataTv.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
        } else {
            noDataTv.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getSelectedTab() {
        // Returns the chart title text set by setTitleText, not state read from the tab indicator.
        return lineChartTv.getText().toString();
    }


}
