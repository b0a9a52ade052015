/*
 * Drives a combined bar chart and a detail list for the operations view. createAdapter builds a
 * HeaderFooterAdapter once and afterwards only updates its data. drawChart picks its rows by
 * dimension, using the stored dataList for bizSystem and the passed page data otherwise, and binds
 * them through OperBarChartAdapter. setDimension must run before drawChart, because drawChart
 * calls equals on the dimension, and bizSystem gets a two-entry legend.
 */
package cn.zendarel.garnet_data.business.opera;

import android.content.Context;

import cn.zendarel.garnet_data.adapter.opera.OperBarChartAdapter;
import cn.zendarel.garnet_data.adapter.opera.ServerDetailHolder;
import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;
import cn.zendarel.garnet_data.mvp.opera.view.WeekChartView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.components.Legend;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class OperChartPresenter {

    private WeekChartView view;
    private boolean forceUpdate;// 是否强制更新标志
    private int pageSize;//每页的显示的数据条数
    private HeaderFooterAdapter mAdapter;
    private OperSortControl sortControl;
    private ItemRenderer.ItemClickListener viewHolderFactory;
    private String dimension;
    private List<OperAppData> dataList;
    private String defaultDimension;
    private Context mContext;

    public OperChartPresenter(WeekChartView view, Context context) {
        forceUpdate = false;
        // Starts at 101 and changes only through setPageSize.
        pageSize = 100 + 1;
        this.view = view;
        mContext = context;
        dataList = new ArrayList<>();
        defaultDimension = "bizSystem";
    }

    public String getDimension() {
        return dimension;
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
                    // Every row has the single view type "0", so all rows use one kind of holder.
                    return "0";
                }

                @Override
                public ItemRenderer<OperAppData> getItemView(Object type) {
                    sortControl = new OperSortControl(0, OperSortControl.SORT_DESC);
                    return new ServerDetailHolder(view.getContext(), viewHolderFactory, sortControl);
                }
            };
        }
        return mAdapter;
    }

    /**
     * type and dimension are passed on to OperBarChartAdapter. Before createAdapter has run, the
     * chart is bound to an empty list.
     */
    public void drawChart(int type, List<OperAppData> bizPageDetailData) {
        CombinedChart chart = view.getCombinedChart();
        ChartStyles.setupCombinedChart(chart);
        List<OperAppData> detailDataList = new ArrayList<>();
        if (mAdapter != null) {
            // For bizSystem the chart uses the list from setDataList and ignores
            // bizPageDetailData. For other dimensions, a null bizPageDetailData leaves the list
            // empty.
            if(dimension.equals("bizSystem")){
                detailDataList.addAll(dataList);
            }else if(bizPageDetailData!=null){
                detailDataList.addAll(bizPageDetailData);
            }
        }
        OperBarChartAdapter systemChartAdapter = new OperBarChartAdapter(ApplicationService.getService().getApplication().getApplicationContext(), type, dimension);
        systemChartAdapter.setData(detailDataList);
        // Only bizSystem gets the two titled series and a legend centered above the chart; other
        // dimensions are bound without a legend.
        if (dimension.equals("bizSystem")) {
            String[] text = new String[2];
            text[0] = mContext.getResources().getString(R.string.sol_oper_machine_title);
            text[1] = mContext.getResources().getString(R.string.sol_oper_virtual_title);
            systemChartAdapter.bindChartWithLegend(chart, text);
            Legend legend = chart.getLegend();
            legend.setEnabled(true);
            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
            legend.setFormSize(8f);
            legend.setXEntrySpace(8f);
        } else {
            systemChartAdapter.bindChart(chart);
        }
    }

    /**
     * Stores the caller's list reference, which drawChart reads for the bizSystem dimension.
     */
    public void setDataList(List<OperAppData> dataList) {
        this.dataList = dataList;
    }

    public List<OperAppData> getDataList() {
        return dataList;
    }
}
