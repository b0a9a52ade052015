/*
 * Shows an app survey dashboard: four headline figures, an hourly line chart, a top-five pie
 * chart, two account-ratio donuts, a monthly trend line and a login-type pie. show(host) stores
 * the host and calls requestData, which reads platform and time selections from the host's
 * OptionControl and asks the model for the report. The subscriber's bindContainer copies each part
 * of the returned AppSurveyContainer into fields, fills the headline texts, then calls the five
 * refresh methods that build chart adapters from those fields. Picking a time frame in the popup
 * redraws only the hourly chart from the stored fields, with no new request. setModel must be
 * called before show, and refresh repeats the request only while the view is visible after show.
 */
package cn.zendarel.garnet_data.view.amber.analyze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.amber.LinesBean;
import cn.zendarel.garnet_data.bean.amber.SurveyAccountIndex;
import cn.zendarel.garnet_data.bean.amber.SurveyMonthactive;
import cn.zendarel.garnet_data.bean.amber.SurveyUactpvalue;
import cn.zendarel.garnet_data.bean.amber.YesterDayActive;
import cn.zendarel.garnet_data.bean.amber.YesterDayIncreament;
import cn.zendarel.garnet_data.bean.amber.YesterDayLaunchTimes;
import cn.zendarel.garnet_data.bean.amber.YesterdayTop5;
import cn.zendarel.garnet_data.bean.amber.container.AppSurveyContainer;
import cn.zendarel.garnet_data.bean.amber.control.PieCharValue;
import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.chars.LineChartAdapter;
import cn.zendarel.garnet_data.view.amber.chars.PieChartAdapter;
import cn.zendarel.garnet_data.view.amber.filter_pop.PopTrigger;
import cn.zendarel.garnet_data.view.amber.filter_pop.bean.TriggerBean;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.charts.PieChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MessageUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.bean.LineCont;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the popup's selection listener and as a Refreshable, so the host can ask it to reload
 * with the current options.
 */
public class AppSurveyView extends LinearLayout implements Refreshable, PopTrigger.OnItemSelectListener {


    public AppSurveyView(android.content.Context context) {
        this(context, null);
    }

    /**
     * Passes a default style attribute of 0 to the three-argument constructor, which does all
     * setup.
     */
    public AppSurveyView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public AppSurveyView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        // Stored for the error toast in requestData, which runs inside an anonymous subscriber.
        this.mContext = mContext;
        // Inflates the layout and wires every chart, so all view fields are non-null once
        // construction returns.
        init(mContext);
    }

    /**
     * Parallel arrays over the four headline tiles: index 0 active users, 1 new users, 2 launches
     * per user, 3 average usage time, as filled in bindContainer.
     */
    private TextView[] valueTextViews;
    private TextView[] subTitleViews;
    private TextView[] unitViews;

    /**
     * Latest report sections, replaced wholesale on each successful response and read by the
     * refresh methods; each may be null until the first response arrives.
     */
    private YesterDayIncreament yesterDayIncrement;
    private YesterDayActive yesterDayActive;
    private YesterDayLaunchTimes yesterDayLaunchTimes;
    private YesterdayTop5 yesterdayTop5;
    private SurveyAccountIndex accountIndex;
    /**
     * Public so callers can set the month data directly before calling refreshMonthTrend, which
     * reads it without a null check.
     */
    public SurveyMonthactive monthActive;
    public SurveyUactpvalue uactPvalue;

    private PopTrigger popTrigger;
    private PieChart top5PieChart;
    private PieChart leftPieChart;
    private PieChart rightPieChart;
    private TextView topicTotalView;
    private TextView topicActiveView;
    private LineChart yesterdayLineChart;
    private LineChart monthTrendChart;
    private ChartDataShowView yesterdayDataShowView;
    private ChartDataShowView monthTrendDataShowView;

    /**
     * Must be set through setModel before show or refresh, since requestData calls it directly.
     */
    private LogReportModel presenter;
    /**
     * Set only by show; refresh does nothing while it is null.
     */
    private AnalyzeOptionHost analyzeCallback;
    /**
     * Kept after rendering so the chart tap listeners can look up labels and values for the tapped
     * index.
     */
    private LineChartAdapter<LinesBean> hourLineData;
    private LineChartAdapter<LinesBean> monthTrendData;
    private PieChart loginTypePieChart;
    /**
     * Trimmed unit suffixes, compared against formatted headline values in bindContainer to split
     * the unit into its own text view.
     */
    private String wanUnit = null;
    private String qwUnit = null;


    /**
     * Id of the chosen time-frame option; it starts at 0, so the first load draws the type-0
     * (active users) series until the user picks another.
     */
    private int selectedOptionId;

    private void init(Context mContext) {
        // Inflating with this as root attaches the layout to the view itself, so later lookups can
        // run on rootView or this alike.
        View rootView = inflate(mContext, R.layout.sol_layout_application_survey, this);
        yesterdayDataShowView = rootView.findViewById(R.id.sol_chart_data_show_view);

        // Each tab is an included tile holding the same three child ids, so the title, sub-title
        // and unit views are found per tile.
        View[] tabs = new View[4];
        tabs[0] = rootView.findViewById(R.id.sol_main_top_1);
        tabs[1] = rootView.findViewById(R.id.sol_main_top_2);
        tabs[2] = rootView.findViewById(R.id.sol_main_top_3);
        tabs[3] = rootView.findViewById(R.id.sol_main_top_4);
        valueTextViews = new TextView[4];
        subTitleViews = new TextView[4];
        unitViews = new TextView[4];
        String[] titles = getResources().getStringArray(R.array.sol_appSeruySubTitles);
        // The loop stops at the shorter of the tile count and the sub-title array; the two lines
        // after it index unit views 2 and 3, so the array needs at least four entries or those
        // slots stay null.
        for (int i = 0; i < tabs.length && i < titles.length; i++) {
            valueTextViews[i] = tabs[i].findViewById(R.id.sol_udpg_main_top_title);
            subTitleViews[i] = tabs[i].findViewById(R.id.sol_udpg_main_top_sub);
            subTitleViews[i].setText(titles[i]);
            unitViews[i] = tabs[i].findViewById(R.id.sol_udpg_main_top_cell);
        }
        // Tiles 2 and 3 carry fixed units set once here, while tiles 0 and 1 get their unit per
        // response in bindContainer.
        unitViews[2].setText(getResources().getString(R.string.sol_cell_times));
        unitViews[3].setText(getResources().getString(R.string.sol_cell_second));
        unitViews[2].setVisibility(VISIBLE);
        unitViews[3].setVisibility(VISIBLE);

        popTrigger = rootView.findViewById(R.id.sol_show_pop_zrsdfx);
        List<BaseOptionBean> temp = new ArrayList<>();
        // Each option's id is its array index, and that id is later passed as the type to
        // refreshHourlyTrend: 0 picks active users, 1 picks new users and any other id picks
        // launch counts, so the array order sets which series each entry shows.
        String[] titles2 = getResources().getStringArray(R.array.sol_TimeFrameOptions);
        for (int i = 0; i < titles2.length; i++) {
            temp.add(new TriggerBean(i, titles2[i]));
        }
        popTrigger.setOptions(temp, this);

        yesterdayLineChart = rootView.findViewById(R.id.sol_mYesterdayLine);
        ChartStyles.setupLineChartDefault(yesterdayLineChart);
        yesterdayLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The x index is shared across series; the first line's label list gives the hour
                // title, so a tap beyond its labels shows nothing.
                final int i = e.getXIndex();
                if (hourLineData == null
                        || hourLineData.getLines() == null || hourLineData.getLines().size() == 0
                        || hourLineData.getLines().get(0).getLabelList() == null
                        || hourLineData.getLines().get(0).getLabelList().size() <= i)
                    return;
                // Three colours in series order match the up to three series that
                // refreshHourlyTrend adds.
                Integer[] colors = {getResources().getColor(R.color.sol_histogram_color_0),
                        getResources().getColor(R.color.sol_histogram_color_1),
                        getResources().getColor(R.color.sol_histogram_color_2)};

                String title = hourLineData.getLines().get(0).getLabelList().get(i);
                List<ChartDataBean> data = new ArrayList<>();
                // Lines shorter than the tapped index are skipped, so the info box can list fewer
                // rows than there are series.
                for (int j = 0; j < hourLineData.getLines().size(); j++) {
                    List<Entry> list = hourLineData.getLines().get(j).getListEntry();
                    if (list != null && list.size() > i) {
                        ChartDataBean bean = new ChartDataBean();
                        bean.dataName = hourLineData.getLines().get(j).getLegendLabel();
                        bean.data = MiguDataUtil.dataDeal(hourLineData.getLines().get(j).getListEntry().get(i).getVal());
                        data.add(bean);
                    }
                }
                // The info box stays visible until the next refreshHourlyTrend hides it.
                yesterdayDataShowView.showData(title, data, colors);
                yesterdayDataShowView.setVisibility(VISIBLE);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        top5PieChart = rootView.findViewById(R.id.sol_pieChart);
        ChartStyles.setupPieChart(top5PieChart);

        leftPieChart = rootView.findViewById(R.id.sol_account_user_proportion_left_pieChart);
        rightPieChart = rootView.findViewById(R.id.sol_account_user_proportion_right_pieChart);
        topicTotalView = rootView.findViewById(R.id.sol_tv_topic_total);
        topicActiveView = rootView.findViewById(R.id.sol_tv_topic_active);

        monthTrendChart = rootView.findViewById(R.id.sol_activeMonthTrendLine);
        monthTrendDataShowView = rootView.findViewById(R.id.sol_active_month_trend_data_show_view);
        ChartStyles.setupLineChartDefault(monthTrendChart);
        monthTrendChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Same lookup as the hourly listener but over the single monthly series, hence one
                // colour.
                final int i = e.getXIndex();
                if (monthTrendData == null
                        || monthTrendData.getLines() == null || monthTrendData.getLines().size() == 0
                        || monthTrendData.getLines().get(0).getLabelList() == null
                        || monthTrendData.getLines().get(0).getLabelList().size() <= i)
                    return;
                Integer[] colors = {getResources().getColor(R.color.sol_histogram_color_0)};

                String title = monthTrendData.getLines().get(0).getLabelList().get(i);
                List<ChartDataBean> data = new ArrayList<>();
                for (int j = 0; j < monthTrendData.getLines().size(); j++) {
                    List<Entry> list = monthTrendData.getLines().get(j).getListEntry();
                    if (list != null && list.size() > i) {
                        ChartDataBean bean = new ChartDataBean();
                        bean.dataName = monthTrendData.getLines().get(j).getLegendLabel();
                        bean.data = MiguDataUtil.dataDeal(list.get(i).getVal());
                        data.add(bean);
                    }
                }
                // Hidden again at the start of each refreshMonthTrend.
                monthTrendDataShowView.showData(title, data, colors);
                monthTrendDataShowView.setVisibility(VISIBLE);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        loginTypePieChart = rootView.findViewById(R.id.sol_loginTypepieChart);
        ChartStyles.setupPieChart(loginTypePieChart);

        // Read once at construction; the unit text shown later uses the untrimmed resource, while
        // these trimmed copies only serve for suffix matching.
        wanUnit = getResources().getString(R.string.sol_cell_wan).trim();
        qwUnit = getResources().getString(R.string.sol_cell_qw).trim();
    }

    /**
     * Builds one series from the comma-separated monthly values and categories, pairing them by
     * position.
     */
    public void refreshMonthTrend() {
        // Any tap info from the previous data would point at stale indexes, so it is hidden first.
        monthTrendDataShowView.setVisibility(GONE);
        // String.split drops trailing empty fields, so "5,7," gives two values; each is converted
        // with strToFloat.
        String[] temp = monthActive.monthactivedata.split(",");
        float[] count = new float[temp.length];
        for (int i = 0; i < temp.length; i++) {
            count[i] = AndroidUtils.strToFloat(temp[i]);
        }
        // The categories must not outnumber the values, since count is indexed by the category
        // position.
        temp = monthActive.category.split(",");
        monthTrendData = new LineChartAdapter<>(false);
        monthTrendData.setLegendEnabled(false);
        List<LinesBean> monthTrendLines = new ArrayList<>();
        for (int i = 0; i < temp.length; i++) {
            // Keeps only the first two dash-separated parts, so a category "a-b-c" becomes the
            // label "a-b"; every category needs at least one dash, or t[1] throws.
            String[] t = temp[i].split("-");
            String t2 = t[0] + "-" + t[1];
            monthTrendLines.add(new LinesBean(t2, count[i]));
        }
        // Legend is off and the label empty because only one series is drawn.
        monthTrendData.addSeries(monthTrendLines, getResources().getColor(R.color.sol_histogram_color_0), "");
        monthTrendData.render(monthTrendChart);
    }

    /**
     * Draws a four-slice pie of login types in the fixed order account, message, one-button,
     * other, each paired with the title and colour at the same index.
     */
    public void refreshLoginType() {
        // Nothing is redrawn when the section is missing, so the chart keeps its previous
        // contents.
        if (uactPvalue != null) {
            String[] titles = new String[4];
            titles[0] = getResources().getString(R.string.sol_udpg2_login_account);
            titles[1] = getResources().getString(R.string.sol_udpg2_login_message);
            titles[2] = getResources().getString(R.string.sol_udpg2_login_onebutton);
            titles[3] = getResources().getString(R.string.sol_udpg2_login_other);
            List<String> list = new ArrayList<>();
            list.add(uactPvalue.account);
            list.add(uactPvalue.message);
            list.add(uactPvalue.oneButton);
            list.add(uactPvalue.other);

            float[] data = new float[list.size()];

            for (int i = 0; i < list.size(); i++) {
                data[i] = AndroidUtils.strToFloat(list.get(i));
            }
            int[] colors = new int[4];
            colors[0] = getResources().getColor(R.color.sol_histogram_color_0);
            colors[1] = getResources().getColor(R.color.sol_histogram_color_1);
            colors[2] = getResources().getColor(R.color.sol_histogram_color_2);
            colors[3] = getResources().getColor(R.color.sol_histogram_color_3);

            List<PieCharValue> pieList = new ArrayList<>();
            // Bounded by both arrays; the modulo on colours only matters if more than four values
            // are ever added.
            for (int i = 0; i < data.length && i < titles.length; i++) {
                pieList.add(new PieCharValue(titles[i], data[i], colors[i % colors.length]));
            }
            new PieChartAdapter(pieList).render(loginTypePieChart);
        }
    }

    /**
     * Each donut gets a coloured slice for the rate and a gray slice for the remainder, with the
     * formatted rate as centre text.
     */
    public void refreshAccountIndex() {
        if (accountIndex != null) {
            // Rates are taken as percentages of 100; rate1 = 35 gives slices of 35 and 65 and
            // centre text from toPercent(35).
            String percent1 = MiguDataUtil.toPercent(AndroidUtils.strToFloat(accountIndex.rate1));
            String percent2 = MiguDataUtil.toPercent(AndroidUtils.strToFloat(accountIndex.rate2));

            ChartStyles.setupPieChartWithCenterText(leftPieChart,
                    getResources().getString(R.string.sol_udpg2_percent_total),
                    percent1,
                    getResources().getColor(R.color.sol_histogram_color_0));
            // User counts go through the same dataDeal formatter as the headline tiles.
            String topicTotal = MiguDataUtil.dataDeal(AndroidUtils.strToFloat(accountIndex.accountUsers));
            String topicActive = MiguDataUtil.dataDeal(AndroidUtils.strToFloat(accountIndex.activeUsers));
            topicTotalView.setText(topicTotal);
            topicActiveView.setText(topicActive);
            List<PieCharValue> datas = new ArrayList<>();
            datas.add(new PieCharValue(
                    "", AndroidUtils.strToFloat(accountIndex.rate1),
                    getResources().getColor(R.color.sol_histogram_color_0)));
            datas.add(new PieCharValue(
                    "", 100 - AndroidUtils.strToFloat(accountIndex.rate1),
                    getResources().getColor(R.color.sol_chart_gray)));
            // The slice labels are empty, so the donut shows only the two proportions and the
            // centre text set just above.
            new PieChartAdapter(datas).renderWithSpacing(leftPieChart, false);


            // Same construction as the left donut, using rate2 and the second palette colour.
            ChartStyles.setupPieChartWithCenterText(rightPieChart,
                    getResources().getString(R.string.sol_udpg2_percent_yesterday),
                    percent2,
                    getResources().getColor(R.color.sol_histogram_color_1));
            datas = new ArrayList<>();
            datas.add(new PieCharValue(
                    "", AndroidUtils.strToFloat(accountIndex.rate2),
                    getResources().getColor(R.color.sol_histogram_color_1)));
            datas.add(new PieCharValue(
                    "", 100 - AndroidUtils.strToFloat(accountIndex.rate2),
                    getResources().getColor(R.color.sol_chart_gray)));
            new PieChartAdapter(datas).renderWithSpacing(rightPieChart, false);
        }
    }

    /**
     * Draws up to three hourly series for the chosen type: yesterday, the same day the previous
     * week, and a third from the month string.
     */
    public void refreshHourlyTrend(int type) {
        // Hides tap info that would refer to the previous series.
        yesterdayDataShowView.setVisibility(GONE);
        int[] data1Tmp;
        String[] data1Name;
        int[] data2Tmp;
        String[] data2Name;
        int[] data3;

        // Each branch returns early when its section is null, leaving the previous chart in place.
        if (type == 0) {
            if (yesterDayActive == null) return;
            data1Name = yesterDayActive.getYest().split(",");
            data2Name = yesterDayActive.getWeek().split(",");
            data1Tmp = new int[data1Name.length];
            data2Tmp = new int[data2Name.length];
            for (int i = 0; i < data1Name.length; i++) {
                // Empty entries stay 0, so ",5" gives [0, 5]; any other non-numeric entry makes
                // Integer.parseInt throw NumberFormatException.
                if (data1Name[i] != null && !TextUtil.isEmpty(data1Name[i])) {
                    data1Tmp[i] = Integer.parseInt(data1Name[i]);
                }
            }
            for (int i = 0; i < data2Name.length; i++) {
                if (data2Name[i] != null && !TextUtil.isEmpty(data2Name[i])) {
                    data2Tmp[i] = Integer.parseInt(data2Name[i]);
                }
            }
            // parseIntArray returns an empty array when the month string equals the yesterday
            // string, which suppresses the third series below.
            data3 = parseIntArray(yesterDayActive.getYest(), yesterDayActive.getMonth());

        } else if (type == 1) {
            if (yesterDayIncrement == null) return;
            data1Name = yesterDayIncrement.yest.split(",");
            data2Name = yesterDayIncrement.week.split(",");
            data1Tmp = new int[data1Name.length];
            data2Tmp = new int[data2Name.length];
            for (int i = 0; i < data1Name.length; i++) {
                if (data1Name[i] != null && !TextUtil.isEmpty(data1Name[i])) {
                    data1Tmp[i] = Integer.parseInt(data1Name[i]);
                }
            }
            for (int i = 0; i < data2Name.length; i++) {
                if (data2Name[i] != null && !TextUtil.isEmpty(data2Name[i])) {
                    data2Tmp[i] = Integer.parseInt(data2Name[i]);
                }
            }
            data3 = parseIntArray(yesterDayIncrement.yest, yesterDayIncrement.month);
        } else {
            if (yesterDayLaunchTimes == null) return;
            data1Name = yesterDayLaunchTimes.yest.split(",");
            data2Name = yesterDayLaunchTimes.week.split(",");
            data1Tmp = new int[data1Name.length];
            data2Tmp = new int[data2Name.length];
            for (int i = 0; i < data1Name.length; i++) {
                if (data1Name[i] != null && !TextUtil.isEmpty(data1Name[i])) {
                    data1Tmp[i] = Integer.parseInt(data1Name[i]);
                }
            }
            for (int i = 0; i < data2Name.length; i++) {
                if (data2Name[i] != null && !TextUtil.isEmpty(data2Name[i])) {
                    data2Tmp[i] = Integer.parseInt(data2Name[i]);
                }
            }
            data3 = parseIntArray(yesterDayLaunchTimes.yest, yesterDayLaunchTimes.month);
        }
        // A new adapter replaces the old one, so the tap listener sees only the series drawn here.
        hourLineData = new LineChartAdapter<>();
        List<LinesBean> hourHeaplisteData = new ArrayList<>();
        for (int i = 0; i < data1Tmp.length; i++) {
            String title;
            // Hours below 10 get a leading zero, so index 7 becomes "07:00" and index 14 becomes
            // "14:00"; labels come from the position, not from the data.
            if (i > 9) {
                title = i + ":00";
            } else {
                title = "0" + i + ":00";
            }
            hourHeaplisteData.add(new LinesBean(title, data1Tmp[i]));
        }
        // Series are added in the same order the tap listener's colour array expects.
        hourLineData.addSeries(hourHeaplisteData,
                getResources().getColor(R.color.sol_histogram_color_0),
                getResources().getString(R.string.sol_udpg_line_yestery));


        List<LinesBean> hourHeaplisteData2 = new ArrayList<>();
        for (int i = 0; i < data2Tmp.length; i++) {
            String title;
            if (i > 9) {
                title = i + ":00";
            } else {
                title = "0" + i + ":00";
            }
            hourHeaplisteData2.add(new LinesBean(title, data2Tmp[i]));
        }
        hourLineData.addSeries(hourHeaplisteData2,
                getResources().getColor(R.color.sol_histogram_color_1),
                getResources().getString(R.string.sol_udpg_line_preweek_yesterday));

        // Only drawn when parseIntArray found a month string different from yesterday's.
        if (data3.length > 0) {
            List<LinesBean> hourHeaplisteData3 = new ArrayList<>();
            for (int i = 0; i < data3.length; i++) {
                String title;
                if (i > 9) {
                    title = i + ":00";
                } else {
                    title = "0" + i + ":00";
                }
                hourHeaplisteData3.add(new LinesBean(title, data3[i]));
            }
            hourLineData.addSeries(hourHeaplisteData3,
                    getResources().getColor(R.color.sol_histogram_color_2),
                    getResources().getString(R.string.sol_dupg_line_sdpj));
        }
        hourLineData.render(yesterdayLineChart);
    }

    /**
     * Parses the second list only when it differs from the first; otherwise the empty array tells
     * the caller to skip that series. strArr1 must not be null.
     */
    private int[] parseIntArray(String strArr1, String strArr2) {
        int[] data3 = new int[0];
        if (!strArr1.equals(strArr2)) {
            String[] data3Name = strArr2.split(",");
            data3 = new int[data3Name.length];
            for (int i = 0; i < data3Name.length; i++) {
                // Blank entries stay 0, as in the inline parsing loops.
                if (data3Name[i] != null && !TextUtil.isEmpty(data3Name[i])) {
                    data3[i] = Integer.parseInt(data3Name[i]);
                }
            }
        }
        return data3;
    }

    /**
     * Sorts the categories by value in descending order, recolours them by rank and folds the tail
     * into one extra slice.
     */
    private void refreshTop5() {
        if (yesterdayTop5 != null) {
            String[] temp = yesterdayTop5.getData().split(",");
            String[] titles = yesterdayTop5.getCategory().split(",");

            // sum is the total of all values; others is the running total of slices already added.
            float[] data = new float[temp.length];
            float sum = 0, others = 0;

            for (int i = 0; i < temp.length; i++) {
                data[i] = AndroidUtils.strToFloat(temp[i]);
                sum += data[i];
            }
            int[] colors = new int[5];
            colors[0] = getResources().getColor(R.color.sol_histogram_color_0);
            colors[1] = getResources().getColor(R.color.sol_histogram_color_1);
            colors[2] = getResources().getColor(R.color.sol_histogram_color_2);
            colors[3] = getResources().getColor(R.color.sol_histogram_color_3);
            colors[4] = getResources().getColor(R.color.sol_histogram_color_4);

            List<PieCharValue> datas = new ArrayList<>();
            // Values and category names are paired by position, and any surplus in either list is
            // dropped.
            for (int i = 0; i < data.length && i < titles.length; i++) {
                datas.add(new PieCharValue(titles[i], data[i], colors[i % colors.length]));
            }
            // Sorting before the loop makes the slices that get kept the largest ones.
            Collections.sort(datas, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareValues((PieCharValue) o1, (PieCharValue) o2);
                }

                public int compareValues(PieCharValue a, PieCharValue b) {
                    // The cast to int truncates the difference, so two values that differ by less
                    // than 1 compare as equal.
                    return (int) (b.value - a.value);
                }
            });
            // once the shown slices exceed 90% of the total, the rest is merged into one "other" slice
            List<PieCharValue> data2 = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                PieCharValue tmp = datas.get(i);
                // Colours follow the sorted rank, replacing the colour chosen before sorting.
                tmp.setColor(colors[i % colors.length]);
                // If sum is 0 the ratio is NaN, the test below is false, and every slice is added
                // as it stands.
                float ratio = others / sum;
                // With sorted values 60, 35, 3 and 2 (sum 100), the ratio is 0.95 at index 2, so
                // the slice holding the remaining 5 is added and the loop stops. The index check
                // keeps the last element as itself instead of turning it into a one-item remainder
                // slice.
                if (ratio > 0.9 && i < datas.size() - 1) {
                    // The remainder slice takes the colour of the rank it replaces.
                    data2.add(new PieCharValue(getContext().getString(R.string.sol_other),
                            sum - others,
                            tmp.color));
                    break;
                }
                data2.add(tmp);
                others += tmp.value;
            }
            new PieChartAdapter(data2).render(top5PieChart);
        }
    }

    @Override
    public void onOptionSelected(View view, BaseOptionBean config) {
        // Kept so that bindContainer redraws the same type after the next response.
        selectedOptionId = config.getId();
        this.refreshHourlyTrend(selectedOptionId);
    }


    public void setModel(LogReportModel presenter) {
        this.presenter = presenter;
    }

    private Context mContext;

    /**
     * Stores the host before requesting, which lets later refresh calls and the progress callbacks
     * reach it.
     */
    public void show(AnalyzeOptionHost mAnalyzeCallback) {
        this.analyzeCallback = mAnalyzeCallback;
        this.setVisibility(VISIBLE);
        this.requestData(mAnalyzeCallback.getOptionControl(), mAnalyzeCallback.getIndex());

    }


    /**
     * Builds the three string parameters of reportGeneral from the host's selections, falling back
     * to 1 when a platform or time option is not selected.
     */
    private void requestData(OptionControl optionControl, int Index) {
        int piaformId = 1;
        BaseOptionBean platformDatas = optionControl.getSelectedPlatform();
        if (platformDatas != null) {
            piaformId = platformDatas.getId();
        }
        // The index from the host is passed through as the count type.
        String countType = String.valueOf(Index);
        BaseOptionBean timeParentConfig = optionControl.getSelectedTimeOption();
        int periodType = 1;
        if (timeParentConfig != null) {
            // The period comes from the time option's parent value, not from its own id.
            periodType = timeParentConfig.getParent();
        }
        // Results arrive through this subscriber; the view itself keeps no request state.
        presenter.reportGeneral(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                bindContainer((AppSurveyContainer) data);
            }

            @Override
            public void onError(HttpError error) {
                // Errors only raise a toast; fields and charts keep the last successful data.
                MessageUtils.showToast(mContext, error.getMessage());
            }

            // All sections are stored before any refresh runs, since each refresh method reads the
            // fields rather than the container.
            protected void bindContainer(AppSurveyContainer container) {
                yesterDayIncrement = container.increaseusers;
                yesterDayActive = container.activeusers;
                yesterDayLaunchTimes = container.startups;
                yesterdayTop5 = container.top5;
                accountIndex = container.accountIndex;
                monthActive = container.monthactive;
                uactPvalue = container.uactpvalue;

                //活跃用户数
                String data1 = MiguDataUtil.dataDeal(container.general.activeusers);
                // The unit view is made visible first and hidden only when no known unit suffix is
                // found.
                unitViews[0].setVisibility(VISIBLE);
                // The qw suffix is checked before the wan suffix, so if a formatted value ends
                // with both, qw wins. replace removes every occurrence of the unit, not just the
                // trailing one.
                if (data1.endsWith(qwUnit)) {
                    unitViews[0].setText(getResources().getString(R.string.sol_cell_qw));
                    data1 = data1.replace(qwUnit, "");
                } else if (data1.endsWith(wanUnit)) {
                    unitViews[0].setText(getResources().getString(R.string.sol_cell_wan));
                    data1 = data1.replace(wanUnit, "");
                } else {
                    unitViews[0].setText("");
                    unitViews[0].setVisibility(GONE);
                }
                valueTextViews[0].setText(data1);
                //新增用户数
                String data2 = MiguDataUtil.dataDeal(container.general.increaseusers);
                unitViews[1].setVisibility(VISIBLE);
                if (data2.endsWith(qwUnit)) {
                    unitViews[1].setText(getResources().getString(R.string.sol_cell_qw));
                    data2 = data2.replace(qwUnit, "");

                } else if (data2.endsWith(wanUnit)) {
                    unitViews[1].setText(getResources().getString(R.string.sol_cell_wan));
                    data2 = data2.replace(wanUnit, "");

                } else {
                    unitViews[1].setText("");
                    unitViews[1].setVisibility(GONE);
                }
                valueTextViews[1].setText(data2);
                //单用户平均启动次数
                valueTextViews[2].setText(MiguDataUtil.dataDeal(container.general.startupsper));
                //用户平均使用时长
                valueTextViews[3].setText(MiguDataUtil.dataDeal(container.general.usingtimefer));

                // Uses the last option picked in the popup, or 0 before any pick.
                refreshHourlyTrend(selectedOptionId);
                refreshTop5();
                refreshMonthTrend();
                refreshLoginType();
                refreshAccountIndex();
            }

            @Override
            public void handleWaitProgress(boolean wait) {
                super.handleWaitProgress(wait);
                if (analyzeCallback != null) {
                    if (wait) {
                        analyzeCallback.onAnalyzeStart();
                    } else {
                        analyzeCallback.onAnalyzeStop();
                    }
                }
            }
        }, String.valueOf(piaformId), countType, String.valueOf(periodType));
    }


    @Override
    public void refresh() {
        // A hidden view or one not yet shown has nothing to reload, so the request is skipped.
        if (this.getVisibility() == VISIBLE && analyzeCallback != null) {
            this.requestData(analyzeCallback.getOptionControl(), analyzeCallback.getIndex());
        }
    }
}
