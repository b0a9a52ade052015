/*
 * Drives a user-center screen that charts login or registration statistics as line series.
 * initData builds the tab titles and two option lists, then switchTab hands the active list to the
 * filter control and loads data for the current tabType. The success callback stores the response
 * and its x-axis labels and redraws through refreshChart. The control's selected items choose
 * which of six response series are drawn, and commitSelection copies those choices back into the
 * active tab's option list. Tapping a point shows per-series values for that day, and the
 * fullscreen icon passes the built series to a fullscreen chart screen.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.user_center;

import android.os.Bundle;
import android.util.Log;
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
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.TextTabIndicator;
import com.zendarel.impression.view.option.filter_multiple_choice.FilterCallback;
import com.zendarel.impression.view.option.filter_multiple_choice.MultiOptionControl;
import com.zendarel.impression.view.option.filter_multiple_choice.OptionBean;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCenterPresenter2 extends LazyFragmentPresenter<TabFilterView> implements View.OnClickListener, OnChartValueSelectedListener,
        FilterCallback {
    /**
     * 1 means the register tab and 0 the login tab; it picks the option list, the chart title and
     * the request type sent by loadData.
     */
    private int tabType=0;
    /**
     * Last response from loadData, replaced on every success even when null; refreshChart and
     * onValueSelected read their series from it.
     */
    private UserCenterResultBean result;//返回bean
    private BasDataPresenter userCenterModel;
    /**
     * Dates from the last non-null response; buildDailyTrend and onValueSelected index the
     * response series by position in this list.
     */
    private List<String> xAxisLabels;
    private LoadingDialog mLoadingDialog;
    /**
     * Rebuilt by refreshChart with one entry per drawn series and sent as-is to the fullscreen
     * screen by onClick.
     */
    private ArrayList<BasAppData> chartSeries = new ArrayList<>();

    /**
     * Recreated on each refreshChart call so series from an earlier selection never carry over.
     */
    private LineChartConfig chartAdapter;//线状图
    private MultiOptionControl optionControl;
    private List<OptionBean> loginOptions;//二级选项
    private List<OptionBean> registOptions;//二级选项
    private List<Integer> pendingIds;

    @Override
    public TabFilterView createView() {
        return new UserCenterView<>(this);
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle argument) {
        // The model, dialog, option lists and control must exist before switchTab runs below,
        // because it calls loadData and later refreshChart.
        userCenterModel = new BasDataPresenter(lifecycle);

        mLoadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);

        // 填充一级tab
        List<String> mList = new ArrayList<String>();
        mList.add(getResources().getString(R.string.sol_login_data));
        mList.add(getResources().getString(R.string.sol_register_data));
        mView.setTabTitle(mList);
        mView.setOnSwitchListener(tabSwitchListener);

        // 构造二级tab
        tabType= 0;
        loginOptions = new ArrayList<>();
        registOptions = new ArrayList<>();
        // Both lists are built up front so switching tabs only swaps which one the control shows,
        // keeping each tab's selection.
        fillOptions(R.array.sol_userCenterLoginOptions, loginOptions);
        fillOptions(R.array.sol_userCenterRegistOptions, registOptions);
        //筛选表单
        optionControl = new MultiOptionControl(getContext());

        //初始化
        xAxisLabels = new ArrayList<>();
        pendingIds = new ArrayList<>();
        mView.setOnClickListener(this);
        mView.setMultipleChoiceListener(this);
        mView.setOnChartValueSelectedListener(this);
        // 切换到第一个tab页面
        switchTab(tabType);
        // 动态的填入标题
        mView.setTitleText(getResources().getString(R.string.sol_user_center_login_chart_title));
    }

    /**
     * Rebuilds options from a string array with ids equal to array positions and preselects the
     * first three; with six strings, ids 0 to 5 are made and only 0, 1 and 2 start selected.
     */
    private void fillOptions(int resId, List<OptionBean> options) {
        String[] option = getResources().getStringArray(resId);
        // Cleared first so a second call does not append duplicate ids.
        options.clear();
        for (int index = 0; index < option.length; ++index) {
            OptionBean optionBean = new OptionBean();
            optionBean.id = index;
            optionBean.name = option[index];
            if (index < 3) {
                optionBean.isSelected = true;
            } else {
                optionBean.isSelected = false;
            }
            options.add(optionBean);
        }
    }

    /**
     * Position 1 selects the register tab and any other position falls back to login, so tabType
     * only ever holds 0 or 1.
     */
    TextTabIndicator.OnSwitchListener tabSwitchListener = new TextTabIndicator.OnSwitchListener() {
        @Override
        public void onTabSelected(int position) {
            switch (position) {
                case 1:
                    tabType = 1;
                    mView.setTitleText(getResources().getString(R.string.sol_user_center_regist_chart_title));
                    break;
                default:
                    tabType= 0;
                    mView.setTitleText(getResources().getString(R.string.sol_user_center_login_chart_title));
                    break;
            }
            // 注册/登录切换之后，需将筛选按钮的状态变为可用
            mView.resetMultipleChoice();
            // The day-detail panel belongs to the old data set, so it is hidden before new data
            // arrives.
            mView.getDataShowView().setVisibility(View.GONE);
            switchTab(position);
        }
    };

    /**
     * Index 1 shows the register options and every other index the login options, then a fresh
     * request is made for the current tabType.
     */
    private void switchTab(int index) {
        switch (index) {
            case 1:
                optionControl.setOptions(registOptions);
                break;
            default:

                optionControl.setOptions(loginOptions);
                break;
        }
        loadData();
    }

    /**
     * Draws one line per selected control item, mapping ids 0 to 5 onto the response lists
     * curVisit, recentVisit, avgVisit, curSuc, recentSuc and avgSuc.
     */
    private void refreshChart() {
        // Passes false to setFilterEnabled whenever at least one item is selected and true when
        // none are.
        if (optionControl.getSelectedItems().size() > 0) {
            mView.setFilterEnabled(false);
        } else {
            mView.setFilterEnabled(true);
        }
        chartAdapter = new LineChartConfig<DailyTrendLineBean>(tabType);
        chartSeries.clear();
        for (int i = 0; i < optionControl.getSelectedItems().size(); ++i) {
            List<DailyTrendItem> datas = new ArrayList<>();
            // With no response yet the loop stops at once, so only an empty chart is rendered
            // below.
            if (result == null) {
                break;
            }
            // An id outside 0 to 5 adds no entry to chartSeries and leaves datas empty, so an
            // empty series is still passed to addSeries.
            switch (optionControl.getSelectedItems().get(i).getId()) {
                case 0:
                    datas.addAll(buildDailyTrend(result.curVisit));
                    chartSeries.add(new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), datas));
                    break;
                case 1:
                    datas.addAll(buildDailyTrend(result.recentVisit));
                    chartSeries.add(new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), datas));
                    break;
                case 2:
                    datas.addAll(buildDailyTrend(result.avgVisit));
                    chartSeries.add(new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), datas));
                    break;
                case 3:
                    datas.addAll(buildDailyTrend(result.curSuc));
                    chartSeries.add(new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), datas));
                    break;
                case 4:
                    datas.addAll(buildDailyTrend(result.recentSuc));
                    chartSeries.add(new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), datas));
                    break;
                case 5:
                    datas.addAll(buildDailyTrend(result.avgSuc));
                    chartSeries.add(new BasAppData(optionControl.getSelectedItems().get(i).getDisplay(), datas));
                    break;
            }

            // Converts each item to a date and value pair; the value is what getActiveUsers
            // returns for the item built in buildDailyTrend.
            List<DailyTrendLineBean> bean = new ArrayList<>();
            for (int j = 0; j < datas.size(); j++) {
                int num = datas.get(j).getActiveUsers();
                bean.add(new DailyTrendLineBean(datas.get(j).getDate(), num));
            }
            // The color resource is looked up by name from the series position, so the third
            // selected item uses sol_histogram_color_2; onValueSelected uses the same naming so
            // the detail colors match the lines.
            int randomColor = AndroidUtils.get(getContext(), "sol_histogram_color_" + ((i < optionControl.getSelectedItems().size()) ? String.valueOf(i) : String.valueOf(i)), "color");
            chartAdapter.setHighlightEnabled(true);
            chartAdapter.addSeries(bean, getResources().getColor(randomColor), optionControl.getSelectedItems().get(i).getDisplay());
            chartAdapter.setHideCircles(true);
        }
        // render leaves the old lines when there is none to draw, so the chart is cleared first.
        mView.getLineChart().clear();
        chartAdapter.render(mView.getLineChart());
    }

    /**
     * Pairs each x-axis label with the same-position string from data parsed as an integer; labels
     * 01 and 02 with data 5 and 7 give items (01,5) and (02,7).
     */
    private List<DailyTrendItem> buildDailyTrend(List<String> data) {
        List<DailyTrendItem> entries = new ArrayList<>();
        for (int i = 0; i < xAxisLabels.size(); ++i) {
            // data needs at least as many entries as xAxisLabels, or get throws; a non-numeric
            // entry makes Integer.valueOf throw NumberFormatException.
            DailyTrendItem entry = new DailyTrendItem(xAxisLabels.get(i), Integer.valueOf(data.get(i)).intValue());
            entries.add(entry);
        }
        return entries;
    }

    private void loadData() {
        // 隐藏详情
        mView.getDataShowView().setVisibility(View.GONE);

        // Requests data for the current tabType; the callbacks below run through ResultSubscriber.
        userCenterModel.fetchById(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((UserCenterResultBean) data);
            }

            protected void handleResult(UserCenterResultBean data) {
                // Stored before the null check, so a null response leaves result null and the
                // chart is not redrawn.
                result = data;
                if (data != null) {
                    // Labels are replaced, not appended, so indexes stay aligned with the new
                    // response's series.
                    xAxisLabels.clear();
                    xAxisLabels.addAll(data.xAxis);
                    refreshChart();
                }
            }

            @Override
            public void onError(HttpError error) {
                // A failed request only shows the error message; result and the chart keep their
                // previous contents.
                showToast(error.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean isStart) {
                // The base handling runs first; the dialog is recreated here if it is null and
                // shown only when not already visible, so overlapping start signals show it once.
                super.handleWaitProgress(isStart);
                if (isStart) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
                    }
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                        Log.v("VERBOSE ", "mLoadingDialog.show");
                    }
                } else {
                    // Relies on the dialog created in initData or in the start branch above.
                    mLoadingDialog.dismiss();
                }
            }
        }, tabType);
    }

    /**
     * 全屏显示线状图
     * @param v
     */
    @Override
    public void onClick(View v) {
        // 点击埋点上报
        UEMAgent.onClick(v);
        // Only the fullscreen icon opens a screen; every other click is only reported to UEMAgent.
        if (v.getId() == R.id.sol_usercenter_fullscreen_img) {
            Bundle bundle = new Bundle();
            // Passes the series built by the last refreshChart, so it is empty if nothing was
            // drawn.
            bundle.putSerializable("line_data", chartSeries);
            bundle.putBoolean("line_Cubic", true);
            bundle.putString("chart_title", mView.getSelectedTab());
            float childLabelCount = 12;
            bundle.putFloat("show_labels_count", childLabelCount);
            bundle.putInt("current_type",tabType);
            ActivityNavigator.startActivity(BasFullScreenChartPresenter.class, this, bundle);
        }
    }



    @Override
    public boolean isLazyLoadDisabled() {
        // Returns whatever the view reports from hasSelection.
        return mView.hasSelection();
    }

    @Override
    public void reset() {
        optionControl.reset();
    }

    /**
     * The control commits first, then its selection is read, copied into the active tab's option
     * list and redrawn.
     */
    @Override
    public void commitSelection(boolean isRemoveRegisterData) {
        boolean reloadData = false;
        optionControl.commitSelection(isRemoveRegisterData);
        //清除选中点
        mView.getDataShowView().setVisibility(View.GONE);

        List<Integer> ids = new ArrayList<>();
        // With nothing selected, the series are cleared and every flag in the active option list
        // is reset to false through updateSelection.
        if (optionControl.getSelectedItems().size() == 0) {
            mView.setFilterEnabled(true);
            chartSeries.clear();
            reloadData = true;
        } else {
            mView.setFilterEnabled(false);
            for (int index = 0; index < optionControl.getSelectedItems().size(); ++index) {
                ids.add(optionControl.getSelectedItems().get(index).getId());
            }
        }
        switch (tabType) {
            case 1:
                registOptions = updateSelection(ids, registOptions, reloadData);
                break;
            default:
                loginOptions = updateSelection(ids, loginOptions, reloadData);
                break;
        }
        refreshChart();
    }

    @Override
    public MultiOptionControl getControl() {
        return optionControl;
    }

    /**
     * Sets each option's isSelected from whether its id is in selectedIds, or clears every flag
     * when reqData is true; the same list instance is returned after being changed in place.
     */
    private List<OptionBean> updateSelection(List<Integer> selectedIds, List<OptionBean> origSelected, boolean reqData) {
        for (int k = 0; k < origSelected.size(); ++k) {
            if (reqData) {
                origSelected.get(k).isSelected = false;
            } else {
                for (Integer idKey : selectedIds) {
                    origSelected.get(k).isSelected = false;
                    // The Integer from selectedIds is unboxed to compare with the int id.
                    if (idKey == origSelected.get(k).id) {
                        origSelected.get(k).isSelected = true;
                        break;
                    }
                }
            }
        }
        return origSelected;
    }

    /**
     * Builds the detail panel for the tapped day; xIndex indexes both xAxisLabels and the response
     * series.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        int xIndex = e.getXIndex();
        ArrayList<ChartDataBean> list = new ArrayList<>();
        String day = xAxisLabels.get(xIndex);
        ArrayList<String> datas = new ArrayList<>();
        ArrayList<String> seriesName = new ArrayList<>();
        // Names come from the stored flags of the active tab's options while values come from the
        // control's selection; the two lists are paired by position, so their order must match.
        if (tabType == 0) {
            for (OptionBean loginOption : loginOptions) {
                if (loginOption.isSelected) {
                    seriesName.add(loginOption.name);
                }
            }
        } else {
            for (OptionBean registOption : registOptions) {
                if (registOption.isSelected) {
                    seriesName.add(registOption.name);
                }
            }
        }
        // Uses the same id-to-series mapping as refreshChart, so the detail values match the drawn
        // lines.
        for (int k = 0; k < optionControl.getSelectedItems().size(); ++k) {
            switch (optionControl.getSelectedItems().get(k).getId()) {
                case 0:
                    datas.add(result.curVisit.get(xIndex));
                    break;
                case 1:
                    datas.add(result.recentVisit.get(xIndex));
                    break;
                case 2:
                    datas.add(result.avgVisit.get(xIndex));
                    break;
                case 3:
                    datas.add(result.curSuc.get(xIndex));
                    break;
                case 4:
                    datas.add(result.recentSuc.get(xIndex));
                    break;
                case 5:
                    datas.add(result.avgSuc.get(xIndex));
                    break;
            }
        }

        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < seriesName.size(); ++i) {
            int randomColor = AndroidUtils.get(getContext(), "sol_histogram_color_" + ((i < seriesName.size()) ? String.valueOf(i) : String.valueOf(i)), "color");
            colors.add(getResources().getColor(randomColor));
            ChartDataBean item = new ChartDataBean();
            item.dataName = seriesName.get(i);
            item.data = datas.get(i);
            // On the login tab each value is parsed as a float and passed through
            // MiguDataUtil.dataDealWan; register values are shown as received.
            if (tabType == 0) {
                item.data = MiguDataUtil.dataDealWan(Float.parseFloat(datas.get(i)));
            }
            list.add(item);
        }
        // Array colors line up with list entries by index, as the view receives them side by side.
        Integer[] colorList = colors.toArray(new Integer[seriesName.size()]);
        mView.getDataShowView().showData(day, list, colorList);
        mView.getDataShowView().setVisibility(View.VISIBLE);
    }
    @Override
    public void onNothingSelected() {
    }

}
