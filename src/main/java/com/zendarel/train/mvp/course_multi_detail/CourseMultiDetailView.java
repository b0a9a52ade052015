/*
 * Declares what the course multi-detail presenter needs from its screen: tab titles and switching,
 * the pager and its adapter, the video player with its data sizes, a top image, and an empty/error
 * panel. CourseMultiDetailViewImpl implements it and builds the player's playlist from the course
 * detail.
 */
package com.zendarel.train.mvp.course_multi_detail;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.gsyvideoplayer.view.TrainVideoView;
import com.zendarel.impression.view.TextTabIndicator;
import com.zendarel.train.bean.CourseMultiDetailBean;

import java.util.List;

public interface CourseMultiDetailView extends MvpView {

    void setTabTitle(List<String> data);

    void setOnSwitchListener(TextTabIndicator.OnSwitchListener listener);

    void setPagerAdapter(FragmentPagerAdapter adapter);

    void setClickListeners(View.OnClickListener listener);

    /**
     * The implementation stores the first argument as every playlist entry's preview URL, not as a
     * course id. It also gives lastWatchTime to every entry.
     */
    void showCourseDetail(String mCourseId,CourseMultiDetailBean detail, int lastWatchTime);

    void setCurrentPage(int index);

    void setTabVisible(boolean isVisible);

    TextTabIndicator getTabIndicator();

    ViewPager getViewPager();

    void setPreviewUrls(List<String> urls);

    TrainVideoView getPlayerView();

    double getVideoSize();

    double getAudioSize();

    void setUp();

    void releaseResources();

    void setPlayerVisible(boolean isVisible);

    void loadTopImage(String imageUrl);

    void setEmptyVisible(boolean isVisible);

    void setEmptyState(boolean isVisible);

    void showEmptyState();
}
