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
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.weekreport.ReportJobs;

import com.github.mikephil.charting_old.charts.Chart;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.DataSet;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.view.date_picker.WheelView;

import java.util.Arrays;
import java.util.Calendar;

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
    public void weekReportsMetricAndValuePicksShowTheirFigures() throws Exception {
        tab(R.string.sol_main_str_oper).findViewById(R.id.sol_tv_wr).performClick();
        Activity week = ReportJobs.next(home);
        View root = week.getWindow().getDecorView();
        week.findViewById(R.id.sol_btn_option_left).performClick();
        assertTrue(popup().isShowing());
        ListView weeks = popup().getContentView().findViewById(R.id.sol_option_left_list);
        assertTrue(weeks.getAdapter().getCount() > 1);
        TextView row = weeks.getAdapter().getView(1, null, weeks).findViewById(R.id.sol_itemTv);
        assertTrue(GarnetScreensTest.shows(root, "92.3%"));   // CPU: 计费系统's week before
        row.performClick();
        assertEquals(row.getText(), ((TextView) week.findViewById(R.id.sol_tv_option_left)).getText());
        assertTrue(GarnetScreensTest.shows(root, "86.3%"));   // 内存: 计费系统's
        pick(week, R.id.sol_btn_option_right, "平均值");
        assertTrue(GarnetScreensTest.shows(root, "57.7%"));   // 内存 平均值: 计费系统's
        assertFalse(GarnetScreensTest.showsText(root, "86.3%"));
        picture(root, "garnet-week-report-memory-average");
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
        use.findViewById(R.id.sol_btn_oper_avg).performClick();
        assertEquals(28.4f, values(chart)[0], 0.01f);   // 用户中心's CPU average on 2026-11-29
        pick(use, R.id.sol_btn_option_left, "近14天");
        assertTrue(await(() -> chart.getData().getXValCount() == 14));
        assertEquals(52.6f, values(chart)[0], 0.01f);   // the averages still: 2026-11-22's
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
        assertTrue(GarnetScreensTest.shows(dial, "957"));   // 短信验证码登录's tests over the four products, the last day
        assertTrue(GarnetScreensTest.shows(dial, "91.20%"));   // 873 of them passed
        picture(home.getWindow().getDecorView(), "garnet-dial-tests-keys");
        pick(dial, R.id.sol_btn_option_right, "视频客户端");   // 产品筛选: the list's fourth product alone
        ReportJobs.tap(popup().getContentView(), "音乐客户端");
        ReportJobs.tap(popup().getContentView(), "阅读客户端");
        popup().getContentView().findViewById(R.id.sol_submitBtn).performClick();
        assertTrue(await(() -> chart.getData().getXVals().equals(Arrays.asList("游戏客户端"))));
        assertTrue(GarnetScreensTest.shows(dial, "550"));   // of the two test keys left
        dial.findViewById(R.id.sol_btn_option_right).performClick();   // after 确定, one tap opens the filter again
        assertTrue(popup().isShowing());
        dial.findViewById(R.id.sol_btn_option_right).performClick();
        assertFalse(popup().isShowing());
        assertTrue(GarnetScreensTest.tapsTableRow(dial, R.id.sol_auto_dats_index_fix_table, 0));
        Activity detail = ReportJobs.next(home);
        Chart<?> hours = detail.findViewById(R.id.sol_auto_dats_index_chart);
        String from = ((TextView) detail.findViewById(R.id.sol_tv_calendar_left)).getText().toString();
        assertTrue(await(() -> hours.getData() != null && hours.getData().getXValCount() == 25));
        assertEquals(from, hours.getData().getXVals().get(0));
        picture(detail.getWindow().getDecorView(), "garnet-dial-test-detail");
        dial.findViewById(R.id.sol_tv_calendar_left).performClick();   // the period starts a day earlier: two days' tests
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);   // year, month, day and hour
        Calendar start = Calendar.getInstance();
        start.set(((NumberPicker) wheels.getChildAt(0)).getValue(), ((NumberPicker) wheels.getChildAt(1)).getValue() - 1,
                ((NumberPicker) wheels.getChildAt(2)).getValue());
        start.add(Calendar.DAY_OF_MONTH, -1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(start.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(1)).setValue(start.get(Calendar.MONTH) + 1);
        ((NumberPicker) wheels.getChildAt(2)).setValue(start.get(Calendar.DAY_OF_MONTH));
        picker.getChildAt(2).performClick();
        assertTrue(GarnetScreensTest.shows(dial, "874"));   // 游戏客户端's tests of the two keys over the two days
        assertTrue(GarnetScreensTest.shows(dial, "90.20%"));
        picture(home.getWindow().getDecorView(), "garnet-dial-tests-two-days");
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
        View oper = tab(R.string.sol_main_str_oper);
        assertTrue(GarnetScreensTest.countsTheHosts(oper));   // the rooms' 12 hosts, and the work orders' 530 + 83
        picture(home.getWindow().getDecorView(), "garnet-operations-tab");
        oper.findViewById(R.id.sol_lyt_today_warn).performClick();   // 今日告警: its modules' 已消除 + 未消除, 已撤销: their 已消除
        Activity warnings = ReportJobs.next(home);
        Chart<?> chart = warnings.findViewById(R.id.sol_oper_today_bus_chart);
        assertTrue(await(() -> values(chart).length > 0));
        float all = 0, cleared = 0;
        for (Entry e : ((DataSet<?>) chart.getData().getDataSets().get(0)).getYVals()) {
            all += e.getVal();
            cleared += ((BarEntry) e).getVals()[0];
        }
        assertEquals(String.valueOf((int) all), ((TextView) oper.findViewById(R.id.sol_tv_warn_count)).getText().toString());
        assertEquals(String.valueOf((int) cleared), ((TextView) oper.findViewById(R.id.sol_tv_warn_deleted_count)).getText().toString());
        picture(warnings.getWindow().getDecorView(), "garnet-today-warnings");
        oper.findViewById(R.id.sol_warn_server_lyt).performClick();
        Activity rooms = ReportJobs.next(home);
        assertTrue(GarnetScreensTest.shows(rooms.getWindow().getDecorView(), "虚拟机 4台"));   // 北京一号机房's hosts, none physical
        assertTrue(GarnetScreensTest.shows(rooms.getWindow().getDecorView(), "物理机 3台"));   // 广州三号机房's
        picture(rooms.getWindow().getDecorView(), "garnet-server-rooms");
        assertTrue(GarnetScreensTest.tapsRow(rooms.getWindow().getDecorView(), R.id.sol_eqm_rcv, 0, R.id.sol_oper_em_clickable_layout));
        Activity detail = ReportJobs.next(rooms);
        View root = detail.getWindow().getDecorView();
        assertTrue(GarnetScreensTest.shows(root, "内容平台"));
        assertEquals("分配 0", ((TextView) root.findViewById(R.id.sol_tv_phy_allocation)).getText().toString());   // no physical host
        assertEquals("分配 4", ((TextView) root.findViewById(R.id.sol_tv_vir_allocation)).getText().toString());
        View bill = page(ReportJobs.find(root, "计费系统"), R.id.sol_oper_tv_item_system_vir_count);   // its two virtual hosts
        assertEquals("0", ((TextView) bill.findViewById(R.id.sol_oper_tv_item_system_phy_count)).getText().toString());
        assertEquals("2", ((TextView) bill.findViewById(R.id.sol_oper_tv_item_system_vir_count)).getText().toString());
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
        Chart<?> brands = page.findViewById(R.id.sol_brand_top10_horizBar);
        assertTrue(brands.getData().getXVals().contains("华为") && !brands.getData().getXVals().contains("苹果"));   // 安卓's
        assertTrue(countsTheSame(page, 602));   // its devices: each by model, system, operator and brand
        picture(container.getWindow().getDecorView(), "garnet-device-analysis");
        shown(container.getWindow().getDecorView(), R.id.sol_btn_option_platform).performClick();
        RecyclerView platforms = popup().getContentView().findViewById(R.id.sol_rv_pop3);
        assertTrue(await(() -> ReportJobs.find(platforms, "苹果") != null));
        ReportJobs.find(platforms, "苹果").performClick();
        assertTrue(await(() -> brands.getData().getXVals().equals(Arrays.asList("苹果"))));   // 苹果's devices alone
        assertTrue(countsTheSame(page, 361));
        assertTrue(((Chart<?>) page.findViewById(R.id.sol_device_top10_horizBar)).getData().getXVals().contains("iPhone 15 Pro"));
        assertFalse(((Chart<?>) page.findViewById(R.id.sol_os_top10_horizBar)).getData().getXVals().contains("Android 14"));
        picture(container.getWindow().getDecorView(), "garnet-device-analysis-apple");
        types.performClick();   // the picker opens again after a pick
        assertTrue(popup().isShowing());
    }

    /** Whether the device analysis's four charts each count those devices, once loaded. */
    private static boolean countsTheSame(View page, int devices) throws InterruptedException {
        return await(() -> {
            for (int chart : new int[]{R.id.sol_device_top10_horizBar, R.id.sol_os_top10_horizBar, R.id.sol_yys_top5_horizBar, R.id.sol_brand_top10_horizBar}) {
                float sum = 0;
                for (float v : values(page.findViewById(chart))) sum += v;
                if (sum != devices) return false;
            }
            return true;
        });
    }

    /** A view with that id other than the one given (another page's of a pager), or null. */
    private static View another(View root, int id, View not) {
        if (root.getId() == id && root != not) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = another(((ViewGroup) root).getChildAt(i), id, not);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The sum of the pie's slices, once it has them. */
    private static float slices(Chart<?> pie) throws InterruptedException {
        assertTrue(await(() -> values(pie).length > 0));
        float sum = 0;
        for (float slice : values(pie)) {
            assertTrue(slice >= 0);
            sum += slice;
        }
        return sum;
    }

    @Test
    public void questionTypesPieTheirTotalsAndADetailSlicesStayWithinTheCompanysTotal() throws Exception {
        View test = tab(R.string.sol_main_str_bas_test);
        View increase = ((ViewGroup) test.findViewById(R.id.sol_bas_test_index_tab)).getChildAt(1);
        View rows = test.findViewById(R.id.sol_bas_test_index_bottom_datalist);
        assertTrue(GarnetScreensTest.shows(rows, "3450"));   // the totals tab loaded: 北京公司's five types, 1533 solved and 1917 not
        assertTrue(GarnetScreensTest.shows(rows, "1917") && GarnetScreensTest.shows(rows, "44.4%"));
        increase.performClick();   // 问题类型
        assertTrue(await(() -> !GarnetScreensTest.showsText(rows, "3450")));
        assertTrue(GarnetScreensTest.shows(rows, "功能问题"));   // the table's header
        assertEquals(5985f, slices(test.findViewById(R.id.sol_bas_test_index_pie_chart)), 0f);   // 总计's five types
        picture(home.getWindow().getDecorView(), "garnet-experience-question-types");
        assertTrue(GarnetScreensTest.tapsTableRow(test, R.id.sol_bas_test_index_bottom_datalist, 1));   // under 总计
        Activity detail = ReportJobs.next(home);
        assertEquals(3450f, slices(detail.findViewById(R.id.sol_bas_question_pie_chart)), 0f);   // 北京公司's 总量
        picture(detail.getWindow().getDecorView(), "garnet-question-detail");

        View root = tab(R.string.sol_main_str_big_video);
        assertTrue(await(() -> another(root, R.id.sol_bas_test_index_tab, (View) increase.getParent()) != null));
        ViewGroup tabs = (ViewGroup) another(root, R.id.sol_bas_test_index_tab, (View) increase.getParent());
        Chart<?> pie = page(tabs, R.id.sol_bas_test_index_pie_chart).findViewById(R.id.sol_bas_test_index_pie_chart);
        assertTrue(await(() -> {
            tabs.getChildAt(1).performClick();   // refused while the first tab loads
            return values(pie).length > 0;
        }));
        assertEquals(8427f, slices(pie), 0f);   // 总计's six types
        picture(home.getWindow().getDecorView(), "garnet-video-question-types");
    }
}
