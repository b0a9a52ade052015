/*
 * Shows an abnormal-usage analysis screen: three headline figures and two line charts, one for
 * hourly distribution and one for user trend. show() stores the host and calls loadData, which
 * builds request parameters from the host's OptionControl and asks LogReportModel for data. On
 * success, bindContainer caches the response in the public fields, fills the headline texts and
 * redraws both charts using the menu indices chosen most recently. Choosing a PopTrigger item
 * redraws only that chart from the cached fields, with no new request. Tapping a chart point fills
 * a ChartDataShowView with each series' value at that x index. setModel must run before show or
 * refresh, because loadData calls the model without a null check.
 */
package cn.zendarel.garnet_data.view.amber.analyze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.amber.AbnormalTimeData;
import cn.zendarel.garnet_data.bean.amber.AbnormalTimeStartUpData;
import cn.zendarel.garnet_data.bean.amber.AbnormalTimeTotalusersData;
import cn.zendarel.garnet_data.bean.amber.AbnormalTopData;
import cn.zendarel.garnet_data.bean.amber.AbnormalUserDate;
import cn.zendarel.garnet_data.bean.amber.LinesBean;
import cn.zendarel.garnet_data.bean.amber.container.AbnormalAyzContainer;
import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.chars.LineChartAdapter;
import cn.zendarel.garnet_data.view.amber.filter_pop.PopTrigger;
import cn.zendarel.garnet_data.view.amber.filter_pop.bean.TriggerBean;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.data.Entry;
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
 * 异常分析
 */
public class AbnormalAnalyzeView extends LinearLayout implements Refreshable, PopTrigger.OnItemSelectListener {
    /**
     * Arrays indexed by headline slot. init sizes them to four but fills at most the three slots
     * found in the layout, so index 3 stays null.
     */
    private TextView[] topTitles;
    private TextView[] topSubtitles;
    private TextView[] topCells;

    /**
     * Hourly chart holding up to three series: yesterday, the week before, and an optional
     * average.
     */
    private LineChart timeLineChart;
    private PopTrigger timeDurationPop;
    private AnalyzeOptionHost control;
    /**
     * Rebuilt on every refreshTimeChart call; the tap listener reads its lines, so it always
     * describes the series currently drawn.
     */
    private LineChartAdapter<LinesBean> timeChartHelper;
    private ChartDataShowView timeDataShowView;

    /**
     * Single-series chart whose x labels come from the response's category list.
     */
    private LineChart userTrendLineChart;
    private PopTrigger userTrendPop;
    private LineChartAdapter<LinesBean> userTrendChartHelper;
    private ChartDataShowView userTrendDataShowView;

    // 记录下选择的选项
    private int selectedUserOption;
    /**
     * Both start at 0, so the first load draws the first menu entry of each chart until the user
     * picks another. They hold TriggerBean ids, which init sets to the array position.
     */
    private int selectedTimeOption;

    // model
    private LogReportModel model;

    /**
     * Cache of the last successful response, null until then. The refresh methods read these
     * fields, so switching menus redraws without another request.
     */
    public AbnormalTopData topData;
    public AbnormalUserDate userData;
    public AbnormalTimeData timeData;
    public AbnormalTimeStartUpData timeStartUpData;
    public AbnormalTimeTotalusersData timeTotalUsersData;

    /**
     * Every constructor delegates to init, so the view is wired the same way from code or from
     * XML.
     */
    public AbnormalAnalyzeView(Context context) {
        super(context);
        init(context);
    }

    public AbnormalAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbnormalAnalyzeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view, binds the headline slots, fills both option menus and
     * installs the tap listeners. bindContainer later writes into topTitles, so this must complete
     * before any data arrives.
     */
    private void init(Context context) {
        // UI
        View rootView = inflate(context, R.layout.sol_layout_abnormal_analyze, this);
        View[] tops = {
                rootView.findViewById(R.id.sol_main_top_1), rootView.findViewById(R.id.sol_main_top_2),
                rootView.findViewById(R.id.sol_main_top_3)
        };
        topTitles = new TextView[4];
        topSubtitles = new TextView[4];
        topCells = new TextView[4];

        // init subtitles, cells
        String[] topStrings = getResources().getStringArray(R.array.sol_abnormalAnalyzeTitles);
        // Bounded by both counts. A shorter title array would leave trailing slots null, yet the
        // fixed calls below on topCells 0 to 2 assume all three were bound.
        for (int i = 0; i < tops.length && i < topStrings.length; i++) {
            topTitles[i] = (TextView) tops[i].findViewById(R.id.sol_udpg_main_top_title);
            topSubtitles[i] = (TextView) tops[i].findViewById(R.id.sol_udpg_main_top_sub);
            topSubtitles[i].setText(topStrings[i]);
            topCells[i] = (TextView) tops[i].findViewById(R.id.sol_udpg_main_top_cell);
        }
        // Unit labels for the three headline slots, in the same order as the values set in
        // bindContainer.
        topCells[0].setText(getResources().getString(R.string.sol_count_tai));
        topCells[1].setText(getResources().getString(R.string.sol_cell_times));
        topCells[2].setText(getResources().getString(R.string.sol_cell_second));
        topCells[0].setVisibility(View.VISIBLE);
        topCells[1].setVisibility(View.VISIBLE);
        topCells[2].setVisibility(View.VISIBLE);

        // 时长分布
        timeDurationPop = (PopTrigger) rootView.findViewById(R.id.sol_show_pop_time_duration);
        // Entry i gets id i, and refreshTimeChart compares that id against 0 and 1 to choose the
        // data source.
        List<BaseOptionBean> options = new ArrayList<>();
        String[] options_00 = getResources().getStringArray(R.array.sol_abnormalAnalyzeTimeOptions);
        for (int i = 0; i < options_00.length; i++) {
            options.add(new TriggerBean(i, options_00[i]));
        }
        // This view is the listener for both menus; onOptionSelected tells them apart by the
        // anchor view's id.
        timeDurationPop.setOptions(options, this);

        //用户使用异常趋势
        userTrendPop = (PopTrigger) rootView.findViewById(R.id.sol_show_pop_abn_user_trend);
        List<BaseOptionBean> options2 = new ArrayList<>();
        // Ids 0 to 3 from this array select the four comma-separated fields read in
        // refreshUserTrend.
        String[] options_10 = getResources().getStringArray(R.array.sol_abnormalAnalyzeUserOptions);
        for (int i = 0; i < options_10.length; i++) {
            options2.add(new TriggerBean(i, options_10[i]));
        }
        userTrendPop.setOptions(options2, this);

        //时长分布折线图
        timeLineChart = (LineChart) rootView.findViewById(R.id.sol_mTimeAyzLine);
        timeDataShowView = (ChartDataShowView) rootView.findViewById(R.id.sol_timeayz_chart_data_show_view);
        ChartStyles.setupLineChartDefault(timeLineChart);

        //时长分布点击事件
        timeLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
                // The tapped entry's x index is used to look up both the label list and every
                // series' entry list.
                int markerIndex = e.getXIndex();
                // The tap is ignored, leaving the overlay as it is, when no chart has been built
                // yet or the first series has too few labels for this index.
                if (timeChartHelper == null || timeChartHelper.getLines() == null ||
                        timeChartHelper.getLines().size() == 0 || timeChartHelper.getLines().get(0).getLabelList() == null
                        || timeChartHelper.getLines().get(0).getLabelList().size() <= markerIndex) {}
                else {
                    // Colours follow the order in which refreshTimeChart adds series: yesterday,
                    // week before, average.
                    Integer[] colors = {
                            getResources().getColor(R.color.sol_histogram_color_0),
                            getResources().getColor(R.color.sol_histogram_color_1),
                            getResources().getColor(R.color.sol_histogram_color_2),
                    };
                    // load data to shower view and make it show up
                    String timeDes = timeChartHelper.getLines().get(0).getLabelList().get(markerIndex);
                    List<ChartDataBean> data = new ArrayList<>();
                    // One row is added per series that has a value at this index, and shorter
                    // series are skipped. For example, tapping index 5 while the average series
                    // has three points shows two rows.
                    for (int x = 0; x < timeChartHelper.getLines().size(); x++) {
                        List<Entry> entries = timeChartHelper.getLines().get(x).getListEntry();
                        if (entries != null && entries.size() > markerIndex) {
                            ChartDataBean sd = new ChartDataBean();
                            sd.dataName = timeChartHelper.getLines().get(x).getLegendLabel();
                            sd.data = MiguDataUtil.dataDeal(entries.get(markerIndex).getVal());
                            data.add(sd);
                        }
                    }
                    timeDataShowView.showData(timeDes, data, colors);
                    timeDataShowView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        //用户使用异常折线图
        userTrendLineChart = (LineChart) rootView.findViewById(R.id.sol_userTrendLine);
        userTrendDataShowView = (ChartDataShowView) rootView.findViewById(R.id.sol_user_trend_data_show_view);
        ChartStyles.setupLineChart(userTrendLineChart, 10, 25);

        //用户使用异常点击事件
        userTrendLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
                int markerIndex = e.getXIndex();
                if (userTrendChartHelper == null || userTrendChartHelper.getLines() == null ||
                        userTrendChartHelper.getLines().size() == 0
                        || userTrendChartHelper.getLines().get(0).getLabelList() == null
                        || userTrendChartHelper.getLines().get(0).getLabelList().size() <= markerIndex) {
                }
                else {
                    // One colour, because refreshUserTrend adds a single series.
                    Integer[] colors = {
                            getResources().getColor(R.color.sol_histogram_color_0),
                    };
                    // load data to shower view and make it show up
                    String timeDes = userTrendChartHelper.getLines().get(0).getLabelList().get(markerIndex);
                    List<ChartDataBean> data = new ArrayList<>();
                    for (int x = 0; x < userTrendChartHelper.getLines().size(); x++) {
                        List<Entry> entries = userTrendChartHelper.getLines().get(x).getListEntry();
                        if (entries != null && entries.size() > markerIndex) {
                            ChartDataBean sd = new ChartDataBean();
                            // Each row uses a fixed label instead of the series legend, which
                            // refreshUserTrend sets to an empty string.
                            sd.dataName = getResources().getString(R.string.sol_everyday);
                            sd.data = MiguDataUtil.dataDeal(entries.get(markerIndex).getVal());
                            data.add(sd);
                        }
                    }
                    userTrendDataShowView.showData(timeDes, data, colors);
                    userTrendDataShowView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * The stored host is used later by refresh and by handleWaitProgress.
     */
    public void show(AnalyzeOptionHost control) {
        this.control = control;
        setVisibility(VISIBLE);
        loadData(control.getOptionControl(), control.getIndex());
    }

    /**
     * Sends three string parameters: the platform id, the host's index, and the parent of the
     * selected time option.
     */
    private void loadData(OptionControl optionControl, int id) {
        BaseOptionBean bean = optionControl.getSelectedPlatform();
        // With no platform selected, 1 is sent; otherwise the option's id is sent.
        int dpi_type = bean != null ? bean.getId() : 1;
        // id
        String id0 = String.valueOf(id);
        BaseOptionBean bean2 = optionControl.getSelectedTimeOption();
        // Sends the time option's parent rather than its own id, also defaulting to 1 when nothing
        // is selected.
        int slice_type = bean2 != null ? bean2.getParent() : 1;
        // request
        model.reportAbnormal(new ResultSubscriber() {
                                 @Override
                                 protected void onSuccess(Object data) {
                                     // The cast relies on the model returning an
                                     // AbnormalAyzContainer for this request.
                                     bindContainer((AbnormalAyzContainer) data);
                                 }

                                 // On error nothing changes, so the view keeps whatever the last
                                 // successful load showed.
                                 @Override
                                 public void onError(HttpError error) {
                                 }

                                 // Reads container.hour.startups and totalusers directly, so the
                                 // response needs a non-null hour section. The headline fields go
                                 // straight into the three slots.
                                 protected void bindContainer(AbnormalAyzContainer container) {
                                     //top集合3数据
                                     topData = container.general2;
                                     userData = container.generals;
                                     timeData = container.hour;
                                     timeStartUpData = container.hour.startups;
                                     timeTotalUsersData = container.hour.totalusers;

                                     topTitles[0].setText(container.general2.devicenum);//开机台数
                                     topTitles[1].setText(container.general2.startupsper);//人均开机次数
                                     topTitles[2].setText(container.general2.usingtimefer);//人均使用时长（秒）

                                     // Redraws with the stored menu indices so a reload keeps the
                                     // user's current choices.
                                     refreshTimeChart(selectedTimeOption);//更新时长分布数据
                                     refreshUserTrend(selectedUserOption);//更新用户使用异常数据


                                 }

                                 // After super handles it, loading start and stop are forwarded to
                                 // the host when one has been set.
                                 @Override
                                 public void handleWaitProgress(boolean flag) {
                                     super.handleWaitProgress(flag);
                                     if (control != null) {
                                         if (flag) {
                                             control.onAnalyzeStart();
                                         } else {
                                             control.onAnalyzeStop();
                                         }
                                     }
                                 }
                             }, String.valueOf(dpi_type), id0,
                String.valueOf(slice_type)
        );
    }

    //用户使用异常趋势折线图数据
    public void refreshUserTrend(int index) {
        // 隐藏浮层
        userTrendDataShowView.setVisibility(GONE);
        // Before the first successful load there is nothing to draw, so the call only hides the
        // overlay.
        if (userData == null) {
            return;
        }
        // Stays empty for any index outside 0 to 3.
        float userArArr[] = new float[]{};

        // Each branch splits one comma-separated field and converts each piece with strToFloat.
        if (index == 0) {//开机台数
            String userStrings[] = userData.totalusers.split(",");
            userArArr = new float[userStrings.length];
            for (int i = 0; i < userStrings.length; i++) {
                userArArr[i] = AndroidUtils.strToFloat(userStrings[i]);
            }
        } else if (index == 1) {//人均开机次数
            String userStrings[] = userData.startupsper.split(",");
            userArArr = new float[userStrings.length];
            for (int i = 0; i < userStrings.length; i++) {
                userArArr[i] = AndroidUtils.strToFloat(userStrings[i]);
            }
        } else if (index == 2) {//人均使用时长
            String userStrings[] = userData.usingtimeper.split(",");
            userArArr = new float[userStrings.length];
            for (int i = 0; i < userStrings.length; i++) {
                userArArr[i] = AndroidUtils.strToFloat(userStrings[i]);
            }
        } else if (index == 3) {//人均使用时长(秒)
            String userStrings[] = userData.usingtimefer.split(",");
            userArArr = new float[userStrings.length];
            for (int i = 0; i < userStrings.length; i++) {
                userArArr[i] = AndroidUtils.strToFloat(userStrings[i]);
            }
        }

        // Categories give the x labels. The loop below indexes the value array by category
        // position, so the value list needs at least as many entries as there are categories. For
        // example, categories "a,b,c" with values "1,2,3,4" draw three points.
        String categoryString[] = userData.category.split(",");


        // 图形数据计算
        userTrendChartHelper = new LineChartAdapter<LinesBean>(false);
        userTrendChartHelper.setHideCircles(false);
        userTrendChartHelper.setLegendEnabled(false);

        List<LinesBean> lines_today = new ArrayList<>();
        for (int i = 0; i < categoryString.length; i++) {
            lines_today.add(new LinesBean(categoryString[i], userArArr[i]));
        }
        // The series gets an empty legend label; the tap overlay supplies its own label.
        userTrendChartHelper.addSeries(lines_today, getResources().getColor(R.color.sol_histogram_color_0),
                "");
        userTrendChartHelper.render(userTrendLineChart);
    }

    //时长分布折线图数据
    public void refreshTimeChart(int index) {
        // 隐藏浮层
        timeDataShowView.setVisibility(GONE);
        // Index 0 needs startup data and index 1 needs total-user data. Any other index passes
        // this check, leaves the arrays empty and adds both fixed series with no points.
        if ((index == 0 && timeStartUpData == null) || (index == 1 && timeTotalUsersData == null)) {
            return;
        }
        // 获取数据
        int[] Yesday = new int[]{};
        int[] WeekBef = new int[]{};
        int[] avg = new int[]{};

        // Blank fields keep the array default of 0, and non-numeric text makes parseInt throw. For
        // example, "3,,5" becomes [3,0,5].
        if (index == 0) {//开机次数
            String yesterdayString[] = timeStartUpData.getYesterday().split(",");
            String weekbefString[] = timeStartUpData.getLastWeek().split(",");

            Yesday = new int[yesterdayString.length];
            WeekBef = new int[weekbefString.length];

            for (int i = 0; i < yesterdayString.length; i++) {
                if (yesterdayString[i] != null && !TextUtil.isEmpty(yesterdayString[i]))
                    Yesday[i] = Integer.parseInt(yesterdayString[i]);
            }

            for (int i = 0; i < weekbefString.length; i++) {
                if (weekbefString[i] != null && !TextUtil.isEmpty(weekbefString[i])) {
                    WeekBef[i] = Integer.parseInt(weekbefString[i]);
                }
            }
            // Yields an empty array when the average string equals yesterday's, which suppresses
            // the third series.
            avg = parseCounts(timeStartUpData.getYesterday(), timeStartUpData.getAvg());
        } else if (index == 1) {//开机台数
            String yesterdayString[] = timeTotalUsersData.getYesterday().split(",");
            String weekbefString[] = timeTotalUsersData.getLastWeek().split(",");

            Yesday = new int[yesterdayString.length];
            WeekBef = new int[weekbefString.length];

            for (int i = 0; i < yesterdayString.length; i++) {
                if (yesterdayString[i] != null && !TextUtil.isEmpty(yesterdayString[i])) {
                    Yesday[i] = Integer.parseInt(yesterdayString[i]);
                }
            }

            for (int i = 0; i < weekbefString.length; i++) {
                if (weekbefString[i] != null && !TextUtil.isEmpty(weekbefString[i])) {
                    WeekBef[i] = Integer.parseInt(weekbefString[i]);
                }
            }
            avg = parseCounts(timeTotalUsersData.getYesterday(), timeTotalUsersData.getAvg());
        }


        // 图形数据计算
        timeChartHelper = new LineChartAdapter<LinesBean>();
        timeChartHelper.setHideCircles(false);

        List<LinesBean> lines_today = new ArrayList<>();
        for (int i = 0; i < Yesday.length; i++) {
            // Uses the position as an hour label: i=5 gives "05:00" and i=12 gives "12:00".
            String x = i > 9 ? i + ":00" : "0" + i + ":00";
            lines_today.add(new LinesBean(x, Yesday[i]));
        }
        timeChartHelper.addSeries(lines_today, getResources().getColor(R.color.sol_histogram_color_0),
                getResources().getString(R.string.sol_udpg_line_yestery));
        List<LinesBean> lines_week = new ArrayList<>();
        for (int i = 0; i < WeekBef.length; i++) {
            String x = i > 9 ? i + ":00" : "0" + i + ":00";
            lines_week.add(new LinesBean(x, WeekBef[i]));
        }
        timeChartHelper.addSeries(lines_week,
                getResources().getColor(R.color.sol_histogram_color_1),
                getResources().getString(R.string.sol_udpg2_abnormal_line_preweek_yesterday));

        // The average line is drawn only when parseCounts returned values, that is, when it
        // differs from yesterday's string.
        if (avg.length > 0) {
            List<LinesBean> averages = new ArrayList<>();
            for (int i = 0; i < avg.length; i++) {
                String x = i > 9 ? i + ":00" : "0" + i + ":00";
                averages.add(new LinesBean(x, avg[i]));
            }
            timeChartHelper.addSeries(averages,
                    getResources().getColor(R.color.sol_histogram_color_2),
                    getResources().getString(R.string.sol_udpg2_abnormal_line_avg));
        }

        timeChartHelper.render(timeLineChart);
    }

    /**
     * Returns an empty array when the two strings are identical; otherwise it parses each comma
     * field, with blanks left as 0. For example, yesterday "1,2" with avg "1,2" gives [], while
     * avg "4,,6" gives [4,0,6].
     */
    private int[] parseCounts(String yesterday, String avg) {
        int[] avgArr = new int[]{};
        if (!yesterday.equals(avg)) {
            avgArr = new int[avg.split(",").length];
            for (int i = 0; i < avg.split(",").length; i++) {
                if (avg.split(",")[i] != null && !TextUtil.isEmpty(avg.split(",")[i])) {
                    avgArr[i] = Integer.parseInt(avg.split(",")[i]);
                }
            }
        }

        return avgArr;
    }

    /**
     * Must be called before show or refresh, since loadData calls the model directly.
     */
    public void setModel(LogReportModel model) {
        this.model = model;
    }

    /**
     * Reloads only while visible and after show has stored a host; otherwise it does nothing.
     */
    @Override
    public void refresh() {
        if (getVisibility() == VISIBLE && control != null) {
            loadData(control.getOptionControl(), control.getIndex());
        }
    }

    /**
     * Records the chosen option id for the menu whose anchor was tapped, then redraws that chart
     * from cached data. Anchors with any other id are ignored.
     */
    @Override
    public void onOptionSelected(View anchorView, BaseOptionBean option) {
        int generated = anchorView.getId();
        if (generated == R.id.sol_show_pop_time_duration) {
            selectedTimeOption = option.getId();
            refreshTimeChart(selectedTimeOption);
        } else if (generated == R.id.sol_show_pop_abn_user_trend) {
            selectedUserOption = option.getId();
            refreshUserTrend(selectedUserOption);
        }
    }
}
