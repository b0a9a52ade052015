/*
 * Base presenter for fragment pages. It resolves resources from the application, reports a page
 * start to PageAgent on resume under the name from getPageName, and reports the page end on pause.
 */
package com.zendarel.impression.presenter;

import android.content.res.Resources;

import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.statistics.page.PageAgent;

public abstract class FragmentPagePresenter<V extends MvpView> extends BaseFragmentPresenter<V> {

	/*
	 * 统一返回Application的Resources
	 */
	@Override
	public Resources provideResources() {
		return ApplicationService.getService().getApplication().getResources();
	}

	/**
	 * Subclass
	 * 
	 * return PageName;
	 * 
	 */
	protected abstract String getPageName();

	@Override
	public void onResume() {
		super.onResume();
		// getPageName is called on every resume, so it must return a usable name whenever the
		// presenter can resume.
		PageAgent.fragmentStart(this, getPageName());
	}

	@Override
	public void onPause() {
		super.onPause();
		PageAgent.fragmentEnd(this);
	}

	/**
	 * 刷新或者加载数据
	 */
	public void onRefreshData() {
		
	}
}
