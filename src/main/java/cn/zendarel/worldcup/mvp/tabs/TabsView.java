/*
 * Displays a text tab indicator above a ScrollableViewPager and passes titles, the switch
 * listener, the adapter, the selected page and the offscreen limit straight to those two widgets.
 * Whatever syncing happens between indicator and pager is done by the presenter: the indicator's
 * switch listener calls back into TabsFragment, which then calls setCurrentItem.
 */
package cn.zendarel.worldcup.mvp.tabs;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.zendarel.worldcup.mvp.tabs2.TabView;
import cn.zendarel.worldcup.view.ScrollableViewPager;

import com.zendarel.impression.R;
import com.zendarel.impression.view.TextTabIndicator;

import java.util.List;

public class TabsView implements TabView {

    private ScrollableViewPager viewPager;
    private TextTabIndicator tabIndicator;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_ball_page;
    }

    @Override
    public void initView(View view) {

        tabIndicator = (TextTabIndicator) view.findViewById(R.id.sol_tti_worldcup_course);
        viewPager = (ScrollableViewPager) view.findViewById(R.id.sol_vp_worldcup_course);

        // This is set once, before any adapter is attached.
        viewPager.setInterceptScroll(true);

    }

    @Override
    public void setTabTitle(List<String> title) {
        tabIndicator.setTabTitle(title);
    }

    @Override
    public void setOnSwitchListener(TextTabIndicator.OnSwitchListener onSwitchListener) {
        tabIndicator.setOnSwitchListener(onSwitchListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void setOffscreenPageLimit(int count) {
        viewPager.setOffscreenPageLimit(count);
    }

}
