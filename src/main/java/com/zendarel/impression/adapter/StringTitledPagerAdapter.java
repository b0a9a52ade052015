/*
 * Serves fragment presenters as pager pages, each with an optional plain-string tab title.
 */
package com.zendarel.impression.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendarel.frame.mvp.BaseFragmentPresenter;

import java.util.List;

public class StringTitledPagerAdapter extends FragmentPagerAdapter {
    private List<? extends BaseFragmentPresenter> fragments;
    private List<String> titles;

    public StringTitledPagerAdapter(List<? extends BaseFragmentPresenter> fragments, List<String> titles, FragmentManager fragmentManager) {
        super(fragmentManager);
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
        // Without a title list every tab gets an empty title; otherwise titles is indexed by the
        // same position as fragments, so it needs at least as many entries or get throws.
        return titles == null ? "" : titles.get(position);
    }
}
