package cn.zendarel.data_month_port;

import static cn.zendarel.weekreport.ReportJobs.find;
import static cn.zendarel.weekreport.ReportJobs.next;
import static cn.zendarel.weekreport.ReportJobs.tap;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import cn.zendarel.garnet_data.GarnetPeriodsTest;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zendarel.weekreport.ReportJobs;
import cn.zenbevo.cmss.mcoa.work.WorkJobsTest;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.google.gson.JsonObject;
import com.zendarel.impression.R;
import com.zendarel.impression.view.date_picker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import moa.server.Stored;

/** The data reports from the work tab's entry: the home's report cards and categories, a report, its past reports. */
@RunWith(RobolectricTestRunner.class)
public class DataReportsJobsTest {

    @Test
    public void theHomeShowsEachCategoryAndAReportItsPastOnes() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Activity home = ReportJobs.workEntry(main, main.getString(R.string.sol_miguoa_part_data_report));
        View page = home.getWindow().getDecorView();
        assertTrue(await(() -> showsText(page, "三月产品测评报告") && showsText(page, "季度经营分析") && showsText(page, "移动办公使用情况专题")));

        tap(page, "三月产品测评报告");   // its card in the banner
        Activity report = next(home);
        View detail = report.getWindow().getDecorView();
        assertTrue(await(() -> showsText(detail, "各产品体验得分") && showsText(detail, "张伟(zhangwei)")));
        tap(detail, "过往报告");
        assertTrue(await(() -> showsText(detail, "二月产品测评报告")));
        tap(detail, "二月产品测评报告");
        assertEquals("r2", ReportJobs.next(report).getIntent().getStringExtra("category_report_id"));
    }

    /** A video report played for a while, then paused: its watch records count the playing alone, not the pause. */
    @Test
    public void aPausedVideoReportsWatchTimeLeavesOutThePause() throws Exception {
        // the device's decoder: the report's video runs two minutes
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/report/v1.mp4"), new ShadowMediaPlayer.MediaInfo(120000, 0));
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Activity home = ReportJobs.workEntry(main, main.getString(R.string.sol_miguoa_part_data_report));
        View page = home.getWindow().getDecorView();
        assertTrue(await(() -> showsText(page, "季度经营分析")));
        int before = Stored.list("learnHistory", Map.of("reportId", "v1")).size();
        tap(page, "季度经营分析");
        Activity report = next(home);
        View player = report.findViewById(R.id.sol_drv_data_report_video);
        assertTrue(await(() -> player.findViewById(R.id.sol_tv_video_data_size).isShown()));
        player.findViewById(R.id.sol_tv_video_data_size).performClick();   // 流量播放
        Start.idle(6);
        Thread.sleep(6000);   // six seconds played, its place kept
        player.findViewById(R.id.sol_start).performClick();   // paused
        Thread.sleep(12000);   // twelve seconds paused
        report.onBackPressed();
        ReportJobs.closed(report);
        // two records: the check ten seconds in, then the back press
        assertTrue(await(() -> Stored.list("learnHistory", Map.of("reportId", "v1")).size() == before + 2));
        int watched = 0;
        for (JsonObject r : Stored.list("learnHistory", Map.of("reportId", "v1")).subList(0, 2)) watched += r.get("useTime").getAsInt();
        assertTrue("watch time " + watched + " s", watched <= 9);   // the six seconds played, and a step of the count
    }

    /** The page of the monthly report's (or its detail's) tab pager that shows now. */
    private static View page(Activity host) {
        ViewPager pages = host.findViewById(R.id.sol_report_index_vp);
        if (pages == null) pages = host.findViewById(R.id.sol_activity_report_target_detail_vp);
        return pages.getChildAt(pages.getCurrentItem());
    }

    /** Opens the tab's calendar, turns its day wheel to the day and confirms. */
    private static void pickDay(View page, int day) {
        page.findViewById(R.id.sol_tv_calendar_left_fragment_target_list).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(2)).setValue(day);   // year, month, day
        picker.getChildAt(2).performClick();
    }

    /**
     * The monthly video report, opened from its to-do (办公 → 待办 → 表单 → the row): the to-do's app is the Form module,
     * which the work bench leaves out of its grid.
     */
    @Test
    public void theMonthlyReportsTabsStartOnTheLatestPeriodAndTheDetailListsTheChannels() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Activity todo = WorkJobsTest.openToDo(main, cn.zenbevo.cmss.mcoa.R.id.fl_to_do_content);
        ListView all = todo.findViewById(cn.zenbevo.cmss.mcoa.R.id.lv_to_do);
        assertTrue(await(() -> all.getCount() > 0)); // the first topic's list, or its late answer replaces 表单's
        tap(todo.findViewById(cn.zenbevo.cmss.mcoa.R.id.stl_pend), "表单");
        assertTrue(await(() -> find(todo.getWindow().getDecorView(), "3月视频业务月报待查阅") != null));
        Thread.sleep(1000); // LinkageUtil takes no second tap within a second of the last (another test's)
        tap(todo.getWindow().getDecorView(), "3月视频业务月报待查阅");
        Activity host = ReportJobs.started(todo);
        View tabs = host.getWindow().getDecorView();
        assertTrue(await(() -> find(tabs, "分省日活") != null));

        // 指标通报: the first client type's new users of the latest reported date, then of the week picked before it
        TextView figure = page(host).findViewById(R.id.sol_video_report_tv_data);
        assertTrue(await(() -> showsText(page(host), "2026/03/31") && "120".equals(figure.getText().toString())));
        page(host).findViewById(R.id.sol_video_report_index2_tv_calendar_left).performClick();
        WheelView weeks = tabs.findViewById(R.id.sol_week);
        assertTrue(await(() -> weeks.getHeight() > 0));
        GarnetPeriodsTest.moveRow(weeks, -1);
        tabs.findViewById(R.id.sol_btnSubmit).performClick();
        assertTrue(await(() -> showsText(page(host), "2026/03/24") && "118".equals(figure.getText().toString())));
        page(host).findViewById(R.id.sol_option2_left_container).performClick();   // the channel pick: 日新增, 月新增, 月活跃
        View options = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(await(() -> find(options, "日新增") != null && find(options, "月新增") != null));
        tap(options, "月活跃");   // its month active users, 46500
        assertTrue(await(() -> "4.7".equals(figure.getText().toString())));

        // 点击查看明细: 活跃增长 by channel of the latest day, then of the day picked; 会员增长 of a day without figures
        page(host).findViewById(R.id.sol_video_report_bottom_container).performClick();
        Activity targets = next(host);
        View growth = targets.getWindow().getDecorView();
        tap(growth, "活跃增长");
        assertTrue(await(() -> showsText(page(targets), "2026/03/31") && showsText(page(targets), "视频客户端") && showsText(page(targets), "126.4万")));
        ArrayList<View> names = new ArrayList<>();
        page(targets).findViewsWithText(names, "视频客户端", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, names.size());   // one label a channel, not one a column
        pickDay(page(targets), 30);
        assertTrue(await(() -> showsText(page(targets), "2026/03/30") && showsText(page(targets), "122.2万")));
        tap(growth, "会员增长");
        assertTrue(await(() -> showsText(page(targets), "新增会员") && showsText(page(targets), "9600")));
        pickDay(page(targets), 29);
        assertTrue(await(() -> page(targets).findViewById(R.id.sol_emp_fragment_target_list).getVisibility() == View.VISIBLE));
        targets.findViewById(R.id.sol_iv_activity_report_target_detail_back).performClick();
        ReportJobs.closed(targets);

        tap(tabs, "日活");
        assertTrue(await(() -> showsText(page(host), "2026/03/31")));   // the latest day, not the pickers' first
        tap(tabs, "分省月活");
        assertTrue(await(() -> showsText(page(host), "2026/03") && showsText(page(host), "500")));

        tap(tabs, "月活");
        assertTrue(await(() -> showsText(page(host), "2026/03")));
        page(host).findViewById(R.id.sol_video_report_bottom_container).performClick();
        Activity channels = next(host);
        View detail = channels.getWindow().getDecorView();
        assertTrue(await(() -> showsText(detail, "视频客户端") && showsText(detail, "5200")));

        // 全屏: a tap on the first channel's bar lists its 手机用户, 游客 and 全部
        detail.findViewById(R.id.full_screen_iv).performClick();
        View full = next(channels).getWindow().getDecorView();
        View bars = full.findViewById(R.id.sol_dats_bar_chart);
        long t = android.os.SystemClock.uptimeMillis();
        bars.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, bars.getHeight() / 2f, 0));
        assertTrue(await(() -> showsText(full, "5200") && showsText(full, "1352") && showsText(full, "6552")));
    }
}
