/*
 * Supplies a view pager with a list of exam-detail fragments and a parallel array of tab titles,
 * both looked up by page position. The titles array needs at least as many entries as the fragment
 * list.
 */
package com.zendarel.train.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zendarel.train.mvp.exam_detail.ExamDetailFragment;

import java.util.List;

public class ExamDetailPagerAdapter extends FragmentPagerAdapter {

    private List<ExamDetailFragment> fragments;
    private String[] titles;
    public ExamDetailPagerAdapter(FragmentManager fm, List<ExamDetailFragment> fragments, String[] titles) {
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

    /**
     * The base implementation is not called, so a page's fragment stays attached with its view
     * after the pager moves past it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
