/*
 * Loads one operation work order, shows it as grouped, expandable rows, and runs its approval
 * actions. initData reads the order id, category and handling mode from the intent extras, and
 * loadByOperationType starts a chain of requests for that category. Each success callback appends
 * OperationOrderAdapterBean groups to the shared groupList and calls applyStatus, which sets up
 * the bottom buttons and the header. The chains finish in loadHandleHistory, which adds the
 * audit-log group and calls refreshList to bind the OperationOrderAdapter. Bottom buttons put a
 * request object in a Bundle and open a handler screen, whose result comes back through
 * onActivityResult. A 4001 error runs a re-login and then repeats the action that failed.
 */
package cn.zendarel.spms.mvp.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.spms.adapter.OperationOrderAdapter;
import cn.zendarel.spms.bean.HostApplicationAdapterBean;
import cn.zendarel.spms.bean.OperationContactsBean;
import cn.zendarel.spms.bean.OperationOrderAdapterBean;
import cn.zendarel.spms.bean.OperationOrderDetailBean;
import cn.zendarel.spms.bean.request.ApplyNetServiceWWW;
import cn.zendarel.spms.bean.request.ApprovalNetChangeReq;
import cn.zendarel.spms.bean.request.ApprovalReq;
import cn.zendarel.spms.bean.request.ToubleReportReq;
import cn.zendarel.spms.bean.request.TroubleReq;
import cn.zendarel.spms.bean.response.AppChangeDetailInfo;
import cn.zendarel.spms.bean.response.ApplyNetServiceDetail;
import cn.zendarel.spms.bean.response.ApplyTroubleReport;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;
import cn.zendarel.spms.bean.response.TroubleReasonDist;
import cn.zendarel.spms.bean.response.Knowledge;
import cn.zendarel.spms.bean.response.NetChangeDetail;
import cn.zendarel.spms.bean.response.NetLocker;
import cn.zendarel.spms.bean.response.OperationHostReadyLogDetailBean;
import cn.zendarel.spms.bean.response.OperationNetIpExist;
import cn.zendarel.spms.bean.response.OperationOrderHostApplicationBean;
import cn.zendarel.spms.bean.response.TransferUserInfo;
import cn.zendarel.spms.bean.response.TroubleInfo;
import cn.zendarel.spms.change.IntWrapper;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationOrderDetailView;
import cn.zendarel.spms.mvp.view.contract.ExpandableOptionView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;
import cn.zendarel.spms.utils.ColorClickableSpan;

import com.google.gson.Gson;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.DownloadDialog2;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter : 操作单据详情
 */
public class OperationOrderDetailPresenter extends MiguBasePresenter<ExpandableOptionView> implements View.OnClickListener {
    //操作单据分类:1主机申请 4网络变更 5程序变更 9故障
    private int operationType;
    /**
     * Handling mode taken from the "handle_type" extra. updateBottomMargin shows the bottom bar
     * only for 1 and hides it for 2 and 3. Mode 1 also sends trouble orders through the knowledge
     * lookup and lets updateLockView offer lock and unlock. The value is passed to the adapter and
     * posted in an IntWrapper event after each finished action.
     */
    private int handleType;
    /**
     * Order id from the "trouble_apply_id" extra. Every detail, history, lock and approval request
     * in this class is keyed by it.
     */
    private int applyId;
    /**
     * Header widgets. initHeaderView inflates a new header on each call and rebinds these fields,
     * so they always point at the latest header.
     */
    private TextView operationWeb, hostTitle, headerNameLeft, headerType, headerName, headerState, hostSummary;
    /**
     * Shown only for network changes in status 3. updateLockView sets its look and its click
     * handler.
     */
    private TextView lockView;//工单锁定按钮
    /**
     * Shared by showSubmitDialog and showLockDialog. Each dialog rebinds them, so they refer to
     * whichever dialog was built most recently.
     */
    private TextView warnText, cancelButton, confirmButton;
    private ImageView statusImage;
    private View mHeaderView;
    /**
     * Business system and room of a host application, read from its main record. openRightHandler
     * and the status-2 and "转交" branches pass them to the handler screen.
     */
    private int bizSystemId;
    private int roomId;
    /**
     * Incremented once per host in addHostApplications and shown in the header summary. They are
     * not cleared by a normal load, so the retry handlers in showNetError reset them to zero
     * before reloading.
     */
    private int virtualHostCount, physicalHostCount;
    /**
     * Progress dialog. The request callbacks show and dismiss it through handleWaitProgress, and
     * their result handlers also dismiss it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * titleText holds the creator or applicant name written into the header. workTitle is the host
     * application's title, which setupTitleText shows folded to two lines.
     */
    private String titleText, workTitle;
    /**
     * Status labels for the current category, set by setupTypeHeader. For host applications a
     * status maps to the label at status + 2, so status 0 reads index 2. The other categories read
     * the label at the status value itself.
     */
    private String[] statusNames;
    /**
     * Current status of the order for every category, not only network changes. It is set in
     * applyStatus and read by the button builders, the header and the click handlers.
     */
    private int netStatus;
    /**
     * Groups on screen, in display order. The load callbacks append to it. The collapse listener,
     * onActivityResult, applyResultBundle and onTroubleReportSubmit can replace it with a list
     * handed back by the adapter or by another screen.
     */
    private List<OperationOrderAdapterBean> groupList;
    /**
     * Created on the first refreshList call. Later calls only pass it new data.
     */
    private OperationOrderAdapter adapter;
    /**
     * Entries of the "troubleLevel" dictionary. Every trouble row receives this same list
     * instance, which is why loadTroubleLevels clears and refills it instead of assigning a new
     * list.
     */
    private List<TroubleReasonDist> troubleLevelList;

    /**
     * Repository for every request. It is created in initData with the screen lifecycle, before
     * any load starts.
     */
    private LoginPresenter orderRepository;
    private int netRoomId;
    AlertDialog confirmDialog;
    /**
     * Approval request for network changes, built in handleNetChange. Each bottom button sets its
     * own approval type on this shared object before it is serialized into the Bundle. Its
     * objective-IP list is kept index-aligned with the public-network rows on screen.
     */
    private ApprovalNetChangeReq netChangeReq;
    /**
     * The center button builds a new one each time. The left button and onTroubleReportSubmit
     * reuse the existing one, so a report attached by the adapter goes out with the left action.
     */
    private TroubleReq troubleReq;
    private ApprovalReq approvalReq;
    /**
     * Side effect of getStatusText, which clears it and sets it only when the status is the last
     * label. loadHandleHistory copies it into the history row.
     */
    private boolean isLastStep;
    /**
     * systemCreateTime and ticketType are overwritten for each trouble in loadTroubles, so they
     * keep the values of the last trouble. loadHandleHistory passes them to the history row.
     */
    private long systemCreateTime;
    private int ticketType;
    /**
     * Set when a host application has ready-log steps. refreshList then expands one more group.
     */
    private boolean hasReadyLog = false;

    /**
     * Status label shown in the header. initHeaderView captures it and refreshList hands it to the
     * adapter.
     */
    private String statusText;
    /**
     * Indexes of hosts whose delFlag is "Y". refreshList passes them to the adapter through
     * setDeletedGroups.
     */
    private ArrayList<Integer> deletedHostIndexes = new ArrayList<>();
    private ArrayList<TransferUserInfo> transferUsers;

    /**
     * Scroll snapshot of the list. saveListState writes it, restoreListState applies it, and the
     * collapse listener and lifecycle callbacks move it between these fields and the Bundle.
     */
    private Bundle listStateBundle;
    private Parcelable listState;
    private int listPosition;
    private int itemPosition;

    /**
     * Objective IP sent to the IP picker as "trouble_reson" by onOrderStepChanged.
     */
    private String troubleReason;
    /**
     * Becomes true when any trouble report has non-blank process experience. loadHandleHistory
     * then adds the experience group built in loadTroubles.
     */
    private boolean hasExperience;
    private List<OperationOrderDetailBean> detailList;
    private List<OperationOrderDetailBean> experienceList;
    private List<OperationOrderDetailBean> troubleReportList;
    /**
     * Set by loadKnowledge to whether the knowledge lookup returned results. loadHandleHistory
     * copies it into the reason-input row.
     */
    private boolean hasExperienceList;
    private DownloadDialog2 attachmentDialog;

    /**
     * Stores the list's own saved state, the first visible position, and the pixel offset of the
     * first child's top. Together these let the list return to the same scroll place later. With
     * no child attached the offset is taken as 0. The values go into the fields and into
     * listStateBundle.
     */
    private void saveListState() {
        listStateBundle = new Bundle();
        listState = mView.getExpandableListView().onSaveInstanceState();
        listStateBundle.putParcelable("list_state_key", listState);
        listPosition = mView.getExpandableListView().getFirstVisiblePosition();
        listStateBundle.putInt("list_position_key", listPosition);
        View v = mView.getExpandableListView().getChildAt(0);
        itemPosition = (v == null) ? 0 : v.getTop();
        listStateBundle.putInt("item_position_key", itemPosition);

    }

    /**
     * Applies the saved state, then scrolls back with setSelectionFromTop. If nothing was saved
     * yet, position and offset are both 0 and the list goes to the top.
     */
    private void restoreListState() {
        if (listState != null) {
            mView.getExpandableListView().onRestoreInstanceState(listState);
        }
        mView.getExpandableListView().setSelectionFromTop(listPosition, itemPosition);
    }

    @Override
    public ExpandableOptionView createView() {
        return new OperationOrderDetailView();
    }

    /**
     * Called by the adapter when a group collapses, with the adapter's current group list.
     * Expanded flags are copied back by index. For the handling-history group, the group is
     * re-expanded and its oneLineHistory flag is flipped, which switches the row between one-line
     * and full display. The list is then rebuilt without auto-expansion, and the scroll place is
     * restored so the toggle does not make the list jump.
     */
    OperationOrderAdapter.OnGroupCollapseListener groupStateListener = new OperationOrderAdapter.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(List<OperationOrderAdapterBean> list, int groupPosition) {
            // Copies flags only for indexes that exist in both lists, so a shorter list from the
            // adapter leaves the remaining groups unchanged.
            for (int i = 0; i < groupList.size(); i++) {
                if (i < list.size()) {
                    groupList.get(i).isExpanded = list.get(i).isExpanded;
                }
            }
            // The history group is recognised by its title string, so this comparison must match
            // the title used when loadHandleHistory adds the group.
            if (list.get(groupPosition).groupName.equals(getResources().getString(R.string.sol_operation_order_handle_history_title))) {
                mView.getExpandableListView().expandGroup(groupPosition);
                list.get(groupPosition).oneLineHistory = !list.get(groupPosition).oneLineHistory;
                groupList = list;
                // refreshList rebinds the adapter, so the scroll place is captured just before it.
                // The values are read back from the Bundle and reapplied afterwards.
                saveListState();
                refreshList(false);

                listState = listStateBundle.getParcelable("list_state_key");
                listPosition = listStateBundle.getInt("list_position_key");
                itemPosition = listStateBundle.getInt("item_position_key");
                restoreListState();
            }
        }
    };

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    /**
     * Clears the shared "operation_experience_show_all" flag each time the screen opens. If the
     * extras are missing, id and category stay 0 and loadByOperationType falls through to the
     * empty state. The listeners and lists are set up before loading starts because the load
     * callbacks append to groupList and use the dialog.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.sol_operation_order_detail);
        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putBoolean("operation_experience_show_all", false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            applyId = extras.getInt("trouble_apply_id");
            operationType = extras.getInt("cur_operation_type");
            handleType = extras.getInt("handle_type");

        }

        orderRepository = new LoginPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        mView.setOnButtonClickListener(this);//底部按钮点击监听
        groupList = new ArrayList<>();
        transferUsers = new ArrayList<>();
        troubleLevelList = new ArrayList<>();
        mView.getExpandableListView().setOnScrollListener(scrollListener);
        loadByOperationType();

    }

    /**
     * Starts the load chain for the category. For a trouble order in mode 1 the chain is
     * knowledge, then levels, then troubles, then history. Other modes skip the knowledge step and
     * pass existList false. An unknown category shows the empty state and loads nothing. The
     * retry, re-login and lock handlers also call this method to reload.
     */
    private void loadByOperationType() {
        switch (operationType) {
            case 1:
                //主机申请
                loadHostApplication();
                break;
            case 4:
                //变更网络
                loadNetChange();
                break;
            case 5:
                //程序变更
                loadProgramChange();
                break;
            case 9:
                //故障
                if (handleType == 1) {
                    loadKnowledge();
                } else {
                    loadTroubleLevels(false);
                }

                break;
            default:
                showEmptyState();
                break;
        }
    }

    /**
     * Stores the status and creator name, builds the bottom buttons for the category, then applies
     * the bar margin for the handling mode. The header is built next, so the statusNames array and
     * lockView exist before the lock state is drawn. Only handleNetChange passes a non-null
     * changeDetail, so the lock view only appears for network changes.
     */
    private void applyStatus(int status, String userName, NetChangeDetail changeDetail) {
        netStatus = status;
        titleText = userName;
        switch (operationType) {
            case 1:
                //主机申请
                setupHostButtons();
                break;
            case 4:
                //变更网络
                setupNetButtons();
                break;
            case 5:
                //程序变更
                setupProgramButtons();
                break;
            case 9:
                //故障
                String[] groupNames = getResources().getStringArray(R.array.sol_operation_order_handler_trouble);
                List<String> btnList = new ArrayList<>();
                for (int j = 0; j < groupNames.length; j++) {
                    btnList.add(groupNames[j]);
                }
                mView.setBottomButtonTexts(btnList);
                if (netStatus == 2) {
                    mView.setBottomButtonEnabled(0, true);//left
                    mView.setBottomButtonEnabled(1, true);//center
                } else {
                    mView.setBottomButtonEnabled(0, false);//left
                    mView.setBottomButtonEnabled(1, true);//center
                }
                break;
            default:
                break;
        }

        // Runs after the buttons are set. In modes 2 and 3 it hides the bar and removes the list's
        // bottom margin whatever the buttons were.
        updateBottomMargin();
        initHeaderView();

        //锁定状态显示
        if (status == 3) {
            updateLockView(changeDetail);
        }
    }

    /**
     * 更新变更详情的锁定信息
     */
    private void updateLockView(final NetChangeDetail changeDetail) {
        if (changeDetail == null) return;
        lockView.setVisibility(View.GONE);
        if (!changeDetail.isCanLock() && !changeDetail.isCurrLocker()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getExpandableListView().getLayoutParams();
            mView.setBottomBarVisible(false);
            // With the bar hidden, the margin that left room for it is removed so the list reaches
            // the bottom.
            params.bottomMargin = 0;
            mView.getExpandableListView().setLayoutParams(params);
            lockView.setVisibility(View.VISIBLE);
            lockView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sol_lock_small_gray, 0, 0, 0);
            lockView.setBackground(getResources().getDrawable(R.drawable.sol_bg_null));
            lockView.setTextColor(getResources().getColor(R.color.sol_host_gray));
            if (changeDetail.getApplyResourceMain().lockUserInfo != null && TextUtil.isNotBlank(changeDetail.getApplyResourceMain().lockUserInfo.getUserName())) {
                lockView.setText("该工单已被" + changeDetail.getApplyResourceMain().lockUserInfo.getUserName() + "锁定");
                SpannableString spanStr = new SpannableString(lockView.getText());
                // Colours only the locker's name. The text is five leading characters, the name,
                // then two trailing characters. For a three-letter name "xyz" the length is 10 and
                // the span covers characters 5 to 8.
                spanStr.setSpan(new ForegroundColorSpan(0xFF779ECA), 5, lockView.getText().length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lockView.setText(spanStr);
            } else {
                lockView.setText(getResources().getString(R.string.sol_opera_order_locked));
            }
            lockView.setPadding(0, 10, 20, 10);
        } else if (changeDetail.isCanLock() && !changeDetail.isCurrLocker() && handleType == 1) {
            lockView.setVisibility(View.VISIBLE);
            lockView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sol_lock_small_blue, 0, 0, 0);
            lockView.setBackground(getResources().getDrawable(R.drawable.sol_bg_border_blue_4));
            lockView.setTextColor(getResources().getColor(R.color.sol_host_blue));
            lockView.setText(getResources().getString(R.string.sol_opera_order_lock));
            lockView.setPadding(20, 10, 20, 10);
        } else if (!changeDetail.isCanLock() && changeDetail.isCurrLocker() && handleType == 1) {
            lockView.setVisibility(View.VISIBLE);
            lockView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sol_lock_small_orange, 0, 0, 0);
            lockView.setBackground(getResources().getDrawable(R.drawable.sol_bg_border_orange_4));
            lockView.setTextColor(getResources().getColor(R.color.sol_host_orange));
            lockView.setText(getResources().getString(R.string.sol_opera_order_unlock));
            lockView.setPadding(20, 10, 20, 10);
        }
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // When another user holds the lock the text stays non-interactive, even though the
                // listener is attached.
                if (!changeDetail.isCanLock() && !changeDetail.isCurrLocker()) return;
                showLockDialog(changeDetail);
            }
        });
    }

    /**
     * Button state of program orders
     */
    private void setupProgramButtons() {
        String[] groupNames = getResources().getStringArray(R.array.sol_operation_order_handler_program);
        List<String> btnList = new ArrayList<>();
        if (netStatus == 4) {
            btnList.add(groupNames[2]);
            btnList.add(groupNames[3]);
            mView.setBottomButtonEnabled(2, true);
        } else {
            for (int j = 0; j < 2; j++) {
                btnList.add(groupNames[j]);
                mView.setBottomButtonEnabled(j, true);
            }
        }
        mView.setBottomButtonTexts(btnList);
    }

    /**
     * Button state of network changes
     */
    private void setupNetButtons() {
        String[] groupNames = getResources().getStringArray(R.array.sol_operation_order_handler_net);
        List<String> btnList = new ArrayList<>();
        int length = 0;

        if (netStatus == 1 || netStatus == 10) {
            length = 2;//left,center
        } else if (netStatus == 2 || netStatus == 3) {
            length = 3;//left,center,right
        } else if (netStatus == 4) {
            length = 1;
        }

        for (int j = 0; j < length; j++) {
            btnList.add(groupNames[j]);
            mView.setBottomButtonEnabled(j, true);
        }
        mView.setBottomButtonTexts(btnList);
    }

    /**
     * Button state of host application
     */
    private void setupHostButtons() {
        String[] groupNames = getResources().getStringArray(R.array.sol_operation_order_handler_host_application);
        List<String> btnList = new ArrayList<>();
        if (netStatus < 5) {
            if (netStatus == 0) {
                btnList.add(groupNames[3]);
                btnList.add(groupNames[4]);
                mView.setBottomButtonEnabled(0, true);
                mView.setBottomButtonEnabled(1, true);
            } else {
                btnList.add(groupNames[0]);
                btnList.add(groupNames[1]);
                mView.setBottomButtonEnabled(0, true);
                mView.setBottomButtonEnabled(1, true);
            }
        } else {
            if (netStatus == 5 || netStatus == 10 || netStatus == 9) {
                btnList.add(groupNames[0]);
                btnList.add(groupNames[1]);
                btnList.add(groupNames[2]);
                mView.setBottomButtonEnabled(0, true);
                mView.setBottomButtonEnabled(1, true);
                mView.setBottomButtonEnabled(2, true);
            } else {
                if (netStatus == 6) {
                    btnList.add(groupNames[0]);
                    btnList.add(groupNames[2]);
                    mView.setBottomButtonEnabled(0, true);
                    mView.setBottomButtonEnabled(2, true);
                } else {
                    btnList.add(groupNames[0]);
                    mView.setBottomButtonEnabled(0, true);
                }
            }
        }
        mView.setBottomButtonTexts(btnList);
    }

    /**
     * Mode 1 keeps 50dp under the list for the bottom bar, and modes 2 and 3 hide the bar. Other
     * modes leave the margin and bar as they were, although the params are still reapplied.
     */
    private void updateBottomMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getExpandableListView().getLayoutParams();
        switch (handleType) {
            case 1:
                mView.setBottomBarVisible(true);
                params.bottomMargin = AndroidUtils.dip2px(this, 50);
                break;
            case 2:
                mView.setBottomBarVisible(false);
                params.bottomMargin = 0;
                break;
            case 3:
                mView.setBottomBarVisible(false);
                params.bottomMargin = 0;
                break;
            default:
                break;
        }
        mView.getExpandableListView().setLayoutParams(params);
    }

    /**
     * get detail server data of host application
     */
    private void loadHostApplication() {
        String applyID = String.valueOf(applyId);
        orderRepository.getHostApplicationDetail(applyID, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleHostApplication((OperationOrderHostApplicationBean) o);
            }

            protected void handleHostApplication(OperationOrderHostApplicationBean bean) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Groups are added in a fixed order: hosts, then the ready log, then the history
                // appended later by loadHandleHistory. The index arithmetic in refreshList depends
                // on this order.
                if (bean != null) {
                    //1.显示主机信息
                    addHostApplications(bean);
                    //2.显示就绪历史列表
                    addHostReadyLog(bean);
                    //获取机房信息
                    bizSystemId = bean.applyResourceMain.bizSystemId;
                    roomId = bean.applyResourceMain.roomId;
                    workTitle = bean.applyResourceMain.getWorkTitle();
                    applyStatus(bean.applyResourceMain.status, AndroidUtils.getString(bean.applyResourceMain.createUserInfo.userName), null);

                    //3.加载处理历史
                    loadHandleHistory();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (httpError.getCode() == 4001) {
                    /**
                     * 如果token过期，重新登录获取token
                     */
                    checkTokenThenRun(0);
                } else {
                    showNetError();
                }
            }

            // The request layer reports progress here, and the shared dialog follows it.
            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds one group with one row (childType 7) per ready-log step. The group is added only when
     * the log has at least one step, and only then is hasReadyLog set.
     */
    private void addHostReadyLog(OperationOrderHostApplicationBean bean) {
        if (bean.hostReadyLog != null && bean.hostReadyLog.getDetails() != null && bean.hostReadyLog.getDetails().size() > 0) {
            hasReadyLog = true;
            detailList = new ArrayList<>();
            for (int j = 0; j < bean.hostReadyLog.getDetails().size(); j++) {
                OperationHostReadyLogDetailBean logBean = new OperationHostReadyLogDetailBean();
                logBean.endTime = bean.hostReadyLog.getDetails().get(j).getEndTime();
                logBean.startTime = bean.hostReadyLog.getDetails().get(j).getStartTime();
                logBean.errorDesc = AndroidUtils.getString(bean.hostReadyLog.getDetails().get(j).getErrorDesc());
                logBean.stepDesc = AndroidUtils.getString(bean.hostReadyLog.getDetails().get(j).getStepDesc());
                logBean.status = bean.hostReadyLog.getDetails().get(j).getStatus();
                OperationOrderDetailBean b = new OperationOrderDetailBean();
                b.childType = 7;
                b.operationType = operationType;
                b.hostReadyLogDetailBean = logBean;
                detailList.add(b);
            }
            groupList.add(new OperationOrderAdapterBean(true, getResources().getString(R.string.sol_operation_order_host_ready_log_detail_title), detailList));
        }

    }

    /**
     * Host application node information (host type)
     */
    private void addHostApplications(OperationOrderHostApplicationBean bean) {
        if (bean.applyHostList != null && bean.applyHostList.size() > 0) {
            for (int k = 0; k < bean.applyHostList.size(); k++) {
                String type = bean.applyHostList.get(k).hostType;
                if (type.equals("B")) {
                    virtualHostCount++;
                } else if (type.equals("A")) {
                    physicalHostCount++;
                }

                detailList = new ArrayList<>();
                HostApplicationAdapterBean hostBean = new HostApplicationAdapterBean();
                hostBean.cnameId = AndroidUtils.getString(bean.getCnameId());
                hostBean.cname = AndroidUtils.getString(bean.getCname());
                hostBean.idStr = AndroidUtils.getString(bean.getCmdbRoomId());
                hostBean.cmdbRoomName = AndroidUtils.getString(bean.getCmdbRoomName());//机房名称
                hostBean.resourceManagerName = AndroidUtils.getString(bean.getResourceMan());
                hostBean.hostType = hostTypeText(bean.applyHostList.get(k).hostType);
                hostBean.modelName = AndroidUtils.getString(bean.applyHostList.get(k).gethostMode());
                // An empty model name is shown as "自定义模型" instead of a blank field.
                if (hostBean.modelName != null && hostBean.modelName.length() == 0) {
                    hostBean.modelName = "自定义模型";
                }
                hostBean.vmCpu = bean.applyHostList.get(k).vmCpu;
                hostBean.vmMemory = bean.applyHostList.get(k).vmMemory;
                hostBean.vmStorage = AndroidUtils.getString(bean.applyHostList.get(k).vmStorage);
                hostBean.regionName = AndroidUtils.getString(bean.applyHostList.get(k).getRegionName());//大区名称
                hostBean.os = AndroidUtils.getString(bean.applyHostList.get(k).os);

                hostBean.pmUserName = AndroidUtils.getString(bean.getPmUser());
                hostBean.devUserName = AndroidUtils.getString(bean.getDevUser());
                hostBean.mainOprUserName = AndroidUtils.getString(bean.applyResourceMain.mainOprUserName);
                hostBean.usage = AndroidUtils.getString(bean.applyHostList.get(k).usage);
                hostBean.delFlag = AndroidUtils.getString(bean.applyHostList.get(k).delFlag);
                hostBean.identityPwd = AndroidUtils.getString(bean.applyHostList.get(k).identityPwd);
                hostBean.autoInstall = AndroidUtils.getString(bean.applyResourceMain.autoInstall);//是否自动安装应用

                // A "Y" delete flag records the host's position k, so the adapter can mark that
                // group as released.
                if (hostBean.delFlag.equals("Y")) {
                    //已被释放
                    deletedHostIndexes.add(k);
                }
                hostBean.allocationHostType = AndroidUtils.getString(bean.applyHostList.get(k).allocationHostType);
                hostBean.hostName = AndroidUtils.getString(bean.applyHostList.get(k).hostName);
                hostBean.alarmIp = AndroidUtils.getString(bean.applyHostList.get(k).alarmIp);
                hostBean.businessIp = AndroidUtils.getString(bean.applyHostList.get(k).businessIp);

                OperationOrderDetailBean b = new OperationOrderDetailBean();
                b.childType = 0;
                b.operationType = operationType;
                b.hostDetailBean = hostBean;
                detailList.add(b);
                // The host number is left empty when there is only one host. With three hosts the
                // titles get "1", "2" and "3".
                String num = "";
                if (bean.applyHostList.size() > 1) {
                    num = "" + (k + 1);
                }
                groupList.add(new OperationOrderAdapterBean(true, String.format(getResources().getString(R.string.sol_operation_order_host_application_detail_title), num), detailList));
            }
        } else {
            // No hosts means empty counters, so the header summary shows zeros.
            virtualHostCount = 0;
            physicalHostCount = 0;
        }
    }

    /**
     * "A" maps to the physical-host label, "B" to the virtual-host label, and blank or unknown
     * types to "--".
     */
    private String hostTypeText(String hostType) {
        String value = "--";
        if (TextUtil.isNotBlank(hostType)) {
            if ("A".equals(hostType)) {
                value = getResources().getString(R.string.sol_operation_order_host_type_pm);
            } else if ("B".equals(hostType)) {
                value = getResources().getString(R.string.sol_operation_order_host_type_vm);
            }
        }
        return value;
    }

    /**
     * Requests the trouble list for this one id. Each trouble gets a detail row (childType 0) that
     * carries the shared level list and the knowledge flag. A trouble that has a report also adds
     * an experience row (childType 2) and a report row (childType 8). Status and creator come from
     * the first trouble before the history is loaded.
     */
    private void loadTroubles(final boolean existList) {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        List<Integer> list = new ArrayList<>();
        list.add(applyId);
        orderRepository.getTroubleList(list, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleTroubles((List<TroubleInfo>) o);
            }

            protected void handleTroubles(List<TroubleInfo> troubleInfoList) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // With no troubles the empty state is shown and the chain stops, so no history is
                // loaded and no list is bound.
                if (troubleInfoList == null || troubleInfoList.size() == 0) {
                    showEmptyState();
                } else {
                    detailList = new ArrayList<>();
                    experienceList = new ArrayList<>();
                    troubleReportList = new ArrayList<>();
                    for (int i = 0; i < troubleInfoList.size(); i++) {
                        OperationOrderDetailBean b = new OperationOrderDetailBean();
                        b.childType = 0;
                        b.operationType = operationType;
                        b.troubleInfo = troubleInfoList.get(i);
                        b.isExperienceListExist = existList;
                        b.troubleLevelList = troubleLevelList;
                        ticketType = troubleInfoList.get(i).getTicketType();
                        systemCreateTime = troubleInfoList.get(i).getCreateTime();
                        detailList.add(b);
                        ApplyTroubleReport report = b.troubleInfo.getApplyTroubleReport();
                        if (report != null) {
                            OperationOrderDetailBean reportB = new OperationOrderDetailBean();
                            reportB.childType = 2;
                            reportB.operationType = operationType;
                            if (TextUtil.isNotBlank(report.getProcessExperience())) {
                                hasExperience = true;
                            }
                            reportB.processExperience = AndroidUtils.getString(report.getProcessExperience());
                            reportB.fileServerUrl = AndroidUtils.getString(report.getFileServerUrl());
                            reportB.fileNo = AndroidUtils.getString(report.getFileNo());
                            experienceList.add(reportB);

                            OperationOrderDetailBean reportTroubleBean = new OperationOrderDetailBean();
                            reportTroubleBean.childType = 8;
                            reportTroubleBean.applyTroubleReport = report;
                            troubleReportList.add(reportTroubleBean);
                        }
                    }
                    groupList.add(new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_operation_order_trouble_detail_title), detailList));
                    // The report group is added only when the first trouble's status is 2 or 3.
                    // Otherwise the collected report rows stay unused.
                    if (troubleInfoList.get(0).getStatus() == 2 || troubleInfoList.get(0).getStatus() == 3) {
                        groupList.add(new OperationOrderAdapterBean(false, "故障处理单", troubleReportList));
                    }
                    // An empty applicant name falls back to the system-created label.
                    String creater = TextUtil.isEmpty(AndroidUtils.getString(troubleInfoList.get(0).getApplyName())) ? getResources().getString(R.string.sol_operation_order_trouble_by_sys) : AndroidUtils.getString(troubleInfoList.get(0).getApplyName());
                    applyStatus(troubleInfoList.get(0).getStatus(), creater, null);
                    loadHandleHistory();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (httpError.getCode() == 4001) {
                    /**
                     * 如果token过期，重新登录获取token
                     */
                    checkTokenThenRun(0);
                } else {
                    showNetError();
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Last step of the load chains. It fetches the audit log for this category and id. With no
     * history, an empty groupList shows the error state and a non-empty one is displayed as built.
     * With history, one row (childType 1) is added, then the experience group when hasExperience
     * is set, then the reason-input group for trouble orders in mode 1 whose status is not 2. Any
     * request error shows the error state, even if groups were already built.
     */
    private void loadHandleHistory() {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        String type = String.valueOf(operationType);
        orderRepository.getAuditLog(type, applyId, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleHistory((List<AuditLogInfo>) o);
            }

            protected void handleHistory(List<AuditLogInfo> histories) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (histories == null || histories.size() == 0) {
                    if (groupList == null || groupList.size() == 0) {
                        showNetError();
                    } else {
                        refreshList(true);
                    }
                } else {
                    List<OperationOrderDetailBean> detailList = new ArrayList<>();
                    OperationOrderDetailBean historyBean = new OperationOrderDetailBean();
                    historyBean.childType = 1;
                    historyBean.operationType = operationType;
                    historyBean.handlerHistory = histories;
                    historyBean.ticketType = ticketType;
                    // For categories other than host application, initHeaderView already called
                    // getStatusText during applyStatus. So this tells whether the order sits at
                    // the last status label.
                    historyBean.isLastStep = isLastStep;
                    historyBean.systemCreateTime = systemCreateTime;
                    detailList.add(historyBean);
                    groupList.add(new OperationOrderAdapterBean(true, getResources().getString(R.string.sol_operation_order_handle_history_title), detailList));
                    if (hasExperience) {
                        groupList.add(new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_operation_order_cur_experience_title), experienceList));
                    }
                    //输入复盘理由
                    if (operationType == 9 && handleType == 1) {
                        // Status 2 gets no reason-input group. That is also the status in which
                        // applyStatus enables the left button without waiting for a report.
                        if (netStatus != 2) {
                            List<OperationOrderDetailBean> inputList = new ArrayList<>();
                            OperationOrderDetailBean b = new OperationOrderDetailBean();
                            b.childType = 4;
                            b.operationType = operationType;
                            b.troubleInputType = 1;
                            b.isExperienceListExist = hasExperienceList;
                            ArrayList<Integer> ids = new ArrayList<>();
                            ids.add(applyId);
                            b.troubleIdList = ids;
                            inputList.add(b);
                            OperationOrderAdapterBean beanInput = new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_operation_order_input_reason_title), inputList);
                            beanInput.setSecondTitle(getResources().getString(R.string.sol_operation_order_input_title_necessary));
                            groupList.add(beanInput);
                        }
                    }
                    refreshList(true);
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showNetError();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads a program change. The main detail group always comes first. A notify-company group
     * (childType 9) follows when the company list is non-empty. An other-info group follows when
     * the URL or the notice users differ from "--". Then applyStatus runs, and loadProgramDocs
     * continues the chain to the history.
     */
    private void loadProgramChange() {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        orderRepository.getProgramChangeDetail(String.valueOf(applyId), new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleProgramChange((AppChangeDetailInfo) o);
            }

            protected void handleProgramChange(AppChangeDetailInfo bean) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (bean != null) {
                    detailList = new ArrayList<>();
                    experienceList = new ArrayList<>();
                    OperationOrderDetailBean b = new OperationOrderDetailBean();
                    b.childType = 0;
                    b.operationType = operationType;
                    b.appChangeDetailInfo = bean;
                    detailList.add(b);
                    groupList.add(new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_operation_order_program_detail_group_title), detailList));
                    if (bean.getCompanyList() != null && bean.getCompanyList().size() > 0) {
                        List<OperationOrderDetailBean> notifyCompanyList = new ArrayList<>();
                        OperationOrderDetailBean b1 = new OperationOrderDetailBean();
                        b1.childType = 9;
                        b1.programCompanyList = bean.getCompanyList();
                        notifyCompanyList.add(b1);
                        groupList.add(new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_operation_order_program_notify_company_title), notifyCompanyList));

                    }

                    if (!bean.getUrl().equals("--") || !bean.getNoticeUsers().equals("--")) {
                        List<OperationOrderDetailBean> otherInfoList = new ArrayList<>();
                        OperationOrderDetailBean b4 = new OperationOrderDetailBean();
                        b4.childType = 0;
                        // This row carries 1000 instead of the real category, which sets it apart
                        // from the main detail row that has the same childType and the same data.
                        b4.operationType = 1000;
                        b4.appChangeDetailInfo = bean;
                        otherInfoList.add(b4);
                        groupList.add(new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_operation_order_program_other_group_title), otherInfoList));

                    }
                    applyStatus(bean.getStatus(), AndroidUtils.getString(bean.getCreateStaff()), null);

                    loadProgramDocs();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (httpError.getCode() == 4001) {
                    /**
                     * 如果token过期，重新登录获取token
                     */
                    checkTokenThenRun(0);
                } else {
                    showNetError();
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        });


    }

    /**
     * Adds an attachment group (childType 3) when the list is non-empty and continues to the
     * history either way. On an error the chain stops at the error state without loading the
     * history.
     */
    private void loadProgramDocs() {
        orderRepository.getProgramAttachments(applyId, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleProgramDocs((List<AttachmentDetailInfo>) o);
            }

            protected void handleProgramDocs(List<AttachmentDetailInfo> list) {
                if (list == null || list.size() == 0) {
                    loadHandleHistory();
                } else {
                    List<OperationOrderDetailBean> docDetailList = new ArrayList<>();
                    OperationOrderDetailBean b = new OperationOrderDetailBean();
                    b.childType = 3;
                    b.programDocList = list;
                    docDetailList.add(b);
                    groupList.add(new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_operation_order_doc_title), docDetailList));
                    loadHandleHistory();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                showNetError();
            }
        });
    }

    /**
     * Loads a network change. Groups are added in this order when their lists are non-empty: base
     * info, transit regions (childType 5), load balancing (childType 6, type 1), IP bearer
     * (childType 5, type 2), then the CMNET and public-network group. netChangeReq is then built
     * from the main record, and changeDetail is passed to applyStatus so the lock view can be
     * drawn.
     */
    private void loadNetChange() {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        orderRepository.getNetChangeDetail(String.valueOf(applyId), new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleNetChange((NetChangeDetail) o);
            }

            protected void handleNetChange(NetChangeDetail changeDetail) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (changeDetail != null) {
                    List<OperationOrderDetailBean> detailList = new ArrayList<>();
                    OperationOrderDetailBean b = new OperationOrderDetailBean();
                    b.childType = 0;
                    b.operationType = 4;
                    b.netChangeDetail = changeDetail;
                    detailList.add(b);
                    groupList.add(new OperationOrderAdapterBean(false, getResources().getString(R.string.sol_opera_order_base_info_title), detailList));
                    /**
                     * 域间路由/边界路由/安全域
                     */
                    ArrayList<ApplyNetServiceWWW> applyNetServiceWWWList = new ArrayList<ApplyNetServiceWWW>();
                    if (changeDetail.getApplyNetTransRegionList() != null && changeDetail.getApplyNetTransRegionList().size() > 0) {
                        List<OperationOrderDetailBean> detailListSecurity = new ArrayList<>();
                        OperationOrderDetailBean b1 = new OperationOrderDetailBean();
                        b1.childType = 5;
                        b1.netSaftyList = changeDetail.getApplyNetTransRegionList();
                        detailListSecurity.add(b1);
                        groupList.add(new OperationOrderAdapterBean(true, getResources().getString(R.string.sol_operation_order_net_safty_group_title), detailListSecurity));
                    }

                    /**
                     * 负载均衡
                    */
                    if (changeDetail.getApplyNetBalanceVoList() != null && changeDetail.getApplyNetBalanceVoList().size() > 0) {
                        List<OperationOrderDetailBean> detailListBalance = new ArrayList<>();
                        OperationOrderDetailBean b2 = new OperationOrderDetailBean();
                        b2.childType = 6;
                        b2.netChangeType = 1;
                        b2.netBalancesList = changeDetail.getApplyNetBalanceVoList();
                        detailListBalance.add(b2);
                        groupList.add(new OperationOrderAdapterBean(true, getResources().getString(R.string.sol_operation_order_net_balance_group_title), detailListBalance));
                    }
                    /**
                     * ip承载
                     */
                    if (changeDetail.getApplyNetIPBearerLocalList() != null && changeDetail.getApplyNetIPBearerLocalList().size() > 0) {
                        List<OperationOrderDetailBean> detailListIP = new ArrayList<>();
                        OperationOrderDetailBean b3 = new OperationOrderDetailBean();
                        b3.childType = 5;
                        b3.netChangeType = 2;
                        b3.netIpList = changeDetail.getApplyNetIPBearerLocalList();
                        detailListIP.add(b3);
                        groupList.add(new OperationOrderAdapterBean(true, getResources().getString(R.string.sol_operation_order_net_ip_group_title), detailListIP));
                    }

                    /**
                     * cmnet与公网
                     */
                    addNetCmnetGroup(changeDetail, applyNetServiceWWWList);

                    netChangeReq = new ApprovalNetChangeReq();
                    netChangeReq.setId(applyId);
                    // The flow id is the category value, 4 here.
                    netChangeReq.setFlowId(operationType);
                    netChangeReq.setApplyUserId(changeDetail.getApplyResourceMain().applyUserId);
                    netChangeReq.setRoomId(changeDetail.getApplyResourceMain().roomId);
                    netChangeReq.setStatus(changeDetail.getApplyResourceMain().status);
                    netChangeReq.setApplyNetServiceWWWList(applyNetServiceWWWList);
                    netRoomId = changeDetail.getApplyResourceMain().roomId;
                    applyStatus(changeDetail.getApplyResourceMain().status, AndroidUtils.getString(changeDetail.getApplyResourceMain().applyName), changeDetail);
                    loadHandleHistory();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (httpError.getCode() == 4001) {
                    /**
                     * 如果token过期，重新登录获取token
                     */
                    checkTokenThenRun(0);
                } else {
                    showNetError();
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Adds the combined CMNET and public-network group when either list is non-empty. For public
     * rows it starts an existence check per IP and builds one ApplyNetServiceWWW per row in the
     * same order. Because of this, index i in the request matches index i on screen, which
     * applyResultBundle, checkNetIpsFilled and onOrderStepChanged rely on.
     */
    private void addNetCmnetGroup(NetChangeDetail changeDetail, List<ApplyNetServiceWWW> netServiceWWWList) {
        if ((changeDetail.getApplyNetCmentList() != null && changeDetail.getApplyNetCmentList().size() > 0)||
                (changeDetail.getApplyNetServiceWWWList() != null && changeDetail.getApplyNetServiceWWWList().size() > 0)) {
            List<OperationOrderDetailBean> detailListCMNET = new ArrayList<>();
            OperationOrderDetailBean b4 = new OperationOrderDetailBean();
            b4.childType = 6;
            b4.netChangeType = 3;
            if (changeDetail.getApplyNetCmentList() != null && changeDetail.getApplyNetCmentList().size() > 0) {
                //cmnet
                b4.netCmnetPrivateList = changeDetail.getApplyNetCmentList();
            }
            if (changeDetail.getApplyNetServiceWWWList() != null && changeDetail.getApplyNetServiceWWWList().size() > 0) {
                //公网
                //判断ip是否存在
                netServiceWWWList.clear();
                for (ApplyNetServiceDetail bean : changeDetail.getApplyNetServiceWWWList()) {
                    String objectiveIP = bean.getObjectiveIp();
                    checkIpExist(objectiveIP, bean);
                }

                for (int i = 0; i < changeDetail.getApplyNetServiceWWWList().size(); i++) {
                    ApplyNetServiceWWW bean = new ApplyNetServiceWWW();
                    bean.setId(changeDetail.getApplyNetServiceWWWList().get(i).getId());
                    // checkIpExist sets the flag to false before its request is sent, so an IP is
                    // copied here only if its flag is already true when this line runs. Otherwise
                    // the request row starts with an empty IP, and checkNetIpsFilled later copies
                    // IPs whose check has since succeeded.
                    bean.setObjectiveIp(changeDetail.getApplyNetServiceWWWList().get(i).isIpExist() ? changeDetail.getApplyNetServiceWWWList().get(i).getObjectiveIp() : "");
                    bean.setPublicNetId(changeDetail.getApplyNetServiceWWWList().get(i).getPublicNetId());
                    netServiceWWWList.add(bean);
                }

                // Room, handling mode and status travel with the row, so the adapter can decide
                // whether an IP can be chosen and for which room.
                b4.roomId = changeDetail.getApplyResourceMain().roomId;
                b4.netCmnetPublicList = changeDetail.getApplyNetServiceWWWList();
                b4.curHandleType = handleType;
                b4.curStatus = changeDetail.getApplyResourceMain().status;
            }
            detailListCMNET.add(b4);
            groupList.add(new OperationOrderAdapterBean(true, getResources().getString(R.string.sol_operation_order_net_cmnet_group_title), detailListCMNET));
        }
    }

    /**
     * check if ip exists
     */
    private void checkIpExist(String ip, final ApplyNetServiceDetail bean) {
        bean.setIpExist(false);
        if (TextUtil.isEmpty(ip)) {
            return;
        }
        orderRepository.checkIpExist(ip, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleIpExist((OperationNetIpExist) o);
            }

            protected void handleIpExist(OperationNetIpExist operationNetIpExist) {
                if (operationNetIpExist != null && !"false".equals(operationNetIpExist.ipId)) {
                    bean.setIpExist(true);
                }
            }

            @Override
            public void onError(HttpError httpError) {
            }
        });
    }

    /**
     * Builds the two-button confirm dialog without showing it. The caller sets the warning text
     * and label and then shows it. On confirm, the button's current label picks the action: "作废"
     * voids the order with approval type 7, "下一步" advances it, and any other label only closes the
     * dialog.
     */
    private void showSubmitDialog() {
        confirmDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.sol_dialog_operation_host_order_detail, null);
        confirmDialog.setView(view);
        cancelButton = (TextView) view.findViewById(R.id.sol_cancel_btn);
        confirmButton = (TextView) view.findViewById(R.id.sol_confirm_btn);
        warnText = (TextView) view.findViewById(R.id.sol_warn_text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                confirmDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (confirmButton.getText().equals("作废")) {
                    approvalReq = new ApprovalReq();
                    approvalReq.setId(applyId);
                    approvalReq.setFlowId(operationType);
                    approvalReq.setApprovalType(7);
                    abandonOrder();
                } else if (confirmButton.getText().equals("下一步")) {
                    submitNextStep();
                }
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Advances the order to its next step. On success it shows a toast, posts the handling mode so
     * other screens can refresh, and closes this screen. A 4001 error re-logs in with type 2 so
     * this method runs again. Other errors show the server message.
     */
    private void submitNextStep() {
        mLoadingDialog.show();
        orderRepository.submitNextStep(Integer.valueOf(applyId), new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleSubmitSuccess((Integer) o);
            }

            protected void handleSubmitSuccess(Integer result) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(getString(R.string.sol_operation_order_submit_success));
                EventBusManager.getInstance().post(new IntWrapper(handleType));
                finish();
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (httpError.getCode() == 4001) {
                    /**
                     * 如果token过期，重新登录获取token
                     */
                    checkTokenThenRun(2);
                } else {
                    showToast(AndroidUtils.getString(httpError.getMessage()));
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Voids the order with the request prepared by the confirm handler. Without one nothing is
     * sent. Success and errors are handled as in submitNextStep, except that the re-login uses
     * type 1 to repeat this method.
     */
    private void abandonOrder() {
        if (approvalReq != null) {
            mLoadingDialog.show();
            approvalReq.setComments("作废");
            orderRepository.submitApproval(approvalReq, new HttpResultSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                    handleAbandonSuccess((Integer) o);
                }

                protected void handleAbandonSuccess(Integer result) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    showToast(getString(R.string.sol_operation_order_submit_success));
                    EventBusManager.getInstance().post(new IntWrapper(handleType));
                    finish();
                }

                @Override
                public void onError(HttpError httpError) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (httpError.getCode() == 4001) {
                        /**
                         * 如果token过期，重新登录获取token
                         */
                        checkTokenThenRun(1);
                    } else {
                        showToast(AndroidUtils.getString(httpError.getMessage()));
                    }
                }

                @Override
                public void handleWaitProgress(boolean show) {
                    super.handleWaitProgress(show);
                    if (show) {
                        mLoadingDialog.show();
                    } else {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Sends clicks from the back-to-top image and the three bottom buttons to their handlers.
     * Other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.sol_img_order_detail_back_to_top) {
            //回到顶部
            mView.getExpandableListView().setSelection(0);
        } else if (id == R.id.sol_tv_order_detail_bottom_left) {
            openLeftHandler();
        } else if (id == R.id.sol_tv_order_detail_bottom_center) {
            openCenterHandler();
        } else if (id == R.id.sol_tv_order_detail_bottom_right) {
            openRightHandler();
        }
    }

    /**
     * 点击底部中间按钮，打开处理界面
     */
    private void openCenterHandler() {
        Bundle bundle = new Bundle();
        // 0x01 is the center button's index, matching the "bottom_pos" value 1.
        bundle.putString("operation_handler_titile", mView.getBottomButtonText(0x01));
        bundle.putInt("bottom_pos", 1);

        if (operationType == 9) {
            /**
             * 故障流程
             */
            bundle.putBoolean("show_net_handler", true);
            bundle.putBoolean("show_input", true);
            bundle.putInt("operation_type", operationType);
            troubleReq = new TroubleReq();
            int[] ids = new int[1];
            ids[0] = applyId;
            troubleReq.setIdList(ids);
            troubleReq.setApprovalType(4);
            troubleReq.setFlowId(operationType);
            bundle.putSerializable("trouble_req", troubleReq);

        } else if (operationType == 4) {
            /**
             * 变更网络流程
             */
            bundle.putBoolean("show_net_handler", false);
            bundle.putBoolean("show_input", true);
            bundle.putInt("operation_type", operationType);
            netChangeReq.setApprovalType(6);
            bundle.putSerializable("net_req", netChangeReq);

        } else if (operationType == 5) {
            /**
             * 程序变更流程
             */
            bundle.putBoolean("show_net_handler", false);
            bundle.putBoolean("show_input", true);
            bundle.putInt("operation_type", operationType);
            approvalReq = new ApprovalReq();
            approvalReq.setApprovalType(6);
            approvalReq.setId(applyId);
            //程序变更流程id
            bundle.putSerializable("program_req", approvalReq);
        } else if (operationType == 1) {
            fillCenterBundle(bundle);
        }
        if (bundle.containsKey("show_input")) ActivityNavigator.startActivityForResult(OperationHandlerPresenter.class, this, bundle, 104);
    }

    /**
     * 点击底部左侧按钮，打开处理界面
     */
    private void openLeftHandler() {
        Bundle bundle = new Bundle();
        bundle.putString("operation_handler_titile", mView.getBottomButtonText(0x00));
        bundle.putInt("bottom_pos", 0);
        bundle.putInt("operation_type", operationType);

        if (operationType == 9) {
            //故障流程
            bundle.putBoolean("show_net_handler", false);
            bundle.putBoolean("show_input", true);
            int[] ids = new int[1];
            ids[0] = applyId;
            if (troubleReq == null) {
                troubleReq = new TroubleReq();
            }
            troubleReq.setIdList(ids);
            troubleReq.setApprovalType(1);
            troubleReq.setFlowId(operationType);
            bundle.putSerializable("trouble_req", troubleReq);

        } else if (operationType == 4) {
            //变更网络流程
            bundle.putBoolean("show_net_handler", false);
            netChangeReq.setApprovalType(1);
            bundle.putBoolean("show_input", true);
            bundle.putSerializable("net_req", netChangeReq);

        } else if (operationType == 5) {
            //程序变更流程
            bundle.putBoolean("show_net_handler", false);
            bundle.putBoolean("show_input", true);
            approvalReq = new ApprovalReq();
            approvalReq.setApprovalType(1);
            approvalReq.setId(applyId);
            //程序变更流程id
            bundle.putSerializable("program_req", approvalReq);
        } else if (operationType == 1) {
            fillLeftBundle(bundle);
        }
        if (bundle.containsKey("show_input")) ActivityNavigator.startActivityForResult(OperationHandlerPresenter.class, this, bundle, 104);
    }

    /**
     * Host-application left button. A "重新提交" label, or a status label of "主机准备" or "主机准备中", only
     * shows the "请到web端操作" toast and opens nothing. The status label is read at netStatus + 2, as
     * in the header. "执行失败" opens the confirm dialog set up for "下一步". Any other status opens the
     * handler with approval type 1, and status 2 also passes ids and enables the handler's extra
     * section.
     */
    private void fillLeftBundle(Bundle bundle) {
        if (mView.getBottomButtonText(0x00).equals("重新提交") ||
                "主机准备".equals(getStatusText(netStatus+2))
                ||"主机准备中".equals(getStatusText(netStatus+2))
                ) {
            Toast.makeText(this, "请到web端操作", Toast.LENGTH_LONG).show();
        } else if ("执行失败".equals(getStatusText(netStatus+2))) {
            showSubmitDialog();
            warnText.setText("请到web端进行操作，或点击“下一步”，进入下一流程");
            confirmButton.setTextColor(0xFF0fb8ff);
            confirmButton.setText("下一步");
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        } else {
            if (netStatus == 2) {
                bundle.putBoolean("show_net_handler", true);
                bundle.putBoolean("show_input", true);
                bundle.putInt("apply_id", applyId);
                bundle.putInt("net_status", netStatus);
                bundle.putInt("bizSystemId", bizSystemId);
                bundle.putInt("roomId", roomId);
                approvalReq = new ApprovalReq();
                approvalReq.setApprovalType(1);
                approvalReq.setId(applyId);
                approvalReq.setFlowId(operationType);
                //主机申请流程id
                bundle.putSerializable("program_req", approvalReq);
            } else {
                bundle.putBoolean("show_net_handler", false);
                bundle.putBoolean("show_input", true);
                approvalReq = new ApprovalReq();
                approvalReq.setApprovalType(1);
                approvalReq.setId(applyId);
                approvalReq.setFlowId(operationType);
                bundle.putSerializable("program_req", approvalReq);
            }
        }
    }

    /**
     * Host-application center button, chosen by its label. "作废" opens the confirm dialog instead
     * of the handler. "转交" opens the handler with approval type 4 and the system and room ids. Any
     * other label uses approval type 2.
     */
    private void fillCenterBundle(Bundle bundle) {
        if (mView.getBottomButtonText(0x01).equals("作废")) {
            showSubmitDialog();
            warnText.setText("是否作废工单？");
            confirmButton.setTextColor(getResources().getColor(R.color.sol_host_red));
            if (!confirmDialog.isShowing())
                confirmDialog.show();
        } else if (mView.getBottomButtonText(0x01).equals("转交")) {
            bundle.putBoolean("show_net_handler", true);
            bundle.putBoolean("show_input", true);
            bundle.putInt("apply_id", applyId);
            bundle.putInt("net_status", netStatus);
            bundle.putInt("operation_type", operationType);

            bundle.putInt("bizSystemId", bizSystemId);
            bundle.putInt("roomId", roomId);
            approvalReq = new ApprovalReq();
            approvalReq.setApprovalType(4);
            approvalReq.setId(applyId);
            approvalReq.setFlowId(operationType);
            bundle.putSerializable("program_req", approvalReq);
        } else {
            bundle.putBoolean("show_net_handler", false);
            bundle.putBoolean("show_input", true);
            bundle.putInt("operation_type", operationType);
            approvalReq = new ApprovalReq();
            approvalReq.setApprovalType(2);
            approvalReq.setId(applyId);
            approvalReq.setFlowId(operationType);
            bundle.putSerializable("program_req", approvalReq);
        }
    }

    /**
     * Right button. Network changes use netChangeReq with approval type 4, and host applications
     * use a new ApprovalReq with type 4 and the system and room ids. Unlike the other buttons,
     * this one opens the handler screen for any category, even with only the title and position in
     * the Bundle.
     */
    private void openRightHandler() {
        Bundle bundle = new Bundle();
        bundle.putString("operation_handler_titile", mView.getBottomButtonText(0x02));
        bundle.putInt("bottom_pos", 2);
        bundle.putInt("operation_type", operationType);

        if (operationType == 4) {
            //变更网络流程
            bundle.putBoolean("show_net_handler", true);
            bundle.putBoolean("show_input", true);
            bundle.putInt("apply_id", applyId);
            bundle.putInt("net_status", netStatus);
            netChangeReq.setApprovalType(4);
            bundle.putSerializable("net_req", netChangeReq);

        } else if (operationType == 1) {
            /**
             * 主机申请流程
             */
            bundle.putBoolean("show_net_handler", true);
            bundle.putBoolean("show_input", true);
            bundle.putInt("apply_id", applyId);
            bundle.putInt("net_status", netStatus);
            bundle.putInt("bizSystemId", bizSystemId);
            bundle.putInt("roomId", roomId);
            approvalReq = new ApprovalReq();
            approvalReq.setApprovalType(4);
            approvalReq.setId(applyId);
            approvalReq.setFlowId(operationType);
            //主机申请流程id
            bundle.putSerializable("program_req", approvalReq);
        }
        ActivityNavigator.startActivityForResult(OperationHandlerPresenter.class, this, bundle, 104);
    }

    /**
     * Binds groupList to the list, creating the adapter once and updating it afterwards, then
     * passes it the status label, handling mode and deleted host indexes. With expand true, host
     * applications expand by position arithmetic and other categories expand every group. With
     * expand false, non-expandable groups are expanded and the others keep their isExpanded flag.
     * Network changes in status 3 then set the left button from the state of the public IPs.
     */
    private void refreshList(boolean expand) {
        if (adapter == null) {
            adapter = new OperationOrderAdapter(this, groupList);
        } else {
            adapter.updateData(groupList);
        }
        mView.setExpandableAdapter(adapter);

        adapter.setOperationStatus(statusText);
        adapter.setOrderType(handleType);
        adapter.setDeletedGroups(deletedHostIndexes);

        if (expand) {
            if (operationType == 1) {
                //有就绪日志时多展开一组
                if (hasReadyLog) {
                    // With a ready log, the groups are hosts, the log, then the history. With one
                    // host the size is 3, so indexes 0 and 1 are expanded. With two hosts the size
                    // is 4, so the second host and the log are expanded. With five or more groups
                    // only the log at size minus 2 is expanded.
                    if (groupList.size() <= 4) {
                        mView.getExpandableListView().expandGroup(groupList.size() - 3);
                        mView.getExpandableListView().expandGroup(groupList.size() - 2);
                    } else {
                        mView.getExpandableListView().expandGroup(groupList.size() - 2);
                    }
                } else {
                    // Without a ready log, one host gives size 2 and two hosts give size 3. Either
                    // way the last host, at size minus 2, is expanded. With more hosts only the
                    // final group opens.
                    if (groupList.size() == 3 || groupList.size() == 2) {
                        mView.getExpandableListView().expandGroup(groupList.size() - 2);
                    }
                }
                if ("审核记录".equals(groupList.get(groupList.size() - 1).groupName)) {
                }
                // The final group is expanded in every host-application case. After
                // loadHandleHistory this is the handling history.
                mView.getExpandableListView().expandGroup(groupList.size() - 1);
            } else {
                for (int i = 0; i < groupList.size(); i++) {
                    mView.getExpandableListView().expandGroup(i);
                }
            }
        } else {
            for (int i = 0; i < groupList.size(); i++) {
                if (!groupList.get(i).isExpandable) {
                    mView.getExpandableListView().expandGroup(i);
                } else {
                    if (groupList.get(i).isExpanded) {
                        mView.getExpandableListView().expandGroup(i);
                    }
                }

            }
        }
        adapter.setActionListener(itemActionListener);

        // Returning true consumes the click, so non-expandable groups cannot be collapsed by
        // tapping their header. Expandable ones return false and toggle normally.
        mView.getExpandableListView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                /**
                 * 控制二级标题是否可点击
                 * true-不可点击;false-可点击
                 */
                return !groupList.get(groupPosition).isExpandable;
            }
        });
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Set again after each rebind so collapses on the current adapter reach
        // groupStateListener.
        adapter.setCollapseListener(groupStateListener);//设置组展开/折叠状态监听,恢复之前的展开状态

        if (operationType == 4) {
            // The left button stays enabled only if every public row has a confirmed IP, or the
            // request already holds a non-empty IP for it. For example, with two rows where only
            // the first check succeeded, checkNetIpsFilled returns false. The second request IP is
            // still empty, so the button is disabled.
            if (netStatus == 3 && netChangeReq != null && netChangeReq.getApplyNetServiceWWWList() != null) {
                mView.setBottomButtonEnabled(0, true);

                if (checkNetIpsFilled()) {
                    mView.setBottomButtonEnabled(0, true);
                } else {
                    for (int i = 0; i < netChangeReq.getApplyNetServiceWWWList().size(); i++) {
                        if (TextUtil.isEmpty(netChangeReq.getApplyNetServiceWWWList().get(i).getObjectiveIp())) {
                            mView.setBottomButtonEnabled(0, false);
                        }
                    }
                }
            }
        }

    }

    /**
     * 公网ip是否都已存在
     */
    private boolean checkNetIpsFilled() {
        boolean flagIPExist = true;
        for (OperationOrderAdapterBean bean : groupList) {
            if (bean.groupName.equals(getResources().getString(R.string.sol_operation_order_net_cmnet_group_title))) {
                for (OperationOrderDetailBean detailBean : bean.childList) {
                    if (detailBean.childType == 6 && detailBean.netChangeType == 3) {
                        /**
                         * ip存在的情况
                         */
                        for (ApplyNetServiceDetail netServiceDetail : detailBean.netCmnetPublicList) {
                            if (!netServiceDetail.isIpExist()) {
                                flagIPExist = false;
                            } else {
                                netChangeReq.getApplyNetServiceWWWList().get(detailBean.netCmnetPublicList.indexOf(netServiceDetail)).setObjectiveIp(netServiceDetail.getObjectiveIp());
                            }
                        }
                    }
                }
            }
        }
        return flagIPExist;
    }

    /**
     * @param tv              textview控件
     * @param content         显示文本信息
     * @param state           1——折叠，多余的显示省略号和“展开”
     *                        2——内容从头开始，在结尾显示“收起”
     * @param maxWith         textView显示的内容的最大宽度限制
     * @param parentView      tv的容器布局
     * @param maxLinePerState 每一种状态下的最大行数
     */
    private void toggleText(TextView tv, String content, int state, int maxWith, View parentView, int maxLinePerState) {
        switch (state) {
            case 1:
                tv.setText(content);
                showFoldedText(tv, content, maxWith, parentView, maxLinePerState);
                if (parentView != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentView.getLayoutParams();
                    params.height = AndroidUtils.dip2px(this, 61);
                    parentView.setLayoutParams(params);
                }
                break;
            case 2:
                // The carriage return acts as a separator. showExpandableText strips carriage
                // returns, so "收起" joins the last line and is then padded toward the right edge.
                String newContent = content + "\r收起";
                tv.setText(newContent);
                showExpandableText(tv, content, maxWith, parentView);
                if (parentView != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentView.getLayoutParams();
                    params.height = lineHeight * (tv.getLineCount() + 1) + AndroidUtils.dip2px(this, 61);
                    parentView.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
    }

    /** 显示完整文本，在末尾添加“收起”文本 **/
    private void showExpandableText(final TextView tv, final String content, final int maxWith, final View parentView) {
        String text = tv.getText().toString();
        //获取字符串的画笔
        Paint paint = tv.getPaint();
        //最大跨度
        float maxSpan = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        //分割换行符，回车符
        String contents[] = text.replaceAll("\r", "").split("\n");
        StringBuilder currentStr = new StringBuilder();
        for (String line : contents) {
            //文字宽度
            float textWidth = paint.measureText(line);
            //文本宽度小于最大宽度
            if (textWidth <= maxSpan) {
                currentStr.append(line);
                SpannableString ss = new SpannableString(currentStr.toString());
                // Bold covers characters 0 to 3, so the text must have at least three characters
                // or setSpan throws.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else {
                //重新计算行数
                float lineWidth = 0;
                //行数
                int lineCount = 1;
                for (int j = 0; j != line.length(); ++j) {

                    char c = line.charAt(j);
                    //计算当前字符宽度
                    lineWidth += paint.measureText(String.valueOf(c));

                    if (lineWidth < maxSpan) {
                        //当前行未达到最大宽度，可以添加字符
                        int zhanOffset = (int) paint.measureText("\n收");
                        // If "收" would start a line (width up to that of "\n收"), the line is
                        // filled with padding. If "收" does not fit, a break is inserted and then
                        // padding. If it fits, a single carriage return separates it from the text
                        // before it.
                        if ("收".equals(String.valueOf(c))) {
                            if (lineWidth <= zhanOffset) {
                                // The padding count is the free width left after "\r收起", divided
                                // by the width of one carriage return.
                                for (int m = 0; m < (maxSpan - paint.measureText("\r收起")) / paint.measureText("\r"); m++) {
                                    currentStr.append("\r");
                                }
                            } else {
                                //够不够 全放下
                                if (lineWidth + paint.measureText("\r收") > maxSpan) {
                                    currentStr.append("\n");
                                    //换行
                                    lineCount++;
                                    for (int m = 0; m < (maxSpan - paint.measureText("\r收起")) / paint.measureText("\r"); m++) {
                                        currentStr.append("\r");
                                    }
                                    lineWidth = 0;
                                } else {
                                    //够就添加空格
                                    currentStr.append("\r");
                                }
                            }
                            //最后添加收
                            currentStr.append("收");
                        } else {
                            currentStr.append(c);
                        }
                    } else if (lineWidth == maxSpan && "起".equals(String.valueOf(c))) {
                        for (int m = 0; m < (maxSpan - paint.measureText("\r收起")) / paint.measureText("\r"); m++) {
                            currentStr.append("\r");
                        }
                        j--;
                    } else {

                        //换行
                        currentStr.append("\n");
                        lineWidth = 0;
                        // Stepping back lets the character that overflowed be measured again at
                        // the start of the new line, where the width starts from zero.
                        j--;
                        //行数
                        lineCount++;
                    }
                }
                tv.setMaxLines(lineCount);
            }
            currentStr.append("\n");
        }

        // Removes the line break added after the last line, unless the source text itself ended
        // with one.
        if (!text.endsWith("\n")) {
            //删除最后一个换行符
            currentStr.deleteCharAt(currentStr.length() - 1);
        }

        SpannableString ss = new SpannableString(currentStr.toString());
        int expandColor = Color.parseColor("#FF0FB8FF");
        ss.setSpan(new ColorClickableSpan(this, expandColor) {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                //调用父方法添加点击事件
                super.onClick(v);
                toggleText(tv, content, 1, maxWith, parentView, 2);
            }
        }, ss.length() - 3, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv.setMovementMethod(LinkMovementMethod.getInstance());
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Approximate line height in pixels, taken from the width of one glyph in showFoldedText.
     * toggleText uses it to size the parent in the expanded state.
     */
    private int lineHeight;

    /** @param maxLinesPerState 控制文本最大显示的行数，超过则在末尾添加“展开”文本 **/
    private void showFoldedText(final TextView tv, final String content, final int maxWith, final View parentView, final int maxLinesPerState) {
        String text = tv.getText().toString();
        //获取字符串的画笔
        Paint paint = tv.getPaint();
        //最大跨度
        float maxSpan = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        // The width of one "展" glyph is used as the line height for sizing the parent when
        // expanded.
        lineHeight = (int) paint.measureText("展");
        //分割换行符，回车符
        String contents[] = text.replaceAll("\r", "").split("\n");
        StringBuilder currentStr = new StringBuilder();
        for (String lineStr : contents) {
            //文字宽度
            float textWidth = paint.measureText(lineStr);
            //文本宽度小于最大宽度
            if (textWidth <= maxSpan) {
                currentStr.append(lineStr);
                tv.setText(currentStr.toString());
                SpannableString ss = new SpannableString(currentStr.toString());
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else {
                //重新计算行数
                float lineWidth = 0;
                //行数
                int lineCount = 1;
                for (int j = 0; j != lineStr.length(); ++j) {

                    char c = lineStr.charAt(j);
                    //计算当前字符宽度
                    lineWidth += paint.measureText(String.valueOf(c));

                    // Characters on lines past maxLinesPerState match neither branch and are
                    // dropped.
                    if (lineWidth <= maxSpan) {
                        //当前行未达到最大宽度，可以添加字符
                        if (lineCount == maxLinesPerState) {
                            int offset = (int) paint.measureText("...\r展开");
                            if (((maxSpan - lineWidth) > offset)) {
                                currentStr.append(c);
                            } else {
                                currentStr.append("...\r展开");
                                break;
                            }
                        } else if (lineCount < maxLinesPerState) {
                            currentStr.append(c);
                        }
                    } else {
                        //换行
                        currentStr.append("\n");
                        lineWidth = 0;
                        j--;
                        //行数
                        lineCount++;

                    }
                }
                tv.setMaxLines(maxLinesPerState);
                currentStr.append("\n");
                if (!text.endsWith("\n")) {
                    //删除最后一个换行符
                    currentStr.deleteCharAt(currentStr.length() - 1);
                }

                SpannableString ss = new SpannableString(currentStr.toString());
                // The link is added only when the marker was appended. Text that fits within the
                // line limit stays plain.
                if (currentStr.toString().endsWith("展开")) {
                    int expandColor = Color.parseColor("#FF0FB8FF");
                    ss.setSpan(new ColorClickableSpan(this, expandColor) {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            //调用父方法添加点击事件
                            super.onClick(v);
                            toggleText(tv, content, 2, maxWith, parentView, maxLinesPerState);
                        }
                    }, ss.length() - 3, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
        }
    }

    /**
     * Inflates and fills a new header on each call, so the retry and lock reload paths remove the
     * old header before loading again. setupTypeHeader runs first because the state code below
     * reads statusNames. Host applications use the offset-by-two labels, a red or orange colour,
     * and a web-operation hint. The other categories go through getStatusText, which also sets
     * isLastStep.
     */
    private void initHeaderView() {
        //添加头部
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.sol_view_header_order_detail, null);
        operationWeb = (TextView) mHeaderView.findViewById(R.id.sol_tv_operation_web);
        hostTitle = (TextView) mHeaderView.findViewById(R.id.sol_tv_order_host_title);
        headerNameLeft = (TextView) mHeaderView.findViewById(R.id.sol_tv_order_header_name_left);
        statusImage = (ImageView) mHeaderView.findViewById(R.id.sol_img_order_header_name_img);
        headerType = (TextView) mHeaderView.findViewById(R.id.sol_tv_order_header_type);
        headerName = (TextView) mHeaderView.findViewById(R.id.sol_tv_order_header_name);
        headerState = (TextView) mHeaderView.findViewById(R.id.sol_tv_order_header_state);
        hostSummary = (TextView) mHeaderView.findViewById(R.id.sol_tv_order_header_host);
        lockView = (TextView) mHeaderView.findViewById(R.id.sol_tv_order_header_lock);
        lockView.setVisibility(View.GONE);

        setupTypeHeader(operationType);
        setupTitleText();
        setupHostSummary();

        headerName.setText(titleText);
        if (operationType == 1) {
            // The bound of length minus 2 keeps status + 2 inside the array. For example, with 14
            // labels the statuses up to 11 map to indexes up to 13. Status -9 shows "草稿箱". Other
            // negative statuses keep the layout's default text.
            if (netStatus < statusNames.length - 2) {
                if ((netStatus+2) >= 0) {
                    headerState.setText(statusNames[netStatus + 2]);
                } else if (netStatus == -9) {
                    headerState.setText("草稿箱");
                }
            }
            // Labels at indexes 0, 2 and 12 are shown in red, so the host-application array needs
            // at least 13 entries.
            if (headerState.getText().equals(statusNames[2]) || headerState.getText().equals(statusNames[0]) || headerState.getText().equals(statusNames[12])) {
                headerState.setTextColor(getResources().getColor(R.color.sol_text_red));
            } else {
                headerState.setTextColor(getResources().getColor(R.color.sol_text_orange));
            }

            // The web-operation hint appears only when the label equals index 7 and the mode is 1.
            if (headerState.getText().equals(statusNames[7]) && handleType == 1) {
                operationWeb.setVisibility(View.VISIBLE);
            } else {
                operationWeb.setVisibility(View.GONE);
            }
        } else {
            // A status at or beyond the array length leaves the state text unchanged.
            // getStatusText turns -1 into "已完成" and any other out-of-range value into an empty
            // string.
            if (netStatus < statusNames.length) {
                headerState.setText(getStatusText(netStatus));
            }
        }
        statusText = headerState.getText().toString();

        mView.addHeaderView(mHeaderView);
    }

    /**
     * Adds the host application's work title to the layout text. Line breaks become carriage
     * returns, which the folding code strips, so the title is folded as one paragraph. Folding
     * needs the measured width, so it waits for the pre-draw pass. The listener removes itself so
     * it runs once, and returns false to skip that frame, letting the folded text draw instead.
     */
    private void setupTitleText() {
        if (operationType == 1 && workTitle != null) {
            hostTitle.setVisibility(View.VISIBLE);
            final String str = AndroidUtils.getString(hostTitle.getText() + workTitle).replace("\n", "\r");
            hostTitle.setText(str);
            hostTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    hostTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                    toggleText(hostTitle, str, 1, hostTitle.getMeasuredWidth(), null, 2);
                    return false;
                }
            });
        }
    }

    /**
     * Shows the host counts in the header. The spans assume a fixed seven-character prefix before
     * the total. For 12 hosts the total string is "12": characters 0 to 10 get the prominent
     * colour, 7 to 10 are bold, and the rest are gray.
     */
    private void setupHostSummary() {
        if (operationType == 1) {
            hostSummary.setVisibility(View.VISIBLE);
            hostSummary.setText(String.format(getResources().getString(R.string.sol_operation_order_host_header), (virtualHostCount + physicalHostCount), virtualHostCount, physicalHostCount));
            SpannableString ss = new SpannableString(hostSummary.getText());
            String ss2 = Integer.toString(virtualHostCount + physicalHostCount);
            int type = Typeface.BOLD;
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sol_text_prominent)), 0, ss2.length() + 7 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(type), 7, ss2.length() + 7 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sol_text_gray88)), ss2.length() + 7 + 1, hostSummary.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hostSummary.setText(ss);
        } else {
            hostSummary.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the category icon, the type label and the status-label array. Unknown categories leave
     * all three unset. applyStatus is only reached from the known-category load chains, so
     * initHeaderView only runs after a match.
     */
    private void setupTypeHeader(int operationType) {
        switch (operationType) {
            case 1:
                //主机申请
                statusImage.setImageResource(R.mipmap.sol_tag_zjsq);
                headerType.setText(getResources().getString(R.string.sol_operation_order_of_host_application));
                statusNames = getResources().getStringArray(R.array.sol_operation_order_host_application);
                break;
            case 4:
                //变更网络
                statusImage.setImageResource(R.mipmap.sol_tag_wlbg);
                headerType.setText(getResources().getString(R.string.sol_operation_order_of_net_change) + "流程");
                statusNames = getResources().getStringArray(R.array.sol_operation_order_net_status_id);
                break;
            case 5:
                //程序变更
                statusImage.setImageResource(R.mipmap.sol_tag_cxbg);
                headerType.setText(getResources().getString(R.string.sol_operation_order_of_program_change) + "流程");
                statusNames = getResources().getStringArray(R.array.sol_operation_order_program_status_id);
                break;
            case 9:
                //故障
                statusImage.setImageResource(R.mipmap.sol_tag_gzgd);
                headerType.setText(getResources().getString(R.string.sol_operation_order_of_trouble));
                statusNames = getResources().getStringArray(R.array.sol_operation_order_trouble_status_id);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the label for a status index. It also clears isLastStep and sets it when the index
     * is the last one. For example, with 5 labels, status 4 returns label 4 and sets isLastStep,
     * and status 5 returns an empty string. Status -1 returns "已完成".
     */
    private String getStatusText(int state) {
        String stateText = "";
        isLastStep = false;
        if (statusNames == null || statusNames.length == 0) return stateText;
        if (state >= 0 && state <= statusNames.length - 1) {
            if (state == statusNames.length - 1) {
                //判断是否为最后一步
                isLastStep = true;
            }
            stateText = statusNames[state];

        } else if (state == -1) {
            stateText = "已完成";
        } else {
            stateText = "";
        }
        return stateText;
    }

    /**
     * 200 and 212 are result codes set by the screens opened from here. Request 101 returns a
     * chosen trouble reason together with the group list. The reason goes into the first row of
     * each group whose curGroupPos equals its index. Request 102 returns a chosen public IP.
     * Request 104 with 212 means the handler finished the action, so the screen posts the mode and
     * closes. A result of 0 only rebinds the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            if (requestCode == 101) {
                //来自故障的跳转
                Bundle bundle = data.getExtras();
                OperationContactsBean curTroubleReason = (OperationContactsBean) bundle.getSerializable("operation_result_key");
                if (curTroubleReason != null) {
                    groupList = (ArrayList<OperationOrderAdapterBean>) bundle.getSerializable("operation_result_list");
                    for (int i = 0; i < groupList.size(); i++) {
                        if (groupList.get(i).curGroupPos == i) {
                            groupList.get(i).childList.get(0).curTroubleReason = curTroubleReason;
                        }
                    }
                    refreshList(true);
                }
            } else if (requestCode == 102) {
                //选择公网ip后返回
                Bundle bundleTrouble = data.getExtras();
                applyResultBundle(bundleTrouble);
            }

        } else if (resultCode == 212) {
            if (requestCode == 104) {
                //点击处理后返回
                EventBusManager.getInstance().post(new IntWrapper(handleType));
                finish();
            }
        } else if (resultCode == 0) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).curGroupPos == i) {
                    OperationOrderDetailBean detailBean = groupList.get(i).childList.get(0);
                }
            }
            refreshList(true);
        }
    }

    /**
     * Takes the group list returned by the IP picker and keeps the current expandable flags by
     * index. In a group whose curGroupPos equals its index, the row at the clicked position gets
     * the chosen IP and becomes choosable. That IP is also written to the request at the same
     * index when that index exists. Other rows whose IP is null or "--" are marked as missing and
     * not choosable. The list is rebuilt without auto-expansion so open groups stay as they are.
     */
    private void applyResultBundle(Bundle bundle) {
        OperationContactsBean curTroubleReason = (OperationContactsBean) bundle.getSerializable("operation_result_key");
        if (curTroubleReason != null) {
            ArrayList<OperationOrderAdapterBean> tempList = (ArrayList<OperationOrderAdapterBean>) bundle.getSerializable("operation_result_list");
            int clickPos = bundle.getInt("operation_click_pos");
            for (int i = 0; i < groupList.size(); i++) {
                if (i < tempList.size()) {
                    tempList.get(i).isExpandable = groupList.get(i).isExpandable;
                }
            }
            groupList = tempList;
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).curGroupPos == i) {
                    OperationOrderDetailBean detailBean = groupList.get(i).childList.get(0);
                    /**
                     * 更新公网ip
                     */
                    if (detailBean.netCmnetPublicList != null) {
                        for (int j = 0; j < detailBean.netCmnetPublicList.size(); j++) {
                            if (j == clickPos) {
                                detailBean.netCmnetPublicList.get(clickPos).setObjectiveIp(curTroubleReason.troubleReasonValue);
                                detailBean.netCmnetPublicList.get(clickPos).setCanChooseIp(true);
                                if (netChangeReq.getApplyNetServiceWWWList()!=null
                                        && netChangeReq.getApplyNetServiceWWWList().size()>clickPos) {
                                    netChangeReq.getApplyNetServiceWWWList().get(clickPos).setObjectiveIp(curTroubleReason.troubleReasonValue);
                                }
                            } else {
                                if (detailBean.netCmnetPublicList.get(j).getObjectiveIp() == null
                                        || "--".equals(detailBean.netCmnetPublicList.get(j).getObjectiveIp())) {
                                    //其他的ip置为不存在
                                    detailBean.netCmnetPublicList.get(j).setIpExist(false);
                                    //同时置为不可选
                                    detailBean.netCmnetPublicList.get(j).setCanChooseIp(false);
                                }
                            }
                        }
                    }
                }
            }
            refreshList(false);
        }
    }

    /**
     * Checks for knowledge entries on this trouble and passes the result to loadTroubleLevels as
     * existList. Empty results or errors other than 4001 continue with false. hasExperienceList is
     * read later by loadHandleHistory, which runs only after the level and trouble requests
     * finish.
     */
    private void loadKnowledge() {
        List<Integer> idList = new ArrayList<>();
        idList.add(applyId);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        orderRepository.getKnowledgeList(idList, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleKnowledge((List<Knowledge>) o);
            }

            protected void handleKnowledge(List<Knowledge> list) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (list == null || list.size() <= 0 || list.get(0).getResult() == null || list.get(0).getResult().size() <= 0) {
                    loadTroubleLevels(false);
                    hasExperienceList = false;
                } else {
                    loadTroubleLevels(true);
                    hasExperienceList = true;
                }

            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (httpError.getCode() == 4001) {
                    /**
                     * 如果token过期，重新登录获取token
                     */
                    checkTokenThenRun(0);
                } else {
                    loadTroubleLevels(false);
                    hasExperienceList = false;
                }

            }
        });
    }

    /**
     * Refills the shared level list from the dictionary, then loads the troubles. Errors other
     * than 4001 still continue, with an empty level list.
     */
    private void loadTroubleLevels(final boolean existList) {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        orderRepository.getDictionary("troubleLevel", new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleTroubleLevels((List<TroubleReasonDist>) o);
            }

            protected void handleTroubleLevels(List<TroubleReasonDist> list) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                troubleLevelList.clear();
                if (list != null && list.size() > 0) {
                    troubleLevelList.addAll(list);
                }
                loadTroubles(existList);
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (httpError.getCode() == 4001) {
                    /**
                     * 如果token过期，重新登录获取token
                     */
                    checkTokenThenRun(0);
                } else {
                    troubleLevelList.clear();
                    loadTroubles(existList);
                }

            }
        });
    }

    /**
     * 点击附件列表，开始下载功能
     */
    private void downloadAttachment(AttachmentDetailInfo bean) {
        if (bean == null || bean.getApplyUploadAttachment() == null)
            return;
        String url = EnvCenter.serverAddress().getAuth().url();
        String urlLink = "";
        if (operationType == 9) {
            urlLink = "/vo/applyTrouble/appGetTroubleAttachLink?fileNo=" + bean.getApplyUploadAttachment().getFileNo();
        } else if (operationType == 5) {
            //程序变更
            urlLink = "/vo/appChange/appDownAttachment?id=" + bean.getTid() + "&applyId=" + applyId;
        }

        attachmentDialog = new DownloadDialog2(this, url + urlLink, AndroidUtils.getString(bean.getApplyUploadAttachment().getFileName()));
        attachmentDialog.show();
    }

    /**
     * State 3 with no refresh listener: the order has nothing to show and offers no retry.
     */
    private void showEmptyState() {
        mView.getEmptyView().setState(3);
        mView.getEmptyView().setRefreshClickListener(null);
        mView.getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * Shows state 4 when offline and state 2 otherwise. Both offer a retry that hides the empty
     * view, removes the old header, and resets the groups and host counters before reloading. The
     * reset matters because the load callbacks append to these.
     */
    private void showNetError() {
        boolean isConnected = NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication());
        if (!isConnected) {
            mView.getEmptyView().setState(4);
            mView.getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    mView.getEmptyView().setVisibility(View.GONE);
                    mView.getExpandableListView().removeHeaderView(mHeaderView);
                    groupList = new ArrayList<>();
                    virtualHostCount = 0;
                    physicalHostCount = 0;
                    loadByOperationType();
                }
            });
        } else {
            mView.getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    mView.getEmptyView().setVisibility(View.GONE);
                    mView.getExpandableListView().removeHeaderView(mHeaderView);
                    groupList = new ArrayList<>();
                    virtualHostCount = 0;
                    physicalHostCount = 0;
                    loadByOperationType();
                }
            });
            mView.getEmptyView().setState(2);
        }
        mView.getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * 重新登录获取token后继续执行
     * type:
     * 1-作废
     * 2-下一步
     * 其他-重新加载详情
     */
    private void checkTokenThenRun(final int type) {
        OperationLogin login = new OperationLogin();
        LoginPresenter loginRepository = new LoginPresenter(lifecycle);
        login.login(loginRepository, new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String token) {
                if (type == 1) {
                    //作废重新获取token
                    abandonOrder();
                } else if (type == 2) {
                    //下一步重新获取token
                    submitNextStep();
                } else {
                    //列表重新获取
                    loadByOperationType();
                }
            }

            @Override
            public void onFailure(int code) {
                //清除本地token
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                        .remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                        .remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
            }
        });
    }

    /**
     * The snapshot is kept in this instance's fields rather than in outState, so onResume on this
     * same instance can restore it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveListState();
    }

    /**
     * Copies the snapshot from listStateBundle back into the fields, if one was taken.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (listStateBundle != null) {
            listState = listStateBundle.getParcelable("list_state_key");
            listPosition = listStateBundle.getInt("list_position_key");
            itemPosition = listStateBundle.getInt("item_position_key");
        }
    }

    /**
     * Restores the scroll place on every resume, including the first one, when the saved values
     * are all zero.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreListState();
    }

    /**
     * Builds and shows the lock confirmation, closing any dialog still open. The width is set in a
     * posted Runnable so the container already has FrameLayout params. On a 1080-pixel screen it
     * becomes 810. Confirm sends action 0 when the order can be locked and 1 otherwise. It posts
     * the mode event right away, without waiting for the lock response.
     */
    private void showLockDialog(NetChangeDetail changeDetail) {

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new AlertDialog.Builder(this, R.style.sol_LogoutDialog).create();
        View view = View.inflate(this, R.layout.sol_dialog_business_req, null);
        confirmDialog.setView(view);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.sol_ll_business_dialog_container);
        final int screenWidth = AndroidUtils.getScreenWidthByContext(this);
        container.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                params.width = screenWidth * 3 / 4;
                container.setLayoutParams(params);
            }
        });
        cancelButton = (TextView) view.findViewById(R.id.sol_cancel_btn);
        confirmButton = (TextView) view.findViewById(R.id.sol_confirm_btn);
        warnText = (TextView) view.findViewById(R.id.sol_warn_text);
        warnText.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");

        warnText.setText("确定" + lockActionText(changeDetail) + "工单吗?");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                confirmDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                int lockType = changeDetail.isCanLock() ? 0 : 1;
                lockNetChange(lockType);
                EventBusManager.getInstance().post(new IntWrapper(handleType));
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Returns "锁定" when the user can take the lock, "解锁" when the user holds it, and an empty
     * string otherwise.
     */
    private String lockActionText(NetChangeDetail changeDetail) {
        String actionStr = "";
        if (changeDetail.isCanLock() && !changeDetail.isCurrLocker()) {
            actionStr = "锁定";
        } else if (!changeDetail.isCanLock() && changeDetail.isCurrLocker()) {
            actionStr = "解锁";
        }
        return actionStr;
    }

    /**
     * lock or unlock
     */
    private void lockNetChange(final int actionType) {
        orderRepository.lockNetChange("" + applyId, "" + actionType, new HttpResultSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                if (actionType == 0 && o != null) {
                    /**
                     * 锁定人userName不为空时提示已被锁定
                     */
                    Gson gson = new Gson();
                    // The response is turned back into JSON through toString and parsed into a
                    // NetLocker.
                    NetLocker nl = gson.fromJson(o.toString(), NetLocker.class);
                    if (TextUtil.isNotBlank(nl.getUserName())) {
                        ToastUtils.showShortToast(OperationOrderDetailPresenter.this, ("当前工单已被" + nl.getUserName() + "锁定"));
                        mView.setBottomBarVisible(false);
                    }
                } else {
                    //重新加载页面
                    mView.getExpandableListView().removeHeaderView(mHeaderView);
                    groupList = new ArrayList<>();
                    transferUsers = new ArrayList<>();
                    troubleLevelList = new ArrayList<>();
                    loadByOperationType();
                }

            }

            @Override
            public void onError(HttpError httpError) {
                showToast(AndroidUtils.getString(httpError.getMessage()));
            }
        });
    }

    //监听顶部滚动区域
    private int scrollTop = -1;
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            /**
             * 监听停止状态
             */
            if (scrollState == SCROLL_STATE_IDLE) {
                int[] location = new int[2];
                View childView;
                int pos = mView.getExpandableListView().getFirstVisiblePosition();
                View headV = mView.getExpandableListView().getChildAt(0);
                if (headV != null) {
                    childView = headV;
                    childView.getLocationOnScreen(location);
                    scrollTop = location[1] + headV.getTop();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    /**
     * Adapter callbacks. They open picker screens whose results arrive in onActivityResult, or
     * update groupList and the trouble request in place.
     */
    OperationOrderAdapter.OperationActionListener itemActionListener = new OperationOrderAdapter.OperationActionListener() {
        @Override
        public void onAttachmentClicked(int pos, AttachmentDetailInfo bean) {
            downloadAttachment(bean);
        }

        @Override
        public void onOrderStepChanged(int type, List<OperationOrderAdapterBean> groupList, int pos) {
            ArrayList<OperationOrderAdapterBean> list = new ArrayList<>();
            list.addAll(groupList);
            Bundle bundle = new Bundle();
            bundle.putInt("operation_third_type", 2);
            bundle.putInt("ip_room_id", type);
            bundle.putBoolean("show_search", true);
            bundle.putSerializable("trouble_list", list);
            if (netChangeReq.getApplyNetServiceWWWList() != null) {
                // pos indexes the request list, which addNetCmnetGroup built in the same order as
                // the public rows.
                troubleReason = netChangeReq.getApplyNetServiceWWWList().get(pos).getObjectiveIp();
            } else {
                troubleReason = "";
            }

            bundle.putString("trouble_reson", troubleReason);
            bundle.putInt("click_pos", pos);
            ActivityNavigator.startActivityForResult(OperationThirdListPresenter.class, OperationOrderDetailPresenter.this, bundle, 102);
        }

        @Override
        public void onStepAction(String stepAction, List<OperationOrderAdapterBean> groupList) {
            ArrayList<OperationOrderAdapterBean> list = new ArrayList<>();
            list.addAll(groupList);
            Bundle bundle = new Bundle();
            bundle.putInt("operation_third_type", 0);
            bundle.putString("trouble_reson", stepAction);
            bundle.putSerializable("trouble_list", list);
            ActivityNavigator.startActivityForResult(OperationThirdListPresenter.class, OperationOrderDetailPresenter.this, bundle, 101);
        }


        @Override
        public void onTroubleReportSubmit(ToubleReportReq toubleReportReq, List<OperationOrderAdapterBean> groupLists) {
            groupList = groupLists;
            if (toubleReportReq != null) {
                mView.setBottomButtonEnabled(0, true);
                troubleReq = new TroubleReq();
                ToubleReportReq report = new ToubleReportReq();
                report = toubleReportReq;
                troubleReq.setReport(report);
            } else {
                mView.setBottomButtonEnabled(0, false);
            }

        }

        @Override
        public void onTroubleReportAction(String action, ToubleReportReq toubleReportReq) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).groupName.equals(getResources().getString(R.string.sol_operation_order_input_reason_title))) {
                    OperationOrderDetailBean detailBean = groupList.get(i).childList.get(0);
                    detailBean.processExperience = toubleReportReq.processExperience;
                    detailBean.troubleBrokenDuration = toubleReportReq.serviceInterruptionDuration;
                    detailBean.curTroubleReason = new OperationContactsBean();
                    detailBean.curTroubleReason.troubleReasonValue = action;
                    detailBean.curTroubleReason.troubleReasonId = toubleReportReq.troubleReasnType;
                    detailBean.troubleSolution = toubleReportReq.processing;
                    detailBean.adjustMoniValue = toubleReportReq.adjustMoniValue;
                }
            }
        }

        @Override
        public void onDeletedGroupsChanged(int orderType, ArrayList<Integer> groups) {
            Bundle bundle = new Bundle();
            bundle.putInt("operation_third_type", orderType);
            bundle.putIntegerArrayList("trouble_id_list", groups);
            ActivityNavigator.startActivityForResult(OperationThirdListPresenter.class, OperationOrderDetailPresenter.this, bundle, 105);
        }

        @Override
        public void onHostSelected(HostApplicationAdapterBean hostBean) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_data", hostBean);
            ActivityNavigator.startActivity(OperationHostResUsagePresenter.class, OperationOrderDetailPresenter.this, bundle);
        }
    };
}
