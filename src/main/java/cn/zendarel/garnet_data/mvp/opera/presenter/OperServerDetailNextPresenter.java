/*
 * Shows a table of equipment detail records for one type within a machine room, with every input
 * read from the launching intent's extras. The extras give the room, type id, equipment kind and a
 * list of type names; the names feed a one-level option list, and each pick there reruns the paged
 * request with that type's name. A non-empty response replaces mDataList and is copied into
 * detailList. detailList is then bound to one of two adapters, chosen by the equipment kind.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;

import cn.zendarel.garnet_data.adapter.opera.NetDevicesTypeTableAdapter;
import cn.zendarel.garnet_data.adapter.opera.SystemTypeAdapter;
import cn.zendarel.garnet_data.bean.opera.ServerDetailTitleBean;
import cn.zendarel.garnet_data.bean.opera.ServerTypeDetailBean;
import cn.zendarel.garnet_data.bean.opera.control.OperServerSortControl;
import cn.zendarel.garnet_data.bean.opera.control.OperServerTypeDetailControl;
import cn.zendarel.garnet_data.opera.OperaSubscriber;
import cn.zendarel.garnet_data.mvp.opera.request.OperaPagedRequest;
import cn.zendarel.garnet_data.mvp.opera.view.SystemDetailView;
import cn.zendarel.garnet_data.mvp.opera.view.SystemDetailViewImpl;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OptionListProvider;
import com.zendarel.impression.view.option.one_item_option.StringOptionList;

import java.util.ArrayList;
import java.util.List;

public class OperServerDetailNextPresenter extends MiguBasePresenter implements OptionItemListener {
    /**
     * Holds the latest non-empty response; an empty response leaves it unchanged.
     */
    private List<ServerTypeDetailBean> mDataList = new ArrayList<>();
    /**
     * The list instance handed to the adapters; it is refilled in place from mDataList, so the
     * adapters keep the same reference.
     */
    private List<ServerTypeDetailBean> detailList = new ArrayList<>();

    private NetDevicesTypeTableAdapter tableAdapter;
    private SystemTypeAdapter typeAdapter;
    /**
     * Type id sent with each request and passed to the adapters.
     */
    private int typeId;

    private LoadingDialog mLoadingDialog;
    private StringOptionList optionList;
    private OperServerSortControl sortControl;
    private OperServerTypeDetailControl typeDetailControl;
    private OperaPagedRequest pagedRequest;
    private String motorRoom, detailTitle, mCurrentTypeName;
    /**
     * Chooses the adapter in bindAdapter: 0 uses SystemTypeAdapter and 1 uses
     * NetDevicesTypeTableAdapter; any other value binds nothing.
     */
    private int equipmentType;

    @Override
    public MvpView createView() {
        return newView();
    }

    public SystemDetailView newView() {
        return new SystemDetailViewImpl();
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
    public void initData(Bundle savedState) {
        pagedRequest = new OperaPagedRequest(lifecycle);
        sortControl = new OperServerSortControl();
        sortControl.sortIndex = 0;

        typeDetailControl = new OperServerTypeDetailControl();
        // Without extras, motorRoom stays null, typeId and equipmentType stay 0, and the type list
        // stays empty.
        Bundle bundle = getIntent().getExtras();
        List<String> list = new ArrayList<>();
        if (bundle != null) {
            detailTitle = bundle.getString("migu_server_system_detail_title");
            if (TextUtil.isNotBlank(detailTitle)) {
                setTitle(detailTitle);
            }
            mCurrentTypeName = bundle.getString("migu_server_system_current_type_name");
            typeDetailControl.setCurrentTypeName(mCurrentTypeName);
            // getStringArrayList returns null when the key is absent, which the loop condition
            // below allows.
            list = bundle.getStringArrayList("migu_server_system_current_type_name_list");
            motorRoom = bundle.getString("migu_server_system_motorroom");
            typeId = bundle.getInt("migu_server_system_current_type_id");
            equipmentType = bundle.getInt("migu_equipment_manager_type");
        }
        // Builds one title bean per name, using its position as the id; blank names are shown as
        // the data-null placeholder, so ["A", ""] becomes bean 0 "A" and bean 1 with the
        // placeholder.
        for (int i = 0; list != null && i < list.size(); i++) {
            ServerDetailTitleBean bean = new ServerDetailTitleBean(i, list.get(i));
            bean.setName(resolveName(list.get(i)));
            typeDetailControl.getTypeBeanList().add(i, bean);
        }
        if (typeDetailControl.getTypeBeanList().size() > 0) {
            typeDetailControl.getTypeBeanList().get(0).selected = true;
        }

        // Option titles come from the bean names in list order; the option list exists only when
        // at least one title is non-empty, and reset, confirm and onParentChanged do nothing
        // without it.
        List<String> title_list = new ArrayList<>();
        if (typeDetailControl.getTypeBeanList() != null && typeDetailControl.getTypeBeanList().size() > 0) {
            for (ServerDetailTitleBean bean : typeDetailControl.getTypeBeanList()) {
                if (!TextUtil.isEmpty(bean.getName())) {
                    title_list.add(bean.getName());
                }
            }
            if (title_list != null && title_list.size() > 0) {
                optionList = new StringOptionList(title_list, typeDetailControl.getCurrentTypeName());
            }
        }

        ((SystemDetailView) mView).setTitle(typeDetailControl.getCurrentTypeName());
        ((SystemDetailView) mView).setOnOptionItemListener(this);
        // The first request uses the current type name set from the extras, not the first entry of
        // the name list.
        requestDetails(typeDetailControl.getCurrentTypeName());
    }

    private String resolveName(String origin) {
        // Maps an empty name to the data-null placeholder text; requestDetails reverses this
        // mapping.
        return TextUtil.isEmpty(origin) ? getResources().getString(R.string.sol_oper_str_data_null) : origin;
    }

    /**
     * 请求类别列表
     */
    private void requestDetails(final String key) {
        // Undoes resolveName: the placeholder text is sent as an empty key, so a type shown
        // without a name is requested with "".
        final String str = getResources().getString(R.string.sol_oper_str_data_null).equals(key) ? "" : key;

        // A new dialog is created for each request, and the subscriber below shows and dismisses
        // this instance.
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        pagedRequest.requestPaged(new OperaSubscriber<List<ServerTypeDetailBean>>() {

            @Override
            protected void onSuccess(List<ServerTypeDetailBean> serverSystemBeen) {
                handleDetails(serverSystemBeen);
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
            }

            protected void handleDetails(List<ServerTypeDetailBean> list) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // An empty response keeps the previous table data and only shows a toast.
                if (list == null || list.size() == 0) {
                    showToast("服务器返回的数据为空");
                    return;
                }

                mDataList.clear();
                mDataList.addAll(list);
                // The adapter is chosen by the equipment kind from the extras, not by anything in
                // the response.
                loadList(equipmentType);
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        }, motorRoom, str, typeId, equipmentType);
    }

    private void loadList(int type) {
        // Copies through a temporary list and refills detailList while holding its lock, so the
        // adapters' list object is kept and only its contents change.
        synchronized (detailList) {
            List<ServerTypeDetailBean> list = new ArrayList<>();
            list.addAll(mDataList);
            detailList.clear();
            detailList.addAll(list);
        }
        bindAdapter(type);
    }

    /**
     * 按设备类型创建或刷新表格适配器并交给视图
     */
    private void bindAdapter(int type) {
        // Each adapter is created once with the room name converted by TextUtil.getPinYin; later
        // responses only call setData on it.
        switch (type) {
            case 0:
                if (typeAdapter == null) {
                    typeAdapter = new SystemTypeAdapter(this, detailList, typeId, TextUtil.getPinYin(motorRoom));
                } else {
                    typeAdapter.setData(detailList, typeId);
                }
                ((SystemDetailView) mView).setTableAdapter(typeAdapter, true);
                break;
            case 1:
                if (tableAdapter == null) {
                    tableAdapter = new NetDevicesTypeTableAdapter(this, detailList, typeId, TextUtil.getPinYin(motorRoom));
                } else {
                    tableAdapter.setData(detailList, typeId);
                }
                ((SystemDetailView) mView).setTableAdapter(tableAdapter, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void reset() {
        if (optionList != null) {
            optionList.reset();
        }
    }

    @Override
    public void confirm() {
        if (optionList != null) {
            optionList.confirm();
        }
    }

    @Override
    public void onParentChanged(int index) {
        // The index is applied directly to typeBeanList, which lines up with the option titles
        // when every bean name is non-empty; that bean's name becomes the request key.
        if (optionList != null) {
            requestDetails(typeDetailControl.getTypeBeanList().get(index).getName());
        }
    }

    @Override
    public OptionListProvider getListProvider() {
        return optionList;
    }
}
