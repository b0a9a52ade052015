/*
 * Contract for a paged list screen of weekly items or users. It has methods to show or append
 * either kind, and the three loadMore calls report each paging outcome. It also exposes its root
 * view, its current item count, a total and an empty state.
 */
package cn.zendarel.weekreport.mvp.contract;

import android.view.View;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface WeeklyListView extends MvpView {
    void showItems(List<WeeklyItemDetail> items);

    void appendItems(List<WeeklyItemDetail> items);

    void showUsers(List<WeeklyUserInfo> users);

    void appendUsers(List<WeeklyUserInfo> users);

    void clearItems();

    void hideEmptyState();

    void showEmptyState();

    void showMessage(String title, String message);

    void showTotal(int totalCount);

    View getRootView();

    void loadMoreComplete();

    void loadMoreEnd(boolean gone);

    void loadMoreFail();

    int getItemCount();
}
