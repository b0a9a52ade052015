package com.zendarel.impression.mvp.presenter;

import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.navigation.tab.NavigationTab;
import com.zendarel.train.mvp.TrainStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    /**
     * The 充电 tab opens the mini-app (mode 1010), which asks the system for its permissions (allowed, no refusal shows),
     * with a tab per granted module; a tab shows its page.
     */
    @Test
    public void grantedModulesBecomeTabsThatSwitchPages() throws Exception {
        Activity main = TrainStart.home();
        Intent ask = shadowOf(main.getApplication()).getNextStartedActivity();   // the system's permission prompt
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_TASKS}, asked);
        shadowOf(main.getApplication()).grantPermissions(asked);   // the user allows them; the prompt answers so
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && showsText(shown.getWindow().getDecorView(), main.getString(R.string.sol_permission_refused_notice)));
        }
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
