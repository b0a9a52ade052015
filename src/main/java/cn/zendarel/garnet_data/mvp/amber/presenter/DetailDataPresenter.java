/*
 * Presenter for the detail data list, built on the bottom-sheet base. At start it asks QueryModel
 * for the filter info and stores the calibers, companies, platforms and products in OptionControl.
 * It then requests the general list using the current selections. Each response replaces
 * mDataList, and sortAndShow copies it into sortedDataList under the current sort before binding
 * it to one shared adapter. Option changes of type 1002 and 2002 and sort changes rerun the
 * request or the sort. Tapping a row opens AppNormDetailPresenter with that row's app name and id.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.os.Bundle;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.amber.container.FilterContainer;
import cn.zendarel.garnet_data.bean.amber.container.GeneralListContainer;
import cn.zendarel.garnet_data.bean.amber.control.ProductLeftFixBean;
import cn.zendarel.garnet_data.bean.amber.control.UdpgSortControl;
import cn.zendarel.garnet_data.comparator.ProductLeftFixComparator;
import cn.zendarel.garnet_data.mvp.amber.model.QueryModel;
import cn.zendarel.garnet_data.mvp.amber.view.DetailDataContract;
import cn.zendarel.garnet_data.mvp.amber.view.DetailDataView;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.view.amber.adapter.ProductDetailAdapter;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DetailDataPresenter extends BottomSheetPresenter
        implements ProductDetailAdapter.ProductSortListener, OptionControlView {

    private OptionControl optionControl;
    private UdpgSortControl sortControl;
    private QueryModel queryModel;

    /**
     * Raw rows from the last general-list response, in server order.
     */
    private List<ProductLeftFixBean> mDataList = new ArrayList<>();

    /**
     * Sorted copy that the adapter shows and that row clicks index into; it is cleared and
     * refilled in place, never replaced.
     */
    private List<ProductLeftFixBean> sortedDataList = new ArrayList<>();


    private ProductDetailAdapter appListAdapter;


    @Override
    public MvpView createView() {
        return newView();
    }

    public DetailDataContract newView() {
        return new DetailDataView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    /**
     * 标记筛选器查询结果已加载
     */
    private AtomicBoolean filterLoaded;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.sol_udpg_title_detail_data);
        // Set to true only once filter data has arrived.
        filterLoaded = new AtomicBoolean(false);
        sortControl = new UdpgSortControl();
        // The list starts sorted by column 0.
        sortControl.sortIndex = 0;
        ((DetailDataContract) mView).setOnOptionRestListener(this);
        optionControl = new OptionControl(getApplicationContext());
        ((DetailDataContract) mView).setTableItemClickListener(new FixItemClickListener() {
            @Override
            public int itemBackGroundResource() {
                return R.drawable.sol_selector_base_list_item;
            }

            @Override
            public void onFixItemClicked(int position) {
                // Looks up the row in sortedDataList, so the position matches the order on screen
                // rather than the server order.
                ProductLeftFixBean productInfo = sortedDataList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", productInfo.getAppname());
                bundle.putInt("data_id", productInfo.getAppid());
                ActivityNavigator.startActivity(AppNormDetailPresenter.class, DetailDataPresenter.this, bundle);
            }
        });

        // Must exist before loadFilters, which uses it at once.
        queryModel = new QueryModel(lifecycle);
        loadFilters();
    }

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
        // Both option types trigger the same list request.
        if (optionControl != null) {
            if (type == 1002) {
                requestGeneralList();
            } else if (type == 2002) {
                requestGeneralList();
            }
        }
    }

    @Override
    public void refreshOption(int type) {
        showToast(getString(R.string.sol_chect_at_last_one));
    }

    @Override
    public void bindTabView(int type, TextView tabView) {
    }

    @Override
    public void onSortChanged() {
        sortAndShow();
    }

    /**
     * 查询筛选数据
     */
    private void loadFilters() {
        // Shows loading when the request starts. On success it fills the options and requests the
        // list. On error it only hides loading.
        queryModel.queryInfo(new ResultSubscriber() {
            @Override
            public void handleWaitProgress(boolean isStart) {
                super.handleWaitProgress(isStart);
                if (isStart) {
                    ((DetailDataContract) mView).showLoading(DetailDataPresenter.this);
                }
            }

            @Override
            protected void onSuccess(Object data) {
                applyFilters((FilterContainer) data);
            }

            protected void applyFilters(FilterContainer filterInfo) {
                // A null result applies nothing, leaves loading shown and sends no list request.
                if (filterInfo != null) {
                    filterLoaded.set(true);
                    if (filterInfo.caliber != null) {
                        optionControl.setCalibers(filterInfo.caliber);
                    }
                    if (filterInfo.company != null) {
                        optionControl.setCompanies(filterInfo.company);
                    }
                    if (filterInfo.platform != null) {
                        optionControl.setPlatforms(filterInfo.platform);
                    }
                    if (filterInfo.appinfo != null) {
                        optionControl.setProducts(filterInfo.appinfo);
                    }
                    // Saves the options before the list request reads the selections back.
                    optionControl.save();
                    ((DetailDataContract) mView).dismissLoading();
                    requestGeneralList();
                }
            }

            @Override
            public void onError(HttpError error) {
                ((DetailDataContract) mView).dismissLoading();
            }
        });
    }

    /**
     * 查询企业、平台、应用数据
     */
    private void requestGeneralList() {
        // With no selected platform, 0 is sent.
        BaseOptionBean platform = optionControl.getSelectedPlatform();
        int mSelectedPlatform = platform != null ? platform.getId() : 0;
        StringBuilder mSelectedCompanys = new StringBuilder();
        List<BaseOptionBean> mSelectedCompanyTemp = optionControl.getSelectedCompanies();
        // Selected company ids are sorted and joined with commas; for example ids 7, 3 and 12
        // become "3,7,12". No selection sends an empty string.
        if (mSelectedCompanyTemp != null && mSelectedCompanyTemp.size() > 0) {
            int[] temp = new int[mSelectedCompanyTemp.size()];
            for (int i = 0; i < mSelectedCompanyTemp.size(); i++) {
                temp[i] = mSelectedCompanyTemp.get(i).getId();
            }
            Arrays.sort(temp);
            for (int i = 0; i < temp.length; i++) {
                mSelectedCompanys.append(temp[i]);
                if (i < temp.length - 1) {
                    mSelectedCompanys.append(",");
                }
            }
        }
        BaseOptionBean timeOption = optionControl.getSelectedTimeOption();
        // Sends the selected time option's parent value, or 1 if none is selected.
        int mSelectedTime = timeOption != null ? timeOption.getParent() : 1;
        StringBuilder mSelectedProducts = new StringBuilder();
        List<BaseOptionBean> mSelectedProductsTemp = optionControl.getSelectedProducts();
        // Product ids are sorted and joined in the same way as the company ids.
        if (mSelectedProductsTemp != null && mSelectedProductsTemp.size() > 0) {
            int[] temp = new int[mSelectedProductsTemp.size()];
            for (int i = 0; i < mSelectedProductsTemp.size(); i++) {
                temp[i] = mSelectedProductsTemp.get(i).getId();
            }
            Arrays.sort(temp);
            for (int i = 0; i < temp.length; i++) {
                mSelectedProducts.append(temp[i]);
                if (i < temp.length - 1) {
                    mSelectedProducts.append(",");
                }
            }
        }
        queryModel.queryGenerals(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                showGenerals((GeneralListContainer) data);
            }

            protected void showGenerals(GeneralListContainer generalListBean) {
                mDataList.clear();
                // Replaces the rows with the response's generals.
                mDataList.addAll(generalListBean.generals);
                sortAndShow();
            }

            @Override
            public void onError(HttpError error) {
                showToast(error.getMessage());
                // On error the toast shows the message and the table is emptied rather than
                // keeping the old rows.
                mDataList.clear();
                sortAndShow();
            }
        }, String.valueOf(mSelectedPlatform), mSelectedCompanys.toString(), mSelectedProducts.toString()
                , String.valueOf(mSelectedTime));
    }

    private void sortAndShow() {
        // Sorts a separate copy and then swaps the contents, so sortedDataList is only changed
        // inside this lock.
        synchronized (sortedDataList) {
            List<ProductLeftFixBean> temp = new ArrayList<>();
            temp.addAll(mDataList);
            // The comparator takes the current sort column and sort type from sortControl, which
            // the adapter also receives.
            Collections.sort(temp, new ProductLeftFixComparator(sortControl.sortIndex, sortControl.sortType));
            sortedDataList.clear();
            sortedDataList.addAll(temp);
        }
        bindList();
    }

    /**
     * 绑定Adapter
     */
    private void bindList() {
        // The adapter is built once with the shared sortControl; later calls only hand it the
        // refilled list.
        if (appListAdapter == null) {
            appListAdapter = new ProductDetailAdapter(this, sortControl, sortedDataList, this);
            appListAdapter.setSortListener(this);
        } else {
            appListAdapter.setDataList(sortedDataList);
        }
        ((DetailDataContract) mView).setTableAdapter(appListAdapter);
    }

    @Override
    public void onBackPressed() {
        // While the option panel is showing, back is swallowed.
        if (!((DetailDataContract) mView).isOptionShowing()) {
            super.onBackPressed();
        }
    }


    @Override
    public String toString() {
        return getResources().getString(R.string.sol_uem_app_detail);
    }

}
