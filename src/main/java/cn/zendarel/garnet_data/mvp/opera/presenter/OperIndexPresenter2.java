package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.opera.AlertsCountMap;
import cn.zendarel.garnet_data.bean.opera.CategoryCountMap;
import cn.zendarel.garnet_data.bean.opera.IndexDataContainer;
import cn.zendarel.garnet_data.bean.opera.WorkCountMap;
import cn.zendarel.garnet_data.mvp.opera.request.OperaSimpleRequest;
import cn.zendarel.garnet_data.mvp.opera.view.OperIndexView;
import cn.zendarel.garnet_data.mvp.opera.view.OperIndexViewImpl;
import cn.zendarel.garnet_data.mvp.opera.view.widgets.OperIndexHeader;
import cn.zendarel.garnet_data.opera.OperaSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

/**
 * 运维首页
 */
public class OperIndexPresenter2 extends LazyFragmentPresenter implements View.OnClickListener,
        OperIndexHeader.OnIndexSelectListener {

    private OperaSimpleRequest indexManager;

    private LoadingDialog loadingDialog;

    @Override
    protected String getPageName() {
        // This uses the runtime class, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public MvpView createView() {
        return buildView();
    }

    /**
     * 创建View
     *
     * @return OperIndexView
     */
    public OperIndexView buildView() {
        return new OperIndexViewImpl();
    }

    @Override
    public void initData(Bundle bundle, Bundle outState) {
        ((OperIndexView) mView).setEmptyVisible(false);
        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The navigation bar height is subtracted so the test uses the height left for content.
        if (AndroidUtils.checkDeviceHasNavigationBar(getContext())) {
            height = height - AndroidUtils.getNavigationBarHeight(getContext());
        }
        // The float cast avoids integer division, which would always give 0. Example: 1080x2160
        // with no navigation bar gives 0.5, and 2160 > 1950, so the empty view is shown. 1080x1920
        // fails the height test and stays hidden.
        if (height > 1950 && (float) width / height < 0.6f) {
            ((OperIndexView) mView).setEmptyVisible(true);
        }

        ((OperIndexView) mView).setOnSelectListener(this);
        ((OperIndexView) mView).setOnClickListener(this);
        indexManager = new OperaSimpleRequest(lifecycle);

        // loadingDialog must exist before loadIndexData, because handleWaitProgress calls it
        // without a null check.
        loadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
        loadIndexData();
    }

    @Override
    public void onFirstVisible() {

    }

    private void loadIndexData() {
        indexManager.requestSimple(new OperaSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                showIndexData((IndexDataContainer)o);
            }

            @Override
            public void onError(HttpError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
            }

            /**
             * 数据解析
             * @param container IndexDataContainer
             */
            protected void showIndexData(IndexDataContainer container) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null container only shows a toast. Otherwise each section is updated only when
                // its map is non-null, and the others keep their previous values.
                if (container == null) {
                    showToast("服务器返回的数据为空");
                } else {
                    //服务和网元总数Map
                    CategoryCountMap categoryCountMap = container.categoryCountMap;
                    if (categoryCountMap != null) {
                        ((OperIndexView) mView).setServerCounts(String.valueOf(categoryCountMap.serverCount), String.valueOf(categoryCountMap.networkCount));
                    }
                    //今日告警统计
                    AlertsCountMap alertsCountMap = container.alertsCountMap;
                    new ArrayList<>();
                    if (alertsCountMap != null) {
                        ((OperIndexView) mView).setWarnCounts(String.valueOf(alertsCountMap.todayCount), String.valueOf(alertsCountMap.todayRevokedCount));
                    }
                    //工单统计
                    WorkCountMap workCountMap = container.workCountMap;
                    new ArrayList<>();
                    if (workCountMap != null) {
                        ((OperIndexView) mView).setEngineCounts(String.valueOf(workCountMap.work_count),String.valueOf(workCountMap.notcompleted_count),String.valueOf(workCountMap.completed_count));
                    }
                }
            }

            @Override
            public void handleWaitProgress(boolean showProgress) {
                super.handleWaitProgress(showProgress);
                if (showProgress) {
                    loadingDialog.show(getResources().getString(R.string.sol_oper_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onIndexSelected(int index) {
        // 0 opens the weekly report, 1 resource use rate, 2 alert distribution. Any other index is
        // ignored.
        switch (index) {
            case 0:
                ActivityNavigator.startActivityFromFragment(OperWeekReportPresenter.class, this);
                break;
            case 1:
                ActivityNavigator.startActivityFromFragment(OperResourceUseRatePresenter.class, this);
                break;
            case 2:
                ActivityNavigator.startActivityFromFragment(OperAlertDistributionPresenter.class, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_lyt_today_warn) {
            ActivityNavigator.startActivity(OpenTodayWarnPresenter.class, getContext());
        } else if (v.getId() == R.id.sol_warn_server_lyt) {
            // migu_equipment_type is 0 for the service list and 1 for the network device list
            // below. Both pages open with startActivityNewTask.
            Bundle bundle = new Bundle();
            bundle.putString("migu_equipment_title", getString(R.string.sol_oper_str_services));
            bundle.putInt("migu_equipment_type", 0);
            ActivityNavigator.startActivityNewTask(OperEquipmentMgPresenter.class, getContext(), bundle);
        } else if (v.getId() == R.id.sol_warn_net_lyt) {
            Bundle bundle = new Bundle();
            bundle.putString("migu_equipment_title", getString(R.string.sol_oper_str_net_devices));
            bundle.putInt("migu_equipment_type", 1);
            ActivityNavigator.startActivityNewTask(OperNetEquipmentsPresenter.class, getContext(), bundle);
        }
    }
}
