/*
 * Hosts the weekly report pages in a ViewPager whose adapter the presenter supplies, and lets the
 * presenter step between weeks with selectTab. Each page change writes the page index plus one
 * into the WeeklyReportModel singleton, so code that reads that value sees the visible tab.
 * setPagerAdapter must run before selectTab receives "nextweek", because that branch reads the
 * stored adapter's count.
 */
package cn.zendarel.weekreport.mvp.view;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.presenter.WeeklyPagerPresenter;
import cn.zendarel.weekreport.mvp.contract.WeeklyPagerView;

import com.zendarel.impression.R;

public class WeeklyLeaderView implements WeeklyPagerView {
    private ViewPager viewPager;

    FragmentPagerAdapter pagerAdapter;
    WeeklyPagerPresenter presenter;

    public WeeklyLeaderView(WeeklyPagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_weekly_leader_container;
    }

    @Override
    public void initView(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.sol_vp_weekly_leader_container);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // weeks does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The stored value is one-based: position 0 is stored as 1, and position 2 as 3.
            @Override
            public void onPageSelected(int position) {
                //note:记录当前选中的TAB
                WeeklyReportModel.getInstance().setReplyStatus(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        this.pagerAdapter = adapter;
    }

    @Override
    public int getPageIndex() {
        // Returns 0 if initView has not yet found the pager.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void selectTab(String type) {

        int pos = getPageIndex();
        switch (type) {
            // "lastweek" moves to the lower index; at index 0 the pager stays where it is and only
            // a toast is shown.
            case "lastweek":

                if (pos > 0) {
                    viewPager.setCurrentItem(pos - 1);
                }
                if (pos == 0) {
                    //说明已经是第一页，不用切换
                    Toast.makeText(presenter.getContext(), "已经是最新一周了", Toast.LENGTH_SHORT).show();
                }
                break;
            case "nextweek":

                // At or past the last page, a toast is shown and pos is clamped to count minus
                // one. That makes the next check false, so the pager does not move. With 3 pages,
                // pos 2 stays put and pos 1 moves to 2. A type string matching neither case does
                // nothing.
                if (pos >= pagerAdapter.getCount() - 1) {
                    Toast.makeText(presenter.getContext(), "已经是最后一周了", Toast.LENGTH_SHORT).show();
                    pos = pagerAdapter.getCount() - 1;
                }

                if (pos < pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(pos + 1);
                }

                break;
        }
    }
}
