/*
 * Fills the exam index layout. It links a TabLayout to a ViewPager, gives every tab a custom label
 * view and forwards back clicks to the icon. The first label starts selected at 20sp. A selection
 * listener then sets the chosen tab to 20sp and selected, and the one it left to 14sp and
 * unselected. currentTab only holds whichever label holder was touched last.
 */
package com.zendarel.train.mvp.exam_detail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.train.adapter.ExamDetailPagerAdapter;

public class ExamIndexView implements ExamDetailView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView reportBackIcon;
    /**
     * Rebuilt on every setup pass and every selection change, so it does not track one tab for
     * long.
     */
    private TabItemHolder currentTab = null;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_exam_index;
    }

    @Override
    public void initView( View rootView ) {
        tabLayout = rootView.findViewById( R.id.sol_tl_exam_detail );
        viewPager = rootView.findViewById( R.id.sol_vp_exam_detail );
        reportBackIcon = rootView.findViewById( R.id.sol_iv_report_back );
    }

    @Override
    public void setupTabs( String[] tabNames, ExamDetailPagerAdapter pagerAdapter ) {
        // Fewer than four names fit side by side: for example, 2 tabs use fixed mode and 5 tabs
        // scroll.
        tabLayout.setTabMode( tabNames.length < 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE );
        viewPager.setAdapter( pagerAdapter );
        // The limit is set to the tab count so every page stays in memory after the first load.
        viewPager.setOffscreenPageLimit( tabNames.length );
        // The tabs are created from the adapter here, so addTabViews must come after this call for
        // getTabAt to return them.
        tabLayout.setupWithViewPager( viewPager );
        addTabViews( tabNames );
    }

    @Override
    public void setBackClickListener( View.OnClickListener listener ) {
        reportBackIcon.setOnClickListener( listener );
    }

    private void addTabViews( String[] tabNames ) {
        // 设置自定义的tab
        for( int i = 0; i < tabNames.length; i++ ) {
            TabLayout.Tab tab = tabLayout.getTabAt( i );
            // Each tab's label is inflated from this layout, which must contain
            // sol_tv_tab_name_tablayout.
            tab.setCustomView( R.layout.sol_item_tablayout_child );
            currentTab = new TabItemHolder( tab.getCustomView() );
            currentTab.tvTabName.setText( tabNames[i] );
            if( i == 0 ) {
                currentTab.tvTabName.setSelected( true );
                // TextView.setTextSize(float) uses sp, so the selected size is 20sp and the
                // unselected size is 14sp.
                currentTab.tvTabName.setTextSize( 20 );
            }
        }
        tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected( TabLayout.Tab tab ) {
                // The holder looks up the label again with findViewById on every callback instead
                // of caching it per tab.
                currentTab = new TabItemHolder( tab.getCustomView() );
                currentTab.tvTabName.setTextSize( 20 );
                currentTab.tvTabName.setSelected( true );
            }

            @Override
            public void onTabUnselected( TabLayout.Tab tab ) {
                currentTab = new TabItemHolder( tab.getCustomView() );
                currentTab.tvTabName.setTextSize( 14 );
                currentTab.tvTabName.setSelected( false );
            }

            @Override
            public void onTabReselected( TabLayout.Tab tab ) {
            }
        } );
    }

    /**
     * Wraps the label TextView found in a tab's custom view.
     */
    class TabItemHolder {
        TextView tvTabName;

        public TabItemHolder( View convertView ) {
            tvTabName = convertView.findViewById( R.id.sol_tv_tab_name_tablayout );
        }
    }
}
