package com.zendarel.datamarket.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendarel.datamarket.common.BaseFragment;

import java.util.List;

/**
 * 数据看板各 Tab 页的适配器，页标题取 Fragment 的标题
 */
public class MainVPAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public MainVPAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getFragmentTitle();
    }
}
