/*
 * Shows a breakdown of one motor room's equipment, by brand or by device type, as a sortable list
 * and a chart. The motor room name and a type come from the launching intent. initData sets up the
 * view, the chart helper, the request model and the option picker, then loadServerDetails fetches
 * rows for the current motorRoom, dimension and type. Each successful load rebuilds mDataList,
 * resets sorting to column 0 descending and pushes the rows through setDisplayData into both the
 * RecyclerView adapter and the OperSystemChart. List title taps re-sort, option changes switch the
 * dimension and reload, and row taps open OperServerDetailNextPresenter with the whole name list.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.garnet_data.adapter.opera.SystemDetailHolder;
import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.bean.opera.ServerDetailBean;
import cn.zendarel.garnet_data.bean.opera.ServerDetailTitleBean;
import cn.zendarel.garnet_data.bean.opera.control.OperServerDetailControl;
import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;
import cn.zendarel.garnet_data.business.opera.OperSystemChart;
import cn.zendarel.garnet_data.comparator.OperAppSystemComparator;
import cn.zendarel.garnet_data.mvp.opera.request.OperaBeanRequest;
import cn.zendarel.garnet_data.mvp.opera.view.OperNetEquipDetailView;
import cn.zendarel.garnet_data.mvp.opera.view.WeekChartView;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OptionListProvider;
import com.zendarel.impression.view.option.one_item_option.StringOptionList;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OperNetEquipDetailPresenter extends MiguBasePresenter
		implements View.OnClickListener, ItemRenderer.ItemClickListener, OptionItemListener {
	private OperServerDetailControl detailControl;
	/**
	 * Query dimension sent with each request; only type 1 changes it, to csBrand or deviceDesc, so
	 * other types keep this default.
	 */
	private String dimension = "bizSystem";
	private String motorRoom;
	/**
	 * Backing list for the adapter and chart; setDisplayData refills it in place rather than
	 * assigning a new list.
	 */
	private List<OperAppData> mDataList = new ArrayList<>();
	/**
	 * Read from the intent extra; 1 is the only value that builds rows or reacts to option
	 * changes, so any other value makes every load produce an empty list.
	 */
	private int type;

	@Override
	public MvpView createView() {
		return createDetailView();
	}

	public WeekChartView createDetailView() {
		return new OperNetEquipDetailView(this);
	}

	@Override
	public int getToolbarId() {
		return R.id.sol_toolbar;
	}

	@Override
	public boolean shouldEnableHomeAsUp() {
		return true;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		((WeekChartView) mView).setContext(this);
		// Chart helper that receives the same rows as the list each time refreshAdapter runs.
		panelSwitcher = new OperSystemChart((WeekChartView) mView);
		model =new OperaBeanRequest(lifecycle);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			motorRoom=bundle.getString("migu_server_detail_motorroom");
			if (TextUtil.isNotBlank(motorRoom)) {
				setTitle(motorRoom);
			}
			type= bundle.getInt("migu_server_detail_type");
			// Type 1 starts on the csBrand dimension, which matches option index 0 in
			// onParentChanged.
			switch (type){
				case 1:
					dimension="csBrand";
					panelSwitcher.setDimension(dimension);
					((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name_csbrand));
					break;
			}
		}
		detailControl = new OperServerDetailControl(this,type);
		detailControl.getServerDetailBean().get(0).selected = true;
		List<String> names = new ArrayList<>();
		if (detailControl.getServerDetailBean() != null && detailControl.getServerDetailBean().size() > 0) {
			for (ServerDetailTitleBean titleBean : detailControl.getServerDetailBean()) {
				// Blank names are left out of the picker.
				if (!TextUtil.isEmpty(titleBean.getName())) {
					names.add(titleBean.getName());
				}
			}
			detailControl.setmCurrentProductName(detailControl.getServerDetailBean().get(0).getName());
			optionPicker = new StringOptionList(names, detailControl.getmCurrentProductName());
		}
		((WeekChartView) mView).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		((WeekChartView) mView).addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.sol_shape_divider_horizontal)));
		bindTitleClick();
		loadServerDetails();
		((WeekChartView) mView).setHeaderClickListener(this);
		((WeekChartView)mView).setTitle(detailControl.getmCurrentProductName());
		// Id 1 pairs with the first option (csBrand); onParentChanged sets 2 for the second
		// option.
		detailControl.setCurrentProductId(1);
		((WeekChartView)mView).setOnOptionItemListener(this);
	}

	private void bindTitleClick() {
		((WeekChartView) mView).setListClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UEMAgent.onClick(v);
				// Only the count-title tap changes the sort; any other list tap just reapplies the
				// current order.
				if (v.getId() == R.id.sol_opert_ll_item_server_count_title) {
					sortBy(0);
				}
				applySort();
			}
		});
	}

	private OperaBeanRequest model;
	private LoadingDialog mLoadingDialog;

	public void sortBy(int title) {
		try {
			// same column toggles between the two sort orders, a new column starts with 65281
			if (sortControl.sortIndex == title) {
				if (sortControl.sortType == OperSortControl.SORT_ASE) {
					sortControl.sortType = OperSortControl.SORT_DESC;
				} else {
					sortControl.sortType = OperSortControl.SORT_ASE;
				}
			} else {
				// A newly chosen column always starts in descending order.
				sortControl.sortIndex = title;
				sortControl.sortType = OperSortControl.SORT_DESC;
			}
			refreshSortIcons();
		} catch (Exception e) {
			Logs.logE(e);
		}
	}

	private void refreshSortIcons() {
		// Only column 0 drives the charts: descending shows the line chart, ascending shows the
		// bar chart.
		if (sortControl != null && sortControl.sortIndex == 0) {
			if (sortControl.sortType == OperSortControl.SORT_DESC) {
				((WeekChartView) mView).showLineChart();
			} else {
				((WeekChartView) mView).showBarChart();
			}
		}
	}

	private void loadServerDetails() {
		// A new dialog is created for each load, so every reload from onParentChanged shows its
		// own spinner.
		mLoadingDialog = new LoadingDialog(this,R.style.sol_LoadingDialog);
		mLoadingDialog.show();
		model.requestWithPage(new OperaSubscriber() {

			@Override
			protected void onSuccess(Object result) {
				showServerDetails((List<ServerDetailBean>) result);
			}

			protected void showServerDetails(List<ServerDetailBean> data) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// An empty reply leaves the previous rows and sort order untouched.
				if (data == null || data.size() == 0) {
					showToast("服务器返回的数据为空");
					return;
				}

				dataEmpty = false;
				List<OperAppData> systemOthers = new ArrayList<>();
				mDataList.clear();
				// Only type 1 fills rows; for other types mDataList stays empty after the clear
				// above.
				switch (type){
					case 1:
						for (int i = 0; i < data.size(); i++) {
							if ("csBrand".equals(dimension)) {
								// Each row uses its index as id, the brand as name, and num as
								// both value and system count. For example, a reply row with brand
								// A and num 12 becomes list row A showing 12.
								OperAppData tabBean = new OperAppData(i, data.get(i).getCsBrand(), data.get(i).getNum());
								tabBean.setSystemCount(data.get(i).getNum());
								mDataList.add(i, tabBean);
							} else if ("deviceDesc".equals(dimension)) {
								OperAppData tabBean = new OperAppData(i, data.get(i).getDeviceDesc(), data.get(i).getNum());
								tabBean.setSystemCount(data.get(i).getNum());
								mDataList.add(i, tabBean);
							}
						}
						break;
				}
				// systemOthers keeps the arrival order. The copy is needed because setDisplayData
				// clears mDataList before adding, so passing mDataList itself would empty it.
				systemOthers.addAll(mDataList);
				mDataList = sortList(mDataList, 1, OperSortControl.SORT_DESC);
				// resetSort must run before applySort, because applySort reads sortControl, which
				// resetSort creates on first use. The final order is column 0 descending, because
				// setDisplayData restores the arrival order before applySort sorts again.
				resetSort();
				setDisplayData(systemOthers);
				applySort();
			}


			@Override
			public void onError(HttpError error) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				showToast(error.getErrorMessage());
			}

			@Override
			public void handleWaitProgress(boolean waiting) {
				super.handleWaitProgress(waiting);
				if(waiting){
					mLoadingDialog.show();
				}else{
					mLoadingDialog.dismiss();
				}
			}

		}, motorRoom,dimension,type);
	}

	@Override
	public void reset() {
		optionPicker.reset();
	}

	@Override
	public void confirm() {
		optionPicker.confirm();
	}

	@Override
	public void onParentChanged(int parentIndex) {
		// Only type 1 reacts. Index 0 selects brands with product id 1, index 1 selects device
		// types with id 2, and each change reloads from the server with the new dimension.
		switch (type){
			case 1:
				switch (parentIndex) {
					case 0:
						dimension = "csBrand";
						detailControl.setmCurrentProductName(detailControl.getServerDetailBean().get(0).getName());
						detailControl.setCurrentProductId(1);
						((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name_csbrand));
						panelSwitcher.setDimension(dimension);
						loadServerDetails();
						break;
					case 1:
						dimension ="deviceDesc";
						detailControl.setmCurrentProductName(detailControl.getServerDetailBean().get(1).getName());
						detailControl.setCurrentProductId(2);
						((WeekChartView) mView).setSubtitle(getResources().getString(R.string.sol_server_system_name_type));
						panelSwitcher.setDimension(dimension);
						loadServerDetails();
						break;
				}
				break;
		}
	}

	private StringOptionList optionPicker;

	@Override
	public OptionListProvider getListProvider() {
		return optionPicker;
	}

	@Override
	public void onBackPressed() {
		// While the option header is ready, the back press is consumed instead of leaving the
		// screen.
		if (((WeekChartView) mView).isOptionHeaderReady()) {
			return;
		} else {
			super.onBackPressed();
		}
	}

	private OperSortControl sortControl;

	@Override
	public void onClick(View view) {
		UEMAgent.onClick(view);
		if (view.getId() == R.id.sol_panel_switcher) {
			// Page size toggles between 101 and 202. Moving to 202 hides the bar chart and
			// redraws; moving back to 101 hides the line chart.
			if (panelSwitcher.getPageSize() == 101) {
				panelSwitcher.setPageSize(202);
				((WeekChartView) mView).hideBarChart();
				panelSwitcher.drawChart(0);
			} else {
				panelSwitcher.setPageSize(101);
				((WeekChartView) mView).hideLineChart();
			}
		}
	}

	private HeaderFooterAdapter<OperAppData> mAdapter;
	private OperSystemChart panelSwitcher;
	private boolean dataEmpty;

	@Override
	public void onItemClick(Object data, int position) {
		OperAppData appData= (OperAppData) data;

		Bundle bundle = new Bundle();
		ArrayList<String> systemList= new ArrayList<>();
		// The name list follows the current display order, so the next screen receives names in
		// the order the user sees them.
		for (int i=0;i<mDataList.size();i++){
			systemList.add(mDataList.get(i).getSystemName());
		}
		if(mDataList!=null){
			bundle.putString("migu_server_system_detail_title",detailControl.getmCurrentProductName());
			// position is used directly as an index into mDataList, the list the adapter was built
			// from; an empty name is replaced by the no-data string.
			bundle.putString("migu_server_system_current_type_name",valueOrDefault(mDataList.get(position).getSystemName()));
			bundle.putStringArrayList("migu_server_system_current_type_name_list",systemList);
			bundle.putString("migu_server_system_motorroom",motorRoom);
			// Id 1 or 2 tells the next screen which dimension the names belong to.
			bundle.putInt("migu_server_system_current_type_id",detailControl.getCurrentProductId());
			bundle.putInt("migu_equipment_manager_type",type);
		}
		ActivityNavigator.startActivity(OperServerDetailNextPresenter.class, this, bundle);
	}

	private String valueOrDefault(String value) {
		if (TextUtil.isEmpty(value)) {
			return getResources().getString(R.string.sol_oper_str_data_null);
		}
		return value;
	}


	/**
	 * Forces column 0 descending and creates the control on first use; SystemDetailHolder
	 * instances receive this same control object.
	 */
	public void resetSort() {
		if (sortControl == null) {
			sortControl = new OperSortControl(0, OperSortControl.SORT_DESC);
		}
		sortControl.sortIndex = 0;
		sortControl.sortType = OperSortControl.SORT_DESC;
		refreshSortIcons();
	}

	private void applySort() {
		if (mDataList == null) {
			return;
		}
		try {
			// Sorts a copy because setDisplayData clears mDataList before refilling it.
			List<OperAppData> data = new ArrayList<>();
			data.addAll(mDataList);
			data = sortList(data, sortControl.sortIndex, sortControl.sortType);
			setDisplayData(data);
		} catch (Exception e) {
			Logs.logE(e);
		}
	}

	/**
	 * Sorts in place with OperAppSystemComparator and returns the same list; a null list is
	 * returned as null.
	 */
	private List<OperAppData> sortList(List<OperAppData> data, int sortColumn, int sortType) {
		if (data == null) {
			return null;
		}

		Collections.sort(data, new OperAppSystemComparator(sortColumn, sortType));
		return data;
	}

	private void setDisplayData(List<OperAppData> data) {
		if (data == null) {
			return;
		}

		if (mDataList == null) {
			mDataList = new ArrayList<>();
		}
		// Contents are replaced in place under the list's lock instead of assigning a new list.
		synchronized (mDataList) {
			mDataList.clear();
			mDataList.addAll(data);
		}

		refreshAdapter();
	}

	private void refreshAdapter() {
		if (mDataList == null) {
			return;
		}

		if (mAdapter == null) {
			// Built only once: every row uses view type "0" and a SystemDetailHolder that gets the
			// presenter as context and click listener, plus the shared sort control. Later
			// refreshes call updateData instead.
			mAdapter = new HeaderFooterAdapter<OperAppData>(mDataList) {
				@Override
				public Object getItemViewType(OperAppData data) {
					return viewTypeOf((OperAppData) data);
				}

				public Object viewTypeOf(OperAppData data) {
					return "0";
				}

				@Override
				public ItemRenderer<OperAppData> getItemView(Object type) {
					return new SystemDetailHolder(OperNetEquipDetailPresenter.this, OperNetEquipDetailPresenter.this, sortControl);
				}
			};
		} else {
			mAdapter.updateData(mDataList);
		}
		((WeekChartView) mView).setAdapter(mAdapter);
		// The chart is rebuilt from the same rows on every refresh and redrawn at index 0.
		panelSwitcher.createAdapter(mDataList);
		panelSwitcher.drawChart(0);
	}
}
