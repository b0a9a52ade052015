/*
 * Shows the detail of one business requirement, loads it over HTTP, and routes the user's actions
 * on it to other screens or a scheduling request. initData reads the requirement id from the
 * intent extras, wires the view and calls loadDetail. The response is turned into groups for an
 * expandable list, a title header and a row of bottom buttons. Button taps either open the handler
 * or transfer screen for a result, or open a schedule dialog that submits a day count. A success
 * from any of these paths posts an event bus message and closes this screen.
 */
package cn.zendarel.spms.mvp.spms_business.detail_page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.spms.adapter.OperationDetailAdapter;
import cn.zendarel.spms.bean.BusinessReqAdapterBean;
import cn.zendarel.spms.bean.BusinessReqDetailBean;
import cn.zendarel.spms.bean.request.BusinessScheduleHandleReq;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;
import cn.zendarel.spms.bean.response.BusinessOrderDetailRpBean;
import cn.zendarel.spms.bean.response.BusinessOrderDetailRpCommonBean;
import cn.zendarel.spms.bean.response.CurrentOprUserInfo;
import cn.zendarel.spms.bean.response.UploadAttachment;
import cn.zendarel.spms.change.EmptyHolder;
import cn.zendarel.spms.change.ValueChange;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.mvp.spms_business.handler_page.BusinessReqHandlerPresenter;
import cn.zendarel.spms.mvp.spms_business.transmit_page.BusinessRequirementTransmitPresenter;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.SpmsHttpClient;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.DownloadDialog2;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.impression.view.widgets.AutoChangeLineView;
import com.zendarel.impression.view.widgets.ControlableEditText;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务需求详情
 */
public class BusinessRequirementDetailPresenter extends MiguBasePresenter implements View.OnClickListener{

    /**
     * Groups shown by the expandable list, in the order handleDetail appends them. The same list
     * instance is handed to the adapter.
     */
    private List<BusinessReqAdapterBean> adapterBeans;
    private List<BusinessReqDetailBean> detailBeans;

    /**
     * Copy of the buttons currently shown in the bottom bar. Button click positions are used as
     * indexes into this list, so it must match what the view displays.
     */
    private List<BusinessOrderDetailRpBean.ButtonListBean> buttonList;
    private TextView headerText;

    private OperationDetailAdapter adapter;

    private LoadingDialog mLoadingDialog;

    /**
     * requireId comes from the "require_id" extra and is sent with every request. relevanceId and
     * projectId are both filled from the response's relevance_pro value.
     */
    private String requireId,relevanceId,projectId;

    /**
     * Read from the "query_type" extra and only passed back out in the ValueChange event after the
     * handler screen returns.
     */
    private String queryType;

    /**
     * Makes the detail and schedule requests and is tied to the screen lifecycle.
     */
    private LoginPresenter repository;

    //排期
    AlertDialog scheduleDialog;
    /**
     * These schedule dialog views are replaced each time showScheduleDialog builds a new dialog.
     */
    TextView warnText;
    TextView cancelButton, confirmButton;
    private View mHeaderView;
    private View scheduleContainer;
    private ControlableEditText scheduleInput;

    //下载窗口
    private DownloadDialog2 attachmentDialog;

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public MvpView createView() {
        return createDetailView();
    }

    /**
     * Public factory used by createView, so the view implementation can be swapped by overriding
     * this one method.
     */
    public BusinessRequirementDetailView createDetailView(){
        return new BusinessRequirementDetailViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.sol_spms_business_requirement_detail_title);
        // Hides the bottom bar before any data arrives, so the list starts with no bottom margin.
        // The bar only appears once showButtons runs. mView must already exist here, because this
        // call casts it.
        setBottomBarVisible(false);
        Bundle bundle = getIntent().getExtras();
        // With no extras, requireId stays null and is still sent to the detail request.
        if(null!=bundle){
            queryType = bundle.getString("query_type");
            requireId = bundle.getString("require_id");
        }

        repository = new LoginPresenter(lifecycle);

        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        ((BusinessRequirementDetailView) mView).setOnClickListeners(BusinessRequirementDetailPresenter.this);
        adapterBeans = new ArrayList<>();
        buttonList = new ArrayList<>();

        ((BusinessRequirementDetailView) mView).getExpandableListView().setOnScrollListener(scrollListener);

        // Must run last, after the dialog, the listeners and both lists are set up, because its
        // callbacks use all of them.
        loadDetail();
    }

    /**
     * 获取详情数据
     */
    private void loadDetail(){
        // Guards against showing the dialog twice when a reload starts while it is still visible,
        // for example a retry after relogin.
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        ((BusinessRequirementDetailView) mView).getEmptyErrorView().setVisibility(View.GONE);
        repository.getBusinessRequireDetail(getSessionId(), requireId, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleDetail((BusinessOrderDetailRpCommonBean)data);
            }

            @Override
            public void onError(HttpError e) {
                if(null!=mLoadingDialog&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // A 409 error code triggers a silent relogin and reload, but only while the
                // client's request count is at most 3. Past that, or for any other error, the
                // network error view is shown instead, which keeps the relogin path from looping.
                if(e.getCode()==409&&SpmsHttpClient.getInstance().getRequestCount()<=3){
                    relogin();
                }else{
                    showNetworkError();
                }
            }

            /**
             * 处理详情数据
             * @param bean
             */
            protected void handleDetail(BusinessOrderDetailRpCommonBean bean){
                if(null!=mLoadingDialog&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // A response with no result shows the load error view and leaves the list
                // untouched.
                if(null==bean||bean.result==null){
                    showLoadError();
                    return;
                }
                detailBeans = new ArrayList<>();

                // The intro group always exists and carries the whole result object in a single
                // child. Its childType differs from the codes used for the attachment and history
                // groups.
                BusinessReqDetailBean detailBean = new BusinessReqDetailBean();
                detailBean.childType = 10000;
                detailBean.businessOrderDetailRpBean = bean.result;
                detailBeans.add(detailBean);
                adapterBeans.add(new BusinessReqAdapterBean(false,getResources().getString(R.string.sol_spms_business_requirement_detail_intro),detailBeans));

                // The attachment group is added only when the list is non-empty. Each server
                // attachment becomes one AttachmentDetailInfo whose UploadAttachment holds the
                // file name and the link, and all of them sit inside a single child bean.
                if(null!=bean.result.getAttachmentList()&&bean.result.getAttachmentList().size()>0){
                    List<BusinessReqDetailBean> docBeans = new ArrayList<>();
                    BusinessReqDetailBean docBean = new BusinessReqDetailBean();
                    docBean.childType = 10002;
                    List<AttachmentDetailInfo> docList = new ArrayList<>();
                    for(int i=0;i<bean.result.getAttachmentList().size();i++){
                        AttachmentDetailInfo detailInfo = new AttachmentDetailInfo();
                        UploadAttachment fileBean = new UploadAttachment();
                        fileBean.setFileName(AndroidUtils.getString(bean.result.getAttachmentList().get(i).getFileName()));
                        fileBean.setServerUrl(AndroidUtils.getString(bean.result.getAttachmentList().get(i).getFilelink()));
                        detailInfo.setApplyUploadAttachment(fileBean);
                        docList.add(detailInfo);
                    }
                    docBean.programDocList = docList;
                    docBeans.add(docBean);
                    adapterBeans.add(new BusinessReqAdapterBean(false,getResources().getString(R.string.sol_operation_order_doc_title),docBeans));
                }

                // The history group follows the same single-child pattern. Each record maps remark
                // to comments, and creator name and record time to the operator info.
                if(null!=bean.result.getHistoryList()&& bean.result.getHistoryList().size()>0){
                    List<BusinessReqDetailBean> hisBeans = new ArrayList<>();
                    BusinessReqDetailBean hisBean = new BusinessReqDetailBean();
                    hisBean.childType = 10001;
                    List<AuditLogInfo> historyList = new ArrayList<>();
                    for(int i = 0; i< bean.result.getHistoryList().size(); i++){
                        AuditLogInfo log = new AuditLogInfo();
                        log.setComments(AndroidUtils.getString(bean.result.getHistoryList().get(i).getRemark()));
                        CurrentOprUserInfo operator = new CurrentOprUserInfo();
                        operator.setUserName(AndroidUtils.getString(bean.result.getHistoryList().get(i).getCreator_user_name()));
                        operator.setTime(AndroidUtils.getString(bean.result.getHistoryList().get(i).getRecord_time()));
                        log.setCurrentOprUserInfo(operator);
                        historyList.add(log);
                    }
                    hisBean.handlerHistory = historyList;
                    hisBeans.add(hisBean);
                    adapterBeans.add(new BusinessReqAdapterBean(false,getResources().getString(R.string.sol_spms_business_requirement_detail_history),hisBeans));
                }

                // The header is added only for a non-blank title. Otherwise the list has no header
                // view.
                if(TextUtil.isNotBlank(bean.result.getRequire_title())){
                    showTitleHeader(bean.result.getRequire_title());
                }

                relevanceId = bean.result.getRelevance_pro();
                // projectId is set only when buttons exist, because it is only read by the screens
                // those buttons open.
                if(null!=bean.result.getButtonList()&& bean.result.getButtonList().size()>0){
                    projectId = bean.result.getRelevance_pro();
                    showButtons(bean.result.getButtonList());
                }
                // true expands every group right after binding.
                bindAdapter(true);
            }
        });
    }

    /**
     * 展示底部按钮
     * @param buttonList
     */
    private void showButtons(List<BusinessOrderDetailRpBean.ButtonListBean> buttonList){
        // The field is refilled rather than replaced, so the listener always indexes the latest
        // button set.
        this.buttonList.clear();
        this.buttonList.addAll(buttonList);
        if(null!=buttonList&&buttonList.size()>0){
            ((BusinessRequirementDetailView) mView).showBottomButtons(buttonList, buttonClickListener);
        }
        // The bar is made visible even if the list turned out empty.
        setBottomBarVisible(true);
    }

    AutoChangeLineView.OnItemClickListener buttonClickListener = new AutoChangeLineView.OnItemClickListener() {
        @Override
        public void onItemClick(String text, int position) {
            // Actions are chosen by the button's display text. Most labels go to the handler
            // screen, "排期" opens the schedule dialog, "转交" opens the transfer screen with request
            // code 1010, and any other label does nothing.
            switch (text){
                case "关闭":
                case "通过":
                case "拒绝":
                case "重新打开":
                case "待完善":
                case "开发":
                case "上线":
                case "验收通过":
                    openHandler(position);
                    break;
                case "排期":
                    showScheduleDialog(position);
                    break;
                case "转交":
                    Bundle bundle = new Bundle();
                    bundle.putString("require_id", requireId);
                    bundle.putString("project_id", projectId);
                    // Request code 1010 is matched in onActivityResult together with result code
                    // 1009.
                    ActivityNavigator.startActivityForResult(BusinessRequirementTransmitPresenter.class, BusinessRequirementDetailPresenter.this, bundle, 1010);
                    break;
                default:
                    break;
            }
        }
    };
    private void openHandler(int position){
        // Positions outside the stored button list are ignored. The handler screen receives the
        // button's name and key plus both ids, and is opened with request code 1001, which
        // onActivityResult pairs with result code 212.
        if(null!= buttonList &&buttonList.size()>position){
            Bundle bundle = new Bundle();
            bundle.putString("operation_handler_titile", buttonList.get(position).getName());
            bundle.putInt("bottom_pos",position);
            bundle.putString("handle_key", buttonList.get(position).getKey());
            bundle.putString("require_id", requireId);
            bundle.putString("relevance_pro", projectId);
            ActivityNavigator.startActivityForResult(BusinessReqHandlerPresenter.class, this, bundle,1001);
        }
    }

    /**
     * 设置底部栏是否显示
     * @param visible
     */
    private void setBottomBarVisible(boolean visible){
        // The cast assumes the list's parent is a RelativeLayout. Any other parent would throw a
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)((BusinessRequirementDetailView) mView).getExpandableListView().getLayoutParams();

        if(visible){
            ((BusinessRequirementDetailView) mView).setBottomVisible(true);
            // Reserves 50 dp at the bottom so the last rows are not covered by the button bar.
            params.bottomMargin = AndroidUtils.dip2px(this, 50);
        }else{
            ((BusinessRequirementDetailView) mView).setBottomVisible(false);
            params.bottomMargin = 0;
        }
        ((BusinessRequirementDetailView) mView).getExpandableListView().setLayoutParams(params);
    }
    /**
     * 添加头部标题
     *
     * @param title
     */
    private void showTitleHeader(String title) {
        // Inflates a new header on each call and adds it to the list.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.sol_view_header_business_requirement, null);
        headerText = mHeaderView.findViewById(R.id.sol_tv_header_business_requirement);
        headerText.setText(AndroidUtils.getString(title));
        ((BusinessRequirementDetailView) mView).addHeaderView(mHeaderView);
    }

    /**
     * 绑定列表适配器
     * @param expand
     */
    private void bindAdapter(boolean expand) {
        // Builds the adapter on the first bind and afterwards only refreshes its data, so the same
        // adapter instance stays attached.
        if (adapter == null) {
            adapter = new OperationDetailAdapter(this, adapterBeans);
        } else {
            adapter.updateData(adapterBeans);
        }
        ((BusinessRequirementDetailView) mView).setAdapter(adapter);
        if (expand) {
            // Groups are expanded by index, which relies on the adapter showing adapterBeans in
            // list order.
            for (int i = 0; i < adapterBeans.size(); i++) {
                ((BusinessRequirementDetailView) mView).getExpandableListView().expandGroup(i);
            }
        }
        adapter.setAttachmentListener(attachmentClickListener);
        ((BusinessRequirementDetailView) mView).getExpandableListView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the group click, so groups whose isExpandable is false
                // cannot be collapsed by tapping. Every group built in handleDetail passes false,
                // so all of them stay open.
                if(adapterBeans.get(i).isExpandable) {
                    return false;
                }
                return true;
            }
        });
        // Dismisses the loading dialog here as well, so the spinner closes whichever path reached
        // the bind.
        if(null!=mLoadingDialog){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Back-to-top scrolls the list to position 0 by selecting its first item.
        if (view.getId() == R.id.sol_img_business_requirement_detail_back_to_top) {
            ((BusinessRequirementDetailView) mView).getExpandableListView().setSelection(0);
        }
    }

    /**
     * 显示排期对话框
     */
    private void showScheduleDialog(int position) {

        // A new dialog and a new set of views are created on every tap, and the fields are
        // overwritten each time.
        scheduleDialog = new AlertDialog.Builder(this).create();
        View contentView = View.inflate(this, R.layout.sol_dialog_business_req, null);

        scheduleDialog.setView(contentView);
        cancelButton = contentView.findViewById(R.id.sol_cancel_btn);
        confirmButton = contentView.findViewById(R.id.sol_confirm_btn);
        warnText = contentView.findViewById(R.id.sol_warn_text);
        scheduleContainer = contentView.findViewById(R.id.sol_ll_schedule_container);
        scheduleInput = contentView.findViewById(R.id.sol_etv_br_dialog_input);
        scheduleInput.setInputLimit(1, 1000.0d, 1);
        scheduleContainer.setVisibility(View.VISIBLE);
        warnText.setVisibility(View.GONE);
        confirmButton.setText("确定");
        confirmButton.setTextColor(getResources().getColor(R.color.sol_host_blue));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UEMAgent.onClick(view);
                scheduleDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Confirm does nothing on blank input, so the dialog stays open until a value is
                // entered or it is cancelled.
                if(TextUtil.isNotBlank(scheduleInput.getText().toString())){
                    submitSchedule(scheduleInput.getText().toString());
                    scheduleDialog.dismiss();
                }
            }
        });
        scheduleDialog.show();
    }

    private void submitSchedule(String days){
        if(null!=mLoadingDialog){
            mLoadingDialog.show();
        }
        // The input text is parsed as an integer number of days. For example, "15" sends 15
        // together with the session id and requireId.
        BusinessScheduleHandleReq req = new BusinessScheduleHandleReq(getSessionId(), requireId, Integer.parseInt(days));

        repository.handleBusinessSchedule(req,new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                if(null!=mLoadingDialog&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtils.showShortToast(BusinessRequirementDetailPresenter.this, getString(R.string.sol_operation_order_submit_success));
                // On success the event bus gets an EmptyHolder and this screen closes without
                // reloading.
                EventBusManager.getInstance().post(new EmptyHolder());
                finish();
            }

            @Override
            public void onError(HttpError e) {
                if(null!=mLoadingDialog&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtils.showShortToast(BusinessRequirementDetailPresenter.this, AndroidUtils.getString(e.getMessage()));
            }
        });
    }

    /**
     * Holds the first visible row's top position, recorded when scrolling stops. It starts at -1
     * until a measurement has been taken.
     */
    private int savedScrollTop = -1;
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            if(i==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                //获取当前可视的第一个Item
                int[] location = new int[2];
                int firstVisibleItem = ((BusinessRequirementDetailView) mView).getExpandableListView().getFirstVisiblePosition();
                View cellView = ((BusinessRequirementDetailView) mView).getExpandableListView().getChildAt(0);
                if (cellView != null) {
                    cellView.getLocationOnScreen(location);
                    // Adds the row's on-screen y position to its top offset inside the list to
                    // give the saved value.
                    savedScrollTop = location[1] + cellView.getTop();
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    };

    OperationDetailAdapter.OnAttachmentClickListener attachmentClickListener = new OperationDetailAdapter.OnAttachmentClickListener() {
        @Override
        public void onAttachmentClick(int parentPosition, AttachmentDetailInfo attachmentInfo) {
            openAttachment(attachmentInfo);
        }
    };

    /**
     * Requests without attachment info or without its upload data are ignored.
     */
    private void openAttachment(AttachmentDetailInfo attachmentInfo){
        if(null!=attachmentInfo&&null!=attachmentInfo.getApplyUploadAttachment()){
            String baseUrl = EnvCenter.serverAddress().getAuth().url();
            // The full URL is the auth server base followed by the stored link and the session id
            // as a query parameter. For example, link "/f/a.pdf" with session "s1" gives base +
            // "/f/a.pdf?sessionId=s1".
            String downloadUrl = attachmentInfo.getApplyUploadAttachment().getServerUrl()+"?sessionId="+getSessionId();
            attachmentDialog = new DownloadDialog2(this, baseUrl+downloadUrl, AndroidUtils.getString(attachmentInfo.getApplyUploadAttachment().getFileName()));
            attachmentDialog.show();
        }
    }

    private String getSessionId(){
        // Reads the session id from the "file_main" cache on each call, so a relogin that updates
        // it is seen by later requests.
        return InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),"file_main").getString("user-sessionid");
    }

    public void relogin() {
        // Reads the stored user name and password from the same "file_main" cache and logs in
        // again through a fresh LoginPresenter.
        String userName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),"file_main").getString("ACC_USER_NAME_RAW");
        String userPwd = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),"file_main").getString("ACC_USER_PWD_RAW");
        LoginManager.getInstance().loginEncoded(new LoginPresenter(lifecycle), userName, userPwd, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess(String userName, String accessToken) {
                // After a successful login the whole detail is requested again. On failure the
                // network error view is shown.
                loadDetail();
            }

            @Override
            public void onLoginError(int errorCode) {
                showNetworkError();
            }
        });
    }


    /**
     * 加载失败
     */
    private void showLoadError(){
        ((BusinessRequirementDetailView) mView).getEmptyErrorView().setState(3);
        ((BusinessRequirementDetailView) mView).getEmptyErrorView().setRefreshClickListener(null);
        ((BusinessRequirementDetailView) mView).getEmptyErrorView().setVisibility(View.VISIBLE);
    }
    /**
     * 网络错误
     */
    private void showNetworkError() {
        // Both branches install the same retry, which hides the view and calls loadDetail. Only
        // the state differs: 4 when the device reports no connection, 2 otherwise.
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            ((BusinessRequirementDetailView) mView).getEmptyErrorView().setState(4);
            ((BusinessRequirementDetailView) mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    ((BusinessRequirementDetailView) mView).getEmptyErrorView().setVisibility(View.GONE);
                    loadDetail();
                }
            });
        }else{
            ((BusinessRequirementDetailView) mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    ((BusinessRequirementDetailView) mView).getEmptyErrorView().setVisibility(View.GONE);
                    loadDetail();
                }
            });
            ((BusinessRequirementDetailView) mView).getEmptyErrorView().setState(2);
        }
        ((BusinessRequirementDetailView) mView).getEmptyErrorView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1009 from the transfer screen (request 1010) posts an EmptyHolder and closes this
        // screen. Result 212 from the handler screen (request 1001) posts a ValueChange with
        // queryType and relevanceId, then closes. Any other combination keeps the screen open.
        if(resultCode== 1009){
            if(requestCode==1010){
                EventBusManager.getInstance().post(new EmptyHolder());
                finish();
            }
        }else if(resultCode == 212){
            if(requestCode==1001){
                EventBusManager.getInstance().post(new ValueChange(queryType, relevanceId));
                finish();
            }
        }
    }
}
