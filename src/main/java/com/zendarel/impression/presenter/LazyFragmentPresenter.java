/*
 * Tracks two things for a fragment: whether its view exists and whether it is shown to the user.
 * These come from setUserVisibleHint, onHiddenChanged, onResume and the view lifecycle, and each
 * change goes through dispatchVisibility. That method calls onVisible whenever the view exists. On
 * a change from not visible to visible, with lazy loading enabled, it also runs onFirstVisible
 * once ever and onInvisible once after each view rebuild.
 */
package com.zendarel.impression.presenter;

import android.os.Bundle;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

/**
 * Fragment的懒加载presenter
 */
public abstract class LazyFragmentPresenter<V extends MvpView> extends FragmentPagePresenter<V> {

    protected boolean mFirstLoad = true;
    protected boolean mPreviousVisible;
    protected boolean mViewCreated = false;
    protected boolean mUserVisible = false;//是否可见状态
    protected boolean mPendingInvisible = false;// 标记，视图销毁后再次可见时调用onInvisible()
    public boolean mLazyLoadEnabled = true;

    /**
     * 第一次fragment可见（进行初始化工作）
     */
    public void onFirstVisible() {

    }

    public boolean isLazyLoadDisabled() {
        return false;
    }

    /**
     * 视图已创建时，每次分发可见性都会调用
     */
    public void onVisible() {

    }

    public void dispatchVisibility() {
        if (mViewCreated) {
            onVisible();
        }
        // mPreviousVisible holds the value from before the last hint or hidden change only,
        // because onResume doesn't update it, so a resume after such a change passes this gate
        // again; the mFirstLoad and mPendingInvisible flags keep each callback to a single run.
        if (mViewCreated && mUserVisible && mLazyLoadEnabled && !mPreviousVisible) {
            if (mFirstLoad) {
                mFirstLoad = false;
                onFirstVisible();
            }
            if (mPendingInvisible) {
                // 视图重建后首次变为可见时处理一次
                mPendingInvisible = false;
                onInvisible();
            }
        }
    }

    /**
     * 视图销毁后重新变为可见时调用
     */
    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mPreviousVisible = mUserVisible;
        mUserVisible = isVisibleToUser;
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mPreviousVisible = mUserVisible;
        mUserVisible = !hidden;
        dispatchVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before calling super, so the view already counts as created for any visibility
        // dispatch from this point on.
        mViewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mFirstLoad stays false, so a rebuilt view gets onInvisible rather than a second
        // onFirstVisible.
        mPendingInvisible = true;//标记，视图重建后再次可见时调用onInvisible()
        mViewCreated = false;
    }
}
