/*
 * Fetches equipment rows for the type passed in the intent, lists them, and opens
 * OperNetEquipDetailPresenter for the motor room of a chosen row. initData reads the title and
 * type, prepares the request model and a single loading dialog, then calls loadEquipments, which
 * requests with the fixed "motorRoom" key. Each successful load copies the rows into mDataList,
 * marks them enabled and binds a fresh NetEquipmentAdapter. Row taps and OnShowDetail both pass
 * the motor room and type under the keys the detail screen reads.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.garnet_data.adapter.opera.NetEquipmentAdapter;
import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBean;
import cn.zendarel.garnet_data.mvp.opera.request.OperaIndexedRequest;
import cn.zendarel.garnet_data.mvp.opera.view.NetEquipmentView;
import cn.zendarel.garnet_data.mvp.opera.view.NetEquipmentViewImpl;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class OperNetEquipmentsPresenter extends MiguBasePresenter implements NetEquipmentAdapter.NetEquipmentClickListener{
    private OperaIndexedRequest model;
    private NetEquipmentAdapter adapter;
    /**
     * Set only in onItemClick; stays null until a row is tapped.
     */
    private String selectedMotorRoom;
    /**
     * Mirrors the adapter's rows in the same order, so click positions index straight into it.
     */
    private List<ServerEquipmentBean> mDataList =new ArrayList<>();
    private LoadingDialog loadingDialog;
    private String motorRoom;
    private String title;
    private int type;

    @Override
    public MvpView createView() {
        return createEquipmentView();
    }

    public NetEquipmentView createEquipmentView() {
        return new NetEquipmentViewImpl();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The title is the extra plus a fixed suffix; it is also formatted into the view's
            // total-count heading.
            title=bundle.getString("migu_equipment_title")+getString(R.string.sol_oper_str_title_equipment);
            if (TextUtil.isNotBlank(title)) {
                setTitle(title);
                ((NetEquipmentView)mView).setTitle(getResources().getString(R.string.sol_oper_netDevices_total_count,title));
            }
            // Forwarded unchanged to the request and to the detail screen, where 1 selects the
            // csBrand dimension.
            type= bundle.getInt("migu_equipment_type");
        }
        model=new OperaIndexedRequest(lifecycle);
        ((NetEquipmentView)mView).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // One dialog serves every load; handleWaitProgress shows it with the analysis message and
        // dismisses it when waiting ends.
        loadingDialog = new LoadingDialog(this,R.style.sol_LoadingDialog);
        loadEquipments();
    }

    private void loadEquipments(){
        model.requestByIndex(new OperaSubscriber() {

            @Override
            protected void onSuccess(Object result) {
                showEquipments((List<ServerEquipmentBean>) result);
            }

            protected void showEquipments(List<ServerEquipmentBean> data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // An empty reply keeps the previous rows and adapter.
                if (data == null || data.size() == 0) {
                    showToast("服务器返回的数据为空");
                    return;
                }

                mDataList.clear();
                mDataList.addAll(data);
                // Every row is marked enabled before binding.
                for(int i=0;i<data.size();i++){
                    data.get(i).setEnable(true);
                }
                // A new adapter is built on each load instead of updating the old one.
                bindAdapter(data);
            }

            @Override
            public void onError(HttpError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean waiting) {
                super.handleWaitProgress(waiting);
                if(waiting){
                    loadingDialog.show(getResources().getString(R.string.sol_oper_loading_analysis));
                }else{
                    loadingDialog.dismiss();
                }
            }

        },"motorRoom",type);
    }

    /**
     * This sends the motor room of the row tapped last, which onItemClick keeps.
     */
    public void OnShowDetail(View v){
        // Uses the same extras as onItemClick, so both paths open the detail screen the same way.
        Bundle bundle = new Bundle();
        bundle.putString("migu_server_detail_motorroom",selectedMotorRoom);
        bundle.putInt("migu_server_detail_type",type);
        ActivityNavigator.startActivity(OperNetEquipDetailPresenter.class, this, bundle);
    }

    private void bindAdapter(List<ServerEquipmentBean> data){
        if(data!=null) {
            adapter = new NetEquipmentAdapter(this, data);
            ((NetEquipmentView) mView).setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Remembered so that a later OnShowDetail sends the same motor room.
        selectedMotorRoom=mDataList.get(position).getMotorRoom();
        Bundle bundle = new Bundle();
        // These are the keys OperNetEquipDetailPresenter.initData reads.
        bundle.putString("migu_server_detail_motorroom",selectedMotorRoom);
        bundle.putInt("migu_server_detail_type",type);
        ActivityNavigator.startActivity(OperNetEquipDetailPresenter.class, this, bundle);
    }
}
