/*
 * Renders one staff member's editable weekly report: this week's and next week's project lists, a
 * four-column recipient grid ending in an add footer, and a commit button. The presenter supplies
 * the Context, strings and fragment manager, and performs every data change. It then calls back
 * here so the view can notify the right adapter or toggle dividers, delete tips and dialogs.
 * Adding a project takes two steps: a tap stores selectedWeekIndex and loads the project list,
 * then the dialog's selection is sent back with that index. Long presses open a delete popup that
 * leads to the presenter's removeItem.
 */
package cn.zendarel.weekreport.mvp.view;

import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.weekreport.adapter.SendToDecoration;
import cn.zendarel.weekreport.adapter.WeekReportIndexAdapter;
import cn.zendarel.weekreport.adapter.WeeklyProjectAdapter;
import cn.zendarel.weekreport.adapter.WeeklySendToAdapter;
import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.dialog.ActionPopupWindow;
import cn.zendarel.weekreport.dialog.CompleteTipDialog;
import cn.zendarel.weekreport.dialog.ProjectSelectDialogFragment;
import cn.zendarel.weekreport.dialog.TipDialogFragment;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportCache;
import cn.zendarel.weekreport.mvp.presenter.WeeklyStaffPresenter;
import cn.zendarel.weekreport.mvp.contract.WeeklyItemEditView;
import cn.zendarel.weekreport.wdiget.WeeklyRuleDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.widgets.CommonConfirmDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class WeeklyStaffView implements View.OnClickListener, ProjectSelectDialogFragment.ProjectSelectListener, WeeklyItemEditView {

    private WeeklyStaffPresenter presenter;

    private TextView dateRangeText;
    private RecyclerView thisWeekList;
    private RecyclerView nextWeekList;
    private RecyclerView sendToList;

    private View thisWeekDivider;
    private View nextWeekDivider;
    private View addThisProjectView;
    private View addNextProjectView;
    private View commitView;
    private View contentContainer;
    private View thisWeekDeleteTip;
    private View nextWeekDeleteTip;
    private View helperText;
    private View helperIcon;


    private WeekReportIndexAdapter thisWeekAdapter;
    private WeekReportIndexAdapter nextWeekAdapter;
    private WeeklySendToAdapter sendToAdapter;

    //点击添加,0:this，1:next
    private int selectedWeekIndex;
    private EmptyErrorView errorView;

    private TipDialogFragment messageDialog;
    private CompleteTipDialog completeTipDialog;
    private ProjectSelectDialogFragment projectSelectDialog;
    private LoadingDialog loadingDialog;
    private CommonConfirmDialog confirmDialog;

    public WeeklyStaffView(WeeklyStaffPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_week_report_staff_index;
    }

    @Override
    public void initView(View v) {

        //初始化views
        dateRangeText = (TextView) v.findViewById(R.id.sol_tv_week_report_date_range);
        thisWeekList = (RecyclerView) v.findViewById(R.id.sol_rv_week_report_this_week);
        nextWeekList = (RecyclerView) v.findViewById(R.id.sol_rv_week_report_next_week);
        sendToList = (RecyclerView) v.findViewById(R.id.sol_rv_week_report_send_to);

        thisWeekDivider = v.findViewById(R.id.sol_weekly_index_divider_this);
        nextWeekDivider = v.findViewById(R.id.sol_weekly_index_divider_next);
        addThisProjectView = v.findViewById(R.id.sol_ll_weekly_index_add_this_project);
        addNextProjectView = v.findViewById(R.id.sol_ll_weekly_index_add_next_project);
        commitView = v.findViewById(R.id.sol_btn_weekly_index_commit);
        errorView = (EmptyErrorView) v.findViewById(R.id.sol_eev_weekly_staff_error);
        contentContainer = v.findViewById(R.id.sol_nsv_weekly_staff_container);
        thisWeekDeleteTip = v.findViewById(R.id.sol_tv_weekly_staff_delete_this_tip);
        nextWeekDeleteTip = v.findViewById(R.id.sol_tv_weekly_staff_delete_next_tip);
        helperText = v.findViewById(R.id.sol_tv_weekly_staff_helper);
        helperIcon = v.findViewById(R.id.sol_iv_weekly_staff_helper);

        //构建adapter
        thisWeekAdapter = new WeekReportIndexAdapter(presenter.getContext(), null, 0, true);
        // The third argument is 0 for this week's list and 1 for next week's. These values match
        // the week type passed to openWeekEditor and removeItem.
        nextWeekAdapter = new WeekReportIndexAdapter(presenter.getContext(), null, 1, true);
        sendToAdapter = new WeeklySendToAdapter(null);
        thisWeekList.setAdapter(thisWeekAdapter);
        nextWeekList.setAdapter(nextWeekAdapter);
        sendToList.setAdapter(sendToAdapter);

        //设置布局
        thisWeekList.setLayoutManager(new LinearLayoutManager(presenter.getContext()));
        nextWeekList.setLayoutManager(new LinearLayoutManager(presenter.getContext()));
        // Recipients are laid out four per row; setReceiveUserSelected relies on that count when
        // choosing how to refresh the grid.
        sendToList.setLayoutManager(new GridLayoutManager(presenter.getContext(), 4, LinearLayoutManager.VERTICAL, false));

        //设置收件人底部添加按钮
        sendToAdapter.addFooterView(createFooterView());

        sendToList.addItemDecoration(new SendToDecoration(presenter.getContext()));

        // Listeners are bound last because they use the adapters and views found above.
        bindListeners();
    }

    private void bindListeners() {

        addThisProjectView.setOnClickListener(this);
        addNextProjectView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        helperText.setOnClickListener(this);
        helperIcon.setOnClickListener(this);

        //为每一条设置点击事件
        thisWeekAdapter.setListener(new WeeklyProjectAdapter.ChildEventListener() {
            @Override
            public void onChildSelected(int position) {
                // Taps pass the row position with week type 0; the next-week listener passes 1.
                presenter.openWeekEditor(position, 0);
            }

            @Override
            public boolean onChildLongClick(View v, int groupPosition, int childPosition, int childType) {
                // The argument order is rearranged: childType goes first, then the group and child
                // positions, then the week type.
                showDeleteDialog(childType,groupPosition, childPosition, 0);
                return true;
            }
        });
        nextWeekAdapter.setListener(new WeeklyProjectAdapter.ChildEventListener() {
            @Override
            public void onChildSelected(int position) {
                presenter.openWeekEditor(position, 1);
            }

            @Override
            public boolean onChildLongClick(View v, int groupPosition, int childPosition, int childType) {
                showDeleteDialog(childType,groupPosition, childPosition, 1);
                return true;
            }
        });

        sendToAdapter.setOnItemChildLongClickListener((adapter, view, position) -> onSendToItemLongClick(adapter, view, position));
        thisWeekList.setOnClickListener(this);
        nextWeekList.setOnClickListener(this);
        errorView.setRefreshClickListener(v -> onErrorRefresh(v));
    }

    private boolean onSendToItemLongClick(BaseQuickAdapter adapter, View itemView, int childPosition) {
        boolean result = false;
        // Deletion is offered only for a position below the adapter's item count.
        if (childPosition < sendToAdapter.getItemCount()) {
            result = true;
            showItemDeleteDialog(itemView, childPosition);
        }
        return result;
    }

    /**
     * 错误页面点击刷新
     *
     * @param v
     */
    private void onErrorRefresh(View v) {
        // Sets state 1 first so the error view changes at once, then reloads through the
        // presenter's refreshHoliday.
        errorView.setState(1);
        presenter.refreshHoliday();
    }

    /**
     * 显示item删除对话框，显示工作内容item
     *
     * @param index
     * @param position
     * @param childPosition
     * @param weekType
     */
    private void showDeleteDialog(int index,int position, int childPosition, int weekType) {
        // The popup's delete action carries all four values to onItemsRemoved, where childType
        // becomes the first argument to the presenter's removeItem.
        ActionPopupWindow popupWindow = new ActionPopupWindow(presenter.getContext(), presenter.getString(R.string.sol_delete),
                v -> onItemsRemoved(index,weekType, position, childPosition, v));

        final LinearLayoutManager layoutManager;
        if (weekType == 0) {
            layoutManager = (LinearLayoutManager) thisWeekList.getLayoutManager();
        } else {
            layoutManager = (LinearLayoutManager) nextWeekList.getLayoutManager();
        }

        // The popup is anchored between the rows at the group and child positions of the matching
        // list. findViewByPosition returns null for a row that is not currently laid out.
        final View first = layoutManager.findViewByPosition(position);
        final View last = layoutManager.findViewByPosition(childPosition);

        popupWindow.showAnchored(first, last, contentContainer);
    }

    /**
     * 删除工作内容按钮点击事件
     *
     * @param global
     * @param parent
     * @param position
     * @param childPosition
     * @param v
     */
    private void onItemsRemoved(int global,int parent, int position, int childPosition, View v) {
        // The presenter removes the data first and returns a boolean. True shows the section's
        // divider and delete tip; false hides them.
        final boolean lastRemoved = presenter.removeItem(global,parent);
        if (parent == 0) {
            if (lastRemoved) {
                thisWeekDivider.setVisibility(View.VISIBLE);
                thisWeekDeleteTip.setVisibility(View.VISIBLE);
            } else {
                thisWeekDivider.setVisibility(View.GONE);
                thisWeekDeleteTip.setVisibility(View.GONE);
            }
            // The removed range runs from the group row to the child row inclusive. For example,
            // position 2 and childPosition 4 remove three rows starting at 2. A week type other
            // than 0 or 1 only reaches the presenter.
            thisWeekAdapter.notifyItemRangeRemoved(position, childPosition - position + 1);
        } else if (parent == 1) {
            if (lastRemoved) {
                nextWeekDivider.setVisibility(View.VISIBLE);
                nextWeekDeleteTip.setVisibility(View.VISIBLE);
            } else {
                nextWeekDivider.setVisibility(View.GONE);
                nextWeekDeleteTip.setVisibility(View.GONE);
            }

            nextWeekAdapter.notifyItemRangeRemoved(position, childPosition - position + 1);
        }
    }

    /**
     * 显示item删除对话框，显示收件人item
     *
     * @param itemView
     * @param position
     */
    private void showItemDeleteDialog(View itemView, int position) {
        ActionPopupWindow popupWindow = new ActionPopupWindow(presenter.getContext(), presenter.getString(R.string.sol_delete),
                v -> onSendToItemRemoved(position, v));
        popupWindow.showCentered(itemView);
    }

    /**
     * 删除收件人条目，item点击
     *
     * @param index
     * @param v
     */
    private void onSendToItemRemoved(int index, View v) {
        // Recipients use 3 as removeItem's second argument, distinct from the 0 and 1 of the week
        // lists, and the whole grid is redrawn.
        presenter.removeItem(index, 3);
        sendToAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化周报列表
     *
     * @param data
     * @param changed
     */
    @Override
    public void showItemDetail(WeeklyItemDetail data, boolean changed) {

        // The date range label keeps its old text unless both dates are non-empty.
        if (!TextUtils.isEmpty(data.getStart_date()) && !TextUtils.isEmpty(data.getEnd_date())) {
            dateRangeText.setText(presenter.getString(R.string.sol_weekly_edit_date_format, data.getStart_date(), data.getEnd_date()));
        }

        errorView.setVisibility(View.GONE);

        // When changed is true, only the report cache is cleared and the lists keep their current
        // rows. Otherwise all three adapters are filled from data.
        if (changed) {
            //이미 데이터가 modify 됐음
            WeeklyReportCache.INSTANCE.clearReport();
        } else {
            //최초 데이터 갱신

            thisWeekAdapter.setNewData(data.getCurrent_week_details());
            nextWeekAdapter.setNewData(data.getNext_week_details());
            sendToAdapter.setNewData(data.getReceive_list());

            // The divider and delete tip for a week are shown only when that week's list is
            // non-null and non-empty.
            if (data.getCurrent_week_details() != null && data.getCurrent_week_details().size() > 0) {
                thisWeekDivider.setVisibility(View.VISIBLE);
                thisWeekDeleteTip.setVisibility(View.VISIBLE);
            } else {
                thisWeekDivider.setVisibility(View.GONE);
                thisWeekDeleteTip.setVisibility(View.GONE);
            }
            if (data.getNext_week_details() != null && data.getNext_week_details().size() > 0) {
                nextWeekDivider.setVisibility(View.VISIBLE);
                nextWeekDeleteTip.setVisibility(View.VISIBLE);
            } else {
                nextWeekDivider.setVisibility(View.GONE);
                nextWeekDeleteTip.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 收件人列表点击事件
     *
     * @param selected
     * @param notifyChanged
     */
    @Override
    public void setReceiveUserSelected(WeeklyItemDetail.ReceiveUserInfo selected, boolean notifyChanged) {
        if (notifyChanged) {
            thisWeekAdapter.notifyDataSetChanged();
            nextWeekAdapter.notifyDataSetChanged();
        }
        // A null selection, or an item count that leaves remainder 1 after division by four,
        // redraws the whole grid. Otherwise a single insertion is announced at the position just
        // before the last item. For example, a count of 7 announces an insertion at 5.
        if (selected == null) {
            sendToAdapter.notifyDataSetChanged();
        } else if (sendToAdapter.getItemCount() % 4 == 1) {
            sendToAdapter.notifyDataSetChanged();
        } else {
            sendToAdapter.notifyItemInserted(sendToAdapter.getItemCount() - 2);
        }
    }

    /**
     * 显示收件人列表
     *
     * @param data
     */
    @Override
    public void showReceiveUsers(List<WeeklyItemDetail.ReceiveUserInfo> data) {
        sendToAdapter.setNewData(data);
    }

    @Override
    public void addProject(WeeklyProjectContent next) {
        // A project takes one row plus one row per work content, so two contents give three rows.
        // Those rows are announced as the last ones in this week's list; with 10 items, that is
        // items 7 to 9.
        int rows = 1 + (next.getWorkContents() == null ? 0 : next.getWorkContents().size());
        thisWeekAdapter.notifyItemRangeInserted(thisWeekAdapter.getItemCount() - rows, rows);
    }

    @Override
    public void removeProject(WeeklyProjectContent next) {
        nextWeekAdapter.notifyDataSetChanged();
    }

    //显示工作内容列表
    @Override
    public void showCurrentProjects(List<WeeklyProjectContent> current) {
        thisWeekAdapter.setNewData(current);
    }

    //显示工作内容列表
    @Override
    public void showNextProjects(List<WeeklyProjectContent> next) {
        nextWeekAdapter.setNewData(next);
    }

    @Override
    public void setAddEnabled(boolean enable) {
        // True shows the error view with the vacation icon and message. False puts a visible error
        // view into state 1 and leaves a hidden one alone.
        if (enable) {
            errorView.setVisibility(View.VISIBLE);
            errorView.updateViews(R.mipmap.sol_icon_weekly_vacation, R.string.sol_vacation_no_weekly, false, true, true, false);
        } else {
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setState(1);
            }
        }

    }

    private View createFooterView() {
        final View v = LayoutInflater.from(presenter.getContext()).inflate(R.layout.sol_item_weekly_index_footer_add, null, false);
        // The footer is inflated without a parent; tapping it asks the presenter to open the
        // recipient picker.
        v.setOnClickListener(view -> onFooterClick(view));
        return v;
    }

    private void onFooterClick(View v) {
        presenter.openSendToWhom();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int viewId = v.getId();
        if (R.id.sol_ll_weekly_index_add_this_project == viewId) {
            // The week index must be stored before the project list loads, because
            // onProjectSelected later reads it to decide which week gets the chosen project.
            selectedWeekIndex = 0;
            presenter.loadProjectList();
        } else if (R.id.sol_ll_weekly_index_add_next_project == viewId) {
            selectedWeekIndex = 1;
            presenter.loadProjectList();
        } else if (R.id.sol_btn_weekly_index_commit == viewId) {
            //提交弹窗提示
            presenter.onCommit();
        } else if (R.id.sol_tv_weekly_staff_helper == viewId || R.id.sol_iv_weekly_staff_helper == viewId) {
            //提交帮助
            showHelpRule();
        }
    }

    /**
     * 显示周报规则
     */
    private void showHelpRule() {
        WeeklyRuleDialog ruleDialog = new WeeklyRuleDialog(presenter.getContext());
        ruleDialog.show();
    }


    @Override
    public void showSaving() {
        // The confirm dialog and its listener are created once and then reused; confirming calls
        // submitWeekly.
        if (confirmDialog == null) {
            confirmDialog = new CommonConfirmDialog(presenter.getContext());
            confirmDialog.setConfirmListener((dialogInterface, i) -> onCommitConfirmed(dialogInterface, i));
        }
        confirmDialog.showWithButtons(R.string.sol_confirm_commit_weekly, true, true);
    }

    private void onCommitConfirmed(DialogInterface dialogInterface, int i) {
        presenter.submitWeekly();
    }

    @Override
    public void clearItems() {
        contentContainer.scrollTo(0, 0);
    }

    @Override
    public void showHistoryProjects(List<WeeklyProjectContent> history) {
        // The dialog and its project list are set only on first use, so later calls show the list
        // from that first call. The dialog is shown only when it is not already added and a
        // fragment manager exists, so the same fragment is never added twice.
        if (projectSelectDialog == null) {
            projectSelectDialog = new ProjectSelectDialogFragment();
            projectSelectDialog.setOnProjectSelectListener(this);
            projectSelectDialog.setProjectList(history);
        }

        if (!projectSelectDialog.isAdded() && presenter.getFragmentManager() != null) {
            projectSelectDialog.show(presenter.getFragmentManager(), "projectSelect");
        }
    }

    @Override
    public void setDeleteEnabled(boolean enable) {
        commitView.setEnabled(enable);
    }

    @Override
    public void setEditEnabled(boolean enable) {
        // A single loading dialog is created on first use, then shown or dismissed according to
        // enable.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(presenter.getContext());
        }
        if (enable) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideSaving() {
        // Waits 500 ms on a timer, then scrolls the container down by 10000 pixels on the main
        // thread.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> scrollToBottom(time));
    }

    private void scrollToBottom(Long time) {

        contentContainer.scrollBy(0, 10000);
    }

    @Override
    public void showItemName(String name) {
        // The tip dialog is created once and reused for every name shown.
        if (messageDialog == null) {
            messageDialog = new TipDialogFragment();
        }
        messageDialog.showTip(name, presenter.getFragmentManager());
    }

    @Override
    public void onProjectSelected(int finalCount, WeeklyProjectContent project) {
        // Uses the week index stored by the most recent add tap.
        presenter.addProjectContent(selectedWeekIndex, project);
    }

    @Override
    public void showItemContent(String content) {

        // The same dialog is reused; its message is replaced before each show.
        if (completeTipDialog == null) {
            completeTipDialog = new CompleteTipDialog(presenter.getContext());
        }
        completeTipDialog.setMessage(content);
        completeTipDialog.show();

    }
}
