/*
 * Presenter for a lazily loaded fragment that charts access status as horizontal bars, grouped
 * either by company or by business system. initData wires the view's listeners and calls
 * loadOrders, which fetches the yearly periods. The first week of the first year fills orderName,
 * startTime and endTime, which loadHomeData sends to fetch the summary bean. On success the bean
 * is stored and selectTab redraws through showChart. Any failure goes through showError, which
 * sets loadFailed so later tab switches keep showing the no-data state. The calendar click opens a
 * week picker whose submit replaces the period fields and reloads, and tapping a bar shows its
 * three counts in the data panel.
 */
package cn.zendarel.garnet_data.mvp.dats.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zendarel.garnet_data.bean.dats.index.DatsHomeBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsHomeCompanyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsHomeModuleBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.dats.DatsSubscriber;
import cn.zendarel.garnet_data.mvp.dats.model.DatsRequestModel;
import cn.zendarel.garnet_data.mvp.dats.model.control.DatsProductModelControl;
import cn.zendarel.garnet_data.mvp.dats.view.contract.HorizontalBarChartView;
import cn.zendarel.garnet_data.mvp.dats.view.main.DatsAllIndexView;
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
import com.zendarel.impression.presenter.LazyFragmentPresenter;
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
 * 接入情况
 */

public class DatsHomePresenter extends LazyFragmentPresenter<HorizontalBarChartView> implements View.OnClickListener, OnChartValueSelectedListener, FilterOptionItemControl.OnOptionSelectedListener, TwoItemTab.OnSwitchListener {

    /**
     * Kept across reloads so that loadHomeData and filterProducts redraw the same grouping the
     * user last chose.
     */
    private int selectedTab; // 0：按公司，1：按业务系统
    private DatsRequestModel homeModel;
    private DatsProductTableAdapter productAdapter;
    /**
     * Last summary that loaded successfully; showChart draws nothing while it is null.
     */
    private DatsHomeBean homeBean;
    /**
     * Reversed copies of the bean's company and module lists, rebuilt by each showChart call;
     * onValueSelected indexes them by the chart's x index, so they must stay in the order that was
     * bound to the chart.
     */
    private List<DatsHomeCompanyBean> companyList;
    private List<DatsHomeModuleBean> moduleList;
    private DatsProductModelControl productControl;
    /**
     * Toggled by the panel switcher click; only the step from 0 to 1 clears the chart selection
     * and reselects tab 0.
     */
    private int panelState = 0;//0:默认，1：打开
    /**
     * Lets the calendar click tell whether any periods were loaded before it opens the picker.
     */
    private List<DatsOrderBean> yearOrders;
    /**
     * Maps each year to its weeks for the week picker; the TreeMap keeps the years sorted by key,
     * and a repeated year keeps the weeks of the last order that has it.
     */
    private Map<String, List<DatsOrderBeanWeeks>> yearWeeks;
    private WeekPickerView.WeekPickerBuilder calendarPicker;
    /**
     * Week position from the last picker submit, used as the picker's initial position the next
     * time it opens.
     */
    private int calendarIndex;
    private static final int MARGIN_BOTTOM = 880;
    /**
     * Set by showError and cleared only when a home load succeeds; while it is true, selectTab
     * shows the no-data state instead of a chart.
     */
    private boolean loadFailed;//请求加载数据失败
    private LoadingDialog mLoadingDialog;

    /**
     * These three fields are the period sent to fetchWithParams; they start from the first loaded
     * week and are replaced on each picker submit.
     */
    private String orderName;
    private String startTime;
    private String endTime;
    /**
     * Year shown as selected when the week picker opens.
     */
    private String year; //年数据源


    @Override
    public HorizontalBarChartView createView() {
        return createHomeView();
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public HorizontalBarChartView createHomeView() {
        return new DatsAllIndexView(getContext());
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle arguments) {
        adjustChartHeight();
        mView.setOnDateClickListener(this);
        productControl = new DatsProductModelControl();
        productControl.setModuleId("USER_CENTER");
        // The model is tied to the fragment lifecycle it is given.
        homeModel = new DatsRequestModel(lifecycle);
        mLoadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
        mView.setLeftRightTexts(getString(R.string.sol_company), getString(R.string.sol_business_system));
        mView.setOnSwitchListener(this);
        mView.setOnTabClickListener(this);
        mView.setOnChartValueSelectedListener(this);
        // Starts the load chain: orders first, then home data for the first period they contain.
        loadOrders();
    }

    /**
     * Sets the chart area height to the screen height minus MARGIN_BOTTOM pixels, but never below
     * 260dp; for example, a 2000 px screen gives 2000 - 880 = 1120, and if 260dp is 780 px, a 1500
     * px screen gives 620, so 780 is used.
     */
    private void adjustChartHeight() {
        final int phoneHeight = AndroidUtils.getScreenHeightByContext(getActivity());
        final int chartHeight = AndroidUtils.dip2px(getActivity(), 260f);

        ((HorizontalBarChartView)mView).getContentView().post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) ((HorizontalBarChartView)mView).getContentView().getLayoutParams();
                paramsContent.height = phoneHeight - MARGIN_BOTTOM > chartHeight ? phoneHeight - MARGIN_BOTTOM : chartHeight;
                ((HorizontalBarChartView)mView).getContentView().setLayoutParams(paramsContent);
            }
        });
    }

    /**
     * Draws the stored summary with the given grouping (0 for company, 1 for business system); the
     * lists are copied into new ArrayLists before reversing, so homeBean's own lists keep their
     * order.
     */
    public void showChart(int chartType) {

        if (homeBean != null) {
            ChartStyles.setupBarChart(mView.getChart());
            companyList = new ArrayList<>();
            companyList.addAll(homeBean.getByCompany());
            moduleList = new ArrayList<>();
            moduleList.addAll(homeBean.getByModule());


            DatsHomeBarAdapter adapter = new DatsHomeBarAdapter(ApplicationService.getService().getApplication().getApplicationContext(), chartType);
            Collections.reverse(companyList);
            Collections.reverse(moduleList);
            adapter.setData(companyList, moduleList);
            // Three series, one label for each count that onValueSelected later reads from the
            // same bean.
            adapter.bindHorizontalBars(mView.getChart(), new String[]{"已接入", "未接入", "未拨测（无场景/未计划接入）"}, false);

            // 图例
            Legend xAxis = mView.getChart().getLegend();
            xAxis.setEnabled(true);
            Legend.LegendPosition position = Legend.LegendPosition.ABOVE_CHART_CENTER;
            xAxis.setPosition(position);
            xAxis.setFormSize(8f);
            xAxis.setXEntrySpace(8f);
        }
    }






    /**
     * Shows the loading dialog and fetches the period list; a success is cast to a List of
     * DatsOrderBean and handled by onOrdersLoaded.
     */
    private void loadOrders() {
        mLoadingDialog.show();
        homeModel.fetchByUrl("/das/userInfoOrder.do", new DatsSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                onOrdersLoaded((List<DatsOrderBean>) o);
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(error.getMessage());
                // On error the filter labels are cleared and disabled, so the calendar shows no
                // period.
                mView.setFilterTexts("","", false);
                showError();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }

            protected void onOrdersLoaded(List<DatsOrderBean> orders) {
                // A null or empty list takes the same no-data path as an error, but without a
                // toast, and home data is never requested.
                if (orders == null || orders.size() == 0) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    mView.setFilterTexts("","", false);
                    showError();
                    return;
                }
                yearOrders = orders;
                Map<String, List<DatsOrderBeanWeeks>> weeks = new TreeMap<>();
                for (DatsOrderBean order : orders) {
                    weeks.put(order.year, order.weeks);
                }
                yearWeeks = weeks;
                // Needs the first order to have at least one week, because that week supplies the
                // starting period.
                orderName = orders.get(0).weeks.get(0).orderName;
                year = orders.get(0).year;
                startTime = orders.get(0).weeks.get(0).startTime;
                endTime = orders.get(0).weeks.get(0).endTime;
                mView.setFilterTexts(orders.get(0).year, orders.get(0).weeks.get(0).week, true);

                // Home data is requested only after a period has been chosen.
                loadHomeData();

            }

        });
    }

    /**
     * Hides the detail panel first, because a selection from the old data no longer matches the
     * chart that will be drawn.
     */
    private void loadHomeData() {
        mView.getDataShowView().setVisibility(View.GONE);
        homeModel.fetchWithParams(orderName, startTime, endTime, new DatsSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                onHomeLoaded((DatsHomeBean) o);
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A failed home load keeps the old homeBean but sets loadFailed, so selectTab will
                // not draw it.
                showError();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            protected void onHomeLoaded(DatsHomeBean bean) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (bean == null) {
                    showToast("服务器返回的数据为空");
                    showError();
                } else {
                    // The new bean is stored and loadFailed is cleared before selectTab, which
                    // checks that flag.
                    homeBean = bean;
                    loadFailed = false;
                    mView.setSecondaryTexts(bean.getAllAccessed(), bean.getAllNotAccess());
                    // Redraws the tab the user last chose, using the new bean.
                    selectTab(selectedTab);
                }
            }

        });
    }

    /**
     * Empties the product table (this does nothing while no adapter is set), shows no-data, and
     * blocks chart drawing until the next successful load.
     */
    private void showError() {
        updateProductList(null);
        mView.setNoData(true);
        loadFailed = true;
    }

    private void updateProductList(List<DatsProductBean> data) {
        if (productAdapter != null) {
            productAdapter.updateData(data);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_panel_switcher) {
            // Only the switcher toggles the panel; opening it resets to the company tab.
            switch (panelState) {
                case 0:
                    mView.clearSelection();
                    selectTab(0);
                    panelState = 1;
                    break;
                case 1:
                    panelState = 0;
                    break;
            }
        } else if (id == R.id.sol_tv_calendar) {
            // The picker needs loaded periods, so the click is ignored until orders have arrived.
            if (yearOrders == null || yearOrders.size() <= 0) {
                return;
            }
            calendarPicker = new WeekPickerView.WeekPickerBuilder(getContext(), new WeekPickerView.OnSubmitListener() {
                @Override
                public void onSubmit(String date, DatsOrderBeanWeeks selectWeek, int position, View v) {
                    // A null week leaves the current period unchanged and skips the reload.
                    if (selectWeek != null) {
                        startTime = selectWeek.startTime;
                        endTime = selectWeek.endTime;
                        year = date;
                        calendarIndex = position;
                        orderName = selectWeek.orderName;
                        mView.setFilterTexts(date, selectWeek.week, true);
                        loadHomeData();

                    }
                }
            }).setWeekData(yearWeeks).setPickerEnabled(true).setViewType(Color.parseColor("#99000000")).setInitialWeekPos(calendarIndex).setLabels("", "").setSelectedDate(year);

            calendarPicker.build().show();
        } else if (id == R.id.sol_bt_toDats) {
            // Opens DatsIndexPresenter with the main title passed in the bundle under "title".
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.sol_main_title));
            ActivityNavigator.startActivity(DatsIndexPresenter.class, this, bundle);
        }

    }

    @Override
    public boolean isLazyLoadDisabled() {
        return false;
    }

    @Override
    public void onSelected(FilterAbstractItem selectedItem, List<FilterAbstractItem> children, List<FilterAbstractItem> selectedChildren) {

        // Choosing the current module again filters its products; choosing another module only
        // records its id, and nothing is reloaded here.
        if (selectedItem.getId().equals(productControl.getModuleId())) {
            filterProducts(children, selectedChildren);

        } else {
            productControl.setModuleId(selectedItem.getId());

        }

    }

    /**
     * 筛选产品类型
     */
    private void filterProducts(List<FilterAbstractItem> selectedParents, List<FilterAbstractItem> selectedChildren) {
        List<DatsProductBean> products = new ArrayList<>();
        for (DatsProductBean product : productControl.getProductList()) {
            for (FilterAbstractItem parent : selectedParents) {
                if (product.getCompanyId().equals(parent.getId())) {
                    products.add(product);
                }
            }
        }
        List<DatsProductBean> ps = new ArrayList<>();
        for (DatsProductBean product : products) {
            for (FilterAbstractItem child : selectedChildren) {
                if (product.getProductId().equals(child.getId())) {
                    ps.add(product);
                }
            }
        }
        // The filtered list goes into productControl and the table, then the current tab is
        // redrawn.
        productControl.setOtherProductList(ps);
        updateProductList(ps);
        selectTab(selectedTab);

    }

    @Override
    public void selectTab(int postion) {
        // The detail panel is hidden on every tab change because its selection belongs to the
        // previous chart.
        mView.getDataShowView().setVisibility(View.GONE);
        // While loadFailed is set, selectedTab is not updated, so the earlier grouping is kept for
        // the next successful load.
        if (loadFailed) {
            mView.setNoData(true);
        }else {
            mView.setNoData(false);
            selectedTab = postion;//0：按公司，1：按业务系统
            // Any value other than 0 or 1 is stored as selectedTab but draws nothing.
            switch (postion) {
                case 0:
                    showChart(0);
                    break;
                case 1:
                    showChart(1);
                    break;
            }
        }
    }


    /**
     * Finds the tapped bar by x index in the reversed list for the current tab, then builds three
     * labelled values in the same order as the chart's series labels.
     */
    @Override
    public void onValueSelected(Entry e, int highlightIndex, Highlight h) {

        int postion = e.getXIndex();

        String name;
        List<ChartDataBean> lists = new ArrayList<>();
        List<String>values = new ArrayList<>();
        if (selectedTab == 0){//按公司
            DatsHomeCompanyBean bean = companyList.get(postion);
            name = bean.getCompanyName();
            values.add(bean.getAccessed());
            values.add(bean.getNotAccess());
            values.add(bean.getNotDialTest());
        }else {
            DatsHomeModuleBean bean = moduleList.get(postion);
            name = bean.getModuleName();
            values.add(bean.getAccessed());
            values.add(bean.getNotAccess());
            values.add(bean.getNotDialTest());
        }
        String[] colorinfo = new String[]{"已接入", "未接入", "未拨测"};


        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < colorinfo.length; i++) {
            // Both branches give the same digit, so the names are sol_histogram_color_0 to
            // sol_histogram_color_2, resolved by name as color resources.
            String stringColor = "sol_histogram_color_" + (i < values.size() ? i : String.valueOf(i));
            colors.add(getResources().getColor(AndroidUtils.get(getContext(), stringColor, "color")));

            ChartDataBean data = new ChartDataBean();
            data.dataName = colorinfo[i];
            // Each count is a string parsed as a float, so a value that is not numeric throws
            // NumberFormatException here.
            data.data = MiguDataUtil.dataDeal(Float.parseFloat(values.get(i)));
            lists.add(data);
        }
        // One color per label, passed to the panel together with the values.
        Integer[] coloring = colors.toArray(new Integer[colorinfo.length]);

        mView.getDataShowView().showData(name, lists, coloring);
        mView.getDataShowView().setVisibility(View.VISIBLE);

    }

    @Override
    public void onNothingSelected() {

    }
}
