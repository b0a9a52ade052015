/*
 * Contract for a user picker with search. The presenter shows users and a count, summarises the
 * chosen users, offers a retry, and can disable the search field, hide it or set its hint.
 */
package cn.zendarel.weekreport.mvp.contract;

import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface WeeklyUserSelectView extends MvpView {

    void showUsers(List<WeeklyUserInfo> users);

    void hideEmptyState();

    void showRetry();

    void setSearchEnabled(boolean enabled);

    void showCount(int count);

    void showUserSummary(List<WeeklyUserInfo> selectedUsers);

    void hideSearch();

    void showSearchHint(String hint);
}
