/*
 * Binds a report index screen with a tab strip over a custom scrollable view pager, a back icon,
 * and an action bar whose divider is hidden. setPagerAdapter connects the tabs to the pager and
 * gives each tab a custom title card. It restyles titles as the selection moves: 20sp and selected
 * for the current tab, 14sp for the tab just left. setCurrentPage moves the pager, and the tab
 * strip follows through the link made by setupWithViewPager. initView must run before the other
 * methods.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.data_month_port.view.ScrollerableViewpager;

import com.zendarel.impression.R;
import com.zendarel.impression.view.actionbar.MiGuActionBar;

public class ReportIndexImpl implements PagerView {

    private TabLayout tabLayout;
    /**
     * A non-static inner class, so each holder also keeps a reference to the enclosing view
     * object; it wraps only the tab's title TextView.
     */
    class TabHolder {
        TextView tvTabName;
        public TabHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.sol_tv_tab_name_train);
        }
    }
    private TabHolder currentTabHolder;

    private ScrollerableViewpager viewPager;

    private ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_report_index;
    }

    @Override
    public void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.sol_tab);
        viewPager = (ScrollerableViewpager) view.findViewById(R.id.sol_vp);
        // Replaced by the page count once setPagerAdapter runs.
        viewPager.setOffscreenPageLimit(3);
        backIcon = (ImageView) view.findViewById(R.id.sol_iv_report_back);
        MiGuActionBar toolBar = (MiGuActionBar) view.findViewById(R.id
                .sol_video_report_detail_toolbar);
        // Hides the action bar divider.
        toolBar.setDividerVisible(View.GONE);
    }

    @Override
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Setting the limit to the page count keeps all pages in memory. With 3 pages, for
        // example, a limit of 3 covers the 2 pages besides the current one.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets its own inflated card. The holder reads the title TextView from that
            // card, so the card layout must contain that id.
            tab.setCustomView(R.layout.sol_table_card_item);
            currentTabHolder = new TabHolder(tab.getCustomView());
            currentTabHolder.tvTabName.setText(pagerAdapter.getPageTitle(i));
            // Tab 0 is styled by hand, because the listener added below is registered too late to
            // see the first selection.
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
        ViewCompat.setElevation(tabLayout, 10);
    }

    @Override
    public void setCurrentPage(int index) {
        // Because setupWithViewPager linked the pager to the tabs, changing the page here also
        // selects the matching tab. That runs the listener above, which restyles both the old and
        // the new title.
        viewPager.setCurrentItem(index);
    }

}
