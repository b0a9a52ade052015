/*
 * Activity that lists users in one of three modes picked by the searchType extra: "01" for focus
 * members, "02" for confirming one's members and "04" for statistics with a summary list; a
 * missing type defaults to "01". loadData fetches sorted users for the model's start month through
 * WeeklyReportCache and hands them to the WeeklyUserSearch singleton. That singleton holds all
 * users, the search and focused results and the selection flags that every handler here reads. The
 * done menu item, or Back in guide mode for "02", submits the changed users, and committing blocks
 * a second submit while one is running.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import cn.zendarel.weekreport.adapter.MemberSearchAdapter;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.bean.WeeklyUserInfoSort;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportCache;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.cache.WeeklyUserSearch;
import cn.zendarel.weekreport.mvp.view.SearchResultView;
import cn.zendarel.weekreport.mvp.contract.WeeklyUserSelectView;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * 搜索类,处理导入搜索所有的标题头
 * 1.搜索重点关注成员
 * 2.搜索组员
 * 3.统计进入历史数据
 */
public class WeeklySearchPresenter extends MiguBasePresenter implements MemberSearchAdapter.OnAckChangeListener {

    /**
     * Set from the isGuide extra, which only launchGuide adds.
     */
    private boolean guideMode; //是否为引导模式
    /**
     * True while a member submit is waiting; handleWaitProgress in submitMembers sets it.
     */
    private boolean committing;
    private String searchType;
    /**
     * Result code set for the caller after members are submitted successfully.
     */
    private final int resultCode = 10001;

    @Override
    public MvpView createView() {
        return createSearchView();
    }

    public static void launch(Context activity, String searchType) {
        Intent intent = new Intent(activity, WeeklySearchPresenter.class);
        intent.putExtra("searchType", searchType);
        activity.startActivity(intent);
    }

    /**
     * A result comes back only when the context is an Activity; any other context starts the page
     * normally and no result is delivered.
     */
    public static void launchGuide(Context activity, String searchType, int requestCode) {
        Intent intent = new Intent(activity, WeeklySearchPresenter.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("isGuide", true);
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public WeeklyUserSelectView createSearchView() {
        // searchType is assigned only here and initData switches on it, so createView must have
        // run before initData or that switch would throw on null.
        this.guideMode = getIntent().getBooleanExtra("isGuide", false);
        this.searchType = getIntent().getStringExtra("searchType");
        if (TextUtils.isEmpty(searchType)) {
            searchType = "01";
        }
        return new SearchResultView(this, searchType);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.sol_icon_weekly_quit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        switch (searchType) {
            case "01":
                setTitle(getString(R.string.sol_select_focus));
                if (guideMode) {
                    // In guide mode the leaderMemberSelected flag is written as soon as the page
                    // opens, before anything is saved.
                    InstanceCache.getOrCreate(this, "file_weekly").putBoolean("cn.zendarel.weekly.leaderMemberSelected", true);
                }
                break;
            case "02":
                setTitle(getString(R.string.sol_ensure_your_member));
                break;
            case "04":
                ((WeeklyUserSelectView) mView).showRetry();
                break;
            default:
                break;
        }

        loadData();
    }

    @Override
    public void onBackPressed() {
        // In guide mode the member page cannot be left with Back until at least one user is
        // acknowledged. Back submits instead, and the page closes only when that submit succeeds.
        if ("02".equals(searchType) && guideMode) {
            if (committing) {
                showToast(getString(R.string.sol_in_commit));
                return;
            }
            List<WeeklyUserInfo> allUsers = WeeklyUserSearch.INSTANCE.getAllUsers();
            ArrayList<WeeklyUserInfo> userInfos = new ArrayList<>();
            for (WeeklyUserInfo item : allUsers) {
                if (item.isAck_flag()) {
                    userInfos.add(item);
                }
            }
            if (userInfos.size() == 0) {
                ((WeeklyUserSelectView) mView).showSearchHint(getString(R.string.sol_week_cnanot_jump));
            } else {
                submitMembers(userInfos);
            }
        } else {
            super.onBackPressed();
        }
    }

    public void loadData() { // 页面初始化功能
        // The request always uses the model's start month. Null or empty results show count state
        // 3; errors show state 4 for code -1 and state 2 for any other code.
        WeeklyReportCache.INSTANCE.fetchUserSort(WeeklyReportModel.getInstance().getStartMonth(), searchType, new WeekReportSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                handleUsers((List<WeeklyUserInfoSort>) result);
            }

            protected void handleUsers(List<WeeklyUserInfoSort> allResults) {
                if (allResults == null || allResults.size() == 0) {
                    ((WeeklyUserSelectView) mView).showCount(3);
                } else {
                    // The singleton must be filled before the view reads the search and focused
                    // results from it.
                    WeeklyUserSearch.INSTANCE.applyUserSelection(allResults, searchType, guideMode);
                    ((WeeklyUserSelectView) mView).showUsers(WeeklyUserSearch.INSTANCE.getSearchResults());
                    if ("04".equals(searchType)) {
                        ((WeeklyUserSelectView) mView).showUserSummary(WeeklyUserSearch.INSTANCE.getFocusedResults());
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                ((WeeklyUserSelectView) mView).showCount(error.getCode() == -1 ? 4 : 2);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        // Returning false in statistics mode shows no menu. Other modes add a done item whose id
        // onOptionsItemSelected matches.
        if (!"04".equals(searchType)) {
            MenuItem doneMenu = menu.add(10086, 0x26BF, 0, R.string.sol_done);
            doneMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            result = true;
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 0x26BF) {
            return super.onOptionsItemSelected(item);
        }
        Log.i(TAG, "onOptionsItemSelected: 点击完成，执行了任务");
        switch (searchType) {
            case "02":
                // Collects the same users as onBackPressed, but works without guide mode and shows
                // the hint with no text when nothing is selected.
                if (committing) {
                    showToast(getString(R.string.sol_in_commit));
                } else {
                    List<WeeklyUserInfo> allUsers = WeeklyUserSearch.INSTANCE.getAllUsers();
                    ArrayList<WeeklyUserInfo> userInfos = new ArrayList<>();
                    for (WeeklyUserInfo item2 : allUsers) {
                        if (item2.isAck_flag()) {
                            userInfos.add(item2);
                        }
                    }
                    if (userInfos.size() == 0) {
                        ((WeeklyUserSelectView) mView).showSearchHint(null);
                    } else {
                        submitMembers(userInfos);
                    }
                }
                break;
            case "01":
                List<WeeklyUserInfo> userInfos2 = new ArrayList<>();
                List<WeeklyUserInfo> userInfos1 = WeeklyUserSearch.INSTANCE.getAllUsers();
                if (userInfos1.size() == 0) {
                    finish();
                    return true;
                }
                // Only users whose focus flag differs from the selection flag at the same index
                // are sent. For example, focus flags [true, true] against selection flags [true,
                // false] submit just the second user, so getSelectionFlags must hold an entry for
                // each user index.
                for (int i = 0; i < userInfos1.size(); i++) {
                    if (userInfos1.get(i).isFocus_flag() != WeeklyUserSearch.INSTANCE.getSelectionFlags().get(i)) {
                        userInfos2.add(userInfos1.get(i));
                    }
                }
                // No differences means there is nothing to save, so the page just closes.
                if (userInfos2.size() == 0) {
                    finish();
                } else {
                    saveFocusMembers(userInfos2);
                }


                break;
            default:
                break;
        }
        return true;
    }

    private void submitMembers(List<WeeklyUserInfo> allUsers) {
        WeeklyUserSearch.INSTANCE.submitAckChanges(WeeklyReportModel.getInstance().getStartMonth(),
                allUsers, new WeekReportSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        // In guide mode a successful submit records that members were chosen. The
                        // result code is set before finish so the caller receives it.
                        if (guideMode) {
                            InstanceCache.getOrCreate(WeeklySearchPresenter.this, "file_weekly").putBoolean("cn.zendarel.weekly.leaderMemberSelected", true); //已选中组员
                        }
                        setResult(resultCode, new Intent());
                        finish();
                    }

                    @Override
                    public void onError(HttpError error) {
                        showToast(error.getMessage());
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        // Copies the request's wait state into committing, which the Back and done
                        // handlers check, and passes the same flag to setSearchEnabled.
                        committing = show;
                        ((WeeklyUserSelectView) mView).setSearchEnabled(show);
                    }
                });
    }

    private void saveFocusMembers(List<WeeklyUserInfo> userInfos2) {
        // Null or empty input returns without a request and leaves the page open.
        if (userInfos2 == null || userInfos2.size() == 0) {
            return;
        }
        WeeklyUserSearch.INSTANCE.submitFocusChanges(WeeklyReportModel.getInstance().getStartMonth(),
                userInfos2, new WeekReportSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        // Unlike submitMembers, this sets no result before closing.
                        finish();
                    }

                    @Override
                    public void onError(HttpError error) {
                        showToast(error.getMessage());
                    }

                    @Override
                    public void handleWaitProgress(boolean show) {
                        ((WeeklyUserSelectView) mView).setSearchEnabled(show);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search history kept in the shared singleton is persisted each time the page is
        // destroyed.
        WeeklyUserSearch.INSTANCE.saveSearchHistory();
    }

    public void filterUsers(String keyword, boolean needHideEmpty) {
        // A PatternSyntaxException from searchUsers is printed and swallowed, and then
        // hideEmptyState is not called.
        try {
            WeeklyUserSearch.INSTANCE.searchUsers(keyword, searchType);
            if (needHideEmpty) {
                ((WeeklyUserSelectView) mView).hideEmptyState();
            }
        } catch (PatternSyntaxException catchException) {
            catchException.printStackTrace();
        }
    }


    public void openHistory(int position) { //跳转进入历史详情页面
        // Positions count focused results first and then search results. A position inside the
        // focused list opens that user. Otherwise, statistics mode subtracts the focused size (3
        // focused and position 5 give search index 2), while other modes use the position as the
        // index directly.
        int size = 0;
        if (WeeklyUserSearch.INSTANCE.getFocusedResults().size() > position) {
            WeeklyUserInfo user = WeeklyUserSearch.INSTANCE.getFocusedResults().get(position);
            WeeklyHistoryPresenter.start(this, user.getUser_id(), user.getUser_name(), user.getUser_nick_name(), user.isFocus_flag());
        } else {
            if ("04".equals(searchType)) {
                size = WeeklyUserSearch.INSTANCE.getFocusedResults().size();
            }
            int index = position - size;
            WeeklyUserInfo user = WeeklyUserSearch.INSTANCE.getSearchResults().get(index);
            // The opened user is added to recent history, and the focused list is then cut from
            // the end to at most 6 entries before the empty state is hidden.
            WeeklyUserSearch.INSTANCE.addToRecentHistory(user);
            while (WeeklyUserSearch.INSTANCE.getFocusedResults().size() > 6) {
                WeeklyUserSearch.INSTANCE.getFocusedResults().remove(WeeklyUserSearch.INSTANCE.getFocusedResults().size() - 1);
            }
            ((WeeklyUserSelectView) mView).hideEmptyState();
            WeeklyHistoryPresenter.start(this, user.getUser_id(), user.getUser_name(), user.getUser_nick_name(), user.isFocus_flag());
        }
    }

    @Override
    public void onAckChanged(int position, boolean isChecked) {
        // Only the member page reacts. It recounts acknowledged users across all users, showing
        // the search hint when none remain and calling hideSearch otherwise.
        if ("02".equals(searchType)) {
            int selectedCount = 0;
            List<WeeklyUserInfo> allUsers = WeeklyUserSearch.INSTANCE.getAllUsers();
            for (WeeklyUserInfo item : allUsers) {
                if (item.isAck_flag()) {
                    selectedCount++;
                }
            }
            if (selectedCount == 0) {
                ((WeeklyUserSelectView) mView).showSearchHint(null);
            } else {
                ((WeeklyUserSelectView) mView).hideSearch();
            }
        }
    }
}
