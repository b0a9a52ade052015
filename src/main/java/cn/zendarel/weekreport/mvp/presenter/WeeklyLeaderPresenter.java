/*
 * Shows one week's reports for a team leader as two paged lists, and runs two one-time guide
 * screens. loadWeekReport fetches the first page (10 items) of submittedItems. onLoadMoreRequested
 * then extends that list in pages of 5 until the server reports its last page. After that,
 * allSubmittedLoaded switches later load-more calls to unsubmittedItems, which are fetched with
 * fetchReportStats. Each request callback shares the page counters and lists held in fields. The
 * guide flags persist in the "file_weekly" InstanceCache, so the member-select guide opens on the
 * first load of week 1 and the leader guide follows after the tab becomes visible.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeekReportDetail;
import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.event.ChangeWeek;
import cn.zendarel.weekreport.bean.event.WeeklyNoEvent;
import cn.zendarel.weekreport.mvp.cache.ReportListApi;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.view.WeeklyLeaderFragment;
import cn.zendarel.weekreport.mvp.contract.WeeklyListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WeeklyLeaderPresenter extends LazyFragmentPresenter implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, OnLoadmoreListener, OnRefreshListener {
    /**
     * Page counters are 1-based. Load-more raises a counter before its request, and an error
     * lowers it again so the same page is requested next time.
     */
    private int submittedPage = 1;
    private int unsubmittedPage = 1;
    /**
     * After the first response, refreshes clear and refill this same list instance in place
     * instead of replacing it.
     */
    private List<WeeklyItemDetail> submittedItems;
    private List<WeeklyItemDetail> unsubmittedItems;
    private String startDate;//开始时间
    private String endDate;//结束时间
    /**
     * Decides which list onLoadMoreRequested extends. It is set once the submitted list reaches
     * its last page.
     */
    private boolean allSubmittedLoaded;
    /**
     * Defaults to 1. Only week 1 posts WeeklyNoEvent, writes the model's session and report ids,
     * and runs the guides.
     */
    private int weekNo;
    /**
     * In-memory copy of the persisted "leaderGuideShowed" flag. cancelGuide can reset it to false
     * without touching the cache.
     */
    private boolean leaderGuideShown;
    private boolean memberSelected;
    /**
     * Set once showGuide runs, and never cleared, so the leader guide opens at most once per
     * presenter instance.
     */
    private boolean guideDone;
    private Subscription guideTimer;
    /**
     * Counts dispatchVisibility calls. The leader guide is only scheduled on the call that finds
     * it at 1, and showMemberSelectGuide resets it to 0, which delays that call by one more
     * dispatch.
     */
    int count = 0;
    /**
     * Passed to every screen this presenter launches. onActivityResult ignores all results.
     */
    final int requestCode = 10010;
    boolean refreshing = false;

    @Override
    public MvpView createView() {
        return createPresenterImpl();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.sol_weekly_leader_page);
    }

    /**
     * The week number comes from the fragment arguments and falls back to 1 when the arguments or
     * the "weekNo" key are missing.
     */
    public WeeklyListView createPresenterImpl() {
        Bundle args = getArguments();
        if (args == null) {
            weekNo = 1;
        } else {
            weekNo = args.getInt("weekNo", 1);
        }
        return new WeeklyLeaderFragment(this, weekNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view already holds a root view, it is returned so a recreated fragment view
        // reuses it instead of inflating a new one.
        if (mView != null && ((WeeklyListView)mView).getRootView() != null) {
            return ((WeeklyListView)mView).getRootView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void initData(Bundle extras, Bundle savedInstanceState) {
        // Reads weekNo again, this time from extras, overriding the value set in
        // createPresenterImpl.
        if (extras == null) {
            weekNo = 1;
        } else {
            weekNo = extras.getInt("weekNo", 1);
        }
        // Both guide flags are read from the cache once here. scheduleGuide re-reads
        // memberSelected later because showMemberSelectGuide may have written it since.
        leaderGuideShown = InstanceCache.getOrCreate(getContext(),"file_weekly").getBoolean("cn.zendarel.weekly.leaderGuideShowed", false);
        memberSelected = InstanceCache.getOrCreate(getContext(),"file_weekly").getBoolean("cn.zendarel.weekly.leaderMemberSelected", false);
        // Page 1 is requested here, and the member-select guide check runs before it.
        loadWeekReport(weekNo);        //  接口请求加载周报
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void dispatchVisibility() {
        super.dispatchVisibility();
        // Example: the second dispatch, with count at 1, view created, user visible, week 1 and
        // not previously visible, schedules the guide. Any dispatch while hidden cancels a pending
        // timer.
        if (count == 1 && mViewCreated && mUserVisible && (weekNo == 1) && !mPreviousVisible) {
            scheduleGuide();
        } else if (!mUserVisible) {
            cancelGuide();
        }
        count++;
    }

    private void cancelGuide() {
        // Only a timer that has not fired yet is cancelled. Resetting the in-memory flag lets
        // scheduleGuide try again, although the cache already holds true.
        if (guideTimer != null && !guideTimer.isUnsubscribed()) {
            guideTimer.unsubscribe();
            leaderGuideShown = false;
        }
    }

    private void loadWeekReport(final int week) {//周数
        showMemberSelectGuide();
        // Arguments are page 1 with a page size of 10. Load-more pages use size 5.
        ReportListApi.query.fetchReportSummary(WeeklyReportModel.getInstance().getStartMonth(), week, 1, 10, new WeekReportSubscriber() {

            @Override
            protected void onSuccess(Object data) {
                applyReport((WeekReportDetail) data);
            }

            protected void applyReport(WeekReportDetail data) {
                endDate = data.getEnd_date();
                startDate = data.getStart_date();
                // Only week 1 publishes the total count and stores the start and end dates in the
                // shared model.
                if (weekNo == 1) {
                    EventBusManager.getInstance().post(new WeeklyNoEvent(data.getCount()));
                    WeeklyReportModel.getInstance().setSessionId(startDate);
                    WeeklyReportModel.getInstance().setReportId(endDate);
                }
                // A reload restarts both lists at page 1.
                submittedPage = 1;
                unsubmittedPage = 1;
                if (submittedItems != null) {
                    submittedItems.clear();
                    submittedItems.addAll(data.getWeekly_report());
                } else {
                    submittedItems = data.getWeekly_report();
                }
                ((WeeklyListView)mView).showItems(submittedItems);
                // The second list is emptied and handed back to the view. Before any stats
                // response it is still null when passed to appendItems.
                if (unsubmittedItems != null) {
                    unsubmittedItems.clear();
                }
                ((WeeklyListView)mView).showMessage(startDate, endDate);
                ((WeeklyListView)mView).appendItems(unsubmittedItems);
                ((WeeklyListView)mView).showUsers(data.getUn_submit_user_list());
                ((WeeklyListView)mView).appendUsers(data.getRest_user_list());
                // Example: page_no 1 of pages 1 means the submitted list is complete, so the
                // second list is fetched at once. complete is true when no submitted items exist,
                // and showEmpty is true.
                if (data.getBase_pages().getPage_no() >= data.getBase_pages().getPages()) {
                    allSubmittedLoaded = true;
                    loadUnsubmittedReports(submittedItems == null || submittedItems.size() == 0, true, week);
                } else {
                    allSubmittedLoaded = false;
                    ((WeeklyListView)mView).hideEmptyState();
                    ((WeeklyListView)mView).showEmptyState();
                }
            }

            // An error code of -1 passes 4 to showTotal, and every other code passes 2.
            @Override
            public void onError(HttpError error) {
                ((WeeklyListView)mView).showTotal(error.getCode() == -1 ? 4 : 2);
            }
        });
    }

    private void showMemberSelectGuide() {    //关注人选举引导
        // Runs at most once per install for week 1, because the flag is saved before the guide
        // launches. A role other than the two checked launches nothing but still marks the guide
        // as done.
        if (!memberSelected && (weekNo == 1)) {
            memberSelected = true;
            InstanceCache.getOrCreate(getContext(),"file_weekly").putBoolean("cn.zendarel.weekly.leaderMemberSelected", memberSelected);
            String role = WeeklyReportModel.getInstance().getRole().getRole();
            if (role.equals("02")) {
                WeeklySearchPresenter.launchGuide(getContext(), "02", requestCode);
            } else if(role.equals("01")){
                WeeklySearchPresenter.launchGuide(getActivity(), "01", requestCode);
            }
            count = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void scheduleGuide() {
        // The leader guide is only scheduled after the member-select guide has been recorded. Its
        // flag is saved before the timer fires, so a later cancel still leaves the cached value
        // true.
        if (!guideDone && !leaderGuideShown) {
            memberSelected = InstanceCache.getOrCreate(getContext(),"file_weekly").getBoolean("cn.zendarel.weekly.leaderMemberSelected", false);
            if (memberSelected) {
                leaderGuideShown = true;
                InstanceCache.getOrCreate(getContext(),"file_weekly").putBoolean("cn.zendarel.weekly.leaderGuideShowed", leaderGuideShown);
                // Waits 500 ms and then calls showGuide on the main thread.
                guideTimer = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> showGuide(l));
            }
        }
    }

    private void showGuide(Long l) {
        // Example: an item count of 120 minus 10 dp, which is 30 px at density 3, gives 90.
        // Results below 0 are clamped to 0 before starting the guide activity.
        int v = ((WeeklyListView)mView).getItemCount();
        if (v >= 0) {
            int offset = DisplayUtil.dip2px(getContext(), 10.0F);
            v = v - offset;
            WeeklyGuideActivity.start(getActivity(), Math.max(0, v), requestCode);
        }
        // Set even when the count is negative and no guide opens, so no further guide is
        // scheduled.
        guideDone = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLoadMoreRequested() {
        // Picks the list to extend. The page counter is raised before the request, and the
        // request's onError undoes it.
        refreshing = true;
        if (allSubmittedLoaded) {
            unsubmittedPage++;
            // complete is true, so a non-final page ends with loadMoreComplete rather than
            // loadMoreEnd.
            loadUnsubmittedReports(true, false, weekNo);
        } else {
            submittedPage++;
            loadMoreSubmitted();
        }
    }

    private void loadMoreSubmitted() {
        ReportListApi.query.fetchReportList(WeeklyReportModel.getInstance().getStartMonth(), weekNo, submittedPage, 5, new WeekReportSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                applyReport((WeekReportDetail) data);
            }

            protected void applyReport(WeekReportDetail data) {
                Log.i("LeaderIndex", "关注人周报: " + data);
                // An empty page or the last page switches load-more to the second list and fetches
                // its current page. An empty page stops here, while a non-empty last page is still
                // appended below.
                if (data == null || data.getWeekly_report() == null || data.getWeekly_report().size() == 0 ||
                        data.getBase_pages().getPages() <= data.getBase_pages().getPage_no()) {
                    allSubmittedLoaded = true;
                    loadUnsubmittedReports(false, false, weekNo);
                    if (data == null || data.getWeekly_report() == null || data.getWeekly_report().size() == 0) {
                        return;
                    }
                }
                // If the list already exists, items are added to it without calling showItems
                // again. Only the first assignment hands the list to the view.
                if (submittedItems != null) {
                    submittedItems.addAll(data.getWeekly_report());
                } else {
                    submittedItems = data.getWeekly_report();
                    ((WeeklyListView)mView).showItems(submittedItems);
                }
                ((WeeklyListView)mView).hideEmptyState();
                ((WeeklyListView)mView).loadMoreComplete();
            }

            @Override
            public void onError(HttpError error) {
                ((WeeklyListView)mView).loadMoreFail();
                submittedPage--;
            }
        });
    }

    /**
     * complete chooses loadMoreComplete over loadMoreEnd(true) after appending. showEmpty enables
     * showEmptyState, and on error it enables showTotal.
     */
    private void loadUnsubmittedReports(boolean complete, boolean showEmpty, int week) {
        ReportListApi.query.fetchReportStats(WeeklyReportModel.getInstance().getStartMonth(), week, unsubmittedPage, 5, new WeekReportSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                applyReport((WeekReportDetail) data);
            }

            protected void applyReport(WeekReportDetail data) {
                Log.i("LeaderIndex", "未关注人周报: " + data);
                // When the last page or an empty page arrives, the view is told no more data
                // remains. An empty page returns early, and a non-empty last page falls through
                // and is appended.
                if (data == null || data.getWeekly_report() == null || data.getWeekly_report().size() == 0 ||
                        data.getBase_pages().getPages() <= data.getBase_pages().getPage_no()) {
                    ((WeeklyListView)mView).loadMoreEnd(false);
                    if (data == null || data.getWeekly_report() == null || data.getWeekly_report().size() == 0) {
                        if (showEmpty) {
                            ((WeeklyListView)mView).showEmptyState();
                        }
                        ((WeeklyListView)mView).hideEmptyState();
                        return;
                    }
                }
                if (unsubmittedItems != null) {
                    unsubmittedItems.addAll(data.getWeekly_report());
                } else {
                    unsubmittedItems = data.getWeekly_report();
                }
                ((WeeklyListView)mView).appendItems(unsubmittedItems);
                if (showEmpty) {
                    ((WeeklyListView)mView).showEmptyState();
                }
                if (!complete) {
                    ((WeeklyListView)mView).loadMoreEnd(true);
                } else {
                    ((WeeklyListView)mView).loadMoreComplete();
                }
                ((WeeklyListView)mView).hideEmptyState();

            }

            @Override
            public void onError(HttpError error) {
                ((WeeklyListView)mView).loadMoreFail();
                if (showEmpty) {
                    ((WeeklyListView)mView).showTotal(error.getCode() == -1 ? 4 : 2);
                }
                // Rolls back the increment made in onLoadMoreRequested, so the failed page is
                // retried.
                unsubmittedPage--;
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshing = true;
        // A pull-to-refresh restarts from page 1 through the same path as the first load.
        loadWeekReport(weekNo);
    }

    public void openReply(WeeklyItemDetail item) {
        String userId = item.getCreate_user_id();
        String userName = item.getCreate_user_name();
        String nickName = item.getCreate_user_nick_name();
        // startDate and endDate come from the last successful page-1 load and are null before one
        // succeeds.
        WeeklyReplyPresenter.start(getContext(), userId, userName, nickName, startDate, endDate);
    }

    public void openHistory(WeeklyItemDetail item, boolean awesome) {
        String userId = item.getCreate_user_id();
        String userName = item.getCreate_user_name();
        String nickName = item.getCreate_user_nick_name();
        WeeklyHistoryPresenter.start(getContext(), userId,userName,nickName, awesome);
    }

    public void reloadWeekReport() {
        loadWeekReport(weekNo);
    }
    /**
     * Only the view's items are cleared. submittedItems and unsubmittedItems keep their contents.
     */
    public void refreshView() {
        ((WeeklyListView)mView).clearItems();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        onLoadMoreRequested();
        // Ends the layout's load-more indicator 15000 ms later, whether or not the request has
        // finished.
        refreshLayout.finishLoadmore(15000);
    }

    public int getWeekNo() {
        return weekNo;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to UEMAgent before handling it.
        UEMAgent.onClick(v);
        int viewId = v.getId();

        if (viewId == R.id.sol_tv_last_week) {
            // Only posts an event with a direction string. weekNo in this presenter is not changed
            // here.
            EventBusManager.getInstance().post(new ChangeWeek("lastweek"));
        }

        if (viewId == R.id.sol_tv_next_week) {
            EventBusManager.getInstance().post(new ChangeWeek("nextweek"));
        }
    }
}
