package cn.zendarel.garnet_data;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.github.mikephil.charting_old.charts.Chart;
import com.github.mikephil.charting_old.data.DataSet;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.view.date_picker.WheelView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The garnet home reached as wangqiang reaches it (the work tab's 系统数据 entry), its tabs tapped, and the period, filter
 * and order switches of the screens they open: each opens its list with the server's choices, and a pick shows the
 * figures the server keeps for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** Opens the option list of the button and taps the option that reads the text. */
    private void pick(Activity screen, int button, String option) throws Exception {
        pick(screen.getWindow().getDecorView(), button, option);
    }

    private void pick(View screen, int button, String option) throws Exception {
        screen.findViewById(button).performClick();
        assertTrue(popup().isShowing());
        View list = popup().getContentView();
        assertTrue(await(() -> ReportJobs.find(list, option) != null));
        ReportJobs.tap(list, option);
    }

    /** The nearest view around the inner one that holds the view with that id (a tab's page). */
    private static View page(View inner, int id) {
        while (inner.findViewById(id) == null) inner = (View) inner.getParent();
        return inner;
    }

    /** The view with that id that is on screen (a pager's page aside may hold another). */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The chart's first data set's values (none before it has data). */
    private static float[] values(Chart<?> chart) {
        if (chart.getData() == null || chart.getData().getDataSetCount() == 0) return new float[0];
        java.util.List<? extends Entry> entries = ((DataSet<?>) chart.getData().getDataSets().get(0)).getYVals();
        float[] values = new float[entries.size()];
        for (int i = 0; i < values.length; i++) values[i] = entries.get(i).getVal();
        return values;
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
        assertTrue(GarnetScreensTest.shows(week.getWindow().getDecorView(), "0.92%"));   // CPU: 计费系统's week before
        row.performClick();
        assertEquals(row.getText(), ((TextView) week.findViewById(R.id.sol_tv_option_left)).getText());
        assertTrue(GarnetScreensTest.shows(week.getWindow().getDecorView(), "0.86%"));   // 内存: 计费系统's
        picture(week.getWindow().getDecorView(), "garnet-week-report-memory");
    }

    @Test
    public void resourceUsePeriodAndSystemPicksChartTheirFigures() throws Exception {
        tab(R.string.sol_main_str_oper).findViewById(R.id.sol_tv_rr).performClick();
        Activity use = ReportJobs.next(home);
        Chart<?> chart = use.findViewById(R.id.sol_line_chart);
        assertTrue(await(() -> chart.getData() != null && chart.getData().getXValCount() == 7));
        assertEquals(80.0f, values(chart)[0], 0.01f);   // 计费系统's CPU peak on 2026-11-29
        pick(use, R.id.sol_btn_option_left, "近14天");
        assertTrue(await(() -> chart.getData().getXValCount() == 14));
        assertEquals("2026-11-22", chart.getData().getXVals().get(0));
        pick(use, R.id.sol_btn_option_left, "近7天");
        pick(use, R.id.sol_btn_option_right, "用户中心");
        assertTrue(await(() -> chart.getData().getXValCount() == 7 && values(chart).length > 0 && Math.abs(values(chart)[0] - 45.8f) < 0.01f));
        picture(use.getWindow().getDecorView(), "garnet-resource-use");
    }

    @Test
    public void alertDistributionPeriodPickCountsItsAlerts() throws Exception {
        tab(R.string.sol_main_str_oper).findViewById(R.id.sol_tv_ad).performClick();
        Activity alerts = ReportJobs.next(home);
        View root = alerts.getWindow().getDecorView();
        assertTrue(GarnetScreensTest.shows(root, "686"));   // 用户模块's alerts handled within ten minutes, 近7天
        assertTrue(GarnetScreensTest.shows(root, "10分钟内") && GarnetScreensTest.shows(root, "平均时长"));   // the columns' labels
        pick(alerts, R.id.sol_btn_option, "近14天");
        assertTrue(GarnetScreensTest.shows(root, "1564"));
        assertFalse(GarnetScreensTest.showsText(root, "686"));
        picture(alerts.getWindow().getDecorView(), "garnet-alert-distribution");
    }

    @Test
    public void userCenterRegisterTabChartsItsOwnFigures() throws Exception {
        View center = tab(R.string.sol_main_str_user_center);
        Chart<?> chart = center.findViewById(R.id.sol_usercenter_line_chart);
        assertTrue(await(() -> values(chart).length > 0 && values(chart)[0] == 2893f));   // 登录: this month's first day
        ReportJobs.tap(center.findViewById(R.id.sol_user_center_indicator), "注册数据");
        assertTrue(await(() -> values(chart)[0] == 385f));
        assertEquals("12-01", chart.getData().getXVals().get(0));
        picture(home.getWindow().getDecorView(), "garnet-user-center-register");
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void dialTestFiltersSumTheirResultsAndADetailChartsTheHoursAsked() throws Exception {
        Chart<?> chart = tab(R.string.sol_main_str_auto_dats).findViewById(R.id.sol_auto_dats_index_chart);
        View dial = page(chart, R.id.sol_btn_option_left);
        assertTrue(await(() -> chart.getData() != null && chart.getData().getXValCount() == 3));   // the test keys, of all products
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("短信验证码登录", "账号密码登录", "本机号码一键登录")));
        pick(dial, R.id.sol_btn_option_left, "账号密码登录");   // 指标筛选: all are picked; 账号密码登录 taken off
        popup().getContentView().findViewById(R.id.sol_submitBtn).performClick();
        assertTrue(await(() -> chart.getData().getXValCount() == 2));
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("短信验证码登录", "本机号码一键登录")));
        assertTrue(GarnetScreensTest.shows(dial, "957"));   // 短信验证码登录's tests over the four products
        picture(home.getWindow().getDecorView(), "garnet-dial-tests-keys");
        pick(dial, R.id.sol_btn_option_right, "视频客户端");   // 产品筛选: the list's fourth product alone
        ReportJobs.tap(popup().getContentView(), "音乐客户端");
        ReportJobs.tap(popup().getContentView(), "阅读客户端");
        popup().getContentView().findViewById(R.id.sol_submitBtn).performClick();
        assertTrue(await(() -> chart.getData().getXVals().equals(Arrays.asList("游戏客户端"))));
        assertTrue(GarnetScreensTest.shows(dial, "550"));   // of the two test keys left
        assertTrue(GarnetScreensTest.tapsTableRow(dial, R.id.sol_auto_dats_index_fix_table, 0));
        Activity detail = ReportJobs.next(home);
        Chart<?> hours = detail.findViewById(R.id.sol_auto_dats_index_chart);
        String from = ((TextView) detail.findViewById(R.id.sol_tv_calendar_left)).getText().toString();
        assertTrue(await(() -> hours.getData() != null && hours.getData().getXValCount() == 25));
        assertEquals(from, hours.getData().getXVals().get(0));
        picture(detail.getWindow().getDecorView(), "garnet-dial-test-detail");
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

    @Test
    public void serverDetailListsABusinesssHostsAndGroupsTheRoomByRegion() throws Exception {
        tab(R.string.sol_main_str_oper).findViewById(R.id.sol_warn_server_lyt).performClick();
        Activity rooms = ReportJobs.next(home);
        assertTrue(GarnetScreensTest.tapsRow(rooms.getWindow().getDecorView(), R.id.sol_eqm_rcv, 0, R.id.sol_oper_em_clickable_layout));
        Activity detail = ReportJobs.next(rooms);
        View root = detail.getWindow().getDecorView();
        assertTrue(GarnetScreensTest.shows(root, "内容平台"));
        ReportJobs.tap(root, "内容平台");   // the business's hosts in the room
        assertTrue(GarnetScreensTest.shows(ReportJobs.next(detail).getWindow().getDecorView(), "-cms-01"));
        pick(detail, R.id.sol_btn_option, "区域");
        assertTrue(GarnetScreensTest.shows(root, "A区") && GarnetScreensTest.shows(root, "B区"));
        picture(detail.getWindow().getDecorView(), "garnet-server-detail-region");
        ReportJobs.tap(root, "B区");
        Activity region = ReportJobs.next(detail);
        assertTrue(GarnetScreensTest.shows(region.getWindow().getDecorView(), "-cms-01"));
        assertFalse(GarnetScreensTest.showsText(region.getWindow().getDecorView(), "-bill-01"));
        picture(region.getWindow().getDecorView(), "garnet-server-region-hosts");
    }

    @Test
    public void deviceAnalysisChartsThePlatformsDevicesAndTheTypePickerOpensAgain() throws Exception {
        View button = tab(R.string.sol_main_str_uem).findViewById(R.id.sol_detail_udpy_index);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        }
        Activity container = ReportJobs.next(home);
        assertTrue(GarnetScreensTest.shows(container.getWindow().getDecorView(), "857.2"));
        View types = shown(container.getWindow().getDecorView(), R.id.sol_btn_option_datatype);
        View page = page(types, R.id.sol_brand_top10_horizBar);
        types.performClick();
        RecyclerView list = popup().getContentView().findViewById(R.id.sol_rv_pop3);
        list.scrollToPosition(4);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(4) != null));
        TextView device = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.sol_grTv);
        assertEquals("设备分析", device.getText().toString());
        device.performClick();

        for (int chart : new int[]{R.id.sol_device_top10_horizBar, R.id.sol_os_top10_horizBar, R.id.sol_yys_top5_horizBar, R.id.sol_brand_top10_horizBar}) {
            assertTrue(await(() -> values(page.findViewById(chart)).length > 0));
        }
        assertTrue(((Chart<?>) page.findViewById(R.id.sol_brand_top10_horizBar)).getData().getXVals().contains("华为"));
        picture(container.getWindow().getDecorView(), "garnet-device-analysis");
        types.performClick();   // the picker opens again after a pick
        assertTrue(popup().isShowing());
    }

    @Test
    public void questionDetailSlicesStayWithinTheCompanysTotal() throws Exception {
        View test = tab(R.string.sol_main_str_bas_test);
        View increase = ((ViewGroup) test.findViewById(R.id.sol_bas_test_index_tab)).getChildAt(1);
        View rows = test.findViewById(R.id.sol_bas_test_index_bottom_datalist);
        assertTrue(GarnetScreensTest.shows(rows, "694"));   // the totals tab loaded (上海公司)
        increase.performClick();
        assertTrue(await(() -> !GarnetScreensTest.showsText(rows, "694")));
        assertTrue(GarnetScreensTest.tapsTableRow(test, R.id.sol_bas_test_index_bottom_datalist, 0));
        Activity detail = ReportJobs.next(home);
        Chart<?> pie = detail.findViewById(R.id.sol_bas_question_pie_chart);
        assertTrue(await(() -> values(pie).length > 0));
        float sum = 0;
        for (float slice : values(pie)) {
            assertTrue(slice >= 0);
            sum += slice;
        }
        assertEquals(3525f - 75f, sum, 0f);   // 北京公司's questions of the month, all but its 75 其他
        picture(detail.getWindow().getDecorView(), "garnet-question-detail");
    }
}
