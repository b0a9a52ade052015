/*
 * Serves a fixed list of fragments as pager pages, with titles taken by the same index from a
 * parallel list of PendingMobileInfo. The page count comes from the fragment list. The info list
 * therefore needs at least as many entries, or getPageTitle throws for the missing index.
 */
package cn.zenbevo.cmss.mcoa.work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.zenbevo.cmss.mcoa.work.bean.PendingMobileInfo;

import java.util.ArrayList;
import java.util.List;

public class PendPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<PendingMobileInfo> mPendingMobileInfos = new ArrayList<>();

    public PendPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<PendingMobileInfo> pendingMobileInfos) {
        super(fm);
        this.mFragments = fragments;
        this.mPendingMobileInfos = pendingMobileInfos;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles line up with fragments by index, so page 0 shows the first info's pending name.
        return mPendingMobileInfos.get(position).getPendingName();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
