/*
 * Pairs a tab title with the lazy-loading fragment presenter shown under it, plus an optional
 * position.
 */
package cn.zendarel.garnet_data.bean.amber;

import android.support.v4.app.Fragment;

import com.zendarel.impression.presenter.LazyFragmentPresenter;

public class DataTabBean {

    private String title;
    private LazyFragmentPresenter fragment;

    /**
     * 位置
     */
    private int position;

    public DataTabBean(String title, LazyFragmentPresenter fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    /**
     * Also turns off the fragment's lazy loading, so fragment must not be null here; the
     * two-argument form leaves that flag as it is and position at zero.
     */
    public DataTabBean(int position, String title, LazyFragmentPresenter fragment) {
        this.position = position;
        this.title = title;
        this.fragment = fragment;
        fragment.mLazyLoadEnabled = false;
    }

    public DataTabBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored presenter typed as a Fragment; position has a setter but no getter.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(LazyFragmentPresenter fragment) {
        this.fragment = fragment;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
