/*
 * Feeds a view pager from a list of lazy presenter fragments and a matching list of titles, both
 * looked up by page position. destroyItem is not overridden, so pages leaving the offscreen range
 * are handled by the base class.
 */
package com.zendarel.train.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendarel.impression.presenter.LazyFragmentPresenter;

import java.util.List;

public class PresenterPagerAdapter extends FragmentPagerAdapter {

    private List<LazyFragmentPresenter> fragments;
    private List<String> titles;

    public PresenterPagerAdapter(FragmentManager fm, List<LazyFragmentPresenter> fragments, List<String> titles) {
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
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
