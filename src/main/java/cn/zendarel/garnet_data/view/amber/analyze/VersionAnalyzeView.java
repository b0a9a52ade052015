/*
 * Shows a version analysis panel: a horizontal bar chart for a top-10 ranking and a five-series
 * line chart for a top-5 trend, each switchable between two datasets from its own dropdown. show()
 * stores the host and calls requestData, which asks the model for data using the platform, the
 * host index and the selected time option. The success callback caches four beans and redraws both
 * charts. Dropdown picks only change a type field and redraw from the cached beans, with no new
 * request. Tapping a line chart point fills a hidden panel with every series' value at that x
 * position, and each top-5 redraw hides that panel again.
 */
package cn.zendarel.garnet_data.view.amber.analyze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.zendarel.garnet_data.bean.amber.LinesBean;
import cn.zendarel.garnet_data.bean.amber.VTop10Activ;
import cn.zendarel.garnet_data.bean.amber.VTop10Incr;
import cn.zendarel.garnet_data.bean.amber.VTop5Activ;
import cn.zendarel.garnet_data.bean.amber.VTop5Inr;
import cn.zendarel.garnet_data.bean.amber.container.VersionAsyContainer;
import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.chars.BarChartAdapter;
import cn.zendarel.garnet_data.view.amber.chars.LineChartAdapter;
import cn.zendarel.garnet_data.view.amber.filter_pop.PopTrigger;
import cn.zendarel.garnet_data.view.amber.filter_pop.bean.TriggerBean;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view acts as the Refreshable target for its host and as the item listener for both
 * dropdowns, so all redraws go through the methods below.
 */
public class VersionAnalyzeView extends LinearLayout implements Refreshable, PopTrigger.OnItemSelectListener {

    private Context mContext;
    private ChartDataShowView dataShowView;
    private PopTrigger top10Trigger;
    private PopTrigger top5Trigger;
    private HorizontalBarChart horizontalBarChart;
    private LineChart lineChart;
    /**
     * Must be set through setModel before show or refresh, because requestData calls it without a
     * null check.
     */
    private LogReportModel presenter;
    private VTop10Activ top10Activ;
    private VTop10Incr top10Incr;
    private VTop5Activ top5Activ;
    private VTop5Inr top5Incr;
    /**
     * Holds the option id picked in the top-10 dropdown. 1 draws the increment bean and any other
     * value, including the default 0, draws the active bean.
     */
    private int top10Type;
    /**
     * Holds the option id picked in the top-5 dropdown. The mapping is the reverse of top10Type: 0
     * draws the active bean and any other value draws the increment bean.
     */
    private int top5Type;
    /**
     * Set in show. The progress callbacks and refresh use it, so refresh does nothing until show
     * has run.
     */
    private AnalyzeOptionHost loadListener;
    /**
     * Holds the adapter from the last top-5 render. The point-selection listener reads its series
     * to fill the data panel.
     */
    private LineChartAdapter<LinesBean> linesContainer;

    public VersionAnalyzeView(Context context) {
        this(context, null);
    }

    public VersionAnalyzeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionAnalyzeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    /**
     * Inflates the layout into this view, fills both dropdowns, styles both charts and attaches
     * the line chart tap handler.
     */
    private void init(Context context) {
        View root = inflate(context, R.layout.sol_layout_version_analyze, this);

        dataShowView = root.findViewById(R.id.sol_chart_data_show_view); // 隐藏面板

        top10Trigger = root.findViewById(R.id.sol_show_pop_zrsdfx); // 弹出菜单控件

        horizontalBarChart = root.findViewById(R.id.sol_horizBar);

        top5Trigger = root.findViewById(R.id.sol_show_pop_zrsdfx2);

        lineChart = root.findViewById(R.id.ver_top5_rate_line);

        // Both dropdowns share one option list. Each TriggerBean takes its array index as its id,
        // so the first entry has id 0 and the second id 1. These ids are what onOptionSelected
        // stores in top10Type and top5Type.
        List<BaseOptionBean> options = new ArrayList<>();

        String[] optionArray;

        optionArray = getResources().getStringArray(R.array.sol_versionTop5Options);

        BaseOptionBean optionBean;
        for (int i = 0; i < optionArray.length; i++) {
            optionBean = new TriggerBean(i, optionArray[i]);
            options.add(optionBean);
        }

        // 装配dropdown菜单
        top10Trigger.setOptions(options, this);
        top5Trigger.setOptions(options, this);

        ChartStyles.setupHorizontalBarChart(horizontalBarChart);

        ChartStyles.setupLineChart(lineChart, 5, 25);

        // A tap shows a summary for one x position across every series that has a point there.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry lines, int dataSetIndex, Highlight h) {
                int xIndex = lines.getXIndex(); // 此xIndex 指代 X值 ， 而非线集合的索引

                // The first series' label list gives the x labels. So the panel needs at least one
                // series, and that series must reach xIndex.
                if (linesContainer != null && linesContainer.getLines() != null && linesContainer.getLines().size() != 0 &&
                        linesContainer.getLines().get(0).getLabelList() != null
                        && linesContainer.getLines().get(0).getLabelList().size() > xIndex) { // index大于等于集合长度时不显示，防止数组越界

                    // Five colours, one per series, in the same order as the colours used when the
                    // lines are drawn in refreshTop5Chart.
                    Integer[] dataColors = new Integer[]{
                            getResources().getColor(R.color.sol_histogram_color_0),
                            getResources().getColor(R.color.sol_histogram_color_1),
                            getResources().getColor(R.color.sol_histogram_color_2),
                            getResources().getColor(R.color.sol_histogram_color_3),
                            getResources().getColor(R.color.sol_histogram_color_4),
                    };

                    String xValue = linesContainer.getLines().get(0).getLabelList().get(xIndex);// 此xIndex 指代 X值 ， 而非线集合的索引

                    List<ChartDataBean> dataBeans = new ArrayList<>();

                    // A series shorter than xIndex + 1 is skipped, so the panel can list fewer
                    // than five entries.
                    for (int i = 0; i < linesContainer.getLines().size(); i++) {
                        List<Entry> listEntry = linesContainer.getLines().get(i).getListEntry();

                        if (listEntry != null && listEntry.size() > xIndex) {
                            ChartDataBean bean = new ChartDataBean();

                            bean.dataName = linesContainer.getLines().get(i).getLegendLabel();

                            // The raw float is formatted by dataDeal before display.
                            bean.data = MiguDataUtil.dataDeal(listEntry.get(xIndex).getVal());

                            dataBeans.add(bean);
                        }
                    }

                    dataShowView.showData(xValue, dataBeans, dataColors);

                    dataShowView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Tells the two dropdowns apart by view id. It then redraws only that chart from the beans
     * already cached.
     */
    @Override
    public void onOptionSelected(View view, BaseOptionBean optionBean) {

        int id1 = view.getId();

        if (id1 == R.id.sol_show_pop_zrsdfx) {

            top10Type = optionBean.getId();

            refreshTop10Chart();

        } else if (id1 == R.id.sol_show_pop_zrsdfx2) {

            top5Type = optionBean.getId();

            refreshTop5Chart();

        }
    }

    /**
     * Draws nothing until both top-10 beans have arrived, so one early dropdown pick before the
     * first response has no effect.
     */
    private void refreshTop10Chart() {
        float[] y = null;

        String[] x = null;

        if (top10Activ != null && top10Incr != null) {

            if (top10Type == 1) {

                // Data is a comma-separated string, and each piece becomes one bar height. For
                // example, data "3,5,2" with category "a,b,c" gives bars 3, 5 and 2 labelled a, b
                // and c.
                String[] split = top10Incr.getData().split(",");

                y = new float[split.length];

                for (int i = 0; i < split.length; i++) {
                    y[i] = AndroidUtils.strToFloat(split[i]);
                }

                x = top10Incr.getCategory().split(",");

            } else {

                String[] split = top10Activ.getData().split(",");

                y = new float[split.length];

                for (int i = 0; i < split.length; i++) {
                    y[i] = AndroidUtils.strToFloat(split[i]);
                }

                x = top10Activ.getCategory().split(",");
            }

            // A new adapter is built on every redraw from the arrays just parsed, then drawn onto
            // the bar chart.
            BarChartAdapter barChartAdapter = new BarChartAdapter(getContext(), y, x);

            barChartAdapter.render(horizontalBarChart);
        }

    }

    /**
     * Hides the tap panel, because its values belong to the series about to be replaced.
     */
    private void refreshTop5Chart() {
        dataShowView.setVisibility(GONE);

        float[] y1 = null;
        float[] y2 = null;
        float[] y3 = null;
        float[] y4 = null;
        float[] y5 = null;

        String[] x = null;

        // Both top-5 beans are required, because the legend below is always read from top5Incr.
        if (top5Activ != null && top5Incr != null) {

            if (top5Type == 0) {
                String[] split = top5Activ.getData1().split(",");

                String[] split1 = top5Activ.getData2().split(",");

                String[] split2 = top5Activ.getData3().split(",");

                String[] split3 = top5Activ.getData4().split(",");

                String[] split4 = top5Activ.getData5().split(",");

                y1 = new float[split.length];

                for (int i = 0; i < split.length; i++) {
                    // Empty pieces are skipped and keep the array default 0f. For example, "4,,6"
                    // splits to ["4","","6"] and gives {4, 0, 6]. Java's split drops trailing
                    // empty pieces, so "4,5," gives only two values.
                    if (!TextUtil.isEmpty(split[i]))
                        y1[i] = AndroidUtils.strToFloat(split[i]);
                }

                y2 = new float[split1.length];

                for (int i = 0; i < split1.length; i++) {
                    if (!TextUtil.isEmpty(split1[i]))
                        y2[i] = AndroidUtils.strToFloat(split1[i]);
                }

                y3 = new float[split2.length];

                for (int i = 0; i < split2.length; i++) {
                    if (!TextUtil.isEmpty(split2[i]))
                        y3[i] = AndroidUtils.strToFloat(split2[i]);
                }

                y4 = new float[split3.length];

                for (int i = 0; i < split3.length; i++) {
                    if (!TextUtil.isEmpty(split3[i]))
                        y4[i] = AndroidUtils.strToFloat(split3[i]);
                }

                y5 = new float[split4.length];

                for (int i = 0; i < split4.length; i++) {
                    if (!TextUtil.isEmpty(split4[i]))
                        y5[i] = AndroidUtils.strToFloat(split4[i]);
                }

                // The category string supplies the x labels that the series loops below pair with
                // each y value.
                x = top5Activ.getCategory().split(",");

            } else {
                String[] split = top5Incr.getData1().split(",");

                String[] split1 = top5Incr.getData2().split(",");

                String[] split2 = top5Incr.getData3().split(",");

                String[] split3 = top5Incr.getData4().split(",");

                String[] split4 = top5Incr.getData5().split(",");

                // In this branch the x labels are read before the y arrays are built. The order
                // does not matter, because all parsing happens before the series are assembled.
                x = top5Incr.getCategory().split(",");

                y1 = new float[split.length];

                for (int i = 0; i < split.length; i++) {
                    if (!TextUtil.isEmpty(split[i]))
                        y1[i] = AndroidUtils.strToFloat(split[i]);
                }

                y2 = new float[split1.length];

                for (int i = 0; i < split1.length; i++) {
                    if (!TextUtil.isEmpty(split1[i]))
                        y2[i] = AndroidUtils.strToFloat(split1[i]);
                }

                y3 = new float[split2.length];

                for (int i = 0; i < split2.length; i++) {
                    if (!TextUtil.isEmpty(split2[i]))
                        y3[i] = AndroidUtils.strToFloat(split2[i]);
                }

                y4 = new float[split3.length];

                for (int i = 0; i < split3.length; i++) {
                    if (!TextUtil.isEmpty(split3[i]))
                        y4[i] = AndroidUtils.strToFloat(split3[i]);
                }

                y5 = new float[split4.length];

                for (int i = 0; i < split4.length; i++) {
                    if (!TextUtil.isEmpty(split4[i]))
                        y5[i] = AndroidUtils.strToFloat(split4[i]);
                }
            }

            int[] colors = new int[]{
                    getResources().getColor(R.color.sol_histogram_color_0),
                    getResources().getColor(R.color.sol_histogram_color_1),
                    getResources().getColor(R.color.sol_histogram_color_2),
                    getResources().getColor(R.color.sol_histogram_color_3),
                    getResources().getColor(R.color.sol_histogram_color_4)
            };

            // The legend always comes from the increment bean, whatever top5Type selects.
            String s = top5Incr.getLegend();

            String[] split = s.split(",");

            // Up to five labels are kept. Extra pieces are ignored, and missing or empty ones stay
            // "". For example, "A,,C" gives {"A","","C","",""}.
            String[] labels = new String[]{"", "", "", "", ""};
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (i < labels.length) {
                        if (!TextUtil.isEmpty(split[i])) {
                            labels[i] = split[i];
                        }
                    }
                }
            }

            // A fresh adapter replaces the previous one, so the tap listener only ever sees the
            // series now drawn.
            linesContainer = new LineChartAdapter<>();

            List<LinesBean> linesBeen = new ArrayList<>();
            // Each point pairs x[i] with y1[i], and the length of the y array sets the number of
            // points. The same pattern repeats for the other four series with matching colour and
            // label indexes.
            for (int i = 0; i < y1.length; i++) {
                linesBeen.add(new LinesBean(x[i], y1[i]));
            }
            linesContainer.addSeries(linesBeen, colors[0], labels[0]);

            List<LinesBean> linesBeen1 = new ArrayList<>();
            for (int i = 0; i < y2.length; i++) {
                linesBeen1.add(new LinesBean(x[i], y2[i]));
            }
            linesContainer.addSeries(linesBeen1, colors[1], labels[1]);

            List<LinesBean> linesBeen2 = new ArrayList<>();
            for (int i = 0; i < y3.length; i++) {
                linesBeen2.add(new LinesBean(x[i], y3[i]));
            }
            linesContainer.addSeries(linesBeen2, colors[2], labels[2]);

            List<LinesBean> linesBeen3 = new ArrayList<>();
            for (int i = 0; i < y4.length; i++) {
                linesBeen3.add(new LinesBean(x[i], y4[i]));
            }
            linesContainer.addSeries(linesBeen3, colors[3], labels[3]);

            List<LinesBean> linesBeen4 = new ArrayList<>();
            for (int i = 0; i < y5.length; i++) {
                linesBeen4.add(new LinesBean(x[i], y5[i]));
            }
            linesContainer.addSeries(linesBeen4, colors[4], labels[4]);

            // The series are drawn only after all five have been added to the adapter.
            linesContainer.render(lineChart);
        }

    }

    /**
     * Stores the model that requestData uses to fetch the version analysis.
     */
    public void setModel(LogReportModel versionAnalyzeModel) {
        this.presenter = versionAnalyzeModel;
    }

    /**
     * Records the host before making the view visible, so refresh and the progress callbacks can
     * reach it. Then it loads data straight away.
     */
    public void show(AnalyzeOptionHost loadListener) {
        this.loadListener = loadListener;
        setVisibility(VISIBLE);
        requestData(loadListener.getOptionControl(), loadListener.getIndex());
    }

    /**
     * Builds the three request parameters and passes them to the model as strings.
     */
    private void requestData(OptionControl optionControl, int index) {

        BaseOptionBean selectedPlatform = optionControl.getSelectedPlatform();

        // With no platform selected, the platform defaults to 1.
        int platform = selectedPlatform == null ? 1 : selectedPlatform.getId();

        // The host index is sent as its decimal string. For example, index 3 becomes "3".
        String appKey = String.valueOf(index);

        BaseOptionBean selectedTimeOption = optionControl.getSelectedTimeOption();

        // Sends the parent id of the selected time option rather than its own id, and uses 1 when
        // nothing is selected.
        int gameCode = selectedTimeOption == null ? 1 : selectedTimeOption.getParent();

        presenter.reportVersionAnalysis(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                // The success payload is cast to VersionAsyContainer before the charts are
                // updated.
                VersionAsyContainer container = (VersionAsyContainer) o;
                handleContainer(container);
            }

            @Override
            public void onError(HttpError httpError) {

            }

            // Forwards the wait state to the host as start or stop events, if a host is set.
            @Override
            public void handleWaitProgress(boolean wait) {
                super.handleWaitProgress(wait);
                if (loadListener != null) {
                    if (wait) {
                        loadListener.onAnalyzeStart();
                    } else {
                        loadListener.onAnalyzeStop();
                    }
                }
            }

            // Caches the beans before each redraw, because both refresh methods read only these
            // fields. The cached values also serve later dropdown picks.
            protected void handleContainer(VersionAsyContainer container) {
                if (container != null) {
                    top10Incr = container.top10incr;
                    top10Activ = container.top10activ;
                    refreshTop10Chart();
                }

                top5Incr = container.top5incr;
                top5Activ = container.top5activ;
                refreshTop5Chart();
            }
        }, String.valueOf(platform), appKey, String.valueOf(gameCode));
    }

    /**
     * Re-requests with the host's current options, but only while visible and after show has set a
     * host. Otherwise it does nothing.
     */
    @Override
    public void refresh() {
        if (getVisibility() == VISIBLE) {
            if (loadListener != null)
                requestData(loadListener.getOptionControl(), loadListener.getIndex());
        }
    }
}
