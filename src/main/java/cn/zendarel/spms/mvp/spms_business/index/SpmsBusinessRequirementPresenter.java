/*
 * Shows a four-tab requirement pager. initData makes the status bar transparent with dark icons on
 * API 21+, wires the back button, and then calls setupFragments. setupFragments builds one
 * RequirementTabPresenter per tab, each with its own query_type_str argument, and hands them to a
 * TitledPagerAdapter that the view attaches to its pager. Only the first tab gets countListener,
 * so only its count toggles the notice dot on tab 0. Each ValueChange event from the event bus
 * goes to the tab the pager is showing, through that tab's refreshData with the event's old and
 * new values.
 */
package cn.zendarel.spms.mvp.spms_business.index;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.TitledPagerAdapter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import cn.zendarel.spms.change.ValueChange;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.mvp.spms_business.index2.RequirementTabPresenter;

/**
 * 商务系统需求Activity
 */
public class SpmsBusinessRequirementPresenter extends MiguBasePresenter implements View.OnClickListener {

    /**
     * Tab presenters in pager order. Index i here is also page i and tab i, which onEventReceived
     * relies on when it indexes by the current page.
     */
    private List<BaseFragmentPresenter> fragments;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Query type strings, added in the same order as fragments by setupFragments.
     */
    private List<String> queryTypes;

    private LoginPresenter model;

    @Override
    public SpmsBusinessRequirementView createView() {
        return new SpmsBusinessRequirementViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // setStatusBarColor needs API 21; the layout flag lets content extend under the now
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();

            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Rebuilt in onEventReceived if it is ever null.
        model = new LoginPresenter(lifecycle);

        queryTypes = new ArrayList<>();

        ((SpmsBusinessRequirementView) mView).setOnClickListener(this);

        fragments = new ArrayList<>();
        setupFragments();
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // The back button is the only view given this listener here, so other ids are ignored.
        if (view.getId() == R.id.sol_iv_spms_business_back) {
            finish();
        }
    }

    /**
     * Fragment初始化
     */
    private void setupFragments() {

        // String resource ids for the tab titles, kept in the same order as fragments.
        List<Integer> tabIdList = new ArrayList<>();
        List<String> tabTitleList = new ArrayList<>();
        // Each tab gets a fresh Bundle because setArguments keeps the Bundle itself; reusing one
        // Bundle would leave every tab with the last query type.
        Bundle bd = new Bundle();

        bd.putString("query_type_str", "4");
        RequirementTabPresenter pendingFragTab = new RequirementTabPresenter();
        // Only this first tab gets the count listener, so the notice dot tracks page 0 alone.
        pendingFragTab.setCountListener(countListener);
        pendingFragTab.setArguments(bd);
        fragments.add(pendingFragTab);
        tabIdList.add(R.string.sol_spms_business_requirement_first_tab_todo);
        queryTypes.add("4");

        bd = new Bundle();
        bd.putString("query_type_str", "6");
        RequirementTabPresenter forwardFragTab = new RequirementTabPresenter();
        forwardFragTab.setArguments(bd);
        fragments.add(forwardFragTab);
        tabIdList.add(R.string.sol_spms_business_requirement_first_tab_copy);
        queryTypes.add("6");


        bd = new Bundle();
        bd.putString("query_type_str", "7");
        RequirementTabPresenter createdFragTab = new RequirementTabPresenter();
        createdFragTab.setArguments(bd);
        fragments.add(createdFragTab);
        tabIdList.add(R.string.sol_spms_business_requirement_first_tab_created);
        queryTypes.add("7");

        bd = new Bundle();
        bd.putString("query_type_str", "5");
        RequirementTabPresenter doneFragTab = new RequirementTabPresenter();
        doneFragTab.setArguments(bd);
        fragments.add(doneFragTab);
        tabIdList.add(R.string.sol_spms_business_requirement_first_tab_done);
        queryTypes.add("5");

        // The adapter constructor takes an int[], so the boxed ids are copied over; titles are
        // resolved into tabTitleList along the way.
        int[] listIds = new int[tabIdList.size()];
        for (int i = 0; i < tabIdList.size(); i++) {
            int id = tabIdList.get(i);
            listIds[i] = id;
            tabTitleList.add(getString(id));
        }

        // Pages are hosted by the activity's support FragmentManager. The adapter must exist
        // before countListener can update the dot.
        pagerAdapter = new TitledPagerAdapter(fragments, listIds, getSupportFragmentManager());
        ((SpmsBusinessRequirementView) mView).setAdapter(pagerAdapter);
    }

    /**
     * Called by the first tab. A count above 0 shows the notice on tab 0, and 0 or less hides it.
     * Calls that arrive before setupFragments has created pagerAdapter are ignored.
     */
    RequirementTabPresenter.OnAllCountListener countListener = new RequirementTabPresenter.OnAllCountListener() {
        @Override
        public void onAllCountChanged(int count) {
            if (pagerAdapter != null) {
                if (count > 0) {
                    ((SpmsBusinessRequirementView) mView).setTabNoticeVisibility(pagerAdapter, 0, View.VISIBLE);
                } else {
                    ((SpmsBusinessRequirementView) mView).setTabNoticeVisibility(pagerAdapter, 0, View.GONE);
                }
            }
        }
    };

    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        // Other event types only reach super. The current page index is used only when it is below
        // fragments.size(); with 4 tabs, pages 0 to 3 are accepted.
        if (event instanceof ValueChange) {
            if (model == null) {
                model = new LoginPresenter(lifecycle);
            }
            // 要刷新的Fragment
            if (fragments.size() > ((SpmsBusinessRequirementView) mView).getCurrentPage()) {
                ((RequirementTabPresenter) fragments.get(((SpmsBusinessRequirementView) mView).getCurrentPage())).refreshData(((ValueChange) event).oldValue, ((ValueChange) event).newValue);

            }
        }
    }
}
