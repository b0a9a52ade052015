/*
 * Supplies a view pager with a list of learning-task fragments and a parallel array of tab titles,
 * both looked up by page position. The titles array needs at least as many entries as the fragment
 * list, since titles are read at the same positions.
 */
package com.zendarel.train.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zendarel.train.mvp.course_learning_task.LearningTaskFragment;

import java.util.List;

public class CourseLearningTaskPagerAdapter extends FragmentPagerAdapter {

    private List<LearningTaskFragment> fragments;
    private String[] titles;
    public CourseLearningTaskPagerAdapter(FragmentManager fm, List<LearningTaskFragment> fragments, String[] titles) {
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
     * The base implementation is not called, so a fragment stays attached with its view after the
     * pager moves past it.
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
