/*
 * Drives a paged list of business requirements inside a lazily loaded fragment: initData reads the
 * status filter and query type, init builds the model, loading dialog and list listeners, and
 * loadData fetches pages that updateList renders through one reused HeaderFooterAdapter.
 * Pull-to-refresh reloads page 1, and load-more fetches the next page until the loaded count
 * reaches the server total. Row buttons open a confirm dialog, or a day-input dialog for 排期, and
 * its confirm posts a handle or schedule request that refreshes the list on success. A 409 error
 * while the client's request count is at most 3 triggers a login with stored credentials and a
 * retry of the failed call.
 */
package cn.zendarel.spms.mvp.spms_business.requirement_list;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.spms.adapter.BusinessRequirementHolder;
import cn.zendarel.spms.bean.request.BusinessHandleReq;
import cn.zendarel.spms.bean.request.BusinessScheduleHandleReq;
import cn.zendarel.spms.bean.response.BusinessOrderListRpBean;
import cn.zendarel.spms.change.EmptyHolder;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.mvp.spms_business.detail_page.BusinessRequirementDetailPresenter;
import cn.zendarel.spms.mvp.spms_business.transmit_page.BusinessRequirementTransmitPresenter;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.SpmsHttpClient;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.impression.view.widgets.ControlableEditText;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BusinessRequirementListPresenter extends LazyFragmentPresenter {

    /**
     * Status filter. 0 is sent as an empty status and marks every loaded item with setAll(true);
     * any other value is sent as its decimal string.
     */
    private int requireStatus;
    private String queryType;
    private LoginPresenter requirementModel;
    /**
     * Set once the loaded item count reaches the server's total or a later page comes back empty.
     * Load-more does nothing while it is true, and the refresh paths clear it.
     */
    private boolean isLastPage;
    private List<BusinessOrderListRpBean.ResultBean> orderList;
    private HeaderFooterAdapter adapter;
    /**
     * Number of the last page that returned items; the next load-more requests currentPage + 1.
     */
    private int currentPage;
    /**
     * List size captured just before a load-more, so the first row of the new page can be scrolled
     * to; 0 on refresh.
     */
    private int scrollPosition;
    /**
     * Read once in init and replaced after a successful re-login; only the list requests use it.
     */
    private String sessionId;

    private LoadingDialog loadingDialog;

    private ControlableEditText inputEditText;

    /**
     * The operate dialog currently open; a new one dismisses any dialog still showing before it
     * replaces it.
     */
    AlertDialog operateDialog;
    private int numCount;
    private List<Integer> pendingPositions;
    private TabPositionListener tabPositionListener;

    @Override
    public MvpView createView() {
        return createListView();
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    /**
     * Switching the status filter reloads page 1 at once. This must only be called after initData
     * has run init, which creates the list and model that loadData uses.
     */
    public void setRequireStatus(int requireStatus) {
        this.requireStatus = requireStatus;
        loadData(true);
    }

    /**
     * Must be set before any load succeeds, because every handled response calls the listener
     * without a null check.
     */
    public void setTabPositionListener(TabPositionListener tabPositionListener) {
        this.tabPositionListener = tabPositionListener;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public BusinessRequirementListView createListView() {
        return new BusinessRequirementListViewImpl();
    }

    /**
     * Reads require_status, query_type and num_count from the arguments, keeping the field
     * defaults when there are none, then runs init, which starts the first load.
     */
    @Override
    public void initData(Bundle arguments, Bundle savedInstanceState) {
        if (arguments != null) {
            requireStatus = arguments.getInt("require_status");
            queryType = arguments.getString("query_type");
            numCount = arguments.getInt("num_count");
        }
        init();
    }

    /**
     * Order matters: the model, the lists and the session id must exist before loadData(true) at
     * the end, which clears orderList and sends the first request.
     */
    private void init() {
        requirementModel = new LoginPresenter(lifecycle);
        loadingDialog = new LoadingDialog(getActivity(), R.style.sol_LoadingDialog);
        ((BusinessRequirementListView) mView).setRefreshListener(refreshListener);
        ((BusinessRequirementListView) mView).setLoadMoreListener(loadMoreListener);
        orderList = new ArrayList<>();
        pendingPositions = new ArrayList<>();
        sessionId = getUserSessionId();
        loadData(true);
    }

    /**
     * Shows the empty view in state 3 with no refresh-click handler; tapping the no-data area
     * resets paging and reloads page 1.
     */
    private void showNoData() {
        ((BusinessRequirementListView) mView).getEmptyErrorView().setState(3);
        ((BusinessRequirementListView) mView).getEmptyErrorView().setRefreshClickListener(null);
        ((BusinessRequirementListView) mView).getEmptyErrorView().setVisibility(View.VISIBLE);
        ((BusinessRequirementListView) mView).getEmptyErrorView().setNoDataClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                isLastPage = false;
                scrollPosition = 0;
                loadData(true);
            }
        });
    }

    /**
     * Picks empty-view state 4 when the device has no network and state 2 otherwise; in both cases
     * a tap resets paging and reloads page 1.
     */
    private void showErrorState() {
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            ((BusinessRequirementListView) mView).getEmptyErrorView().setState(4);
            ((BusinessRequirementListView) mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    isLastPage = false;
                    scrollPosition = 0;
                    loadData(true);
                }
            });
        } else {
            ((BusinessRequirementListView) mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    isLastPage = false;
                    scrollPosition = 0;
                    loadData(true);
                }
            });
            ((BusinessRequirementListView) mView).getEmptyErrorView().setState(2);
        }
        ((BusinessRequirementListView) mView).getEmptyErrorView().setVisibility(View.VISIBLE);
    }

    /**
     * Builds a confirm dialog for button buttonPos of row position. isSchedule shows the day-input
     * container instead of the warning text. The dialog views are kept in fields, so each call
     * rebinds them to the new dialog.
     */
    private void showOperateDialog(int position, int buttonPos, boolean isSchedule) {
        if (operateDialog != null && operateDialog.isShowing()) {
            operateDialog.dismiss();
        }
        operateDialog = new AlertDialog.Builder(getContext(), R.style.sol_LogoutDialog).create();
        View view = View.inflate(getActivity(), R.layout.sol_dialog_business_req, null);
        operateDialog.setView(view);
        final LinearLayout container = view.findViewById(R.id.sol_ll_business_dialog_container);

        final int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
        // Deferred with post so the container's layout params exist. The cast needs the
        // container's parent in sol_dialog_business_req to be a FrameLayout.
        container.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                // Three quarters of the screen width, e.g. 1080 px gives 810 px.
                params.width = screenWidth * 3 / 4;
                container.setLayoutParams(params);
            }
        });
        cancelButton = view.findViewById(R.id.sol_cancel_btn);
        confirmButton = view.findViewById(R.id.sol_confirm_btn);

        warnText = view.findViewById(R.id.sol_warn_text);
        scheduleContainer = view.findViewById(R.id.sol_ll_schedule_container);
        inputEditText = view.findViewById(R.id.sol_etv_br_dialog_input);
        inputEditText.setInputLimit(1, 1000.0, 1);
        if (isSchedule) {
            scheduleContainer.setVisibility(View.VISIBLE);
            warnText.setVisibility(View.GONE);
        } else {
            scheduleContainer.setVisibility(View.GONE);
            warnText.setVisibility(View.VISIBLE);
        }
        confirmButton.setText("确定");

        // The warning wraps the button name as 是否…? and is set only when both indices are in
        // range.
        if (orderList != null && position < orderList.size() && buttonPos < orderList.get(position).getButtonList().size()) {
            warnText.setText("是否" + orderList.get(position).getButtonList().get(buttonPos).getName() + "?");
        }

        // Red confirm text for the 拒绝 button, blue for every other button.
        if ("拒绝".equals(orderList.get(position).getButtonList().get(buttonPos).getName())) {
            confirmButton.setTextColor(getResources().getColor(R.color.sol_host_red));
        } else {
            confirmButton.setTextColor(getResources().getColor(R.color.sol_host_blue));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                operateDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // A blank day count leaves the dialog open and sends nothing. Otherwise the text
                // goes to submitScheduleRequest, which parses it with Integer.parseInt.
                if (isSchedule) {
                    if (TextUtil.isNotBlank(inputEditText.getText().toString())) {
                        submitScheduleRequest(position, buttonPos, inputEditText.getText().toString());
                        operateDialog.dismiss();
                    }

                } else {
                    submitHandleRequest(position, buttonPos);
                    operateDialog.dismiss();
                }

            }
        });

        operateDialog.show();
    }

    /**
     * Requests one page and merges it into orderList: isRefresh starts again from page 1, and
     * otherwise the page after currentPage is requested.
     */
    private void loadData(final boolean isRefresh) {

        // E.g. a refresh gives page 1, and a load-more with currentPage 2 gives page 3. A retried
        // failure asks for page 3 again, since currentPage only advances on success.
        final int page = isRefresh ? 1 : currentPage + 1;
        if (isRefresh) {
            // The list is emptied before the request, so an empty refresh result clears what is
            // shown.
            orderList.clear();
        }

        String status = requireStatus == 0 ? "" : requireStatus + "";
        requirementModel.getBusinessOrderList(sessionId, queryType, status, page, new HttpResultSubscriber<BusinessOrderListRpBean>() {
            @Override
            protected void onSuccess(BusinessOrderListRpBean response) {
                // A null first page shows the no-data view; any other result reports the stored
                // tab position first.
                if (isRefresh && response == null) {
                    showNoData();
                } else {
                    notifyTabPosition();
                    if (response != null && response.getResult() != null && response.getResult().size() != 0) {
                        // On refresh the response list replaces orderList outright; on load-more
                        // it is appended.
                        if (isRefresh) {
                            orderList = response.getResult();
                        } else {
                            orderList.addAll(response.getResult());
                        }
                        pendingPositions.clear();
                        ((BusinessRequirementListView) mView).getEmptyErrorView().setVisibility(View.GONE);
                        currentPage = page;
                        // E.g. with counts 45 and pages of 20, the size goes 20, 40, then 45, so
                        // the third page sets isLastPage and load-more stops.
                        if (orderList.size() >= response.getBasePage().counts) {
                            isLastPage = true;
                        }
                        if (currentPage <= 1) { //第一页
                            ((BusinessRequirementListView) mView).hideEmptyView();
                        }
                        ((BusinessRequirementListView) mView).setLoadingVisible(!isLastPage);
                        updateList(orderList);
                    } else {
                        // An empty first page empties the list and shows the no-data view. An empty later page only
                        // ends paging.
                        if (isRefresh) {
                            updateList(orderList);
                            showNoData();
                        } else {
                            isLastPage = true;
                            ((BusinessRequirementListView) mView).setLoadingVisible(!isLastPage);
                        }
                    }

                }
            }

            @Override
            public void onError(HttpError httpError) {
                // Only a 409 with a client request count of at most 3 logs in again and reloads
                // with the same isRefresh; any other failure shows the error state.
                if (httpError.getCode() == 409 && SpmsHttpClient.getInstance().getRequestCount() <= 3) { //需要重新登录
                    reLoginAndRetry(isRefresh, false, 0, 0);
                } else {
                    showErrorState();
                }
            }
        });
    }

    /**
     * Reads business_requirement_second_tab_first_pos from the file_main cache, 0 when absent, and
     * hands it to the tab listener.
     */
    private void notifyTabPosition() {
        int firstPos = InstanceCache.getOrCreate(getContext(), "file_main")
                .getInt("business_requirement_second_tab_first_pos", 0);
        tabPositionListener.onFirstPosLoaded(firstPos);

    }

    TextView warnText;
    private View scheduleContainer;
    TextView cancelButton;
    TextView confirmButton;

    /**
     * Renders the given list, which callers pass as the orderList field. The first call creates
     * the adapter and later calls feed it the new data. The adapter is then set on the
     * RecyclerView again and any running refresh is ended.
     */
    private void updateList(List<BusinessOrderListRpBean.ResultBean> orderList) {
        // Each item records whether the status filter is 0.
        for (int i = 0; i < orderList.size(); i++) {
            if (requireStatus == 0) {
                orderList.get(i).setAll(true);
            } else {
                orderList.get(i).setAll(false);
            }

        }
        if (adapter != null) {
            adapter.updateData(orderList);
        } else {
            // Every item resolves to view type "0", so each row is bound by a
            // BusinessRequirementHolder wired to the item and button click listeners below.
            adapter = new HeaderFooterAdapter(orderList) {

                @Override
                public Object getItemViewType(Object item) {
                    return resolveViewType((BusinessOrderListRpBean.ResultBean) item);
                }

                public Object resolveViewType(BusinessOrderListRpBean.ResultBean orderList) {
                    return "0";
                }

                @Override
                public ItemRenderer<BusinessOrderListRpBean.ResultBean> getItemView(Object type) {
                    return new BusinessRequirementHolder(getActivity(), itemClickListener, buttonClickListener);
                }
            };
        }
        // The item view cache grows to the list size, so rows already bound are not bound again
        // while scrolling; an empty list leaves the cache size alone.
        if (orderList.size() > 0) {
            ((BusinessRequirementListView) mView).getRecyclerView().setItemViewCacheSize(orderList.size());
        }
        ((BusinessRequirementListView) mView).getRecyclerView().setAdapter(adapter);
        ((BusinessRequirementListView) mView).hideEmptyView();
        // After a load-more, jumps to the first row of the new page: with 20 rows before and 40
        // after, scrollPosition 20 passes 40 > 20 and is scrolled to.
        if (currentPage > 1 && scrollPosition != 0 && this.orderList.size() > scrollPosition) {
            ((BusinessRequirementListView) mView).getRecyclerView().scrollToPosition(scrollPosition);
        }
    }


    /**
     * Pull-to-refresh clears the last-page flag and the scroll target before reloading page 1.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            isLastPage = false;
            scrollPosition = 0;
            loadData(true);
        }
    };

    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Stores the current size as the row to scroll to, then asks for the next page; after
            // the last page the gesture is ignored.
            if (!isLastPage) {
                scrollPosition = orderList.size();
                loadData(false);
            }
        }
    };

    /**
     * Acts only when the row and button indices are in range. The button name picks the action,
     * and names not listed do nothing.
     */
    BusinessRequirementHolder.OnButtonClickListener buttonClickListener = new BusinessRequirementHolder.OnButtonClickListener() {
        @Override
        public void onButtonClick(int position, int buttonPosition, String buttonName) {
            if (orderList != null && orderList.size() > position
                    && orderList.get(position).getButtonList().size() > buttonPosition) {
                switch (buttonName) {
                    // These names open the plain confirm dialog, whose confirm goes to
                    // submitHandleRequest.
                    case "通过":
                    case "关闭":
                    case "拒绝":
                    case "重新打开":
                    case "待完善":
                    case "开发":
                    case "上线":
                    case "验收通过":
                        showOperateDialog(position, buttonPosition, false);
                        break;
                    // 排期 opens the dialog with the day input, whose confirm goes to
                    // submitScheduleRequest.
                    case "排期":
                        showOperateDialog(position, buttonPosition, true);
                        break;
                    // 转交 skips the dialog and opens the transmit page with the row's require_id,
                    // and its relevance_pro as project_id.
                    case "转交":
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("require_id", "" + orderList.get(position).getRequire_id());
                        bundle1.putString("project_id", "" + orderList.get(position).getRelevance_pro());
                        ActivityNavigator.startActivity(BusinessRequirementTransmitPresenter.class, getActivity(), bundle1);
                        break;
                }
            }

        }
    };

    /**
     * Opens the detail page for the tapped row with the query type, its require_id, and the status
     * filter as second_tab; nothing happens while the list is empty.
     */
    ItemRenderer.ItemClickListener itemClickListener = new ItemRenderer.ItemClickListener() {
        @Override
        public void onItemClick(Object data, int position) {
            if (orderList != null && orderList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("query_type", queryType);
                bundle.putString("require_id", "" + orderList.get(position).getRequire_id());
                bundle.putString("second_tab", "" + requireStatus);
                ActivityNavigator.startActivity(BusinessRequirementDetailPresenter.class, getActivity(), bundle);
            }
        }
    };


    /**
     * Session id stored under user-sessionid in the file_main cache.
     */
    private String getUserSessionId() {
        return InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                .getString("user-sessionid");
    }

    /**
     * Shows the loading dialog and posts the row's require_id with the day count, reading the
     * session id fresh from the cache. Success shows a toast and reloads page 1 so the row's new
     * state and buttons appear. A 409 with a request count of at most 3 logs in again and resends;
     * other errors show the message as a toast.
     */
    private void submitScheduleRequest(final int position, final int buttonPosition, String realDays) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        String require_id = orderList.get(position).getRequire_id() + "";
        // 创建请求体
        BusinessScheduleHandleReq handleReq = new BusinessScheduleHandleReq(getUserSessionId(), require_id, Integer.parseInt(realDays));
        BusinessRequirementListPresenter.this.requirementModel.handleBusinessSchedule(handleReq, new HttpResultSubscriber<Object>() {
            @Override
            public void onError(HttpError httpError) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (httpError.getCode() == 409 && SpmsHttpClient.getInstance().getRequestCount() <= 3) {//需要重新登录
                    reLoginAndRetry(false, true, position, buttonPosition);
                } else {
                    ToastUtils.showShortToast(getActivity(), AndroidUtils.getString(httpError.getMessage()));
                }
            }

            @Override
            protected void onSuccess(Object response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), getString(R.string.sol_operation_order_submit_success));
                loadData(true);
            }
        });
    }

    /**
     * Sends the chosen button's key as the operate code, together with its name and the row's
     * require_id and relevance_pro. The outcome is handled as in submitScheduleRequest: reload
     * page 1 on success, log in again and resend on a qualifying 409, show a toast otherwise.
     */
    private void submitHandleRequest(final int position, final int buttonPosition) {
        // All values are read from the row before the request, since a later refresh replaces
        // orderList.
        String require_id = orderList.get(position).getRequire_id() + "";
        String operate_code = orderList.get(position).getButtonList().get(buttonPosition).getKey();
        String relevance_pro = orderList.get(position).getRelevance_pro() + "";
        String operate_name = orderList.get(position).getButtonList().get(buttonPosition).getName();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // 创建请求体
        BusinessHandleReq handleReq = new BusinessHandleReq(getUserSessionId(), require_id, operate_code, relevance_pro, operate_name);
        BusinessRequirementListPresenter.this.requirementModel.handleBusiness(handleReq, new HttpResultSubscriber<Object>() {

            @Override
            public void onError(HttpError httpError) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (httpError.getCode() == 409 && SpmsHttpClient.getInstance().getRequestCount() <= 3) {//需要重新登录
                    reLoginAndRetry(false, true, position, buttonPosition);
                } else {
                    ToastUtils.showShortToast(getActivity(), AndroidUtils.getString(httpError.getMessage()));
                }
            }

            @Override
            protected void onSuccess(Object response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), getString(R.string.sol_operation_order_submit_success));
                loadData(true);
            }
        });
    }

    /**
     * Logs in again with the user name and password held in the file_main cache. isRetry chooses
     * between resending the operation for row position and button buttonPosition, and reloading
     * the list with isRefresh; list reloads ignore the indices.
     */
    public void reLoginAndRetry(boolean isRefresh, boolean isRetry, int position, int buttonPosition) {
        String name = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                .getString("ACC_USER_NAME_RAW");
        String password = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                .getString("ACC_USER_PWD_RAW");

        LoginManager.getInstance().loginEncoded(new LoginPresenter(lifecycle), name, password,
                new LoginManager.LoginListener() {
                    @Override
                    public void onLoginSuccess(String userPhone, String userToken) {
                        sessionId = getUserSessionId();   // the new session, for the list loads
                        if (isRetry) {
                            // A 排期 retry resends the day count still in the last dialog's input,
                            // and sends nothing if that input is missing or blank; any other
                            // button resends the handle request.
                            if (orderList != null && "排期".equals(orderList.get(position).getButtonList().
                                    get(buttonPosition).getName())) {
                                //是排期
                                if (inputEditText != null && TextUtil.isNotBlank(inputEditText.getText().toString()))
                                    submitScheduleRequest(position, buttonPosition, inputEditText.getText().toString());
                            } else {
                                submitHandleRequest(position, buttonPosition);
                            }
                        } else {
                            // A list retry repeats the same kind of load, so a failed load-more
                            // asks for the same page again.
                            loadData(isRefresh);
                        }
                    }

                    @Override
                    public void onLoginError(int errCode) {
                        // A failed login ends in the error state, whatever was being retried.
                        showErrorState();
                    }
                });
    }

    /**
     * An EmptyHolder event reloads page 1; other events only reach the base class.
     */
    @Override
    public void onEventReceived(Object o) {
        super.onEventReceived(o);
        if (o instanceof EmptyHolder) {
            loadData(true);
        }
    }

    /**
     * Receives the stored first tab position each time a list response is handled.
     */
    public interface TabPositionListener {
        void onFirstPosLoaded(int position);
    }
}
