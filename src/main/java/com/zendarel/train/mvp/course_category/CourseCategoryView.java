/*
 * Lists what the course category presenter needs from its screen: installing the tab strip and the
 * course grid with their click listeners, and moving the selected tab. It also covers scrolling to
 * a category's row, showing the empty or error view with its refresh action, and updating one
 * course's praise count.
 */
package com.zendarel.train.mvp.course_category;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.bean.MyTabEntity;
import com.zendarel.train.http.Course;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface CourseCategoryView extends MvpView {
    void showTabs(List<MyTabEntity> tabEntities, MultiItemTypeAdapter.OnItemClickListener clickListener);

    void showCourses(List<Course> courses, MultiItemTypeAdapter.OnItemClickListener clickListener);

    void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    void setCurrentTab(int currentTabIndex);

    /**
     * selectedIndex is a row position in the course list, not a tab index.
     */
    void scrollToCategory(int selectedIndex, String categoryId, List<Course> courseList);

    void setEmptyViewVisible(boolean visible);

    void setLoadingState(boolean netWorkConnected);

    void showErrorState();

    void setOnClickListener(View.OnClickListener onClickListener);

    void updatePraiseCount(String praiseCount, String courseId, int position);
}
