/*
 * Presenter for the data index page. initData builds one pager tab for each permission code
 * granted for the garnet data plugin, and the back button closes the activity. initTabs asks
 * PluginPermission about seven codes. For each granted code, the callback appends a tab presenter,
 * a DataTabBean and a title string id, in the order the grants arrive. The collected presenters
 * and resolved titles then feed a StringTitledPagerAdapter that is handed to the view. mView is
 * cast to IndexView, which createView supplies through IndexViewDelegate.
 */
package cn.zendarel.garnet_data.mvp.index;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.amber.DataTabBean;
import cn.zendarel.garnet_data.mvp.amber.presenter.OverviewPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.experience_test.ExperienceTestPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.user_center.UserCenterPresenter2;
import cn.zendarel.garnet_data.mvp.dats.presenter.DatsHomePresenter;
import cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats.AutoDatsPresenter;
import cn.zendarel.garnet_data.mvp.opera.presenter.OperIndexPresenter2;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.StringTitledPagerAdapter;
import com.zendarel.impression.permission.MFun;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.presenter.FragmentPagePresenter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class IndexPresenter extends LazyFragmentPresenter implements View.OnClickListener {
    private static final String TAG = IndexPresenter.class.getSimpleName();
    private StringTitledPagerAdapter pagerAdapter;
    /**
     * Refilled on each initTabs run alongside presenters; the pager itself is built from
     * presenters and titles.
     */
    private List<DataTabBean> tabInfos;
    /**
     * Tab presenters in grant order; this list is what the pager shows.
     */
    private List<FragmentPagePresenter> presenters;
    /**
     * Index given to the next DataTabBean; reset to 0 at the start of initTabs and raised once per
     * granted tab.
     */
    private int position;

    @Override
    public MvpView createView() {
        return createViewDelegate();
    }

    @Override
    protected String getPageName() {
        return getActivity().getString(R.string.sol_index_data);
    }

    /**
     * Each call makes a new IndexViewDelegate bound to this presenter.
     */
    public IndexView createViewDelegate() {
        return new IndexViewDelegate(this);
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void initData(Bundle arguments, Bundle saveBundle) {
        // Both lists must exist before initTabs, because the grant callback appends to them; the
        // click listener is attached only after the pager is set.
        presenters = new ArrayList<>();
        tabInfos = new ArrayList<>();
        initTabs();
        ((IndexView)mView).setOnClickListener(this);
    }


    private void initTabs() {
        // Collects title string ids in grant order; they are turned into title text once the
        // permission check returns.
        final List<Integer> tabIds = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        final List<Integer> permissions = new ArrayList<>();
        // Seven codes, each a distinct power of two, each matched by one case of the switch below.
        permissions.add(1);
        permissions.add(2);
        permissions.add(4);
        permissions.add(8);
        permissions.add(16);
        permissions.add(32);
        permissions.add(64);

        if (tabInfos != null) {
            // Only tabInfos is cleared here; presenters is replaced in initData instead.
            tabInfos.clear();
        } else {
            tabInfos = new ArrayList<>();
        }

        position = 0;
        // Tabs appear in the order grant is called, and a denied code adds nothing, so position
        // stays contiguous across the granted tabs.
        PluginPermission.getPermission().checkPermissionsForeach(PluginPermission.CHILD_PLUGIN_GARNET_DATA, permissions, new MFun() {
            @Override
            public void grant(int code, boolean result) {
                switch (code) {
                    case 1:
                        if (result == true) {
                            DataTabBean dataTab = new DataTabBean(position, getString(R.string.sol_main_str_oper), new OperIndexPresenter2());
                            position++;
                            tabInfos.add(dataTab);
                            presenters.add(new OperIndexPresenter2());
                            tabIds.add(R.string.sol_main_str_oper);
                        }
                        break;
                    case 2:
                        if (result == true) {
                            OverviewPresenter presenter = new OverviewPresenter();
                            DataTabBean dataTab = new DataTabBean(position, getString(R.string.sol_main_str_uem), presenter);
                            position++;
                            tabInfos.add(dataTab);
                            presenters.add(presenter);
                            tabIds.add(R.string.sol_main_str_uem);
                        }
                        break;
                    case 4:
                        if (result == true) {
                            DataTabBean dataTab = new DataTabBean(position, getString(R.string.sol_main_str_user_center), new UserCenterPresenter2());
                            position++;
                            tabInfos.add(dataTab);
                            presenters.add(new UserCenterPresenter2());
                            tabIds.add(R.string.sol_main_str_user_center);
                        }
                        break;
                    case 8:
                        if (result == true) {
                            DataTabBean dataTab = new DataTabBean(position, getString(R.string.sol_main_str_auto_dats), new AutoDatsPresenter());
                            position++;
                            tabInfos.add(dataTab);
                            presenters.add(new AutoDatsPresenter());
                            tabIds.add(R.string.sol_main_str_auto_dats);
                        }
                        break;
                    case 16:
                        if (result == true) {
                            DataTabBean dataTab = new DataTabBean(position, getString(R.string.sol_main_str_dats), new DatsHomePresenter());
                            position++;
                            tabInfos.add(dataTab);
                            presenters.add(new DatsHomePresenter());
                            tabIds.add(R.string.sol_main_str_dats);
                        }
                        break;
                    case 32:
                        if (result == true) {
                            ExperienceTestPresenter presenter = new ExperienceTestPresenter();
                            DataTabBean dataTab = new DataTabBean(position, getString(R.string.sol_main_str_bas_test), presenter);
                            // Codes 32 and 64 both use ExperienceTestPresenter and differ only in
                            // the show_key argument set on the presenter placed in presenters.
                            Bundle arguments = new Bundle();
                            arguments.putString("show_key", "experience");
                            presenter.setArguments(arguments);
                            position++;
                            tabInfos.add(dataTab);
                            presenters.add(presenter);
                            tabIds.add(R.string.sol_main_str_bas_test);
                        }
                        break;
                    case 64:
                        if (result == true) {
                        ExperienceTestPresenter presenter = new ExperienceTestPresenter();
                        DataTabBean dataTab = new DataTabBean(position, getString(R.string.sol_main_str_big_video), new ExperienceTestPresenter());
                        Bundle arguments = new Bundle();
                        arguments.putString("show_key", "big_video");
                        presenter.setArguments(arguments);
                        position++;
                        tabInfos.add(dataTab);
                        presenters.add(presenter);
                        tabIds.add(R.string.sol_main_str_big_video);
                        }
                        break;
                }

            }
        });

        // This loop reads tabIds right after the check returns, so only grants delivered before
        // checkPermissionsForeach returns become tabs. Titles are resolved in tabIds order, which
        // matches presenters index for index.
        int[] arrayInt = new int[tabIds.size()];
        for (int i=0; i<tabIds.size(); i++) {
            int id = tabIds.get(i);
            arrayInt[i] = id;
            titles.add(getString(id));
        }

        // The adapter pairs presenters and titles by index.
        pagerAdapter = new StringTitledPagerAdapter(presenters, titles, getChildFragmentManager());
        ((IndexView) mView).setPagerAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to UEMAgent first; only the back button id is acted on, and it
        // finishes the host activity.
        UEMAgent.onClick(v);
        int viewID = v.getId();
        if (viewID == R.id.sol_iv_garnet_data_back) {
            getActivity().finish();
        }
    }
}
