/*
 * Shows a user analysis screen: a retention table, a trend line chart, an hourly line chart, two
 * account-ratio pie charts and a login-method pie chart. The host calls setModel, then show, which
 * stores the option host and asks the model for one UserAsyContainer using the selected platform,
 * the host's index and the selected time range. A successful reply is cached in container,
 * accountIndex and loginInfo, and refreshAllViews then redraws every section from that cache.
 * Picking a new option in either chart's popup redraws only that chart from the cache. refresh
 * repeats the request only while the view is visible.
 */
package cn.zendarel.garnet_data.view.amber.analyze;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.amber.LinesBean;
import cn.zendarel.garnet_data.bean.amber.SurveyAccountIndex;
import cn.zendarel.garnet_data.bean.amber.UserAsyLoginAlz;
import cn.zendarel.garnet_data.bean.amber.container.UserAsyContainer;
import cn.zendarel.garnet_data.bean.amber.control.PieCharValue;
import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.mvp.amber.presenter.PerDayUserDetailPresenter;
import cn.zendarel.garnet_data.view.amber.adapter.UserStayTableAdapter;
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
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @work 用户分析界面
 */

public class UserAnalyzeView extends LinearLayout implements View.OnClickListener, Refreshable, PopTrigger.OnItemSelectListener {

    /**
     * Model that loadData sends its request to. setModel must assign it before show or refresh,
     * because loadData calls it without a null check.
     */
    private LogReportModel presenter;
    /**
     * Option host passed to show. It supplies the platform, time option and index for each request
     * and receives the start and stop progress callbacks. refresh does nothing while it is still
     * null.
     */
    private AnalyzeOptionHost control;
    private Context mContext;

    private ChartDataShowView introShowView;  // 用户趋势图上的弹出框
    private ChartDataShowView periodShowView;  // 用户时段图上的弹出框

    private LinearLayout stayTableLayout;  // 用户分析表格
    private TextView stayNoDataTv;
    private FixTableView stayFixTable;
    /**
     * Created on the first non-empty table, then reused with new data on later loads.
     */
    private UserStayTableAdapter stayAdapter;

    private LinearLayout accountRatioLayout;
    private TextView accountNoDataTv;
    private PieChart totalPieChart, yesterdayPieChart;

    private TextView loginNoDataTv;
    private PieChart loginPieChart;

    private LineChart trendLine;
    private PopTrigger trendTrigger;
    /**
     * Rebuilt on each trend redraw. The tap listener reads its lines to fill the popup, so it
     * stays null until the first successful load.
     */
    private LineChartAdapter<LinesBean> trendHelper;

    private PopTrigger timeFrameTrigger;
    private LineChart timeFrameLine;
    private LineChartAdapter<LinesBean> timeFrameHelper;

    private Button detailBtn;

    /**
     * Last successful response. Option changes redraw from it without sending a new request; while
     * it is null the chart updates draw nothing.
     */
    private UserAsyContainer container;
    private SurveyAccountIndex accountIndex;
    private UserAsyLoginAlz loginInfo;

    /**
     * Ids of the options last picked in the two popups, which are positions in the option string
     * arrays. Both start at 0, so the first load shows the first option of each.
     */
    private int trendType;
    private int timeFrameType;

    /**
     * Every constructor chains down to the three-argument one, so init runs however the view is
     * created.
     */
    public UserAnalyzeView(Context context) {
        this(context, null);
    }

    public UserAnalyzeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAnalyzeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept so the table adapter can be built with the same context later.
        mContext = context;
        init(context);
    }

    /**
     * Inflates the layout into this view, looks up the child views, builds the two popup option
     * lists and installs the chart tap listeners. It must run before any update method, since
     * those use the looked-up views without null checks.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.sol_layout_user_analyze, this);
        introShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_intro_show_view);
        periodShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_period_show_view);

        stayNoDataTv = (TextView) view.findViewById(R.id.sol_user_stay_no_data_tv);
        stayFixTable = (FixTableView) view.findViewById(R.id.sol_user_stay_fix_table);
        stayFixTable.resetFirstColumnBackground();
        stayTableLayout = (LinearLayout) view.findViewById(R.id.sol_user_stay_table_layout);

        accountRatioLayout = (LinearLayout) view.findViewById(R.id.sol_account_ratio_layout);
        accountNoDataTv = (TextView) view.findViewById(R.id.sol_user_account_no_data_tv);
        totalPieChart = (PieChart) view.findViewById(R.id.sol_total_pie_chart);
        yesterdayPieChart = (PieChart) view.findViewById(R.id.sol_yesterday_pie_chart);

        loginNoDataTv = (TextView) view.findViewById(R.id.sol_login_distribution_no_data_tv);
        loginPieChart = (PieChart) view.findViewById(R.id.sol_login_pie_chart);
        ChartStyles.setupPieChartLegend(loginPieChart);

        // 趋势相关设置
        trendTrigger = (PopTrigger) view.findViewById(R.id.sol_show_pop_zrsdfx);
        timeFrameTrigger = (PopTrigger) view.findViewById(R.id.sol_show_pop_zrsdfx2);
        // Each option's id is its position in the string array. onOptionSelected stores that id as
        // trendType or timeFrameType, so the switch cases in the update methods follow the order
        // of sol_UserTrendOptions and sol_UserTimeFrameOptions.
        List<BaseOptionBean> options = new ArrayList<BaseOptionBean>();
        String[] trendArray = getResources().getStringArray(R.array.sol_UserTrendOptions);
        for (int i = 0; i < trendArray.length; i++) {
            options.add(new TriggerBean(i, trendArray[i]));
        }
        List<BaseOptionBean> options2 = new ArrayList<BaseOptionBean>();
        String[] timeFrameArray = getResources().getStringArray(R.array.sol_UserTimeFrameOptions);
        for (int i = 0; i < timeFrameArray.length; i++) {
            options2.add(new TriggerBean(i, timeFrameArray[i]));
        }
        // Both popups report to this view, and onOptionSelected tells them apart by the popup's
        // view id.
        trendTrigger.setOptions(options, this);
        timeFrameTrigger.setOptions(options2, this);
        trendLine = (LineChart) view.findViewById(R.id.sol_user_trend_line);
        timeFrameLine = (LineChart) view.findViewById(R.id.sol_user_time_frame_line);
        ChartStyles.setupLineChart(trendLine, 5, 25);
        ChartStyles.setupLineChartDefault(timeFrameLine);
        
        // A tap on a trend point shows a popup above the chart with the category label and the
        // value at that x position.
        trendLine.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onNothingSelected() {
			}
			
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The tapped entry's x position is used both for the label from the first line's
                // label list and for the value in each line's entry list.
                int index = e.getXIndex();

                if (trendHelper != null
                        && trendHelper.getLines() != null
                        && trendHelper.getLines().size() != 0
                        && trendHelper.getLines().get(0).getLabelList() != null
                        && trendHelper.getLines().get(0).getLabelList().size() >= index) {
                    // Only one color, because the trend chart draws a single series.
                    Integer[] colors = new Integer[] {
                            getResources().getColor(R.color.sol_histogram_color_0),
                    };

                    String title = trendHelper.getLines().get(0).getLabelList().get(index);
                    List<ChartDataBean> data = new ArrayList<>();
                    for (int i = 0; i < trendHelper.getLines().size(); i++) {
                        List<Entry> entryList = trendHelper.getLines().get(i).getListEntry();
                        if (entryList != null && entryList.size() >= index) {
                            ChartDataBean bean = new ChartDataBean();
                            // Every row gets the same fixed name, because the trend chart has no
                            // legend labels to show.
                            bean.dataName = "数据";
                            bean.data = MiguDataUtil.dataDeal(entryList.get(index).getVal());
                            data.add(bean);
                        }
                    }
                    introShowView.showData(title, data, colors);
                    introShowView.setVisibility(VISIBLE);
                }				
			}
		});

        // Same popup behavior as the trend chart, but one row is added per hourly series.
        timeFrameLine.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onNothingSelected() {
			}
			
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                int index = e.getXIndex();

                if (timeFrameHelper != null
                        && timeFrameHelper.getLines() != null
                        && timeFrameHelper.getLines().size() != 0
                        && timeFrameHelper.getLines().get(0).getLabelList() != null
                        && timeFrameHelper.getLines().get(0).getLabelList().size() >= index) {
                    // Three colors in the order the series are added in updateTimeFrameChart:
                    // today, yesterday, then the averaged line. When that third series is left
                    // out, the extra color goes unused.
                    Integer[] colors = new Integer[] {
                            getResources().getColor(R.color.sol_histogram_color_0),
                            getResources().getColor(R.color.sol_histogram_color_1),
                            getResources().getColor(R.color.sol_histogram_color_2)
                    };

                    String title = timeFrameHelper.getLines().get(0).getLabelList().get(index);
                    List<ChartDataBean> data = new ArrayList<>();
                    for (int i = 0; i < timeFrameHelper.getLines().size(); i++) {
                        List<Entry> entryList = timeFrameHelper.getLines().get(i).getListEntry();
                        if (entryList != null && entryList.size() >= index) {
                            ChartDataBean bean = new ChartDataBean();
                            // The row name is the series legend label, so each value in the popup
                            // is tagged with its series' legend text.
                            bean.dataName = timeFrameHelper.getLines().get(i).getLegendLabel();
                            bean.data = MiguDataUtil.dataDeal(entryList.get(index).getVal());
                            data.add(bean);
                        }
                    }
                    periodShowView.showData(title, data, colors);
                    periodShowView.setVisibility(VISIBLE);
                }				
			}
		}); 

        detailBtn = (Button) view.findViewById(R.id.sol_user_detail_btn);
        detailBtn.setOnClickListener(this);
    }

    /**
     * Updates only the chosen chart from the cached container and sends no request. A popup with
     * any other id is ignored.
     */
    @Override
    public void onOptionSelected(View pop, BaseOptionBean option) {
        int popId = pop.getId();
        if (popId == R.id.sol_show_pop_zrsdfx) {
            trendType = option.getId();
            updateTrendChart();
        } else if (popId == R.id.sol_show_pop_zrsdfx2) {
            timeFrameType = option.getId();
            updateTimeFrameChart();
        }
    }

    @Override
    public void onClick(View v) {
    	// The click goes to UEMAgent before anything else.
    	UEMAgent.onClick(v);
        // Does nothing until a load has produced a container with a table. Otherwise it copies the
        // table into a new ArrayList, which is Serializable, so it can go into the Bundle under
        // "data" for the detail screen.
        if (container != null && container.table != null) {
            ArrayList list = new ArrayList<>();
            list.addAll(container.table);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", list);
            ActivityNavigator.startActivity(PerDayUserDetailPresenter.class, getContext(), bundle);
        }
    }

    public void setModel(LogReportModel control) {
        this.presenter = control;
    }

    /**
     * Entry point from the host: keeps the host for later refresh calls, makes this view visible
     * and starts a load.
     */
    public void show(AnalyzeOptionHost optionHost) {
        this.control = optionHost;
        setVisibility(VISIBLE);
        loadData(optionHost.getOptionControl(), optionHost.getIndex());
    }

    /**
     * Builds the three request arguments from the current options and sends one request to the
     * model. The result arrives through the subscriber below.
     */
    private void loadData(OptionControl optionControl, int index) {
        BaseOptionBean platformOption = optionControl.getSelectedPlatform();
        // Defaults are used when nothing is selected. For example, no platform, no time option and
        // index 2 give the arguments "1", "2", "30". With a time option selected, the range is
        // that option's parent id, not its own id.
        int platform = 1;
        if (platformOption != null) {
            platform = platformOption.getId();
        }
        BaseOptionBean timeOption = optionControl.getSelectedTimeOption();
        int timeRange = timeOption != null ? timeOption.getParent() : 30;
        presenter.reportUserGenerals(new ResultSubscriber() {

            @Override
            protected void onSuccess(Object o) {
                onContainerLoaded((UserAsyContainer) o);
            }

            // The container and the two parts read from it are stored before refreshAllViews runs,
            // because every update method reads these fields instead of taking arguments.
            protected void onContainerLoaded(UserAsyContainer container) {
                UserAnalyzeView.this.container = container;
                UserAnalyzeView.this.accountIndex = container.accountIndex;
                UserAnalyzeView.this.loginInfo = container.uactpvalue;
                refreshAllViews();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (control != null) {
                    if (show) {
                        control.onAnalyzeStart();
                    } else {
                        control.onAnalyzeStop();
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                showStayNoData();
                showAccountNoData();
                showLoginNoData();
            }
        }, String.valueOf(platform), String.valueOf(index),
                String.valueOf(timeRange));
    }

    /**
     * Redraws every section from the fields set in onContainerLoaded. updateStayTable reads
     * container.table2 directly, so this runs only after container has been assigned.
     */
    private void refreshAllViews() {
        updateStayTable();
        updateTrendChart();
        updateTimeFrameChart();
        updateAccountCharts();
        updateLoginCharts();
    }

    /**
     * Picks one comma-separated series from container.generals by trendType and draws it against
     * the comma-separated categories. The popup is hidden first because its content would belong
     * to the old data.
     */
    private void updateTrendChart() {
        introShowView.setVisibility(View.GONE);
        if (container != null) {
            if (container.generals != null) {
                // Categories supply the x labels. They are matched to data values by position, so
                // this list must be at least as long as the chosen data series.
                String[] categoryString = container.generals.getCategory().split(",");
                float[] dataFloat = null;
                switch (trendType) {
                    case 0:
                        String[] data1 = container.generals.getActiveusers().split(",");
                        // Splitting an empty string gives one empty element, so that case becomes
                        // an empty array and draws an empty chart. For example, "3,5,7" becomes
                        // [3, 5, 7], but "" becomes [].
                        if(data1.length == 1 && TextUtil.isEmpty(data1[0]))
                        	dataFloat = new float[0];
                        else{
                            dataFloat = new float[data1.length];
                            for (int i = 0; i < dataFloat.length; i++) {
                            	dataFloat[i] = AndroidUtils.strToFloat(data1[i]);
                            }
                        }
                        break;
                    case 1:
                        String[] data2 = container.generals.getIncreaseusers().split(",");
                        if(data2.length == 1 && TextUtil.isEmpty(data2[0]))
                        	dataFloat = new float[0];
                        else{
                        	dataFloat = new float[data2.length];
                        	for (int i = 0; i < dataFloat.length; i++) {
                        		dataFloat[i] = AndroidUtils.strToFloat(data2[i]);
                        	}
                        }
                        break;
                    case 2:
                        String[] data3 = container.generals.getStartups().split(",");
                        if(data3.length == 1 && TextUtil.isEmpty(data3[0]))
                        	dataFloat = new float[0];
                        else{
                        	dataFloat = new float[data3.length];
                        	for (int i = 0; i < dataFloat.length; i++) {
                        		dataFloat[i] = AndroidUtils.strToFloat(data3[i]);
                        	}
                        }
                        break;
                    case 3:
                        String[] data4 = container.generals.getUsingtimefer().split(",");
                        if(data4.length == 1 && TextUtil.isEmpty(data4[0]))
                        	dataFloat = new float[0];
                        else{
                        	dataFloat = new float[data4.length];
                        	for (int i = 0; i < dataFloat.length; i++) {
                        		dataFloat[i] = AndroidUtils.strToFloat(data4[i]);
                        	}
                        }
                        break;
                    case 4:
                        String[] data5 = container.generals.getUsingtimeper().split(",");
                        if(data5.length == 1 && TextUtil.isEmpty(data5[0]))
                        	dataFloat = new float[0];
                        else{
                        	dataFloat = new float[data5.length];
                        	for (int i = 0; i < dataFloat.length; i++) {
                        		dataFloat[i] = AndroidUtils.strToFloat(data5[i]);
                        	}
                        }
                        break;
                }
                // Stays null only when trendType matches no case; the chart is then left
                // unchanged.
                if (dataFloat == null) {
                    return;
                }
                int[] colorArray = new int[] {
                        getResources().getColor(R.color.sol_histogram_color_0)
                };
                trendHelper = new LineChartAdapter<>(false);
                List<LinesBean> beanList = new ArrayList<>();
                for (int i = 0; i < dataFloat.length; i++) {
                    // For example, categories "a,b,c" with data "3,5,7" produce the points (a,3),
                    // (b,5) and (c,7).
                    LinesBean bean = new LinesBean(categoryString[i], dataFloat[i]);
                    beanList.add(bean);
                }
                trendHelper.addSeries(beanList, colorArray[0], "");
                trendHelper.render(trendLine);
            } 
        }
    }

    /**
     * Draws up to three 24-point hourly series from container.hour. Which of its three getters is
     * read depends on timeFrameType: 0 selects getActiveusers, 1 selects getIncreaseusers, and any
     * other value selects getStartups.
     */
    private void updateTimeFrameChart() {
        periodShowView.setVisibility(View.GONE);
        if (container != null) {
            if (container.hour != null) {
                // All three arrays have one slot per hour, and any hour missing from the data
                // stays 0.
                float[] todayData = new float[24], yesterdayData = new float[24], perData = new float[24];
                for (int i = 0; i < todayData.length; i++) {
                	todayData[i] = 0;
                	yesterdayData[i] = 0;
                	perData[i] = 0;
                }
                if (timeFrameType == 0) {
    				String[] v1 = container.hour.getActiveusers().getData1().split(",");
    				String[] v2 = container.hour.getActiveusers().getData2().split(",");
    				// data1 fills the yesterday series and data2 fills the today series. An empty
    				// string is skipped, so the series stays all zero.
    				if(v1.length != 1 || !TextUtil.isEmpty(v1[0])) {
    					for (int i = 0; i < v1.length; i++) {
    						yesterdayData[i] = AndroidUtils.strToFloat(v1[i]);
    					}
    				}
    				if(v2 != null) {
    					if(v2.length != 1 || !TextUtil.isEmpty(v2[0])) {
    						for (int i = 0; i < v2.length; i++) {
    							todayData[i] = AndroidUtils.strToFloat(v2[i]);
    						}
    					}
    				}
    				// The third series comes from data3 but is empty whenever data3 matches data1.
    				// See parseHourCounts.
    				perData = parseHourCounts(container.hour.getActiveusers().getData1(), container.hour.getActiveusers().getData3());
    			} else if (timeFrameType == 1) {
    				String[] v1 = container.hour.getIncreaseusers().getData1().split(",");
    				String[] v2 = container.hour.getIncreaseusers().getData2().split(",");
    				if(v1.length != 1 || !TextUtil.isEmpty(v1[0])) {
    					for (int i = 0; i < v1.length; i++) {
    						yesterdayData[i] = AndroidUtils.strToFloat(v1[i]);
    					}
    				}

    				if(v2.length != 1 || !TextUtil.isEmpty(v2[0])) {
    					for (int i = 0; i < v2.length; i++) {
    						todayData[i] = AndroidUtils.strToFloat(v2[i]);
    					}
    				}
    				perData = parseHourCounts(container.hour.getIncreaseusers().getData1(), container.hour.getIncreaseusers().getData3());
    			} else {
    				String[] v1 = container.hour.getStartups().getData1().split(",");
    				String[] v2 = container.hour.getStartups().getData2().split(",");
    				if(v1.length != 1 || !TextUtil.isEmpty(v1[0])) {
    					for (int i = 0; i < v1.length; i++) {
    						yesterdayData[i] = AndroidUtils.strToFloat(v1[i]);
    					}
    				}

    				if(v2.length != 1 || !TextUtil.isEmpty(v2[0])) {
    					for (int i = 0; i < v2.length; i++) {
    						todayData[i] = AndroidUtils.strToFloat(v2[i]);
    					}
    				}
    				perData = parseHourCounts(container.hour.getStartups().getData1(),container.hour.getStartups().getData3());
                }

                timeFrameHelper = new LineChartAdapter<>();
                List<LinesBean> beanList1 = new ArrayList<>();
                for (int i = 0; i < todayData.length; i++) {
                    // Hours above 9 are written as is and lower hours get a leading zero, so 9
                    // becomes "09:00" and 10 becomes "10:00".
                    String index = i > 9 ? i + ":00" : "0" + i + ":00";
                    LinesBean bean = new LinesBean(index, todayData[i]);
                    beanList1.add(bean);
                }
                // Today's series is added first and yesterday's second, which is the order the
                // popup's color array assumes.
                timeFrameHelper.addSeries(beanList1, getResources().getColor(R.color.sol_histogram_color_0),
                        getResources().getString(R.string.sol_udpg_line_preweek_today));
                List<LinesBean> beanList2 = new ArrayList<>();
                for (int i = 0; i < yesterdayData.length; i++) {
                    String index = i > 9 ? i + ":00" : "0" + i + ":00";
                    LinesBean bean = new LinesBean(index, yesterdayData[i]);
                    beanList2.add(bean);
                }
                timeFrameHelper.addSeries(beanList2, getResources().getColor(R.color.sol_histogram_color_1),
                        getResources().getString(R.string.sol_udpg_line_yestery));
                // The averaged series is added only when parseHourCounts returned a non-empty
                // array, so the chart has either two lines or three.
                if (perData.length > 0) {
                    List<LinesBean> beanList3 = new ArrayList<>();
                    for (int i = 0; i < perData.length; i++) {
                        String index = i > 9 ? i + ":00" : "0" + i + ":00";
                        LinesBean bean = new LinesBean(index, perData[i]);
                        beanList3.add(bean);
                    }
                    timeFrameHelper.addSeries(beanList3, getResources().getColor(R.color.sol_histogram_color_2),
                            getResources().getString(R.string.sol_dupg_line_sdpj));
                }
                timeFrameHelper.render(timeFrameLine);
            } 
        }
    }

    /**
     * 将 data3 解析为24小时的数据；data1 与 data3 相同时返回空数组
     */
    private float[] parseHourCounts(String data1, String data3) {
        float[] counts = new float[0];
        if (!data1.equals(data3)) {
            String[] strings = data3.split(",");
            counts = new float[24];
            for (int i = 0; i < counts.length; i++) {
            	counts[i] = 0;
            }

            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null && !TextUtil.isEmpty(strings[i])) {
                    counts[i] = AndroidUtils.strToFloat(strings[i]);
                }
            }
        }
        return counts;
    }

    /**
     * Shows the retention section's no-data text in place of the whole table layout.
     */
    private void showStayNoData() {
        stayNoDataTv.setVisibility(View.VISIBLE);
        stayTableLayout.setVisibility(View.GONE);
    }

    private void showAccountNoData() {
        accountNoDataTv.setVisibility(View.VISIBLE);
        accountRatioLayout.setVisibility(View.GONE);
    }

    /**
     * Draws two ring charts from accountIndex: rate1 for the total and rate2 for yesterday. Each
     * ring's center text is the rate formatted by MiguDataUtil.toPercent. When accountIndex is
     * null, the no-data text shows instead.
     */
    private void updateAccountCharts() {
        if (accountIndex == null) {
            showAccountNoData();
        } else {
            accountNoDataTv.setVisibility(View.GONE);
            accountRatioLayout.setVisibility(View.VISIBLE);

            String totalRatio = MiguDataUtil.toPercent(AndroidUtils.strToFloat(accountIndex.rate1));
            String yesterdayRatio = MiguDataUtil.toPercent(AndroidUtils.strToFloat(accountIndex.rate2));
            // 总体
            ChartStyles.setupPieChartWithCenterText(totalPieChart,
                    getResources().getString(R.string.sol_udpg2_percent_total),
                    totalRatio,
                    getResources().getColor(R.color.sol_histogram_color_0));
            List<PieCharValue> charValues = new ArrayList<>();
            // The rate is read as a percent of 100. For example, rate1 "35" gives a colored slice
            // of 35 and a gray remainder of 65.
            charValues.add(new PieCharValue("", AndroidUtils.strToFloat(accountIndex.rate1),
                    getResources().getColor(R.color.sol_histogram_color_0)));
            charValues.add(new PieCharValue("", 100 - AndroidUtils.strToFloat(accountIndex.rate1),
                    getResources().getColor(R.color.sol_chart_gray)));
            PieChartAdapter adapter = new PieChartAdapter(charValues);
            adapter.renderWithSpacing(totalPieChart, false);
            // 昨天
            ChartStyles.setupPieChartWithCenterText(yesterdayPieChart,
                    getResources().getString(R.string.sol_udpg2_percent_yesterday),
                    yesterdayRatio,
                    getResources().getColor(R.color.sol_histogram_color_1));
            charValues = new ArrayList<>();
            charValues.add(new PieCharValue("", AndroidUtils.strToFloat(accountIndex.rate2),
                    getResources().getColor(R.color.sol_histogram_color_1)));
            charValues.add(new PieCharValue("", 100-AndroidUtils.strToFloat(accountIndex.rate2),
                    getResources().getColor(R.color.sol_chart_gray)));
            adapter = new PieChartAdapter(charValues);
            adapter.renderWithSpacing(yesterdayPieChart, false);
        }
    }

    /**
     * 登录方式分布饼图
     */
    public void updateLoginCharts() {
        if (loginInfo != null) {
            loginNoDataTv.setVisibility(View.GONE);
            loginPieChart.setVisibility(View.VISIBLE);
        	
            String[] typeStrings = new String[] {
            		getResources().getString(R.string.sol_udpg2_login_account),
            		getResources().getString(R.string.sol_udpg2_login_message),
            		getResources().getString(R.string.sol_udpg2_login_onebutton),
            		getResources().getString(R.string.sol_udpg2_login_other)
            };
            List<String> dataList = new ArrayList<>();	
            String data1 = loginInfo.account;
            String data2 = loginInfo.message;
            String data3 = loginInfo.oneButton;
            String data4 = loginInfo.other;
            dataList.add(data1);
            dataList.add(data2);
            dataList.add(data3);
            dataList.add(data4);
            float[] dataArray = new float[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                // Each string is converted with AndroidUtils.strToFloat before it becomes a slice
                // value.
                dataArray[i] = AndroidUtils.strToFloat(dataList.get(i));
            }
            int[] colors = new int[] {
                    getResources().getColor(R.color.sol_histogram_color_0),
                    getResources().getColor(R.color.sol_histogram_color_1),
                    getResources().getColor(R.color.sol_histogram_color_2),
                    getResources().getColor(R.color.sol_histogram_color_3)
            };
            List<PieCharValue> pieCharValues = new ArrayList<>();
            for (int i = 0; i < dataArray.length; i++) {
                // Values and labels both number four, so every value gets a slice. The index is
                // taken modulo 4 to choose one of the four colors.
                if (i < typeStrings.length) {
                    pieCharValues.add(new PieCharValue(typeStrings[i], dataArray[i], colors[i%4]));
                }
            }
            PieChartAdapter adapter = new PieChartAdapter(pieCharValues);
            adapter.render(loginPieChart);
        }
    }

    private void showLoginNoData() {
        loginNoDataTv.setVisibility(View.VISIBLE);
        loginPieChart.setVisibility(View.GONE);
    }

    /**
     * Fills the retention table from container.table2. A null or empty list shows the no-data text
     * instead.
     */
    private void updateStayTable() {
        if (container.table2 == null || container.table2.size() == 0) {
            hideStayTable();
        } else {
            stayNoDataTv.setVisibility(View.GONE);
            stayTableLayout.setVisibility(View.VISIBLE);
            stayFixTable.setVisibility(View.VISIBLE);
            // The adapter is built once and then reused with the new list. The reset call
            // afterwards rebinds it, so the table redraws on each load.
            if (stayAdapter == null) {
                stayAdapter = new UserStayTableAdapter(mContext, container.table2);
            } else {
                stayAdapter.setDataList(container.table2);
            }
            stayFixTable.setAdapterAndReset(stayAdapter, true);
        }
    }

    /**
     * Shows the no-data text and hides only the table itself. updateStayTable makes the table
     * visible again on the next non-empty load.
     */
    private void hideStayTable() {
        stayNoDataTv.setVisibility(View.VISIBLE);
        stayFixTable.setVisibility(View.GONE);
    }

    /**
     * Reloads with the host's current options, but only while this view is visible and after show
     * has set the host. Otherwise the call is ignored.
     */
    @Override
    public void refresh() {
        if (getVisibility() == VISIBLE && control != null) {
            loadData(control.getOptionControl(), control.getIndex());
        }
    }
}
