/*
 * Hosts a product analysis page whose switchable analysis views share one selected product, held
 * in selectedId and title. On first visibility dispatchVisibility rebuilds an OptionControl from
 * saved state, copies companies from the shared instance, and loads options if there are no
 * products. applySelection then picks the product and the survey view is shown. Later visibility
 * re-syncs companies and applies the selection again. The selection resets to the first product
 * unless setSelection ran since the last pass. Each applied title is posted on the event bus with
 * code 10089.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.os.Bundle;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.amber.RxBean;
import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.mvp.amber.view.AppNormContract;
import cn.zendarel.garnet_data.mvp.amber.view.ProductDetailContract;
import cn.zendarel.garnet_data.mvp.amber.view.ProductDetailFragment;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * APP数据Presenter
 */

public class UemDetailListPresenter extends LazyFragmentPresenter
    implements AnalyzeOptionHost, OptionControlView {

  /**
   * selectedId 0 means no product is chosen, and applySelection then takes the first one.
   * lastSelectedId is the id applied last time.
   */
  private String title;
  private int selectedId;
  private int lastSelectedId;

  private OptionControl optionControl;
  private List<Refreshable> refreshables;
  private LoadingDialog loadingDialog;
  private LogReportModel model;
  /**
   * setSelection sets this flag so that the next later visibility keeps its product instead of
   * resetting it.
   */
  private boolean titleChanged = false;

  @Override public MvpView createView() {
    return createNormView();
  }

  @Override
  public void dispatchVisibility() {
    if (mViewCreated && mUserVisible) {//视图已创建且可见
      if (mFirstLoad) {//首次加载
        mFirstLoad = false;
        // Starts from restored state, then replaces the company list with the shared instance's
        // list when one exists.
        optionControl = new OptionControl(getContext());
        optionControl.restory();
        if (OptionControl.instance != null && OptionControl.instance.getCompanyList() != null) {
          //不是第一次打开,取保存好的刷新数据
          List<BaseOptionBean> companyList = optionControl.getCompanyList();
          companyList.clear();
          companyList.addAll(OptionControl.instance.getCompanyList());
        }
        optionControl.initAll();
        optionControl.refreshSelectedProducts();
        model = new LogReportModel(lifecycle);
        ((AppNormContract) mView).setModel(model);
        //没有产品数据时加载选项
        if (optionControl.getProducts() == null || optionControl.getProducts().size() == 0) {
          // Options are fetched only when the restored control has no products. onLoaded swaps in
          // the loaded control before applying the selection.
          OptionControl.loadOptions(lifecycle, new OptionControl.LoadCallback() {
            @Override public void onLoaded(OptionControl control) {
              optionControl = control;
              optionControl.initAll();
              ((ProductDetailContract) mView).dismissLoading();
              optionControl.refreshSelectedProducts();
              applySelection();
              ((AppNormContract) mView).showAppSurvey(UemDetailListPresenter.this);
            }

            @Override public void onFail() {
              ((ProductDetailContract) mView).dismissLoading();
            }

            @Override public void onStart() {
              ((ProductDetailContract) mView).showLoading(getContext());
            }
          });
        } else {//使用已有的产品列表数据
          applySelection();
          ((AppNormContract) mView).showAppSurvey(this);
        }
      }else {//非首次加载
        // Without a pending setSelection, the product and title are cleared, so applySelection
        // falls back to the first product. A pending setSelection keeps them and clears the flag.
        if (!titleChanged) {
          selectedId = 0;
          title = null;
        }else {
          titleChanged = false;
        }
        //不是第一次打开,刷新fragment
        if (optionControl != null) {
          //取保存好的产品选项数据,刷新
          if (OptionControl.instance != null && OptionControl.instance.getCompanyList() != null) {
            List<BaseOptionBean> companyList = optionControl.getCompanyList();
            companyList.clear();
            companyList.addAll(OptionControl.instance.getCompanyList());
            optionControl.initAll();
            optionControl.refreshSelectedProducts();
          }
          applySelection();
        }
      }
    }
  }

  public AppNormContract createNormView() {
    return new ProductDetailFragment();
  }

  @Override protected String getPageName() {
    return getClass().getSimpleName();
  }

  @Override public void refreshOptions() {
    optionControl.initAll();
  }

  @Override public void setSubmitEnabled(boolean enable) {
    optionControl.confirm();
  }

  @Override public OptionControl getOptionControl() {
    return optionControl;
  }

  @Override public void selectTab(int tab) {
    // Tab 3003 switches the analysis view by the selected type id. Id 4 also moves the time
    // selection to the first time option.
    if (tab == 3003) {
      //分析项刷新
      BaseOptionBean bean = optionControl.getSelectedAnalyzeType();
      if (bean != null) {
        switch (bean.getId()) {
          case 0://概况
            ((AppNormContract) mView).showAppSurvey(this);
            break;
          case 1://版本
            ((AppNormContract) mView).showVersion(this);
            break;
          case 2://用户质量
            ((AppNormContract) mView).showUser(this);
            break;
          case 3://行为分析
            ((AppNormContract) mView).showAction(this);
            break;
          case 4://开发者
            ((AppNormContract) mView).showDev(this);
            optionControl.getSelectedTimeOption().selected = false;
            optionControl.getTimeOptions().get(0).selected = true;
            break;
          case 5://异常分析
            ((AppNormContract) mView).showAbnormal(this);
            break;
          default:
            break;
        }
      }
    } else if (tab == 2002) {
      // Tab 2002 refreshes every registered analysis view without changing the product.
      for (int i = 0; i < refreshables.size(); i++) {
        refreshables.get(i).refresh();
      }
    } else {
      //产品筛选刷新
      List<BaseOptionBean> list = optionControl.getSelectedProducts();
      // Any other tab counts as a product filter. Only a single selected product changes the
      // selection. Views are refreshed either way.
      if (list != null && list.size() == 1) {
        selectedId = list.get(0).getId();
        title = list.get(0).getDisplay();
        EventBusManager.getInstance().post(new RxBean<>(10089, title));
      }
      for (int i = 0; i < refreshables.size(); i++) {
        refreshables.get(i).refresh();
      }
    }
  }

  @Override public void refreshOption(int warnLastOneAndAll) {
    showToast(getString(R.string.sol_chect_at_last_one));
  }

  @Override public void bindTabView(int index, TextView textView) {
    //do nothing
  }

  /**
   * Lets the analysis views pick a product directly. All views are refreshed, and the next later
   * visibility keeps this choice.
   */
  public void setSelection(int appId, String appname) {
    selectedId = appId;
    title = appname;
    titleChanged = true;
    for (int i = 0; i < refreshables.size(); i++) {
      refreshables.get(i).refresh();
    }
  }

  private void applySelection() {
    // Uses the selected products, falling back to all products when none are selected.
    List<BaseOptionBean> list = optionControl.getSelectedProductList();//选中的产品数据
    if (list == null || list.size() == 0) {
      list = optionControl.getProducts();
    }

    if (list != null && list.size() > 0) {
      // With no selection, the first product is marked selected and the rest are cleared.
      // Otherwise only the matching id is marked. If no id matches, every entry is cleared and
      // title keeps its old value.
      if (selectedId == 0) {
        list.get(0).selected = true;
        selectedId = list.get(0).getId();
        title = list.get(0).getDisplay();
        for (int i = 1; i < list.size(); i++) {
          list.get(i).selected = false;
        }
      } else {
        for (int i = 0; i < list.size(); i++) {
          if (list.get(i).getId() == selectedId) {
            list.get(i).selected = true;
            title = list.get(i).getDisplay();
          } else list.get(i).selected = false;
        }
      }
    }

    // selectTab(1299) takes the product-filter branch, so all views refresh, but only when the
    // product changed. For example, lastSelectedId starts at 0, so the first apply with id 42
    // refreshes and a repeat with 42 does not.
    if (selectedId != lastSelectedId){
      selectTab(1299);
    }
    lastSelectedId = selectedId;

    // The title is posted and written into option slot 1 on every apply, even when it is
    // unchanged.
    EventBusManager.getInstance().post(new RxBean<>(10089, title));
    ((AppNormContract) mView).getOptionView()
        .setOptionText(1, title);
  }

  @Override public void initData(Bundle arguments, Bundle savedInstanceState) {
    // refreshables is created here because selectTab and setSelection iterate it. It is filled
    // from the view's analysis views.
    refreshables = new ArrayList<>();
    if (arguments != null) {
      title = arguments.getString("title");
      // Arguments supply the initial product, and a missing "data_id" leaves it at 0.
      selectedId = arguments.getInt("data_id", 0);
    }
    loadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
    refreshables.addAll(((AppNormContract) mView).getAnalyzeViews());
    ((AppNormContract) mView).setOnOptionRestListener(this);
  }

  public OptionControl getAnalyzeOptionControl() {
    return optionControl;
  }

  @Override public int getIndex() {
    // The index reported to the analysis host is the selected product id.
    return selectedId;
  }

  @Override public void onAnalyzeStart() {
    loadingDialog.show();
  }

  @Override public void onAnalyzeStop() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override public boolean isLazyLoadDisabled() {
    // Lazy loading is held off while the option panel is open.
    return mView != null && ((AppNormContract) mView).isOptionShowing();
  }

  @Override public String toString() {
    return getResources().getString(R.string.sol_uem_uem_detail_list);
  }
}
