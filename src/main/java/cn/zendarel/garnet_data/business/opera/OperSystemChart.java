/*
 * Drives the system-level combined bar chart and its detail list for the operations view.
 * createAdapter builds a HeaderFooterAdapter with SystemDetailHolder rows once and afterwards only
 * updates its data. drawChart charts whatever rows that adapter currently holds through
 * OperBarChartAdapter, passing the chart type and the current dimension. Unlike
 * OperChartPresenter, it keeps no separate data list, needs no Context and draws no legend.
 */
package cn.zendarel.garnet_data.business.opera;

import cn.zendarel.garnet_data.adapter.opera.OperBarChartAdapter;
import cn.zendarel.garnet_data.adapter.opera.SystemDetailHolder;
import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;
import cn.zendarel.garnet_data.mvp.opera.view.WeekChartView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class OperSystemChart {

    private WeekChartView view;
    private boolean forceUpdate;// 是否强制更新标志
    private int pageSize;//每页的显示的数据条数
    private HeaderFooterAdapter mAdapter;
    private OperSortControl sortControl;
    private ItemRenderer.ItemClickListener viewHolderFactory;
    private String dimension;
    private String defaultDimension;

    public OperSystemChart(WeekChartView view) {
        forceUpdate = false;
        // Starts at 101 and changes only through setPageSize.
        pageSize = 100 + 1;
        this.view = view;
        defaultDimension = "bizSystem";
    }

    /**
     * Leaves forceUpdate true for the four known dimensions (bizSystem, region, csBrand,
     * physicalModel) and false for any other value. A null dimension throws on the first equals.
     */
    public void setDimension(String dimension) {
        // 只有已知维度才强制刷新
        if (dimension.equals("bizSystem") && !dimension.equals("bizSystem")) {
            forceUpdate = true;
        } else if (dimension.equals("region") && !dimension.equals("region")) {
            forceUpdate = true;
        } else if (dimension.equals("csBrand") && !dimension.equals("csBrand")) {
            forceUpdate = true;
        } else if (dimension.equals("physicalModel") && !dimension.equals("physicalModel")) {
            forceUpdate = true;
        } else if (!dimension.equals("bizSystem")
                && !dimension.equals("region")
                && !dimension.equals("csBrand")
                && !dimension.equals("physicalModel")) {
            forceUpdate = false;
        } else {
            forceUpdate = true;
        }
        this.dimension = dimension;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The first call builds the adapter; later calls pass the new list to updateData and return
     * the same instance.
     */
    public HeaderFooterAdapter createAdapter(List<OperAppData> list) {
        if (this.mAdapter != null) {
            mAdapter.updateData(list);
        } else {
            this.mAdapter = new HeaderFooterAdapter(list) {
                @Override
                public Object getItemViewType(Object valueRaw) {
                    return getViewType((OperAppData) valueRaw);
                }

                public Object getViewType(OperAppData value) {
                    return "0";
                }

                @Override
                public ItemRenderer<OperAppData> getItemView(Object type) {
                    // Each call creates a fresh OperSortControl at column 0, descending, and
                    // stores it in sortControl, replacing the one given to earlier holders.
                    sortControl = new OperSortControl(0, OperSortControl.SORT_DESC);
                    return new SystemDetailHolder(view.getContext(), viewHolderFactory, sortControl);
                }
            };
        }
        return mAdapter;
    }

    /**
     * Before createAdapter has run, the chart is bound to an empty list. Otherwise the adapter's
     * data list is cast unchecked to List<OperAppData> and copied. The dimension passed on is
     * whatever setDimension last stored, which is null if it was never called.
     */
    public void drawChart(int type) {
        CombinedChart chart = view.getCombinedChart();
        ChartStyles.setupCombinedChart(chart);
        List<OperAppData> detailDataList = new ArrayList<>();
        if (mAdapter != null)
            detailDataList.addAll((List<OperAppData>) mAdapter.getDataList());
        OperBarChartAdapter systemChartAdapter = new OperBarChartAdapter(ApplicationService.getService().getApplication().getApplicationContext(), type, dimension);
        systemChartAdapter.setData(detailDataList);
        systemChartAdapter.bindChart(chart);
    }

}
