/*
 * Defines what the course choice presenter needs from its view: error and empty states, the banner
 * pager, the recommended and latest course lists with their click listeners, praise-count updates,
 * scroll listening and the notice marquee.
 */
package com.zendarel.train.mvp.course_choice;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.view.banner.BannerViewPager;
import com.zendarel.train.http.ColumnCourseBean;
import com.zendarel.train.http.Notice;
import com.zendarel.train.view.MarqueeView;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface CourseChoiceView extends MvpView {
    /**
     * Error View是否展示
     */
    void setErrorVisible(boolean visible);

    /**
     * 设置Empty状态的样式
     */
    void setErrorState(boolean isNetAvailable);

    /**
     * 展示空内容的ErrorView
     */
    void showEmpty();

    /**
     * 设置错误页面按钮监听器
     */
    void setOnClickListener(View.OnClickListener listener);

    /**
     * 展示Banner
     * @param data  banner数据
     */
    void showBanners(List<BannerItemBean> data, boolean autoPlay, BannerViewPager.ItemClickListener listener);

    /**
     * 展示推荐
     * @param column 栏目
     * @param listener 条目点击监听器
     */
    void showRecommend(ColumnCourseBean column, MultiItemTypeAdapter.OnItemClickListener listener);

    /**
     * 展示最新
     * @param column 栏目
     * @param listener 条目点击监听器
     */
    void showLatest(ColumnCourseBean column, MultiItemTypeAdapter.OnItemClickListener listener);

    /**
     * Sets the praise count on the recommended item whose content URL carries courseId. count is a
     * decimal string, and order is the adapter position to redraw.
     */
    void updatePraiseCount(String count, String courseId, int order);

    void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener);

    /**
     * Exposes the marquee so the presenter can set its text or stop it directly.
     */
    MarqueeView provideResources();

    /**
     * A null notice or blank content hides the notice bar.
     */
    void showNotice(Notice notice);
}
