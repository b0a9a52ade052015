package cn.zendarel.data_month_port;

import static com.zendarel.solution.SolutionTestSupport.await;
import static cn.zendarel.weekreport.ReportJobs.host;
import static cn.zendarel.weekreport.ReportJobs.open;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.zendarel.data_month_port.mvp.presenter.DmrReportTabPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ProvinceFullScreenPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ReportDetailPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ReportTargetDetailPresenter;
import cn.zendarel.data_month_port.mvp.presenter.ReportTargetFullScreenPresenter;
import cn.zendarel.data_month_port.mvp.presenter.VideoReportFullScreenPresenter;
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
}
