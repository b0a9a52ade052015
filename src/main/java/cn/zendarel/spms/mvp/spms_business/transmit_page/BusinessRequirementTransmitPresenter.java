/*
 * Lets the user search a project's members page by page, pick one, and submit a transfer of a
 * requirement to that person. The intent extras supply project_id and require_id; without a
 * project id, loads are skipped and searches just clear the list. Each edit restarts a roughly 200
 * ms timer that reloads page 1 for the new text, and load-more asks for the next pageIndex with
 * the same text. Tapping a row selects it and enables submit. A successful submit sets result
 * 1009, posts an EmptyHolder event and finishes; a 409 failure logs in again from stored
 * credentials and resubmits.
 */
package cn.zendarel.spms.mvp.spms_business.transmit_page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.zendarel.spms.adapter.TransmitMemberHolder;
import cn.zendarel.spms.bean.request.BusinessTransmitHandleReq;
import cn.zendarel.spms.bean.response.BusinessTransmitMemberRespBean;
import cn.zendarel.spms.change.EmptyHolder;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.SpmsHttpClient;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

/**
 * 需求转交页面
 */
public class BusinessRequirementTransmitPresenter extends MiguBasePresenter implements View.OnClickListener {

    private LoadingDialog mLoadingDialog;

    /**
     * List the adapter shows. A page-1 response replaces this reference, and later pages are
     * appended to it.
     */
    private List<BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult> members;
    /**
     * 传递过来的待办id
     */
    private String requireId;
    /**
     * 传递过来的项目id
     */
    private String projectId;
    /**
     * Index into members of the chosen person, or -1 for none. submitTransmit returns early on -1,
     * and every load resets it.
     */
    private int selectedPosition;
    private LoginPresenter model;
    private HeaderFooterAdapter<BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult> mAdapter;
    /**
     * Next page to request, starting at 1. It moves forward after a page that has more pages after
     * it, and goes back to 1 after the last page or on any text change.
     */
    private int pageIndex;
    private int pageSize = 10;
    /**
     * Set from the response page count in loadMembers and read by the load-more listener.
     */
    private boolean hasMoreData;
    /**
     * Kept up to date by scrollListener so an item click can scroll back here after the list is
     * rebound.
     */
    private int firstVisiblePosition;
    /**
     * Pending debounce timer, cancelled before a new one starts so that only the latest text
     * triggers a load.
     */
    private Subscription searchSubscription;

    @Override
    public BusinessTransmitView createView() {
        return new BusinessTransmitViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lays content under a status bar coloured with sol_status_bg; the API is available from
        // 21.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.sol_status_bg));
        }
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            projectId = bd.getString("project_id");
            requireId = bd.getString("require_id");
        }
        // Starts with no selection and page 1 before the first load.
        selectedPosition = -1;
        pageIndex = 1;

        model = new LoginPresenter(lifecycle);

        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // Must exist before the first load or search, since refreshList, onItemClick and
        // submitTransmit all read it.
        members = new ArrayList<>();
        ((BusinessTransmitView) mView).setSubmitEnabled(false);
        ((BusinessTransmitView) mView).setClickListeners(this);
        ((BusinessTransmitView) mView).getEditText().addTextChangedListener(searchWatcher);
        ((BusinessTransmitView) mView).getRecyclerView().addOnScrollListener(scrollListener);
        ((BusinessTransmitView) mView).setRefreshListener(refreshListener);

        // An empty keyword loads page 1 of all members for the project; nothing is loaded when
        // projectId is empty.
        loadMembers("", pageIndex);
    }

    /**
     * If the last response reported more pages, asks for pageIndex with the current search text;
     * otherwise it just stops the load-more spinner.
     */
    OnLoadmoreListener refreshListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            if (hasMoreData) {
                loadMembers(((BusinessTransmitView) mView).getEditText().getText().toString(), pageIndex);
            } else {
                ((BusinessTransmitView) mView).getRefreshLayout().finishLoadmore();
            }
        }
    };

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Any edit restarts from page 1, so the next response replaces members instead of
            // being appended.
            pageIndex = 1;
            // Without a project id nothing can be searched: stop any running load-more, drop the
            // selection and show an empty list.
            if (TextUtil.isEmpty(projectId)) {
                if (((BusinessTransmitView) mView).getRefreshLayout().isLoading()) {
                    ((BusinessTransmitView) mView).getRefreshLayout().finishLoadmore();
                }
                resetSelection();
                members.clear();
                refreshList(members);
            } else {
                if (TextUtil.isEmpty(editable.toString())) {
                    ((BusinessTransmitView) mView).setDeleteVisible(false);
                } else {
                    ((BusinessTransmitView) mView).setDeleteVisible(true);
                }
                // Cancelling the previous timer means that of several quick edits, only the last
                // one sends a request.
                if (searchSubscription != null) {
                    searchSubscription.unsubscribe();
                }
                // Emits ticks 0 to 199 one millisecond apart and then completes, so the load runs
                // about 200 ms after the last edit. For example, two letters typed 100 ms apart
                // cancel the first timer and produce one request.
                searchSubscription = Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                        .take(200)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            // Tick callback used by onNext; it does nothing.
                            public void onTick(Long time) {

                            }

                            @Override
                            public void onCompleted() {
                                loadMembers(editable.toString(), pageIndex);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A timer error still runs the load, so the search is not lost.
                                loadMembers(editable.toString(), pageIndex);
                            }

                            @Override
                            public void onNext(Long time) {
                                onTick(time);
                            }
                        });
            }
        }
    };


    /**
     * Marks the tapped index as selected and clears the flag on every other row; tapping position
     * 2 of 5 sets selectedPosition to 2 and enables submit. It then rebinds the list, scrolls back
     * to the first visible row recorded by scrollListener, stops the search box taking focus on
     * touch, and hides the keyboard.
     */
    ItemRenderer.ItemClickListener itemClickListener = new ItemRenderer.ItemClickListener() {
        @Override
        public void onItemClick(Object holder, int position) {
            for (int i = 0; i < members.size(); i++) {
                if (i == position) {
                    selectedPosition = i;
                    members.get(i).isSelected = true;
                    ((BusinessTransmitView) mView).setSubmitEnabled(true);
                } else {
                    members.get(i).isSelected = false;
                }
            }
            refreshList(members);
            ((BusinessTransmitView) mView).getRecyclerView().scrollToPosition(firstVisiblePosition);
            ((BusinessTransmitView) mView).getEditText().setFocusableInTouchMode(false);
            KeyBoardUtils.closeKeybord(((BusinessTransmitView) mView).getEditText(), BusinessRequirementTransmitPresenter.this);
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Expects the RecyclerView to use a LinearLayoutManager; any other manager makes this
            // cast throw ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int topRowVerticalPosition = layoutManager.findFirstVisibleItemPosition();
            firstVisiblePosition = topRowVerticalPosition;
        }
    };

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int id = view.getId();
        // Clearing the text also fires searchWatcher, which with a project id schedules a page-1
        // load for the empty keyword, so the list empties now and refills about 200 ms later.
        if (id == R.id.sol_img_business_requiremnet_transmit_delete) {
            ((BusinessTransmitView) mView).getEditText().getText().clear();
            members.clear();
            resetSelection();
            refreshList(members);
        } else if (id == R.id.sol_tv_business_requiremnet_transmit_cancel) {
            finish();
        } else if (id == R.id.sol_btn_business_requiremnet_transmit_submit) {
            submitTransmit();
        }
    }

    private void resetSelection() {
        selectedPosition = -1;
        ((BusinessTransmitView) mView).setSubmitEnabled(false);
    }

    /**
     * 提交转交需求请求
     */
    private void submitTransmit() {
        // Nothing is submitted without a loaded list and a chosen member.
        if (members.size() == 0 || selectedPosition == -1) {
            return;
        }

        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }

        // The request carries the session, the requirement id, the project id as relevance_pro, a
        // fixed remark, and the chosen member's id (turned into a String) and name.
        BusinessTransmitHandleReq businessTransmitHandleReq = new BusinessTransmitHandleReq();
        businessTransmitHandleReq.sessionId = getSessionId();
        businessTransmitHandleReq.require_id = requireId;
        businessTransmitHandleReq.relevance_pro = projectId;
        businessTransmitHandleReq.remark = "转交";
        businessTransmitHandleReq.userId = "" + members.get(selectedPosition).userId;
        businessTransmitHandleReq.userName = members.get(selectedPosition).userName;

        model.transmitRequirement(businessTransmitHandleReq, new HttpResultSubscriber() {
            @Override protected void onSuccess(Object result) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtils.showShortToast(BusinessRequirementTransmitPresenter.this, getString(R.string.sol_operation_order_submit_success));
                finishWithResult();

            }

            @Override public void onError(HttpError cause) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A 409 triggers reLogin, which submits again on success, but only while the
                // client's request count is at most 3. Any other error, or a larger count, shows
                // the error message in a toast.
                if (cause.getCode() == 409 && SpmsHttpClient.getInstance().getRequestCount() <= 3) {
                    reLogin();
                } else {
                    ToastUtils.showShortToast(BusinessRequirementTransmitPresenter.this, AndroidUtils.getString(cause.getMessage()));
                }


            }
        });

    }

    /**
     * 转交之后的操作
     */
    private void finishWithResult() {
        // Returns result code 1009 with an empty Intent, posts an EmptyHolder on the event bus,
        // then closes the screen.
        setResult(1009, new Intent());
        EventBusManager.getInstance().post(new EmptyHolder());
        finish();
    }

    /**
     * 加载人员
     *
     * @param keyword   关键字
     * @param pageIndex 分页索引
     */
    private void loadMembers(String keyword, int pageIndex) {
        // A null keyword or a missing project id skips the request and leaves the list and spinner
        // as they are.
        if (keyword == null || TextUtil.isEmpty(projectId)) {
            return;
        }
        // Every load clears the selection, since selectedPosition indexes into a list that is
        // about to change.
        resetSelection();

        ((BusinessTransmitView) mView).getEmptyView().setVisibility(View.GONE);

        model.queryTransmitMembers(getSessionId(), keyword, projectId, pageIndex, pageSize, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                onResult((BusinessTransmitMemberRespBean) result);
            }

            protected void onResult(BusinessTransmitMemberRespBean result) {
                // A missing or empty result clears the list, even on a later page, and shows the
                // empty state. hasMoreData and pageIndex keep their values in this branch.
                if (result == null || result.result == null || result.result.size() == 0) {
                    members.clear();
                    refreshList(members);
                    showEmptyState();
                    return;
                }
                if (result.result.size() > 0) {
                    // Checks the field rather than the parameter to choose append or replace;
                    // every call in this class passes the field, so the two agree.
                    if (BusinessRequirementTransmitPresenter.this.pageIndex > 1) {
                        members.addAll(result.result);
                    } else {
                        // Page 1 takes over the response's own list object, so later appends and
                        // selection flags change that list.
                        members = result.result;
                    }
                    refreshList(members);
                }
                // Compares the total page count with the page just requested. With pages 3, page 2
                // turns load-more on and moves pageIndex to 3; page 3 turns it off and resets
                // pageIndex to 1.
                if (result.basePage.pages > pageIndex) {
                    ((BusinessTransmitView) mView).getRefreshLayout().setEnableLoadmore(true);
                    hasMoreData = true;
                    BusinessRequirementTransmitPresenter.this.pageIndex++;
                } else {
                    ((BusinessTransmitView) mView).getRefreshLayout().setEnableLoadmore(false);

                    hasMoreData = false;
                    BusinessRequirementTransmitPresenter.this.pageIndex = 1;
                }

                // Stops the load-more spinner only if one is running.
                if (((BusinessTransmitView) mView).getRefreshLayout().isLoading()) {
                    ((BusinessTransmitView) mView).getRefreshLayout().finishLoadmore();
                }
            }

            @Override
            public void onError(HttpError cause) {
                // An error leaves members unchanged and shows an error view with a retry action.
                if (((BusinessTransmitView) mView).getRefreshLayout().isLoading()) {
                    ((BusinessTransmitView) mView).getRefreshLayout().finishLoadmore();
                }
                showLoadError();
            }
        });
    }

    /**
     * 刷新人员列表
     *
     * @param list 刷新后的列表
     */
    private void refreshList(List<BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult> list) {
        // Clears isLastData on every item and then sets it on the last one only; an empty list
        // ends with no flag set.
        for (BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult item : list) {
            item.isLastData = false;
        }
        if (list.size() > 0) {
            list.get(list.size() - 1).isLastData = true;
        }

        // The adapter is created on the first call and updated after that; updateData receives
        // whatever list reference members holds at that point.
        if (mAdapter != null) {
            mAdapter.updateData(list);
        } else {
            mAdapter = new HeaderFooterAdapter<BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult>(list) {

                @Override
                public Object getItemViewType(BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult entity) {
                    // Every row reports view type "0", so one renderer type, TransmitMemberHolder,
                    // draws all rows.
                    return viewType(entity);
                }

                public Object viewType(BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult entity) {
                    return "0";
                }

                @Override public ItemRenderer<BusinessTransmitMemberRespBean.TransmitMemberRespBeanResult> getItemView(Object type) {
                    // Each holder gets itemClickListener, which sends taps to the selection logic.
                    return new TransmitMemberHolder(BusinessRequirementTransmitPresenter.this, itemClickListener);
                }
            };
            ((BusinessTransmitView) mView).getRecyclerView().setAdapter(mAdapter);
        }
    }

    /**
     * 获取sessionId
     *
     * @return String
     */
    private String getSessionId() {
        // Reads the session id from the file_main cache under user-sessionid; it is read again for
        // each request.
        return InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                "file_main").getString("user-sessionid");
    }

    /**
     * 重新登录
     */
    public void reLogin() {
        // 获取缓存中的登录帐号密码，免密登录
        String userName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                "file_main").getString("ACC_USER_NAME_RAW");
        // The stored name and password go to loginEncoded through a new LoginPresenter. On success
        // submitTransmit runs again with the same selection, and that can reach the 409 branch
        // again while the count check allows it.
        String userPwd = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                "file_main").getString("ACC_USER_PWD_RAW");
        //免密登录
        LoginManager.getInstance().loginEncoded(new LoginPresenter(lifecycle), userName, userPwd, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess(String userId, String jSessionId) {
                // Resubmits with the selectedPosition unchanged.
                submitTransmit();
            }

            @Override
            public void onLoginError(int loginErrorCode) {
                // A failed login only shows a toast; the loading dialog was already dismissed in
                // onError.
                ToastUtils.showShortToast(BusinessRequirementTransmitPresenter.this, "登录失败，请重试");
            }
        });
    }

    /**
     * 显示空布局
     */
    private void showEmptyState() {
        ((BusinessTransmitView) mView).getEmptyView().setState(3);
        ((BusinessTransmitView) mView).getEmptyView().setRefreshClickListener(null);
        ((BusinessTransmitView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * 加载出错界面
     */
    private void showLoadError() {
        // With no network the view shows state 4, and with a network it shows state 2. Both give a
        // retry that reloads pageIndex with the current text; showEmptyState instead uses state 3
        // with no retry.
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            ((BusinessTransmitView) mView).getEmptyView().setState(4);
            ((BusinessTransmitView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // The retry reuses the current pageIndex, so a failed load-more retries the
                    // same page.
                    loadMembers(((BusinessTransmitView) mView).getEditText().getText().toString(), pageIndex);
                }
            });
        } else {
            ((BusinessTransmitView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    loadMembers(((BusinessTransmitView) mView).getEditText().getText().toString(), pageIndex);
                }
            });
            ((BusinessTransmitView) mView).getEmptyView().setState(2);
        }

        ((BusinessTransmitView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }
}
