/*
 * Displays two analyses, launch counts and usage duration, each as a line chart whose granularity
 * can be switched and tapped for a detail panel, plus a distribution bar chart. show() stores the
 * option host and calls loadData, which reads the platform and time options and asks the
 * LogReportModel through reportBehaviour. On success the response is cached in actionData and
 * update() redraws all four charts. Selecting a granularity redraws only the matching line chart
 * from the cached data, without a new request. setModel must be called before show or refresh,
 * since loadData dereferences presenter.
 */
package cn.zendarel.garnet_data.view.amber.analyze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.amber.LinesBean;
import cn.zendarel.garnet_data.bean.amber.container.ActionAsyContainer;
import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.chars.LineChartAdapter;
import cn.zendarel.garnet_data.view.amber.chars.UdpgBarCharAdapter;
import cn.zendarel.garnet_data.view.amber.filter_pop.PopTrigger;
import cn.zendarel.garnet_data.view.amber.filter_pop.bean.TriggerBean;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.github.mikephil.charting_old.charts.BarChart;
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

public class ActionAnalyzeView extends LinearLayout implements Refreshable, PopTrigger.OnItemSelectListener {

	private Context mContext;

	/**
	 * Detail panels for the tapped point; each is hidden whenever its line chart is redrawn, so it
	 * never shows values from a previous series.
	 */
	private ChartDataShowView launchShowView;
	private ChartDataShowView useShowView;

	/**
	 * Granularity selectors sharing one option list; onOptionSelected tells them apart by their
	 * view ids.
	 */
	private PopTrigger launchPop;
	private PopTrigger usePop;

	/**
	 * Adapters of the most recently rendered line charts; the tap listeners read labels and values
	 * from them, so each is replaced only together with a new render.
	 */
	private LineChartAdapter<LinesBean> launchSeries;
	private LineChartAdapter<LinesBean> useSeries;
	private LineChart launchLineChart;
	private LineChart useLineChart;
	private BarChart launchBarChart;
	private BarChart useBarChart;

	/**
	 * Chosen granularity per chart: 0 selects the day series, 1 the week series, any other value
	 * the month series; as unset int fields they start at 0, so the day series is shown first.
	 */
	private int launchOptionId;
	private int useOptionId;

	private AnalyzeOptionHost model;
	private LogReportModel presenter;
	/**
	 * Last successful response; while it is null every draw method returns early and the charts
	 * stay as they are.
	 */
	private ActionAsyContainer actionData;

	public ActionAnalyzeView(Context context) {
		this(context, null);
	}

	public ActionAnalyzeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionAnalyzeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init(context);
	}

	private void init(Context mContext) {

		// Passing this as root attaches the inflated children directly to this LinearLayout.
		View view = inflate(mContext, R.layout.sol_layout_action_analyze, this);
		launchShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_launch_show_view);
		useShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_use_show_view);

		launchPop = (PopTrigger) view.findViewById(R.id.sol_show_pop_zrsdfx);
		usePop = (PopTrigger) view.findViewById(R.id.sol_show_pop_zrsdfx2);

		List<BaseOptionBean> options = new ArrayList<>();

		// Option ids are array positions, so the first entry has id 0 and maps to the day branch
		// in the draw methods.
		String[] optionName = getResources().getStringArray(R.array.sol_LanuchTimesOptions);
		for (int i = 0; i < optionName.length; i++) {
			options.add(new TriggerBean(i, optionName[i]));
		}

		launchPop.setOptions(options, this);
		usePop.setOptions(options, this);

		launchLineChart = (LineChart) view.findViewById(R.id.sol_launch_times_line);
		useLineChart = (LineChart) view.findViewById(R.id.sol_use_timelong_line);
		ChartStyles.setupLineChart(launchLineChart, 10, 25);
		ChartStyles.setupLineChart(useLineChart, 5, 25);
		launchLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
				// The tapped x index is used both into the first series' label list and into each
				// series' entry list.
				int selectedIndex = e.getXIndex();
				if (launchSeries != null && launchSeries.getLines() != null && launchSeries.getLines().size() != 0
						&& launchSeries.getLines().get(0).getLabelList() != null
						&& launchSeries.getLines().get(0).getLabelList().size() >= selectedIndex) {
					// One color because the launch chart holds a single series.
					Integer[] colors = new Integer[] { getResources().getColor(R.color.sol_histogram_color_0) };
					String labelY = launchSeries.getLines().get(0).getLabelList().get(selectedIndex);
					List<ChartDataBean> chartDataBeanList = new ArrayList<>();

					for (int i = 0; i < launchSeries.getLines().size(); i++) {
						ChartDataBean chartDataBean = new ChartDataBean();
						// The launch series gets a fixed name literal, and the panel receives one
						// entry per series.
						chartDataBean.dataName = "数据";
						chartDataBean.data = MiguDataUtil.dataDeal(
								launchSeries.getLines().get(i).getListEntry().get(selectedIndex).getVal());
						chartDataBeanList.add(chartDataBean);
					}
					launchShowView.showData(labelY, chartDataBeanList, colors);
					launchShowView.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onNothingSelected() {

			}
		});
		useLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
				int selectedIndex = e.getXIndex();
				if (useSeries != null && useSeries.getLines() != null && useSeries.getLines().size() != 0
						&& useSeries.getLines().get(0).getLabelList() != null
						&& useSeries.getLines().get(0).getLabelList().size() >= selectedIndex) {
					// Colors match the order in which drawUseLine adds its two series: color 0
					// first, color 1 second.
					Integer[] colors = new Integer[] { getResources().getColor(R.color.sol_histogram_color_0),
							getResources().getColor(R.color.sol_histogram_color_1) };
					String label = useSeries.getLines().get(0).getLabelList().get(selectedIndex);
					List<ChartDataBean> chartDataBeanList = new ArrayList<>();

					for (int i = 0; i < useSeries.getLines().size(); i++) {
						List<Entry> entrys = useSeries.getLines().get(i).getListEntry();
						// Series with no entry at the tapped index are skipped, so the panel can
						// list fewer entries than there are series.
						if (entrys != null && entrys.size() > selectedIndex) {
							ChartDataBean chartDataBean = new ChartDataBean();
							// Names come from the legend labels set in drawUseLine.
							chartDataBean.dataName = useSeries.getLines().get(i).getLegendLabel();
							chartDataBean.data = MiguDataUtil.dataDeal(entrys.get(selectedIndex).getVal());
							chartDataBeanList.add(chartDataBean);
						}
					}
					useShowView.showData(label, chartDataBeanList, colors);
					useShowView.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onNothingSelected() {

			}
		});

		launchBarChart = (BarChart) view.findViewById(R.id.sol_launch_times_bar);
		useBarChart = (BarChart) view.findViewById(R.id.sol_launch_rate_bar);

		ChartStyles.setupCompactBarChart(launchBarChart);
		ChartStyles.setupCompactBarChart(useBarChart);
		launchBarChart.getXAxis().setNeedChangeLine(false);
		useBarChart.getXAxis().setNeedChangeLine(false);
	}

	@Override
	public void onOptionSelected(View rootView, BaseOptionBean option) {
		// Both triggers report here; only the line chart is redrawn because the bar charts do not
		// depend on the granularity.
		int viewId = rootView.getId();
		if (viewId == R.id.sol_show_pop_zrsdfx) {
			launchOptionId = option.getId();
			drawLaunchLine();
		} else if (viewId == R.id.sol_show_pop_zrsdfx2) {
			useOptionId = option.getId();
			drawUseLine();
		}
	}

	public void setModel(LogReportModel presenter) {
		this.presenter = presenter;
	}

	/**
	 * The host is stored before loading so the progress callback and refresh() can reach it.
	 */
	public void show(AnalyzeOptionHost model) {
		this.model = model;
		setVisibility(View.VISIBLE);
		loadData(model.getOptionControl(), model.getIndex());
	}

	private void loadData(OptionControl control, int coreIndex) {

		BaseOptionBean selectPlatform = control.getSelectedPlatform();
		// With no platform selected the type defaults to 1; with no time option the day count
		// defaults to 30, otherwise it is taken from the option's getParent().
		int type = 1;
		if (selectPlatform != null) {
			type = selectPlatform.getId();
		}
		String index = String.valueOf(coreIndex);

		BaseOptionBean selectedTimeOption = control.getSelectedTimeOption();
		int day = 30;// 默认月
		if (selectedTimeOption != null) {
			day = selectedTimeOption.getParent();
		}

		// onError does nothing, so after a failed request the previous actionData and charts
		// remain.
		ResultSubscriber callback = new ResultSubscriber() {

			@Override
			public void onError(HttpError error) {
			}

			@Override
			protected void onSuccess(Object dataCallback) {
				// The cast relies on reportBehaviour delivering an ActionAsyContainer.
				handleData((ActionAsyContainer) dataCallback);
			}

			protected void handleData(ActionAsyContainer dataCallback) {
				actionData = dataCallback;
				update();
			}

			@Override
			public void handleWaitProgress(boolean isShow) {
				super.handleWaitProgress(isShow);
				if (model != null) {
					if (isShow) {
						model.onAnalyzeStart();
					} else {
						model.onAnalyzeStop();
					}
				}
			}
		};
		// All arguments go as strings; for example no selections and coreIndex 2 send "1", "2",
		// "30".
		presenter.reportBehaviour(callback, String.valueOf(type), index, String.valueOf(day));
	}

	private void update() {
		refreshLaunch();
		refreshUse();
	}

	/** =======================启动次数趋势======================== */

	/**
	 * 一.启动次数趋势
	 */
	private void refreshLaunch() {
		drawLaunchLine();
		drawLaunchBar();
	}

	/**
	 * 1.启动次数趋势折线图
	 */
	private void drawLaunchLine() {
		// 清空显示
		launchShowView.setVisibility(View.GONE);
		// The panel is hidden before the null check, so it also disappears when there is no data.
		if (actionData == null || actionData.launchTime == null) {
			return;
		}
		String[] data;
		String[] category;
		// Data and category are comma-separated strings split in parallel; element i of data
		// belongs to element i of category.
		if (launchOptionId == 0) {
			data = actionData.launchTime.day.data.split(",");
			category = actionData.launchTime.day.category.split(",");
		} else if (launchOptionId == 1) {
			data = actionData.launchTime.week.data.split(",");
			category =actionData.launchTime.week.category.split(",");
		} else {
			data = actionData.launchTime.month.data.split(",");
			category = actionData.launchTime.month.category.split(",");
		}

		float[] values;
		// 没数据处理
		if (data == null) {
			values = new float[0];
		} else if (data.length == 1 && TextUtil.isEmpty(data[0])) {
			values = new float[0];
		} else {
			values = new float[data.length];
			for (int j = 0; j < values.length; j++) {
				// For example data "3,5,8" with category "Mon,Tue,Wed" gives the points (Mon,3),
				// (Tue,5), (Wed,8).
				values[j] = AndroidUtils.strToFloat(data[j]);
			}
		}

		// 第一条数据
		launchSeries = new LineChartAdapter<>(false);
		// A new adapter per draw replaces launchSeries, so the tap listener sees the current
		// series.
		List<LinesBean> lines1 = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			// category must have at least as many elements as data, or this indexing goes out of
			// range.
			lines1.add(new LinesBean(category[i], values[i]));
		}
		// The single series gets an empty legend label.
		launchSeries.addSeries(lines1, getResources().getColor(R.color.sol_histogram_color_0), "");

		launchSeries.render(launchLineChart);
	}

	/**
	 * 2.启动次数分布柱形图
	 */
	private void drawLaunchBar() {
		if (actionData == null || actionData.launchTime == null) {
			return;
		}

		// The bar chart uses the launchtime distribution, which is independent of launchOptionId,
		// and gets a new adapter on each call.
		UdpgBarCharAdapter adapter = new UdpgBarCharAdapter(getContext());

		String[] xLabel = actionData.launchTime.launchtime.getCategory().split(",");
		String[] dy = actionData.launchTime.launchtime.getData().split(",");

		float[] values;
		// 没数据处理
		if (dy == null) {
			values = new float[0];
		} else if (dy.length == 1 && TextUtil.isEmpty(dy[0])) {
			values = new float[0];
		} else {
			values = new float[dy.length];
			for (int j = 0; j < values.length; j++) {
				values[j] = AndroidUtils.strToFloat(dy[j]);
			}
		}

		List<LinesBean> lines = new ArrayList<>();

		for (int i = 0; i < values.length; i++) {
			// As in the line charts, xLabel must be at least as long as dy.
			lines.add(new LinesBean(xLabel[i], values[i]));
		}

		adapter.addLines(lines);
		adapter.populateChart(launchBarChart);
	}

	/** =======================使用时长趋势======================== */

	/**
	 * 二.使用时长趋势
	 */
	private void refreshUse() {
		drawUseLine();
		drawUseBar();
	}

	/**
	 * 1.使用时长趋势折线图
	 */
	private void drawUseLine() {
		// 清空显示
		useShowView.setVisibility(View.GONE);
		if (actionData == null || actionData.useDuration == null) {
			return;
		}
		String[] ydy1;
		String[] ydy2;
		String[] xLabel;
		// Same granularity mapping as the launch chart, but each period carries two data strings
		// that share one category string.
		if (useOptionId == 0) {
			ydy1 = actionData.useDuration.day.data1.split(",");
			ydy2 = actionData.useDuration.day.data2.split(",");
			xLabel = actionData.useDuration.day.category.split(",");
		} else if (useOptionId == 1) {
			ydy1 = actionData.useDuration.week.data1.split(",");
			ydy2 = actionData.useDuration.week.data2.split(",");
			xLabel =actionData.useDuration.week.category.split(",");
		} else {
			ydy1 = actionData.useDuration.month.data1.split(",");
			ydy2 = actionData.useDuration.month.data2.split(",");
			xLabel = actionData.useDuration.month.category.split(",");
		}

		float[] values1;
		// 没数据处理
		if (ydy1 == null) {
			values1 = new float[0];
		} else if (ydy1.length == 1 && TextUtil.isEmpty(ydy1[0])) {
			values1 = new float[0];
		} else {
			values1 = new float[ydy1.length];
			// The two value arrays are parsed separately and may differ in length.
			for (int j = 0; j < ydy1.length; j++) {
				values1[j] = AndroidUtils.strToFloat(ydy1[j]);
			}
		}
		float[] values2;
		// 没数据处理
		if (ydy2 == null) {
			values2 = new float[0];
		} else if (ydy2.length == 1 && TextUtil.isEmpty(ydy2[0])) {
			values2 = new float[0];
		} else {
			values2 = new float[ydy2.length];
			for (int j = 0; j < values2.length; j++) {
				values2[j] = AndroidUtils.strToFloat(ydy2[j]);
			}
		}

		// 第一条数据
		useSeries = new LineChartAdapter<>();
		List<LinesBean> lines1 = new ArrayList<>();
		// Both series index the same xLabel, which must cover the longer of the two.
		for (int i = 0; i < values1.length; i++) {
			lines1.add(new LinesBean(xLabel[i], values1[i]));
		}
		// These legend labels are what the tap listener later shows as entry names.
		useSeries.addSeries(lines1, getResources().getColor(R.color.sol_histogram_color_0),
				getResources().getString(R.string.sol_udpg_title_avg_timelong));

		List<LinesBean> lines2 = new ArrayList<>();
		for (int i = 0; i < values2.length; i++) {
			lines2.add(new LinesBean(xLabel[i], values2[i]));
		}
		useSeries.addSeries(lines2, getResources().getColor(R.color.sol_histogram_color_1),
				getResources().getString(R.string.sol_udpg_title_seavg_timelong));

		useSeries.render(useLineChart);
	}

	/**
	 * 2.使用时长分布柱形图
	 */
	private void drawUseBar() {
		if (actionData == null || actionData.useDuration == null) {
			return;
		}

		UdpgBarCharAdapter adapter = new UdpgBarCharAdapter(getContext());

		// Distribution across time intervals; like the launch bar chart, it ignores the
		// granularity option.
		String[] xLabel = actionData.useDuration.timeinterval.getCategory().split(",");
		String[] dy = actionData.useDuration.timeinterval.getData().split(",");

		float[] values;
		// 没数据处理
		if (dy == null) {
			values = new float[0];
		} else if (dy.length == 1 && TextUtil.isEmpty(dy[0])) {
			values = new float[0];
		} else {
			values = new float[dy.length];
			for (int j = 0; j < values.length; j++) {
				values[j] = AndroidUtils.strToFloat(dy[j]);
			}
		}

		List<LinesBean> lines = new ArrayList<>();

		for (int i = 0; i < values.length; i++) {
			lines.add(new LinesBean(xLabel[i], values[i]));
		}

		adapter.addLines(lines);
		adapter.populateChart(useBarChart);
	}

	@Override
	public void refresh() {
		// Reloads only when visible and after show() has supplied a host; otherwise refresh is a
		// no-op.
		if (getVisibility() == View.VISIBLE && model != null) {
			loadData(model.getOptionControl(), model.getIndex());
		}
	}

}
