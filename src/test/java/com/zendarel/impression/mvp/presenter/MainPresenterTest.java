package com.zendarel.impression.mvp.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zendarel.impression.R;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.solution.SolutionTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    @Test
    public void grantedModulesBecomeTabsThatSwitchPages() throws Exception {
        SolutionTestSupport.register();
        PluginPermission.getPermission().clearPermission(); // other tests' grants live on in the one registry
        PluginPermission.getPermission().addPermission(1000, 1);
        PluginPermission.getPermission().addPermission(1000, 16);
        // As the solution service starts it for the home page.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainPresenter.class).putExtra("showModeType", 1010);
        MainPresenter main = Robolectric.buildActivity(MainPresenter.class, start).setup().get();

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.sol_navigation_tabs);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.sol_mainPager)).getCurrentItem());
        assertEquals(main.getString(R.string.sol_main_tab_self), main.getTitle().toString());
    }
}
