/*
 * Presenter for a server detail screen, filtered by the machine-room name passed in the intent
 * extras. On start it requests an equipment detail bean, which fills the resource counters and a
 * list of business-system rows. Choosing another option (region, brand or physical model) instead
 * requests a grouped list into a second list. Both lists go through the same sort state, which
 * header clicks toggle; rows feed the list adapters and the chart helpers. Tapping a row opens the
 * next detail screen, and tapping a chart bar in the business-system view shows that row's
 * physical and virtual counts.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.garnet_data.adapter.opera.ServerDetailHolder;
import cn.zendarel.garnet_data.adapter.opera.SystemDetailHolder;
import cn.zendarel.garnet_data.bean.opera.OperRequest;
import cn.zendarel.garnet_data.bean.opera.ServerDetailBean;
import cn.zendarel.garnet_data.bean.opera.ServerDetailTitleBean;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBiz;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentDetailBean;
import cn.zendarel.garnet_data.bean.opera.control.OperServerDetailControl;
import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;
import cn.zendarel.garnet_data.business.opera.OperChartPresenter;
import cn.zendarel.garnet_data.business.opera.OperSystemChart;
import cn.zendarel.garnet_data.comparator.OperAppServerComparator;
import cn.zendarel.garnet_data.comparator.OperAppSystemComparator;
import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.mvp.opera.request.OperaBeanRequest;
import cn.zendarel.garnet_data.mvp.opera.view.OperServerDetailView;
import cn.zendarel.garnet_data.mvp.opera.view.WeekChartView;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OptionListProvider;
import com.zendarel.impression.view.option.one_item_option.StringOptionList;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OperServerDetailPresenter extends MiguBasePresenter implements View.OnClickListener, OnChartValueSelectedListener, ItemRenderer.ItemClickListener, OptionItemListener {
    /**
     * Business-system rows built from the equipment detail response. Its contents are replaced in
     * place (clear plus addAll) rather than the field being reassigned to a new object, so the
     * adapter and the lock in setDataList keep working on the same instance.
     */
    private List<OperAppData> mDataList = new ArrayList<OperAppData>();
    private HeaderFooterAdapter<OperAppData> mAdapter;
    /**
     * Adapter for the second list, which shows systemDataList rows for the region, csBrand and
     * physicalModel dimensions.
     */
    private HeaderFooterAdapter<OperAppData> systemAdapter;
    private OperaBeanRequest serverDetailModel;
    private OperServerDetailControl serverDetailControl;
    private OperChartPresenter listHelper;
    private OperSystemChart filterHelper;
    private LoadingDialog mLoadingDialog;
    private StringOptionList optionSelector;
    /**
     * Grouping dimension sent to the list request and compared by string in loadSystemList,
     * onItemClick and onValueSelected; it takes one of "bizSystem", "region", "csBrand" and
     * "physicalModel".
     */
    private String currentDimension = "bizSystem";
    private List<OperAppData> systemDataList = new ArrayList<OperAppData>();
    private boolean dataLoaded;
    /**
     * Read from the extras with Bundle.getInt, so a missing key gives 0. Only type 0 has branches
     * below; for any other value onParentChanged and loadSystemList do nothing.
     */
    private int serverType;
    /**
     * Shared sort state (column index plus direction). It stays null until the first resetSort
     * call. The same object is then passed to every row holder, so later toggles change what the
     * holders see.
     */
    private OperSortControl sortControl;
    /**
     * Machine-room name from the extras. It becomes the screen title, the host name for both
     * requests, and an extra for the next screen.
     */
    private String motorRoomName;

    @Override
    public MvpView createView() {
        return createDetailView();
    }

    public WeekChartView createDetailView() {
        return new OperServerDetailView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public boolean shouldEnableHomeAsUp() {
        return true;
    }

    /**
     * Order matters here. The chart helpers and the request model must exist before
     * loadServerDetail, because its success callback calls listHelper. The click and option
     * listeners are attached only after the first request is sent.
     */
    @Override
    public void initData(Bundle savedInst) {
        ((WeekChartView) mView).setContext(this);
        // filterHelper is only handed the system list, while listHelper draws both lists and keeps
        // the business-system list that chart taps index into.
        filterHelper = new OperSystemChart((WeekChartView) mView);
        listHelper = new OperChartPresenter((WeekChartView) mView, this);
        serverDetailModel = new OperaBeanRequest(lifecycle);
        Bundle bundle = getIntent().getExtras();
        // Without extras, motorRoomName stays null and serverType stays 0, so the request is still
        // sent, with a null host name.
        if (bundle != null) {
            motorRoomName = bundle.getString("migu_server_detail_motorroom");
            if (TextUtil.isNotBlank(motorRoomName)) {
                setTitle(motorRoomName);
            }
            serverType = bundle.getInt("migu_server_detail_type");

            // Only type 0 picks a dimension and subtitle here. The subtitle is overwritten a few
            // lines later by the first option's display text anyway.
            switch (serverType) {
                case 0:
                    currentDimension = "bizSystem";
                    ((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name));
                    break;
                default:
                    break;
            }
        }

        // The control supplies the option titles for this server type. The first title is marked
        // selected and becomes the current product name, matching the bizSystem dimension that
        // loadServerDetail serves.
        serverDetailControl = new OperServerDetailControl(this, serverType);
        serverDetailControl.getServerDetailBean().get(0).selected = true;

        ((WeekChartView) mView).setSubtitle(serverDetailControl.getServerDetailBean().get(0).getDisplay());
        // Only titles with a non-empty name go into the option selector. The selector starts on
        // the first title's name.
        List<String> listTemp = new ArrayList<String>();
        if (serverDetailControl.getServerDetailBean() != null) {
            if (serverDetailControl.getServerDetailBean().size() > 0) {
                for (ServerDetailTitleBean titleModel : serverDetailControl.getServerDetailBean()) {
                    if (!TextUtil.isEmpty(titleModel.getName())) {
                        listTemp.add(titleModel.getName());
                    }
                }
                serverDetailControl.setmCurrentProductName(serverDetailControl.getServerDetailBean().get(0).getName());

                optionSelector = new StringOptionList(listTemp, serverDetailControl.getmCurrentProductName());
            }
        }

        ((WeekChartView) mView).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((WeekChartView) mView).setListLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        int dividerId = R.drawable.sol_shape_divider_horizontal;
        ((WeekChartView) mView).addItemDecoration(new DividerItemDecoration(getResources().getDrawable(dividerId)));
        ((WeekChartView) mView).addHeaderDecoration(new DividerItemDecoration(getResources().getDrawable(dividerId)));
        // The sort-header listener is registered before any data arrives. A click before the first
        // response reaches toggleSort while sortControl is still null; the exception is caught
        // there and logged.
        setupSortClicks();

        // The first load always uses the business-system path, whatever dimension was picked
        // above.
        loadServerDetail();

        ((WeekChartView) mView).setHeaderClickListener(this);
        ((WeekChartView) mView).setTitle(serverDetailControl.getmCurrentProductName());
        // The product id stays in step with the option index (0 here, 1 to 3 in onParentChanged)
        // and is forwarded to the next screen.
        serverDetailControl.setCurrentProductId(0);
        ((WeekChartView) mView).setOnOptionItemListener(this);
        ((WeekChartView) mView).setOnChartValueSelectedListener(this);
        ((WeekChartView) mView).setChartVisible(false);
    }


    // 设置列表点击事件
    private void setupSortClicks() {
        ((WeekChartView) mView).setListClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each header tap hides the chart popup, flips or switches the sort, redraws that
                // header's icon and re-sorts the matching list. The physical and system-count
                // headers both use index 0 but re-sort different lists.
                UEMAgent.onClick(v);
                ((WeekChartView) mView).setChartVisible(false);
                int viewId = v.getId();
                if (viewId == R.id.sol_opert_ll_item_server_phy_count_title) {
                    // 物理设备点击
                    toggleSort(0);
                    refreshPhysicalSortIcon();
                    sortAndShowDataList();
                } else if (viewId == R.id.sol_opert_ll_item_server_vir_count_title) {
                    // 虚拟
                    toggleSort(1);
                    refreshVirtualSortIcon();
                    sortAndShowDataList();
                } else if (viewId == R.id.sol_opert_ll_item_server_count_title) {
                    // 系统
                    toggleSort(0);
                    refreshCountSortIcon();
                    sortAndShowSystemList();
                }
            }
        });
    }

    // 切换排疏结果
    public void toggleSort(int index) {
        // Tapping the active column again flips its direction; tapping another column selects it
        // and starts descending. Example: index 0 descending, tap physical → index 0 ascending;
        // then tap virtual → index 1 descending. If sortControl is null, the exception is logged
        // and nothing changes.
        try {
            if (sortControl.sortIndex == index) {
                if (sortControl.sortType == OperSortControl.SORT_ASE) {
                    sortControl.sortType = OperSortControl.SORT_DESC;
                } else {
                    sortControl.sortType = OperSortControl.SORT_ASE;
                }
            } else {
                sortControl.sortIndex = index;
                sortControl.sortType = OperSortControl.SORT_DESC;
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Each of the three refresh methods maps the current direction to one of two tab-state calls
     * on the view for its own header. Each does nothing until resetSort has created sortControl.
     */
    private void refreshPhysicalSortIcon() {
        if (sortControl == null) {
            return;
        }
        if (sortControl.sortType == OperSortControl.SORT_DESC) {
            ((WeekChartView) mView).selectTabOne();
        } else {
            ((WeekChartView) mView).deselectTabTwo();
        }
    }

    private void refreshVirtualSortIcon() {
        if (sortControl == null) {
            return;
        }
        if (sortControl.sortType == OperSortControl.SORT_DESC) {
            ((WeekChartView) mView).deselectTabThree();
        } else {
            ((WeekChartView) mView).deselectTabOne();
        }
    }

    private void refreshCountSortIcon() {
        if (sortControl == null) {
            return;
        }
        if (sortControl.sortType == OperSortControl.SORT_DESC) {
            ((WeekChartView) mView).selectTabTwo();
        } else {
            ((WeekChartView) mView).selectTabThree();
        }
    }

    /**
     * 获取服务器详情。
     */
    private void loadServerDetail() {
        ((WeekChartView) mView).setChartVisible(false);
        // A new dialog is created on every load, so handleWaitProgress below always shows and
        // dismisses the dialog of the latest request. onError also dismisses it if it is still
        // showing.
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // The equipment detail request carries only the host name; dimension and type are not sent
        // on this path.
        final OperRequest params = new OperRequest();
        params.setHostName(motorRoomName);
        ((WeekChartView) mView).setSecondListVisible(true);
        // The anonymous subscriber runs on the presenter's lifecycle and writes straight into the
        // presenter's fields (mDataList, listHelper, sortControl).
        serverDetailModel.requestWithBean(new OperaSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleEquipmentDetail((ServerEquipmentDetailBean) o);
            }

            protected void handleEquipmentDetail(ServerEquipmentDetailBean equipmentDetailBean) {
                // A missing bean or resource section leaves the previous list and counters on
                // screen. Biz is not checked, so a null biz list would fail in the loop below.
                if(equipmentDetailBean == null || equipmentDetailBean.getResource() == null){
                    return;
                }
                ((WeekChartView) mView).setResourceCounts(equipmentDetailBean.getResource().getPhysical().distribution, equipmentDetailBean.getResource().getPhysical().recovery, equipmentDetailBean.getResource().getPhysical().change, equipmentDetailBean.getResource().getVirtual
                        ().distribution, equipmentDetailBean.getResource().getVirtual().recovery, equipmentDetailBean.getResource().getVirtual().change);
                // The dimension is forced back to bizSystem on the list helper, so onValueSelected
                // treats taps as business-system rows after this load.
                listHelper.setDimension("bizSystem");
                mDataList.clear();
                List<OperAppData> operAppDataList = new ArrayList<OperAppData>();
                // Each biz entry is wrapped with setServerBiz, so row holders and onItemClick read
                // it through getServerBiz.
                for(int i = 0; i<equipmentDetailBean.getBiz().size();i++){
                    OperAppData operAppData = new OperAppData();
                    operAppData.setServerBiz(equipmentDetailBean.getBiz().get(i));
                    operAppDataList.add(operAppData);
                }
                mDataList.addAll(operAppDataList);
                // sortBizList sorts in place and returns the same list, so these assignments keep
                // mDataList's identity. Collections.sort is stable, so the second sort by index 0
                // keeps the index-1 order among ties.
                mDataList = sortBizList(mDataList, 1, 1001);
                // A separate set of wrappers built with the bean constructor is given to the list
                // helper first. sortAndShowDataList later replaces them with the sorted rows, so
                // chart positions line up with the list shown.
                List<OperAppData> mList = new ArrayList<OperAppData>();
                for (ServerEquipmentBiz bean: equipmentDetailBean.getBiz()){
                    OperAppData appData = new OperAppData(bean);
                    mList.add(appData);
                }
                listHelper.setDataList(mList);
                mDataList = sortBizList(mDataList, 0, 1001);
                // resetSort runs before refreshBizAdapter so the row holders created there get a
                // non-null sortControl, and sortAndShowDataList can dereference it.
                resetSort();
                refreshBizAdapter();
                sortAndShowDataList();

            }

            // On failure all six counters are zeroed, but the earlier list stays as it was.
            @Override
            public void onError(HttpError throwable) {
                ((WeekChartView) mView).setResourceCounts(0, 0, 0, 0, 0, 0);
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(throwable.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean isShowWaiting) {
                // The dialog is created in loadServerDetail. This callback assumes it has already
                // run, which holds because initData calls loadServerDetail first.
                super.handleWaitProgress(isShowWaiting);
                if (isShowWaiting) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        }, params);
    }

    /**
     * 按维度获取列表。
     */
    private void loadSystemList() {
        ((WeekChartView) mView).setChartVisible(false);
        ((WeekChartView) mView).setSecondListVisible(false);
        // The grouped list is requested with host name, dimension and server type. The second list
        // is hidden until the response arrives.
        serverDetailModel.requestWithPage(new OperaSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleSystemList((List<ServerDetailBean>) o);
            }

            protected void handleSystemList(List<ServerDetailBean> systemlist) {
                // The dialog is dismissed before the empty check, so an empty response still
                // clears the spinner and only shows the toast, leaving the old rows.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (systemlist == null || systemlist.size() == 0) {
                    showToast("服务器返回的数据为空");
                    return;
                }
                dataLoaded = false;
                // dataSystemList keeps the rows in response order. setSystemList later writes that
                // order back into systemDataList, and sortAndShowSystemList then sorts it by the
                // reset criteria.
                List<OperAppData> dataSystemList = new ArrayList<OperAppData>();
                systemDataList.clear();
                switch (serverType) {
                    case 0:
                        // The list position becomes the row id, and the name comes from the getter
                        // matching currentDimension. For bizSystem only the constructor gets the
                        // count; the other three also call setSystemCount. A dimension outside
                        // these four adds no rows.
                        for (int i = 0; i < systemlist.size(); i++) {
                            if ("bizSystem".equals(currentDimension)) {
                                OperAppData model = new OperAppData(i, systemlist.get(i).getBizSystem(), systemlist.get(i).getNum());
                                systemDataList.add(i, model);
                            } else if ("region".equals(currentDimension)) {
                                OperAppData model = new OperAppData(i, systemlist.get(i).getRegion(), systemlist.get(i).getNum());
                                model.setSystemCount(systemlist.get(i).getNum());
                                systemDataList.add(i, model);
                            } else if ("csBrand".equals(currentDimension)) {
                                OperAppData model = new OperAppData(i, systemlist.get(i).getCsBrand(), systemlist.get(i).getNum());
                                model.setSystemCount(systemlist.get(i).getNum());
                                systemDataList.add(i, model);
                            } else if ("physicalModel".equals(currentDimension)) {
                                OperAppData model = new OperAppData(i, systemlist.get(i).getPhysicalModel(), systemlist.get(i).getNum());
                                model.setSystemCount(systemlist.get(i).getNum());
                                systemDataList.add(i, model);
                            }
                        }
                        break;
                    default:
                        break;
                }
                dataSystemList.addAll(systemDataList);
                systemDataList = sortSystemList(systemDataList, 1, OperSortControl.SORT_DESC);

                // Switching dimension resets to index 0, descending, before the list is filled and
                // sorted.
                resetSort();
                setSystemList(dataSystemList);
                sortAndShowSystemList();
            }

            @Override
            public void onError(HttpError throwable) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(throwable.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean isShowWaiting) {
                super.handleWaitProgress(isShowWaiting);
                if (isShowWaiting) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        }, motorRoomName, currentDimension, serverType);
    }

    /**
     * reset and confirm pass option-panel actions straight to the string selector.
     */
    @Override
    public void reset() {
        optionSelector.reset();
    }

    @Override
    public void confirm() {
        optionSelector.confirm();
    }

    /**
     * The chosen option index is also the index into the control's title beans, so 0 to 3 must
     * exist there. Option 0 reloads the full equipment detail, and options 1 to 3 load the grouped
     * list for their dimension.
     */
    @Override
    public void onParentChanged(int parent) {
        ((WeekChartView) mView).setChartVisible(false);
        serverDetailControl.getServerDetail();
        switch (serverType) {
            case 0:
                // Every branch sets the same state: dimension, product name and id, subtitle, and
                // both helpers' dimension. It does this before the request, so the callbacks read
                // the new dimension.
                switch (parent) {
                    case 0:
                        currentDimension = "bizSystem";
                        serverDetailControl.setmCurrentProductName(serverDetailControl.getServerDetailBean().get(0).getName());
                        serverDetailControl.setCurrentProductId(0);
                        ((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name));
                        filterHelper.setDimension(currentDimension);
                        listHelper.setDimension(currentDimension);
                        loadServerDetail();
                        break;
                    case 1:
                        currentDimension = "region";
                        serverDetailControl.setmCurrentProductName(serverDetailControl.getServerDetailBean().get(1).getName());
                        serverDetailControl.setCurrentProductId(1);
                        ((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name_region));
                        filterHelper.setDimension(currentDimension);
                        listHelper.setDimension(currentDimension);
                        loadSystemList();
                        break;
                    case 2:
                        currentDimension = "csBrand";
                        serverDetailControl.setmCurrentProductName(serverDetailControl.getServerDetailBean().get(2).getName());
                        serverDetailControl.setCurrentProductId(2);
                        ((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name_csbrand));
                        filterHelper.setDimension(currentDimension);
                        listHelper.setDimension(currentDimension);
                        loadSystemList();
                        break;
                    case 3:
                        currentDimension = "physicalModel";
                        serverDetailControl.setmCurrentProductName(serverDetailControl.getServerDetailBean().get(3).getName());
                        serverDetailControl.setCurrentProductId(3);
                        ((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name_model));
                        filterHelper.setDimension(currentDimension);
                        listHelper.setDimension(currentDimension);
                        loadSystemList();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public OptionListProvider getListProvider() {
        return optionSelector;
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen when the view reports the option header is not ready;
        // otherwise the press is consumed and nothing else happens here.
        if (!((WeekChartView) mView).isOptionHeaderReady()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        ((WeekChartView) mView).setChartVisible(false);
        int viewId = v.getId();
        // Only the panel switcher is handled, toggling the list helper between the two page-size
        // values. Going from 101 to 202 hides the bar chart and redraws the system list.
        if (viewId == R.id.sol_panel_switcher && listHelper != null && systemDataList != null) {
            if (listHelper.getPageSize() == 101) {
                listHelper.setPageSize(202);
                ((WeekChartView) mView).hideBarChart();
                listHelper.drawChart(0, systemDataList);
            } else {
                listHelper.setPageSize(101);
                ((WeekChartView) mView).hideLineChart();
            }
        }
    }

    @Override
    public void onItemClick(Object data, int arg1) {
        ((WeekChartView) mView).setChartVisible(false);
        // arg1 is used as a position into the list for the current dimension, so it has to match
        // the order of the rows on screen.
        OperAppData applicationModel = (OperAppData) data;
        Bundle bundle = new Bundle();
        ArrayList<String> stringArrayList = new ArrayList<String>();
        List<OperAppData> temp = new ArrayList<OperAppData>();
        // The next screen gets every row name in on-screen order: business-system names from the
        // biz beans, or system names for the other dimensions.
        if("bizSystem".equals(currentDimension)){
            temp.addAll(mDataList);
            for (int i = 0; i < temp.size(); i++) {
                stringArrayList.add(temp.get(i).getServerBiz().getBizSystem());
            }
        }else{
            temp.addAll(systemDataList);
            for (int i = 0; i < temp.size(); i++) {
                stringArrayList.add(temp.get(i).getSystemName());
            }
        }

        if(temp != null){
            bundle.putString("migu_server_system_detail_title", serverDetailControl.getmCurrentProductName());
            if("bizSystem".equals(currentDimension)){
                // Empty names are replaced by the placeholder string through displayOrDefault, but
                // the name list above keeps the raw values.
                bundle.putString("migu_server_system_current_type_name", displayOrDefault(temp.get(arg1).getServerBiz().getBizSystem()));
            }else{
                bundle.putString("migu_server_system_current_type_name", displayOrDefault(temp.get(arg1).getSystemName()));
            }
            bundle.putStringArrayList("migu_server_system_current_type_name_list", stringArrayList);
            bundle.putString("migu_server_system_motorroom", motorRoomName);
            // Type id and server type let the next screen request the same dimension and server
            // type.
            bundle.putInt("migu_server_system_current_type_id", serverDetailControl.getCurrentProductId());
            bundle.putInt("migu_equipment_manager_type", serverType);
        }
        ActivityNavigator.startActivity(OperServerDetailNextPresenter.class, this, bundle);
    }

    //空显示
    private String displayOrDefault(String value) {
        // Empty values show the string resource instead of a blank cell.
        if (TextUtil.isEmpty(value)) {
            return getResources().getString(R.string.sol_oper_str_data_null);
        }
        return value;
    }

    /**
     * The sort object is created only once; later calls reset the same instance to index 0,
     * descending, so holders that kept a reference see the reset. The physical-column icon is then
     * redrawn.
     */
    public void resetSort() {
        if (sortControl == null) {
            sortControl = new OperSortControl(0, OperSortControl.SORT_DESC);
        }
        sortControl.sortIndex = 0;
        sortControl.sortType = OperSortControl.SORT_DESC;
        refreshPhysicalSortIcon();
    }

    /**
     * The sort runs on a copy, and the result is written back through setDataList. Both the
     * adapter and the chart helper then get the new order. Any failure, such as a null
     * sortControl, is logged and the list stays as it was.
     */
    private void sortAndShowDataList() {
        if (mDataList == null) {
            return;
        }
        try {
            List<OperAppData> dataList = new ArrayList<OperAppData>();
            //数据备份
            dataList.addAll(mDataList);
            List<OperAppData> sortedList = sortBizList(dataList, sortControl.sortIndex, sortControl.sortType);
            setDataList(sortedList);
            listHelper.setDataList(sortedList);
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * The null check reads mDataList, while the rows sorted and shown come from systemDataList.
     */
    private void sortAndShowSystemList() {
        if (mDataList == null) {
            return;
        }
        try {
            List<OperAppData> dataList = new ArrayList<OperAppData>();
            //数据备份
            dataList.addAll(systemDataList);
            List<OperAppData> sortedList = sortSystemList(dataList, sortControl.sortIndex, sortControl.sortType);
            setSystemList(sortedList);
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Both sort helpers sort the given list in place with Collections.sort and return that same
     * list, or null for null input. The comparator gets the column index and direction from the
     * caller.
     */
    private List<OperAppData> sortBizList(List<OperAppData> dataList, final int index, int type) {
        List<OperAppData> list = dataList;
        if (list == null) {
            return null;
        }
        Collections.sort(list, new OperAppServerComparator(index, type));
        return list;
    }

    private List<OperAppData> sortSystemList(List<OperAppData> dataList, final int index, int type) {
        List<OperAppData> list = dataList;
        if (list == null) {
            return null;
        }
        Collections.sort(list, new OperAppSystemComparator(index, type));
        return list;
    }

    /**
     * Null input is ignored. Otherwise the list's contents are swapped under a lock on the list
     * itself, then the adapter and chart are refreshed.
     */
    private void setDataList(List<OperAppData> dataList) {
        if (dataList == null) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<OperAppData>();
        }
        //加锁防止异步导致原数据被修改
        synchronized (mDataList) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
        refreshBizAdapter();
    }

    private void setSystemList(List<OperAppData> dataList) {
        if (dataList == null) {
            return;
        }
        if (systemDataList == null) {
            systemDataList = new ArrayList<OperAppData>();
        }
        //加锁防止异步导致原数据被修改
        synchronized (systemDataList) {
            systemDataList.clear();
            systemDataList.addAll(dataList);
        }
        refreshSystemAdapter();
    }

    /**
     * The adapter is built once around mDataList and then only updated. Every row uses one view
     * type, "0", rendered by ServerDetailHolder with this presenter as context and click listener.
     * The list helper then rebuilds its adapter and redraws the chart from index 0.
     */
    private void refreshBizAdapter() {
        if (mDataList == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new HeaderFooterAdapter<OperAppData>(mDataList) {
                @Override
                public Object getItemViewType(OperAppData m) {
                    return itemType(m);
                }

                public Object itemType(OperAppData m) {
                    return "0";
                }

                @Override
                public ItemRenderer<OperAppData> getItemView(Object arg0) {
                    return new ServerDetailHolder(OperServerDetailPresenter.this, OperServerDetailPresenter.this, sortControl);
                }
            };
        } else {
            mAdapter.updateData(mDataList);
        }
        ((WeekChartView) mView).setAdapter(mAdapter);
        listHelper.createAdapter(mDataList);
        listHelper.drawChart(0, mDataList);
    }

    /**
     * Same pattern as refreshBizAdapter for the second list, using SystemDetailHolder. The filter
     * helper gets the rows for its adapter, and the list helper redraws its chart from them.
     */
    private void refreshSystemAdapter() {
        if (systemDataList == null) {
            return;
        }
        if (systemAdapter == null) {
            systemAdapter = new HeaderFooterAdapter<OperAppData>(systemDataList) {
                @Override
                public Object getItemViewType(OperAppData m) {
                    return itemType(m);
                }

                public Object itemType(OperAppData m) {
                    return "0";
                }

                @Override
                public ItemRenderer<OperAppData> getItemView(Object arg0) {
                    return new SystemDetailHolder(OperServerDetailPresenter.this, OperServerDetailPresenter.this, sortControl);
                }
            };
        } else {
            systemAdapter.updateData(systemDataList);
        }
        ((WeekChartView) mView).setListAdapter(systemAdapter);
        filterHelper.createAdapter(systemDataList);
        listHelper.drawChart(0, systemDataList);
    }

    /**
     * Only acts in the bizSystem dimension. The tapped entry's x index picks a row from the list
     * helper's data, whose order sortAndShowDataList keeps the same as the list shown.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (listHelper.getDimension().equals("bizSystem")) {
            int x = e.getXIndex();
            List<ChartDataBean> list = new ArrayList<ChartDataBean>();
            ServerEquipmentBiz mModel = listHelper.getDataList().get(x).getServerBiz();
            String mTitle = mModel.bizSystem;
            List<String> name = new ArrayList<String>();
            // Values are kept as strings in the fixed order physical, virtual, to match the two
            // label resources below.
            name.add(mModel.physicalNum + "");
            name.add(mModel.virtualNum + "");

            String[] data = new String[]{getString(R.string.sol_oper_machine_title), getString(R.string.sol_oper_virtual_title)};
            List<Integer> color = new ArrayList<Integer>();
            for (int j = 0; j < data.length; j++) {
                // Colours are looked up by resource name: j = 0 gives "sol_histogram_color_0" and
                // j = 1 gives "sol_histogram_color_1".
                int colorId = AndroidUtils.get(this, "sol_histogram_color_" + (j < mDataList.size() ? j + "" : j + ""), "color");
                color.add(getResources().getColor(colorId));
                ChartDataBean mHistogramDataModel = new ChartDataBean();
                mHistogramDataModel.dataName = data[j];
                mHistogramDataModel.data = name.get(j) + "";
                list.add(mHistogramDataModel);
            }

            // The popup gets the system name as title, two label/value pairs and their colours. It
            // is then made visible; most other actions in this presenter hide it again.
            Integer[] colorArr = color.toArray(new Integer[data.length]);
            ((WeekChartView) mView).getChartDataShowView().showData(mTitle, list, colorArr);
            ((WeekChartView) mView).setChartVisible(true);
        }
    }

    /**
     * Clearing the selection does nothing; the popup stays until another action hides it.
     */
    @Override
    public void onNothingSelected() {
    }
}
