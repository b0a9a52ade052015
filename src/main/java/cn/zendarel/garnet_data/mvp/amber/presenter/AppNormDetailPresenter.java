/*
 * Presenter for one app's detail screen. It loads the saved filter options, selects the second
 * time option and marks the product whose id arrives in "data_id", then shows the app survey page
 * by default. Option changes arrive through selectTab: type 3003 swaps the shown analysis page by
 * analysis type id, while types 1002 and 2002 refresh every Refreshable the view supplies. A
 * LogReportModel is handed to the view, and the loading dialog is shown and hidden through the
 * onAnalyzeStart and onAnalyzeStop callbacks.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.os.Bundle;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.mvp.amber.view.AppNormContract;
import cn.zendarel.garnet_data.mvp.amber.view.AppNormDetailFragment;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * app规范管理详情页面
 */
public class AppNormDetailPresenter extends MiguBasePresenter implements AnalyzeOptionHost, OptionControlView {

    @Override
    public MvpView createView() {
        return newView();
    }

    public AppNormContract newView() {
        return new AppNormDetailFragment();
    }

    private List<Refreshable> analyzeItems;
    private OptionControl optionControl;
    private int dataId;



    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        optionControl = new OptionControl(this);
        // Restores the stored options with restory; the next two lines then move the time
        // selection from the first option to the second, so both must exist.
        optionControl.restory();
        ((BaseOptionBean) optionControl.getTimeOptions().get(0)).selected = false;
        ((BaseOptionBean) optionControl.getTimeOptions().get(1)).selected = true;
        analyzeItems = new ArrayList<>();
        // Without extras the title stays unchanged and dataId stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            if (!TextUtil.isEmpty(title)) {
                setTitle(title);
            }
            dataId = bundle.getInt("data_id");
        }
        // Marks every product whose id equals dataId; with dataId 0 only a product with id 0 would
        // be marked.
        List<BaseOptionBean> productList = optionControl.getProducts();//产品列表数据
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).getId() == dataId) {
                    productList.get(i).selected = true;
                }
            }
        }
        // Created here, so onAnalyzeStart must not run before initData.
        loadingDialog = new LoadingDialog(this,R.style.sol_LoadingDialog);
        // The view's analysis items are collected once; later refreshes reach only these.
        analyzeItems.addAll(((AppNormContract) mView).getAnalyzeViews());
        ((AppNormContract) mView).setOnOptionRestListener(this);

        // The model shares the screen lifecycle, and the view receives it before the first page,
        // the app survey, is shown.
        logModel = new LogReportModel(lifecycle);
        ((AppNormContract) mView).setModel(logModel);
        ((AppNormContract) mView).showAppSurvey(this);
    }

    private LogReportModel logModel;


    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void refreshOptions() {
        optionControl.initAll();
    }

    @Override
    public void setSubmitEnabled(boolean clickable) {
        optionControl.commitOptions(clickable);
    }

    @Override
    public OptionControl getOptionControl() {
        return optionControl;
    }

    @Override
    public void selectTab(int type) {
        // The selected analysis type id picks the page: 0 survey, 1 version, 2 user, 3 action, 4
        // dev, 5 abnormal. Any other id, or no selection, leaves the page unchanged.
        if (type == 3003) {
            BaseOptionBean optionBean = optionControl.getSelectedAnalyzeType();
            if (optionBean != null) {
                switch (optionBean.getId()) {
                    case 0:
                        ((AppNormContract) mView).showAppSurvey(this);
                        break;
                    case 1:
                        ((AppNormContract) mView).showVersion(this);
                        break;
                    case 2:
                        ((AppNormContract) mView).showUser(this);
                        break;
                    case 3:
                        ((AppNormContract) mView).showAction(this);
                        break;
                    case 4:
                        ((AppNormContract) mView).showDev(this);
                        break;
                    case 5:
                        ((AppNormContract) mView).showAbnormal(this);
                        break;
                }
            }
        } else if (type == 1002) {
            List<BaseOptionBean> selected = optionControl.getSelectedProducts();
            if (selected != null && selected.size() == 1) {
                dataId = selected.get(0).getId();
                setTitle(selected.get(0).getDisplay());
            }
            for (int i = 0; i < analyzeItems.size(); i++) {
                analyzeItems.get(i).refresh();
            }
        } else if (type == 2002) {
            for (int i = 0; i < analyzeItems.size(); i++) {
                analyzeItems.get(i).refresh();
            }
        }
    }

    @Override
    public void refreshOption(int type) {
        // The same toast is shown whatever the type.
        showToast(getString(R.string.sol_chect_at_last_one));
    }

    @Override
    public void bindTabView(int type, TextView tabView) {

    }

    public OptionControl getAnalyzeOptionControl() {
        return optionControl;
    }

    /**
     * Returns the current app id, either from the "data_id" extra or from the last single-product
     * selection.
     */
    @Override
    public int getIndex() {
        return dataId;
    }

    @Override
    public void onAnalyzeStart() {
        loadingDialog.show();
    }

    @Override
    public void onAnalyzeStop() {
        // Guarded so a stop callback before the dialog exists, or while it is hidden, does
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
    private LoadingDialog loadingDialog;

    @Override
    public void onBackPressed() {
        // While the view reports its option panel showing, back is swallowed.
        if (mView == null || !((AppNormContract) mView).isOptionShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public String toString() {
        return getResources().getString(R.string.sol_uem_uem_detail_list);
    }
}
