/*
 * Shows a full-screen bar chart of per-app video report rows, with a popup of three values for the
 * tapped bar. initData takes the rows, the type and the pip mode from saved state or launch
 * extras, draws the chart through ReportMultiBarAdapter and picks the title from type. The popup
 * values are formatted by static helpers on MonthlyVideoReportPresenter using the same pip mode
 * that drew the chart. The view's click listener closes the screen.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import cn.zendarel.data_month_port.adapter.ReportMultiBarAdapter;
import cn.zendarel.data_month_port.bean.VideoReprtDataFormart;
import cn.zendarel.data_month_port.mvp.view.BarChartView;
import cn.zendarel.data_month_port.mvp.view.FullscreenVideoReportImpl;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoReportFullScreenPresenter extends MiguBasePresenter implements OnChartValueSelectedListener {
    private ArrayList<VideoReprtDataFormart> reportData;

    /**
     * Display mode passed both to the chart adapter and to the three value formatters.
     */
    private int pipMode;
    /**
     * A value of 2 selects the daily-average title; any other value, including 0 from a missing
     * extra, selects the monthly-count title.
     */
    private int type;


    @Override
    public MvpView createView() {
        return createModel();
    }

    public BarChartView createModel() {
        return new FullscreenVideoReportImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Restores all three values that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            reportData = savedInstanceState.getParcelableArrayList("data");
            type = savedInstanceState.getInt("type");
           pipMode = savedInstanceState.getInt("pip");
        }else {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                reportData = bundle.getParcelableArrayList("data");
                type = bundle.getInt("type");
                pipMode = bundle.getInt("pip");
            }
        }
        // The chart is drawn before the listeners are attached; with a null list it is left
        // unconfigured.
        setupChart(((BarChartView) mView).getBarChart());
        ((BarChartView) mView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
        ((BarChartView) mView).setOnChartValueSelectedListener(this);
        if (type == 2) {
            ((BarChartView) mView).setChartTitle(getContext().getString(R.string.sol_dmr_channel_chart_info_day_avg));
        } else {
            ((BarChartView) mView).setChartTitle(getContext().getString(R.string.sol_dmr_channel_chart_info_month_count));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // type and pip are saved only with a non-null list; restoring without them reads 0 for
        // both.
        if (reportData != null) {
            outState.putParcelableArrayList("data",reportData);
            outState.putInt("type", type);
            outState.putInt("pip", pipMode);
        }


        super.onSaveInstanceState(outState);
    }

    private void setupChart(BarChart chart) {
        if (reportData != null) {
            // Built with the application context rather than this screen's context.
            ReportMultiBarAdapter adapter = new ReportMultiBarAdapter(ApplicationService.getService().getApplication(),100);
            adapter.setReportData(reportData);
            adapter.showChart(chart, pipMode);
        }

    }


    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
        VideoReprtDataFormart highlightData;
        // Entries past the list end are ignored; the x index maps straight to a list row.
        if (reportData != null && e.getXIndex() < reportData.size()) {
            highlightData = reportData.get(e.getXIndex());
            List<ChartDataBean> data = new ArrayList<>();
            ChartDataBean phoneData = new ChartDataBean(getContext().getString(R.string.sol_dmr_phone), MonthlyVideoReportPresenter.formatPhoneValue(pipMode,highlightData));
            ChartDataBean totalData = new ChartDataBean(getContext().getString(R.string.sol_dmr_kr), MonthlyVideoReportPresenter.formatTouristValue(pipMode,highlightData));
            ChartDataBean allData = new ChartDataBean(getContext().getString(R.string.sol_dmr_all), MonthlyVideoReportPresenter.formatTotalValue(pipMode,highlightData));
            // Colors pair with rows by position: blue for phone, yellow for the second row, green
            // for the total.
            Integer[] colorArr = new Integer[3];
            colorArr[0] = ContextCompat.getColor(getContext(), R.color.sol_dmr_blue);
            data.add(phoneData);
            colorArr[1] =  ContextCompat.getColor(getContext(), R.color.sol_dmr_yellow);
            data.add(totalData);
            colorArr[2] =  ContextCompat.getColor(getContext(), R.color.sol_dmr_green);
            data.add(allData);
            ((BarChartView) mView).getChartDataView().setVisibility(View.VISIBLE);
            ((BarChartView) mView).getChartDataView().showData(highlightData.getSupplyApp(), data, colorArr);
        }
    }

    @Override
    public void onNothingSelected() {

    }
}
