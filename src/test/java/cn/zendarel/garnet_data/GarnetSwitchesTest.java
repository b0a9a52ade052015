package cn.zendarel.garnet_data;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.weekreport.ReportJobs;

import com.zendarel.impression.R;
import com.zendarel.impression.view.date_picker.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The garnet home reached as wangqiang reaches it (the work tab's 系统数据 entry), its tabs tapped, and the period, filter
 * and order switches of the screens they open: each opens its list with the server's choices, and a pick shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GarnetSwitchesTest {
    private Activity home;

    @Before
    public void setUp() throws Exception {
        home = ReportJobs.workEntry(ReportJobs.signIn("wangqiang", "Wq#2026pass"), "系统数据");
    }

    private View tab(int title) {
        View root = home.getWindow().getDecorView();
        ReportJobs.tap(root, home.getString(title));
        return root;
    }

    private PopupWindow popup() {
        return shadowOf(home.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void weekReportsPeriodListPicksAWeek() throws Exception {
        tab(R.string.sol_main_str_oper).findViewById(R.id.sol_tv_wr).performClick();
        Activity week = ReportJobs.next(home);
        week.findViewById(R.id.sol_btn_option_left).performClick();
        assertTrue(popup().isShowing());
        ListView weeks = popup().getContentView().findViewById(R.id.sol_option_left_list);
        assertTrue(weeks.getAdapter().getCount() > 1);
        TextView row = weeks.getAdapter().getView(1, null, weeks).findViewById(R.id.sol_itemTv);
        row.performClick();
        assertEquals(row.getText(), ((TextView) week.findViewById(R.id.sol_tv_option_left)).getText());
    }

    @Test
    public void dataAccessCalendarOffersTheYearsWeeks() throws Exception {
        View dats = tab(R.string.sol_main_str_dats);
        View calendar = dats.findViewById(R.id.sol_tv_calendar);
        assertTrue(await(calendar::isEnabled));
        calendar.performClick();
        assertTrue(((WheelView) dats.findViewById(R.id.sol_year)).getAdapter().getItemsCount() > 0);
    }

    @Test
    public void dataAccessIndexFiltersTheCompaniesAndOffersItsOrders() throws Exception {
        tab(R.string.sol_main_str_dats).findViewById(R.id.sol_bt_toDats).performClick();
        Activity index = ReportJobs.next(home);
        View companies = index.findViewById(R.id.sol_optTab2);
        assertTrue(await(() -> {
            companies.performClick();
            RecyclerView grid = index.findViewById(R.id.sol_recyclerView_grid);
            return grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        }));
        index.findViewById(R.id.sol_dats_order_btn).performClick();
        Dialog orders = ShadowDialog.getLatestDialog();
        assertTrue(orders.isShowing());
        assertTrue(((ListView) orders.findViewById(R.id.sol_order_list_view)).getAdapter().getCount() > 0);
    }

    @Test
    public void experienceTestsTrendOffersItsCompaniesByWeek() throws Exception {
        View test = tab(R.string.sol_main_str_bas_test);
        View weeks = test.findViewById(R.id.sol_show_pop_week);
        View trend = ((ViewGroup) test.findViewById(R.id.sol_bas_test_index_tab)).getChildAt(2);
        assertTrue(await(() -> {
            trend.performClick();   // refused while the first tab loads
            return ((TextView) weeks.findViewById(R.id.sol_triggerTv)).length() > 0;
        }));
        weeks.performClick();
        assertTrue(popup().isShowing());
        assertTrue(((ListView) popup().getContentView().findViewById(R.id.sol_exList)).getAdapter().getCount() > 0);
    }

    @Test
    public void experienceOverviewsDetailButtonOpensTheDetailTab() throws Exception {
        View button = tab(R.string.sol_main_str_uem).findViewById(R.id.sol_detail_udpy_index);
        assertTrue(button.getHeight() > 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        }
        Activity container = ReportJobs.next(home);
        assertTrue(GarnetScreensTest.shows(container.getWindow().getDecorView(), "857.2"));
        assertTrue(container.findViewById(R.id.sol_fl_contain_udpg_detail).getHeight() > 0);
    }
}
