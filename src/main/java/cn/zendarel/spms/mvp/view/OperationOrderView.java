/*
 * Implements the tabbed order screen: initView binds the tab strip, back button and pager from the
 * inflated layout, then setPagerAdapter wires the adapter, gives every page a custom tab view and
 * restyles tabs as the selection changes. The selected tab's title is marked selected at 20sp, and
 * unselected ones drop to 14sp. setTabNotice works on those custom tab views, so setPagerAdapter
 * must run before it, and initView before both.
 */
package cn.zendarel.spms.mvp.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.mvp.view.contract.OperationPagerView;
import cn.zendarel.spms.view.OperationTopViewPager;

import com.zendarel.impression.R;

public class OperationOrderView implements OperationPagerView{
    private TabLayout tabLayout;//页面的模块标签
    private ImageView backButton;//返回上一级按钮
    private OperationTopViewPager viewPager;//页面中的viewpager
    /**
     * Scratch holder that is replaced each time a tab's custom view is looked up; it carries no
     * state between calls.
     */
    private TabHolder tabHolder;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_operation_order;
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.sol_operation_index_tab);
        backButton = view.findViewById(R.id.sol_iv_operation_back);
        viewPager = view.findViewById(R.id.sol_operation_index_vp);
        // Initial value only; setPagerAdapter raises it to the page count so every page stays
        // alive.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void setPagerAdapter(final PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page using the adapter's titles; the loop below needs these
        // tabs to exist.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        final int[] index = new int[1];

        for (int i = 0; i < adapter.getCount(); i++) {
            index[0] = i;
            TabLayout.Tab tabAt = tabLayout.getTabAt(index[0]);
            //为每个Tab设置自定义布局
            tabAt.setCustomView(R.layout.sol_operation_table_card_item);
            tabHolder = new TabHolder(tabAt.getCustomView());
            tabHolder.tvTabName.setText(adapter.getPageTitle(index[0]));
            // The pager opens on page 0, so the first tab gets the selected style up front; the
            // listener only fires on later changes.
            if (index[0] == 0) {
                tabHolder.tvTabName.setSelected(true);
                tabHolder.tvTabName.setTextSize(20);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                tabHolder.tvTabName.setTextSize(20);
                tabHolder.tvTabName.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                tabHolder.tvTabName.setTextSize(14);
                tabHolder.tvTabName.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ViewCompat.setElevation(tabLayout, 10);
    }

    @Override
    public void setTabNotice(PagerAdapter adapter, int position, int visibility) {
        // position must be a valid tab index, because getTabAt returns null otherwise; visibility
        // takes View.VISIBLE, INVISIBLE or GONE.
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        tabHolder = new TabHolder(tabAt.getCustomView());
        tabHolder.noticeView.setVisibility(visibility);
    }

    @Override
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * 自定义的控件融入Tablayout中
     */
    class TabHolder {
        TextView tvTabName;
        ImageView noticeView;

        public TabHolder(View view) {
            tvTabName = view.findViewById(R.id.sol_tv_tab_name);
            noticeView = view.findViewById(R.id.sol_img_tab_notice);
        }
    }


}
