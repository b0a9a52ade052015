package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.os.Bundle;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.amber.RxBean;
import cn.zendarel.garnet_data.bean.amber.container.GeneralListContainer;
import cn.zendarel.garnet_data.bean.amber.control.ProductLeftFixBean;
import cn.zendarel.garnet_data.bean.amber.control.UdpgSortControl;
import cn.zendarel.garnet_data.comparator.ProductLeftFixComparator;
import cn.zendarel.garnet_data.mvp.amber.model.QueryModel;
import cn.zendarel.garnet_data.mvp.amber.view.AllRankView;
import cn.zendarel.garnet_data.mvp.amber.view.DetailDataContract;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.view.amber.adapter.ProductTableAdapter;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.view.fix_table.FixItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 详情界面
 */

public class AppDetailPresenter extends LazyFragmentPresenter implements
    ProductTableAdapter.SortListener, OptionControlView {

  /**
   * Holds rows in server order; fixedList holds the sorted copy that the table shows.
   */
  private List<ProductLeftFixBean> mDataList = new ArrayList<>();
  private List<ProductLeftFixBean> fixedList = new ArrayList<>();

  private OptionControl optionControl;

  private AtomicBoolean loadingFlag;
  private ProductTableAdapter listAdapter;

  private UdpgSortControl sortControl;
  private QueryModel model;

  @Override public MvpView createView() {
    return createDetailView();
  }

  @Override protected String getPageName() {
    return getClass().getSimpleName();
  }

  public DetailDataContract createDetailView() {
    return new AllRankView();
  }

  @Override public void initData(Bundle bundle, Bundle bundle1) {
    loadingFlag = new AtomicBoolean(false);
    sortControl = new UdpgSortControl();
    sortControl.sortIndex = 0;
    ((DetailDataContract) mView).setOnOptionRestListener(this);
    ((DetailDataContract) mView).setTableItemClickListener(new FixItemClickListener() {
      @Override public void onFixItemClicked(int position) {
        // Position indexes the sorted fixedList, not mDataList; positions past its end are
        // ignored.
        if (fixedList == null || fixedList.size() < position + 1) {
          return;
        }
        ProductLeftFixBean bean = fixedList.get(position);
        // The clicked row is posted under event code 10088.
        EventBusManager.getInstance().post(new RxBean<>(10088, bean));
      }

      @Override public int itemBackGroundResource() {
        return R.drawable.sol_selector_base_list_item;
      }
    });
    model = new QueryModel(lifecycle);
  }

  /**
   * Reuses the shared OptionControl.instance only when it already has companies; otherwise options
   * are loaded first and the list follows.
   */
  @Override protected void onFirstVisible() {
    //第一次进入
    if (OptionControl.instance != null
        && OptionControl.instance.getCompanyList() != null
        && OptionControl.instance.getCompanyList().size() > 0) {
      //不是第一次打开,取保存好的刷新数据
      optionControl = OptionControl.instance;
      loadProductList();
    } else {
      loadOptionControl();
    }
  }

  @Override public void refreshOptions() {
    optionControl.initAll();
  }

  /**
   * The enable flag is ignored; options are always confirmed.
   */
  @Override public void setSubmitEnabled(boolean enable) {
    optionControl.confirm();
  }

  @Override public OptionControl getOptionControl() {
    return optionControl;
  }

  /**
   * Every tab change reloads the list, but only once options exist; optionControl stays null until
   * then.
   */
  @Override public void selectTab(int tab) {
    if (optionControl != null) {
      loadProductList();
    }
  }

  @Override public void refreshOption(int warnLastOneAndAll) {
    showToast(getString(R.string.sol_chect_at_last_one));
  }

  /**
   * 1299 is the company tab and 1300 the product tab. When everything is selected the generic
   * label shows; otherwise the first selected name shows, with "..." appended when more than one
   * is selected.
   */
  @Override public void bindTabView(int tab, TextView textView) {
    switch (tab) {
      case 1299://公司
        if (optionControl.getSelectedCompanies().size() == optionControl.getCompanyList()
            .size()) {
          textView.setText(R.string.sol_udpg_company);
        } else {
          textView.setText(optionControl.getSelectedCompanies().get(0).getDisplay());
          if (optionControl.getSelectedCompanies().size() > 1) {
            textView.setText(optionControl.getSelectedCompanies().get(0).getDisplay() + "...");
          }
        }
        break;
      case 1300://产品
        if (optionControl.getSelectedProducts().size() == optionControl.getProducts()
            .size()) {
          textView.setText(R.string.sol_udpg_product);
        } else {
          textView.setText(optionControl.getSelectedProducts().get(0).getDisplay());
          if (optionControl.getSelectedProducts().size() > 1) {
            textView.setText(optionControl.getSelectedProducts().get(0).getDisplay() + "...");
          }
        }
        break;

      default:
        break;
    }
  }

  @Override public void onSortChanged() {
    sortAndRefresh();
  }

  private void loadOptionControl() {
    ((DetailDataContract) mView).showLoading(getContext());
    OptionControl.loadOptions(lifecycle, new OptionControl.LoadCallback() {
      @Override public void onLoaded(OptionControl control) {
        optionControl = control;
        loadProductList();
      }

      // Falls back to restored options and publishes them as the shared instance so later screens
      // reuse them.
      @Override public void onFail() {
        ((DetailDataContract) mView).dismissLoading();
        //加载失败时使用恢复的选项
        optionControl = new OptionControl(getContext());
        optionControl.restory();
        OptionControl.instance = optionControl;

        loadProductList();
      }

      @Override public void onStart() {
        ((DetailDataContract) mView).showLoading(getContext());
      }
    });
  }

  /**
   * Builds the query from the selections. The platform id defaults to 0 and the time to 1. Company
   * and product ids are sorted and comma-joined, e.g. selections 5, 2, 9 give "2,5,9". An empty
   * selection gives "".
   */
  private void loadProductList() {
    int platformId = 0;
    BaseOptionBean bean = optionControl.getSelectedPlatform();
    if (bean != null) {
      platformId = bean.getId();
    }

    StringBuilder sbKey = new StringBuilder();
    List<BaseOptionBean> keys = optionControl.getSelectedCompanies();
    if (keys != null && keys.size() > 0) {
      int[] ids = new int[keys.size()];
      for (int i = 0; i < keys.size(); i++) {
        ids[i] = keys.get(i).getId();
      }
      // Sorting makes the key independent of the order in which items were picked.
      Arrays.sort(ids);
      for (int i = 0; i < ids.length; i++) {
        sbKey.append(ids[i]);
        if (i < ids.length - 1) sbKey.append(",");
      }
    }

    int defaultTime = 1;
    BaseOptionBean time = optionControl.getSelectedTimeOption();
    if (time != null) {
      // The time argument is the option's parent value, not its id.
      defaultTime = time.getParent();
    }

    StringBuilder sbApps = new StringBuilder();

    List<BaseOptionBean> apps = optionControl.getSelectedProducts();
    if (apps != null && apps.size() > 0) {
      int[] ids = new int[apps.size()];
      for (int i = 0; i < apps.size(); i++) {
        ids[i] = apps.get(i).getId();
      }
      Arrays.sort(ids);
      for (int i = 0; i < ids.length; i++) {
        sbApps.append(ids[i]);
        if (i < ids.length - 1) {
          sbApps.append(",");
        }
      }
    }

    model.queryGenerals(new ResultSubscriber<GeneralListContainer>() {

      @Override protected void onSuccess(GeneralListContainer content) {
        // Replaces the raw rows, then re-sorts them into fixedList.
        mDataList.clear();
        mDataList.addAll(content.generals);
        sortAndRefresh();
        ((DetailDataContract) mView).dismissLoading();
      }

      @Override public void onError(HttpError httpError) {
        ((DetailDataContract) mView).dismissLoading();
      }
    }, String.valueOf(platformId), sbKey.toString(), sbApps.toString(), String.valueOf(defaultTime));
  }

  /**
   * Sorts a copy and refills fixedList under its lock, so fixedList only ever holds a fully sorted
   * set; mDataList keeps server order for later re-sorts.
   */
  private void sortAndRefresh() {
    synchronized (fixedList) {
      List<ProductLeftFixBean> temp = new ArrayList<>();
      temp.addAll(mDataList);
      Collections.sort(temp, new ProductLeftFixComparator(sortControl.sortIndex, sortControl.sortType));
      fixedList.clear();
      fixedList.addAll(temp);
    }
    bindList();
  }

  private void bindList() {
    // The adapter is created once with sortControl; later calls only hand it fixedList again.
    if (listAdapter == null) {
      listAdapter = new ProductTableAdapter(getContext(), sortControl, fixedList, this);
      listAdapter.setSortListener(this);
    } else {
      listAdapter.setDataList(fixedList);
    }
    ((DetailDataContract) mView).setTableAdapter(listAdapter);
  }

  /**
   * Lazy loading is held off while the option panel is open.
   */
  @Override public boolean isLazyLoadDisabled() {
    return mView != null && ((DetailDataContract) mView).isOptionShowing();
  }

  @Override public String toString() {
    return getResources().getString(R.string.sol_uem_app_detail);
  }
}
