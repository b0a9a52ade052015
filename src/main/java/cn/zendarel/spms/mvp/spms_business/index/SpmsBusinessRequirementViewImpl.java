/*
 * Binds the requirement screen layout: a TabLayout linked to an OperationTopViewPager, plus a back
 * button. initView must run before setAdapter. setAdapter attaches the adapter and gives each tab
 * a custom view with a name and a notice icon. It styles tab 0 as selected at 20sp, and a listener
 * then switches text between 20sp when selected and 14sp when unselected. TabHolder finds those
 * two child views inside one tab's custom view; currentTab is replaced on every lookup and keeps
 * only the latest.
 */
package cn.zendarel.spms.mvp.spms_business.index;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.view.OperationTopViewPager;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;

/**
 * 商务系统view实现类
 */
public class SpmsBusinessRequirementViewImpl implements SpmsBusinessRequirementView {
    private TabLayout tabLayout;
    private OperationTopViewPager viewPager;
    private ImageView backButton;
    private TabHolder currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_spms_requirement;
    }

    @Override
    public void initView(View view) {

        tabLayout = (TabLayout) view.findViewById(R.id.sol_spms_business_index_tab);

        backButton = (ImageView) view.findViewById(R.id.sol_iv_spms_business_back);

        viewPager = (OperationTopViewPager) view.findViewById(R.id.sol_spms_business_index_vp);
        // Initial limit only; setAdapter raises it to the page count.
        viewPager.setOffscreenPageLimit(3);
        // dip2px converts 124dp to pixels for the pager's setUninterceptY threshold.
        viewPager.setUninterceptY(AndroidUtils.dip2px(viewPager.getContext(),124));
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter titles, so custom views can only
        // be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        // With 4 pages the limit becomes 4, which keeps every tab's page alive off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt(i) has a tab here because the tabs were just created from this adapter and
            // i stays below getCount().
            tab.setCustomView(R.layout.sol_operation_table_card_item);

            currentTab = new TabHolder(tab.getCustomView());
            currentTab.tvTabName.setText(pagerAdapter.getPageTitle(i));
            // 初始第一个高亮
            if (i == 0) {
                // Tab 0 is styled by hand because it was selected inside setupWithViewPager,
                // before the listener below was added.
                currentTab.tvTabName.setSelected(true);
                currentTab.tvTabName.setTextSize(20);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets 20sp text and the selected state.
                currentTab = new TabHolder(tab.getCustomView());
                currentTab.tvTabName.setTextSize(20);
                currentTab.tvTabName.setSelected(true);


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                currentTab = new TabHolder(tab.getCustomView());
                // The unselected tab goes back to 14sp and loses the selected state.
                currentTab.tvTabName.setTextSize(14);
                currentTab.tvTabName.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ViewCompat.setElevation(tabLayout, (float) 10.0);
    }

    @Override
    public void setTabNoticeVisibility(PagerAdapter pagerAdapter, int index, int visibleState) {
        // index must be a tab whose custom view was set in setAdapter, so setAdapter has to run
        // first.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        currentTab = new TabHolder(tab.getCustomView());
        currentTab.noticeView.setVisibility(visibleState);
    }

    @Override
    public int getCurrentPage() {
        // The page index equals the tab index because the tabs come from the same adapter.
        return viewPager.getCurrentItem();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * 需求tab样式视图
     */
    class TabHolder {
        TextView tvTabName;
        ImageView noticeView;

        public TabHolder(View tabView) {
            tvTabName = (TextView) tabView.findViewById(R.id.sol_tv_tab_name);
            noticeView = (ImageView) tabView.findViewById(R.id.sol_img_tab_notice);
        }
    }
}
