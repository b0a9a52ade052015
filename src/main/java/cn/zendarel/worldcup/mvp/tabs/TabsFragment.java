/*
 * Builds a tab page holding four child fragments, MatchRacePresenter, WorldCupScorePresenter,
 * ShootFragment and AssistListPresenter, each created with the tab type string this fragment
 * received. The tabs and pager adapter are built once, on first visibility, and a flag blocks a
 * second build. Taps on the tab indicator call onTabSelected, which moves the pager to the same
 * index.
 */
package cn.zendarel.worldcup.mvp.tabs;

import android.os.Bundle;

import cn.zendarel.worldcup.mvp.assist.AssistListPresenter;
import cn.zendarel.worldcup.mvp.ball_match_race.MatchRacePresenter;
import cn.zendarel.worldcup.mvp.score.WorldCupScorePresenter;
import cn.zendarel.worldcup.mvp.shoot.ShootFragment;
import cn.zendarel.worldcup.mvp.tabs2.TabView;

import com.zendarel.impression.R;
import com.zendarel.impression.adapter.StringTitledPagerAdapter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.view.TextTabIndicator;

import java.util.ArrayList;
import java.util.List;

public class TabsFragment extends LazyFragmentPresenter implements TextTabIndicator.OnSwitchListener {

    /**
     * Once set, later onFirstVisible calls leave the existing tabs alone instead of adding a
     * second set of fragments and a new adapter.
     */
    private boolean tablsInited = false;
    /**
     * Stays empty when there are no arguments; the value is passed unchanged to every child
     * fragment.
     */
    private String typeName = "";

    @Override
    public TabView createView() {
        return new TabsView();
    }

    public static LazyFragmentPresenter newInstance(String tabType) {
        TabsFragment tabsFragment = new TabsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tab_type", tabType);

        tabsFragment.setArguments(bundle);

        return tabsFragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void initData(Bundle argument, Bundle bundle) {
        if (null != argument) {
            typeName = argument.getString("tab_type");
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        if (!tablsInited) {
            tablsInited = true;

            ArrayList<LazyFragmentPresenter> mFragments = new ArrayList<>();
            // buildTabs fills mFragments and returns the titles in the same order, so title i
            // labels fragment i.
            List<String> mTabTitles = buildTabs(mFragments);
            ((TabView) mView).setTabTitle(mTabTitles);

            // Using the child fragment manager places the pages under this fragment rather than
            // under its activity.
            StringTitledPagerAdapter adapter = new StringTitledPagerAdapter(mFragments, mTabTitles, getChildFragmentManager());
            ((TabView) mView).setOnSwitchListener(this);
            ((TabView) mView).setAdapter(adapter);
            ((TabView) mView).setOffscreenPageLimit(mTabTitles.size());
        }
    }

    /**
     * The order in which fragments are added here is the order of the tabs; each add is matched by
     * a title add, so the two lists stay the same length.
     */
    private List<String> buildTabs(List<LazyFragmentPresenter> mFragments) {
        List<String> mTabTitles = new ArrayList<>();

        /** 赛程 */
        mFragments.add(MatchRacePresenter.newInstance(typeName));
        mTabTitles.add(getActivity().getString(R.string.sol_world_cup_fixture_list));

        /** 积分 */
        mFragments.add(WorldCupScorePresenter.newInstance(typeName));
        mTabTitles.add(getActivity().getString(R.string.sol_world_cup_score));

        /** 射手 */
        mFragments.add(ShootFragment.newInstance(typeName));
        mTabTitles.add(getActivity().getString(R.string.sol_world_cup_shooter));

        /** 助攻 */
        mFragments.add(AssistListPresenter.newInstance(typeName));
        mTabTitles.add(getActivity().getString(R.string.sol_world_cup_assist));

        return mTabTitles;
    }

    /**************************** indicatorListener**************************/

    @Override
    public void onTabSelected(int position) {
        ((TabView) mView).setCurrentItem(position);
    }
}
