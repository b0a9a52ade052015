/*
 * Fetches three lists of flow records one after another (states 1, 2 and 3) through a login
 * presenter, then builds a three-page tabbed pager whose titles carry, for each list, the count of
 * the entry whose apply number equals the query type. Each request moves on to the next state
 * whether it succeeds or fails, and the third always ends in initTabs. Error 4001 triggers a login
 * and a retry of the same state while the API counter is at most 3. Child list pages that report
 * emptiness trigger a full reload, and the chosen sub-tab is kept in the "file_main" cache so a
 * reload can restore it.
 */
package cn.zendarel.spms.mvp.presenter;

import android.os.Bundle;

import cn.zendarel.spms.bean.response.ApplyFlowInfo;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationOrderIndexView;
import cn.zendarel.spms.mvp.view.contract.TabIndicatorView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;
import cn.zendarel.spms.view.OperationTextTabIndicator;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.TitledPagerAdapter;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the order tabs and acts as the empty-list callback for every child page it creates.
 */
public class OperationOrderPresenter extends LazyFragmentPresenter
		implements OperationListPresenter.OnListEmptyListener {

	/**
	 * Filled by states 1, 2 and 3 in that order; an empty or null response is stored as an empty
	 * list.
	 */
	private List<ApplyFlowInfo> todoList;
	private List<ApplyFlowInfo> doneList;
	private List<ApplyFlowInfo> byMeList;
	/**
	 * Taken from the single matching entry's list count, or 0 when no entry matches.
	 */
	private int todoCount;
	private int doneCount;
	private int byMeCount;
	/**
	 * Shared with the pager adapter; refreshData clears it before each reload so pages are not
	 * appended twice.
	 */
	private List<BaseFragmentPresenter> fragments;
	private TitledPagerAdapter pagerAdapter;

	private int tabPos;
	private String queryType;
	/**
	 * Sub-tab to reselect after tabs are rebuilt, read back from the cache on refresh.
	 */
	private int curSecondTab;

	private LoginPresenter flowPresenter;

	private LoadingDialog mLoadingDialog;

	private OperationOrderListener listener;

	@Override
	public MvpView createView() {
		return createIndexView();
	}

	public void setListener(OperationOrderListener listener) {
		this.listener = listener;
	}

	@Override
	protected String getPageName() {
		return "";
	}

	public TabIndicatorView createIndexView() {
		return new OperationOrderIndexView();
	}

	@Override
	public void initData(Bundle data, Bundle savedInstanceState) {
		if (data != null) {
			tabPos = data.getInt("tab_pos");
			queryType = data.getString("query_type_str");
		}
		// Drops the sub-tab saved earlier so a fresh start opens on the first tab, while
		// refreshData still reads it.
		InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_cur_second_tab");

		flowPresenter = new LoginPresenter(lifecycle);
		mLoadingDialog = new LoadingDialog(getActivity(), R.style.sol_LoadingDialog);
		todoList = new ArrayList<>();
		doneList = new ArrayList<>();
		byMeList = new ArrayList<>();
		fragments = new ArrayList<>();
		curSecondTab = 0;
		loadFlowData(1);
	}

	/**
	 * Returns the count of the first entry whose apply number equals queryType; e.g. entries A(5)
	 * and B(2) with queryType "B" give 2, and no match gives 0.
	 */
	private int findListCount(List<ApplyFlowInfo> flowList, String queryType) {
		int itemCount = 0;
		for (int i = 0; i < flowList.size(); i++) {
			if (flowList.get(i).getApplyNo().equals(queryType)) {
				itemCount = flowList.get(i).getListCount();
				break;
			}
		}
		return itemCount;
	}

	private void loadFlowData(final int state) {
		String userName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("ACC_USER_NAME_RAW");
		// Without a stored user name no request is made and the tabs are built from the current
		// counts, 0 on first load.
		if (TextUtil.isEmpty(userName)) {
			initTabs();
			return;
		}
		// Shown once for the whole chain, since each state calls back into this method.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		flowPresenter.queryFlow(state, new HttpResultSubscriber() {
			@Override
			protected void onSuccess(Object respObj) {
				handleList((List<ApplyFlowInfo>) respObj);
			}

			@Override
			public void onError(HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// Only an auth error with few enough prior attempts re-logs in; any other failure
				// skips to the next state, so one failed list does not block the rest.
				if (error.getCode() == 4001 &&
						OperationApi.getInstance().getCounter() <= 3){
					authorizeAndLoad(state);
				}else{
					if (state == 1) {
						loadFlowData(2);
					} else if (state == 2) {
						loadFlowData(3);
					} else if (state == 3) {
						initTabs();
					}
				}
			}

			@Override
			public void handleWaitProgress(boolean isWaiting) {
				super.handleWaitProgress(isWaiting);
				if (isWaiting){
					mLoadingDialog.show();
				}else {
					mLoadingDialog.dismiss();
				}
			}

			protected void handleList(List<ApplyFlowInfo> list) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// An empty list keeps findListCount and later clears safe from a null.
				if (list == null || list.size() == 0) {
					list = new ArrayList<>();
				}
				if (state == 1) {
					todoList = list;
					loadFlowData(2);
				} else if (state == 2) {
					doneList = list;
					loadFlowData(3);
				} else if (state == 3) {
					byMeList = list;
					// Counts are taken only once all three states have finished, because each may
					// hold the matching entry.
					todoCount = findListCount(todoList, queryType);
					doneCount = findListCount(doneList, queryType);
					byMeCount = findListCount(byMeList, queryType);
					if (listener != null) {
						// Only the to-do count is reported to the listener.
						listener.onCountChanged(queryType, todoCount);
					}
					initTabs();
				}
			}
		});
	}

	private void initTabs() {
		List<Integer> ids = new ArrayList<>();

		// Page types 1, 2 and 3 match the query states, and each page gets the tab position and
		// its list's count.
		OperationListPresenter list = new OperationListPresenter();
		Bundle bundle = new Bundle();
		bundle.putInt("list_tab_pos", tabPos);
		bundle.putInt("cur_total", todoCount);
		bundle.putInt("list_frag_type", 1);
		list.setArguments(bundle);
		list.setListener(this);
		fragments.add(list);
		ids.add(R.string.sol_operation_order_todo);

		list = new OperationListPresenter();
		bundle = new Bundle();
		bundle.putInt("list_tab_pos", tabPos);
		bundle.putInt("cur_total", doneCount);
		bundle.putInt("list_frag_type", 2);
		list.setArguments(bundle);
		list.setListener(this);
		fragments.add(list);
		ids.add(R.string.sol_operation_order_done);

		list = new OperationListPresenter();
		bundle = new Bundle();
		bundle.putInt("list_tab_pos", tabPos);
		bundle.putInt("cur_total", byMeCount);
		bundle.putInt("list_frag_type", 3);
		list.setArguments(bundle);
		list.setListener(this);
		fragments.add(list);
		ids.add(R.string.sol_operation_order_by_me);
		// The adapter takes title ids as a plain int array.
		int[] temp = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++){
			temp[i] = ids.get(i);
		}
		// Pager and title setup needs the child fragment manager and resources, so it runs only
		// while attached.
		if (isAdded()) {
			pagerAdapter = new TitledPagerAdapter(fragments, temp, getChildFragmentManager()) {
				@Override
				public long getItemId(int position) {
					// Each list its own tag, so that a refresh shows the new lists with their counts, not the first ones again.
					return fragments.get(position).hashCode();
				}
			};
			((TabIndicatorView) mView).setPagerAdapter(pagerAdapter);

			List<String> titles = new ArrayList<String>();
			// The count fills the format argument of each title string.
			titles.add(String.valueOf(getResources().getString(R.string.sol_operation_order_todo, todoCount)));
			titles.add(String.valueOf(getResources().getString(R.string.sol_operation_order_done, doneCount)));
			titles.add(String.valueOf(getResources().getString(R.string.sol_operation_order_by_me, byMeCount)));

			((TabIndicatorView) mView).setTabTitle(titles);
			((TabIndicatorView) mView).setOnSwitchListener(tabSwitchListener);
			((TabIndicatorView) mView).setCurrentTab(curSecondTab);
		}
	}

	/**
	 * Any page reporting empty reloads all three lists, whatever its type.
	 */
	@Override
	public void onListEmpty(int fragType) {
		refreshData();
		if (listener != null) {
			listener.onRefreshFinished();
		}
	}

	/**
	 * Clearing the pages and notifying the adapter before reloading lets the pager drop the old
	 * pages before initTabs adds new ones.
	 */
	public void refreshData() {
		curSecondTab = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getInt("operation_cur_second_tab", 0);
		todoList.clear();
		doneList.clear();
		byMeList.clear();
		fragments.clear();
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		loadFlowData(1);
	}
	
	/**
	 * Saves the picked sub-tab so a later refresh reopens it.
	 */
	OperationTextTabIndicator.OnSwitchListener tabSwitchListener=new OperationTextTabIndicator.OnSwitchListener() {
		
		@Override
		public void onTabSelected(int position) {
			InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putInt("operation_cur_second_tab", position);
			((TabIndicatorView) mView).setCurrentTab(position);
		}
	};

	/**
	 * 鉴权
	 */
	private void authorizeAndLoad(int flag){
		// Logs in again, then retries state flag on success or moves on to the next state on
		// failure.
		OperationLogin operationLogin = new OperationLogin();
		LoginPresenter loginPresenter = new LoginPresenter(lifecycle);
		operationLogin.login(loginPresenter, new OperationLogin.OperationLoginCallback() {
			@Override
			public void success(String token) {
				// Repeats the same state with the new token.
				loadFlowData(flag);
			}

			@Override
			public void onFailure(int httpCode) {
				// login failed: drop the stored token
				InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
				// The saved token and its time are removed and the API token is emptied, so later
				// calls do not reuse a rejected token.
				InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
				OperationApi.getInstance().setAuthToken("");
				if (flag == 1) {
					loadFlowData(2);
				} else if (flag == 2) {
					loadFlowData(3);
				} else if (flag == 3) {
					initTabs();
				}
			}
		});
	}

	/**
	 * Receives the to-do count after a full load and a signal after an empty-list reload starts.
	 */
	public interface OperationOrderListener {
		void onCountChanged(String flag, int count);

		void onRefreshFinished();
	}
}
