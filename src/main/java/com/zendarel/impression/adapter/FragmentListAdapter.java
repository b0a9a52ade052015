/*
 * Pages through a caller-supplied list of picture preview fragments, one page per entry.
 */
package com.zendarel.impression.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendarel.impression.mvp.view.PicPreviewFragment;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<PicPreviewFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * The list is kept by reference, so getCount and getFragment read its current contents, and a
     * position outside it makes List.get throw.
     */
    public FragmentListAdapter(FragmentManager fragmentManager, List<PicPreviewFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    public PicPreviewFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
