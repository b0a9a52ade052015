/*
 * Keeps one table adapter per BAS data type, creating each on its first bind and reusing it
 * afterwards. It also tracks the selected dataType string, which decides which adapter the chart
 * and bundle methods read. The bind methods are the only writers of the adapter fields;
 * showDataChart, drawDailyTrendChart and getBundles copy rows out of whichever adapter matches
 * dataType. setDataType also recomputes the forceUpdate flag that callers read through
 * isForceUpdate. dataType starts as DAILYTREND, so the daily trend adapter is the default source.
 */
package cn.zendarel.garnet_data.business.bas;

import android.content.Context;
import android.view.View;

import cn.zendarel.garnet_data.adapter.bas.ActiveClassFixTableAdapter;
import cn.zendarel.garnet_data.adapter.bas.BasLineChartAdapter;
import cn.zendarel.garnet_data.adapter.bas.BusinessTableAdapter;
import cn.zendarel.garnet_data.adapter.bas.DailyTrendAdapter;
import cn.zendarel.garnet_data.adapter.bas.MonthBusinessAdapter;
import cn.zendarel.garnet_data.adapter.bas.OrderAdapter;
import cn.zendarel.garnet_data.adapter.bas.PayClassAdapter;
import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.BundleBean;
import cn.zendarel.garnet_data.bean.bas.DailyTrendLineBean;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendItem;
import cn.zendarel.garnet_data.mvp.bas.view.contract2.TabListView;
import cn.zendarel.garnet_data.view.bas.adapter.BasChartAdapter;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.LineChart;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理BAS的数据、视图绑定
 */

public class BasDataManager {

    /**
     * Each adapter field stays null until its bind method first runs; after that the same instance
     * gets the new rows and is returned again.
     */
    private ActiveClassFixTableAdapter activeClassAdapter;
    private DailyTrendAdapter dailyTrendAdapter;
    private MonthBusinessAdapter fullCaliberAdapter;
    private OrderAdapter monthlyOrderAdapter;
    private PayClassAdapter payTypeAdapter;
    private BusinessTableAdapter strategicAdapter;
    private Context mContext;
    private TabListView view;
    /**
     * The methods below compare this against STRATEGIC, EMPHASIS_CLIENT, FULL_CALIBER,
     * ACTIVE_CLASS, PAY_TYPE, MONTHLY_ORDER_TYPE and DAILYTREND; any other value selects no
     * adapter.
     */
    private String dataType;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    private boolean forceUpdate = false;
    /**
     * Only stored and returned by the accessors below; no method in this class reads it otherwise.
     */
    private int updateInterval = 302;

    /**
     * The view supplies the combined chart, the line chart and the no-data toggle used by the
     * chart methods.
     */
    public BasDataManager(Context context, final TabListView view) {
        mContext = context;
        this.view = view;
        //构造默认展示日活转化
        dataType = "DAILYTREND";
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * forceUpdate becomes true when the old or new type is ACTIVE_CLASS, PAY_TYPE or
     * MONTHLY_ORDER_TYPE, or the new type is DAILYTREND, and false otherwise. For example,
     * STRATEGIC to FULL_CALIBER gives false, while ACTIVE_CLASS to STRATEGIC gives true. A null
     * argument throws NullPointerException in these comparisons before dataType changes.
     */
    public void setDataType(String dataType) {
        if (this.dataType.equals("ACTIVE_CLASS")
                && !dataType.equals("ACTIVE_CLASS")) {
            forceUpdate = true;
        } else if (this.dataType.equals("PAY_TYPE")
                && !dataType.equals("PAY_TYPE")) {
            forceUpdate = true;
        } else if (this.dataType.equals("MONTHLY_ORDER_TYPE")
                && !dataType.equals("MONTHLY_ORDER_TYPE")) {
            forceUpdate = true;
        } else if (dataType.equals("ACTIVE_CLASS")
                || dataType.equals("PAY_TYPE")
                || dataType.equals("MONTHLY_ORDER_TYPE")) {
            forceUpdate = true;
        } else if (dataType.equals("DAILYTREND")) {
            forceUpdate = true;
        } else {
            forceUpdate = false;
        }
        this.dataType = dataType;
    }

    /**
     * 策略大客户数据
     */
    public FixTableAdapter bindStrategicAdapter(List<BasAppData> data, Sorter<BasAppData> sorter) {
        // Later calls hand new rows to the first instance, so once created the returned adapter is
        // always the same object.
        if (strategicAdapter != null) {
            strategicAdapter.updateData(data);
        } else {
            this.strategicAdapter = new BusinessTableAdapter(data);
        }
        // A null sorter leaves whatever sorter the reused adapter already had.
        if (sorter != null) {
            strategicAdapter.setSorter(sorter);
        }
        return strategicAdapter;
    }

    /**
     * 全口径业务量
     */
    public FixTableAdapter bindFullCaliberAdapter(List<BasAppData> data, Sorter<BasAppData> sorter) {
        if (fullCaliberAdapter != null) {
            fullCaliberAdapter.updateData(data);
        } else {
            fullCaliberAdapter = new MonthBusinessAdapter(data);
        }
        // Here the sorter goes through setListener rather than setSorter; a null sorter again
        // keeps the previous one.
        if (sorter != null) {
            fullCaliberAdapter.setListener(sorter);
        }
        return fullCaliberAdapter;
    }

    /**
     * Rebuilds the combined chart from a copy of the current type's adapter rows. An unbound
     * adapter or an unmatched type charts an empty list. chartType is passed unchanged to a new
     * BasChartAdapter on each call.
     */
    public void showDataChart(int chartType) {
        CombinedChart mChart = view.getCombinedChart();
        List<BasAppData> data = new ArrayList<>();
        String[] labels = {};
        if (("STRATEGIC").equals(dataType) || ("EMPHASIS_CLIENT").equals(dataType)) {
            if (strategicAdapter != null) {
                data.addAll(strategicAdapter.getDataList());
            }
        } else if (("FULL_CALIBER").equals(dataType)) {
            if (fullCaliberAdapter != null) {
                data.addAll(fullCaliberAdapter.getDataList());
            }
        } else if (("ACTIVE_CLASS").equals(dataType)) {
            if (activeClassAdapter != null) {
                data.addAll(activeClassAdapter.getDataList());
                // Only ACTIVE_CLASS and PAY_TYPE fill legend labels, two entries each, and only
                // when their adapter exists.
                labels = new String[]{ mContext.getString(R.string.sol_bas_number_type_phone), mContext.getString(R.string.sol_bas_number_type_tourist) };
            }
        } else if (("PAY_TYPE").equals(dataType)) {
            if (payTypeAdapter != null) {
                data.addAll(payTypeAdapter.getDataList());
                labels = new String[]{ mContext.getString(R.string.sol_bas_pay_demand), mContext.getString(R.string.sol_bas_pay_monthly) };
            }
        } else if (("MONTHLY_ORDER_TYPE").equals(dataType)) {
            if (monthlyOrderAdapter != null) {
                data.addAll(monthlyOrderAdapter.getDataList());
            }
        }
        // Built with the application context from ApplicationService, not mContext.
        BasChartAdapter mChartAdapter = new BasChartAdapter(ApplicationService.getService().getApplication().getApplicationContext(),chartType);
        mChartAdapter.setData(data);
        // The four listed types use bindChart. Every other type, including DAILYTREND, goes to
        // bindChartWithLegend with the empty label array unless ACTIVE_CLASS or PAY_TYPE filled
        // it.
        if (("STRATEGIC").equals(dataType) || ("FULL_CALIBER").equals(dataType)
                || ("EMPHASIS_CLIENT").equals(dataType) || ("MONTHLY_ORDER_TYPE").equals(dataType)) {
            mChartAdapter.bindChart(mChart);
        } else mChartAdapter.bindChartWithLegend(mChart, labels);
    }

    /**
     * Shows the chart and calls setNoDataVisible(false) first, then reverses both when there are no
     * rows. Any dataType other than DAILYTREND always ends in the no-data state.
     */
    public void drawDailyTrendChart() {
        LineChart mChart = view.getLineChart();
        mChart.setVisibility(View.VISIBLE);
        view.setNoDataVisible(false);

        List<BasAppData> data = new ArrayList<>();

        if ("DAILYTREND".equals(dataType)){
            if (dailyTrendAdapter != null){
                data.addAll(dailyTrendAdapter.getDataList());
            }
        }

        if (data.size() == 0) {
            mChart.setVisibility(View.GONE);
            view.setNoDataVisible(true);
            return ;
        }


        // One line chart adapter collects a series for each app row.
        BasLineChartAdapter<DailyTrendLineBean> mChartAdapter = new BasLineChartAdapter<>();

        for (int i = 0; i < data.size(); i++) {
            List<DailyTrendItem> dailyTrendData = data.get(i).getDailyData();

            List<DailyTrendLineBean> mDailyTrendDataBeans = new ArrayList<>();
            // Each daily item becomes one point of its date and active-user count.
            for (int j = 0; j < dailyTrendData.size(); j++) {
                int count = dailyTrendData.get(j).getActiveUsers();
                // A leading -1 stays -1 because findActiveUsers finds no earlier value; for
                // example, [-1, 4] plots -1 then 4.
                if (dailyTrendData.get(j).getActiveUsers() == -1) {
                    // 缺失的数据取前面最近的有效值
                    count = findActiveUsers(dailyTrendData, j);
                }
                DailyTrendLineBean mDailyTrendData = new DailyTrendLineBean(dailyTrendData.get(j).getDate(), count);
                mDailyTrendDataBeans.add(mDailyTrendData);
            }

            Object colorId;
            if (i < data.size()) colorId = i;
            else colorId = String.valueOf(i);
            // Row i takes the color resource named sol_histogram_color_i, e.g. row 2 gives
            // sol_histogram_color_2; the id found by name is passed to getResources().getColor.
            String resourceColorStr = "sol_histogram_color_" + colorId;
            int color = AndroidUtils.get(mContext, resourceColorStr,"color");

            // The series is labelled with the row's app name; setHighlighted and render run again
            // after each row's series is added.
            mChartAdapter.addSeries(mDailyTrendDataBeans, mContext.getResources().getColor(color), data.get(i).getAppName());
            mChartAdapter.setHighlighted(true);

            mChartAdapter.render(mChart);
        }

    }

    /**
     * Walks back recursively to the nearest earlier value that is not -1 and returns -1 if none is
     * found. Index 0 is looked at as well. Example: active users [3, 5, -1, -1] give 5
     * at indexes 2 and 3. Recursion depth grows with the length of a missing run.
     */
    private int findActiveUsers(List<DailyTrendItem> dailyTrendData, int index) {
        int result = -1;
        // Returns -1 at once when index is 0 or the entry at index is not -1; the caller only
        // passes entries that are -1.
        if (index > 0 && dailyTrendData.get(index).getActiveUsers() == -1) {
            if (dailyTrendData.get(index - 1).getActiveUsers() == -1) {
                result = findActiveUsers(dailyTrendData, index - 1);
            } else {
                result = dailyTrendData.get(index - 1).getActiveUsers();
            }
        }
        return result;
    }

    /**
     * 日活转化
     * @return dailyTrendAdapter
     */
    public FixTableAdapter bindDailyTrendAdapter(List<BasAppData> data,List<String> dateTime) {
        // Clears any sort before the rows and dates are replaced, then redraws the line chart
        // every time. The chart stays in the no-data state unless dataType is DAILYTREND.
        if (dailyTrendAdapter != null) {
            dailyTrendAdapter.resetSort();
            dailyTrendAdapter.setData(data,dateTime);
        } else {
            dailyTrendAdapter = new DailyTrendAdapter(mContext, data,dateTime);
        }
        drawDailyTrendChart();
        return dailyTrendAdapter;
    }

    /**
     * 按号码活跃分类
     */
    public FixTableAdapter bindActiveClassAdapter(List<BasAppData> data) {
        // Sort state is reset before the new rows are set; this type takes no sorter.
        if(activeClassAdapter != null){
            activeClassAdapter.resetSort();
            activeClassAdapter.updateData(data);
        }else {
            activeClassAdapter = new ActiveClassFixTableAdapter(data);
        }
        return activeClassAdapter;
    }

    /**
     * 按付费类型分类
     */
    public FixTableAdapter bindPayTypeAdapter(List<BasAppData> data) {
        // Same reset-then-update order as the active class table.
        if(payTypeAdapter != null){
            payTypeAdapter.resetSort();
            payTypeAdapter.updateData(data);
        }else {
            payTypeAdapter = new PayClassAdapter(data);
        }
        return payTypeAdapter;
    }

    /**
     * 订购包人数
     */
    public FixTableAdapter bindMonthlyOrderAdapter(List<BasAppData> data, Sorter<?> sorter) {
        // The local shadows the field, and both end up pointing at the same adapter. On reuse,
        // resetSort runs only when a sorter is given, so a null sorter keeps the current sort.
        OrderAdapter monthlyOrderAdapter;
        if (this.monthlyOrderAdapter != null) {
            if (sorter != null)
                this.monthlyOrderAdapter.resetSort();
            this.monthlyOrderAdapter.updateData(data);
            monthlyOrderAdapter = this.monthlyOrderAdapter;
        } else {
            monthlyOrderAdapter = new OrderAdapter(data);
            this.monthlyOrderAdapter = monthlyOrderAdapter;
        }
        if (sorter != null) {
            monthlyOrderAdapter.setListener(sorter);
        }
        return monthlyOrderAdapter;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    /**
     * Lists the appId, appName and cpyId of each row in the current type's adapter, in row order;
     * an unmatched dataType gives an empty list. The matching bind method must have run first,
     * because the adapter is read without a null check.
     */
    public ArrayList<BundleBean> getBundles(){
        ArrayList<BundleBean> list = new ArrayList<BundleBean>();
        if (dataType.equals("STRATEGIC") || dataType.equals("EMPHASIS_CLIENT")){
            addBundles(list, strategicAdapter.getDataList());
        }else if (dataType.equals("FULL_CALIBER")){
            addBundles(list, fullCaliberAdapter.getDataList());
        }else if (dataType.equals("ACTIVE_CLASS")){
            addBundles(list, activeClassAdapter.getDataList());
        }else if (dataType.equals("PAY_TYPE")){
            addBundles(list, payTypeAdapter.getDataList());
        }else if (dataType.equals("MONTHLY_ORDER_TYPE")){
            addBundles(list, monthlyOrderAdapter.getDataList());
        }else if (dataType.equals("DAILYTREND")){
            addBundles(list, dailyTrendAdapter.getDataList());
        }
        return list;
    }

    /**
     * The list is raw and only ever receives BundleBean instances.
     */
    private void addBundles(List list, List<BasAppData> dataList) {
        for (int i=0;i < dataList.size();i++){
            BasAppData dt = dataList.get(i);
            list.add(new BundleBean(dt.getAppId(), dt.getAppName(), dt.getCpyId()));
        }
    }
}
