/*
 * Shows a paged history of weekly reports for a month range, either for the current user (no user
 * name in the launch intent) or for another user. initData and onNewIntent read the launch extras,
 * then refreshData resets the range to last month through this month, and loadFirstPage fetches
 * page 1. Pull-to-refresh reloads page 1, and load-more fetches later pages through loadPage,
 * which appends them to the shared data list. Both date pickers share one dialog whose callback
 * edits startDate or endDate, chosen by selectingStartDate, and then reloads. For another user a
 * menu item toggles following them.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeekReportDetail;
import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.mvp.cache.ReportDetailApi;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.cache.WeeklyUserSearch;
import cn.zendarel.weekreport.mvp.view.WeeklyHistoryView;
import cn.zendarel.weekreport.mvp.contract.WeeklyItemListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeeklyHistoryPresenter extends MiguBasePresenter implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    /**
     * Both bounds are kept on day 1 of a month, and onDateSelected keeps startDate from being
     * later than endDate.
     */
    private Calendar startDate, endDate;// 周报查询的起止月份
    private String userId, userName, userNickName;
    /**
     * The last page requested. loadFirstPage resets it to 1, load-more raises it before each
     * request, and a failed load-more lowers it again.
     */
    private int pageNo = 1;
    /**
     * Null until the first successful response. After that it is the same list handed to the view
     * through setNewData, so later pages are cleared into it or appended to it in place.
     */
    private List<WeeklyItemDetail> data;

    private boolean focus;
    private MenuItem focusMenuItem;
    private DatePickerDialog datePicker;
    /**
     * Tells the shared picker callback which bound the picked month replaces.
     */
    private boolean selectingStartDate;

    /**
     * The extra keys here must match the ones read back in initData and onNewIntent.
     */
    public static void start(Context context, String userId, String userName, String userNickName, boolean focus) {
        context.startActivity(new Intent(context, WeeklyHistoryPresenter.class)
                .putExtra("userId", userId).putExtra("userName", userName)
                .putExtra("userNickName", userNickName).putExtra("focus", focus));
    }

    @Override
    public MvpView createView() {
        return createHistoryView();
    }

    public WeeklyItemListView createHistoryView() {
        return new WeeklyHistoryView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userNickName = getIntent().getStringExtra("userNickName");
        // focus only sets the starting icon of the follow menu item.
        focus = getIntent().getBooleanExtra("focus", false);

        // 设置Toolbar
        mToolbar.setNavigationOnClickListener(v -> {
            UEMAgent.onClick(v);
            onBackClick(v);
        });

        if (TextUtils.isEmpty(userName)) {// 自己的周报历史
            setTitle(getString(R.string.sol_history_weekly_report));
        } else {
            setTitle(userName);
        }
        refreshData();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new extras; without it the
        // previous user would be read again.
        setIntent(intent);
        // Only the id and name are re-read here; the nick name and focus flag keep their earlier
        // values.
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");

        if (TextUtils.isEmpty(userName)) {// 自己的
            setTitle(getString(R.string.sol_history_weekly_report));
        } else {// 别人的
            setTitle(userName);
        }
        // 重新加载周报数据
        refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // focusMenuItem is assigned only on this branch, and the follow item is only in this menu.
        if (hasUserName()) {
            getMenuInflater().inflate(R.menu.sol_menu_weekly_history, menu);

            focusMenuItem = menu.findItem(R.id.sol_menu_weekly_history_focus);
            focusMenuItem.setIcon(focus ? R.mipmap.sol_icon_weekly_focus : R.mipmap.sol_icon_weekly_unfocus);

            return true;
        }
        // 自己的周报历史不显示菜单
        return false;
    }

    private boolean hasUserName() {
        return !TextUtils.isEmpty(userName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (R.id.sol_menu_weekly_history_search == i) {
            WeeklySearchPresenter.launch(this, "04");

        } else if (R.id.sol_menu_weekly_history_focus == i) {
            List<WeeklyUserInfo> list = new ArrayList<>();
            WeeklyUserInfo user = new WeeklyUserInfo();
            user.setUser_id(userId);
            user.setUser_name(userName);
            user.setUser_nick_name(userNickName);
            // The request carries the opposite of the current state. focus itself flips only in
            // onSuccess, so a failed call leaves the flag and icon unchanged.
            user.setFocus_flag(!focus);
            list.add(user);

            // 提交关注或取消关注列表
            WeeklyUserSearch.INSTANCE.submitFocusChanges(WeeklyReportModel.getInstance().getStartMonth(), list, new WeekReportSubscriber<Object>() {
                @Override
                protected void onSuccess(Object data) {// 提交成功
                    focus = !focus;// 改变关注图标状态
                    focusMenuItem.setIcon(focus ? R.mipmap.sol_icon_weekly_focus : R.mipmap.sol_icon_weekly_unfocus);
                }

                @Override
                public void onError(HttpError error) {// 提交失败
                    showToast(error.getMessage());
                }

                @Override
                public void handleWaitProgress(boolean show) {

                }
            });
        }
        // Every item click is reported as handled, including ids not matched above.
        return true;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        ((WeeklyItemListView) mView).setNewData(null);
        // Dropping the list makes the next successful response take the setNewData path instead of
        // clearing and refilling.
        data = null;
        ((WeeklyItemListView) mView).showCount(1);

        // 默认从上个月到本月
        endDate = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        // Calendar months are zero-based; endDate becomes day 1 at 00:00:00 of the current month.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), 1, 0, 0, 0);

        startDate = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        int month = endDate.get(Calendar.MONTH);
        int year = endDate.get(Calendar.YEAR);
        // January (0) wraps to December (11) of the previous year, so in January the range runs
        // from last December to January. Other months just step back by one.
        if (month == 0) {
            month = 11;
            year--;
        } else {
            month--;
        }

        // clear() zeroes every field, milliseconds included, before the start month is set.
        startDate.clear();
        startDate.set(year, month, 1);

        // 最早从2018年5月开始
        Calendar c = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        c.clear();
        // Month 4 is May because Calendar months count from 0. Any earlier start is replaced by
        // this floor.
        c.set(2018, 4, 1);
        if (startDate.getTimeInMillis() < c.getTimeInMillis()) {
            startDate = c;
        }

        ((WeeklyItemListView) mView).showMessage(formatMonth(startDate), formatMonth(endDate));
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Pagination restarts at page 1. Pull-to-refresh also comes here and keeps the current
        // range.
        pageNo = 1;
        WeekReportSubscriber subscriber = new WeekReportSubscriber() {
            @Override
            protected void onSuccess(Object detail) {
                handleDetail((WeekReportDetail) detail);
            }

            /**
             * @param detail 处理后台返回的周报数据
             */
            protected void handleDetail(WeekReportDetail detail) {
                ((WeeklyItemListView) mView).hideEmptyView();

                if (detail == null) {
                    ((WeeklyItemListView) mView).showCount(2);
                } else {
                    if (data == null) {// 第一次获取数据
                        data = detail.getWeekly_report();
                        ((WeeklyItemListView) mView).setNewData(data);
                    } else {// 刷新已有数据
                        // The list is refilled in place, so the list object passed to setNewData
                        // stays the one in use.
                        data.clear();
                        data.addAll(detail.getWeekly_report());
                        ((WeeklyItemListView) mView).hideEmptyState();
                    }

                    // For example, page_no 1 of pages 1 hides the loading footer; with pages 3 it
                    // is left as it was.
                    if (detail.getBase_pages().getPage_no() >= detail.getBase_pages().getPages()) {// 第一页就是最后一页
                        ((WeeklyItemListView) mView).setLoadingVisible(false);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                showToast(error.getMessage());

                // An error code of -1 selects state 4 for both the count and the error display;
                // any other code selects state 2.
                if (error.getCode() == -1) {
                    ((WeeklyItemListView) mView).showCount(4);
                    ((WeeklyItemListView) mView).showError(error.getMessage(), 4);
                } else {
                    ((WeeklyItemListView) mView).showCount(2);
                    ((WeeklyItemListView) mView).showError(error.getMessage(), 2);
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                // Only the start of waiting switches the view to state 1; the end is left to
                // onSuccess or onError.
                if (show)
                    ((WeeklyItemListView) mView).showCount(1);
            }
        };

        // An empty user name means the user's own history, fetched without an id; otherwise the
        // history is fetched by userId. Months are sent as YYYY-MM.
        if (TextUtils.isEmpty(userName))
            ReportDetailApi.INSTANCE.fetchReportDetailPage(WeeklyReportModel.getInstance().getStartMonth(), formatDate(startDate, "-"), formatDate(endDate, "-"), pageNo, subscriber);
        else
            ReportDetailApi.INSTANCE.fetchUserReportDetailPage(WeeklyReportModel.getInstance().getStartMonth(), formatDate(startDate, "-"), formatDate(endDate, "-"), userId, pageNo, subscriber);
    }

    /**
     * The parameter shadows the field. The caller passes the field, so both hold the same page
     * number.
     */
    private void loadPage(final int pageNo) {
        WeekReportSubscriber subscriber = new WeekReportSubscriber() {
            @Override
            protected void onSuccess(Object detail) {
                handleDetail((WeekReportDetail) detail);
            }

            /**
             * @param detail 处理后台返回的周报数据
             */
            protected void handleDetail(WeekReportDetail detail) {
                if (detail == null) {
                    ((WeeklyItemListView) mView).showCount(2);
                    ((WeeklyItemListView) mView).setLoadingVisible(false);
                    return;
                } else {
                    // Reached when load-more runs before any first page has arrived, for example
                    // while the first page after refreshData is still in flight.
                    if (data == null) {// 第一次获取数据
                        data = detail.getWeekly_report();
                        ((WeeklyItemListView) mView).setNewData(data);
                    } else {// 追加下一页数据
                        data.addAll(detail.getWeekly_report());
                        ((WeeklyItemListView) mView).hideEmptyState();
                    }

                    // Stops load-more once the reported page number reaches the total, e.g.
                    // page_no 3 of pages 3.
                    if (detail.getBase_pages().getPage_no() >= detail.getBase_pages().getPages()) {// 最后一页
                        ((WeeklyItemListView) mView).setLoadingVisible(false);
                        return;

                    } else {
                        List<WeeklyItemDetail> list = detail.getWeekly_report();
                        if (list == null || list.size() == 0) {// 获取了下一页的数据，但是下一页的数据为空，最后一页
                            ((WeeklyItemListView) mView).setLoadingVisible(false);
                            return;
                        }

                        ((WeeklyItemListView) mView).setLoadingVisible(true);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                // Undoes the increment from onLoadMoreRequested, so the next load-more asks for
                // the same page again: a failure on page 3 sets pageNo back to 2, and the retry
                // requests 3.
                WeeklyHistoryPresenter.this.pageNo--;

                if (error.getCode() == -1) {
                    ((WeeklyItemListView) mView).showCount(4);
                    ((WeeklyItemListView) mView).showMessage(error.getMessage(), 4);
                } else {
                    ((WeeklyItemListView) mView).showCount(2);
                    ((WeeklyItemListView) mView).showMessage(error.getMessage(), 2);
                }
            }
        };

        if (TextUtils.isEmpty(userName))
            ReportDetailApi.INSTANCE.fetchReportDetailPage(WeeklyReportModel.getInstance().getStartMonth(), formatDate(startDate, "-"), formatDate(endDate, "-"), pageNo, subscriber);
        else
            ReportDetailApi.INSTANCE.fetchUserReportDetailPage(WeeklyReportModel.getInstance().getStartMonth(), formatDate(startDate, "-"), formatDate(endDate, "-"), userId, pageNo, subscriber);
    }

    public void showEndDatePicker() {
        // Must be set before ensureDatePicker, which reads it for the dialog's first date, and
        // before onDateSelected runs.
        selectingStartDate = false;

        ensureDatePicker();
        // The dialog is reused, so the current bound is set on every show, not only when it is
        // created.
        datePicker.setDate(endDate);
        datePicker.setTitleText(getString(R.string.sol_end_date));
        datePicker.show();
    }

    public void showStartDatePicker() {
        selectingStartDate = true;

        ensureDatePicker();
        datePicker.setDate(startDate);
        datePicker.setTitleText(getString(R.string.sol_start_date));
        datePicker.show();
    }

    private void ensureDatePicker() {
        if (datePicker == null) {
            // The maximum is the current month as YYYY/MM. The minimum is fixed at 2018/5,
            // matching the floor in refreshData.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String max = formatDate(c, "/");
            // Created only once. The callback always goes to onDateSelected, which reads
            // selectingStartDate at the moment of the pick.
            datePicker = DatePickerDialog.create(
                    this, selectingStartDate ? formatDate(startDate, "/") : formatDate(endDate, "/"),
                    "2018/5", max, (date, focus) -> onDateSelected(date, focus)
            );
        }
    }

    private void onDateSelected(final Date date, View focus) {
        if (selectingStartDate) {
            // An unchanged pick returns early; this compares the raw picked time, before it is
            // normalized below.
            if (startDate.getTimeInMillis() == date.getTime())
                return;

            // 校验
            date.setDate(1);
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);

            long result = date.getTime();
            long start = endDate.getTimeInMillis();
            // Start may equal end but not be later; a rejected pick keeps the old bound and does
            // not reload.
            if (result > start) {
                showToast(getString(R.string.sol_start_cannot_bigger));
                return;
            }

            // Updates the existing startDate Calendar in place rather than replacing it.
            startDate.setTime(date);

        } else {
            if (endDate.getTimeInMillis() == date.getTime())
                return;

            // 校验
            date.setDate(1);
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);

            long result = startDate.getTimeInMillis();
            long start = date.getTime();
            // End may equal start but not come before it.
            if (result > start) {
                showToast(getString(R.string.sol_end_cannot_smaller));
                return;
            }

            endDate.setTime(date);
        }

        ((WeeklyItemListView) mView).showMessage(formatMonth(startDate), formatMonth(endDate));
        // A valid pick shows the new range and reloads from page 1. data is kept, so the response
        // clears and refills it.
        loadFirstPage();
    }

    private String formatMonth(Calendar cal) {
        // Adds 1 because Calendar months start at 0; the string resource decides how year and
        // month are laid out.
        return getString(R.string.sol_month, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    private String formatDate(Calendar cal, String delimiter) {
        int month = cal.get(Calendar.MONTH) + 1;
        // Pads single-digit months: March gives YYYY-03 with "-" and YYYY/03 with "/", while
        // October gives YYYY-10.
        return cal.get(Calendar.YEAR) + delimiter + (month > 9 ? month : "0" + month);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Keeps the current range and list, unlike refreshData.
        loadFirstPage();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; loadPage's onError lowers it again on failure.
        pageNo++;
        loadPage(pageNo);
    }
}
