/*
 * Shows a list of server equipment of one type, read from the launching intent. initData takes the
 * title and type from the extras, builds the request model and a vertical list layout, then loads
 * data. The non-null rows of a response are copied into mDataList, and a new adapter is built over
 * that list. Tapping a row records its motor room and opens the server detail screen. OnShowDetail
 * opens the network detail screen using the motor room from the last tapped row.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.garnet_data.adapter.opera.ServerEquipmentAdapter;
import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBean;
import cn.zendarel.garnet_data.mvp.opera.request.OperaIndexedRequest;
import cn.zendarel.garnet_data.mvp.opera.view.EquipmentManagerView;
import cn.zendarel.garnet_data.mvp.opera.view.EquipmentManagerViewImpl;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class OperEquipmentMgPresenter extends MiguBasePresenter
		implements ServerEquipmentAdapter.EquipmentClickListener {
	private LoadingDialog loadingDialog;
	private OperaIndexedRequest model;
	private List<ServerEquipmentBean> mDataList = new ArrayList<ServerEquipmentBean>();
	private String serverMotorRoom;
	/**
	 * Read from the "migu_equipment_type" extra. If there are no extras it stays 0, and it is sent
	 * with the request and passed on to both detail screens.
	 */
	private int equipmentType;
	private String title;
	/**
	 * Only set in onItemClick, so OnShowDetail passes whatever row was tapped last.
	 */
	private String motorRoom;
	private ServerEquipmentAdapter adapter;

	@Override
	public MvpView createView() {
		return createEquipmentView();
	}

	public EquipmentManagerView createEquipmentView() {
		return new EquipmentManagerViewImpl();
	}

	@Override
	public int getToolbarId() {
		return R.id.sol_toolbar;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The display title is the extra's text followed by a fixed suffix string; the same
			// text also fills the view's total-count header.
			title = extras.getString("migu_equipment_title") + getString(R.string.sol_oper_str_title_equipment);
			boolean isNotEpmty = TextUtil.isNotBlank(title);
			if (isNotEpmty) {
				setTitle(title);
				((EquipmentManagerView) mView).setTitle(getResources()
						.getString(R.string.sol_oper_netDevices_total_count, title));
			}
			equipmentType = extras.getInt("migu_equipment_type");
		}
		model = new OperaIndexedRequest(lifecycle);
		((EquipmentManagerView) mView).setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
		loadEquipments();
	}

	/**
	 * Requests equipment by index, passing the fixed key "motorRoom" and equipmentType. The
	 * loading dialog follows handleWaitProgress and is also dismissed on success or error.
	 */
	private void loadEquipments() {
		model.requestByIndex(new OperaSubscriber() {

			@Override
			protected void onSuccess(Object data) {
				handleEquipments((List<ServerEquipmentBean>) data);
			}

			protected void handleEquipments(List<ServerEquipmentBean> data) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (data != null && data.size() != 0) {
					mDataList.clear();
					// Null entries are dropped, so adapter positions index straight into
					// mDataList. For example, a response of [a, null, b] gives a at 0 and b at 1.
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i) != null) {
							mDataList.add(data.get(i));
						}
					}
					showEquipments(mDataList);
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
		}, "motorRoom", equipmentType);
	}

	public void OnShowDetail(View v) {
		Bundle args = new Bundle();
		args.putString("migu_server_detail_motorroom", motorRoom);
		args.putInt("migu_server_detail_type", equipmentType);
		ActivityNavigator.startActivity(OperNetEquipDetailPresenter.class, this, args);
	}

	private void showEquipments(List<ServerEquipmentBean> datas) {
		if (datas != null) {
			// A new adapter is created on every successful load instead of reusing the old one.
			adapter = new ServerEquipmentAdapter(this, datas);
			((EquipmentManagerView) mView).setAdapter(adapter);
			adapter.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position comes from the adapter built over mDataList, so it selects the same row
		// that was tapped.
		motorRoom = mDataList.get(position).getMotorRoom();
		Bundle args = new Bundle();
		args.putString("migu_server_detail_motorroom", motorRoom);
		args.putInt("migu_server_detail_type", equipmentType);
		ActivityNavigator.startActivity(OperServerDetailPresenter.class, this,
				args);
	}

}
