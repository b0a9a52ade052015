package com.zendarel.datamarket;

import static com.zendarel.datamarket.DmTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zendarel.datamarket.chart.FullScreenChartActivity;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.chart.chartbean.ChartDetailBean;
import com.zendarel.datamarket.fixtable.TableChartActivity;
import com.zendarel.datamarket.module.DataMarketFragment;
import com.zendarel.datamarket.module.tab_main.BannerDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Each job of the data market as its callers start it, on the report server of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMarketJobsTest {

    @Before
    public void setUp() throws Exception {
        DmTest.signedIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fullScreenChartShowsItsChartAndLoadsAnotherRange() throws Exception {
        ChartDetailBean bars = new ChartDetailBean();
        bars.setName("Android");
        bars.setType(1);
        bars.setDataList(Arrays.asList(10f, 12f, 9f));
        ChartBean chart = new ChartBean();
        chart.setReportName("新增用户");
        chart.setxAxis(Arrays.asList("2026/12/14", "2026/12/15", "2026/12/16"));
        chart.setSeries(Arrays.asList(bars));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenChartActivity.class)
                .putExtra("chartBean", chart).putExtra("chartType", 209).putExtra("chartParam", "[]")
                .putExtra("dateType", 2).putExtra("dateTag", true).putExtra("trendStatus", true);
        final FullScreenChartActivity activity = Robolectric.buildActivity(FullScreenChartActivity.class, intent).setup().get();

        assertEquals("新增用户", ((TextView) activity.findViewById(R.id.dm_chart_title_tv)).getText().toString());
        RadioGroup range = activity.findViewById(R.id.dm_date_filter_rg);
        assertEquals(3, range.getChildCount());
        assertTrue(range.getChildAt(1).isSelected());
        final CombinedChart combined = activity.findViewById(R.id.dm_histogram_and_line_chart);
        assertEquals(2.5f, combined.getXAxis().mAxisMaximum, 0f);

        range.check(3);   // 近90天
        assertTrue(await(() -> combined.getXAxis().mAxisMaximum == 89.5f));
    }

    @Test
    public void tableChartShowsTheReportTable() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableChartActivity.class)
                .putExtra("chartType", 211).putExtra("chartTitle", "用户活跃").putExtra("dateTag", true);
        final TableChartActivity activity = Robolectric.buildActivity(TableChartActivity.class, intent).setup().get();
        assertEquals("用户活跃数据明细", ((TextView) activity.findViewById(R.id.dm_title_tv)).getText().toString());

        final TextView date = activity.findViewById(R.id.dm_date_tv);
        final RecyclerView rows = activity.findViewById(R.id.dm_contentRLV);
        assertTrue(await(() -> rows.getAdapter() != null && "2026/12/16".equals(date.getText().toString())));
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.dm_filter_view)).getChildCount());

        // another day from the date picker
        activity.findViewById(R.id.dm_date_select_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2026, 11, 10);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "2026/12/10".equals(date.getText().toString())));
        // the table builds its rows anew for the day: look the first one up each time
        assertTrue(await(() -> {
            TextView firstDate = activity.findViewById(R.id.dm_first_name_tv);
            return firstDate != null && "2026/12/10".equals(firstDate.getText().toString());
        }));
    }

    @Test
    public void bannerDetailShowsClientFiguresAndTrend() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class)
                .putExtra("bannerTitle", "活跃用户").putExtra("bannerType", 202).putExtra("dateTag", true);
        final BannerDetailActivity activity = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get();
        assertEquals("活跃用户", ((TextView) activity.findViewById(R.id.dm_title_tv)).getText().toString());

        final RecyclerView clients = activity.findViewById(R.id.dm_detail_data_rv);
        final CombinedChart chart = activity.findViewById(R.id.dm_histogram_and_line_chart);
        assertTrue(await(() -> clients.getAdapter() != null && chart.getData() != null));
        assertEquals(2, clients.getAdapter().getItemCount());
        assertEquals("活跃用户", ((TextView) activity.findViewById(R.id.dm_chart_title_tv)).getText().toString());
        assertEquals(6.5f, chart.getXAxis().mAxisMaximum, 0f);   // the last 7 days
    }

    @Test
    public void dataMarketShowsItsTabsAndTheHomeBanners() throws Exception {
        final FragmentActivity host = host();
        TabLayout tabs = host.findViewById(R.id.dm_title_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("用户新增", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.dm_tv_tab_name_train)).getText().toString());

        assertTrue(await(() -> host.findViewById(R.id.dm_add_new_bdv) != null && "新增用户".equals(
                ((TextView) host.findViewById(R.id.dm_add_new_bdv).findViewById(R.id.dm_banner_title_tv)).getText().toString())));
        assertEquals(View.VISIBLE, host.findViewById(R.id.dm_income_bdv).getVisibility());

        // a banner opens its detail
        host.findViewById(R.id.dm_add_new_bdv).findViewById(R.id.dm_banner_detail_layout).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, detail.getIntExtra("bannerType", 0));

        host.findViewById(R.id.dm_back_iv).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void moduleTabsLoadTheirCharts() throws Exception {
        final FragmentActivity host = host();
        final ViewGroup pager = host.findViewById(R.id.dm_content_container_vp);
        // the four module pages (new, active, retained users and income) each show their chart
        assertTrue(await(() -> {
            int charts = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewGroup layout = pager.getChildAt(i).findViewById(R.id.dm_chart_layout);
                if (layout instanceof android.widget.LinearLayout && layout.getChildCount() > 0
                        && layout.getChildAt(0) instanceof com.zendarel.datamarket.chart.ChartDataView) {
                    charts++;
                }
            }
            return charts == 4;
        }));
    }

    private FragmentActivity host() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DataMarketFragment()).commitNow();
        return host;
    }
}
