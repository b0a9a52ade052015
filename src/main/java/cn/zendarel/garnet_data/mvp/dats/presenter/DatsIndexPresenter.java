/*
 * Drives a dial-test status screen: it loads a chain of data for the chosen module and shows it as
 * a bar chart and a product table. initData starts the chain: loadOrders takes the first order
 * returned, loadCompanies fetches companies for that order, and loadProducts fetches its products
 * and renders them. Any empty or failed step stops the chain, shows a toast and calls showError,
 * which sets noData. modelControl is the shared state: it holds the module id, the full product
 * list and a filtered list. The chart tabs, the filters and the table all read the filtered list.
 */
package cn.zendarel.garnet_data.mvp.dats.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.comparator.ShowTypeHelper;
import cn.zendarel.garnet_data.bean.dats.index.DatsCpyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.dats.DatsSubscriber;
import cn.zendarel.garnet_data.mvp.dats.model.DatsRequestModel;
import cn.zendarel.garnet_data.mvp.dats.model.control.DatsProductModelControl;
import cn.zendarel.garnet_data.mvp.dats.view.contract.BarChartView;
import cn.zendarel.garnet_data.mvp.dats.view.main.DatsIndexView;
import cn.zendarel.garnet_data.view.dats.adapter.DatsBarChartBuilder;
import cn.zendarel.garnet_data.view.dats.adapter.DatsOrderAdapter;
import cn.zendarel.garnet_data.view.dats.adapter.DatsProductTableAdapter;
import cn.zendarel.garnet_data.view.dats.dialog.OrderNoDialog;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.DatsOrderBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.impression.view.widgets.MyTab;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨测运营情况
 */
public class DatsIndexPresenter extends MiguBasePresenter implements View.OnClickListener,
        DatsOrderAdapter.OrderSelectListener, FilterOptionItemControl.OnOptionSelectedListener, MyTab.OnTabSwitchListener {

    /**
     * Shared state for this screen: the module id, the full list (productList) and the filtered
     * list (otherProductList). The same object is passed whole to the detail screen.
     */
    private DatsProductModelControl modelControl;
    private DatsRequestModel requestModel;
    private LoadingDialog mLoadingDialog;
    /**
     * Orders from the last successful fetchByType; the order button offers them only when this is
     * non-null and non-empty.
     */
    private List<DatsOrderBean> orders;
    private OrderNoDialog orderDialog;
    private DatsProductTableAdapter tableAdapter;
    /**
     * panelState is 0 or 1 and flips each time the panel switcher is clicked; showError forces the
     * no-data view only in state 1.
     */
    private int currentTab, panelState = 0;
    /**
     * orderId is the key used by both loadCompanies and loadProducts, so it must be set before
     * either runs.
     */
    private String orderName, orderId;
    /**
     * Set true by showError and reset only by a non-empty product response; while true, selectTab
     * renders nothing.
     */
    private boolean noData;

    @Override
    public MvpView createView() {
        return createIndexView();
    }

    public BarChartView createIndexView() {
        return new DatsIndexView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.sol_main_title));
        ((BarChartView) mView).setOnDateClickListener(this);
        ((BarChartView) mView).setOnSwitchClickListener(this);
        ((BarChartView) mView).setOnOptionSelectedListener(this);
        modelControl = new DatsProductModelControl();
        modelControl.setModuleId("USER_CENTER");
        requestModel = new DatsRequestModel(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // The loading dialog is created on the line above, so it exists before loadOrders shows
        // it.
        loadOrders();
        ((BarChartView) mView).setTabTitles(getString(R.string.sol_dats_accessed),
                getString(R.string.sol_dats_not_access), getString(R.string.sol_dats_not_dial_test));
        ((BarChartView) mView).setOnSwitchListener(this);
        ((BarChartView) mView).setOnTableItemClickListener(new FixItemClickListener() {
            @Override
            public void onFixItemClicked(final int position) {
                Bundle params = new Bundle();
                // Position indexes the filtered list, because the table adapter is fed the same
                // list that applyFilters and handleProducts store as otherProductList.
                modelControl.setProductId(modelControl.getOtherProductList().get(position).getProductId());
                modelControl.setCompanyId(modelControl.getOtherProductList().get(position).getCompanyId());
                modelControl.setCurrentProductName(modelControl.getOtherProductList().get(position).getProductName());
                // The whole modelControl, now holding the clicked product's ids and name, goes to
                // the detail screen as one serializable extra.
                params.putSerializable("product_beans", modelControl);
                ActivityNavigator.startActivity(DatsProductDetailPresenter.class, DatsIndexPresenter.this, params);
            }

            @Override
            public int itemBackGroundResource() {
                return R.drawable.sol_selector_base_list_item;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * First step of the load chain. On success it records the first order and calls loadCompanies.
     * The dialog shown here stays up until a later step or a failure dismisses it.
     */
    private void loadOrders() {
        mLoadingDialog.show();
        requestModel.fetchByType(ShowTypeHelper.toShowTypeCode(modelControl.getModuleId()), new DatsSubscriber() {
            @Override
            protected void onSuccess(Object t) {
                final List<DatsOrderBean> orders = (List<DatsOrderBean>) t;
                handleOrders(orders);
            }

            @Override
            public void onError(HttpError error) {
                // The isShowing check lets each failure path dismiss safely, even when an earlier
                // callback has already closed the dialog.
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                showToast(error.getErrorMsg());
                ((BarChartView) mView).setFilterTexts("", "暂无序号", false);
                ((BarChartView) mView).setRangeTexts(modelControl.getModuleId(),
                        getString(R.string.sol_company), getString(R.string.sol_product));
                showError();
            }

            protected void handleOrders(List<DatsOrderBean> orders) {
                // The first element is taken as the current order, so the list order sets the
                // default, e.g. for [o1, o2] orderId becomes o1's id.
                if (orders != null && orders.size() != 0) {
                    DatsIndexPresenter.this.orders = orders;
                    orderName = orders.get(0).orderName;
                    orderId = orders.get(0).orderId;
                    ((BarChartView) mView).setFilterTexts(orderName, orders.get(0).orderTime, true);
                    loadCompanies();
                } else {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    showToast("服务器返回的数据为空");
                    ((BarChartView) mView).setFilterTexts("", "暂无序号", false);
                    ((BarChartView) mView).setRangeTexts(modelControl.getModuleId(),
                            getString(R.string.sol_company), getString(R.string.sol_product));
                    showError();
                }
            }

            @Override
            public void handleWaitProgress(boolean isShowProgress) {
                super.handleWaitProgress(isShowProgress);
                // This step only shows the dialog and never hides it, so it stays visible while
                // the chain goes on to the next request.
                if (isShowProgress)
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
            }
        });
    }

    /**
     * Second step, keyed by orderId; it is called from handleOrders and again from
     * onOrderSelected, so picking a new order skips re-fetching the order list.
     */
    private void loadCompanies() {
        requestModel.fetchById(ShowTypeHelper.toShowTypeCode(modelControl.getModuleId()), orderId,
                new DatsSubscriber() {
                    @Override
                    protected void onSuccess(Object t) {
                        final List<DatsCpyBean> list = (List<DatsCpyBean>) t;
                        handleCompanies(list);
                    }

                    protected void handleCompanies(List<DatsCpyBean> companies) {
                        if (companies != null && companies.size() != 0) {
                            ((BarChartView) mView).setCompanyData(companies, modelControl.getModuleId());
                            // Products are requested only after company data reaches the view, so
                            // the two requests never overlap.
                            loadProducts();
                        } else {
                            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                                mLoadingDialog.dismiss();
                            showToast("服务器返回的数据为空");
                            ((BarChartView) mView).setRangeTexts(modelControl.getModuleId(),
                                    getString(R.string.sol_company), getString(R.string.sol_product));
                            showError();
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                        showToast(error.getErrorMsg());
                        ((BarChartView) mView).setRangeTexts(modelControl.getModuleId(),
                                getString(R.string.sol_company), getString(R.string.sol_product));
                        showError();
                    }

                    @Override
                    public void handleWaitProgress(boolean isShowProgress) {
                        super.handleWaitProgress(isShowProgress);
                        if (isShowProgress)
                            mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                    }
                });
    }

    private void loadProducts() {
        requestModel.fetchDetail(ShowTypeHelper.toShowTypeCode(modelControl.getModuleId()),
                orderId, new DatsSubscriber() {
                    @Override
                    protected void onSuccess(Object t) {
                        final List<DatsProductBean> list = (List<DatsProductBean>) t;
                        handleProducts(list);
                    }

                    // The dialog is dismissed before the empty check, because this is the last
                    // step of the chain on both outcomes.
                    protected void handleProducts(List<DatsProductBean> products) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                        if (products != null && products.size() != 0) {
                            noData = false;
                            // Both lists get the same fresh data, which drops any earlier filter;
                            // productList stays the unfiltered source that applyFilters starts
                            // from.
                            modelControl.setOtherProductList(products);
                            modelControl.setProductList(products);
                            ((BarChartView) mView).setProductData(products, modelControl.getModuleId());
                            // The adapter is built once and then refilled, so the table keeps the
                            // same adapter across reloads.
                            if (tableAdapter == null) {
                                tableAdapter = new DatsProductTableAdapter(DatsIndexPresenter.this, products);
                            } else {
                                tableAdapter.updateData(products);
                            }
                            ((BarChartView) mView).bindTable(tableAdapter, true);
                            // Redraws the chart on the tab that was active before the reload;
                            // noData is already false, so rendering happens.
                            selectTab(currentTab);
                        } else {
                            showToast("服务器返回的数据为空");
                            ((BarChartView) mView).setSummaryTexts(modelControl.getModuleId(),
                                    getString(R.string.sol_company), getString(R.string.sol_product));
                            showError();
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                        showError();
                    }

                    @Override
                    public void handleWaitProgress(boolean isShowProgress) {
                        super.handleWaitProgress(isShowProgress);
                        if (isShowProgress)
                            mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                        else
                            mLoadingDialog.dismiss();
                    }
                });
    }

    private void showError() {
        // refreshTable(null) empties the table. If the adapter was never built, the view is bound
        // with a null adapter.
        refreshTable(null);
        if (panelState == 1) {
            ((BarChartView) mView).setNoData(true);
        }
        noData = true;
    }

    private void refreshTable(List<DatsProductBean> beans) {
        if (tableAdapter != null) {
            tableAdapter.updateData(beans);
        }
        ((BarChartView) mView).bindTable(tableAdapter, true);
    }

    @Override
    public boolean shouldEnableHomeAsUp() {
        return true;
    }

    /**
     * Clicking the panel switcher toggles panelState. From 0 it clears the filters and selection,
     * draws tab 0, then sets state 1. From 1 it only resets the tabs and returns to 0. The order
     * button opens the order dialog only after orders have loaded.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_panel_switcher) {
            switch (panelState) {
                case 0:
                    ((BarChartView) mView).resetFilters();
                    ((BarChartView) mView).clearSelection();
                    selectTab(0);
                    panelState = 1;
                    break;
                case 1:
                    ((BarChartView) mView).resetTabs();
                    panelState = 0;
                    break;
            }
        } else if (id == R.id.sol_dats_order_btn && orders != null && orders.size() > 0) {
            orderDialog = new OrderNoDialog(this, orders, orderId, this);
            orderDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the filter panel is showing, the back press is consumed rather than passed up;
        // this relies on the view handling the open filter panel.
        if (!((BarChartView) mView).isFilterShowing())
            super.onBackPressed();
    }

    @Override
    public void onSelected(FilterAbstractItem current, List<FilterAbstractItem> supplierList, List<FilterAbstractItem> productList) {
        // Picking the current module only filters locally. Picking another module replaces
        // moduleId and reruns the whole chain from loadOrders.
        if (current.getId().equals(modelControl.getModuleId())) {
            applyFilters(supplierList, productList);
        } else {
            modelControl.setModuleId(current.getId());
            loadOrders();
        }
    }

    /**
     * Does nothing until products have loaded and the adapter exists. It keeps products whose
     * company id is in supplierList and whose product id is in productList. For example, with
     * A(c1,p1) and B(c2,p2), suppliers [c1] and products [p1,p2] leave [A]. A duplicate id in
     * either list adds the matching product again.
     */
    private void applyFilters(List<FilterAbstractItem> supplierList, List<FilterAbstractItem> productList) {
        if (tableAdapter == null || modelControl.getProductList() == null) {
            return;
        }
        List<DatsProductBean> temp = new ArrayList<>();
        for (DatsProductBean item : modelControl.getProductList()) {
            for (FilterAbstractItem i : supplierList) {
                if (item.getCompanyId().equals(i.getId()))
                    temp.add(item);
            }
        }
        List<DatsProductBean> result = new ArrayList<>();
        for (DatsProductBean item1 : temp) {
            for (FilterAbstractItem i : productList) {
                if (item1.getProductId().equals(i.getId()))
                    result.add(item1);
            }
        }
        // Only the filtered list changes; productList stays intact, so the next filter starts from
        // the full set again.
        modelControl.setOtherProductList(result);
        tableAdapter.updateData(result);
        ((BarChartView) mView).bindTable(tableAdapter, true);
        selectTab(currentTab);
    }

    @Override
    public void onOrderSelected(String id, String name, String time) {
        // The dialog field was set by onClick when the dialog was opened, and it is dismissed
        // before the reload starts.
        orderDialog.dismiss();
        orderName = name;
        orderId = id;
        ((BarChartView) mView).setFilterTexts(orderName, time, true);
        loadCompanies();
    }

    @Override
    public void selectTab(int tabId) {
        // With noData set, the view shows its empty state and currentTab is left unchanged, so a
        // later successful load redraws the previously chosen tab.
        if (noData) {
            ((BarChartView) mView).setNoData(true);
        } else {
            ((BarChartView) mView).setNoData(false);
            currentTab = tabId;
            // Each case passes a different code to the builder: tab 0 uses 1, tab 1 uses 2 and tab
            // 2 uses 4. Any other tabId still updates currentTab but renders no chart.
            DatsBarChartBuilder builder;
            /** 三个状态，0为到达，1为无法到达，2为未拨测，默认到达 */
            switch (tabId) {
                case 0:
                    builder = new DatsBarChartBuilder(this, 1);
                    builder.setProducts(modelControl.getOtherProductList());
                    builder.renderChart(((BarChartView) mView).getChart());
                    break;
                case 1:
                    builder = new DatsBarChartBuilder(this, 2);
                    builder.setProducts(modelControl.getOtherProductList());
                    builder.renderChart(((BarChartView) mView).getChart());
                    break;
                case 2:
                    builder = new DatsBarChartBuilder(this, 4);
                    builder.setProducts(modelControl.getOtherProductList());
                    builder.renderChart(((BarChartView) mView).getChart());
                    break;
            }
        }
    }
}
