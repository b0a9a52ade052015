/*
 * Drives a home screen that shows how many items are accessed, not accessed or not dial-tested, as
 * a horizontal bar chart grouped by company or by module. Setup fetches the user's order calendar,
 * takes its first year and first week as the default selection, then requests home data for that
 * order and time range and draws the chart. The fields orderName, startTime, endTime, year and
 * weekIndex hold the current selection; the week picker overwrites them and reloads. The flags
 * showEmpty and chartType decide in switchChartType whether and how the chart is redrawn, and bar
 * taps read the reversed lists that loadChart builds.
 */
package cn.zendarel.garnet_data.mvp.dats.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.dats.index.DatsHomeBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsHomeCompanyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsHomeModuleBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.mvp.dats.model.DatsRequestModel;
import cn.zendarel.garnet_data.mvp.dats.model.control.DatsProductModelControl;
import cn.zendarel.garnet_data.mvp.dats.view.contract.HorizontalBarChartView;
import cn.zendarel.garnet_data.mvp.dats.view.main.DatsAllIndexView;
import cn.zendarel.garnet_data.dats.DatsSubscriber;
import cn.zendarel.garnet_data.view.dats.adapter.DatsHomeBarAdapter;
import cn.zendarel.garnet_data.view.dats.adapter.DatsProductTableAdapter;

import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.bean.DatsOrderBean;
import com.zendarel.impression.bean.DatsOrderBeanWeeks;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.date_picker.WeekPickerView;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.impression.view.widgets.TwoItemTab;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <pre>
 *     desc   : 首页关于DATS的数据总览
 * </pre>
 */
public class DatsIndexAllPresenter extends MiguBasePresenter
        implements View.OnClickListener, OnChartValueSelectedListener,
        FilterOptionItemControl.OnOptionSelectedListener, TwoItemTab.OnSwitchListener {

    /**
     * Non-null and non-empty only after a successful order load; the calendar button checks it
     * before opening the week picker.
     */
    private List<DatsOrderBean> orderBeans; //原始的日历列表
    /**
     * Reversed copy of the home bean's company rows, rebuilt on every loadChart, so a bar's x
     * index maps straight to an element here.
     */
    private List<DatsHomeCompanyBean> companyList;//维度公司的数据
    private List<DatsHomeModuleBean> moduleList;//同上
    /**
     * Holds the current module id and the product list; onSelected compares against its module id
     * to decide between filtering and switching module.
     */
    private DatsProductModelControl productModelControl;
    private DatsProductTableAdapter productListAdapter;//产品列表

    private DatsHomeBean homeBean;
    private DatsRequestModel indexModel;
    private LoadingDialog mLoadingDialog;
    private WeekPickerView.WeekPickerBuilder weekPickerDialog;
    /**
     * Year to weeks; a TreeMap keeps years in ascending key order, and a repeated year keeps the
     * weeks of the last bean with that year.
     */
    private Map<String, List<DatsOrderBeanWeeks>> yearWeeksMap; //日历显示数据
    private String orderName;//订单
    private String year;//选中的年份
    private String startTime;//开始时间
    private String endTime;//结束时间
    private boolean showEmpty;//是否显示为空
    /**
     * 0 means the next switcher click reloads chart type 0; 1 means the next click only resets
     * this back to 0.
     */
    private int switchState = 0;//开关切换
    /**
     * Starts at 0 (company chart) and is only stored when data is present, so a reload after an
     * empty state redraws the last type drawn.
     */
    private int chartType;//图的类型
    /**
     * Starts at 0, matching the default first week chosen after the order load, and is passed to
     * the picker as its start position.
     */
    private int weekIndex;

    @Override
    public MvpView createView() {
        return newAllIndexView();
    }


    /**
     * Creates the concrete view; the rest of the class casts mView to HorizontalBarChartView, so
     * createView must return this type.
     */
    public HorizontalBarChartView newAllIndexView() {
        return new DatsAllIndexView(this);
    }


    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.sol_main_title));
        ((HorizontalBarChartView) mView).setOnDateClickListener(this);

        productModelControl = new DatsProductModelControl();
        // Default module id; a filter item with this id makes onSelected filter the table instead
        // of switching module.
        productModelControl.setModuleId("USER_CENTER");

        // The request model gets the lifecycle, which lets requests be tied to this screen's
        // lifecycle.
        indexModel = new DatsRequestModel(lifecycle);
        // Shared by both requests: shown when orders start loading and closed by the home-data
        // callbacks or by any error or empty path.
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);

        // 图表切换
        ((HorizontalBarChartView) mView).setLeftRightTexts(getString(R.string.sol_company), getString(R.string.sol_business_system));
        ((HorizontalBarChartView) mView).setOnSwitchListener(this);
        ((HorizontalBarChartView) mView).setOnTabClickListener(this);
        ((HorizontalBarChartView) mView).setOnChartValueSelectedListener(this);

        //加载订单
        loadUserOrders();
    }


    /**
     * 柱状图 Tab的切换
     */
    public void loadChart(int type) {
        // Does nothing until a home bean has arrived, so calling it before the first successful
        // home-data load leaves the chart untouched.
        if (homeBean != null) {
            ChartStyles.setupHorizontalBarChartWithLegend(((HorizontalBarChartView) mView).getChart());
            // Fresh copies are made so that reversing them below does not change the bean's own
            // lists.
            companyList = new ArrayList<>();
            companyList.addAll(homeBean.getByCompany());
            moduleList = new ArrayList<>();
            moduleList.addAll(homeBean.getByModule());

            DatsHomeBarAdapter adapter = new DatsHomeBarAdapter(
                    ApplicationService.getService().getApplication()
                            .getApplicationContext(), type);
            //图形在下 排序
            Collections.reverse(companyList);
            // The bars are reversed so the list order reads from top to bottom; onValueSelected
            // indexes these same reversed lists, so both must change together.
            Collections.reverse(moduleList);
            adapter.setData(companyList, moduleList);
            // The three labels are the legend entries for the three stacked values; the false
            // argument is passed through to the adapter unchanged.
            adapter.bindHorizontalBars(((HorizontalBarChartView) mView).getChart(), new String[]{"已接入", "未接入", "未拨测（无场景/未计划接入）"}, false);
            Legend l = ((HorizontalBarChartView) mView).getChart().getLegend();
            l.setEnabled(true);
            l.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
            l.setFormSize(8f);
            l.setXEntrySpace(8f);
        }
    }

    /**
     * 加载订单
     */
    private void loadUserOrders() {
        mLoadingDialog.show();
        // The result is cast to a list of order beans, so the endpoint must return that shape or
        // the cast fails in onSuccess.
        indexModel.fetchByUrl("/das/userInfoOrder.do", new DatsSubscriber() {

            @Override
            protected void onSuccess(Object result) {
                handleOrderList((List<DatsOrderBean>) result);
            }

            @Override
            public void onError(HttpError error) {
                // An error ends the flow here: the dialog closes, the filter texts are cleared and
                // the empty state is shown, and no home data is requested.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
                ((HorizontalBarChartView) mView).setFilterTexts("", "", false);
                showEmptyState();
            }

            protected void handleOrderList(List<DatsOrderBean> orderList) {
                // A null or empty order list is treated like an error but without a toast.
                if (orderList == null || orderList.size() == 0) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    ((HorizontalBarChartView) mView).setFilterTexts("", "", false);
                    showEmptyState();
                    return;
                }
                orderBeans = orderList;
                Map<String, List<DatsOrderBeanWeeks>> map = new TreeMap<>();
                for (DatsOrderBean bean : orderList) {
                    map.put(bean.year, bean.weeks);
                }
                yearWeeksMap = map;
                // The default selection is the first week of the first order; this assumes that
                // order has at least one week, otherwise get(0) throws.
                orderName = orderList.get(0).weeks.get(0).orderName;
                year = orderList.get(0).year;
                startTime = orderList.get(0).weeks.get(0).startTime;
                endTime = orderList.get(0).weeks.get(0).endTime;
                ((HorizontalBarChartView) mView).setFilterTexts(orderList.get(0).year, orderList.get(0).weeks.get(0).week, true);
                // Chains straight into the second request; the loading dialog stays open until
                // that request finishes.
                loadHomeData();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                // Only shows the dialog; it is not closed when waiting ends, because the home-data
                // request that follows closes it.
                if (show) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        });
    }

    /**
     * 获取首页的数据
     */
    private void loadHomeData() {
        ((HorizontalBarChartView) mView).getDataShowView().setVisibility(View.GONE);
        // Sends the current selection; e.g. after the picker sets a week, its orderName, startTime
        // and endTime go out here.
        indexModel.fetchWithParams(orderName, startTime, endTime, new DatsSubscriber() {

            @Override
            protected void onSuccess(Object result) {
                handleHomeBean((DatsHomeBean) result);
            }

            protected void handleHomeBean(DatsHomeBean result) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A null body shows a toast and the empty state, which sets showEmpty so
                // switchChartType will not draw a chart.
                if (result == null) {
                    showToast("服务器返回的数据为空");
                    showEmptyState();
                    return;
                }
                homeBean = result;
                // Cleared before switchChartType so the chart is drawn with the newly arrived
                // data.
                showEmpty = false;
                ((HorizontalBarChartView) mView).setSecondaryTexts(homeBean.getAllAccessed(), homeBean.getAllNotAccess());
                // Redraws with the last chosen chart type rather than resetting to the company
                // view.
                switchChartType(chartType);
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showEmptyState();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                // Unlike the order request, this subscriber also closes the dialog when waiting
                // ends.
                if (show) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                } else {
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
     * 空状态显示
     */
    private void showEmptyState() {
        // Passes null to clear the product table; nothing happens if no table adapter has been
        // set.
        updateProductList(null);

        ((HorizontalBarChartView) mView).setNoData(true);
        // Set last so any later switchChartType call keeps showing the no-data view until a
        // non-null home bean arrives.
        showEmpty = true;
    }

    /**
     * 更新产品列表
     */
    private void updateProductList(List<DatsProductBean> productBeanList) {
        if (productListAdapter != null) {
            productListAdapter.updateData(productBeanList);
        }
    }


    @Override
    public boolean shouldEnableHomeAsUp() {
        return true;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_panel_switcher) {
            // Each click from state 0 clears the bar tip, forces chart type 0 and moves to state
            // 1; the next click only returns to state 0, so chart type 0 is reloaded on every
            // other click.
            switch (switchState) {
                case 0:
                    ((HorizontalBarChartView) mView).clearSelection();
                    switchChartType(0);
                    switchState = 1;
                    break;
                case 1:
                    switchState = 0;
                    break;
                default:
                    break;
            }
        } else if (id == R.id.sol_tv_calendar) {
            // The picker is only offered once orders have loaded, because it needs yearWeeksMap
            // and the current year.
            if (orderBeans != null && orderBeans.size() > 0) {
                weekPickerDialog = new WeekPickerView.WeekPickerBuilder(this,
                        new WeekPickerView.OnSubmitListener() {
                            @Override
                            public void onSubmit(String year, DatsOrderBeanWeeks selectedWeek, int weekIndex, View target) {
                                // A null week is ignored, so the selection fields and the chart
                                // stay as they were.
                                if (selectedWeek != null) {
                                    startTime = selectedWeek.startTime;
                                    endTime = selectedWeek.endTime;
                                    // The outer field is qualified because the callback parameter
                                    // year hides it.
                                    DatsIndexAllPresenter.this.year = year;
                                    DatsIndexAllPresenter.this.weekIndex = weekIndex;
                                    orderName = selectedWeek.orderName;
                                    ((HorizontalBarChartView) mView).setFilterTexts(year, selectedWeek.week, true);
                                    loadHomeData();
                                }
                            }
                        })
                        .setWeekData(yearWeeksMap)
                        .setPickerEnabled(true)
                        .setViewType(Color.parseColor("#99000000"))
                        .setInitialWeekPos(weekIndex)
                        .setSelectedDate(year);
                // A new builder is created on each click, so the picker always opens at the
                // current year and weekIndex.
                weekPickerDialog.build().show();
            }
        } else if (id == R.id.sol_bt_toDats) {
            // Opens the detail screen with the same title string passed in the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.sol_main_title));
            ActivityNavigator.startActivity(DatsIndexPresenter.class, this, bundle);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 选择
     */
    @Override
    public void onSelected(FilterAbstractItem curItem, List<FilterAbstractItem> preCompanyItems, List<FilterAbstractItem> preSystemItems) {
        // Picking an item whose id equals the current module id filters the table; any other id
        // only becomes the new module id and filters nothing.
        if (curItem.getId().equals(productModelControl.getModuleId())) {
            //table过滤
            filterProducts(preCompanyItems, preSystemItems);
        } else {
            //开始选择
            productModelControl.setModuleId(curItem.getId());
        }
    }


    private void filterProducts(List<FilterAbstractItem> preCompanyItems, List<FilterAbstractItem> preSystemItems) {
        // Keeps products whose company id matches any selected company; a repeated company item
        // adds the same product again, and an empty company list leaves nothing.
        List<DatsProductBean> productByCompanies = new ArrayList<>();
        List<DatsProductBean> allProducts = productModelControl.getProductList();
        for (DatsProductBean product : allProducts) {
            for (FilterAbstractItem abstractItem : preCompanyItems) {
                if (product.getCompanyId().equals(abstractItem.getId())) {
                    productByCompanies.add(product);
                }
            }
        }
        // Narrows the company matches to the selected product ids, so a product must pass both
        // filters; e.g. 5 products, 3 in a selected company, 1 of those in a selected system,
        // gives a one-row table.
        List<DatsProductBean> productByProducts = new ArrayList<>();
        for (DatsProductBean product : productByCompanies) {
            for (FilterAbstractItem abstractItem : preSystemItems) {
                if (product.getProductId().equals(abstractItem.getId())) {
                    productByProducts.add(product);
                }
            }
        }
        // Stores the filtered list, then refreshes the table and redraws the chart with the
        // current type.
        productModelControl.setOtherProductList(productByProducts);
        if (productListAdapter != null) {
            productListAdapter.updateData(productByProducts);
        }
        switchChartType(chartType);
    }

    @Override
    public void switchChartType(int type) {
        ((HorizontalBarChartView) mView).getDataShowView().setVisibility(View.GONE);
        if (showEmpty) {
            ((HorizontalBarChartView) mView).setNoData(true);
        } else {
            ((HorizontalBarChartView) mView).setNoData(false);
            // Only 0 and 1 draw anything; any other value is stored but leaves the chart as it is.
            chartType = type;
            switch (type) {
                case 0:
                    loadChart(0);
                    break;
                case 1:
                    loadChart(1);
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The x index points into companyList or moduleList, which loadChart reversed the same way
        // as the bars.
        int index = e.getXIndex();
        List<ChartDataBean> beanlist = new ArrayList<>();
        List<String> datas = new ArrayList<>();
        // Shorter labels than the legend's; the third value is shown as not dial-tested.
        String[] titles = new String[]{"已接入", "未接入", "未拨测"};
        int length;
        String tipTitle;
        // chartType 0 reads the company row, any other value reads the module row; both give three
        // values in the order of titles.
        if (chartType == 0) {
            length = titles.length;
            DatsHomeCompanyBean companyBean = companyList.get(index);
            tipTitle = companyBean.getCompanyName();
            datas.add(companyBean.getAccessed());
            datas.add(companyBean.getNotAccess());
            datas.add(companyBean.getNotDialTest());

        } else {
            length = titles.length;
            DatsHomeModuleBean moduleBean = moduleList.get(index);
            tipTitle = moduleBean.getModuleName();
            datas.add(moduleBean.getAccessed());
            datas.add(moduleBean.getNotAccess());
            datas.add(moduleBean.getNotDialTest());
        }
        List<Integer> list = new ArrayList<>();
        for (int m = 0; m < length; m++) {
            // Looks up a color resource named by position, e.g. m = 1 gives
            // "sol_histogram_color_1"; the ternary gives the same text either way.
            int mc = AndroidUtils.get(this,
                    "sol_histogram_color_"
                            + (m < datas.size() ? m : String.valueOf(m)), "color");
            list.add(getResources().getColor(mc));
            ChartDataBean chartDataBean = new ChartDataBean();
            chartDataBean.dataName = titles[m];
            //数据亿处理
            chartDataBean.data = MiguDataUtil.dataDeal(Float.valueOf(Float.parseFloat(datas.get(m))).floatValue());
            beanlist.add(chartDataBean);
        }
        // Colors and rows line up by position, so the tip shows each of the three values with the
        // color at the same index.
        Integer[] colors = list.toArray(new Integer[titles.length]);
        ((HorizontalBarChartView) mView).getDataShowView().showData(tipTitle, beanlist, colors);
        ((HorizontalBarChartView) mView).getDataShowView().setVisibility(View.VISIBLE);
    }
}
