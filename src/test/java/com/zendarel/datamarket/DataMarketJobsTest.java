package com.zendarel.datamarket;

import static cn.zendarel.weekreport.ReportJobs.find;
import static cn.zendarel.weekreport.ReportJobs.next;
import static cn.zendarel.weekreport.ReportJobs.tap;
import static com.zendarel.datamarket.DmTest.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zendarel.weekreport.ReportJobs;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zendarel.datamarket.chart.FullScreenChartActivity;
import com.zendarel.datamarket.fixtable.TableChartActivity;
import com.zendarel.datamarket.module.tab_main.BannerDetailActivity;
import com.zendarel.datamarket.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The data market as zhangwei reaches it: the work tab's 系统数据 entry opens the container on its 红海系统 tab, whose home
 * banners and four module tabs show the report server's figures; a banner opens its detail, a module its table and its
 * full-screen chart.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMarketJobsTest {

    private static Activity market() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        return ReportJobs.workEntry(main, "系统数据");
    }

    /** The view of the data market's page that shows now (the pager's current fragment). */
    private static View page(Activity host) {
        ViewPager pager = host.findViewById(R.id.dm_content_container_vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The days that the page's (newest) chart shows, or 0. */
    private static int shownDays(View page) {
        ViewGroup charts = page.findViewById(R.id.dm_chart_layout);
        if (charts.getChildCount() == 0) return 0;
        CombinedChart chart = charts.getChildAt(charts.getChildCount() - 1).findViewById(R.id.dm_histogram_and_line_chart);
        return chart.getData() == null ? 0 : (int) (chart.getXAxis().mAxisMaximum + 0.5f);
    }

    @Test
    public void theHomeBannersFollowTheDayOrMonthAndOpenTheirDetail() throws Exception {
        Activity host = market();
        View root = host.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "新增用户") && showsText(root, "活跃用户") && showsText(root, "2026/12/16")));
        tap(page(host), "月");   // the banners by month
        assertTrue(await(() -> showsText(page(host), "2026/11") && !showsText(page(host), "2026/12/16")));
        tap(page(host), "日");
        assertTrue(await(() -> showsText(page(host), "2026/12/16")));

        tap(root, "新增用户");   // its banner's title row opens the detail
        Activity detail = next(host);
        assertEquals(BannerDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        RecyclerView clients = detail.findViewById(R.id.dm_detail_data_rv);
        CombinedChart chart = detail.findViewById(R.id.dm_histogram_and_line_chart);
        assertTrue(await(() -> clients.getAdapter() != null && clients.getAdapter().getItemCount() == 2 && chart.getData() != null));
        assertTrue(showsText(d, "Android"));
    }

    @Test
    public void withoutNetworkTheHomesRefreshEndsItsLoadingDialog() throws Exception {
        Activity host = market();
        assertTrue(await(() -> showsText(page(host), "2026/12/16")));
        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);   // the phone loses its network
        tap(page(host), "月");
        assertTrue(await(() -> showsText(page(host), "网络不给力")));
        tap(page(host), "点击刷新");
        assertTrue(showsText(page(host), "网络不给力"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theIncomeBannerOpensItsDetailByMonth() throws Exception {
        Activity host = market();
        assertTrue(await(() -> showsText(page(host), "总收入") && showsText(page(host), "2026/11")));
        tap(page(host), "总收入");   // in the home's day view: income has month data only
        Activity detail = next(host);
        CombinedChart chart = detail.findViewById(R.id.dm_histogram_and_line_chart);
        assertTrue(await(() -> chart.getData() != null));
        View d = detail.getWindow().getDecorView();
        assertTrue(showsText(d, "近3个月") && !showsText(d, "近7天"));
        assertEquals(3, (int) (chart.getXAxis().mAxisMaximum + 0.5f));   // the last 3 months
    }

    @Test
    public void eachModuleTabShowsItsChartAndTheNewUsersOpenTheirTableAndFullScreenChart() throws Exception {
        Activity host = market();
        View root = host.getWindow().getDecorView();
        for (String tab : new String[]{"用户活跃", "用户留存", "总收入", "用户新增"}) {
            tap(root, tab);
            assertTrue(tab, await(() -> page(host).findViewById(R.id.dm_histogram_and_line_chart) != null
                    && ((CombinedChart) page(host).findViewById(R.id.dm_histogram_and_line_chart)).getData() != null));
        }

        View added = page(host);
        added.findViewById(R.id.dm_full_screen_iv).performClick();
        Activity full = next(host);
        assertEquals(FullScreenChartActivity.class, full.getClass());
        CombinedChart chart = full.findViewById(R.id.dm_histogram_and_line_chart);
        assertTrue(await(() -> chart.getData() != null));
        full.finish();

        added.findViewById(R.id.dm_view_detail_layout).performClick();
        Activity table = next(host);
        assertEquals(TableChartActivity.class, table.getClass());
        RecyclerView rows = table.findViewById(R.id.dm_contentRLV);
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0));
        View row = rows.getChildAt(0), date = row.findViewById(R.id.dm_leftFixContainer);   // the fixed date column in line with its header and row
        assertEquals(table.findViewById(R.id.dm_leftTabContainer).getWidth(), date.getWidth());
        assertEquals(row.getHeight(), date.getHeight());
        // another day from the date picker: the table's rows begin at that day
        table.findViewById(R.id.dm_date_select_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2026, 11, 10);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> {
            ViewGroup list = table.findViewById(R.id.dm_contentRLV);
            return list.getChildCount() > 0 && showsText(list.getChildAt(0), "2026/12/10");
        }));
    }

    @Test
    public void theTrendViewLoadsAnotherRange() throws Exception {
        Activity host = market();
        View root = host.getWindow().getDecorView();
        tap(root, "用户新增");
        View added = page(host);
        assertTrue(await(() -> find(added, "看趋势") != null));
        tap(added, "看趋势");
        RadioGroup range = added.findViewById(R.id.dm_date_filter_rg);
        assertTrue(await(() -> range.getChildCount() == 3 && shownDays(added) == 7));   // the last 7 days
        range.getChildAt(1).performClick();   // 近30天
        assertTrue(await(() -> shownDays(added) == 30));
    }

    @Test
    public void theActiveUsersTrendMarksTheRangeTappedAfterSwitchingToMonths() throws Exception {
        Activity host = market();
        tap(host.getWindow().getDecorView(), "用户活跃");
        View active = page(host);
        assertTrue(await(() -> find(active, "看趋势") != null));
        tap(active, "看趋势");
        RadioGroup range = active.findViewById(R.id.dm_date_filter_rg);
        assertTrue(await(() -> range.getChildCount() == 3 && shownDays(active) == 7));
        tap(active, "近30天");
        assertTrue(await(() -> shownDays(active) == 30));
        tap(active, "月");   // the ranges are rebuilt for months
        assertTrue(await(() -> shownDays(active) == 3));
        tap(active, "近半年");
        assertTrue(await(() -> shownDays(active) == 6));
        assertTrue(((RadioButton) range.getChildAt(1)).isChecked());
    }
}
