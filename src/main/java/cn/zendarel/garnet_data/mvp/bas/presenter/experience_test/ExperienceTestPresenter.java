/*
 * Drives a four-tab analysis screen of experience-test results: it wires the view's listeners and
 * then loads the first tab. Each tab loader picks a fetch call from showType and sends the result
 * to a matching show method. Those methods refill the shared mDataList, hand it to dataBusiness to
 * draw a bar or pie chart and build the bottom table, or, for the trend tab, split the result into
 * per-company week and month groups behind two pop-up pickers. The requesting flag is set before
 * each fetch and cleared on success or error, and tab switches are refused while it is set. Chart
 * taps and table-row clicks map their index back into mDataList, the sorted list or the selected
 * group.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.experience_test;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestThrendDataBean;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceThrendDataBean;
import cn.zendarel.garnet_data.business.bas.BasExperienceTestPresenter;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract.BasTestIndexContract;
import cn.zendarel.garnet_data.mvp.bas.view.impl.BasTestIndexView;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.filter_pop.PopTrigger;
import com.zendarel.impression.view.filter_pop.bean.TriggerBean;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.widgets.FourItemTab;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the listener for the main chart's value selection and for the four-item tab switch, so
 * the view calls back into this class for both.
 */
public class ExperienceTestPresenter extends LazyFragmentPresenter<BasTestIndexContract>
        implements OnChartValueSelectedListener, FourItemTab.OnSwitchListener {

    /**
     * Rows of whichever tab was loaded last. Loaders clear and refill it in place rather than
     * replacing it, so the same list object stays shared with dataBusiness and the click handlers.
     */
    private List<ExperienceTestDataBean> mDataList;

    /**
     * Issues the network fetches. loadTotalData recreates it if it is null, but the other loaders
     * use it as is, so initData must run first.
     */
    private BasDataPresenter dataRequester;

    /**
     * Sorts the rows, builds the table adapters and draws every chart into the view it was given
     * in initData.
     */
    private BasExperienceTestPresenter dataBusiness;
    /*当前选中的tab索引*/
    private int tabIndex = 0;
    /*当前显示类型*/
    private String showType;
    /*防止状态错乱*/
    private AtomicBoolean requesting;

    /**
     * Pickers on the trend tab for choosing which company's month or week series is charted. Both
     * are taken from the view in initData.
     */
    private PopTrigger monthTrigger;
    private PopTrigger weekTrigger;

    private LoadingDialog loadingDialog;

    /**
     * Week series per company, built by showTrendData. Entry i belongs to the same company as
     * entry i of monthGroups.
     */
    private List<List<ExperienceTestDataBean>> weekGroups;

    /**
     * Month series per company, kept parallel to weekGroups.
     */
    private List<List<ExperienceTestDataBean>> monthGroups;

    /**
     * Group indexes currently drawn in the week and month charts. The chart tap listeners index
     * into weekGroups and monthGroups with them, so they must always name the group that is on
     * screen.
     */
    private int weekIndex;
    private int monthIndex;

    @Override
    public BasTestIndexContract createView() {
        // Delegates to createChartView, which returns a BasTestIndexView bound to this presenter.
        return createChartView();
    }

    public BasTestIndexContract createChartView() {
        return new BasTestIndexView<>(this);
    }

    @Override
    protected String getPageName() {
        // Uses the runtime class's simple name as the page name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void initData(Bundle arguments, Bundle savedInstanceState) {
        // showType decides which fetch each loader uses. When no arguments are passed it falls
        // back to "big_video"; otherwise it is read from the "show_key" entry.
        if (arguments != null) {
            showType = arguments.getString("show_key");
        } else {
            showType = "big_video";
        }
        // The pickers must be fetched before any trend load, because showTrendData and showNoData
        // call setData on them.
        weekTrigger = mView.getWeekPopTrigger();
        monthTrigger = mView.getMonthPopTrigger();
        // Created here, before loadTotalData sets it to true, so onTabSelected always finds a
        // non-null flag.
        requesting = new AtomicBoolean(false);
        dataRequester = new BasDataPresenter(lifecycle);
        dataBusiness = new BasExperienceTestPresenter(getContext(), mView);
        loadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
        // Tab labels are set in the order total, question type, trend and month increase.
        // onTabSelected maps positions 0 to 3 to its loaders in its own switch.
        mView.setTabs(getResources().getString(R.string.sol_bas_experience_test_tab_total)
                , getResources().getString(R.string.sol_bas_experience_test_tab_question_type)
                , getResources().getString(R.string.sol_bas_experience_test_tab_trend)
                , getResources().getString(R.string.sol_bas_experience_test_tab_month_increase)
        );
        mDataList = new ArrayList<>();
        weekGroups = new ArrayList<>();
        monthGroups = new ArrayList<>();
        mView.setOnSwitchListener(this);
        mView.setOnChartValueSelectedListener(this);
        // Hides the tapped-value detail card. The index -1 is passed because no chart card has
        // been chosen yet.
        mView.setChartDataShowVisible(false, -1);
        // The table, trend-month and trend-week listeners are fields defined below. They read
        // mDataList, weekGroups and monthGroups, which are created just above.
        mView.setBottomTableItemClickListener(tableItemListener);
        mView.setTrendMonthChartValueSelectedListener(monthChartListener);
        mView.setTrendWeekChartValueSelectedListener(weekChartListener);
        /*年度测试总体体验情况*/
        loadTotalData();

    }

    /**
     * Fetches the total tab. Any showType other than "experience", including "big_video" and
     * unknown values, takes the fetchHistory branch.
     */
    private void loadTotalData() {
        // Set before the fetch and cleared in showTotalData or dismissLoading, so a tab switch
        // during the request is refused.
        requesting.set(true);
        if (dataRequester == null)
            dataRequester = new BasDataPresenter(lifecycle);
        switch (showType) {
            case "big_video":
            default:
                // The subscriber casts the untyped result to a list of rows. handleWaitProgress
                // forwards to toggleLoading so the loading dialog follows the request, and onError
                // clears the flag and shows the bar chart's no-data state.
                dataRequester.fetchHistory(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleData((List<ExperienceTestDataBean>) data);
                    }

                    protected void handleData(List<ExperienceTestDataBean> dataBeans) {
                        showTotalData(dataBeans);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showBarNoData(true);
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
            case "experience":
                dataRequester.fetchOverviewTotal(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleData((List<ExperienceTestDataBean>) data);
                    }

                    protected void handleData(List<ExperienceTestDataBean> dataBeans) {
                        showTotalData(dataBeans);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showBarNoData(true);
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
        }
    }

    /**
     * Clears the busy flag even when data is null. In that case the previous chart and table stay
     * on screen.
     */
    private void showTotalData(List<ExperienceTestDataBean> data) {
        requesting.set(false);
        if (data != null) {
            // Puts the view back on tab 0, since this also runs from initData before any tab has
            // been selected.
            mView.setTabIndex(0);
            mView.showBarNoData(false);
            mDataList.clear();
            mDataList.addAll(data);
            // The sorted list is set before the adapter is built. onFixItemClicked maps row
            // positions through getSortedList, so the table rows and that list have to agree.
            dataBusiness.setSortedList(mDataList);
            mView.setBottomTableOption(dataBusiness.createListAdapter(mDataList, mView.getTabIndex()),
                    dataBusiness.isForceUpdate());
            dataBusiness.drawBarChart();
        }
    }

    /**
     * Used by every error path. It clears the busy flag as well as hiding the dialog, and it
     * checks isShowing first.
     */
    private void dismissLoading() {
        requesting.set(false);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Driven by handleWaitProgress on each subscriber: show(true) opens the dialog with the
     * analysis-loading text, and false closes it.
     */
    private void toggleLoading(boolean show) {
        if (show) {
            loadingDialog.show(getResources().getString(R.string.sol_bas_loading_analysis));
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loads the question-type view, which tab position 3 triggers. "experience" uses the weekly
     * overview and every other showType uses the forecast fetch. Errors show the bar chart's
     * no-data state.
     */
    private void loadQuestionTypeData() {
        requesting.set(true);

        switch (showType) {
            case "big_video":
            default:
                dataRequester.fetchForecast(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleData((List<ExperienceTestDataBean>) data);
                    }

                    protected void handleData(List<ExperienceTestDataBean> dataBeans) {
                        showQuestionTypeData(dataBeans);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showBarNoData(true);
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
            case "experience":
                dataRequester.fetchOverviewWeekly(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleData((List<ExperienceTestDataBean>) data);
                    }

                    protected void handleData(List<ExperienceTestDataBean> dataBeans) {
                        showQuestionTypeData(dataBeans);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showBarNoData(true);
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
        }
    }

    /**
     * Same flow as showTotalData, except that the current tab index is left as it is. The view's
     * tab index is passed to createListAdapter so the list can lay out columns for this tab.
     */
    private void showQuestionTypeData(List<ExperienceTestDataBean> data) {
        requesting.set(false);
        if (data != null) {
            mView.showBarNoData(false);
            mDataList.clear();
            mDataList.addAll(data);
            dataBusiness.setSortedList(mDataList);
            mView.setBottomTableOption(dataBusiness.createListAdapter(mDataList, mView.getTabIndex()),
                    dataBusiness.isForceUpdate());
            dataBusiness.drawBarChart();
        }
    }

    /**
     * Loads the increase view for tab position 1. "experience" uses the daily overview and every
     * other showType uses the history-detail fetch. Errors show the pie chart's no-data state
     * instead of the bar's.
     */
    private void loadIncreaseData() {
        requesting.set(true);

        switch (showType) {
            case "big_video":
            default:
                dataRequester.fetchHistoryDetail(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleData((List<ExperienceTestDataBean>) data);
                    }

                    protected void handleData(List<ExperienceTestDataBean> dataBeans) {
                        showIncreaseData(dataBeans);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showPieNoData(true);
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
            case "experience":
                dataRequester.fetchOverviewDaily(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleData((List<ExperienceTestDataBean>) data);
                    }

                    protected void handleData(List<ExperienceTestDataBean> dataBeans) {
                        showIncreaseData(dataBeans);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showPieNoData(true);
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
        }
    }


    /**
     * Draws a pie instead of bars. The table comes from createTableAdapter keyed by showType, and
     * true is passed as the force-update flag every time instead of asking dataBusiness.
     */
    private void showIncreaseData(List<ExperienceTestDataBean> data) {

        requesting.set(false);

        if (data != null) {
            mView.showPieNoData(false);
            mDataList.clear();
            mDataList.addAll(data);
            dataBusiness.setSortedList(mDataList);
            mView.setBottomTableOption(dataBusiness.createTableAdapter(mDataList, showType), true);
            dataBusiness.drawPieChart(showType);
        }
    }

    /**
     * Loads the trend tab. The result is a single bean holding per-company month and week series,
     * not a row list. Errors also swap both pickers to the placeholder entry through showNoData.
     */
    private void loadTrendData() {
        requesting.set(true);

        switch (showType) {
            case "big_video":
            default:
                dataRequester.fetchAnalysis(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleTrendData((ExperienceThrendDataBean) data);
                    }

                    protected void handleTrendData(ExperienceThrendDataBean dataBean) {
                        showTrendData(dataBean);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showTrendNoData(true);
                        showNoData();
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
            case "experience":
                dataRequester.fetchOverviewMonthly(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleTrendData((ExperienceThrendDataBean) data);
                    }

                    protected void handleTrendData(ExperienceThrendDataBean dataBean) {
                        showTrendData(dataBean);
                    }

                    @Override
                    public void onError(HttpError error) {
                        dismissLoading();
                        mView.showTrendNoData(true);
                        showNoData();
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        super.handleWaitProgress(show);
                        toggleLoading(show);
                    }
                });
                break;
        }
    }

    /**
     * 显示趋势数据
     */
    private void showTrendData(ExperienceThrendDataBean data) {
        requesting.set(false);
        if (data != null) {
            weekGroups.clear();
            monthGroups.clear();
            List<OptionItem> monthOptions = new ArrayList<>();
            List<OptionItem> weekOptions = new ArrayList<>();
            // Walks byMonth and reads byWeek at the same index i, so the week list needs at least
            // as many companies as the month list. Picker option i and group i always refer to the
            // same company.
            for (int i = 0; i < data.getByMonth().size(); i++) {
                ExperienceTestThrendDataBean monthDataBean = data.getByMonth().get(i);
                ExperienceTestThrendDataBean weekDataBean = data.getByWeek().get(i);
                monthOptions.add(new TriggerBean(i, monthDataBean.getCompanyName()));
                weekOptions.add(new TriggerBean(i, weekDataBean.getCompanyName()));
                List<ExperienceTestDataBean> weeks = new ArrayList<>();
                List<ExperienceTestDataBean> months = new ArrayList<>();
                // Each company's date, solved, unsolved and solved-rate lists are parallel and are
                // zipped into one row per date. They must be the same length as the date list.
                for (int j = 0; j < monthDataBean.getDate().size(); j++) {
                    ExperienceTestDataBean monthItem = new ExperienceTestDataBean(monthDataBean.getDate().get(j)
                            , monthDataBean.getSolved().get(j)
                            , monthDataBean.getUnsolved().get(j)
                            , monthDataBean.getSolvedRate().get(j)
                    );
                    months.add(monthItem);
                }
                monthGroups.add(months);
                for (int j = 0; j < weekDataBean.getDate().size(); j++) {
                    // Week rows use the five-argument constructor, which also takes the
                    // firstToLast value for that date.
                    ExperienceTestDataBean weekItem = new ExperienceTestDataBean(weekDataBean.getDate().get(j)
                            , weekDataBean.getFirstToLast().get(j)
                            , weekDataBean.getSolved().get(j)
                            , weekDataBean.getUnsolved().get(j)
                            , weekDataBean.getSolvedRate().get(j)
                    );
                    weeks.add(weekItem);
                }
                weekGroups.add(weeks);
            }
            // The option carries the group index i, which the handler reads back with getParent.
            // It hides the month detail card before redrawing because any tapped point belongs to
            // the old group.
            monthTrigger.setData(monthOptions, new PopTrigger.OnTriggerItemSelectedListener() {
                @Override
                public void onItemSelected(View triggerView, OptionItem option) {
                    mView.setChartDataShowVisible(false, 2);
                    dataBusiness.drawSummaryChart(monthGroups.get(option.getParent()));
                    // monthIndex is updated after drawing. The month chart listener reads it on
                    // the next tap, so it must match the group just drawn.
                    monthIndex = option.getParent();
                }
            });
            // Mirrors the month picker for the week chart and updates weekIndex for
            // weekChartListener.
            weekTrigger.setData(weekOptions, new PopTrigger.OnTriggerItemSelectedListener() {
                @Override
                public void onItemSelected(View triggerView, OptionItem option) {
                    mView.setChartDataShowVisible(false, 1);
                    dataBusiness.drawCompanyChart(weekGroups.get(option.getParent()));
                    weekIndex = option.getParent();
                }
            });
            // weekGroups is empty only when byMonth was empty, because both lists get one entry
            // per loop pass. The pickers then show the placeholder instead of the empty option
            // lists set just above.
            if (weekGroups.isEmpty()) {
                mView.showTrendNoData(true);
                showNoData();
                return;
            }
            mView.showTrendNoData(false);
            // Both charts open on group 0, so weekIndex and monthIndex are set back to 0 to
            // match.
            weekIndex = 0;
            monthIndex = 0;
            dataBusiness.drawCompanyChart(weekGroups.get(0));
            dataBusiness.drawSummaryChart(monthGroups.get(0));
        }
    }

    /**
     * Gives each picker a single placeholder option with a null listener, so choosing it redraws
     * nothing. Separate lists are used for the two pickers.
     */
    private void showNoData() {
        List<OptionItem> list = new ArrayList<>();
        List<OptionItem> list2 = new ArrayList<>();
        list2.add(new TriggerBean(0, getResources().getString(R.string.sol_no_data_temp)));
        list.add(new TriggerBean(0, getResources().getString(R.string.sol_no_data_temp)));
        monthTrigger.setData(list, null);
        weekTrigger.setData(list2, null);
    }


    @Override
    public void onTabSelected(int position) {
        // While a request is running the switch is refused with a toast, and the view is put back
        // on the last accepted tab so the highlighted tab matches the data shown.
        if (requesting.get()) {
            showToast("正在请求数据，请勿切换~");
            mView.setTabIndex(tabIndex);
        } else {
            tabIndex = position;
            // The main detail card is hidden on every accepted switch because its rows come from
            // mDataList, which the new load replaces.
            mView.setChartDataShowVisible(false, 0);
            switch (position) {
                case 0:
                    loadTotalData();
                    mView.setBottomTableItemClickListener(tableItemListener);
                    break;
                case 1:
                    loadIncreaseData();
                    mView.setBottomTableItemClickListener(tableItemListener);
                    break;
                // The trend tab does not set the table listener again. Its charts are driven by
                // the pickers and the two trend chart listeners.
                case 2:
                    loadTrendData();
                    break;
                case 3:
                    loadQuestionTypeData();
                    mView.setBottomTableItemClickListener(tableItemListener);
                    break;
            }
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
        // The result of getXIndex() is cast to int and used as the row index into mDataList, so the chart
        // must have been built from the same list in the same order.
        int index = (int) (e.getXIndex());

        // Builds a three-entry detail card for the tapped bar: solved count, unsolved count and
        // the solved rate formatted by MiguDataUtil.toPercent, each paired with its label.
        List<ChartDataBean> chartData = new ArrayList<>();

        String name = mDataList.get(index).getCompanyName();

        ArrayList<String> data = new ArrayList<>();
        data.add(mDataList.get(index).getSolved() + "");
        data.add(mDataList.get(index).getUnsolved() + "");
        data.add(MiguDataUtil.toPercent(mDataList.get(index).getSolvedRate()));

        String[] keys = {getString(R.string.sol_bas_experience_test_solved),
                getString(R.string.sol_bas_experience_test_unsolve),
                getString(R.string.sol_bas_experience_test_percentage_of_solve)};
        List<Integer> colorList = new ArrayList<>();

        for (int i = 0; i < keys.length; i++) {
            // Both branches of the ternary produce the same text, so labels 0, 1 and 2 use the
            // color resources sol_histogram_color_0, _1 and _2. AndroidUtils.get looks up the
            // color ID by that name.
            int resId = AndroidUtils.get(getContext(), "sol_histogram_color_" +
                    (i < mDataList.size() ? i : String.valueOf(i)), "color");
            colorList.add(getResources().getColor(resId));
            ChartDataBean chartDataBean = new ChartDataBean();
            chartDataBean.dataName = keys[i];
            chartDataBean.data = "" + data.get(i);
            chartData.add(chartDataBean);
        }

        // The colors are passed in label order so that each value matches its bar's color. Card 0
        // is the main chart's card.
        Integer[] colors = colorList.toArray(new Integer[keys.length]);
        mView.getChartDataShowView(0).showData(name, chartData, colors);
        mView.setChartDataShowVisible(true, 0);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Handles taps on the trend week chart. The tapped x index is read against the group named by
     * weekIndex, so weekIndex must name the group that was drawn.
     */
    OnChartValueSelectedListener weekChartListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
            int index = (int) (e.getXIndex());

            List<ChartDataBean> chartData = new ArrayList<>();

            ExperienceTestDataBean dataBean = weekGroups.get(weekIndex).get(index);

            // The title adds the row's date detail inside full-width parentheses, so a point on
            // one week is distinguishable from the other weeks of the same company.
            String name = dataBean.getCompanyName() + "（" + dataBean.getDateDetail() + "）";

            ArrayList<String> data = new ArrayList<>();
            data.add(dataBean.getSolved() + "");
            data.add(dataBean.getUnsolved() + "");
            data.add(MiguDataUtil.toPercent(dataBean.getSolvedRate()));

            String[] keys = {getString(R.string.sol_bas_experience_test_solved),
                    getString(R.string.sol_bas_experience_test_unsolve),
                    getString(R.string.sol_bas_experience_test_percentage_of_solve)};
            List<Integer> colorList = new ArrayList<>();

            for (int i = 0; i < keys.length; i++) {
                int resId = AndroidUtils.get(getContext(), "sol_histogram_color_" +
                        (i < weekGroups.get(weekIndex).size() ? i : String.valueOf(i)), "color");
                colorList.add(getResources().getColor(resId));
                ChartDataBean chartDataBean = new ChartDataBean();
                chartDataBean.dataName = keys[i];
                chartDataBean.data = "" + data.get(i);
                chartData.add(chartDataBean);
            }

            Integer[] colors = colorList.toArray(new Integer[keys.length]);

            // Card 1 belongs to the week chart. The month listener below uses card 2 and the main
            // chart uses card 0.
            mView.getChartDataShowView(1).showData(name, chartData, colors);

            mView.setChartDataShowVisible(true, 1);
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Handles taps on the trend month chart the same way, indexing the group named by monthIndex.
     * Its title is just the company name, without a date.
     */
    OnChartValueSelectedListener monthChartListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
            int index = (int) (e.getXIndex());

            List<ChartDataBean> chartData = new ArrayList<>();

            ExperienceTestDataBean dataBean = monthGroups.get(monthIndex).get(index);

            String name = dataBean.getCompanyName();

            ArrayList<String> data = new ArrayList<>();
            data.add(dataBean.getSolved() + "");
            data.add(dataBean.getUnsolved() + "");
            data.add(MiguDataUtil.toPercent(dataBean.getSolvedRate()));

            String[] keys = {getString(R.string.sol_bas_experience_test_solved),
                    getString(R.string.sol_bas_experience_test_unsolve),
                    getString(R.string.sol_bas_experience_test_percentage_of_solve)};
            List<Integer> colorList = new ArrayList<>();

            for (int i = 0; i < keys.length; i++) {
                int resId = AndroidUtils.get(getContext(), "sol_histogram_color_" +
                        (i < monthGroups.get(monthIndex).size() ? i : String.valueOf(i)), "color");
                colorList.add(getResources().getColor(resId));
                ChartDataBean chartDataBean = new ChartDataBean();
                chartDataBean.dataName = keys[i];
                chartDataBean.data = "" + data.get(i);
                chartData.add(chartDataBean);
            }

            Integer[] colors = colorList.toArray(new Integer[keys.length]);

            mView.getChartDataShowView(2).showData(name, chartData, colors);

            mView.setChartDataShowVisible(true, 2);

        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Handles clicks on bottom-table rows for tabs 0, 1 and 3, which register it in onTabSelected.
     */
    FixItemClickListener tableItemListener = new FixItemClickListener() {
        @Override
        public int itemBackGroundResource() {
            return R.drawable.sol_selector_base_list_item;
        }

        @Override
        public void onFixItemClicked(int position) {
            // Nothing is done when no rows are loaded, for example after a failed first fetch.
            if (mDataList == null || mDataList.size() == 0)
                return;
            ExperienceTestDataBean item = null;
            // The table is built after setSortedList, so a row position maps to the sorted list.
            // mDataList is used only when dataBusiness holds no sorted list.
            if (dataBusiness.getSortedList() != null && dataBusiness.getSortedList().size() > 0) {
                item = (ExperienceTestDataBean) dataBusiness.getSortedList().get(position);
            } else {
                item = mDataList.get(position);
            }

            switch (tabIndex) {
                case 3:
                    // Passes the first moment of the current month as text. The pattern keeps the
                    // current year and month, fixes the day to 01 and the time to 00:00:00.
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-01 00:00:00");
                    String time = simpleDateFormat.format(date);
                    openDetail(item.getCompanyName(), time);
                    break;
                case 0:
                    openDetail(item.getCompanyName(), "");
                    break;
                case 1:
                    // The question-detail screen gets the row's company name as its title, the row
                    // itself as a Serializable, and the current showType. It is started as a new
                    // task.
                    Bundle bundle = new Bundle();
                    bundle.putString("question_title", item.getCompanyName());
                    bundle.putSerializable("question_data", item);
                    bundle.putString("show_type", showType);
                    ActivityNavigator.startActivityNewTask(BasQuestionDetailPresenter.class, getContext(), bundle);
                    break;
                case 2:
                    break;
            }
        }
    };

    /**
     * Called with a company name and either an empty month or the first-of-month text built in
     * onFixItemClicked.
     */
    private void openDetail(String issue, String month) {
        // 暂无操作
    }




}
