/*
 * Hosts the weekly report home panel. On first visibility it logs in with credentials stored in
 * InstanceCache, uses the returned token to load the user's role from WeeklyReportModel, and
 * builds leader and/or staff child presenters for the view according to the role code. The static
 * currentRole records which side is showing and drives getMenuItems, onMenuItemClick, switchRole
 * and refreshCurrentTab. The presenter observes the shared WeeklyReportModel from initData until
 * onDestroy, toggling the loading indicator on its notifications, and forwards visibility changes
 * to whichever child presenters exist.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeeklyDropMenuBean;
import cn.zendarel.weekreport.bean.WeeklyRole;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.view.WeekReportIndexView;
import cn.zendarel.weekreport.mvp.contract.WeekReportView;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.impression.presenter.LazyFragmentPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 主页的主面板
 */
public class WeeklyMainPresenter extends LazyFragmentPresenter implements Observer {
    /**
     * Static, so every instance of this presenter shares it. Only handleRole and switchRole set
     * it, to "leader" or "staff", and it stays null until a role has loaded.
     */
    public static String currentRole;
    /**
     * Created in handleRole depending on the role code, so this and leaderFragment may each stay
     * null; dispatchVisibility checks for that.
     */
    private WeeklyStaffPresenter staffFragment;
    private WeeklyPagerPresenter leaderFragment;
    private FragmentManager fragmentManager;
    /**
     * Child presenters handed to the view by handleRole. The list is created empty in initData and
     * filled in the order the role's pages are added.
     */
    private List<BaseFragmentPresenter> fragments;

    @Override
    public MvpView createView() {
        return createIndexView();
    }

    public WeekReportView createIndexView() {
        return new WeekReportIndexView(this);
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle fragmentArgs) {
        // Registering here means update can be called from this point on, until onDestroy removes
        // the observer.
        WeeklyReportModel.getInstance().addObserver(this);
        fragments = new ArrayList<>();
        fragmentManager = getFragmentManager();
    }

    //获取登录后token
    private void loadAccount() {
        // Both values are read from the same cache file under fixed keys and passed to
        // loginEncoded as stored.
        String userId = InstanceCache.getOrCreate(getActivity(), "file_main").getString("ACC_USER_NAME_RAW");
        String password = InstanceCache.getOrCreate(getActivity(), "file_main").getString("ACC_USER_PWD_RAW");
        LoginManager.getInstance().loginEncoded(new LoginPresenter(lifecycle),
                userId, password, new LoginManager.LoginListener() {
                    @Override
                    public void onLoginSuccess(String accountId, String password) {
                        // The token is the part of the returned password before the first dot,
                        // e.g. "abc.xyz" gives "abc"; a value with no dot is passed whole.
                        String[] params = password.split("\\.");
                        loadRole(accountId, params[0]);
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                        // Error code -1 selects state 4 and every other code selects state 2;
                        // loadRole's onError uses the same mapping.
                        if (errorCode == -1) {
                            ((WeekReportView) mView).showState(4);
                        } else {
                            ((WeekReportView) mView).showState(2);
                        }
                    }
                });
    }

    /**
     * Second step of the startup chain after loadAccount. The role is stored in the model before
     * the view is built, so getMenuItems and update can read it.
     */
    private void loadRole(String userId, String token) {
        WeeklyReportModel.getInstance().loadRoles(userId, token, new WeekReportSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                handleRole((WeeklyRole) result);
            }

            protected void handleRole(WeeklyRole result) {
                // Stored even when null. In that case no fragments are added and the view keeps
                // the state set just below.
                WeeklyReportModel.getInstance().setRole(result);
                ArrayList<String> titles = new ArrayList<>();
                ((WeekReportView) mView).showError();
                if (result != null) {
                    // Role code "02" gets both pages with the leader page first, "01" only the
                    // pager page and "03" only the staff page; any other code shows state 5.
                    // currentRole follows the title that is shown.
                    switch (result.getRole()) {
                        case "01": //组长
                            leaderFragment = new WeeklyPagerPresenter();
                            fragments.add(leaderFragment);
                            titles.add("staff");
                            ((WeekReportView) mView).addFragments(fragmentManager, fragments, titles);
                            ((WeekReportView) mView).showTitle("leader");
                            currentRole = "leader";
                            break;
                        // Only this branch calls showLoading; update later hides it once the model
                        // reports a reply status above 1.
                        case "02":
                            leaderFragment = new WeeklyPagerPresenter();
                            fragments.add(leaderFragment);
                            titles.add("leader");

                            staffFragment = new WeeklyStaffPresenter();
                            fragments.add(staffFragment);
                            titles.add("staff");

                            ((WeekReportView) mView).addFragments(fragmentManager, fragments, titles);
                            ((WeekReportView) mView).showLoading();
                            ((WeekReportView) mView).showTitle("leader");
                            currentRole = "leader";
                            break;
                        case "03": //组员
                            staffFragment = new WeeklyStaffPresenter();
                            fragments.add(staffFragment);
                            titles.add("staff");
                            ((WeekReportView) mView).addFragments(fragmentManager, fragments, titles);
                            ((WeekReportView) mView).showTitle("staff");
                            currentRole = "staff";
                            break;
                        default://其他
                            ((WeekReportView) mView).showState(5);
                            break;
                    }
                }

            }

            @Override
            public void onError(HttpError error) {
                if (error.getCode() == -1) {
                    ((WeekReportView) mView).showState(4);
                } else {
                    ((WeekReportView) mView).showState(2);
                }
            }
        });
    }

    @Override
    public void dispatchVisibility() {
        // After the parent's own dispatch, the call is forwarded to each child presenter the role
        // created, skipping the null ones.
        super.dispatchVisibility();
        if (leaderFragment != null) {
            leaderFragment.dispatchVisibility();
        }
        if (staffFragment != null) {
            staffFragment.dispatchVisibility();
        }
    }

    @Override
    public void onFirstVisible() {
        // Login and role loading wait until the panel is first shown; reload repeats the same
        // chain.
        loadAccount();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.sol_weekly_report);
    }

    //打开历史记录
    private void openHistory() {
        // Passes the model's end month, then null for the next two arguments and false for the
        // last.
        WeeklyHistoryPresenter.start(getContext(), WeeklyReportModel.getInstance().getEndMonth(), null, null, false);
    }

    public void toggleHoliday(final boolean holiday) {
        // Asking for the holiday state the role already has does nothing. Turning the holiday on
        // only shows the content view without a server call, while turning it off sends the update
        // at once.
        if (holiday == WeeklyReportModel.getInstance().getRole().isOn_holiday()) {
            return;
        }
        if (holiday) {
            ((WeekReportView) mView).showContent();
        } else {
            updateHoliday(false);
        }
    }

    public void updateHoliday(final boolean holiday) {
        WeeklyReportModel.getInstance().updateEventCode(WeeklyReportModel.getInstance().getStartMonth(),
                holiday, new WeekReportSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        // The local flag changes only after the server accepts. A failed request
                        // leaves the model's holiday state as it was and shows a toast: the
                        // network message for code -1, otherwise the server's message.
                        WeeklyReportModel.getInstance().setOnHoliday(holiday);
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (error.getCode() == -1) {
                            showToast(getString(R.string.sol_error_net_connect));
                        } else {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 根据当前角色返回下拉菜单内容
     *
     * @return 菜单内容集合
     */
    public List<WeeklyDropMenuBean> getMenuItems() {
        // Returns null when no role has loaded or when currentRole is neither value, so callers
        // must handle null.
        List<WeeklyDropMenuBean> menus = null;
        if (WeeklyReportModel.getInstance().getRole() != null) {
            if ("leader".equals(currentRole)) {
                menus = WeeklyReportModel.getInstance().getManagerMenuItems();
            } else if ("staff".equals(currentRole)) {
                menus = WeeklyReportModel.getInstance().getHistoryMenuItems();
            }
        }
        return menus;
    }

    /**
     * position indexes the same model list that getMenuItems returned for the current role. Any
     * role other than "leader", including null, takes the staff branch.
     */
    public void onMenuItemClick(int position) {
        if ("leader".equals(currentRole)) { //如果是组长
            WeeklyDropMenuBean menuBean = WeeklyReportModel.getInstance().getManagerMenuItems().get(position);
            if (menuBean == WeeklyDropMenuBean.DefaultItem.ITEM_FOCUS_MEMBERS) { //选择重点关注成员
                openFocusMembers();
            } else if (menuBean == WeeklyDropMenuBean.DefaultItem.ITEM_REPLY_WEEKLY) { //周报回复
                openReplyWeekly();
            } else if (menuBean == WeeklyDropMenuBean.DefaultItem.ITEM_MANAGER_MEMBERS) { //管理下属
                openManageMembers();
            }
        } else { //如果是组员
            WeeklyDropMenuBean menuBean = WeeklyReportModel.getInstance().getHistoryMenuItems().get(position);
            // The vacation item calls toggleHoliday with true and the cancel item calls it with
            // false; the model's stored holiday flag decides whether anything happens.
            if (menuBean == WeeklyDropMenuBean.DefaultItem.ITEM_VACATION) {
                toggleHoliday(true);
            } else if (menuBean == WeeklyDropMenuBean.DefaultItem.ITEM_HISTORY) {
                openHistory();
            } else if (menuBean == WeeklyDropMenuBean.DefaultItem.ITEM_VACATION_CANCEL) {
                toggleHoliday(false);
            }
        }
    }

    private void openManageMembers() {
        // The search type passed here selects the page mode in WeeklySearchPresenter: "02" here,
        // "01" for focus members and "04" for statistics.
        WeeklySearchPresenter.launch(getContext(), "02");
    }

    private void openReplyWeekly() {
        WeeklyReplyPresenter.start(getContext(), null, null, null, WeeklyReportModel.getInstance().getSessionId(),
                WeeklyReportModel.getInstance().getReportId());
    }

    private void openFocusMembers() {
        WeeklySearchPresenter.launch(getContext(), "01");
    }

    public void switchRole() {
        // A switch on a null String throws, so this may only run after handleRole has set
        // currentRole. Each case sets the title, swaps the two child fragments and flips
        // currentRole to the other value.
        switch (currentRole) {
            case "staff":
                ((WeekReportView) mView).getTitleView().setText("员工");
                ((WeekReportView) mView).switchFragment(fragmentManager, leaderFragment, staffFragment, "leader");
                currentRole = "leader";
                break;
            case "leader":
                ((WeekReportView) mView).getTitleView().setText("组长");
                ((WeekReportView) mView).switchFragment(fragmentManager, staffFragment, leaderFragment, "staff");
                currentRole = "staff";
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        ((WeekReportView) mView).showState(1);
        // State 1 is shown first, then the same login-then-role chain as the first visit runs
        // again.
        loadAccount();
    }

    public void refreshCurrentTab() {
        // Anything other than "leader" refreshes the staff page, so this expects the child for the
        // current side to exist.
        if ("leader".equals(currentRole)) {
            leaderFragment.notifyCurrentPage();
        } else {
            staffFragment.refreshView();
        }
    }

    public void openStatistics() {
        WeeklySearchPresenter.launch(getContext(), "04");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed before the view is destroyed, so model notifications stop
        // reaching a view that is being torn down.
        WeeklyReportModel.getInstance().deleteObserver(this);
        ((WeekReportView) mView).onDestroy();
    }

    // 角色为 "02" 时，收到模型的 124 通知后按回复状态切换加载状态
    @Override
    public void update(Observable o, Object arg) {
        // No role yet (or a null one stored), or a null or blank role code, skips the check
        // entirely; the trim test also rejects codes made only of spaces.
        if (WeeklyReportModel.getInstance().getRole() != null
                && WeeklyReportModel.getInstance().getRole().getRole() != null
                && WeeklyReportModel.getInstance().getRole().getRole().length() > 0
                && WeeklyReportModel.getInstance().getRole().getRole().trim().length() > 0) {
            // The Integer cast is reached only when the role is "02" and the source is the model,
            // because && stops at the first false test.
            if ("02".equals(WeeklyReportModel.getInstance().getRole().getRole())
                    && o instanceof WeeklyReportModel
                    && (Integer) arg == 124) {
                // A reply status of 2 or more hides the loading indicator; 1 or lower shows it.
                if (WeeklyReportModel.getInstance().getReplyStatus() > 1) {
                    ((WeekReportView) mView).hideLoading();
                } else {
                    ((WeekReportView) mView).showLoading();
                }
            }
        }
    }

}
