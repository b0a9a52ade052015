/*
 * Builds and refreshes the experience-test tables and charts for a BasTestIndexContract view.
 * createListAdapter and createTableAdapter each create their adapter and sort control once and
 * register this presenter as the sort listener; later calls only reload data. Both methods store
 * the incoming list in the shared mDataList field. When a header sort changes, the matching
 * onSortChanged copies the rows, sorts them with ExperienceTestComparator using that adapter's
 * sort control, refills the shared sortedList and hands it back to the adapter and view.
 * drawBarChart and drawPieChart read from the adapters, so the matching create method must run
 * first.
 */
package cn.zendarel.garnet_data.business.bas;

import android.content.Context;

import cn.zendarel.garnet_data.adapter.bas.ExperienceTestCombinedAdapter;
import cn.zendarel.garnet_data.adapter.bas.ExperienceTestTotalAdapter;
import cn.zendarel.garnet_data.adapter.bas.ExperienceTestTypeAdapter;
import cn.zendarel.garnet_data.adapter.bas.PieChartAdapter;
import cn.zendarel.garnet_data.comparator.ExperienceQuestionComparator;
import cn.zendarel.garnet_data.comparator.ExperienceTestComparator;
import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.control.PieCharValue;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceQuestionBean;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;
import cn.zendarel.garnet_data.mvp.bas.view.contract.BasTestIndexContract;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.PieChart;
import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasExperienceTestPresenter implements ExperienceTestTypeAdapter.SortListener,ExperienceTestTotalAdapter.SortListener {
    private ExperienceTestTypeAdapter tableAdapter;
    private ExperienceTestTotalAdapter listAdapter;
    private List<ExperienceTestDataBean> mDataList;
    private Context mContext;
    //数据更新完成之后需要内部变量用于排序操作规则设定
    private List<ExperienceTestDataBean> sortedList;
    private Bas2SortControl tableSortControl;
    private Bas2SortControl listSortControl;
    /**
     * Starts true in the constructor, and nothing in this class changes it; isForceUpdate only
     * reports it.
     */
    private boolean forceUpdate;
    private BasTestIndexContract view;
    public BasExperienceTestPresenter(Context context, BasTestIndexContract view) {
        mContext = context;
        this.view = view;
        this.forceUpdate = true;
        sortedList = new ArrayList<>();
    }



    /**
     * fixColumns reaches the adapter on every call. The sort control starts at column 5 and is
     * created only with the first adapter, so its state survives data reloads.
     */
    public FixTableAdapter createListAdapter(List<ExperienceTestDataBean> list, int fixColumns) {
        this.mDataList = list;
        if (listAdapter != null) {
            listAdapter.setData(mDataList,fixColumns);
        } else {
            listSortControl = new Bas2SortControl(5);
            listAdapter = new ExperienceTestTotalAdapter(mDataList,fixColumns,listSortControl);
            listAdapter.setListener(BasExperienceTestPresenter.this);
        }
        return listAdapter;
    }



    /**
     * Copies the list adapter's current rows, which may be the re-sorted sortedList, into a new
     * list before charting. This throws if createListAdapter has not run yet.
     */
    public void drawBarChart() {
        CombinedChart chart = view.showBarChart();
        List<ExperienceTestDataBean> list = new ArrayList<>();
        list.addAll(listAdapter.getDataList());
        ExperienceTestCombinedAdapter barChartAdapter = new ExperienceTestCombinedAdapter(ApplicationService.getService().getApplication().getApplicationContext());
        barChartAdapter.setData(list);
        barChartAdapter.bindChartWithRightAxis(chart, 0.0F, false);

        chart.setDrawValueAboveBar(false);
    }

    /**
     * Unlike drawBarChart, this passes the caller's list straight to the chart adapter without
     * copying it, and draws into the chart returned by showTrendWeekChart.
     */
    public void drawCompanyChart(List<ExperienceTestDataBean> mDataList) {
        CombinedChart chart = view.showTrendWeekChart();

        ExperienceTestCombinedAdapter barChartAdapter = new ExperienceTestCombinedAdapter(ApplicationService.getService().getApplication().getApplicationContext());
        barChartAdapter.setData(mDataList);
        barChartAdapter.bindChartWithRightAxis(chart, 0.0F, false);

        chart.setDrawValueAboveBar(false);
    }

    /**
     * Works like drawCompanyChart but draws into the chart returned by showTrendMonthChart.
     */
    public void drawSummaryChart(List<ExperienceTestDataBean> mDataList) {
        CombinedChart chart = view.showTrendMonthChart();

        ExperienceTestCombinedAdapter barChartAdapter = new ExperienceTestCombinedAdapter(ApplicationService.getService().getApplication().getApplicationContext());
        barChartAdapter.setData(mDataList);
        barChartAdapter.bindChartWithRightAxis(chart, 0.0F, false);

        chart.setDrawValueAboveBar(false);
    }

    /**
     * type is used only when the first adapter is built; later calls go through updateData and
     * ignore it. The table sort control starts at column 0.
     */
    public FixTableAdapter createTableAdapter(List<ExperienceTestDataBean> list, String type) {
        this.mDataList = list;
        if (tableAdapter != null) {
            tableAdapter.updateData(mDataList);
        } else {
            tableSortControl = new Bas2SortControl(0);
            tableAdapter = new ExperienceTestTypeAdapter(mContext, mDataList, tableSortControl, type);
            tableAdapter.setListener(BasExperienceTestPresenter.this);
        }
        return tableAdapter;
    }


    /**
     * Uses only the first row whose company name equals the fixed marker string, then returns; if
     * no row matches, the pie chart is left unfilled. The question-options array must hold at
     * least five entries, or six when type is big_video, which adds a sixth question. A null type
     * throws once a matching row is found.
     */
    public void drawPieChart(String type) {
        PieChart piechart = view.showPieChart();
        piechart.setUsePercentValues(false);
        List<ExperienceTestDataBean> tableList = new ArrayList<>();
        tableList.addAll(tableAdapter.getDataList());
        if (null != tableList) {
            List<ExperienceQuestionBean> mItemList = new ArrayList<>();
            String[] listQuestions =  mContext.getResources().getStringArray(R.array.sol_experienceQuestionOptions);
            for (int i = 0; i < tableList.size(); i++) {
                if ("\u603b\u8ba1".equals(tableList.get(i).getCompanyName())) {
                    mItemList.add(new ExperienceQuestionBean(listQuestions[0], tableList.get(i).getGongneng()));
                    mItemList.add(new ExperienceQuestionBean(listQuestions[1], tableList.get(i).getTiyan()));
                    mItemList.add(new ExperienceQuestionBean(listQuestions[2], tableList.get(i).getYemian()));
                    mItemList.add(new ExperienceQuestionBean(listQuestions[3], tableList.get(i).getYunying()));
                    mItemList.add(new ExperienceQuestionBean(listQuestions[4], tableList.get(i).getWuxiao()));
                    if(type.equals("big_video")){
                        mItemList.add(new ExperienceQuestionBean(listQuestions[5], tableList.get(i).getOther()));
                    }
                    // The items are ordered with ExperienceQuestionComparator(0, 1) before
                    // slicing, so this order decides which questions get their own slice and which
                    // fall into the remainder.
                    Collections.sort(mItemList, new ExperienceQuestionComparator(0, 1));
                    fillPieChart(mItemList, piechart, tableList.get(i).getTotal(), type);
                    return;
                }
            }
        }
    }

    /**
     * Builds pie slices from data in order, with colours cycling through the six histogram colours
     * by index. Before each item it checks the share already added, and once that reaches 0.9 of
     * sum it adds one remainder slice with the fixed catch-all label and value sum - countRaw,
     * then stops. Example with sum 100 and counts 50, 30, 15, 5: the shares checked are 0, 0.5,
     * 0.8 and then 0.95, giving slices 50, 30, 15 and a remainder of 5.
     */
    private void fillPieChart(List<ExperienceQuestionBean> data, PieChart chart, int sum, String type) {

        int countRaw = 0;
        float countValue = 0;
        int[] colors = new int[6];
        colors[0] = mContext.getResources().getColor(R.color.sol_histogram_color_0);
        colors[1] = mContext.getResources().getColor(R.color.sol_histogram_color_1);
        colors[2] = mContext.getResources().getColor(R.color.sol_histogram_color_2);
        colors[3] = mContext.getResources().getColor(R.color.sol_histogram_color_3);
        colors[4] = mContext.getResources().getColor(R.color.sol_histogram_color_4);
        colors[5] = mContext.getResources().getColor(R.color.sol_histogram_color_5);
        List<PieCharValue> list = new ArrayList<>();

        // 已占比达到90%时，其余归入一项
        for (int i = 0; i < data.size(); i++) {
            // The check runs before an item is added, so if only the last item pushes the share
            // past 0.9, no remainder slice follows. With sum 0 this is 0/0, which is NaN in float
            // arithmetic; NaN >= 0.9F is false, so every item becomes its own slice.
            countValue = (float) countRaw / sum;
            if (countValue >= 0.9F) {
                list.add(new PieCharValue("\u5176\u4ed6", sum - countRaw, colors[i % colors.length]));
                break;
            }
            list.add(new PieCharValue(data.get(i).getTypeName(), data.get(i).getNum(), colors[i % colors.length]));
            countRaw += data.get(i).getNum();
        }

        PieChartAdapter mAdapter = new PieChartAdapter(list);
        mAdapter.render(chart);
    }
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Sorts a copy of the table adapter's rows with the table sort control and refills sortedList. The lock
     * covers only that rebuild, not the adapter update or the view call.
     */
    @Override
    public void onSortChanged() {
        synchronized (sortedList){
            List<ExperienceTestDataBean> list = new ArrayList<>();
            list.addAll(tableAdapter.getDataList());
            Collections.sort(list, new ExperienceTestComparator(tableSortControl.sortIndex, tableSortControl.sortType));
            sortedList.clear();
            sortedList.addAll(list);
        }
        tableAdapter.updateData(sortedList);
        view.setBottomTableOption(tableAdapter,true);
    }

    /**
     * Sorts mDataList, which holds whichever list was last passed to createListAdapter or
     * createTableAdapter, rather than the list adapter's current rows.
     */
    @Override
    public void onSortChanged(int fixColumns) {
        synchronized (sortedList){
            List<ExperienceTestDataBean> list = new ArrayList<>();
            list.addAll(mDataList);
            Collections.sort(list, new ExperienceTestComparator(listSortControl.sortIndex, listSortControl.sortType));
            sortedList.clear();
            sortedList.addAll(list);
        }
        // The adapter and the view receive the sortedList object itself, the same object the table
        // sort path refills.
        listAdapter.setData(sortedList,fixColumns);
        view.setBottomTableOption(listAdapter,true);
    }

    /**
     * Replaces the shared list object, so both sort callbacks afterwards lock on and refill the
     * list passed here.
     */
    public void setSortedList(List<ExperienceTestDataBean> experDefaultListData) {
        sortedList = experDefaultListData;
    }
    public List<ExperienceTestDataBean> getSortedList() {
        return sortedList;
    }
}
