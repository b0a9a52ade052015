/*
 * Supplies the index page layout and wires its tab bar, pager and back button for IndexPresenter.
 * initView must run before setPagerAdapter and setOnClickListener, because it looks up the views
 * those methods use. setPagerAdapter links the TabLayout to the ViewPager and gives every tab a
 * custom title view. A selection listener then enlarges and selects the chosen tab's title while
 * shrinking and deselecting the one left.
 */
package cn.zendarel.garnet_data.mvp.index;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;

/**
 *  the view of the data index page with its tab bar
 */
public class IndexViewDelegate implements IndexView {
    /**
     * Scratch holder, overwritten each time a tab's custom view is looked up.
     */
    private TabHolder tabHolder;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private ImageView backButton;
    private IndexPresenter presenter;

    public IndexViewDelegate(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_index_containner_data;
    }

    @Override
    public void initView(View view) {
        backButton = (ImageView) view.findViewById(R.id.sol_iv_garnet_data_back);
        tabLayout = (TabLayout) view.findViewById(R.id.sol_stl_tab_data_index);
        mViewPager =  (ViewPager) view.findViewById(R.id.sol_mvp_container_data_index);
        // Replaced by the page count once setPagerAdapter runs.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        mViewPager.setAdapter(pagerAdapter);
        // The tabs are created from the adapter here, so getTabAt below needs this call first.
        tabLayout.setupWithViewPager(mViewPager);
        // Keeps every page alive; for example, five tabs give a limit of five.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        for (int i=0; i<pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.sol_table_card_item);
            tabHolder = new TabHolder(tab.getCustomView());
            tabHolder.tvTabName.setText(pagerAdapter.getPageTitle(i));
            // The first tab is styled by hand because the listener is added after this loop and
            // does not see the initial selection.
            if (i == 0) {
                tabHolder.tvTabName.setSelected(true);
                tabHolder.tvTabName.setTextSize(20);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is the one set in the loop, so its title TextView is found again
                // by id.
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
    public void setOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }


    class TabHolder {
        TextView tvTabName;

        public TabHolder(View tabView) {
            // Finds the title TextView inside a tab's custom view inflated from
            // sol_table_card_item.
            tvTabName = (TextView) tabView.findViewById(R.id.sol_tv_tab_name_train);
        }
    }
}
