/*
 * Supplies a ViewPager with one prebuilt LazyFragmentPresenter page per category, titled from the
 * TrainFirstLeverBean at the same index. Both lists are kept as passed, not copied, and the page
 * count comes from fragments alone.
 */
package com.zendarel.train.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.train.http.TrainFirstLeverBean;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private List<LazyFragmentPresenter> fragments;
    private List<TrainFirstLeverBean> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<LazyFragmentPresenter> fragments, List<TrainFirstLeverBean> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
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
        // The categories list is indexed by page position, so it needs at least as many entries as
        // fragments; a shorter list throws IndexOutOfBoundsException here.
        return categories.get(position).getCategoryName();
    }
}
