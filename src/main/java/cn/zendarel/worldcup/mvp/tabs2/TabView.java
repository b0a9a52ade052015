/*
 * Contract a tab screen's view implements so a presenter can install the pager adapter, tab
 * titles, offscreen page limit, selected page and switch listener.
 */
package cn.zendarel.worldcup.mvp.tabs2;

import android.support.v4.view.PagerAdapter;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.TextTabIndicator;

import java.util.List;

public interface TabView extends MvpView {

    void setAdapter(PagerAdapter adapter);

    void setTabTitle(List<String> tabTitle);

    void setOffscreenPageLimit(int limit);

    void setCurrentItem(int index);

    void setOnSwitchListener(TextTabIndicator.OnSwitchListener onSwitchListener);
}
