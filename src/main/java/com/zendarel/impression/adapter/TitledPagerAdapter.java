/*
 * Serves fragment presenters as pager pages, with tab titles given as string resource ids and
 * resolved through the application that ApplicationService holds.
 */
package com.zendarel.impression.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.solution.ApplicationService;

import java.util.List;

public class TitledPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragmentPresenter> fragments;
    private int[] titleResIds;

    public TitledPagerAdapter(List<BaseFragmentPresenter> fragments, int[] titleResIds, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titleResIds = titleResIds;
    }

    /**
     * With no title ids, every page title is empty.
     */
    public TitledPagerAdapter(List<BaseFragmentPresenter> fragments, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titleResIds = null;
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
        // The id array is indexed by page position, so it must be at least as long as the fragment
        // list, and the string is looked up again on each call.
        return titleResIds == null ? "" : ApplicationService.getService().getApplication().getString(titleResIds[position]);
    }
}
