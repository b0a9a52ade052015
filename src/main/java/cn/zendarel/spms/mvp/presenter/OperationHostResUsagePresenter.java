/*
 * Shows one application's host resource usage as a paged, sortable list that can be filtered by
 * machine room. initData reads the application from the intent extras and builds the room filter,
 * which fetches rooms in the background. If an application was passed, it then asks for page 1.
 * Room choice, sort changes from the adapter, load-more and the error view's refresh button all go
 * through loadResources. They share pageIndex, allLoaded, selectedRoomId and the sort fields, and
 * results pile up in resourceList for the adapter. A 4001 error logs in again and repeats the
 * failed request.
 */
package cn.zendarel.spms.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.data_month_port.bean.option.BaseOptionBean;
import cn.zendarel.data_month_port.bean.option.OptionSingleBean;
import cn.zendarel.spms.adapter.OperationHostResourceAdapter;
import cn.zendarel.spms.bean.HostApplicationAdapterBean;
import cn.zendarel.spms.bean.OptionOperationHost;
import cn.zendarel.spms.bean.request.OperationHostResourceReq;
import cn.zendarel.spms.bean.response.OperationHostResourceBean;
import cn.zendarel.spms.bean.response.OperationHostResourceRsp;
import cn.zendarel.spms.bean.response.OperationHostRoomRsp;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationHostResourceUsageView;
import cn.zendarel.spms.mvp.view.contract.OptionListView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;
import cn.zendarel.spms.utils.OperationHostOptionControl;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own adapter for sort changes, so a header tap on the list comes back here as a
 * reload.
 */
public class OperationHostResUsagePresenter extends MiguBasePresenter implements OperationHostResourceAdapter.OnSortChangedListener {
    private LoginPresenter model;
    @Override
    public MvpView createView() {
        // Returns the OperationHostResourceUsageView, typed through createView22 as
        // OptionListView.
        return createView22();
    }

    public OptionListView createView22() {
        return new OperationHostResourceUsageView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    private LoadingDialog mLoadingDialog;

    private HostApplicationAdapterBean applicationBean;

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle(R.string.sol_operation_resource_usage_title);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // applicationBean stays null when no extras are passed, and then no resource request
            // is sent from here.
            applicationBean = (HostApplicationAdapterBean) bundle.getSerializable("key_data");
        }

        // model must exist before initOptionControl runs, because that method calls loadRooms,
        // which uses model.
        model = new LoginPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // pageIndex 0 means no page loaded yet, so the next load-more request asks for page
        // pageIndex + 1 = 1.
        pageIndex = 0;
        pageSize = 20;
        resourceList = new ArrayList<>();
        initOptionControl();
        // The empty id matches the first room option, so picking that option at start sends no
        // request; the default order is cpu descending.
        selectedRoomId = "";
        sortField = "cpu";
        sortOrder = "desc";
        // Resources are only requested with an application, since loadResources reads
        // applicationBean.cnameId.
        if (applicationBean != null){
            ((OptionListView) mView).showTip(applicationBean.cname);
            loadResources(true,"");
        }
        else
            ((OptionListView) mView).getEmptyView().setVisibility(View.VISIBLE);

        ((OptionListView) mView).setOnOptionRestListener(optionListener);
        ((OptionListView) mView).setRefreshListener(loadMoreListener);
    }

    private OperationHostOptionControl optionControl;
    private void initOptionControl(){
        optionControl = new OperationHostOptionControl(this);
        ((OptionListView) mView).showEmptyText("请选择机房");
        optionControl.restory();
        // copy the options of the shared control instance, if there is one
        if (OperationHostOptionControl.instance != null && OperationHostOptionControl.instance.getOptions() != null) {
            List<BaseOptionBean> options = optionControl.getOptions();
            options.clear();
            options.addAll(OperationHostOptionControl.instance.getOptions());
        }
        optionControl.reset();
        // roomOptions always starts with an entry whose id is empty, meaning no room filter;
        // server rooms are appended after it.
        roomOptions = new ArrayList<>();
        roomOptions.add(new OptionOperationHost("","全部"));
        loadRooms();
    }

    private void loadRooms(){
        model.queryRoomList(new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                // The subscriber hands back an untyped object, so it is cast to the room list
                // here.
                List<OperationHostRoomRsp> rooms = (List<OperationHostRoomRsp>) data;
                handleRooms(rooms);
            }

            @Override
            public void onError(HttpError error) {
                // 4001: token expired, log in again and retry
                if (error.getCode() == 4001)
                    retryAfterAuth(0,false,"");
            }
            protected void handleRooms(List<OperationHostRoomRsp> rooms) {
                // With a null or empty room list only the empty-id entry remains and
                // setOptionEnable(true) is never called.
                if (rooms != null && rooms.size() > 0)
                    addRoomOptions(rooms);
            }
        });
    }

    private int pageIndex,pageSize;
    private List<OperationHostResourceBean> resourceList;
    private String sortField,sortOrder;
    private String selectedRoomId;
    private boolean allLoaded;
    /**
     * A refresh asks for page 1 and replaces the list; otherwise it asks for pageIndex + 1 and
     * appends. pageIndex only advances on a non-empty success, so a failed or empty load-more asks
     * for the same page again. Example: pageIndex 2 requests page 3.
     */
    private void loadResources(final boolean isRefresh,final String roomId){
        // Stored before the reply arrives, so later load-more and refresh clicks use the room last
        // asked for even if this request fails.
        selectedRoomId = roomId;
        int pIndex = pageIndex + 1;
        if (isRefresh){
            pIndex = 1;
        }

        OperationHostResourceReq req = new OperationHostResourceReq(applicationBean.cnameId,roomId,pIndex,pageSize,sortField,sortOrder);
        // Only refreshes show the blocking dialog; load-more does not.
        if (!mLoadingDialog.isShowing() && isRefresh)
            mLoadingDialog.show();
        // The page is captured for the callbacks because pageIndex can change before the reply
        // comes back.
        final int requestPage = pIndex;
        model.queryHostResource(req, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                OperationHostResourceRsp rsp = (OperationHostResourceRsp) data;

                handleResources(rsp);
            }
            protected void handleResources(OperationHostResourceRsp rsp) {

                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // An empty reply for page 1 shows the empty state. An empty reply for a later page
                // changes nothing, leaving pageIndex and allLoaded as they were.
                if ((rsp == null || rsp.listData == null || rsp.listData.size() == 0) && requestPage == 1)
                    showEmpty();
                else if (rsp != null && rsp.listData != null && rsp.listData.size() > 0) {
                    ((OptionListView) mView).getEmptyView().setVisibility(View.GONE);
                    if (isRefresh)
                        resourceList.clear();
                    resourceList.addAll(rsp.listData);
                    // Example: total 45 with pageSize 20 gives 20, then 40, then 45 rows, so
                    // allLoaded turns true after page 3 and the load-more footer is hidden.
                    // allLoaded is never cleared here; callers reset it before reloading.
                    if (resourceList.size() >= rsp.total) {
                        allLoaded = true;
                    }
                    pageIndex = requestPage;
                    if (pageIndex <= 1)
                        ((OptionListView) mView).hideEmptyView();
                    ((OptionListView) mView).setLoadingVisible(!allLoaded);
                    bindAdapter();
                }
            }
            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // The retry reuses this call's arguments, so the same page and room are requested
                // after login.
                if (error.getCode() == 4001)
                    retryAfterAuth(1,isRefresh,roomId);
                else {
                    ((OptionListView) mView).hideEmptyView();
                    ((OptionListView) mView).setLoadingVisible(true);
                    // A failed first page drops the cached rows, but a failed later page keeps the
                    // rows already loaded.
                    if (requestPage == 1)
                        resourceList.clear();
                    showError();
                }
            }
        });
    }

    /**
     * Each room becomes an option built from its idStr and name. The control gets the whole list,
     * and the filter is enabled only when at least one real room was added.
     */
    private void addRoomOptions(List<OperationHostRoomRsp> rooms){
        for (int i = 0;i < rooms.size();i++){
            OptionOperationHost option = new OptionOperationHost(rooms.get(i).idStr,rooms.get(i).name);
            roomOptions.add(option);
        }
        optionControl.setHosts(roomOptions);
        optionControl.reset();
        if (roomOptions.size() > 1)
            ((OptionListView) mView).setOptionEnable(true);
    }
    private List<OptionOperationHost> roomOptions;
    /**
     * Bridges the filter UI to the control and triggers reloads when the selected room changes.
     */
    OperationHostOptionControl.OptionRestListener optionListener = new OperationHostOptionControl.OptionRestListener() {

        @Override
        public void onReset() {
            optionControl.reset();
        }

        @Override
        public void onEnableChanged(boolean enable) {
            optionControl.confirm();
        }

        @Override
        public OperationHostOptionControl getControl() {
            return optionControl;
        }

        @Override
        public void onSelect(int position) {
            // The position is ignored and the choice is read from the control. A reload with reset
            // paging happens only when the room id differs from the one last requested.
            OptionSingleBean selectedBean = (OptionSingleBean) optionControl.getSelectedOption();
            if (applicationBean != null && !selectedRoomId.equals(selectedBean.idStr)){
                pageIndex = 0;
                allLoaded = false;
                loadResources(true,selectedBean.idStr);
            }
        }
    };

    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // Load-more requests are dropped once every row reported by total has arrived.
            if (!allLoaded)
                loadResources(false,selectedRoomId);
        }
    };
    private OperationHostResourceAdapter adapter;
    /**
     * The adapter is created once with this presenter as sort listener; later loads pass the same
     * resourceList object again.
     */
    private void bindAdapter(){
        if (adapter == null){
            adapter = new OperationHostResourceAdapter(this,resourceList,this);
            adapter.setListener(this);
        }
        else
            adapter.setDataList(resourceList);
        ((OptionListView) mView).setAdapter(adapter);
    }
    /**
     * Shows the empty state with no refresh action, since there is nothing to retry.
     */
    private void showEmpty(){
        ((OptionListView) mView).getEmptyView().setState(3);
        ((OptionListView) mView).getEmptyView().setRefreshClickListener(null);
        ((OptionListView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * The state set depends on whether the device has a network connection. Both branches attach a
     * refresh that clears allLoaded and reloads page 1 for the current room.
     */
    private void showError(){
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())){
            ((OptionListView) mView).getEmptyView().setState(4);
            ((OptionListView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    allLoaded = false;
                    loadResources(true,selectedRoomId);
                }
            });
        }else{
            ((OptionListView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    allLoaded = false;
                    loadResources(true,selectedRoomId);
                }
            });
            ((OptionListView) mView).getEmptyView().setState(2);
        }
        ((OptionListView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onSortChanged(String field, String order) {
        allLoaded = false;
        pageIndex = 0;
        sortField = field;
        sortOrder = order;
        loadResources(true,selectedRoomId);
    }

    // type 0 reloads the rooms, type 1 reloads the resources
    private void retryAfterAuth(final int type, final boolean isRefresh, final String roomId){
        // Logs in with a fresh LoginPresenter, and on success repeats either the room or the
        // resource request. On failure the stored Authorization and operation_token_time entries
        // in the file_main cache are removed and the API token is emptied. The request is then not
        // repeated, and the screen keeps whatever state the failed call left.
        OperationLogin operationLogin = new OperationLogin();
        OperationLogin.OperationLoginCallback callback = new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String token) {
                switch (type){
                    case 0:
                        loadRooms();
                        break;
                    case 1:
                        loadResources(isRefresh, roomId);
                        break;
                }
            }
            @Override
            public void onFailure(int code) {
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
            }
        };
        operationLogin.login(new LoginPresenter(lifecycle),callback);
    }
}
