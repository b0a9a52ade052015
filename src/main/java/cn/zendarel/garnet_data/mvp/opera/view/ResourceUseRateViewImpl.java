/*
 * Renders resource usage as a line chart: initView styles the chart once, and drawCharts picks the
 * average or maximum series, pairs each value with a date label and adds one colored, named series
 * per list to a new LineChartAdapter. The header, mode switch and chart listeners are plain
 * forwards. An empty or missing input swaps the chart for a no-data text. setContext must be
 * called before drawCharts, since series colors and names are resolved through mContext.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.opera.ValueLineBean;
import cn.zendarel.garnet_data.comparator.ChartStyler;
import cn.zendarel.garnet_data.adapter.opera.LineChartAdapter;
import cn.zendarel.garnet_data.mvp.opera.view.widgets.MaxAvgView;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.charts.line.LineDataBuilder;
import com.zendarel.impression.view.option.two_item_option.OptionCallback;
import com.zendarel.impression.view.option.two_item_option.OptionHeaderListener;
import com.zendarel.impression.view.option.two_item_option.TwoItemOptionHeader;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.ArrayList;
import java.util.List;

public class ResourceUseRateViewImpl implements ResourceUseRateView {

    private LineChart lineChart;
    /**
     * Only setContext assigns this; initView does not, so drawing non-empty data while it is null
     * throws NullPointerException.
     */
    private Context mContext;
    private TextView noDataTv;
    private TwoItemOptionHeader optionHeader;
    private MaxAvgView maxAvgView;
    private ChartDataShowView chartShowView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_resource_use_rate;
    }

    @Override
    public void initView(View v) {
        optionHeader = (TwoItemOptionHeader) v.findViewById(R.id.sol_oper_rur_options);
        maxAvgView = (MaxAvgView) v.findViewById(R.id.sol_view_max_avg);
        lineChart = (LineChart) v.findViewById(R.id.sol_line_chart);
        // Styled once when the view is bound, before any data is drawn.
        ChartStyler.styleChart(lineChart);
        chartShowView = (ChartDataShowView) v.findViewById(R.id.sol_chart_show_view);
        noDataTv = (TextView) v.findViewById(R.id.sol_oper_tv_no_data);
    }

    @Override
    public void setOnOptionHeaderClickListener(OptionHeaderListener listener) {
        optionHeader.setOnOptionHeaderClickListener(listener);
    }

    @Override
    public void setLeftOptionText(String content) {
        optionHeader.setLeftText(content);
    }

    @Override
    public void setRightOptionText(String content) {
        optionHeader.setRightText(content);
    }

    @Override
    public void setOnOptionListener(OptionCallback optionCallback) {
        optionHeader.setOnOptionListener(optionCallback);
    }

    @Override
    public boolean isOptionHeaderReady() {
        return optionHeader.hidePopup();
    }

    @Override
    public void setRequestFailed(boolean show) {
        optionHeader.setRequestFailed(show);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void setOnSelectedListener(MaxAvgView.OnModeSelectedListener listener) {
        maxAvgView.setOnSelectedListener(listener);
    }

    @Override
    public void setChartSelectedListener(OnChartValueSelectedListener listener) {
        lineChart.setOnChartValueSelectedListener(listener);
    }

    @Override
    public ChartDataShowView getChartDataShowView() {
        return chartShowView;
    }

    @Override
    public void drawCharts(List<List<Float>> listAvg,
                           List<List<Float>> listMax, List<String> date,
                           int type, int[] color) {
        // A new adapter is built on every call and handed to fillChart as its LineDataBuilder.
        LineChartAdapter adapter = new LineChartAdapter<>(true);
        fillChart(type, color, listAvg, listMax, date, noDataTv, lineChart, adapter);
    }

    private void fillChart(int type, int[] color, List<List<Float>> listAvg, List<List<Float>> listMax, List<String> date, TextView emptyTv, LineChart chart, LineDataBuilder builder) {
        // Any of the three lists null or empty shows the no-data text and leaves the chart
        // invisible, without touching the builder.
        if (listAvg == null || listAvg.size() == 0 || listMax == null || listMax.size() == 0 || date == null || date.size() == 0) {
            emptyData(emptyTv, chart);
            return;
        }
        List<List<Float>> result;
        // Example: type 1 draws listMax; 0 and every other value fall back to listAvg.
        switch (type) {
            case 0:
                result = listAvg;
                break;
            case 1:
                result = listMax;
                break;
            default:
                result = listAvg;
        }
        if (result.size() == 0) {
            return;
        }
        emptyTv.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);
        for (int m = 0; m < result.size(); m++) {
            List<ValueLineBean> lineBeanList = new ArrayList<>();
            // Point n pairs the n-th value with date.get(n), so date needs at least as many
            // entries as the longest series or this throws IndexOutOfBoundsException.
            for (int n = 0; n < result.get(m).size(); n++) {
                lineBeanList.add(new ValueLineBean(result.get(m).get(n), date.get(n)));
            }
            // Both branches of the conditional yield m, so series 2 looks up the color named
            // sol_histogram_color_2.
            String colorTemp = "sol_histogram_color_" + (m < result.size() ? m : String.valueOf(m));
            int colorVal = AndroidUtils.get(mContext, colorTemp, "color");
            // color[m] is read as a string resource for the series name, so the array needs one
            // entry per series.
            builder.addSeries(lineBeanList, mContext.getResources().getColor(colorVal), mContext.getString(color[m]));
            // render runs after each addSeries, so a chart with three series is rendered three
            // times.
            builder.render(chart);
        }
    }

    private void emptyData(TextView emptyTv, LineChart chart) {
        // INVISIBLE rather than GONE keeps the chart's space in the layout while the text shows.
        emptyTv.setVisibility(View.VISIBLE);
        chart.setVisibility(View.INVISIBLE);
    }
}
