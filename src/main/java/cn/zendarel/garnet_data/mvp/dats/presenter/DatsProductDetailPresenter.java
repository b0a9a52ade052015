/*
 * Screen presenter for one product's history as a line chart. initData reads a
 * DatsProductModelControl from the intent extra "product_beans" and builds the product option list
 * from the products that have a name. loadProducts then fetches records for the module's show type
 * code, company and product. On success it stores the records and their show-type names and
 * redraws the current tab (accessed, not accessed, not dial tested), turning each named record
 * into one DatsLineBean that holds one value per show type. Picking another product in the option
 * list swaps productId and companyId and reloads, and tapping a point shows that record's values
 * for each type.
 */
package cn.zendarel.garnet_data.mvp.dats.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.comparator.ShowTypeHelper;
import cn.zendarel.garnet_data.dats.DatsSubscriber;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsShowType;
import cn.zendarel.garnet_data.mvp.dats.model.DatsPageModel;
import cn.zendarel.garnet_data.mvp.dats.model.bean.DatsLineBean;
import cn.zendarel.garnet_data.mvp.dats.model.control.DatsProductModelControl;
import cn.zendarel.garnet_data.mvp.dats.view.ProductTrendLineViewImpl;
import cn.zendarel.garnet_data.mvp.dats.view.contract.ProductTrendLineView;
import cn.zendarel.garnet_data.view.dats.adapter.DatsLineChartBuilder;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OptionListProvider;
import com.zendarel.impression.view.option.one_item_option.StringOptionList;
import com.zendarel.impression.view.widgets.MyTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */
public class DatsProductDetailPresenter extends MiguBasePresenter<ProductTrendLineView> implements OnChartValueSelectedListener, OptionItemListener, MyTab.OnTabSwitchListener {
    /**
     * Comes from the intent and supplies the product list, the module id and the starting product.
     */
    private DatsProductModelControl modelControl;
    /**
     * Created only when the product list is non-empty; reset, confirm and getListProvider all use
     * it.
     */
    private StringOptionList optionControl;
    private DatsPageModel productModel;

    private String productId;
    private String companyId;

    /**
     * Cleared and rebuilt on every selectTab, with one entry per record that has an order name.
     */
    private List<DatsLineBean> mDataList;  // 历史趋势数据
    private List<DatsProductBean> orderBeans;
    /**
     * Show-type names; entry i names series i and value i of every DatsLineBean.
     */
    private List<String> showTypeNames;   //展示类型
    private LoadingDialog mLoadingDialog;

    /**
     * Current metric tab (0, 1 or 2), kept so that a reload redraws the same metric.
     */
    private int dataType;


    @Override
    public ProductTrendLineView createView() {
        return createProductView();
    }

    public ProductTrendLineView createProductView() {
        return new ProductTrendLineViewImpl();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.sol_main_title));
        mDataList = new ArrayList<>();
        modelControl = (DatsProductModelControl) getIntent().getSerializableExtra("product_beans");

        List<String> productNames = new ArrayList<>();
        // Products without a name are skipped, so option positions can differ from list indices;
        // onParentChanged maps them back the same way.
        if (modelControl.getProductList() != null && modelControl.getProductList().size() > 0) {
            for (DatsProductBean list : modelControl.getProductList()) {
                if (!TextUtil.isEmpty(list.getProductName())) {
                    productNames.add(list.getProductName());
                }
            }
            optionControl = new StringOptionList(productNames, modelControl.getCurrentProductName());
        }
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        productId = modelControl.getProductId();
        companyId = modelControl.getCompanyId();
        productModel = new DatsPageModel(lifecycle);

        mView.setTitle(modelControl.getCurrentProductName());
        mView.setOnOptionItemListener(this);
        mView.setTabTitles(getString(R.string.sol_dats_accessed), getString(R.string.sol_dats_not_access), getString(R.string.sol_dats_not_dial_test));
        mView.setOnSwitchListener(this);
        mView.setOnChartValueSelectedListener(this);


        loadProducts();
    }


    public void loadProducts() {
        mLoadingDialog.show();
        // The show type code is derived from the module id; the company and product ids start from
        // modelControl and later change through onParentChanged.
        productModel.fetchDatsPage(ShowTypeHelper.toShowTypeCode(modelControl.getModuleId()), companyId, productId, new DatsSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleProducts((List<DatsProductBean>) o);
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(error.getMessage());
                // On error only the no-data state is shown; the previous orderBeans and
                // showTypeNames are kept.
                mView.setNoData(true);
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

            protected void handleProducts(List<DatsProductBean> products) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (products != null && products.size() != 0) {
                    mView.setNoData(false);
                    // The records and show types are stored before selectTab, because buildChart
                    // reads both.
                    orderBeans = products;
                    showTypeNames = ShowTypeHelper.collectShowTypes(orderBeans);
                    selectTab(dataType);
                } else {
                    showToast("服务器返回的数据为空");
                    mView.setNoData(true);
                }
            }

        });
    }


    // 根据类别显示图表
    @Override
    public void selectTab(int postion) {
        // buildDataList appends to mDataList, so the list is cleared first to avoid mixing the old
        // metric with the new one.
        mView.getDataShowView().setVisibility(View.GONE);
        mDataList.clear();
        dataType = postion;//0：已接入；1：未接入 2:未拨测
        buildChart(postion);

    }

    // 绘制图表
    private void buildChart(int type) {
        // Any exception is logged and the chart is left as it was; this includes a call made
        // before data has loaded, while orderBeans and showTypeNames are still null.
        try {
            LineChart barChart = mView.getChart();
            ChartStyles.setupLineChartDefault(barChart);
            DatsLineChartBuilder builder = new DatsLineChartBuilder(true, type);

            buildDataList(type);

            // Adds one series per show type, each given the whole mDataList, the series index i
            // and the color resource sol_histogram_color_i.
            for (int i = 0; i < showTypeNames.size(); i++) {
                String stringColor = "sol_histogram_color_" + (i < showTypeNames.size() ? i : String.valueOf(i));
                builder.addLine(mDataList, getResources().getColor(AndroidUtils.get(this, stringColor, "color")), 2.5f, showTypeNames.get(i), i);
            }
            builder.render(barChart);

        } catch (Exception e) {
            Logs.logE(e);
        }
    }



    /**
     * For each record with an order name, the label is the text before the first "(" (for example
     * "Week 3(extra)" becomes "Week 3"). Then, for each show type in order, the first non-null
     * matching entry supplies the chosen metric, and a type with no entry gives 0; with types [A,
     * B] and only B holding accessed 5, tab 0 yields [0, 5].
     */
    private void buildDataList(int type) {
        for (DatsProductBean productBean : orderBeans) {
            if (!TextUtil.isEmpty(productBean.getOrderName())) {
                String orderName = productBean.getOrderName().contains("(") ? productBean.getOrderName().substring(0, (productBean.getOrderName().indexOf("("))) : productBean.getOrderName();
                DatsLineBean line = new DatsLineBean(orderName);
                for (int i = 0; i < showTypeNames.size(); i++) {
                    float data = 0;
                    for (DatsShowType dats : productBean.getList()) {
                        if (dats != null && !TextUtil.isEmpty(dats.showType) && dats.showType.equals(showTypeNames.get(i))) {
                            switch (type) {
                                case 0:
                                    data = dats.accessed;
                                    break;
                                case 1:
                                    data = dats.notAccess;
                                    break;
                                case 2:
                                    data = dats.notDialTest;
                                    break;
                            }
                            // Only the first entry matching a show type is used.
                            break;
                        }
                    }
                    line.addValueLines(data);
                }
                mDataList.add(line);
            }
        }
    }


    @Override
    public void reset() {
        // reset and confirm pass straight to the option list, which has to exist.
        optionControl.reset();
    }

    @Override
    public void confirm() {
        optionControl.confirm();
    }

    @Override
    public void onParentChanged(int position) {
        // position counts only products with a name, as in the option list; the new ids are then used by loadProducts.
        int index = -1;
        for (int i = 0, count = -1; i < modelControl.getProductList().size(); i++) {
            if (!TextUtil.isEmpty(modelControl.getProductList().get(i).getProductName()) && ++count == position) {
                index = i;
                break;
            }
        }
        productId = modelControl.getProductList().get(index).getProductId();
        companyId = modelControl.getProductList().get(index).getCompanyId();
        loadProducts();

    }

    @Override
    public OptionListProvider getListProvider() {
        return optionControl;
    }

    @Override
    public void onBackPressed() {
        // While the option panel is showing, back does not close the screen.
        if (!mView.isOptionShowing()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onValueSelected(Entry e, int highlightIndex, Highlight h) {
        // The chart x index picks the stored line in mDataList and the matching named order
        // bean for the title.
        int x = e.getXIndex();

        Integer[] colors;
        // Fixed palette of seven colors, always passed whole to the data panel whatever the number
        // of show types.
        colors = new Integer[]{
                getResources().getColor(R.color.sol_histogram_color_0),
                getResources().getColor(R.color.sol_histogram_color_1),
                getResources().getColor(R.color.sol_histogram_color_2),
                getResources().getColor(R.color.sol_histogram_color_3),
                getResources().getColor(R.color.sol_histogram_color_4),
                getResources().getColor(R.color.sol_histogram_color_5),
                getResources().getColor(R.color.sol_histogram_color_6)};

        DatsProductBean orderBean = null;
        // Skips records without an order name in the same way buildDataList does, so the x-th
        // named record is the one drawn at x.
        for (int i = 0, count = -1; i < orderBeans.size(); i++) {
            if (!TextUtil.isEmpty(orderBeans.get(i).getOrderName()) && ++count == x) {
                orderBean = orderBeans.get(i);
                break;
            }
        }
        String title = orderBean.getOrderName() + " " + orderBean.getOrderTime();
        List<ChartDataBean> lists = new ArrayList<>();
        for (int k = 0; k < showTypeNames.size(); k++) {
            ChartDataBean data = new ChartDataBean();
            data.dataName = showTypeNames.get(k);
            // Value k of line x belongs to show type k, as filled by buildDataList.
            data.data = MiguDataUtil.dataDeal(mDataList.get(x).getValuesList().get(k));
            lists.add(data);
        }

        mView.getDataShowView().showData(title, lists, colors);
        mView.getDataShowView().setVisibility(View.VISIBLE);

    }

    @Override
    public void onNothingSelected() {

    }
}
