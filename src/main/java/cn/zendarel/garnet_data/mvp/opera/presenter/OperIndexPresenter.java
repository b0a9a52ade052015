/*
 * Drives the operations home screen. It loads one summary of counts and routes taps to the detail
 * screens. initData registers this presenter as both the header's index listener and the view's
 * click listener, then starts the count request. The response holds three optional groups:
 * categories, alerts and work orders. Each group that is present is turned into strings and pushed
 * to its part of the view. Header selections 0 to 2 and the tiles of the layout each open a
 * screen; the two equipment tiles pass a title and a type in a Bundle.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.bean.opera.AlertsCountMap;
import cn.zendarel.garnet_data.bean.opera.CategoryCountMap;
import cn.zendarel.garnet_data.bean.opera.IndexDataContainer;
import cn.zendarel.garnet_data.bean.opera.WorkCountMap;
import cn.zendarel.garnet_data.mvp.opera.request.OperaSimpleRequest;
import cn.zendarel.garnet_data.mvp.opera.view.OperIndexView;
import cn.zendarel.garnet_data.mvp.opera.view.OperIndexViewImpl;
import cn.zendarel.garnet_data.mvp.opera.view.widgets.OperIndexHeader;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class OperIndexPresenter extends MiguBasePresenter implements
		View.OnClickListener, OperIndexHeader.OnIndexSelectListener {
	private OperaSimpleRequest model;
	private LoadingDialog loadingDialog;
	@Override
	public MvpView createView() {
		return createIndexView();
	}
	public OperIndexView createIndexView() {
		return new OperIndexViewImpl();
	}
	@Override
	public int getToolbarId() {
		return R.id.sol_toolbar;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(getString(R.string.sol_oper_str_title));
		((OperIndexView) mView).setOnSelectListener(this);
		((OperIndexView) mView).setOnClickListener(this);
		model = new OperaSimpleRequest(lifecycle);	
		loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
		loadCounts();
	}
	private void loadCounts(){
		// Without a request argument this fetches the whole summary. The dialog is shown and
		// hidden by handleWaitProgress, and dismissed again on success or error.
		model.requestSimple(new OperaSubscriber() {
			@Override
			protected void onSuccess(Object data) {
				handleIndexData((IndexDataContainer)data);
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

			protected void handleIndexData(IndexDataContainer data) {
				if (loadingDialog != null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Only a null container counts as empty. A container with some groups null still
				// updates the groups that are present.
				if (data==null) {
					showToast("服务器返回的数据为空");
						
				} else {
					CategoryCountMap categoryCountMap=data.categoryCountMap;
					List<Object> list=new ArrayList<Object>();
					if (categoryCountMap!=null) {
						((OperIndexView) mView).setServerCounts(String.valueOf(categoryCountMap.serverCount),String.valueOf(categoryCountMap.networkCount));
				    } 
					
					AlertsCountMap alertsCountMap=data.alertsCountMap;
					list=new ArrayList<Object>();
					if (alertsCountMap!=null) {
						((OperIndexView) mView).setWarnCounts(String.valueOf(alertsCountMap.todayCount),String.valueOf(alertsCountMap.todayRevokedCount));
			        }
					
					WorkCountMap workCountMap=data.workCountMap;
					list=new ArrayList<Object>();
					if (workCountMap!=null) {
						((OperIndexView) mView).setEngineCounts(String.valueOf(workCountMap.work_count),String.valueOf(workCountMap.notcompleted_count),String.valueOf(workCountMap.completed_count));
				    }
				
				}

			}

			// Errors only close the dialog; no message reaches the user.
			@Override
			public void onError(HttpError e) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}
	@Override
	public void onIndexSelected(int itemId) {
		// Header index 0 opens the week report, 1 opens the resource use rate, and 2 opens the
		// alert distribution. Any other index does nothing.
		switch (itemId) {
		case 0:
			ActivityNavigator.startActivity(OperWeekReportPresenter.class,this);
			break;
		case 1:
		    ActivityNavigator.startActivity(OperResourceUseRatePresenter.class,this);
			break;
		case 2:
			ActivityNavigator.startActivity(OperAlertDistributionPresenter.class, this);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		// The click is passed to UEMAgent before routing, so every tap is reported, including taps
		// on views that match no branch.
		UEMAgent.onClick(v);
		if (v.getId() == R.id.sol_lyt_today_warn) {
			ActivityNavigator.startActivity(OpenTodayWarnPresenter.class,this);
		} else if (v.getId() == R.id.sol_warn_server_lyt) {
			Bundle bundle=new Bundle();
			bundle.putString("migu_equipment_title", getString(R.string.sol_oper_str_services));
			// Type 0 with the services title opens the equipment list, which reads both values
			// back from its extras.
			bundle.putInt("migu_equipment_type", 0);
			ActivityNavigator.startActivity(OperEquipmentMgPresenter.class, this,bundle);
			
		} else if (v.getId() == R.id.sol_warn_net_lyt) {
			Bundle bundle=new Bundle();
			bundle.putString("migu_equipment_title", getString(R.string.sol_oper_str_net_devices));
			// Type 1 with the network-devices title goes to a separate network equipment screen.
			bundle.putInt("migu_equipment_type", 1);			
			ActivityNavigator.startActivity(OperNetEquipmentsPresenter.class, this,bundle);
		}else if (v.getId() == R.id.sol_title_left_container) {
			// The left title container closes this screen.
			finish();
		}
	}

}
