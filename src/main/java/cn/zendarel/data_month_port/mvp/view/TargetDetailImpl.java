/*
 * Binds a target detail screen: a fixed-mode tab strip over a view pager, plus a back icon.
 * setPagerAdapter connects the pager to the tabs and replaces each tab's view with a title card. A
 * selection listener keeps the current title at 20sp and marked selected, and sets the title just
 * left to 14sp and unselected. initView must run before setPagerAdapter or setOnClickListener,
 * since both use views it finds.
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

public class TargetDetailImpl implements ListPagerView {

    private TabLayout tabLayout;

    static class TabHolder {
        TextView tvTabName;
        public TabHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.sol_tv_tab_name_train);
        }
    }
    private TabHolder currentTabHolder;

    private ViewPager mViewPager;

    private ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_report_target_detail;
    }

    @Override
    public void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.sol_activity_report_target_detail_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.sol_activity_report_target_detail_vp);
        // A starting limit that setPagerAdapter replaces with the page count.
        mViewPager.setOffscreenPageLimit(3);
        backIcon = (ImageView) view.findViewById(R.id.sol_iv_activity_report_target_detail_back);
    }

    @Override
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        // Fixed mode is set before the tabs are created, so the tabs share the strip's width
        // instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // A limit equal to the page count keeps every page in memory; with 2 pages, the limit of 2
        // covers the only other page.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab's card must contain the title id that TabHolder looks up, or the holder's
            // TextView is null.
            tab.setCustomView(R.layout.sol_table_card_item);
            currentTabHolder = new TabHolder(tab.getCustomView());
            currentTabHolder.tvTabName.setText(pagerAdapter.getPageTitle(i));
            // The first tab is styled here by hand, because the listener is registered after this
            // loop and never sees the first selection.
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
    public void setOnClickListener(View.OnClickListener onBackListener) {
        backIcon.setOnClickListener(onBackListener);
    }
}
