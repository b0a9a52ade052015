/*
 * Hosts a tabbed pager of leader weekly-report pages, one WeeklyLeaderPresenter per week, and
 * keeps the tab count in step with events. The list pages holds one slot per week, and weekCount
 * is the pager's size. A WeeklyNoEvent can only grow both. The adapter fills a slot when it builds
 * or reattaches that week's fragment. Visibility changes are passed on to the page at the view's
 * current index, and a ChangeWeek event with a non-blank flag selects a tab.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.zendarel.weekreport.bean.event.ChangeWeek;
import cn.zendarel.weekreport.bean.event.WeeklyNoEvent;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.view.WeeklyLeaderView;
import cn.zendarel.weekreport.mvp.contract.WeeklyPagerView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.presenter.LazyFragmentPresenter;

import java.util.ArrayList;

/**
 * 周报页面（领导角色周报列表Pager）
 */
public class WeeklyPagerPresenter extends LazyFragmentPresenter {

    /**
     * Slot i holds the page for week i + 1, or null until the adapter fills it; setWeekCount keeps
     * its size equal to weekCount.
     */
    private ArrayList<WeeklyLeaderPresenter> pages;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Starts at the int default 0, so the first setWeekCount(1) appends exactly one slot.
     */
    private int weekCount;

    @Override
    public MvpView createView() {
        return createPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public WeeklyPagerView createPresenter() {
        return new WeeklyLeaderView(this);
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle argumentsBundle) {
        pages = new ArrayList<>();
        // 设置页数
        setWeekCount(1);
        WeeklyReportModel.getInstance().setReplyStatus(1);

        // Uses the child fragment manager so the week pages are nested under this fragment.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The manager may return a fragment it already holds without calling getItem, so
                // storing the result keeps pages pointing at the live page; the cast assumes every
                // page is a WeeklyLeaderPresenter.
                Object item = super.instantiateItem(container, position);
                pages.set(position, (WeeklyLeaderPresenter) item);
                return item;
            }
            @Override
            public Fragment getItem(int position) {
                WeeklyLeaderPresenter leader = pages.get(position);
                if (null == leader) {
                    leader = new WeeklyLeaderPresenter();

                    Bundle bundle = new Bundle();
                    // weekNo is 1-based: position 0 gets week 1, position 3 gets week 4.
                    bundle.putInt("weekNo", position + 1);
                    leader.setArguments(bundle);

                    pages.set(position, leader);
                }
                return leader;
            }

            @Override
            public int getCount() {
                return weekCount;
            }
        };

        ((WeeklyPagerView) mView).setPagerAdapter(pagerAdapter);
    }

    /**
     * Only grows: with weekCount 1 and weekNo 4, three nulls are appended (slots 1 to 3),
     * weekCount becomes 4 and the adapter is notified; an equal or smaller weekNo changes nothing.
     */
    private void setWeekCount(int weekNo) {
        if (weekNo > this.weekCount) {
            for (int i = this.weekCount; i < weekNo; i++) {
                pages.add(null);
            }
            this.weekCount = weekNo;
            if (null != pagerAdapter) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ((WeeklyPagerView) mView).onDestroy();
    }

    @Override
    public void dispatchVisibility() {
        super.dispatchVisibility();
        // Forwards only while this container is visible, the current index is inside pages, and
        // that page has been instantiated.
        if (mUserVisible && null != pages && pages.size() > ((WeeklyPagerView) mView).getPageIndex() && pages.get(((WeeklyPagerView) mView).getPageIndex()) != null) {
            pages.get(((WeeklyPagerView)mView).getPageIndex()).dispatchVisibility();
        }
    }

    @Override
    public void onEventReceived(Object obj) {
        if (obj instanceof WeeklyNoEvent) {
            WeeklyNoEvent noEvent = (WeeklyNoEvent) obj;
            setWeekCount(noEvent.getWeeklyCount());
        }
        if(obj instanceof ChangeWeek){
            // TextUtils.isEmpty rejects null and the empty string; the trim check also rejects
            // flags made only of spaces.
            if (!TextUtils.isEmpty((((ChangeWeek) obj).getWeekFlag())) && (((ChangeWeek) obj).getWeekFlag().trim().length() > 0)) {
                ((WeeklyPagerView) mView).selectTab(((ChangeWeek) obj).getWeekFlag());
            }

        }

    }

    @Override
    protected String getPageName() {
        return "leaderContainer";
    }

    public void notifyCurrentPage() {
        // Expects the page at the current index to be instantiated already.
        pages.get(((WeeklyPagerView)mView).getPageIndex()).refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
