/*
 * Declares what the appraisal home screen must offer its presenter: tabbed pages with a page
 * listener, a banner, a title, a vote button styled by state, loading, empty and error states, and
 * a brief vote-success notice.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.zendarel.appraise.adapter.AppraiseTabAdapter;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.view.banner.BannerViewPager;

import java.util.List;

public interface AppraiseIndexView extends MvpView {
    void showTabs(String[] array, AppraiseTabAdapter adapter);

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setLoadState(boolean loadState);

    void setCurrentTab(int tabPosition);

    void updateVoteButton(int state);

    void showErrorState();

    /**
     * One listener serves every clickable control, so the caller tells them apart by view.
     */
    void setClickListeners(View.OnClickListener onClickListener);

    void showBanner(List<BannerItemBean> items, boolean isAutoPlay, BannerViewPager.ItemClickListener onItemClickListener);

    void setTitle(String rankListName);

    void setEmptyVisible(boolean isEmpty);

    void showVoteSuccess();
}
