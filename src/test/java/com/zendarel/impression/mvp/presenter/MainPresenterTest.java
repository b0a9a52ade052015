package com.zendarel.impression.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.navigation.tab.NavigationTab;
import com.zendarel.train.mvp.TrainStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    /** The 充电 tab opens the mini-app (mode 1010) with a tab per granted module; a tab shows its page. */
    @Test
    public void grantedModulesBecomeTabsThatSwitchPages() throws Exception {
        Activity main = TrainStart.home();
        ViewGroup tabs = main.findViewById(R.id.sol_navigation_tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((TextView) tabs.getChildAt(i).findViewById(R.id.sol_titleTv)).getText()).append(' ');
        }
        assertEquals("培训 考试 周报 我的", titles.toString().trim());
        // zhangwei has a learning task under way: the 我的 tab carries the dot
        assertTrue(com.zendarel.solution.SolutionTestSupport.await(() -> ((NavigationTab) tabs.getChildAt(3)).getBadgeNumber() == 1));
        tabs.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.sol_mainPager)).getCurrentItem());
        assertEquals(main.getString(R.string.sol_main_tab_self), main.getTitle().toString());
    }
}
