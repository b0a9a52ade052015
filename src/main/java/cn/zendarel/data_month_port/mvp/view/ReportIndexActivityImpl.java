/*
 * Binds a report index screen made of a tab strip over a view pager, plus a back icon.
 * setPagerAdapter connects the pager to the tabs and gives each tab a custom card showing its page
 * title. It then restyles the titles as the selection moves: the selected title is 20sp and marked
 * selected, and the one left behind drops to 14sp. initView must run before setPagerAdapter or
 * setOnClickListener, since both use views it finds.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;

public class ReportIndexActivityImpl implements ChartPagerView {

    private TabLayout tabLayout;
    /**
     * Wraps the title TextView inside a tab's custom view. A new holder is built each time a tab
     * is handled, so the holder keeps no state between calls.
     */
    static class TabHolder {
        TextView tvTabName;
        public TabHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.sol_tv_tab_name_train);
        }
    }
    /**
     * Overwritten during each tab setup and each selection change.
     */
    private TabHolder currentTabHolder;

    private ViewPager mViewPager;

    private ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_report_index2;
    }

    @Override
    public void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.sol_report_index_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.sol_report_index_vp);
        // A starting limit that setPagerAdapter later replaces with the page count.
        mViewPager.setOffscreenPageLimit(3);
        backIcon = (ImageView) view.findViewById(R.id.sol_iv_report_back);
    }

    @Override
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // A limit equal to the page count keeps every page in memory. For example, with 4 pages,
        // up to 4 pages on each side of the current one are kept, which covers the other 3.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // setupWithViewPager has just created one tab per page, so getTabAt(i) returns a tab
            // for every index below the count.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.sol_table_card_item);
            currentTabHolder = new TabHolder(tab.getCustomView());
            currentTabHolder.tvTabName.setText(pagerAdapter.getPageTitle(i));
            // Tab 0 is styled here by hand, because the selection listener is only added after
            // this loop and so never sees the first selection.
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
        // The elevation value is in pixels, so the depth of the shadow changes with screen
        // density.
        ViewCompat.setElevation(tabLayout, 10);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onBackListener) {
        backIcon.setOnClickListener(onBackListener);
    }
}
