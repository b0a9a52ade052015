/*
 * Serves a fixed list of fragment pages to a ViewPager, with page titles taken from the parallel
 * tab list, which must be at least as long as the fragment list.
 */
package cn.zendarel.worldcup.mvp.ball_index.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.zendarel.worldcup.bean.WorldCupIndexBean;

import com.zendarel.impression.presenter.LazyFragmentPresenter;

import java.util.List;

public class BallIndexPagerAdapter extends FragmentPagerAdapter {

    private List<LazyFragmentPresenter> fragments;
    private List<WorldCupIndexBean> tabs;


    public BallIndexPagerAdapter(FragmentManager fm, List<LazyFragmentPresenter> fragments, List<WorldCupIndexBean> list) {
        super(fm);
        this.fragments = fragments;
        tabs = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The empty body skips the base adapter's detach step, so fragments the pager moves away from
     * stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).firstLevelName;
    }
}
