/*
 * Supplies a ViewPager with a fixed list of CourseProgressFragment pages, each titled by the
 * string at the same index in titles. Both are kept as passed, and the page count comes from
 * fragments alone.
 */
package com.zendarel.train.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zendarel.train.mvp.course_progress.CourseProgressFragment;

import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {
    private List<CourseProgressFragment> fragments;
    private String[] titles;

    public CoursePagerAdapter(FragmentManager fm, List<CourseProgressFragment> fragments, String[] titles) {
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类实现，页面不被销毁
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least one entry per fragment; a shorter array throws
        // ArrayIndexOutOfBoundsException here.
        return titles[position];
    }
}
