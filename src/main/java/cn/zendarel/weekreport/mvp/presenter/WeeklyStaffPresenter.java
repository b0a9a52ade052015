/*
 * Runs the staff screen for writing and submitting a weekly report, keeping the report in the
 * shared WeeklyReportCache. When the screen first becomes visible, and the user is not on holiday,
 * it loads the report for the model's start month. It then either shows that report read-only or
 * merges in last week's project list. On a load error it falls back to the locally saved cache
 * instead. User actions add, edit and remove items, set receivers from a SendToWhomEvent, validate
 * in onCommit and upload in submitWeekly. The presenter observes WeeklyReportModel from initData
 * until onDetach, and it saves the cache on detach unless the report was submitted.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.ResponseLastWeekly;
import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.bean.event.SendToWhomEvent;
import cn.zendarel.weekreport.bean.event.WeekEditEvent;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportCache;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.view.WeeklyStaffView;
import cn.zendarel.weekreport.mvp.contract.WeeklyItemEditView;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 员工填写周报页面
 */
public class WeeklyStaffPresenter extends LazyFragmentPresenter implements Observer {

    /**
     * Set only after a successful upload; it stops onDetach from saving the already-sent report
     * back into the local cache.
     */
    private boolean submitted;

    @Override
    public MvpView createView() {
        return createPresenter();
    }

    @Override
    public Resources provideResources() {
        return getResources();
    }

    public WeeklyItemEditView createPresenter() {
        return new WeeklyStaffView(this);
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle argumentsBundle) {
        // initialize
        submitted = false;

        // register
        WeeklyReportModel.getInstance().addObserver(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is read from the "file_weekly" store and defaults to true. It is written false
        // at once, so this branch runs only on the first view after the flag is unset.
        boolean firstVisible = InstanceCache.getOrCreate(getContext(), "file_weekly").getBoolean("cn.zendarel.weekly.staffFirstVisible", true);
        if (firstVisible) { // 给出第一次使用提示
            InstanceCache.getOrCreate(getContext(), "file_weekly").putBoolean("cn.zendarel.weekly.staffFirstVisible", false);
            ((WeeklyItemEditView) mView).hideSaving();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Empty projects are stripped before saving so they are not persisted. The save is skipped
        // after a submit, or when no context is left.
        WeeklyReportCache.INSTANCE.removeEmptyProjects(); // 删除空项目
        if (!submitted && getContext() != null) {
            WeeklyReportCache.INSTANCE.saveCache(getContext()); // 保存缓存
        }
        WeeklyReportModel.getInstance().deleteObserver(this);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.sol_weekly_staff);
    }

    @Override
    public void onFirstVisible() {
        // The holiday flag decides both the add button and whether anything loads. On holiday no
        // report is fetched and the delete state is left untouched.
        boolean onHoliday = WeeklyReportModel.getInstance().getRole().isOn_holiday();
        ((WeeklyItemEditView) mView).setAddEnabled(onHoliday);
        if (!onHoliday) {
            loadWeeklyDetail();
            boolean authSubmit = WeeklyReportModel.getInstance().getRole().isAuth_submit();
            ((WeeklyItemEditView)mView).setDeleteEnabled(authSubmit);
        }
    }

    /**
     * Editing stays enabled while the request runs, and both the success and error paths disable
     * it.
     */
    private void loadWeeklyDetail() {
        ((WeeklyItemEditView) mView).setEditEnabled(true);

        if (getContext() != null) {
            WeeklyReportCache.INSTANCE.loadReport(getContext(), WeeklyReportModel.getInstance().getStartMonth(), new WeekReportSubscriber() {

                @Override
                protected void onSuccess(Object obj) {
                    dispatchSuccess((WeeklyItemDetail)obj);
                }

                private void dispatchSuccess(WeeklyItemDetail detail) {
                    ((WeeklyItemEditView) mView).setEditEnabled(false);
                    // 判断detail类型，加载历史周报信息
                    if (detail != null && TextUtil.isNotBlank(detail.getType())) {
                        // A null or blank type skips last-week loading entirely; otherwise a type
                        // equal to "02" is passed on as isLeaderEdit.
                        loadLastWeekly(detail.getType().equals("02"));
                    }
                }

                @Override
                public void onError(HttpError error) {
                    ((WeeklyItemEditView) mView).setEditEnabled(false);
                    // Network failure path: show the message, restore the locally saved report,
                    // then continue with isLeaderEdit false.
                    showToast(error.getMessage());
                    // 加载缓存
                    WeeklyReportCache.INSTANCE.loadCache(getContext());
                    loadLastWeekly(false);
                }
            });
        }
    }

    private void loadLastWeekly(boolean isLeaderEdit) {
        // Past the end date the cached report is shown read-only and last week's projects are not
        // fetched.
        if (WeeklyReportCache.INSTANCE.isEndDatePassed()) {
            ((WeeklyItemEditView) mView).showItemDetail(WeeklyReportCache.INSTANCE.getOrCreateReport(), isLeaderEdit);
            ((WeeklyItemEditView) mView).setEditEnabled(false);
        } else {
            WeeklyReportCache.INSTANCE.fetchLastWeekly(WeeklyReportModel.getInstance().getStartMonth(),
                    WeeklyReportModel.getInstance().getEndMonth(), new WeekReportSubscriber() {
                        @Override
                        protected void onSuccess(Object obj) {
                            handleLastWeekly((ResponseLastWeekly) obj);
                        }

                        private void handleLastWeekly(ResponseLastWeekly lastWeekly) {
                            WeeklyItemDetail weeklyInfo = new WeeklyItemDetail();
                            weeklyInfo.setStart_date(lastWeekly.getStart_date());
                            weeklyInfo.setEnd_date(lastWeekly.getEnd_date());
                            List<WeeklyProjectContent> projectContentList = lastWeekly.getProject_list();
                            if (null == projectContentList) {
                                projectContentList = new ArrayList<>();
                            }
                            // The "other" project is always appended last. A null server list
                            // therefore yields a list holding only that entry.
                            projectContentList.add(new WeeklyProjectContent( getString(R.string.sol_other)));
                            weeklyInfo.setProject_list(projectContentList);

                            // The fetched dates and projects are merged into the cached report,
                            // and the merged result is what gets shown.
                            WeeklyReportCache.INSTANCE.mergeReport(weeklyInfo);

                            ((WeeklyItemEditView) mView).showItemDetail(WeeklyReportCache.INSTANCE.getOrCreateReport(), isLeaderEdit);
                        }

                        @Override
                        public void onError(HttpError e) {

                        }
                    });
        }
    }

    public void openSendToWhom() {
        ActivityNavigator.startActivity(WeekSendToWhomPresenter.class, this);
    }

    /**
     * A new WeeklyProjectContent filled by copyTo is what gets stored and edited, not the argument
     * itself. A type of 0 targets this week's list, and any other value targets next week's list.
     */
    public void addProjectContent(final int type, WeeklyProjectContent weeklyProjectContent) {
        int index;
        WeeklyProjectContent projectContent = new WeeklyProjectContent();
        weeklyProjectContent.copyTo(projectContent);
        if (type == 0) { // this week content
            // When no list exists yet, the item is added through the cache, the whole list is
            // handed to the view, and index is the last position.
            if (null == WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details()) {
                WeeklyReportCache.INSTANCE.addCurrentWeekContent(projectContent);
                ((WeeklyItemEditView) mView).showCurrentProjects(WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details());
                index = WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details().size() - 1;
            } else {
                // contains and indexOf rely on WeeklyProjectContent equality. If an equal entry
                // exists, the editor opens on it instead of adding a duplicate. For example, with
                // three entries and a match at 1, index is 1; with no match, the copy is appended
                // and index is 3.
                if (WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details().contains(projectContent)) {
                    index = WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details().indexOf(projectContent);
                } else {
                    WeeklyReportCache.INSTANCE.addCurrentWeekContent(projectContent);
                    ((WeeklyItemEditView) mView).addProject(projectContent);
                    index = WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details().size() - 1;
                }
            }
            WeekReportEditPresenter.startEditor(getContext(), index, type);
        } else {    // next week content
            if (null == WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details()) {
                WeeklyReportCache.INSTANCE.addNextWeekContent(projectContent);
                ((WeeklyItemEditView) mView).showNextProjects(WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details());
                index = WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details().size() - 1;
            } else {
                if (WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details().contains(projectContent)) {
                    index = WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details().indexOf(projectContent);
                } else {
                    WeeklyReportCache.INSTANCE.addNextWeekContent(projectContent);
                    ((WeeklyItemEditView) mView).removeProject(projectContent);
                    index = WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details().size() - 1;
                }
            }
            WeekReportEditPresenter.startEditor(getContext(), index, type);
        }
    }

    /**
     * Validates only: it checks this week's content first, then the receivers, and shows the first
     * failure. If both are present it asks the view to show saving; the upload itself is
     * submitWeekly.
     */
    public void onCommit() {
        // Empty entries are removed first so a list of blank items counts as empty.
        WeeklyReportCache.INSTANCE.removeEmptyProjects(); // 删除所有空内容
        List<WeeklyProjectContent> currentContentList = WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details();
        // 检查本周内容是否为空
        if (null == currentContentList || 0 == currentContentList.size()) {
            ((WeeklyItemEditView) mView).showItemName(getString(R.string.sol_no_current_content));
            return;
        }
        // 检查收件人是否为空
        List<WeeklyItemDetail.ReceiveUserInfo> receiveUserList = WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list();
        if (null == receiveUserList || 0 == receiveUserList.size()) {
            ((WeeklyItemEditView) mView).showItemName(getString(R.string.sol_no_receiver));
            return;
        }

        ((WeeklyItemEditView) mView).showSaving();
    }


    /**
     * Without a connection a message is shown and no request is made.
     */
    public void submitWeekly() {
        // 判断网络是否联接
        if (!NetworkUtils2.isNetworkConnected(getContext())) {
            ((WeeklyItemEditView) mView).showItemName(getString(R.string.sol_netork_is_not_connected));
            return;
        }

        WeeklyReportCache.INSTANCE.submitReport(WeeklyReportModel.getInstance().getStartMonth(), new WeekReportSubscriber() {

            @Override
            protected void onSuccess(Object obj) {
                onCommitted((String) obj);
            }

            @Override
            public void onNext(HttpResult httpResult) {

                Log.i("StaffIndex", "onNext: httpResult===" + httpResult.toString());
                // Code 0 means success; any other code shows the server's message and leaves the
                // draft intact.
                if(null != httpResult && httpResult.code == 0) {
                    ((WeeklyItemEditView) mView).showItemContent(getString(R.string.sol_commit_success));
                    // Marked before clearing so that onDetach does not save the emptied report.
                    submitted = true;
                    // The receivers are handed to addReceivers before the report's receive list is
                    // cleared.
                    WeeklyReportCache.INSTANCE.addReceivers(WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list());
                    WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list().clear();
                    WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details().clear();
                    // The next-week list may never have been created, so it is cleared only when
                    // present.
                    if (null != WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details()) {
                        WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details().clear();
                    }
                    WeeklyReportModel.getInstance().getRole().setAuth_holiday(false);
                    ((WeeklyItemEditView) mView).setReceiveUserSelected(null, true);
                    emitSubmitEvent();
                } else {
                    ((WeeklyItemEditView)mView).showItemName(httpResult.message);
                }

            }

            void onCommitted(String msg) {

            }
            @Override
            public void onError(HttpError e) {
                showToast(e.getMessage());
            }

            // Edit enabling follows the wait-progress flag of the request.
            @Override
            public void handleWaitProgress(boolean start) {
                ((WeeklyItemEditView)mView).setEditEnabled(start);
            }
        });
    }

    public void loadProjectList() {
        WeeklyReportCache.INSTANCE.fetchProjects(WeeklyReportModel.getInstance().getEndMonth(), WeeklyReportModel.getInstance().getStartMonth(), new WeekReportSubscriber() {

            @Override
            protected void onSuccess(Object obj) {
                handleProjects((List<WeeklyProjectContent>) obj);
            }

            private void handleProjects(List<WeeklyProjectContent> projectList) {
                if (null == projectList) {
                    projectList = new ArrayList<>();
                }
                // Same rule as for last week: the "other" entry is appended, then the list becomes
                // the report's project list and is shown as history.
                projectList.add(new WeeklyProjectContent(getString(R.string.sol_other)));
                WeeklyReportCache.INSTANCE.getOrCreateReport().setProject_list(projectList);

                ((WeeklyItemEditView) mView).showHistoryProjects(WeeklyReportCache.INSTANCE.getOrCreateReport().getProject_list());
            }

            @Override
            public void onError(HttpError e) {
                showToast(e.getMessage());
            }
        });
    }

    public void openWeekEditor(int position, int type) {
        WeekReportEditPresenter.startEditor(getContext(), position, type);
    }

    /**
     * Type 0 is this week, 1 is next week, and any other value is the receiver list. The result is
     * false when a content list is left empty; for example, removing index 0 from a one-item list
     * returns false. Receiver removal always returns true.
     */
    public boolean removeItem(int position, int type) {
        boolean action = true;
        if (type == 0) {
            WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details().remove(position);
            if (WeeklyReportCache.INSTANCE.getOrCreateReport().getCurrent_week_details().size() <= 0) {
                action = false;
            }
        } else if (type == 1) {
            WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details().remove(position);
            if (WeeklyReportCache.INSTANCE.getOrCreateReport().getNext_week_details().size() <= 0) {
                action = false;
            }
        } else {
            WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list().remove(position);
        }
        return action;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof WeeklyReportModel) {
            // Only code 123 is handled; arg is unboxed to int, so the model must notify with an
            // Integer.
            switch ((int)arg) {
                case 123:
                    // Re-reads the holiday flag and reloads when not on holiday, but unlike
                    // onFirstVisible it does not update the delete state.
                    boolean onHoliday = WeeklyReportModel.getInstance().getRole().isOn_holiday();
                    ((WeeklyItemEditView) mView).setAddEnabled(onHoliday);
                    if (!onHoliday) loadWeeklyDetail();
                    break;
            }
        }
    }

    @Override
    public void onEventReceived(Object obj) {
        super.onEventReceived(obj);
        if (obj instanceof SendToWhomEvent) {
            SendToWhomEvent toWhomEvent = (SendToWhomEvent) obj;
            // The event's selection replaces the receivers, and the view is redrawn from the
            // cached report's list.
            WeeklyReportCache.INSTANCE.setReceivers(toWhomEvent.weeklyReportToWhomList);
            ((WeeklyItemEditView) mView).showReceiveUsers(WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list());
        } else if (obj instanceof WeekEditEvent) {
            ((WeeklyItemEditView) mView).showItemDetail(WeeklyReportCache.INSTANCE.getOrCreateReport(), false);
        }
    }

    /**
     * Reruns the first-visible logic so the holiday flag, add state and loading are re-evaluated.
     */
    public void refreshHoliday() {
        onFirstVisible();
    }

    public void refreshView() {
        ((WeeklyItemEditView) mView).clearItems();
    }

    private void emitSubmitEvent() {
        // The event is sent with an empty parameter map.
        HashMap<String, String> event = new HashMap<>();

        AndroidUtils.emitAmberEvent(getString(R.string.sol_event_submit_weekly_report) , event);
    }
}
