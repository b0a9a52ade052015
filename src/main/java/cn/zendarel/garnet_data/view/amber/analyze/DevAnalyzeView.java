/*
 * Shows four horizontal bar charts built from a terminal report fetched through the model. The
 * constructors inflate the layout and style the charts once. show() stores the host, makes the
 * view visible and requests the report using the host's selected platform and dimension index. A
 * successful response is kept in terminalContainer and update() turns each section's
 * comma-separated values into chart bars. An error clears the stored report and all four charts,
 * and refresh() repeats the request only while visible and after show() has supplied a host.
 */
package cn.zendarel.garnet_data.view.amber.analyze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.amber.container.TerminalContainer;
import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.chars.BarChartAdapter;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.zendarel.frame.http.HttpError;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;

public class DevAnalyzeView extends LinearLayout implements Refreshable {

    /**
     * Set through setModel; it must be set before show or refresh, because loadTerminalData calls
     * it without a null check.
     */
    private LogReportModel presenter;
    private HorizontalBarChart deviceChart;
    private HorizontalBarChart osChart;
    private HorizontalBarChart operatorChart;
    private HorizontalBarChart brandChart;
    /**
     * Holds the most recent successful report; it is null after an error, and then update draws
     * nothing.
     */
    private TerminalContainer terminalContainer;


    /**
     * Set by show; until then refresh does nothing and the wait-progress callbacks are not
     * forwarded.
     */
    private AnalyzeOptionHost analyzeHost;

    public DevAnalyzeView(Context context) {
        this(context, null);
    }

    public DevAnalyzeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DevAnalyzeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // lookups below search those children.
        View root = inflate(context, R.layout.sol_layout_dev_analyze, this);

        deviceChart = (HorizontalBarChart) root.findViewById(R.id.sol_device_top10_horizBar);
        osChart = (HorizontalBarChart) root.findViewById(R.id.sol_os_top10_horizBar);
        operatorChart = (HorizontalBarChart) root.findViewById(R.id.sol_yys_top5_horizBar);
        brandChart = (HorizontalBarChart) root.findViewById(R.id.sol_brand_top10_horizBar);

        // Styling happens only once here; later renders reuse the already styled charts.
        ChartStyles.setupHorizontalBarChart(deviceChart);
        ChartStyles.setupHorizontalBarChart(osChart);
        ChartStyles.setupHorizontalBarChart(operatorChart);
        ChartStyles.setupHorizontalBarChart(brandChart);

    }


    public void setModel(LogReportModel presenter) {
        this.presenter = presenter;
    }

    public void show(final AnalyzeOptionHost host) {
        this.analyzeHost = host;
        setVisibility(VISIBLE);

        OptionControl control = host.getOptionControl();
        loadTerminalData(control, host.getIndex());
    }

    private void loadTerminalData(OptionControl control, int dimensionIndex) {

        BaseOptionBean selectedPlatform = control.getSelectedPlatform();
        // With no platform selected the request uses id 1, so the platform argument becomes "1".
        final int pId = (selectedPlatform == null ? 1 : selectedPlatform.getId());
        // The dimension index is sent as text, for example index 2 becomes "2".
        String wId = String.valueOf(dimensionIndex);
        presenter.reportTerminal(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                // The model is expected to deliver a TerminalContainer here; any other type would
                // throw ClassCastException.
                TerminalContainer container = (TerminalContainer) o;
                onContainerLoaded(container);
            }

            @Override
            public void onError(HttpError error) {
                // Dropping the stored report and emptying every chart keeps data from an earlier
                // request from staying on screen after a failure.
                DevAnalyzeView.this.terminalContainer = null;
                deviceChart.clear();
                osChart.clear();
                operatorChart.clear();
                brandChart.clear();
            }

            protected void onContainerLoaded(TerminalContainer container) {
                DevAnalyzeView.this.terminalContainer = container;
                DevAnalyzeView.this.update();
            }

            // The default wait handling runs first, and the host is then told when loading starts
            // and stops.
            @Override
            public void handleWaitProgress(boolean showWait) {
                super.handleWaitProgress(showWait);
                if (analyzeHost != null) {
                    if (showWait) {
                        analyzeHost.onAnalyzeStart();
                    } else {
                        analyzeHost.onAnalyzeStop();
                    }
                }
            }
        }, wId, String.valueOf(pId));
    }

    /**
     * Each non-null section of the report is parsed and drawn into its own chart, and a null
     * section leaves its chart untouched.
     */
    private void update() {
        float[] yData = null;
        if (terminalContainer != null) {
            if (terminalContainer.os != null) {
                // Splitting "" yields one empty element rather than an empty array, which is why
                // the check below treats that single empty entry as no data. For example, "12,5,3"
                // becomes 12.0, 5.0 and 3.0 paired with categories "a,b,c".
                String[] data = terminalContainer.os.getData().split(",");
                String[] cate = terminalContainer.os.getCategory().split(",");
                // A single empty entry means there is no data to show
                if (data == null || (data.length == 1 && TextUtil.isEmpty(data[0]))) {
                    yData = new float[0];

                } else {
                    yData = new float[data.length];
                    for (int i = 0; i < data.length; i++) {
                        yData[i] = AndroidUtils.strToFloat(data[i]);

                    }
                }
                // The category array is passed as split even when yData is empty, so data and
                // category counts are not checked against each other.
                BarChartAdapter barChartAdapter = new BarChartAdapter(this.getContext(), yData, cate);

                barChartAdapter.render(osChart);
            }


            // The operator section is parsed the same way and goes to operatorChart.
            if (terminalContainer.operator != null) {
                String[] data = terminalContainer.operator.getData().split(",");
                String[] cate = terminalContainer.operator.getCategory().split(",");
                if (data == null || (data.length == 1 && TextUtil.isEmpty(data[0]))) {
                    yData = new float[0];
                } else {
                    yData = new float[data.length];
                    for (int i = 0; i < data.length; i++) {
                        yData[i] = AndroidUtils.strToFloat(data[i]);
                    }
                }

                BarChartAdapter barChartAdapter = new BarChartAdapter(this.getContext(), yData, cate);
                barChartAdapter.render(operatorChart);
            }

            // The model section is drawn into deviceChart.
            if (terminalContainer.model != null) {
                String[] data = terminalContainer.model.getData().split(",");
                String[] cate = terminalContainer.model.getCategory().split(",");
                if (data == null || (data.length == 1 && TextUtil.isEmpty(data[0]))) {
                    yData = new float[0];

                } else {
                    yData = new float[data.length];
                    for (int i = 0; i < data.length; i++) {
                        yData[i] = AndroidUtils.strToFloat(data[i]);
                    }
                }

                BarChartAdapter barChartAdapter = new BarChartAdapter(this.getContext(), yData, cate);
                barChartAdapter.render(deviceChart);
            }

            // The brand section is drawn into brandChart.
            if (terminalContainer.brand != null) {
                String[] data = terminalContainer.brand.getData().split(",");
                String[] cate = terminalContainer.brand.getCategory().split(",");

                if (data == null || (data.length == 1 && TextUtil.isEmpty(data[0]))) {
                    yData = new float[0];

                } else {
                    yData = new float[data.length];
                    for (int i = 0; i < data.length; i++) {
                        yData[i] = AndroidUtils.strToFloat(data[i]);
                    }
                }

                BarChartAdapter barChartAdapter = new BarChartAdapter(this.getContext(), yData, cate);

                barChartAdapter.render(brandChart);

            }
        }
    }


    @Override
    public void refresh() {
        // A hidden view, or one that has not yet received a host from show, ignores refresh
        // requests.
        if (getVisibility() == VISIBLE && analyzeHost != null) {
            OptionControl optionControl2 = analyzeHost.getOptionControl();
            loadTerminalData(optionControl2, analyzeHost.getIndex());
        }

    }
}
