/*
 * Provides a base fragment that inflates the layout a subclass names through getContentId and,
 * once the view exists, runs the subclass hooks in a fixed order: bindView, initData, initEvent,
 * initView. Each visibility and lifecycle callback goes to the superclass first and is then
 * reported to UEMAgent with this fragment.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.uem.amberio.UEMAgent;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentId(), null);
    }

    /**
     * 使用放在onViewCreated中初始化控件
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindView runs first, so the views it finds are ready for initData and initEvent;
        // initView runs last, after data and listeners are in place.
        bindView(view);
        initData();
        initEvent();
        initView();
    }

    /**
     * Subclasses must return a layout resource id here; onCreateView inflates it for every new
     * view.
     */
    protected abstract int getContentId();

    protected void bindView(View view) {
        //  TODO  在继承BaseFragment的子类中，将控件加入到此处初始化
    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void initEvent() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UEMAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
