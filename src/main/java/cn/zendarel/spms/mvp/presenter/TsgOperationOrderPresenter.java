/*
 * Hosts a tabbed pager of work-order lists, with one OperationOrderPresenter fragment per query
 * type code. initData logs in first: with a cached account name in a test environment, or by the
 * normal login otherwise. Both the success and failure callbacks then build the tabs, so tabs
 * appear only after the login attempt ends. The shared tabListener maps a fragment's reported code
 * back to its tab index through queryTypeCodes to toggle that tab's notice. Both that listener and
 * IntWrapper events refresh the fragment on the current page.
 */
package cn.zendarel.spms.mvp.presenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.spms.change.IntWrapper;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationOrderView;
import cn.zendarel.spms.net.OperationApi;

import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.TitledPagerAdapter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表
 */
public class TsgOperationOrderPresenter extends MiguBasePresenter implements View.OnClickListener {
    private TitledPagerAdapter tabAdapter;
    /**
     * tabFragments and queryTypeCodes are filled together in loadTabs, so index i in each refers
     * to the same tab.
     */
    private List<BaseFragmentPresenter> tabFragments;
    private List<String> queryTypeCodes;
    /**
     * Callbacks shared by every tab fragment.
     */
    OperationOrderPresenter.OperationOrderListener tabListener = new OperationOrderPresenter.OperationOrderListener() {
        @Override
        public void onCountChanged(String code, int count) {
            // Scans all codes. A matching tab shows its notice when count is above 0 and hides it
            // otherwise; an unknown code changes nothing.
            for (int i = 0; i < queryTypeCodes.size(); i++) {
                if (code.equals(queryTypeCodes.get(i))) {
                    ((OperationOrderView) mView).setTabNotice(tabAdapter, i, count > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void onRefreshFinished() {
            // The size check skips the refresh while no tabs exist yet, for example before login
            // finishes. At that point the list is empty and page 0 would be out of range.
            if (tabFragments.size() > ((OperationOrderView) mView).getCurrentPage()) {
                ((OperationOrderPresenter)tabFragments.get(((OperationOrderView) mView).getCurrentPage())).refreshData();
            }
        }
    };

    @Override
    public MvpView createView() {
        return createOrderView();
    }

    public OperationOrderView createOrderView() {
        return new OperationOrderView();
    }

    @Override
    public void initData(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Dark status bar icons on a transparent bar drawn behind the content.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        queryTypeCodes = new ArrayList<>();
        ((OperationOrderView) mView).setOnClickListener(this);
        tabFragments = new ArrayList<>();
        // Account name cached under operation_order_name in file_main. It is used only in a test
        // environment.
        String testAccount = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("operation_order_name");
        if (AndroidUtils.isEnviromentTest() && TextUtil.isNotBlank(testAccount)) {
            loginAndLoadTabs(testAccount);
        } else {
            reauthenticate();
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_iv_operation_back) {
            finish();
        }
    }

    /**
     * Adds four fragments in tab order 009, 004, 005, 001, each with its tab_pos and
     * query_type_str arguments and the shared listener. Each code is appended to queryTypeCodes at
     * the same index as its fragment. Any reordering must keep these lists and tabList in step.
     */
    private void loadTabs() {
        List<Integer> tabList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        Bundle bundle9 = new Bundle();
        bundle9.putInt("tab_pos", 9);
        bundle9.putString("query_type_str", "009");
        OperationOrderPresenter operationOrderListPresenter9 = new OperationOrderPresenter();
        operationOrderListPresenter9.setListener(tabListener);
        operationOrderListPresenter9.setArguments(bundle9);
        tabFragments.add(operationOrderListPresenter9);
        tabList.add(R.string.sol_operation_order_of_trouble);
        queryTypeCodes.add("009");

        Bundle bundle4 = new Bundle();
        bundle4.putInt("tab_pos", 4);
        bundle4.putString("query_type_str", "004");
        OperationOrderPresenter operationOrderListPresenter4 = new OperationOrderPresenter();
        operationOrderListPresenter4.setListener(tabListener);
        operationOrderListPresenter4.setArguments(bundle4);
        tabFragments.add(operationOrderListPresenter4);
        tabList.add(R.string.sol_operation_order_of_net_change);
        queryTypeCodes.add("004");

        Bundle bundle5 = new Bundle();
        bundle5.putInt("tab_pos", 5);
        bundle5.putString("query_type_str", "005");
        OperationOrderPresenter operationOrderListPresenter5 = new OperationOrderPresenter();
        operationOrderListPresenter5.setListener(tabListener);
        operationOrderListPresenter5.setArguments(bundle5);
        tabFragments.add(operationOrderListPresenter5);
        tabList.add(R.string.sol_operation_order_of_program_change);
        queryTypeCodes.add("005");

        Bundle bundle1 = new Bundle();
        bundle1.putInt("tab_pos", 1);
        bundle1.putString("query_type_str", "001");
        OperationOrderPresenter operationOrderListPresenter1 = new OperationOrderPresenter();
        operationOrderListPresenter1.setListener(tabListener);
        operationOrderListPresenter1.setArguments(bundle1);
        tabFragments.add(operationOrderListPresenter1);
        tabList.add(R.string.sol_operation_order_of_host_application);
        queryTypeCodes.add("001");

        // Copies the title string resource ids into the int array the adapter takes.
        int[] tabOrdinal = new int[tabList.size()];
        for (int i = 0; i < tabList.size(); i++){
            tabOrdinal[i] = tabList.get(i);
            titleList.add(getString(tabList.get(i)));
        }
        tabAdapter = new TitledPagerAdapter(tabFragments, tabOrdinal, getSupportFragmentManager());
        ((OperationOrderView)mView).setPagerAdapter(tabAdapter);
    }

    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        // An IntWrapper event refreshes only the current page, with the same bounds guard as
        // onRefreshFinished.
        if (event instanceof IntWrapper) {
            if (tabFragments.size() > ((OperationOrderView) mView).getCurrentPage()) {
                ((OperationOrderPresenter)tabFragments.get(((OperationOrderView) mView).getCurrentPage())).refreshData();
            }
        }
    }

    /**
     * Tabs load whether login succeeds or fails. On failure, the cached token entries are removed
     * and the API auth token is reset first.
     */
    private void reauthenticate() {
        new OperationLogin().login(new LoginPresenter(lifecycle), new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String myToken) {
                loadTabs();
            }

            @Override
            public void onFailure(int errorCode) {
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
                loadTabs();
            }
        });
    }

    /**
     * Works like reauthenticate but logs in as the given account, and on success shows a toast
     * naming that account.
     */
    private void loginAndLoadTabs(String name) {
        new OperationLogin().loginWithAccount(name, new LoginPresenter(lifecycle), new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String myToken) {
                showToast(name + " 登陆成功");
                loadTabs();
            }

            @Override
            public void onFailure(int errorCode) {
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
                loadTabs();
            }
        });
    }
}
