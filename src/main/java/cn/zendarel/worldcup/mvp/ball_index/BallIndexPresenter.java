/*
 * Builds a lazily loaded screen of six tabbed pages. The first time the page becomes visible, it
 * creates the tab list and one TabsFragment per tab, keyed by that tab's type code, then hands
 * both to the view through a pager adapter. The view's back button is routed here and closes the
 * host activity.
 */
package cn.zendarel.worldcup.mvp.ball_index;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.worldcup.bean.WorldCupIndexBean;
import cn.zendarel.worldcup.mvp.ball_index.pager.BallIndexPagerAdapter;
import cn.zendarel.worldcup.mvp.ball_index.view.BallIndexView;
import cn.zendarel.worldcup.mvp.tabs.TabsFragment;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class BallIndexPresenter extends LazyFragmentPresenter implements View.OnClickListener {
    private List<WorldCupIndexBean> tabList;
    /**
     * Set on the first onFirstVisible call, so the tabs and child fragments are built at most once
     * for this presenter.
     */
    private boolean hasLoaded;

    @Override
    public MvpView createView() {
        return createBallIndexView();
    }

    public BallIndexView createBallIndexView() {
        return new BallIndexViewImpl();
    }

    @Override
    public void initData(Bundle arguments, Bundle savedInstanceState) {
        ((BallIndexView) mView).setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return "ball index";
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (!hasLoaded) {
            hasLoaded = true;
            initTabs();
        }
    }

    private void initTabs() {
        tabList = new ArrayList<>();
        // Tab order and type codes differ: the first tab carries code "2", the second "1", and the
        // rest follow 3 to 6. Each code is what the matching TabsFragment is created with.
        tabList.add(new WorldCupIndexBean(getActivity().getString(R.string.sol_ball_yc), "2"));
        tabList.add(new WorldCupIndexBean(getActivity().getString(R.string.sol_ball_zc), "1"));
        tabList.add(new WorldCupIndexBean(getActivity().getString(R.string.sol_ball_xj), "3"));
        tabList.add(new WorldCupIndexBean(getActivity().getString(R.string.sol_ball_yj), "4"));
        tabList.add(new WorldCupIndexBean(getActivity().getString(R.string.sol_ball_dj), "5"));
        tabList.add(new WorldCupIndexBean(getActivity().getString(R.string.sol_ball_fj), "6"));
        List<LazyFragmentPresenter> fragmentList = new ArrayList<>();
        for (int index = 0; index < tabList.size(); index++) {
            fragmentList.add(TabsFragment.newInstance(tabList.get(index).typeCode));
        }
        ((BallIndexView) mView).setTabs(tabList, new BallIndexPagerAdapter(getChildFragmentManager(), fragmentList, tabList));
    }


    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_iv_wcup_back) {
            getActivity().finish();
        }
    }
}
