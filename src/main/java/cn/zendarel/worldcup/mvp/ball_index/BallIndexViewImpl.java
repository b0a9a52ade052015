/*
 * Binds the tab strip and pager of the tabbed screen. setTabs attaches the adapter, links the
 * TabLayout to the pager, then replaces each tab with a custom label view whose text grows to 20
 * when selected and shrinks to 14 when not. initView must run before the other methods, since they
 * use the views it looks up.
 */
package cn.zendarel.worldcup.mvp.ball_index;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.WorldCupIndexBean;
import cn.zendarel.worldcup.mvp.ball_index.view.BallIndexView;
import cn.zendarel.worldcup.view.TopViewPager;

import com.zendarel.impression.R;

import java.util.List;

public class BallIndexViewImpl implements BallIndexView {

    private ImageView backButton;
    private TabLayout tabLayout;
    private TopViewPager viewPager;

    private TabHolder currentTabHolder = null;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_ball_index;
    }

    @Override
    public void initView(View view) {
        backButton = view.findViewById(R.id.sol_iv_wcup_back);
        tabLayout = view.findViewById(R.id.sol_tl_contain_wcup);
        viewPager = view.findViewById(R.id.sol_vpg);
    }

    @Override
    public void setTabs(List<WorldCupIndexBean> list, PagerAdapter pagerAdapter) {
        // TabLayout mode 1 is fixed and 0 is scrollable, so up to four tabs share the width and
        // the six tabs the presenter supplies scroll.
        tabLayout.setTabMode(list.size() <= 4 ? 1 : 0);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(list.size());
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates one tab per adapter page; bindTabs then
        // reads those tabs by position and expects as many as the list has.
        bindTabs(list);
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
    }

    private void bindTabs(List<WorldCupIndexBean> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.sol_item_tablayout_child);
            currentTabHolder = new TabHolder(tab.getCustomView());
            currentTabHolder.tvTabName.setText(tabs.get(i).firstLevelName);
            // Only the first tab is styled as selected up front, because the listener below is
            // registered after this loop and the pager starts on page 0.
            if (i == 0) {
                currentTabHolder.tvTabName.setSelected(true);
                currentTabHolder.tvTabName.setTextSize(20);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabHolder = new TabHolder(tab.getCustomView());
                currentTabHolder.tvTabName.setTextSize(20);
                currentTabHolder.tvTabName.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                currentTabHolder = new TabHolder(tab.getCustomView());
                currentTabHolder.tvTabName.setTextSize(14);
                currentTabHolder.tvTabName.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @SuppressWarnings("WeakerAccess")
    class TabHolder {
        TextView tvTabName;

        public TabHolder(View view) {
            tvTabName = view.findViewById(R.id.sol_tv_tab_name_tablayout);
        }
    }
}
