package cn.zendarel.data_month_port;

import static com.zendarel.solution.SolutionTestSupport.await;
import static cn.zendarel.weekreport.ReportJobs.host;
import static cn.zendarel.weekreport.ReportJobs.open;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.data_month_port.mvp.presenter.DmrReportTabPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ProvinceFullScreenPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ReportDetailPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ReportTargetDetailPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ReportTargetFullScreenPresenter;
import cn.zendarel.data_month_port.mvp.presenter.VideoReportFullScreenPresenter;
import cn.zendarel.data_month_port.mvp.presenter.VideoReportPresenter;
import cn.zendarel.data_report.mvp.detail.DataReportDetailPresenter;
import cn.zendarel.data_report.mvp.index.DataReportPresenter;
import cn.zendarel.weekreport.ReportJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monthly video report (main tab, its detail and full-screen pages) and the data reports (home, detail). */
@RunWith(RobolectricTestRunner.class)
public class DataReportsJobsTest {

    @Before
    public void setUp() throws Exception {
        ReportJobs.signIn(true);
    }

    private static View root(Class<? extends android.app.Activity> c, Intent extras) {
        return open(c, extras).getWindow().getDecorView();
    }

    @Test
    public void reportTabOpensTheVideoReport() throws Exception {
        View root = host(new DmrReportTabPresenter());
        assertTrue(await(() -> showsText(root, "tab_name_train")));
    }

    @Test
    public void targetDetailShowsTheServersReportDates() throws Exception {
        View root = root(ReportTargetDetailPresenter.class, new Intent().putExtra("title", "指标").putExtra("cur_pos", 1));
        assertTrue(await(() -> showsText(root, "2026/03/31")));
    }

    @Test
    public void detailAndFullScreenPagesOpen() throws Exception {
        assertTrue(await(() -> showsText(root(ReportDetailPresenter.class, new Intent().putExtra("title", "渠道").putExtra("cur_pos", 2)), "tab_name_train")));
        assertTrue(showsText(root(ProvinceFullScreenPresenter.class, new Intent()), "phone"));
        assertTrue(showsText(root(VideoReportFullScreenPresenter.class, new Intent()), "month count"));
        root(ReportTargetFullScreenPresenter.class, new Intent());
    }

    @Test
    public void dataReportHomeCountsEachCategory() throws Exception {
        View root = root(DataReportPresenter.class, new Intent());
        assertTrue(await(() -> showsText(root, "产品测评")));
    }

    @Test
    public void dataReportDetailShowsTheReport() throws Exception {
        View root = root(DataReportDetailPresenter.class, new Intent().putExtra("category_report_id", "r1").putExtra("category_name", "1"));
        assertTrue(await(() -> showsText(root, "三月产品测评报告")));
    }

    @Test
    public void monthActiveTabShowsTheFirstChannelsTotal() throws Exception {
        Bundle args = new Bundle();   // as the report tab makes its second page
        args.putInt("tab_pos", 1);
        args.putString("tab_name", "month count");
        VideoReportPresenter tab = new VideoReportPresenter();
        tab.setArguments(args);
        View root = host(tab);
        assertTrue(await(() -> showsText(root, "5200")));
    }

    @Test
    public void pastReportsListTheCategorysOtherReportsAndOpenThem() throws Exception {
        android.app.Activity detail = open(DataReportDetailPresenter.class, new Intent().putExtra("category_report_id", "r1").putExtra("category_name", "1"));
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "三月产品测评报告")));
        root.findViewById(com.zendarel.impression.R.id.sol_ll_data_report_last).performClick();
        assertTrue(await(() -> showsText(root, "二月产品测评报告")));
        RecyclerView past = root.findViewById(com.zendarel.impression.R.id.sol_rv_last_report);
        past.getChildAt(0).findViewById(com.zendarel.impression.R.id.llProductTestItem).performClick();
        assertEquals("r2", org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity().getStringExtra("category_report_id"));
    }
}
