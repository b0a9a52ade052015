/*
 * Drives one tab of a paged order list: it loads pages of OperationSheetInfo from the server,
 * shows them through a HeaderFooterAdapter, and lets the user open an order or lock and unlock it.
 * initData reads the tab settings and wires pull-to-refresh and load-more, then fetchInitialData
 * logs in if no token is stored and loads page 1. Pull-to-refresh and the error view's retry go
 * through checkTabCount, which compares the server's count with totalCount and either calls
 * OnListEmptyListener or reloads page 1. The orders and applyIds fields are kept index-aligned and
 * are shared by every callback, the adapter and the click handlers. A 4001 error from any request
 * leads to reauthAndLoad, which logs in again and repeats the count check or the list load.
 */
package cn.zendarel.spms.mvp.presenter;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.spms.adapter.OperationOrderItem;
import cn.zendarel.spms.bean.request.OperationListPageReq;
import cn.zendarel.spms.bean.response.ApplyFlowInfo;
import cn.zendarel.spms.bean.response.NetLocker;
import cn.zendarel.spms.bean.response.OperationSheetInfo;
import cn.zendarel.spms.bean.response.TroubleInfo;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationDetailListView;
import cn.zendarel.spms.mvp.view.contract.RefreshListView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;

import com.google.gson.Gson;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表页面
 */
public class OperationListPresenter extends LazyFragmentPresenter {

    /**
     * Delegates to createListView, which is public and non-final, so a subclass can supply a
     * different RefreshListView.
     */
    @Override
    public MvpView createView() {
        return createListView();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public RefreshListView createListView() {
        return new OperationDetailListView();
    }

    /**
     * Only calls super; the first load is started from initData instead.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * Read from the "list_tab_pos" extra. checkTabCount matches it against 1, 4, 5 and 9 to pick
     * an approval entry, and 9 also turns on system-trouble marking.
     */
    private int listType;
    /**
     * Read from the "list_frag_type" extra and sent with every page request. A value of 1 renders
     * rows as unfinished, and checkTabCount compares it with the stored second-tab index plus one.
     */
    private int fragType;
    /**
     * Every row loaded so far across all pages. The same list is handed to the adapter.
     */
    private List<OperationSheetInfo> orders;
    /**
     * pageNum is the last page that loaded with rows, 0 before any load. pageSize is fixed at 10
     * in initData.
     */
    private int pageNum, pageSize;
    private HeaderFooterAdapter mAdapter;
    /**
     * Index i holds orders.get(i).getApplyId(), so item clicks and lock confirms can look up the
     * id by adapter position.
     */
    private List<Integer> applyIds;
    /**
     * Row count saved before a load-more. refreshAdapter scrolls back to it after re-attaching the
     * adapter.
     */
    private int scrollPosition;
    private LoginPresenter repository;
    /**
     * Comes from the "cur_total" extra and is never updated by page loads. It decides loadedAll
     * and is compared with the server count in checkTabCount.
     */
    private int totalCount;
    private boolean loadedAll;
    /**
     * Lets the zero-total recheck in handleList run at most once for this presenter.
     */
    private boolean tabCountRechecked;
    private OnListEmptyListener listener;
    /**
     * With refresh the request is for page 1, otherwise pageNum + 1. For example, pageNum 2
     * requests page 3. pageNum only advances on a non-empty success, so a failed load-more asks
     * for the same page again.
     */
    private void loadList(final boolean refresh) {
        int nextPage = pageNum +1;
        if (refresh){
            nextPage = 1;
        }
        OperationListPageReq req = new OperationListPageReq(nextPage, pageSize, fragType, listType);
        // nextPage is reassigned, so an unchanging copy is needed for the anonymous callback to
        // capture it.
        final int finalNextPage = nextPage;
        repository.queryOperationPage(req, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleList((List<OperationSheetInfo>)o);
            }

            protected void handleList(List<OperationSheetInfo> list){
                // An empty page shows the empty view and returns before touching pageNum or
                // loadedAll. After a load-more the rows already shown stay; after a refresh they are
                // cleared.
                if (list == null || list.size() == 0) {
                    if (refresh) {
                        orders.clear();
                        applyIds.clear();
                        if (mAdapter != null) {
                            mAdapter.updateData(orders);
                        }
                    }
                    showEmptyView();
                    return;
                }
                // A refresh replaces the rows only after a non-empty page has arrived.
                if (refresh) {
                    orders.clear();
                }
                orders.addAll(list);
                // Rebuilt from all rows, not just the new page, so it stays aligned with orders
                // after both append and refresh.
                applyIds.clear();
                for (int j = 0; j < orders.size(); j++) {
                    applyIds.add(orders.get(j).getApplyId());
                }
                // For listType 9, only rows from this page with an empty user name are sent for
                // the system-trouble lookup.
                if (listType == 9) {
                    List<Integer> uncheckedApplyIds = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        if (TextUtil.isEmpty(list.get(j).getUserName())) {
                            uncheckedApplyIds.add(list.get(j).getApplyId());
                        }
                    }
                    markSystemTroubleOrders(uncheckedApplyIds);
                }
                ((RefreshListView) mView).getEmptyView().setVisibility(View.GONE);
                // The only place pageNum advances.
                pageNum = finalNextPage;
                // 加载完毕
                if (orders.size() >= totalCount) {
                    loadedAll = true;
                }
                if (pageNum <= 1) {
                    ((RefreshListView) mView).hideEmptyView();
                }
                // 首页已有数据但总数为0时重新检查tab数量
                if (pageNum == 1 && orders.size() > 0 && totalCount == 0 && !tabCountRechecked) {
                    tabCountRechecked = true;
                    checkTabCount(fragType);
                }
                ((RefreshListView) mView).setLoadingVisible(!loadedAll);
                refreshAdapter(orders);
            }
            @Override
            public void onError(HttpError error) {
                ((RefreshListView) mView).hideEmptyView();
                ((RefreshListView) mView).setLoadingVisible(true);
                // Logs in again and retries the same kind of load. Passing change as false skips
                // the count check.
                if (error.getCode() == 4001) {
                    reauthAndLoad(refresh, false);// 重新授权并加载数据
                    return;
                }
                // When the last loaded page was the first, the cached rows are dropped before the
                // error view is shown.
                if (pageNum == 1) {
                    orders.clear();
                }
                showErrorView();
            }

            @Override
            public void handleWaitProgress(boolean waitting) {
                super.handleWaitProgress(waitting);
            }
        });

    }

    @Override
    public void initData(Bundle extras, Bundle savedInstanceState) {
        // Without extras, listType, totalCount and fragType stay 0.
        if (extras != null) {
            listType = extras.getInt("list_tab_pos");
            totalCount = extras.getInt("cur_total");
            fragType = extras.getInt("list_frag_type");
        }
        repository = new LoginPresenter(lifecycle);
        pageNum = 0;
        pageSize = 10;
        scrollPosition = 0;
        ((RefreshListView) mView).getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        ((RefreshListView) mView).setOnRefreshListener(refreshListener);
        ((RefreshListView) mView).setOnLoadMoreListener(loadMoreListener);
        // Both lists must exist before fetchInitialData, because its callbacks read and fill them.
        orders = new ArrayList<>();
        applyIds = new ArrayList<>();
        // 加载数据
        fetchInitialData();
    }

    /**
     * The position is used directly as an index into applyIds, which follows the same order as
     * orders.
     */
    ItemRenderer.ItemClickListener itemClickListener = new ItemRenderer.ItemClickListener() {
        @Override
        public void onItemClick(Object data, int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("trouble_apply_id", applyIds.get(position));
            bundle.putInt("cur_operation_type", listType);
            bundle.putInt("handle_type", fragType);
            // Opens the detail page with the order's apply id and this tab's listType and
            // fragType.
            ActivityNavigator.startActivity(OperationOrderDetailPresenter.class, getActivity(), bundle);
        }
    };

    /**
     * 下拉刷新后回调
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        // Nothing is loaded directly here. checkTabCount decides whether to notify the listener or
        // reload page 1.
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // 下拉刷新, 重置加载全部标识, 重置滚动位置
            loadedAll = false;
            scrollPosition = 0;
            checkTabCount(fragType);
        }
    };
    /**
     * 上拉加载更多
     */
    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Ignored once every row is loaded. The current row count is saved so the list can
            // return to the first new row; for example, 10 rows shown gives scrollPosition 10.
            if (!loadedAll) {
                scrollPosition = orders.size();
                loadList(false);
            }
        }
    };

    /**
     * Builds the adapter once and afterwards only swaps in new data. The adapter is re-attached on
     * every call, which is why the scroll position is restored at the end.
     */
    private void refreshAdapter(List<OperationSheetInfo> orders) {
        if (mAdapter != null) {
            mAdapter.updateData(orders);
        }
        else {
            mAdapter = new HeaderFooterAdapter(orders){
                @Override
                public Object getItemViewType(Object type) {
                    return viewTypeOf((OperationSheetInfo) type);
                }

                public Object viewTypeOf(OperationSheetInfo o) {
                    return "0";
                }

                @Override
                public ItemRenderer<OperationSheetInfo> getItemView(Object type) {
                    // Rows are drawn as unfinished only when fragType is 1.
                    boolean isUnFinish = fragType == 1;
                    OperationOrderItem itemView = new OperationOrderItem(getActivity(), itemClickListener, listType, isUnFinish);
                    itemView.setListener(new OperationOrderItem.OnLockClickListener() {
                        @Override
                        public void onLockClick(OperationSheetInfo data, int position) {
                            showLockDialog(data, position);
                        }
                    });
                    return itemView;
                }
            };
        }
        ((RefreshListView) mView).getRecyclerView().setAdapter(mAdapter);
        ((RefreshListView) mView).hideEmptyView();
        // Only after a load-more, and only when the saved position is inside the list. Example:
        // pageNum 2, scrollPosition 10 and 15 rows scrolls to row 10. After a refresh,
        // scrollPosition is 0, so no scroll happens.
        if (pageNum > 1 && scrollPosition != 0 && orders.size() > scrollPosition) {
            ((RefreshListView) mView).getRecyclerView().scrollToPosition(scrollPosition);
        }
    }

    /**
     * Kept so that opening a second lock dialog dismisses the first.
     */
    AlertDialog dialog;
    /**
     * 显示锁定or解锁弹窗
     */
    private void showLockDialog(final OperationSheetInfo data, final int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(getContext(), R.style.sol_LogoutDialog).create();
        View view = View.inflate(getActivity(), R.layout.sol_dialog_business_req, null);
        dialog.setView(view);
        final LinearLayout container = view.findViewById(R.id.sol_ll_business_dialog_container);
        final int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
        // The width change is posted so it runs after the container has been laid out. It sets the
        // width to three quarters of the screen, for example 1080 gives 810. The cast assumes the
        // container's parent is a FrameLayout.
        container.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                layoutParams.width = screenWidth * 3 / 4;
                container.setLayoutParams(layoutParams);
            }
        });
        cancelBtn = view.findViewById(R.id.sol_cancel_btn);
        confirmBtn = view.findViewById(R.id.sol_confirm_btn);
        warnText = view.findViewById(R.id.sol_warn_text);
        warnText.setVisibility(View.VISIBLE);
        confirmBtn.setText("确定");
        // When the position falls outside orders, the warning keeps the text from the layout.
        if (orders != null && position < orders.size()) {
            warnText.setText("确定" + getLockActionText(data) + "工单吗?");
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Sends lock state 0 when the row can be locked and 1 otherwise, using the apply
                // id stored at the same position.
                updateLockState(applyIds.get(position), data.isCanLock() ? 0 : 1, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    TextView cancelBtn;
    TextView confirmBtn;
    TextView warnText;

    /**
     * Returns the lock word when the row can be locked and the user is not the locker, and the
     * unlock word in the reverse case. Any other combination gives no action word.
     */
    private String getLockActionText(OperationSheetInfo data) {
        if (data.isCanLock() && !data.isCurrLocker()) {
            return "锁定";
        }
        if (!data.isCanLock() && data.isCurrLocker()) {
            return "解锁";
        }
        return "";
    }

    /**
     * The id and state are sent as strings. lockState also chooses how the reply is read.
     */
    private void updateLockState(int id, int lockState, final int position){
        repository.lockNetChange(id+"", lockState +"", new HttpResultSubscriber<Object>(){
            @Override
            protected void onSuccess(Object object) {
                // 加锁
                if (lockState == 0) {
                    // 首次加锁
                    if (object == null) {
                        for (int i = 0; i < orders.size(); i++) {
                            if (position == i) {
                                orders.get(i).setCanLock(false);
                                orders.get(i).setCurrLocker(true);
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    } else {
                        // 已被他人锁定
                        Gson gson = new Gson();
                        // A non-null reply is parsed from its toString() as a NetLocker. The
                        // holder's name is shown only if it is not blank, and the row is left
                        // unchanged.
                        NetLocker locker = gson.fromJson(object.toString(), NetLocker.class);
                        if (TextUtil.isNotBlank(locker.getUserName())) {
                            ToastUtils.showShortToast(getActivity(),"当前工单已被"+locker.getUserName()+"锁定");
                        }
                    }

                }
                // 解锁成功
                else if (lockState == 1) {
                    // After an unlock, the row at position can be locked again and is no longer
                    // held by the current user.
                    for (int i = 0; i < orders.size(); i++) {
                        if (position == i) {
                            orders.get(i).setCanLock(true);
                            orders.get(i).setCurrLocker(false);
                        }
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                ToastUtils.showShortToast(getActivity(), "操作失败");
                // The failure toast is always shown. On 4001, the app logs in again and reloads
                // page 1.
                if (error.getCode() == 4001) {
                    reauthAndLoad(true, false);// 重新授权并加载数据
                }
            }
        });

    }

    /**
     * 显示空列表
     */
    private void showEmptyView(){
        ((RefreshListView) mView).getEmptyView().setState(3);
        ((RefreshListView) mView).getEmptyView().setRefreshClickListener(null);
        ((RefreshListView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误页面
     */
    private void showErrorView(){
        // Offline uses empty-view state 4 and online uses state 2. Both retry listeners repeat the
        // pull-to-refresh steps and go through checkTabCount.
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            ((RefreshListView) mView).getEmptyView().setState(4);
            ((RefreshListView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // 刷新, 重置加载全部标识, 重置滚动位置
                    loadedAll = false;
                    scrollPosition = 0;
                    checkTabCount(fragType);
                }
            });
        } else {
            ((RefreshListView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // 刷新, 重置加载全部标识, 重置滚动位置
                    loadedAll = false;
                    scrollPosition = 0;
                    checkTabCount(fragType);
                }
            });
            ((RefreshListView) mView).getEmptyView().setState(2);
        }
        ((RefreshListView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }

    // 查询并标记系统流转的申告单
    private void markSystemTroubleOrders(List<Integer> applyIds){
        // A null or empty id list returns without making a request.
        if (applyIds == null || applyIds.size() == 0) {
            return;
        }
        final List<Integer> systemIds = new ArrayList<>();
        repository.getTroubleList(applyIds, new HttpResultSubscriber(){
            @Override
            protected void onSuccess(Object o) {
                handleTroubles((List<TroubleInfo>) o);
            }
            protected void handleTroubles(List<TroubleInfo> list){
                if (list == null || list.size() == 0) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    // Only tickets of type 1 are collected. Their ids are matched against apply
                    // ids below.
                    if (list.get(i).getTicketType() == 1) {
                        systemIds.add(list.get(i).getId());
                    }
                }
                // Checks every loaded row, not just the latest page. Each match gets its user name
                // replaced with the system-flow label string, then the whole list is redrawn.
                for (OperationSheetInfo info : orders){
                    for (int i = 0; i < systemIds.size(); i++) {
                        if (info.getApplyId() == systemIds.get(i)) {
                            info.setUserName(getActivity().getResources().getString(R.string.sol_operation_order_trouble_by_sys));
                        }
                    }
                }
                refreshAdapter(orders);
            }

            @Override
            public void onError(HttpError error) {
                // Only 4001 is handled, by logging in again and reloading page 1. Other errors
                // leave the rows unmarked.
                if (error.getCode() == 4001) {
                    reauthAndLoad(true, false);// 重新授权并加载数据
                    return;
                }
            }
        });
    }

    public void setListener(OnListEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Called with fragType, both when the server count differs from totalCount and when an empty
     * list is showing its empty view.
     */
    public interface OnListEmptyListener{
        void onListEmpty(int tabPostion);
    }

    /**
     * 检查当前tab对应审批单的数量变化
     */
    private void checkTabCount(final int fragType){
        repository.queryApprovalList(fragType, new HttpResultSubscriber(){
            @Override
            protected void onSuccess(Object o) {
                handleFlows((List<ApplyFlowInfo>) o);
            }

            protected void handleFlows(List<ApplyFlowInfo> infos){
                // A null or empty reply returns without reloading, so that refresh ends with the
                // current rows.
                if (infos == null || infos.size() == 0) {
                    return;
                }
                int listCount = 0;
                // Takes the listCount of the first entry whose applyNo pairs with listType: "009"
                // with 9, "004" with 4, "005" with 5, "001" with 1. Any other listType leaves
                // listCount at 0.
                for (int i = 0; i < infos.size(); i++){
                    if (infos.get(i).getApplyNo().equals("009") && listType == 9) {
                        listCount = infos.get(i).getListCount();
                        break;
                    }
                    if (infos.get(i).getApplyNo().equals("004") && listType == 4) {
                        listCount = infos.get(i).getListCount();
                        break;
                    }
                    if (infos.get(i).getApplyNo().equals("005") && listType == 5) {
                        listCount = infos.get(i).getListCount();
                        break;
                    }
                    if (infos.get(i).getApplyNo().equals("001") && listType == 1) {
                        listCount = infos.get(i).getListCount();
                        break;
                    }
                }
                ((RefreshListView) mView).hideEmptyView();
                // Reads the stored second-tab index from the "file_main" cache, which defaults to
                // 0.
                int user = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getInt("operation_cur_second_tab", 0);
                // Example: stored index 0, fragType 1, 12 rows, totalCount 12 and server count 13.
                // The listener is notified and nothing is reloaded.
                if (fragType == user + 1
                        && orders.size() != 0
                        && totalCount != listCount) {
                    if (listener != null) {
                        listener.onListEmpty(fragType);
                    }
                    return;
                }
                else if (orders.size() == 0 && ((RefreshListView) mView).getEmptyView().getVisibility() == View.VISIBLE) {
                    if (listener != null) {
                        listener.onListEmpty(fragType);
                    }
                    return;
                }
                // Otherwise reloads page 1, which replaces the rows.
                loadList(true);
            }

            @Override
            public void onError(HttpError error) {
                if (error.getCode() == 4001) {
                    // Passing change as true makes the login retry run this count check again
                    // rather than loading the list.
                    reauthAndLoad(true, true);
                    return;
                }
                // Any other error still reloads page 1.
                loadList(true);
            }
        });
    }

    /**
     * 重新授权并加载数据
     * @param refresh 是否刷新加载, false标识上拉加载
     * @param change 为true时重新检查tab数量
     */
    private void reauthAndLoad(final boolean refresh, final boolean change) {
        OperationLogin operationLogin = new OperationLogin();
        // Each retry builds a new OperationLogin and a LoginPresenter tied to the same lifecycle.
        operationLogin.login(new LoginPresenter(lifecycle), new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String token) {
                // change picks the next step: the tab-count check, or a list load of the given
                // kind.
                if (change) {
                    checkTabCount(fragType);
                }
                else {
                    loadList(refresh);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure, the stored token, its time and the API token are cleared. Unlike
                // fetchInitialData, no error view is shown here.
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
            }
        });
    }

    /**
     * 初始化加载数据
     */
    private void fetchInitialData() {
        // Logs in only when no token is stored under "Authorization". If that login fails, the
        // token data is cleared and the error view is shown, and its retry goes through
        // checkTabCount.
        if (TextUtil.isEmpty(getAuthToken())) {
            OperationLogin operationLogin = new OperationLogin();
            operationLogin.login(new LoginPresenter(lifecycle), new OperationLogin.OperationLoginCallback() {
                @Override
                public void success(String token) {
                    loadList(true);
                }

                @Override
                public void onFailure(int errorCode) {
                    InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
                    InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
                    OperationApi.getInstance().setAuthToken("");
                    showErrorView();
                }
            });
        }
        else {
            loadList(true);
        }
    }

    /**
     * Reads the same "file_main" key that the login-failure handlers remove.
     */
    private static String getAuthToken(){
        return InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("Authorization");
    }
}
