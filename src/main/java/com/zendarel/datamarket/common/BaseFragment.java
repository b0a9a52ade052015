/*
 * Gives fragments two load hooks: getData runs once the view is visible, and onFirstLoading runs
 * once, after both the view exists and the fragment has been marked visible to the user.
 * onCreateView starts the data fetch, which retries every 100 ms on mHandler until isVisible()
 * holds; onDestroyView cancels that retry. Lifecycle and visibility changes are also forwarded to
 * UEMAgent, and a lazily created LoadingDialog and a no-network view are offered as helpers.
 */
package com.zendarel.datamarket.common;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.view.LoadingDialog;
import com.zendarel.datamarket.view.NoNetView;
import com.zendarel.uem.amberio.UEMAgent;

public abstract class BaseFragment extends Fragment {

	/**
	 * Cleared by the first visible hint. Together with mIsCreatedView it makes onFirstLoading fire
	 * from whichever of setUserVisibleHint(true) and onViewCreated comes second; a hint before the
	 * view only clears this flag, and onViewCreated then makes the call.
	 */
	private boolean mIsFirst = true;
	private boolean mIsCreatedView = false;    //init data signal, attention: oncreateview may invoke numerical times
	private String fragmentTitle;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (mIsFirst && isVisibleToUser) {
			mIsFirst = false;
			if (mIsCreatedView ) {
				onFirstLoading();
			}
		}

		UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if ( !mIsCreatedView && !mIsFirst) {
			onFirstLoading();
		}
		// Never reset, so a view created again later does not trigger onFirstLoading a second
		// time.
		mIsCreatedView = true;
	}

	public void onFirstLoading(){

	}
	
	public String getFragmentTitle() {
		return fragmentTitle;
	}

	public void setFragmentTitle(String fragmentTitle) {
		this.fragmentTitle = fragmentTitle;
	}

	public void setNoNetView(FrameLayout layout, NoNetView.OnRefreshClickListener listener) {
		if (getContext() == null) {
			return;
		}
		NoNetView noNetView = new NoNetView(getContext());
		noNetView.setOnRefreshClickListener(listener);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		params.setMargins(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 10),
				DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 10));
		//设置父view, 避免出现noNetView.getParent() is not null问题
		ViewGroup parent = (ViewGroup) noNetView.getParent();
		if (parent != null) {
			parent.removeView(noNetView);
		}
		layout.addView(noNetView, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		getBaseData();
		View view = OnCreatView(inflater);
		return view;
	}

	public abstract View OnCreatView(LayoutInflater inflater);

	public abstract void OnSelect(int position);

	public abstract void getData();

	public Handler mHandler = new Handler();

	private final Runnable mBaseDataRunnable = new Runnable() {
		@Override
		public void run() {
			getBaseData();
		}
	};

	private void getBaseData() {
		// Removing first keeps at most one retry pending. isVisible() is false while onCreateView
		// is still running, so the first call schedules a retry.
		mHandler.removeCallbacks(mBaseDataRunnable);
		if (isVisible()) {
			getData();
		} else {
			mHandler.postDelayed(mBaseDataRunnable, 100);
		}

	}

	@Override
	public void onDestroyView() {
		mHandler.removeCallbacks(mBaseDataRunnable);
		super.onDestroyView();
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


	private LoadingDialog mDialog;

	public void showDialog() {
		if (mDialog == null) {
			mDialog = new LoadingDialog(getContext());
		}
		mDialog.show();
	}

	public void dismissDialog() {
		// showDialog must have run before this, since only showDialog creates mDialog.
		mDialog.dismiss();
	}

}
