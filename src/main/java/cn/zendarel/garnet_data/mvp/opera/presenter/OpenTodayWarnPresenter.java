/*
 * Screen presenter that loads today's warning counts and draws them as a horizontal bar chart with
 * one row per TodayWarnBean. initData builds the loading dialog and a TodayWarnRequest, registers
 * itself as the chart's selection listener, then starts the load. The subscriber's success path
 * stores the list and either shows the empty state or calls showTodayWarnChart, which reverses the
 * list in place before binding it; onValueSelected later reads the tapped row from that same list
 * by x index and fills the detail panel with its two counts. Every use of mView casts it to
 * HorizontalBarChartView.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.bean.opera.TodayWarnBean;
import cn.zendarel.garnet_data.mvp.opera.request.TodayWarnRequest;
import cn.zendarel.garnet_data.mvp.opera.view.HorizontalBarChartView;
import cn.zendarel.garnet_data.mvp.opera.view.OpenTodayWarnView;
import cn.zendarel.garnet_data.mvp.opera.view.widgets.OpenTodayDataAdapter;

import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenTodayWarnPresenter extends MiguBasePresenter implements View.OnClickListener, OnChartValueSelectedListener {

    /**
     * 是否显示空数据状态
     */
    private boolean noData;
    /**
     * Created in initData before the first load; the subscriber callbacks check it for null before
     * dismissing.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Last non-null list from the server, in the order showTodayWarnChart left it; onValueSelected
     * indexes it with the chart entry's x index.
     */
    private List<TodayWarnBean> todayWarnList;
    private TodayWarnRequest todayWarnRequest;

    @Override
    public MvpView createView() {
        return createView18();
    }

    /**
     * The view built here must implement HorizontalBarChartView, because every use of mView is
     * cast to it.
     */
    public HorizontalBarChartView createView18() {
        return new OpenTodayWarnView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.sol_oper_str_today_warn));
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        ((HorizontalBarChartView) mView).setOnChartValueSelectedListener(this);
        // Must exist before loadTodayWarnData, which calls it on the next line.
        todayWarnRequest = new TodayWarnRequest(lifecycle);
        loadTodayWarnData();
    }

    /**
     * 显示告警数量
     */
    public void showTodayWarnChart() {
        // Nothing is drawn until a load has succeeded with a non-null list.
        if (todayWarnList != null) {
            HorizontalBarChartView hBarChart = (HorizontalBarChartView) mView;

            ChartStyles.setupHorizontalBarChartFit(hBarChart.getHorizontalBarChart());

            OpenTodayDataAdapter todayDataAdapter = new OpenTodayDataAdapter(ApplicationService.getService().getApplication().getApplicationContext());
            // Reverses todayWarnList itself, so the chart and later lookups in onValueSelected
            // share one order; each further call flips it again.
            Collections.reverse(todayWarnList);
            todayDataAdapter.setData(todayWarnList);

            int screenHeight = AndroidUtils.getScreenHeightByContext(this);
            // Point display is turned on only when the height reported by AndroidUtils is under
            // 1000.
            boolean isShowPoint = screenHeight < 1000;

            // Two labels, one per value of a row, in the same order as the delete and alive counts
            // read in onValueSelected.
            String[] xLabels = new String[]{"已消除", "未消除"};
            todayDataAdapter.bindHorizontalBars(hBarChart.getHorizontalBarChart(), xLabels, isShowPoint);
            Legend l = hBarChart.getHorizontalBarChart().getLegend();
            l.setEnabled(true);
            l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
            l.setFormSize(8f);
            l.setXEntrySpace(8f);

        }
    }

    private void loadTodayWarnData() {
        //加载接口数据,获取告警数量
        ((HorizontalBarChartView) mView).getChartDataShowView().setVisibility(View.GONE);
        todayWarnRequest.requestTodayWarn(new OperaSubscriber(){
            @Override
            protected void onSuccess(Object o) {
                // The payload is cast unchecked; anything other than a List raises
                // ClassCastException here.
                onWarnDataLoaded((List<TodayWarnBean>) o);
            }

            protected void onWarnDataLoaded(List<TodayWarnBean> data) {
                // Dismissed before branching, so the null, empty and filled cases all close the
                // dialog.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
                //判断服务器返回的数据是否为空
                if (data == null) {
                    showToast("服务器返回的数据为空");
                    showNoDataState();
                    return;
                }
                todayWarnList = data;
                // An empty list is still stored, and the empty view is shown instead of a chart.
                noData = data.isEmpty();
                ((HorizontalBarChartView) mView).getChartDataShowView().setVisibility(View.GONE);
                if (noData) {
                    ((HorizontalBarChartView) mView).setEmptyVisible(true);
                } else {
                    ((HorizontalBarChartView) mView).setEmptyVisible(false);
                    showTodayWarnChart();
                }

            }

            @Override
            public void onError(HttpError re) {
                // On failure todayWarnList keeps whatever an earlier success stored.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
                showNoDataState();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                // Shows the dialog with the loading-analysis string while waiting, and dismisses
                // it when waiting ends.
                if(show) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }else {
                    mLoadingDialog.dismiss();
                }
            }

        });
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示空数据状态
     */
    private void showNoDataState() {
        ((HorizontalBarChartView) mView).setEmptyVisible(true);
        noData = true;

    }

    @Override
    public boolean shouldEnableHomeAsUp() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
        // Example: a tapped row with delete 3 and alive 5 gives yVals "3", "5", and two
        // ChartDataBeans built from dataDeal(3.0) and dataDeal(5.0) under the two labels.
        int index = e.getXIndex();
        ArrayList<ChartDataBean> chartData = new ArrayList<>();
        ArrayList yVals = new ArrayList<>();
        TodayWarnBean bean = todayWarnList.get(index);
        String dataName = bean.getDataName();
        yVals.add(String.valueOf(bean.getDelete()));
        yVals.add(String.valueOf(bean.getAlive()));
        String[] xLabels = new String[]{"已消除", "未消除"};
        List<Integer> colorId = new ArrayList<>();
        for (int index1 = 0; index1 < xLabels.length; index1++) {
            // Both branches give index1, so the colour resources looked up are
            // sol_histogram_color_0 and then sol_histogram_color_1.
            int colorFlag = index1 < yVals.size() ? index1 : index1;
            int colorRs = AndroidUtils.get(this, "sol_histogram_color_" + colorFlag, "color");
            colorId.add(getResources().getColor(colorRs));
            ChartDataBean chartDataBean = new ChartDataBean();
            chartDataBean.dataName = xLabels[index1];
            // Each count was stored as a string and is parsed back to a float before formatting.
            chartDataBean.data = MiguDataUtil.dataDeal(Float.valueOf(Float.parseFloat((String) yVals.get(index1))));
            chartData.add(chartDataBean);
        }
        // One colour per label, in the same order as chartData, so showData pairs each value with
        // its colour.
        Integer[] colorFlag = colorId.toArray(new Integer[xLabels.length]);
        ((HorizontalBarChartView) mView).getChartDataShowView().showData(dataName, chartData, colorFlag);
        ((HorizontalBarChartView) mView).getChartDataShowView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
    }
}
