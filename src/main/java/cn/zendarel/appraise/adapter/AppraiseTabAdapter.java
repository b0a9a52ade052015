/*
 * Supplies a ViewPager with a fixed list of AppraiseIndexPresenter fragments, one per tab, and
 * labels each tab with the title at the same index. Both collections are kept as passed in, so
 * titles needs at least as many entries as fragments.
 */
package cn.zendarel.appraise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.zendarel.appraise.mvp.appraise_index.AppraiseIndexPresenter;

import java.util.List;

public class AppraiseTabAdapter extends FragmentPagerAdapter {
    private List<AppraiseIndexPresenter> fragments;
    private String[] titles;

    public AppraiseTabAdapter(FragmentManager fm, List<AppraiseIndexPresenter> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragment list; titles is read only when a tab label
        // is requested.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    // Pages are kept alive; nothing is destroyed.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
