/*
 * Loads alert-distribution rows for a selected day range and shows them in a sortable table.
 * initData sets up the sort state, date options, view listeners and loading dialog, then starts
 * the first request with day type "1". Each successful response replaces mDataList. sortAndShow
 * then rebuilds sortedDataList using the current sort state, and bindAdapter hands that list to
 * the table. A sort change from the adapter re-sorts the rows already held. A date option change
 * stores a new day type and requests fresh data.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;

import cn.zendarel.garnet_data.adapter.opera.AlertDistributionAdapter;
import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.bean.opera.AlertDistributionBean;
import cn.zendarel.garnet_data.bean.opera.control.OperAlertSortControl;
import cn.zendarel.garnet_data.bean.opera.control.OperDateOptionControl;
import cn.zendarel.garnet_data.comparator.AlertDistributionComparator;
import cn.zendarel.garnet_data.mvp.opera.request.OperaNameRequest;
import cn.zendarel.garnet_data.mvp.opera.view.AlertDistributionView;
import cn.zendarel.garnet_data.mvp.opera.view.AlertDistributionViewImpl;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OperAlertDistributionPresenter extends MiguBasePresenter implements
		AlertDistributionAdapter.OnSortChangedListener, OptionItemListener {
	private LoadingDialog loadingDialog;
	private OperDateOptionControl dateOptionControl;
	/**
	 * Set to true only when a response reaches handleAlertData; it starts false in initData and
	 * nothing shown here sets it back.
	 */
	private AtomicBoolean dataLoaded;// 用于记录数据请求结果
	private OperaNameRequest model;
	private AlertDistributionAdapter adapter;
	private OperAlertSortControl sortControl;
	/**
	 * Day-range argument sent with every request; it starts as "1" and onParentChanged replaces it
	 * with the option number, so option 3 becomes "3".
	 */
	private String dayType;
	/**
	 * Raw rows in response order, kept so every re-sort starts from the unsorted data.
	 */
	private List<AlertDistributionBean> mDataList = new ArrayList<AlertDistributionBean>();
	/**
	 * The same list object is given to the adapter and refilled in place on each sort, so it is
	 * never reassigned.
	 */
	private List<AlertDistributionBean> sortedDataList = new ArrayList<AlertDistributionBean>();
	
	@Override
	public MvpView createView() {
		return createAlertView();
	}

	public AlertDistributionView createAlertView() {
		return new AlertDistributionViewImpl();
	}

	@Override
	public int getToolbarId() {
		return R.id.sol_toolbar;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(getString(R.string.sol_oper_str_alert_distribute));
		dataLoaded = new AtomicBoolean(false);
		sortControl = new OperAlertSortControl();
		// Index 0 is set before the first load, so the first call to sortAndShow already has an
		// index to pass to the comparator.
		sortControl.sortIndex = 0;
		dateOptionControl = new OperDateOptionControl(this);
		((AlertDistributionView) mView).setTitle(getString(R.string.sol_oper_str_recent_7days));
		((AlertDistributionView) mView).setOnOptionItemListener(this);
		((AlertDistributionView) mView).setOnItemClickListener(new FixItemClickListener() {
			@Override
			public int itemBackGroundResource() {
				return R.drawable.sol_shape_base_list_item_common;
			}

			@Override
			public void onFixItemClicked(int section) {

			}
		});

		// The image is loaded only when a non-empty path is cached under these keys.
		String path = InstanceCache.getOrCreate(getApplicationContext(),
				"file_main").getString("water_file");
		if (!TextUtil.isEmpty(path)) {
			((AlertDistributionView) mView).loadImage(getApplicationContext(), path);
		}

		loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
		dayType = "1";
		// Created last because loadAlertData needs the model, the dialog and dayType to be ready.
		model = new OperaNameRequest(lifecycle);
		loadAlertData();
	}

	@Override
	public void reset() {
		dateOptionControl.reset();
	}

	@Override
	public void confirm() {
		dateOptionControl.confirm();
	}

	@Override
	public void onParentChanged(int parent) {
		// The null check skips option callbacks that arrive before initData has built the date
		// control.
		if (dateOptionControl != null) {
			dayType = String.valueOf(parent);
			loadAlertData();
		}
	}

	/**
	 * Requests rows for the current dayType. Success and failure both dismiss the dialog, and an
	 * error shows the message carried by the HttpError.
	 */
	private void loadAlertData() {
		model.requestByName(new OperaSubscriber() {

			@Override
			protected void onSuccess(Object data) {
				handleAlertData((List<AlertDistributionBean>) data);
			}

			@Override
			public void handleWaitProgress(boolean showWaitProgress) {
				super.handleWaitProgress(showWaitProgress);
				if (showWaitProgress) {
					loadingDialog.show(getResources().getString(
							R.string.sol_oper_loading_analysis));
				} else {
					loadingDialog.dismiss();
				}
			}

			protected void handleAlertData(List<AlertDistributionBean> data) {
				dataLoaded.set(true);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// A null or empty response leaves both lists unchanged, so the table keeps showing
				// the previous result.
				if (data != null && data.size() != 0) {
					mDataList.clear();
					mDataList.addAll(data);
					sortAndShow();
				} else {
					showToast("服务器返回的数据为空");

				}

			}

			@Override
			public void onError(HttpError e) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				showToast(e.getErrorMessage());
			}
		}, dayType);
	}

	/**
	 * Sorts a temporary copy so sortedDataList is only cleared and refilled inside the lock. Other
	 * code that locks the same list cannot see it half-built.
	 */
	private void sortAndShow() {
		synchronized (sortedDataList) {
			List<AlertDistributionBean> sort = new ArrayList<AlertDistributionBean>();
			sort.addAll(mDataList);
			Collections.sort(sort, new AlertDistributionComparator(
					sortControl.sortIndex, sortControl.sortType));
			sortedDataList.clear();
			sortedDataList.addAll(sort);
		}
		bindAdapter();

	}

	private void bindAdapter() {
		// The adapter is built once, with this presenter as both sort and click listener. Later
		// loads only swap its data, but it is still set on the view each time.
		if (adapter == null) {
			adapter = new AlertDistributionAdapter(this, sortControl,
					sortedDataList, this);
			adapter.setClickListener(this);
		} else {
			adapter.setData(sortedDataList);
		}
		((AlertDistributionView) mView).setTableAdapter(adapter);
	}

	@Override
	public void onSortChanged() {
		sortAndShow();
	}

	@Override
	public OperDateOptionControl getListProvider() {
		return dateOptionControl;
	}

	@Override
	public void onBackPressed() {
		// While the view reports its option header as ready, back is consumed and the screen stays
		// open.
		if (((AlertDistributionView) mView).isOptionHeaderReady()) {
			return;
		}
		super.onBackPressed();
	}

}
