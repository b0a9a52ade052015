/*
 * Contract for a user list with refresh: it shows or appends user pages, shows search results
 * separately, and toggles selection of a single row.
 */
package cn.zendarel.weekreport.mvp.contract;

import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface WeeklyUserView extends MvpView {
    void showUserList(List<WeeklyUserInfo> userList);

    void appendUserList(List<WeeklyUserInfo> userList);

    void showSearchResults(List<WeeklyUserInfo> result);

    void setRefreshing(boolean is);

    void setItemSelected(int position, boolean selected);
}
