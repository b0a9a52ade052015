/*
 * Drives a screen that charts resource usage rates (CPU, memory, disk) over time for one business
 * system. On start it fetches the list of systems, selects the first one, then fetches rate
 * records for that system and the current time range, and hands them to the view as a max and an
 * average series set. Picking a time range or system in the option panel, or clicking the right
 * header, sends a new rate request built from the stored timeRange and selectedBizCode. Switching
 * between max and average only redraws from the cached series. Tapping a chart point shows that
 * time's three values in a popup, which any selection change hides again.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.opera.BizSystemBean;
import cn.zendarel.garnet_data.bean.opera.RrcUseRateBean;
import cn.zendarel.garnet_data.bean.opera.control.OperResourceOptionControl;
import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.mvp.opera.request.OperaPairRequest;
import cn.zendarel.garnet_data.mvp.opera.view.ResourceUseRateView;
import cn.zendarel.garnet_data.mvp.opera.view.ResourceUseRateViewImpl;
import cn.zendarel.garnet_data.mvp.opera.view.widgets.MaxAvgView;

import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.two_item_option.OptionCallback;
import com.zendarel.impression.view.option.two_item_option.OptionData;
import com.zendarel.impression.view.option.two_item_option.OptionHeaderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OperResourceUseRatePresenter extends MiguBasePresenter implements MaxAvgView.OnModeSelectedListener, OptionHeaderListener, OptionCallback {
    private String selectedBizCode; // 当前选中的业务系统编码
    /**
     * Starts as a control with no systems and is replaced once the system list arrives; reset,
     * confirm, getOptionData and onOptionSelected all go through whichever instance is current.
     */
    private OptionData optionControl;
    private LoadingDialog loadingDialog;
    private OperaPairRequest pairRequest;
    /**
     * Time-range value sent with every rate request; starts as "1" and is replaced by the value
     * picked under option tab 1002.
     */
    private String timeRange;

    /**
     * One label per rate record, indexed by the chart's x index when a point is tapped; a null or
     * empty record time becomes an empty string.
     */
    private List<String> timeLabels = new ArrayList<>();

    /**
     * Per-record values, cleared and refilled in place on every rate response; the same list
     * objects are added to maxSeries and avgSeries again each time.
     */
    private List<Float> cpuMaxList = new ArrayList<>();
    private List<Float> cpuAvgList = new ArrayList<>();
    private List<Float> ramAvgList = new ArrayList<>();
    private List<Float> ramMaxList = new ArrayList<>();
    private List<Float> localMaxList = new ArrayList<>();
    private List<Float> localAvgList = new ArrayList<>();
    /**
     * After a response, each holds exactly three series in CPU, memory, disk order, matching
     * legendResIds, so series i pairs with legend i.
     */
    private List<List<Float>> maxSeries = new ArrayList<>();
    private List<List<Float>> avgSeries = new ArrayList<>();

    private int[] legendResIds;
    /**
     * 0 shows the maximum series and 1 the average series.
     */
    private int selectedMode = 0;
    /**
     * Set true once the system list request succeeds, whether or not the list has entries.
     */
    private AtomicBoolean dataLoaded;

    @Override
    public MvpView createView() {
        return newView();
    }

    public ResourceUseRateView newView() {
        return new ResourceUseRateViewImpl();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.sol_oper_str_resource_rate));

        ((ResourceUseRateView)mView).setContext(this);
        ((ResourceUseRateView)mView).setLeftOptionText(getString(R.string.sol_oper_str_recent_7days));
        ((ResourceUseRateView)mView).setRightOptionText(getString(R.string.sol_oper_str_select_system));
        // No system is chosen until the system list arrives.
        selectedBizCode = null;
        dataLoaded = new AtomicBoolean(false);
        // A control built with a null list, so getOptionData and the option callbacks have an
        // object before the systems load.
        optionControl = new OperResourceOptionControl(getApplicationContext(), null);
        ((ResourceUseRateView)mView).setOnOptionListener(this);
        ((ResourceUseRateView)mView).setOnOptionHeaderClickListener(this);
        ((ResourceUseRateView)mView).setOnSelectedListener(this);

        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        pairRequest = new OperaPairRequest(lifecycle);

        timeRange = "1";
        ((ResourceUseRateView)mView).setChartSelectedListener(new com.github.mikephil.charting_old.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
                int xIndex = e.getXIndex();

                ArrayList<ChartDataBean> beanList = new ArrayList<>();
                ArrayList<Float> floatList = new ArrayList<>();
                // Example: tapping the third point gives xIndex 2, so the popup title is
                // timeLabels[2] and each series contributes its element 2.
                String key = timeLabels.get(xIndex);

                // Collects one value per series for the tapped point: mode 0 reads maxSeries and
                // mode 1 reads avgSeries, giving three values in CPU, memory, disk order.
                switch (selectedMode) {
                    case 0:
                        for (int i = 0; i < maxSeries.size(); i++) {
                            floatList.add(maxSeries.get(i).get(xIndex));
                        }
                        break;
                    case 1:
                        for (int i = 0; i < avgSeries.size(); i++) {
                            floatList.add(avgSeries.get(i).get(xIndex));
                        }
                        break;
                }

                List<Integer> list = new ArrayList<>();
                // Builds one popup row and one color per legend entry; the color id is looked up
                // by the name "sol_histogram_color_" plus the entry index, with the type "color".
                if (legendResIds != null) {
                    for (int i = 0; i < legendResIds.length; i++) {
                        int id = AndroidUtils.get(OperResourceUseRatePresenter.this,
                                "sol_histogram_color_" + (i < floatList.size() ? i : i + ""),
                                "color");
                        list.add(getResources().getColor(id));
                        ChartDataBean bean = new ChartDataBean();
                        bean.dataName = getResources().getString(legendResIds[i]);
                        // Value i of floatList belongs to legend i because both follow the CPU,
                        // memory, disk order.
                        bean.data = MiguDataUtil.toPercent(floatList.get(i));
                        beanList.add(bean);
                    }
                    Integer[] colorInts = list.toArray(new Integer[legendResIds.length]);
                    ((ResourceUseRateView)mView).getChartDataShowView().showData(key, beanList, colorInts);
                    ((ResourceUseRateView)mView).getChartDataShowView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Must stay in the same order as the series built in requestRates: CPU, memory, disk.
        legendResIds = new int[]{R.string.sol_oper_str_cpu,
                R.string.sol_oper_str_internal_memory,
                R.string.sol_oper_str_disk};

        // Starts the chain: the system list first, then rates for its first system.
        requestSystems();
    }

    /**
     * 请求并提示业务系统
     */
    private void requestSystems() {
        pairRequest.requestSimpleAlt(new OperaSubscriber<List<BizSystemBean>>() {
            @Override
            protected void onSuccess(List<BizSystemBean> bizSystemBeen) {
                handleSystems(bizSystemBeen);
            }

            protected void handleSystems(List<BizSystemBean> list) {
                dataLoaded.set(true);
                // On an empty list the view is marked failed and no rate request follows.
                if (list == null || list.size() == 0) {
                    showToast("服务器返回的数据为空");
                    ((ResourceUseRateView)mView).setRequestFailed(true);
                    return;
                }

                // Numbers the systems 0, 1, 2 and so on in list order; onOptionSelected matches
                // the picked value against this number, so value 1 selects the second system.
                int parent = 0;
                for (BizSystemBean bean : list) {
                    bean.setParent(parent);
                    parent++;
                }

                ((ResourceUseRateView)mView).setRightOptionText(list.get(0).getSystemName());
                ((ResourceUseRateView)mView).setRequestFailed(false);

                // Rebuilds the option control from the real systems, replacing the empty one.
                optionControl = new OperResourceOptionControl(getApplicationContext(), list);
                // The first system is selected by default, so the first rate request is for it.
                selectedBizCode = list.get(0).getBizCode();
                requestRates();
            }

            @Override
            public void onError(HttpError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
                // Clearing the selection means a later requestRates call, for example from
                // onRightClick, passes null as the system code.
                selectedBizCode = null;
                ((ResourceUseRateView)mView).setRequestFailed(true);
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                // Only shows the dialog and never dismisses it when progress ends, so it stays up
                // through the following rate request until that request's handlers dismiss it.
                if (show) {
                    loadingDialog.show(getResources().getString(R.string.sol_oper_loading_analysis));
                }
            }
        });
    }

    /**
     * 请求资源使用率
     */
    private void requestRates() {
        pairRequest.requestPair(new OperaSubscriber<List<RrcUseRateBean>>() {
            @Override
            protected void onSuccess(List<RrcUseRateBean> rrcUseRateBeen) {
                handleRates(rrcUseRateBeen);
            }

            protected void handleRates(List<RrcUseRateBean> list) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Every list is cleared first, so a response replaces the previous data instead of
                // appending to it; on an empty response the view is still given three empty
                // series.
                timeLabels.clear();
                cpuMaxList.clear();
                cpuAvgList.clear();
                ramMaxList.clear();
                ramAvgList.clear();
                localMaxList.clear();
                localAvgList.clear();
                maxSeries.clear();
                avgSeries.clear();
                if (list == null || list.size() == 0) {
                    showToast("服务器返回的数据为空");
                } else {
                    // Each record adds one value to every list and one label, so all lists share
                    // the same length and indices.
                    for (RrcUseRateBean bean : list) {
                        cpuMaxList.add(bean.cpuMax);
                        cpuAvgList.add(bean.cpuAvg);
                        ramMaxList.add(bean.ramMax);
                        ramAvgList.add(bean.ramAvg);
                        localMaxList.add(bean.localMax);
                        localAvgList.add(bean.localAvg);

                        timeLabels.add(TextUtil.isEmpty(bean.time) ? "" : bean.time);
                    }
                }

                maxSeries.add(cpuMaxList);
                maxSeries.add(ramMaxList);
                maxSeries.add(localMaxList);

                avgSeries.add(cpuAvgList);
                avgSeries.add(ramAvgList);
                avgSeries.add(localAvgList);

                ((ResourceUseRateView)mView).drawCharts(maxSeries, avgSeries, timeLabels, selectedMode, legendResIds);
            }

            @Override
            public void onError(HttpError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean show) {
                // Unlike the system request, this one dismisses the dialog when progress ends.
                super.handleWaitProgress(show);
                if (show) {
                    loadingDialog.show(getResources().getString(R.string.sol_oper_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }
        }, timeRange, selectedBizCode);
    }

    @Override
    public void reset() {
        optionControl.reset();
    }

    @Override
    public void confirm(int currentTab) {
        optionControl.confirm(currentTab);
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        // Re-requests rates with the stored time range and system.
        requestRates();
    }

    @Override
    public void onOptionSelected(int tab, int value) {
        if (optionControl != null) {
             switch (tab) {
                // Tab 1002 is the time range: the picked value becomes the range string, so 7 is
                // sent as "7".
                case 1002:
                    timeRange = String.valueOf(value);
                    requestRates();
                    break;
                // Tab 2002 is the system: the value is the number assigned in handleSystems, only
                // the first matching item triggers a request, and no match means no request.
                case 2002:
                    for (OptionItem item : optionControl.getRightOptionList()) {
                        if (value == item.getParent()) {
                            selectedBizCode = ((BizSystemBean) item).getBizCode();
                            requestRates();
                            break;
                        }
                    }
                    break;
             }
            ((ResourceUseRateView)mView).getChartDataShowView().setVisibility(View.GONE); // 选择改变后隐藏提示框
        }
    }

    @Override
    public OptionData getOptionData() {
        return optionControl;
    }

    @Override
    public void onBackPressed() {
        // Back navigation proceeds only when the view reports its option header as not ready;
        // otherwise the press is consumed here.
        if (!((ResourceUseRateView)mView).isOptionHeaderReady()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onModeSelected(View v, int mode) {
        // Only the max/average switch changes the mode, and the redraw reuses the cached series
        // with no new request.
        if (v.getId() == R.id.sol_view_max_avg) {
            selectedMode = mode;
            ((ResourceUseRateView)mView).drawCharts(maxSeries, avgSeries, timeLabels, mode, legendResIds);
        }
        ((ResourceUseRateView)mView).getChartDataShowView().setVisibility(View.GONE); // 改变后隐藏提示框
    }
}
