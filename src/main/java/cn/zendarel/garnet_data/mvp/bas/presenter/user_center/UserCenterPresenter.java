/*
 * Drives a screen with two tabs, login data (tabIndex 0) and registration data (tabIndex 1), each
 * offering series options whose ids 0 to 5 map to lists of the fetched result. initData builds
 * both option lists and starts the first fetch. Switching tabs points the MultiOptionControl at
 * the other list and fetches again with the new tabIndex. A successful fetch stores the result and
 * its x-axis labels, then refreshChart turns each selected option into one coloured line.
 * Committing the filter writes the choice back into the current tab's list and redraws from the
 * stored result without fetching again, while tapping a point shows the selected series' values at
 * that x index.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.user_center;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.adapter.bas.LineChartConfig;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.DailyTrendLineBean;
import cn.zendarel.garnet_data.bean.bas.UserCenterResultBean;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendItem;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.news.BasFullScreenChartPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract.filter.TabFilterView;
import cn.zendarel.garnet_data.mvp.bas.view.usercenter.UserCenterView;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.TextTabIndicator;
import com.zendarel.impression.view.option.filter_multiple_choice.FilterCallback;
import com.zendarel.impression.view.option.filter_multiple_choice.MultiOptionControl;
import com.zendarel.impression.view.option.filter_multiple_choice.OptionBean;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the presenter and also as its own click, chart-selection and filter callback, so every
 * view event lands in this object and works on the same fields.
 */
public class UserCenterPresenter extends MiguBasePresenter implements View.OnClickListener, OnChartValueSelectedListener, FilterCallback {
    /**
     * Series built by the last refreshChart, one for each selected id from 0 to 5. It is emptied
     * when the filter is cleared and is sent whole to the fullscreen screen.
     */
    private ArrayList<BasAppData> chartDataList = new ArrayList<BasAppData>();
    /**
     * Last fetched result. It is null before the first success or after a null result, and then
     * refreshChart draws no series.
     */
    private UserCenterResultBean userCenterResult;
    private BasDataPresenter model;
    private LineChartConfig chartRenderer;
    /**
     * Created in initData and created again on demand in handleWaitProgress.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Selection state for each tab: loginOptions for tab 0, registOptions for tab 1. The control
     * shows one of them, and commitSelection copies the committed choice back into it.
     */
    private List<OptionBean> loginOptions;
    private List<OptionBean> registOptions;
    /**
     * Copied from the result's xAxis. Its size sets how many points buildTrendItems reads, and it
     * supplies the label of a tapped point.
     */
    private List<String> xAxisLabels;
    /**
     * 0 for login, 1 for registration. It chooses the option list, the chart title, the chart
     * config and the id passed to fetchById.
     */
    private int tabIndex;
    private MultiOptionControl optionControl;
    /**
     * Scratch list of committed option ids, refilled on each commitSelection.
     */
    private List<Integer> selectedIds;

    @Override
    public MvpView createView() {
        return createChartView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    public TabFilterView createChartView() {
        return new UserCenterView<>(this);
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getResources().getString(R.string.sol_user_center_title));
        model = new BasDataPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // 初始化Tab标题
        List<String> title = new ArrayList<>();
        title.add(getResources().getString(R.string.sol_login_data));
        title.add(getResources().getString(R.string.sol_register_data));
        ((TabFilterView) mView).setTabTitle(title);
        ((TabFilterView) mView).setOnSwitchListener(tabSwitchListener);
        tabIndex = 0;

        loginOptions = new ArrayList<>();
        registOptions = new ArrayList<>();
        // Both lists are filled up front, so switching tabs only swaps which list the control
        // shows and each tab keeps its own selection.
        loadOptions(R.array.sol_userCenterLoginOptions, loginOptions);
        loadOptions(R.array.sol_userCenterRegistOptions, registOptions);
        optionControl = new MultiOptionControl(this);

        xAxisLabels = new ArrayList<>();
        selectedIds = new ArrayList<>();
        ((TabFilterView) mView).setOnClickListener(this);
        ((TabFilterView) mView).setMultipleChoiceListener(this);
        ((TabFilterView) mView).setOnChartValueSelectedListener(this);

        // Runs last because it starts the fetch, whose callback writes into xAxisLabels and reads
        // optionControl, both created above.
        refreshOptions(tabIndex);
        ((TabFilterView) mView).setTitleText(getResources().getString(R.string.sol_user_center_login_chart_title));
    }

    /**
     * Rebuilds optionList from a string array resource. Each option's id is its position, so an
     * array of n names gives ids 0 to n-1, the ids that refreshChart and onValueSelected switch
     * on.
     */
    private void loadOptions(int stringArr, List<OptionBean> optionList) {
        String[] sArr = getResources().getStringArray(stringArr);
        optionList.clear();
        for (int i = 0; i < sArr.length; i++) {
            OptionBean option = new OptionBean();
            option.id = i;
            option.name = sArr[i];
            // 默认选中前三项
            if (i < 3) {
                option.isSelected = true;
            } else {
                option.isSelected = false;
            }
            optionList.add(option);
        }
    }

    /**
     * Any value other than 1 falls to the login tab. tabIndex is set before refreshOptions so that
     * the fetch uses the new tab, and the view's multiple-choice state is reset before the control
     * gets the other list.
     */
    TextTabIndicator.OnSwitchListener tabSwitchListener = new TextTabIndicator.OnSwitchListener() {
        @Override
        public void onTabSelected(int value) {
            switch (value) {
                case 1:
                    tabIndex = 1;
                    ((TabFilterView) mView).setTitleText(getResources().getString(R.string.sol_user_center_regist_chart_title));
                    break;
                case 0:
                default:
                    tabIndex = 0;
                    ((TabFilterView) mView).setTitleText(getResources().getString(R.string.sol_user_center_login_chart_title));
                    break;
            }
            ((TabFilterView) mView).resetMultipleChoice();
            refreshOptions(value);
        }
    };

    /**
     * Points the control at the tab's option list, which carries that tab's saved selection, then
     * fetches again. It does not change tabIndex itself.
     */
    private void refreshOptions(int value) {
        switch (value) {
            case 1:
                optionControl.setOptions(registOptions);
                break;
            case 0:
            default:
                optionControl.setOptions(loginOptions);
                break;
        }

        // 刷新图表数据
        loadData();
    }

    private void refreshChart() {
        // setFilterEnabled gets false while any option is selected and true only when none is.
        if (optionControl.getSelectedItems().size() > 0) {
            ((TabFilterView) mView).setFilterEnabled(false);
        } else {
            ((TabFilterView) mView).setFilterEnabled(true);
        }

        // Built anew with the current tabIndex on every refresh, so the series added below come
        // only from this pass.
        chartRenderer = new LineChartConfig<>(tabIndex);
        chartDataList.clear();
        // 根据选择，展示折线图
        int selectedNo = userCenterResult == null ? 0 : optionControl.getSelectedItems().size();
        for (int i = 0; i < selectedNo; i++) {
            List<DailyTrendItem> trendList = new ArrayList<>();
            // 根据选择应展示的接口，构建折线图显示所需数据格式
            int selectedId = optionControl.getSelectedItems().get(i).getId();
            // Each selected id picks one list of the result: 0 to 2 are the visit lists and 3 to 5
            // the success lists. Any other id leaves trendList empty and adds nothing to
            // chartDataList, though an empty series is still added below.
            switch (selectedId) {
                case 0:
                    // 当前数据
                    trendList.addAll(buildTrendItems(userCenterResult.curVisit));
                    chartDataList.add(
                            new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), trendList));
                    break;
                case 1:
                    // X天数据
                    trendList.addAll(buildTrendItems(userCenterResult.recentVisit));
                    chartDataList.add(
                            new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), trendList));
                    break;
                case 2:
                    // X天平均数据
                    trendList.addAll(buildTrendItems(userCenterResult.avgVisit));
                    chartDataList.add(
                            new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), trendList));
                    break;
                case 3:
                    // 当前成功率
                    trendList.addAll(buildTrendItems(userCenterResult.curSuc));
                    chartDataList.add(
                            new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), trendList));
                    break;
                case 4:
                    // X天成功率
                    trendList.addAll(buildTrendItems(userCenterResult.recentSuc));
                    chartDataList.add(
                            new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), trendList));
                    break;
                case 5:
                    // X天平均成功率
                    trendList.addAll(buildTrendItems(userCenterResult.avgSuc));
                    chartDataList.add(
                            new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), trendList));
                    break;
            }
            // Every series, visits and success rates alike, plots the integer read through
            // getActiveUsers against its date label.
            List<DailyTrendLineBean> lineBeanList = new ArrayList<>();
            for (int index = 0; index < trendList.size(); index++) {
                int val = trendList.get(index).getActiveUsers();
                DailyTrendLineBean bean = new DailyTrendLineBean(trendList.get(index).getDate(), val);
                lineBeanList.add(bean);
            }
            // The colour comes from the resource named by the series position, so the first
            // selected series uses sol_histogram_color_0 and the second sol_histogram_color_1.
            // onValueSelected names colours the same way, so the panel colours match the lines.
            int color = AndroidUtils.get(this, "sol_histogram_color_" + (i < selectedNo ? i : String.valueOf(i)),
                    "color");
            chartRenderer.setHighlightEnabled(true);
            chartRenderer.addSeries(lineBeanList, getResources().getColor(color),
                    optionControl.getSelectedItems().get(i).getDisplay());
            chartRenderer.setHideCircles(true);
        }
        // 绘制折线图. render leaves the old lines when there is none to draw, so the chart is
        // cleared first.
        ((TabFilterView) mView).getLineChart().clear();
        chartRenderer.render(((TabFilterView) mView).getLineChart());

    }

    /**
     * Pairs each x-axis label with the value at the same index, parsed by Integer.valueOf. The
     * list must hold at least xAxisLabels.size() entries, each an integer string, or the call
     * throws. For example, labels [a, b] with values ["5", "7"] give the items (a, 5) and (b, 7).
     */
    private List<DailyTrendItem> buildTrendItems(List<String> list) {
        List<DailyTrendItem> trendList = new ArrayList<>();
        for (int index = 0; index < xAxisLabels.size(); index++) {
            trendList.add(new DailyTrendItem(xAxisLabels.get(index), Integer.valueOf(list.get(index))));
        }
        return trendList;
    }

    /**
     * Hides the value panel before fetching so that no point values from the old data stay shown.
     */
    private void loadData() {
        ((TabFilterView) mView).getDataShowView().setVisibility(View.GONE);
        model.fetchById(new ResultSubscriber() {

            @Override
            protected void onSuccess(Object result) {
                handleResult((UserCenterResultBean) result);
            }

            protected void handleResult(UserCenterResultBean result) {
                userCenterResult = result;
                // A null result is stored as null but leaves the labels and the chart as they
                // were.
                if (result != null) {
                    xAxisLabels.clear();
                    xAxisLabels.addAll(result.xAxis);
                    refreshChart();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                showToast(httpError.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean waited) {
                super.handleWaitProgress(waited);
                // At most one dialog is shown: it is recreated if null and shown only when it is
                // not already showing.
                if (waited) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(UserCenterPresenter.this, R.style.sol_LoadingDialog);
                    }
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        }, tabIndex);
    }

    /**
     * Passes the click to UEMAgent first, then handles only the fullscreen image.
     */
    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Sends the current series, the selected tab title and tabIndex, and asks for cubic lines
        // with 12 labels.
        if (view.getId() == R.id.sol_usercenter_fullscreen_img) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("line_data", chartDataList);
            bundle.putBoolean("line_Cubic", true);
            bundle.putString("chart_title", ((TabFilterView) mView).getSelectedTab());
            bundle.putFloat("show_labels_count", 12);
            bundle.putInt("current_type", tabIndex);
            ActivityNavigator.startActivity(BasFullScreenChartPresenter.class, this, bundle);
        }
    }

    /**
     * Back is consumed while the view reports a selection. Only without one does the screen close.
     */
    @Override
    public void onBackPressed() {
        if (!((TabFilterView) mView).hasSelection()) {
            super.onBackPressed();
        }
    }

    /**
     * Reset is delegated to the control; the tab's option list changes only on commit.
     */
    @Override
    public void reset() {
        optionControl.reset();
    }

    /**
     * Commits the control's pending choice, hides the value panel, then records the committed ids.
     */
    @Override
    public void commitSelection(boolean selection) {
        boolean clearAll = false;
        optionControl.commitSelection(selection);
        ((TabFilterView) mView).getDataShowView().setVisibility(View.GONE);
        selectedIds.clear();

        if (optionControl.getSelectedItems().size() == 0) {// 全不选，则不进行过滤筛选
            ((TabFilterView) mView).setFilterEnabled(true);
            chartDataList.clear();
            // Tells restoreSelection to deselect every option of the current tab.
            clearAll = true;
        } else {
            ((TabFilterView) mView).setFilterEnabled(false);
            for (int i = 0; i < optionControl.getSelectedItems().size(); i++) {
                selectedIds.add(optionControl.getSelectedItems().get(i).getId());
            }
        }
        // Writes the committed state back into the current tab's list so that it survives a tab
        // switch. The chart is then redrawn from the stored result without a new fetch.
        switch (tabIndex) {
            case 1:
                registOptions = restoreSelection(selectedIds, registOptions, clearAll);
                break;
            case 0:
            default:
                loginOptions = restoreSelection(selectedIds, loginOptions, clearAll);
                break;
        }
        refreshChart();
    }

    @Override
    public MultiOptionControl getControl() {
        return optionControl;
    }

    /**
     * The third parameter receives clearAll: true deselects every option, and false selects
     * exactly the options whose id is in selectedIds. In the inner loop each id first clears the
     * flag, and a match sets it and stops. With ids [0, 4], option 4 ends selected and option 2
     * ends unselected. An empty id list with false leaves the flags unchanged, but commitSelection
     * passes false only when at least one id exists.
     */
    private List<OptionBean> restoreSelection(List<Integer> selectedIds, List<OptionBean> options, boolean selection) {
        for (int j = 0; j < options.size(); j++) {
            if (!selection) {// 确定
                Iterator<Integer> iterator = selectedIds.iterator();
                while (iterator.hasNext()) {
                    Integer id = iterator.next();
                    options.get(j).isSelected = false;
                    if (id == options.get(j).id) {
                        options.get(j).isSelected = true;
                        break;
                    }
                }
            } else {// 清空
                options.get(j).isSelected = false;
            }
        }
        return options;
    }

    /**
     * Builds the value panel for the tapped x index. Names come from the current tab's options
     * flagged isSelected, in option order, and values come from the result lists of the control's
     * selected items, in their order. The two are paired by position, so this relies on
     * commitSelection having matched the flags to the control and on userCenterResult holding data
     * at pos.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
        int pos = e.getXIndex();
        ArrayList<ChartDataBean> dataBeans = new ArrayList<>();
        String xLabel = xAxisLabels.get(pos);
        ArrayList<String> valueList = new ArrayList();
        ArrayList<String> nameList = new ArrayList<>();
        if (tabIndex == 0) {
            for (OptionBean bean : loginOptions) {
                if (bean.isSelected) {
                    nameList.add(bean.name);
                }
            }
        } else {
            for (OptionBean bean : registOptions) {
                if (bean.isSelected) {
                    nameList.add(bean.name);
                }
            }
        }
        for (int j = 0; j < optionControl.getSelectedItems().size(); j++) {
            switch (optionControl.getSelectedItems().get(j).getId()) {
                case 0:
                    // 当前数据
                    valueList.add(userCenterResult.curVisit.get(pos));
                    break;
                case 1:
                    // X天数据
                    valueList.add(userCenterResult.recentVisit.get(pos));
                    break;
                case 2:
                    // X天平均数据
                    valueList.add(userCenterResult.avgVisit.get(pos));
                    break;
                case 3:
                    // 当前成功率
                    valueList.add(userCenterResult.curSuc.get(pos));
                    break;
                case 4:
                    // X天成功率
                    valueList.add(userCenterResult.recentSuc.get(pos));
                    break;
                case 5:
                    // X天平均成功率
                    valueList.add(userCenterResult.avgSuc.get(pos));
                    break;
            }
        }
        // 构建标记view的data
        Integer[] colors = null;
        List<Integer> colorList = new ArrayList<>();
        // Position i gets the same colour resource as the i-th line in refreshChart. valueList
        // must hold at least nameList.size() entries.
        for (int index = 0; index < nameList.size(); index++) {
            int color = AndroidUtils.get(this, "sol_histogram_color_" + (index < nameList.size() ? index : String.valueOf(index)),
                    "color");
            colorList.add(getResources().getColor(color));
            ChartDataBean data = new ChartDataBean();
            data.dataName = nameList.get(index);
            data.data = valueList.get(index);
            dataBeans.add(data);
        }
        colors = colorList.toArray(new Integer[nameList.size()]);
        ((TabFilterView) mView).getDataShowView().showData(xLabel, dataBeans, colors);
        ((TabFilterView) mView).getDataShowView().setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the chart selection leaves the value panel as it is.
     */
    @Override
    public void onNothingSelected() {

    }
}
